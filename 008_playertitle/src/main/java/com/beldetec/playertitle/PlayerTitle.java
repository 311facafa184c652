/*
 * Acts as the Bukkit plugin entry point: onEnable loads the configuration, starts the database,
 * registers the command and listeners, then tries each optional plugin hook and logs one success
 * or failure message per hook through the language file. Each hook stores the plugin it finds in a
 * static field, and the static getters hand those objects to the rest of the plugin. A getter
 * returns null before onEnable runs or when its hook failed, so callers must check the matching
 * plugin first. onDisable closes the shared SQL manager.
 */
package com.beldetec.playertitle;

import com.beldetec.playertitle.command.PlayerTitleCommand;
import com.beldetec.playertitle.lib.api.CheckVersionApi;
import com.beldetec.playertitle.lib.param.VerifySignParam;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.HandyHttpUtil;
import com.beldetec.playertitle.lib.util.MetricsUtil;
import com.beldetec.playertitle.lib.util.SqlManagerUtil;
import com.beldetec.playertitle.listener.ListenerManage;
import com.beldetec.playertitle.util.ConfigUtil;
import com.beldetec.playertitle.util.PlaceholderUtil;
import com.beldetec.playertitle.util.SqlUtil;

import github.saukiya.sxattribute.SXAttribute;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.kvq.plugin.trails.main;
import me.kvq.supertrailspro.SuperTrails;

import net.milkbowl.vault.economy.Economy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.serverct.ersha.jd.Main;

public class PlayerTitle extends JavaPlugin {

    /**
     * 插件实例
     */
    private static PlayerTitle instance;

    /**
     * 经济插件
     */
    public static Economy getEconomy() {
        return econ;
    }

    /**
     * Set only by setupEconomy, and only when an Economy service is registered.
     */
    private static Economy econ = null;

    /**
     * 点劵插件
     */
    public static PlayerPoints getPlayerPoints() {
        return playerPoints;
    }

    /**
     * Stays null unless hookPlayerPoints finds a plugin registered as "PlayerPoints".
     */
    private static PlayerPoints playerPoints = null;

    /**
     * 属性+插件
     */
    public static Main getAttributePlus() {
        return attributePlus;
    }

    private static Main attributePlus = null;

    /**
     * sx属性插件
     */
    public static SXAttribute getSxAttribute() {
        return sxAttribute;
    }

    private static SXAttribute sxAttribute = null;

    /**
     * 拖尾插件Pro
     */
    public static SuperTrails getSuperTrailsPro() {
        return superTrailsPro;
    }

    /**
     * hookSuperTrails sets at most one of this field and superTrails, so at most one of the two
     * trail getters returns a value.
     */
    private static SuperTrails superTrailsPro = null;

    /**
     * 拖尾插件
     */
    public static main getSuperTrails() {
        return superTrails;
    }

    private static main superTrails = null;

    @Override
    public void onEnable() {
        // Set first, so static callers of getInstance see this plugin while the steps below run.
        instance = this;

        // 初始化数据库，读取配置文件
        ConfigUtil.enableConfig();

        // Runs after ConfigUtil.enableConfig, so the configuration is loaded by the time the
        // database is started.
        SqlUtil.initSql(this);

        // 注册指令
        getCommand("PlayerTitle").setExecutor(new PlayerTitleCommand());
        // The tab completer is a second PlayerTitleCommand object, separate from the one used as
        // the executor.
        getCommand("PlayerTitle").setTabCompleter(new PlayerTitleCommand());

        ListenerManage.enableListener(this);

        // The hooks do not depend on each other: a failed hook only writes a log line, and
        // enabling carries on.
        if (!setupEconomy()) {
            getLogger().info(BaseUtil.getLangMsg("vaultFailureMsg"));
        } else {
            getLogger().info(BaseUtil.getLangMsg("vaultSucceedMsg"));
        }

        if (!lorePlaceholder()) {
            getLogger().info(BaseUtil.getLangMsg("placeholderAPIFailureMsg"));
        } else {
            getLogger().info(BaseUtil.getLangMsg("placeholderAPISucceedMsg"));
        }

        if (!hookPlayerPoints()) {
            getLogger().info(BaseUtil.getLangMsg("playerPointsFailureMsg"));
        } else {
            getLogger().info(BaseUtil.getLangMsg("playerPointsSucceedMsg"));
        }

        if (!hookAttributePlus()) {
            getLogger().info(BaseUtil.getLangMsg("attributePlusFailureMsg"));
        } else {
            getLogger().info(BaseUtil.getLangMsg("attributePlusSucceedMsg"));
        }

        if (!hookSxAttribute()) {
            getLogger().info(BaseUtil.getLangMsg("sxAttributeFailureMsg"));
        } else {
            getLogger().info(BaseUtil.getLangMsg("sxAttributeSucceedMsg"));
        }

        if (!hookSuperTrails()) {
            getLogger().info(BaseUtil.getLangMsg("superTrailsFailureMsg"));
        } else {
            getLogger().info(BaseUtil.getLangMsg("superTrailsSucceedMsg"));
        }

        List<String> lordList = Arrays.asList(
                "",
                "§3 ____  _                      _____ _ _   _      ",
                "§3 |  _ \\| | __ _ _   _  ___ _ _|_   _(_) |_| | ___ ",
                "§3 | |_) | |/ _` | | | |/ _ \\ '__|| | | | __| |/ _ \\",
                "§3 |  __/| | (_| | |_| |  __/ |   | | | | |_| |  __/",
                "§3 |_|   |_|\\__,_|\\__, |\\___|_|   |_| |_|\\__|_|\\___|",
                "§3                |___/                             "
        );
        // Writes the banner to the log one line at a time.
        for (String lord : lordList) {
            getLogger().info(lord);
        }
        getLogger().info("§a已成功载入服务器！");
        getLogger().info("§aAuthor:example QQ群:10000000");

        //启用统计
        MetricsUtil.addMetrics(this, 6913);

        //启用插件后检查更新
        if (ConfigUtil.config.getBoolean("isCheckUpdate")) {
            // Only runs when the config key isCheckUpdate is true; it reads ConfigUtil.config, so
            // it must follow ConfigUtil.enableConfig.
            CheckVersionApi.checkVersion(this, null, "https://updates.example/repos/example-dev/PlayerTitleVersions/releases/latest");
        }

        VerifySignParam verifySignParam = new VerifySignParam();
        verifySignParam.setPlugin(this);
        verifySignParam.setPluginName("PlayerTitle");
        verifySignParam.setSecretKey("<secret-key>");
        // The sign comes from the "sign" config key, and the message lists below are passed to
        // HandyHttpUtil.verifySign with it.
        verifySignParam.setSign(ConfigUtil.config.getString("sign"));
        verifySignParam.setVerifySignSucceedMsg(Collections.singletonList("§a完全版验证成功,感谢您的使用..."));
        verifySignParam.setVerifySignFailureMsg(Arrays.asList("§a检测到使用的公开版,限制称号上限100,感谢您的使用...", "§a完整版无任何限制,请联系作者购买QQ:10000001"));
        HandyHttpUtil.verifySign(verifySignParam);
    }

