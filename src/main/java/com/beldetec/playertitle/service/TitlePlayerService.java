/*
 * Keeps the rows that tie a player name to a granted title, and reads and writes them through the
 * Db query builder for TitlePlayer. Each method opens a fresh Db handle, adds where or update
 * conditions, and then makes one execution call, so calls share no state beyond the singleton.
 * Granting with set either adds a row or lengthens the expiry of the existing one, and can then
 * switch the title on for the player. Three flags on each row (show, buff and particle) record
 * what is worn. The paged and use-type reads attach buff, particle and description data from the
 * sibling services.
 */
package com.beldetec.playertitle.service;

import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.TitleUseTypeEnum;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitleParticle;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.db.Compare;
import com.beldetec.playertitle.lib.db.Db;
import com.beldetec.playertitle.lib.db.UpdateCondition;
import com.beldetec.playertitle.util.ConfigUtil;
import com.beldetec.playertitle.util.TitleUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * 角色和赏赐的称号表 服务类
 *
 */
public class TitlePlayerService {

    /**
     * Private, so the holder below creates the only instance.
     */
    private TitlePlayerService() {
    }

    /**
     * The JVM initialises this holder class only on the first getInstance call, so INSTANCE is
     * built lazily, and class initialisation makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final TitlePlayerService INSTANCE = new TitlePlayerService();
    }

    public static TitlePlayerService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 给予玩家称号
     *
     * @param titlePlayer 玩家称号
     * @return 是否成功
     */
    public boolean set(TitlePlayer titlePlayer) {
        // A null result means the player does not hold this title yet, so a new row is inserted.
        TitlePlayer title = this.findByPlayerNameAndTitleId(titlePlayer.getPlayerName(), titlePlayer.getTitleId());
        int id;
        //如果称号已存在
        if (title != null) {
            id = title.getId();
            // Adds the time left on the new grant (its expiry minus now) to the stored expiry. For
            // example, a stored expiry 10 days away plus a grant expiring 5 days from now gives an
            // expiry 15 days away. If the incoming expiry has already passed, the difference is
            // negative and the stored expiry moves earlier. Both expiration dates must be
            // non-null, because getTime is called on each.
            long expirationTime = title.getExpirationTime().getTime() + (titlePlayer.getExpirationTime().getTime() - System.currentTimeMillis());
            this.updateExpirationTime(title.getId(), new Date(expirationTime));
        } else {
            // The returned id feeds both the auto-use step and the result, so a non-positive id
            // counts as failure.
            id = Db.use(TitlePlayer.class).execution().insert(titlePlayer);
        }

        //如果自动使用开启
        if (id > 0 && ConfigUtil.CONFIG.getBoolean("isAutoUse")) {
            // All three use flags are turned on for this row in storage. The title is applied in
            // game only if the player is currently online; offline players just get the stored
            // flags. An online player's worn titles are taken off first: in the reverse order the
            // title just granted would be taken off too.
            Player player = Bukkit.getPlayer(titlePlayer.getPlayerName());
            if (player != null && player.isOnline()) {
                getInstance().updateUseByPlayer(player, false, TitleUseTypeEnum.ALL);
            }
            getInstance().updateUseById(id, true, TitleUseTypeEnum.ALL);
            if (player != null && player.isOnline()) {
                TitleUtil.setPlayerTitle(player);
            }
        }
        // Gives true for both a merged and an inserted row whenever the id is positive. The
        // auto-use step has no effect on the result.
        return id > 0;
    }

    public boolean batchAdd(List<TitlePlayer> titlePlayerList) {
        return Db.use(TitlePlayer.class).execution().insertBatch(titlePlayerList);
    }


    public Boolean removeById(Integer id) {
        return Db.use(TitlePlayer.class).execution().deleteById(id) > 0;
    }

