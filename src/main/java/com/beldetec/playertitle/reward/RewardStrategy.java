/*
 * Picks the reward service that matches a reward's type and hands it the player and the reward.
 * RewardTypeEnum.getEnum maps the stored type. VAULT, PLAYER_POINTS, COIN and ITEM_STACK each get
 * a new instance of their own IRewardService implementation on every call. Any other type returns
 * without giving anything.
 */
package com.beldetec.playertitle.reward;

import com.beldetec.playertitle.constants.RewardTypeEnum;
import com.beldetec.playertitle.entity.TitleReward;
import com.beldetec.playertitle.reward.impl.CoinRewardServiceImpl;
import com.beldetec.playertitle.reward.impl.ItemStackRewardServiceImpl;
import com.beldetec.playertitle.reward.impl.PlayerPointsRewardServiceImpl;
import com.beldetec.playertitle.reward.impl.VaultRewardServiceImpl;

import org.bukkit.entity.Player;

/**
 * 领取奖励服务策略: the reward of each reward type
 */
public class RewardStrategy {

    private RewardStrategy() {
    }

    /**
     * Created once when the class loads. The private constructor keeps this the only instance.
     */
    private static final RewardStrategy INSTANCE = new RewardStrategy();

    public static RewardStrategy getInstance() {
        return INSTANCE;
    }

    /**
     * An unknown reward type gives nothing.
     *
     * @param player      玩家
     * @param titleReward 奖励
     */
    public void getReward(Player player, TitleReward titleReward) {
        RewardTypeEnum rewardTypeEnum = RewardTypeEnum.getEnum(titleReward.getRewardType());
        // Returning here is needed because a switch on a null enum would throw.
        if (rewardTypeEnum == null) {
            return;
        }
        IRewardService rewardService;
        switch (rewardTypeEnum) {
            case VAULT:
                rewardService = new VaultRewardServiceImpl();
                break;
            case PLAYER_POINTS:
                rewardService = new PlayerPointsRewardServiceImpl();
                break;
            case COIN:
                rewardService = new CoinRewardServiceImpl();
                break;
            case ITEM_STACK:
                rewardService = new ItemStackRewardServiceImpl();
                break;
            // Any other RewardTypeEnum constant falls here, so no service runs and nothing is
            // given.
            default:
                return;
        }
        rewardService.getReward(player, titleReward);
    }
}
