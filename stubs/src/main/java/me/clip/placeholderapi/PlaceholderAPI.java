package me.clip.placeholderapi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

/**
 * Stand-in for PlaceholderAPI: registered expansions answer %identifier_params% (and
 * {identifier_params} in the bracket form); unknown placeholders stay as written.
 */
public final class PlaceholderAPI {
    private static final Map<String, PlaceholderExpansion> EXPANSIONS = new LinkedHashMap<>();
    private static final Pattern PERCENT = Pattern.compile("%([^%_]+)_([^%]+)%");
    private static final Pattern BRACKET = Pattern.compile("\\{([^{}_]+)_([^{}]+)}");

    private PlaceholderAPI() {
    }

    public static boolean registerExpansion(PlaceholderExpansion expansion) {
        EXPANSIONS.put(expansion.getIdentifier().toLowerCase(), expansion);
        return true;
    }

    public static String setPlaceholders(OfflinePlayer player, String text) {
        return replace(PERCENT, player, text);
    }

    public static List<String> setPlaceholders(OfflinePlayer player, List<String> text) {
        if (text == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (String line : text) {
            list.add(setPlaceholders(player, line));
        }
        return list;
    }

    public static String setBracketPlaceholders(OfflinePlayer player, String text) {
        return replace(BRACKET, player, text);
    }

    private static String replace(Pattern pattern, OfflinePlayer player, String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = pattern.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            PlaceholderExpansion expansion = EXPANSIONS.get(matcher.group(1).toLowerCase());
            String value = expansion == null ? null : expansion.onRequest(player, matcher.group(2));
            matcher.appendReplacement(out, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
