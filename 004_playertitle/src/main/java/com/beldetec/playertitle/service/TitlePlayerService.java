/*
 * Stores and queries which titles each player owns, with their expiry and in-use flag, through
 * JDBC. Each method gets a connection from SqlManagerUtil, binds its arguments to a
 * TitlePlayerSqlEnum command, maps result columns 1 to 6 (id, player name, title id, title name,
 * expiration, in-use flag) onto TitlePlayer, and passes connection, statement and result set to
 * closeSql in a finally block. Player names are lowercased before binding so lookups match what
 * set stores. The storage-method setting decides the table definition and how dates and flags are
 * read or bound. set also pushes an auto-used title into the TitleConstants maps and applies tab,
 * buff and particle effects to an online player. SQLException is printed and turned into false,
 * null, zero or an empty list rather than thrown.
 */
package com.beldetec.playertitle.service;

import com.google.common.collect.Maps;
import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.buff.BuffManageUtil;
import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.constants.sql.TitlePlayerSqlEnum;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitleNumber;
import com.beldetec.playertitle.entity.TitleParticle;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.api.StorageApi;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.SqlManagerUtil;
import com.beldetec.playertitle.particle.ParticleManageUtil;
import com.beldetec.playertitle.util.ConfigUtil;
import com.beldetec.playertitle.util.TitleTabUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Holds no instance fields, so concurrent callers share only the database and the static
 * TitleConstants maps.
 */
public class TitlePlayerService {

    /**
     * 单例模式
     */
    private TitlePlayerService() {
    }

    /**
     * Holder idiom: INSTANCE is built when SingletonHolder is first initialized, which happens on
     * the first getInstance call, and JVM class initialization runs that once.
     */
    private static class SingletonHolder {
        private final static TitlePlayerService INSTANCE = new TitlePlayerService();
    }

    public static TitlePlayerService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 初始化表格
     */
    public Boolean create() {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            String titleListCommand = TitlePlayerSqlEnum.CREATE_SQ_LITE_TITLE_PLAYER.getCommand();
            // Only the exact value MySQL selects the MySQL definition; any other or missing
            // setting falls back to the SQLite command.
            if ("MySQL".equals(StorageApi.storageConfig.getString("storage-method"))) {
                titleListCommand = TitlePlayerSqlEnum.CREATE_MYSQL_TITLE_PLAYER.getCommand();
            }
            ps = conn.prepareStatement(titleListCommand);
            int rst = ps.executeUpdate();
            // True only when the driver reports a positive update count; an SQLException prints
            // its trace and the method returns false.
            return rst > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }


