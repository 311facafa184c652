/*
 * Prepares the database when the plugin starts. It first enables the storage connection, then asks
 * each table service to run its create statement, and finally adds extra columns to the title list
 * table using the method that matches the storage backend. Connection setup must come first,
 * because every create call borrows a connection through SqlManagerUtil.
 */
package com.beldetec.playertitle.util;

import com.beldetec.playertitle.lib.api.StorageApi;
import com.beldetec.playertitle.service.TitleBuffService;
import com.beldetec.playertitle.service.TitleCoinService;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitleParticleService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.service.TitleRewardLogService;
import com.beldetec.playertitle.service.TitleRewardService;

import org.bukkit.plugin.Plugin;

/**
 * @Description sql工具类
 **/
public class SqlUtil {
    /**
     * initSql
     * @Description 初始化sql
     * @param plugin
     * @return void
     **/
    public static void initSql(Plugin plugin) {
        // This must run before the create calls, because they read the connection and
        // StorageApi.storageConfig that it sets up.
        StorageApi.enableSql(plugin);
        // 创建title表
        TitleListService.getInstance().create();
        // 创建titlePlayer表
        TitlePlayerService.getInstance().create();
        // 创建titleCoin表
        TitleCoinService.getInstance().create();
        // 创建titleBuff表
        TitleBuffService.getInstance().create();
        // 创建titleReward表
        TitleRewardService.getInstance().create();
        // 创建titleRewardLog表
        TitleRewardLogService.getInstance().create();
        // 创建titleParticle表
        TitleParticleService.getInstance().create();

        // The same exact "MySQL" check as the services' create methods chooses the column
        // migration, so any other value is treated as SQLite. It runs after the table creation, so
        // that the table it alters already exists.
        if ("MySQL".equals(StorageApi.storageConfig.getString("storage-method"))) {
            TitleListService.getInstance().addColumnToMysql();
        } else {
            TitleListService.getInstance().addDescriptionColumnToSqlite();
        }
    }
}
