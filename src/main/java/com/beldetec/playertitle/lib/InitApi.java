/*
 * Wires the plugin up at enable time. getInstance stores the plugin in the static PLUGIN, and
 * chained calls then scan a package to build command routing, listeners, one GUI click dispatcher
 * and database tables, and can start an update check and bStats metrics. Discovery reads the
 * plugin's own jar or classes folder, loads every top-level class of the package and its
 * sub-packages, and builds each match through its no-argument constructor. All the other methods
 * read PLUGIN, so getInstance must be called first.
 */
package com.beldetec.playertitle.lib;

import com.beldetec.playertitle.lib.annotation.HandyListener;
import com.beldetec.playertitle.lib.api.MessageApi;
import com.beldetec.playertitle.lib.command.IHandyCommandEvent;
import com.beldetec.playertitle.lib.constants.BaseConstants;
import com.beldetec.playertitle.lib.db.Db;
import com.beldetec.playertitle.lib.db.SqlManagerUtil;
import com.beldetec.playertitle.lib.db.annotation.TableName;
import com.beldetec.playertitle.lib.inventory.HandyInventory;
import com.beldetec.playertitle.lib.inventory.IHandyClickEvent;
import com.beldetec.playertitle.lib.util.AssertUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.HandyConfigUtil;
import com.beldetec.playertitle.lib.util.HandyHttpUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.bstats.bukkit.Metrics;
import org.bstats.charts.SimplePie;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Starts the plugin's parts: sub-commands, listeners, GUI clicks, storage, the update check and
 * metrics. Classes are found by package in the plugin's jar or classes folder.
 */
public class InitApi {
    /**
     * Shared static state, written on every getInstance call; MessageApi.sendConsoleDebugMessage
     * also reads it and does nothing while it is still null.
     */
    public static JavaPlugin PLUGIN;
    private static final InitApi INSTANCE = new InitApi();

    private InitApi() {
    }

    /**
     * Returns the single instance so calls can chain, for example
     * getInstance(plugin).initCommand(pkg).initListener(pkg).
     */
    public static InitApi getInstance(JavaPlugin plugin) {
        PLUGIN = plugin;
        return INSTANCE;
    }

    /**
     * Routes "/&lt;command&gt; &lt;sub&gt; ..." to the IHandyCommandEvent of that sub-command name
     * (any case), after its permission check. Without a known sub-command the sender gets the list
     * of those it may use.
     */
    public InitApi initCommand(String packageName) {
        // Keys are the lower-cased sub-command names, so a TreeMap lists them alphabetically in
        // the help text. If two classes share a name in any case, the one scanned later replaces
        // the earlier.
        Map<String, IHandyCommandEvent> commands = new TreeMap<>();
        for (Class<?> clazz : getClasses(packageName)) {
            if (IHandyCommandEvent.class.isAssignableFrom(clazz) && isConcrete(clazz)) {
                // Needs a public no-argument constructor; if one is missing, newInstance throws
                // IllegalStateException and stops the whole initCommand.
                IHandyCommandEvent event = (IHandyCommandEvent) newInstance(clazz);
                commands.put(event.command().toLowerCase(), event);
            }
        }
        CommandExecutor executor = (sender, command, label, args) -> {
            // The first argument is lower-cased to match the keys, so "/cmd Reload" finds the
            // "reload" entry; with no arguments or an unknown name, the help branch below runs.
            IHandyCommandEvent event = args.length > 0 ? commands.get(args[0].toLowerCase()) : null;
            if (event == null) {
                // The help list shows only the sub-commands this sender has permission for, so a
                // sender with none sees nothing.
                for (IHandyCommandEvent each : commands.values()) {
                    if (sender.hasPermission(each.permission())) {
                        sender.sendMessage("/" + label + " " + each.command());
                    }
                }
                return true;
            }
            if (!sender.hasPermission(event.permission())) {
                MessageApi.sendMessage(sender, BaseUtil.getLangMsg("noPermission"));
                return true;
            }
            if (event.isAsync()) {
                // Runs on a scheduler thread, so onCommand must do only work that Bukkit allows
                // off the main thread.
                Bukkit.getScheduler().runTaskAsynchronously(PLUGIN, () -> runCommand(event, sender, command, label, args));
            } else {
                runCommand(event, sender, command, label, args);
            }
            // Always returns true, so Bukkit never prints the usage text from plugin.yml.
            return true;
        };
        // Every command declared in plugin.yml gets this same executor, so each of them routes
        // over the same set of sub-commands.
        for (String name : PLUGIN.getDescription().getCommands().keySet()) {
            PluginCommand pluginCommand = PLUGIN.getCommand(name);
            pluginCommand.setExecutor(executor);
        }
        return this;
    }

