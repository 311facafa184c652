/*
 * Singleton that applies and strips potion effects for title buffs. Its Bukkit calls run inside
 * BukkitRunnable tasks scheduled with runTask, so they happen on the server thread on a later
 * tick, not during the caller's call. Adding turns each PotionEffectParam into a day-long
 * PotionEffect; removing clears every active effect on the player.
 */
package com.beldetec.playertitle.buff;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.lib.constants.VersionCheckEnum;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.param.PotionEffectParam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 药水buff工具类
 *
 */
public class PotionEffectUtil {

    /**
     * 单例模式
     */
    private PotionEffectUtil() {
    }

    private static class SingletonHolder {
        private static final PotionEffectUtil INSTANCE = new PotionEffectUtil();
    }

    public static PotionEffectUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 添加属性
     *
     * @param player        玩家
     * @param attributeList 属性列表
     */
    public void addAttribute(Player player, List<PotionEffectParam> attributeList) {
        // 添加药水buff
        new BukkitRunnable() {
            @Override
            public void run() {
                // The check is inside the task, so a null or empty list still schedules a task
                // that returns at once.
                if (BaseUtil.collIsEmpty(attributeList)) {
                    return;
                }
                // 待添加的药水buff
                List<PotionEffect> potionEffects = new ArrayList<>();
                for (PotionEffectParam potionEffectParam : attributeList) {
                    // Unknown potion names give null from getByName and are skipped.
                    PotionEffectType potionEffectType = PotionEffectType.getByName(potionEffectParam.getPotionName());
                    if (potionEffectType == null) {
                        continue;
                    }
                    // The configured level is 1-based while the amplifier is 0-based: level 2
                    // gives amplifier 1, and level 0 or below is clamped to 0.
                    int potionLevel = potionEffectParam.getPotionLevel() - 1;
                    if (potionLevel < 0) {
                        potionLevel = 0;
                    }
                    PotionEffect potionEffect;
                    // 1.7没有药水粒子效果版本兼容
                    if (VersionCheckEnum.V_1_7.equals(VersionCheckEnum.getEnum())){
                        // 20 * 60 * 60 * 24 = 1,728,000 ticks, one day at 20 ticks per second. The
                        // 1.7 constructor has no particles argument, so potionHide has no effect
                        // there.
                        potionEffect = new PotionEffect(potionEffectType, 20 * 60 * 60 * 24, potionLevel, false);
                    } else {
                        // The last argument is the particles flag, so potionHide true gives an
                        // effect without particles.
                        potionEffect = new PotionEffect(potionEffectType, 20 * 60 * 60 * 24, potionLevel, false, !potionEffectParam.getPotionHide());
                    }
                    potionEffects.add(potionEffect);
                }
                if (BaseUtil.collIsNotEmpty(potionEffects)) {
                    player.addPotionEffects(potionEffects);
                }
            }
        }.runTask(PlayerTitle.getInstance());
    }

    /**
     * 移除属性
     *
     * @param player 玩家
     */
    public void removeAttribute(Player player) {
        // 移除所有药水buff
        new BukkitRunnable() {
            @Override
            public void run() {
                // Removes every active effect, including effects not added by titles.
                Collection<PotionEffect> activePotionEffects = player.getActivePotionEffects();
                if (BaseUtil.collIsEmpty(activePotionEffects)) {
                    return;
                }
                for (PotionEffect potionEffect : activePotionEffects) {
                    player.removePotionEffect(potionEffect.getType());
                }
            }
        }.runTask(PlayerTitle.getInstance());
    }
}
