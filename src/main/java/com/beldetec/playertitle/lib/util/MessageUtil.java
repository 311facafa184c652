package com.beldetec.playertitle.lib.util;

import com.beldetec.playertitle.lib.api.MessageApi;

import org.bukkit.command.CommandSender;

/**
 * Messages to a sender; the same as MessageApi.sendMessage.
 */
public class MessageUtil {

    public static void sendMessage(CommandSender sender, String msg) {
        MessageApi.sendMessage(sender, msg);
    }
}
