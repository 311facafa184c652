package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's plugin manager: plugins by name, listeners called by priority, commands
 * routed to the plugin that declares them, and the permission defaults of plugin.yml.
 */
public class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Registered> handlers = new ArrayList<>();

    private static final class Registered {
        private final Listener listener;
        private final Method method;
        private final EventHandler handler;
        private final int order;

        private Registered(Listener listener, Method method, EventHandler handler, int order) {
            this.listener = listener;
            this.method = method;
            this.handler = handler;
            this.order = order;
        }
    }

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    /**
     * onEnable runs even for a plugin that is already enabled; Bukkit skips one that is already
     * enabled.
     */
    public void enablePlugin(Plugin plugin) {
        if (plugin instanceof JavaPlugin) {
            ((JavaPlugin) plugin).setEnabled(true);
        }
        plugin.onEnable();
    }

    public void disablePlugin(Plugin plugin) {
        // Likewise onDisable runs even when the plugin is already disabled, which Bukkit skips.
        plugin.onDisable();
        if (plugin instanceof JavaPlugin) {
            ((JavaPlugin) plugin).setEnabled(false);
        }
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    public boolean isPluginEnabled(String name) {
        Plugin plugin = plugins.get(name);
        return plugin != null && plugin.isEnabled();
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only methods declared on the listener's own class are scanned, so inherited public
        // handlers are missed, unlike Bukkit; nor is a plugin that is not enabled refused, as
        // Bukkit does with IllegalPluginAccessException.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            method.setAccessible(true);
            handlers.add(new Registered(listener, method, handler, handlers.size()));
        }
    }

    public void callEvent(Event event) {
        List<Registered> list = new ArrayList<>();
        for (Registered registered : handlers) {
            if (registered.method.getParameterTypes()[0].isAssignableFrom(event.getClass())) {
                list.add(registered);
            }
        }
        list.sort(Comparator.<Registered>comparingInt(r -> r.handler.priority().ordinal()).thenComparingInt(r -> r.order));
        for (Registered registered : list) {
            if (registered.handler.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                continue;
            }
            try {
                registered.method.invoke(registered.listener, event);
            } catch (InvocationTargetException e) {
                System.err.println("Could not pass event " + event.getEventName() + " to " + registered.listener.getClass().getName());
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Runs "label args..." as the sender; false when no enabled plugin declares the label.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split(" +");
        String label = parts[0];
        for (Plugin plugin : plugins.values()) {
            if (plugin instanceof JavaPlugin && plugin.isEnabled()) {
                PluginCommand command = ((JavaPlugin) plugin).getCommand(label);
                if (command != null) {
                    command.execute(sender, label, Arrays.copyOfRange(parts, 1, parts.length));
                    return true;
                }
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    /**
     * The default plugin.yml gives the node ("true", "false", "op", "not op"), or null when no
     * plugin declares it.
     */
    public String getPermissionDefault(String node) {
        for (Plugin plugin : plugins.values()) {
            String def = plugin.getDescription().getPermissionDefaults().get(node.toLowerCase());
            if (def != null) {
                return def;
            }
        }
        return null;
    }
}
