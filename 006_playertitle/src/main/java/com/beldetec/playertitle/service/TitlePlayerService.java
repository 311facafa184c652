/*
 * Stores and queries the rows that link a player name to a title, each row holding an expiration
 * time and three use flags: show, buff and particle. Granting goes through set, which either
 * extends an existing row's time or inserts a new row. When isAutoUse is on, set then clears the
 * player's flags, enables the granted row and applies it to the player if online. Reads either
 * return bare rows or, through setExtraData and findByPlayerNameAndUseType, fill in buffs,
 * particle and description from TitleBuffService, TitleParticleService and TitleListService.
 */
package com.beldetec.playertitle.service;

import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.TitleUseTypeEnum;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitleParticle;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.core.GenuineUtil;
import com.beldetec.playertitle.lib.core.StrUtil;
import com.beldetec.playertitle.lib.db.Compare;
import com.beldetec.playertitle.lib.db.Db;
import com.beldetec.playertitle.lib.db.UpdateCondition;
import com.beldetec.playertitle.lib.db.enter.Page;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.util.ConfigUtil;
import com.beldetec.playertitle.util.TitleUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;

public class TitlePlayerService {

    private TitlePlayerService() {
    }

    /**
     * Holder idiom: the JVM initialises INSTANCE only when getInstance first touches this class,
     * and class initialisation runs once even across threads.
     */
    private static class SingletonHolder {
        private final static TitlePlayerService INSTANCE = new TitlePlayerService();
    }

    public static TitlePlayerService getInstance() {
        return TitlePlayerService.SingletonHolder.INSTANCE;
    }


    /**
     * 赋予玩家称号并时间叠加
     *
     * @param titlePlayer 数据
     * @return 是否成功
     */
    public boolean set(TitlePlayer titlePlayer) {
        //是否为重复添加
        TitlePlayer title = findByPlayerNameAndTitleId(titlePlayer.getPlayerName(), titlePlayer.getTitleId());
        // The row that auto-use acts on: the stored row's id when the player already holds the
        // title, otherwise the int result of insert.
        int id;
        if (title != null) {
            id = title.getId();
            //原有时间+需要增加时间
            long expirationTime = title.getExpirationTime().getTime() + (titlePlayer.getExpirationTime().getTime() - System.currentTimeMillis());
            // The incoming expiration is read as a duration from now and added to the stored end.
            // Example: stored end 10:00, incoming end now + 30 minutes, new end 10:30. The
            // incoming row is never inserted on this path.
            updateExpirationTime(title.getId(), new Date(expirationTime));
        } else {
            id = Db.use(TitlePlayer.class)
                    .execution()
                    .insert(titlePlayer);
        }
        // On the update path id is the existing row's id, so only a non-positive insert result
        // fails here and makes set return false.
        if (id > 0) {
            //如果开启了自动使用选项,则直接使用该称号
            if (ConfigUtil.CONFIG.getBoolean("isAutoUse", false)) {
                // Order matters: every flag on all of this player's rows is cleared first, then
                // all three flags are set on the granted row, so it ends as the player's only row
                // in use.
                getInstance().updateUseByPlayer(titlePlayer.getPlayerName(), false, TitleUseTypeEnum.ALL);
                getInstance().updateUseById(id, true, TitleUseTypeEnum.ALL);
                // Only an online player gets the title applied right away; an offline player keeps
                // just the stored flags.
                Player onlinePlayer = BaseUtil.getOnlinePlayer(titlePlayer.getPlayerName());
                if (onlinePlayer != null) {
                    TitleUtil.playerTitleUse(onlinePlayer, id, TitleUseTypeEnum.ALL, true);
                }
            }
        }
        return id > 0;
    }


    /**
     * 批量赋予玩家称号
     *
     * @param titlePlayerList 数据
     * @return 是否成功
     */
    public boolean batchAdd(List<TitlePlayer> titlePlayerList) {
        return Db.use(TitlePlayer.class)
                .execution()
                .insertBatch(titlePlayerList);
    }

    /**
     * 通过id删除
     */
    public Boolean removeById(Integer id) {
        return Db.use(TitlePlayer.class)
                .execution()
                .deleteById(id) > 0;
    }

