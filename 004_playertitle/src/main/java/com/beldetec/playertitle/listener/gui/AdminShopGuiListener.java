/*
 * Handles clicks in the admin edit screen for a single shop title. Clicks count only in a
 * TitleInventory of type ADMIN_SHOP. Its map holds the edited title id under key 1, and its page
 * number and search type remember the list view to return to. Action slots either change the title
 * through the services and redraw a screen, or store a pending edit in ADMIN_SHOP_CACHE_MAP, send
 * a prompt and close the inventory.
 */
package com.beldetec.playertitle.listener.gui;

import com.google.common.collect.Maps;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.inventory.AdminShopGui;
import com.beldetec.playertitle.inventory.TitleInventory;
import com.beldetec.playertitle.inventory.ViewShopGui;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.service.TitleBuffService;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitleParticleService;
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
 * 管理界面
 */
public class AdminShopGuiListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        InventoryHolder holder = event.getInventory().getHolder();
        if (!(holder instanceof TitleInventory)) {
            return;
        }
        // Shift and keyboard clicks are cancelled for every title GUI before the type check, so
        // items cannot be moved in or out of any of them that way.
        if (event.getClick().isShiftClick() || event.getClick().isKeyboardClick()) {
            event.setCancelled(true);
            return;
        }
        HumanEntity humanEntity = event.getWhoClicked();
        if (!(humanEntity instanceof Player)) {
            return;
        }
        Player player = (Player) humanEntity;
        ItemStack currentItem = event.getCurrentItem();
        // Clicks on empty slots return without cancelling the event.
        if (currentItem == null || Material.AIR.equals(currentItem.getType())) {
            return;
        }
        TitleInventory titleInventory = (TitleInventory) holder;
        if (!GuiTypeEnum.ADMIN_SHOP.equals(titleInventory.getGuiTypeEnum())) {
            return;
        }
        // A click that was already cancelled is not processed here.
        if (event.isCancelled()) {
            return;
        }
        // Cancelling keeps the clicked icon from leaving the GUI.
        event.setCancelled(true);
        Integer pageNum = titleInventory.getPageNum();
        String searchType = titleInventory.getSearchType();
        Map<Integer, Long> map = titleInventory.getMap();
        Long titleId = map.get(1);
        // The title is loaded before the switch because slot 14 needs its current hide flag; the
        // other slots use only the id.
        TitleList titleList = TitleListService.getInstance().findById(titleId);
        // The pending-edit entry is built on every click but stored only by slots 29 to 33. A
        // click on slot 32 for title 7 stores {titleId=7, clickRawSlot=32} under the player's
        // UUID, replacing any earlier entry.
        Map<String, Integer> changeMap = Maps.newHashMapWithExpectedSize(2);
        changeMap.put("titleId", titleId.intValue());
        changeMap.put("clickRawSlot", event.getRawSlot());
        switch (event.getRawSlot()) {
            case 12:
                //删除称号
                Boolean rst = TitleListService.getInstance().removeById(titleId);
                // Owners, buffs and particles of the title are removed only when the title row
                // itself was deleted.
                if (rst) {
                    //删除拥有当前称号的玩家
                    TitlePlayerService.getInstance().removeByTitleId(titleId);
                    //删除属性
                    TitleBuffService.getInstance().removeByTitleId(titleId);
                    //删除粒子
                    TitleParticleService.getInstance().removeByTitleId(titleId);
                    player.sendMessage(BaseUtil.getLangMsg("succeedMsg"));

                } else {
                    player.sendMessage(BaseUtil.getLangMsg("failureMsg"));
                }
                // After a deletion the screen falls back to the shop list at the saved page and
                // search, not to this edit view.
                ViewShopGui.getInstance().setInventoryDate(titleInventory, pageNum, searchType);
                break;
            case 14:
                //切换是否隐藏
                rst = TitleListService.getInstance().updateIsHide(titleId, !titleList.getIsHide());
                if (rst) {
                    player.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                } else {
                    player.sendMessage(BaseUtil.getLangMsg("failureMsg"));
                }
                AdminShopGui.getInstance().setInventoryDate(titleInventory, titleId);
                break;
            case 29:
                //购买方式
                TitleConstants.ADMIN_SHOP_CACHE_MAP.put(player.getUniqueId(), changeMap);
                // The prompt is followed by the string form of BuyTypeEnum.getEnum().
                player.sendMessage(BaseUtil.getLangMsg("view.changeTypeMsg") + BuyTypeEnum.getEnum());
                player.closeInventory();
                break;
            case 30:
                //称号图标
                TitleConstants.ADMIN_SHOP_CACHE_MAP.put(player.getUniqueId(), changeMap);
                player.sendMessage(BaseUtil.getLangMsg("view.changeItemMsg"));
                player.closeInventory();
                break;
            case 31:
                //称号名称
                TitleConstants.ADMIN_SHOP_CACHE_MAP.put(player.getUniqueId(), changeMap);
                player.sendMessage(BaseUtil.getLangMsg("view.changeNameMsg"));
                player.closeInventory();
                break;
            case 32:
                //称号价格
                TitleConstants.ADMIN_SHOP_CACHE_MAP.put(player.getUniqueId(), changeMap);
                player.sendMessage(BaseUtil.getLangMsg("view.changeAmountMsg"));
                player.closeInventory();
                break;
            case 33:
                //称号天数
                TitleConstants.ADMIN_SHOP_CACHE_MAP.put(player.getUniqueId(), changeMap);
                player.sendMessage(BaseUtil.getLangMsg("view.changeDayMsg"));
                player.closeInventory();
                break;
            case 40:
                //删除称号属性
                rst = TitleBuffService.getInstance().removeByTitleId(titleId);
                if (rst) {
                    player.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                } else {
                    player.sendMessage(BaseUtil.getLangMsg("failureMsg"));
                }
                AdminShopGui.getInstance().setInventoryDate(titleInventory, titleId);
                break;
            case 49:
                // Returns to the shop list at the saved page and search without changing anything.
                ViewShopGui.getInstance().setInventoryDate(titleInventory, pageNum, searchType);
                break;
            default:
                break;
        }
    }
}
