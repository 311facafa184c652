/*
 * Loads every YAML file the plugin reads into public static FileConfiguration fields and adds
 * missing keys to some of them. init must run before any field is read. It loads the main config
 * first because the language file's name comes from its "language" key. It loads the GUI files
 * before upConfig, which writes defaults into them and then reloads each changed file so the
 * fields carry the added keys.
 */
package com.beldetec.playertitle.util;

import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.lib.api.ColorApi;
import com.beldetec.playertitle.lib.constants.VersionCheckEnum;
import com.beldetec.playertitle.lib.util.HandyConfigUtil;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * 配置相关
 */
public class ConfigUtil {
    /**
     * 主配置
     */
    public static FileConfiguration CONFIG;
    /**
     * 语言配置
     */
    public static FileConfiguration LANG_CONFIG;
    /**
     * 材料配置
     */
    public static FileConfiguration MATERIAL_CONFIG;
    /**
     * 提示配置
     */
    public static FileConfiguration MESSAGES_CONFIG;
    /**
     * 导入配置
     */
    public static FileConfiguration IMPORT_CONFIG;
    /**
     * 打开GUI配置
     */
    public static FileConfiguration OPEN_CONFIG;
    /**
     * 商店GUI配置
     */
    public static FileConfiguration SHOP_CONFIG;

    /**
     * 称号奖励GUI配置
     */
    public static FileConfiguration REWARD_CONFIG;

    /**
     * 称号超市配置
     */
    public static FileConfiguration VIEW_SHOP_CONFIG;
    /**
     * 管理员称号超市配置
     */
    public static FileConfiguration ADMIN_SHOP_CONFIG;
    /**
     * 称号定制GUI配置
     */
    public static FileConfiguration TITLE_CUSTOM_CONFIG;
    /**
     * 称号选择GUI配置
     */
    public static FileConfiguration SELECT_CONFIG;
    /**
     * 初始化
     */
    public static void init() {
        // Every later step reads CONFIG, so it has to be loaded first.
        CONFIG = HandyConfigUtil.loadConfig();
        LANG_CONFIG = HandyConfigUtil.loadLangConfig(ConfigUtil.CONFIG.getString("language"), true);
        MATERIAL_CONFIG = HandyConfigUtil.load("material.yml");
        MESSAGES_CONFIG = HandyConfigUtil.load("message.yml");
        // ColorApi color support is switched on only when VersionCheckEnum reports a server
        // version at or above 1.16.
        if (VersionCheckEnum.getEnum().getVersionId() >= VersionCheckEnum.V_1_16.getVersionId()) {
            ColorApi.enableColor();
        }
        OPEN_CONFIG = HandyConfigUtil.load("gui/open.yml");
        REWARD_CONFIG = HandyConfigUtil.load("gui/reward.yml");
        SHOP_CONFIG = HandyConfigUtil.load("gui/shop.yml");
        VIEW_SHOP_CONFIG = HandyConfigUtil.load("gui/viewShop.yml");
        ADMIN_SHOP_CONFIG = HandyConfigUtil.load("gui/adminShop.yml");
        TITLE_CUSTOM_CONFIG = HandyConfigUtil.load("gui/titleCustom.yml");
        SELECT_CONFIG = HandyConfigUtil.load("gui/select.yml");
        // upConfig needs LANG_CONFIG, TITLE_CUSTOM_CONFIG, OPEN_CONFIG and SHOP_CONFIG already
        // loaded, so it runs after all the loads.
        loadImportConfig();
        upConfig();
        HandyConfigUtil.loadKey(TitleConstants.SECRET_KEY);
    }

    /**
     * 导入
     */
    public static void loadImportConfig() {
        // Rereads only import.yml and replaces IMPORT_CONFIG. init calls it as one of its steps.
        IMPORT_CONFIG = HandyConfigUtil.load("import.yml");
    }

    /**
     * 升级
     */
    public static void upConfig() {
        // Each call here passes the config, a key, a default value, optional comment lines and the
        // target file path. The language path is rebuilt each time from the same "language" key
        // init used.
        HandyConfigUtil.setPathIsNotContains(LANG_CONFIG, "attributeSystemSucceedMsg", "&a成功加载AttributeSystem,启用属性标签相关功能!", Collections.singletonList("AttributeSystem 提醒"), "languages/" + ConfigUtil.CONFIG.getString("language") + ".yml");
        HandyConfigUtil.setPathIsNotContains(LANG_CONFIG, "attributeSystemFailureMsg", "&4未找到AttributeSystem,未启用属性标签相关功能!", null, "languages/" + ConfigUtil.CONFIG.getString("language") + ".yml");
        HandyConfigUtil.setPathIsNotContains(LANG_CONFIG, "titleExistMsg", "&4你已经拥有这个称号了", null, "languages/" + ConfigUtil.CONFIG.getString("language") + ".yml");
        HandyConfigUtil.setPathIsNotContains(LANG_CONFIG, "copy", "&r   &8[&a点击复制&8]", null, "languages/" + ConfigUtil.CONFIG.getString("language") + ".yml");
        // After the language defaults are written, LANG_CONFIG is reloaded from the file so the
        // field matches what was written. The same write-then-reload order follows for the
        // titleCustom, open and shop files.
        LANG_CONFIG = HandyConfigUtil.load("languages/" + ConfigUtil.CONFIG.getString("language") + ".yml");
        HandyConfigUtil.setPathIsNotContains(TITLE_CUSTOM_CONFIG, "nameBlackListFailureMsg", "&8[&c✘&8] &4称号名包含非法字符 &a${name}", null, "gui/titleCustom.yml");
        // This default is a list value rather than a string and carries one comment line.
        HandyConfigUtil.setPathIsNotContains(TITLE_CUSTOM_CONFIG, "nameBlackList", Arrays.asList("草", "管理", "傻"), Collections.singletonList("称号名称黑名单"), "gui/titleCustom.yml");
        TITLE_CUSTOM_CONFIG = HandyConfigUtil.load("gui/titleCustom.yml");
        HandyConfigUtil.setPathIsNotContains(OPEN_CONFIG, "useSelectButton", "&8[&a✔&8] &7点击操作", null, "gui/open.yml");
        HandyConfigUtil.setPathIsNotContains(OPEN_CONFIG, "open.name", "${titleName}", Collections.singletonList("称号默认显示名称"), "gui/open.yml");
        OPEN_CONFIG = HandyConfigUtil.load("gui/open.yml");
        HandyConfigUtil.setPathIsNotContains(SHOP_CONFIG, "shop.name", "${titleName}", Collections.singletonList("称号默认显示名称"), "gui/shop.yml");
        SHOP_CONFIG = HandyConfigUtil.load("gui/shop.yml");
    }
}