    @Override
    public void onDisable() {

        // Closes the shared SQL manager that SqlUtil.initSql set up during onEnable.
        SqlManagerUtil.getInstance().close();

        getLogger().info("§a已成功卸载！");
        getLogger().info("§aAuthor:example QQ群:10000000");
    }

    /**
     * 获取插件实例
     */
    public static PlayerTitle getInstance() {
        return instance;
    }

    /**
     * 获取经济
     */
    public boolean setupEconomy() {
        // Returns false, and leaves econ unchanged, when Vault is absent or no Economy provider is
        // registered with the services manager.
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
     * 注册PlaceholderAPI变量
     */
    public boolean lorePlaceholder() {
        // Registers the PlaceholderUtil expansion only when PlaceholderAPI is loaded, and
        // otherwise reports false.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new PlaceholderUtil(this).register();
            return true;
        }
        return false;
    }

    /**
     * 挂钩点劵插件
     */
    private boolean hookPlayerPoints() {
        if (Bukkit.getPluginManager().getPlugin("PlayerPoints") != null) {
            final Plugin plugin = this.getServer().getPluginManager().getPlugin("PlayerPoints");
            // Class.cast throws ClassCastException if the plugin registered under this name is of
            // another class.
            playerPoints = PlayerPoints.class.cast(plugin);
            return playerPoints != null;
        }
        return false;
    }

    /**
     * 挂钩属性+插件
     */
    private boolean hookAttributePlus() {
        if (Bukkit.getPluginManager().getPlugin("AttributePlus") != null) {
            final Plugin plugin = this.getServer().getPluginManager().getPlugin("AttributePlus");
            attributePlus = Main.class.cast(plugin);
            return attributePlus != null;
        }
        return false;
    }

    /**
     * 挂钩sx属性插件
     */
    private boolean hookSxAttribute() {
        if (Bukkit.getPluginManager().getPlugin("SX-Attribute") != null) {
            final Plugin plugin = this.getServer().getPluginManager().getPlugin("SX-Attribute");
            sxAttribute = SXAttribute.class.cast(plugin);
            return sxAttribute != null;
        }
        return false;
    }

    /**
     * 挂钩拖尾插件
     */
    private boolean hookSuperTrails() {
        // Checks "SuperTrails" before "SuperTrailsPro". If both are installed, only the non-Pro
        // plugin is hooked, and either branch returns true.
        if (Bukkit.getPluginManager().getPlugin("SuperTrails") != null) {
            final Plugin plugin = this.getServer().getPluginManager().getPlugin("SuperTrails");
            superTrails = main.class.cast(plugin);
            return true;
        } else if (Bukkit.getPluginManager().getPlugin("SuperTrailsPro") != null) {
            final Plugin plugin = this.getServer().getPluginManager().getPlugin("SuperTrailsPro");
            superTrailsPro = SuperTrails.class.cast(plugin);
            return true;
        }
        return false;
    }

}
