/*
 * Handles the admin "player" command, which grants, sets, lists and removes titles held by a named
 * player. onCommand checks that a subcommand word is present, then runs the rest on an
 * asynchronous Bukkit task, where args[1] picks one of four private handlers. Each handler checks
 * its own argument count and numeric fields. On bad input it replies with a language message and
 * returns; otherwise it calls TitleListService or TitlePlayerService and reports succeedMsg or
 * failureMsg. addTitle also creates a new hidden TitleList entry first, then gives it to the
 * player under the id returned by that add.
 */
package com.beldetec.playertitle.command.admin;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.CommandChildTypeEnum;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.command.IHandyCommandEvent;
import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.core.DateUtil;
import com.beldetec.playertitle.lib.core.GenuineUtil;
import com.beldetec.playertitle.lib.util.AssertUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.MessageUtil;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 玩家称号操作
 *
 */
public class PlayerCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "player";
    }

    @Override
    public String permission() {
        return "playerTitle.player";
    }

    @Override
    public void onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The switch below reads args[1], so fewer than two arguments is rejected before the task
        // is scheduled.
        AssertUtil.notTrue(args.length < 2, sender, BaseUtil.getLangMsg("paramFailureMsg"));
        // The handlers read and write through the services off the main server thread, and their
        // replies are sent from this same asynchronous task.
        new BukkitRunnable() {
            @Override
            public void run() {
                // getEnum resolves the subcommand word within the "player" group; words that map
                // to none of the four cases listed here reach default and get typeFailureMsg.
                switch (CommandChildTypeEnum.getEnum(args[1], "player")) {
                    case PLAYER_ADD_TITLE:
                        addTitle(args, sender);
                        break;
                    case PLAYER_SET_TITLE:
                        setTitle(args, sender);
                        break;
                    case PLAYER_LIST_TITLE:
                        listTitle(args, sender);
                        break;
                    case PLAYER_DELETE_TITLE:
                        deleteTitle(args, sender);
                        break;
                    default:
                        MessageUtil.sendMessage(sender, ConfigUtil.LANG_CONFIG.getString("typeFailureMsg"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }

    /**
     * 删除称号
     */
    private static void deleteTitle(String[] args, CommandSender sender) {
        // args[2] must hold the title id; args[3], the player name, is optional.
        if (args.length < 3) {
            MessageUtil.sendMessage(sender, ConfigUtil.LANG_CONFIG.getString("paramFailureMsg"));
            return;
        }
        // A null result from isNumericToInt is treated as non-numeric input and answered with
        // amountFailureMsg.
        Integer titleId = BaseUtil.isNumericToInt(args[2]);
        if (titleId == null) {
            MessageUtil.sendMessage(sender, ConfigUtil.LANG_CONFIG.getString("amountFailureMsg"));
            return;
        }
        // With no fourth argument the name stays null and is passed to
        // removeByTitleIdAndPlayerName as it is.
        String playerName = null;
        if (args.length > 3) {
            playerName = args[3];
        }
        boolean rst = TitlePlayerService.getInstance().removeByTitleIdAndPlayerName(titleId, playerName);
        MessageUtil.sendMessage(sender, ConfigUtil.LANG_CONFIG.getString(rst ? "succeedMsg" : "failureMsg"));
    }

    /**
     * 称号列表
     */
    private void listTitle(String[] args, CommandSender sender) {
        // args[2] is the player name whose held titles are listed.
        if (args.length < 3) {
            MessageUtil.sendMessage(sender, ConfigUtil.LANG_CONFIG.getString("paramFailureMsg"));
            return;
        }
        List<TitlePlayer> titlePlayerList = TitlePlayerService.getInstance().findByPlayerName(args[2]);
        // An empty or missing list gets noTitleFailureMsg and no header line.
        if (CollUtil.isEmpty(titlePlayerList)) {
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("listTitle.noTitleFailureMsg"));
            return;
        }
        // One header line, then one line per held title: for id 3 and name "[Hero]" it sends the
        // listTitle.id text, "3", three spaces, the listTitle.titleName text and "[Hero]".
        MessageUtil.sendMessage(sender, ConfigUtil.LANG_CONFIG.getString("listTitle.titleList"));
        for (TitlePlayer titlePlayer : titlePlayerList) {
            MessageUtil.sendMessage(sender,
                    BaseUtil.getLangMsg("listTitle.id") +
                            titlePlayer.getTitleId() + "   " +
                            BaseUtil.getLangMsg("listTitle.titleName") +
                            titlePlayer.getTitleName()
            );
        }
    }


    /**
     * 给玩家设置称号
     */
    private static void setTitle(String[] args, CommandSender sender) {
        // Needs args[2] as the player name and args[3] as the title id; args[4], a day count, is
        // optional.
        if (args.length < 4) {
            MessageUtil.sendMessage(sender, ConfigUtil.LANG_CONFIG.getString("paramFailureMsg"));
            return;
        }
        Integer titleId = BaseUtil.isNumericToInt(args[3]);
        if (titleId == null) {
            MessageUtil.sendMessage(sender, ConfigUtil.LANG_CONFIG.getString("amountFailureMsg"));
            return;
        }
        // The title must already exist in TitleList, and its stored name is copied onto the player
        // record below.
        TitleList titleList = TitleListService.getInstance().findById(titleId);
        if (titleList == null) {
            MessageUtil.sendMessage(sender, ConfigUtil.LANG_CONFIG.getString("notIdFailureMsg"));
            return;
        }
        // When isGenuine is false, title ids at or above findOneHundredCount are refused with
        // currlimig; a count of 0 switches this limit off.
        if (!GenuineUtil.isGenuine()) {
            Integer oneHundredCount = TitleListService.getInstance().findOneHundredCount();
            if (oneHundredCount > 0 && titleId >= oneHundredCount) {
                MessageUtil.sendMessage(sender, ConfigUtil.LANG_CONFIG.getString("currlimig"));
                return;
            }
        }
        // 0 here means no day count was given.
        Integer day = 0;
        if (args.length > 4) {
            day = BaseUtil.isNumericToInt(args[4]);
            if (day == null) {
                MessageUtil.sendMessage(sender, ConfigUtil.LANG_CONFIG.getString("amountFailureMsg"));
                return;
            }
        }
        String titleName = titleList.getTitleName();
        TitlePlayer titlePlayer = new TitlePlayer();
        titlePlayer.setPlayerName(args[2]);
        titlePlayer.setTitleId(titleId);
        titlePlayer.setTitleName(titleName);
        // The new holding starts with show, buff and particle all switched off.
        titlePlayer.setIsUseShow(false);
        titlePlayer.setIsUseBuff(false);
        titlePlayer.setIsUseParticle(false);
        // A day count of 0 falls back to 36500 days; for example "7" gives DateUtil.getDate(7).
        titlePlayer.setExpirationTime(DateUtil.getDate(day != 0 ? day : 36500));
        // The boolean returned by set alone decides between succeedMsg and failureMsg.
        boolean rst = TitlePlayerService.getInstance().set(titlePlayer);
        MessageUtil.sendMessage(sender, ConfigUtil.LANG_CONFIG.getString(rst ? "succeedMsg" : "failureMsg"));
    }

    /**
     * 给玩家添加称号
     */
    private static void addTitle(String[] args, CommandSender sender) {
        // Needs args[2] as the player name and args[3] as the title text; args[4], a day count, is
        // optional.
        if (args.length < 4) {
            MessageUtil.sendMessage(sender, ConfigUtil.LANG_CONFIG.getString("paramFailureMsg"));
            return;
        }
        // When isGenuine is false, no new title is created once the TitleList count has reached
        // 100.
        if (!GenuineUtil.isGenuine()) {
            Integer count = TitleListService.getInstance().findCount();
            if (count >= 100) {
                MessageUtil.sendMessage(sender, ConfigUtil.LANG_CONFIG.getString("currlimig"));
                return;
            }
        }
        // The title is created not for sale (BuyTypeEnum.NOT, amount 0) and hidden, and this
        // method grants it to the named player right after.
        TitleList titleList = new TitleList();
        titleList.setBuyType(BuyTypeEnum.NOT.getBuyType());
        titleList.setAmount(0);
        titleList.setDay(0);
        titleList.setIsHide(true);
        String prefixBrackets = ConfigUtil.CONFIG.getString("prefixBrackets");
        String suffixBrackets = ConfigUtil.CONFIG.getString("suffixBrackets");
        // The text is wrapped in the configured brackets: prefix "[" and suffix "]" with "Hero"
        // gives "[Hero]".
        titleList.setTitleName(prefixBrackets + args[3] + suffixBrackets);
        if (args.length > 4) {
            Integer day = BaseUtil.isNumericToInt(args[4]);
            // A negative day count is rejected here as well as non-numeric text.
            if (day == null || day < 0) {
                MessageUtil.sendMessage(sender, ConfigUtil.LANG_CONFIG.getString("amountFailureMsg"));
                return;
            }
            titleList.setDay(day);
        }
        // add returns the new TitleList id; only a positive id leads to the player grant.
        int id = TitleListService.getInstance().add(titleList);
        if (id > 0) {
            TitlePlayer titlePlayer = new TitlePlayer();
            titlePlayer.setPlayerName(args[2]);
            titlePlayer.setTitleId(id);
            titlePlayer.setTitleName(titleList.getTitleName());
            // Same day rule as setTitle: a stored day of 0 gives an expiry 36500 days out.
            titlePlayer.setExpirationTime(DateUtil.getDate(titleList.getDay() != 0 ? titleList.getDay() : 36500));
            titlePlayer.setIsUseShow(false);
            titlePlayer.setIsUseBuff(false);
            titlePlayer.setIsUseParticle(false);
            // The result of this set is not checked, so the reply depends only on the id from add.
            TitlePlayerService.getInstance().set(titlePlayer);
        }
        MessageUtil.sendMessage(sender, ConfigUtil.LANG_CONFIG.getString(id > 0 ? "succeedMsg" : "failureMsg"));
    }
}
