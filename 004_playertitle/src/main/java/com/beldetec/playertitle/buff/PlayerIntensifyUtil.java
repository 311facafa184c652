/*
 * Singleton bridge to the PlayerIntensify API. It sums title buff strings into one intensify value
 * stored under the PlayerTitle key for the player's UUID, and it clears that value. Both calls do
 * nothing when the PlayerTitle.playerIntensify flag is false.
 */
package com.beldetec.playertitle.buff;

import com.beldetec.playerintensify.api.IntensifyApi;
import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.lib.util.BaseUtil;

import java.util.List;

import org.bukkit.entity.Player;

/**
 * PlayerIntensify工具类
 *
 */
public class PlayerIntensifyUtil {

    /**
     * 单例模式
     */
    private PlayerIntensifyUtil() {
    }

    /**
     * The holder class creates the single instance lazily, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final PlayerIntensifyUtil INSTANCE = new PlayerIntensifyUtil();
    }

    public static PlayerIntensifyUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 添加属性
     *
     * @param player        玩家
     * @param attributeList 属性列表
     */
    public void addAttribute(Player player, List<String> attributeList) {
        if (!PlayerTitle.playerIntensify) {
            return;
        }
        int num = 0;
        for (String attribute : attributeList) {
            // Takes the text after the last colon, or the whole string when there is none; for
            // example, "strength: 5" yields 5. Entries that do not parse as integers are skipped.
            String value = attribute.substring(attribute.lastIndexOf(":") + 1).trim();
            Integer numericToInt = BaseUtil.isNumericToInt(value);
            if (numericToInt == null) {
                continue;
            }
            num += numericToInt;
        }
        // Called even when num is 0, for example when no entry parsed.
        IntensifyApi.getInstance().add("PlayerTitle", player.getUniqueId(), num);
    }

    /**
     * 移除属性
     *
     * @param player 玩家
     */
    public void removeAttribute(Player player) {
        if (!PlayerTitle.playerIntensify) {
            return;
        }
        IntensifyApi.getInstance().clear("PlayerTitle", player.getUniqueId());
    }

}
