package com.beldetec.playertitle.service;

import com.beldetec.playertitle.entity.TitleRewardLog;
import com.beldetec.playertitle.lib.db.Db;

import java.util.List;

import org.bukkit.entity.Player;

/**
 * @Description titleRewardLog业务实现类
 **/
public class TitleRewardLogService {

    /**
     * Private so that the only instance is the one held by SingletonHolder.
     */
    private TitleRewardLogService() {
    }

    /**
     * The instance is created on the first getInstance call, and JVM class initialization makes
     * sure that happens only once, even across threads.
     */
    private static class SingletonHolder {
        private static final TitleRewardLogService INSTANCE = new TitleRewardLogService();
    }

    public static TitleRewardLogService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * add
     * @Description 新增
     * @param titleRewardLog
     * @return java.lang.Boolean
     **/
    public Boolean add(TitleRewardLog titleRewardLog) {
        return Db.use(TitleRewardLog.class).execution().insert(titleRewardLog) > 0;
    }

    /**
     * findByPlayerName
     * @Description 根据玩家查询数据
     * @param playerName
     * @return com.beldetec.playertitle.entity.TitleRewardLog, or null when the player has no row
     **/
    public TitleRewardLog findByPlayerName(String playerName) {
        Db<TitleRewardLog> use = Db.use(TitleRewardLog.class);
        use.where().eq(TitleRewardLog::getPlayerName, playerName);
        return use.execution().selectOne();
    }

    /**
     * updateRewardType
     * @Description 设置领取的种类
     * @param playerName
     * @param rewardIds
     * @return void
     **/
    public void updateRewardType(String playerName, String rewardIds) {
        Db<TitleRewardLog> use = Db.use(TitleRewardLog.class);
        use.update().set(TitleRewardLog::getRewardIds, rewardIds);
        use.where().eq(TitleRewardLog::getPlayerName, playerName);
        use.execution().update();
    }

    /**
     * Moves rows stored under the lower-cased name with no UUID yet to the player's current name
     * and UUID, as TitlePlayerService.updatePlayerName does.
     */
    public void updatePlayerName(Player player) {
        Db<TitleRewardLog> use = Db.use(TitleRewardLog.class);
        use.update()
                .set(TitleRewardLog::getPlayerName, player.getName())
                .set(TitleRewardLog::getPlayerUuid, player.getUniqueId().toString());
        use.where().eq(TitleRewardLog::getPlayerName, player.getName().toLowerCase())
                .isNull(TitleRewardLog::getPlayerUuid);
        use.execution().update();
    }

    public List<TitleRewardLog> findAll() {
        return Db.use(TitleRewardLog.class).execution().list();
    }

    public void removeAll() {
        Db.use(TitleRewardLog.class).execution().delete();
    }
}
