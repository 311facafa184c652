/*
 * Entry point of the plugin: onEnable stores the instance, loads configuration, then probes each
 * optional companion plugin, recording what it finds in public static fields and logging a success
 * or failure message for each. It then prints a console banner and builds the signature-check
 * parameters. Next it runs one InitApi chain that registers commands, listeners and GUI click
 * handlers, checks for updates, verifies the signature, sets up persistence and metrics. Finally
 * it refreshes title items and tab name tags. onDisable closes this plugin's open menus before
 * shutting the database connection; other classes read the static fields as feature switches.
 */
package com.beldetec.playertitle;

import cn.handyplus.lib.InitApi;
import cn.handyplus.lib.api.MessageApi;
import cn.handyplus.lib.expand.bstats.bukkit.Metrics;
import cn.handyplus.lib.inventory.HandyInventory;
import cn.handyplus.lib.param.VerifySignParam;
import cn.handyplus.lib.util.BaseUtil;
import cn.handyplus.lib.util.SqlManagerUtil;

import com.beldetec.playertitle.buff.MmoItemsUtil;
import com.beldetec.playertitle.metrics.PlayerTitleNumberCallable;
import com.beldetec.playertitle.metrics.TotalTitleNumberCallable;
import com.beldetec.playertitle.util.ConfigUtil;
import com.beldetec.playertitle.util.PlaceholderUtil;
import com.beldetec.playertitle.util.TitleTabUtil;
import com.beldetec.playertitle.util.TitleUtil;

import dev.esophose.playerparticles.api.PlayerParticlesAPI;

