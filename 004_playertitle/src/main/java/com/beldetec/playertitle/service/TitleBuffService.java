/*
 * Reads and writes the buff rows attached to titles: it creates their table, inserts rows, looks
 * them up by one title id or by several, and deletes them by title id or by row id. Each method
 * opens its own connection from SqlManagerUtil for the PlayerTitle plugin, runs one prepared
 * statement whose text comes from TitleBuffEnum, and closes everything it opened in a finally
 * block. SQL errors are printed and turned into false or an empty or partly filled list; they are
 * not thrown. The service keeps no state of its own besides its lazily created single instance.
 */
package com.beldetec.playertitle.service;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.sql.TitleBuffEnum;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.lib.api.StorageApi;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.SqlManagerUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TitleBuffService {

    private TitleBuffService() {
    }

    /**
     * The JVM initializes this holder class only on the first getInstance call, and class
     * initialization is thread-safe, so exactly one instance is created without locking.
     */
    private static class SingletonHolder {
        private static final TitleBuffService INSTANCE = new TitleBuffService();
    }

    public static TitleBuffService getInstance() {
        return TitleBuffService.SingletonHolder.INSTANCE;
    }

    public Boolean create() {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            String createSql = TitleBuffEnum.CREATE_SQ_LITE.getCommand();
            // The comparison is exact and case-sensitive, so any storage-method value other than
            // "MySQL", including a missing one, keeps the SQLite statement.
            if ("MySQL".equals(StorageApi.storageConfig.getString("storage-method"))) {
                createSql = TitleBuffEnum.CREATE_MYSQL.getCommand();
            }
            ps = conn.prepareStatement(createSql);
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    public Boolean add(TitleBuff titleBuff) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String addStr = TitleBuffEnum.ADD_DATA.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());

            ps = conn.prepareStatement(addStr);

            // The values are bound in the order title id, buff type, buff content, which must
            // match the placeholder order of the ADD_DATA command.
            ps.setLong(1, titleBuff.getTitleId());
            ps.setString(2, titleBuff.getBuffType());
            ps.setString(3, titleBuff.getBuffContent());

            return ps.executeUpdate() > 0;

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    public List<TitleBuff> findByTitleId(Long titleId) {

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;

        List<TitleBuff> titleBuffList = new ArrayList<>();

        try {
            String selectStr = TitleBuffEnum.SELECT_BY_TITLE_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            // titleId is unboxed here, so a null argument throws NullPointerException, which the
            // SQLException handler does not catch.
            ps.setLong(1, titleId);
            rst = ps.executeQuery();
            while (rst.next()) {
                TitleBuff titleBuff = new TitleBuff();
                // Columns are read by position as id, title id, type, content, so the select list
                // of the command must keep this order.
                titleBuff.setId(rst.getLong(1));
                titleBuff.setTitleId(rst.getLong(2));
                titleBuff.setBuffType(rst.getString(3));
                titleBuff.setBuffContent(rst.getString(4));
                titleBuffList.add(titleBuff);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        // Never null: an SQL error returns whatever rows were read before it, possibly none.
        return titleBuffList;
    }

    /**
     * 查询Buff
     */
    public List<TitleBuff> findByTitleIdList(List<Long> titleIdList) {
        // Returning before any SQL is built means no connection is opened and no IN list with zero
        // placeholders is ever sent.
        if (BaseUtil.collIsEmpty(titleIdList)) {
            return new ArrayList<>();
        }

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;

        List<TitleBuff> titleBuffList = new ArrayList<>();

        try {

            StringBuilder sql = new StringBuilder();
            sql.append(TitleBuffEnum.SELECT_BY_TITLE_ID_LIST.getCommand());

            // One placeholder is appended per id and the last one closes the bracket, so three ids
            // append "?,?,?)". This means the command text has to end just after an opening
            // bracket.
            for (int i = 0; i < titleIdList.size(); i++) {
                if (i == (titleIdList.size() - 1)) {
                    sql.append("?)");
                } else {
                    sql.append("?,");
                }
            }

            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(sql.toString());

            for (int i = 0; i < titleIdList.size(); i++) {
                // JDBC parameters start at 1, so id i goes to position i + 1. A null element fails
                // on unboxing.
                ps.setLong(i + 1, titleIdList.get(i));
            }

            rst = ps.executeQuery();
            while (rst.next()) {

                TitleBuff titleBuff = new TitleBuff();
                titleBuff.setId(rst.getLong(1));
                titleBuff.setTitleId(rst.getLong(2));
                titleBuff.setBuffType(rst.getString(3));
                titleBuff.setBuffContent(rst.getString(4));

                titleBuffList.add(titleBuff);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return titleBuffList;
    }

    /**
     * Returns true when at least one row was deleted, so false means either that no buff had this
     * title id or that an SQL error happened.
     */
    public Boolean removeByTitleId(Long titleId) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TitleBuffEnum.DELETE_BY_TITLE_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(deleteStr);
            ps.setLong(1, titleId);
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * Same as removeByTitleId, but it matches a single row by its own id.
     */
    public Boolean removeById(Long id) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TitleBuffEnum.DELETE_BY_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(deleteStr);
            ps.setLong(1, id);
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

}