    /**
     * 移除称号
     */
    public void removeByTitleId(Integer titleId) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        use.where().eq(TitlePlayer::getTitleId, titleId);
        use.execution().delete();
    }

    /**
     * 移除称号
     */
    public boolean removeByTitleIdAndPlayerName(Integer titleId, String playerName) {
        // With a null or empty playerName the name condition is not added, so the title is deleted
        // from every player; returns true when at least one row was deleted.
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        use.where().eq(TitlePlayer::getTitleId, titleId)
                .eq(StrUtil.isNotEmpty(playerName), TitlePlayer::getPlayerName, playerName);
        return use.execution().delete() > 0;
    }

    /**
     * 移除玩家称号
     *
     * @param playerName 玩家名字
     * @param titleIds   称号id
     */
    public void removePlayerTitleList(String playerName, List<Integer> titleIds) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        use.where().in(TitlePlayer::getTitleId, titleIds)
                .eq(TitlePlayer::getPlayerName, playerName);
        use.execution().delete();
    }

    /**
     * 移除玩家称号
     *
     * @param playerName 玩家名字
     * @param titleId    称号id
     */
    public void removePlayerTitle(String playerName, Integer titleId) {
        // Delegates to the list variant with a one-element list, so both share the same
        // name-and-in query.
        removePlayerTitleList(playerName, Collections.singletonList(titleId));
    }


    /**
     * 删除过期
     *
     * @param playerName 玩家名称
     * @return 是否成功
     */
    public Boolean removeExpiration(String playerName) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        // Deletes only this player's rows whose expiration is strictly earlier than the current
        // time.
        use.where()
                .lt(TitlePlayer::getExpirationTime, new Date())
                .eq(TitlePlayer::getPlayerName, playerName);
        return use.execution().delete() > 0;
    }

    /**
     * 根据id设置使用
     */
    public void updateUseById(Integer id, Boolean isUse, TitleUseTypeEnum useType) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        UpdateCondition<TitlePlayer> update = use.update();
        // useType picks which flag columns are written; ALL writes all three with the same value.
        switch (useType) {
            case ALL:
                update.set(TitlePlayer::getIsUseShow, isUse);
                update.set(TitlePlayer::getIsUseBuff, isUse);
                update.set(TitlePlayer::getIsUseParticle, isUse);
                break;
            case SHOW:
                update.set(TitlePlayer::getIsUseShow, isUse);
                break;
            case BUFF:
                update.set(TitlePlayer::getIsUseBuff, isUse);
                break;
            case PARTICLE:
                update.set(TitlePlayer::getIsUseParticle, isUse);
                break;
        }
        // The collected set clauses are applied to the single row with this id.
        use.execution().updateById(id);
    }

    /**
     * 设置是否使用
     */
    public void updateUseByPlayer(String playerName, Boolean isUse, TitleUseTypeEnum useType) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        UpdateCondition<TitlePlayer> update = use.update();
        switch (useType) {
            case ALL:
                update.set(TitlePlayer::getIsUseShow, isUse);
                update.set(TitlePlayer::getIsUseBuff, isUse);
                update.set(TitlePlayer::getIsUseParticle, isUse);
                break;
            case SHOW:
                update.set(TitlePlayer::getIsUseShow, isUse);
                break;
            case BUFF:
                update.set(TitlePlayer::getIsUseBuff, isUse);
                break;
            case PARTICLE:
                update.set(TitlePlayer::getIsUseParticle, isUse);
                break;
        }
        // The name condition makes the same flag values apply to every title row the player holds.
        use.where().eq(TitlePlayer::getPlayerName, playerName);
        use.execution().update();
    }

    /**
     * 设置称号名
     */
    public void updateTitleName(Integer titleId, String titleName) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        // Renames the copy of the title name stored on every player row holding this titleId.
        use.update().set(TitlePlayer::getTitleName, titleName);
        use.where().eq(TitlePlayer::getTitleId, titleId);
        use.execution().update();
    }

    /**
     * 修改过期时间
     */
    public void updateExpirationTime(Integer id, Date expirationTime) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        use.update().set(TitlePlayer::getExpirationTime, expirationTime);
        use.execution().updateById(id);
    }


    /**
     * 分页查询称号
     */
    public Page<TitlePlayer> findPageByPlayerName(String playerName, Integer pageNum, Integer pageSize) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        Integer oneHundredCount = TitleListService.getInstance().findOneHundredCount();
        // When GenuineUtil.isGenuine() is false and findOneHundredCount is positive, only rows
        // with titleId below that count are returned. Otherwise the player's rows are paged
        // without that limit.
        use.where().eq(TitlePlayer::getPlayerName, playerName)
                .lt(!GenuineUtil.isGenuine() && oneHundredCount > 0, TitlePlayer::getTitleId, oneHundredCount)
                .limit(pageNum, pageSize);
        Page<TitlePlayer> page = use.execution().page();
        // Fills buffs, particle and description on the page's records in place before returning
        // the page.
        setExtraData(page.getRecords());
        return page;
    }

    /**
     * 组装数据
     */
    private void setExtraData(List<TitlePlayer> titlePlayers) {
        // A null or empty list returns early, so no lookup is run with an empty id list.
        if (CollUtil.isEmpty(titlePlayers)) return;
        List<Integer> titleIds = titlePlayers.stream()
                .map(TitlePlayer::getTitleId).collect(Collectors.toList());

        // One query per service for all titles on the page, grouped by titleId, instead of a
        // lookup per row.
        List<TitleBuff> buffList = TitleBuffService.getInstance().findByTitleIdList(titleIds);
        Map<Integer, List<TitleBuff>> buffMap = buffList.stream()
                .collect(Collectors.groupingBy(TitleBuff::getTitleId));
        List<TitleParticle> titleParticleList = TitleParticleService.getInstance().findByTitleIdList(titleIds);
        Map<Integer, List<TitleParticle>> particleMap = titleParticleList.stream()
                .collect(Collectors.groupingBy(TitleParticle::getTitleId));
        List<TitleList> titleListList = TitleListService.getInstance().findByIds(titleIds);

        // Keeps the first TitleList for each id; grouping and then taking element 0 does not throw
        // on duplicate ids the way Collectors.toMap would.
        Map<Integer, TitleList> titleListMap = titleListList.stream()
                .collect(Collectors.groupingBy(TitleList::getId, Collectors.collectingAndThen(Collectors.toList(), value -> value.get(0))));

        for (TitlePlayer titlePlayer : titlePlayers) {
            List<TitleBuff> titleBuffs = buffMap.get(titlePlayer.getTitleId());
            if (CollUtil.isNotEmpty(titleBuffs)) {
                // Appends to the entity's existing buff list instead of replacing it.
                titlePlayer.getTitleBuffs().addAll(titleBuffs);
            }
            List<TitleParticle> titleParticles = particleMap.get(titlePlayer.getTitleId());
            if (CollUtil.isNotEmpty(titleParticles)) {
                // Only the first particle found for the title is attached.
                titlePlayer.setTitleParticle(titleParticles.get(0));
            }
            TitleList titleList = titleListMap.get(titlePlayer.getTitleId());
            if (titleList != null) {
                titlePlayer.setDescription(titleList.getDescription());
            }
        }

    }

    /**
     * 查询玩家持有称号Id列表
     *
     * @param playerName 玩家名称
     * @return 称号Id列表
     */
    public List<Integer> findTitleIdByPlayerName(String playerName) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        use.where().eq(TitlePlayer::getPlayerName, playerName);
        List<TitlePlayer> titlePlayers = use.execution().list();
        return titlePlayers.stream().map(TitlePlayer::getTitleId).collect(Collectors.toList());
    }

    /**
     * 查询对应开启称号
     */
    public TitlePlayer findByPlayerNameAndUseType(String playerName, TitleUseTypeEnum useType) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        Compare<TitlePlayer> where = use.where();
        where.eq(TitlePlayer::getPlayerName, playerName);
        // ALL adds no flag condition, so any of the player's rows can match; selectOne returns a
        // single row either way.
        switch (useType) {
            case SHOW:
                where.eq(TitlePlayer::getIsUseShow, true);
                break;
            case BUFF:
                where.eq(TitlePlayer::getIsUseBuff, true);
                break;
            case PARTICLE:
                where.eq(TitlePlayer::getIsUseParticle, true);
                break;
        }
        TitlePlayer titlePlayer = use.execution().selectOne();
        if (titlePlayer != null) {
            // A single row, so details are fetched by direct per-title lookups; a missing
            // TitleList leaves the description null.
            List<TitleBuff> titleBuffs = TitleBuffService.getInstance().findByTitleId(titlePlayer.getTitleId());
            TitleParticle titleParticle = TitleParticleService.getInstance().findByTitleId(titlePlayer.getTitleId());
            TitleList titleList = TitleListService.getInstance().findById(titlePlayer.getTitleId());
            titlePlayer.setTitleBuffs(titleBuffs);
            titlePlayer.setTitleParticle(titleParticle);
            titlePlayer.setDescription(titleList != null ? titleList.getDescription() : null);
        }
        return titlePlayer;
    }

    /**
     * 通过玩家名称和称号id查询称号
     */
    public TitlePlayer findByPlayerNameAndTitleId(String playerName, Integer titleId) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        use.where().eq(TitlePlayer::getPlayerName, playerName)
                .eq(TitlePlayer::getTitleId, titleId);
        return use.execution().selectOne();
    }


    /**
     * 通过玩家名称和称号id列表查询称号
     */
    public List<TitlePlayer> findByPlayerNameAndTitleIdList(String playerName, List<Integer> titleIdList) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        use.where().eq(TitlePlayer::getPlayerName, playerName)
                .in(TitlePlayer::getTitleId, titleIdList);
        return use.execution().list();
    }

    /**
     * 通过玩家名称获取称号
     */
    public List<TitlePlayer> findByPlayerName(String playerName) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        use.where().eq(TitlePlayer::getPlayerName, playerName);
        return use.execution().list();
    }

    /**
     * 查询拥有的权限
     */
    public List<TitleList> findPermissionByPlayerName(String playerName) {
        List<Integer> titleIds = findTitleIdByPlayerName(playerName);
        // An empty holding list short-circuits to a new empty list without querying
        // TitleListService.
        if (CollUtil.isEmpty(titleIds)) return new ArrayList<>();
        return TitleListService.getInstance().findByIdsAndBuyType(titleIds, BuyTypeEnum.PERMISSION.getBuyType());
    }

    /**
     * 查询拥有的全部buff
     */
    public List<TitleBuff> findPlayerAllBuff(String playerName) {
        // Includes every title the player holds, expired ones too, unless removeExpiration ran
        // beforehand.
        List<Integer> titleIdList = findTitleIdByPlayerName(playerName);
        return TitleBuffService.getInstance().findByTitleIdList(titleIdList);

    }


    public TitlePlayer findById(Integer id) {
        return Db.use(TitlePlayer.class).execution().selectById(id);
    }

    /**
     * 更新玩家数据
     */
    public void updatePlayerName(Player player) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        // Writes the player's exact-case name and UUID onto matching rows. Example: rows stored as
        // "steve" with no UUID become "Steve" plus the UUID when player Steve joins.
        use.update()
                .set(TitlePlayer::getPlayerName, player.getName())
                .set(TitlePlayer::getPlayerUuid, player.getUniqueId().toString());
        // Matches only the lowercase name with a null UUID, so a row is claimed once and rows
        // already holding a UUID are left alone.
        use.where()
                .eq(TitlePlayer::getPlayerName, player.getName().toLowerCase())
                .isNull(TitlePlayer::getPlayerUuid);

        use.execution().update();
    }

    public List<TitlePlayer> findAll() {
        return Db.use(TitlePlayer.class).execution().list();
    }

    public int findCount() {
        return Db.use(TitlePlayer.class).execution().count();
    }

    public int findCount(String playerName) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        use.where().eq(TitlePlayer::getPlayerName, playerName);
        return use.execution().count();
    }

    public int findCount(Integer titleId) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        use.where().eq(TitlePlayer::getTitleId, titleId);
        return use.execution().count();
    }

    public void removeAll() {
        // Delete with no condition removes every player-title row.
        Db.use(TitlePlayer.class).execution().delete();
    }
}
