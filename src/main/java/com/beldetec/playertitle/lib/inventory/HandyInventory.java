/*
 * Serves as the holder of a plugin GUI inventory, so that click handling can get from an inventory
 * back to its state: gui type, viewer, page, context id, search type and which entity each slot
 * shows. Bukkit creates the inventory with this object as its holder, and getHolder() leads back
 * here. HandyInventoryUtil.refreshInventory clears intMap whenever it empties the slots.
 */
package com.beldetec.playertitle.lib.inventory;

import com.beldetec.playertitle.lib.util.BaseUtil;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * The holder of a plugin GUI: its gui type, viewer, page, context id, search type, and the entity
 * id shown in each slot.
 */
public class HandyInventory implements InventoryHolder {
    /**
     * Created with this object as its holder, so the inventory and this state always travel
     * together.
     */
    private final Inventory inventory;
    private String guiType;
    private Player player;
    /**
     * Pages start at 1, and a new GUI counts as having one page.
     */
    private Integer pageNum = 1;
    private Integer pageCount = 1;
    private Integer id;
    private String searchType;
    /**
     * Maps slot to entity id. getIntMap returns this map itself, so callers fill it directly.
     */
    private final Map<Integer, Integer> intMap = new HashMap<>();

    public HandyInventory(String guiType, String title) {
        // Defaults to 54 slots.
        this(guiType, title, 54);
    }

    public HandyInventory(String guiType, String title, int size) {
        this.guiType = guiType;
        // A null title becomes an empty one, and colour codes are translated.
        this.inventory = Bukkit.createInventory(this, size, BaseUtil.replaceChatColor(title == null ? "" : title));
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public String getGuiType() {
        return guiType;
    }

    public void setGuiType(String guiType) {
        this.guiType = guiType;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public Map<Integer, Integer> getIntMap() {
        return intMap;
    }
}
