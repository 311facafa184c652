/*
 * Reads and writes title buff rows, each tied to a title by titleId, through the Db query builder.
 * Single and batch lookups by titleId serve TitleListService when it loads titles or pages. The
 * batch methods return an empty collection before querying when given no ids. Deletes work per
 * row, per title, or on the whole table.
 */
package com.beldetec.playertitle.service;

import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.db.Db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 称号属性类
 *
 */
public class TitleBuffService {

    /**
     * 单例模式
     */
    private TitleBuffService() {

    }

    /**
     * The holder class is loaded only on the first getInstance call, so the instance is created
     * lazily and once.
     */
    private static class SingletonHolder {
        private static final TitleBuffService INSTANCE = new TitleBuffService();
    }

    public static TitleBuffService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 新增
     *
     * @param titleBuff 对象
     * @return 是否成功
     */
    public Boolean add(TitleBuff titleBuff) {
        // True when the insert reports a value above 0.
        return Db.use(TitleBuff.class).execution().insert(titleBuff) > 0;
    }

    /**
     * 根据称号id 查询所有属性
     *
     * @param titleId 称号id
     * @return 属性列表
     */
    public List<TitleBuff> findByTitleId(Integer titleId) {
        Db<TitleBuff> use = Db.use(TitleBuff.class);
        use.where().eq(TitleBuff::getTitleId, titleId);
        return use.execution().list();
    }

    /**
     * 根据称号id 查询所有属性
     *
     * @param titleIdList 称号id
     * @return 属性列表
     */
    public List<TitleBuff> findByTitleIdList(List<Integer> titleIdList) {
        // An empty or null id list returns a new empty list without querying, so an IN condition
        // is never built from no ids.
        if (CollUtil.isEmpty(titleIdList)) {
            return new ArrayList<>();
        }
        Db<TitleBuff> use = Db.use(TitleBuff.class);
        use.where().in(TitleBuff::getTitleId, titleIdList);
        return use.execution().list();
    }

    /**
     * 根据称号id 查询所有属性 map
     *
     * @param titleIdList  称号idList
     * @param buffTypeList 属性类型列表，为空时不过滤
     * @return 属性列表
     */
    public Map<Integer, List<TitleBuff>> findMapByTitleIdList(List<Integer> titleIdList, List<String> buffTypeList) {
        // Returns an empty map for no ids; an empty buffTypeList skips the type filter and returns
        // every buff type.
        if (CollUtil.isEmpty(titleIdList)) {
            return new HashMap<>();
        }
        Db<TitleBuff> use = Db.use(TitleBuff.class);
        use.where().in(TitleBuff::getTitleId, titleIdList)
                .in(CollUtil.isNotEmpty(buffTypeList), TitleBuff::getBuffType, buffTypeList);
        List<TitleBuff> titleBuffList = use.execution().list();
        if (CollUtil.isEmpty(titleBuffList)) {
            return new HashMap<>();
        }
        // Groups rows by titleId; a title with no matching buffs has no key, so callers get null
        // from get for it.
        return titleBuffList.stream().collect(Collectors.groupingBy(TitleBuff::getTitleId));
    }

    /**
     * 根据称号id 移除所有属性
     *
     * @param titleId 称号id
     * @return 是否成功
     */
    public Boolean removeByTitleId(Integer titleId) {
        Db<TitleBuff> use = Db.use(TitleBuff.class);
        use.where().eq(TitleBuff::getTitleId, titleId);
        // Removes every buff of one title; false means that title had none.
        return use.execution().delete() > 0;
    }

    /**
     * 根据id 移除对象
     *
     * @param id id
     * @return 是否成功
     */
    public Boolean removeById(Integer id) {
        return Db.use(TitleBuff.class).execution().deleteById(id) > 0;
    }

    /**
     * 查询所有称号属性
     *
     * @return 属性列表
     */
    public List<TitleBuff> findAll() {
        return Db.use(TitleBuff.class).execution().list();
    }

    /**
     * 移除所有
     */
    public void removeAll() {
        // A delete with no where clause removes every buff row of every title.
        Db.use(TitleBuff.class).execution().delete();
    }

    /**
     * 修改称号属性
     *
     * @param id          id
     * @param buffContent 属性内容
     * @return 是否成功
     */
    public Boolean editById(Integer id, String buffContent) {
        Db<TitleBuff> use = Db.use(TitleBuff.class);
        // Only the content column is set; the buff's type and titleId stay the same.
        use.update().set(TitleBuff::getBuffContent, buffContent);
        return use.execution().updateById(id) > 0;
    }

}
