/*
 * Lists one player's owned titles a page at a time, using the settings in OPEN_CONFIG. createGui
 * stores the player name as the HandyInventory's searchType and starts at page 1. setInventoryDate
 * reads the name and page back from that inventory, so it can refill it for any page. Each fill
 * refreshes the inventory, sets the page count and previous and next buttons, then places one item
 * per owned title.
 */
package com.beldetec.playertitle.inventory;

import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.constants.TitleUseTypeEnum;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.core.StrUtil;
import com.beldetec.playertitle.lib.inventory.HandyInventory;
import com.beldetec.playertitle.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.ItemStackUtil;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.ConfigUtil;
import com.beldetec.playertitle.util.TitleUtil;

import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Singleton that fills the view of one player's owned titles, for an admin: the titles in the
 * slots of open.index, and the paging buttons of open.yml.
 */
public class ViewOpenGui {

    /**
     * 隐藏构造函数
     */
    private ViewOpenGui() {
    }

    private final static ViewOpenGui INSTANCE = new ViewOpenGui();

    public static ViewOpenGui getInstance() {
        return INSTANCE;
    }

    /**
     * 创建背包
     *
     */
    public Inventory createGui(String playerName) {
        // The inventory title comes from viewTitle, empty when unset; pages in this view start at
        // 1.
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.VIEW_OPEN.getType(), ConfigUtil.OPEN_CONFIG.getString("viewTitle", ""));
        handyInventory.setPageNum(1);
        // searchType carries the player whose titles are listed, not a filter.
        handyInventory.setSearchType(playerName);
        setInventoryDate(handyInventory);
        return handyInventory.getInventory();
    }

    public void setInventoryDate(HandyInventory handyInventory) {
        handyInventory.setGuiType(GuiTypeEnum.VIEW_OPEN.getType());
        HandyInventoryUtil.refreshInventory(handyInventory.getInventory());
        String playerName = handyInventory.getSearchType();
        Inventory inv = handyInventory.getInventory();
        Map<Integer, Integer> map = handyInventory.getIntMap();
        // open.index lists the slot for each item in order, so its length is the page size; item i
        // goes to slot indexList.get(i).
        List<Integer> indexList = StrUtil.strToIntList(ConfigUtil.OPEN_CONFIG.getString("open.index"));
        // Paging state and the buttons are set even when the page is empty and the method returns
        // early.
        int pageCount = (int) Math.ceil((double) TitlePlayerService.getInstance().findCount(playerName) / indexList.size());
        // e.g. 10 owned titles and 7 slots in open.index give ceil(10/7.0) = 2 pages; the cast to
        // double avoids integer division.
        handyInventory.setPageCount(pageCount);
        Map<String, String> replacePageMap = OpenGui.replacePageMap(handyInventory.getPageNum(), pageCount);
        HandyInventoryUtil.setButton(ConfigUtil.OPEN_CONFIG, inv, "previousPage", replacePageMap);
        HandyInventoryUtil.setButton(ConfigUtil.OPEN_CONFIG, inv, "nextPage", replacePageMap);
        // The page is fetched with indexList.size() as its size, so it never holds more titles
        // than there are slots.
        List<TitlePlayer> titlePlayers = TitlePlayerService.getInstance().findPageByPlayerName(playerName, handyInventory.getPageNum(), indexList.size());
        if (CollUtil.isEmpty(titlePlayers)) {
            return;
        }
        // Bukkit.getPlayer finds only online players, so player is null when the owner is offline;
        // it is passed unchanged to OpenGui.itemLore.
        Player player = Bukkit.getPlayer(playerName);
        String material = ConfigUtil.OPEN_CONFIG.getString("open.material", "NAME_TAG");
        for (int i = 0; i < titlePlayers.size(); i++) {
            TitlePlayer titlePlayer = titlePlayers.get(i);
            // A material configured under the title id is used whatever the use status.
            String titleMaterial = ConfigUtil.MATERIAL_CONFIG.getString(titlePlayer.getTitleId().toString(), material);
            List<String> loreList = OpenGui.itemLore(player, titlePlayer, ConfigUtil.OPEN_CONFIG.getStringList("open.viewLore"), OpenGui.getReplaceOpenLoreMap(titlePlayer));
            Integer index = indexList.get(i);
            // Whether the title is in use, checked with TitleUseTypeEnum.ALL, is passed as the
            // last argument of getItemStack.
            inv.setItem(index, ItemStackUtil.getItemStack(ItemStackUtil.getMaterial(titleMaterial), BaseUtil.replaceChatColor(titlePlayer.getTitleName()),
                    loreList, TitleUtil.isUse(titlePlayer, TitleUseTypeEnum.ALL)));
            // A click on the slot deletes this owned title.
            map.put(index, titlePlayer.getId());
        }
    }
}
