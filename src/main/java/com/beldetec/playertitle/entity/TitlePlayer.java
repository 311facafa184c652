/*
 * One title owned by one player, stored as a title_player row that names the owner by both name
 * and UUID and copies in the title's id and name. It holds an expiry date and the Boolean flags
 * isUseShow, isUseBuff and isUseParticle. titleBuffs, titleParticle and description have no
 * @TableField and carry the title's details alongside the row.
 */
package com.beldetec.playertitle.entity;

import com.beldetec.playertitle.lib.db.annotation.TableField;
import com.beldetec.playertitle.lib.db.annotation.TableName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 玩家拥有的称号
 */
@Data
@TableName("title_player")
public class TitlePlayer {
    @TableField("id")
    private Integer id;

    @TableField("player_name")
    private String playerName;

    @TableField("player_uuid")
    private String playerUuid;

    @TableField("title_id")
    private Integer titleId;

    @TableField("title_name")
    private String titleName;

    @TableField("expiration_time")
    private Date expirationTime;

    @TableField("is_use_show")
    private Boolean isUseShow;

    @TableField("is_use_buff")
    private Boolean isUseBuff;

    @TableField("is_use_particle")
    private Boolean isUseParticle;

    /**
     * Starts empty rather than null, but the Lombok setter can still store null, which is why
     * PlayerTitleBuffEvent checks for it.
     */
    private List<TitleBuff> titleBuffs = new ArrayList<>();

    private TitleParticle titleParticle;

    private String description;
}
