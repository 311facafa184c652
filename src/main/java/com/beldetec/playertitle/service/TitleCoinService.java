/*
 * Keeps one coin row per player name in the TitleCoin table. Each method builds a fresh Db query,
 * so no conditions carry over from one call to the next. give and set first call add, which
 * inserts a zero-amount row when findByPlayerName finds none, so their update has a row to match.
 * take skips that step, so for a name with no row its update matches nothing.
 */
package com.beldetec.playertitle.service;

import com.beldetec.playertitle.lib.db.Db;

import com.beldetec.playertitle.entity.TitleCoin;

import java.util.List;

import org.bukkit.entity.Player;

/**
 * 称号币服务
 */
public class TitleCoinService {

    private TitleCoinService() {
    }

    /**
     * The single instance is created once, when getInstance first loads this holder class.
     */
    private static class SingletonHolder {
        private static final TitleCoinService INSTANCE = new TitleCoinService();
    }

    public static TitleCoinService getInstance() {
        return TitleCoinService.SingletonHolder.INSTANCE;
    }

    /**
     * 添加
     *
     * @param playerName 玩家名
     * @return Boolean
     */
    public Boolean add(String playerName) {
        // An existing row counts as success and nothing is written.
        TitleCoin playerCoin = findByPlayerName(playerName);
        if (playerCoin != null) {
            return true;
        }
        TitleCoin insert = new TitleCoin();
        insert.setPlayerName(playerName);
        insert.setAmount(0);
        // 插入新玩家数据
        return Db.use(TitleCoin.class).execution().insert(insert) > 0;
    }

    /**
     * 根据玩家名查询
     *
     * @param playerName 玩家名
     * @return TitleCoin
     */
    public TitleCoin findByPlayerName(String playerName) {
        // A new Db each call matters because Compare only ever appends conditions, and a reused
        // one would AND the old player name into this query.
        Db<TitleCoin> titleCoinDb = Db.use(TitleCoin.class);
        titleCoinDb.where().eq(TitleCoin::getPlayerName, playerName);
        return titleCoinDb.execution().selectOne();
    }

    /**
     * 给予玩家称号币
     *
     * @param playerName 玩家名
     * @param amount 给予的称号币数目
     * @return Boolean
     */
    public Boolean give(String playerName, Integer amount) {
        // A failed insert ends here, before any update is sent.
        Boolean addRst = add(playerName);
        if (!addRst) {
            return false;
        }
        Db<TitleCoin> titleCoinDb = Db.use(TitleCoin.class);
        titleCoinDb.update().add(TitleCoin::getAmount, TitleCoin::getAmount, amount);
        titleCoinDb.where().eq(TitleCoin::getPlayerName, playerName);
        return titleCoinDb.execution().update() > 0;
    }

    /**
     * 设置玩家称号币
     *
     * @param playerName 玩家名
     * @param amount 设置的称号币数目
     */
    public Boolean set(String playerName, Integer amount) {
        Boolean addRst = add(playerName);
        if (!addRst) {
            return false;
        }
        Db<TitleCoin> titleCoinDb = Db.use(TitleCoin.class);
        titleCoinDb.update().set(TitleCoin::getAmount, amount);
        titleCoinDb.where().eq(TitleCoin::getPlayerName, playerName);
        return titleCoinDb.execution().update() > 0;
    }

    /**
     * 扣除玩家称号币
     *
     * @param playerName 玩家名
     * @param amount 扣除的称号币数目
     */
    public Boolean take(String playerName, Integer amount) {
        Db<TitleCoin> titleCoinDb = Db.use(TitleCoin.class);
        titleCoinDb.update().subtract(TitleCoin::getAmount, TitleCoin::getAmount, amount);
        titleCoinDb.where().eq(TitleCoin::getPlayerName, playerName);
        return titleCoinDb.execution().update() > 0;
    }

    /**
     * 更新玩家名
     *
     * @param player 玩家
     */
    public void updatePlayerName(Player player) {
        String playerName = player.getName();
        Db<TitleCoin> titleCoinDb = Db.use(TitleCoin.class);
        titleCoinDb.update().set(TitleCoin::getPlayerName, playerName);
        // This matches the row stored under the lower-cased name and rewrites it in the name's
        // current case, e.g. "steve" becomes "Steve"; with no such row nothing changes.
        titleCoinDb.where().eq(TitleCoin::getPlayerName, playerName.toLowerCase());
        titleCoinDb.execution().update();
    }

    /**
     * 获取全部
     *
     * @return List
     */
    public List<TitleCoin> findAll() {
        return Db.use(TitleCoin.class).execution().list();
    }

    /**
     * 删除
     */
    public void removeAll() {
        // No where conditions are set, so whereSql adds no WHERE and every row is deleted.
        Db.use(TitleCoin.class).execution().delete();
    }

}
