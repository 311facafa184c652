/*
 * Stores and reads title catalog rows through JDBC, keeping the buy type, amount, day, item stack,
 * hide flag and description for each title. Each method borrows a connection from SqlManagerUtil
 * for the PlayerTitle plugin, runs a statement from TitleListSqlEnum, and hands connection,
 * statement and result set to closeSql in its finally block. A SQLException is printed or
 * discarded and turned into a false, 0, null, empty-list or empty-map result instead of being
 * rethrown. The shared instance comes from getInstance through a lazily loaded holder class.
 * findPage builds its SQL at run time and then attaches buffs and particles fetched from
 * TitleBuffService and TitleParticleService.
 */
package com.beldetec.playertitle.service;

import com.google.common.collect.Maps;
import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.sql.TitleListSqlEnum;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitleParticle;
import com.beldetec.playertitle.lib.api.StorageApi;
import com.beldetec.playertitle.lib.constants.BaseConstants;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.SqlManagerUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

/**
 * 称号列表服务
 */
public class TitleListService {

    /**
     * Private so that the holder class is the only place an instance is created.
     */
    private TitleListService() {
    }

    /**
     * JVM保证绝对单例
     */
    private static class SingletonHolder {
        /**
         * The holder class is initialised on the first getInstance call, and JVM class
         * initialisation runs this assignment exactly once, even under concurrent first calls.
         */
        private static final TitleListService INSTANCE = new TitleListService();
    }

    public static TitleListService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 数据库表创建
     *
     * @return Boolean
     */
    public Boolean create() {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            String titleListCommand = TitleListSqlEnum.CREATE_SQ_LITE_TITLE_LIST.getCommand();
            // The setting must equal "MySQL" exactly, case included, to select the MySQL DDL; any
            // other value, or a missing one, keeps the SQLite command.
            if ("MySQL".equals(StorageApi.storageConfig.getString("storage-method"))) {
                titleListCommand = TitleListSqlEnum.CREATE_MYSQL_TITLE_LIST.getCommand();
            }
            ps = conn.prepareStatement(titleListCommand);
            // JDBC's executeUpdate reports 0 for statements that return no row count, such as DDL,
            // so the result is true only when the driver reports affected rows.
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        // Reached only after a SQLException has been printed.
        return false;
    }

    /**
     * 给mysql添加新列
     */
    public void addColumnToMysql() {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            String addColumn = TitleListSqlEnum.ADD_COLUMN.getCommand();
            ps = conn.prepareStatement(addColumn);
            // Any SQLException from this statement is dropped without output, so the caller learns
            // nothing either way and can call this repeatedly without an error surfacing.
            ps.executeUpdate();
        } catch (SQLException ignored) {

        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }

    /**
     * 给sqlite添加描述列
     */
    public void addDescriptionColumnToSqlite() {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            String addColumn = TitleListSqlEnum.ADD_COLUMN_DESCRIPTION_SQLITE.getCommand();
            ps = conn.prepareStatement(addColumn);
            // As with the MySQL column statement, every SQLException is silently discarded.
            ps.executeUpdate();
        } catch (SQLException ignored) {

        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }

    /**
     * 添加数据
     *
     * @param titleList
     * @return long
     */
    public long add(TitleList titleList) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet resultSet = null;
        try {
            String addStr = TitleListSqlEnum.ADD_DATA.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            // Generated keys are requested so the id assigned to the new row can be read back
            // below.
            ps = conn.prepareStatement(addStr, Statement.RETURN_GENERATED_KEYS);
            ps.setString(1, titleList.getTitleName());
            ps.setString(2, titleList.getBuyType());
            // A null amount or day is stored as 0 and a null hide flag as false; name, buy type,
            // item stack and description are bound as given, nulls included.
            ps.setInt(3, titleList.getAmount() != null ? titleList.getAmount() : 0);
            ps.setInt(4, titleList.getDay() != null ? titleList.getDay() : 0);
            ps.setString(5, titleList.getItemStack());
            ps.setBoolean(6, titleList.getIsHide() != null && titleList.getIsHide());
            ps.setString(7, titleList.getDescription());
            ps.executeUpdate();
            long id = 0;
            resultSet = ps.getGeneratedKeys();
            // Only the first generated key is read; if the driver returns none, the id stays 0,
            // which is also the value returned after an error, so 0 means no id was obtained.
            if (resultSet.next()) {
                id = resultSet.getLong(1);
            }
            return id;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, resultSet);
        }
        return 0;
    }

    /**
     * 根据id删除数据
     *
     * @param id
     * @return Boolean
     */
    public Boolean removeById(Long id) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TitleListSqlEnum.DELETE_DATA.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(deleteStr);
            // id must be non-null: unboxing a null Long throws NullPointerException, which the
            // SQLException handler does not catch.
            ps.setLong(1, id);
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * 根据id获取数据
     *
     * @param id
     * @return TitleList
     */
    public TitleList findById(Long id) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TitleList> titleLists = new ArrayList<>();
        try {
            String selectStr = TitleListSqlEnum.SELECT_BY_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            ps.setLong(1, id);
            rst = ps.executeQuery();
            while (rst.next()) {
                TitleList titleList = new TitleList();
                // Columns are read by position, so the SELECT must return id, name, buy type,
                // amount, day, item stack, hide flag and description in exactly that order; the
                // other readers in this class rely on the same layout.
                titleList.setId(rst.getLong(1));
                titleList.setTitleName(rst.getString(2));
                titleList.setBuyType(rst.getString(3));
                titleList.setAmount(rst.getInt(4));
                titleList.setDay(rst.getInt(5));
                titleList.setItemStack(rst.getString(6));
                titleList.setIsHide(rst.getBoolean(7));
                titleList.setDescription(rst.getString(8));
                titleLists.add(titleList);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        // Only the first matching row is returned; null means no row matched or the query failed.
        if (BaseUtil.collIsNotEmpty(titleLists)) {
            return titleLists.get(0);
        }
        return null;
    }

    /**
     * 根据buyType获取所有id
     *
     * @param buyType
     * @return List<Long>
     */
    public List<Long> findByBuyType(String buyType) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<Long> ids = new ArrayList<>();
        try {
            String selectStr = TitleListSqlEnum.SELECT_BY_BUY_TYPE.getCommand();
            // A null buy type switches to the SELECT_ID command, which binds no parameter, so the
            // setString below is skipped in that case.
            if (buyType == null) {
                selectStr = TitleListSqlEnum.SELECT_ID.getCommand();
            }
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            if (buyType != null) {
                ps.setString(1, buyType);
            }
            rst = ps.executeQuery();
            while (rst.next()) {
                ids.add(rst.getLong(1));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return ids;
    }

    /**
     * 根据buyType获取所有数据
     *
     * @param buyType
     * @return List<TitleList>
     */
    public List<TitleList> findAllByBuyType(String buyType) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TitleList> titleLists = new ArrayList<>();
        try {
            String selectStr = TitleListSqlEnum.SELECT_ALL_BY_BUY_TYPE.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            // The same command text serves both cases, and the buy type parameter is bound only
            // when one is given.
            if (buyType != null) {
                ps.setString(1, buyType);
            }
            rst = ps.executeQuery();
            while (rst.next()) {
                TitleList titleList = new TitleList();
                titleList.setId(rst.getLong(1));
                titleList.setTitleName(rst.getString(2));
                titleList.setBuyType(rst.getString(3));
                titleList.setAmount(rst.getInt(4));
                titleList.setDay(rst.getInt(5));
                titleList.setItemStack(rst.getString(6));
                titleList.setIsHide(rst.getBoolean(7));
                titleList.setDescription(rst.getString(8));
                titleLists.add(titleList);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return titleLists;
    }

    /**
     * 分页获取数据
     *
     * @param idList
     * @param pageNum
     * @param isHide
     * @param buyType
     * @return List<TitleList>
     */
    public List<TitleList> findPage(List<Long> idList, Integer pageNum, Boolean isHide, String buyType) {
        //解决idList为空的问题
        if (idList == null || idList.size() < 1) {
            // A list holding only 0 keeps the NOT IN clause from being built with zero
            // placeholders; the query then excludes id 0 instead of nothing.
            idList = new ArrayList<>();
            idList.add(0L);
        }
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TitleList> titleLists = new ArrayList<>();
        try {
            StringBuilder sql = new StringBuilder();
            sql.append(TitleListSqlEnum.SELECT_PAGE_NOT_IN_ID.getCommand());
            // One placeholder per excluded id, and the last one closes the list left open by the
            // command prefix; for ids [3, 7] this appends "?,?)".
            for (int i = 0; i < idList.size(); i++) {
                if (i == idList.size() - 1) {
                    sql.append("?)");
                } else {
                    sql.append("?,");
                }
            }
            if (buyType == null) {
                // With no buy type, the filter becomes buy_type != 'all', matching every type
                // except the literal "all", and that string is bound below as the parameter.
                buyType = "all";
                sql.append(" and buy_type != ?");
            } else {
                sql.append(" and buy_type = ?");
            }
            if (isHide != null) {
                sql.append(" and is_hide = ?");
            }
            // When the VERIFY_SIGN flag is false, rows are further limited to ids below the value
            // from findOneHundredCount, provided it is positive. That value is appended as a
            // literal rather than a placeholder, so the parameter indices below are unchanged. The
            // call opens its own connection before this method opens one.
            if (!BaseConstants.VERIFY_SIGN) {
                //先尝试获取指定id范围
                Integer id = findOneHundredCount();
                if (id > 0) {
                    sql.append(" and id < ").append(id);
                }
            }
            // Pages hold 45 rows and pageNum is zero-based: pageNum 2 gives offset 90, which
            // returns rows 91 to 135. A null pageNum throws NullPointerException on unboxing.
            sql.append(" limit ?, 45");
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(sql.toString());
            // Parameters follow the SQL order: the excluded ids take 1 to n, then the buy type,
            // then the hide flag if present, and the offset last. With two ids and a hide flag,
            // buy type is 3, hide flag 4 and offset 5.
            for (int i = 0; i < idList.size(); i++) {
                ps.setLong(i + 1, idList.get(i));
            }
            if (isHide != null) {
                ps.setString(idList.size() + 1, buyType);
                ps.setBoolean(idList.size() + 2, isHide);
                ps.setInt(idList.size() + 3, pageNum * 45);
            } else {
                ps.setString(idList.size() + 1, buyType);
                ps.setInt(idList.size() + 2, pageNum * 45);
            }
            rst = ps.executeQuery();
            while (rst.next()) {
                TitleList titleList = new TitleList();
                titleList.setId(rst.getLong(1));
                titleList.setTitleName(rst.getString(2));
                titleList.setBuyType(rst.getString(3));
                titleList.setAmount(rst.getInt(4));
                titleList.setDay(rst.getInt(5));
                titleList.setItemStack(rst.getString(6));
                titleList.setIsHide(rst.getBoolean(7));
                titleList.setDescription(rst.getString(8));
                titleLists.add(titleList);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        // Enrichment runs after the connection is closed: buffs and particles are each fetched in
        // a single batch for all ids on this page of at most 45 titles, then matched by title id.
        if (BaseUtil.collIsNotEmpty(titleLists)) {
            List<Long> titleIds = new ArrayList<>();
            List<TitleBuff> buffList;
            for (TitleList titleList : titleLists) {
                titleIds.add(titleList.getId());
            }
            buffList = TitleBuffService.getInstance().findByTitleIdList(titleIds);
            for (TitleList titleList : titleLists) {
                // Every title gets a fresh buff list, so a title with no buffs ends with an empty
                // list rather than null.
                titleList.setTitleBuffs(new ArrayList<>());
                for (TitleBuff titleBuff : buffList) {
                    if (titleList.getId().equals(titleBuff.getTitleId())) {
                        titleList.getTitleBuffs().add(titleBuff);
                    }
                }
            }
            List<TitleParticle> titleParticles = TitleParticleService.getInstance().findByTitleIdList(titleIds);
            for (TitleList titleList : titleLists) {
                for (TitleParticle titleParticle : titleParticles) {
                    if (titleList.getId().equals(titleParticle.getTitleId())) {
                        // If several particles share a title id, the last one in the list wins;
                        // titles with no match are left without a particle being set.
                        titleList.setTitleParticle(titleParticle);
                    }
                }
            }
        }
        return titleLists;
    }

    /**
     * 获取所有称号数据
     *
     * @return List<TitleList>
     */
    public List<TitleList> findAll() {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TitleList> titleLists = new ArrayList<>();
        try {
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            // Unlike findPage, this reads the catalog without the id, buy type or hide filters and
            // without attaching buffs or particles.
            ps = conn.prepareStatement(TitleListSqlEnum.SELECT_ALL.getCommand());
            rst = ps.executeQuery();
            while (rst.next()) {
                TitleList titleList = new TitleList();
                titleList.setId(rst.getLong(1));
                titleList.setTitleName(rst.getString(2));
                titleList.setBuyType(rst.getString(3));
                titleList.setAmount(rst.getInt(4));
                titleList.setDay(rst.getInt(5));
                titleList.setItemStack(rst.getString(6));
                titleList.setIsHide(rst.getBoolean(7));
                titleList.setDescription(rst.getString(8));
                titleLists.add(titleList);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return titleLists;
    }

    /**
     * 获取数量
     *
     * @param idList
     * @param isHide
     * @param buyType
     * @return Integer
     */
    public Integer findCount(List<Long> idList, Boolean isHide, String buyType) {
        //解决idList为空的问题
        if (idList == null || idList.size() < 1) {
            // As in findPage, a lone 0 keeps the NOT IN clause valid. This count uses the same id,
            // buy type and hide filters, but without the VERIFY_SIGN id cap or the limit.
            idList = new ArrayList<>();
            idList.add(0L);
        }
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        int count = 0;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append(TitleListSqlEnum.SELECT_COUNT_NOT_IN_ID.getCommand());
            for (int i = 0; i < idList.size(); i++) {
                if (i == idList.size() - 1) {
                    sql.append("?)");
                } else {
                    sql.append("?,");
                }
            }
            if (buyType == null) {
                buyType = "all";
                sql.append(" and buy_type != ?");
            } else {
                sql.append(" and buy_type = ?");
            }
            if (isHide != null) {
                sql.append(" and is_hide = ?");
            }
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(sql.toString());
            for (int i = 0; i < idList.size(); i++) {
                ps.setLong(i + 1, idList.get(i));
            }
            // The buy type always sits right after the ids, and the hide flag follows only when
            // one is given; with three ids they are parameters 4 and 5.
            ps.setString(idList.size() + 1, buyType);
            if (isHide != null) {
                ps.setBoolean(idList.size() + 2, isHide);
            }
            rst = ps.executeQuery();
            while (rst.next()) {
                // The loop keeps the last row's value; with no rows, or after an error, the count
                // stays 0.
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
     * 根据id更新amount
     *
     * @param id
     * @param amount
     * @return Boolean
     */
    public Boolean updateAmount(Long id, Long amount) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TitleListSqlEnum.UPDATE_AMOUNT_BY_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            // The new value goes in parameter 1 and the id in parameter 2, the same order every
            // update method here uses; null arguments throw NullPointerException on unboxing.
            ps.setLong(1, amount);
            ps.setLong(2, id);
            // True when at least one row changed; false when no row has this id or the statement
            // failed.
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * 根据id更新day
     *
     * @param id
     * @param day
     * @return Boolean
     */
    public Boolean updateDay(Long id, Long day) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TitleListSqlEnum.UPDATE_DAY_BY_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            ps.setLong(1, day);
            ps.setLong(2, id);
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * 根据id更新isHide
     *
     * @param id
     * @param isHide
     * @return Boolean
     */
    public Boolean updateIsHide(Long id, Boolean isHide) {
        String storageMethod = StorageApi.storageConfig.getString("storage-method");
        // A blank or missing storage-method setting is treated as SQLite.
        if (StringUtils.isBlank(storageMethod)) {
            storageMethod = "SQLite";
        }
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TitleListSqlEnum.UPDATE_IS_HIDE_BY_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            // SQLite binds the flag as the integer 1 or 0, while any other storage method binds a
            // JDBC boolean. A null isHide throws NullPointerException on either path.
            if ("SQLite".equals(storageMethod)) {
                ps.setInt(1, isHide ? 1 : 0);
            } else {
                ps.setBoolean(1, isHide);
            }
            ps.setLong(2, id);
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * 根据id更新buyType
     *
     * @param id
     * @param buyType
     * @return Boolean
     */
    public Boolean updateBuyType(Long id, String buyType) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TitleListSqlEnum.UPDATE_BUY_TYPE_BY_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            ps.setString(1, buyType);
            ps.setLong(2, id);
            // Same pattern as the other updates: true only when at least one row matched the id
            // and changed.
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * 根据id更新titleName
     *
     * @param id
     * @param titleName
     * @return Boolean
     */
    public Boolean updateName(Long id, String titleName) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TitleListSqlEnum.UPDATE_NAME_BY_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            ps.setString(1, titleName);
            ps.setLong(2, id);
            // The name is bound as given, so a null name is written as SQL NULL if the column
            // allows it.
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * 根据id更新itemStack
     *
     * @param id
     * @param itemStack
     * @return Boolean
     */
    public Boolean updateItemStack(Long id, String itemStack) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TitleListSqlEnum.UPDATE_ITEM_STACK_BY_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            ps.setString(1, itemStack);
            ps.setLong(2, id);
            // The item stack string is stored as it is, with no parsing or checking here.
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * 根据id更新description
     *
     * @param id
     * @param description
     * @return Boolean
     */
    public Boolean updateDescription(Long id, String description) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TitleListSqlEnum.UPDATE_DESCRIPTION_BY_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            ps.setString(1, description);
            ps.setLong(2, id);
            // Returns false both when the id is absent and when the statement throws.
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * 总数
     *
     * @return Integer
     */
    public Integer findCount() {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        int count = 0;
        try {
            String selectStr = TitleListSqlEnum.SELECT_COUNT.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            rst = ps.executeQuery();
            while (rst.next()) {
                // The value is taken from the last row returned; 0 means no row or an error.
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
     * 当前100条数据的起始ID
     *
     * @return Integer
     */
    public Integer findOneHundredCount() {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        int id = 0;
        try {
            String selectStr = TitleListSqlEnum.SELECT_ID_BY_COUNT.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            rst = ps.executeQuery();
            // The first column of the last row is read as an int; 0 comes back when there are no
            // rows or the query fails, and findPage treats that 0 as no id cap.
            while (rst.next()) {
                id = rst.getInt(1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return id;
    }

    /**
     * Reads the rows from SELECT_BY_DESCRIPTION in the usual eight-column layout and groups them
     * by id, so each key maps to the list of rows that carry that id. When nothing is read, or the
     * query fails, an empty pre-sized HashMap is returned.
     */
    public Map<Long, List<TitleList>> findAllByDescription() {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        Map<Long, List<TitleList>> map = Maps.newHashMapWithExpectedSize(16);
        List<TitleList> titleLists = new ArrayList<>();
        try {
            String selectStr = TitleListSqlEnum.SELECT_BY_DESCRIPTION.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            rst = ps.executeQuery();
            while (rst.next()) {
                TitleList titleList = new TitleList();
                titleList.setId(rst.getLong(1));
                titleList.setTitleName(rst.getString(2));
                titleList.setBuyType(rst.getString(3));
                titleList.setAmount(rst.getInt(4));
                titleList.setDay(rst.getInt(5));
                titleList.setItemStack(rst.getString(6));
                titleList.setIsHide(rst.getBoolean(7));
                titleList.setDescription(rst.getString(8));
                titleLists.add(titleList);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        if (BaseUtil.collIsNotEmpty(titleLists)) {
            // The grouping collector builds a new map that replaces the empty pre-sized one, so
            // the map comes from the collector only when rows exist.
            map = titleLists.stream().collect(Collectors.groupingBy(TitleList::getId));
        }
        return map;
    }

}
