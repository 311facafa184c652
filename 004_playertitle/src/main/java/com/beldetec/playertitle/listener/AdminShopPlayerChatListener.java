/*
 * Turns an admin's next chat message into an edit of a shop title. A pending edit is a map in
 * TitleConstants.adminShopCacheMap, keyed by the player's UUID, that holds the title id under
 * "titleId" and the clicked slot under "clickRawSlot". When such an entry exists, the chat line is
 * cancelled. An asynchronous task then writes the message into the field picked by the slot and
 * replies with a language message. Last, the task drops the pending entry, so each pending edit
 * uses up one chat message whatever the outcome.
 */
package com.beldetec.playertitle.listener;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.BukkitObjectSerializerUtil;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scheduler.BukkitRunnable;

public class AdminShopPlayerChatListener implements Listener {

    @EventHandler
    public void onChatAdminShop(AsyncPlayerChatEvent event) {
        //缓存
        Map<String, Integer> map = TitleConstants.adminShopCacheMap.get(event.getPlayer().getUniqueId());
        // No pending edit means ordinary chat, and the event is left untouched.
        if (map == null || map.size() < 1) {
            return;
        }
        //取消异步聊天事件
        event.setCancelled(true);
        // The task works on the map fetched above, and the service calls and replies run off the
        // server's main thread.
        new BukkitRunnable() {
            @Override
            public void run() {
                Player player = event.getPlayer();
                String message = event.getMessage();
                Integer titleId = map.get("titleId");

                // Slots 29 to 33 edit the buy type, item, name, amount and day in that order; any
                // other slot changes nothing but still clears the pending entry below.
                switch (map.get("clickRawSlot")) {
                    case 29:
                        // The message names the buy type; an unknown value gives null and the type
                        // stays unchanged.
                        BuyTypeEnum buyTypeEnum = BuyTypeEnum.getEnum(message);
                        if (buyTypeEnum == null) {
                            event.getPlayer().sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                            break;
                        }
                        //修改为物品时,一定要持有物品
                        if (BuyTypeEnum.ITEM_STACK.equals(buyTypeEnum)) {
                            // Switching to item purchase also stores the serialized held item, and
                            // an empty hand stops the edit before either update.
                            PlayerInventory inventory = player.getInventory();
                            ItemStack itemInMainHand = inventory.getItemInHand();
                            if (Material.AIR.equals(itemInMainHand.getType())) {
                                event.getPlayer().sendMessage(BaseUtil.getLangMsg("noAir"));
                                break;
                            }
                            //修改物品
                            TitleListService.getInstance().updateItemStack(titleId.longValue()
                                    , BukkitObjectSerializerUtil.singleObjectToString(itemInMainHand));
                        }
                        //修改购买类型
                        Boolean rst = TitleListService.getInstance().updateBuyType(titleId.longValue()
                                , buyTypeEnum.getBuyType());
                        // rst is declared in this case but its scope is the whole switch block,
                        // which is why the later cases assign it without declaring it again.
                        if (rst) {
                            player.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                        } else {
                            player.sendMessage(BaseUtil.getLangMsg("failureMsg"));
                        }
                        break;
                    // Replacing the item needs a typed "yes" in any letter case as confirmation,
                    // plus a non-empty main hand.
                    case 30:
                        //修改时,一定要持有物品
                        if (!"yes".equalsIgnoreCase(message)) {
                            player.sendMessage(BaseUtil.getLangMsg("view.confirmFailureMsg"));
                            break;
                        }
                        PlayerInventory inventory = player.getInventory();
                        ItemStack itemInMainHand = inventory.getItemInHand();
                        if (Material.AIR.equals(itemInMainHand.getType())) {
                            player.sendMessage(BaseUtil.getLangMsg("noAir"));
                            break;
                        }
                        rst = TitleListService.getInstance().updateItemStack(titleId.longValue()
                                , BukkitObjectSerializerUtil.singleObjectToString(itemInMainHand));
                        if (rst) {
                            player.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                        } else {
                            player.sendMessage(BaseUtil.getLangMsg("failureMsg"));
                        }
                        break;
                    case 31:
                        if (StringUtils.isBlank(message)) {
                            player.sendMessage(BaseUtil.getLangMsg("view.changeName"));
                            break;
                        }
                        // The configured brackets wrap the typed name; with prefixBrackets "[" and
                        // suffixBrackets "]", typing Hero stores "[Hero]".
                        String titleName = ConfigUtil.config.getString("prefixBrackets")
                                + message + ConfigUtil.config.getString("suffixBrackets");
                        //修改名称
                        rst = TitleListService.getInstance().updateName(titleId.longValue(), titleName);
                        if (rst) {
                            player.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                            // Owners' own records carry the title name, so they are renamed too,
                            // but only after the list update succeeds.
                            TitlePlayerService.getInstance().updateTitleName(titleId.longValue(), titleName);
                        } else {
                            player.sendMessage(BaseUtil.getLangMsg("failureMsg"));
                        }
                        break;
                    case 32:
                        // A null result or a negative number is rejected while zero is accepted,
                        // so "0" stores 0 and "-5" gets the amount error.
                        Long number = BaseUtil.isNumericToLong(message);
                        if (number == null || number < 0) {
                            player.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                            break;
                        }
                        //修改数量
                        rst = TitleListService.getInstance().updateAmount(titleId.longValue(), number);
                        if (rst) {
                            player.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                        } else {
                            player.sendMessage(BaseUtil.getLangMsg("failureMsg"));
                        }
                        break;
                    case 33:
                        // number was declared in case 32 and is reused here, and the day count
                        // follows the same non-negative rule.
                        number = BaseUtil.isNumericToLong(message);
                        if (number == null || number < 0) {
                            player.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                            break;
                        }
                        //修改天数
                        rst = TitleListService.getInstance().updateDay(titleId.longValue(), number);
                        if (rst) {
                            player.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                        } else {
                            player.sendMessage(BaseUtil.getLangMsg("failureMsg"));
                        }
                        break;
                    default:
                }
                // This runs after every branch, rejected input included, so the player's next chat
                // message is ordinary chat again.
                TitleConstants.adminShopCacheMap.remove(player.getUniqueId());
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
