/*
 * Bukkit plugin entry point: onEnable loads configuration, initializes the database and wires the
 * PlayerTitle command. It then probes for optional plugins (Vault, PlaceholderAPI, PlayerPoints,
 * AttributePlus, SX-Attribute, SuperTrails, PlayerIntensify) and records each result in public
 * static fields that other code reads as globals. Each probe only logs a success or failure
 * language message, so a missing plugin never stops enabling. After registering listeners it
 * prints a banner, adds metrics, optionally checks for updates, prepares action bar reflection and
 * submits the configured sign for verification. onDisable closes the SQL manager, and the static
 * getters expose the state set during onEnable.
 */
package com.beldetec.playertitle;

import com.beldetec.playertitle.command.PlayerTitleCommand;
import com.beldetec.playertitle.lib.api.CheckVersionApi;
import com.beldetec.playertitle.lib.api.MessageApi;
import com.beldetec.playertitle.lib.param.VerifySignParam;
import com.beldetec.playertitle.lib.util.ActionBarUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.HandyHttpUtil;
import com.beldetec.playertitle.lib.util.MetricsUtil;
import com.beldetec.playertitle.lib.util.SqlManagerUtil;
import com.beldetec.playertitle.listener.ListenerManage;
import com.beldetec.playertitle.util.ConfigUtil;
import com.beldetec.playertitle.util.PlaceholderUtil;
import com.beldetec.playertitle.util.SqlUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerTitle extends JavaPlugin {

    /**
     * Set at the very start of onEnable; null before that, so getInstance only returns the plugin
     * once enabling has begun.
     */
    private static PlayerTitle instance;

    /**
     * Vault economy provider, assigned by loadEconomy; stays null when Vault or a registered
     * Economy service is missing.
     */
    public static Economy econ = null;

    /**
     * PlayerPoints plugin instance, assigned by loadPlayerPoints; null when that plugin is absent.
     */
    public static PlayerPoints playerPoints = null;

    /**
     * Presence flags for optional plugins, set during onEnable by the matching load methods and
     * read elsewhere as static globals.
     */
    public static boolean attributePlus = false;

    public static boolean sxAttribute = false;

    /**
     * superTrailsPro becomes true only when SuperTrails is absent and SuperTrailsPro is present;
     * see loadSuperTrails.
     */
    public static boolean superTrailsPro = false;

    public static boolean superTrails = false;

    public static boolean playerIntensify = false;

    @Override
    public void onEnable() {
        // Assigned before anything else so that code called during the rest of onEnable can reach
        // the plugin through getInstance.
        instance = this;
        // 加载插件配置
        ConfigUtil.enableConfig();
        // 初始化数据库
        SqlUtil.initSql(this);
        // 加载命令
        PluginCommand playerTitlePluginCommand = getCommand("PlayerTitle");
        // getCommand returns null when the command is not declared in plugin.yml; registration is
        // then skipped without a message.
        if (playerTitlePluginCommand != null) {
            // Executor and tab completer are two separate PlayerTitleCommand objects, so any state
            // one of them keeps is not seen by the other.
            playerTitlePluginCommand.setExecutor(new PlayerTitleCommand());
            playerTitlePluginCommand.setTabCompleter(new PlayerTitleCommand());
        }
        // 加载vault
        if (!loadEconomy()) {
            // Failure here only logs; econ stays null and enabling continues with the next
            // integration.
            MessageApi.sendConsoleMessage(this, BaseUtil.getLangMsg("vaultFailureMsg"));
        } else {
            MessageApi.sendConsoleMessage(this, BaseUtil.getLangMsg("vaultSucceedMsg"));
        }
        // 加载papi
        if (!loadPlaceholder()) {
            MessageApi.sendConsoleMessage(this, BaseUtil.getLangMsg("placeholderAPIFailureMsg"));
        } else {
            MessageApi.sendConsoleMessage(this, BaseUtil.getLangMsg("placeholderAPISucceedMsg"));
        }
        // 加载PlayerPoints
        if (!loadPlayerPoints()) {
            MessageApi.sendConsoleMessage(this, BaseUtil.getLangMsg("playerPointsFailureMsg"));
        } else {
            MessageApi.sendConsoleMessage(this, BaseUtil.getLangMsg("playerPointsSucceedMsg"));
        }
        // 加载AttributePlus
        if (!loadAttributePlus()) {
            MessageApi.sendConsoleMessage(this, BaseUtil.getLangMsg("attributePlusFailureMsg"));
        } else {
            MessageApi.sendConsoleMessage(this, BaseUtil.getLangMsg("attributePlusSucceedMsg"));
        }
        // 加载SxAttribute
        if (!loadSxAttribute()) {
            MessageApi.sendConsoleMessage(this, BaseUtil.getLangMsg("sxAttributeFailureMsg"));
        } else {
            MessageApi.sendConsoleMessage(this, BaseUtil.getLangMsg("sxAttributeSucceedMsg"));
        }
        // 加载SuperTrails
        if (!loadSuperTrails()) {
            MessageApi.sendConsoleMessage(this, BaseUtil.getLangMsg("superTrailsFailureMsg"));
        } else {
            MessageApi.sendConsoleMessage(this, BaseUtil.getLangMsg("superTrailsSucceedMsg"));
        }
        // 加载PlayerIntensify
        if (!loadPlayerIntensify()) {
            MessageApi.sendConsoleMessage(this, BaseUtil.getLangMsg("playerIntensifyFailureMsg"));
        } else {
            // Intensify buff settings are loaded only on this branch, after loadPlayerIntensify
            // has already set the playerIntensify flag.
            MessageApi.sendConsoleMessage(this, BaseUtil.getLangMsg("playerIntensifySucceedMsg"));
            // 加载强化buff配置
            ConfigUtil.loadIntensifyConfig();
        }
        // 加载监听器
        ListenerManage.enableListener(this);
        // 加载完成
        List<String> lordList = Arrays.asList("",
                " ____  _                      _____ _ _   _      ",
                " |  _ \\| | __ _ _   _  ___ _ _|_   _(_) |_| | ___ ",
                " | |_) | |/ _` | | | |/ _ \\ '__|| | | | __| |/ _ \\",
                " |  __/| | (_| | |_| |  __/ |   | | | | |_| |  __/",
                " |_|   |_|\\__,_|\\__, |\\___|_|   |_| |_|\\__|_|\\___|",
                "                |___/                             ");
        // Each banner line goes to the console as its own dark aqua message.
        for (String lord : lordList) {
            MessageApi.sendConsoleMessage(this, ChatColor.DARK_AQUA + lord);
        }
        MessageApi.sendConsoleMessage(this, ChatColor.GREEN + "已成功载入服务器！");
        MessageApi.sendConsoleMessage(this, ChatColor.GREEN + "Author:pluginauthor QQ群:10000000");
        // 添加统计图
        MetricsUtil.addMetrics(this, 6913);
        // 检查更新
        if (ConfigUtil.config.getBoolean("isCheckUpdate")) {
            // Runs only when the isCheckUpdate config key is true; Bukkit's getBoolean reads a
            // missing key as false.
            CheckVersionApi.checkVersion(
                    this,
                    null,
                    "https://api.github.com/repos/example-dev/PlayerTitleVersions/releases/latest"
            );
        }
        // 加载actionBar反射
        ActionBarUtil.actionBarReflect();

        // Collects the inputs for HandyHttpUtil.verifySign: the sign read from the config key
        // "sign", plus the success and failure messages it reports.
        VerifySignParam verifySignParam = new VerifySignParam();
        verifySignParam.setPlugin(this);
        verifySignParam.setPluginName("PlayerTitle");
        verifySignParam.setSecretKey("YOUR_SECRET_KEY");
        verifySignParam.setSign(ConfigUtil.config.getString("sign"));
        verifySignParam.setVerifySignSucceedMsg(Collections.singletonList(ChatColor.GREEN + "完全版验证成功,感谢您的使用..."));
        verifySignParam.setVerifySignFailureMsg(Arrays.asList(ChatColor.GREEN + "检测到使用的公开版,限制称号上限100,感谢您的使用...",
                ChatColor.GREEN + "完整版无任何限制,请联系作者购买QQ:10000001"));
        HandyHttpUtil.verifySign(verifySignParam);
    }

    /**
     * Closes the SqlManagerUtil singleton, then logs the unload messages.
     */
    @Override
    public void onDisable() {
        // 关闭数据库
        SqlManagerUtil.getInstance().close();
        // 卸载完成
        MessageApi.sendConsoleMessage(this, ChatColor.GREEN + "已成功卸载！");
        MessageApi.sendConsoleMessage(this, ChatColor.GREEN + "Author:pluginauthor QQ群:10000000");
    }

    /**
     * Returns null until onEnable has run.
     */
    public static PlayerTitle getInstance() {
        return instance;
    }

    public static Economy getEconomy() {
        return econ;
    }

    public static PlayerPoints getPlayerPoints() {
        return playerPoints;
    }

    /**
     * 加载经济系统
     */
    public boolean loadEconomy() {
        // Vault must be loaded before its Economy service can be looked up; a missing plugin or a
        // missing registration both return false and leave econ null.
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return true;
    }

    /**
     * 加载papi变量
     */
    public boolean loadPlaceholder() {
        // PlaceholderUtil is constructed and registered only when PlaceholderAPI is present;
        // otherwise nothing is created and false is returned.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new PlaceholderUtil(this).register();
            return true;
        }
        return false;
    }

    /**
     * 加载PlayerPoints
     */
    private boolean loadPlayerPoints() {
        if (Bukkit.getPluginManager().getPlugin("PlayerPoints") != null) {
            // Looks the plugin up a second time and casts it; the cast throws ClassCastException
            // if a plugin named PlayerPoints is not a PlayerPoints instance.
            Plugin plugin = getServer().getPluginManager().getPlugin("PlayerPoints");
            playerPoints = (PlayerPoints) plugin;
            return playerPoints != null;
        }
        return false;
    }

    /**
     * 加载AttributePlus
     */
    private boolean loadAttributePlus() {
        // The flag is assigned the result as well as returned, so it reads false whenever the
        // plugin is absent.
        boolean rst = Bukkit.getPluginManager().getPlugin("AttributePlus") != null;
        attributePlus = rst;
        return rst;
    }

    /**
     * 加载SxAttribute
     */
    private boolean loadSxAttribute() {
        boolean rst = Bukkit.getPluginManager().getPlugin("SX-Attribute") != null;
        sxAttribute = rst;
        return rst;
    }

    /**
     * 加载SuperTrails
     */
    private boolean loadSuperTrails() {
        // SuperTrails is checked first, and when it is found the Pro check is skipped, so with
        // both installed only superTrails becomes true. Neither flag is ever set back to false
        // here.
        boolean superTrailsRst = Bukkit.getPluginManager().getPlugin("SuperTrails") != null;
        if (superTrailsRst) {
            superTrails = true;
            return true;
        }
        boolean superTrailsProRst = Bukkit.getPluginManager().getPlugin("SuperTrailsPro") != null;
        if (superTrailsProRst) {
            superTrailsPro = true;
            return true;
        }
        return false;
    }

    /**
     * 加载PlayerIntensify
     */
    private boolean loadPlayerIntensify() {
        boolean rst = Bukkit.getPluginManager().getPlugin("PlayerIntensify") != null;
        playerIntensify = rst;
        return rst;
    }
}
