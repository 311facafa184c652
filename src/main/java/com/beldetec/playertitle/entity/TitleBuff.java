/*
 * One buff of a title, stored as a title_buff row and linked to its title by titleId; Lombok's
 * @Data generates the accessors.
 */
package com.beldetec.playertitle.entity;

import com.beldetec.playertitle.lib.db.annotation.TableField;
import com.beldetec.playertitle.lib.db.annotation.TableName;


import lombok.Data;

/**
 * 称号buff
 */
@Data
@TableName("title_buff")
public class TitleBuff {
    @TableField("id")
    private Integer id;

    @TableField("title_id")
    private Integer titleId;

    /**
     * PlayerTitleBuffEvent resolves this with BuffType.getType and skips a buff whose type
     * resolves to null or belongs to another plugin.
     */
    @TableField("buff_type")
    private String buffType;

    @TableField("buff_content")
    private String buffContent;
}
