/*
 * Broadcasts a configured announcement when a title event happens. The message type and text come
 * from the section of message.yml keyed by the title id, and placeholders in the text are filled
 * in before sending.
 */
package com.beldetec.playertitle.util;

import com.beldetec.playertitle.lib.api.MessageApi;
import com.beldetec.playertitle.lib.util.BaseUtil;

import org.apache.commons.lang.StringUtils;

/**
 * @Description 消息公共类
 */
public class MessageUtil {
    /**
     * sendMsg
     * @Description 发送消息
     * @param titleId
     * @param titleName
     * @param playerName
     * @return void
     **/
    public static void sendMsg(Long titleId, String titleName, String playerName) {
        // titleId must not be null. A missing or blank "<id>.type" value means the title has no
        // announcement, so the method returns silently.
        String type = ConfigUtil.messagesConfig.getString(titleId.toString() + ".type");
        if (StringUtils.isBlank(type)) {
            return;
        }
        String msg = ConfigUtil.messagesConfig.getString(titleId.toString() + ".msg");
        if (StringUtils.isBlank(msg)) {
            return;
        }
        // titleName and playerName must not be null, because String.replace throws on a null
        // replacement. For example, "${player} got ${title}" becomes "Steve got Hero".
        msg = msg.replace("${title}", titleName).replace("${player}", playerName);
        msg = BaseUtil.replaceChatColor(msg);

        // The type is matched case-insensitively, so "ActionBar" works. Any unknown type falls
        // back to a chat message, the same as "message".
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