    /**
     * An AssertUtil check that fails has told the sender already; it only ends the command.
     */
    private static void runCommand(IHandyCommandEvent event, CommandSender sender, Command command, String label, String[] args) {
        // Only StopException is swallowed; any other exception still propagates to Bukkit's
        // command dispatch or to the async task.
        try {
            event.onCommand(sender, command, label, args);
        } catch (AssertUtil.StopException ignored) {
            // the sender has been told
        }
    }

    /**
     * Registers every @HandyListener class of the package and its sub-packages.
     */
    public InitApi initListener(String packageName) {
        for (Class<?> clazz : getClasses(packageName)) {
            // A class needs both the annotation and the Listener type; a class that has only one
            // of them is skipped without a message.
            if (clazz.isAnnotationPresent(HandyListener.class) && Listener.class.isAssignableFrom(clazz)) {
                Bukkit.getPluginManager().registerEvents((Listener) newInstance(clazz), PLUGIN);
            }
        }
        return this;
    }

    /**
     * One click listener for every HandyInventory: the click is cancelled, and a player's click in
     * the top inventory goes to the IHandyClickEvent of the same gui type.
     */
    public InitApi initClickEvent(String packageName) {
        Map<String, IHandyClickEvent> events = new HashMap<>();
        for (Class<?> clazz : getClasses(packageName)) {
            if (IHandyClickEvent.class.isAssignableFrom(clazz) && isConcrete(clazz)) {
                IHandyClickEvent event = (IHandyClickEvent) newInstance(clazz);
                // Keyed by gui type, so if two handlers share a type, the one scanned later
                // replaces the earlier.
                events.put(event.guiType(), event);
            }
        }
        // A single listener serves every HandyInventory, however many gui types there are.
        Bukkit.getPluginManager().registerEvents(new ClickListener(events), PLUGIN);
        return this;
    }

    private static final class ClickListener implements Listener {
        private final Map<String, IHandyClickEvent> events;

        private ClickListener(Map<String, IHandyClickEvent> events) {
            this.events = events;
        }

        @EventHandler
        public void onClick(InventoryClickEvent event) {
            InventoryHolder holder = event.getInventory().getHolder();
            // Inventories whose holder is not a HandyInventory are left alone, so clicks in other
            // plugins' or vanilla windows are untouched.
            if (!(holder instanceof HandyInventory)) {
                return;
            }
            // The cancel happens before the slot check, so clicks in the player's own inventory
            // below the menu are blocked too, not just clicks on menu slots.
            event.setCancelled(true);
            // Raw slots 0 to size-1 are the menu, so for a 27-slot menu 27 and above are the
            // player's inventory; a click outside the window gives a negative raw slot.
            if (!(event.getWhoClicked() instanceof Player) || event.getRawSlot() < 0 || event.getRawSlot() >= event.getInventory().getSize()) {
                return;
            }
            HandyInventory handyInventory = (HandyInventory) holder;
            // When no handler matches the gui type, the click is only cancelled.
            IHandyClickEvent clickEvent = events.get(handyInventory.getGuiType());
            if (clickEvent != null) {
                clickEvent.rawSlotClick(handyInventory, event);
            }
        }
    }

