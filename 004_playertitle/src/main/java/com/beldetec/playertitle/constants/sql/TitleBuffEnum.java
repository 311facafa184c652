/*
 * Holds the SQL text for the title_buff table, which stores buff entries that each point at a
 * title id. There is a table-creation statement for each supported dialect, MySQL and SQLite, plus
 * parameterised insert, select and delete statements. Callers read each statement through
 * getCommand and bind the ? placeholders themselves.
 */
package com.beldetec.playertitle.constants.sql;

public enum TitleBuffEnum {
    CREATE_MYSQL("CREATE TABLE IF NOT EXISTS `title_buff`  (" +
            "  `id` bigint(20) UNSIGNED NOT NULL AUTO_INCREMENT," +
            "  `title_id` bigint(20) UNSIGNED NOT NULL COMMENT '称号id'," +
            "  `buff_type` varchar(32) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT 'buff类型'," +
            "  `buff_content` varchar(1000) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL COMMENT 'buff'," +
            "  PRIMARY KEY (`id`) USING BTREE," +
            "  INDEX `idx_title_id`(`title_id`) USING BTREE" +
            ") ENGINE = InnoDB AUTO_INCREMENT = 1 CHARACTER SET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '称号buff表' ROW_FORMAT = Dynamic;"),
    /**
     * The SQLite form declares buff_content NOT NULL while the MySQL form allows NULL, so an
     * insert with a null content only succeeds on MySQL.
     */
    CREATE_SQ_LITE("CREATE TABLE IF NOT EXISTS `title_buff` (" +
            "`id` INTEGER PRIMARY KEY   AUTOINCREMENT," +
            "`title_id` integer(20) NOT NULL," +
            "`buff_type` text(32) NOT NULL," +
            "`buff_content` text(1000) NOT NULL);"),

    /**
     * Passing null for id lets auto-increment assign it; the placeholders bind title id, buff type
     * and content in that order.
     */
    ADD_DATA("INSERT INTO `title_buff`(`id`, `title_id`, `buff_type`,`buff_content`) VALUES (null, ?, ?, ?);"),
    SELECT_BY_TITLE_ID("SELECT * FROM `title_buff` WHERE `title_id` = ?"),
    SELECT_ALL("SELECT * FROM `title_buff`"),
    /**
     * This text stops at an open "in (", so the caller must append the id list and a closing
     * parenthesis before running it.
     */
    SELECT_BY_TITLE_ID_LIST("SELECT * FROM title_buff WHERE title_id in ("),
    DELETE_BY_ID("DELETE FROM `title_buff` WHERE `id`= ?"),
    /**
     * Removes every buff row of one title at once, whereas DELETE_BY_ID removes a single row.
     */
    DELETE_BY_TITLE_ID("DELETE FROM `title_buff` WHERE `title_id`= ?");
    private final String command;

    public String getCommand() {
        return command;
    }

    TitleBuffEnum(String command) {
        this.command = command;
    }
}
