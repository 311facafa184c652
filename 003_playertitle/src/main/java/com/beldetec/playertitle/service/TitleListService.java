/*
 * Manages title definitions in the TitleList table and keeps their buff and particle rows in step
 * through TitleBuffService and TitleParticleService. Creating a title from a parameter object
 * inserts the title first, then uses the returned id to insert its buffs and particle. Deleting a
 * title removes its player, buff and particle rows, then refreshes every online player's title.
 * Paging and counting share one filter set, including an id cap from findOneHundredCount when
 * BaseUtil.getPermission() is false. The remaining methods update single columns by id.
 */
package com.beldetec.playertitle.service;

import cn.handyplus.lib.core.CollUtil;
import cn.handyplus.lib.core.StrUtil;
import cn.handyplus.lib.db.Db;
import cn.handyplus.lib.util.BaseUtil;

import com.beldetec.playertitle.api.param.TitleBuffParam;
import com.beldetec.playertitle.api.param.TitleListParam;
import com.beldetec.playertitle.api.param.TitleParticleParam;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitleParticle;
import com.beldetec.playertitle.util.TitleUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * 称号列表服务
 */
public class TitleListService {

    private TitleListService() {
    }

    private static class SingletonHolder {
        private static final TitleListService INSTANCE = new TitleListService();
    }

    public static TitleListService getInstance() {
        return TitleListService.SingletonHolder.INSTANCE;
    }

    /**
     * 添加
     *
     * @param titleListParam 数据参数
     * @return 称号ID
     */
    public Integer add(TitleListParam titleListParam) {
        // Copies the parameter fields onto a new entity; isHide is stored as true only when the
        // parameter value is exactly 1.
        TitleList titleList = new TitleList();
        titleList.setTitleName(titleListParam.getTitleName());
        titleList.setBuyType(titleListParam.getBuyType());
        titleList.setAmount(titleListParam.getAmount());
        titleList.setDay(titleListParam.getDay());
        titleList.setItemStack(titleListParam.getItemStack());
        titleList.setIsHide(titleListParam.getIsHide() == 1);
        titleList.setDescription(titleListParam.getDescription());
        // The title row must be inserted before its children, because each buff and particle row
        // is written with the id returned here.
        Integer titleId = this.add(titleList);
        if (CollUtil.isNotEmpty(titleListParam.getTitleBuffs())) {
            for (TitleBuffParam buffParam : titleListParam.getTitleBuffs()) {
                TitleBuff titleBuff = new TitleBuff();
                titleBuff.setTitleId(titleId);
                // Buff and particle types are stored as the string codes taken from their enum
                // values.
                titleBuff.setBuffType(buffParam.getBuffType().getBuffType());
                titleBuff.setBuffContent(buffParam.getBuffContent());
                TitleBuffService.getInstance().add(titleBuff);
            }
        }
        if (titleListParam.getTitleParticle() != null) {
            TitleParticleParam particleParam = titleListParam.getTitleParticle();
            TitleParticle titleParticle = new TitleParticle();
            titleParticle.setTitleId(titleId);
            titleParticle.setParticleType(particleParam.getParticleType().getParticleType());
            titleParticle.setSuperTrailsId(particleParam.getSuperTrailsId());
            titleParticle.setWingColor(particleParam.getWingColor());
            titleParticle.setWingContour(particleParam.getWingContour());
            titleParticle.setWingThirdColor(particleParam.getWingThirdColor());
            // TitleParticleService.add deletes any existing particle for this title id first, so
            // the title keeps one particle row.
            TitleParticleService.getInstance().add(titleParticle);
        }
        return titleId;
    }

    /**
     * 添加
     *
     * @param titleList 数据
     * @return 称号ID
     */
    public Integer add(TitleList titleList) {
        // Returns whatever insert returns; add(TitleListParam) treats this value as the new title
        // id.
        return Db.use(TitleList.class).execution().insert(titleList);
    }

    /**
     * 移除
     *
     * @param id 主键
     * @return 是否成功
     */
    public Boolean removeById(Integer id) {
        boolean rst = Db.use(TitleList.class).execution().deleteById(id) > 0;
        // Child rows and player holdings are removed only when the title row was actually deleted,
        // so an unknown id leaves everything untouched and returns false.
        if (rst) {
            TitlePlayerService.getInstance().removeByTitleId(id);
            TitleBuffService.getInstance().removeByTitleId(id);
            TitleParticleService.getInstance().removeByTitleId(id);
            // 刷新玩家 Buff
            for (Player player : Bukkit.getOnlinePlayers()) {
                TitleUtil.setPlayerTitle(player);
            }
        }
        return rst;
    }

    /**
     * 根据ID获取
     *
     * @param id ID
     * @return 对象
     */
    public TitleList findById(Integer id) {
        return Db.use(TitleList.class).execution().selectById(id);
    }

