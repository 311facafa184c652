/*
 * Handles clicks in a paged view of title-player records (the VIEW_OPEN GUI): previous and next
 * page, and removal of a record. A click on a listed slot removes the TitlePlayer record whose id
 * the inventory map holds for that slot, then redraws the page. All work runs in an asynchronous
 * Bukkit task, using the slot and page values captured on the click. Button and list slots come
 * from OPEN_CONFIG.
 */
package com.beldetec.playertitle.listener.gui;

import com.beldetec.playertitle.lib.core.StrUtil;
import com.beldetec.playertitle.lib.inventory.HandyInventory;
import com.beldetec.playertitle.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertitle.lib.inventory.IHandyClickEvent;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.inventory.ViewOpenGui;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.List;
import java.util.Map;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class ViewOpenClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {
        return GuiTypeEnum.VIEW_OPEN.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        int rawSlot = event.getRawSlot();
        Integer pageNum = handyInventory.getPageNum();
        Integer pageCount = handyInventory.getPageCount();
        Map<Integer, Integer> map = handyInventory.getIntMap();
        HandyInventoryUtil.getPlayer(event);
        new BukkitRunnable() {
            @Override
            public void run() {
                // 上一页
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.OPEN_CONFIG, "previousPage")) {
                    // Page 1 is the floor; the click is consumed either way.
                    if (pageNum > 1) {
                        handyInventory.setPageNum(handyInventory.getPageNum() - 1);
                        ViewOpenGui.getInstance().setInventoryDate(handyInventory);
                    }
                    return;
                }
                // 下一页
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.OPEN_CONFIG, "nextPage")) {

                    // Example: on page 1 of 2 this moves to page 2; on page 2, 3 > 2 and nothing
                    // changes.
                    if (pageNum + 1 <= pageCount) {
                        handyInventory.setPageNum(handyInventory.getPageNum() + 1);
                        ViewOpenGui.getInstance().setInventoryDate(handyInventory);
                    }

                    return;
                }


                // open.index lists the record slots; other clicks fall through with no effect.
                List<Integer> indexList = StrUtil.strToIntList(ConfigUtil.OPEN_CONFIG.getString("open.index"));
                if (indexList.contains(rawSlot)) {
                    // A listed slot with no id in the map is ignored, so removeById is never
                    // called with null.
                    if (map.get(event.getRawSlot()) == null) {
                        return;
                    }

                    Integer id = map.get(event.getRawSlot());
                    // The record is removed at once, with no confirmation step, and the redraw
                    // then shows the page without it.
                    TitlePlayerService.getInstance().removeById(id);
                    // 刷新GUI
                    ViewOpenGui.getInstance().setInventoryDate(handyInventory);
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());

    }
}
