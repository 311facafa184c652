/*
 * Buys a title with PlayerPoints: the title's amount is charged through PlayerPointsUtil, and the
 * title is granted through the interface's addPlayerTitle only after a successful charge; a failed
 * charge sends the insufficient-funds message and returns false.
 */
package com.beldetec.playertitle.buy.impl;

import com.beldetec.playertitle.buy.IBuyService;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.hook.PlayerPointsUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;

import org.bukkit.entity.Player;

/**
 * <p>
 * 点券购买
 * </p>
 *
 */
public class PlayerPointsBuyServiceImpl implements IBuyService {

    @Override
    public boolean buy(Player player, TitleList titleList) {
        boolean buy = PlayerPointsUtil.buy(player, titleList.getAmount());
        if (!buy) {
            player.sendMessage(BaseUtil.getLangMsg("shop.notSufficientFunds"));
            return false;
        }
        return addPlayerTitle(player, titleList);
    }
}
