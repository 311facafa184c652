/*
 * Gives a PlayerPoints reward by the player's unique id on the calling thread, unlike the coin and
 * money rewards; when PlayerTitle has no PlayerPoints instance the player gets the failure message
 * and nothing is given.
 */
package com.beldetec.playertitle.reward.impl;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.entity.TitleReward;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.reward.IRewardService;

import org.bukkit.entity.Player;

/**
 * 获得点券
 */
public class PlayerPointsRewardServiceImpl implements IRewardService {
    @Override
    public void getReward(Player player, TitleReward titleReward) {
        if(PlayerTitle.getPlayerPoints()==null){
            player.sendMessage(BaseUtil.getLangMsg("playerPointsFailureMsg"));
            return;
        }
        PlayerTitle.getPlayerPoints().getAPI().give(player.getUniqueId(), titleReward.getAmount());
    }
}
