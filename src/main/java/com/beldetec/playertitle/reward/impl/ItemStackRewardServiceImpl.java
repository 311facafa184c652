/*
 * Gives an item reward by deserializing the stored item on an asynchronous Bukkit task and adding
 * it to the player's inventory in stacks no larger than the item's maximum stack size. A record
 * whose item does not deserialize gives nothing.
 */
package com.beldetec.playertitle.reward.impl;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.entity.TitleReward;
import com.beldetec.playertitle.lib.util.ItemStackUtil;
import com.beldetec.playertitle.reward.IRewardService;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 获得物品
 */
public class ItemStackRewardServiceImpl implements IRewardService {
    @Override
    public void getReward(Player player, TitleReward titleReward) {
        new BukkitRunnable() {
            @Override
            public void run() {
                ItemStack itemStack = ItemStackUtil.itemStackDeserialize(titleReward.getItemStack());
                if (itemStack == null) {
                    return;
                }
                addItem(player.getInventory(), itemStack, titleReward.getAmount());
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }

    /**
     * 背包添加物品，递归
     *
     * @param playerInventory 玩家背包
     * @param itemStack 物品
     * @param amount 数量
     */
    private void addItem(PlayerInventory playerInventory, ItemStack itemStack, int amount) {

        //最大堆叠数
        int maxAmount = itemStack.getMaxStackSize();
        // Splits the amount with one recursive call per full stack: an amount of 130 with a
        // maximum of 64 adds 64, then 64, then 2. The same ItemStack object has its amount reset
        // before each add.
        if(amount>maxAmount){
            itemStack.setAmount(maxAmount);
            playerInventory.addItem(itemStack);
            addItem(playerInventory,itemStack,amount-maxAmount);
        }
        else{
            itemStack.setAmount(amount);
            playerInventory.addItem(itemStack);
        }
    }
}
