/*
 * Turns potion buffs into Bukkit potion effects on the main server thread, and removes all effects
 * from a player. addAttribute only schedules its work, while removeAttribute runs at once. So in
 * BuffManageUtil.setBuff, the old effects are cleared before the new ones are added one tick
 * later.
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

public class PotionEffectUtil {

    private PotionEffectUtil() {
    }

    /**
     * 内部类实现单例模式、延迟加载、增强安全性
     */
    private static class SingletonHolder {
        /**
         * The holder class is loaded on the first getInstance call, and the JVM creates INSTANCE
         * exactly once.
         */
        private static final PotionEffectUtil INSTANCE = new PotionEffectUtil();
    }

    public static PotionEffectUtil getInstance() {
        return PotionEffectUtil.SingletonHolder.INSTANCE;
    }

    /**
     * 药水效果添加
     *
     * @param player:
     * @param attributeList:
     */
    public void addAttribute(Player player, List<PotionEffectParam> attributeList) {
        // Scheduled with runTask, so the effects are added on the next server tick and
        // addAttribute returns before they exist.
        new BukkitRunnable() {
            @Override
            public void run() {

                if (BaseUtil.collIsEmpty(attributeList)) {
                    return;
                }

                List<PotionEffect> potionEffects = new ArrayList<>();

                for (PotionEffectParam potionEffectParam : attributeList) {

                    // Potion names that Bukkit does not recognise are skipped without an error.
                    PotionEffectType potionEffectType = PotionEffectType.getByName(potionEffectParam.getPotionName());
                    if (null == potionEffectType) {
                        continue;
                    }
                    // Converts the 1-based level into Bukkit's 0-based amplifier. For example,
                    // level 2 becomes amplifier 1, and a level of 0 or lower is clamped to
                    // amplifier 0.
                    int potionLevel = potionEffectParam.getPotionLevel() - 1;
                    if (potionLevel < 0) {
                        potionLevel = 0;
                    }
                    PotionEffect potionEffect;

                    // On 1.7, the constructor without a particles flag is used. On other versions,
                    // particles are shown unless potionHide is true.
                    if (VersionCheckEnum.V_1_7.equals(VersionCheckEnum.getEnum())) {
                        // The duration is in ticks: 60*60*24 seconds times 20 ticks per second
                        // gives 1,728,000 ticks, which is 24 hours of game time.
                        potionEffect = new PotionEffect(potionEffectType, 60 * 60 * 24 * 20, potionLevel, false);
                    } else {
                        potionEffect = new PotionEffect(potionEffectType, 60 * 60 * 24 * 20, potionLevel, false, !potionEffectParam.getPotionHide());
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
     * 移除玩家身上的全部药水效果
     *
     * @param player:
     */
    public void removeAttribute(Player player) {

        // Removes every active effect, not only those that PotionEffectUtil added.
        Collection<PotionEffect> activePotionEffects = player.getActivePotionEffects();

        if (BaseUtil.collIsEmpty(activePotionEffects)) {
            return;
        }

        for (PotionEffect potionEffect : activePotionEffects) {
            player.removePotionEffect(potionEffect.getType());
        }
    }
}
