package com.beldetec.playertitle.command.admin;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.lib.api.ColorApi;
import com.beldetec.playertitle.lib.constants.VersionCheckEnum;
import com.beldetec.playertitle.lib.param.VerifySignParam;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.HandyHttpUtil;
import com.beldetec.playertitle.util.ConfigUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Admin command that reloads all configuration files and then verifies the sign again.
 */
public class ReloadCommand {

    private static volatile ReloadCommand instance;

    private ReloadCommand() {
    }

    public static ReloadCommand getSingleton() {
        if (instance == null) {
            synchronized (ReloadCommand.class) {
                if (instance == null) {
                    instance = new ReloadCommand();
                }
            }
        }
        return instance;
    }

    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        new BukkitRunnable() {
            @Override
            public void run() {
                // The main config is loaded first, because the sign verified below is read from
                // it.
                ConfigUtil.loadConfig();

                ConfigUtil.loadLangConfig();

                ConfigUtil.loadMaterialConfig();

                ConfigUtil.loadMessageConfig();

                // Colour support is enabled again only on servers at version 1.16 or newer.
                if (VersionCheckEnum.getEnum().getVersionId() >= VersionCheckEnum.V_1_16.getVersionId()) {
                    ColorApi.enableColor(PlayerTitle.getInstance());
                }

                // The intensify config is loaded only when that integration is active.
                if (PlayerTitle.playerIntensify) {
                    ConfigUtil.loadIntensifyConfig();
                }

                // The reload message is sent before verification, so it does not report the
                // verification result.
                sender.sendMessage(BaseUtil.getLangMsg("reloadMsg"));

                VerifySignParam verifySignParam = new VerifySignParam();
                verifySignParam.setPlugin(PlayerTitle.getInstance());
                verifySignParam.setPluginName("PlayerTitle");
                verifySignParam.setSecretKey("YOUR_SECRET_KEY");
                verifySignParam.setSign(ConfigUtil.config.getString("sign"));
                HandyHttpUtil.anewVerifySign(verifySignParam);
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }

}
