/*
 * Captures the chat line an admin types after clicking a field in the admin shop editor, and uses
 * it as the new value for that field. When the player's UUID has an entry in ADMIN_SHOP_CACHE_MAP,
 * the message is withheld from chat. The title id and clicked slot stored in that entry are read
 * out, and the entry is removed. An async task then compares the slot with the slots configured
 * for name, buy type, item, price and day, writes the change through TitleListService and reports
 * success or failure to the admin.
 */
package com.beldetec.playertitle.listener;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.lib.annotation.HandyListener;
import com.beldetec.playertitle.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.ItemStackUtil;
import com.beldetec.playertitle.lib.util.MessageUtil;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * admin商店后台改查事件
 *
 */
@HandyListener
public class AdminShopPlayerChatListener implements Listener {

    @EventHandler
    public void onChatAdminShop(AsyncPlayerChatEvent event) {
        Map<String, Integer> map = TitleConstants.ADMIN_SHOP_CACHE_MAP.get(event.getPlayer().getUniqueId());
        // With no entry, or an empty one, the player is not editing, and the chat passes through
        // untouched.
        if (map == null || map.size() < 1) {
            return;
        }
        Player player = event.getPlayer();
        final String message = event.getMessage();
        //取消发言
        event.setCancelled(true);
        final Integer titleId = map.get("titleId");
        final Integer rawSlot = map.get("clickRawSlot");
        // The entry is removed before the task is scheduled, so only this one message is taken as
        // input and later chat flows normally.
        TitleConstants.ADMIN_SHOP_CACHE_MAP.remove(player.getUniqueId());
        new BukkitRunnable() {
            @Override
            public void run() {
                // Each branch returns, so the first configured slot that matches the clicked slot
                // decides which field is edited.
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.ADMIN_SHOP_CONFIG, "name")) {
                    //修改显示名称
                    String titleName = ConfigUtil.CONFIG.getString("prefixBrackets") + message + ConfigUtil.CONFIG.getString("suffixBrackets");
                    // The new name is wrapped in the configured brackets; with "[" and "]", typing
                    // "Hero" stores "[Hero]".
                    boolean rst = TitleListService.getInstance().updateName(titleId, titleName);
                    player.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
                    return;
                }
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.ADMIN_SHOP_CONFIG, "buyType")) {
                    //修改购买类型
                    BuyTypeEnum buyType = BuyTypeEnum.getEnum(message);
                    // getEnum yields null for text that names no buy type, and the rejected text
                    // is echoed back to the admin.
                    if (buyType == null) {
                        MessageUtil.sendMessage(player, BaseUtil.getLangMsg("buyTypeFailureMsg") + " " + message);
                        return;
                    }
                    if (BuyTypeEnum.PERMISSION.getBuyType().equals(buyType.getBuyType())) {
                        //权限售卖
                        event.getPlayer().sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                    }
                    // For item sales, the held item is serialized and stored before the buy type
                    // changes, and an empty hand aborts before either update.
                    if (BuyTypeEnum.ITEM_STACK.getBuyType().equals(buyType.getBuyType())) {
                        //物品售卖
                        ItemStack itemInMainHand = ItemStackUtil.getItemInMainHand(player.getInventory());
                        if (Material.AIR.equals(itemInMainHand.getType())) {
                            event.getPlayer().sendMessage(BaseUtil.getLangMsg("noAir"));
                            return;
                        }
                        TitleListService.getInstance().updateItemStack(titleId, ItemStackUtil.itemStackSerialize(itemInMainHand));
                    }
                    // The reported result reflects only the buy type update, not the item stored
                    // just before.
                    boolean rst = TitleListService.getInstance().updateBuyType(titleId, buyType.getBuyType());
                    MessageUtil.sendMessage(player, BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
                    return;
                }
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.ADMIN_SHOP_CONFIG, "item")) {
                    //修改称号物品
                    if (!"yes".equalsIgnoreCase(message)) {
                        player.sendMessage(BaseUtil.getLangMsg("view.confirmFailureMsg"));
                        return;
                    }
                    ItemStack itemInMainHand = ItemStackUtil.getItemInMainHand(player.getInventory());
                    if (Material.AIR.equals(itemInMainHand.getType())) {
                        player.sendMessage(BaseUtil.getLangMsg("noAir"));
                        return;
                    }
                    boolean rst = TitleListService.getInstance().updateItemStack(titleId, ItemStackUtil.itemStackSerialize(itemInMainHand));
                    MessageUtil.sendMessage(player, BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
                    return;
                }
                // Price and day accept whole numbers of zero or more; non-numeric input parses to
                // null and is rejected like a negative.
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.ADMIN_SHOP_CONFIG, "price")) {
                    //修改购买额
                    Integer price = BaseUtil.isNumericToInt(message);
                    //验证输入
                    if (price == null || price < 0) {
                        player.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                        return;
                    }
                    boolean rst = TitleListService.getInstance().updateAmount(titleId, price);
                    MessageUtil.sendMessage(player, BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
                    return;
                }
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.ADMIN_SHOP_CONFIG, "day")) {
                    //修改购买有效天数
                    Integer day = BaseUtil.isNumericToInt(message);
                    //验证输入
                    if (day == null || day < 0) {
                        player.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                        return;
                    }
                    boolean rst = TitleListService.getInstance().updateDay(titleId, day);
                    MessageUtil.sendMessage(player, BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
