package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Stand-in for a player: name, UUID, op, permissions, inventory, open inventory, potion effects and
 * scoreboard, all in memory. What the player is sent is printed to the server's output.
 */
public class Player implements HumanEntity, OfflinePlayer, CommandSender {
    private final Server server;
    private final String name;
    private final UUID uuid;
    private final PlayerInventory inventory;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final Map<PotionEffectType, PotionEffect> effects = new HashMap<>();
    private boolean op;
    private boolean online;
    private InventoryView openView;
    private Scoreboard scoreboard;
    private final Spigot spigot = new Spigot();

    public Player(Server server, String name, UUID uuid) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
        this.inventory = new PlayerInventory(this);
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDisplayName() {
        // Always the name; Bukkit's display name can be changed with setDisplayName.
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public World getWorld() {
        return server.getWorld();
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void addPermission(String node, boolean value) {
        permissions.put(node.toLowerCase(), value);
    }

    /**
     * A node set on the player wins; otherwise the plugin.yml default decides (true, false or op), and
     * an undeclared node is granted to ops only, as Bukkit does.
     */
    @Override
    public boolean hasPermission(String node) {
        Boolean value = permissions.get(node.toLowerCase());
        if (value != null) {
            return value;
        }
        String def = Bukkit.getPluginManager().getPermissionDefault(node);
        if ("true".equalsIgnoreCase(def)) {
            return true;
        }
        if ("false".equalsIgnoreCase(def)) {
            return false;
        }
        if ("not op".equalsIgnoreCase(def)) {
            return !op;
        }
        return op;
    }

    public Map<String, Boolean> getPermissions() {
        return permissions;
    }

    @Override
    public void sendMessage(String message) {
        server.getOut().println("[to " + name + "] " + message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // fadeIn, stay and fadeOut are ignored; only the text is printed.
        server.getOut().println("[title to " + name + "] " + title + (subtitle == null || subtitle.isEmpty() ? "" : " / " + subtitle));
    }

    public Spigot spigot() {
        return spigot;
    }

    /**
     * Commands ("/...") go to the command of the plugin that owns them; other text goes through
     * AsyncPlayerChatEvent and, unless cancelled, to every online player in the event's format.
     */
    public void chat(String message) {
        if (message.startsWith("/")) {
            // Goes straight to dispatch; Bukkit first fires PlayerCommandPreprocessEvent.
            server.getPluginManager().dispatchCommand(this, message.substring(1));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, message);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        String line = String.format(event.getFormat(), getDisplayName(), event.getMessage());
        server.getOut().println("[chat] " + line);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        if (openView != null) {
            openView.getTopInventory().getViewers().remove(this);
        }
        openView = new InventoryView(this, inventory);
        inventory.getViewers().add(this);
        server.getOut().println(inventory.describe("[gui to " + name + "]"));
        return openView;
    }

    @Override
    public InventoryView getOpenInventory() {
        if (openView == null) {
            // With nothing open, each call builds a new view over a fresh Crafting inventory
            // rather than the player's own, so nothing done to it is kept.
            return new InventoryView(this, new Inventory(null, 5, "Crafting"));
        }
        return openView;
    }

    public boolean hasOpenInventory() {
        return openView != null;
    }

    @Override
    public void closeInventory() {
        if (openView != null) {
            openView.getTopInventory().getViewers().remove(this);
            openView = null;
            server.getOut().println("[gui to " + name + "] closed");
        }
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    @Override
    public boolean addPotionEffects(Collection<PotionEffect> list) {
        for (PotionEffect effect : list) {
            effects.put(effect.getType(), effect);
        }
        // Always returns true; Bukkit reports whether the effects could be added.
        return true;
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    /**
     * Spigot's extra player methods: only the action bar.
     */
    public class Spigot {
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            StringBuilder text = new StringBuilder();
            for (BaseComponent component : components) {
                text.append(component.toLegacyText());
            }
            server.getOut().println("[" + type.name().toLowerCase() + " to " + name + "] " + text);
        }
    }
}
