package com.beldetec.playertitle.lib.util;

import com.beldetec.playertitle.lib.InitApi;
import com.beldetec.playertitle.lib.api.MessageApi;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * HTTP lookups, always off the main thread.
 */
public class HandyHttpUtil {

    /**
     * Tells an operator when the release at the URL ("tag_name") is not this plugin's version.
     */
    public static void checkVersion(Player player, String url) {
        if (!player.isOp()) {
            return;
        }
        Bukkit.getScheduler().runTaskAsynchronously(InitApi.PLUGIN, () -> {
            String latest = latestVersion(url);
            if (latest != null && !latest.equals(InitApi.PLUGIN.getDescription().getVersion())) {
                MessageApi.sendMessage(player, "&a" + InitApi.PLUGIN.getName() + " " + latest + " is out (this is " + InitApi.PLUGIN.getDescription().getVersion() + ")");
            }
        });
    }

    /**
     * @return the "tag_name" of the release JSON at the URL, or null when it cannot be read
     */
    public static String latestVersion(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject().get("tag_name").getAsString();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * @return this server's public address as the address service sees it, or null when it cannot
     * be reached
     */
    public static String getIp() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("https://checkip.amazonaws.com").openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                return reader.readLine().trim();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
