/*
 * Builds the 54-slot admin view of the title shop, filtered by buy type and shown one page at a
 * time. createGui fills page 0 with no filter, and setInventoryDate refills the same
 * TitleInventory for any page and filter, storing both on it. Each fill first refreshes the
 * inventory and redraws the paging and filter buttons, then puts one icon per title in slots from
 * 0 upward. The inventory's map links each slot to a value: a title id for title slots, a buy type
 * id for filter buttons, and 0 for the all button.
 */
package com.beldetec.playertitle.inventory;

import com.google.common.collect.Maps;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.constants.ParticleTypeEnum;
import com.beldetec.playertitle.constants.particle.SuperTrailsEnum;
import com.beldetec.playertitle.constants.particle.SuperTrailsProEnum;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitleParticle;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.BukkitObjectSerializerUtil;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Stateless singleton; the page, filter and slot map are kept on the TitleInventory.
 */
public class ViewShopGui {
    /**
     * 隐藏构造函数
     */
    private ViewShopGui() {
    }

    private final static ViewShopGui INSTANCE = new ViewShopGui();

    public static ViewShopGui getInstance() {
        return INSTANCE;
    }

    /**
     * 创建背包
     *
     */
    public Inventory createGui() {
        TitleInventory<Long> titleInventory = new TitleInventory<>(new HashMap<>(), GuiTypeEnum.VIEW_SHOP, 54);
        this.setInventoryDate(titleInventory, 0, null);
        return titleInventory.getInventory();
    }

    public void setInventoryDate(TitleInventory<Long> titleInventory, Integer pageNum, String searchType) {
        titleInventory.setGuiTypeEnum(GuiTypeEnum.VIEW_SHOP);
        titleInventory.setSearchType(searchType);
        Inventory inventory = titleInventory.getInventory();
        Map<Integer, Long> map = titleInventory.getMap();

        setFunctionMenu(titleInventory, pageNum, searchType);

        // The same searchType is used here and in setFunctionMenu's count, so the page count
        // matches the filtered list; a null searchType, as from createGui, goes to both unchanged.
        List<TitleList> titleLists = TitleListService.getInstance().findPage(null, pageNum, null, searchType);
        if (BaseUtil.collIsEmpty(titleLists)) {
            return;
        }
        for (int i = 0; i < titleLists.size(); i++) {
            TitleList titleList = titleLists.get(i);

            List<String> loreList = new ArrayList<>();
            List<String> shopLore = ConfigUtil.langConfig.getStringList("view.shopLores");
            Map<String, String> replaceShopLoreMap = getReplaceAdminShopMap(titleList);
            for (String lore : shopLore) {
                // Any configured line containing "buff" is replaced by the lines
                // InventoryUtil.getBuff builds from the title's buffs; those lines skip the
                // placeholder and color steps below.
                if (lore.contains("buff")) {
                    loreList.addAll(InventoryUtil.getBuff(lore, titleList.getTitleBuffs(), false));
                    continue;
                }
                // Every other line has each ${key} from getReplaceAdminShopMap substituted before
                // its color codes are converted.
                for (String str : replaceShopLoreMap.keySet()) {
                    lore = lore.replace("${" + str + "}", replaceShopLoreMap.get(str));
                }
                loreList.add(BaseUtil.replaceChatColor(lore));
            }
            loreList.add(BaseUtil.getLangMsg("guiManage"));

            // materialConfig is looked up by title id, and NAME_TAG is passed to
            // BaseUtil.getMaterial as the fallback material.
            Material material = BaseUtil.getMaterial(ConfigUtil.materialConfig.getString(titleList.getId().toString()), Material.NAME_TAG);
            ItemStack itemStack = BaseUtil.getItemStack(material,
                    BaseUtil.replaceChatColor(titleList.getTitleName()), loreList);
            inventory.setItem(i, itemStack);
            // Slot i holds the i-th title of the page and maps to that title's id.
            map.put(i, titleList.getId());
        }
    }

