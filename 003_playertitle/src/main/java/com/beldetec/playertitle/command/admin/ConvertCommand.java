/*
 * Migrates all title data between MySQL and SQLite. It validates the target storage and refuses
 * when that storage is already the configured one. Then it reads every table through the services
 * while the old storage is still active and rewrites "storage-method" in storage.yml. Finally it
 * re-enables SQL so later `Db` calls use the new backend, creates the seven tables there and
 * batch-inserts the rows read earlier. The order matters because the rows are gathered before the
 * switch and written after it. The whole sequence runs on an asynchronous task, and the admin is
 * told to restart afterwards.
 */
package com.beldetec.playertitle.command.admin;

import cn.handyplus.lib.api.MessageApi;
import cn.handyplus.lib.api.StorageApi;
import cn.handyplus.lib.command.IHandyCommandEvent;
import cn.handyplus.lib.constants.BaseConstants;
import cn.handyplus.lib.db.Db;
import cn.handyplus.lib.util.AssertUtil;
import cn.handyplus.lib.util.BaseUtil;
import cn.handyplus.lib.util.HandyConfigUtil;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.entity.TitleCoin;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitleParticle;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.entity.TitleReward;
import com.beldetec.playertitle.entity.TitleRewardLog;
import com.beldetec.playertitle.service.TitleBuffService;
import com.beldetec.playertitle.service.TitleCoinService;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitleParticleService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.service.TitleRewardLogService;
import com.beldetec.playertitle.service.TitleRewardService;

import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 转换存储方式
 */
public class ConvertCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "convert";
    }

    @Override
    public String permission() {
        return "playerTitle.convert";
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        AssertUtil.notTrue(args.length < 2, sender, BaseUtil.getLangMsg("paramFailureMsg"));
        new BukkitRunnable() {
            @Override
            public void run() {
                String storageMethod = args[1];
                // Only these two names are accepted, compared case-insensitively. For example,
                // "sqlite" passes, while "H2" gets the parameter error.
                if (!"MySQL".equalsIgnoreCase(storageMethod) && !"SQLite".equalsIgnoreCase(storageMethod)) {
                    sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                    return;
                }
                // 必须是和当前使用的存储方式不一样
                if (storageMethod.equalsIgnoreCase(BaseConstants.STORAGE_CONFIG.getString("storage-method"))) {
                    MessageApi.sendMessage(sender, "&4禁止转换！原因，您当前使用的存储方式已经为：" + storageMethod);
                    return;
                }
                // 先获取数据
                List<TitleBuff> all = TitleBuffService.getInstance().findAll();
                List<TitleCoin> all1 = TitleCoinService.getInstance().findAll();
                List<TitleList> all3 = TitleListService.getInstance().findAll();
                List<TitleParticle> all4 = TitleParticleService.getInstance().findAll();
                List<TitlePlayer> all5 = TitlePlayerService.getInstance().findAll();
                List<TitleRewardLog> all6 = TitleRewardLogService.getInstance().findAll();
                List<TitleReward> all7 = TitleRewardService.getInstance().findAll();
                // 修改配置文件，更新存储方式
                HandyConfigUtil.setPath(BaseConstants.STORAGE_CONFIG, "storage-method", storageMethod, Collections.singletonList("存储方法(MySQL,SQLite)请复制括号内的类型,不要自己写"), "storage.yml");
                // 启用数据库
                StorageApi.enableSql();
                // 创建表格
                Db.use(TitleBuff.class).execution().create();
                Db.use(TitleCoin.class).execution().create();
                Db.use(TitleList.class).execution().create();
                Db.use(TitleParticle.class).execution().create();
                Db.use(TitlePlayer.class).execution().create();
                Db.use(TitleRewardLog.class).execution().create();
                Db.use(TitleReward.class).execution().create();
                // 插入新数据表格
                Db.use(TitleBuff.class).execution().insertBatch(all);
                Db.use(TitleCoin.class).execution().insertBatch(all1);
                Db.use(TitleList.class).execution().insertBatch(all3);
                Db.use(TitleParticle.class).execution().insertBatch(all4);
                Db.use(TitlePlayer.class).execution().insertBatch(all5);
                Db.use(TitleRewardLog.class).execution().insertBatch(all6);
                Db.use(TitleReward.class).execution().insertBatch(all7);
                // 输出提示
                MessageApi.sendMessage(sender, "&4转换数据完成，请务必重启服务器，不然有可能会出现未知bug");
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
