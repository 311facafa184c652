/*
 * Holds the SQL text for the `title_reward` table, where each row pairs a title-count threshold
 * (`number`) with a reward type, an amount and an optional item stored as text. There are separate
 * MySQL and SQLite creation statements, and the rest are shared. SELECT_PAGE returns rows sorted
 * by threshold, 45 per page, from an offset given as a placeholder, and SELECT_COUNT supplies the
 * total needed to work out how many pages exist. For example, 100 rows make three pages, at
 * offsets 0, 45 and 90.
 */
package com.beldetec.playertitle.constants.sql;

/**
 * description: 称号数量奖励 sql语句枚举
 *
 */
public enum TitleRewardEnum {


    /**
     * 创建mysql数据库数据表
     */
    CREATE_MYSQL("CREATE TABLE IF NOT EXISTS `title_reward`  (" +
            "  `id` bigint(20) UNSIGNED NOT NULL AUTO_INCREMENT," +
            "  `number` bigint(20) UNSIGNED NOT NULL COMMENT '称号数量'," +
            "  `reward_type` varchar(32) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '奖励类型'," +
            "  `amount` bigint(20) NOT NULL COMMENT '奖励数量'," +
            "  `item_stack` longtext CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL COMMENT '物品'," +
            "  PRIMARY KEY (`id`) USING BTREE" +
            ") ENGINE = InnoDB AUTO_INCREMENT = 1 CHARACTER SET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '玩家称号数量奖励表' ROW_FORMAT = Dynamic;"),

    /**
     * 创建sqlite数据库数据表
     */
    CREATE_SQ_LITE("CREATE TABLE IF NOT EXISTS `title_reward` (" +
            "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
            "`number` integer(20) NOT NULL," +
            "`reward_type` text(32) NOT NULL," +
            "`amount` integer(20) NOT NULL," +
            "`item_stack` text(5000) NULL" +
            ");"),

    /**
     * 添加数据
     */
    ADD_DATA("INSERT INTO `title_reward`(`id`, `number`, `reward_type`, `amount`, `item_stack`) VALUES (null, ?, ?, ?, ?);"),


    /**
     * 分页查询数据
     */
    SELECT_PAGE("SELECT * FROM `title_reward` ORDER BY number limit ?,45"),

    /**
     * 查询数据总数
     */
    SELECT_COUNT("SELECT count(*) FROM `title_reward`"),

    /**
     * 根据id查询数据
     */
    SELECT_BY_ID("SELECT * FROM `title_reward` WHERE `id` = ?"),

    /**
     * 根据id删除数据
     */
    DELETE_BY_ID("DELETE FROM `title_reward` WHERE `id`= ?"),

    /**
     * Ends the constant list; add new statements above this semicolon.
     */
    ;

    /**
     * sql语句
     */
    private final String command;

    /**
     * Returns the statement with its placeholders unbound; for ADD_DATA, callers bind number,
     * reward_type, amount and item_stack in that order, and item_stack may be null because the
     * column allows it.
     */
    public String getCommand() {
        return command;
    }

    /**
     * Runs once per constant at class initialization and stores that constant's fixed statement.
     */
    TitleRewardEnum(String command) {
        this.command = command;
    }

}
