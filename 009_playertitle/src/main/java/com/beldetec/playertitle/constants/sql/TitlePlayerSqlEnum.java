/*
 * Holds the SQL for title_player, where each row grants one title to one player with a copy of the
 * title name, an expiration time and an is_use flag marking the worn title. Its statements insert
 * grants, set is_use per row or clear it for a whole player, rename titles by title_id, and change
 * expiry. Others delete by row, title, player or past expiry, and read a player's titles, buffs
 * and permission titles. MySQL stores expiration_time as datetime, while SQLite stores it as text.
 */
package com.beldetec.playertitle.constants.sql;

/**
 * 称呼sql
 */
public enum TitlePlayerSqlEnum {

    /**
     * 创建mysql的表
     */
    CREATE_MYSQL("CREATE TABLE IF NOT EXISTS `title_player`  (" +
            "  `id` bigint(20) UNSIGNED NOT NULL AUTO_INCREMENT," +
            "  `player_name` varchar(32) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '玩家名称'," +
            "  `title_id` bigint(20) UNSIGNED NOT NULL COMMENT '称号id'," +
            "  `title_name` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '称号名称'," +
            "  `expiration_time` datetime NOT NULL COMMENT '到期时间'," +
            "  `is_use` int(1) NOT NULL DEFAULT 0 COMMENT '是否使用',"+
            "  PRIMARY KEY (`id`) USING BTREE," +
            "  INDEX `idx_player_name`(`player_name`) USING BTREE" +
            ") ENGINE = InnoDB AUTO_INCREMENT = 1 CHARACTER SET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '玩家称号表' ROW_FORMAT = Dynamic;"),
    /**
     * 创建sq2的表
     */
    CREATE_SQ_LITE("CREATE TABLE IF NOT EXISTS `title_player` (" +
            "`id` INTEGER PRIMARY KEY   AUTOINCREMENT," +
            "`player_name` text NOT NULL," +
            "`title_id` integer," +
            "`title_name` text NOT NULL," +
            "`expiration_time` text NOT NULL," +
            "`is_use` integer" +
            ");"),

    /**
     * 添加
     */
    ADD_DATA("INSERT INTO `title_player`(`id`, `player_name`, `title_id`, `title_name`, `expiration_time`, `is_use`) VALUES (null, ?, ?, ?, ?, ?);"),
    /**
     * 更新是否换上称号
     */
    UPDATE_IS_USE("UPDATE `title_player` SET `is_use` = ? WHERE `id` = ?"),
    /**
     * 更新是否换上称号
     */
    UPDATE_IS_USE_TO_FALSE("UPDATE `title_player` SET `is_use` = 0 WHERE `player_name` = ?"),
    /**
     * 更新称号名称
     */
    UPDATE_TITLE_NAME_TO_TITLE_ID("UPDATE `title_player` SET `title_name` = ? WHERE `title_id` = ?"),
    /**
     * 更新称号到期时间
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
     * 根据玩家名称和称号id删除数据
     */
    DELETE_BY_TITLE_ID_AND_PLAYER_NAME("DELETE FROM `title_player` WHERE `title_id` = ? and `player_name` = ?"),
    /**
     * 根据到期时间和玩家名称删除数据
     */
    DELETE_DATA_AND_PLAYER_NAME_AND_EXPIRATION_TIME("DELETE FROM `title_player` WHERE `player_name` = ? and `expiration_time` < ?"),

    /**
     * 根据玩家名称和页数查询
     */
    SELECT_BY_PLAYER_NAME("SELECT * FROM `title_player` WHERE `player_name` = ? limit ?, 45"),

    /**
     * 根据id查询
     */
    SELECT_BY_ID("SELECT * FROM `title_player` WHERE `id` = ?"),
    /**
     * 根据玩家名称查询称号id
     */
    SELECT_ID_BY_PLAYER_NAME("SELECT `title_id` FROM `title_player` WHERE `player_name` = ?"),
    /**
     * 根据玩家名称和称号id查询
     */
    SELECT_BY_PLAYER_NAME_AND_TITLE_ID("SELECT * FROM `title_player` WHERE `player_name` = ? and `title_id` = ?"),
    /**
     * 根据玩家名称查询拥有的权限称号
     */
    SELECT_PERMISSION_BY_PLAYER_NAME("SELECT title_player.id, title_list.item_stack FROM title_player LEFT JOIN title_list ON title_player.title_id = title_list.id WHERE title_player.player_name = ? AND title_list.buy_type = 'permission';"),
    /**
     * 根据玩家名称和是否正在使用的称号
     */
    SELECT_BY_PLAYER_NAME_AND_IS_USE("SELECT * FROM `title_player` WHERE `player_name` = ? and `is_use` = ?"),
    /**
     * 根据玩家名称统计玩家拥有的称号数量
     */
    SELECT_COUNT_BY_PLAYER_NAME("SELECT count(*) FROM `title_player` WHERE `player_name` = ?"),
    /**
     * 玩家称号数量排名
     */
    SELECT_TITLE_NUMBER_RANKING("SELECT player_name,count(*) as number FROM title_player GROUP BY player_name ORDER BY number DESC LIMIT 10"),
    /**
     * 获取玩家拥有称号所有的buff属性
     */
    SELECT_ALL_BUFF("SELECT tb.title_id,tb.buff_type,tb.buff_content FROM title_player AS tp " +
            "LEFT JOIN title_buff AS tb ON tp.title_id = tb.title_id " +
            "WHERE tb.id IS NOT NULL " +
            "AND tp.player_name = ?"),
    /**
     * 获取玩家称号表的条目数量
     */
    SELECT_COUNT("SELECT count(*) FROM `title_player` "),
    /**
     * 修改是否穿着字段属性
     */
    MODIFY_USE("ALTER TABLE `title_player` MODIFY COLUMN `is_use` int(1) NOT NULL DEFAULT 0 COMMENT '是否使用' AFTER `expiration_time`"),
    /**
     * 更新玩家名称
     */
    UPDATE_PLAYER_NAME("UPDATE `title_player` SET `player_name` = ? WHERE `player_name` = ?");
    /**
     * ADD_DATA binds player_name, title_id, title_name, expiration_time and is_use in that order.
     * Because title_name is copied into each row, UPDATE_TITLE_NAME_TO_TITLE_ID rewrites it on
     * every grant of that title.
     */
    private final String command;

    /**
     * SELECT_BY_PLAYER_NAME binds an offset and returns at most 45 rows, so offset 45 yields the
     * 46th to 90th grants. SELECT_ALL_BUFF keeps only grants whose title has title_buff rows,
     * through tb.id IS NOT NULL. SELECT_PERMISSION_BY_PLAYER_NAME keeps only grants whose title
     * has buy_type 'permission'.
     */
    public String getCommand() {
        return command;
    }

    /**
     * DELETE_DATA_AND_PLAYER_NAME_AND_EXPIRATION_TIME removes a player's grants whose
     * expiration_time is earlier than the bound time. SELECT_TITLE_NUMBER_RANKING returns the ten
     * players with the most rows, largest first.
     */
    TitlePlayerSqlEnum(String command) {
        this.command = command;
    }
}
