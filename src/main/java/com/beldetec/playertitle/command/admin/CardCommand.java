/*
 * Gives a player title cards as paper items. The target is the player named in args[5] when given,
 * otherwise the sender, who must then be a player; this is settled before an asynchronous task
 * runs the action chosen by args[1]. A create card is built for one stored title: its name, lore
 * and buff lines come from the language file, placeholders and the title's buffs, and the title id
 * and day count are written onto the item through TitleUtil.setCardData. A random card instead
 * carries a buy type id and day count. Custom model data for both kinds comes from the material
 * config.
 */
package com.beldetec.playertitle.command.admin;

import com.google.common.collect.Maps;
import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.CommandChildTypeEnum;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.hook.PlaceholderApiUtil;
import com.beldetec.playertitle.lib.api.MessageApi;
import com.beldetec.playertitle.lib.command.IHandyCommandEvent;
import com.beldetec.playertitle.lib.core.GenuineUtil;
import com.beldetec.playertitle.lib.util.AssertUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.ItemStackUtil;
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
 * 称号卡指令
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
    public void onCommand(CommandSender sender, Command command, String label, String[] args) {
        AssertUtil.notTrue(args.length < 2, sender, BaseUtil.getLangMsg("paramFailureMsg"));
        Player player;
        // The target name sits after the title id, day count and card count, so only a command
        // with six or more arguments gives the cards to another player.
        if (args.length > 5) {
            player = Bukkit.getPlayer(args[5]);
            AssertUtil.notNull(player, sender, BaseUtil.getLangMsg("noPlayerFailureMsg"));
        } else {
            AssertUtil.notPlayer(sender, BaseUtil.getLangMsg("noPlayerFailureMsg"));
            player = (Player) sender;
        }
        // Messages inside the task go to the target player rather than the sender, apart from the
        // AssertUtil parse checks.
        new BukkitRunnable() {
            @Override
            public void run() {
                switch (
                        CommandChildTypeEnum.getEnum(args[1], "card")
                ) {
                    case CARD_CREATE:
                        if (args.length < 5) {
                            MessageApi.sendMessage(player, BaseUtil.getLangMsg("paramFailureMsg"));
                            return;
                        }
                        // Title id, days and number of cards come from args[2], args[3] and
                        // args[4]; parse failures are reported to the sender.
                        Integer titleId = AssertUtil.isNumericToInt(args[2], sender, BaseUtil.getLangMsg("amountFailureMsg"));
                        Integer day = AssertUtil.isNumericToInt(args[3], sender, BaseUtil.getLangMsg("amountFailureMsg"));
                        Integer num = AssertUtil.isNumericToInt(args[4], sender, BaseUtil.getLangMsg("amountFailureMsg"));

                        // When GenuineUtil.isGenuine() is false, a title id at or above the
                        // positive id from findOneHundredCount is refused with the limit message;
                        // a returned id of 0 or less skips the check.
                        if (!GenuineUtil.isGenuine()) {
                            Integer id = TitleListService.getInstance().findOneHundredCount();
                            if (id > 0 && titleId >= id) {
                                MessageApi.sendMessage(player, BaseUtil.getLangMsg("currlimig"));
                                return;
                            }
                        }

                        TitleList titleList = TitleListService.getInstance().findById(titleId);
                        if (titleList == null) {
                            MessageApi.sendMessage(player, BaseUtil.getLangMsg("changeItem.noTitleFailuerMsg"));
                            return;
                        }
                        // Buffs are loaded onto the title so their lines can fill the buff entry
                        // in the lore.
                        titleList.setTitleBuffs(TitleBuffService.getInstance().findByTitleId(titleList.getId()));
                        ItemStack itemStack = new ItemStack(Material.PAPER);
                        ItemMeta itemMeta = ItemStackUtil.getItemMeta(itemStack);
                        // Placeholders in the title name are resolved for the target player before
                        // colour codes are translated.
                        String titleName = PlaceholderApiUtil.set(player, titleList.getTitleName());
                        itemMeta.setDisplayName(BaseUtil.getLangMsg("changeItem.titleCard") + BaseUtil.replaceChatColor(titleName));
                        List<String> loreList = ConfigUtil.LANG_CONFIG.getStringList("changeItem.titleCardLore");

                        Map<String, String> replaceLoreMap = getReplaceLoreMap(titleList, day);

                        Map<String, List<String>> replaceBatchMap = new HashMap<>();
                        replaceBatchMap.put("buff", TitleUtil.getBuff(titleList.getTitleBuffs()));
                        // Lore is filled in order: single values from getReplaceLoreMap, then the
                        // buff list expanded in place with the "not" language text passed along,
                        // then PlaceholderAPI for the target player, and colour codes last.
                        loreList = ItemStackUtil.loreReplaceMap(loreList, replaceLoreMap);
                        loreList = ItemStackUtil.loreBatchReplaceMap(loreList, replaceBatchMap, BaseUtil.getLangMsg("not"));
                        loreList = PlaceholderApiUtil.set(player, loreList);
                        itemMeta.setLore(BaseUtil.replaceChatColor(loreList));
                        // The title id and day count are stored on the meta so the card carries
                        // which title it grants and for how long.
                        TitleUtil.setCardData(itemMeta, titleId, day);
                        int customModelDataId =
                                ConfigUtil.MATERIAL_CONFIG.getInt(titleList.getId() + "_custom-model-data");
                        ItemStackUtil.setCustomModelData(itemMeta, customModelDataId);
                        itemStack.setItemMeta(itemMeta);
                        // One stack of num cards goes into the target's inventory.
                        itemStack.setAmount(num);
                        player.getInventory().addItem(itemStack);
                        player.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                        break;
                    case CARD_RANDOM:
                        // Random cards need the buy type in args[2] and the day count in args[3];
                        // no count is read, so a single card is given.
                        if (args.length < 4) {
                            MessageApi.sendMessage(player, BaseUtil.getLangMsg("paramFailureMsg"));
                            return;
                        }
                        day = AssertUtil.isNumericToInt(args[3], sender, BaseUtil.getLangMsg("amountFailureMsg"));
                        BuyTypeEnum buyType = BuyTypeEnum.getEnum(args[2]);
                        if (buyType == null) {
                            MessageApi.sendMessage(player, BaseUtil.getLangMsg("buyTypeFailureMsg") + " " + args[2]);
                            return;
                        }
                        // The display name becomes the random card title followed by ": " and the
                        // language name of the buy type.
                        String buyTypeName = ": " + BaseUtil.getLangMsg("buyType." + buyType.getBuyType());
                        Integer buyTypeId = buyType.getBuyTypeId();
                        itemStack = new ItemStack(Material.PAPER);
                        itemMeta = itemStack.getItemMeta();
                        // A null meta ends the task without any message.
                        if (itemMeta == null) {
                            return;
                        }
                        itemMeta.setDisplayName(BaseUtil.getLangMsg("randomCard.titleCard") + buyTypeName);
                        loreList = new ArrayList<>();
                        List<String> titleCardLore = ConfigUtil.LANG_CONFIG.getStringList("randomCard.titleCardLore");
                        for (String lore : titleCardLore) {
                            // A day count of 0 shows the "perpetual" text; otherwise the count is
                            // followed by the language day word, e.g. 30 gives "30" plus the
                            // shop.day text.
                            String newDay = day != 0 ? day + BaseUtil.getLangMsg("shop.day") : BaseUtil.getLangMsg("perpetual");
                            lore = lore.replace("${expirationTime}", newDay);
                            loreList.add(lore);
                        }
                        itemMeta.setLore(BaseUtil.replaceChatColor(loreList));
                        // Unlike a create card, the id stored here is the buy type id, not a title
                        // id.
                        TitleUtil.setCardData(itemMeta, buyTypeId, day);
                        customModelDataId = ConfigUtil.MATERIAL_CONFIG.getInt("randomCard.custom-model-data");
                        ItemStackUtil.setCustomModelData(itemMeta, customModelDataId);
                        itemStack.setItemMeta(itemMeta);
                        player.getInventory().addItem(itemStack);
                        player.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                        break;
                    default:
                        MessageApi.sendMessage(player, BaseUtil.getLangMsg("typeFailureMsg"));
                        break;
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }

    /**
     * Builds the single-value lore replacements: id, titleName, description (empty when the title
     * has none) and expirationTime, which is the "perpetual" text for day 0 or the day count
     * followed by the day word.
     */
    private Map<String, String> getReplaceLoreMap(TitleList titleList, Integer day) {
        Map<String, String> map = Maps.newHashMapWithExpectedSize(3);
        map.put("id", titleList.getId().toString());
        map.put("titleName", titleList.getTitleName());
        map.put("description", titleList.getDescription() != null ? titleList.getDescription() : "");
        map.put("expirationTime", day != 0 ? day + BaseUtil.getLangMsg("shop.day") : BaseUtil.getLangMsg("perpetual"));
        return map;
    }

}
