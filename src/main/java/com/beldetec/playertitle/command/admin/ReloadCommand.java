package com.beldetec.playertitle.command.admin;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.lib.command.IHandyCommandEvent;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.util.ConfigUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Admin command that reloads all configuration files.
 */
public class ReloadCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "reload";
    }

    @Override
    public String permission() {
        return "playerTitle.reload";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        new BukkitRunnable() {
            @Override
            public void run() {
                // Every file again, the main config first (the language file name comes from it);
                // colour support follows the server version as at start.
                ConfigUtil.init();

                sender.sendMessage(BaseUtil.getLangMsg("reloadMsg"));
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }

}
