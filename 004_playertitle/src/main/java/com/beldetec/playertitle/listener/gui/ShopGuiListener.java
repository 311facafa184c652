/*
 * Handles clicks in the SHOP menu, where players buy titles. The holder's search type acts as the
 * current buy-type filter: paging keeps it, and the bottom-row filter buttons redraw ShopGui on
 * the same page with the type mapped from the clicked slot. A grid click looks up the TitleList
 * record for that slot. Right-clicking an item-priced title opens a preview of its item, other
 * clicks hand the title to BuyStrategy and close the menu, and activity titles are ignored.
 */
package com.beldetec.playertitle.listener.gui;

import com.beldetec.playertitle.buy.BuyStrategy;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.inventory.ItemStackViewGui;
import com.beldetec.playertitle.inventory.ShopGui;
import com.beldetec.playertitle.inventory.TitleInventory;
import com.beldetec.playertitle.lib.util.BukkitObjectSerializerUtil;
import com.beldetec.playertitle.service.TitleListService;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * ShopGuiListener
 *
 */
public class ShopGuiListener implements Listener {


    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        //获取上边库存
        InventoryHolder holder = event.getInventory().getHolder();
        if (!(holder instanceof TitleInventory)) {
            // Only inventories held by a TitleInventory are handled.
            return;
        }
        //不允许Shift点击
        if (event.getClick().isShiftClick() || event.getClick().isKeyboardClick()) {
            // Shift and number-key clicks are cancelled in any TitleInventory before the GUI type
            // is known, since they can move items outside the handled slots.
            event.setCancelled(true);
            return;
        }
        //获取玩家实体
        HumanEntity humanEntity = event.getWhoClicked();
        //判断是否为玩家
        if (!(humanEntity instanceof Player)) {
            return;
        }
        //强转玩家实体
        Player player = (Player) humanEntity;
        ItemStack currentItem = event.getCurrentItem();
        if (currentItem == null || Material.AIR.equals(currentItem.getType())) {
            // Empty or air slots return before cancellation.
            return;
        }
        //获取标题商店
        TitleInventory titleInventory = (TitleInventory) holder;
        if (!GuiTypeEnum.SHOP.equals(titleInventory.getGuiTypeEnum())) {
            // Other GUI types are left to their own listeners.
            return;
        }
        //判断是否可以拿取
        if (event.isCancelled()) {
            // Events already cancelled by an earlier handler are skipped; after this, every
            // handled click is cancelled so shop icons cannot be taken.
            return;
        }
        //取消事件
        event.setCancelled(true);
        //获取当前页
        Integer pageNum = titleInventory.getPageNum();
        //获取最大页数
        Integer pageCount = titleInventory.getPageCount();
        //获取类型数据
        String searchType = titleInventory.getSearchType();
        //获取Map
        Map<Integer, Long> map = titleInventory.getMap();
        //点击上一页
        if (event.getRawSlot() == 48) {
            // Pages are zero-based, so page 0 ignores the previous-page button.
            if (pageNum > 0) {
                ShopGui.getInstance().setInventoryDate(player, titleInventory, pageNum - 1, searchType);
            }
            return;
        }
        //点击类型按钮
        if (event.getRawSlot() == 49) {
            // Slot 49 returns before the filter range below, so clicking it changes nothing.
            return;
        }
        //点击下一页
        if (event.getRawSlot() == 50) {
            if (pageNum + 1 < pageCount) {
                // The next page opens only while pageNum + 1 < pageCount; with pageCount 1, no
                // next page exists.
                ShopGui.getInstance().setInventoryDate(player, titleInventory, pageNum + 1, searchType);
            }
            return;
        }
        if (event.getRawSlot() > 44 && event.getRawSlot() < 54) {
            // Bottom-row slots 45–47 and 51–53 reach this line as filter buttons. The map gives
            // each a value that BuyTypeEnum.getBuyType turns into the new search type, and the
            // current page number is kept.
            ShopGui.getInstance().setInventoryDate(player, titleInventory, pageNum, BuyTypeEnum.getBuyType(map.get(event.getRawSlot())));
            return;
        }
        //点击称号
        if (event.getRawSlot() < 45) {
            // For grid slots 0–44, the same map gives the title id.
            Long id = map.get(event.getRawSlot());
            //获取称号
            TitleList titleList = TitleListService.getInstance().findById(id);
            //判断称号类型
            if (BuyTypeEnum.ACTIVITY.getBuyType().equals(titleList.getBuyType())) {
                // Titles whose buy type is ACTIVITY return here with no action.
                return;
            }
            //判断点击方式
            if (ClickType.RIGHT.equals(event.getClick()) && BuyTypeEnum.ITEM_STACK.getBuyType().equals(titleList.getBuyType())) {
                //获取Item数据
                ItemStack itemStack = BukkitObjectSerializerUtil.singleObjectFromString(titleList.getItemStack(), ItemStack.class);
                // Only a right-click on an ITEM_STACK-priced title reaches this branch. The item
                // is deserialized from its stored string and shown in the same inventory, and no
                // purchase is made. Every other click, including a left-click on an item-priced
                // title, goes to BuyStrategy and then closes the menu.
                ItemStackViewGui.getInstance().setItemStackViewGui(titleInventory, itemStack);
            } else {
                //判断称号购买方式
                BuyStrategy.getInstance().buy(player, titleList);
                //关闭界面
                player.closeInventory();
            }
            return;
        }
    }
}