    /**
     * 根据ID获取
     *
     * @param id ID
     * @return 对象
     */
    public TitleList findTitleById(Integer id) {
        // Buffs and particle are attached only when the title exists; a missing id returns null
        // without further queries.
        TitleList titleList = Db.use(TitleList.class).execution().selectById(id);
        if (titleList != null) {
            titleList.setTitleBuffs(TitleBuffService.getInstance().findByTitleId(id));
            titleList.setTitleParticle(TitleParticleService.getInstance().findByTitleId(id));
        }
        return titleList;
    }

    /**
     * 根据购买方式获取
     *
     * @param buyType 购买方式
     * @return 称号ID列表
     */
    public List<Integer> findByBuyType(String buyType) {
        // Reduces the titles from findAllByBuyType to their ids, keeping the query order.
        List<TitleList> list = this.findAllByBuyType(buyType);
        return list.stream().map(TitleList::getId).collect(Collectors.toList());
    }

    /**
     * 根据购买方式获取
     *
     * @param buyType 购买方式
     * @return List<TitleList>
     */
    public List<TitleList> findAllByBuyType(String buyType) {
        Db<TitleList> titleListDb = Db.use(TitleList.class);
        // An empty or null buyType adds no condition, so every title is returned.
        titleListDb.where().eq(StrUtil.isNotEmpty(buyType), TitleList::getBuyType, buyType);
        return titleListDb.execution().list();
    }

    /**
     * 获取数据
     *
     * @param pageNum 页码
     * @return List
     */
    public List<TitleList> findPage(List<Integer> idList, Integer pageNum, Integer pageSize, Boolean isHide, String buyType) {
        Db<TitleList> titleListDb = Db.use(TitleList.class);
        // Fetched before the query. When BaseUtil.getPermission() is false and the cap is
        // positive, only titles with an id up to that cap are listed; a cap of 0 means no cap.
        Integer oneHundredCount = this.findOneHundredCount();
        // Each condition is applied only when its flag holds: buyType is non-empty, isHide is
        // non-null, or idList is non-empty, in which case those ids are excluded.
        titleListDb.where().eq(StrUtil.isNotEmpty(buyType), TitleList::getBuyType, buyType)
                .eq(isHide != null, TitleList::getIsHide, isHide)
                .notIn(CollUtil.isNotEmpty(idList), TitleList::getId, idList)
                .limit(pageNum, pageSize)
                .le(!BaseUtil.getPermission() && oneHundredCount > 0, TitleList::getId, oneHundredCount);
        List<TitleList> titleLists = titleListDb.execution().list();
        if (CollUtil.isNotEmpty(titleLists)) {
            // Buffs and particles for the whole page are fetched with one query each over the
            // collected ids, rather than one query per title.
            List<Integer> titleIds = new ArrayList<>();
            for (TitleList titleList : titleLists) {
                titleIds.add(titleList.getId());
            }
            // 获取Buff效果
            List<TitleBuff> buffList = TitleBuffService.getInstance().findByTitleIdList(titleIds);
            for (TitleList titleList : titleLists) {
                // Every title on the page gets a fresh list, so a title without buffs ends with an
                // empty list.
                titleList.setTitleBuffs(new ArrayList<>());
                for (TitleBuff titleBuff : buffList) {
                    if (titleList.getId().equals(titleBuff.getTitleId())) {
                        titleList.getTitleBuffs().add(titleBuff);
                    }
                }
            }
            // 特效资源
            List<TitleParticle> titleParticles = TitleParticleService.getInstance().findByTitleIdList(titleIds);
            // Matches particles to titles by title id. If several rows share a title id, the last
            // one in the list wins; titles with no match keep their unset particle.
            for (TitleList titleList : titleLists) {
                for (TitleParticle particle : titleParticles) {
                    if (titleList.getId().equals(particle.getTitleId())) {
                        titleList.setTitleParticle(particle);
                    }
                }
            }
        }
        return titleLists;
    }

    /**
     * 获取全部
     *
     * @return List
     */
    public List<TitleList> findAll() {
        return Db.use(TitleList.class).execution().list();
    }

    /**
     * 分页数目
     *
     * @return 数目
     */
    public Integer findCount(List<Integer> idList, Boolean isHide, String buyType) {
        Db<TitleList> titleListDb = Db.use(TitleList.class);
        Integer oneHundredCount = this.findOneHundredCount();
        titleListDb.where().eq(StrUtil.isNotEmpty(buyType), TitleList::getBuyType, buyType)
                .eq(isHide != null, TitleList::getIsHide, isHide)
                .notIn(CollUtil.isNotEmpty(idList), TitleList::getId, idList)
                .le(!BaseUtil.getPermission() && oneHundredCount > 0, TitleList::getId, oneHundredCount);
        // Counts with the same filters as findPage minus the limit, so the page total agrees with
        // the listed rows.
        return titleListDb.execution().count();
    }

