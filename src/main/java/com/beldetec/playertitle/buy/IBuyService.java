package com.beldetec.playertitle.buy;

import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.core.DateUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.MessageUtil;

import org.bukkit.entity.Player;

/**
 * 购买称号服务
 *
 */
public interface IBuyService {

    /**
     * 玩家购买称号; runs on the caller's thread, which is not the main one
     * @param player    购买的玩家
     * @param titleList 称号
     * @return whether the player now has the title
     */
    boolean buy(Player player, TitleList titleList);

    /**
     * Gives the paid-for title: refused when the player owns it already; a day count of 0 means
     * no limit, stored as 36500 days from now. Success is broadcast as message.yml says.
     * @param player    购买的玩家
     * @param titleList 称号
     * @return whether the title was stored
     */
    default boolean addPlayerTitle(Player player, TitleList titleList) {
        if (TitlePlayerService.getInstance().findByPlayerNameAndTitleId(player.getName(), titleList.getId()) != null) {
            player.sendMessage(BaseUtil.getLangMsg("titleExistMsg"));
            return false;
        }
        TitlePlayer titlePlayer = new TitlePlayer();
        titlePlayer.setPlayerName(player.getName());
        titlePlayer.setPlayerUuid(player.getUniqueId().toString());
        titlePlayer.setTitleId(titleList.getId());
        titlePlayer.setTitleName(titleList.getTitleName());
        titlePlayer.setIsUseShow(false);
        titlePlayer.setIsUseBuff(false);
        titlePlayer.setIsUseParticle(false);
        titlePlayer.setExpirationTime(DateUtil.getDate(titleList.getDay() != 0 ? titleList.getDay() : 36500));
        boolean rst = TitlePlayerService.getInstance().set(titlePlayer);
        if (rst) {
            player.sendMessage(BaseUtil.getLangMsg("shop.buySucceed"));
            MessageUtil.sendMsg(titleList.getId(), titleList.getTitleName(), player.getName());
        } else {
            player.sendMessage(BaseUtil.getLangMsg("shop.buyFailure"));
        }
        return rst;
    }
}
