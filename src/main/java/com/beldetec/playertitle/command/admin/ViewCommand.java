/*
 * Handles the admin "view" subcommand: it takes a GUI kind from the second argument, builds that
 * inventory on an asynchronous Bukkit task, then schedules a main-thread task that opens it for
 * the sending player. The "reward" and "shop" screens are built for the sender. The "open" screen
 * is built from a third argument passed as a string. Any unknown kind, or "open" without that
 * argument, sends the parameter-failure message and opens nothing.
 */
package com.beldetec.playertitle.command.admin;

import com.beldetec.playertitle.lib.command.IHandyCommandEvent;
import com.beldetec.playertitle.lib.util.AssertUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.inventory.ViewOpenGui;
import com.beldetec.playertitle.inventory.ViewRewardGui;
import com.beldetec.playertitle.inventory.ViewShopGui;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 后台可视化
 */
@SuppressWarnings("all")
public class ViewCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "view";
    }

    @Override
    public String permission() {
        return "playerTitle.view";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The length check comes before the task starts because the task reads args[1] straight
        // away; "view" alone gives a length of 1.
        AssertUtil.notTrue(args.length < 2, sender, BaseUtil.getLangMsg("paramFailureMsg"));
        AssertUtil.notPlayer(sender, BaseUtil.getLangMsg("noPlayerFailureMsg"));
        // The cast depends on the player check on the line above, since the sender is also the
        // player the inventory opens for.
        Player player = (Player) sender;

        // 异步构建界面，再回到主线程打开
        new BukkitRunnable() {
            @Override
            public void run() {
                Inventory inventory;
                // Matching is exact and case-sensitive, so "Shop" falls to the default branch.
                switch (args[1]) {
                    // 打开用户领取
                    case "reward":
                        inventory = ViewRewardGui.getInstance().createGui(player);
                        break;
                    // 打开商店
                    case "shop":
                        inventory = ViewShopGui.getInstance().createGui(player);
                        break;
                    // 打开用户头衔
                    case "open":
                        // "open" needs one more argument than the other kinds, for example "view
                        // open Steve" has length 3.
                        if (args.length < 3) {
                            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                            return;
                        }
                        inventory = ViewOpenGui.getInstance().createGui(args[2]);
                        break;
                    default:
                        sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                        return;
                }
                // The inventory is built off the main thread, but opening it goes through runTask
                // so the Bukkit call runs on the server thread.
                Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () -> player.openInventory(inventory));
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
