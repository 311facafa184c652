/*
 * Turns named paper items into title grants when a player interacts while holding them.
 * onInteractEvent matches the display name against two language strings and sends the item to the
 * fixed-title card or the random-title card. Both kinds store their data in enchantment levels:
 * DURABILITY holds a title id or a buy-type id, and LURE holds the duration in days. Each card
 * handler takes one item on the main thread. It then checks ownership and saves a new unused
 * TitlePlayer in an asynchronous task, and reports the outcome to the player.
 */
package com.beldetec.playertitle.listener;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.constants.BaseConstants;
import com.beldetec.playertitle.lib.constants.VersionCheckEnum;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.MessageUtil;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 称号卡监听
 */
public class TitleCardListener implements Listener {

    /**
     * 与方块或空气交互事件
     *
     * @param event 与方块或空气交互事件
     */
    @EventHandler
    public void onInteractEvent(PlayerInteractEvent event) {
        ItemStack item = event.getItem();
        // Only paper with a non-blank display name can be a card; an empty hand or any other item
        // ends handling here.
        if (item == null || !Material.PAPER.equals(item.getType()) || item.getItemMeta() == null || StringUtils.isBlank(item.getItemMeta().getDisplayName())) {
            return;
        }
        Player player = event.getPlayer();
        // Servers newer than 1.8 fire this event once per hand, so only the main-hand call goes
        // on; on 1.8 the hand check is skipped.
        if (VersionCheckEnum.getEnum().getVersionId() > VersionCheckEnum.V_1_8.getVersionId() && !EquipmentSlot.HAND.equals(event.getHand())) {
            return;
        }
        //判断是否是使用自定义称号卡
        if (item.getItemMeta().getDisplayName().contains(BaseUtil.getLangMsg("changeItem.titleCard"))) {
            getTitleCard(player, item);
            return;
        }
        //判断是否是随机称号卡
        if (item.getItemMeta().getDisplayName().contains(BaseUtil.getLangMsg("randomCard.titleCard"))) {
            getRandomCard(player, item);
        }
    }

