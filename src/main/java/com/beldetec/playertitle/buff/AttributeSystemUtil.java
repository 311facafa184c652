/*
 * Passes a title's attribute lines to AttributeSystem under the source name "PlayerTitle", and
 * does nothing while PlayerTitle.ATTRIBUTE_SYSTEM is false; removeAttribute clears by the same
 * source name that addAttribute sets.
 */
package com.beldetec.playertitle.buff;

import com.beldetec.playertitle.PlayerTitle;

import java.util.List;

import org.attributesystem.api.AttributeSystemAPI;
import org.bukkit.entity.Player;

/**
 * AttributeSystem属性工具类
 */
public class AttributeSystemUtil {

    private AttributeSystemUtil() {
    }

    /**
     * The holder class builds the single instance on the first getInstance call, through the JVM's
     * lazy class initialisation.
     */
    private static class SingletonHolder {
        private static final AttributeSystemUtil INSTANCE = new AttributeSystemUtil();
    }

    public static AttributeSystemUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 添加属性
     *
     * @param player        玩家
     * @param attributeList 属性列表
     */
    public void addAttribute(Player player, List<String> attributeList) {
        // Checking the flag first means no AttributeSystemAPI call is made while it is false.
        if (!PlayerTitle.ATTRIBUTE_SYSTEM) {
            return;
        }
        AttributeSystemAPI.addAttribute(player, "PlayerTitle", attributeList);
    }

    /**
     * 移除属性
     *
     * @param player 玩家
     */
    public void removeAttribute(Player player) {
        if (!PlayerTitle.ATTRIBUTE_SYSTEM) {
            return;
        }
        AttributeSystemAPI.removeAttribute(player, "PlayerTitle");
    }
}
