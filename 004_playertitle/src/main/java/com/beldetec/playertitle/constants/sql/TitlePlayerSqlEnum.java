/*
 * Holds the SQL text used for the `title_player` table, which links a player name to an owned
 * title, its expiry time and whether it is in use. There is one table creation statement for MySQL
 * and one for SQLite, and every other constant is shared by both databases. Each constant wraps a
 * single statement that callers read through getCommand and fill in by binding its `?`
 * placeholders. The paged query uses a fixed page size of 45, so its placeholder is a row offset.
 * For example, an offset of 90 returns rows 91 to 135. SELECT_ALL_BUFF filters on `tb.id IS NOT
 * NULL`, so titles with no buff row are dropped even though the join is a LEFT JOIN. The expiry
 * delete compares `expiration_time < ?`; on SQLite that column is text, so the comparison is by
 * string, and the bound value must use the same stored format.
 */
package com.beldetec.playertitle.constants.sql;

/**
 * description: 玩家称号表 sql语句枚举
 *
 */
public enum TitlePlayerSqlEnum {

    /**
     * 创建mysql数据库数据表
     */
    CREATE_MYSQL_TITLE_PLAYER("CREATE TABLE IF NOT EXISTS `title_player`  (" +
            "  `id` bigint(20) UNSIGNED NOT NULL AUTO_INCREMENT," +
            "  `player_name` varchar(32) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '玩家名称'," +
            "  `title_id` bigint(20) UNSIGNED NOT NULL COMMENT '称号id'," +
            "  `title_name` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '称号名称'," +
            "  `expiration_time` datetime(0) NOT NULL COMMENT '到期时间'," +
            "  `is_use` bit(1) NOT NULL COMMENT '是否使用'," +
            "  PRIMARY KEY (`id`) USING BTREE," +
            "  INDEX `idx_player_name`(`player_name`) USING BTREE" +
            ") ENGINE = InnoDB AUTO_INCREMENT = 1 CHARACTER SET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '玩家称号表' ROW_FORMAT = Dynamic;"),

    /**
     * 创建sqlite数据库数据表
     */
    CREATE_SQ_LITE_TITLE_PLAYER("CREATE TABLE IF NOT EXISTS `title_player` (" +
            "`id` INTEGER PRIMARY KEY   AUTOINCREMENT," +
            "`player_name` text NOT NULL," +
            "`title_id` integer," +
            "`title_name` text NOT NULL," +
            "`expiration_time` text NOT NULL," +
            "`is_use` integer" +
            ");"),

    /**
     * 添加数据
     */
    ADD_DATA("INSERT INTO `title_player`(`id`, `player_name`, `title_id`, `title_name`, `expiration_time`, `is_use`) VALUES (null, ?, ?, ?, ?, ?);"),

    /**
     * 根据id修改使用状态
     */
    UPDATE_IS_USE("UPDATE `title_player` SET `is_use` = ? WHERE `id` = ?"),

    /**
     * 根据玩家名称修改所有称号使用状态为false,即未使用
     */
    UPDATE_IS_USE_TO_FALSE("UPDATE `title_player` SET `is_use` = 0 WHERE `player_name` = ?"),

    /**
     * 修改关联的称号表名称
     */
    UPDATE_TITLE_NAME_TO_TITLE_ID("UPDATE `title_player` SET `title_name` = ? WHERE `title_id` = ?"),

    /**
     * 修改称号到期时间
     */
    UPDATE_EXPIRATION_TIME("UPDATE `title_player` SET `expiration_time` = ? WHERE `id` = ?"),

    /**
     * 根据id删除数据
     */
    DELETE_BY_ID("DELETE FROM `title_player` WHERE `id`= ?"),

    /**
     * 根据称号id删除数据
     */
    DELETE_BY_TITLE_ID("DELETE FROM `title_player` WHERE `title_id` = ?"),

    /**
     * 根据玩家名称和到期时间删除数据
     */
    DELETE_DATA_AND_PLAYER_NAME_AND_EXPIRATION_TIME("DELETE FROM `title_player` WHERE `player_name` = ? and `expiration_time` < ?"),

    /**
     * 根据玩家名称分页查询数据
     */
    SELECT_BY_PLAYER_NAME("SELECT * FROM `title_player` WHERE `player_name` = ? limit ?, 45"),

    /**
     * 根据id查询数据
     */
    SELECT_BY_ID("SELECT * FROM `title_player` WHERE `id` = ?"),

    /**
     * 根据玩家名称查询所有称号id
     */
    SELECT_ID_BY_PLAYER_NAME("SELECT `title_id` FROM `title_player` WHERE `player_name` = ?"),

    /**
     * 根据名称称号id查询拥有称号
     */
    SELECT_BY_PLAYER_NAME_AND_TITLE_ID("SELECT * FROM `title_player` WHERE `player_name` = ? and `title_id` = ?"),

    /**
     * 根据玩家名称和使用状态查询称号
     */
    SELECT_BY_PLAYER_NAME_AND_IS_USE("SELECT * FROM `title_player` WHERE `player_name` = ? and `is_use` = ?"),

    /**
     * 查询玩家称号数量
     */
    SELECT_COUNT_BY_PLAYER_NAME("SELECT count(*) FROM `title_player` WHERE `player_name` = ?"),

    /**
     * 查询称号数量前十排行榜
     */
    SELECT_TITLE_NUMBER_RANKING("SELECT player_name,count(*) as number FROM title_player GROUP BY player_name ORDER BY number DESC LIMIT 10"),


    /**
     * 根据玩家名查询所有拥有称号的buff
     */
    SELECT_ALL_BUFF("SELECT tb.title_id,tb.buff_type,tb.buff_content FROM title_player AS tp LEFT JOIN title_buff AS tb ON tp.title_id = tb.title_id WHERE tb.id IS NOT NULL AND tp.player_name = ?"),


    /**
     * Ends the constant list; new statements go above this line, and the trailing comma on the
     * last constant is legal, so an addition needs no edit to the previous entry.
     */
    ;

    /**
     * sql语句
     */
    private final String command;

    /**
     * Returns the raw statement with its `?` placeholders still unbound; callers must bind them in
     * left-to-right order. For example, ADD_DATA takes five values: player_name, title_id,
     * title_name, expiration_time, is_use. Its id is passed as null so the database assigns it.
     */
    public String getCommand() {
        return command;
    }

    /**
     * Enum constructors are implicitly private and run once per constant when the class
     * initializes, so each command string is fixed for the life of the program.
     */
    TitlePlayerSqlEnum(String command) {
        this.command = command;
    }

}
