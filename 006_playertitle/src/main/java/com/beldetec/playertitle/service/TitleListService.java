/*
 * Stores title definitions through the Db query builder and links each title to its buff rows and
 * its particle row, which TitleBuffService and TitleParticleService keep. Creation inserts the
 * title first, so the id it returns can be written on each buff and on the particle. Deleting and
 * renaming also clean up or update player rows, then refresh every online player. Page queries
 * attach buffs and particles with two batched lookups per page instead of one query per title.
 * Each query builds its conditions on its own Db.use(TitleList.class) handle.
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
import com.beldetec.playertitle.lib.db.enter.Page;
import com.beldetec.playertitle.util.TitleUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * 称号列表类
 *
 */
public class TitleListService {

    /**
     * 单例模式
     */
    private TitleListService() {

    }

    /**
     * The holder class is loaded only on the first getInstance call, so the single instance is
     * created lazily, and JVM class initialization runs that creation once.
     */
    private static class SingletonHolder {
        private static final TitleListService INSTANCE = new TitleListService();
    }

    public static TitleListService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 新增
     *
     * @param titleListParam 称号参数类
     * @return id
     */
    public Integer add(TitleListParam titleListParam) {
        // Copies the param onto a new entity; isHide becomes true only when the param value is
        // exactly 1, so 0 or 2 both store a visible title.
        TitleList titleList = new TitleList();
        titleList.setTitleName(titleListParam.getTitleName());
        titleList.setBuyType(titleListParam.getBuyType());
        titleList.setAmount(titleListParam.getAmount());
        titleList.setDay(titleListParam.getDay());
        titleList.setItemStack(titleListParam.getItemStack());
        titleList.setIsHide(titleListParam.getIsHide() == 1);
        titleList.setDescription(titleListParam.getDescription());

        // The title must be inserted before its buffs and particle, because their titleId is the
        // id this insert returns.
        Integer titleId = TitleListService.getInstance().add(titleList);

        if (CollUtil.isNotEmpty(titleListParam.getTitleBuffs())) {
            for (TitleBuffParam titleBuffParam : titleListParam.getTitleBuffs()) {
                // A buff param with no type or with empty content is skipped silently, so a
                // half-filled entry adds no buff row.
                if (titleBuffParam.getBuffType() == null || StrUtil.isEmpty(titleBuffParam.getBuffContent())) {
                    continue;
                }

                TitleBuff titleBuff = new TitleBuff();
                titleBuff.setTitleId(titleId);
                titleBuff.setBuffType(titleBuffParam.getBuffType().getBuffType());
                titleBuff.setBuffContent(titleBuffParam.getBuffContent());

                TitleBuffService.getInstance().add(titleBuff);
            }
        }

        // At most one particle row is written per title; a null particle param leaves the title
        // without one.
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
     * 新增
     *
     * @param titleList 称号
     * @return id
     */
    public Integer add(TitleList titleList) {
        // Returns the id reported by the insert; add(TitleListParam) uses it as the titleId for
        // the attached rows.
        return Db.use(TitleList.class).execution().insert(titleList);
    }

    /**
     * 根据id移除
     *
     * @param id id
     * @return 是否成功
     */
    public Boolean removeById(Integer id) {
        // Dependent rows are cleaned up only when a title row was actually deleted; an unknown id
        // returns false and changes nothing else.
        boolean rst = Db.use(TitleList.class).execution().deleteById(id) > 0;
        if (rst) {
            TitlePlayerService.getInstance().removeByTitleId(id);
            TitleBuffService.getInstance().removeByTitleId(id);
            TitleParticleService.getInstance().removeByTitleId(id);
            // Runs after the player, buff and particle removals, so each online player's
            // recomputed title no longer sees any row of the deleted title.
            for (Player player : Bukkit.getOnlinePlayers()) {
                TitleUtil.setPlayerTitle(player);
            }
        }
        return rst;
    }

    /**
     * 根据id查询称号
     *
     * @param id id
     * @return 称号列表
     */
    public TitleList findById(Integer id) {
        return Db.use(TitleList.class).execution().selectById(id);
    }

    /**
     * 根据id查询称号
     *
     * @param id id
     * @return 称号列表
     */
    public TitleList findTitleById(Integer id) {
        // Unlike findById, this also fills buffs and the particle; a missing id returns null
        // without running the two extra queries.
        TitleList titleList = Db.use(TitleList.class).execution().selectById(id);
        if (titleList != null) {
            titleList.setTitleBuffs(TitleBuffService.getInstance().findByTitleId(id));
            titleList.setTitleParticle(TitleParticleService.getInstance().findByTitleId(id));
        }
        return titleList;
    }

    /**
     * 查询所有指定购买类型的id
     *
     * @param buyType 购买类型
     * @return id列表
     */
    public List<Integer> findByBuyType(String buyType) {
        List<TitleList> list = findAllByBuyType(buyType);

        return list.stream().map(TitleList::getId).collect(Collectors.toList());
    }

    /**
     * 查询所有指定购买类型
     *
     * @param buyType 购买类型
     * @return 称号列表
     */
    public List<TitleList> findAllByBuyType(String buyType) {
        Db<TitleList> use = Db.use(TitleList.class);
        // The filter applies only when buyType is non-empty, so null or "" returns every title.
        use.where().eq(StrUtil.isNotEmpty(buyType), TitleList::getBuyType, buyType);

        return use.execution().list();
    }

    /**
     * 分页查询
     *
     * @param idList   排除列表
     * @param pageNum  当前页
     * @param pageSize 每页大小
     * @param isHide   true 只查询隐藏的称号 false 只查询未隐藏的称号 null 查询所有
     * @param buyType  购买类型
     * @return Page<TitleList>
     */
    public Page<TitleList> findPage(List<Integer> idList, Integer pageNum, Integer pageSize, Boolean isHide,
                                    String buyType) {
        Db<TitleList> use = Db.use(TitleList.class);
        Integer oneHundredCount = findOneHundredCount();
        // Each condition has a flag: an empty buyType skips the type filter, a null isHide returns
        // hidden and visible titles, and an empty idList excludes nothing. When
        // GenuineUtil.isGenuine() is false and findOneHundredCount returned a positive id, for
        // example 140, only ids below 140 are paged. Finally, pageNum and pageSize select the
        // page.
        use.where()
                .eq(StrUtil.isNotEmpty(buyType), TitleList::getBuyType, buyType)
                .eq(isHide != null, TitleList::getIsHide, isHide)
                .notIn(CollUtil.isNotEmpty(idList), TitleList::getId, idList)
                .lt(!GenuineUtil.isGenuine() && oneHundredCount > 0, TitleList::getId, oneHundredCount)
                .limit(pageNum, pageSize);

        Page<TitleList> page = use.execution().page();

        // Buffs and particles are attached only to the records of the returned page, not to every
        // matching title.
        setExtraData(page.getRecords());

        return page;
    }

    /**
     * 设置拓展数据
     *
     * @param list 称号列表
     */
    private void setExtraData(List<TitleList> list) {
        // Returns early on an empty page, so no lookup is made with an empty id list.
        if (CollUtil.isEmpty(list)) {
            return;
        }

        // Loads all buffs for the page in one query and matches them in memory by titleId, so the
        // work grows with titles times buffs.
        List<Integer> titleIds = list.stream().map(TitleList::getId).collect(Collectors.toList());
        List<TitleBuff> buffList = TitleBuffService.getInstance().findByTitleIdList(titleIds);
        for (TitleList titleList : list) {
            // Each title gets a fresh list, so a title with no buffs ends with an empty list
            // rather than null.
            titleList.setTitleBuffs(new ArrayList<>());
            for (TitleBuff titleBuff : buffList) {
                // Uses equals because == on boxed Integers outside the cached -128..127 range
                // compares references, not values.
                if (titleList.getId().equals(titleBuff.getTitleId())) {
                    titleList.getTitleBuffs().add(titleBuff);
                }

            }
        }

        // If several particles share a titleId, the last one in the list wins; a title with no
        // match keeps the particle value it was loaded with.
        List<TitleParticle> titleParticles = TitleParticleService.getInstance().findByTitleIdList(titleIds);
        for (TitleList titleList : list) {
            for (TitleParticle titleParticle : titleParticles) {
                if (titleList.getId().equals(titleParticle.getTitleId())) {
                    titleList.setTitleParticle(titleParticle);
                }
            }
        }
    }

    /**
     * 查询所有称号
     *
     * @return 称号列表
     */
    public List<TitleList> findAll() {
        Db<TitleList> use = Db.use(TitleList.class);

        return use.execution().list();
    }

    /**
     * 修改称号数量（总可卖出量）
     *
     * @param id     称号id
     * @param amount 数量
     * @return 是否成功
     */
    public Boolean updateAmount(Integer id, Integer amount) {
        Db<TitleList> use = Db.use(TitleList.class);
        // Only the amount column is set; updateById returns the affected row count, so false means
        // no title has that id.
        use.update().set(TitleList::getAmount, amount);

        return use.execution().updateById(id) > 0;
    }


    /**
     * 修改称号时长
     *
     * @param id  称号id
     * @param day 时长
     * @return 是否成功
     */
    public Boolean updateDay(Integer id, Integer day) {
        Db<TitleList> use = Db.use(TitleList.class);
        use.update().set(TitleList::getDay, day);
        return use.execution().updateById(id) > 0;
    }

    /**
     * 修改称号是否隐藏
     *
     * @param id     称号id
     * @param isHide 是否隐藏
     */
    public void updateIsHide(Integer id, boolean isHide) {
        Db<TitleList> use = Db.use(TitleList.class);
        use.update().set(TitleList::getIsHide, isHide);
        // The row count is discarded, so the caller cannot tell whether the id existed.
        use.execution().updateById(id);
    }

    /**
     * 修改称号购买类型
     *
     * @param id      称号id
     * @param buyType 购买类型
     * @return 是否成功
     */
    public Boolean updateBuyType(Integer id, String buyType) {
        Db<TitleList> use = Db.use(TitleList.class);
        use.update().set(TitleList::getBuyType, buyType);
        return use.execution().updateById(id) > 0;
    }

    /**
     * 修改称号名
     *
     * @param id        称号id
     * @param titleName 称号名称
     * @return 是否成功
     */
    public Boolean updateName(Integer id, String titleName) {
        Db<TitleList> use = Db.use(TitleList.class);
        use.update().set(TitleList::getTitleName, titleName);
        // The player rows and caches are touched only when the title row changed; player rows hold
        // their own copy of the name, which updateTitleName rewrites.
        boolean rst = use.execution().updateById(id) > 0;

        if (rst) {
            // 更新用户称号名
            TitlePlayerService.getInstance().updateTitleName(id, titleName);
            // 刷新所有在线人的缓存
            for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                // Rebuilds each online player's cache so the new name is shown without waiting for
                // a rejoin.
                TitleUtil.setCache(onlinePlayer);
            }
        }
        return rst;
    }

