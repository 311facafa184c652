/*
 * Handles the admin card command, which gives a player a paper item carrying card data, either for
 * one specific title or as a random card tied to a buy type. The receiving player is resolved on
 * the calling thread: from args[5] when it is present, otherwise the sender. The card is then
 * built inside a Bukkit asynchronous task chosen by args[1]. Both branches fill the name and lore
 * from the language configuration, store an id and a day count through TitleUtil.setCardData, and
 * apply a custom model data value from the material configuration. They then add the item to the
 * receiver's inventory.
 */
package com.beldetec.playertitle.command.admin;

import com.google.common.collect.Maps;
import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.CommandChildTypeEnum;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.hook.PlaceholderApiUtil;
import com.beldetec.playertitle.lib.command.IHandyCommandEvent;
import com.beldetec.playertitle.lib.core.GenuineUtil;
import com.beldetec.playertitle.lib.util.AssertUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.ItemStackUtil;
import com.beldetec.playertitle.lib.util.MessageUtil;
import com.beldetec.playertitle.service.TitleBuffService;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.util.ConfigUtil;
import com.beldetec.playertitle.util.TitleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 卡片
 *
 */
public class CardCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "card";
    }

    @Override
    public String permission() {
        return "playerTitle.card";
    }

    @Override
    public void onCommand(CommandSender sender, Command command, String s, String[] args) {
        // At least two arguments are needed so that args[1] can select the card kind.
        AssertUtil.notTrue(args.length < 2, sender, BaseUtil.getLangMsg("paramFailureMsg"));
        Player player;
        // A sixth argument names the receiver, who must be online for Bukkit.getPlayer to find
        // them. Because this index is fixed, a random card for another player still needs some
        // value at args[4], which the random branch never reads.
        if (args.length > 5) {
            player = Bukkit.getPlayer(args[5]);
            AssertUtil.notNull(player, sender, BaseUtil.getLangMsg("noPlayerFailureMsg"));
        } else {
            // Without a named receiver, the sender must be a player and receives the card.
            AssertUtil.notPlayer(sender, BaseUtil.getLangMsg("noPlayerFailureMsg"));
            player = (Player) sender;
        }
        new BukkitRunnable() {
            @Override
            public void run() {
                // 实例化一级命令
                switch (CommandChildTypeEnum.getEnum(args[1], "card")) {
                    case CARD_CREATE:
                        // card create
                        if (args.length < 5) {
                            MessageUtil.sendMessage(player, BaseUtil.getLangMsg("paramFailureMsg"));
                            return;
                        }
                        Integer titleId = AssertUtil.isNumericToInt(args[2], sender, BaseUtil.getLangMsg("amountFailureMsg"));
                        Integer day = AssertUtil.isNumericToInt(args[3], sender, BaseUtil.getLangMsg("amountFailureMsg"));
                        Integer num = AssertUtil.isNumericToInt(args[4], sender, BaseUtil.getLangMsg("amountFailureMsg"));
                        // Without genuine status, a positive count from findOneHundredCount caps
                        // the title id. With a count of 50, title 50 is refused and title 49
                        // passes, and a count of 0 or less disables the cap.
                        if (!GenuineUtil.isGenuine()) {
                            Integer id = TitleListService.getInstance().findOneHundredCount();
                            if (id > 0 && titleId >= id) {
                                MessageUtil.sendMessage(player, BaseUtil.getLangMsg("currlimig"));
                                return;
                            }
                        }
                        TitleList titleList = TitleListService.getInstance().findById(titleId);
                        if (titleList == null) {
                            MessageUtil.sendMessage(player, BaseUtil.getLangMsg("changeItem.noTitleFailuerMsg"));
                            return;
                        }
                        // Buffs are loaded onto the title before the lore is built, so that the
                        // buff lines can be filled in.
                        titleList.setTitleBuffs(TitleBuffService.getInstance().findByTitleId(titleList.getId()));
                        ItemStack itemStack = new ItemStack(Material.PAPER);
                        ItemMeta itemMeta = ItemStackUtil.getItemMeta(itemStack);
                        // Placeholders in the title name are resolved for the receiver, and colour
                        // codes are converted, before the name is appended to the card prefix.
                        String titleName = PlaceholderApiUtil.set(player, titleList.getTitleName());
                        itemMeta.setDisplayName(BaseUtil.getLangMsg("changeItem.titleCard") + BaseUtil.replaceChatColor(titleName));
                        List<String> loreList = ConfigUtil.LANG_CONFIG.getStringList("changeItem.titleCardLore");
                        Map<String, String> replaceLoreMap = getReplaceLoreMap(titleList, day);
                        Map<String, List<String>> replaceBatchMap = new HashMap<>();
                        replaceBatchMap.put("buff", TitleUtil.getBuff(titleList.getTitleBuffs()));
                        // Lore is processed in a fixed order: first the single-value keys from
                        // getReplaceLoreMap, then the multi-line buff list (with the not message
                        // passed alongside it), then PlaceholderAPI for the receiver, and finally
                        // colour codes.
                        loreList = ItemStackUtil.loreReplaceMap(loreList, replaceLoreMap);
                        loreList = ItemStackUtil.loreBatchReplaceMap(loreList, replaceBatchMap, BaseUtil.getLangMsg("not"));
                        loreList = PlaceholderApiUtil.set(player, loreList);
                        itemMeta.setLore(BaseUtil.replaceChatColor(loreList));
                        TitleUtil.setCardData(itemMeta, titleId, day);
                        int defCustomModelDataId = ConfigUtil.MATERIAL_CONFIG.getInt("changeItem.custom-model-data");
                        // A per-title key such as 12_custom-model-data overrides the shared
                        // changeItem.custom-model-data value for title 12.
                        int customModelDataId = ConfigUtil.MATERIAL_CONFIG.getInt(titleList.getId() + "_custom-model-data", defCustomModelDataId);
                        ItemStackUtil.setCustomModelData(itemMeta, customModelDataId);
                        itemStack.setItemMeta(itemMeta);
                        // The stack size comes straight from args[4].
                        itemStack.setAmount(num);
                        player.getInventory().addItem(itemStack);
                        player.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                        break;
                    case CARD_RANDOM:
                        if (args.length < 4) {
                            MessageUtil.sendMessage(player, BaseUtil.getLangMsg("paramFailureMsg"));
                            return;
                        }
                        // Random cards read the day count from args[3] and the buy type name from
                        // args[2], and an unknown buy type is echoed back in the error.
                        day = AssertUtil.isNumericToInt(args[3], sender, BaseUtil.getLangMsg("amountFailureMsg"));
                        BuyTypeEnum buyType = BuyTypeEnum.getEnum(args[2]);
                        if (buyType == null) {
                            MessageUtil.sendMessage(player, BaseUtil.getLangMsg("buyTypeFailureMsg") + " " + args[2]);
                            return;
                        }
                        String buyTypeName = ": " + BaseUtil.getLangMsg("buyType." + buyType.getBuyType());
                        Integer buyTypeId = buyType.getBuyTypeId();
                        // 构建纸对象
                        itemStack = new ItemStack(Material.PAPER);
                        itemMeta = itemStack.getItemMeta();
                        // If the paper item has no meta, the command ends without sending any
                        // message.
                        if (itemMeta == null) {
                            return;
                        }
                        itemMeta.setDisplayName(BaseUtil.getLangMsg("randomCard.titleCard") + buyTypeName);
                        loreList = new ArrayList<>();
                        List<String> titleCardLore = ConfigUtil.LANG_CONFIG.getStringList("randomCard.titleCardLore");
                        for (String lore : titleCardLore) {
                            // Day 0 shows the perpetual text in place of ${expirationTime}. Any
                            // other value, such as 7, shows 7 followed by the shop.day text.
                            String newDay = day == 0 ? BaseUtil.getLangMsg("perpetual") : day + BaseUtil.getLangMsg("shop.day");
                            lore = lore.replace("${expirationTime}", newDay);
                            loreList.add(lore);
                        }
                        itemMeta.setLore(BaseUtil.replaceChatColor(loreList));
                        // The buy type id takes the place of the title id in the card data, so a
                        // random card records the type rather than a specific title.
                        TitleUtil.setCardData(itemMeta, buyTypeId, day);
                        customModelDataId = ConfigUtil.MATERIAL_CONFIG.getInt("randomCard.custom-model-data");
                        ItemStackUtil.setCustomModelData(itemMeta, customModelDataId);
                        // No amount is set, so the receiver gets a single card.
                        itemStack.setItemMeta(itemMeta);
                        player.getInventory().addItem(itemStack);
                        player.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                        break;
                    // Any other card kind reports typeFailureMsg to the receiver.
                    default:
                        MessageUtil.sendMessage(player, BaseUtil.getLangMsg("typeFailureMsg"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }

    /**
     * Builds the single-value lore replacements for a title card: id, titleName, description (a
     * missing description becomes an empty string) and expirationTime, which follows the same day
     * 0 perpetual rule as random cards.
     */
    private Map<String, String> getReplaceLoreMap(TitleList titleList, Integer day) {
        Map<String, String> map = Maps.newHashMapWithExpectedSize(3);
        map.put("id", titleList.getId().toString());
        map.put("titleName", titleList.getTitleName());
        map.put("description", titleList.getDescription() != null ? titleList.getDescription() : "");
        map.put("expirationTime", day == 0 ? BaseUtil.getLangMsg("perpetual") : day + BaseUtil.getLangMsg("shop.day"));
        return map;
    }
}
