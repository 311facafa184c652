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
 * 免费获取称号
 *
 */
public class NotBuyServiceImpl implements IBuyService {
    /**
     * Free titles skip all payment checks and go straight to saving the ownership record.
     */
    @Override
    public void buy(Player player, TitleList titleList) {

        new BukkitRunnable() {
            @Override
            public void run() {

                TitlePlayer titlePlayer = new TitlePlayer();
                titlePlayer.setPlayerName(player.getName());
                titlePlayer.setTitleId(titleList.getId());
                titlePlayer.setIsUse(false);
                titlePlayer.setTitleName(titleList.getTitleName());
                // A day count of 0 means no limit, stored as 36500 days from now.
                titlePlayer.setExpirationTime(BaseUtil.getDate(titleList.getDay() != 0 ? titleList.getDay() : 36500));
                Boolean rst3 = TitlePlayerService.getInstance().set(titlePlayer);
                // The success message and broadcast follow the same path as paid titles.
                if (rst3) {
                    player.sendMessage(BaseUtil.getLangMsg("shop.buySucceed"));
                    MessageUtil.sendMsg(titleList.getId(), titleList.getTitleName(), player.getName());
                } else {
                    player.sendMessage(BaseUtil.getLangMsg("shop.buyFailure"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());


    }
}
