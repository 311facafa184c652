/*
 * Replies to the sender with the address from HandyHttpUtil.getIp joined to the server's port as
 * "address:port". The work runs in an asynchronous task, off the main server thread. No player
 * check is made, so the console can use it too.
 */
package com.beldetec.playertitle.command.admin;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.lib.util.HandyHttpUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

public class GetIpCommand {

    private static volatile GetIpCommand instance;

    private GetIpCommand() {
    }

    public static GetIpCommand getSingleton() {
        if (instance == null) {
            synchronized (GetIpCommand.class) {
                if (instance == null) {
                    instance = new GetIpCommand();
                }
            }
        }
        return instance;
    }

    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        new BukkitRunnable() {
            @Override
            public void run() {
                String ip = HandyHttpUtil.getIp();
                int port = PlayerTitle.getInstance().getServer().getPort();
                sender.sendMessage(ip + ":" + port);
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
