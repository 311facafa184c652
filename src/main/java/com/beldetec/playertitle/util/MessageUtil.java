/*
 * Broadcasts a title announcement set up in message.yml under the title's id, picking the delivery
 * channel from that entry's type. Nothing is sent when either the type or the message text is
 * missing.
 */
package com.beldetec.playertitle.util;

import com.beldetec.playertitle.hook.PlaceholderApiUtil;
import com.beldetec.playertitle.lib.api.MessageApi;
import com.beldetec.playertitle.lib.core.StrUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;

public class MessageUtil {
    /**
     * 向全服发送称号消息
     *
     * @param titleId     称号id
     * @param titleName  称号名称
     * @param playerName 玩家名称
     */
    public static void sendMsg(Integer titleId, String titleName, String playerName) {
        String type = ConfigUtil.MESSAGES_CONFIG.getString(titleId.toString() + ".type");
        if (StrUtil.isEmpty(type)) {
            return;
        }
        String msg = ConfigUtil.MESSAGES_CONFIG.getString(titleId + ".msg");
        if (StrUtil.isEmpty(msg)) {
            return;
        }
        // Placeholders in the title name are resolved for the named player before substitution, so
        // ${title} receives the expanded name.
        titleName = PlaceholderApiUtil.set(playerName,titleName);
        msg = msg
                .replace("${title}", titleName)
                .replace("${player}", playerName);
        msg = BaseUtil.replaceChatColor(msg);
        // Matching is case-insensitive. An unknown type such as "chat" falls back to a plain chat
        // broadcast, the same as "message". The title channel sends an empty subtitle.
        switch (type.toLowerCase()) {
            case "actionbar":
                MessageApi.sendAllActionbar(msg);
                break;
            case "title":
                MessageApi.sendAllTitle(msg, "");
                break;
            case "message":
                MessageApi.sendAllMessage(msg);
                break;
            default:
                MessageApi.sendAllMessage(msg);
                break;
        }
    }
}
