/*
 * Handles the admin coin command, which gives, sets or takes a player's title coins through
 * TitleCoinService. Arguments are checked on the calling thread, and the service call runs in a
 * Bukkit asynchronous task, with args[1] choosing the action.
 */
package com.beldetec.playertitle.command.admin;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.CommandChildTypeEnum;
import com.beldetec.playertitle.lib.command.IHandyCommandEvent;
import com.beldetec.playertitle.lib.util.AssertUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.MessageUtil;
import com.beldetec.playertitle.service.TitleCoinService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 称号币
 *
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
    public void onCommand(CommandSender sender, Command command, String s, String[] args) {
        // Four arguments are needed: the action at args[1], the player name passed as text at
        // args[2], and the amount at args[3].
        AssertUtil.notTrue(args.length < 4, sender, BaseUtil.getLangMsg("paramFailureMsg"));
        Integer amount = AssertUtil.isNumericToInt(args[3], sender, BaseUtil.getLangMsg("amountFailureMsg"));
        // Amounts below 1 are refused for every action, so set can never bring a balance to 0.
        if (amount < 1) {
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("amountFailureMsg"));
            return;
        }
        new BukkitRunnable() {
            @Override
            public void run() {
                boolean rst;
                switch (CommandChildTypeEnum.getEnum(args[1], "coin")) {
                    case COIN_GIVE:
                        rst = TitleCoinService.getInstance().give(args[2], amount);
                        break;
                    case COIN_SET:
                        rst = TitleCoinService.getInstance().set(args[2], amount);
                        break;
                    case COIN_TAKE:
                        rst = TitleCoinService.getInstance().take(args[2], amount);
                        break;
                    default:
                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                        return;
                }
                // The service's boolean result picks the success or failure message, and an
                // unknown action has already returned with typeFailureMsg.
                sender.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
