/*
 * Handles the admin sub-commands of "title": adding, deleting, listing, describing, importing and
 * exporting purchasable titles. onCommand reads the sub-command from args[1] and runs the matching
 * branch in a Bukkit asynchronous task, so the service, database and YAML work stays off the main
 * server thread. Titles added by command are stored through TitleListService. Import instead
 * builds TitleListParam objects and passes them to PlayerTitleApi. Export writes each title's
 * fields into export.yml under its id, with enable set to false and items reduced to a Material
 * name, which matches the layout that import reads from import.yml.
 */
package com.beldetec.playertitle.command.admin;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.api.PlayerTitleApi;
import com.beldetec.playertitle.api.param.TitleBuffParam;
import com.beldetec.playertitle.api.param.TitleListParam;
import com.beldetec.playertitle.constants.BuffTypeEnum;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.CommandChildTypeEnum;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.lib.api.MessageApi;
import com.beldetec.playertitle.lib.command.IHandyCommandEvent;
import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.core.GenuineUtil;
import com.beldetec.playertitle.lib.core.StrUtil;
import com.beldetec.playertitle.lib.core.YmlUtil;
import com.beldetec.playertitle.lib.util.AssertUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.HandyConfigUtil;
import com.beldetec.playertitle.lib.util.ItemStackUtil;
import com.beldetec.playertitle.param.TitleExport;
import com.beldetec.playertitle.service.TitleBuffService;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.util.ConfigUtil;
import com.beldetec.playertitle.util.TitleUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.MemorySection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * @desc   称号命令
 */
