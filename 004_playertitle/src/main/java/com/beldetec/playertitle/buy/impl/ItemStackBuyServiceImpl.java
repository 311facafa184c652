package com.beldetec.playertitle.buy.impl;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.buy.IBuyService;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.BukkitObjectSerializerUtil;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.MessageUtil;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 物品购买称号
 *
 */
public class ItemStackBuyServiceImpl implements IBuyService {
    /**
     * The price is an item stack stored as a serialized string in the title's itemStack field.
     */
    @Override
    public void buy(Player player, TitleList titleList) {
        new BukkitRunnable() {
            @Override
            public void run() {
                // The stored item is the template to match; getAmount gives how many must be held.
                ItemStack itemStack = BukkitObjectSerializerUtil.singleObjectFromString(titleList.getItemStack(), ItemStack.class);
                PlayerInventory playerInventory = player.getInventory();
                // Removal and the check are one call, so a false result means no items are taken
                // and the purchase stops.
                Boolean removeItemRst = BaseUtil.removeItem(playerInventory, itemStack, titleList.getAmount());
                if (!removeItemRst) {
                    player.sendMessage(BaseUtil.getLangMsg("shop.notSufficientFunds"));
                    return;
                }
                TitlePlayer titlePlayer = new TitlePlayer();
                titlePlayer.setPlayerName(player.getName());
                titlePlayer.setTitleId(titleList.getId());
                titlePlayer.setIsUse(false);
                titlePlayer.setTitleName(titleList.getTitleName());
                // A day count of 0 means no limit, stored as 36500 days from now.
                titlePlayer.setExpirationTime(BaseUtil.getDate(titleList.getDay() != 0 ? titleList.getDay() : 36500));
                Boolean rst = TitlePlayerService.getInstance().set(titlePlayer);
                if (rst) {
                    player.sendMessage(BaseUtil.getLangMsg("shop.buySucceed"));
                    // Items already removed are not returned if the save below reports failure.
                    MessageUtil.sendMsg(titleList.getId(), titleList.getTitleName(), player.getName());
                } else {
                    player.sendMessage(BaseUtil.getLangMsg("shop.buyFailure"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());

    }
}
