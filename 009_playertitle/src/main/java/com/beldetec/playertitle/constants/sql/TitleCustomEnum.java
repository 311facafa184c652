/*
 * Holds the SQL for title_custom, one row per player with num, the custom titles allowed, and
 * use_num, the ones already made; the custom command refuses once use_num reaches num. ADD_DATA
 * binds player_name, num and use_num. The update statements keyed by player_name set num, add to
 * num or add to use_num, and DELETE_BY_PLAYER_NAME drops the allowance.
 */
package com.beldetec.playertitle.constants.sql;

/**
 * 玩家是否可以称号自定义次数表
 */
public enum TitleCustomEnum {


    /**
     * 创建mysql的表
     */
    CREATE_MYSQL("CREATE TABLE IF NOT EXISTS `title_custom`  (" +
            "  `id` bigint(20) NOT NULL AUTO_INCREMENT," +
            "  `player_name` varchar(32) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '玩家名称'," +
            "  `num` int(11) NOT NULL COMMENT '玩家可以自定义次数'," +
            "  `use_num` int(11) NOT NULL COMMENT '玩家已经定义次数'," +
            "  PRIMARY KEY (`id`) USING BTREE" +
            ") ENGINE = InnoDB AUTO_INCREMENT = 1 CHARACTER SET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '玩家称号自定义数量表' ROW_FORMAT = Dynamic;"),
    /**
     * 创建sq2的表
     */
    CREATE_SQ_LITE("CREATE TABLE IF NOT EXISTS `title_custom` (" +
            "`id` INTEGER PRIMARY KEY   AUTOINCREMENT," +
            "`player_name` text NOT NULL," +
            "`num` integer NOT NULL," +
            "`use_num` integer NOT NULL" +
            ");"),

    /**
     * 添加
     */
    ADD_DATA("INSERT INTO `title_custom`(`id`, `player_name`, `num`,`use_num`) VALUES (null, ?, ?, ?);"),

    /**
     * 根据玩家名称查询
     */
    SELECT_BY_PLAYER_NAME("SELECT * FROM `title_custom` WHERE `player_name` = ?"),

    /**
     * 更新
     */
    UPDATE_PLAYER_NAME("UPDATE `title_custom` SET `num` = ? WHERE `player_name` = ?"),

    /**
     * 更新
     */
    UPDATE_ADD_NUM_BY_PLAYER_NAME("UPDATE `title_custom` SET `num` = `num` + ? WHERE `player_name` = ?"),

    /**
     * 更新
     */
    UPDATE_ADD_BY_PLAYER_NAME("UPDATE `title_custom` SET `use_num` = `use_num` + ? WHERE `player_name` = ?"),

    /**
     * 根据玩家名称删除数据
     */
    DELETE_BY_PLAYER_NAME("DELETE FROM `title_custom` WHERE `player_name`= ?");

    private final String command;

    /**
     * UPDATE_PLAYER_NAME binds the new num value first and the player name second.
     * UPDATE_ADD_BY_PLAYER_NAME adds its value to use_num, so passing 1 moves use_num from 2 to 3.
     */
    public String getCommand() {
        return command;
    }

    TitleCustomEnum(String command) {
        this.command = command;
    }
}