public class TitleCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "title";
    }

    @Override
    public  String permission() {
        return "playerTitle.title";
    }

    @Override
    public void onCommand(CommandSender sender, Command command, String label, String[] args) {
        // args[1] selects the sub-command below, so fewer than two arguments are rejected with
        // paramFailureMsg.
        AssertUtil.notTrue(args.length < 2, sender, BaseUtil.getLangMsg("paramFailureMsg"));
        // 异步执行
        new BukkitRunnable() {
            @Override
            public void run() {
                // Values that CommandChildTypeEnum maps to a type without a case here reach
                // default and get typeFailureMsg.
                switch (CommandChildTypeEnum.getEnum(args[1], command())) {
                    case TITLE_ADD:
                        // When GenuineUtil.isGenuine() is false, adding is refused once the stored
                        // title count reaches 100. For example, with 100 titles the sender gets
                        // currlimig and add is never called.
                        if (!GenuineUtil.isGenuine()) {
                            Integer count = TitleListService.getInstance().findCount();
                            if (count >= 100) {
                                sender.sendMessage(BaseUtil.getLangMsg("currlimig"));
                                return;
                            }
                        }
                        add(sender, args);
                        break;
                    case TITLE_DELETE:
                        // args[2] must hold the title id. A non-numeric value answers
                        // amountFailureMsg.
                        if (args.length < 3) {
                            MessageApi.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
                            return;
                        }
                        Integer titleId = BaseUtil.isNumericToInt(args[2]);
                        if (titleId == null) {
                            sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                            return;
                        }
                        // removeById reports whether a row was removed, so an unknown id answers
                        // notIdFailureMsg instead of succeedMsg.
                        boolean rst = TitleListService.getInstance().removeById(titleId);
                        sender.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "notIdFailureMsg"));
                        break;
                    case TITLE_LIST:
                        list(sender);
                        break;
                    case TITLE_IMPORT:
                        titleImport(sender);
                        break;
                    case TITLE_DESCRIPTION:
                        // Needs args[2] as the title id and args[3] as the new text. Bukkit splits
                        // arguments on spaces, so the description is a single word-run with no
                        // spaces.
                        if (args.length < 4) {
                            MessageApi.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
                            return;
                        }
                        Integer titleId_ = BaseUtil.isNumericToInt(args[2]);
                        if (titleId_ == null) {
                            sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                            return;
                        }
                        boolean rst2 = TitleListService.getInstance().updateDescription(titleId_, args[3]);
                        sender.sendMessage(BaseUtil.getLangMsg(rst2 ? "succeedMsg" : "failureMsg"));
                        break;
                    case TITLE_EXPORT:
                        titleExport(sender);
                        break;
                    default:
                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }


    /**
     * 添加称号
     * @param sender 玩家
     * @param args   类型&模式
     */
    private void add(CommandSender sender, String[] args) {
        // Defaults are set before validation: a free title (amount 0, day 0) that is not hidden.
        // Optional arguments later override them. The layout is args[2] buy type, args[3] name,
        // then type-specific fields from args[4].
        TitleList titleList = new TitleList();
        titleList.setAmount(0);
        titleList.setDay(0);
        titleList.setIsHide(false);
        if (args.length < 4) {
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }

        // An unknown buy type is answered with the rejected text appended, and nothing is stored.
        BuyTypeEnum buyType = BuyTypeEnum.getEnum(args[2]);
        if (buyType == null) {
            MessageApi.sendMessage(sender, BaseUtil.getLangMsg("buyTypeFailureMsg") + " " + args[2]);
            return;
        }
        titleList.setBuyType(buyType.getBuyType());

        String prefixBrackets = ConfigUtil.CONFIG.getString("prefixBrackets");
        String suffixBrackets = ConfigUtil.CONFIG.getString("suffixBrackets");
        // The name is stored wrapped in the configured brackets. For example, prefixBrackets "["
        // and suffixBrackets "]" with args[3] "Hero" store "[Hero]".
        titleList.setTitleName(prefixBrackets + args[3] + suffixBrackets);

        // 如果是物品称号，需要将手中物品序列化
        if (BuyTypeEnum.ITEM_STACK.getBuyType().equals(buyType.getBuyType())) {
            // The price item comes from the sender's main hand, so a non-player sender such as the
            // console gets noPlayerFailureMsg.
            Boolean rst = BaseUtil.isPlayer(sender);
            if (!rst) {
                sender.sendMessage(BaseUtil.getLangMsg("noPlayerFailureMsg"));
                return;
            }
            Player player = (Player) sender;
            ItemStack itemInMainHand = ItemStackUtil.getItemInMainHand(player.getInventory());
            // An empty hand (AIR) cannot serve as a price and is refused. Otherwise the held stack
            // is serialized into the itemStack field.
            if (Material.AIR.equals(itemInMainHand.getType())) {
                sender.sendMessage(BaseUtil.getLangMsg("noAir"));
                return;
            }
            titleList.setItemStack(ItemStackUtil.itemStackSerialize(itemInMainHand));
        }

        // 如果是权限称号，则比较特殊
        if (BuyTypeEnum.PERMISSION.getBuyType().equals(buyType.getBuyType())) {
            // For permission titles, args[4] is the permission node and is stored in the itemStack
            // field instead of an item. The title is forced hidden with amount and day 0, and
            // args[5], if present, becomes the description.
            if (args.length < 5) {
                sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                return;
            }
            titleList.setItemStack(args[4]);
            titleList.setAmount(0);
            titleList.setDay(0);
            titleList.setIsHide(true);
            if (args.length > 5) {
                titleList.setDescription(args[5]);
            }
            // This branch returns early, so the amount, day and hide arguments handled below never
            // apply to permission titles.
            Integer id = TitleListService.getInstance().add(titleList);
            sender.sendMessage(BaseUtil.getLangMsg("addSucceedMsg").replace("${id}", id + ""));
            // 刷新一下称号
            for (Player player : Bukkit.getOnlinePlayers()) {
                TitleUtil.setPermissionTitle(player);
            }
            return;
        }

        // The optional args[4] is the price amount and must be a non-negative integer. For
        // example, "100" sets amount 100, while "-1" or "abc" stops with amountFailureMsg and
        // nothing is saved.
        if (args.length > 4) {
            Integer amount = BaseUtil.isNumericToInt(args[4]);
            if (amount == null || amount < 0) {
                sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                return;
            }
            titleList.setAmount(amount);
        }

        // The optional args[5] is the day count, validated the same way. When it is omitted, the
        // default 0 set above stays.
        if (args.length > 5) {
            Integer day = BaseUtil.isNumericToInt(args[5]);
            if (day == null || day < 0) {
                sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                return;
            }
            titleList.setDay(day);
        }

        if (args.length > 6) {
            titleList.setIsHide("false".equals(args[6]));
        }

        // The optional args[7] is the description, limited to one argument.
        if (args.length > 7) {
            titleList.setDescription(args[7]);
        }

        // add returns the new id. A value above zero counts as stored, and that id replaces ${id}
        // in the success message.
        Integer id = TitleListService.getInstance().add(titleList);
        if (id > 0) {
            sender.sendMessage(BaseUtil.getLangMsg("addSucceedMsg").replace("${id}", id + ""));
        } else {
            sender.sendMessage(BaseUtil.getLangMsg("failureMsg"));
        }

    }

    /**
     * 称号导入
     * @param sender 玩家
     */
    private void titleImport(CommandSender sender) {
        // 读取配置文件
        ConfigUtil.loadImportConfig();
        // getValues(false) returns only the top-level keys, each expected to hold one title
        // section. The key names themselves are not stored.
        Map<String, Object> values = ConfigUtil.IMPORT_CONFIG.getValues(false);
        for (String key : values.keySet()) {
            MemorySection memorySection = (MemorySection) values.get(key);
            if (memorySection == null) {
                continue;
            }
            // 是否已导入，导入过的忽略
            boolean enable = memorySection.getBoolean("enable");
            // Entries already marked enable: true were imported earlier and are skipped, which
            // lets import run again without duplicating titles.
            if (enable) {
                continue;
            }
            // 检测type是否正确
            String buyType = memorySection.getString("buyType");
            BuyTypeEnum buyTypeEnum = BuyTypeEnum.getEnum(buyType);
            // A bad buyType skips only this entry, and the loop continues with the next key.
            if (buyTypeEnum == null) {
                MessageApi.sendMessage(sender, BaseUtil.getLangMsg("buyTypeFailureMsg") + ": " + buyType);
                continue;
            }
            String itemStack = memorySection.getString("itemStack");
            // 处理物品称号的Material
            if (!BuyTypeEnum.PERMISSION.equals(buyTypeEnum) && StrUtil.isNotEmpty(itemStack)) {
                itemStack = ItemStackUtil.itemStackSerialize(ItemStackUtil.getItemStack(ItemStackUtil.getMaterial(itemStack)));
            }
            List<String> description = memorySection.getStringList("description");
            TitleListParam titleListParam = new TitleListParam();
            titleListParam.setTitleName(memorySection.getString("titleName"));
            titleListParam.setBuyType(buyType);
            titleListParam.setAmount(memorySection.getInt("amount", 0));
            titleListParam.setDay(memorySection.getInt("day", 0));
            titleListParam.setItemStack(itemStack);
            // isHide is passed as 1 or 0. Missing amount, day and isHide fall back to 0, 0 and
            // false.
            titleListParam.setIsHide(memorySection.getBoolean("isHide", false) ? 1 : 0);
            // The description list is joined into one string by CollUtil.listToStr. An empty or
            // missing list stores null.
            titleListParam.setDescription(CollUtil.isNotEmpty(description) ? CollUtil.listToStr(description) : null);
            titleListParam.setIsPrefixAndSuffix(true);

            String buffType = memorySection.getString("buffType");
            List<String> buffList = memorySection.getStringList("buff");
            // Buffs are attached only when both buffType and a non-empty buff list are present. An
            // unknown buffType skips the whole entry, so the title itself is not added either.
            if(StrUtil.isNotEmpty(buffType) && CollUtil.isNotEmpty(buffList)) {
                BuffTypeEnum buffTypeEnum = BuffTypeEnum.getEnum(buffType);
                if (buffTypeEnum == null) {
                    MessageApi.sendMessage(sender, BaseUtil.getLangMsg("buffTypeFailureMsg") + ": " + buffType);
                    continue;
                }
                List<TitleBuffParam> titleBuffs = new ArrayList<>();
                // Each buff line becomes its own TitleBuffParam sharing the single buffType, so
                // two lines give two buffs of the same type.
                for (String buff : buffList) {
                    TitleBuffParam titleBuffParam = new TitleBuffParam();
                    titleBuffParam.setBuffType(BuffTypeEnum.getEnum(buffType));
                    titleBuffParam.setBuffContent(buff);
                    titleBuffs.add(titleBuffParam);
                }
                titleListParam.setTitleBuffs(titleBuffs);

            }
            // 导入称号
            Long id = PlayerTitleApi.getInstance().add(titleListParam);
            sender.sendMessage(BaseUtil.getLangMsg("addSucceedMsg").replace("${id}", id + ""));
        }
        // 为防止重复导入，所以每个config都默认enable改为true
        for (String key : values.keySet()) {
            HandyConfigUtil.setPath(ConfigUtil.IMPORT_CONFIG, key + ".enable", Boolean.valueOf(true), Collections.singletonList("是否已导入,导入过的会变为true"), "import.yml");
        }

    }

    /**
     * 列举称号
     * @param sender 玩家
     */
    private void list(CommandSender sender) {
        // Loads every title. An empty result sends noTitleFailureMsg without the list header.
        List<TitleList> titleLists = TitleListService.getInstance().findAll();
        if (CollUtil.isEmpty(titleLists)) {
            MessageApi.sendMessage(sender, BaseUtil.getLangMsg("listTitle.noTitleFailureMsg"));
            return;
        }
        MessageApi.sendMessage(sender, ConfigUtil.LANG_CONFIG.getString("listTitle.titleList"));
        for (TitleList titleList : titleLists) {
            // Item-priced titles show the price item's name, using the meta display name with the
            // material type passed as the fallback, and label the amount with listTitle.number.
            // Other types show the localized "buyType.<type>" text and listTitle.amount.
            if (BuyTypeEnum.ITEM_STACK.getBuyType().equals(titleList.getBuyType())) {
                ItemStack itemStack = ItemStackUtil.itemStackDeserialize(titleList.getItemStack());
                String itemStackName = BaseUtil.getDisplayName(ItemStackUtil.getItemMeta(itemStack).getDisplayName(),
                        itemStack.getType().toString());
                MessageApi.sendMessage(sender, BaseUtil.getLangMsg("listTitle.id") + titleList.getId() + "   "
                        + BaseUtil.getLangMsg("listTitle.titleName") + titleList.getTitleName() + "   "
                        + BaseUtil.getLangMsg("listTitle.buyType") + itemStackName + "   "
                        + BaseUtil.getLangMsg("listTitle.number") + titleList.getAmount());
            } else {
                MessageApi.sendMessage(sender, BaseUtil.getLangMsg("listTitle.id") + titleList.getId() + "   "
                        + BaseUtil.getLangMsg("listTitle.titleName") + titleList.getTitleName() + "   "
                        + BaseUtil.getLangMsg("listTitle.buyType") + BaseUtil.getLangMsg("buyType." + titleList.getBuyType()) + "   "
                        + BaseUtil.getLangMsg("listTitle.amount") + titleList.getAmount());
            }
        }
    }

    /**
     * 导出称号
     * @param sender 玩家
     */
    private void titleExport(CommandSender sender) {
        List<TitleList> titleListList = TitleListService.getInstance().findAll();
        if (CollUtil.isEmpty(titleListList)) {
            MessageApi.sendMessage(sender, BaseUtil.getLangMsg("listTitle.noTitleFailureMsg"));
            return;
        }
        // The ids are collected so that buffs are fetched in one lookup keyed by title id instead
        // of once per title. Only ATTRIBUTE_PLUS and SX_ATTRIBUTE buffs are requested, so titles
        // with other buff types export without buffs.
        List<Integer> titleIdList = titleListList.stream().map(TitleList::getId).collect(Collectors.toList());
        Map<Integer, List<TitleBuff>> buffMap = TitleBuffService.getInstance().findMapByTitleIdList(titleIdList,
                Arrays.asList(BuffTypeEnum.ATTRIBUTE_PLUS.getBuffType(), BuffTypeEnum.SX_ATTRIBUTE.getBuffType()));
        String fileName = "export.yml";


        for (TitleList titleList : titleListList) {
            TitleExport titleExport = new TitleExport();
            // enable is false so that, once copied into import.yml, the entry is not skipped by
            // import.
            titleExport.setEnable(false);
            titleExport.setTitleName(titleList.getTitleName());
            titleExport.setBuyType(titleList.getBuyType());
            titleExport.setAmount(titleList.getAmount());
            titleExport.setDay(titleList.getDay());

            String itemStackStr = titleList.getItemStack();
            // Serialized items are reduced to their Material name, matching import, which rebuilds
            // a stack from a material. Other data on the stored stack, such as its display name,
            // is not exported. Permission titles keep their node string.
            if (!BuyTypeEnum.PERMISSION.getBuyType().equals(titleList.getBuyType()) && StrUtil.isNotEmpty(itemStackStr)) {
                ItemStack itemStack = ItemStackUtil.itemStackDeserialize(titleList.getItemStack());
                itemStackStr = itemStack.getType().name();
            }

            titleExport.setItemStack(itemStackStr);
            titleExport.setIsHide(titleList.getIsHide());
            // The stored description string is split back into a list, the reverse of the
            // listToStr join done on import.
            titleExport.setDescription(StrUtil.strToStrList(titleList.getDescription()));

            List<TitleBuff> titleBuffList = buffMap.get(titleList.getId());
            if (CollUtil.isNotEmpty(titleBuffList)) {
                // buffType is read from the first buff because the import format holds one
                // buffType per title, shared by all its buff lines.
                titleExport.setBuffType(titleBuffList.get(0).getBuffType());
                titleExport.setBuff(titleBuffList.stream().map(TitleBuff::getBuffContent).collect(Collectors.toList()));
            }

            // Each title is written into export.yml under its id as the key, giving one top-level
            // section per title, as import expects.
            YmlUtil.beanToYml(titleExport, fileName, titleList.getId().toString());
        }
        MessageApi.sendMessage(sender, BaseUtil.getLangMsg("succeedMsg"));
    }


}
