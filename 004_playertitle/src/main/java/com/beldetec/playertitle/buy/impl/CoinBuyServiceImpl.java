package com.beldetec.playertitle.buy.impl;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.buy.IBuyService;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.service.TitleCoinService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.MessageUtil;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 游戏币付钱购买称号
 *
 */
public class CoinBuyServiceImpl implements IBuyService {
    /**
     * Deducts coins before granting; if the grant fails afterwards the coins are not refunded.
     */
    @Override
    public void buy(Player player, TitleList titleList) {
        new BukkitRunnable() {
            @Override
            public void run() {
                // A false result means the balance could not cover the amount, and nothing is
                // granted.
                Boolean rst = TitleCoinService.getInstance().updateSubtract(player.getName(), titleList.getAmount().longValue());
                if (!rst) {
                    player.sendMessage(BaseUtil.getLangMsg("shop.notSufficientFunds"));
                    return;
                }
                TitlePlayer titlePlayer = new TitlePlayer();
                titlePlayer.setPlayerName(player.getName());
                titlePlayer.setTitleId(titleList.getId());
                titlePlayer.setIsUse(false);
                titlePlayer.setTitleName(titleList.getTitleName());
                // A day count of 0 means no limit, stored as 36500 days from now instead of a null
                // expiry.
                titlePlayer.setExpirationTime(BaseUtil.getDate(titleList.getDay() != 0 ? titleList.getDay() : 36500));
                Boolean rst2 = TitlePlayerService.getInstance().set(titlePlayer);
                if (rst2) {
                    player.sendMessage(BaseUtil.getLangMsg("shop.buySucceed"));
                    // Only a successful save sends the broadcast, so a failed save leaves the
                    // player charged but without the title.
                    MessageUtil.sendMsg(titleList.getId(), titleList.getTitleName(), player.getName());
                } else {
                    player.sendMessage(BaseUtil.getLangMsg("shop.buyFailure"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());


    }
}
