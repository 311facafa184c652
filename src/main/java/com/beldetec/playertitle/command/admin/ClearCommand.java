/*
 * Handles the admin clear command, which wipes stored plugin data through the service singletons
 * in a Bukkit asynchronous task, with args[1] choosing the scope. Wider scopes clear related
 * stores together, such as coins and reward logs along with player title records.
 */
package com.beldetec.playertitle.command.admin;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.CommandChildTypeEnum;
import com.beldetec.playertitle.lib.command.IHandyCommandEvent;
import com.beldetec.playertitle.lib.util.AssertUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.MessageUtil;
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
 * 清理
 *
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
        // args[1] must exist to select the scope.
        AssertUtil.notTrue(args.length < 2, sender, BaseUtil.getLangMsg("paramFailureMsg"));
        new BukkitRunnable() {
            @Override
            public void run() {
                // 实例化一级命令
                switch (CommandChildTypeEnum.getEnum(args[1], "clear")) {
                    // The title scope empties all seven services, removing title definitions
                    // together with every store tied to them.
                    case CLEAR_TITLE:
                        //clear title
                        TitleBuffService.getInstance().removeAll();
                        TitleCoinService.getInstance().removeAll();
                        TitleListService.getInstance().removeAll();
                        TitleParticleService.getInstance().removeAll();
                        TitlePlayerService.getInstance().removeAll();
                        TitleRewardLogService.getInstance().removeAll();
                        TitleRewardService.getInstance().removeAll();
                        break;
                    // The player scope drops player records, reward logs and coin balances, but
                    // leaves title definitions, buffs, particles and rewards in place.
                    case CLEAR_PLAYER:
                        TitlePlayerService.getInstance().removeAll();
                        TitleRewardLogService.getInstance().removeAll();
                        TitleCoinService.getInstance().removeAll();
                        break;
                    case CLEAR_BUFF:
                        TitleBuffService.getInstance().removeAll();
                        break;
                    case CLEAR_PARTICLE:
                        TitleParticleService.getInstance().removeAll();
                        break;
                    // Rewards are cleared together with their log.
                    case CLEAR_REWARD:
                        TitleRewardService.getInstance().removeAll();
                        TitleRewardLogService.getInstance().removeAll();
                        break;
                    // An unknown scope returns before the success message, so nothing is removed
                    // and only typeFailureMsg is sent.
                    default:
                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                        return;
                }
                // Success is sent after any matched scope, without checking the results of the
                // removeAll calls.
                MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("succeedMsg"));
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