    /**
     * Deletes this title's rows for every player who holds it, and returns false when no row
     * matched.
     */
    public boolean removeByTitleId(Integer titleId) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        use.where().eq(TitlePlayer::getTitleId, titleId);
        return use.execution().delete() > 0;
    }


    /**
     * Deletes only rows that carry the given player name and one of the given title ids.
     */
    public void removePlayerTitleList(String playerName, List<Integer> titleIds) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        use.where().in(TitlePlayer::getTitleId, titleIds).eq(TitlePlayer::getPlayerName, playerName);
        use.execution().delete();
    }

    /**
     * Wraps the single id so that the list-based delete does the work.
     */
    public void removePlayerTitle(String playerName, Integer titleId) {
        removePlayerTitleList(playerName, Collections.singletonList(titleId));
    }

    /**
     * Removes this player's rows whose expiration is earlier than the current time, and returns
     * true only if at least one row was deleted.
     */
    public Boolean removeExpiration(String playerName) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        use.where()
                .lt(TitlePlayer::getExpirationTime, new Date())
                .eq(TitlePlayer::getPlayerName, playerName);
        return use.execution().delete() > 0;
    }

    /**
     * Only the flags chosen by useType are written, and the other flags keep their stored values.
     * For the default branch no field is set, yet updateById still runs.
     */
    public void updateUseById(Integer id, Boolean isUse, TitleUseTypeEnum useType) {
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
            default:
                break;
        }
        use.execution().updateById(id);
    }

    /**
     * Uses the same flag selection as updateUseById, but applies it to every row stored under the
     * player's exact name. set calls it with false and ALL to take off all worn titles.
     */
    public void updateUseByPlayer(Player player, Boolean isUse, TitleUseTypeEnum useType) {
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
            default:
                break;
        }
        use.where().eq(TitlePlayer::getPlayerName, player.getName());
        use.execution().update();
    }

    /**
     * Rewrites the title name kept on each player's row for this title, across all players.
     */
    public void updateTitleName(Integer titleId, String titleName) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        use.update().set(TitlePlayer::getTitleName, titleName);
        use.where().eq(TitlePlayer::getTitleId, titleId);
        use.execution().update();
    }

    /**
     * Replaces the expiry outright. set works out the extended value before calling this.
     */
    public void updateExpirationTime(Integer id, Date expirationTime) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        use.update().set(TitlePlayer::getExpirationTime, expirationTime);
        use.execution().updateById(id);
    }

    /**
     * 分页获取玩家的称号列表
     *
     * @param playerName 玩家名
     * @param pageNum    页码
     * @param pageSize   每页数量
     * @return 称号列表
     */
    public List<TitlePlayer> findPageByPlayerName(String playerName, Integer pageNum, Integer pageSize) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        use.where().eq(TitlePlayer::getPlayerName, playerName)
                .limit(pageNum, pageSize);

        List<TitlePlayer> titlePlayers = use.execution().page().getRecords();
        // Returning early skips the three sibling lookups when the page is empty.
        if (CollUtil.isEmpty(titlePlayers)) {
            return new ArrayList<>();
        }
        List<Integer> titleIds = titlePlayers.stream().map(TitlePlayer::getTitleId).collect(Collectors.toList());
        List<TitleBuff> buffList = TitleBuffService.getInstance().findByTitleIdList(titleIds);
        // One batched query per sibling service, grouped by title id, replaces a lookup per row.
        Map<Integer, List<TitleBuff>> buffMap = buffList.stream().collect(Collectors.groupingBy(TitleBuff::getTitleId));

        List<TitleParticle> titleParticleList = TitleParticleService.getInstance().findByTitleIdList(titleIds);
        Map<Integer, List<TitleParticle>> particleMap = titleParticleList.stream().collect(Collectors.groupingBy(TitleParticle::getTitleId));

        List<TitleList> titleListList = TitleListService.getInstance().findByIds(titleIds);
        // Keys title-list entries by id. If more than one entry shares an id, only the first is
        // kept.
        Map<Integer, TitleList> titleListMap = titleListList.stream().collect(Collectors.groupingBy(TitleList::getId, Collectors.collectingAndThen(Collectors.toList(), value -> value.get(0))));

        for (TitlePlayer titlePlayer : titlePlayers) {
            List<TitleBuff> titleBuffs = buffMap.get(titlePlayer.getTitleId());
            if (CollUtil.isNotEmpty(titleBuffs)) {
                // Appends to the row's existing buff list, whereas findByPlayerNameAndUseType
                // replaces the list.
                titlePlayer.getTitleBuffs().addAll(titleBuffs);
            }

            List<TitleParticle> titleParticles = particleMap.get(titlePlayer.getTitleId());
            if (CollUtil.isNotEmpty(titleParticles)) {
                // When a title has several particle entries, only the first is attached.
                titlePlayer.setTitleParticle(titleParticles.get(0));
            }

            TitleList titleList = titleListMap.get(titlePlayer.getTitleId());
            if (titleList != null) {
                // A title missing from the title list leaves the row's description untouched.
                titlePlayer.setDescription(titleList.getDescription());
            }
        }
        return titlePlayers;
    }


    /**
     * 获取玩家称号id列表
     *
     * @param playerName 玩家名
     * @return 称号id
     */
    public List<Integer> findTitleIdByPlayerName(String playerName) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        use.where().eq(TitlePlayer::getPlayerName, playerName);
        List<TitlePlayer> titlePlayers = use.execution().list();
        // Gives one id per row, in the order the query returned them.
        return titlePlayers.stream().map(TitlePlayer::getTitleId).collect(Collectors.toList());
    }

    /**
     * 根据使用类型获取 玩家所穿戴的称号
     *
     * @param playerName 玩家名
     * @param useType    使用类型
     * @return 称号
     */
    public TitlePlayer findByPlayerNameAndUseType(String playerName, TitleUseTypeEnum useType) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        Compare<TitlePlayer> where = use.where();
        where.eq(TitlePlayer::getPlayerName, playerName);
        // ALL and the default case add no flag condition, so any of the player's rows can be
        // selected.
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
            default:
                break;
        }
        TitlePlayer titlePlayer = use.execution().selectOne();
        if (titlePlayer != null) {
            // Each enrichment is a separate lookup by title id, because only one row is being
            // filled.
            List<TitleBuff> titleBuffs = TitleBuffService.getInstance().findByTitleId(titlePlayer.getTitleId());
            TitleParticle titleParticle = TitleParticleService.getInstance().findByTitleId(titlePlayer.getTitleId());
            TitleList titleList = TitleListService.getInstance().findById(titlePlayer.getTitleId());
            titlePlayer.setTitleBuffs(titleBuffs);
            titlePlayer.setTitleParticle(titleParticle);
            // The description is cleared to null when the title has no title-list entry.
            titlePlayer.setDescription(titleList != null ? titleList.getDescription() : null);
        }
        return titlePlayer;
    }

    /**
     * 根据名字和称号id获取称号
     *
     * @param playerName 名字
     * @param titleId    称号id
     * @return 称号
     */
    public TitlePlayer findByPlayerNameAndTitleId(String playerName, Integer titleId) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        use.where().eq(TitlePlayer::getPlayerName, playerName)
                .eq(TitlePlayer::getTitleId, titleId);
        // Returns null when no row matches, and set relies on that to choose insert over merge.
        return use.execution().selectOne();
    }

    public List<TitlePlayer> findByPlayerNameAndTitleIdList(String playerName, List<Integer> titleIdList) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        use.where().eq(TitlePlayer::getPlayerName, playerName)
                .in(TitlePlayer::getTitleId, titleIdList);
        return use.execution().list();
    }

    public List<TitlePlayer> findByPlayerName(String playerName) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        use.where().eq(TitlePlayer::getPlayerName, playerName);
        return use.execution().list();
    }

    /**
     * 获取玩家权限称号List
     *
     * @param playerName 玩家名称
     * @return 称号List
     */
    public List<TitleList> findPermissionByPlayerName(String playerName) {
        // An empty id list returns early, so TitleListService is never queried with no ids.
        List<Integer> titleIds = TitlePlayerService.getInstance().findTitleIdByPlayerName(playerName);
        if (CollUtil.isEmpty(titleIds)) {
            return new ArrayList<>();
        }
        // Keeps only the held titles whose buy type is PERMISSION.
        return TitleListService.getInstance().findByIdsAndBuyType(titleIds, BuyTypeEnum.PERMISSION.getBuyType());
    }


    /**
     * 获取玩家拥有的称号个数
     *
     * @param playerName 玩家名
     * @return 称号个数
     */
    public Integer findCount(String playerName) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        use.where().eq(TitlePlayer::getPlayerName, playerName);
        return use.execution().count();
    }

    public List<TitleBuff> findPlayerAllBuff(String playerName) {
        List<Integer> titleIdList = TitlePlayerService.getInstance().findTitleIdByPlayerName(playerName);
        // Returns the buffs of every title the player holds, worn or not.
        return TitleBuffService.getInstance().findByTitleIdList(titleIdList);

    }

    /**
     * Counts rows for all players, unlike the per-player overload.
     */
    public Integer findCount() {
        return Db.use(TitlePlayer.class).execution().count();
    }

    public TitlePlayer findById(Integer id) {
        return Db.use(TitlePlayer.class).execution().selectById(id);
    }

    /**
     * Claims rows stored under the lowercased name that have no UUID yet. It rewrites them to the
     * player's current name casing and UUID. For example, a row named "steve" with a null UUID
     * becomes "Steve" with the UUID filled in. Rows that already carry a UUID are left alone.
     */
    public void updatePlayerName(Player player) {
        Db<TitlePlayer> use = Db.use(TitlePlayer.class);
        use.update()
                .set(TitlePlayer::getPlayerName, player.getName())
                .set(TitlePlayer::getPlayerUuid, player.getUniqueId().toString());
        use.where().eq(TitlePlayer::getPlayerName, player.getName().toLowerCase())
                .isNull(TitlePlayer::getPlayerUuid);
        use.execution().update();
    }

    public List<TitlePlayer> findAll() {
        return Db.use(TitlePlayer.class).execution().list();
    }

    /**
     * Runs delete without any where condition on the TitlePlayer table.
     */
    public void removeAll() {
        Db.use(TitlePlayer.class).execution().delete();
    }
}
