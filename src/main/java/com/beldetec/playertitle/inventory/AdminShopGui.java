/*
 * Builds the admin screen for editing one title. createGui creates a HandyInventory whose title
 * comes from the admin shop config, with PlaceholderAPI values filled in for the player. It stores
 * the title id on the inventory and then fills it through setInventoryDate. setInventoryDate can
 * run again on the same HandyInventory to redraw it. It reads the id back, loads the title, fills
 * the configured buttons from a replacement map and draws the buff, particle and description
 * buttons through setListButton.
 */
package com.beldetec.playertitle.inventory;

import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.hook.PlaceholderApiUtil;
import com.beldetec.playertitle.lib.inventory.HandyInventory;
import com.beldetec.playertitle.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.ItemStackUtil;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.util.ConfigUtil;
import com.beldetec.playertitle.util.TitleUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * 管理员编辑一个称号的界面
 */
public class AdminShopGui {

    private AdminShopGui() {
    }

    private static final AdminShopGui INSTANCE = new AdminShopGui();

    public static AdminShopGui getInstance() {
        return INSTANCE;
    }

    /**
     * 创建界面
     *
     * @param player  玩家
     * @param titleId 称号id
     * @return Inventory
     */
    public Inventory createGui(Player player, Integer titleId) {
        String title = BaseUtil.replaceChatColor(PlaceholderApiUtil.set(player, ConfigUtil.ADMIN_SHOP_CONFIG.getString("title", "")));
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.ADMIN_SHOP.getType(), title);
        handyInventory.setPlayer(player);
        // The title being edited; the click handler reads it back.
        handyInventory.setId(titleId);
        setInventoryDate(handyInventory);
        return handyInventory.getInventory();
    }

    public void setInventoryDate(HandyInventory handyInventory) {
        handyInventory.setGuiType(GuiTypeEnum.ADMIN_SHOP.getType());
        final Inventory inv = handyInventory.getInventory();
        // Wipes all slots so nothing from the previous screen remains in slots this screen
        // leaves empty.
        HandyInventoryUtil.refreshInventory(inv);
        // Buffs and particle come with the title.
        final TitleList titleList = TitleListService.getInstance().findTitleById(handyInventory.getId());
        // When no title has this id, the screen stays empty after clearing.
        if (titleList == null) {
            return;
        }
        Map<String, String> replaceMap = new HashMap<>();
        replaceMap.put("titleName", BaseUtil.replaceChatColor(titleList.getTitleName()));
        // The status text comes from the hide or show entry of the view shop config, not the admin
        // one.
        replaceMap.put("status", ConfigUtil.VIEW_SHOP_CONFIG.getString(titleList.getIsHide() ? "hide" : "show", ""));
        replaceMap.put("buyType", BaseUtil.getLangMsg("buyType." + titleList.getBuyType()));
        replaceMap.put("price", titleList.getAmount().toString());
        // A day value of 0 means permanent; 30 gives "30" followed by the day suffix.
        replaceMap.put("day", titleList.getDay() != 0 ? titleList.getDay() + BaseUtil.getLangMsg("shop.day") : BaseUtil.getLangMsg("perpetual"));
        // Each key names a button section in the admin shop config, and setButton fills its
        // placeholders from replaceMap.
        for (String key : new String[]{"delete", "status", "name", "buyType", "item", "price", "day", "back"}) {
            HandyInventoryUtil.setButton(ConfigUtil.ADMIN_SHOP_CONFIG, inv, key, replaceMap);
        }
        // The buff, particle and description buttons list what the title has, one line each.
        setListButton(inv, "buff", TitleUtil.getBuff(titleList.getTitleBuffs()));
        setListButton(inv, "particle", TitleUtil.getParticle(titleList.getTitleParticle()));
        setListButton(inv, "description", TitleUtil.getDescription(titleList.getDescription()));
    }

    private void setListButton(Inventory inv, String key, List<String> lines) {
        int index = HandyInventoryUtil.getIndex(ConfigUtil.ADMIN_SHOP_CONFIG, key);
        // A negative index is skipped, so that button is not drawn.
        if (index < 0) {
            return;
        }
        // The material and name come from the key's config section, and the given lines become the
        // lore; a missing name becomes empty.
        inv.setItem(index, ItemStackUtil.getItemStack(ItemStackUtil.getMaterial(ConfigUtil.ADMIN_SHOP_CONFIG.getString(key + ".material")),
                ConfigUtil.ADMIN_SHOP_CONFIG.getString(key + ".name", ""), lines));
    }
}