    /**
     * 加入
     *
     * @param titlePlayer
     * @return
     */
    public Boolean set(TitlePlayer titlePlayer) {
        //创建或查询时全部转换为小写
        String playerName = titlePlayer.getPlayerName();
        // Mutates the caller's object so the stored and compared name is lowercase; the local
        // playerName keeps the original case and is what Bukkit.getPlayer receives below.
        titlePlayer.setPlayerName(playerName.toLowerCase());
        //如果玩家同一个称号则增加过期时间
        List<TitlePlayer> titlePlayers = findByPlayerNameAndTitleId(titlePlayer.getPlayerName(), titlePlayer.getTitleId());
        // An existing grant of the same title is extended instead of duplicated: the new grant's
        // remaining time (its expiry minus now) is added to the old expiry. E.g. old expiry day
        // 20, now day 10, new grant ends day 17: 20 + 7 gives day 27. Only the first match is
        // used, nothing is inserted, and the result is updateExpirationTime's.
        if (BaseUtil.collIsNotEmpty(titlePlayers)) {
            TitlePlayer oldTitlePlayer = titlePlayers.get(0);
            long expirationTime = oldTitlePlayer.getExpirationTime().getTime() +
                    (titlePlayer.getExpirationTime().getTime() - System.currentTimeMillis());
            return updateExpirationTime(oldTitlePlayer.getId(), new Date(expirationTime));
        }
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet resultSet = null;
        try {
            //如果系统默认称号,设置称号的所有状态为false
            if (ConfigUtil.config.getBoolean("isAutoUse")){
                // With isAutoUse on, all of the player's titles are flagged unused before the
                // insert and the new row is forced to isUse true, so it ends as the player's
                // active one.
                getInstance().updateUseToFalse(titlePlayer.getPlayerName());
                titlePlayer.setIsUse(true);
            }
            String addStr = TitlePlayerSqlEnum.ADD_DATA.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            // RETURN_GENERATED_KEYS lets the new row's id be read back for the cache entry further
            // down.
            ps = conn.prepareStatement(addStr, Statement.RETURN_GENERATED_KEYS);
            ps.setString(1, titlePlayer.getPlayerName());
            ps.setLong(2, titlePlayer.getTitleId());
            ps.setString(3, titlePlayer.getTitleName());
            ps.setDate(4, new java.sql.Date(titlePlayer.getExpirationTime().getTime()));
            // A null isUse is stored as false.
            ps.setBoolean(5, titlePlayer.getIsUse() != null && titlePlayer.getIsUse());
            int rst = ps.executeUpdate();
            //如果系统默认称号,立即执行
            if (rst > 0 && ConfigUtil.config.getBoolean("isAutoUse")) {
                Player player = Bukkit.getPlayer(playerName);
                if (player != null){
                    // Caches the color-replaced title text under the player's UUID before the tab,
                    // buff and particle steps run.
                    TitleConstants.PLAYER_TITLE_MAP.put(player.getUniqueId(), BaseUtil.replaceChatColor(titlePlayer.getTitleName()));
                    //设置TAB
                    TitleTabUtil.setTitleTab(player);
                    //设置BUFF
                    BuffManageUtil.setBuff(player, titlePlayer.getTitleId());
                    //设置粒子特效
                    ParticleManageUtil.setParticle(player, titlePlayer.getTitleId());
                    // id stays 0 if the driver returns no generated key; keys are read only on
                    // this online path, so otherwise the caller's titlePlayer keeps whatever id it
                    // had.
                    long id = 0;
                    // 通过PreparedStatement获取自增的主键
                    resultSet = ps.getGeneratedKeys();
                    if (resultSet.next()) {
                        id = resultSet.getLong(1);
                    }
                    titlePlayer.setId(id);
                    // Caches the whole entry, now carrying its database id, as the player's
                    // current title.
                    TitleConstants.TITLE_PLAYER_MAP.put(player.getUniqueId(), titlePlayer);
                }
            }
            return rst > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // resultSet is still null here unless generated keys were read.
            SqlManagerUtil.getInstance().closeSql(conn, ps, resultSet);
        }
        return false;
    }

