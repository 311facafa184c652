package com.beldetec.playertitle.buff;

import com.beldetec.playertitle.lib.util.ItemStackUtil;

import java.util.ArrayList;
import java.util.List;

import net.Indyuce.mmoitems.api.player.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * mmo属性工具类: the items of a worn title count for the player's MMOItems stats, under the
 * source "PlayerTitle". Only used when PlayerTitle.MMO_ITEMS is true.
 */
public class MmoItemsUtil {

    /**
     * Built once at startup when MMOItems is found; it fails, and leaves the hook off, when the
     * MMOItems classes cannot be loaded.
     */
    public MmoItemsUtil() {
        PlayerData.class.getName();
    }

    /**
     * 添加属性
     *
     * @param player   玩家
     * @param itemStrs 序列化的物品
     */
    public static void addAttribute(Player player, List<String> itemStrs) {
        List<ItemStack> itemStacks = new ArrayList<>();
        for (String itemStr : itemStrs) {
            ItemStack itemStack = ItemStackUtil.itemStackDeserialize(itemStr);
            if (itemStack != null) {
                itemStacks.add(itemStack);
            }
        }
        PlayerData.get(player).setExtraItems("PlayerTitle", itemStacks);
    }

    /**
     * 移除属性
     *
     * @param player 玩家
     */
    public static void removeAttribute(Player player) {
        PlayerData.get(player).removeExtraItems("PlayerTitle");
    }
}
