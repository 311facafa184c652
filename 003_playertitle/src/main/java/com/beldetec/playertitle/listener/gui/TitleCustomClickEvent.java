/*
 * Handles the custom-title purchase GUI. The back slot reopens the shop, and the point, vault and
 * coin slots each charge that currency's configured price. On success the player's UUID is put
 * into the shared TITLE_CUSTOM_MAP with the value "custom", customMsg is sent, and the inventory
 * is closed on the main thread. A failed payment, or a click on any other slot, sends
 * notMoneyFailureMsg instead.
 */
package com.beldetec.playertitle.listener.gui;

import cn.handyplus.lib.api.MessageApi;
import cn.handyplus.lib.inventory.HandyInventory;
import cn.handyplus.lib.inventory.HandyInventoryUtil;
import cn.handyplus.lib.inventory.IHandyClickEvent;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.inventory.ShopGui;
import com.beldetec.playertitle.service.TitleCoinService;
import com.beldetec.playertitle.util.ConfigUtil;
import com.beldetec.playertitle.util.PlayerPointsUtil;
import com.beldetec.playertitle.util.TitleUtil;
import com.beldetec.playertitle.util.VaultUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

public class TitleCustomClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {
        return GuiTypeEnum.TITLE_CUSTOM.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        int rawSlot = event.getRawSlot();
        // The player is taken from the inventory, not the event; the work below runs in an async
        // task.
        Player player = handyInventory.getPlayer();
        new BukkitRunnable() {
            @Override
            public void run() {
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.TITLE_CUSTOM_CONFIG, "back")) {
                    Inventory inventory = ShopGui.getInstance().createGui(player);
                    // Building happens here, opening is scheduled on the main thread.
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () -> player.openInventory(inventory));
                    return;
                }
                // Stays false unless a payment slot succeeds, so clicks on unrelated slots also
                // end with the failure message.
                boolean rst = false;
                // 点券
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.TITLE_CUSTOM_CONFIG, "point")) {
                    int pointPrice = ConfigUtil.TITLE_CUSTOM_CONFIG.getInt("point.price");
                    // PlayerPointsUtil.buy decides success for the point slot; its boolean becomes
                    // the result.
                    rst = PlayerPointsUtil.buy(player, pointPrice);
                }

                // 经济
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.TITLE_CUSTOM_CONFIG, "vault")) {
                    int vaultPrice = ConfigUtil.TITLE_CUSTOM_CONFIG.getInt("vault.price");
                    rst = VaultUtil.buy(player, vaultPrice);
                }

                // 称号币
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.TITLE_CUSTOM_CONFIG, "coin")) {
                    int moneyPrice = ConfigUtil.TITLE_CUSTOM_CONFIG.getInt("coin.price");
                    // The title-coin balance comes back as a string and is parsed; example: a
                    // balance of 50 against coin.price 80 fails, while a balance of 100 succeeds
                    // and 80 is taken.
                    int money = Integer.parseInt(TitleUtil.getTitleCoin(player));
                    if (money < moneyPrice) {
                        rst = false;
                    } else {
                        // Coins are taken only after the balance check passes.
                        TitleCoinService.getInstance().take(player.getName(), moneyPrice);
                        rst = true;
                    }
                }
                if (!rst) {
                    MessageApi.sendMessage(player, ConfigUtil.TITLE_CUSTOM_CONFIG.getString("notMoneyFailureMsg"));
                    return;
                }
                // The mark is set only after payment succeeded, keyed by the player's UUID.
                TitleConstants.TITLE_CUSTOM_MAP.put(player.getUniqueId(), "custom");
                MessageApi.sendMessage(player, ConfigUtil.TITLE_CUSTOM_CONFIG.getString("customMsg"));
                // Closing an inventory must happen on the main thread, so it is scheduled rather
                // than called from this async task.
                Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), player::closeInventory);
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
