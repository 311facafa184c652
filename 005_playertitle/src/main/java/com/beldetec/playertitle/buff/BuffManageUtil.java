/*
 * Applies a player's title buffs by sorting each TitleBuff by its type into one list per type and
 * passing every non-empty list to the matching helper (AttributePlusUtil, SxAttributeUtil,
 * PotionEffectUtil, MmoItemsUtil, AttributeSystemUtil). setBuff is the public entry point for
 * applying buffs: it calls removeBuff on every helper first and then addBuff, so the new set goes
 * on only after the old one has been taken off. MmoItems buffs are used only while
 * PlayerTitle.MMO_ITEMS is true. callBuffEvent fires PlayerTitleBuffEvent from a task scheduled on
 * the main server thread.
 */
package com.beldetec.playertitle.buff;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.api.param.MmoParam;
import com.beldetec.playertitle.api.param.PotionEffectParam;
import com.beldetec.playertitle.constants.BuffTypeEnum;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.event.PlayerTitleBuffEvent;
import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.core.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 称号buff管理类
 *
 */
public class BuffManageUtil {

    private BuffManageUtil() {
    }

    /**
     * The holder class is not loaded until getInstance is first called, and the JVM's class
     * initialization creates INSTANCE exactly once.
     */
    private static class SingletonHolder {
        private static final BuffManageUtil INSTANCE = new BuffManageUtil();
    }

    public static BuffManageUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 添加buff
     */
    private void addBuff(Player player, List<TitleBuff> titleBuffs) {
        // A null or empty list adds nothing. Because setBuff removes buffs first, passing an empty
        // list to setBuff just clears the player's buffs.
        if (CollUtil.isEmpty(titleBuffs)) {
            return;
        }
        List<String> apList = new ArrayList<>();
        List<String> asList = new ArrayList<>();
        List<String> sxList = new ArrayList<>();
        List<String> mmoList = new ArrayList<>();
        List<PotionEffectParam> peList = new ArrayList<>();
        titleBuffs.forEach(titleBuff -> {
            // A buff type that getEnum does not recognise returns null and is skipped. The return
            // only leaves this lambda call, so the remaining buffs are still processed.
            BuffTypeEnum buffTypeEnum = BuffTypeEnum.getEnum(titleBuff.getBuffType());
            if (buffTypeEnum == null) {
                return;
            }
            switch (buffTypeEnum) {
                case ATTRIBUTE_PLUS:
                    apList.add(titleBuff.getBuffContent());
                    break;
                case SX_ATTRIBUTE:
                    sxList.add(titleBuff.getBuffContent());
                    break;
                case POTION_EFFECT:
                    // Potion and MMO buff content is parsed from JSON into a parameter object. The
                    // other types keep the raw content string as it is.
                    PotionEffectParam potionEffectParam = JsonUtil.toBean(titleBuff.getBuffContent(), PotionEffectParam.class);
                    peList.add(potionEffectParam);
                    break;
                case MMO_ITEMS:
                    MmoParam mmoParam = JsonUtil.toBean(titleBuff.getBuffContent(), MmoParam.class);
                    // Only the item string from the parsed MmoParam goes to MmoItemsUtil.
                    mmoList.add(mmoParam.getItemStr());
                    break;
                case ATTRIBUTE_SYSTEM:
                    asList.add(titleBuff.getBuffContent());
                    break;
                default:
                    break;
            }
        });
        if (CollUtil.isNotEmpty(apList)) {
            AttributePlusUtil.getInstance().addAttribute(player, apList);
        }
        if (CollUtil.isNotEmpty(sxList)) {
            SxAttributeUtil.getInstance().addAttribute(player, sxList);
        }
        if (CollUtil.isNotEmpty(peList)) {
            PotionEffectUtil.getInstance().addAttribute(player, peList);
        }
        // The MMO list is built even when the integration flag is off, but it is applied only when
        // PlayerTitle.MMO_ITEMS is true.
        if (CollUtil.isNotEmpty(mmoList) && PlayerTitle.MMO_ITEMS) {
            MmoItemsUtil.addAttribute(player, mmoList);
        }
        if (CollUtil.isNotEmpty(asList)) {
            AttributeSystemUtil.getInstance().addAttribute(player, asList);
        }
    }

    /**
     * 移除buff
     */
    public void removeBuff(Player player) {
        // Every helper's removal runs unconditionally, whatever buff types the player actually
        // had. MmoItems removal also depends on the flag.
        AttributePlusUtil.getInstance().removeAttribute(player);
        SxAttributeUtil.getInstance().removeAttribute(player);
        PotionEffectUtil.getInstance().removeAttribute(player);
        AttributeSystemUtil.getInstance().removeAttribute(player);
        if (PlayerTitle.MMO_ITEMS) {
            MmoItemsUtil.removeAttribute(player);
        }
    }

    /**
     * The remove-then-add order is what makes this a replacement. Swapping the two calls would
     * strip the buffs that were just added.
     */
    public void setBuff(Player player, List<TitleBuff> titleBuffs) {
        removeBuff(player);
        addBuff(player, titleBuffs);
    }

    public void callBuffEvent(Player player) {
        // runTask runs the event call on the main server thread on a later tick, so this method
        // can be called from an asynchronous task.
        new BukkitRunnable() {
            @Override
            public void run() {
                Bukkit.getServer().getPluginManager().callEvent(new PlayerTitleBuffEvent(player));
            }
        }.runTask(PlayerTitle.getInstance());
    }

}
