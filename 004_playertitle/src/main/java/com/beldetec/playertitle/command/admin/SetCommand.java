/*
 * Grants a stored title directly to a named player for a number of days. The argument count, title
 * id and days are checked on the calling thread. The asynchronous task then loads the title,
 * applies the id limit and builds a TitlePlayer record. It saves the record through
 * TitlePlayerService.set and reports success or failure to the sender.
 */
package com.beldetec.playertitle.command.admin;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.constants.BaseConstants;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitlePlayerService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

public class SetCommand {

    /**
     * Volatile so the double-checked creation in getSingleton gives every thread a fully built
     * instance.
     */
    private static volatile SetCommand instance;

    private SetCommand() {
    }

    public static SetCommand getSingleton() {
        if (instance == null) {
            synchronized (SetCommand.class) {
                if (instance == null) {
                    instance = new SetCommand();
                }
            }
        }
        return instance;
    }

    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // args[1] is the player name, args[2] the title id and args[3] the days; there is no
        // player check, so the console can run it.
        if (args.length < 4) {
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }

        final Long titleId = BaseUtil.isNumericToLong(args[2]);
        if (titleId == null) {
            sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
            return;
        }

        final Integer day = BaseUtil.isNumericToInt(args[3]);
        if (day == null) {
            sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
            return;
        }

        new BukkitRunnable() {
            @Override
            public void run() {
                TitleList titleList = TitleListService.getInstance().findById(titleId);
                if (titleList != null) {
                    // When the sign flag is false and findOneHundredCount returns a positive
                    // value, ids at or above it are refused; a value of 100 blocks id 100 but not
                    // id 99.
                    if (!BaseConstants.VERIFY_SIGN) {
                        Integer id = TitleListService.getInstance().findOneHundredCount();
                        if (id > 0 && (titleId >= id)) {
                            sender.sendMessage(BaseUtil.getLangMsg("currlimig"));
                            return;
                        }
                    }

                    String titleName = titleList.getTitleName();
                    TitlePlayer titlePlayer = new TitlePlayer();
                    // The name is stored as typed; it is not resolved to an online player.
                    titlePlayer.setPlayerName(args[1]);
                    titlePlayer.setTitleId(titleId);
                    titlePlayer.setTitleName(titleName);
                    titlePlayer.setIsUse(false);
                    // zero days means permanent, stored as 100 years
                    titlePlayer.setExpirationTime(BaseUtil.getDate(day != 0 ? day : 36500));
                    Boolean rst = TitlePlayerService.getInstance().set(titlePlayer);
                    if (rst) {
                        sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                    } else {
                        sender.sendMessage(BaseUtil.getLangMsg("failureMsg"));
                    }
                } else {
                    sender.sendMessage(BaseUtil.getLangMsg("set.noTitleFailureMsg"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
