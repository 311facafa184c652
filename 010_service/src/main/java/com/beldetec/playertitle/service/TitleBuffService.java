/*
 * Stores and reads TitleBuff records through the Db helper and shares one instance of itself. Each
 * method builds a fresh Db query for TitleBuff, adds a title-id or id condition where one is
 * needed, and then runs it.
 */
package com.beldetec.playertitle.service;

import cn.handyplus.playertitle.lib.core.CollUtil;
import cn.handyplus.playertitle.lib.db.Db;

import com.beldetec.playertitle.entity.TitleBuff;

import java.util.ArrayList;
import java.util.List;

public class TitleBuffService {

    private TitleBuffService() {
    }

    /**
     * This is the holder idiom: INSTANCE is created on the first getInstance call, and class
     * initialization ensures it is built only once.
     */
    private static class SingletonHolder {
        private static final TitleBuffService INSTANCE = new TitleBuffService();
    }

    public static TitleBuffService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns true only when the insert reports at least one affected row.
     */
    public Boolean add(TitleBuff titleBuff) {
        return Db.use(TitleBuff.class).execution().insert(titleBuff) > 0;
    }

    public List<TitleBuff> findByTitleId(Integer titleId) {
        Db<TitleBuff> use = Db.use(TitleBuff.class);
        use.where().eq(TitleBuff::getTitleId, titleId);
        return use.execution().list();
    }

    public List<TitleBuff> findByTitleIdList(List<Integer> titleIdList) {
        // An empty id list gets a new empty list, so no IN query is run with no values.
        if (CollUtil.isEmpty(titleIdList)) {
            return new ArrayList<>();
        }
        Db<TitleBuff> use = Db.use(TitleBuff.class);
        use.where().in(TitleBuff::getTitleId, titleIdList);
        return use.execution().list();
    }

    /**
     * Returns false when no row matched the title id.
     */
    public Boolean removeByTitleId(Integer titleId) {
        Db<TitleBuff> use = Db.use(TitleBuff.class);
        use.where().eq(TitleBuff::getTitleId, titleId);
        return use.execution().delete() > 0;
    }

    public Boolean removeById(Integer id) {
        return Db.use(TitleBuff.class).execution().deleteById(id) > 0;
    }

    public List<TitleBuff> findAll() {
        return Db.use(TitleBuff.class).execution().list();
    }

    /**
     * Unlike removeByTitleId, no where condition is added before delete(), and the affected-row
     * count is discarded.
     */
    public void removeAll() {
        Db.use(TitleBuff.class).execution().delete();
    }

}