    /**
     * Opens the storage storage.yml names and creates the tables of the package's entities.
     */
    public InitApi enableSql(String packageName) {
        // storage.yml is loaded into BaseConstants first, before SqlManagerUtil.enableSql runs.
        BaseConstants.STORAGE_CONFIG = HandyConfigUtil.load("storage.yml");
        SqlManagerUtil.enableSql();
        for (Class<?> clazz : getClasses(packageName)) {
            if (clazz.isAnnotationPresent(TableName.class)) {
                // Each @TableName entity of the package gets its create call, using the column
                // names from its @TableField annotations.
                Db.use(clazz).execution().create();
            }
        }
        return this;
    }

    /**
     * When enabled, asks the release URL (off the main thread) for the latest version and tells the
     * console when it differs from this plugin's.
     */
    public InitApi checkVersion(boolean enabled, String url) {
        if (!enabled) {
            return this;
        }
        // The HTTP request runs off the main thread so it cannot stall the server while it waits.
        Bukkit.getScheduler().runTaskAsynchronously(PLUGIN, () -> {
            String latest = HandyHttpUtil.latestVersion(url);
            // A null result means the check failed; the plugin still runs normally.
            if (latest == null) {
                MessageApi.sendConsoleMessage("&4" + PLUGIN.getName() + ": update check failed");
            } else if (!latest.equals(PLUGIN.getDescription().getVersion())) {
                MessageApi.sendConsoleMessage("&a" + PLUGIN.getName() + " " + latest + " is out (this is " + PLUGIN.getDescription().getVersion() + ")");
            }
        });
        return this;
    }

    public InitApi addMetrics(int pluginId, List<SimplePie> charts) {
        // bStats starts reporting under pluginId, with each given chart added to it.
        Metrics metrics = new Metrics(PLUGIN, pluginId);
        for (SimplePie chart : charts) {
            metrics.addCustomChart(chart);
        }
        return this;
    }

    private static boolean isConcrete(Class<?> clazz) {
        // Interfaces and abstract classes are skipped, since newInstance could not construct them.
        return !clazz.isInterface() && !Modifier.isAbstract(clazz.getModifiers());
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + clazz.getName(), e);
        }
    }

    /**
     * The top-level classes of the package and its sub-packages, from the plugin's jar or classes
     * folder.
     */
    private static List<Class<?>> getClasses(String packageName) {
        List<String> names = new ArrayList<>();
        // The trailing "/" matters: "com/a/cmd/" does not match entries of a sibling package such
        // as "com/a/cmdx/", while sub-packages like "com/a/cmd/sub/" still match.
        String path = packageName.replace('.', '/') + "/";
        try {
            // This is the jar the plugin runs from, or a classes directory when it runs unpacked;
            // each case is scanned differently below.
            File source = new File(PLUGIN.getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
            if (source.isDirectory()) {
                collect(new File(source, path), packageName, names);
            } else {
                try (JarFile jar = new JarFile(source)) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        // Names containing "$" are nested or anonymous classes, so classes like
                        // ClickListener are never picked up.
                        if (name.startsWith(path) && name.endsWith(".class") && !name.contains("$")) {
                            // Drops ".class" (6 characters) and turns the path into a class name:
                            // "com/a/B.class" becomes "com.a.B".
                            names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read the classes of " + packageName, e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            try {
                // Loading with initialize=true runs each class's static initializers during the
                // scan, using the plugin's class loader.
                classes.add(Class.forName(name, true, PLUGIN.getClass().getClassLoader()));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return classes;
    }

    private static void collect(File dir, String packageName, List<String> names) {
        File[] files = dir.listFiles();
        // listFiles returns null when the folder is missing, so a package with no folder just adds
        // no classes.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Recursion extends the package name one folder at a time, so "sub/C.class"
                // becomes packageName + ".sub.C".
                collect(file, packageName + "." + file.getName(), names);
            } else if (file.getName().endsWith(".class") && !file.getName().contains("$")) {
                names.add(packageName + "." + file.getName().substring(0, file.getName().length() - 6));
            }
        }
    }
}
