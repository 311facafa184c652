/*
 * Admin player subcommand that grants, lists and removes players' titles by player name or title
 * id. Once an action in args[1] is present, all work runs in an asynchronous task. Adding creates
 * a new hidden title from the given text and links it to the player; setting links an existing
 * title. Both write a TitlePlayer with show, buff and particle use turned off and an expiration
 * from DateUtil.getDate, which gets the day count or 36500 when that count is 0. Listing prints a
 * player's titles and deleting removes player records by title id.
 */
package com.beldetec.playertitle.command.admin;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.CommandChildTypeEnum;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.api.MessageApi;
import com.beldetec.playertitle.lib.command.IHandyCommandEvent;
import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.core.DateUtil;
import com.beldetec.playertitle.lib.core.GenuineUtil;
import com.beldetec.playertitle.lib.util.AssertUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 玩家指令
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
        // Only the action is required here; each action checks its own argument count inside the
        // task.
        AssertUtil.notTrue(args.length < 2, sender, BaseUtil.getLangMsg("paramFailureMsg"));
        new BukkitRunnable() {
            @Override
            public void run() {
                switch (
                        CommandChildTypeEnum.getEnum(args[1], "player")
                ) {
                    // Adding needs the player name in args[2] and the title text in args[3];
                    // args[4] optionally sets the day count.
                    case PLAYER_ADD_TITLE:
                        if (args.length < 4) {
                            MessageApi.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
                            return;
                        }
                        // When GenuineUtil.isGenuine() is false, no new title is created once
                        // findCount reaches 100.
                        if (!GenuineUtil.isGenuine()) {
                            Integer count = TitleListService.getInstance().findCount();
                            if (count >= 100) {
                                sender.sendMessage(BaseUtil.getLangMsg("currlimig"));
                                return;
                            }
                        }
                        TitleList titleList = new TitleList();
                        // The new title has buy type NOT, price 0, day 0 and the hide flag set.
                        titleList.setBuyType(BuyTypeEnum.NOT.getBuyType());
                        titleList.setAmount(0);
                        titleList.setDay(0);
                        titleList.setIsHide(true);
                        String prefixBrackets = ConfigUtil.CONFIG.getString("prefixBrackets");
                        String suffixBrackets = ConfigUtil.CONFIG.getString("suffixBrackets");
                        // The configured brackets wrap the given text, e.g. prefix "[" and suffix
                        // "]" turn VIP into [VIP].
                        titleList.setTitleName(prefixBrackets + args[3] + suffixBrackets);
                        if (args.length > 4) {
                            Integer day = BaseUtil.isNumericToInt(args[4]);
                            // The day count must be a non-negative integer; 0 leads to the 36500
                            // value used below.
                            if (day == null || day < 0) {
                                sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                                return;
                            }
                            titleList.setDay(day);
                        }
                        // Only a positive id from add counts as success, and the player record is
                        // linked to that new id.
                        int id = TitleListService.getInstance().add(titleList);
                        if (id > 0) {
                            TitlePlayer titlePlayer = new TitlePlayer();
                            titlePlayer.setPlayerName(args[2]);
                            titlePlayer.setTitleId(id);
                            titlePlayer.setTitleName(titleList.getTitleName());
                            // Day 0 becomes 36500, e.g. a title added without args[4] gets
                            // DateUtil.getDate(36500).
                            titlePlayer.setExpirationTime(DateUtil.getDate(titleList.getDay() != 0 ? titleList.getDay() : 36500));
                            titlePlayer.setIsUseShow(false);
                            titlePlayer.setIsUseBuff(false);
                            titlePlayer.setIsUseParticle(false);
                            TitlePlayerService.getInstance().set(titlePlayer);
                            sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                        } else {
                            sender.sendMessage(BaseUtil.getLangMsg("failureMsg"));
                        }
                        break;
                    case PLAYER_SET_TITLE:
                        if (args.length < 4) {
                            MessageApi.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
                            return;
                        }
                        // Setting takes the title id from args[3]; the title must already exist.
                        Integer titleId = BaseUtil.isNumericToInt(args[3]);
                        if (titleId == null) {
                            sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                            return;
                        }

                        titleList = TitleListService.getInstance().findById(titleId);
                        if (titleList == null) {
                            sender.sendMessage(BaseUtil.getLangMsg("notIdFailureMsg"));
                            return;
                        }

                        // When GenuineUtil.isGenuine() is false, a title id at or above the
                        // positive id from findOneHundredCount is refused with the limit message.
                        if (!GenuineUtil.isGenuine()) {
                            Integer id1 = TitleListService.getInstance().findOneHundredCount();
                            if (id1 > 0 && titleId >= id1) {
                                sender.sendMessage(BaseUtil.getLangMsg("currlimig"));
                                return;
                            }
                        }

                        // Here only a non-numeric day count is refused; an omitted count or 0 maps
                        // to 36500 below.
                        Integer day = 0;
                        if (args.length > 4) {
                            day = BaseUtil.isNumericToInt(args[4]);
                            if (day == null) {
                                sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                                return;
                            }
                        }
                        // The title's current name is copied into the player record at grant time.
                        String titleName = titleList.getTitleName();
                        TitlePlayer titlePlayer = new TitlePlayer();
                        titlePlayer.setPlayerName(args[2]);
                        titlePlayer.setTitleId(titleId);
                        titlePlayer.setTitleName(titleName);
                        titlePlayer.setIsUseShow(false);
                        titlePlayer.setIsUseBuff(false);
                        titlePlayer.setIsUseParticle(false);
                        titlePlayer.setExpirationTime(DateUtil.getDate(day != 0 ? day : 36500));
                        boolean rst = TitlePlayerService.getInstance().set(titlePlayer);
                        sender.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
                        break;
                    case PLAYER_LIST_TITLE:
                        // Listing needs the player name in args[2].
                        if (args.length < 3) {
                            MessageApi.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
                            return;
                        }
                        list(sender, args[2]);
                        break;
                    case PLAYER_DELETE_TITLE:
                        if (args.length < 3) {
                            MessageApi.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
                            return;
                        }
                        // Deleting reads a title id from args[2], not a player name, and removes
                        // player records by that id.
                        titleId = BaseUtil.isNumericToInt(args[2]);
                        if (titleId == null) {
                            sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                            return;
                        }
                        rst = TitlePlayerService.getInstance().removeByTitleId(titleId);
                        sender.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
                        break;
                    default:
                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }


    /**
     * Sends a header and then one line of title id and name per record of the player; when there
     * are none, only the no-title message is sent. The header is read straight from the language
     * config instead of through BaseUtil.getLangMsg.
     */
    private void list(CommandSender sender, String playerName) {
        List<TitlePlayer> titlePlayerList = TitlePlayerService.getInstance().findByPlayerName(playerName);
        if (CollUtil.isEmpty(titlePlayerList)) {
            MessageApi.sendMessage(sender, BaseUtil.getLangMsg("listTitle.noTitleFailureMsg"));
            return;
        }
        MessageApi.sendMessage(sender, ConfigUtil.LANG_CONFIG.getString("listTitle.titleList"));
        for (TitlePlayer titlePlayer : titlePlayerList) {
            MessageApi.sendMessage(sender, BaseUtil.getLangMsg("listTitle.id") + titlePlayer.getTitleId() + "   " + BaseUtil.getLangMsg("listTitle.titleName") + titlePlayer.getTitleName());
        }
    }

}
