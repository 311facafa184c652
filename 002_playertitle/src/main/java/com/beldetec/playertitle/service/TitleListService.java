/*
 * Stores and queries title definitions through the Db query builder, and keeps each title's buff,
 * particle and player rows in step with it. Every method opens its own Db handle for TitleList,
 * sets a where or update clause on it, and then runs one execution call, so no query state is
 * shared between calls. Creating a title from a parameter object inserts the title row first, then
 * uses the returned id to insert its buffs and its particle. Deleting a title also removes its
 * dependent rows and refreshes online players. Paged listing and counting apply the same filters,
 * including an id cap taken from findOneHundredCount when BaseUtil.getPermission() is false.
 */
package com.beldetec.playertitle.service;

import com.beldetec.playertitle.api.param.TitleBuffParam;
import com.beldetec.playertitle.api.param.TitleListParam;
import com.beldetec.playertitle.api.param.TitleParticleParam;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitleParticle;
import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.core.StrUtil;
import com.beldetec.playertitle.lib.db.Db;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.util.TitleUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * @desc 称号列表 Service
 */
public class TitleListService {

    /**
     * Private so that the only instance is the one held by SingletonHolder.
     */
    private TitleListService() {

    }

    /**
     * The JVM initialises this holder class on the first getInstance call, which makes INSTANCE
     * lazy and created exactly once without explicit locking.
     */
    private static class SingletonHolder {

        private static final TitleListService INSTANCE = new TitleListService();
    }

