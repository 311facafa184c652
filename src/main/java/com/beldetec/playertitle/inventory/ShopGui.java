/*
 * Builds the title shop inventory for one player, a page at a time and filtered by buy type.
 * createGui sets up a HandyInventory with a placeholder-resolved title, page 1 and the ALL filter,
 * then calls setInventoryDate. That method resets the inventory, draws the paging, filter, balance
 * and custom buttons in setFunctionMenu, and fills the slots listed in the shop.index config with
 * one icon per title, recording slot to title id in the inventory's int map. Each icon's lore is
 * the shop.lore template filled in three passes: single values from getReplaceShopLoreMap,
 * multi-line description, buff and particle lists, then PlaceholderAPI. One shared instance is
 * reached through getInstance.
 */
package com.beldetec.playertitle.inventory;

import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.hook.PlaceholderApiUtil;
import com.beldetec.playertitle.hook.PlayerPointsUtil;
import com.beldetec.playertitle.hook.VaultUtil;
import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.core.StrUtil;
import com.beldetec.playertitle.lib.inventory.HandyInventory;
import com.beldetec.playertitle.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.ItemStackUtil;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.ConfigUtil;
import com.beldetec.playertitle.util.TitleUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * 商店页面
 *
 */
public class ShopGui {

    private ShopGui() {
    }

    private static final ShopGui INSTANCE = new ShopGui();

    public static ShopGui getInstance() {
        return INSTANCE;
    }

