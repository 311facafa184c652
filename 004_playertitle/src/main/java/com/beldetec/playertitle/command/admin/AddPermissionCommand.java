/*
 * Creates a title of the permission buy type from "addpermission <name> <value>", storing the
 * second argument in the item-stack field instead of a serialized item. The cap and argument-count
 * checks run synchronously, then the insert runs in an asynchronous Bukkit task that reports
 * success or failure to the sender.
 */
package com.beldetec.playertitle.command.admin;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.lib.constants.BaseConstants;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.util.ConfigUtil;

import org.apache.commons.lang.StringUtils;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * addpermission命令
 *
 */
public class AddPermissionCommand {

    private volatile static AddPermissionCommand instance;

    private AddPermissionCommand() {
    }

    public static AddPermissionCommand getSingleton() {
        if (instance == null) {
            synchronized (AddPermissionCommand.class) {
                if (instance == null) {
                    instance = new AddPermissionCommand();
                }
            }
        }
        return instance;
    }

    public void onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
        // The same 100-title cap as the add command applies, and only when VERIFY_SIGN is false.
        if (!BaseConstants.VERIFY_SIGN) {
            Integer count = TitleListService.getInstance().findCount();
            if (count >= 100) {
                sender.sendMessage(BaseUtil.getLangMsg("currlimig"));
                return;
            }
        }
        if (args.length < 3) {
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }
        new BukkitRunnable() {
            @Override
            public void run() {
                TitleList titleList = new TitleList();
                titleList.setBuyType(BuyTypeEnum.PERMISSION.getBuyType());
                String prefixBrackets = ConfigUtil.config.getString("prefixBrackets");
                String suffixBrackets = ConfigUtil.config.getString("suffixBrackets");
                titleList.setTitleName(prefixBrackets + args[1] + suffixBrackets);
                // The length check guarantees args[2] exists, but an empty or whitespace-only
                // value is still refused here.
                if (StringUtils.isBlank(args[2])) {
                    sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                    return;
                }
                // For this buy type the item-stack column carries the permission string.
                titleList.setItemStack(args[2]);
                // Amount and day are fixed at 0 and the title is always hidden; no price or
                // duration argument is read.
                titleList.setAmount(0);
                titleList.setDay(0);
                titleList.setIsHide(true);
                long id = TitleListService.getInstance().add(titleList);
                if (id > 0) {
                    sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                } else {
                    sender.sendMessage(BaseUtil.getLangMsg("failureMsg"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
