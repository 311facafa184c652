package standin;

import dev.esophose.playerparticles.PlayerParticles;
import dev.esophose.playerparticles.api.PlayerParticlesAPI;
import github.saukiya.sxattribute.SXAttribute;
import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.PlaceholderAPIPlugin;
import net.Indyuce.mmoitems.MMOItems;
import net.Indyuce.mmoitems.api.player.PlayerData;
import net.milkbowl.vault.Vault;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.attributesystem.AttributeSystem;
import org.attributesystem.api.AttributeSystemAPI;
import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Team;
import org.serverct.ersha.jd.AttributeAPI;
import org.serverct.ersha.jd.Main;

/**
 * The example host: it does the server's part for the plugin (not a Minecraft server). It starts the
 * stand-in server with the stand-in plugins, loads the plugin named by plugin.yml on the classpath,
 * enables it, then runs one action a line from standard input and prints all that the console and
 * the players are sent. Actions: join P, quit P, op P, perm P node, cmd P|console command line,
 * chat P text, click P slot [right], close P, hold P MATERIAL [amount], use P, respawn P,
 * money P n, points P n, look P, tick [n], stop.
 */
public class StandInHost {
    static {
        // The plugin runs here from its classes, where bStats is not relocated yet (in its jar it is).
        System.setProperty("bstats.relocatecheck", "false");
    }

    private final Server server;
    private final PrintStream out;
    private JavaPlugin plugin;

    public StandInHost(PrintStream out) {
        this.out = out;
        this.server = new Server(out);
    }

    public Server getServer() {
        return server;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    /**
     * Enables the stand-in plugins, then the plugin of plugin.yml with its data folder.
     */
    public StandInHost start(File dataFolder) throws Exception {
        addPlugin(new Vault(), "Vault", dataFolder);
        addPlugin(new PlaceholderAPIPlugin(), "PlaceholderAPI", dataFolder);
        addPlugin(new PlayerPoints(), "PlayerPoints", dataFolder);
        addPlugin(new PlayerParticles(), "PlayerParticles", dataFolder);
        addPlugin(new me.kvq.plugin.trails.main(), "SuperTrails", dataFolder);
        addPlugin(new Main(), "AttributePlus", dataFolder);
        addPlugin(new SXAttribute(), "SX-Attribute", dataFolder);
        addPlugin(new MMOItems(), "MMOItems", dataFolder);
        addPlugin(new AttributeSystem(), "AttributeSystem", dataFolder);
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            PluginDescriptionFile description = new PluginDescriptionFile(in);
            plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
            plugin.init(server, description, dataFolder);
        }
        server.getPluginManager().addPlugin(plugin);
        server.getPluginManager().enablePlugin(plugin);
        server.getScheduler().runPending();
        return this;
    }

    private void addPlugin(JavaPlugin standIn, String name, File dataFolder) {
        standIn.init(server, new PluginDescriptionFile(name, "stand-in", standIn.getClass().getName()),
                new File(dataFolder.getParentFile(), name));
        server.getPluginManager().addPlugin(standIn);
        server.getPluginManager().enablePlugin(standIn);
    }