    /**
     * 修改称号展示物品
     *
     * @param id        称号id
     * @param itemStack 展示物品
     * @return 是否成功
     */
    public Boolean updateItemStack(Integer id, String itemStack) {
        Db<TitleList> use = Db.use(TitleList.class);
        use.update().set(TitleList::getItemStack, itemStack);
        return use.execution().updateById(id) > 0;
    }

    /**
     * 修改称号描述
     *
     * @param id          称号id
     * @param description 称号描述
     * @return 是否成功
     */
    public Boolean updateDescription(Integer id, String description) {
        Db<TitleList> use = Db.use(TitleList.class);
        use.update().set(TitleList::getDescription, description);
        return use.execution().updateById(id) > 0;
    }

    /**
     * 查询总数
     *
     * @return 总数
     */
    public int findCount() {
        // Counts every title, with no buy type or hidden filter.
        return Db.use(TitleList.class).execution().count();
    }

    /**
     * 查询第100个id
     *
     * @return id
     */
    public Integer findOneHundredCount() {
        Db<TitleList> use = Db.use(TitleList.class);
        // Uses the same page-number and page-size form as findPage, so this asks for one row at
        // page 100. It returns that row's id, or 0 when there are fewer rows; 0 turns off the id
        // limit in findPage.
        use.where().limit(100, 1);
        TitleList titleList = use.execution().selectOne();
        return titleList != null ? titleList.getId() : 0;
    }

    /**
     * 根据ids查询
     *
     * @param titleIds ids
     * @return List<TitleList>
     */
    public List<TitleList> findByIds(List<Integer> titleIds) {
        return Db.use(TitleList.class).execution().selectBatchIds(titleIds);
    }

    /**
     * 根据ids和购买类型查询
     *
     * @param titleIds ids
     * @param buyType  购买类型
     * @return List<TitleList>
     */
    public List<TitleList> findByIdsAndBuyType(List<Integer> titleIds, String buyType) {
        Db<TitleList> use = Db.use(TitleList.class);
        // Both conditions always apply here, unlike the flagged conditions in findAllByBuyType.
        use.where().in(TitleList::getId, titleIds)
                .eq(TitleList::getBuyType, buyType);
        return use.execution().list();
    }

    /**
     * 移除所有称号
     */
    public void removeAll() {
        // A delete with no where clause removes every title; unlike removeById, it removes no
        // buff, particle or player rows and refreshes no online player.
        Db.use(TitleList.class).execution().delete();
    }

}
