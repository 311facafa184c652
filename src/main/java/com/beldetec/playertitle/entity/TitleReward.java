/*
 * One title_reward row: a reward of rewardType with an amount or an item stack, tied to number,
 * the title count it is given for.
 */
package com.beldetec.playertitle.entity;

import com.beldetec.playertitle.lib.db.annotation.TableField;
import com.beldetec.playertitle.lib.db.annotation.TableName;


import lombok.Data;

/**
 * 称号数量奖励
 */
@Data
@TableName("title_reward")
public class TitleReward {
    @TableField("id")
    private Integer id;

    @TableField("number")
    private Integer number;

    @TableField("reward_type")
    private String rewardType;

    @TableField("amount")
    private Integer amount;

    @TableField("item_stack")
    private String itemStack;
}
