package com.beldetec.playertitle.api.param;

import lombok.Data;

/**
 * Potion buff, stored as JSON in the buff content.
 */
@Data
public class PotionEffectParam {
    private String potionName;
    private String potionChinesizationName;
    private Integer potionLevel;
    private Boolean potionHide;
}
