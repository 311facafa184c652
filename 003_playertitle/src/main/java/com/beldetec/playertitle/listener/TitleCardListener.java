package com.beldetec.playertitle.listener;

import cn.handyplus.lib.annotation.HandyListener;
import cn.handyplus.lib.api.MessageApi;
import cn.handyplus.lib.constants.VersionCheckEnum;
import cn.handyplus.lib.core.CollUtil;
import cn.handyplus.lib.core.DateUtil;
import cn.handyplus.lib.core.StrUtil;
import cn.handyplus.lib.util.BaseUtil;
import cn.handyplus.lib.util.ItemStackUtil;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.MessageUtil;

import java.util.List;
import java.util.Map;
import java.util.Random;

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
        // Only paper items with a display name can be cards. Anything else returns before any
        // language lookup.
        if (item == null || !Material.PAPER.equals(item.getType()) || item.getItemMeta() == null || StrUtil.isEmpty(item.getItemMeta().getDisplayName())) {
            return;
        }
        Player player = event.getPlayer();
        // 1.8 不存在副手的
        if (VersionCheckEnum.getEnum().getVersionId() > VersionCheckEnum.V_1_8.getVersionId() && !EquipmentSlot.HAND.equals(event.getHand())) {
            return;
        }
        // Card type is matched by the display name containing the language text. Title cards are
        // checked first, so a name containing both texts counts as a title card.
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
        // Card data lives in enchantment levels: DURABILITY holds the title id and LURE the day
        // count. A card missing either one is ignored and not consumed.
        Map<Enchantment, Integer> enchants = ItemStackUtil.getItemMeta(item).getEnchants();
        final Integer titleId = enchants.get(Enchantment.DURABILITY);
        final Integer day = enchants.get(Enchantment.LURE);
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
        // Database work runs off the main thread so the click does not wait on it.
        new BukkitRunnable() {
            @Override
            public void run() {
                TitleList titleList = TitleListService.getInstance().findById(titleId);
                if (titleList == null) {
                    player.sendMessage(BaseUtil.getLangMsg("changeItem.noTitleFailureMsg"));
                    return;
                }
                TitlePlayer titlePlayer = TitlePlayerService.getInstance().findByPlayerNameAndTitleId(player.getName(), titleList.getId());
                // If the player already owns this title, no new record is written.
                if (titlePlayer != null) {
                    player.sendMessage(BaseUtil.getLangMsg("changeItem.useTitleCardSucceedMsg"));
                    return;
                }
                titlePlayer = new TitlePlayer();
                titlePlayer.setPlayerName(player.getName());
                titlePlayer.setTitleId(titleId);
                titlePlayer.setTitleName(titleList.getTitleName());
                titlePlayer.setIsUse(false);
                // A day value of 0 means permanent, stored as 36500 days from now (about 100
                // years).
                titlePlayer.setExpirationTime(DateUtil.getDate(day != 0 ? day : 36500));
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
     * 随机卡
     *
     * @param player 玩家
     * @param item   物品
     */
    private void getRandomCard(final Player player, ItemStack item) {
        Map<Enchantment, Integer> enchants = ItemStackUtil.getItemMeta(item).getEnchants();
        // Same enchantment layout as the title card, except DURABILITY holds a buy type id.
        final Integer buyTypeId = enchants.get(Enchantment.DURABILITY);
        final Integer day = enchants.get(Enchantment.LURE);
        if (buyTypeId == null || day == null) {
            return;
        }
        // 扣除物品
        item.setAmount(item.getAmount() - 1);
        new BukkitRunnable() {
            @Override
            public void run() {
                // An unknown buy type id is reported to the player with the id appended.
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
                // Random index from 0 to size - 1. For example, 5 titles give 0 to 4.
                int id = random.nextInt(ids.size());
                TitleList titleList = TitleListService.getInstance().findById(id);
                if (titleList == null) {
                    player.sendMessage(BaseUtil.getLangMsg("randomCard.noTitleMsg"));
                    return;
                }
                // When BaseUtil.getPermission() is false, ids at or above the count from
                // findOneHundredCount are refused. A count of 0 turns this limit off.
                if (!BaseUtil.getPermission()) {
                    // 商店称号数量与随机称号一百以内
                    Integer oneHundredId = TitleListService.getInstance().findOneHundredCount();
                    if (oneHundredId > 0 && id >= oneHundredId) {
                        player.sendMessage(BaseUtil.getLangMsg("randomCard.noTitleMsg"));
                        return;
                    }
                }
                TitlePlayer titlePlayer = TitlePlayerService.getInstance().findByPlayerNameAndTitleId(player.getName(), titleList.getId());
                // Drawing a title the player already owns ends without a record.
                if (titlePlayer != null) {
                    player.sendMessage(BaseUtil.getLangMsg("randomCard.noTitleMsg"));
                    return;
                }
                titlePlayer = new TitlePlayer();
                titlePlayer.setPlayerName(player.getName().toLowerCase());
                titlePlayer.setTitleId(titleList.getId());
                titlePlayer.setTitleName(titleList.getTitleName());
                titlePlayer.setIsUse(false);
                titlePlayer.setExpirationTime(DateUtil.getDate(day != 0 ? day : 36500));
                boolean rst = TitlePlayerService.getInstance().set(titlePlayer);
                if (rst) {
                    String langMsg = BaseUtil.getLangMsg("randomCard.useTitleCardSucceedMsg");
                    // For example, day 30 gives "30" followed by the shop.day text, while day 0
                    // uses the perpetual text.
                    String newDay = day != 0 ? day + BaseUtil.getLangMsg("shop.day") : BaseUtil.getLangMsg("perpetual");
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
