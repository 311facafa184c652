/*
 * Handles the admin title command: args[1] picks a child action (add, delete, list, import,
 * description or export), and the chosen branch runs in an asynchronous Bukkit task that answers
 * the sender with language messages. Add builds a TitleList from positional arguments. For
 * item-priced titles it takes the held item, for permission titles a permission node, and it
 * stores the result through TitleListService. Export writes every stored title, with its
 * attribute-type buffs, into export.yml keyed by title id and with enable set to false. Import
 * reads import.yml sections whose enable is false, creates titles through PlayerTitleApi, then
 * sets enable to true for every key. Export fills the same field names that import reads.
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
import com.beldetec.playertitle.lib.command.IHandyCommandEvent;
import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.core.GenuineUtil;
import com.beldetec.playertitle.lib.core.StrUtil;
import com.beldetec.playertitle.lib.core.YmlUtil;
import com.beldetec.playertitle.lib.util.AssertUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.HandyConfigUtil;
import com.beldetec.playertitle.lib.util.ItemStackUtil;
import com.beldetec.playertitle.lib.util.MessageUtil;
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
 * Bound to the command name "title" and the permission node playerTitle.title; it has no fields,
 * so each call works only from its arguments and the shared services and configs.
 */
public class TitleCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "title";
    }

    @Override
    public String permission() {
        return "playerTitle.title";
    }

    @Override
    public void onCommand(CommandSender sender, Command command, String label, String[] args) {
        // args[1] names the child action, so fewer than two arguments are rejected here, on the
        // calling thread, before any task is scheduled.
        AssertUtil.notTrue((args.length < 2), sender, BaseUtil.getLangMsg("paramFailureMsg"));

        // All work after the argument check, including database calls and yml writes in the
        // helpers, runs on an asynchronous scheduler thread, so onCommand returns before the
        // action finishes.
        new BukkitRunnable() {
            @Override
            public void run() {
                // getEnum resolves args[1] among this command's child types; a value that maps to
                // none of the listed cases reaches the default branch and gets typeFailureMsg.
                switch (CommandChildTypeEnum.getEnum(args[1], command())) {
                    case TITLE_ADD:
                        // When GenuineUtil.isGenuine() is false, adding is refused once the stored
                        // count reaches 100; with 99 titles stored the add still goes ahead and
                        // makes the 100th.
                        if (!GenuineUtil.isGenuine()) {
                            Integer count = TitleListService.getInstance().findCount();
                            if (count >= 100) {
                                sender.sendMessage(BaseUtil.getLangMsg("currlimig"));
                                return;
                            }
                        }
                        TitleCommand.this.add(sender, args);
                        break;
                    case TITLE_DELETE:
                        if (args.length < 3) {
                            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
                            return;
                        }
                        // isNumericToInt gives null for a non-numeric id, reported as
                        // amountFailureMsg; a numeric id that matches no row makes removeById
                        // return false, which selects notIdFailureMsg.
                        Integer titleId = BaseUtil.isNumericToInt(args[2]);
                        if (titleId == null) {
                            sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                            return;
                        }

                        boolean rst = TitleListService.getInstance().removeById(titleId);
                        sender.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "notIdFailureMsg"));
                        break;
                    case TITLE_LIST:
                        TitleCommand.this.list(sender);
                        break;
                    case TITLE_IMPORT:
                        TitleCommand.this.titleImport(sender);
                        break;
                    case TITLE_DESCRIPTION:
                        if (args.length < 4) {
                            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
                            return;
                        }

                        // titleId and rst are reused from the delete case because the switch cases
                        // share one scope; only args[3] is stored as the description, and any
                        // later arguments are ignored.
                        titleId = BaseUtil.isNumericToInt(args[2]);
                        if (titleId == null) {
                            sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                            return;
                        }

                        rst = TitleListService.getInstance().updateDescription(titleId, args[3]);
                        sender.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
                        break;
                    case TITLE_EXPORT:
                        TitleCommand.this.titleExport(sender);
                        break;
                    default:
                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }

    /**
     * 添加称号
     * title add [buyType] [titleName] [amount] [day] [isHide] [description]
     * title add [permission] [titleName] [permission] [description]
     *
     * @param sender 发送人
     * @param args   参数
     */
    private void add(CommandSender sender, String[] args) {
        // Defaults are amount 0, day 0 and not hidden; the optional positional arguments below
        // overwrite them only when present. Example: title add <type> Hero 100 7 has six
        // arguments, so amount becomes 100, day 7, isHide stays false and no description is set.
        TitleList titleList = new TitleList();
        titleList.setAmount(0);
        titleList.setDay(0);
        titleList.setIsHide(false);

        // 参数压缩一起判断
        if (args.length < 4) {
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }

        // args[2] must map to a BuyTypeEnum; an unknown type is echoed back after
        // buyTypeFailureMsg and nothing is stored.
        BuyTypeEnum buyType = BuyTypeEnum.getEnum(args[2]);
        if (buyType == null) {
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("buyTypeFailureMsg") + " " + args[2]);
            return;
        }
        titleList.setBuyType(buyType.getBuyType());

        // 加上前缀和后缀
        String prefixBrackets = ConfigUtil.CONFIG.getString("prefixBrackets");
        String suffixBrackets = ConfigUtil.CONFIG.getString("suffixBrackets");
        // The stored name already contains the configured brackets: with prefixBrackets [ and
        // suffixBrackets ], args[3] Hero is saved as [Hero].
        titleList.setTitleName(prefixBrackets + args[3] + suffixBrackets);

        // 物品购买, 使用手持物品
        if (BuyTypeEnum.ITEM_STACK.getBuyType().equals(buyType.getBuyType())) {
            // Item-priced titles need a player sender whose main-hand item is not air; that item
            // is serialized into the itemStack field.
            Boolean rst = BaseUtil.isPlayer(sender);
            if (!rst) {
                sender.sendMessage(BaseUtil.getLangMsg("noPlayerFailureMsg"));
                return;
            }
            Player player = (Player) sender;
            ItemStack itemInMainHand = ItemStackUtil.getItemInMainHand(player.getInventory());
            if (Material.AIR.equals(itemInMainHand.getType())) {
                sender.sendMessage(BaseUtil.getLangMsg("noAir"));
                return;
            }
            titleList.setItemStack(ItemStackUtil.itemStackSerialize(itemInMainHand));
        }

        // 永久拥有权限, 就是默认展示
        if (BuyTypeEnum.PERMISSION.getBuyType().equals(buyType.getBuyType())) {
            // For permission titles args[4] is the permission node, kept in the itemStack field;
            // amount and day are reset to 0, isHide is forced true, and args[5] is the optional
            // description.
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
            Integer id = TitleListService.getInstance().add(titleList);
            sender.sendMessage(BaseUtil.getLangMsg("addSucceedMsg").replace("${id}", id + ""));
            // 同时要刷新一下
            for (Player player : Bukkit.getOnlinePlayers()) {
                TitleUtil.setPermissionTitle(player);
            }
            return;
        }

        if (args.length > 4) {
            Integer amount = BaseUtil.isNumericToInt(args[4]);
            // A negative or non-numeric amount or day stops the add with amountFailureMsg; 0 is
            // accepted.
            if (amount == null || amount < 0) {
                sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                return;
            }
            titleList.setAmount(amount);
        }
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

        if (args.length > 7) {
            titleList.setDescription(args[7]);
        }

        Integer id = TitleListService.getInstance().add(titleList);

        // add returns the new id, and only a positive id counts as success.
        if (id > 0) {
            sender.sendMessage(BaseUtil.getLangMsg("addSucceedMsg").replace("${id}", id + ""));
        } else {
            sender.sendMessage(BaseUtil.getLangMsg("failureMsg"));
        }
    }

    /**
     * Reloads import.yml, then walks its top-level keys, each expected to be a section describing
     * one title; sections whose enable is already true are skipped, so titles from an earlier run
     * are not added again.
     */
    private void titleImport(CommandSender sender) {
        // 先要从本地导入
        ConfigUtil.loadImportConfig();

        Map<String, Object> values = ConfigUtil.IMPORT_CONFIG.getValues(false);
        for (String key : values.keySet()) {
            MemorySection memorySection = (MemorySection) values.get(key);

            if (memorySection == null) {
                continue;
            }

            // 是否已经导入过
            boolean enable = memorySection.getBoolean("enable");
            if (enable) {
                continue;
            }

            // 判断一下是不是符合购买类型
            String buyType = memorySection.getString("buyType");
            BuyTypeEnum buyTypeEnum = BuyTypeEnum.getEnum(buyType);
            if (buyTypeEnum == null) {
                MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("buyTypeFailureMsg") + ": " + buyType);
                continue;
            }

            // 把物品序列化
            String itemStack = memorySection.getString("itemStack");
            // For entries other than permission ones, the itemStack text from the file is turned
            // into an item by getItemStack and then serialized into the stored form; permission
            // entries keep the node text unchanged.
            if (!BuyTypeEnum.PERMISSION.equals(buyTypeEnum)
                && StrUtil.isNotEmpty(itemStack)
            ) {
                itemStack = ItemStackUtil.itemStackSerialize(ItemStackUtil.getItemStack(itemStack));
            }

            // 开始添加
            List<String> description = memorySection.getStringList("description");

            TitleListParam titleListParam = new TitleListParam();
            titleListParam.setTitleName(memorySection.getString("titleName"));
            titleListParam.setBuyType(buyType);
            // A missing amount or day defaults to 0 and a missing isHide to false, which is sent
            // as the integer 0; description lines are joined by CollUtil.listToStr, or left null
            // when the list is empty.
            titleListParam.setAmount(memorySection.getInt("amount", 0));
            titleListParam.setDay(memorySection.getInt("day", 0));
            titleListParam.setItemStack(itemStack);
            titleListParam.setIsHide(memorySection.getBoolean("isHide", false) ? 1 : 0);
            titleListParam.setDescription(CollUtil.isNotEmpty(description) ? CollUtil.listToStr(description) : null);
            titleListParam.setIsPrefixAndSuffix(true);

            // 是否有buff
            String buffType = memorySection.getString("buffType");
            List<String> buffList = memorySection.getStringList("buff");
            // Buffs are attached only when both buffType and a non-empty buff list are present,
            // and each buff line becomes one TitleBuffParam of that type. An unknown buffType
            // skips the whole entry, so that title is not created.
            if (StrUtil.isNotEmpty(buffType)
                && CollUtil.isNotEmpty(buffList)
            ) {
                BuffTypeEnum buffTypeEnum = BuffTypeEnum.getEnum(buffType);
                if (buffTypeEnum == null) {
                    MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("buffTypeFailureMsg") + ": " + buffType);
                    continue;
                }

                List<TitleBuffParam> titleBuffs = new ArrayList<>();
                for (String buff : buffList) {
                    TitleBuffParam titleBuffParam = new TitleBuffParam();
                    titleBuffParam.setBuffType(BuffTypeEnum.getEnum(buffType));
                    titleBuffParam.setBuffContent(buff);
                    titleBuffs.add(titleBuffParam);
                }
                titleListParam.setTitleBuffs(titleBuffs);
            }

            // The id returned by PlayerTitleApi.add is a Long and is reported separately for each
            // imported entry.
            Long id = PlayerTitleApi.getInstance().add(titleListParam);
            sender.sendMessage(BaseUtil.getLangMsg("addSucceedMsg").replace("${id}", id + ""));
        }

        // 把import.yml全部都修改为true
        for (String key : values.keySet()) {
            // Runs over every key read above, including those skipped for an unknown buy or buff
            // type. It sets key.enable to true in import.yml along with a comment line, so the
            // next import passes over them at the enable check.
            HandyConfigUtil.setPath(ConfigUtil.IMPORT_CONFIG, key + ".enable", true, Collections.singletonList("是否已导入,导入过的会变为true"), "import.yml");
        }
    }

    /**
     * Prints a header and then one line per stored title. Item-priced titles show the item's name
     * in the buy-type column under the listTitle.number label; the others show the localized
     * buyType.<code> text under listTitle.amount.
     */
    private void list(CommandSender sender) {
        List<TitleList> titleLists = TitleListService.getInstance().findAll();

        if (CollUtil.isEmpty(titleLists)) {
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("listTitle.noTitleFailureMsg"));
            return;
        }

        MessageUtil.sendMessage(sender, ConfigUtil.LANG_CONFIG.getString("listTitle.titleList"));
        for (TitleList titleList : titleLists) {

            if (BuyTypeEnum.ITEM_STACK.getBuyType().equals(titleList.getBuyType())) {
                ItemStack itemStack = ItemStackUtil.itemStackDeserialize(titleList.getItemStack());
                // Both the item's display name and its material name are handed to
                // BaseUtil.getDisplayName to build the label shown for the item.
                String itemStackName = BaseUtil.getDisplayName(ItemStackUtil.getItemMeta(itemStack).getDisplayName(), itemStack.getType().toString());

                MessageUtil.sendMessage(sender,
                    BaseUtil.getLangMsg("listTitle.id") + titleList.getId() + "   "
                        + BaseUtil.getLangMsg("listTitle.titleName") + titleList.getTitleName() + "   "
                        + BaseUtil.getLangMsg("listTitle.buyType") + itemStackName + "   "
                        + BaseUtil.getLangMsg("listTitle.number") + titleList.getAmount()
                );
            } else {
                MessageUtil.sendMessage(sender,
                    BaseUtil.getLangMsg("listTitle.id") + titleList.getId() + "   "
                        + BaseUtil.getLangMsg("listTitle.titleName") + titleList.getTitleName() + "   "
                        + BaseUtil.getLangMsg("listTitle.buyType") + BaseUtil.getLangMsg("buyType." + titleList.getBuyType()) + "   "
                        + BaseUtil.getLangMsg("listTitle.amount") + titleList.getAmount()
                );
            }
        }
    }

    /**
     * title export 导出称号
     *
     * @param sender 用户
     */
    private void titleExport(CommandSender sender) {
        List<TitleList> titleListList = TitleListService.getInstance().findAll();
        if (CollUtil.isEmpty(titleListList)) {
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("listTitle.noTitleFailureMsg"));
            return;
        }

        // 加载buff
        List<Integer> titleIdList = titleListList.stream().map(TitleList::getId).collect(Collectors.toList());
        // Buffs for all titles come from one lookup by id list, limited to the ATTRIBUTE_PLUS and
        // SX_ATTRIBUTE types; a title with only other buff types is exported without buffs.
        Map<Integer, List<TitleBuff>> buffMap = TitleBuffService.getInstance().findMapByTitleIdList(titleIdList, Arrays.asList(BuffTypeEnum.ATTRIBUTE_PLUS.getBuffType(), BuffTypeEnum.SX_ATTRIBUTE.getBuffType()));

        // 都保存到export.yml配置中
        String fileName = "export.yml";
        for (TitleList titleList : titleListList) {
            TitleExport titleExport = new TitleExport();
            // enable false marks each exported entry as not yet imported, which is the flag
            // titleImport checks before adding an entry.
            titleExport.setEnable(false);
            titleExport.setTitleName(titleList.getTitleName());
            titleExport.setBuyType(titleList.getBuyType());
            titleExport.setAmount(titleList.getAmount());
            titleExport.setDay(titleList.getDay());

            // 物品进行反序列
            String itemStackStr = titleList.getItemStack();
            // Item-priced titles are exported as the material name only, so the display name and
            // other item data are not written; import rebuilds an item from that name through
            // ItemStackUtil.getItemStack.
            if (!BuyTypeEnum.PERMISSION.getBuyType().equals(titleList.getBuyType())
                && StrUtil.isNotEmpty(itemStackStr)
            ) {
                ItemStack itemStack = ItemStackUtil.itemStackDeserialize(titleList.getItemStack());
                itemStackStr = itemStack.getType().name();
            }
            titleExport.setItemStack(itemStackStr);
            titleExport.setIsHide(titleList.getIsHide());
            // The stored description string is split into a list by StrUtil.strToStrList, matching
            // the list form that import reads under description.
            titleExport.setDescription(StrUtil.strToStrList(titleList.getDescription()));

            // 这时候开始设置buff
            List<TitleBuff> titleBuffList = buffMap.get(titleList.getId());
            if (CollUtil.isNotEmpty(titleBuffList)) {
                // Only one buffType is written, taken from the first buff, and every buff content
                // is listed under it.
                titleExport.setBuffType(titleBuffList.get(0).getBuffType());
                titleExport.setBuff(titleBuffList.stream().map(TitleBuff::getBuffContent).collect(Collectors.toList()));
            }
            // 进行输出
            YmlUtil.beanToYml(titleExport, fileName, titleList.getId().toString());
        }
        MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("succeedMsg"));
    }
}
