/*
 * Creates a title that cannot be bought and grants it to one player in a single step, from
 * "addplayertitle <player> <name> [day]". The cap and argument-count checks run synchronously.
 * Inside one asynchronous task the title is inserted first, and its generated id is then used to
 * write the player's record.
 */
package com.beldetec.playertitle.command.admin;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.constants.BaseConstants;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.ConfigUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * addplayertitle命令
 *
 */
public class AddPlayerTitleCommand {

    private volatile static AddPlayerTitleCommand instance;

    private AddPlayerTitleCommand() {
    }

    public static AddPlayerTitleCommand getSingleton() {
        if (instance == null) {
            synchronized (AddPlayerTitleCommand.class) {
                if (instance == null) {
                    instance = new AddPlayerTitleCommand();
                }
            }
        }
        return instance;
    }

    public void onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
        if (!BaseConstants.VERIFY_SIGN) {
            Integer count = TitleListService.getInstance().findCount();
            if (count >= 100) {
                sender.sendMessage(BaseUtil.getLangMsg("currlimig"));
                return;
            }
        }
        // Needs the subcommand, the player and the title name; day is optional.
        if (args.length < 3) {
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }
        new BukkitRunnable() {
            @Override
            public void run() {
                TitleList titleList = new TitleList();

                String prefixBrackets = ConfigUtil.config.getString("prefixBrackets");
                String suffixBrackets = ConfigUtil.config.getString("suffixBrackets");
                // Argument order differs from the add command: here args[1] is the player and
                // args[2] the title name.
                titleList.setTitleName(prefixBrackets + args[2] + suffixBrackets);

                // The buy type is fixed to NOT and the amount to 0; no price argument is read.
                titleList.setBuyType(BuyTypeEnum.NOT.getBuyType());
                titleList.setAmount(0);
                // Day is parsed only when exactly four arguments are given; with five or more, the
                // extra words are ignored and day stays 0.
                if (args.length == 4) {
                    Integer day = BaseUtil.isNumericToInt(args[3]);
                    if (day == null || day < 0) {
                        sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                        return;
                    }
                    titleList.setDay(day);
                } else {
                    titleList.setDay(0);
                }
                // The title is always hidden, as permission titles are.
                titleList.setIsHide(true);
                long id = TitleListService.getInstance().add(titleList);
                // The player record is written only after a successful insert, because it needs
                // the new title id.
                if (id > 0) {
                    TitlePlayer titlePlayer = new TitlePlayer();
                    titlePlayer.setPlayerName(args[1]);
                    titlePlayer.setTitleId(id);
                    titlePlayer.setTitleName(titleList.getTitleName());
                    // Day 0 is passed to getDate as 36500 days; e.g. day 7 passes 7, day 0 passes
                    // 36500.
                    titlePlayer.setExpirationTime(
                            BaseUtil.getDate((titleList.getDay() != 0) ? titleList.getDay() : 36500));
                    titlePlayer.setIsUse(false);
                    TitlePlayerService.getInstance().set(titlePlayer);
                    sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                } else {
                    sender.sendMessage(BaseUtil.getLangMsg("failureMsg"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
