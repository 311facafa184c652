/*
 * Lets players use paper title cards by right-clicking them. onInteractEvent filters the held item
 * and sends it by display name to the title-card path or the random-card path. Both paths read the
 * title or buy-type id and the day count from the card, take one card from the stack, and then run
 * an async task. That task looks up titles, refuses duplicates, and saves a new TitlePlayer record
 * with show, buff and particle turned off.
 */
package com.beldetec.playertitle.listener;

import com.beldetec.playertitle.lib.annotation.HandyListener;
import com.beldetec.playertitle.lib.api.MessageApi;
import com.beldetec.playertitle.lib.constants.VersionCheckEnum;
import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.core.DateUtil;
import com.beldetec.playertitle.lib.core.GenuineUtil;
import com.beldetec.playertitle.lib.core.StrUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.param.TitleCardParam;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.MessageUtil;
import com.beldetec.playertitle.util.TitleUtil;

import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 称号卡使用监听器
 */
@HandyListener
public class TitleCardListener implements Listener {

    /**
     * 使用称号卡升级和随机称号卡
     * 前置校验
     *
     * @param event 事件
     */
    @EventHandler
    public void onInteractEvent(PlayerInteractEvent event) {
        ItemStack item = event.getItem();
        // Only paper with item meta and a non-empty display name can be a card; every other
        // interaction returns at once.
        if (item == null || !Material.PAPER.equals(item.getType()) || item.getItemMeta() == null || StrUtil.isEmpty(item.getItemMeta().getDisplayName())) {
            return;
        }
        Player player = event.getPlayer();
        // 1.8 不存在副手的
        if (VersionCheckEnum.getEnum().getVersionId() > VersionCheckEnum.V_1_8.getVersionId() && !EquipmentSlot.HAND.equals(event.getHand())) {
            return;
        }
        // Card type is found by whether the display name contains the language text; the
        // title-card text is checked first, so a name containing both counts as a title card.
        if (item.getItemMeta().getDisplayName().contains(BaseUtil.getLangMsg("changeItem.titleCard"))) {
            // 称号卡
            getTitleCard(player, item);
            return;
        }
        if (item.getItemMeta().getDisplayName().contains(BaseUtil.getLangMsg("randomCard.titleCard"))) {
            // 随机卡
            getRandomCard(player, item);
        }
    }

