/*
 * Handles clicks in the shop GUI. The slot, page numbers, slot-to-title-id map and player are read
 * on the calling thread, then a BukkitRunnable decides what to do asynchronously. Buttons are
 * tested in a fixed order: previous page, next page, search, open, titleCustom, custom commands,
 * then title slots. The first match acts and returns. Opening an inventory and running a command
 * are handed back to the main server thread with runTask, while redrawing through setInventoryDate
 * and buying run inside the async task.
 */
package com.beldetec.playertitle.listener.gui;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.buy.BuyStrategy;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.inventory.OpenGui;
import com.beldetec.playertitle.inventory.ShopGui;
import com.beldetec.playertitle.inventory.TitleCustomGui;
import com.beldetec.playertitle.lib.core.StrUtil;
import com.beldetec.playertitle.lib.inventory.HandyInventory;
import com.beldetec.playertitle.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertitle.lib.inventory.IHandyClickEvent;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 商店列表 点击处理器
 *
 */
public class ShopClickEvent implements IHandyClickEvent {

    /**
     * Links this handler to inventories of type GuiTypeEnum.SHOP.
     */
    @Override
    public String guiType() {
        return GuiTypeEnum.SHOP.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        // These values are copied into finals before the task starts, because the anonymous
        // runnable can only capture effectively final locals.
        final int rawSlot = event.getRawSlot();
        final Integer pageNum = handyInventory.getPageNum();
        final Integer pageCount = handyInventory.getPageCount();
        // 格子 -> 称号id
        final Map<Integer, Integer> map = handyInventory.getIntMap();
        final Player player = HandyInventoryUtil.getPlayer(event);

        //执行异步
        new BukkitRunnable() {
            @Override
            public void run() {
                // 上一页
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.SHOP_CONFIG, "previousPage")) {
                    // pageNum is the page at click time; on page 1 the click does nothing, on page
                    // 3 it moves to page 2 and redraws.
                    if (pageNum > 1) {
                        handyInventory.setPageNum(handyInventory.getPageNum() - 1);
                        ShopGui.getInstance().setInventoryDate(handyInventory);
                    }
                    return;
                }

                // 下一页
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.SHOP_CONFIG, "nextPage")) {
                    // For example, with pageNum 2 and pageCount 3, 3 <= 3, so it advances to page
                    // 3; a click on page 3 tests 4 <= 3 and does nothing.
                    if (pageNum + 1 <= pageCount) {
                        handyInventory.setPageNum(handyInventory.getPageNum() + 1);
                        ShopGui.getInstance().setInventoryDate(handyInventory);
                    }
                    return;

                }
                // 切换显示
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.SHOP_CONFIG, "search")) {
                    // Cycles the buy type filter to the value BuyTypeEnum.getNextEnum returns,
                    // then redraws with it.
                    String nextSearchType = BuyTypeEnum.getNextEnum(handyInventory.getSearchType());
                    handyInventory.setSearchType(nextSearchType);
                    ShopGui.getInstance().setInventoryDate(handyInventory);
                    return;
                }

                // 属性打开
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.SHOP_CONFIG, "open")) {
                    // The GUI is built in the async task, but Bukkit requires inventories to be
                    // opened on the main thread, so only openInventory is scheduled back.
                    Inventory inventory = OpenGui.getInstance().createGui(player);
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () ->
                            player.openInventory(inventory));
                    return;
                }

                // 自定义称号
                if (HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.SHOP_CONFIG, "titleCustom")) {
                    Inventory inventory = TitleCustomGui.getInstance().createGui(player);
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () ->
                            player.openInventory(inventory));
                    return;
                }
                // Maps configured slots to commands; the player chats "/" plus the trimmed command
                // on the main thread, so it runs as that player with their permissions.
                Map<Integer, String> custom = HandyInventoryUtil.getCustomButton(ConfigUtil.SHOP_CONFIG, "custom");
                String command = custom.get(rawSlot);
                if (StrUtil.isNotEmpty(command)) {
                    // 回到主线程执行指令
                    Bukkit.getScheduler().runTask(PlayerTitle.getInstance(), () ->
                            player.chat("/" + command.trim()));
                    return;
                }

                // shop.index lists the slots that hold titles; map turns the clicked slot into the
                // title id stored when the page was drawn.
                List<Integer> indexList = StrUtil.strToIntList(ConfigUtil.SHOP_CONFIG.getString("shop.index"));
                if (indexList.contains(rawSlot)) {
                    Integer id = map.get(rawSlot);
                    // Activity and permission titles return below without a message, so only other
                    // buy types reach BuyStrategy.
                    TitleList titleList = TitleListService.getInstance().findById(id);

                    // 活动称号无法购买
                    if (BuyTypeEnum.ACTIVITY.getBuyType().equals(titleList.getBuyType())) {
                        return;
                    }
                    // 权限类型称号无法购买
                    if (BuyTypeEnum.PERMISSION.getBuyType().equals(titleList.getBuyType())) {
                        return;
                    }
                    // 调用购买策略
                    boolean buy = BuyStrategy.getInstance().buy(player, titleList);
                    // Redraws only after a successful purchase, so a failed buy leaves the page as
                    // it was.
                    if (buy) {
                        ShopGui.getInstance().setInventoryDate(handyInventory);
                    }
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }

}
