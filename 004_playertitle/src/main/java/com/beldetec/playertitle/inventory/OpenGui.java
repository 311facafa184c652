package com.beldetec.playertitle.inventory;

import com.google.common.collect.Maps;
import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.constants.ParticleTypeEnum;
import com.beldetec.playertitle.constants.particle.SuperTrailsEnum;
import com.beldetec.playertitle.constants.particle.SuperTrailsProEnum;
import com.beldetec.playertitle.entity.TitleNumber;
import com.beldetec.playertitle.entity.TitleParticle;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.ConfigUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Material;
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
        // Each new screen gets an empty slot map, 54 slots, and starts at page 0.
        final TitleInventory<Long> titleInventory = new TitleInventory<>(new HashMap<>(), GuiTypeEnum.OPEN, 54);
        setInventoryDate(player, titleInventory, 0);
        return titleInventory.getInventory();
    }

    /**
     * 翻页设置界面
     *
     * @param player         玩家
     * @param titleInventory 标题物品栏
     * @param pageNum        当前页数
     */
    public void setInventoryDate(Player player, TitleInventory<Long> titleInventory, Integer pageNum) {
        // The type is reset here because callers pass an existing inventory that another screen
        // may have retyped.
        titleInventory.setGuiTypeEnum(GuiTypeEnum.OPEN);
        Inventory inv = titleInventory.getInventory();
        Map<Integer, Long> map = titleInventory.getMap();

        // 设置主要界面
        setFunctionMenu(player, titleInventory, pageNum);

        // 集合
        List<TitlePlayer> titlePlayers = TitlePlayerService.getInstance().findPageByPlayerName(player.getName(), pageNum);
        // An empty page still shows the menu buttons set above.
        if (titlePlayers == null || titlePlayers.size() < 1) {
            return;
        }
        // Item i goes into slot i. A page must hold at most 45 titles so that items stay in slots
        // 0–44, above the button row at 47–51.
        for (int i = 0; i < titlePlayers.size(); i++) {
            TitlePlayer titlePlayer = titlePlayers.get(i);
            // 物品
            Material material;
            String materialStr = ConfigUtil.materialConfig.getString(titlePlayer.getTitleId().toString());
            if (StringUtils.isNotBlank(materialStr)) {
                // A material configured under the title id wins, with NAME_TAG as the fallback.
                material = BaseUtil.getMaterial(ConfigUtil.materialConfig.getString(titlePlayer.getTitleId().toString()), Material.NAME_TAG);
            } else {
                // Without a configured material, the in-use title is a BOOK and the others are
                // NAME_TAGs.
                material = Material.NAME_TAG;
                if (titlePlayer.getIsUse()) {
                    material = Material.BOOK;
                }
            }

            // 加入lore
            List<String> loreList = new ArrayList<>();
            List<String> openLore = ConfigUtil.langConfig.getStringList("open.lores");
            Map<String, String> replaceOpenLoreMap = getReplaceOpenLoreMap(titlePlayer);
            for (String lore : openLore) {
                // Buff lines expand to one line per buff without IDs; other placeholders are not
                // replaced on those lines.
                if (lore.contains("buff")) {
                    loreList.addAll(InventoryUtil.getBuff(lore, titlePlayer.getTitleBuffs(), false));
                    continue;
                }
                for (String str : replaceOpenLoreMap.keySet()) {
                    lore = lore.replace("${" + str + "}", replaceOpenLoreMap.get(str));
                }
                loreList.add(BaseUtil.replaceChatColor(lore));
            }

            // 是否使用当前称号，使用称号附魔
            if (titlePlayer.getIsUse()) {
                inv.setItem(i, BaseUtil.getItemStack(material, BaseUtil.replaceChatColor(titlePlayer.getTitleName()), loreList, true));
            } else {
                inv.setItem(i, BaseUtil.getItemStack(material, BaseUtil.replaceChatColor(titlePlayer.getTitleName()), loreList, false));
            }

            // 记录格子对应的数据ID
            map.put(i, titlePlayer.getId());
        }
    }

    /** 设置主要界面功能
     * @param player 玩家
     * @param titleInventory 物品栏
     * @param pageNum 页数
     */
    private void setFunctionMenu(Player player, TitleInventory<Long> titleInventory, Integer pageNum) {
        final Inventory inv = titleInventory.getInventory();
        InventoryUtil.refreshInventory(inv);

        //总数量
        Integer count = TitlePlayerService.getInstance().findCount(player.getName());
        // 45 titles per page: 46 titles give 2 pages, and 0 titles give 0 pages.
        int pageCount = (int) Math.ceil(count / 45.0);

        //设置页数按钮
        titleInventory.setPageNum(pageNum);
        titleInventory.setPageCount(pageCount);
        InventoryUtil.setPage(inv, pageNum, pageCount);

        //物品信息
        inv.setItem(49, BaseUtil.getItemStack(Material.NAME_TAG, BaseUtil.getLangMsg("reward.title"), null));

        //玩家称号数量信息
        List<String> loreList = new ArrayList<>();
        Map<String, String> titleNumberMap = getTitleNumberMap(player);
        List<String> myCoinLore = ConfigUtil.langConfig.getStringList("open.myTitleNumberLore");
        for (String lore : myCoinLore) {
            for (String str : titleNumberMap.keySet()) {
                lore = lore.replace("${" + str + "}", titleNumberMap.get(str));
            }
            loreList.add(BaseUtil.replaceChatColor(lore));
        }
        inv.setItem(47, BaseUtil.getItemStack(Material.NETHER_STAR, BaseUtil.getLangMsg("open.myTitleNumber"), loreList));

        //称号数量排行信息
        List<String> loreList2 = new ArrayList<>();
        List<String> coinRankingLore = ConfigUtil.langConfig.getStringList("open.titleNumberRankingLore");
        for (String lore : coinRankingLore) {
            if (lore.contains("titleNumberRanking")) {
                loreList2.addAll(getTitleNumberRanking(lore));
                continue;
            }
            loreList2.add(BaseUtil.replaceChatColor(lore));
        }
        inv.setItem(51, BaseUtil.getItemStack(Material.LADDER, BaseUtil.getLangMsg("open.titleNumberRanking"), loreList2));
    }

    /**
     * @param lore 称号数量排行的lore模板
     * @return 称号数量排行Lore
     * @description 称号数量排行lore
     */
    public static List<String> getTitleNumberRanking(String lore) {
        List<String> loreList = new ArrayList<>();
        List<TitleNumber> titleNumbers = TitlePlayerService.getInstance().findTitleNumberRanking();
        if (titleNumbers == null || titleNumbers.size() < 1) {
            lore = lore.replace("${titleNumberRanking}", BaseUtil.getLangMsg("open.notRanking"));
            loreList.add(BaseUtil.replaceChatColor(lore));
            return loreList;
        }
        for (TitleNumber titleNumber : titleNumbers) {
            // The §f colour code makes the number after the player name white.
            String loreStr = lore.replace("${titleNumberRanking}", titleNumber.getPlayerName() + ":§f " + titleNumber.getNumber());
            loreList.add(BaseUtil.replaceChatColor(loreStr));
        }
        return loreList;
    }

    /**
     * 获取对应玩家要显示的称号属性
     *
     * @param titlePlayer 显示称号玩家对象
     * @return 对应玩家要显示的称号属性Map
     */
    private Map<String, String> getReplaceOpenLoreMap(TitlePlayer titlePlayer) {
        // Sized for the seven keys put below.
        Map<String, String> map = Maps.newHashMapWithExpectedSize(7);
        map.put("id", titlePlayer.getTitleId().toString());
        map.put("titleName", titlePlayer.getTitleName());
        // The date is formatted first and replaced when the expiration counts as perpetual.
        map.put("expirationTime", new SimpleDateFormat("yyyy-MM-dd").format(titlePlayer.getExpirationTime()));
        if (BaseUtil.isPerpetual(titlePlayer.getExpirationTime())) {
            map.put("expirationTime", BaseUtil.getLangMsg("shop.perpetual"));
        }
        map.put("useStatus", titlePlayer.getIsUse() ? BaseUtil.getLangMsg("open.inUse") : BaseUtil.getLangMsg("open.notUse"));
        map.put("useButton", titlePlayer.getIsUse() ? BaseUtil.getLangMsg("open.noUseButton") : BaseUtil.getLangMsg("open.useButton"));
        // A null description shows the shop.noBuff text.
        map.put("description", titlePlayer.getDescription() != null ? titlePlayer.getDescription() : (
                BaseUtil.getLangMsg("shop.noBuff")
        ));

        // 粒子
        TitleParticle titleParticle = titlePlayer.getTitleParticle();
        if (titleParticle == null) {
            map.put("particle", BaseUtil.getLangMsg("shop.noBuff"));
        } else {
            // A particle type other than the two matched below leaves the name empty.
            String name = "";
            if (ParticleTypeEnum.SUPER_TRAILS.getParticleType().equals(titleParticle.getParticleType())) {
                name = SuperTrailsEnum.getName(titleParticle.getSuperTrailsId());
            } else if (ParticleTypeEnum.SUPER_TRAILS_PRO.getParticleType().equals(titleParticle.getParticleType())) {
                name = SuperTrailsProEnum.getName(titleParticle.getSuperTrailsId());
            }
            map.put("particle", name);
        }
        return map;
    }

    /**
     * 获取称号的数量属性
     *
     * @param player 查询的玩家
     * @return 称号数量Map
     */
    private static Map<String, String> getTitleNumberMap(Player player) {
        // The count is queried again here, separately from the page count in setFunctionMenu.
        Integer count = TitlePlayerService.getInstance().findCount(player.getName());
        Map<String, String> map = Maps.newHashMapWithExpectedSize(2);
        map.put("myTitleNumber", count.toString());
        map.put("player", player.getName());
        return map;
    }

}
