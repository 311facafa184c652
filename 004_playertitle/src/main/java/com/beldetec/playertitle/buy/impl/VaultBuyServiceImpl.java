/*
 * Buys a title through a Vault economy, with one Bukkit async task doing the whole purchase. It
 * checks the economy hook and the balance, withdraws the price, stores a new TitlePlayer through
 * TitlePlayerService and messages the player. Unlike the points purchase, even the hook check runs
 * on the async thread.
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
 * 金币付钱购买称号
 *
 */
public class VaultBuyServiceImpl implements IBuyService {
    @Override
    public void buy(Player player, TitleList titleList) {
        new BukkitRunnable() {
            @Override
            public void run() {
                // With no economy provider registered, the purchase stops before any balance is
                // read.
                if (PlayerTitle.getEconomy() == null) {
                    player.sendMessage(BaseUtil.getLangMsg("vaultFailureMsg"));
                    return;
                }
                // has and withdrawPlayer both get the price's intValue(), so the sum checked and
                // the sum charged are the same figure.
                if (!PlayerTitle.getEconomy().has(player, titleList.getAmount().intValue())) {
                    player.sendMessage(BaseUtil.getLangMsg("shop.notSufficientFunds"));
                    return;
                }
                PlayerTitle.getEconomy().withdrawPlayer(player, titleList.getAmount().intValue());
                TitlePlayer titlePlayer = new TitlePlayer();
                titlePlayer.setPlayerName(player.getName());
                titlePlayer.setTitleId(titleList.getId());
                titlePlayer.setIsUse(false);
                titlePlayer.setTitleName(titleList.getTitleName());
                // A count of 0 days is stored as 36500; any other count goes to BaseUtil.getDate
                // as it is.
                titlePlayer.setExpirationTime(BaseUtil.getDate(titleList.getDay() != 0 ? titleList.getDay() : 36500));
                Boolean rst = TitlePlayerService.getInstance().set(titlePlayer);
                // Success also broadcasts through MessageUtil, and the withdrawal has already
                // happened in either branch.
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
