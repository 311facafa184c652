/*
 * Stores and queries the buffs attached to titles in the TitleBuff table through the Db query
 * builder, keyed by title id. Lookups work by one id, by a list of ids, or by a list of ids
 * grouped into a map. Deletes work by title id, by row id or on the whole table. A single shared
 * instance is reached through getInstance.
 */
package com.beldetec.playertitle.service;

import cn.handyplus.lib.core.CollUtil;
import cn.handyplus.lib.db.Db;

import com.beldetec.playertitle.entity.TitleBuff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 称号buff服务
 */
public class TitleBuffService {

    private TitleBuffService() {
    }

    private static class SingletonHolder {
        private static final TitleBuffService INSTANCE = new TitleBuffService();
    }

    public static TitleBuffService getInstance() {
        return TitleBuffService.SingletonHolder.INSTANCE;
    }

    /**
     * 添加
     *
     * @param titleBuff 数据参数
     * @return Boolean
     */
    public Boolean add(TitleBuff titleBuff) {
        // Reports success when insert returns a value above zero.
        return Db.use(TitleBuff.class).execution().insert(titleBuff) > 0;
    }

    /**
     * 根据称号ID查询List
     *
     * @param titleId 称号ID
     * @return List
     */
    public List<TitleBuff> findByTitleId(Integer titleId) {
        Db<TitleBuff> buffDb = Db.use(TitleBuff.class);
        buffDb.where().eq(TitleBuff::getTitleId, titleId);
        return buffDb.execution().list();
    }

    /**
     * 根据称号ID查询List
     *
     * @param titleIdList 称号IDList
     * @return List
     */
    public List<TitleBuff> findByTitleIdList(List<Integer> titleIdList) {
        // An empty or null id list returns a new empty list without querying.
        if (CollUtil.isEmpty(titleIdList)) {
            return new ArrayList<>();
        }
        Db<TitleBuff> buffDb = Db.use(TitleBuff.class);
        buffDb.where().in(TitleBuff::getTitleId, titleIdList);
        return buffDb.execution().list();
    }

    /**
     * 根据称号ID查询List
     *
     * @param titleIdList 称号IDList
     * @param buffTypeList 限制类型List
     * @return List
     */
    public Map<Integer, List<TitleBuff>> findMapByTitleIdList(List<Integer> titleIdList, List<String> buffTypeList) {
        if (CollUtil.isEmpty(titleIdList)) {
            return new HashMap<>();
        }
        Db<TitleBuff> buffDb = Db.use(TitleBuff.class);
        // The buff-type filter is added only when buffTypeList is non-empty, so an empty type list
        // matches every type.
        buffDb.where().in(TitleBuff::getTitleId, titleIdList).in(CollUtil.isNotEmpty(buffTypeList), TitleBuff::getBuffType, buffTypeList);
        List<TitleBuff> list = buffDb.execution().list();
        if (CollUtil.isEmpty(list)) {
            return new HashMap<>();
        }
        // Groups rows by title id: buffs for titles 1, 1 and 2 give {1=[two buffs], 2=[one buff]}.
        // Titles with no buffs have no key in the map.
        return list.stream().collect(Collectors.groupingBy(TitleBuff::getTitleId));
    }

    /**
     * 根据称号ID删除
     *
     * @param titleId 称号ID
     * @return 是否成功
     */
    public Boolean removeByTitleId(Integer titleId) {
        Db<TitleBuff> buffDb = Db.use(TitleBuff.class);
        buffDb.where().eq(TitleBuff::getTitleId, titleId);
        // Returns false when the title had no buffs, not only when the delete fails.
        return buffDb.execution().delete() > 0;
    }


    /**
     * 根据ID删除
     *
     * @param id id
     * @return 是否成功
     */
    public Boolean removeById(Integer id) {
        // Deletes the single buff row with this primary key, returning false when no row had that
        // id.
        return Db.use(TitleBuff.class).execution().deleteById(id) > 0;
    }

    /**
     * 获取全部
     *
     * @return List
     */
    public List<TitleBuff> findAll() {
        // Reads every buff row with no filter.
        return Db.use(TitleBuff.class).execution().list();
    }

    /**
     * 删除
     */
    public void removeAll() {
         // The delete runs with no where condition, clearing every buff row.
         Db.use(TitleBuff.class).execution().delete();
    }
}
