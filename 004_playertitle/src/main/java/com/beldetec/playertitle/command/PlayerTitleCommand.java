/*
 * Routes the plugin's root command to one handler per subcommand and supplies tab completion.
 * onCommand lower-cases the first argument and checks the matching "playertitle.<name>"
 * permission. It then passes the full, unchanged argument array to that handler's singleton, so
 * each handler reads its own parameters from index 1 onward. A missing or unknown subcommand falls
 * back to sendHelp, which picks one of two help lists from the language config depending on
 * whether the sender holds the reload permission. Tab completion takes candidate words from
 * TabListEnum and filters them by the text typed so far.
 */
package com.beldetec.playertitle.command;

import com.beldetec.playertitle.command.admin.AddCoinCommand;
import com.beldetec.playertitle.command.admin.AddCommand;
import com.beldetec.playertitle.command.admin.AddPermissionCommand;
import com.beldetec.playertitle.command.admin.AddPlayerTitleCommand;
import com.beldetec.playertitle.command.admin.AddRewardCommand;
import com.beldetec.playertitle.command.admin.AdminShopCommand;
import com.beldetec.playertitle.command.admin.ChangeItemCommand;
import com.beldetec.playertitle.command.admin.DelBuffCommand;
import com.beldetec.playertitle.command.admin.GetIpCommand;
import com.beldetec.playertitle.command.admin.ListTitleCommand;
import com.beldetec.playertitle.command.admin.RandomCardCommand;
import com.beldetec.playertitle.command.admin.ReloadCommand;
import com.beldetec.playertitle.command.admin.RemoveTitleParticleCommand;
import com.beldetec.playertitle.command.admin.SetCommand;
import com.beldetec.playertitle.command.admin.SetDescriptionCommand;
import com.beldetec.playertitle.command.admin.SetTitleBuffCommand;
import com.beldetec.playertitle.command.admin.SetTitleParticleCommand;
import com.beldetec.playertitle.command.admin.SubtractCoinCommand;
import com.beldetec.playertitle.command.admin.ViewCommand;
import com.beldetec.playertitle.command.player.OpenCommand;
import com.beldetec.playertitle.command.player.ShopCommand;
import com.beldetec.playertitle.constants.TabListEnum;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.util.StringUtil;

/**
 * 命令
 *
 */
public class PlayerTitleCommand implements TabExecutor {

