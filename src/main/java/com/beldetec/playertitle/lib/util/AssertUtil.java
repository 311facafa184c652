package com.beldetec.playertitle.lib.util;

import com.beldetec.playertitle.lib.api.MessageApi;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Checks that stop a command: on failure the sender is told and a {@link StopException} ends the
 * command (the command router catches it).
 */
public class AssertUtil {

    /**
     * Thrown after the sender has been told why the command stops.
     */
    public static class StopException extends RuntimeException {
        public StopException(String message) {
            super(message, null, false, false);
        }
    }

    private static StopException stop(CommandSender sender, String msg) {
        MessageApi.sendMessage(sender, msg);
        return new StopException(msg);
    }

    public static void notTrue(boolean condition, CommandSender sender, String msg) {
        if (condition) {
            throw stop(sender, msg);
        }
    }

    public static void notNull(Object object, CommandSender sender, String msg) {
        if (object == null) {
            throw stop(sender, msg);
        }
    }

    /**
     * @return the number, when the text is one
     */
    public static Integer isNumericToInt(String str, CommandSender sender, String msg) {
        Integer number = BaseUtil.isNumericToInt(str);
        notNull(number, sender, msg);
        return number;
    }

    /**
     * @return the sender as a player, when it is one
     */
    public static Player notPlayer(CommandSender sender, String msg) {
        notTrue(!BaseUtil.isPlayer(sender), sender, msg);
        return (Player) sender;
    }
}
