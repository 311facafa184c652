/*
 * Stores and reads title reward rows through JDBC, using one shared instance obtained from
 * getInstance. Every method follows the same pattern: it borrows a connection from SqlManagerUtil
 * for the PlayerTitle plugin, runs one statement whose SQL comes from TitleRewardEnum, maps any
 * rows into TitleReward objects, and closes everything in a finally block. A SQLException is
 * printed and turned into a fallback result (false, an empty or partial list, zero, or null)
 * instead of being thrown. create must run before the other methods so that the table exists.
 */
package com.beldetec.playertitle.service;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.sql.TitleRewardEnum;
import com.beldetec.playertitle.entity.TitleReward;
import com.beldetec.playertitle.lib.api.StorageApi;
import com.beldetec.playertitle.lib.util.SqlManagerUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description titleReward业务实现类
 **/
public class TitleRewardService {

    private TitleRewardService() {
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the JVM's class
     * initialisation builds INSTANCE lazily and exactly once, without explicit locking.
     */
    private static class SingletonHolder {
        private static final TitleRewardService INSTANCE = new TitleRewardService();
    }

    public static TitleRewardService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * create
     * @Description 创建表
     * @return java.lang.Boolean
     **/
    public Boolean create() {
        // These are declared outside the try so that the finally block can close whatever was
        // opened, even when getConnection or prepareStatement fails partway.
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            String createSql = TitleRewardEnum.CREATE_SQ_LITE.getCommand();
            // Only the exact, case-sensitive value "MySQL" selects the MySQL DDL; any other value,
            // or a missing key, keeps the SQLite statement.
            if ("MySQL".equals(StorageApi.storageConfig.getString("storage-method"))) {
                createSql = TitleRewardEnum.CREATE_MYSQL.getCommand();
            }
            ps = conn.prepareStatement(createSql);
            // The result is true only when the driver reports a positive update count.
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // This runs on both success and failure; null is passed because this statement
            // produces no result set.
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * add
     * @Description 新增
     * @param titleReward
     * @return java.lang.Boolean
     **/
    public Boolean add(TitleReward titleReward) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String addStr = TitleRewardEnum.ADD_DATA.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(addStr);
            // Bind order must match the placeholders in ADD_DATA: number, rewardType, amount,
            // itemStack. The id is not bound here.
            ps.setLong(1, titleReward.getNumber());
            ps.setString(2, titleReward.getRewardType());
            ps.setLong(3, titleReward.getAmount());
            ps.setString(4, titleReward.getItemStack());
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * findPage
     * @Description 分页查询数据
     * @param pageNum
     * @return java.util.List<com.beldetec.playertitle.entity.TitleReward>
     **/
    public List<TitleReward> findPage(Integer pageNum) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TitleReward> titleRewards = new ArrayList<>();
        try {
            String selectStr = TitleRewardEnum.SELECT_PAGE.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            // The page number is multiplied by 45 before binding, so page 0 binds 0 and page 2
            // binds 90. A null pageNum fails on unboxing with a NullPointerException, which this
            // catch does not handle, although the finally block still closes resources.
            ps.setInt(1, pageNum * 45);

            rst = ps.executeQuery();
            while (rst.next()) {
                TitleReward titleReward = new TitleReward();
                // Column indexes 1 to 5 are read as id, number, rewardType, amount, itemStack, so
                // the column order of SELECT_PAGE must match.
                titleReward.setId(rst.getLong(1));
                titleReward.setNumber(rst.getLong(2));
                titleReward.setRewardType(rst.getString(3));
                titleReward.setAmount(rst.getLong(4));
                titleReward.setItemStack(rst.getString(5));
                titleRewards.add(titleReward);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        // The list is never null: on a SQLException it holds whatever rows were mapped before the
        // failure, which may be none.
        return titleRewards;
    }

    /**
     * findCount
     * @Description 查询所有数量
     * @return java.lang.Integer
     **/
    public Integer findCount() {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        int count = 0;
        try {
            String selectStr = TitleRewardEnum.SELECT_COUNT.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);

            rst = ps.executeQuery();
            // Each row overwrites count, so the last row's first column wins. The count stays 0
            // when there are no rows or when the query fails.
            while (rst.next()) {
                count = rst.getInt(1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return count;
    }

    /**
     * findById
     * @Description 根据ID查询
     * @param id
     * @return com.beldetec.playertitle.entity.TitleReward
     **/
    public TitleReward findById(Long id) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        try {
            String selectStr = TitleRewardEnum.SELECT_BY_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            // A null id fails on unboxing before the query runs.
            ps.setLong(1, id);

            rst = ps.executeQuery();
            // The object is created before the loop, so a missing id returns a TitleReward with
            // unset fields rather than null, and if several rows match, the last one's values
            // remain.
            TitleReward titleReward = new TitleReward();
            while (rst.next()) {
                titleReward.setId(rst.getLong(1));
                titleReward.setNumber(rst.getLong(2));
                titleReward.setRewardType(rst.getString(3));
                titleReward.setAmount(rst.getLong(4));
                titleReward.setItemStack(rst.getString(5));
            }
            return titleReward;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        // Null is reached only after a SQLException.
        return null;
    }

    /**
     * removeById
     * @Description 根据ID删除
     * @param id
     * @return java.lang.Boolean
     **/
    public Boolean removeById(Long id) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TitleRewardEnum.DELETE_BY_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(deleteStr);
            ps.setLong(1, id);
            // Returns true when at least one row was deleted and false when no row had that id.
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }
}
