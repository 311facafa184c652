package com.beldetec.playertitle.lib.util;

import com.beldetec.playertitle.lib.InitApi;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The plugin's YAML files in its data folder, each copied from the plugin jar the first time.
 */
public class HandyConfigUtil {

    public static FileConfiguration loadConfig() {
        return load("config.yml");
    }

    /**
     * @param path a path under the data folder, such as "gui/open.yml"
     */
    public static FileConfiguration load(String path) {
        File file = new File(InitApi.PLUGIN.getDataFolder(), path);
        if (!file.exists() && InitApi.PLUGIN.getResource(path) != null) {
            InitApi.PLUGIN.saveResource(path, false);
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    /**
     * Loads languages/&lt;language&gt;.yml and makes it the source of BaseUtil.getLangMsg.
     */
    public static FileConfiguration loadLangConfig(String language, boolean isColor) {
        FileConfiguration langConfig = load("languages/" + language + ".yml");
        BaseUtil.langConfig = langConfig;
        return langConfig;
    }

    /**
     * Adds the key to the loaded configuration and to its file, only when it is absent. Comments are
     * not written: servers before 1.18 keep none.
     */
    public static void setPathIsNotContains(FileConfiguration config, String path, Object value, List<String> comments, String file) {
        if (config.contains(path)) {
            return;
        }
        setPath(config, path, value, comments, file);
    }

    /**
     * Sets the key on the loaded configuration and saves it to its file.
     */
    public static void setPath(FileConfiguration config, String path, Object value, List<String> comments, String file) {
        config.set(path, value);
        try {
            config.save(new File(InitApi.PLUGIN.getDataFolder(), file));
        } catch (IOException e) {
            InitApi.PLUGIN.getLogger().warning("Cannot save " + file + ": " + e.getMessage());
        }
    }

    /**
     * Takes the key that would check the config's sign with the licence server. That server is not
     * reached from here: GenuineUtil stands for its answer, which is always no, so nothing is kept.
     */
    public static void loadKey(String secretKey) {
    }
}
