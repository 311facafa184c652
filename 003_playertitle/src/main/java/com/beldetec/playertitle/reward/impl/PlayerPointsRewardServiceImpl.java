/*
 * Grants a points reward by giving reward.getAmount() to the player's UUID through the
 * PlayerPoints API, on the calling thread.
 */
package com.beldetec.playertitle.reward.impl;

import cn.handyplus.lib.util.BaseUtil;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.entity.TitleReward;
import com.beldetec.playertitle.reward.IRewardService;

import org.bukkit.entity.Player;

/**
 * 点券奖励
 */
public class PlayerPointsRewardServiceImpl implements IRewardService {

    @Override
    public void getReward(Player player, TitleReward reward) {
        // When the points plugin is absent, the player gets the playerPointsFailureMsg language
        // text and nothing is given.
        if (PlayerTitle.getPlayerPoints() == null) {
            player.sendMessage(BaseUtil.getLangMsg("playerPointsFailureMsg"));
            return;
        }
        PlayerTitle.getPlayerPoints().getAPI().give(player.getUniqueId(), reward.getAmount());
    }

}
