/*
 * Charges and reads player point balances through the PlayerPoints hook held by the plugin,
 * returning a failure or zero when the hook is absent.
 */
package com.beldetec.playertitle.util;

import cn.handyplus.lib.util.BaseUtil;

import com.beldetec.playertitle.PlayerTitle;

import org.bukkit.entity.Player;

/**
 * PlayerPointsUtil
 *
 */
public class PlayerPointsUtil {

    /**
     * 购买称号
     *
     * @param player 玩家
     * @param price  称号价格
     * @return boolean
     */
    public static boolean buy(Player player, int price) {
        // Without the hook, the player is told and the purchase fails.
        if (PlayerTitle.getPlayerPoints() == null) {
            player.sendMessage(BaseUtil.getLangMsg("playerPointsFailureMsg"));
            return false;
        }
        // take returns whether the deduction succeeded; the result is passed back as is.
        return PlayerTitle.getPlayerPoints().getAPI().take(player.getUniqueId(), price);
    }

    /**
     * 获取玩家点卷数量
     *
     * @param player 玩家
     * @return 数量
     */
    public static int getPlayerPoints(Player player) {
        // A missing hook or a null player both read as a balance of 0.
        if (PlayerTitle.getPlayerPoints() == null || player == null) {
            return 0;
        }
        return PlayerTitle.getPlayerPoints().getAPI().look(player.getUniqueId());
    }
}
