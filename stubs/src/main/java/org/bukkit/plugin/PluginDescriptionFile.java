package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for plugin.yml as Bukkit reads it: name, main, version, authors, commands and the
 * permissions with their defaults.
 */
public class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final List<String> authors = new ArrayList<>();
    private final Map<String, Object> commands;
    private final Map<String, String> permissionDefaults = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> map = new Yaml().load(stream);
        // A missing name, main or version becomes the text "null" here, whereas Bukkit throws
        // InvalidDescriptionException.
        this.name = String.valueOf(map.get("name"));
        this.main = String.valueOf(map.get("main"));
        this.version = String.valueOf(map.get("version"));
        if (map.get("author") != null) {
            authors.add(String.valueOf(map.get("author")));
        }
        if (map.get("authors") instanceof List) {
            for (Object author : (List<Object>) map.get("authors")) {
                authors.add(String.valueOf(author));
            }
        }
        Object cmds = map.get("commands");
        this.commands = cmds instanceof Map ? (Map<String, Object>) cmds : Collections.<String, Object>emptyMap();
        Object perms = map.get("permissions");
        if (perms instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) perms).entrySet()) {
                Object def = entry.getValue() instanceof Map ? ((Map<String, Object>) entry.getValue()).get("default") : null;
                permissionDefaults.put(entry.getKey().toLowerCase(), def == null ? "op" : String.valueOf(def));
            }
        }
    }

    public PluginDescriptionFile(String name, String version, String main) {
        this.name = name;
        this.version = version;
        this.main = main;
        this.commands = Collections.emptyMap();
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public String getVersion() {
        return version;
    }

    public List<String> getAuthors() {
        return authors;
    }

    public Map<String, Object> getCommands() {
        return commands;
    }

    public Map<String, String> getPermissionDefaults() {
        return permissionDefaults;
    }
}
