/*
 * Handles the "open" subcommand under the playerTitle.open permission: it builds the player's
 * own-title inventory on an asynchronous task and then hands it to a main-thread task to open.
 */
package com.beldetec.playertitle.command.player;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.inventory.OpenGui;
import com.beldetec.playertitle.lib.command.IHandyCommandEvent;
import com.beldetec.playertitle.lib.util.AssertUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 打开我的称号
 */
public class OpenCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "open";
    }

    @Override
    public String permission() {
        return "playerTitle.open";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        Player player = AssertUtil.notPlayer(sender, BaseUtil.getLangMsg("noPlayerFailureMsg"));
        // 异步构建界面，再回到主线程打开
        new BukkitRunnable() {
            @Override
            public void run() {
                // This runs off the server thread, so the work done by createGui does not hold up
                // the main tick.
                Inventory inventory = OpenGui.getInstance().createGui(player);
                // Bukkit expects player and inventory calls on the main thread, so the finished
                // inventory is passed to a sync task rather than opened here.
                Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () -> player.openInventory(inventory));
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
