/*
 * Buys a title with PlayerPoints. The points hook is checked and the price is taken on the calling
 * thread. A Bukkit async task then builds the TitlePlayer record, stores it through
 * TitlePlayerService and reports the outcome, and the player gets a message at every exit.
 */
package com.beldetec.playertitle.buy.impl;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.buy.IBuyService;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.MessageUtil;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 点券付钱购买称号
 *
 */
public class PlayerPointsBuyServiceImpl implements IBuyService {
    @Override
    public void buy(Player player, TitleList titleList) {
        // A null hook means PlayerPoints is not available, so the purchase stops before any points
        // are taken.
        if (PlayerTitle.getPlayerPoints() == null) {
            player.sendMessage(BaseUtil.getLangMsg("playerPointsFailureMsg"));

            return;
        }
        // If take returns false, the purchase ends here with the insufficient-funds message and
        // nothing is stored.
        if (!PlayerTitle.getPlayerPoints().getAPI().take(player.getUniqueId(), titleList.getAmount())) {
            player.sendMessage(BaseUtil.getLangMsg("shop.notSufficientFunds"));

            return;
        }

        // The record is stored off the main thread, and the points have already been taken by the
        // time this task runs.
        new BukkitRunnable() {
            @Override
            public void run() {
                TitlePlayer titlePlayer = new TitlePlayer();
                titlePlayer.setPlayerName(player.getName());
                titlePlayer.setTitleId(titleList.getId());
                titlePlayer.setIsUse(false);
                titlePlayer.setTitleName(titleList.getTitleName());
                // A day count of 0 becomes 36500; any other count, such as 30, goes to
                // BaseUtil.getDate unchanged.
                titlePlayer.setExpirationTime(BaseUtil.getDate(titleList.getDay() != 0 ? titleList.getDay() : 36500));
                Boolean rst = TitlePlayerService.getInstance().set(titlePlayer);
                if (rst) {
                    player.sendMessage(BaseUtil.getLangMsg("shop.buySucceed"));
                    MessageUtil.sendMsg(titleList.getId(), titleList.getTitleName(), player.getName());
                } else {
                    player.sendMessage(BaseUtil.getLangMsg("shop.buyFailure"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());


    }
}