import github.saukiya.sxattribute.SXAttribute;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerTitle extends JavaPlugin {
    /**
     * Assigned at the start of onEnable, so getInstance returns null if it is called before the
     * plugin is enabled.
     */
    private static PlayerTitle INSTANCE;
    /**
     * Stays null when Vault is missing or no economy provider is registered, so callers must
     * null-check it.
     */
    public static Economy ECON;
    /**
     * Null unless a plugin named PlayerPoints is installed.
     */
    public static PlayerPoints PLAYER_POINTS;
    /**
     * Presence flags default to false and are written only by the loaders called from onEnable.
     */
    public static boolean ATTRIBUTE_PLUS;
    public static boolean SX_ATTRIBUTE;
    public static boolean ATTRIBUTE_SYSTEM;
    /**
     * Set only when SX_ATTRIBUTE is true; otherwise it stays null.
     */
    public static SXAttribute SX;
    /**
     * At most one of the two trail flags becomes true, because loadSuperTrails checks SuperTrails
     * first and returns as soon as it finds it.
     */
    public static boolean SUPER_TRAILS_PRO;
    public static boolean SUPER_TRAILS;
    public static boolean MMO_ITEMS;
    /**
     * Null unless PlayerParticles is enabled, not merely installed.
     */
    public static PlayerParticlesAPI PP_API;
    public static boolean USE_PAPI;

    @Override
    public void onEnable() {
        // Done first so that code running during the rest of enable can already reach the plugin
        // through getInstance.
        INSTANCE = this;
        // 插件初始化
        InitApi initApi = InitApi.getInstance(this);
        // 配置文件初始化
        ConfigUtil.init();
        // 加载经济系统
        loadEconomy();
        // 加载变量
        loadPlaceholder();
        // 加载点券
        loadPlayerPoints();
        // 加载其他依赖插件
        loadAttributePlus();
        // Each loader is independent, so a missing dependency only leaves its own field unset and
        // never stops startup.
        loadAttributeSystem();
        loadSxAttribute();
        loadSuperTrails();
        loadMmoItems();
        loadPlayerParticles();

        // Banner lines printed to the console one by one in dark aqua.
        List<String> lordList = Arrays.asList(
                "",
                " ____  _                      _____ _ _   _      ",
                " |  _ \\| | __ _ _   _  ___ _ _|_   _(_) |_| | ___ ",
                " | |_) | |/ _` | | | |/ _ \\ '__|| | | | __| |/ _ \\",
                " |  __/| | (_| | |_| |  __/ |   | | | | |_| |  __/",
                " |_|   |_|\\__,_|\\__, |\\___|_|   |_| |_|\\__|_|\\___|",
                "                |___/                             ");
        for (String lord : lordList) {
            MessageApi.sendConsoleMessage(ChatColor.DARK_AQUA + lord);
        }
        MessageApi.sendConsoleMessage(ChatColor.GREEN + "已成功载入服务器！");
        MessageApi.sendConsoleMessage(ChatColor.GREEN + "Author:sample QQ群:123456789");

        // The sign comes from the config key "sign", which is why ConfigUtil.init must run
        // earlier; the success and failure messages are handed to signVerify in the chain below.
        VerifySignParam verifySignParam = new VerifySignParam();
        verifySignParam.setPluginName("PlayerTitle");
        verifySignParam.setSecretKey("YOUR_SECRET_KEY");
        verifySignParam.setSign(ConfigUtil.CONFIG.getString("sign"));
        verifySignParam.setVerifySignSucceedMsg(Collections.singletonList(ChatColor.GREEN + "PlayerTitle验证成功,感谢您的支持..."));
        verifySignParam.setVerifySignFailureMsg(Arrays.asList(
                ChatColor.GREEN + "检测到使用的公开版,限制称号上限100,感谢您的使用...",
                ChatColor.GREEN + "完整版无任何限制,请联系作者购买QQ:987654321"));

        // 插件初始化
        initApi
                // 加载命令
                .initCommand("com.beldetec.playertitle.command")
                // 加载监听
                .initListener("com.beldetec.playertitle.listener")
                // 加载GUI监听
                .initClickEvent("com.beldetec.playertitle.listener.gui")
                // 启动检查更新
                .checkVersion(ConfigUtil.CONFIG.getBoolean("isCheckUpdate"), "https://api.github.com/repos/example-owner/PlayerTitleVersions/releases/latest")
                // 设置验签
                .signVerify(verifySignParam)
                // 加载持久层
                .enableSql("com.beldetec.playertitle.entity")
                // 启动统计
                .addMetrics(6913, Arrays.asList(
                        new Metrics.SimplePie("totalTitleNumber", new TotalTitleNumberCallable()),
                        new Metrics.SimplePie("playerTitleNumber", new PlayerTitleNumberCallable())
                ));
        // 更新title
        TitleUtil.updateItem();
        // 添加名牌
        TitleTabUtil.init();
    }

    /**
     * Menus are closed before the database is shut down, so no open GUI is left tied to a plugin
     * that is unloading.
     */
    @Override
    public void onDisable() {
        // 关闭界面
        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            InventoryView openInventory = onlinePlayer.getOpenInventory();
            InventoryHolder holder = openInventory.getTopInventory().getHolder();
            // Only menus whose top inventory is held by a HandyInventory are closed; views opened
            // by other plugins are left alone.
            if (holder instanceof HandyInventory) {
                onlinePlayer.closeInventory();
            }
        }
        // 关闭数据库连接
        SqlManagerUtil.getInstance().close();
        MessageApi.sendConsoleMessage(ChatColor.GREEN + "已成功卸载！");
        MessageApi.sendConsoleMessage(ChatColor.GREEN + "Author:sample QQ群:123456789");
    }

    public static PlayerTitle getInstance() {
        return INSTANCE;
    }

    /**
     * Returns ECON as it stands, so the result is null whenever loadEconomy failed.
     */
    public static Economy getEconomy() {
        return ECON;
    }

    public static PlayerPoints getPlayerPoints() {
        return PLAYER_POINTS;
    }

    /**
     * Two separate failures send the same message: Vault not installed, or Vault installed with no
     * plugin registering an Economy provider (rsp is null).
     */
    public void loadEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("vaultFailureMsg"));
            return;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("vaultFailureMsg"));
            return;
        }
        ECON = rsp.getProvider();
        MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("vaultSucceedMsg"));
    }

    /**
     * 初始化变量
     */
    public void loadPlaceholder() {
        // The placeholder expansion is registered only when PlaceholderAPI is present, and
        // USE_PAPI records whether that happened.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new PlaceholderUtil(this).register();
            USE_PAPI = true;
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("placeholderAPISucceedMsg"));
        } else {
            USE_PAPI = false;
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("placeholderAPIFailureMsg"));
        }
    }

    /**
     * 加载PlayerPoints
     */
    private void loadPlayerPoints() {
        // The plugin is looked up by name a second time on the next line and cast to PlayerPoints.
        if (Bukkit.getPluginManager().getPlugin("PlayerPoints") != null) {
            Plugin plugin = getServer().getPluginManager().getPlugin("PlayerPoints");
            PLAYER_POINTS = (PlayerPoints) plugin;
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("playerPointsSucceedMsg"));
        } else {
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("playerPointsFailureMsg"));
        }
    }

    private void loadAttributePlus() {
        // Only presence is checked; no instance is stored for AttributePlus.
        ATTRIBUTE_PLUS = Bukkit.getPluginManager().getPlugin("AttributePlus") != null;
        MessageApi.sendConsoleMessage(BaseUtil.getLangMsg(ATTRIBUTE_PLUS ? "attributePlusSucceedMsg" : "attributePlusFailureMsg"));
    }

    private void loadAttributeSystem() {
        ATTRIBUTE_SYSTEM = Bukkit.getPluginManager().getPlugin("AttributeSystem") != null;
        MessageApi.sendConsoleMessage(BaseUtil.getLangMsg(ATTRIBUTE_SYSTEM ? "attributeSystemSucceedMsg" : "attributeSystemFailureMsg"));
    }

    private void loadSxAttribute() {
        // A single lookup serves both the flag and the cast.
        Plugin plugin = Bukkit.getPluginManager().getPlugin("SX-Attribute");
        SX_ATTRIBUTE = plugin != null;
        if (SX_ATTRIBUTE) {
            SX = (SXAttribute) plugin;
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("sxAttributeSucceedMsg"));
        } else {
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("sxAttributeFailureMsg"));
        }
    }

    private void loadSuperTrails() {
        // If both editions are installed, only SUPER_TRAILS is set because of the early return;
        // both editions log the same success message.
        boolean superTrailsRst = Bukkit.getPluginManager().getPlugin("SuperTrails") != null;
        if (superTrailsRst) {
            SUPER_TRAILS = true;
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("superTrailsSucceedMsg"));
            return;
        }

        boolean superTrailsProRst = Bukkit.getPluginManager().getPlugin("SuperTrailsPro") != null;
        if (superTrailsProRst) {
            SUPER_TRAILS_PRO = true;
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("superTrailsSucceedMsg"));
            return;
        }

        MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("superTrailsFailureMsg"));
    }

    private void loadMmoItems() {
        // MmoItemsUtil is built only when MMOItems is present, and the new instance is discarded,
        // so its effect must come from its constructor.
        boolean rst = Bukkit.getPluginManager().getPlugin("MMOItems") != null;
        MMO_ITEMS = rst;
        if (rst) {
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("mmoItemsSucceedMsg"));
            new MmoItemsUtil();
        } else {
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("mmoItemsFailureMsg"));
        }
    }

    private void loadPlayerParticles() {
        // This check uses isPluginEnabled, which needs the plugin to be loaded and enabled, while
        // the other loaders only test that getPlugin is not null.
        if (Bukkit.getPluginManager().isPluginEnabled("PlayerParticles")) {
            PP_API = PlayerParticlesAPI.getInstance();
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("playerParticlesSucceedMsg"));
        } else {
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("playerParticlesFailureMsg"));
        }
    }
}
