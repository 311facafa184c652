/*
 * Holds the SQL for title_list, the catalogue of titles with a name, buy type, amount, duration in
 * days, a serialized item stack, a hide flag and an optional description. Its statements insert,
 * delete, page and count titles outside a list of excluded ids, and look titles up by id, buy type
 * or non-null description. Others update single fields by id or change the schema to add
 * description or reshape is_hide on an existing table. Each is read through getCommand and run
 * with its placeholders bound in the order written.
 */
package com.beldetec.playertitle.constants.sql;

/**
 * 称号列表sql语句
 */
public enum TitleListSqlEnum {

    /**
     * 创建mysql的表
     */
    CREATE_MYSQL("CREATE TABLE IF NOT EXISTS `title_list`  (" +
            "  `id` bigint(20) UNSIGNED NOT NULL AUTO_INCREMENT," +
            "  `title_name` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '称号名称'," +
            "  `buy_type` varchar(32) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NOT NULL COMMENT '购买类型'," +
            "  `amount` int(11) NOT NULL COMMENT '金额'," +
            "  `day` int(11) NOT NULL COMMENT '天数'," +
            "  `item_stack` longtext CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL COMMENT '物品'," +
            "  `is_hide` int(1) NOT NULL DEFAULT 0 COMMENT '是否隐藏'," +
            "  `description` varchar(255) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci NULL DEFAULT NULL COMMENT '描述'," +
            "  PRIMARY KEY (`id`) USING BTREE" +
            ") ENGINE = InnoDB AUTO_INCREMENT = 1 CHARACTER SET = utf8mb4 COLLATE = utf8mb4_general_ci COMMENT = '全部称号表' ROW_FORMAT = Dynamic;"),
    /**
     * 创建sq2的表
     */
    CREATE_SQ_LITE("CREATE TABLE IF NOT EXISTS `title_list` (" +
            "`id` INTEGER PRIMARY KEY   AUTOINCREMENT," +
            "`title_name` text NOT NULL," +
            "`buy_type` text NOT NULL," +
            "`amount` integer NOT NULL," +
            "`day` integer NOT NULL," +
            "`item_stack` text NULL," +
            "`is_hide` integer NOT NULL," +
            "`description` text NULL" +
            ");"),
    /**
     * 添加
     */
    ADD_DATA("INSERT INTO `title_list`(`id`, `title_name`, `buy_type`, `amount`,`day`,`item_stack`,`is_hide`,`description`) VALUES (null, ?, ?, ?, ?, ?, ?, ?);"),
    /**
     * 删除
     */
    DELETE_DATA("DELETE FROM `title_list` WHERE `id` = ?"),
    /**
     * 查询去除的称号id外的列表
     */
    SELECT_PAGE_NOT_IN_ID("SELECT * FROM title_list WHERE id not in ("),
    /**
     * 查询去除的称号id外的列表的数量
     */
    SELECT_COUNT_NOT_IN_ID("SELECT count(*) FROM title_list WHERE id not in ("),
    /**
     * 查询称号列表
     */
    SELECT_ALL("SELECT * FROM `title_list`"),
    /**
     * 获取称号表的条目数量
     */
    SELECT_COUNT("SELECT count(*) FROM `title_list` "),
    /**
     * 根据id查询称号
     */
    SELECT_BY_ID("SELECT * FROM `title_list` WHERE `id` = ?"),
    /**
     * 查询称号描述不为空的称号列表
     */
    SELECT_BY_DESCRIPTION("SELECT * FROM title_list WHERE description IS NOT NULL"),
    /**
     * 根据购买类型查询称号id
     */
    SELECT_BY_BUY_TYPE("SELECT `id` FROM `title_list` WHERE `buy_type` = ?"),
    /**
     * 根据购买类型查询称号列表
     */
    SELECT_ALL_BY_BUY_TYPE("SELECT * FROM `title_list` WHERE `buy_type` = ?"),
    /**
     * 查询称号id列表
     */
    SELECT_ID("SELECT `id` FROM `title_list`"),
    /**
     * 查询第101个称号id
     */
    SELECT_ID_BY_COUNT("SELECT `id` FROM `title_list` ORDER BY `id` LIMIT 100, 1 "),
    /**
     * 更新称号金额
     */
    UPDATE_AMOUNT_BY_ID("UPDATE `title_list` SET `amount` = ? WHERE `id` = ?"),
    /**
     * 更新称号名称
     */
    UPDATE_NAME_BY_ID("UPDATE `title_list` SET `title_name` = ? WHERE `id` = ?"),
    /**
     * 更新称号类型
     */
    UPDATE_BUY_TYPE_BY_ID("UPDATE `title_list` SET `buy_type` = ? WHERE `id` = ?"),
    /**
     * 更新称号对象
     */
    UPDATE_ITEM_STACK_BY_ID("UPDATE `title_list` SET `item_stack` = ? WHERE `id` = ?"),
    /**
     * 更新称号天数
     */
    UPDATE_DAY_BY_ID("UPDATE `title_list` SET `day` = ? WHERE `id` = ?"),
    /**
     * 更新称号隐藏
     */
    UPDATE_IS_HIDE_BY_ID("UPDATE `title_list` SET `is_hide` = ? WHERE `id` = ?"),
    /**
     * 更新称号描述
     */
    UPDATE_DESCRIPTION_BY_ID("UPDATE `title_list` SET `description` = ? WHERE `id` = ?"),
    /**
     * 添加description字段
     */
    ADD_COLUMN("ALTER TABLE `title_list` ADD COLUMN `description` varchar(255) NULL COMMENT '描述' AFTER `is_hide`"),
    /**
     * 添加description字段
     */
    ADD_COLUMN_DESCRIPTION_SQLITE("ALTER TABLE 'title_list' ADD 'description' text"),
    /**
     * 修改is_hide字段
     */
    MODIFY_HIDE("ALTER TABLE `title_list` MODIFY COLUMN `is_hide` int(1) NOT NULL DEFAULT 0 COMMENT '是否隐藏' AFTER `item_stack`"),
    /**
     * 修改物品对象
     */
    UPDATE_ITEM_STACK("UPDATE `title_list` SET `item_stack` = ?  WHERE `id`= ?");

    /**
     * ADD_DATA takes seven values in column order: title_name, buy_type, amount, day, item_stack,
     * is_hide, description. id is passed as null so the database assigns it.
     */
    private final String command;

    /**
     * SELECT_PAGE_NOT_IN_ID and SELECT_COUNT_NOT_IN_ID stop at "not in (", so callers append an id
     * list and the closing parenthesis before running them.
     */
    public String getCommand() {
        return command;
    }

    /**
     * SELECT_ID_BY_COUNT orders by id and uses LIMIT 100, 1, which skips 100 rows and returns the
     * 101st id; with 100 or fewer rows it returns nothing. ADD_COLUMN and MODIFY_HIDE use MySQL
     * syntax, while ADD_COLUMN_DESCRIPTION_SQLITE is the SQLite form for adding description.
     */
    TitleListSqlEnum(String command) {
        this.command = command;
    }
}
