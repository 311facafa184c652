/*
 * Holds the SQL text for the title_coin table, which keeps a coin balance per player name, in
 * MySQL and SQLite creation forms plus insert, select and update statements. Balances change only
 * through relative add and subtract updates. Only the MySQL table has a unique index on
 * player_name, so there a duplicate name is rejected.
 */
package com.beldetec.playertitle.constants.sql;

public enum TitleCoinSqlEnum {

    CREATE_MYSQL_TITLE_COIN("CREATE TABLE IF NOT EXISTS `title_coin`  (" +
            "  `id` bigint(20) UNSIGNED NOT NULL AUTO_INCREMENT," +
            "  `player_name` varchar(32) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '玩家名称'," +
            "  `amount` bigint(20) NOT NULL COMMENT '玩家称号币'," +
            "  PRIMARY KEY (`id`) USING BTREE," +
            "  INDEX `idx_player_name`(`player_name`) USING BTREE," +
            "  UNIQUE INDEX `un_player_name`(`player_name`) USING BTREE" +
            ") ENGINE = InnoDB AUTO_INCREMENT = 1 CHARACTER SET = utf8mb4 COLLATE = utf8mb4_general_ci ROW_FORMAT = Dynamic;"),
    CREATE_SQ_LITE_TITLE_COIN("CREATE TABLE IF NOT EXISTS `title_coin` (" +
            "`id` INTEGER PRIMARY KEY   AUTOINCREMENT," +
            "`player_name` text(32) NOT NULL," +
            "`amount` integer(20) NOT NULL);"),

    /**
     * A new row always starts at amount 0; on SQLite a second insert for the same name adds
     * another row instead of failing.
     */
    ADD_DATA("INSERT INTO `title_coin`(`id`, `player_name`, `amount`) VALUES (null, ?, 0);"),

    SELECT_ALL("SELECT * FROM `title_coin`"),

    SELECT_BY_PLAYER_NAME("SELECT * FROM `title_coin` WHERE `player_name` = ?"),

    /**
     * Returns the ten highest balances; rows with equal amounts come back in no fixed order.
     */
    SELECT_RANKING("SELECT * FROM `title_coin` ORDER BY `amount` DESC LIMIT 10"),

    /**
     * Adding inside the statement means two concurrent additions do not overwrite each other; the
     * update affects no rows if the player has no row yet.
     */
    UPDATE_ADD_BY_PLAYER_NAME("UPDATE `title_coin` SET `amount` = `amount` + ? WHERE `player_name` = ?"),

    /**
     * The amount binds twice, as the first and third placeholders, with the name second. The guard
     * leaves the row unchanged when the balance would go negative; for example, a balance of 5
     * minus 8 affects 0 rows, so the update count tells the caller whether the charge went
     * through.
     */
    UPDATE_SUBTRACT_BY_PLAYER_NAME("UPDATE `title_coin` SET `amount` = `amount` - ? WHERE `player_name` = ? " +
            " AND `amount` - ? >= 0");

    private final String command;

    public String getCommand() {
        return command;
    }

    TitleCoinSqlEnum(String command) {
        this.command = command;
    }
}
