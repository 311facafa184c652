/*
 * Loads the plugin's YAML files into public static fields that the other utilities read directly.
 * init must run first: it loads the main file, then the language file it names, sets up item names
 * and hex colour, loads the message, material, GUI and import files, and finally calls upConfig.
 * upConfig depends on LANG_CONFIG and TITLE_CUSTOM_CONFIG already being loaded, and re-reads both
 * afterwards. loadImportConfig can also be called alone to re-read only import.yml.
 */
package com.beldetec.playertitle.util;

import cn.handyplus.lib.api.ColorApi;
import cn.handyplus.lib.api.ItemStackZhCnApi;
import cn.handyplus.lib.api.LangMsgApi;
import cn.handyplus.lib.constants.VersionCheckEnum;
import cn.handyplus.lib.util.HandyConfigUtil;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * 配置文件操作
 *
 */
public class ConfigUtil {
    /**
     * Main config from HandyConfigUtil.loadConfig; its "language" key picks the language file, and
     * other utilities read "default" and "isTab" from it.
     */
    public static FileConfiguration CONFIG;

    /**
     * 语言配置文件
     */
    public static FileConfiguration LANG_CONFIG;

    /**
     * 材料配置文件
     */
    public static FileConfiguration MATERIAL_CONFIG;

    /**
     * 消息配置文件
     */
    public static FileConfiguration MESSAGES_CONFIG;

    /**
     * 导入配置文件
     */
    public static FileConfiguration IMPORT_CONFIG;

    /**
     * 打开配置文件
     */
    public static FileConfiguration OPEN_CONFIG;

    /**
     * 商店配置文件
     */
    public static FileConfiguration SHOP_CONFIG;

    /**
     * 奖励配置
     */
    public static FileConfiguration REWARD_CONFIG;

    /**
     * 设置称号商店gui
     */
    public static FileConfiguration VIEW_SHOP_CONFIG;

    /**
     * 管理员商店配置文件
     */
    public static FileConfiguration ADMIN_SHOP_CONFIG;

    /**
     * 自定义称号配置
     */
    public static FileConfiguration TITLE_CUSTOM_CONFIG;

    /**
     * 初始化配置
     */
    public static void init() {
        //加载默认配置
        CONFIG = HandyConfigUtil.loadConfig();

        //加载语言配置
        LANG_CONFIG = HandyConfigUtil.load("languages/" + CONFIG.getString("language") + ".yml");
        // Hands the loaded language file to the library's message lookup.
        LangMsgApi.initLangMsg(LANG_CONFIG);

        //初始化中文映射
        if ("zh_CN".equals(CONFIG.getString("language"))) {
            // Only an exact "zh_CN" value takes this branch; any other language, or a missing key,
            // goes to initItem.
            ItemStackZhCnApi.initZhCn();
        } else {
            ItemStackZhCnApi.initItem();
        }

        //加载材料配置
        MATERIAL_CONFIG = HandyConfigUtil.load("material.yml");
        //加载消息配置
        MESSAGES_CONFIG = HandyConfigUtil.load("message.yml");

        // Hex colour is enabled only when the detected server version id is at least the 1.16 id;
        // older servers skip it.
        if (VersionCheckEnum.getEnum().getVersionId() >= VersionCheckEnum.V_1_16.getVersionId()) {
            // 开启hex
            ColorApi.enableColor();
        }

        //打开 GUI 文件加载
        OPEN_CONFIG = HandyConfigUtil.load("gui/open.yml");
        //奖励 GUI 文件加载
        REWARD_CONFIG = HandyConfigUtil.load("gui/reward.yml");
        //加载商店
        SHOP_CONFIG = HandyConfigUtil.load("gui/shop.yml");
        //加载设置称号商店
        VIEW_SHOP_CONFIG = HandyConfigUtil.load("gui/viewShop.yml");
        //加载管理员商店
        ADMIN_SHOP_CONFIG = HandyConfigUtil.load("gui/adminShop.yml");
        // 自定义称号
        TITLE_CUSTOM_CONFIG = HandyConfigUtil.load("gui/titleCustom.yml");

        //加载导入文件
        loadImportConfig();

        //升级配置
        upConfig();
    }

    /**
     * 加载导入配置
     */
    public static void loadImportConfig() {
        // 加载导入文件
        IMPORT_CONFIG = HandyConfigUtil.load("import.yml");
    }

    /**
     * 升级配置
     */
    public static void upConfig() {
        // Each call passes the config, a key, a default value, an optional comment list and the
        // file path to write to; this key gets a one-line comment.
        HandyConfigUtil.setPathIsNotContains(LANG_CONFIG, "attributeSystemSucceedMsg", "&a成功加载AttributeSystem,启用属性标签相关功能!", Collections.singletonList("AttributeSystem 提醒"), "languages/" + CONFIG.getString("language") + ".yml");
        // Same key-and-default call, but with a null comment list.
        HandyConfigUtil.setPathIsNotContains(LANG_CONFIG, "attributeSystemFailureMsg", "&4未找到AttributeSystem,未启用属性标签相关功能!", null, "languages/" + CONFIG.getString("language") + ".yml");
        // 重新加载语言配置
        LANG_CONFIG = HandyConfigUtil.load("languages/" + CONFIG.getString("language") + ".yml");

        // The title-custom file gets the same key-and-default treatment; "${name}" in the text is
        // left as a literal placeholder.
        HandyConfigUtil.setPathIsNotContains(TITLE_CUSTOM_CONFIG, "nameBlackListFailureMsg", "&8[&c✘&8] &4称号名包含非法字符 &a${name}", null, "gui/titleCustom.yml");
        // Here the default value is a three-entry list rather than a string, with a comment naming
        // it as the title-name blacklist.
        HandyConfigUtil.setPathIsNotContains(TITLE_CUSTOM_CONFIG, "nameBlackList", Arrays.asList("草", "管理", "傻"), Collections.singletonList("称号名称黑名单"), "gui/titleCustom.yml");
        // 重新加载设置称号配置文件
        TITLE_CUSTOM_CONFIG = HandyConfigUtil.load("gui/titleCustom.yml");
    }

}
