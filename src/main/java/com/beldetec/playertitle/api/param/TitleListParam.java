package com.beldetec.playertitle.api.param;

import java.util.List;

import lombok.Data;

/**
 * A title added through the API; isHide is 1 for hidden, 0 for shown.
 */
@Data
public class TitleListParam {
    private String titleName;
    private String buyType;
    private Integer amount;
    private Integer day;
    private String itemStack;
    private Integer isHide;
    private String description;
    /**
     * true: the name is wrapped in config.yml's prefixBrackets and suffixBrackets
     */
    private Boolean isPrefixAndSuffix;
    private List<TitleBuffParam> titleBuffs;
    private TitleParticleParam titleParticle;
}
