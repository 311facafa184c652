/*
 * Handles the admin "player" subcommand, which creates, grants, lists and deletes titles for a
 * named player. It checks that a child action is present, then does all the work in an
 * asynchronous Bukkit task. Adding creates a new hidden TitleList row first and grants it only if
 * that insert returns a positive id. Granting an existing title looks the title up by id first.
 * Without the permission checked by BaseUtil.getPermission, adding is capped at 100 stored titles,
 * and granting is refused for ids at or above the value from findOneHundredCount. Expirations of 0
 * days are turned into 36500 days.
 */
package com.beldetec.playertitle.command.admin;

import cn.handyplus.playertitle.lib.api.MessageApi;
import cn.handyplus.playertitle.lib.command.IHandyCommandEvent;
import cn.handyplus.playertitle.lib.core.CollUtil;
import cn.handyplus.playertitle.lib.core.DateUtil;
import cn.handyplus.playertitle.lib.util.AssertUtil;
import cn.handyplus.playertitle.lib.util.BaseUtil;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.CommandChildTypeEnum;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerCommand implements IHandyCommandEvent {
    /**
     * 命令
     *
     * @return 返回结果
     */
    @Override
    public String command() {
        return "player";
    }

    /**
     * 权限
     *
     * @return 返回结果
     */
    @Override
    public String permission() {
        return "playerTitle.player";
    }

    /**
     * onCommand
     *
     * @param sender  sender
     * @param command command
     * @param s       s
     * @param args    args
     */
    @Override
    public void onCommand(CommandSender sender, Command command, String s, String[] args) {
        // 命令判断
        AssertUtil.notTrue(args.length < 2, sender, BaseUtil.getLangMsg("paramFailureMsg"));
        // The database work runs on an asynchronous Bukkit task. Replies to the sender are sent
        // from that task.
        new BukkitRunnable() {
            @Override
            public void run() {
                switch (CommandChildTypeEnum.getEnum(args[1], "player")) {
                    case PLAYER_ADD_TITLE:
                        // Adding needs the player in args[2] and the title text in args[3]. A day
                        // count in args[4] is optional.
                        if (args.length < 4) {
                            MessageApi.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
                            return;
                        }
                        // 判断是否为有Vip限制词条
                        if (!BaseUtil.getPermission()) {
                            // With 100 or more titles already stored, the add is refused with
                            // currlimig before anything is created.
                            Integer count = TitleListService.getInstance().findCount();
                            if (count >= 100) {
                                sender.sendMessage(BaseUtil.getLangMsg("currlimig"));
                                return;
                            }
                        }
                        // A title made this way has buy type NOT, amount 0 and is hidden. Its day
                        // count starts at 0, which later becomes a 36500-day expiry.
                        TitleList titleList = new TitleList();
                        titleList.setBuyType(BuyTypeEnum.NOT.getBuyType());
                        titleList.setAmount(0);
                        titleList.setDay(0);
                        titleList.setIsHide(true);
                        String prefixBrackets = ConfigUtil.CONFIG.getString("prefixBrackets");
                        String suffixBrackets = ConfigUtil.CONFIG.getString("suffixBrackets");
                        // The configured brackets wrap the raw text. With prefixBrackets "[" and
                        // suffixBrackets "]", the argument Hero becomes "[Hero]".
                        titleList.setTitleName(prefixBrackets + args[3] + suffixBrackets);
                        if (args.length > 4) {
                            Integer day = BaseUtil.isNumericToInt(args[4]);
                            // A non-numeric or negative day count stops the add before the
                            // TitleList insert, so no orphan title is created.
                            if (day == null || day < 0) {
                                sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                                return;
                            }
                            titleList.setDay(day);
                        }
                        // The player row is written only if the insert returns a positive id. Any
                        // other result sends failureMsg and skips the grant.
                        int id = TitleListService.getInstance().add(titleList);
                        if (id > 0) {
                            TitlePlayer titlePlayer = new TitlePlayer();
                            titlePlayer.setPlayerName(args[2]);
                            titlePlayer.setTitleId(id);
                            titlePlayer.setTitleName(titleList.getTitleName());
                            // A day of 0 is replaced by 36500. For example, a day count of 7
                            // passes 7, while a missing one passes 36500.
                            titlePlayer.setExpirationTime(DateUtil.getDate(titleList.getDay() != 0 ? titleList.getDay() : 36500));
                            titlePlayer.setIsUse(false);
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
                        // 判断是否有次词条
                        Integer titleId = BaseUtil.isNumericToInt(args[3]);
                        if (titleId == null) {
                            sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                            return;
                        }
                        // This reuses the titleList variable declared in the add branch, since all
                        // switch cases share one scope.
                        titleList = TitleListService.getInstance().findById(titleId);
                        if (titleList == null) {
                            sender.sendMessage(BaseUtil.getLangMsg("notIdFailureMsg"));
                            return;
                        }

                        // 判断是否为有Vip限制词条
                        if (!BaseUtil.getPermission()) {
                            Integer id1 = TitleListService.getInstance().findOneHundredCount();
                            // 大于一百的VIP称号专属
                            if (id1 > 0 && titleId >= id1) {
                                sender.sendMessage(BaseUtil.getLangMsg("currlimig"));
                                return;
                            }
                        }
                        // The day count defaults to 0 when args[4] is absent. Only a non-numeric
                        // value is rejected here, and 0 becomes 36500 below.
                        Integer day = 0;
                        if (args.length > 4) {
                            day = BaseUtil.isNumericToInt(args[4]);
                            if (day == null) {
                                sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                                return;
                            }
                        }

                        String titleName = titleList.getTitleName();
                        TitlePlayer titlePlayer = new TitlePlayer();
                        titlePlayer.setPlayerName(args[2]);
                        titlePlayer.setTitleId(titleId);
                        titlePlayer.setTitleName(titleName);
                        titlePlayer.setIsUse(false);
                        // 过期天数，为0代表永久
                        titlePlayer.setExpirationTime(DateUtil.getDate(day != 0 ? day : 36500));
                        // The grant's outcome comes from the set result alone, with no check on
                        // whether the player already holds the title.
                        boolean rst = TitlePlayerService.getInstance().set(titlePlayer);
                        sender.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
                        break;
                    case PLAYER_LIST_TITLE:
                        if (args.length < 3) {
                            MessageApi.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
                            return;
                        }
                        // Listing reads the player name from args[2].
                        list(sender, args[2]);
                        break;
                    case PLAYER_DELETE_TITLE:
                        if (args.length < 3) {
                            MessageApi.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
                            return;
                        }
                        // For deletion, args[2] holds a title id, not a player name.
                        Integer titleId1 = BaseUtil.isNumericToInt(args[2]);
                        if (titleId1 == null) {
                            sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                            return;
                        }
                        // Removal is done by title id through TitlePlayerService. No player name
                        // is involved.
                        rst = TitlePlayerService.getInstance().removeByTitleId(titleId1);
                        sender.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
                        break;
                    default:
                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                        break;
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }

    /**
     * 获取称号列表
     *
     * @param sender     sender
     * @param playerName playerName
     */
    private void list(CommandSender sender, String playerName) {
        // A null or empty result sends noTitleFailureMsg and skips the header.
        List<TitlePlayer> titlePlayerList = TitlePlayerService.getInstance().findByPlayerName(playerName);
        if (CollUtil.isEmpty(titlePlayerList)) {
            MessageApi.sendMessage(sender, BaseUtil.getLangMsg("listTitle.noTitleFailureMsg"));
            return;
        }
        // The header is read directly from LANG_CONFIG instead of through BaseUtil.getLangMsg like
        // the other messages.
        MessageApi.sendMessage(sender, ConfigUtil.LANG_CONFIG.getString("listTitle.titleList"));
        for (TitlePlayer titlePlayer : titlePlayerList) {
            // Each row is the id label, the title id, three spaces, the name label and the title
            // name. For example: id label + "5   " + name label + "[Hero]".
            MessageApi.sendMessage(sender, BaseUtil.getLangMsg("listTitle.id") + titlePlayer.getTitleId() + "   " + BaseUtil.getLangMsg("listTitle.titleName") + titlePlayer.getTitleName());
        }
    }
}