    /**
     * 使用称号卡
     *
     * @param player 玩家
     * @param item   物品
     */
    private void getTitleCard(final Player player, ItemStack item) {
        // Card data is read as CardCommand wrote it (TitleUtil.setCardData): the title id and the
        // day count. A card missing either one is ignored and not consumed.
        TitleCardParam cardData = TitleUtil.getCardData(item);
        final Integer titleId = cardData.getId();
        final Integer day = cardData.getDay();
        if (titleId == null || day == null) {
            return;
        }
        // 扣除物品
        if (item.getAmount() > 1) {
            item.setAmount(item.getAmount() - 1);
        } else {
            PlayerInventory playerInventory = player.getInventory();
            playerInventory.removeItem(item);
        }
        new BukkitRunnable() {
            @Override
            public void run() {
                // Database lookups and the save run off the main thread.
                TitleList titleList = TitleListService.getInstance().findById(titleId);
                if (titleList == null) {
                    player.sendMessage(BaseUtil.getLangMsg("changeItem.noTitleFailureMsg"));
                    return;
                }
                TitlePlayer titlePlayer = TitlePlayerService.getInstance().findByPlayerNameAndTitleId(player.getName(), titleList.getId());
                // A player who already owns this title gets the success message, and no new record
                // is written.
                if (titlePlayer != null) {
                    player.sendMessage(BaseUtil.getLangMsg("changeItem.useTitleCardSucceedMsg"));
                    return;
                }
                titlePlayer = new TitlePlayer();
                titlePlayer.setPlayerName(player.getName());
                titlePlayer.setTitleId(titleId);
                titlePlayer.setTitleName(titleList.getTitleName());
                titlePlayer.setIsUseShow(false);
                titlePlayer.setIsUseBuff(false);
                titlePlayer.setIsUseParticle(false);
                // A day count of 0 means a permanent card and is stored as 36500 days from now; 30
                // gives an expiry 30 days ahead.
                titlePlayer.setExpirationTime(DateUtil.getDate(day != 0 ? day : 36500));
                // The result is a Boolean that the if below unboxes.
                Boolean rst = TitlePlayerService.getInstance().set(titlePlayer);
                if (rst) {
                    player.sendMessage(BaseUtil.getLangMsg("changeItem.useTitleCardSucceedMsg"));
                    // The title id, title name and player name are passed to MessageUtil.sendMsg
                    // after a successful save.
                    MessageUtil.sendMsg(titleList.getId(), titleList.getTitleName(), player.getName());
                } else {
                    player.sendMessage(BaseUtil.getLangMsg("changeItem.useTitleCardFailureMsg"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }


    /**
     * 随机卡
     *
     * @param player 玩家
     * @param item   物品
     */
    private void getRandomCard(final Player player, ItemStack item) {
        // Same card data as the title card, except the id is a buy type id.
        TitleCardParam cardData = TitleUtil.getCardData(item);
        final Integer buyTypeId = cardData.getId();
        final Integer day = cardData.getDay();
        if (buyTypeId == null || day == null) {
            return;
        }
        // 扣除物品
        item.setAmount(item.getAmount() - 1);
        new BukkitRunnable() {
            @Override
            public void run() {
                // An id that matches no BuyTypeEnum produces the failure message with the bad id
                // appended.
                BuyTypeEnum buyType = BuyTypeEnum.getEnum(buyTypeId);
                if (buyType == null) {
                    MessageApi.sendMessage(player, BaseUtil.getLangMsg("buyTypeFailureMsg") + " " + buyTypeId);
                    return;
                }
                List<Integer> ids = TitleListService.getInstance().findByBuyType(buyType.getBuyType());
                // 随机称号
                if (CollUtil.isEmpty(ids)) {
                    player.sendMessage(BaseUtil.getLangMsg("randomCard.noTitle"));
                    return;
                }
                Random random = new Random();
                // A random one of the titles of that buy type.
                int id = ids.get(random.nextInt(ids.size()));
                TitleList titleList = TitleListService.getInstance().findById(id);
                if (titleList == null) {
                    player.sendMessage(BaseUtil.getLangMsg("randomCard.noTitleMsg"));
                    return;
                }
                // When GenuineUtil.isGenuine() is false, ids at or above the id from
                // findOneHundredCount are refused. An id of 0 turns this limit off.
                if (!GenuineUtil.isGenuine()) {
                    // 商店称号数量与随机称号一百以内
                    Integer oneHundredId = TitleListService.getInstance().findOneHundredCount();
                    if (oneHundredId > 0 && id >= oneHundredId) {
                        player.sendMessage(BaseUtil.getLangMsg("randomCard.noTitleMsg"));
                        return;
                    }
                }
                TitlePlayer titlePlayer = TitlePlayerService.getInstance().findByPlayerNameAndTitleId(player.getName(), titleList.getId());
                // Drawing a title the player already owns sends noTitleMsg, and the card is not
                // returned.
                if (titlePlayer != null) {
                    player.sendMessage(BaseUtil.getLangMsg("randomCard.noTitleMsg"));
                    return;
                }
                titlePlayer = new TitlePlayer();
                titlePlayer.setPlayerName(player.getName());
                // The id is taken from the loaded TitleList record, not from the drawn list value.
                titlePlayer.setTitleId(titleList.getId());
                titlePlayer.setTitleName(titleList.getTitleName());
                titlePlayer.setIsUseShow(false);
                titlePlayer.setIsUseBuff(false);
                titlePlayer.setIsUseParticle(false);
                titlePlayer.setExpirationTime(DateUtil.getDate(day != 0 ? day : 36500));
                boolean rst = TitlePlayerService.getInstance().set(titlePlayer);
                if (rst) {
                    String langMsg = BaseUtil.getLangMsg("randomCard.useTitleCardSucceedMsg");
                    // Day 7 shows as "7" followed by the shop.day text, while 0 shows the
                    // perpetual text.
                    String newDay = day != 0 ? day + BaseUtil.getLangMsg("shop.day") : BaseUtil.getLangMsg("perpetual");
                    // Color codes in the title name are converted before the name goes into the
                    // message.
                    langMsg = langMsg.replace("${titleCard}", BaseUtil.replaceChatColor(titleList.getTitleName())).replace("${day}", newDay);
                    player.sendMessage(langMsg);
                    MessageUtil.sendMsg(titleList.getId(), titleList.getTitleName(), player.getName());
                } else {
                    player.sendMessage(BaseUtil.getLangMsg("randomCard.useTitleCardFailureMsg"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());

    }
}
