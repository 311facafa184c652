/*
 * Stops mobs from locking onto a nearby player whose cached title buffs include MONSTER_TRUCE.
 */
package com.beldetec.playertitle.listener;

import com.beldetec.playertitle.constants.BuffTypeEnum;
import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.annotation.HandyListener;
import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.core.StrUtil;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityTargetEvent;

@HandyListener
public class EntityTargetListener implements Listener {

    @EventHandler
    public void onEntityTarget(EntityTargetEvent event) {
        // Only targeting of the closest player is blocked. Targeting for any other reason still
        // goes through.
        if (!EntityTargetEvent.TargetReason.CLOSEST_PLAYER.equals(event.getReason())) {
            return;
        }
        Entity entity = event.getTarget();
        if (entity == null) {
            return;
        }
        // Only players with an entry in TITLE_PLAYER_BUFF_MAP and at least one buff can block
        // targeting.
        TitlePlayer titlePlayer = TitleConstants.TITLE_PLAYER_BUFF_MAP.get(entity.getUniqueId());
        if (titlePlayer == null || CollUtil.isEmpty(titlePlayer.getTitleBuffs())) {
            return;
        }
        for (TitleBuff titleBuff : titlePlayer.getTitleBuffs()) {
            if (BuffTypeEnum.MONSTER_TRUCE.getBuffType().equals(titleBuff.getBuffType())) {
                String buffContent = titleBuff.getBuffContent();
                if (StrUtil.isNotEmpty(buffContent)) {
                    // A non-empty buff content is a world name, compared without regard to case,
                    // and the truce holds only in that world. Empty content applies in every
                    // world. The loop never clears the cancel flag, so one matching buff is
                    // enough.
                    if (entity.getWorld().getName().equalsIgnoreCase(buffContent)) {
                        event.setCancelled(true);
                    }
                } else {
                    event.setCancelled(true);
                }
            }
        }
    }

}
