/*
 * Static helpers for the title plugin. One lists potion effect names, with a localized name added
 * when the "cloudChinesization" setting is on. Another rewrites stored item stacks of titles and
 * rewards into ItemStackUtil's serialized form. The rest read a player's Vault balance, points and
 * title coins as strings, and fall back to "0".
 */
package com.beldetec.playertitle.util;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.PotionEffectNameEnum;
import com.beldetec.playertitle.constants.RewardTypeEnum;
import com.beldetec.playertitle.entity.TitleCoin;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitleReward;
import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.core.StrUtil;
import com.beldetec.playertitle.lib.util.BukkitObjectSerializerUtil;
import com.beldetec.playertitle.lib.util.ItemStackUtil;
import com.beldetec.playertitle.service.TitleCoinService;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitleRewardService;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;

public class BaseTitleUtil {


    /**
     * 获取药水效果列表
     *
     * @return List<String>
     */
    public static List<String> getPotionEffects() {
        List<String> potionEffects = new ArrayList<>();
        // Null entries in the effect type array are skipped.
        for (PotionEffectType potionEffectType : PotionEffectType.values()) {
            if (potionEffectType == null) {
                continue;
            }
            String potionEffectTypeName = potionEffectType.getName();
            // With the setting on, each name becomes the type name followed by the name from
            // PotionEffectNameEnum in parentheses.
            if (ConfigUtil.config.getBoolean("cloudChinesization")) {
                potionEffectTypeName += "(" + PotionEffectNameEnum.getPotionEffectName(potionEffectTypeName) + ")";
            }
            potionEffects.add(potionEffectTypeName);
        }
        return potionEffects;
    }

    /**
     * 更新物品
     */
    public static void updateItem() {
        // 更新称号装备
        List<TitleList> titleLists = TitleListService.getInstance().findAll();
        if (CollUtil.isNotEmpty(titleLists)) {
            for (TitleList titleList : titleLists) {
                // Only titles bought with an item stack carry a serialized item, so other buy
                // types are left alone.
                if (BuyTypeEnum.ITEM_STACK.getBuyType().equalsIgnoreCase(titleList.getBuyType())) {
                    // A stored string that already contains "item" counts as converted and is
                    // skipped, which lets updateItem run again without converting a row twice. Any
                    // other non-empty string is decoded with BukkitObjectSerializerUtil and
                    // written back in ItemStackUtil's format.
                    if (!StrUtil.isEmpty(titleList.getItemStack()) && !titleList.getItemStack().contains("item")) {
                        ItemStack itemStack = BukkitObjectSerializerUtil.singleObjectFromString(titleList.getItemStack(), ItemStack.class);
                        String itemStackStr = ItemStackUtil.itemStackSerialize(itemStack);
                        TitleListService.getInstance().updateItemStack(itemStackStr, titleList.getId());
                    }
                }
            }
        }
        // 更新称号奖励
        List<TitleReward> titleRewards = TitleRewardService.getInstance().findAll();
        if (CollUtil.isNotEmpty(titleRewards)) {
            for (TitleReward titleReward : titleRewards) {
                // Reward rows follow the same rule as titles: only item stack rewards whose string
                // lacks "item" are converted.
                if (RewardTypeEnum.ITEM_STACK.getRewardType().equalsIgnoreCase(titleReward.getRewardType())) {
                    if (!StrUtil.isEmpty(titleReward.getItemStack()) && !titleReward.getItemStack().contains("item")) {
                        ItemStack itemStack = BukkitObjectSerializerUtil.singleObjectFromString(titleReward.getItemStack(), ItemStack.class);
                        String itemStackStr = ItemStackUtil.itemStackSerialize(itemStack);
                        TitleRewardService.getInstance().updateItemStack(itemStackStr, titleReward.getId());
                    }
                }
            }
        }
    }

    /**
     * 获取玩家金币
     *
     * @param player 玩家
     * @return String
     */
    public static String getPlayerVault(Player player) {
        // Without a hooked economy or player the result is "0". Otherwise the double balance is
        // concatenated into text, so a balance of 12.5 becomes "12.5".
        if (PlayerTitle.getEconomy() != null && player != null) {
            return PlayerTitle.getEconomy().getBalance(player) + "";
        }
        return "0";
    }

    /**
     * 获取玩家点券
     *
     * @param player 玩家
     * @return String
     */
    public static String getPlayerPoints(Player player) {
        if (PlayerTitle.getPlayerPoints() != null && player != null) {
            // Points are looked up by the player's UUID and also returned as text.
            return PlayerTitle.getPlayerPoints().getAPI().look(player.getUniqueId()) + "";
        }
        return "0";
    }

    /**
     * 获取玩家称号币
     *
     * @param player 玩家
     * @return String
     */
    public static String getTitleCoin(Player player) {
        if (player == null) {
            return "0";
        }
        TitleCoin titleCoin = TitleCoinService.getInstance().findByPlayerName(player.getName());
        // A player with no coin row reports "0".
        return titleCoin != null ? titleCoin.getAmount().toString() : "0";
    }

}
