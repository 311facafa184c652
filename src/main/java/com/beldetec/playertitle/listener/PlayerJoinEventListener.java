/*
 * On join, an async task refreshes the stored player name in three services. It then drops expired
 * titles and permission titles the player no longer has the permission for, and applies permission
 * titles and the player's current title through TitleUtil. The cleanup runs first, in the same
 * task, so the TitleUtil calls see the trimmed title list. A separate HIGH-priority handler runs a
 * version check for the joining player when isCheckUpdateToOpMsg is enabled.
 */
package com.beldetec.playertitle.listener;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.hook.PlaceholderApiUtil;
import com.beldetec.playertitle.lib.annotation.HandyListener;
import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.HandyHttpUtil;
import com.beldetec.playertitle.lib.util.MessageUtil;
import com.beldetec.playertitle.service.TitleCoinService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.service.TitleRewardLogService;
import com.beldetec.playertitle.util.ConfigUtil;
import com.beldetec.playertitle.util.TitleUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 玩家加入事件
 *
 */
@HandyListener
public class PlayerJoinEventListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // All the database work runs off the main thread, so joining does not wait on storage.
        new BukkitRunnable() {
            @Override
            public void run() {
                //修复玩家名称
                TitlePlayerService.getInstance().updatePlayerName(player);
                TitleCoinService.getInstance().updatePlayerName(player);
                TitleRewardLogService.getInstance().updatePlayerName(player);
                //移除称号
                removeTitle(player);
                //设置权限称号
                TitleUtil.setPermissionTitle(player);
                //设置玩家称号
                TitleUtil.setPlayerTitle(player);
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onOpPlayerJoin(PlayerJoinEvent event) {
        if (!ConfigUtil.CONFIG.getBoolean("isCheckUpdateToOpMsg")) {
            return;
        }
        HandyHttpUtil.checkVersion(event.getPlayer(), "https://releases.example/latest");
    }

    /**
     * 移除称号
     *
     */
    private void removeTitle(Player player) {
        //移除所有过期称号
        Boolean rst = TitlePlayerService.getInstance().removeExpiration(player.getName());
        //判断是否有过期称号
        if (rst) {
            // removeExpiration returns true only when it removed at least one expired title.
            MessageUtil.sendMessage(player, BaseUtil.getLangMsg("overdueMsg"));
        }
        //获取所有权限称号
        List<TitleList> permissionTitles = TitlePlayerService.getInstance().findPermissionByPlayerName(player.getName());
        // With no permission titles there is nothing to check, and the method ends.
        if (CollUtil.isEmpty(permissionTitles)) {
            return;
        }
        List<Integer> removeIds = new ArrayList<>();
        List<String> titleNameList = new ArrayList<>();
        for (TitleList permissionTitle : permissionTitles) {
            //判断是否有权限
            if (!player.hasPermission(permissionTitle.getItemStack())) {
                //没有权限状态->移除id
                removeIds.add(permissionTitle.getId());
                // Names of removed titles get colour codes and placeholders applied, for use in
                // the notice.
                String titleName = BaseUtil.replaceChatColor(permissionTitle.getTitleName());
                titleNameList.add(PlaceholderApiUtil.set(player, titleName));
            }
        }
        // If the player still holds every permission, nothing is removed and no notice is sent.
        if (CollUtil.isEmpty(removeIds)) {
            return;
        }
        // All titles that lost their permission are removed in one call, by title id.
        TitlePlayerService.getInstance().removePlayerTitleList(player.getName(), removeIds);
        // ${title} is replaced with the joined list of removed title names.
        String overdueMsg = BaseUtil.getLangMsg("overdueMsg", "").replace("${title}", CollUtil.listToStr(titleNameList));
        MessageUtil.sendMessage(player, overdueMsg);
    }
}
