/*
 * Implements the admin "title" command, which takes a subcommand in the second argument to add,
 * delete, list, import, describe or export titles. onCommand reads args[1], maps it through
 * CommandChildTypeEnum and hands the sender and raw arguments to the matching branch or private
 * helper. Each branch persists through TitleListService, TitleBuffService or PlayerTitleApi, then
 * reports back using message keys resolved by BaseUtil. Import reads the entries in import.yml and
 * marks them as imported afterwards. Export writes each title as a YAML entry shaped like an
 * import entry, keyed by title id.
 */
package com.beldetec.playertitle.command.admin;

import com.beldetec.playertitle.api.PlayerTitleApi;
import com.beldetec.playertitle.api.param.TitleBuffParam;
import com.beldetec.playertitle.api.param.TitleListParam;
import com.beldetec.playertitle.constants.BuffTypeEnum;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.CommandChildTypeEnum;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.lib.activation.ActivationCodeHandler;
import com.beldetec.playertitle.lib.command.IHandyCommandEvent;
import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.core.NumberUtil;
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

/**
 * 称号命令
 *
 */
public class TitleCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        // Command label that the surrounding command framework matches to route into this handler.
        return "title";
    }

    @Override
    public String permission() {
        // Permission node that a sender needs to run any of the subcommands below.
        return "playerTitle.title";
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void onCommand(CommandSender sender, Command command, String s, String[] args) {
        // The second argument names the subcommand, so it is read right after this guard for fewer
        // than two arguments.
        AssertUtil.notTrue(args.length < 2, sender, BaseUtil.getMsgNotColor("paramFailureMsg"));
        // 第二个参数判断
        switch (CommandChildTypeEnum.getEnum(args[1], "title")) {
            // Subcommand names are resolved within the "title" group; any name outside that group
            // reaches the default branch.
            case TITLE_ADD:
                if (!ActivationCodeHandler.isGenuine()) {
                    // 盗版用户限制称号数量不能超过100
                    int count = TitleListService.getInstance().findCount();
                    if (count >= 100) {
                        MessageUtil.sendMessage(sender, BaseUtil.getMsgNotColor("currlimig"));
                        return;
                    }
                }
                add(sender, args);
                break;
            case TITLE_DELETE:
                AssertUtil.notTrue(args.length < 3, sender, BaseUtil.getMsgNotColor("paramFailureMsg"));
                // A non-integer id yields null, which the following assertion reports with
                // amountFailureMsg.
                Integer deleteTitleId = NumberUtil.isNumericToInt(args[2]);
                AssertUtil.notNull(deleteTitleId, sender, BaseUtil.getMsgNotColor("amountFailureMsg"));
                // A false result is treated as "no such id", so the sender sees notIdFailureMsg
                // rather than a generic failure.
                boolean deleteRst = TitleListService.getInstance().removeById(deleteTitleId);
                MessageUtil.sendMessage(sender, BaseUtil.getMsgNotColor(deleteRst ? "succeedMsg" : "notIdFailureMsg"));
                break;
            case TITLE_LIST:
                list(sender);
                break;
            case TITLE_IMPORT:
                titleImport(sender);
                break;
            case TITLE_DESCRIPTION:
                AssertUtil.notTrue(args.length < 4, sender, BaseUtil.getMsgNotColor("paramFailureMsg"));
                Integer descriptionTitleId = NumberUtil.isNumericToInt(args[2]);
                AssertUtil.notNull(descriptionTitleId, sender, BaseUtil.getMsgNotColor("amountFailureMsg"));
                // The description is the single token args[3], so a multi-word description needs
                // the command parser to pass it as one argument.
                boolean descriptionRst = TitleListService.getInstance().updateDescription(descriptionTitleId, args[3]);
                MessageUtil.sendMessage(sender, BaseUtil.getMsgNotColor(descriptionRst ? "succeedMsg" : "failureMsg"));
                break;
            case TITLE_EXPORT:
                titleExport(sender);
                break;
            default:
                MessageUtil.sendMessage(sender, BaseUtil.getMsgNotColor("typeFailureMsg"));
                break;
        }
    }

    /**
     * Builds a TitleList from args laid out as [2] buy type, [3] name, then optional fields whose
     * meaning depends on the buy type. It stores the title and reports the new id.
     */
    private void add(CommandSender sender, String[] args) {
        TitleList titleList = new TitleList();
        // Defaults used when the optional amount, day and hide arguments are absent.
        titleList.setAmount(0);
        titleList.setDay(0);
        titleList.setIsHide(false);
        AssertUtil.notTrue(args.length < 4, sender, BaseUtil.getMsgNotColor("paramFailureMsg"));
        BuyTypeEnum buyType = BuyTypeEnum.getEnum(args[2]);
        AssertUtil.notNull(buyType, sender, BaseUtil.getMsgNotColor("buyTypeFailureMsg") + " " + args[2]);
        // set购买方式
        titleList.setBuyType(buyType.getBuyType());
        String prefixBrackets = ConfigUtil.CONFIG.getString("prefixBrackets");
        String suffixBrackets = ConfigUtil.CONFIG.getString("suffixBrackets");
        // The stored name wraps args[3] in the configured brackets, so with prefix "[" and suffix
        // "]" the argument VIP is saved as "[VIP]".
        titleList.setTitleName(prefixBrackets + args[3] + suffixBrackets);
        if (BuyTypeEnum.ITEM_STACK.getBuyType().equals(buyType.getBuyType())) {
            // Item-priced titles take the sender's main-hand item as the price, so only a player
            // holding something other than air can add them.
            Player player = AssertUtil.notPlayer(sender, BaseUtil.getMsgNotColor("noPlayerFailureMsg"));
            ItemStack itemInMainHand = ItemStackUtil.getItemInMainHand(player.getInventory());
            AssertUtil.notTrue(Material.AIR.equals(itemInMainHand.getType()), sender, BaseUtil.getMsgNotColor("noAir"));
            // The held item is stored in serialized form; list and export deserialize it again.
            titleList.setItemStack(ItemStackUtil.itemStackSerialize(itemInMainHand));
        }
        if (BuyTypeEnum.PERMISSION.getBuyType().equals(buyType.getBuyType())) {
            // 如果是权限方式
            AssertUtil.notTrue(args.length < 5, sender, BaseUtil.getMsgNotColor("paramFailureMsg"));
            // For permission titles the itemStack column holds the permission string from args[4],
            // not an item.
            titleList.setItemStack(args[4]);
            titleList.setAmount(0);
            titleList.setDay(0);
            titleList.setIsHide(true);
            if (args.length > 5) {
                // 描述
                titleList.setDescription(args[5]);
            }
            // The permission path stores the title and returns here, so the amount, day and hide
            // arguments below never apply to it.
            Integer id = TitleListService.getInstance().add(titleList);
            MessageUtil.sendMessage(sender, BaseUtil.getMsgNotColor("addSucceedMsg").replace("${id}", String.valueOf(id)));
            // 给所有玩家 称号前后缀赋值
            for (Player player : Bukkit.getOnlinePlayers()) {
                // Each online player's title prefix and suffix is reassigned so the new permission
                // title takes effect without a relog.
                TitleUtil.setPermissionTitle(player);
            }
            return;
        }
        // Worked example: with six arguments, args[4]="100" and args[5]="30" give amount 100 and
        // day 30, while isHide keeps its default false. A negative or non-numeric value is
        // rejected with amountFailureMsg.
        if (args.length > 4) {
            Integer amount = NumberUtil.isNumericToInt(args[4]);
            AssertUtil.notTrue(amount == null || amount < 0, sender, BaseUtil.getMsgNotColor("amountFailureMsg"));
            titleList.setAmount(amount);
        }
        if (args.length > 5) {
            Integer day = NumberUtil.isNumericToInt(args[5]);
            AssertUtil.notTrue(day == null || day < 0, sender, BaseUtil.getMsgNotColor("amountFailureMsg"));
            titleList.setDay(day);
        }
        if (args.length > 6) {
            titleList.setIsHide("false".equals(args[6]));
        }
        if (args.length > 7) {
            titleList.setDescription(args[7]);
        }
        Integer id = TitleListService.getInstance().add(titleList);
        // An id above zero counts as success; otherwise failureMsg is sent, with the id still
        // substituted into any ${id} placeholder.
        MessageUtil.sendMessage(sender, BaseUtil.getMsgNotColor(id > 0 ? "addSucceedMsg" : "failureMsg").replace("${id}", String.valueOf(id)));
    }

    /**
     * Turns each top-level section of import.yml into a TitleListParam, with optional buffs, and
     * adds it through PlayerTitleApi. It then flags every section as imported.
     */
    private void titleImport(CommandSender sender) {
        ConfigUtil.loadImportConfig();
        Map<String, Object> values = ConfigUtil.IMPORT_CONFIG.getValues(false);
        for (String key : values.keySet()) {
            MemorySection memorySection = (MemorySection) values.get(key);
            if (memorySection == null) {
                continue;
            }
            // enable doubles as the "already imported" flag, so sections already marked true are
            // skipped.
            boolean enable = memorySection.getBoolean("enable");
            if (enable) {
                continue;
            }
            // buyType
            String buyType = memorySection.getString("buyType");
            BuyTypeEnum buyTypeEnum = BuyTypeEnum.getEnum(buyType);
            if (buyTypeEnum == null) {
                MessageUtil.sendMessage(sender, BaseUtil.getMsgNotColor("buyTypeFailureMsg") + ": " + buyType);
                continue;
            }
            String itemStack = memorySection.getString("itemStack", "");
            // For non-permission buy types the config holds a material name, which is turned into
            // a one-item stack and serialized. Permission entries keep the raw string.
            if (!BuyTypeEnum.PERMISSION.equals(buyTypeEnum) && StrUtil.isNotEmpty(itemStack)) {
                Material material = ItemStackUtil.getMaterial(itemStack);
                itemStack = ItemStackUtil.itemStackSerialize(new ItemStack(material));
            }
            // 描述
            List<String> description = memorySection.getStringList("description");
            // 组装
            TitleListParam titleListParam = new TitleListParam();
            titleListParam.setTitleName(memorySection.getString("titleName"));
            titleListParam.setBuyType(buyType);
            titleListParam.setAmount(memorySection.getInt("amount", 0));
            titleListParam.setDay(memorySection.getInt("day", 0));
            titleListParam.setItemStack(itemStack);
            // The YAML boolean is stored as 1 or 0 because TitleListParam takes an integer hide
            // flag.
            titleListParam.setIsHide(memorySection.getBoolean("isHide", false) ? 1 : 0);
            // Description lines are merged into one string by CollUtil.listToStr; an empty list
            // leaves the description null.
            titleListParam.setDescription(CollUtil.isNotEmpty(description) ? CollUtil.listToStr(description) : null);
            titleListParam.setIsPrefixAndSuffix(true);
            String buffType = memorySection.getString("buffType");
            List<String> buffList = memorySection.getStringList("buff");
            // Buffs are attached only when both a buff type and at least one buff line exist. An
            // unknown buff type skips the whole section, so the title itself is not added.
            if (StrUtil.isNotEmpty(buffType) && CollUtil.isNotEmpty(buffList)) {
                BuffTypeEnum buffTypeEnum = BuffTypeEnum.getEnum(buffType);
                if (buffTypeEnum == null) {
                    MessageUtil.sendMessage(sender, BaseUtil.getMsgNotColor("buffTypeFailureMsg") + ": " + buffType);
                    continue;
                }
                List<TitleBuffParam> titleBuffs = new ArrayList<>();
                // Every buff line of a section shares the section's single buff type.
                for (String buff : buffList) {
                    TitleBuffParam titleBuffParam = new TitleBuffParam();
                    titleBuffParam.setBuffType(BuffTypeEnum.getEnum(buffType));
                    titleBuffParam.setBuffContent(buff);
                    titleBuffs.add(titleBuffParam);
                }
                titleListParam.setTitleBuffs(titleBuffs);
            }
            // 调用api导入
            Long id = PlayerTitleApi.getInstance().add(titleListParam);
            // One success message per imported section, carrying the id returned by the API.
            MessageUtil.sendMessage(sender, BaseUtil.getMsgNotColor("addSucceedMsg").replace("${id}", String.valueOf(id)));
        }
        // Runs over all keys, including sections skipped for an unknown buy or buff type, so each
        // of them is written back to import.yml as enable true.
        for (String key : values.keySet()) {
            HandyConfigUtil.setPath(ConfigUtil.IMPORT_CONFIG, key + ".enable", true, Collections.singletonList("是否已导入,导入过的会变为true"), "import.yml");
        }
    }

    /**
     * Prints one line per stored title with its id, name, buy type and amount.
     */
    private void list(CommandSender sender) {
        List<TitleList> titleLists = TitleListService.getInstance().findAll();
        AssertUtil.notNull(titleLists, sender, BaseUtil.getMsgNotColor("listTitle.noTitleFailureMsg"));
        // 发送title_list
        MessageUtil.sendMessage(sender, ConfigUtil.LANG_CONFIG.getString("listTitle.titleList"));
        // 格式化发送ID 称号名 称号类型  次数
        for (TitleList titleList : titleLists) {
            // 如果是物品方式
            if (BuyTypeEnum.ITEM_STACK.getBuyType().equals(titleList.getBuyType())) {
                ItemStack itemStack = ItemStackUtil.itemStackDeserialize(titleList.getItemStack());
                // Item titles show the item's display name, with the material name passed to
                // BaseUtil.getDisplayName alongside it, in place of a buy type label.
                String itemStackName = BaseUtil.getDisplayName(ItemStackUtil.getItemMeta(itemStack).getDisplayName(), itemStack.getType().toString());
                MessageUtil.sendMessage(sender, BaseUtil.getMsgNotColor("listTitle.id") + titleList.getId() +
                        "   " + BaseUtil.getMsgNotColor("listTitle.titleName") + titleList.getTitleName() +
                        "   " + BaseUtil.getMsgNotColor("listTitle.buyType") + itemStackName +
                        "   " + BaseUtil.getMsgNotColor("listTitle.number") + titleList.getAmount());
            } else {
                // Other buy types are labelled through the language key "buyType." plus the stored
                // buy type, and use the listTitle.amount label instead of listTitle.number.
                MessageUtil.sendMessage(sender, BaseUtil.getMsgNotColor("listTitle.id") + titleList.getId() +
                        "   " + BaseUtil.getMsgNotColor("listTitle.titleName") + titleList.getTitleName() +
                        "   " + BaseUtil.getMsgNotColor("listTitle.buyType") + BaseUtil.getMsgNotColor("buyType." + titleList.getBuyType()) +
                        "   " + BaseUtil.getMsgNotColor("listTitle.amount") + titleList.getAmount());
            }
        }
    }

    /**
     * Writes every stored title to export.yml in the same field layout that titleImport reads, so
     * an exported entry can be fed back in as an import entry.
     */
    private void titleExport(CommandSender sender) {
        List<TitleList> titleListList = TitleListService.getInstance().findAll();
        AssertUtil.notNull(titleListList, sender, BaseUtil.getMsgNotColor("listTitle.noTitleFailureMsg"));
        // 获取buff
        List<Integer> titleIdList = titleListList.stream().map(TitleList::getId).collect(Collectors.toList());
        // Buffs are fetched in one batch for all title ids, keyed by title id, and limited to the
        // ATTRIBUTE_PLUS and SX_ATTRIBUTE buff types.
        Map<Integer, List<TitleBuff>> buffMap = TitleBuffService.getInstance().findMapByTitleIdList(titleIdList, Arrays.asList(
                BuffTypeEnum.ATTRIBUTE_PLUS.getBuffType(),
                BuffTypeEnum.SX_ATTRIBUTE.getBuffType()
        ));
        String fileName = "export.yml";
        for (TitleList titleList : titleListList) {
            TitleExport titleExport = new TitleExport();
            // enable is written as false because titleImport skips entries marked true.
            titleExport.setEnable(false);
            titleExport.setTitleName(titleList.getTitleName());
            titleExport.setBuyType(titleList.getBuyType());
            titleExport.setAmount(titleList.getAmount());
            titleExport.setDay(titleList.getDay());
            String itemStackStr = titleList.getItemStack();
            // Serialized items are reduced to their material name, which titleImport turns back
            // into a stack. Permission titles keep their permission string.
            if (!BuyTypeEnum.PERMISSION.getBuyType().equals(titleList.getBuyType()) && StrUtil.isNotEmpty(itemStackStr)) {
                ItemStack itemStack = ItemStackUtil.itemStackDeserialize(titleList.getItemStack());
                itemStackStr = itemStack.getType().name();
            }
            titleExport.setItemStack(itemStackStr);
            titleExport.setIsHide(titleList.getIsHide());
            titleExport.setDescription(StrUtil.strToStrList(titleList.getDescription()));
            List<TitleBuff> titleBuffList = buffMap.get(titleList.getId());
            if (CollUtil.isNotEmpty(titleBuffList)) {
                // Only one buff type is written per entry, taken from the first buff, matching the
                // single buffType field that import reads.
                titleExport.setBuffType(titleBuffList.get(0).getBuffType());
                titleExport.setBuff(titleBuffList.stream().map(TitleBuff::getBuffContent).collect(Collectors.toList()));
            }
            // Each title is written under its own id as the YAML key in export.yml.
            YmlUtil.beanToYml(titleExport, fileName, titleList.getId().toString());
        }
        MessageUtil.sendMessage(sender, BaseUtil.getMsgNotColor("succeedMsg"));
    }
}
