/*
 * One title_coin row, an amount of title coins kept under a player's name rather than a UUID;
 * @Data generates the accessors.
 */
package com.beldetec.playertitle.entity;

import com.beldetec.playertitle.lib.db.annotation.TableField;
import com.beldetec.playertitle.lib.db.annotation.TableName;


import lombok.Data;

/**
 * 称号币
 */
@Data
@TableName("title_coin")
public class TitleCoin {
    @TableField("id")
    private Integer id;

    @TableField("player_name")
    private String playerName;

    @TableField("amount")
    private Integer amount;
}