    /**
     * 修改金额
     *
     * @param id     主键
     * @param amount 数量
     */
    public Boolean updateAmount(Integer id, Integer amount) {
        // Each update method sets one column on the row with the given id and returns false when
        // no row was changed.
        Db<TitleList> titleListDb = Db.use(TitleList.class);
        titleListDb.update().set(TitleList::getAmount, amount);
        return titleListDb.execution().updateById(id) > 0;
    }


    /**
     * 修改天数
     *
     * @param id  主键
     * @param day 天数
     */
    public Boolean updateDay(Integer id, Integer day) {
        Db<TitleList> titleListDb = Db.use(TitleList.class);
        titleListDb.update().set(TitleList::getDay, day);
        return titleListDb.execution().updateById(id) > 0;
    }

    /**
     * 修改隐藏
     *
     * @param id     主键
     * @param isHide 是否隐藏
     */
    public Boolean updateIsHide(Integer id, boolean isHide) {
        Db<TitleList> titleListDb = Db.use(TitleList.class);
        titleListDb.update().set(TitleList::getIsHide, isHide);
        return titleListDb.execution().updateById(id) > 0;
    }

    /**
     * 修改购买方式
     *
     * @param id  主键
     * @param buyType 购买方式
     */
    public Boolean updateBuyType(Integer id, String buyType) {
        Db<TitleList> titleListDb = Db.use(TitleList.class);
        titleListDb.update().set(TitleList::getBuyType, buyType);
        return titleListDb.execution().updateById(id) > 0;
    }

    /**
     * 修改称号名
     *
     * @param id    主键
     * @param titleName 称号名
     */
    public Boolean updateName(Integer id, String titleName) {
        Db<TitleList> titleListDb = Db.use(TitleList.class);
        titleListDb.update().set(TitleList::getTitleName, titleName);
        return titleListDb.execution().updateById(id) > 0;
    }

    /**
     * 修改物品
     *
     * @param id        主键
     * @param itemStack 物品
     */
    public Boolean updateItemStack(Integer id, String itemStack) {
        Db<TitleList> titleListDb = Db.use(TitleList.class);
        titleListDb.update().set(TitleList::getItemStack, itemStack);
        return titleListDb.execution().updateById(id) > 0;
    }


    /**
     * 修改描述
     *
     * @param id          主键
     * @param description 描述
     */
    public Boolean updateDescription(Integer id, String description) {
        Db<TitleList> titleListDb = Db.use(TitleList.class);
        titleListDb.update().set(TitleList::getDescription, description);
        return titleListDb.execution().updateById(id) > 0;
    }

    /**
     * 数目
     *
     * @return 数目
     */
    public Integer findCount() {
        // Counts all titles with no filters, unlike findCount(idList, isHide, buyType).
        return Db.use(TitleList.class).execution().count();
    }

    /**
     * 查询限制额度处的称号ID, 没开启特权时只获取此ID及之前的称号
     *
     * @return 称号ID, 不存在时为0
     */
    public Integer findOneHundredCount() {
        // Queries one row through limit(100, 1) and returns its id as the cap used by findPage and
        // findCount. Returns 0 when no such row exists, which disables the cap.
        Db<TitleList> titleListDb = Db.use(TitleList.class);
        titleListDb.where().limit(100, 1);
        TitleList titleList = titleListDb.execution().selectOne();
        return titleList != null ?  titleList.getId() : 0;
    }

    /**
     * 根据ID获取
     *
     * @param titleIds ID
     * @return 对象
     */
    public List<TitleList> findByIds(List<Integer> titleIds) {
        // Loads the titles whose primary keys are in titleIds, with no buff or particle data
        // attached.
        return Db.use(TitleList.class).execution().selectBatchIds(titleIds);
    }

    /**
     * 根据ID获取
     *
     * @param titleIds ID
     * @param buyType  购买方式
     * @return 对象
     */
    public List<TitleList> findByIdsAndBuyType(List<Integer> titleIds, String buyType) {
        Db<TitleList> titleListDb = Db.use(TitleList.class);
        // Unlike findAllByBuyType, both conditions are always applied, so a title must be in the
        // id list and have this exact buy type.
        titleListDb.where().in(TitleList::getId, titleIds).eq(TitleList::getBuyType, buyType);
        return titleListDb.execution().list();
    }


    /**
     * 删除
     */
    public void removeAll() {
         // The delete has no where condition, so every title row is removed; buff, particle and
         // player rows are left to their own services.
         Db.use(TitleList.class).execution().delete();
    }

}
