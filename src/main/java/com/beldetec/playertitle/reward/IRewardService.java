package com.beldetec.playertitle.reward;

import com.beldetec.playertitle.entity.TitleReward;

import org.bukkit.entity.Player;

/**
 * 领取称号数量奖励服务
 */
public interface IRewardService {

    /**
     * 玩家领取奖励
     *
     * @param player      玩家
     * @param titleReward 奖励
     */
    void getReward(Player player, TitleReward titleReward);
}
