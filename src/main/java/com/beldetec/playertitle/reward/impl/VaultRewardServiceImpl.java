/*
 * Deposits a money reward through the economy held by PlayerTitle on an asynchronous Bukkit task.
 */
package com.beldetec.playertitle.reward.impl;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.entity.TitleReward;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.reward.IRewardService;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 获得金币
 */
public class VaultRewardServiceImpl implements IRewardService {

    @Override
    public void getReward(Player player, TitleReward titleReward) {
        new BukkitRunnable() {
            @Override
            public void run() {
                // The economy is checked inside the task, so when it is absent the failure message
                // is sent from that task and nothing is deposited.
                if(PlayerTitle.getEconomy()==null){
                    player.sendMessage(BaseUtil.getLangMsg("vaultFailureMsg"));
                    return;
                }
                PlayerTitle.getEconomy().depositPlayer(player,titleReward.getAmount());
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
