/*
 * Collects the name of each potion effect type known to the server, for display lists. When the
 * cloudChinesization config flag is on, a translated name from PotionEffectNameEnum is appended in
 * parentheses to each name.
 */
package com.beldetec.playertitle.util;

import com.beldetec.playertitle.constants.PotionEffectNameEnum;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.potion.PotionEffectType;

/**
 * @Description 基础称号公共类
 **/
public class BaseTitleUtil {
    /**
     * getPotionEffects
     * @Description 获取所有药水效果
     * @return java.util.List<java.lang.String>
     **/
    public static List<String> getPotionEffects() {
        List<String> potionEffects = new ArrayList<>();
        PotionEffectType[] values = PotionEffectType.values();
        for (PotionEffectType potionEffectType : values) {
            // The values() array can hold null slots, which are skipped so that getName cannot
            // fail on them.
            if (potionEffectType == null) {
                continue;
            }
            String potionEffectTypeName = potionEffectType.getName();
            // 汉化云
            if (ConfigUtil.config.getBoolean("cloudChinesization")) {
                // For example, an effect named X becomes "X(" + translation + ")". The flag is
                // read again for each effect, so ConfigUtil.config must already be loaded.
                potionEffectTypeName += "(" + PotionEffectNameEnum.getPotionEffectName(potionEffectTypeName) + ")";
            }
            potionEffects.add(potionEffectTypeName);
        }
        return potionEffects;
    }
}
