package com.beldetec.playertitle.buy.impl;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.buy.IBuyService;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.MessageUtil;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 权限购买称号
 *
 */
public class PermissionBuyServiceImpl implements IBuyService{
    /**
     * For this type the itemStack field holds a permission node name, not a serialized item.
     */
    @Override
    public void buy(Player player, TitleList titleList) {
        new BukkitRunnable() {
            @Override
            public void run() {
                // Nothing is consumed: holding the permission is the whole price, so it can be
                // claimed again while held.
                boolean permissionRst = player.hasPermission(titleList.getItemStack());
                if (!permissionRst) {
                    player.sendMessage(BaseUtil.getLangMsg("shop.notSufficientFunds"));
                    return;
                }
                TitlePlayer titlePlayer = new TitlePlayer();
                titlePlayer.setPlayerName(player.getName());
                titlePlayer.setTitleId(titleList.getId());
                // Unlike the other types, isUse is never set here, so it keeps whatever default
                // TitlePlayer has.
                titlePlayer.setTitleName(titleList.getTitleName());
                // A day count of 0 means no limit, stored as 36500 days from now.
                titlePlayer.setExpirationTime(BaseUtil.getDate(titleList.getDay() != 0 ? titleList.getDay() : 36500));
                Boolean rst = TitlePlayerService.getInstance().set(titlePlayer);
                if (rst) {
                    player.sendMessage(BaseUtil.getLangMsg("shop.buySucceed"));
                    MessageUtil.sendMsg(titleList.getId(), titleList.getTitleName(), player.getName());
                } else {
                    player.sendMessage(BaseUtil.getLangMsg("shop.buyFailure"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());


    }
}
