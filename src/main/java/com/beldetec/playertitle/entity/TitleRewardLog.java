/*
 * One title_reward_log row listing a player's claimed rewards. rewardIds is a single string;
 * CollUtil.listToStr and StrUtil.strToIntList turn such a string into a list and back using ",".
 */
package com.beldetec.playertitle.entity;

import com.beldetec.playertitle.lib.db.annotation.TableField;
import com.beldetec.playertitle.lib.db.annotation.TableName;


import lombok.Data;

/**
 * 奖励领取记录
 */
@Data
@TableName("title_reward_log")
public class TitleRewardLog {
    @TableField("id")
    private Integer id;

    @TableField("player_name")
    private String playerName;

    @TableField("player_uuid")
    private String playerUuid;

    @TableField("reward_ids")
    private String rewardIds;
}
