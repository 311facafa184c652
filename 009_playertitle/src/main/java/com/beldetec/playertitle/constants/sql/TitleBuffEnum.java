/*
 * Holds the SQL text for the title_buff table, which stores buffs as a type and a content string
 * attached to a title id, with separate MySQL and SQLite create statements. Other code reads a
 * statement through getCommand and binds its ? placeholders. ADD_DATA takes title_id, buff_type
 * and buff_content in that order and passes null for id, so the database assigns it.
 */
package com.beldetec.playertitle.constants.sql;

/**
 * 称号buff表sql语句
 */
public enum TitleBuffEnum {

    /**
     * 创建mysql的表
     */
    CREATE_MYSQL("CREATE TABLE IF NOT EXISTS `title_buff`  (" +
            "  `id` bigint(20) UNSIGNED NOT NULL AUTO_INCREMENT," +
            "  `title_id` bigint(20) UNSIGNED NOT NULL COMMENT '称号id'," +
            "  `buff_type` varchar(32) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT 'buff类型'," +
            "  `buff_content` varchar(5000) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL COMMENT 'buff'," +
            "  PRIMARY KEY (`id`) USING BTREE," +
            "  INDEX `idx_title_id`(`title_id`) USING BTREE" +
            ") ENGINE = InnoDB AUTO_INCREMENT = 1 CHARACTER SET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '称号buff表' ROW_FORMAT = Dynamic;"),
    /**
     * 创建sq2的表
     */
    CREATE_SQ_LITE("CREATE TABLE IF NOT EXISTS `title_buff` (" +
            "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
            "`title_id` integer NOT NULL," +
            "`buff_type` text NOT NULL," +
            "`buff_content` text NOT NULL" +
            ");"),

    /**
     * 添加
     */
    ADD_DATA("INSERT INTO `title_buff`(`id`, `title_id`, `buff_type`,`buff_content`) VALUES (null, ?, ?, ?);"),
    /**
     * 根据称号id查询
     */
    SELECT_BY_TITLE_ID("SELECT * FROM `title_buff` WHERE `title_id` = ?"),
    /**
     * 根据称号id集合查询
     */
    SELECT_BY_TITLE_ID_LIST("SELECT * FROM title_buff WHERE title_id in ("),
    /**
     * 删除
     */
    DELETE_BY_ID("DELETE FROM `title_buff` WHERE `id`= ?"),
    /**
     * 删除
     */
    DELETE_BY_TITLE_ID("DELETE FROM `title_buff` WHERE `title_id`= ?");

    private final String command;

    /**
     * SELECT_BY_TITLE_ID_LIST ends at "in (", so callers must append the id placeholders and a
     * closing parenthesis before running it.
     */
    public String getCommand() {
        return command;
    }

    TitleBuffEnum(String command) {
        this.command = command;
    }
}
