/*
 * Bukkit plugin entry point that, when enabled, loads configuration, probes optional integration
 * plugins and records what it finds in public static fields. It then registers commands,
 * listeners, GUI click handlers, the SQL layer, update checking and metrics. The static flags and
 * handles start as false or null and are set only by the load methods called from onEnable, so
 * code reading them sees those defaults until enabling reaches that step. On disable it closes
 * this plugin's open GUIs before shutting down the SQL manager.
 */
package com.beldetec.playertitle;

import com.beldetec.playertitle.buff.MmoItemsUtil;
import com.beldetec.playertitle.constants.TabListEnum;
import com.beldetec.playertitle.hook.PlaceholderUtil;
import com.beldetec.playertitle.lib.InitApi;
import com.beldetec.playertitle.lib.api.MessageApi;
import com.beldetec.playertitle.lib.inventory.HandyInventory;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.db.SqlManagerUtil;
import com.beldetec.playertitle.metrics.PlayerTitleNumberCallable;
import com.beldetec.playertitle.metrics.TotalTitleNumberCallable;
import com.beldetec.playertitle.util.ConfigUtil;
import com.beldetec.playertitle.util.TitleTabUtil;
import com.beldetec.playertitle.util.TitleUtil;

import dev.esophose.playerparticles.api.PlayerParticlesAPI;

import github.saukiya.sxattribute.SXAttribute;