    /**
     * 使用自定义称号卡
     *
     * @param player Player
     * @param item   ItemStack
     */
    private void getTitleCard(Player player, ItemStack item) {
        Map<Enchantment, Integer> enchants = item.getItemMeta().getEnchants();
        Integer titleId = enchants.get(Enchantment.DURABILITY);
        Integer day = enchants.get(Enchantment.LURE);
        // Without both enchantments the item is not a card and is left untouched; the card is
        // taken only after this check passes.
        if (titleId == null || day == null) {
            return;
        }
        //移除物品
        if (item.getAmount() > 1) {
            item.setAmount(item.getAmount() - 1);
        } else {
            PlayerInventory playerInventory = player.getInventory();
            playerInventory.removeItem(item);
        }
        // The lookup and save run asynchronously after the item is already taken, whatever their
        // outcome.
        new BukkitRunnable() {
            @Override
            public void run() {
                TitleList titleList = TitleListService.getInstance().findById(titleId.longValue());
                if (titleList == null) {
                    player.sendMessage(BaseUtil.getLangMsg("changeItem.noTitleFailureMsg"));
                    return;
                }
                List<TitlePlayer> playerList = TitlePlayerService.getInstance().findByPlayerNameAndTitleId(player.getName(), titleList.getId());
                if (BaseUtil.collIsNotEmpty(playerList)) {
                    player.sendMessage(BaseUtil.getLangMsg("changeItem.useTitleCardSucceedMsg"));
                    return;
                }
                TitlePlayer titlePlayer = new TitlePlayer();
                titlePlayer.setPlayerName(player.getName().toLowerCase());
                titlePlayer.setTitleId(titleId.longValue());
                titlePlayer.setTitleName(titleList.getTitleName());
                // New records are saved as not in use; the owned-titles GUI switches them on.
                titlePlayer.setIsUse(false);
                // A LURE level of 0 means permanent and becomes 36500 days; a level of 30 passes
                // 30 to BaseUtil.getDate instead.
                titlePlayer.setExpirationTime(BaseUtil.getDate(day != 0 ? day : 36500));
                Boolean rst = TitlePlayerService.getInstance().set(titlePlayer);
                if (rst) {
                    player.sendMessage(BaseUtil.getLangMsg("changeItem.useTitleCardSucceedMsg"));
                    MessageUtil.sendMsg(titleList.getId(), titleList.getTitleName(), player.getName());
                } else {
                    player.sendMessage(BaseUtil.getLangMsg("changeItem.useTitleCardFailureMsg"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());

    }

    /**
     * 随机称号卡
     *
     * @param player Player
     * @param item   ItemStack
     */
    private void getRandomCard(Player player, ItemStack item) {
        Map<Enchantment, Integer> enchants = item.getItemMeta().getEnchants();
        Integer buyTypeId = enchants.get(Enchantment.DURABILITY);
        Integer day = enchants.get(Enchantment.LURE);
        if (buyTypeId == null || day == null) {
            return;
        }
        //移除物品
        item.setAmount(item.getAmount() - 1);
        new BukkitRunnable() {
            @Override
            public void run() {
                // The DURABILITY level is mapped to a buy type, and the title ids of that buy type
                // form the pool to draw from.
                String buyType = BuyTypeEnum.getBuyType((long) buyTypeId);
                List<Long> ids = TitleListService.getInstance().findByBuyType(buyType);
                if (ids.isEmpty()) {
                    player.sendMessage(BaseUtil.getLangMsg("randomCard.noTitle"));
                    return;
                }
                Random random = new Random();
                // nextInt returns an index from 0 to size-1, so 5 ids give 0..4; the check below
                // compares this index, not the title id.
                int id = random.nextInt(ids.size());
                TitleList titleList = TitleListService.getInstance().findById(ids.get(id));
                if (titleList == null) {
                    player.sendMessage(BaseUtil.getLangMsg("randomCard.noTitleMsg"));
                    return;
                }
                // When VERIFY_SIGN is false and findOneHundredCount is positive, any index at or
                // past that count is rejected; with a count of 100, index 120 gets the no-title
                // message.
                if (!BaseConstants.VERIFY_SIGN) {
                    Integer oneHundredId = TitleListService.getInstance().findOneHundredCount();
                    if (oneHundredId > 0 && id >= oneHundredId) {
                        player.sendMessage(BaseUtil.getLangMsg("randomCard.noTitleMsg"));
                        return;
                    }
                }
                List<TitlePlayer> playerList = TitlePlayerService.getInstance().findByPlayerNameAndTitleId(player.getName(), titleList.getId());
                // Drawing a title the player already owns ends with the no-title message, and no
                // second draw is made.
                if (BaseUtil.collIsNotEmpty(playerList)) {
                    player.sendMessage(BaseUtil.getLangMsg("randomCard.noTitleMsg"));
                    return;
                }
                TitlePlayer titlePlayer = new TitlePlayer();
                titlePlayer.setPlayerName(player.getName().toLowerCase());
                titlePlayer.setTitleId(titleList.getId());
                titlePlayer.setTitleName(titleList.getTitleName());
                titlePlayer.setIsUse(false);
                titlePlayer.setExpirationTime(BaseUtil.getDate(day != 0 ? day : 36500));
                Boolean rst = TitlePlayerService.getInstance().set(titlePlayer);
                if (rst) {
                    String langMsg = BaseUtil.getLangMsg("randomCard.useTitleCardSucceedMsg");
                    // ${day} becomes the day count plus the localized day word, or the localized
                    // permanent word when the level is 0.
                    String newDay = day != 0 ? day + BaseUtil.getLangMsg("shop.day") : BaseUtil.getLangMsg("shop.perpetual");
                    langMsg = langMsg.replace("${titleCard}", titleList.getTitleName()).replace("${day}", newDay);
                    player.sendMessage(langMsg);
                    MessageUtil.sendMsg(titleList.getId(), titleList.getTitleName(), player.getName());
                } else {
                    player.sendMessage(BaseUtil.getLangMsg("randomCard.useTitleCardFailureMsg"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());

    }

}
