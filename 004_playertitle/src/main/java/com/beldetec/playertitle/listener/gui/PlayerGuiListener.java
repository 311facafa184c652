/*
 * Handles clicks in the VIEW_OPEN title menu. The menu pages through a list of title records, and
 * clicking a record in the item grid deletes it. The TitleInventory holder carries the page
 * number, the page count and a map from raw slot to record id. After each action, ViewOpenGui
 * redraws that same inventory, so the next click reads the refreshed map and page number.
 */
package com.beldetec.playertitle.listener.gui;

import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.inventory.TitleInventory;
import com.beldetec.playertitle.inventory.ViewOpenGui;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.service.TitlePlayerService;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * PlayerGuiListener
 *
 */
public class PlayerGuiListener implements Listener {


    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        //获取上边库存
        InventoryHolder holder = event.getInventory().getHolder();
        // Only inventories whose top holder is a TitleInventory are handled; clicks in any other
        // inventory are left untouched.
        if (!(holder instanceof TitleInventory)) {
            return;
        }
        //不允许Shift点击
        if (event.getClick().isShiftClick() || event.getClick().isKeyboardClick()) {
            // Shift and number-key clicks are blocked in every TitleInventory, before the GUI type
            // is checked, because they can move items without landing on one of the slots handled
            // below.
            event.setCancelled(true);
            return;
        }
        HumanEntity humanEntity = event.getWhoClicked();
        if (!(humanEntity instanceof Player)) {
            return;
        }
        Player player = (Player) humanEntity;
        ItemStack currentItem = event.getCurrentItem();
        if (currentItem == null || Material.AIR.equals(currentItem.getType())) {
            // A plain click on an empty or air slot returns before the event is cancelled, so such
            // clicks stay uncancelled here.
            return;
        }
        TitleInventory titleInventory = (TitleInventory) holder;
        // Other GUI types return here and are left to their own listeners.
        if (!GuiTypeEnum.VIEW_OPEN.equals(titleInventory.getGuiTypeEnum())) {
            return;
        }
        //判断是否可以拿取
        if (event.isCancelled()) {
            // An event that an earlier handler already cancelled does nothing here; from this
            // point every click is cancelled so the menu icons stay in place.
            return;
        }
        //取消事件
        event.setCancelled(true);
        //当前页
        Integer pageNum = titleInventory.getPageNum();
        //最大页数
        Integer pageCount = titleInventory.getPageCount();
        //玩家名称
        String playerName = titleInventory.getSearchType();
        //获取Map
        Map<Integer, Long> map = titleInventory.getMap();
        //点击上一页
        if (event.getRawSlot() == 48) {
            // Pages are zero-based, so page 0 has no previous page and the click is ignored.
            if (pageNum > 0) {
                ViewOpenGui.getInstance().setInventoryDate(playerName, titleInventory, pageNum - 1);
            }
            return;
        }
        //点击下一页
        if (event.getRawSlot() == 50) {
            // With pageCount 3 and pageNum 2, the check 3 < 3 is false, so the last page stays
            // where it is.
            if (pageNum + 1 < pageCount) {
                ViewOpenGui.getInstance().setInventoryDate(playerName, titleInventory, pageNum + 1);
            }
            return;
        }
        //点击称号
        if (event.getRawSlot() < 45) {
            //获取称号ID
            Long titlePlayerId = map.get(event.getRawSlot());
            //删除称号
            Boolean rst = TitlePlayerService.getInstance().removeById(titlePlayerId);
            //提示玩家
            if (rst) {
                // Raw slots 0–44 are the first five rows of the top inventory, where the records
                // sit. The id for the clicked slot comes from the map, and the Boolean from
                // removeById picks which language message the player gets.
                player.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
            } else {
                player.sendMessage(BaseUtil.getLangMsg("failureMsg"));
            }
            // The page is redrawn with the same page number after the removal, so the slot map is
            // rebuilt from current data before the next click.
            ViewOpenGui.getInstance().setInventoryDate(playerName, titleInventory, pageNum);
            return;
        }
    }
}
