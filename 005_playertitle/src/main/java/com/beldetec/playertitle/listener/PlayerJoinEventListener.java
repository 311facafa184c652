/*
 * Handles player joins with two listeners. The first runs an asynchronous task that refreshes the
 * stored player name in three services, then drops expired titles and titles whose permission the
 * player no longer holds, and only then sets permission titles and the player's title. The second,
 * when the isCheckUpdateToOpMsg config flag is true, hands the joining player and a release URL to
 * HandyHttpUtil.checkVersion.
 */
package com.beldetec.playertitle.listener;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.lib.annotation.HandyListener;
import com.beldetec.playertitle.lib.api.MessageApi;
import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.HandyHttpUtil;
import com.beldetec.playertitle.service.TitleCoinService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.service.TitleRewardLogService;
import com.beldetec.playertitle.util.ConfigUtil;
import com.beldetec.playertitle.util.PlaceholderApiUtil;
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
 * 玩家进入
 */
@HandyListener
public class PlayerJoinEventListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        final Player player = event.getPlayer();
        // The service calls run off the main server thread, so database work does not hold up the
        // tick that handles the join.
        new BukkitRunnable() {
            @Override
            public void run() {
                //  更新记录中的玩家名称
                TitlePlayerService.getInstance().updatePlayerName(player);
                // The name is refreshed in all three services before any title lookups by name, so
                // the later queries use the current player name.
                TitleCoinService.getInstance().updatePlayerName(player);
                TitleRewardLogService.getInstance().updatePlayerName(player);
                //  对过期、无权限的称号 进行处理
                removeTitle(player);
                //  设置权限称号和玩家称号
                TitleUtil.setPermissionTitle(player);
                // This runs after removeTitle, so stale and unpermitted titles are already gone
                // when the current title is set.
                TitleUtil.setPlayerTitle(player);
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onOpPlayerJoin(PlayerJoinEvent event) {
        // With the flag false or absent, no version check is made.
        if (!ConfigUtil.CONFIG.getBoolean("isCheckUpdateToOpMsg")) {
            return;
        }
        String checkUrl = "https://releases.example/repos/example-dev/PlayerTitleVersions/releases/latest";
        HandyHttpUtil.checkVersion(event.getPlayer(), checkUrl);
    }

    private void removeTitle(Player player) {
        // removeExpiration reports whether any expired title was removed. Only then is the overdue
        // message sent.
        Boolean rst = TitlePlayerService.getInstance().removeExpiration(player.getName());
        if(rst){
            MessageApi.sendMessage(player, BaseUtil.getLangMsg("overdueMsg"));
        }
        // The stored titles come back by player name. For these permission titles, the
        // getItemStack value is checked as the permission node.
        List<TitleList> permissionTitles = TitlePlayerService.getInstance().findPermissionByPlayerName(player.getName());
        if (CollUtil.isEmpty(permissionTitles)) {
            return;
        }
        List<Integer> removeIds = new ArrayList<>();
        List<String> titleNameList = new ArrayList<>();
        permissionTitles.forEach(permissionTitle -> {
            // Each title whose node the player lacks is queued for removal, and its display name
            // is collected for the message.
            if (!player.hasPermission(permissionTitle.getItemStack())) {
                removeIds.add(permissionTitle.getId());
                // Colour codes are translated first, then placeholders are resolved against the
                // player, so the message shows the name as rendered.
                final String titleName = BaseUtil.replaceChatColor(permissionTitle.getTitleName());
                titleNameList.add(PlaceholderApiUtil.set(player, titleName));
            }
        });
        // If the player still holds every permission, nothing is deleted and no message is sent.
        if (CollUtil.isEmpty(removeIds)) {
            return;
        }
        TitlePlayerService.getInstance().removePlayerTitleList(player.getName(), removeIds);
        // ${title} is replaced by all removed names joined by CollUtil.listToStr. All removals
        // happen in one service call.
        String overdueMsg = BaseUtil.getLangMsg("overdueMsg", "").replace("${title}", CollUtil.listToStr(titleNameList));
        MessageApi.sendMessage(player, overdueMsg);

    }

}
