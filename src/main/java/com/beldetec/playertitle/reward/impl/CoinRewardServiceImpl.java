/*
 * Grants title coins by crediting the reward amount to the player's name through TitleCoinService
 * on an asynchronous Bukkit task, so getReward returns before the credit is made.
 */
package com.beldetec.playertitle.reward.impl;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.entity.TitleReward;
import com.beldetec.playertitle.reward.IRewardService;
import com.beldetec.playertitle.service.TitleCoinService;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 获得称号币
 */
public class CoinRewardServiceImpl implements IRewardService {
    @Override
    public void getReward(Player player, TitleReward titleReward) {
        new BukkitRunnable() {
            @Override
            public void run() {
                TitleCoinService.getInstance().give(player.getName(), titleReward.getAmount());
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
