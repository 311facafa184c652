/*
 * Holds the SQL for title_reward, rewards keyed by a number of titles, each with a reward type, an
 * amount and an optional serialized item stack. ADD_DATA binds number, reward_type, amount and
 * item_stack in that order. Rows are read whole, by id or a page at a time, and deleted by id;
 * item_stack is the only field with an update statement.
 */
package com.beldetec.playertitle.constants.sql;

/**
 * 称号奖励
 */
public enum TitleRewardEnum {

    /**
     * 创建mysql的表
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
     * 创建sq2的表
     */
    CREATE_SQ_LITE("CREATE TABLE IF NOT EXISTS `title_reward` (" +
            "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
            "`number` integer NOT NULL," +
            "`reward_type` text NOT NULL," +
            "`amount` integer NOT NULL," +
            "`item_stack` text NULL" +
            ");"),

    /**
     * 添加
     */
    ADD_DATA("INSERT INTO `title_reward`(`id`, `number`, `reward_type`, `amount`, `item_stack`) VALUES (null, ?, ?, ?, ?);"),
    /**
     * 查询称号奖励列表
     */
    SELECT_PAGE("SELECT * FROM `title_reward` ORDER BY number limit ?,45"),
    /**
     * 查询称号奖励列表
     */
    SELECT_ALL("SELECT * FROM `title_reward`"),
    /**
     * 获取条目数量
     */
    SELECT_COUNT("SELECT count(*) FROM `title_reward`"),
    /**
     * 根据id查询称号奖励
     */
    SELECT_BY_ID("SELECT * FROM `title_reward` WHERE `id` = ?"),
    /**
     * 删除
     */
    DELETE_BY_ID("DELETE FROM `title_reward` WHERE `id`= ?"),
    /**
     * 修改物品对象
     */
    UPDATE_ITEM_STACK("UPDATE `title_reward` SET `item_stack` = ?  WHERE `id`= ?");

    private final String command;

    /**
     * SELECT_PAGE sorts by number in ascending order, binds a row offset and returns at most 45
     * rows per call, so offset 0 gives the 45 smallest numbers.
     */
    public String getCommand() {
        return command;
    }

    TitleRewardEnum(String command) {
        this.command = command;
    }
}
