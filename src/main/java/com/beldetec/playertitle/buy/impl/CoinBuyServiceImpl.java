/*
 * Buys a title with the plugin's own coin balance, which is read and charged through
 * TitleCoinService before the shared addPlayerTitle grants it.
 */
package com.beldetec.playertitle.buy.impl;

import com.beldetec.playertitle.buy.IBuyService;
import com.beldetec.playertitle.entity.TitleCoin;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.service.TitleCoinService;

import org.bukkit.entity.Player;

/**
 * 游戏币付钱购买称号
 *
 */
public class CoinBuyServiceImpl implements IBuyService {

    /**
     * Takes the coins before granting, and only when the balance covers the price.
     */
    @Override
    public boolean buy(Player player, TitleList titleList) {
        TitleCoin titleCoin = TitleCoinService.getInstance().findByPlayerName(player.getName());
        // The checks run left to right and stop early: with a balance of 50 and a price of 80,
        // take is never called. A false take is refused as well.
        if (titleCoin == null || titleCoin.getAmount() < titleList.getAmount() || !TitleCoinService.getInstance().take(player.getName(), titleList.getAmount())) {
            player.sendMessage(BaseUtil.getLangMsg("shop.notSufficientFunds"));
            return false;
        }
        return addPlayerTitle(player, titleList);
    }
}
