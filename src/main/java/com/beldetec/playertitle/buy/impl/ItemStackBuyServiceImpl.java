package com.beldetec.playertitle.buy.impl;

import com.beldetec.playertitle.buy.IBuyService;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.ItemStackUtil;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * 物品购买称号
 *
 */
public class ItemStackBuyServiceImpl implements IBuyService {

    /**
     * The price is an item stack stored as a serialized string in the title's itemStack field;
     * the title's amount is how many of it are taken.
     */
    @Override
    public boolean buy(Player player, TitleList titleList) {
        // The stored item is the template to match.
        ItemStack itemStack = ItemStackUtil.itemStackDeserialize(titleList.getItemStack());
        // Removal and the check are one call, so a false result means no items are taken and the
        // purchase stops.
        if (!ItemStackUtil.removeItem(player.getInventory(), itemStack, titleList.getAmount())) {
            player.sendMessage(BaseUtil.getLangMsg("shop.notSufficientFunds"));
            return false;
        }
        return addPlayerTitle(player, titleList);
    }
}
