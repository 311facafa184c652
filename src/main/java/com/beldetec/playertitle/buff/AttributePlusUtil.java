/*
 * Singleton wrapper over the AttributePlus AttributeAPI. It adds a list of attribute strings to a
 * player under the source name PlayerTitle and deletes everything under that name. Both methods
 * return early unless PlayerTitle.ATTRIBUTE_PLUS is true.
 */
package com.beldetec.playertitle.buff;

import com.beldetec.playertitle.PlayerTitle;

import java.util.List;

import org.bukkit.entity.Player;
import org.serverct.ersha.jd.AttributeAPI;

/**
 * ap属性工具类
 *
 */
public class AttributePlusUtil {

    /**
     * 单例模式
     */
    private AttributePlusUtil() {
    }

    private static class SingletonHolder {
        private static final AttributePlusUtil INSTANCE = new AttributePlusUtil();
    }

    public static AttributePlusUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 添加属性
     *
     * @param player        玩家
     * @param attributeList 属性列表
     */
    public void addAttribute(Player player, List<String> attributeList) {
        if (!PlayerTitle.ATTRIBUTE_PLUS) {
            return;
        }
        // Attributes are grouped under the "PlayerTitle" key, the same key removeAttribute
        // deletes, so a remove followed by an add leaves only the new list.
        AttributeAPI.addAttribute(player, "PlayerTitle", attributeList, false);
    }

    /**
     * 移除属性
     *
     * @param player 玩家
     */
    public void removeAttribute(Player player) {
        if (!PlayerTitle.ATTRIBUTE_PLUS) {
            return;
        }
        AttributeAPI.deleteAttribute(player, "PlayerTitle");
    }
}
