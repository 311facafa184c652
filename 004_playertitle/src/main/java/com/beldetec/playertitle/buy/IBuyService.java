package com.beldetec.playertitle.buy;

import com.beldetec.playertitle.entity.TitleList;

import org.bukkit.entity.Player;

/**
 * 购买称号服务
 *
 */
public interface IBuyService {

    /**
     * 玩家购买称号
     * @param player    购买的玩家
     * @param titleList 称号
     */
    void buy(Player player, TitleList titleList);

}
