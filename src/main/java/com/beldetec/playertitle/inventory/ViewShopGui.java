/*
 * Builds a paged, filterable title shop view for one player. createGui stores the player and the
 * ALL search type and opens page 1. setInventoryDate then refreshes the inventory, draws the
 * paging, search and custom buttons, and places one icon per title of the current page in the
 * slots listed by shop.index. The player held by the HandyInventory resolves placeholders in title
 * names and lore, and the search type filters both the page query and the page count. Each drawn
 * slot is recorded in the int map as slot to title id.
 */
package com.beldetec.playertitle.inventory;

import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.hook.PlaceholderApiUtil;
import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.core.StrUtil;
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
import org.bukkit.inventory.ItemStack;

/**
 * @description: 称号商店
 */
public class ViewShopGui {

    private ViewShopGui() {
    }

    /**
     * The private constructor and this eager instance make the class a singleton.
     */
    private static final ViewShopGui INSTANCE = new ViewShopGui();

    public static ViewShopGui getInstance() {
        return INSTANCE;
    }

    public Inventory createGui(Player player) {
        String title = ConfigUtil.VIEW_SHOP_CONFIG.getString("title", "");
        // Placeholders are resolved before colours are applied, so colour codes from placeholder
        // output are converted as well.
        title = BaseUtil.replaceChatColor(PlaceholderApiUtil.set(player, title));
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.VIEW_SHOP.getType(), title);
        handyInventory.setPageNum(1);
        // The player must be stored here, because setDate and getReplaceMap read it back from the
        // HandyInventory to resolve placeholders.
        handyInventory.setPlayer(player);
        // The shop opens unfiltered, and the search button labels this type and the one after it.
        handyInventory.setSearchType(BuyTypeEnum.ALL.getBuyType());
        setInventoryDate(handyInventory);
        return handyInventory.getInventory();
    }

    /**
     * 设置数据
     *
     * @param handyInventory CustomInventory
     */
    public void setInventoryDate(HandyInventory handyInventory) {
        // The shop view type is set again before the refresh, so a redraw of a reused
        // HandyInventory is marked as the shop again.
        handyInventory.setGuiType(GuiTypeEnum.VIEW_SHOP.getType());
        HandyInventoryUtil.refreshInventory(handyInventory.getInventory());

        // Buttons come first, and replacePageMap inside setFunctionMenu stores the page count used
        // for paging.
        setFunctionMenu(handyInventory);
        setDate(handyInventory);
    }

    /**
     * 设置列表数据
     *
     * @param handyInventory inventory
     */
    private void setDate(HandyInventory handyInventory) {
        Inventory inventory = handyInventory.getInventory();
        Map<Integer, Integer> map = handyInventory.getIntMap();
        Integer pageNum = handyInventory.getPageNum();
        String searchType = handyInventory.getSearchType();

        String indexListStr = ConfigUtil.VIEW_SHOP_CONFIG.getString("shop.index");
        List<Integer> indexList = StrUtil.strToIntList(indexListStr);
        // ALL, compared ignoring case, is sent as a null filter so every buy type is listed, while
        // any other search type restricts the page. The page size is the number of configured
        // slots.
        List<TitleList> titleLists = TitleListService.getInstance().findPage(null, pageNum, indexList.size(), null,
                BuyTypeEnum.ALL.getBuyType().equalsIgnoreCase(searchType) ? null : searchType);
        if (CollUtil.isEmpty(titleLists)) {
            return;
        }
        // These shop-wide defaults are read once per page, and the per-title values below override
        // them.
        String material = ConfigUtil.VIEW_SHOP_CONFIG.getString("shop.material");
        boolean isEnchant = ConfigUtil.VIEW_SHOP_CONFIG.getBoolean("shop.isEnchant");
        int customModelDataId = ConfigUtil.VIEW_SHOP_CONFIG.getInt("shop.custom-model-dat");
        int i = 0;
        for (TitleList titleList : titleLists) {
            // The lore template is read for each title, so every icon starts from the configured
            // text.
            List<String> loreList = ConfigUtil.VIEW_SHOP_CONFIG.getStringList("shop.lore");
            // The description, buff and particle keys can expand to several lines. The language
            // text not is passed to loreBatchReplaceMap as the fallback text.
            Map<String, List<String>> replaceBatchMap = new HashMap<>();
            //详细说明
            replaceBatchMap.put("description", TitleUtil.getDescription(titleList.getDescription()));
            //称号属性
            replaceBatchMap.put("buff", TitleUtil.getBuff(titleList.getTitleBuffs()));
            //称号粒子
            replaceBatchMap.put("particle", TitleUtil.getParticle(titleList.getTitleParticle()));
            Map<String, String> replaceMap = getReplaceMap(titleList, handyInventory.getPlayer());
            // Single-value keys are replaced first, then the list-valued ones.
            loreList = ItemStackUtil.loreReplaceMap(loreList, replaceMap);
            loreList = ItemStackUtil.loreBatchReplaceMap(loreList, replaceBatchMap,
                    BaseUtil.getLangMsg("not"));
            // Per-title overrides are keyed by title id in MATERIAL_CONFIG. For id 7 the keys are
            // 7 and 7_custom-model-data, and each falls back to the shop default.
            String titleMaterial = ConfigUtil.MATERIAL_CONFIG.getString(titleList.getId().toString(), material);
            int titleCustomModelDataId = ConfigUtil.MATERIAL_CONFIG
                    .getInt(titleList.getId() + "_custom-model-data", customModelDataId);

            String titleName = PlaceholderApiUtil.set(handyInventory.getPlayer(), titleList.getTitleName());
            // Placeholders are resolved over the whole lore after the replacements, so
            // placeholders inside inserted names or descriptions are also resolved for this
            // player.
            loreList = PlaceholderApiUtil.set(handyInventory.getPlayer(), loreList);

            //设置称号
            ItemStack itemStack = ItemStackUtil.getItemStack(ItemStackUtil.getMaterial(titleMaterial), titleName,
                    loreList, isEnchant, titleCustomModelDataId);
            // Titles take the configured slots in page order, and each slot is then mapped to its
            // title id.
            Integer index = indexList.get(i++);
            inventory.setItem(index, itemStack);
            map.put(index, titleList.getId());
        }
    }

    /**
     * 设置功能界面
     *
     * @param handyInventory 界面
     */
    private void setFunctionMenu(HandyInventory handyInventory) {
        Inventory inventory = handyInventory.getInventory();
        // The page values are computed once and shared by both paging buttons. The search button
        // gets its own map, and the custom buttons receive no replacement map.
        Map<String, String> replacePageMap = replacePageMap(handyInventory);

        //下一页
        HandyInventoryUtil.setButton(ConfigUtil.VIEW_SHOP_CONFIG, inventory, "nextPage",
                replacePageMap);
        //上一页
        HandyInventoryUtil.setButton(ConfigUtil.VIEW_SHOP_CONFIG, inventory, "previousPage",
                replacePageMap);
        //搜索
        HandyInventoryUtil.setButton(ConfigUtil.VIEW_SHOP_CONFIG, inventory, "search",
                replaceSearchMap(handyInventory));
        //自定义按钮
        HandyInventoryUtil.setCustomButton(ConfigUtil.VIEW_SHOP_CONFIG, handyInventory, "custom");
    }

    /**
     * 替换参数
     *
     * @param titleList 称号列表
     * @return Map
     */
    private Map<String, String> getReplaceMap(TitleList titleList, Player player) {
        // buyType reads the language key buyType.<type>. status reads the hide or show key of the
        // shop config from the isHide flag. A day of 0 shows the perpetual text, while any other
        // count, such as 30, shows 30 followed by the shop.day text.
        Map<String, String> map = new HashMap<>();
        //购买方式
        map.put("buyType", BaseUtil.getLangMsg("buyType." + titleList.getBuyType()));
        //称号名字
        String titleName = PlaceholderApiUtil.set(player, titleList.getTitleName());
        map.put("titleName", titleName);
        //价格
        map.put("price", titleList.getAmount().toString());
        //称号id
        map.put("id", titleList.getId().toString());
        //状态
        map.put("status",
                ConfigUtil.VIEW_SHOP_CONFIG.getString(titleList.getIsHide() ? "hide" : "show"));
        //天数
        map.put("day", titleList.getDay() != 0 ? titleList.getDay().toString() + BaseUtil.getLangMsg("shop.day")
                : BaseUtil.getLangMsg("perpetual"));
        return map;
    }

    /**
     * 替换搜索类型
     *
     * @param handyInventory 界面
     * @return Map
     */
    private Map<String, String> replaceSearchMap(HandyInventory handyInventory) {
        String searchType = handyInventory.getSearchType();
        Map<String, String> map = new HashMap<>();

        // type labels the current filter and nextType labels the type BuyTypeEnum.getNextEnum
        // returns after it, both through buyType.<type> language keys.
        map.put("type", BaseUtil.getLangMsg("buyType." + searchType));
        map.put("nextType", BaseUtil.getLangMsg("buyType." + BuyTypeEnum.getNextEnum(searchType)));
        return map;
    }

    /**
     * 替换页码
     *
     * @param handyInventory 界面
     * @return Map
     */
    private Map<String, String> replacePageMap(HandyInventory handyInventory) {
        String searchType = handyInventory.getSearchType();
        List<Integer> indexList = StrUtil
                .strToIntList(ConfigUtil.VIEW_SHOP_CONFIG.getString("shop.index"));
        Integer pageNum = handyInventory.getPageNum();

        Map<String, String> map = new HashMap<>();

        // The count uses the same filter as setDate, so the total matches what the filter lists.
        // For example, 12 matching titles with 5 slots gives ceil(2.4) = 3 pages.
        int count = (int) Math.ceil(
                (double) TitleListService.getInstance().findCount(null, null,
                        BuyTypeEnum.ALL.getBuyType().equalsIgnoreCase(searchType) ? null : searchType) / indexList
                        .size());
        handyInventory.setPageCount(count);
        // With no matches the label shows 1 as the total. nextPage is not capped by the total, and
        // previousPage is floored at 1.
        map.put("count", count == 0 ? "1" : count + "");
        map.put("pageNum", pageNum + "");
        map.put("nextPage", pageNum + 1 + "");
        map.put("previousPage", pageNum - 1 < 1 ? "1" : pageNum - 1 + "");
        return map;
    }
}
