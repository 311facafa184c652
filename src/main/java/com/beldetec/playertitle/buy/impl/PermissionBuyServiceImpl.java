package com.beldetec.playertitle.buy.impl;

import com.beldetec.playertitle.buy.IBuyService;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.lib.util.BaseUtil;

import org.bukkit.entity.Player;

/**
 * 权限购买称号
 *
 */
public class PermissionBuyServiceImpl implements IBuyService {

    /**
     * Nothing is consumed: holding the permission (the title's itemStack field) is the whole
     * price.
     */
    @Override
    public boolean buy(Player player, TitleList titleList) {
        if (!player.hasPermission(titleList.getItemStack())) {
            player.sendMessage(BaseUtil.getLangMsg("shop.notSufficientFunds"));
            return false;
        }
        return addPlayerTitle(player, titleList);
    }
}