    public static TitleListService getInstance() {

        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns the id produced by the title insert. Buffs are linked through that id, and when it
     * is null every buff entry is skipped.
     */
    public Integer add(TitleListParam titleListParam) {

        TitleList titleList = new TitleList();
        titleList.setTitleName(titleListParam.getTitleName());
        titleList.setBuyType(titleListParam.getBuyType());
        titleList.setAmount(titleListParam.getAmount());
        titleList.setDay(titleListParam.getDay());
        titleList.setItemStack(titleListParam.getItemStack());
        // Only the value 1 marks the title as hidden; 0 or any other number leaves it visible.
        titleList.setIsHide(titleListParam.getIsHide() == 1);
        titleList.setDescription(titleListParam.getDescription());
        Integer titleId = this.add(titleList);
        if (CollUtil.isNotEmpty(titleListParam.getTitleBuffs())) {
            for (TitleBuffParam titleBuffParam : titleListParam.getTitleBuffs()) {
                // A buff row is written only when it has a title id, a type and non-empty content.
                // Incomplete entries are dropped silently rather than failing the whole add.
                if (titleId != null && titleBuffParam.getBuffType() != null && !StrUtil.isEmpty(titleBuffParam.getBuffContent())) {
                    TitleBuff titleBuff = new TitleBuff();
                    titleBuff.setTitleId(titleId);
                    titleBuff.setBuffType(titleBuffParam.getBuffType().getBuffType());
                    titleBuff.setBuffContent(titleBuffParam.getBuffContent());
                    TitleBuffService.getInstance().add(titleBuff);
                }
            }
        }
        if (titleListParam.getTitleParticle() != null) {
            TitleParticleParam titleParticleParam = titleListParam.getTitleParticle();
            TitleParticle titleParticle = new TitleParticle();
            titleParticle.setTitleId(titleId);
            // getParticleType() must be set here, because its stored value is read straight from
            // it.
            titleParticle.setParticleType(titleParticleParam.getParticleType().getParticleType());
            titleParticle.setSuperTrailsId(titleParticleParam.getSuperTrailsId());

            titleParticle.setWingColor(titleParticleParam.getWingColor());
            titleParticle.setWingContour(titleParticleParam.getWingContour());
            titleParticle.setWingThirdColor(titleParticleParam.getWingThirdColor());
            TitleParticleService.getInstance().add(titleParticle);
        }
        return titleId;
    }

    /**
     * Inserts the row as given and returns what insert yields, which the other add treats as the
     * new title id.
     */
    public Integer add(TitleList titleList) {

        Db<TitleList> use = Db.use(TitleList.class);

        return use.execution().insert(titleList);
    }

    public Boolean removeById(Integer id) {

        Db<TitleList> use = Db.use(TitleList.class);
        // The cleanup below runs only when a title row was actually deleted, so an unknown id
        // leaves the other tables untouched.
        boolean rst = use.execution().deleteById(id) > 0;
        if (rst) {
            TitlePlayerService.getInstance().removeByTitleId(id);
            TitleBuffService.getInstance().removeByTitleId(id);
            TitleParticleService.getInstance().removeByTitleId(id);
            // Runs after the player, buff and particle rows are gone, so each online player's
            // title is recomputed against the reduced data.
            for (Player player : Bukkit.getOnlinePlayers()) {
                TitleUtil.setPlayerTitle(player);
            }
        }

        return rst;
    }

    public TitleList findById(Integer id) {

        Db<TitleList> use = Db.use(TitleList.class);

        return use.execution().selectById(id);
    }

    /**
     * Unlike findById, this also attaches the buffs and the particle. It returns null, with
     * nothing attached, when no title has this id.
     */
    public TitleList findTitleById(Integer id) {

        Db<TitleList> use = Db.use(TitleList.class);

        TitleList titleList = use.execution().selectById(id);

        if (titleList != null) {
            titleList.setTitleBuffs(TitleBuffService.getInstance().findByTitleId(id));
            titleList.setTitleParticle(TitleParticleService.getInstance().findByTitleId(id));
        }

        return titleList;
    }

    public List<Integer> findByBuyType(String buyType) {

        List<TitleList> list = this.findAllByBuyType(buyType);

        return list.stream().map(TitleList::getId).collect(Collectors.toList());
    }

    public List<TitleList> findAllByBuyType(String buyType) {
        Db<TitleList> use = Db.use(TitleList.class);
        // A null or empty buyType adds no condition, so every title is returned.
        use.where()
                .eq(StrUtil.isNotEmpty(buyType), TitleList::getBuyType, buyType);

        return use.execution().list();
    }

    public List<TitleList> findPage(List<Integer> idList, Integer pageNum, Integer pageSize, Boolean isHide, String buyType) {

        Db<TitleList> use = Db.use(TitleList.class);
        // The cap is computed before the query is built, and a result of 0 disables it.
        Integer oneHundredCount = this.findOneHundredCount();
        // Each eq or notIn applies only when its condition is true. For example, isHide == null
        // lists hidden and visible titles alike, and an empty idList excludes nothing.
        use.where()
                .eq(StrUtil.isNotEmpty(buyType), TitleList::getBuyType, buyType)
                .eq(isHide != null, TitleList::getIsHide, isHide)
                .notIn(CollUtil.isNotEmpty(idList), TitleList::getId, idList)
                .limit(pageNum, pageSize)
                .le(!BaseUtil.getPermission() && oneHundredCount > 0, TitleList::getId, oneHundredCount);
        List<TitleList> titleLists = use.execution().list();
        if (CollUtil.isNotEmpty(titleLists)) {
            // Ids of the current page only, so buffs and particles are fetched in one batch each
            // instead of once per title.
            List<Integer> titleIds = new ArrayList<>();
            for (TitleList titleList : titleLists) {
                titleIds.add(titleList.getId());
            }
            List<TitleBuff> buffList = TitleBuffService.getInstance().findByTitleIdList(titleIds);
            for (TitleList titleList : titleLists) {
                // Each title gets a new list first, so a title with no buffs ends up with an empty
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
                // If several particle rows share a title id, the last one in the list is kept. A
                // title with none keeps its particle field unset.
                for (TitleParticle titleParticle : titleParticles) {
                    if (titleList.getId().equals(titleParticle.getTitleId())) {
                        titleList.setTitleParticle(titleParticle);
                    }
                }
            }
        }

        return titleLists;
    }

    public List<TitleList> findAll() {

        Db<TitleList> use = Db.use(TitleList.class);

        return use.execution().list();
    }

    /**
     * Uses the same filters as findPage but without limit, so the count describes all the pages
     * that findPage can return.
     */
    public Integer findCount(List<Integer> idList, Boolean isHide, String buyType) {

        Db<TitleList> use = Db.use(TitleList.class);
        Integer oneHundredCount = this.findOneHundredCount();
        use.where()
                .eq(StrUtil.isNotEmpty(buyType), TitleList::getBuyType, buyType)
                .eq(isHide != null, TitleList::getIsHide, isHide)
                .notIn(CollUtil.isNotEmpty(idList), TitleList::getId, idList)
                .le(!BaseUtil.getPermission() && oneHundredCount > 0, TitleList::getId, oneHundredCount);

        return use.execution().count();
    }

    /**
     * Each update method sets one column and returns true only when updateById reports at least
     * one changed row.
     */
    public Boolean updateAmount(Integer id, Integer amount) {

        Db<TitleList> use = Db.use(TitleList.class);
        use.update().set(TitleList::getAmount, amount);
        return use.execution().updateById(id) > 0;
    }

    public Boolean updateDay(Integer id, Integer day) {

        Db<TitleList> use = Db.use(TitleList.class);
        use.update().set(TitleList::getDay, day);
        return use.execution().updateById(id) > 0;
    }

    public Boolean updateIsHide(Integer id, boolean isHide) {

        Db<TitleList> use = Db.use(TitleList.class);
        use.update().set(TitleList::getIsHide, isHide);
        return use.execution().updateById(id) > 0;
    }

    public Boolean updateBuyType(Integer id, String buyType) {

        Db<TitleList> use = Db.use(TitleList.class);
        use.update().set(TitleList::getBuyType, buyType);
        return use.execution().updateById(id) > 0;
    }

    public Boolean updateName(Integer id, String titleName) {

        Db<TitleList> use = Db.use(TitleList.class);
        use.update().set(TitleList::getTitleName, titleName);
        return use.execution().updateById(id) > 0;
    }

    public Boolean updateItemStack(Integer id, String itemStack) {

        Db<TitleList> use = Db.use(TitleList.class);
        use.update().set(TitleList::getItemStack, itemStack);
        return use.execution().updateById(id) > 0;
    }

    public Boolean updateDescription(Integer id, String description) {

        Db<TitleList> use = Db.use(TitleList.class);
        use.update().set(TitleList::getDescription, description);
        return use.execution().updateById(id) > 0;
    }

    /**
     * Counts every title with no filters and no permission cap.
     */
    public Integer findCount() {

        Db<TitleList> use = Db.use(TitleList.class);

        return use.execution().count();
    }

    /**
     * Returns the id of the single row that limit(100, 1) selects, or 0 when no row comes back.
     * Read the way findPage uses limit(pageNum, pageSize), this is page 100 with a page size of 1.
     * If that is the 100th row and the ids run 1 to 150 without gaps, the result is 100, and
     * callers without permission see ids up to 100 only. With fewer rows the result is 0 and there
     * is no cap.
     */
    public Integer findOneHundredCount() {

        Db<TitleList> use = Db.use(TitleList.class);

        use.where()
                .limit(100, 1);

        TitleList titleList = use.execution().selectOne();
        return titleList != null ? titleList.getId() : 0;
    }

    public List<TitleList> findByIds(List<Integer> titleIds) {

        Db<TitleList> use = Db.use(TitleList.class);

        return use.execution().selectBatchIds(titleIds);
    }

    /**
     * Both filters are always applied, unlike the conditional filters in findPage.
     */
    public List<TitleList> findByIdsAndBuyType(List<Integer> titleIds, String buyType) {
        Db<TitleList> use = Db.use(TitleList.class);

        use.where()
                .in(TitleList::getId, titleIds)
                .eq(TitleList::getBuyType, buyType);

        return use.execution().list();
    }

    public void removeAll() {
        Db<TitleList> use = Db.use(TitleList.class);
        // The delete has no where clause, so it removes every title row. Unlike removeById, it
        // leaves player, buff and particle rows and online players' titles as they are.
        use.execution().delete();
    }
}
