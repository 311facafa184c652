/*
 * Handles the "shop" subcommand under playerTitle.shop: it chooses between the title shop and the
 * title custom GUI from the arguments, builds the chosen inventory asynchronously, and opens it on
 * the server thread.
 */
package com.beldetec.playertitle.command.player;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.inventory.ShopGui;
import com.beldetec.playertitle.inventory.TitleCustomGui;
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
 * 打开称号商店; "shop custom" 打开称号定制
 */
public class ShopCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "shop";
    }

    @Override
    public String permission() {
        return "playerTitle.shop";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        Player player = AssertUtil.notPlayer(sender, BaseUtil.getLangMsg("noPlayerFailureMsg"));
        // 异步构建界面，再回到主线程打开
        new BukkitRunnable() {
            @Override
            public void run() {
                // A case-insensitive "custom" in args[1] picks the custom GUI: {"shop","CUSTOM"}
                // gives it, while {"shop"} or {"shop","x"} falls to the shop GUI. Checking the
                // length first keeps args[1] from being read past the end.
                Inventory inventory = args.length > 1 && "custom".equalsIgnoreCase(args[1]) ? TitleCustomGui.getInstance().createGui(player) : ShopGui.getInstance().createGui(player);
                // As with the open command, the inventory built off-thread is opened only by a
                // main-thread task.
                Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () -> player.openInventory(inventory));
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