    /**
     * Always returns true, even on permission denial or help output, so Bukkit never prints the
     * command's usage text; every message the sender sees comes from the language config through
     * BaseUtil.getLangMsg.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // With no arguments at all the sender gets the help list, which also keeps args[0] below
        // from throwing an index error.
        if (args.length < 1) {
            return sendHelp(sender);
        }
        // Matching is case-insensitive: "AddCoin" and "addcoin" reach the same case. Every case
        // repeats the same two steps: on a missing permission, send noPermission and stop;
        // otherwise forward all of args, including args[0], to the handler.
        switch (args[0].toLowerCase()) {
            case "addcoin":
                if (!sender.hasPermission("playertitle.addcoin")) {
                    sender.sendMessage(BaseUtil.getLangMsg("noPermission"));
                    return true;
                }
                // Handlers are reached through their lazily created singletons and return nothing,
                // so each break leads to the shared return true at the end.
                AddCoinCommand.getSingleton().onCommand(sender, cmd, label, args);
                break;
            case "add":
                if (!sender.hasPermission("playertitle.add")) {
                    sender.sendMessage(BaseUtil.getLangMsg("noPermission"));
                    return true;
                }
                AddCommand.getSingleton().onCommand(sender, cmd, label, args);
                break;
            case "addpermission":
                if (!sender.hasPermission("playertitle.addpermission")) {
                    sender.sendMessage(BaseUtil.getLangMsg("noPermission"));
                    return true;
                }
                AddPermissionCommand.getSingleton().onCommand(sender, cmd, label, args);
                break;
            case "addplayertitle":
                if (!sender.hasPermission("playertitle.addplayertitle")) {
                    sender.sendMessage(BaseUtil.getLangMsg("noPermission"));
                    return true;
                }
                AddPlayerTitleCommand.getSingleton().onCommand(sender, cmd, label, args);
                break;
            case "addreward":
                if (!sender.hasPermission("playertitle.addreward")) {
                    sender.sendMessage(BaseUtil.getLangMsg("noPermission"));
                    return true;
                }
                AddRewardCommand.getSingleton().onCommand(sender, cmd, label, args);
                break;
            case "changeitem":
                if (!sender.hasPermission("playertitle.changeitem")) {
                    sender.sendMessage(BaseUtil.getLangMsg("noPermission"));
                    return true;
                }
                ChangeItemCommand.getSingleton().onCommand(sender, cmd, label, args);
                break;
            case "randomcard":
                if (!sender.hasPermission("playertitle.randomcard")) {
                    sender.sendMessage(BaseUtil.getLangMsg("noPermission"));
                    return true;
                }
                RandomCardCommand.getSingleton().onCommand(sender, cmd, label, args);
                break;
            case "reload":
                if (!sender.hasPermission("playertitle.reload")) {
                    sender.sendMessage(BaseUtil.getLangMsg("noPermission"));
                    return true;
                }
                ReloadCommand.getSingleton().onCommand(sender, cmd, label, args);
                break;
            case "set":
                if (!sender.hasPermission("playertitle.set")) {
                    sender.sendMessage(BaseUtil.getLangMsg("noPermission"));
                    return true;
                }
                SetCommand.getSingleton().onCommand(sender, cmd, label, args);
                break;
            case "settitlebuff":
                if (!sender.hasPermission("playertitle.settitlebuff")) {
                    sender.sendMessage(BaseUtil.getLangMsg("noPermission"));
                    return true;
                }
                SetTitleBuffCommand.getSingleton().onCommand(sender, cmd, label, args);
                break;
            case "subtractcoin":
                if (!sender.hasPermission("playertitle.subtractcoin")) {
                    sender.sendMessage(BaseUtil.getLangMsg("noPermission"));
                    return true;
                }
                SubtractCoinCommand.getSingleton().onCommand(sender, cmd, label, args);
                break;
            case "view":
                if (!sender.hasPermission("playertitle.view")) {
                    sender.sendMessage(BaseUtil.getLangMsg("noPermission"));
                    return true;
                }
                ViewCommand.getSingleton().onCommand(sender, cmd, label, args);
                break;
            case "open":
                if (!sender.hasPermission("playertitle.open")) {
                    sender.sendMessage(BaseUtil.getLangMsg("noPermission"));
                    return true;
                }
                OpenCommand.getSingleton().onCommand(sender, cmd, label, args);
                break;
            case "shop":
                if (!sender.hasPermission("playertitle.shop")) {
                    sender.sendMessage(BaseUtil.getLangMsg("noPermission"));
                    return true;
                }
                ShopCommand.getSingleton().onCommand(sender, cmd, label, args);
                break;
            case "getip":
                if (!sender.hasPermission("playertitle.getip")) {
                    sender.sendMessage(BaseUtil.getLangMsg("noPermission"));
                    return true;
                }
                GetIpCommand.getSingleton().onCommand(sender, cmd, label, args);
                break;
            case "settitleparticle":
                if (!sender.hasPermission("playertitle.settitleparticle")) {
                    sender.sendMessage(BaseUtil.getLangMsg("noPermission"));
                    return true;
                }
                SetTitleParticleCommand.getSingleton().onCommand(sender, cmd, label, args);
                break;
            case "removetitleparticle":
                if (!sender.hasPermission("playertitle.removetitleparticle")) {
                    sender.sendMessage(BaseUtil.getLangMsg("noPermission"));
                    return true;
                }
                RemoveTitleParticleCommand.getSingleton().onCommand(sender, cmd, label, args);
                break;
            case "setdescription":
                if (!sender.hasPermission("playertitle.setdescription")) {
                    sender.sendMessage(BaseUtil.getLangMsg("noPermission"));
                    return true;
                }
                SetDescriptionCommand.getSingleton().onCommand(sender, cmd, label, args);
                break;
            case "adminshop":
                if (!sender.hasPermission("playertitle.adminshop")) {
                    sender.sendMessage(BaseUtil.getLangMsg("noPermission"));
                    return true;
                }
                AdminShopCommand.getSingleton().onCommand(sender, cmd, label, args);
                break;
            case "listtitle":
                if (!sender.hasPermission("playertitle.listtitle")) {
                    sender.sendMessage(BaseUtil.getLangMsg("noPermission"));
                    return true;
                }
                ListTitleCommand.getSingleton().onCommand(sender, cmd, label, args);
                break;
            case "delbuff":
                if (!sender.hasPermission("playertitle.delbuff")) {
                    sender.sendMessage(BaseUtil.getLangMsg("noPermission"));
                    return true;
                }
                DelBuffCommand.getSingleton().onCommand(sender, cmd, label, args);
                break;
            // An unrecognized subcommand is treated the same as no subcommand and shows help.
            default:
                return sendHelp(sender);
        }
        return true;
    }

    /**
     * Returning null lets Bukkit fall back to its default completion of online player names, while
     * an empty list would suggest nothing; null is returned only when TabListEnum gives no list.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        List<String> completions = new ArrayList<>();
        // Both the whole args array and its length are handed over; a null result means no
        // candidate list applies and is passed straight back to Bukkit.
        List<String> commands = TabListEnum.returnList(args, args.length);
        if (commands == null) {
            return null;
        }
        // Keeps only candidates that start with the last typed word, compared without regard to
        // case; e.g. typed "ad" against [add, addcoin, reload] yields [add, addcoin].
        StringUtil.copyPartialMatches(args[args.length - 1].toLowerCase(), commands, completions);
        // Sorting gives a stable alphabetical order whatever order TabListEnum returns.
        Collections.sort(completions);
        return completions;
    }

    /**
     * Chooses help text by permission: senders without playertitle.reload get the playerHelps
     * list, all others get the helps list. Each line goes through replaceChatColor before sending,
     * and a missing key gives an empty list from getStringList, so nothing is sent. Always returns
     * true so onCommand can return its result directly.
     */
    private Boolean sendHelp(CommandSender sender) {
        if (!sender.hasPermission("playertitle.reload")) {
            List<String> playerHelps = ConfigUtil.langConfig.getStringList("playerHelps");
            for (String help : playerHelps) {
                sender.sendMessage(BaseUtil.replaceChatColor(help));
            }
            return true;
        }
        List<String> helps = ConfigUtil.langConfig.getStringList("helps");
        for (String help : helps) {
            sender.sendMessage(BaseUtil.replaceChatColor(help));
        }
        return true;
    }
}
