package com.beldetec.playertitle.api.param;

import com.beldetec.playertitle.constants.BuffTypeEnum;

import lombok.Data;

/**
 * A buff of a title added through the API.
 */
@Data
public class TitleBuffParam {
    private BuffTypeEnum buffType;
    private String buffContent;
}