    /**
     * 根据ID删除
     *
     * @param id
     * @return
     */
    public Boolean removeById(Long id) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TitlePlayerSqlEnum.DELETE_BY_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(deleteStr);
            ps.setLong(1, id);
            int rst = ps.executeUpdate();
            // True when at least one row was affected; false when nothing matched or on
            // SQLException.
            return rst > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * 根据称号ID删除
     *
     * @param titleId
     */
    public void removeByTitleId(Long titleId) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TitlePlayerSqlEnum.DELETE_BY_TITLE_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(deleteStr);
            ps.setLong(1, titleId);
            // The update count is ignored and errors are only printed, so callers cannot tell
            // whether anything was removed.
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }

    /**
     * 删除过期的称号
     *
     * @param playerName
     * @return
     */
    public Boolean remove(String playerName) {
        //创建或查询时全部转换为小写
        playerName = BaseUtil.toLowerCase(playerName);
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String deleteStr = TitlePlayerSqlEnum.DELETE_DATA_AND_PLAYER_NAME_AND_EXPIRATION_TIME.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(deleteStr);
            ps.setString(1, playerName);
            // The current instant is bound as a java.sql.Date next to the lowercased name, giving
            // the command its cut-off time.
            ps.setDate(2, new java.sql.Date(System.currentTimeMillis()));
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
     * 更新是否使用
     *
     * @param id
     */
    public void updateUse(Long id, Boolean isUse) {
        String storageMethod = StorageApi.storageConfig.getString("storage-method");
        // A blank setting counts as SQLite here, so only the exact value SQLite or a blank one
        // takes the integer branch; any other value binds a JDBC boolean, even one that create
        // would have treated as SQLite.
        if (StringUtils.isBlank(storageMethod)) {
            storageMethod = "SQLite";
        }
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TitlePlayerSqlEnum.UPDATE_IS_USE.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            //添加参数
            if("SQLite".equals(storageMethod)){
                // The SQLite path binds the flag as 1 or 0; isUse must not be null because it is
                // unboxed on both paths.
                ps.setInt(1, isUse ? 1 : 0);
            }else {
                ps.setBoolean(1, isUse);
            }
            // The id goes second, matching the command's parameter order after the flag.
            ps.setLong(2, id);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }


    /**
     * 设置该玩家所有称号为false
     *
     * @param playerName
     */
    public void updateUseToFalse(String playerName) {
        //查询时全部转换为小写
        playerName = BaseUtil.toLowerCase(playerName);
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TitlePlayerSqlEnum.UPDATE_IS_USE_TO_FALSE.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            //添加参数
            ps.setString(1, playerName);
            // Binds only the lowercased name; set calls this before inserting an auto-used title.
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }

    /**
     * 更新称号名称
     *
     * @param titleId
     * @param titleName
     */
    public void updateTitleName(Long titleId, String titleName) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TitlePlayerSqlEnum.UPDATE_TITLE_NAME_TO_TITLE_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            //添加参数
            ps.setString(1, titleName);
            ps.setLong(2, titleId);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
    }


    /**
     * 更新过期时间
     *
     * @param id
     * @param expirationTime
     */
    public boolean updateExpirationTime(Long id, Date expirationTime) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String selectStr = TitlePlayerSqlEnum.UPDATE_EXPIRATION_TIME.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            //添加参数
            ps.setDate(1, new java.sql.Date(expirationTime.getTime()));
            ps.setLong(2, id);
            // True when at least one row changed; set returns this as its own result when
            // extending a grant.
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, null);
        }
        return false;
    }

    /**
     * 根据玩家名查找 分页
     *
     * @param playerName
     * @return
     */
    public List<TitlePlayer> findPageByPlayerName(String playerName, Integer pageNum) {
        String storageMethod = StorageApi.storageConfig.getString("storage-method");
        if (StringUtils.isBlank(storageMethod)) {
            storageMethod = "SQLite";
        }
        //创建或查询时全部转换为小写
        playerName = BaseUtil.toLowerCase(playerName);
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TitlePlayer> titlePlayers = new ArrayList<>();
        try {
            String selectStr = TitlePlayerSqlEnum.SELECT_BY_PLAYER_NAME.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            //添加参数
            ps.setString(1, playerName);
            // The second parameter is pageNum * 45, e.g. page 0 binds 0 and page 2 binds 90; a
            // null pageNum throws on unboxing.
            ps.setInt(2, pageNum * 45);
            rst = ps.executeQuery();
            while (rst.next()) {
                TitlePlayer titlePlayer = new TitlePlayer();
                titlePlayer.setId(rst.getLong(1));
                titlePlayer.setPlayerName(rst.getString(2));
                titlePlayer.setTitleId(rst.getLong(3));
                titlePlayer.setTitleName(rst.getString(4));
                //一个是字符串，一个是日期
                if ("SQLite".equals(storageMethod)) {
                    // Under SQLite, column 5 is read as text and parsed as epoch milliseconds; a
                    // non-numeric value raises NumberFormatException, which this catch block does
                    // not handle.
                    titlePlayer.setExpirationTime(new Date(Long.parseLong(rst.getString(5))));
                } else {
                    titlePlayer.setExpirationTime(rst.getDate(5));
                }
                titlePlayer.setIsUse(rst.getBoolean(6));
                titlePlayers.add(titlePlayer);
            }
            //查询详细和描述内容
            if (BaseUtil.collIsNotEmpty(titlePlayers)) {
                // Title ids are gathered, duplicates kept, so buffs and particles are each fetched
                // in one batched call rather than once per row.
                List<Long> titleIds = new ArrayList<>();
                for (TitlePlayer titlePlayer : titlePlayers) {
                    titleIds.add(titlePlayer.getTitleId());
                }
                // Both maps start empty, so when a service returns no rows the per-row lookups
                // below find nothing instead of failing.
                Map<Long, List<TitleBuff>> buffMap = Maps.newHashMapWithExpectedSize(16);
                Map<Long, List<TitleParticle>> particleMap = Maps.newHashMapWithExpectedSize(16);
                List<TitleBuff> buffList = TitleBuffService.getInstance().findByTitleIdList(titleIds);
                //不为空才处理，说明有内容
                if (BaseUtil.collIsNotEmpty(buffList)) {
                    // groupingBy replaces the empty map with one list per title id, in the order
                    // the service returned them.
                    buffMap = buffList.stream().collect(Collectors.groupingBy(TitleBuff::getTitleId));
                }
                List<TitleParticle> titleParticleList = TitleParticleService.getInstance().findByTitleIdList(titleIds);
                //不为空才处理，说明有内容
                if (BaseUtil.collIsNotEmpty(titleParticleList)) {
                    particleMap = titleParticleList.stream().collect(Collectors.groupingBy(TitleParticle::getTitleId));
                }
                // Descriptions come from a single map keyed by title id, loaded by one call
                // whatever ids this page holds.
                Map<Long, List<TitleList>> map = TitleListService.getInstance().findAllByDescription();
                for (TitlePlayer titlePlayer : titlePlayers) {
                    List<TitleBuff> titleBuffs = buffMap.get(titlePlayer.getTitleId());
                    if (BaseUtil.collIsNotEmpty(titleBuffs)) {
                        // Buffs are appended to the entity's existing buff list rather than
                        // replacing it.
                        titlePlayer.getTitleBuffs().addAll(titleBuffs);
                    }
                    List<TitleParticle> titleParticles = particleMap.get(titlePlayer.getTitleId());
                    if (BaseUtil.collIsNotEmpty(titleParticles)) {
                        //只取第一个
                        titlePlayer.setTitleParticle(titleParticles.get(0));
                    }
                    List<TitleList> titleLists = map.get(titlePlayer.getTitleId());
                    if (BaseUtil.collIsNotEmpty(titleLists)) {
                        // Only the first matching TitleList supplies the description.
                        titlePlayer.setDescription(titleLists.get(0).getDescription());
                    }
                }
            }
        } catch (SQLException e) {
            // Rows read before an SQLException are still returned, possibly without buffs,
            // particle or description.
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return titlePlayers;
    }


    /**
     * 根据玩家名称查找全部拥有称号ID
     *
     * @param playerName
     * @return
     */
    public List<Long> findTitleIdByPlayerName(String playerName) {
        //查询时全部转换为小写
        playerName = BaseUtil.toLowerCase(playerName);
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<Long> titleIdList = new ArrayList<>();
        try {
            String selectStr = TitlePlayerSqlEnum.SELECT_ID_BY_PLAYER_NAME.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            //添加参数
            ps.setString(1, playerName);
            rst = ps.executeQuery();
            while (rst.next()) {
                // Column 1 of each row is collected in query order; the list is empty when nothing
                // matches or on error.
                titleIdList.add(rst.getLong(1));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return titleIdList;
    }

    /**
     * 加载是否使用状态
     *
     * @param playerName
     * @param isUse
     * @return
     */
    public TitlePlayer findByPlayerNameAndIsUse(String playerName, Boolean isUse) {
        String storageMethod = StorageApi.storageConfig.getString("storage-method");
        if (StringUtils.isBlank(storageMethod)) {
            storageMethod = "SQLite";
        }
        //查询时全部转换为小写
        playerName = BaseUtil.toLowerCase(playerName);
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        TitlePlayer titlePlayer = null;
        try {
            String selectStr = TitlePlayerSqlEnum.SELECT_BY_PLAYER_NAME_AND_IS_USE.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            //添加参数
            ps.setString(1, playerName);
            // Unlike updateUse, the flag is bound with setBoolean whatever the storage method.
            ps.setBoolean(2, isUse);
            rst = ps.executeQuery();
            while (rst.next()) {
                // Each row overwrites titlePlayer, so with several matches the last one read is
                // returned.
                titlePlayer = new TitlePlayer();
                titlePlayer.setId(rst.getLong(1));
                titlePlayer.setPlayerName(rst.getString(2));
                titlePlayer.setTitleId(rst.getLong(3));
                titlePlayer.setTitleName(rst.getString(4));
                //一个是字符串，一个是日期
                if ("SQLite".equals(storageMethod)) {
                    titlePlayer.setExpirationTime(new Date(Long.parseLong(rst.getString(5))));
                } else {
                    titlePlayer.setExpirationTime(rst.getDate(5));
                }
                titlePlayer.setIsUse(rst.getBoolean(6));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        // Enrichment runs after closeSql, so this connection is already handed back before the
        // three service lookups make their own queries.
        if (titlePlayer != null) {
            //不为空才处理，说明有内容
            List<TitleBuff> titleBuffs = TitleBuffService.getInstance().findByTitleId(titlePlayer.getTitleId());
            TitleParticle titleParticle = TitleParticleService.getInstance().findByTitleId(titlePlayer.getTitleId());
            TitleList titleList = TitleListService.getInstance().findById(titlePlayer.getTitleId());
            titlePlayer.setTitleBuffs(titleBuffs);
            titlePlayer.setTitleParticle(titleParticle);
            // Description stays null when findById finds no title; buffs and particle are stored
            // as the services return them.
            titlePlayer.setDescription(titleList != null ? titleList.getDescription() : null);
        }

        return titlePlayer;
    }


    /**
     * 根据玩家名称和称号ID
     *
     * @param playerName
     * @param titleId
     * @return
     */
    public List<TitlePlayer> findByPlayerNameAndTitleId(String playerName, Long titleId) {
        String storageMethod = StorageApi.storageConfig.getString("storage-method");
        if (StringUtils.isBlank(storageMethod)) {
            storageMethod = "SQLite";
        }
        //查询时全部转换为小写
        playerName = BaseUtil.toLowerCase(playerName);
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TitlePlayer> titlePlayers = new ArrayList<>();
        try {
            String selectStr = TitlePlayerSqlEnum.SELECT_BY_PLAYER_NAME_AND_TITLE_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            //添加参数
            ps.setString(1, playerName);
            ps.setLong(2, titleId);
            rst = ps.executeQuery();
            // Matches come back without buffs, particle or description; set treats an empty list
            // as "insert new" and a non-empty one as "extend existing".
            while (rst.next()) {
                TitlePlayer titlePlayer = new TitlePlayer();
                titlePlayer.setId(rst.getLong(1));
                titlePlayer.setPlayerName(rst.getString(2));
                titlePlayer.setTitleId(rst.getLong(3));
                titlePlayer.setTitleName(rst.getString(4));
                //一个是字符串，一个是日期
                if ("SQLite".equals(storageMethod)) {
                    titlePlayer.setExpirationTime(new Date(Long.parseLong(rst.getString(5))));
                } else {
                    titlePlayer.setExpirationTime(rst.getDate(5));
                }
                titlePlayer.setIsUse(rst.getBoolean(6));
                titlePlayers.add(titlePlayer);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return titlePlayers;
    }


    /**
     * 根据玩家名称查询称号数量
     *
     * @param playerName
     * @return
     */
    public Integer findCount(String playerName) {
        //创建或查询时全部转换为小写
        playerName = playerName.toLowerCase();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        int count = 0;
        try {
            String selectStr = TitlePlayerSqlEnum.SELECT_COUNT_BY_PLAYER_NAME.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            //添加参数
            ps.setString(1, playerName);
            rst = ps.executeQuery();
            while (rst.next()) {
                // Keeps the last row's first column; the result is 0 when no row comes back or on
                // SQLException.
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
     * 根据称号数量进行排行
     *
     * @return
     */
    public List<TitleNumber> findTitleNumberRanking() {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TitleNumber> titleNumbers = new ArrayList<>();
        try {
            String selectStr = TitlePlayerSqlEnum.SELECT_TITLE_NUMBER_RANKING.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            rst = ps.executeQuery();
            // Rows are kept in the order the command returns them, each giving a player name and
            // its number from columns 1 and 2.
            while (rst.next()) {
                TitleNumber titleNumber = new TitleNumber();
                titleNumber.setPlayerName(rst.getString(1));
                titleNumber.setNumber(rst.getInt(2));
                titleNumbers.add(titleNumber);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return titleNumbers;
    }


    /**
     * 查询玩家拥有的所有BUFF
     *
     * @param playerName
     */
    public List<TitleBuff> findPlayerAllBuff(String playerName) {
        //查询时全部转换为小写
        playerName = BaseUtil.toLowerCase(playerName);
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        List<TitleBuff> titleBuffs = new ArrayList<>();
        try {
            String selectStr = TitlePlayerSqlEnum.SELECT_ALL_BUFF.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            ps.setString(1, playerName);
            rst = ps.executeQuery();
            while (rst.next()) {
                // Each row fills only title id, type and content; other TitleBuff fields stay
                // unset.
                TitleBuff titleBuff = new TitleBuff();
                titleBuff.setTitleId(rst.getLong(1));
                titleBuff.setBuffType(rst.getString(2));
                titleBuff.setBuffContent(rst.getString(3));
                titleBuffs.add(titleBuff);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return titleBuffs;
    }

    /**
     * 根据ID查询
     *
     * @param id
     */
    public TitlePlayer findById(Long id) {
        String storageMethod = StorageApi.storageConfig.getString("storage-method");
        if (StringUtils.isBlank(storageMethod)) {
            storageMethod = "SQLite";
        }
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rst = null;
        try {
            String selectStr = TitlePlayerSqlEnum.SELECT_BY_ID.getCommand();
            conn = SqlManagerUtil.getInstance().getConnection(PlayerTitle.getInstance());
            ps = conn.prepareStatement(selectStr);
            //添加参数
            ps.setLong(1, id);
            rst = ps.executeQuery();
            // The entity is created before reading, so an unknown id returns an empty TitlePlayer
            // with all fields unset, not null; null comes back only after an SQLException.
            TitlePlayer titlePlayer = new TitlePlayer();
            while (rst.next()) {
                titlePlayer.setId(rst.getLong(1));
                titlePlayer.setPlayerName(rst.getString(2));
                titlePlayer.setTitleId(rst.getLong(3));
                titlePlayer.setTitleName(rst.getString(4));
                //一个是字符串，一个是日期
                if ("SQLite".equals(storageMethod)) {
                    // Same SQLite rule as elsewhere: column 5 is text holding epoch milliseconds,
                    // parsed with Long.parseLong.
                    titlePlayer.setExpirationTime(new Date(Long.parseLong(rst.getString(5))));
                } else {
                    titlePlayer.setExpirationTime(rst.getDate(5));
                }
                titlePlayer.setIsUse(rst.getBoolean(6));
            }
            return titlePlayer;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            SqlManagerUtil.getInstance().closeSql(conn, ps, rst);
        }
        return null;
    }
}
