/*
 * Holds shared static state: per-player HashMaps keyed by UUID for the current title, its
 * description and its buffs, plus a per-player cache of admin shop entries, all of them read and
 * written elsewhere.
 */
package com.beldetec.playertitle.constants;

import com.beldetec.playertitle.entity.TitleBuff;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TitleConstants {

    //============================= title ============================//
    public static Map<UUID, String> playerTitleMap = new HashMap<>();

    public static Map<UUID, String> playerTitleDescriptionMap = new HashMap<>();

    /**
     * Each player maps to the list of buffs granted by their title.
     */
    public static Map<UUID, List<TitleBuff>> playerTitleBuffMap = new HashMap<>();

    //============================= cache ============================//
    public static Map<UUID, Map<String, Integer>> adminShopCacheMap = new HashMap<>();

    //============================= config ============================//
    public static final String PLUGIN_VERSION_URL = "https://api.github.com/repos/example-dev/PlayerTitleVersions/releases/latest";

    public static Integer TAB_LENGTH = 16;
}