    /**
     * 商店gui
     *
     * @param player
     * @return
     */
    public Inventory createGui(Player player) {
        // The title comes from the shop config, empty by default, with PlaceholderAPI placeholders
        // resolved for the player before color codes are applied.
        String title = BaseUtil.replaceChatColor(PlaceholderApiUtil.set(player, ConfigUtil.SHOP_CONFIG.getString("title", "")));
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.SHOP.getType(), title);
        // Opens page 1 with the ALL filter.
        handyInventory.setPageNum(1);
        handyInventory.setPlayer(player);
        handyInventory.setSearchType(BuyTypeEnum.ALL.getBuyType());
        setInventoryDate(handyInventory);
        return handyInventory.getInventory();
    }

    /**
     * 内容填充: the shown titles the player does not own yet, of the filter's buy type
     *
     * @param handyInventory
     */
    public void setInventoryDate(HandyInventory handyInventory) {
        handyInventory.setGuiType(GuiTypeEnum.SHOP.getType());
        // The inventory is reset through HandyInventoryUtil.refreshInventory before anything is
        // drawn.
        HandyInventoryUtil.refreshInventory(handyInventory.getInventory());
        Player player = handyInventory.getPlayer();
        Inventory inventory = handyInventory.getInventory();
        Map<Integer, Integer> map = handyInventory.getIntMap();
        // ALL is turned into null for the count and page queries; any other type is passed on
        // unchanged.
        String searchType = BuyTypeEnum.ALL.getBuyType().equalsIgnoreCase(handyInventory.getSearchType()) ? null : handyInventory.getSearchType();
        // shop.index lists the slots titles may occupy; its size is used as the page size for both
        // the page count and the page query.
        List<Integer> indexList = StrUtil.strToIntList(ConfigUtil.SHOP_CONFIG.getString("shop.index"));
        // The owned ids go to both the count and the page query, so both use the same set.
        List<Integer> ownedIds = TitlePlayerService.getInstance().findTitleIdByPlayerName(player.getName());
        // Runs first so the paging and filter buttons are in place even when the page holds no
        // titles.
        this.setFunctionMenu(handyInventory, TitleListService.getInstance().findCount(ownedIds, false, searchType), indexList.size());
        // 列表
        List<TitleList> titleLists = TitleListService.getInstance().findPage(ownedIds, handyInventory.getPageNum(), indexList.size(), false, searchType);
        if (CollUtil.isEmpty(titleLists)) {
            return;
        }
        String material = ConfigUtil.SHOP_CONFIG.getString("shop.material", "NAME_TAG");
        boolean isEnchant = ConfigUtil.SHOP_CONFIG.getBoolean("shop.isEnchant");
        // The i-th title of the page goes into the i-th configured slot.
        for (int i = 0; i < titleLists.size(); i++) {
            TitleList titleList = titleLists.get(i);
            Map<String, List<String>> replaceBatchMap = new HashMap<>();
            replaceBatchMap.put("description", TitleUtil.getDescription(titleList.getDescription()));
            replaceBatchMap.put("buff", TitleUtil.getBuff(titleList.getTitleBuffs()));
            replaceBatchMap.put("particle", TitleUtil.getParticle(titleList.getTitleParticle()));
            // The third argument of the batch replace is the language "not" text.
            List<String> loreList = ItemStackUtil.loreReplaceMap(ConfigUtil.SHOP_CONFIG.getStringList("shop.lore"), this.getReplaceShopLoreMap(player, titleList));
            loreList = ItemStackUtil.loreBatchReplaceMap(loreList, replaceBatchMap, BaseUtil.getLangMsg("not"));
            // PlaceholderAPI runs last, so placeholders brought in by earlier substitutions are
            // resolved too.
            loreList = PlaceholderApiUtil.set(player, loreList);
            // The icon material is looked up in the material config by title id.
            String titleMaterial = ConfigUtil.MATERIAL_CONFIG.getString(titleList.getId().toString(), material);
            String titleName = PlaceholderApiUtil.set(player, ConfigUtil.SHOP_CONFIG.getString("shop.name", "${titleName}").replace("${titleName}", titleList.getTitleName()));
            ItemStack itemStack = ItemStackUtil.getItemStack(ItemStackUtil.getMaterial(titleMaterial), titleName, loreList, isEnchant,
                    ConfigUtil.MATERIAL_CONFIG.getInt(titleList.getId() + "_custom-model-data"));
            Integer index = indexList.get(i);
            inventory.setItem(index, itemStack);
            map.put(index, titleList.getId());
        }
    }

    /**
     * 前后翻页, 筛选, 余额及自定义按钮
     */
    private void setFunctionMenu(HandyInventory handyInventory, Integer count, int pageSize) {
        Inventory inventory = handyInventory.getInventory();
        // The count uses the same owned ids and filter as the page query, so the page count
        // matches the listed titles; for example, 90 titles in 45 slots give 2 pages.
        int pageCount = (int) Math.ceil(count / ((double) pageSize));
        handyInventory.setPageCount(pageCount);
        // The page text for the previous and next buttons is built by OpenGui.replacePageMap from
        // the current page and the page count.
        Map<String, String> replacePageMap = OpenGui.replacePageMap(handyInventory.getPageNum(), pageCount);
        HandyInventoryUtil.setButton(ConfigUtil.SHOP_CONFIG, inventory, "previousPage", replacePageMap);
        HandyInventoryUtil.setButton(ConfigUtil.SHOP_CONFIG, inventory, "nextPage", replacePageMap);
        Map<String, String> searchMap = new HashMap<>();
        searchMap.put("type", BaseUtil.getLangMsg("buyType." + handyInventory.getSearchType()));
        // The filter button shows both the current type and the one getNextEnum gives after it.
        searchMap.put("nextType", BaseUtil.getLangMsg("buyType." + BuyTypeEnum.getNextEnum(handyInventory.getSearchType())));
        HandyInventoryUtil.setButton(ConfigUtil.SHOP_CONFIG, inventory, "search", searchMap);
        HandyInventoryUtil.setButton(ConfigUtil.SHOP_CONFIG, inventory, "open");
        HandyInventoryUtil.setButton(ConfigUtil.SHOP_CONFIG, inventory, "titleCustom");
        // 当前剩余称号币
        Map<String, String> playerCoinMap = new HashMap<>();
        // The coin button shows the player's title coins and name.
        playerCoinMap.put("myCoin", TitleUtil.getTitleCoin(handyInventory.getPlayer()));
        playerCoinMap.put("player", handyInventory.getPlayer().getName());
        HandyInventoryUtil.setButton(ConfigUtil.SHOP_CONFIG, inventory, "myCoin", playerCoinMap);
        // Custom buttons receive the whole HandyInventory rather than only the Bukkit inventory.
        HandyInventoryUtil.setCustomButton(ConfigUtil.SHOP_CONFIG, handyInventory, "custom");
    }

    /**
     * 购买页面需要替换的信息: the price, what the player has of it, and whether it is enough
     *
     * @param player
     * @param titleList
     * @return
     */
    private Map<String, String> getReplaceShopLoreMap(Player player, TitleList titleList) {
        BuyTypeEnum buyTypeEnum = BuyTypeEnum.getEnum(titleList.getBuyType());
        Map<String, String> map = new HashMap<>();
        map.put("id", titleList.getId().toString());
        map.put("titleName", titleList.getTitleName());
        map.put("buyType", BaseUtil.getLangMsg("buyType." + titleList.getBuyType()));
        // A day value of 0 shows the perpetual text; 7 shows "7" followed by the shop.day text.
        map.put("day", titleList.getDay() != 0 ? titleList.getDay().toString() + BaseUtil.getLangMsg("shop.day") : BaseUtil.getLangMsg("shop.perpetual"));
        map.put("price", titleList.getAmount().toString());
        int balance = 0;
        switch (buyTypeEnum) {
            // ACTIVITY and NOT titles return early with a blank price and player money; ACTIVITY
            // shows cantBuy, NOT shows the normal buyButton text.
            case ACTIVITY:
                map.put("price", "");
                map.put("playerMoney", "");
                map.put("buyButton", BaseUtil.getLangMsg("shop.cantBuy"));
                return map;
            case NOT:
                map.put("price", "");
                map.put("playerMoney", "");
                map.put("buyButton", BaseUtil.getLangMsg("shop.buyButton"));
                return map;
            case COIN:
                // Title coins come back as a string and are parsed to an int.
                balance = Integer.parseInt(TitleUtil.getTitleCoin(player));
                break;
            case PLAYER_POINTS:
                balance = PlayerPointsUtil.getPlayerPoints(player);
                break;
            case VAULT:
                balance = VaultUtil.getPlayerVault(player);
                break;
            case ITEM_STACK:
                ItemStack itemStack = ItemStackUtil.itemStackDeserialize(titleList.getItemStack());
                map.put("buyType", BaseUtil.getDisplayName(ItemStackUtil.getItemMeta(itemStack).getDisplayName(), itemStack.getType().toString()));
                // Matching stacks are summed across the whole inventory; isSimilar ignores stack
                // size, so stacks of 32 and 10 of the same item give 52.
                for (ItemStack item : player.getInventory().getContents()) {
                    if (item != null && !Material.AIR.equals(item.getType()) && item.isSimilar(itemStack)) {
                        balance += item.getAmount();
                    }
                }
                map.put("playerMoney", Integer.toString(balance));
                // Item titles use the item stack button texts.
                map.put("buyButton", BaseUtil.getLangMsg(balance >= titleList.getAmount() ? "shop.itemStackBuyButton" : "shop.itemStackNoBalanceButton"));
                return map;
            default:
                break;
        }
        // Currency types compare balance with price; a price of 100 against a balance of 80 gives
        // noBalanceButton.
        map.put("playerMoney", Integer.toString(balance));
        map.put("buyButton", BaseUtil.getLangMsg(balance >= titleList.getAmount() ? "shop.buyButton" : "shop.noBalanceButton"));
        return map;
    }
}
