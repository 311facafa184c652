/*
 * Picks the purchase handler for a title from its buy type and returns that handler's result. The
 * single eager instance is reached through getInstance. A fresh handler object is made on each
 * call, so no handler state carries over from one purchase to the next.
 */
package com.beldetec.playertitle.buy;

import com.beldetec.playertitle.buy.impl.CoinBuyServiceImpl;
import com.beldetec.playertitle.buy.impl.ItemStackBuyServiceImpl;
import com.beldetec.playertitle.buy.impl.NotBuyServiceImpl;
import com.beldetec.playertitle.buy.impl.PermissionBuyServiceImpl;
import com.beldetec.playertitle.buy.impl.PlayerPointsBuyServiceImpl;
import com.beldetec.playertitle.buy.impl.VaultBuyServiceImpl;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.entity.TitleList;

import org.bukkit.entity.Player;

/**
 * 购买称号服务策略
 *
 */
public class BuyStrategy {

    /**
     * The private constructor keeps INSTANCE as the only object of this class.
     */
    private BuyStrategy() {

    }

    private static final BuyStrategy INSTANCE = new BuyStrategy();

    public static BuyStrategy getInstance() {
        return INSTANCE;
    }


    /**
     * @param player    购买的玩家
     * @param titleList 称号
     * @return whether the player now has the title
     */
    public boolean buy(Player player, TitleList titleList) {

        // An unknown buy-type code maps to null, and the purchase is refused without any message
        // to the player.
        BuyTypeEnum buyTypeEnum = BuyTypeEnum.getEnum(titleList.getBuyType());
        if (buyTypeEnum == null) {
            return false;
        }
        IBuyService buyService;
        switch (buyTypeEnum) {
            case NOT:
                buyService = new NotBuyServiceImpl();
                break;
            case VAULT:
                buyService = new VaultBuyServiceImpl();
                break;
            case PLAYER_POINTS:
                buyService = new PlayerPointsBuyServiceImpl();
                break;
            case COIN:
                buyService = new CoinBuyServiceImpl();
                break;
            case ITEM_STACK:
                buyService = new ItemStackBuyServiceImpl();
                break;
            case PERMISSION:
                buyService = new PermissionBuyServiceImpl();
                break;
            // Activity titles cannot be bought through this path; they fail the same way as an
            // unknown type.
            case ACTIVITY:
                return false;
            default:
                return false;
        }

        // Each handler sends its own messages to the player, so the caller only gets back the
        // boolean.
        return buyService.buy(player, titleList);
    }
}
