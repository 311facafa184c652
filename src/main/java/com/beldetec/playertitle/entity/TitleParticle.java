/*
 * The particle effect of one title, stored as a title_particle row linked by titleId, with a type,
 * a superTrailsId and wing colour settings. TitleList and TitlePlayer each keep one in a field
 * that has no @TableField.
 */
package com.beldetec.playertitle.entity;

import com.beldetec.playertitle.lib.db.annotation.TableField;
import com.beldetec.playertitle.lib.db.annotation.TableName;


import lombok.Data;

/**
 * 称号粒子
 */
@Data
@TableName("title_particle")
public class TitleParticle {
    @TableField("id")
    private Integer id;

    @TableField("title_id")
    private Integer titleId;

    @TableField("particle_type")
    private String particleType;

    @TableField("super_trails_id")
    private Integer superTrailsId;

    @TableField("wing_color")
    private String wingColor;

    @TableField("wing_contour")
    private String wingContour;

    @TableField("wing_third_color")
    private String wingThirdColor;
}
