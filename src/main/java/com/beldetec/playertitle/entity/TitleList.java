/*
 * A title offered to players, stored as one title_list row: its price as buyType plus amount, a
 * day count, a display item, a hide flag and a description. titleBuffs and titleParticle carry no
 * @TableField and hold the title's related rows.
 */
package com.beldetec.playertitle.entity;

import com.beldetec.playertitle.lib.db.annotation.TableField;
import com.beldetec.playertitle.lib.db.annotation.TableName;

import java.util.List;

import lombok.Data;

/**
 * 称号
 */
@Data
@TableName("title_list")
public class TitleList {
    @TableField("id")
    private Integer id;

    @TableField("title_name")
    private String titleName;

    /**
     * Buy types known to BuyTypeEnum belong to PlayerTitle itself; PlayerTitleBuyEvent.isBuyType
     * leaves any other type to other plugins.
     */
    @TableField("buy_type")
    private String buyType;

    @TableField("amount")
    private Integer amount;

    @TableField("day")
    private Integer day;

    @TableField("item_stack")
    private String itemStack;

    @TableField("is_hide")
    private Boolean isHide;

    @TableField("description")
    private String description;

    private List<TitleBuff> titleBuffs;

    private TitleParticle titleParticle;
}
