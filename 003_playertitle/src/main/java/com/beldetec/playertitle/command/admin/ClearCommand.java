/*
 * Handles the admin "clear" subcommand, which wipes stored title data by category. After checking
 * that a category argument exists, it does the deletion on an asynchronous Bukkit task. Each
 * category maps to a fixed group of `removeAll()` calls on the title services. The sender gets a
 * success message only when a known category was cleared.
 */
package com.beldetec.playertitle.command.admin;

import cn.handyplus.lib.api.MessageApi;
import cn.handyplus.lib.command.IHandyCommandEvent;
import cn.handyplus.lib.util.AssertUtil;
import cn.handyplus.lib.util.BaseUtil;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.service.TitleBuffService;
import com.beldetec.playertitle.service.TitleCoinService;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitleParticleService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.service.TitleRewardLogService;
import com.beldetec.playertitle.service.TitleRewardService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 清空数据
 */
public class ClearCommand implements IHandyCommandEvent {


    @Override
    public String command() {
        return "clear";
    }

    @Override
    public String permission() {
        return "playerTitle.clear";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // `args[1]` holds the category and is read later inside the task, so fewer than two
        // arguments must be rejected here, on the calling thread.
        AssertUtil.notTrue(args.length < 2, sender, BaseUtil.getLangMsg("paramFailureMsg"));
        // Running asynchronously keeps the bulk deletes off the main server thread. The task
        // captures `sender` and `args` from this call.
        new BukkitRunnable() {
            @Override
            public void run() {
                // A Java string switch is case-sensitive, so "Title" or "PLAYER" falls through to
                // the `default` branch.
                switch (args[1]) {
                    // "title" is the widest scope: it empties all seven services, the same set
                    // that ConvertCommand copies between storages.
                    case "title":
                        // 清空所有数据
                        TitleBuffService.getInstance().removeAll();
                        TitleCoinService.getInstance().removeAll();
                        TitleListService.getInstance().removeAll();
                        TitleParticleService.getInstance().removeAll();
                        TitlePlayerService.getInstance().removeAll();
                        TitleRewardLogService.getInstance().removeAll();
                        TitleRewardService.getInstance().removeAll();
                        break;
                    // "player" removes per-player records, meaning owned titles, reward logs and
                    // coin balances, and leaves title definitions, buffs, particles and rewards in
                    // place.
                    case "player":
                        TitlePlayerService.getInstance().removeAll();
                        TitleRewardLogService.getInstance().removeAll();
                        TitleCoinService.getInstance().removeAll();
                        break;
                    case "buff":
                        TitleBuffService.getInstance().removeAll();
                        break;
                    case "particle":
                        TitleParticleService.getInstance().removeAll();
                        break;
                    // The reward log is cleared together with the rewards it records, so no log
                    // rows are left pointing at deleted rewards.
                    case "reward":
                        TitleRewardService.getInstance().removeAll();
                        TitleRewardLogService.getInstance().removeAll();
                        break;
                    default:
                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                        // Returning here skips the success message below, so an unknown category
                        // only produces the type error.
                        return;
                }
                MessageApi.sendMessage(sender, BaseUtil.getLangMsg("succeedMsg"));
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
