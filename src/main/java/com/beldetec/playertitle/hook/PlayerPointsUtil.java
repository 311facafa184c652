/*
 * Charges and reads PlayerPoints balances through the hook held by PlayerTitle: buy reports
 * whether price points were deducted, and getPlayerPoints reads a balance.
 */
package com.beldetec.playertitle.hook;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.lib.util.BaseUtil;

import org.bukkit.entity.Player;

/**
 * PlayerPoints点券
 *
 */
public class PlayerPointsUtil {

    public static boolean buy(Player player, int price) {
        // Without the hook, buy tells the player and fails, while getPlayerPoints returns 0.
        if (PlayerTitle.getPlayerPoints() == null) {
            player.sendMessage(BaseUtil.getLangMsg("playerPointsFailureMsg"));
            return false;
        }
        // The result of take is returned directly, so a failed deduction counts as a failed
        // purchase.
        return PlayerTitle.getPlayerPoints().getAPI().take(player.getUniqueId(), price);
    }

    public static int getPlayerPoints(Player player) {
        if (PlayerTitle.getPlayerPoints() == null || player == null) {
            return 0;
        }
        return PlayerTitle.getPlayerPoints().getAPI().look(player.getUniqueId());
    }

}
