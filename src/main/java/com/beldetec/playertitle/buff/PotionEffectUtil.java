/*
 * Turns title potion parameters into day-long potion effects and removes long-running effects.
 * Durations are in ticks at 20 per second. 20*60*60*24 = 1,728,000 ticks is 24 hours, and the
 * removal threshold 20*60*8 = 9,600 ticks is 8 minutes. Removal therefore targets any effect with
 * more than 8 minutes left, whatever its source.
 */
package com.beldetec.playertitle.buff;

import com.beldetec.playertitle.api.param.PotionEffectParam;
import com.beldetec.playertitle.lib.constants.VersionCheckEnum;
import com.beldetec.playertitle.lib.core.CollUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * 药水效果工具类
 *
 */
public class PotionEffectUtil {

    private PotionEffectUtil() {
    }

    private static class SingletonHolder {
        private static final PotionEffectUtil INSTANCE = new PotionEffectUtil();
    }

    public static PotionEffectUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 给玩家添加药水效果
     */
    protected void addAttribute(Player player, List<PotionEffectParam> attributeList) {
        List<PotionEffect> peList = new ArrayList<>();
        attributeList.forEach(peParam -> {
            // An unknown potion name gives a null type, and that entry is skipped without an
            // error.
            PotionEffectType type = PotionEffectType.getByName(peParam.getPotionName());
            if (type == null) {
                return;
            }
            //  药水等级从0开始计算 0=1级
            int pl = peParam.getPotionLevel() - 1;
            // Levels are shifted down to an amplifier and clamped at zero: level 1 gives 0, level
            // 3 gives 2, and level 0 or a negative level also gives 0.
            if (pl < 0) {
                pl = 0;
            }
            //  持续时间 1天
            PotionEffect potionEffect;
            // On 1.7 the four-argument constructor is used, so the hide setting is ignored. On
            // other versions the fifth argument shows particles unless potionHide is true.
            if (VersionCheckEnum.V_1_7.equals(VersionCheckEnum.getEnum())) {
                potionEffect = new PotionEffect(type, 20 * 60 * 60 * 24, pl, false);
            } else {
                potionEffect = new PotionEffect(type, 20 * 60 * 60 * 24, pl, false, !peParam.getPotionHide());
            }
            peList.add(potionEffect);
        });
        if (CollUtil.isNotEmpty(peList)) {
            // Effects are added in one call, and only when at least one name resolved.
            player.addPotionEffects(peList);
        }
    }


    /**
     * 移除玩家持续时间较长的药水效果
     */
    protected void removeAttribute(Player player) {
        Collection<PotionEffect> peAttrList = player.getActivePotionEffects();
        if (CollUtil.isEmpty(peAttrList)) {
            return;
        }
        peAttrList.forEach(potionEffect -> {
            //  只移除剩余时间大于8分钟的药水效果
            if (potionEffect.getDuration() <= 20 * 60 * 8) {
                return;
            }
            player.removePotionEffect(potionEffect.getType());
        });
    }

}
