/*
 * Singleton wrapper over the SX-Attribute API. It parses title buff strings into SXAttributeData
 * and binds that data to the player's UUID with the PlayerTitle class as the source, or removes
 * the binding. Both methods return early unless PlayerTitle.SX_ATTRIBUTE is true.
 */
package com.beldetec.playertitle.buff;

import com.beldetec.playertitle.PlayerTitle;

import github.saukiya.sxattribute.SXAttribute;
import github.saukiya.sxattribute.data.attribute.SXAttributeData;

import java.util.List;

import org.bukkit.entity.Player;

/**
 * sx属性工具类
 *
 */
public class SxAttributeUtil {

    /**
     * 单例模式
     */
    private SxAttributeUtil() {
    }

    private static class SingletonHolder {
        private static final SxAttributeUtil INSTANCE = new SxAttributeUtil();
    }

    public static SxAttributeUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 添加属性
     *
     * @param player        玩家
     * @param attributeList 属性列表
     */
    public void addAttribute(Player player, List<String> attributeList) {
        if (!PlayerTitle.SX_ATTRIBUTE) {
            return;
        }
        // The whole list is loaded into one data object and stored under the PlayerTitle class
        // key, the same key removeAttribute clears.
        SXAttributeData data = SXAttribute.getApi().loadListData(attributeList);
        SXAttribute.getApi().setEntityAPIData(PlayerTitle.class, player.getUniqueId(), data);
    }

    /**
     * 移除属性
     *
     * @param player 玩家
     */
    public void removeAttribute(Player player) {
        if (!PlayerTitle.SX_ATTRIBUTE) {
            return;
        }
        SXAttribute.getApi().removeEntityAPIData(PlayerTitle.class, player.getUniqueId());
    }
}
