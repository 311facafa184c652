/*
 * Grants a money reward by depositing reward.getAmount() into the player's economy account on an
 * asynchronous Bukkit task.
 */
package com.beldetec.playertitle.reward.impl;

import cn.handyplus.lib.util.BaseUtil;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.entity.TitleReward;
import com.beldetec.playertitle.reward.IRewardService;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Vault奖励
 */
public class VaultRewardServiceImpl implements IRewardService {

    @Override
    public void getReward(Player player, TitleReward reward) {
        new BukkitRunnable() {
            @Override
            public void run() {
                // The economy is checked inside the task. If the economy plugin is missing, the
                // vaultFailureMsg text is sent from that task and no deposit is made.
                if (PlayerTitle.getEconomy() == null) {
                    player.sendMessage(BaseUtil.getLangMsg("vaultFailureMsg"));
                    return;
                }
                PlayerTitle.getEconomy().depositPlayer(player, reward.getAmount());
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }

}
