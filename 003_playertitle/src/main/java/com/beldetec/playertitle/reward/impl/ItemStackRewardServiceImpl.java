/*
 * Grants an item reward by deserialising the reward's stored item on an asynchronous Bukkit task.
 * It adds the reward amount to the player's inventory in stacks no larger than the item's maximum
 * stack size.
 */
package com.beldetec.playertitle.reward.impl;

import cn.handyplus.lib.util.ItemStackUtil;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.entity.TitleReward;
import com.beldetec.playertitle.reward.IRewardService;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 实物奖励
 */
public class ItemStackRewardServiceImpl implements IRewardService {

    @Override
    public void getReward(Player player, TitleReward reward) {
        new BukkitRunnable() {
            @Override
            public void run() {
                ItemStack itemStack = ItemStackUtil.itemStackDeserialize(reward.getItemStack());
                // A stored item that does not deserialise gives no reward and sends no message.
                if (itemStack == null) {
                    return;
                }
                addItem(player.getInventory(), itemStack, reward.getAmount());
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }

    /**
     * 发放物品
     *
     * @param inventory 背包
     * @param itemStack 物品
     * @param amount    数量
     */
    private void addItem(PlayerInventory inventory, ItemStack itemStack, int amount) {
        int maxStackSize = itemStack.getMaxStackSize();
        // 判断是否需要按照最大堆叠发放, 如果需要则递归
        if (amount > maxStackSize) {
            itemStack.setAmount(maxStackSize);
            inventory.addItem(itemStack);
            addItem(inventory, itemStack, amount - maxStackSize);
        } else {
            itemStack.setAmount(amount);
            inventory.addItem(itemStack);
        }
    }

}
