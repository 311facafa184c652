/*
 * Copies bundled YAML files into the plugin data folder when they are absent, then loads them into
 * static FileConfiguration fields that the rest of the plugin reads directly. enableConfig is the
 * entry point and fixes the order: the main config must load before the language file, because the
 * language file's name comes from its "language" key. Each loader can also be called on its own to
 * reload a file from disk. intensifyConfig is filled only by loadIntensifyConfig, which
 * enableConfig does not call.
 */
package com.beldetec.playertitle.util;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.lib.api.ColorApi;
import com.beldetec.playertitle.lib.api.ItemStackZhCnApi;
import com.beldetec.playertitle.lib.api.LangMsgApi;
import com.beldetec.playertitle.lib.constants.VersionCheckEnum;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * @Description 配置文件工具类
 **/
public class ConfigUtil {
    /**
     * config.yml
     */
    public static FileConfiguration config;
    /**
     * languages/*.yml
     */
    public static FileConfiguration langConfig;
    /**
     * material.yml
     */
    public static FileConfiguration materialConfig;
    /**
     * message.yml
     */
    public static FileConfiguration messagesConfig;
    /**
     * intensify.yml
     */
    public static FileConfiguration intensifyConfig;

    /**
     * enableConfig
     * @Description 初始化配置文件
     * @return void
     **/
    public static void enableConfig() {

        //初始化文件夹
        if (!PlayerTitle.getInstance().getDataFolder().exists()) {
            // mkdir creates only this last folder level, so the folder's parent must already
            // exist.
            PlayerTitle.getInstance().getDataFolder().mkdir();
        }

        //如果中没有config.yml则保存默认配置文件
        File configFile = new File(PlayerTitle.getInstance().getDataFolder(), "config.yml");

        if (!configFile.exists()) {
            // saveDefaultConfig writes the bundled config.yml only when it is missing, so existing
            // user edits are kept.
            PlayerTitle.getInstance().saveDefaultConfig();
        }

        //加载配置文件
        loadConfig();
        // This must follow loadConfig because it reads config.getString("language"); if config
        // were still null, this would throw a NullPointerException.
        loadLangConfig();
        loadMaterialConfig();
        loadMessageConfig();
        // The colour feature is enabled only when the detected server version id is at least the
        // 1.16 id.
        if (VersionCheckEnum.getEnum().getVersionId() >= VersionCheckEnum.V_1_16.getVersionId()) {
            // 开启色彩功能
            ColorApi.enableColor(PlayerTitle.getInstance());
        }
    }

    /**
     * loadConfig
     * @Description 加载配置文件
     * @return void
     **/
    public static void loadConfig() {
        // reloadConfig re-reads config.yml from disk first, so that the cached config reflects
        // edits made since the last load.
        PlayerTitle.getInstance().reloadConfig();
        config = PlayerTitle.getInstance().getConfig();
    }

    /**
     * loadLangConfig
     * @Description 加载语言文件
     * @return void
     **/
    public static void loadLangConfig() {
        // For example, a language value of "zh_CN" resolves to languages/zh_CN.yml inside the data
        // folder.
        File langFile = new File(PlayerTitle.getInstance().getDataFolder(), "languages/" + config.getString("language") + ".yml");

        if (!langFile.exists()) {
            // Passing false to saveResource means an existing file is never overwritten, so only a
            // missing file is restored from the bundled copy.
            PlayerTitle.getInstance().saveResource("languages/" + config.getString("language") + ".yml", false);
        }
        // The parsed language file is then passed to LangMsgApi, and the item name data is
        // initialised after it, so calling this method again also refreshes both.
        langConfig = YamlConfiguration.loadConfiguration(langFile);

        // 初始化语言配置文件
        LangMsgApi.initLangMsg(langConfig);
        // 初始化中文
        ItemStackZhCnApi.initZhCn(PlayerTitle.getInstance());
    }

    /**
     * loadMaterialConfig
     * @Description 加载物品材料文件
     * @return void
     **/
    public static void loadMaterialConfig() {
        File materialFile = new File(PlayerTitle.getInstance().getDataFolder(), "material.yml");
        if (!materialFile.exists()) {
            PlayerTitle.getInstance().saveResource("material.yml", false);
        }
        // loadConfiguration parses whatever is on disk at this point, including a file that was
        // just copied from the bundle.
        materialConfig = YamlConfiguration.loadConfiguration(materialFile);
    }

    /**
     * loadMessageConfig
     * @Description 加载消息文件
     * @return void
     **/
    public static void loadMessageConfig() {
        File messageFile = new File(PlayerTitle.getInstance().getDataFolder(), "message.yml");
        if (!messageFile.exists()) {
            PlayerTitle.getInstance().saveResource("message.yml", false);
        }
        messagesConfig = YamlConfiguration.loadConfiguration(messageFile);
    }

    /**
     * loadIntensifyConfig
     * @Description 加载强化文件
     * @return void
     **/
    public static void loadIntensifyConfig() {
        File messageFile = new File(PlayerTitle.getInstance().getDataFolder(), "intensify.yml");
        if (!messageFile.exists()) {
            PlayerTitle.getInstance().saveResource("intensify.yml", false);
        }
        // This loader must be called explicitly before intensifyConfig is read; until then the
        // field holds null.
        intensifyConfig = YamlConfiguration.loadConfiguration(messageFile);
    }


}
