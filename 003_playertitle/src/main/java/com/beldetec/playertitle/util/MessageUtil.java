/*
 * Broadcasts a configured announcement for a title to all players. The message file is keyed by
 * title id: "<id>.type" chooses the channel and "<id>.msg" holds the text with ${title} and
 * ${player} placeholders.
 */
package com.beldetec.playertitle.util;

import cn.handyplus.lib.api.MessageApi;
import cn.handyplus.lib.core.StrUtil;
import cn.handyplus.lib.util.BaseUtil;

import org.bukkit.Bukkit;

/**
 * 消息配置工具类
 *
 */
public class MessageUtil {

    /**
     * 发送配置消息
     *
     * @param titleId   id
     * @param titleName 称号
     * @param playName  玩家名称
     */
    public static void sendMsg(Integer titleId, String titleName, String playName) {
        // For titleId 5 this reads "5.type".
        String type = ConfigUtil.MESSAGES_CONFIG.getString(titleId.toString() + ".type");
        // An empty type means nothing is broadcast, even if a msg exists.
        if (StrUtil.isEmpty(type)) {
            return;
        }
        String msg = ConfigUtil.MESSAGES_CONFIG.getString(titleId + ".msg");

        if (StrUtil.isEmpty(msg)) {
            return;
        }

        // If the player is not online, getPlayer returns null and the title name passes through
        // unresolved.
        titleName = PlaceholderApiUtil.set(Bukkit.getPlayer(playName), titleName);
        msg = msg.replace("${title}", titleName).replace("${player}", playName);

        msg = BaseUtil.replaceChatColor(msg);

        // Matching ignores case, so "ActionBar" works; any unknown type falls back to a chat
        // message.
        switch (type.toLowerCase()) {
            case "actionbar" -> MessageApi.sendAllActionbar(msg);
            case "title" -> MessageApi.sendAllTitle(msg, "");
            case "message" -> MessageApi.sendAllMessage(msg);
            default -> MessageApi.sendAllMessage(msg);
        }
    }
}
