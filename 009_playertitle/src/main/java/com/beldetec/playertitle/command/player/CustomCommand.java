/*
 * Lets a player create their own title through the "custom" subcommand, spending one use of a
 * per-player allowance stored in title_custom. onCommand checks the arguments and that the sender
 * is a player on the calling thread, then moves every database step into an asynchronous Bukkit
 * task. That task checks the allowance, a row cap and the length limit, inserts a hidden
 * title_list row, and grants it to the player through a title_player row. It adds one to use_num
 * only after both inserts succeed.
 */
package com.beldetec.playertitle.command.player;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.entity.TitleCustom;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.command.IHandyCommandEvent;
import com.beldetec.playertitle.lib.constants.BaseConstants;
import com.beldetec.playertitle.lib.core.DateUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.service.TitleCustomService;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.ConfigUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class CustomCommand implements IHandyCommandEvent {

    @Override
    public String command() {

        return "custom";
    }

    @Override
    public String permission() {
        return "playerTitle.custom";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // args[1] is the requested title text, so fewer than two arguments is rejected; anything
        // after args[1] is ignored.
        if (args.length < 2) {
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }

        // The cast to Player below depends on this check.
        if (!BaseUtil.isPlayer(sender)) {
            sender.sendMessage(BaseUtil.getLangMsg("noPlayerFailureMsg"));
            return;
        }

        Player player = (Player) sender;

        // Database work runs on a scheduler thread rather than the main server thread; the task
        // captures player and args.
        new BukkitRunnable() {
            @Override
            public void run() {
                TitleCustom titleCustom = TitleCustomService.getInstance().findByPlayerName(player.getName());
                // No row means the player has no allowance. Otherwise num is the allowance and
                // use_num the uses spent, so num 3 with use_num 3 is refused.
                if (titleCustom == null || titleCustom.getUseNum() >= titleCustom.getNum()) {
                    sender.sendMessage(BaseUtil.getLangMsg("noPermission"));
                    return;
                }

                // 系统验证
                if(!BaseConstants.SIGN_VERIFY) {
                    // Applies only when BaseConstants.SIGN_VERIFY is false: creation is refused
                    // once title_list holds 100 or more rows, counting every title, not just
                    // custom ones.
                    Integer count = TitleListService.getInstance().findCount();
                    if (count >= 100) {
                        sender.sendMessage(BaseUtil.getLangMsg("currlimig"));
                        return;
                    }
                }

                // The length is measured before the brackets are added. With customLength 5 and
                // brackets "[" and "]", "abcdef" is refused while "abc" passes and is stored as
                // "[abc]".
                if(args[1].length() > ConfigUtil.config.getInt("customLength")){
                    sender.sendMessage(BaseUtil.getLangMsg("customLengthMsg"));
                    return;
                }

                TitleList titleList = new TitleList();

                String prefixBrackets = ConfigUtil.config.getString("prefixBrackets");
                String suffixBrackets = ConfigUtil.config.getString("suffixBrackets");

                titleList.setTitleName(prefixBrackets + args[1] + suffixBrackets);
                titleList.setBuyType(BuyTypeEnum.NOT.getBuyType());
                titleList.setAmount(0);
                titleList.setDay(0);
                titleList.setIsHide(1);

                long id = TitleListService.getInstance().add(titleList);

                if (id < 1) {
                    sender.sendMessage(BaseUtil.getLangMsg("failureMsg"));
                    return;
                }

                TitlePlayer titlePlayer = new TitlePlayer();
                titlePlayer.setPlayerName(player.getName());
                titlePlayer.setTitleId(id);
                titlePlayer.setTitleName(titleList.getTitleName());
                // day was set to 0 above, so this always passes 36500 to DateUtil.getDate.
                titlePlayer.setExpirationTime(DateUtil.getDate(titleList.getDay() != 0 ? titleList.getDay() : 36500));
                titlePlayer.setIsUse(0);

                // If this insert fails, the player gets failureMsg and use_num is left as it was.
                Boolean rst = TitlePlayerService.getInstance().set(titlePlayer);
                if (!rst) {
                    sender.sendMessage(BaseUtil.getLangMsg("failureMsg"));
                    return;
                }

                // 更新次数
                TitleCustomService.getInstance().updateAdd(player.getName(), 1);

                sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }

}
