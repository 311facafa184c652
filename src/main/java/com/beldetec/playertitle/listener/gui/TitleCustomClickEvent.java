/*
 * Handles clicks in the custom-title GUI. It lets the player pay for the right to set a custom
 * title with points, Vault money or title coins, depending on the slot. The decision runs in an
 * async BukkitRunnable, and the inventory is opened or closed on the main thread with runTask. A
 * successful payment puts the player's UUID in TitleConstants.TITLE_CUSTOM_MAP, which marks that
 * they have bought a custom title.
 */
package com.beldetec.playertitle.listener.gui;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.hook.PlayerPointsUtil;
import com.beldetec.playertitle.hook.VaultUtil;
import com.beldetec.playertitle.inventory.ShopGui;
import com.beldetec.playertitle.lib.inventory.HandyInventory;
import com.beldetec.playertitle.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertitle.lib.inventory.IHandyClickEvent;
import com.beldetec.playertitle.lib.util.MessageUtil;
import com.beldetec.playertitle.service.TitleCoinService;
import com.beldetec.playertitle.util.ConfigUtil;
import com.beldetec.playertitle.util.TitleUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 自定义称号 点击处理器
 *
 */
public class TitleCustomClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {
        // Links this handler to inventories of type GuiTypeEnum.TITLE_CUSTOM.
        return GuiTypeEnum.TITLE_CUSTOM.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        final int rawSlot = event.getRawSlot();
        // Takes the player from the inventory holder record, not from the click event.
        final Player player = handyInventory.getPlayer();

        //执行异步
        new BukkitRunnable() {
            @Override
            public void run() {
                // 返回商店
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.TITLE_CUSTOM_CONFIG, "back")) {
                    // The back button rebuilds the shop GUI off-thread and opens it on the main
                    // thread, then returns without charging.
                    Inventory inventory = ShopGui.getInstance().createGui(player);
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () ->
                            player.openInventory(inventory));

                    return;
                }

                // 购买结果
                boolean rst = false;

                // The three payment checks are separate ifs, not else-ifs; if a slot matched more
                // than one, the last match decides rst.
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.TITLE_CUSTOM_CONFIG, "point")) {
                    int pointPrice = ConfigUtil.TITLE_CUSTOM_CONFIG.getInt("point.price");
                    rst = PlayerPointsUtil.buy(player, pointPrice);
                }

                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.TITLE_CUSTOM_CONFIG, "vault")) {
                    int vaultPrice = ConfigUtil.TITLE_CUSTOM_CONFIG.getInt("vault.price");
                    rst = VaultUtil.buy(player, vaultPrice);
                }

                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.TITLE_CUSTOM_CONFIG, "coin")) {
                    int moneyPrice = ConfigUtil.TITLE_CUSTOM_CONFIG.getInt("coin.price");
                    // The coin balance arrives as a string and is parsed as an int. With price
                    // 100, a balance of 80 fails, and a balance of 120 takes 100 and succeeds.
                    int money = Integer.parseInt(TitleUtil.getTitleCoin(player));
                    if (money < moneyPrice) {
                        rst = false;
                    } else {
                        TitleCoinService.getInstance().take(player.getName(), moneyPrice);
                        rst = true;
                    }
                }

                // rst stays false for any slot that matches no payment button, so such clicks also
                // get notMoneyFailureMsg. On success the UUID is mapped to "custom", customMsg is
                // sent, and the inventory is closed on the main thread.
                if (!rst) {
                    MessageUtil.sendMessage(player, ConfigUtil.TITLE_CUSTOM_CONFIG.getString("notMoneyFailureMsg"));
                    return;
                }

                // 添加缓存
                TitleConstants.TITLE_CUSTOM_MAP.put(player.getUniqueId(), "custom");
                // 发送购买成功的信息
                MessageUtil.sendMessage(player, ConfigUtil.TITLE_CUSTOM_CONFIG.getString("customMsg"));
                // 关闭背包
                Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), player::closeInventory);
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
