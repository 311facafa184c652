/*
 * Holds the SQL text for `title_reward_log`, which stores the reward ids a player has claimed as a
 * single comma-separated string, such as "1,2,3". ADD_DATA creates a player's record,
 * SELECT_BY_PLAYER_NAME reads it, and UPDATE_ITEM_PLAYER_NAME replaces the entire string. A caller
 * therefore has to append a new id to the existing value before updating. No unique index exists
 * on player_name, so that update rewrites every row carrying the name.
 */
package com.beldetec.playertitle.constants.sql;

/**
 * description: 称号数量奖励表日志 sql语句枚举
 *
 */
public enum TitleRewardLogEnum {


    /**
     * 创建mysql数据库数据表
     */
    CREATE_MYSQL("CREATE TABLE IF NOT EXISTS `title_reward_log`  (" +
            "  `id` bigint(20) UNSIGNED NOT NULL AUTO_INCREMENT," +
            "  `player_name` varchar(32) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '玩家名称'," +
            "  `reward_ids` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '奖励id集合,分隔'," +
            "  PRIMARY KEY (`id`) USING BTREE" +
            ") ENGINE = InnoDB AUTO_INCREMENT = 1 CHARACTER SET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '玩家获取奖励记录表' ROW_FORMAT = Dynamic;"),

    /**
     * 创建sqlite数据库数据表
     */
    CREATE_SQ_LITE("CREATE TABLE IF NOT EXISTS `title_reward_log` (" +
            "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
            "`player_name` text(32) NOT NULL," +
            "`reward_ids` text(255) NOT NULL" +
            ");"),

    /**
     * 添加数据
     */
    ADD_DATA("INSERT INTO `title_reward_log`(`id`, `player_name`, `reward_ids`) VALUES (null, ?, ?);"),

    /**
     * 根据玩家查询领取记录
     */
    SELECT_BY_PLAYER_NAME("SELECT * FROM `title_reward_log` WHERE `player_name` = ?"),

    /**
     * 根据玩家修改领取记录
     */
    UPDATE_ITEM_PLAYER_NAME("UPDATE `title_reward_log` SET `reward_ids` = ? WHERE `player_name` = ?"),

    /**
     * Ends the constant list; new statements belong above this semicolon.
     */
    ;

    /**
     * sql语句
     */
    private final String command;

    /**
     * Returns the statement with its placeholders unbound; for the update, bind the new reward_ids
     * string first and player_name second.
     */
    public String getCommand() {
        return command;
    }

    TitleRewardLogEnum(String command) {
        this.command = command;
    }

}
