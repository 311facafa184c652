/*
 * Handles the admin "coin" subcommand, which gives, sets or takes a target's title coins. The
 * amount is parsed and range-checked synchronously. The balance change runs on an async task
 * through TitleCoinService, and the sender is told whether the service reported success.
 */
package com.beldetec.playertitle.command.admin;

import cn.handyplus.lib.api.MessageApi;
import cn.handyplus.lib.command.IHandyCommandEvent;
import cn.handyplus.lib.util.AssertUtil;
import cn.handyplus.lib.util.BaseUtil;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.service.TitleCoinService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 管理员金币命令
 */
public class CoinCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "coin";
    }

    @Override
    public String permission() {
        return "playerTitle.coin";
    }

    @Override
    public void onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Four arguments are needed: `args[1]` is the action, `args[2]` the target passed to the
        // service, and `args[3]` the amount.
        AssertUtil.notTrue(args.length < 4, sender, BaseUtil.getLangMsg("paramFailureMsg"));
        Integer amount = AssertUtil.isNumericToInt(args[3], sender, BaseUtil.getLangMsg("amountFailureMsg"));
        // Any amount below 1 is refused for every action, including "set". For example, "set Steve
        // 0" is rejected here and never reaches the service.
        if (amount < 1) {
            MessageApi.sendMessage(sender, BaseUtil.getLangMsg("amountFailureMsg"));
            return;
        }
        new BukkitRunnable() {
            @Override
            public void run() {
                boolean rst;
                // Each action returns the service's boolean. An unknown action returns early, so
                // `rst` is only read after one of the three cases has assigned it.
                switch (args[1]) {
                    case "give":
                        rst = TitleCoinService.getInstance().give(args[2], amount);
                        break;
                    case "set":
                        rst = TitleCoinService.getInstance().set(args[2], amount);
                        break;
                    case "take":
                        rst = TitleCoinService.getInstance().take(args[2], amount);
                        break;
                    default:
                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                        return;
                }
                sender.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
