/*
 * Copies every row of seven title tables from the storage now in use into the other supported
 * storage, MySQL or SQLite, named in args[1]. An asynchronous task rejects any other name and the
 * name already configured. It then loads all rows through each service's findAll and rewrites
 * storage-method in storage.yml. Finally it enables SQL through SqlManagerUtil, creates each table
 * and batch-inserts the loaded rows. The order matters: rows are loaded while the old setting is
 * still in place, and tables are created before any insert.
 */
package com.beldetec.playertitle.command.admin;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.entity.TitleCoin;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitleParticle;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.entity.TitleReward;
import com.beldetec.playertitle.entity.TitleRewardLog;
import com.beldetec.playertitle.lib.command.IHandyCommandEvent;
import com.beldetec.playertitle.lib.constants.BaseConstants;
import com.beldetec.playertitle.lib.db.Db;
import com.beldetec.playertitle.lib.db.SqlManagerUtil;
import com.beldetec.playertitle.lib.util.AssertUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.HandyConfigUtil;
import com.beldetec.playertitle.lib.util.MessageUtil;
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
 * 转换数据
 *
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
        // args[1] carries the target storage name, so it must be present.
        AssertUtil.notTrue(args.length < 2, sender, BaseUtil.getLangMsg("paramFailureMsg"));
        new BukkitRunnable() {
            @Override
            public void run() {
                String storageMethod = args[1];
                // Case is ignored, so "mysql" and "MySQL" are both accepted; the typed text itself
                // is what gets written to the config below.
                if (!"MySQL".equalsIgnoreCase(storageMethod) &&
                        !"SQLite".equalsIgnoreCase(storageMethod)) {
                    sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                    return;
                }
                // A target equal to the current storage-method setting, compared without case, is
                // refused with a message and nothing is read or written.
                if (storageMethod.equalsIgnoreCase(BaseConstants.STORAGE_CONFIG.getString("storage-method"))) {
                    MessageUtil.sendMessage(sender, "&4禁止转换！原因，您当前使用的存储方式已经为：" + storageMethod);
                    return;
                }
                // All seven tables are read here, before storage.yml is changed below.
                List<TitleBuff> buffs =TitleBuffService.getInstance().findAll();
                List<TitleCoin> coins =TitleCoinService.getInstance().findAll();
                List<TitleList> lists =TitleListService.getInstance().findAll();
                List<TitleParticle> particles =TitleParticleService.getInstance().findAll();
                List<TitlePlayer> players =TitlePlayerService.getInstance().findAll();
                List<TitleRewardLog> rewardLogs =TitleRewardLogService.getInstance().findAll();
                List<TitleReward> rewards =TitleRewardService.getInstance().findAll();
                // Rewrites storage-method in storage.yml, with a comment line, to the target name
                // before SQL is enabled.
                HandyConfigUtil.setPath(BaseConstants.STORAGE_CONFIG, "storage-method", storageMethod, Collections.singletonList("存储方法(MySQL,SQLite)请复制括号内的类型,不要自己写"), "storage.yml");
                SqlManagerUtil.enableSql();
                // Each table is created in the target before the batch inserts below fill it.
                Db.use(TitleBuff.class).execution().create();
                Db.use(TitleCoin.class).execution().create();
                Db.use(TitleList.class).execution().create();
                Db.use(TitleParticle.class).execution().create();
                Db.use(TitlePlayer.class).execution().create();
                Db.use(TitleRewardLog.class).execution().create();
                Db.use(TitleReward.class).execution().create();

                // Each insertBatch writes the list loaded above for the same entity type.
                Db.use(TitleBuff.class).execution().insertBatch(buffs);
                Db.use(TitleCoin.class).execution().insertBatch(coins);
                Db.use(TitleList.class).execution().insertBatch(lists);
                Db.use(TitleParticle.class).execution().insertBatch(particles);
                Db.use(TitlePlayer.class).execution().insertBatch(players);
                Db.use(TitleRewardLog.class).execution().insertBatch(rewardLogs);
                Db.use(TitleReward.class).execution().insertBatch(rewards);
                // The closing message asks for a server restart after conversion.
                MessageUtil.sendMessage(sender, "&4转换数据完成，请务必重启服务器，不然有可能会出现未知bug");
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
