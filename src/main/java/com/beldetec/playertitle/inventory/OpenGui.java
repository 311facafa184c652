package com.beldetec.playertitle.inventory;

import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.constants.TitleUseTypeEnum;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.hook.PlaceholderApiUtil;
import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.core.StrUtil;
import com.beldetec.playertitle.lib.inventory.HandyInventory;
import com.beldetec.playertitle.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.ItemStackUtil;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.ConfigUtil;
import com.beldetec.playertitle.util.TitleUtil;
import com.google.common.collect.Maps;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * 称号打开的界面
 */
public class OpenGui {

    private OpenGui() {
    }

    private static final OpenGui INSTANCE = new OpenGui();

    public static OpenGui getInstance() {
        return OpenGui.INSTANCE;
    }

    /**
     * 创建界面
     *
     * @param player 玩家
     * @return Inventory
     */
    public Inventory createGui(Player player) {
        return createGui(player, 1);
    }

    /**
     * 创建界面, 打开指定页
     *
     * @param player  玩家
     * @param pageNum 页数, 从1开始
     * @return Inventory
     */
    public Inventory createGui(Player player, Integer pageNum) {
        String title = BaseUtil.replaceChatColor(PlaceholderApiUtil.set(player, ConfigUtil.OPEN_CONFIG.getString("title", "")));
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.OPEN.getType(), title);
        handyInventory.setPageNum(pageNum);
        handyInventory.setPlayer(player);
        setInventoryDate(handyInventory);
        return handyInventory.getInventory();
    }

    /**
     * 翻页设置界面
     *
     * @param handyInventory 界面
     */
    public void setInventoryDate(HandyInventory handyInventory) {
        // The type is reset here because callers pass an existing inventory that another screen
        // may have retyped.
        handyInventory.setGuiType(GuiTypeEnum.OPEN.getType());
        HandyInventoryUtil.refreshInventory(handyInventory.getInventory());
        // 设置主要界面
        setFunctionMenu(handyInventory);
        setDate(handyInventory);
    }

    /**
     * 列表数据: the player's titles of this page, in the slots of open.index
     *
     * @param handyInventory 界面
     */
    private void setDate(HandyInventory handyInventory) {
        Player player = handyInventory.getPlayer();
        Inventory inv = handyInventory.getInventory();
        Map<Integer, Integer> map = handyInventory.getIntMap();
        List<Integer> indexList = StrUtil.strToIntList(ConfigUtil.OPEN_CONFIG.getString("open.index"));
        // 集合
        List<TitlePlayer> titlePlayers = TitlePlayerService.getInstance().findPageByPlayerName(player.getName(), handyInventory.getPageNum(), indexList.size());
        // An empty page still shows the menu buttons.
        if (CollUtil.isEmpty(titlePlayers)) {
            return;
        }
        String material = ConfigUtil.OPEN_CONFIG.getString("open.material", "NAME_TAG");
        for (int i = 0; i < titlePlayers.size(); i++) {
            TitlePlayer titlePlayer = titlePlayers.get(i);
            boolean isUse = TitleUtil.isUse(titlePlayer, TitleUseTypeEnum.ALL);
            // A material configured under the title id wins over the list's material.
            String titleMaterial = ConfigUtil.MATERIAL_CONFIG.getString(titlePlayer.getTitleId().toString(), material);
            // 加入lore
            List<String> loreList = itemLore(player, titlePlayer, ConfigUtil.OPEN_CONFIG.getStringList("open.lore"), getReplaceOpenLoreMap(titlePlayer));
            // With separate selection on, a click opens the select screen, which the lore says.
            if (ConfigUtil.SELECT_CONFIG.getBoolean("enable")) {
                loreList.add(ConfigUtil.OPEN_CONFIG.getString("useSelectButton", ""));
            }
            String titleName = PlaceholderApiUtil.set(player, ConfigUtil.OPEN_CONFIG.getString("open.name", "${titleName}").replace("${titleName}", titlePlayer.getTitleName()));
            // 是否使用当前称号，使用称号附魔
            Integer index = indexList.get(i);
            inv.setItem(index, ItemStackUtil.getItemStack(ItemStackUtil.getMaterial(titleMaterial), titleName, loreList, isUse,
                    ConfigUtil.MATERIAL_CONFIG.getInt(titlePlayer.getTitleId() + "_custom-model-data")));
            // 记录格子对应的数据ID
            map.put(index, titlePlayer.getId());
        }
    }

    /**
     * The lore of one owned title: the single values, then the description, buff and particle
     * lines, then placeholders for the player.
     */
    static List<String> itemLore(Player player, TitlePlayer titlePlayer, List<String> loreList, Map<String, String> replaceMap) {
        Map<String, List<String>> replaceBatchMap = new HashMap<>();
        replaceBatchMap.put("description", TitleUtil.getDescription(titlePlayer.getDescription()));
        replaceBatchMap.put("buff", TitleUtil.getBuff(titlePlayer.getTitleBuffs()));
        replaceBatchMap.put("particle", TitleUtil.getParticle(titlePlayer.getTitleParticle()));
        loreList = ItemStackUtil.loreReplaceMap(loreList, replaceMap);
        loreList = ItemStackUtil.loreBatchReplaceMap(loreList, replaceBatchMap, BaseUtil.getLangMsg("not"));
        return PlaceholderApiUtil.set(player, loreList);
    }

    /** 设置主要界面功能: paging, rewards, shop, the title count and custom buttons
     * @param handyInventory 物品栏
     */
    private void setFunctionMenu(HandyInventory handyInventory) {
        Inventory inv = handyInventory.getInventory();
        Player player = handyInventory.getPlayer();
        //总数量
        Integer count = TitlePlayerService.getInstance().findCount(player.getName());
        List<Integer> indexList = StrUtil.strToIntList(ConfigUtil.OPEN_CONFIG.getString("open.index"));
        // For example 46 titles in 45 slots give 2 pages, and 0 titles give 0 pages.
        int pageCount = (int) Math.ceil((double) count / indexList.size());
        handyInventory.setPageCount(pageCount);
        Map<String, String> replacePageMap = replacePageMap(handyInventory.getPageNum(), pageCount);
        HandyInventoryUtil.setButton(ConfigUtil.OPEN_CONFIG, inv, "previousPage", replacePageMap);
        HandyInventoryUtil.setButton(ConfigUtil.OPEN_CONFIG, inv, "nextPage", replacePageMap);
        HandyInventoryUtil.setButton(ConfigUtil.OPEN_CONFIG, inv, "number");
        HandyInventoryUtil.setButton(ConfigUtil.OPEN_CONFIG, inv, "shop");
        //玩家称号数量信息
        HandyInventoryUtil.setButton(ConfigUtil.OPEN_CONFIG, inv, "myTitleNumber", getTitleNumberMap(player, count));
        HandyInventoryUtil.setCustomButton(ConfigUtil.OPEN_CONFIG, handyInventory, "custom");
    }

    /**
     * 替换页码
     *
     * @param pageNum   当前页
     * @param pageCount 总页数
     * @return Map
     */
    static Map<String, String> replacePageMap(Integer pageNum, int pageCount) {
        Map<String, String> map = new HashMap<>();
        // With no titles the count is 0, but "1" is shown.
        map.put("count", pageCount == 0 ? "1" : pageCount + "");
        map.put("pageNum", pageNum + "");
        map.put("nextPage", pageNum + 1 + "");
        map.put("previousPage", pageNum - 1 < 1 ? "1" : pageNum - 1 + "");
        return map;
    }

    /**
     * 获取对应玩家要显示的称号属性
     *
     * @param titlePlayer 显示称号玩家对象
     * @return 对应玩家要显示的称号属性Map
     */
    static Map<String, String> getReplaceOpenLoreMap(TitlePlayer titlePlayer) {
        boolean isUse = TitleUtil.isUse(titlePlayer, TitleUseTypeEnum.ALL);
        // Sized for the five keys put below.
        Map<String, String> map = Maps.newHashMapWithExpectedSize(5);
        map.put("id", titlePlayer.getTitleId().toString());
        map.put("titleName", titlePlayer.getTitleName());
        // The date is formatted first and replaced when the expiration counts as perpetual.
        map.put("expirationTime", new SimpleDateFormat("yyyy-MM-dd").format(titlePlayer.getExpirationTime()));
        if (isPerpetual(titlePlayer.getExpirationTime())) {
            map.put("expirationTime", BaseUtil.getLangMsg("shop.perpetual"));
        }
        map.put("useStatus", isUse ? BaseUtil.getLangMsg("open.inUse") : BaseUtil.getLangMsg("open.notUse"));
        map.put("useButton", isUse ? BaseUtil.getLangMsg("open.noUseButton") : BaseUtil.getLangMsg("open.useButton"));
        return map;
    }

    /**
     * A permanent title is stored as 36500 days from when it was granted, so far more than 36000
     * days are left.
     */
    private static boolean isPerpetual(Date expirationTime) {
        return expirationTime.getTime() - System.currentTimeMillis() > 36000L * 24 * 60 * 60 * 1000;
    }

    /**
     * 获取称号的数量属性
     *
     * @param player 查询的玩家
     * @param count  称号数量
     * @return 称号数量Map
     */
    private static Map<String, String> getTitleNumberMap(Player player, Integer count) {
        Map<String, String> map = Maps.newHashMapWithExpectedSize(2);
        map.put("myTitleNumber", count.toString());
        map.put("player", player.getName());
        return map;
    }
}
