package com.beldetec.playertitle.constants;

import com.beldetec.playertitle.entity.TitlePlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * <p>
 * 常量
 * </p>
 **/
public class TitleConstants {


    /**
     * 插件版本检测
     */
    public static final String PLUGIN_VERSION_URL = "https://api.github.com/repos/example-user/PlayerTitleVersions/releases/latest";

    /**
     * 名称正则
     */
    public static final Pattern NAME_PATTERN = Pattern.compile("[a-zA-Z_]+");

    /**
     * 存储佩戴称号玩家
     */
    public static Map<UUID, TitlePlayer> TITLE_PLAYER_SHOW_MAP = new HashMap<>();
    /**
     * 存储佩戴称号玩家Buff
     */
    public static Map<UUID, TitlePlayer> TITLE_PLAYER_BUFF_MAP = new HashMap<>();
    /**
     * 存储佩戴称号玩家粒子
     */
    public static Map<UUID, TitlePlayer> TITLE_PLAYER_PARTICLE_MAP = new HashMap<>();

    /**
     * 称号商店限制购买数量缓存
     */
    public static Map<UUID, Map<String, Integer>> ADMIN_SHOP_CACHE_MAP = new HashMap<>();

    /**
     * 切换称号冷却时间缓存
     */
    public static Map<UUID, Long> TOGGLES_COOL_DOWN_MAP = new HashMap<>();

    /**
     * GUI:可以自定义输入内容称号类型存储
     * <玩家UUID,称号类型>
     */
    public static Map<UUID, String> TITLE_CUSTOM_MAP = new HashMap<>();

    /**
     * 称号卡前缀
     */
    public static String CARD_PREFIX = "title_card";
    /**
     * AES密钥
     */
    public static String SECRET_KEY = "YOUR_SECRET_KEY";

}
