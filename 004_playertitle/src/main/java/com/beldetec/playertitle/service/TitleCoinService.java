/*
 * Reads and writes each player's coin amount through the statements in TitleCoinSqlEnum, using one
 * shared instance. Player names are lowercased before every per-player lookup or write, so names
 * that differ only in capitalisation map to the same row. Each method opens its own connection
 * from SqlManagerUtil, runs its statement and closes everything in finally. SQL errors are printed
 * and turned into false, null or an empty list rather than thrown. Both update methods call add
 * first, so the row exists before its amount changes.
 */
package com.beldetec.playertitle.service;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.sql.TitleCoinSqlEnum;
import com.beldetec.playertitle.entity.TitleCoin;
import com.beldetec.playertitle.lib.api.StorageApi;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.SqlManagerUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 称号代币表服务类
 */
public class TitleCoinService {


    private TitleCoinService() {
    }

    /**
     * The JVM initialises this nested class once, on the first getInstance call, so the instance
     * is created lazily without explicit locking.
     */
    private static class SingletonHolder {
        private final static TitleCoinService INSTANCE = new TitleCoinService();
    }

    public static TitleCoinService getInstance() {
        return TitleCoinService.SingletonHolder.INSTANCE;
    }

    /**
     * Chooses the SQLite statement unless the storage-method setting is exactly "MySQL". The
     * result is true only when the driver reports a positive update count, and false on any
     * SQLException.
     */
    public Boolean create() {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            String titleListCommand = TitleCoinSqlEnum.CREATE_SQ_LITE_TITLE_COIN.getCommand();
            if ("MySQL".equals(StorageApi.storageConfig.getString("storage-method"))) {
                titleListCommand = TitleCoinSqlEnum.CREATE_MYSQL_TITLE_COIN.getCommand();
            }
            ps = conn.prepareStatement(titleListCommand);
            int rst = ps.executeUpdate();
            return rst > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * Returns true without writing when findByPlayerName already finds the row; otherwise it
     * inserts the lowercased name and reports whether a row was added. findByPlayerName also
     * returns null after an SQL error, so a failed lookup leads to an insert attempt.
     */
    public Boolean add(String playerName) {
        playerName = BaseUtil.toLowerCase(playerName);
        TitleCoin titleCoin = findByPlayerName(playerName);
        if (titleCoin != null) {
            return true;
        }
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String addStr = TitleCoinSqlEnum.ADD_DATA.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(addStr);
            ps.setString(1, playerName);
            int rst = ps.executeUpdate();
            return rst > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * Columns are read by position as id, name and amount, so the select must return them in that
     * order. If several rows match, the last one read wins; no match or an SQLException gives
     * null.
     */
    public TitleCoin findByPlayerName(String playerName) {
        playerName = BaseUtil.toLowerCase(playerName);
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        try {
            String selectStr = TitleCoinSqlEnum.SELECT_BY_PLAYER_NAME.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            ps.setString(1, playerName);
            rst = ps.executeQuery();
            TitleCoin titleCoin = null;
            while (rst.next()) {
                titleCoin = new TitleCoin();
                titleCoin.setId(rst.getLong(1));
                titleCoin.setPlayerName(rst.getString(2));
                titleCoin.setAmount(rst.getLong(3));
            }
            return titleCoin;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after the return value is computed, so the result set is closed along with the
            // statement and connection on every path.
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
    }

    /**
     * Row order comes entirely from the SELECT_RANKING statement. The list is never null and is
     * empty after an SQLException.
     */
    public List<TitleCoin> findRanking() {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TitleCoin> titleCoinList = new ArrayList<>();
        try {
            String selectStr = TitleCoinSqlEnum.SELECT_RANKING.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            rst = ps.executeQuery();
            while (rst.next()) {
                TitleCoin titleCoin = new TitleCoin();
                titleCoin.setId(rst.getLong(1));
                titleCoin.setPlayerName(rst.getString(2));
                titleCoin.setAmount(rst.getLong(3));
                titleCoinList.add(titleCoin);
            }
            return titleCoinList;
        } catch (SQLException e) {
            e.printStackTrace();
            return titleCoinList;
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
    }

    public Boolean updateAdd(String playerName, final Long amount) {
        playerName = BaseUtil.toLowerCase(playerName);
        // Makes sure a row exists before the update; if add fails, the amount is not touched and
        // false is returned.
        Boolean addRst = this.add(playerName);
        if (!addRst) {
            return false;
        }
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TitleCoinSqlEnum.UPDATE_ADD_BY_PLAYER_NAME.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            // A null amount fails on unboxing here with a NullPointerException, which the
            // SQLException handler does not catch.
            ps.setLong(1, amount);
            ps.setString(2, playerName);
            int rst = ps.executeUpdate();
            return rst > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * Follows the same flow as updateAdd, but the statement binds amount twice, at positions 1 and
     * 3, with the name at position 2. It returns true only when the driver reports a changed row.
     */
    public Boolean updateSubtract(String playerName, final Long amount) {
        playerName = BaseUtil.toLowerCase(playerName);
        Boolean addRst = this.add(playerName);
        if (!addRst) {
            return false;
        }
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TitleCoinSqlEnum.UPDATE_SUBTRACT_BY_PLAYER_NAME.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            ps.setLong(1, amount);
            ps.setString(2, playerName);
            ps.setLong(3, amount);
            int rst = ps.executeUpdate();
            return rst > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * Uses the same positional column mapping as findByPlayerName. An SQL error and an empty
     * result both give an empty list.
     */
    public List<TitleCoin> findAll() {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TitleCoin> titleCoinList = new ArrayList<>();
        try {
            String selectStr = TitleCoinSqlEnum.SELECT_ALL.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            rst = ps.executeQuery();
            while (rst.next()) {
                TitleCoin titleCoin = new TitleCoin();
                titleCoin.setId(rst.getLong(1));
                titleCoin.setPlayerName(rst.getString(2));
                titleCoin.setAmount(rst.getLong(3));
                titleCoinList.add(titleCoin);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return titleCoinList;
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return titleCoinList;
    }
}
