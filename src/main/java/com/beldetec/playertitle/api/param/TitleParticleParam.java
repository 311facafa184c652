package com.beldetec.playertitle.api.param;

import com.beldetec.playertitle.constants.ParticleTypeEnum;

import lombok.Data;

/**
 * The particle of a title added through the API.
 */
@Data
public class TitleParticleParam {
    private ParticleTypeEnum particleType;
    private Integer superTrailsId;
    private String wingColor;
    private String wingContour;
    private String wingThirdColor;
}
