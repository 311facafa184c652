/*
 * Prepares storage and creates every table the plugin uses, then applies column changes that
 * depend on the storage type. initSql() first enables storage through StorageApi and reads the
 * method from the storage config. initSql(storageType) closes the current connection and enables
 * tables for the given type, so storage can be switched at run time. Both entry points end in
 * initSqlCreate.
 */
package com.beldetec.playertitle.util;

import com.beldetec.playertitle.lib.api.StorageApi;
import com.beldetec.playertitle.lib.constants.BaseConstants;
import com.beldetec.playertitle.lib.util.SqlManagerUtil;
import com.beldetec.playertitle.service.TitleBuffService;
import com.beldetec.playertitle.service.TitleCoinService;
import com.beldetec.playertitle.service.TitleCustomService;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitleParticleService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.service.TitleRewardLogService;
import com.beldetec.playertitle.service.TitleRewardService;

public class SqlUtil {

    /**
     * 初始化
     */
    public static void initSql() {
        // 初始化存储
        StorageApi.enableSql();
        // 初始化数据库
        initSqlCreate(BaseConstants.STORAGE_CONFIG.getString("storage-method"));
    }

    /**
     * The old connection is closed before the new type is enabled, so the previous storage is
     * released before tables are opened again.
     */
    public static void initSql(String storageType) {
        SqlManagerUtil.getInstance().close();
        SqlManagerUtil.getInstance().enableTable(storageType);
        initSqlCreate(storageType);
    }

    /**
     * All tables are created first, because the column changes at the end act on tables that must
     * already exist.
     */
    private static void initSqlCreate(String storageType) {
        // 初始化称号
        TitleListService.getInstance().create(storageType);
        // 初始化玩家称号
        TitlePlayerService.getInstance().create(storageType);
        // 初始化称号币(兑换币)
        TitleCoinService.getInstance().create(storageType);
        // 初始化称号效果
        TitleBuffService.getInstance().create(storageType);
        // 初始化称号奖励表
        TitleRewardService.getInstance().create(storageType);
        // 初始化称号奖励记录表
        TitleRewardLogService.getInstance().create(storageType);
        // 初始化称号粒子表
        TitleParticleService.getInstance().create(storageType);
        // 初始化自定义称号表
        TitleCustomService.getInstance().create(storageType);
        // MySQL 升级字段, 其他存储添加描述字段
        if ("MySQL".equalsIgnoreCase(storageType)) {
            // The MySQL check ignores case, so "mysql" also takes this branch.
            TitleListService.getInstance().modifyHideToMysql(storageType);
            TitlePlayerService.getInstance().modifyUseToMysql(storageType);
            // 为老版本添加字段
            TitleListService.getInstance().addColumnToMysql(storageType);
        } else {
            // Every storage type other than MySQL takes this branch and gets the description
            // column added.
            TitleListService.getInstance().addDescriptionColumnToSqlite(storageType);
        }
    }

}