import java.util.Arrays;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bstats.charts.SimplePie;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerTitle extends JavaPlugin {
    private static PlayerTitle INSTANCE;
    /**
     * Stays null when Vault is absent or no Economy provider is registered, and getEconomy returns
     * it as is, so callers must handle null.
     */
    public static Economy ECON = null;
    /**
     * Stays null unless a plugin named PlayerPoints is found at enable time.
     */
    public static PlayerPoints PLAYER_POINTS = null;
    public static boolean ATTRIBUTE_PLUS = false;
    public static boolean SX_ATTRIBUTE = false;
    public static boolean ATTRIBUTE_SYSTEM = false;
    /**
     * Assigned only when SX_ATTRIBUTE is set to true, so a non-null value implies that flag.
     */
    public static SXAttribute SX = null;
    /**
     * loadSuperTrails sets at most one of these two flags, checking SuperTrails before
     * SuperTrailsPro.
     */
    public static boolean SUPER_TRAILS_PRO = false;
    public static boolean SUPER_TRAILS = false;
    public static boolean MMO_ITEMS = false;
    /**
     * Stays null unless PlayerParticles is enabled, not merely present, when onEnable runs.
     */
    public static PlayerParticlesAPI PP_API = null;
    public static boolean USE_PAPI = false;

    @Override
    public void onEnable() {
        // Assigned before anything else, so any code reached during the rest of onEnable that
        // calls getInstance gets this plugin instead of null.
        INSTANCE = this;
        // 初始化api
        InitApi initApi = InitApi.getInstance(this);
        // Configuration is initialized before the integration probes and before the isCheckUpdate
        // lookup below, which reads ConfigUtil.CONFIG.
        ConfigUtil.init();
        // Each probe is independent: a missing plugin only logs a failure message and leaves its
        // field at the default, and enabling continues.
        this.loadEconomy();
        this.loadPlaceholder();
        this.loadPlayerPoints();
        this.loadAttributePlus();
        this.loadAttributeSystem();
        this.loadSxAttribute();
        this.loadSuperTrails();
        this.loadMmoItems();
        this.loadPlayerParticles();
        // 打印欢迎信息
        List<String> lordList = Arrays.asList(
                "",
                " ____  _                      _____ _ _   _      ",
                " |  _ \\| | __ _ _   _  ___ _ _|_   _(_) |_| | ___ ",
                " | |_) | |/ _` | | | |/ _ \\ '__|| | | | __| |/ _ \\",
                " |  __/| | (_| | |_| |  __/ |   | | | | |_| |  __/",
                " |_|   |_|\\__,_|\\__, |\\___|_|   |_| |_|\\__|_|\\___|",
                "                |___/                             "
        );
        for (String lord : lordList) {
            MessageApi.sendConsoleMessage(ChatColor.DARK_AQUA + lord);
        }
        MessageApi.sendConsoleMessage(ChatColor.GREEN + "已成功载入服务器！");
        MessageApi.sendConsoleMessage(ChatColor.GREEN + "Author:example QQ群:0000000000");
        // 注册指令并开启sql模块
        initApi
                .initCommand("com.beldetec.playertitle.command")
                .initListener("com.beldetec.playertitle.listener")
                .initClickEvent("com.beldetec.playertitle.listener.gui")
                .enableSql("com.beldetec.playertitle.entity")
                .checkVersion(
                        ConfigUtil.CONFIG.getBoolean("isCheckUpdate"),
                        "https://api.github.com/repos/example-author/PlayerTitleVersions/releases/latest"
                )
                .addMetrics(6913, Arrays.asList(
                        new SimplePie("totalTitleNumber", new TotalTitleNumberCallable()),
                        new SimplePie("playerTitleNumber", new PlayerTitleNumberCallable())
                ));
        // Tab completion is delegated entirely to TabListEnum, which gets the raw argument array
        // and its length.
        getCommand("PlayerTitle").setTabCompleter((sender, command, alias, args) -> TabListEnum.returnList(args, args.length));
        // 更新物品
        TitleUtil.updateItem();
        // Runs last, after commands, listeners and the SQL module have been set up by the chain
        // above.
        TitleTabUtil.init();
    }

    @Override
    public void onDisable() {
        // 这里把gui全关了
        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            InventoryView openInventory = onlinePlayer.getOpenInventory();
            InventoryHolder holder = openInventory.getTopInventory().getHolder();
            // Only views whose top inventory is held by a HandyInventory, meaning this plugin's
            // GUIs, are closed; players looking at other inventories are left alone.
            if (holder instanceof HandyInventory) {
                onlinePlayer.closeInventory();
            }
        }
        // Database connections are closed only after the GUIs are shut, as the last step of
        // shutdown.
        SqlManagerUtil.getInstance().close();
        MessageApi.sendConsoleMessage(ChatColor.GREEN + "已成功卸载！");
        MessageApi.sendConsoleMessage(ChatColor.GREEN + "Author:example QQ群:0000000000");
    }

    public static PlayerTitle getInstance() {
        return INSTANCE;
    }

    public static Economy getEconomy() {
        return ECON;
    }

    public static PlayerPoints getPlayerPoints() {
        return PLAYER_POINTS;
    }

    /**
     * Two separate failure paths, Vault missing or no registered Economy provider, both log the
     * same failure message and leave ECON null.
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

    public void loadPlaceholder() {
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") == null) {
            // Explicitly reset to false so the flag reflects the current check even if it was true
            // before.
            USE_PAPI = false;
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("placeholderAPIFailureMsg"));
            return;
        }
        new PlaceholderUtil(this).register();
        USE_PAPI = true;
        MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("placeholderAPISucceedMsg"));
    }

    private void loadPlayerPoints() {
        if (Bukkit.getPluginManager().getPlugin("PlayerPoints") != null) {
            Plugin plugin = this.getServer().getPluginManager().getPlugin("PlayerPoints");
            // The cast assumes the plugin registered under the name PlayerPoints is that plugin's
            // main class.
            PLAYER_POINTS = (PlayerPoints) plugin;
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("playerPointsSucceedMsg"));
            return;
        }
        MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("playerPointsFailureMsg"));
    }

    private void loadAttributePlus() {
        // Only presence is recorded here; no plugin handle is kept for AttributePlus.
        ATTRIBUTE_PLUS = Bukkit.getPluginManager().getPlugin("AttributePlus") != null;
        MessageApi.sendConsoleMessage(BaseUtil.getLangMsg(ATTRIBUTE_PLUS ? "attributePlusSucceedMsg" : "attributePlusFailureMsg"));
    }

    private void loadAttributeSystem() {
        ATTRIBUTE_SYSTEM = Bukkit.getPluginManager().getPlugin("AttributeSystem") != null;
        MessageApi.sendConsoleMessage(BaseUtil.getLangMsg(ATTRIBUTE_SYSTEM ? "attributeSystemSucceedMsg" : "attributeSystemFailureMsg"));
    }

    private void loadSxAttribute() {
        Plugin plugin = Bukkit.getPluginManager().getPlugin("SX-Attribute");
        SX_ATTRIBUTE = plugin != null;
        if (SX_ATTRIBUTE) {
            // The cast happens only after the null check, so SX stays null when the plugin is
            // missing.
            SX = (SXAttribute) plugin;
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("sxAttributeSucceedMsg"));
            return;
        }
        MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("sxAttributeFailureMsg"));
    }

    private void loadSuperTrails() {
        boolean superTrailsRst = Bukkit.getPluginManager().getPlugin("SuperTrails") != null;
        if (superTrailsRst) {
            SUPER_TRAILS = true;
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("superTrailsSucceedMsg"));
            return;
        }
        // Reached only when SuperTrails is absent, so with both installed SUPER_TRAILS is true and
        // SUPER_TRAILS_PRO stays false.
        boolean superTrailsProRst = Bukkit.getPluginManager().getPlugin("SuperTrailsPro") != null;
        if (superTrailsProRst) {
            SUPER_TRAILS_PRO = true;
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("superTrailsSucceedMsg"));
            return;
        }
        MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("superTrailsFailureMsg"));
    }

    private void loadMmoItems() {
        try {
            boolean rst = Bukkit.getPluginManager().getPlugin("MMOItems") != null;
            MMO_ITEMS = rst;
            if (rst) {
                // Creating MmoItemsUtil is the step that can fail; catching Throwable also covers
                // Errors such as linkage errors raised while its classes load.
                new MmoItemsUtil();
                MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("mmoItemsSucceedMsg"));
            } else {
                MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("mmoItemsFailureMsg"));
            }
        } catch (Throwable throwable) {
            // Any failure, even after the flag was set to true, resets it so later MMOItems calls
            // guarded by MMO_ITEMS are skipped.
            MMO_ITEMS = false;
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("mmoItemsFailureMsg"));
        }

    }

    private void loadPlayerParticles() {
        // Unlike the other probes, this uses isPluginEnabled, so a PlayerParticles plugin that is
        // loaded but disabled counts as absent.
        if (Bukkit.getPluginManager().isPluginEnabled("PlayerParticles")) {
            PP_API = PlayerParticlesAPI.getInstance();
            MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("playerParticlesSucceedMsg"));
            return;
        }
        MessageApi.sendConsoleMessage(BaseUtil.getLangMsg("playerParticlesFailureMsg"));
    }

}
