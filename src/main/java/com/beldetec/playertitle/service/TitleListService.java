/*
 * Stores and queries title definitions through Db, and keeps each title's buffs, particle and
 * player ownership in step through TitleBuffService, TitleParticleService and TitlePlayerService.
 * Creating a title writes the title row first and uses the returned id as the titleId of its child
 * rows. Removal and renaming pass on to those services and then refresh every online player
 * through TitleUtil. Paged listing and counting share one filter set, and both can cap ids using
 * findOneHundredCount when GenuineUtil reports false. The single-field updates each build a
 * one-column update and report success as a positive affected-row count.
 */
package com.beldetec.playertitle.service;

import com.beldetec.playertitle.api.param.TitleBuffParam;
import com.beldetec.playertitle.api.param.TitleListParam;
import com.beldetec.playertitle.api.param.TitleParticleParam;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitleParticle;
import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.core.GenuineUtil;
import com.beldetec.playertitle.lib.core.StrUtil;
import com.beldetec.playertitle.lib.db.Db;
import com.beldetec.playertitle.util.TitleUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TitleListService {
    private TitleListService() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily, and JVM class initialization builds it exactly once.
     */
    private static class SingletonHolder {
        private static final TitleListService INSTANCE = new TitleListService();
    }

    public static TitleListService getInstance() {
        return TitleListService.SingletonHolder.INSTANCE;
    }

    /**
     * Copies the parameter into a TitleList, inserts it, and then attaches child rows under the
     * returned id. isHide becomes true only when the parameter's value is exactly 1, so 0 or 2
     * both store false. The new id is returned.
     */
    public Integer add(TitleListParam titleListParam) {
        TitleList titleList = new TitleList();
        titleList.setTitleName(titleListParam.getTitleName());
        titleList.setBuyType(titleListParam.getBuyType());
        titleList.setAmount(titleListParam.getAmount());
        titleList.setDay(titleListParam.getDay());
        titleList.setItemStack(titleListParam.getItemStack());
        titleList.setIsHide(titleListParam.getIsHide() == 1);
        titleList.setDescription(titleListParam.getDescription());
        // The insert has to run first because buffs and the particle both need its id as their
        // titleId.
        Integer titleId = add(titleList);
        if (CollUtil.isNotEmpty(titleListParam.getTitleBuffs())) {
            for (TitleBuffParam titleBuffParam : titleListParam.getTitleBuffs()) {
                // A buff is skipped when the insert gave no id, when it has no type, or when its
                // content is empty, so a list of one valid buff and one untyped buff stores a
                // single buff.
                if (titleId != null && titleBuffParam.getBuffType() != null && !StrUtil.isEmpty(titleBuffParam.getBuffContent())) {
                    TitleBuff titleBuff = new TitleBuff();
                    titleBuff.setTitleId(titleId);
                    titleBuff.setBuffType(titleBuffParam.getBuffType().getBuffType());
                    titleBuff.setBuffContent(titleBuffParam.getBuffContent());
                    TitleBuffService.getInstance().add(titleBuff);
                }
            }
        }
        // At most one particle is stored per title. Its type is saved as the value the param's
        // type returns from getParticleType.
        if (titleListParam.getTitleParticle() != null) {
            TitleParticleParam titleParticleParam = titleListParam.getTitleParticle();
            TitleParticle titleParticle = new TitleParticle();
            titleParticle.setTitleId(titleId);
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
     * Returns whatever the Db insert returns, which add(TitleListParam) uses as the new title's
     * id.
     */
    public Integer add(TitleList titleList) {
        return Db.use(TitleList.class).execution().insert(titleList);
    }

    /**
     * Deletes the title row. Only when at least one row went away does it remove the matching
     * player, buff and particle records and then run TitleUtil.setPlayerTitle for every online
     * player. An unknown id returns false and triggers none of this.
     */
    public Boolean removeById(Integer id) {
        boolean rst = Db.use(TitleList.class).execution().deleteById(id) > 0;
        if (rst) {
            TitlePlayerService.getInstance().removeByTitleId(id);
            TitleBuffService.getInstance().removeByTitleId(id);
            TitleParticleService.getInstance().removeByTitleId(id);
            for (Player player : Bukkit.getOnlinePlayers()) {
                TitleUtil.setPlayerTitle(player);
            }
        }
        return rst;
    }

    /**
     * Returns the bare row without buffs or particle attached; findTitleById fills those in.
     */
    public TitleList findById(Integer id) {
        return (TitleList) Db.use(TitleList.class).execution().selectById(id);
    }

    /**
     * Loads the row and, only when it exists, fills buffs and particle with two more lookups on
     * the same id. Returns null when no row matches.
     */
    public TitleList findTitleById(Integer id) {
        TitleList titleList = (TitleList) Db.use(TitleList.class).execution().selectById(id);
        if (titleList != null) {
            titleList.setTitleBuffs(TitleBuffService.getInstance().findByTitleId(id));
            titleList.setTitleParticle(TitleParticleService.getInstance().findByTitleId(id));
        }
        return titleList;
    }

    /**
     * Reduces findAllByBuyType to ids. With an empty buyType the filter is dropped and every title
     * id comes back.
     */
    public List<Integer> findByBuyType(String buyType) {
        List<TitleList> list = this.findAllByBuyType(buyType);
        return list.stream().map(TitleList::getId).collect(Collectors.toList());
    }
    public List<TitleList> findAllByBuyType(String buyType) {
        Db<TitleList> use = Db.use(TitleList.class);
        // The buyType condition is applied only when buyType is non-empty.
        use.where().eq(StrUtil.isNotEmpty(buyType), TitleList::getBuyType, buyType);
        return use.execution().list();
    }
    /**
     * Builds one filtered page and then attaches buffs and particles with two batch lookups over
     * the page's ids, instead of one lookup per title. It filters on buyType when that is
     * non-empty and on isHide when that is non-null, and it excludes the ids in idList when that
     * list is non-empty.
     */
    public List<TitleList> findPage(List<Integer> idList, Integer pageNum, Integer pageSize, Boolean isHide, String buyType) {
        Db<TitleList> use = Db.use(TitleList.class);
        Integer oneHundredCount = findOneHundredCount();
        // 非正版时只查询id不超过 oneHundredCount 的称号
        use.where()
                .eq(StrUtil.isNotEmpty(buyType), TitleList::getBuyType, buyType)
                .eq(isHide != null, TitleList::getIsHide, isHide)
                .notIn(CollUtil.isNotEmpty(idList), TitleList::getId, idList)
                .limit(pageNum, pageSize)
                .le(!GenuineUtil.isGenuine() && oneHundredCount > 0, TitleList::getId, oneHundredCount);
        List<TitleList> titleLists = use.execution().list();
        // An empty page skips both batch lookups, so no query runs with an empty id list.
        if (CollUtil.isNotEmpty(titleLists)) {
            List<Integer> titleIds = new ArrayList<>();
            for (TitleList titleList : titleLists) {
                titleIds.add(titleList.getId());
            }
            List<TitleBuff> buffList = TitleBuffService.getInstance().findByTitleIdList(titleIds);
            for (TitleList titleList : titleLists) {
                // Each title gets a fresh list before matching, so a title with no buffs ends with
                // an empty list rather than null. Matching is a nested loop of page titles times
                // buffs.
                titleList.setTitleBuffs(new ArrayList<>());
                for (TitleBuff titleBuff : buffList) {
                    if (titleList.getId().equals(titleBuff.getTitleId())) {
                        titleList.getTitleBuffs().add(titleBuff);
                    }
                }
            }
            List<TitleParticle> titleParticles = TitleParticleService.getInstance().findByTitleIdList(titleIds);
            // Particles are matched the same way but assigned one at a time. If several particles
            // share a titleId, the last one in the returned list wins.
            for (TitleList titleList : titleLists) {
                for (TitleParticle titleParticle : titleParticles) {
                    if (titleList.getId().equals(titleParticle.getTitleId())) {
                        titleList.setTitleParticle(titleParticle);
                    }
                }
            }
        }
        return titleLists;
    }
    /**
     * Unfiltered, and no buffs or particles are attached.
     */
    public List<TitleList> findAll() {
        return Db.use(TitleList.class).execution().list();
    }

    /**
     * Applies the same filters as findPage without the limit, so with identical arguments the
     * count covers exactly the rows those pages draw from.
     */
    public Integer findCount(List<Integer> idList, Boolean isHide, String buyType) {
        Db<TitleList> use = Db.use(TitleList.class);
        Integer oneHundredCount = findOneHundredCount();
        use.where()
                .eq(StrUtil.isNotEmpty(buyType), TitleList::getBuyType, buyType)
                .eq(isHide != null, TitleList::getIsHide, isHide)
                .notIn(CollUtil.isNotEmpty(idList), TitleList::getId, idList)
                .le(!GenuineUtil.isGenuine() && oneHundredCount > 0, TitleList::getId, oneHundredCount);
        return use.execution().count();
    }

    /**
     * This method and the other single-column updaters below, apart from updateName, change only
     * the stored row and refresh nothing for online players. They return true when at least one
     * row changed.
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

    /**
     * Only when the title row changed does it rewrite the name kept on player records through
     * TitlePlayerService and then call TitleUtil.setCache for each online player.
     */
    public Boolean updateName(Integer id, String titleName) {
        Db<TitleList> use = Db.use(TitleList.class);
        use.update().set(TitleList::getTitleName, titleName);
        boolean rst = use.execution().updateById(id) > 0;
        if (rst) {
            TitlePlayerService.getInstance().updateTitleName(id, titleName);
            for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                TitleUtil.setCache(onlinePlayer);
            }
        }
        return rst;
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
     * Counts every title row with no filters, unlike the three-argument findCount.
     */
    public Integer findCount() {
        return Db.use(TitleList.class).execution().count();
    }

    /**
     * Returns the id of the single row selected by limit(100, 1), or 0 when that query finds none.
     * findPage and findCount apply their id cap only when this value is positive, so a result of 0
     * turns the cap off.
     */
    public Integer findOneHundredCount() {
        Db<TitleList> use = Db.use(TitleList.class);
        use.where().limit(100, 1);
        TitleList titleList = use.execution().selectOne();
        return titleList != null ? titleList.getId() : 0;
    }

    /**
     * id列表查询列表
     *
     * @return 称号列表
     */
    public List<TitleList> findByIds(List<Integer> titleIds) {
        return Db.use(TitleList.class).execution().selectBatchIds(titleIds);
    }

    /**
     * 根据id列表与buyType查询
     *
     * @param titleIds id列表
     * @param buyType  购买类型
     * @return 称号列表
     */
    public List<TitleList> findByIdsAndBuyType(List<Integer> titleIds, String buyType) {
        // Both conditions are always applied and buyType is compared as given, unlike
        // findAllByBuyType, which drops an empty buyType.
        Db<TitleList> use = Db.use(TitleList.class);
        use.where()
                .in(TitleList::getId, titleIds)
                .eq(TitleList::getBuyType, buyType);
        return use.execution().list();
    }

    /**
     * 清除所有称号
     */
    public void removeAll() {
        // Deletes only title rows. Buff, particle and player records are left in place, unlike
        // removeById.
        Db.use(TitleList.class).execution().delete();
    }

}
