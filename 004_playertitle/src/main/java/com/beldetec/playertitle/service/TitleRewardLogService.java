package com.beldetec.playertitle.service;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.sql.TitleRewardLogEnum;
import com.beldetec.playertitle.entity.TitleRewardLog;
import com.beldetec.playertitle.lib.api.StorageApi;
import com.beldetec.playertitle.lib.util.SqlManagerUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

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
     * create
     * @Description 创建表
     * @return java.lang.Boolean
     **/
    public Boolean create() {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            String createSql = TitleRewardLogEnum.CREATE_SQ_LITE.getCommand();
            // Only the exact string "MySQL" selects the MySQL statement. Any other value, or a
            // missing storage-method, uses SQLite.
            if ("MySQL".equals(StorageApi.storageConfig.getString("storage-method"))) {
                createSql = TitleRewardLogEnum.CREATE_MYSQL.getCommand();
            }
            ps = conn.prepareStatement(createSql);
            // JDBC usually reports 0 affected rows for table creation, so false here does not by
            // itself mean the table is missing.
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Runs on both the return path and the exception path, so the connection is released
            // either way.
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * add
     * @Description 新增
     * @param titleRewardLog
     * @return java.lang.Boolean
     **/
    public Boolean add(TitleRewardLog titleRewardLog) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String addStr = TitleRewardLogEnum.ADD_DATA.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(addStr);
            // Names are stored lower-case and lookups lower-case their argument, so "Steve" and
            // "steve" share one row. A null name throws here.
            ps.setString(1, titleRewardLog.getPlayerName().toLowerCase());
            ps.setString(2, titleRewardLog.getRewardIds());
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * findAll
     * @Description 根据玩家查询数据
     * @param playerName
     * @return com.beldetec.playertitle.entity.TitleRewardLog
     **/
    public TitleRewardLog findAll(String playerName) {
        playerName = playerName.toLowerCase();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        try {
            String selectStr = TitleRewardLogEnum.SELECT_BY_PLAYER_NAME.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            ps.setString(1, playerName);

            rst = ps.executeQuery();
            // With no matching row this empty object is returned, not null; null comes back only
            // after an SQLException. If several rows match, the last one read wins.
            TitleRewardLog titleRewardLog = new TitleRewardLog();
            while (rst.next()) {
                titleRewardLog.setId(rst.getLong(1));
                titleRewardLog.setPlayerName(rst.getString(2));
                titleRewardLog.setRewardIds(rst.getString(3));
            }
            return titleRewardLog;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return null;
    }

    /**
     * updateRewardType
     * @Description 设置领取的种类
     * @param playerName
     * @param rewardIds
     * @return void
     **/
    public void updateRewardType(String playerName, String rewardIds) {
        // Lower-cased to match how add stores names.
        playerName = playerName.toLowerCase();
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TitleRewardLogEnum.UPDATE_ITEM_PLAYER_NAME.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            ps.setString(1, rewardIds);
            ps.setString(2, playerName);

            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }
}