    /**
     * 设置上方功能栏
     *
     * @param titleInventory
     * @param pageNum
     * @param searchType
     */
    private void setFunctionMenu(TitleInventory<Long> titleInventory, Integer pageNum, String searchType) {
        Inventory inventory = titleInventory.getInventory();
        Map<Integer, Long> map = titleInventory.getMap();
        InventoryUtil.refreshInventory(inventory);
        // 设置分页按钮
        Integer count = TitleListService.getInstance().findCount(null, null, searchType);
        // The count is split into pages of 45 and a partial page is rounded up: 90 titles give
        // ceil(90/45.0) = 2 pages and 91 give 3.
        int pageCount = (int) Math.ceil(count / 45.0);

        titleInventory.setPageNum(pageNum);
        titleInventory.setPageCount(pageCount);

        InventoryUtil.setPage(inventory, pageNum, pageCount);

        // Filter buttons sit in the bottom row at 45 to 47 and 51 to 53; slots 48 to 50 are not
        // set here.
        inventory.setItem(45, BaseUtil.getItemStack(Material.MAP, BaseUtil.getLangMsg("all"), null));
        inventory.setItem(46, BaseUtil.getItemStack(Material.GOLD_INGOT, BuyTypeEnum.VAULT.getBuyTypeName(), null));
        inventory.setItem(47, BaseUtil.getItemStack(Material.DIAMOND, BuyTypeEnum.PLAYER_POINTS.getBuyTypeName(), null));
        inventory.setItem(51, BaseUtil.getItemStack(Material.EMERALD, BuyTypeEnum.COIN.getBuyTypeName(), null));
        inventory.setItem(52, BaseUtil.getItemStack(Material.CHEST, BuyTypeEnum.ITEM_STACK.getBuyTypeName(), null));
        inventory.setItem(53, BaseUtil.getItemStack(Material.STICK, BuyTypeEnum.NOT.getBuyTypeName(), null));

        // Each button slot maps to the buy type id it selects and the all button to 0L, in the
        // same map that holds title ids for title slots.
        map.put(45, 0L);
        map.put(46, BuyTypeEnum.VAULT.getBuyTypeId());
        map.put(47, BuyTypeEnum.PLAYER_POINTS.getBuyTypeId());
        map.put(51, BuyTypeEnum.COIN.getBuyTypeId());
        map.put(52, BuyTypeEnum.ITEM_STACK.getBuyTypeId());
        map.put(53, BuyTypeEnum.NOT.getBuyTypeId());
    }

    /**
     * Builds the eight placeholder values for view.shopLores. If BuyTypeEnum.getEnum returns null,
     * the getBuyTypeName call below throws NullPointerException.
     */
    private Map<String, String> getReplaceAdminShopMap(TitleList titleList) {
        BuyTypeEnum buyTypeEnum = BuyTypeEnum.getEnum(titleList.getBuyType());

        Map<String, String> map = Maps.newHashMapWithExpectedSize(8);
        map.put("id", titleList.getId().toString());
        map.put("titleName", BaseUtil.replaceChatColor(titleList.getTitleName()));
        map.put("buyType", buyTypeEnum.getBuyTypeName());
        map.put("status", titleList.getIsHide() ? BaseUtil.getLangMsg("view.hide") :
                BaseUtil.getLangMsg("view.show"));
        // A day of 0 means perpetual; e.g. day 30 gives "30" followed by the shop.day text.
        map.put("day", titleList.getDay() != 0 ? titleList.getDay() + BaseUtil.getLangMsg("shop.day") :
                BaseUtil.getLangMsg("shop.perpetual"));
        // price starts empty, so buy types the switch does not set, such as NOT, show an empty
        // price.
        map.put("price", "");
        map.put("description", titleList.getDescription() != null ? titleList.getDescription() :
                BaseUtil.getLangMsg("shop.noBuff"));


        TitleParticle titleParticle = titleList.getTitleParticle();
        if (titleParticle == null) {
            map.put("particle", BaseUtil.getLangMsg("shop.noBuff"));
        } else {
            // A particle of neither SUPER_TRAILS nor SUPER_TRAILS_PRO type shows an empty name.
            String name = "";
            if (ParticleTypeEnum.SUPER_TRAILS.getParticleType().equals(titleParticle.getParticleType())) {
                name = SuperTrailsEnum.getName(titleParticle.getSuperTrailsId());
            } else if (ParticleTypeEnum.SUPER_TRAILS_PRO.getParticleType().equals(titleParticle.getParticleType())) {
                name = SuperTrailsProEnum.getName(titleParticle.getSuperTrailsId());
            }
            map.put("particle", name);
        }

        switch (buyTypeEnum) {
            case VAULT:
                map.put("price", titleList.getAmount().toString());
                break;
            case PLAYER_POINTS:
                map.put("price", titleList.getAmount().toString());
                break;
            case COIN:
                map.put("price", titleList.getAmount().toString());
                break;
            case ITEM_STACK:
                // For an item price the buyType placeholder is overwritten with the deserialized
                // item's name, built from its meta display name and material name.
                ItemStack itemStack = BukkitObjectSerializerUtil.singleObjectFromString(titleList.getItemStack(), ItemStack.class);
                map.put("buyType", BaseUtil.getDisplayName(itemStack.getItemMeta().getDisplayName(), itemStack.getType().toString()));
                map.put("price", titleList.getAmount().toString());
                break;
            case PERMISSION:
                // For PERMISSION the itemStack field is shown as the price, or an empty string
                // when it is null.
                map.put("price", titleList.getItemStack() != null ? titleList.getItemStack() : "");
                break;
        }
        return map;
    }
}
