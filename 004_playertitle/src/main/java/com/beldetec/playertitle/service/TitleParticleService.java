/*
 * Stores and reads the particle settings attached to titles in one SQL table, through a single
 * lazily created instance. Each method opens its own connection from SqlManagerUtil, prepares a
 * statement from SQL text held in TitleParticleEnum, binds parameters by position, and hands
 * connection, statement and result set to closeSql in a finally block. A SQLException is printed
 * and turned into false, null or an empty or partial list, so callers never see the exception.
 * Call create before the other methods so the table exists, and add deletes a title's earlier rows
 * before inserting its new one.
 */
package com.beldetec.playertitle.service;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.sql.TitleParticleEnum;
import com.beldetec.playertitle.entity.TitleParticle;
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
 * @description: 称号粒子
 */

public class TitleParticleService {


    private TitleParticleService() {
    }

    /**
     * The holder class is loaded, and INSTANCE built, only when getInstance is first called; JVM
     * class initialization runs once, so every caller gets the same object.
     */
    private static class SingletonHolder {

        private static final TitleParticleService INSTANCE = new TitleParticleService();
    }

    public static TitleParticleService getInstance() {
        return TitleParticleService.SingletonHolder.INSTANCE;
    }

    /**
     * 创建称号粒子表
     *
     * @return 是否创建成功
     */
    public Boolean create() {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            String createSql = TitleParticleEnum.CREATE_SQ_LITE.getCommand();
            // Only the exact, case-sensitive value "MySQL" selects the MySQL DDL; any other value,
            // such as "mysql" or a missing key, keeps the SQLite statement.
            if ("MySQL".equals(StorageApi.storageConfig.getString("storage-method"))) {
                createSql = TitleParticleEnum.CREATE_MYSQL.getCommand();
            }
            ps = conn.prepareStatement(createSql);
            // The result is whatever row count the driver reports for the DDL statement, so it
            // reflects that count rather than whether the table now exists.
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * 新增称号粒子(先删除该称号已有的粒子)
     *
     * @param titleParticle 称号粒子
     * @return 是否新增成功
     */
    public Boolean add(TitleParticle titleParticle) {
        // The delete runs on its own connection and its result is ignored, so adding for a title
        // with no earlier row still goes ahead; the two steps are not grouped in one transaction.
        removeByTitleId(titleParticle.getTitleId());
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String addStr = TitleParticleEnum.ADD_DATA.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(addStr);
            // Positions 1 to 6 must match the placeholder order in the ADD_DATA statement; the row
            // id is not bound here.
            ps.setLong(1, titleParticle.getTitleId());
            ps.setString(2, titleParticle.getParticleType());
            ps.setInt(3, titleParticle.getSuperTrailsId());
            ps.setString(4, titleParticle.getWingColor());
            ps.setString(5, titleParticle.getWingContour());
            ps.setString(6, titleParticle.getWingThirdColor());
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * 根据titleId查询
     *
     * @param titleId titleId
     * @return TitleParticle
     */
    public TitleParticle findByTitleId(Long titleId) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        TitleParticle titleParticle = null;
        try {
            String selectStr = TitleParticleEnum.SELECT_BY_TITLE_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            ps.setLong(1, titleId);
            rst = ps.executeQuery();
            // If several rows share the titleId, each pass overwrites the object, so the last row
            // read is returned; with no row the method returns null.
            while (rst.next()) {
                titleParticle = new TitleParticle();
                // Column positions 1 to 7 assume the query selects id, titleId, particle type,
                // trails id and the three wing strings in this order.
                titleParticle.setId(rst.getLong(1));
                titleParticle.setTitleId(rst.getLong(2));
                titleParticle.setParticleType(rst.getString(3));
                titleParticle.setSuperTrailsId(rst.getInt(4));
                titleParticle.setWingColor(rst.getString(5));
                titleParticle.setWingContour(rst.getString(6));
                titleParticle.setWingThirdColor(rst.getString(7));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return titleParticle;
    }

    /**
     * 根据titleId列表查询
     *
     * @param titleIdList titleId列表
     * @return TitleParticle列表
     */
    public List<TitleParticle> findByTitleIdList(List<Long> titleIdList) {
        // Returning early means no query is built with zero placeholders, which would leave the
        // list in the SQL without values.
        if (BaseUtil.collIsEmpty(titleIdList)) {
            return new ArrayList<>();
        }
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TitleParticle> titleParticles = new ArrayList<>();
        try {
            StringBuilder sql = new StringBuilder();
            sql.append(TitleParticleEnum.SELECT_BY_TITLE_ID_LIST.getCommand());
            // The base command is expected to end just before the value list; for three ids this
            // loop appends "?,?,?)".
            for (int i = 0; i < titleIdList.size(); i++) {
                if (i == titleIdList.size() - 1) {
                    sql.append("?)");
                } else {
                    sql.append("?,");
                }
            }
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(sql.toString());
            for (int i = 0; i < titleIdList.size(); i++) {
                // JDBC parameter indexes start at 1, so list element i binds to placeholder i + 1
                // in the same order as the ids.
                ps.setLong(i + 1, titleIdList.get(i));
            }
            rst = ps.executeQuery();
            while (rst.next()) {
                TitleParticle titleParticle = new TitleParticle();
                titleParticle.setId(rst.getLong(1));
                titleParticle.setTitleId(rst.getLong(2));
                titleParticle.setParticleType(rst.getString(3));
                titleParticle.setSuperTrailsId(rst.getInt(4));
                titleParticle.setWingColor(rst.getString(5));
                titleParticle.setWingContour(rst.getString(6));
                titleParticle.setWingThirdColor(rst.getString(7));
                titleParticles.add(titleParticle);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        // If reading fails midway, the rows already added are still returned, so a short list does
        // not prove the other titles have no particles.
        return titleParticles;
    }

    /**
     * 根据titleId删除称号粒子
     *
     * @param titleId titleId
     * @return 是否删除成功
     */
    public Boolean removeByTitleId(Long titleId) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TitleParticleEnum.DELETE_BY_TITLE_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(deleteStr);
            ps.setLong(1, titleId);
            // True only when at least one row was deleted; false covers both a titleId with no
            // rows and a failed statement.
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * 根据id删除称号粒子
     *
     * @param id id
     * @return 是否删除成功
     */
    public Boolean removeById(Long id) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TitleParticleEnum.DELETE_BY_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(deleteStr);
            ps.setLong(1, id);
            // Deletes by the row's own id rather than its titleId, with the same true/false
            // meaning as removeByTitleId.
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

}
