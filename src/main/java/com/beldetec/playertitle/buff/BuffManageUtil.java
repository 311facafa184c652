/*
 * Applies and clears title buffs on a player by sending each TitleBuff to the attribute backend
 * that matches its type. setBuff is the entry point: it first removes every backend's attributes,
 * then groups the new buffs by type and passes each non-empty group to its backend in a single
 * call. The MMOItems backend is used only when PlayerTitle.MMO_ITEMS is true. callBuffEvent
 * separately notifies listeners by firing PlayerTitleBuffEvent on the server thread.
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
import com.beldetec.playertitle.lib.core.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Buff管理
 */
public class BuffManageUtil {
    private BuffManageUtil() {
    }

    /**
     * Holder idiom: the instance is created lazily on the first getInstance call, and the JVM's
     * class initialization guarantees only one is built.
     */
    private static class SingletonHolder {
        private static final BuffManageUtil INSTANCE = new BuffManageUtil();
    }

    public static BuffManageUtil getInstance() {
        return BuffManageUtil.SingletonHolder.INSTANCE;
    }

    /**
     * Null or empty input adds nothing. For example, buffs of types AttributePlus "a",
     * AttributePlus "b" and one potion effect produce apList ["a","b"] and a one-element peList,
     * giving exactly two backend calls.
     */
    private void addBuff(Player player, List<TitleBuff> titleBuffs) {
        // 参数检查
        if (CollUtil.isEmpty(titleBuffs)) {
            return;
        }
        // 添加属性
        List<String> apList = new ArrayList<>();
        List<String> asList = new ArrayList<>();
        List<String> sxList = new ArrayList<>();
        List<String> mmoList = new ArrayList<>();
        List<PotionEffectParam> peList = new ArrayList<>();
        for (TitleBuff titleBuff : titleBuffs) {
            BuffTypeEnum buffTypeEnum = BuffTypeEnum.getEnum(titleBuff.getBuffType());
            // Buff types that BuffTypeEnum does not recognize are skipped silently.
            if (buffTypeEnum == null) {
                continue;
            }
            switch (buffTypeEnum) {
                case ATTRIBUTE_PLUS:
                    apList.add(titleBuff.getBuffContent());
                    break;
                case SX_ATTRIBUTE:
                    sxList.add(titleBuff.getBuffContent());
                    break;
                case POTION_EFFECT:
                    // Potion and MMOItems buffs store JSON in their content and are turned into
                    // parameter objects here, while the other types pass the raw string through.
                    PotionEffectParam potionEffectParam = JsonUtil.toBean(titleBuff.getBuffContent(), PotionEffectParam.class);
                    peList.add(potionEffectParam);
                    break;
                case MMO_ITEMS:
                    MmoParam mmoParam = JsonUtil.toBean(titleBuff.getBuffContent(), MmoParam.class);
                    // MMOItems entries whose JSON yields no object or an empty item string are
                    // dropped.
                    if (mmoParam != null && StrUtil.isNotEmpty(mmoParam.getItemStr())) {
                        mmoList.add(mmoParam.getItemStr());
                    }
                    break;
                case ATTRIBUTE_SYSTEM:
                    asList.add(titleBuff.getBuffContent());
                    break;
            }
        }
        if (CollUtil.isNotEmpty(apList)) {
            AttributePlusUtil.getInstance().addAttribute(player, apList);
        }
        if (CollUtil.isNotEmpty(sxList)) {
            SxAttributeUtil.getInstance().addAttribute(player, sxList);
        }
        if (CollUtil.isNotEmpty(peList)) {
            PotionEffectUtil.getInstance().addAttribute(player, peList);
        }
        // Unlike the other backends, MmoItemsUtil is reached only when MMOItems was detected and
        // its helper was created without error.
        if (CollUtil.isNotEmpty(mmoList) && PlayerTitle.MMO_ITEMS) {
            MmoItemsUtil.addAttribute(player, mmoList);
        }
        if (CollUtil.isNotEmpty(asList)) {
            AttributeSystemUtil.getInstance().addAttribute(player, asList);
        }
    }

    /**
     * Every backend is cleared unconditionally except MMOItems, which depends on the same flag as
     * in addBuff.
     */
    public void removeBuff(Player player) {
        AttributePlusUtil.getInstance().removeAttribute(player);
        SxAttributeUtil.getInstance().removeAttribute(player);
        PotionEffectUtil.getInstance().removeAttribute(player);
        AttributeSystemUtil.getInstance().removeAttribute(player);
        if (PlayerTitle.MMO_ITEMS) {
            MmoItemsUtil.removeAttribute(player);
        }
    }

    /**
     * 设置BUFF
     */
    public void setBuff(Player player, List<TitleBuff> titleBuffs) {
        // 清除旧的属性
        removeBuff(player);
        // 给玩家添加属性
        addBuff(player, titleBuffs);
    }

    /**
     * 调用属性改变事件
     */
    public void callBuffEvent(Player player) {
        // runTask schedules the event on the main server thread for the next tick, so listeners
        // run there even if this is called from another thread.
        new BukkitRunnable() {
            @Override
            public void run() {
                PlayerTitleBuffEvent event = new PlayerTitleBuffEvent(player);
                Bukkit.getServer().getPluginManager().callEvent(event);
            }
        }.runTask(PlayerTitle.getInstance());
    }

}
