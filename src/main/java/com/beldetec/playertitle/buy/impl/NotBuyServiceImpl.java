/*
 * Grants a title at no cost by going straight to the shared addPlayerTitle, which checks
 * ownership, stores the title and announces it.
 */
package com.beldetec.playertitle.buy.impl;

import com.beldetec.playertitle.buy.IBuyService;
import com.beldetec.playertitle.entity.TitleList;

import org.bukkit.entity.Player;

/**
 * 免费获取称号
 *
 */
public class NotBuyServiceImpl implements IBuyService {

    /**
     * Free: the title is simply given.
     */
    @Override
    public boolean buy(Player player, TitleList titleList) {
        return addPlayerTitle(player, titleList);
    }
}
