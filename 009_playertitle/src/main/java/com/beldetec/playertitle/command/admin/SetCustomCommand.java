/*
 * Sets how many custom titles a named player may have: args[1] is the player name and args[2] the
 * number. The number is parsed on the calling thread. An async task then deletes the player's
 * TitleCustom record when the number is 0, and otherwise updates the existing record or inserts a
 * new one. Each path reports its result to the sender.
 */
package com.beldetec.playertitle.command.admin;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.entity.TitleCustom;
import com.beldetec.playertitle.lib.command.IHandyCommandEvent;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.service.TitleCustomService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 设置玩家自定义称号数
 *
 */
public class SetCustomCommand implements IHandyCommandEvent {
    @Override
    public String command() {
        return "setCustom";
    }

    @Override
    public String permission() {
        return "playerTitle.setCustom";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length < 3) {
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }
        // Only the parse is checked, so a negative number passes through to the record.
        Integer num = BaseUtil.isNumericToInt(args[2]);
        if (num == null) {
            sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
            return;
        }
        new BukkitRunnable() {
            @Override
            public void run() {
                // 如果自定义数量为0，则删除记录
                if(num==0){
                    // Success is reported after the removal whatever its outcome, since
                    // removeByPlayerName's result is not read.
                    TitleCustomService.getInstance().removeByPlayerName(args[1]);
                    sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                    return;
                }

                boolean rst;
                // 根据玩家名获取记录
                TitleCustom titleCustom= TitleCustomService.getInstance().findByPlayerName(args[1]);

                // 如果记录有，则更新
                if(titleCustom!=null){
                    // Only num changes on an existing record; its useNum is kept as it was.
                    titleCustom.setNum(num);
                    rst= TitleCustomService.getInstance().update(titleCustom);
                }else {
                    // 如果记录无，则添加
                    titleCustom=new TitleCustom();
                    titleCustom.setPlayerName(args[1]);
                    titleCustom.setNum(num);
                    // A new record starts with none of its allowance used.
                    titleCustom.setUseNum(0);
                    rst= TitleCustomService.getInstance().add(titleCustom);

                }
                // rst holds the result of whichever call ran, update or add.
                if (rst) {
                    sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                } else {
                    sender.sendMessage(BaseUtil.getLangMsg("failureMsg"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
