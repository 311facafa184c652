package com.beldetec.playertitle.entity;

import lombok.Data;

/**
 * description: 称号buff表
 *
 */
@Data
public class TitleBuff {
    /**
     * id
     */
    private Long id;
    /**
     * 称号id
     */
    private Long titleId;

    /**
     * buff类型
     */
    private String buffType;
    /**
     * buff内容
     */
    private String buffContent;

}
