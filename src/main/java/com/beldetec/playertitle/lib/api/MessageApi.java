/*
 * sendConsoleMessage, sendConsoleDebugMessage and sendAllMessage all go through sendMessage and so
 * share its null checks. sendAllTitle and sendAllActionbar call each player directly, without
 * those checks.
 */
package com.beldetec.playertitle.lib.api;

import com.beldetec.playertitle.lib.InitApi;
import com.beldetec.playertitle.lib.util.BaseUtil;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Messages to a sender, the console or every online player; "&" colour codes are translated, and
 * a null message sends nothing.
 */
public class MessageApi {

    public static void sendMessage(CommandSender sender, String msg) {
        if (sender != null && msg != null) {
            sender.sendMessage(BaseUtil.replaceChatColor(msg));
        }
    }

    public static void sendConsoleMessage(String msg) {
        sendMessage(Bukkit.getConsoleSender(), msg);
    }

    /**
     * Sent only when the plugin's config.yml has "debug: true".
     */
    public static void sendConsoleDebugMessage(String msg) {
        // Stays silent until getInstance has set PLUGIN; a missing "debug" key reads as false.
        if (InitApi.PLUGIN != null && InitApi.PLUGIN.getConfig().getBoolean("debug")) {
            sendConsoleMessage("[debug] " + msg);
        }
    }

    public static void sendAllMessage(String msg) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            sendMessage(player, msg);
        }
    }

    public static void sendAllTitle(String title, String subTitle) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Times are in ticks at 20 per second: 0.5 s fade-in, 3.5 s on screen, 1 s fade-out.
            player.sendTitle(BaseUtil.replaceChatColor(title), BaseUtil.replaceChatColor(subTitle), 10, 70, 20);
        }
    }

    public static void sendAllActionbar(String msg) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            // The action bar needs components, so the coloured legacy text is converted and sent
            // through the Spigot API.
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(BaseUtil.replaceChatColor(msg)));
        }
    }
}
