/*
 * Stops mobs from locking onto a player whose cached title buffs include monster truce, by
 * cancelling the target event.
 */
package com.beldetec.playertitle.listener;

import com.beldetec.playertitle.constants.BuffTypeEnum;
import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.lib.util.BaseUtil;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityTargetEvent;

public class EntityTargetListener implements Listener {

    @EventHandler
    public void onEntityTarget(EntityTargetEvent event) {
        // Only targeting for the nearest-player reason is blocked, and targets chosen for any
        // other reason still stand.
        if(!EntityTargetEvent.TargetReason.CLOSEST_PLAYER.equals(event.getReason())) {
            return;
        }
        //被追踪人
        Entity entity = event.getTarget();
        if (entity == null) {
            return;
        }
        List<TitleBuff> titleBuffs = TitleConstants.playerTitleBuffMap.get(entity.getUniqueId());
        // The buff list is keyed by the target's UUID, and targets with no entry or an empty list
        // return here.
        if (BaseUtil.collIsEmpty(titleBuffs)) {
            return;
        }
        // One truce buff anywhere in the list is enough to cancel, and further matches change
        // nothing.
        titleBuffs.forEach(titleBuff -> {
            if (BuffTypeEnum.MONSTER_TRUCE.getBuffType().equals(titleBuff.getBuffType())) {
                //取消生物攻击事件
                event.setCancelled(true);
            }
        });

    }
}
