/*
 * Awards up to two titles from a player's intensify statistics each time a PlayerIntensifyEvent
 * fires. An asynchronous task reads the player's PlayerIntensifyEntity through IntensifyApi and
 * checks two counters, getTenNum against "love.number" and getVanishNum against "broken.number" in
 * the intensify config. For each threshold that is reached, it looks up the configured title and
 * inserts a TitlePlayer row if the player does not already own that title. When the insert
 * succeeds, it sends the configured message to the player and broadcasts the award through
 * MessageUtil.
 */
package com.beldetec.playertitle.listener;

import com.beldetec.playerintensify.api.IntensifyApi;
import com.beldetec.playerintensify.entity.IntensifyResult;
import com.beldetec.playerintensify.entity.PlayerIntensifyEntity;
import com.beldetec.playerintensify.event.PlayerIntensifyEvent;
import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.annotation.HandyListener;
import com.beldetec.playertitle.lib.api.MessageApi;
import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.core.DateUtil;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.ConfigUtil;
import com.beldetec.playertitle.util.MessageUtil;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;

@HandyListener
public class PlayerIntensifyEventListener implements Listener {

    @EventHandler
    public void onPlayerIntensify(PlayerIntensifyEvent event) {
        // 获取强化处理结果
        IntensifyResult intensifyResult = event.getIntensifyResult();
        // The player is read from the event before the task is scheduled, so the task works on
        // this reference rather than on the event.
        Player player = intensifyResult.getPlayer();
        // The lookups, inserts and messages below run on an asynchronous scheduler thread, not on
        // the server's main thread.
        new BukkitRunnable() {
            @Override
            public void run() {
                PlayerIntensifyEntity intensify = IntensifyApi.getInstance().getIntensify(player.getUniqueId());
                // With no intensify record there are no counters to compare, so nothing is
                // awarded.
                if (intensify == null) {
                    return;
                }
                // The comparison is inclusive: with love.number set to 10, a tenNum of 10 already
                // qualifies.
                if (intensify.getTenNum() >= ConfigUtil.intensifyConfig.getInt("love.number")) {
                    long loveId = ConfigUtil.intensifyConfig.getLong("love.titleId");
                    // If the configured title id matches no TitleList, this award is skipped.
                    TitleList titleList = TitleListService.getInstance().findById(loveId);
                    if (titleList != null) {
                        List<TitlePlayer> titlePlayers = TitlePlayerService.getInstance().findByPlayerNameAndTitleId(player.getName(), loveId);
                        // Only a player with no existing row for this title gets one, so later
                        // events never create duplicates once the title is owned.
                        if (CollUtil.isEmpty(titlePlayers)) {
                            TitlePlayer titlePlayer = new TitlePlayer();
                            titlePlayer.setPlayerName(player.getName());
                            titlePlayer.setTitleId(titleList.getId());
                            titlePlayer.setTitleName(titleList.getTitleName());
                            // A title day value of 0 is replaced with 36500 before it goes to
                            // DateUtil.getDate. For example, day 30 passes 30 and day 0 passes
                            // 36500.
                            titlePlayer.setExpirationTime(DateUtil.getDate(titleList.getDay() != 0 ? titleList.getDay() : 36500));
                            Boolean rst = TitlePlayerService.getInstance().set(titlePlayer);
                            if (rst) {
                                MessageApi.sendMessage(player, ConfigUtil.intensifyConfig.getString("love.msg"));
                                // 发送公屏信息
                                MessageUtil.sendMsg(titleList.getId(), titleList.getTitleName(), player.getName());
                            }
                        }
                    }
                }
                // This check is independent of the love block, so a single event can award both
                // titles.
                if (intensify.getVanishNum() >= ConfigUtil.intensifyConfig.getInt("broken.number")) {
                    long brokenId = ConfigUtil.intensifyConfig.getLong("broken.titleId");
                    TitleList titleList = TitleListService.getInstance().findById(brokenId);
                    if (titleList != null) {
                        List<TitlePlayer> titlePlayers = TitlePlayerService.getInstance().findByPlayerNameAndTitleId(player.getName(), brokenId);
                        if (CollUtil.isEmpty(titlePlayers)) {
                            TitlePlayer titlePlayer = new TitlePlayer();
                            titlePlayer.setPlayerName(player.getName());
                            titlePlayer.setTitleId(titleList.getId());
                            titlePlayer.setTitleName(titleList.getTitleName());
                            titlePlayer.setExpirationTime(DateUtil.getDate(titleList.getDay() != 0 ? titleList.getDay() : 36500));
                            Boolean rst = TitlePlayerService.getInstance().set(titlePlayer);
                            if (rst) {
                                MessageApi.sendMessage(player, ConfigUtil.intensifyConfig.getString("broken.msg"));
                                // 发送公屏信息
                                MessageUtil.sendMsg(titleList.getId(), titleList.getTitleName(), player.getName());
                            }
                        }
                    }
                }
            }

        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }

}
