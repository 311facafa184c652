/*
 * Thin persistence layer for TitleReward rows, where each method builds and runs one Db query on
 * that entity. Only findPage sets an order, by number ascending. The class is a holder singleton
 * reached through getInstance.
 */
package com.beldetec.playertitle.service;

import com.beldetec.playertitle.entity.TitleReward;
import com.beldetec.playertitle.lib.db.Db;

import java.util.List;

public class TitleRewardService {

    private TitleRewardService(){}

    private static class SingletonHolder{
        private final static TitleRewardService INSTANCE = new TitleRewardService();
    }

    public static TitleRewardService getInstance(){
        return TitleRewardService.SingletonHolder.INSTANCE;
    }



    /**
     * 添加对象方法
     * @param titleReward 添加的对象
     * @return 是否成功
     */
    public Boolean add(TitleReward titleReward){
        // True only when insert returns a positive int.
        return Db.use(TitleReward.class)
                .execution()
                .insert(titleReward)>0;
    }


    /**
     * 分页查询
     * @param pageNum 当前页码
     * @param pageSize 每页条数
     * @return 分页对象
     */
    public List<TitleReward> findPage(Integer pageNum,Integer pageSize){
        Db<TitleReward> use = Db.use(TitleReward.class);
        // Pages by pageNum and pageSize with rows sorted ascending by number, so page contents
        // follow reward number order.
        use.where()
           .limit(pageNum,pageSize)
           .orderByAsc(TitleReward::getNumber);
        // Only the records are returned; the page's other data is dropped.
        return use.execution().page().getRecords();
    }

    public List<TitleReward> findAll(){
        return Db.use(TitleReward.class)
                .execution()
                .list();
    }

    public Integer findCount(){
        return Db.use(TitleReward.class)
                .execution()
                .count();
    }


    /**
     * 通过ID查询
     * @param id 数据ID
     * @return 数据
     */
    public TitleReward findById(Integer id){
       return  Db.use(TitleReward.class)
                .execution()
                .selectById(id);
    }

    /**
     * 通过id删除
     */
    public Boolean removeById(Integer id){
        return Db.use(TitleReward.class)
                .execution()
                .deleteById(id)>0;
    }

    /**
     * 根据id更新物品
     * @param itemStack 物品数据
     * @param id 数据ID
     */
    public void updateItemStack(String itemStack,Integer id){
        Db<TitleReward> use = Db.use(TitleReward.class);
        // The item is stored as the given string; only that column of the row with this id
        // changes.
        use.update().set(TitleReward::getItemStack,itemStack);
        use.execution().updateById(id);
    }

    public void removeAll() {
        // No condition is set, so every reward row is deleted.
        Db.use(TitleReward.class).execution().delete();
    }
}
