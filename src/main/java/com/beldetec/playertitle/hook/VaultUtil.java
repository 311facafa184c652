/*
 * Charges and reads balances through the Vault economy held by PlayerTitle; buy reports whether
 * price was withdrawn.
 */
package com.beldetec.playertitle.hook;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.lib.util.BaseUtil;

import org.bukkit.entity.Player;

/**
 * Vault经济
 **/
public class VaultUtil {

    public static boolean buy(Player player, int price) {
        if (PlayerTitle.getEconomy() == null) {
            player.sendMessage(BaseUtil.getLangMsg("vaultFailureMsg"));
            return false;
        }
        // The balance is checked first, so buy returns false without charging when funds are
        // short.
        if (!PlayerTitle.getEconomy().has(player, price)) {
            return false;
        }
        PlayerTitle.getEconomy().withdrawPlayer(player, price);
        return true;
    }

    public static int getPlayerVault(Player player) {
        if (PlayerTitle.getEconomy() == null || player == null) {
            return 0;
        }
        // The double balance is cast to int, dropping fractions, so 12.9 becomes 12.
        return (int)PlayerTitle.getEconomy().getBalance(player);
    }
}
