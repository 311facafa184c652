/*
 * Stores and queries the particle setting for each title in the TitleParticle table through the Db
 * query builder. add replaces any existing row for the same title id, so lookups by title id
 * expect a single row. Other methods read by one or many title ids, delete by title id or row id,
 * or read or clear the whole table. A single shared instance is reached through getInstance.
 */
package com.beldetec.playertitle.service;

import com.beldetec.playertitle.lib.db.Db;

import com.beldetec.playertitle.entity.TitleParticle;

import java.util.List;

/**
 * 称号粒子服务
 */
public class TitleParticleService {

    private TitleParticleService() {
    }

    private static class SingletonHolder {
        private static final TitleParticleService INSTANCE = new TitleParticleService();
    }

    public static TitleParticleService getInstance() {
        return TitleParticleService.SingletonHolder.INSTANCE;
    }

    /**
     * 添加
     *
     * @param titleParticle 数据
     * @return Boolean
     */
    public Boolean add(TitleParticle titleParticle) {
        // 添加前先移除,避免重复
        this.removeByTitleId(titleParticle.getTitleId());
        // Because the earlier delete ran first, adding twice for one title leaves only the second
        // row.
        return Db.use(TitleParticle.class).execution().insert(titleParticle) > 0;
    }

    /**
     * 根据称号ID查询
     *
     * @param titleId 称号ID
     * @return TitleParticle
     */
    public TitleParticle findByTitleId(Integer titleId) {
        Db<TitleParticle> buffDb = Db.use(TitleParticle.class);
        buffDb.where().eq(TitleParticle::getTitleId, titleId);
        // selectOne returns the one particle row for this title, which add keeps unique per title.
        return buffDb.execution().selectOne();
    }

    /**
     * 根据称号ID查询List
     *
     * @param titleIdList 称号IDList
     * @return List
     */
    public List<TitleParticle> findByTitleIdList(List<Integer> titleIdList) {
        Db<TitleParticle> buffDb = Db.use(TitleParticle.class);
        // Used by TitleListService.findPage with the ids of the current page, which it passes only
        // when that page is non-empty.
        buffDb.where().in(TitleParticle::getTitleId, titleIdList);
        return buffDb.execution().list();
    }

    /**
     * 根据称号ID删除
     *
     * @param titleId 称号ID
     * @return 是否成功
     */
    public Boolean removeByTitleId(Integer titleId) {
        Db<TitleParticle> buffDb = Db.use(TitleParticle.class);
        buffDb.where().eq(TitleParticle::getTitleId, titleId);
        // Returns false when the title had no particle row, which is the normal case on a first
        // add.
        return buffDb.execution().delete() > 0;
    }


    /**
     * 根据ID删除
     *
     * @param id id
     * @return 是否成功
     */
    public Boolean removeById(Integer id) {
        // Deletes the single particle row with this primary key, returning false when none
        // matched.
        return Db.use(TitleParticle.class).execution().deleteById(id) > 0;
    }

    /**
     * 获取全部
     *
     * @return List
     */
    public List<TitleParticle> findAll() {
        return Db.use(TitleParticle.class).execution().list();
    }

    /**
     * 删除
     */
    public void removeAll() {
        // No where condition, so every particle row is deleted.
        Db.use(TitleParticle.class).execution().delete();
    }

}
