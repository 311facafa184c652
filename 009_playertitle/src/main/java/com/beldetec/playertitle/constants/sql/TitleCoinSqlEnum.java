/*
 * Holds the SQL for title_coin, a per-player balance of title coins keyed by player_name. ADD_DATA
 * creates a row at amount 0, the two update statements add to or subtract from it, and
 * UPDATE_PLAYER_NAME moves a balance to a new name. MySQL makes player_name unique; the SQLite
 * create statement has no such constraint.
 */
package com.beldetec.playertitle.constants.sql;

/**
 * 玩家称号币
 */
public enum TitleCoinSqlEnum {

    /**
     * 创建mysql的表
     */
    CREATE_MYSQL("CREATE TABLE IF NOT EXISTS `title_coin`  (" +
            "  `id` bigint(20) UNSIGNED NOT NULL AUTO_INCREMENT," +
            "  `player_name` varchar(32) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '玩家名称'," +
            "  `amount` bigint(20) NOT NULL COMMENT '玩家称号币'," +
            "  PRIMARY KEY (`id`) USING BTREE," +
            "  INDEX `idx_player_name`(`player_name`) USING BTREE," +
            "  UNIQUE INDEX `un_player_name`(`player_name`) USING BTREE" +
            ") ENGINE = InnoDB AUTO_INCREMENT = 1 CHARACTER SET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '玩家称号币表' ROW_FORMAT = Dynamic;"),
    /**
     * 创建sq2的表
     */
    CREATE_SQ_LITE("CREATE TABLE IF NOT EXISTS `title_coin` (" +
            "`id` INTEGER PRIMARY KEY   AUTOINCREMENT," +
            "`player_name` text NOT NULL," +
            "`amount` integer NOT NULL" +
            ");"),

    /**
     * 添加
     */
    ADD_DATA("INSERT INTO `title_coin`(`id`, `player_name`, `amount`) VALUES (null, ?, 0);"),

    /**
     * 根据玩家名称查询
     */
    SELECT_BY_PLAYER_NAME("SELECT * FROM `title_coin` WHERE `player_name` = ?"),

    /**
     * 更新称号币
     */
    UPDATE_ADD_BY_PLAYER_NAME("UPDATE `title_coin` SET `amount` = `amount` + ? WHERE `player_name` = ?"),
    /**
     * 更新称号币
     */
    UPDATE_SUBTRACT_BY_PLAYER_NAME("UPDATE `title_coin` SET `amount` = `amount` - ? WHERE `player_name` = ?  AND `amount` - ? >= 0"),

    /**
     * 更新玩家名称
     */
    UPDATE_PLAYER_NAME("UPDATE `title_coin` SET `player_name` = ? WHERE `player_name` = ?");

    private final String command;

    /**
     * UPDATE_SUBTRACT_BY_PLAYER_NAME binds the amount twice, in the order amount, name, amount.
     * With a balance of 50 and 80 requested, 50 - 80 is below 0, so the statement updates no row.
     */
    public String getCommand() {
        return command;
    }

    TitleCoinSqlEnum(String command) {
        this.command = command;
    }
}
