/*
 * Implements the admin "getIp" subcommand. On an async task, it reads "signType" from the plugin
 * config. When that value is exactly "ip", it sends the sender the address returned by
 * HandyHttpUtil.getIp. Otherwise it sends the local MAC address from NetUtil.
 */
package com.beldetec.playertitle.command.admin;

import com.beldetec.playertitle.lib.api.MessageApi;
import com.beldetec.playertitle.lib.command.IHandyCommandEvent;
import com.beldetec.playertitle.lib.core.NetUtil;
import com.beldetec.playertitle.lib.core.StrUtil;
import com.beldetec.playertitle.lib.util.HandyHttpUtil;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.util.ConfigUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 获取ip命令
 */
public class GetIpCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "getIp";
    }

    @Override
    public String permission() {
        return "playerTitle.getIp";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The lookup runs asynchronously because the "ip" mode goes through an HTTP utility, which
        // could stall the main thread.
        new BukkitRunnable() {
            @Override
            public void run() {
                // 根据验证方式获取ip或mac地址
                String verifyType = ConfigUtil.CONFIG.getString("signType");
                String ip;
                // The match is exact and case-sensitive. A missing value, an empty value or "IP"
                // all take the MAC-address branch.
                if (StrUtil.isNotEmpty(verifyType) && "ip".equals(verifyType)) {
                    ip = HandyHttpUtil.getIp();
                } else {
                    ip = NetUtil.getLocalMacAddress();
                }
                MessageApi.sendMessage(sender, ip);
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