    /**
     * Runs one action line, then every task it made due.
     *
     * @return false after "stop"
     */
    public boolean act(String line) {
        String[] words = line.trim().split(" +");
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return true;
        }
        String rest = words.length > 2 ? line.trim().split(" +", 3)[2] : "";
        Player player = words.length > 1 && !"console".equals(words[1]) && !"tick".equals(words[0]) ? server.getOrCreatePlayer(words[1]) : null;
        switch (words[0]) {
            case "join":
                player.setOnline(true);
                server.getPluginManager().callEvent(new PlayerJoinEvent(player));
                break;
            case "quit":
                player.closeInventory();
                server.getPluginManager().callEvent(new PlayerQuitEvent(player));
                player.setOnline(false);
                break;
            case "op":
                player.setOp(true);
                break;
            case "perm":
                boolean value = !rest.startsWith("-");
                player.addPermission(value ? rest : rest.substring(1), value);
                break;
            case "cmd":
                if (player == null) {
                    server.getPluginManager().dispatchCommand(server.getConsoleSender(), rest);
                } else {
                    player.chat("/" + rest);
                }
                break;
            case "chat":
                player.chat(rest);
                break;
            case "click":
                if (!player.hasOpenInventory()) {
                    out.println("[host] " + player.getName() + " has no inventory open");
                    break;
                }
                InventoryClickEvent click = new InventoryClickEvent(player.getOpenInventory(), Integer.parseInt(words[2]),
                        words.length > 3 && "right".equals(words[3]) ? ClickType.RIGHT : ClickType.LEFT);
                server.getPluginManager().callEvent(click);
                server.getScheduler().runPending();
                // a click that opened another inventory has had it listed already
                if (player.hasOpenInventory() && player.getOpenInventory().getTopInventory() == click.getInventory()) {
                    out.println(player.getOpenInventory().getTopInventory().describe("[gui to " + player.getName() + "]"));
                }
                break;
            case "close":
                player.closeInventory();
                break;
            case "hold":
                player.getInventory().setItemInMainHand(new ItemStack(Material.valueOf(words[2].toUpperCase()),
                        words.length > 3 ? Integer.parseInt(words[3]) : 1));
                break;
            case "use":
                server.getPluginManager().callEvent(new PlayerInteractEvent(player, player.getInventory().getItemInMainHand(), EquipmentSlot.HAND));
                break;
            case "respawn":
                server.getPluginManager().callEvent(new PlayerRespawnEvent(player));
                break;
            case "money":
                ((Vault) server.getPluginManager().getPlugin("Vault")).depositPlayer(player, Double.parseDouble(words[2]));
                break;
            case "points":
                ((PlayerPoints) server.getPluginManager().getPlugin("PlayerPoints")).getAPI().give(player.getUniqueId(), Integer.parseInt(words[2]));
                break;
            case "look":
                look(player);
                break;
            case "tick":
                server.getScheduler().tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                break;
            case "stop":
                server.getScheduler().runPending();
                // Only the plugin of plugin.yml is disabled here, while a Bukkit server disables
                // every plugin when it shuts down.
                for (Plugin each : server.getPluginManager().getPlugins()) {
                    if (each == plugin) {
                        server.getPluginManager().disablePlugin(each);
                    }
                }
                return false;
            default:
                out.println("[host] unknown action: " + line);
                return true;
        }
        // Tasks scheduled with no delay run here before the next line is read, where on a Bukkit
        // server they wait for the next tick.
        server.getScheduler().runPending();
        return true;
    }

    private void look(Player player) {
        Team team = player.getScoreboard() == null ? null : player.getScoreboard().getEntryTeam(player.getName());
        out.println("[look " + player.getName() + "] balance: " + ((Vault) server.getPluginManager().getPlugin("Vault")).getBalance(player)
                + ", points: " + ((PlayerPoints) server.getPluginManager().getPlugin("PlayerPoints")).getAPI().look(player.getUniqueId())
                + ", op: " + player.isOp() + ", permissions: " + player.getPermissions());
        out.println("[look " + player.getName() + "] effects: " + player.getActivePotionEffects()
                + ", team prefix: " + (team == null ? null : team.getPrefix())
                + ", placeholder use: " + PlaceholderAPI.setPlaceholders(player, "%playerTitle_use%"));
        out.println("[look " + player.getName() + "] trail: " + me.kvq.plugin.trails.API.SuperTrailsAPI.getTrail(player)
                + ", particles: " + PlayerParticlesAPI.getInstance().getActivePlayerParticles(player)
                + ", attributes: AP " + AttributeAPI.getAttribute(player, "PlayerTitle")
                + " SX " + SXAttribute.getApi().getEntityAPIData(plugin.getClass(), player.getUniqueId())
                + " AS " + AttributeSystemAPI.getAttribute(player, "PlayerTitle")
                + " MMO " + PlayerData.get(player).getExtraItems("PlayerTitle"));
        out.println("[look " + player.getName() + "] held: " + player.getInventory().getItemInMainHand());
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(System.out, true, "UTF-8");
        File dataFolder = new File(args.length > 0 ? args[0] : "target/server/plugins/PlayerTitle");
        StandInHost host = new StandInHost(out).start(dataFolder);
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            out.println("> " + line);
            try {
                if (!host.act(line)) {
                    break;
                }
            } catch (RuntimeException e) {
                out.println("[host] cannot run '" + line + "': " + e);
            }
        }
        if (host.getPlugin().isEnabled()) {
            host.act("stop");
        }
        out.println("[host] stopped");
        System.exit(0);
    }
}
