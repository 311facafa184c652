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
import org.bukkit.inventory.Inventory;

/**
 * Singleton that fills the 54-slot view of one player's owned titles. Slots 0-44 hold up to 45
 * titles per page, and the bottom row holds paging and summary items.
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
        // The map is filled with slot index to TitlePlayer id, so a click on a slot can be traced
        // back to the owned title it shows.
        TitleInventory<Long> titleInventory = new TitleInventory<>(new HashMap<>(), GuiTypeEnum.VIEW_OPEN, 54);
        // Pages are counted from 0.
        setInventoryDate(playerName, titleInventory, 0);
        return titleInventory.getInventory();
    }

    public void setInventoryDate(String playerName, TitleInventory<Long> titleInventory, Integer pageNum) {
        titleInventory.setGuiTypeEnum(GuiTypeEnum.VIEW_OPEN);
        // The player name is stored as the search type so that later page changes reload the same
        // player's titles.
        titleInventory.setSearchType(playerName);
        Inventory inv = titleInventory.getInventory();
        Map<Integer, Long> map = titleInventory.getMap();

        // This runs before the title query, so paging state and the bottom row are set even when
        // the page is empty and the method returns early.
        setFunctionMenu(playerName, titleInventory, pageNum);

        List<TitlePlayer> titlePlayers = TitlePlayerService.getInstance().findPageByPlayerName(playerName, pageNum);
        if (titlePlayers == null || titlePlayers.size() < 1) {
            return;
        }
        for (int i = 0; i < titlePlayers.size(); i++) {
            TitlePlayer titlePlayer = titlePlayers.get(i);

            Material material;
            // A material configured under the title id is used whatever the use status. Without
            // one, the icon is NAME_TAG, or BOOK while the title is in use.
            if (StringUtils.isNotBlank(ConfigUtil.materialConfig.getString(titlePlayer.getTitleId().toString()))) {
                material = BaseUtil.getMaterial(ConfigUtil.materialConfig.getString(titlePlayer.getTitleId().toString()), Material.NAME_TAG);
            } else {
                material = Material.NAME_TAG;
                if (titlePlayer.getIsUse()) {
                    material = Material.BOOK;
                }
            }

            List<String> loreList = new ArrayList<>();
            List<String> openLore = ConfigUtil.langConfig.getStringList("view.openLores");
            Map<String, String> replaceOpenLoreMap = getReplaceOpenLoreMap(titlePlayer);
            for (String lore : openLore) {
                // Lore lines containing "buff" are expanded into the title's buff lines and skip
                // placeholder replacement.
                if (lore.contains("buff")) {
                    loreList.addAll(InventoryUtil.getBuff(lore, titlePlayer.getTitleBuffs(), false));
                    continue;
                }
                for (String str : replaceOpenLoreMap.keySet()) {
                    lore = lore.replace("${" + str + "}", replaceOpenLoreMap.get(str));
                }
                loreList.add(BaseUtil.replaceChatColor(lore));
            }
            // The delete hint is always the last lore line.
            loreList.add(BaseUtil.getLangMsg("guiDelete"));

            // The two branches differ only in the last argument, which follows the title's use
            // status.
            if (titlePlayer.getIsUse()) {
                inv.setItem(i, BaseUtil.getItemStack(material, BaseUtil.replaceChatColor(titlePlayer.getTitleName()),
                        loreList, true));
            } else {
                inv.setItem(i, BaseUtil.getItemStack(material, BaseUtil.replaceChatColor(titlePlayer.getTitleName()),
                        loreList, false));
            }

            // The slot index equals the list position, so entries past index 44 would land on
            // bottom-row slots 45-53.
            map.put(i, titlePlayer.getId());
        }
    }

    /**
     * 设置上方功能栏
     *
     * @param playerName
     * @param titleInventory
     * @param pageNum
     */
    private void setFunctionMenu(String playerName, TitleInventory<Long> titleInventory, Integer pageNum) {
        Inventory inv = titleInventory.getInventory();
        InventoryUtil.refreshInventory(inv);

        // 设置分页按钮
        Integer count = TitlePlayerService.getInstance().findCount(playerName);
        // At 45 per page: 45 titles give 1 page, 46 give 2, and 0 give 0.
        int pageCount = (int) Math.ceil(count / 45.0);

        titleInventory.setPageNum(pageNum);
        titleInventory.setPageCount(pageCount);

        // 判断分页
        InventoryUtil.setPage(inv, pageNum, pageCount);
        // 获取我的称号数量
        List<String> loreList = new ArrayList<>();
        Map<String, String> titleNumberMap = getTitleNumberMap(playerName);
        List<String> myCoinLore = ConfigUtil.langConfig.getStringList("open.myTitleNumberLore");
        for (String lore : myCoinLore) {
            for (String str : titleNumberMap.keySet()) {
                lore = lore.replace("${" + str + "}", titleNumberMap.get(str));
            }
            loreList.add(BaseUtil.replaceChatColor(lore));
        }
        // Slots 47 and 51 are display-only; no map entry is stored for them.
        inv.setItem(47, BaseUtil.getItemStack(Material.NETHER_STAR,
                BaseUtil.getLangMsg("open.myTitleNumber"), loreList));

        // 获取称号数量排行榜
        List<String> loreList2 = new ArrayList<>();
        List<String> coinRankingLore = ConfigUtil.langConfig.getStringList("open.titleNumberRankingLore");
        for (String lore : coinRankingLore) {
            if (lore.contains("titleNumberRanking")) {
                loreList2.addAll(getTitleNumberRanking(lore));
                continue;
            }
            loreList2.add(BaseUtil.replaceChatColor(lore));
        }
        inv.setItem(51, BaseUtil.getItemStack(Material.LADDER,
                BaseUtil.getLangMsg("open.titleNumberRanking"), loreList2));
    }

    /**
     * Returns one lore line per ranking entry, with the placeholder replaced by "name:§f number".
     * With no entries it returns a single line showing open.notRanking.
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
            String loreStr = lore.replace("${titleNumberRanking}", titleNumber.getPlayerName() + ":" + "§f " + titleNumber.getNumber());
            loreList.add(BaseUtil.replaceChatColor(loreStr));
        }
        return loreList;
    }

    private Map<String, String> getReplaceOpenLoreMap(TitlePlayer titlePlayer) {
        Map<String, String> map = Maps.newHashMapWithExpectedSize(7);
        map.put("id", titlePlayer.getTitleId().toString());
        map.put("titleName", titlePlayer.getTitleName());
        // The date is formatted first, then replaced by the perpetual text when
        // BaseUtil.isPerpetual holds.
        map.put("expirationTime", new SimpleDateFormat("yyyy-MM-dd").format(titlePlayer.getExpirationTime()));
        if (BaseUtil.isPerpetual(titlePlayer.getExpirationTime())) {
            map.put("expirationTime", BaseUtil.getLangMsg("shop.perpetual"));
        }
        map.put("useStatus", titlePlayer.getIsUse() ? BaseUtil.getLangMsg("open.inUse") :
                BaseUtil.getLangMsg("open.notUse"));
        map.put("useButton", BaseUtil.getLangMsg("guiDelete"));
        // A missing description shows the shop.noBuff text.
        map.put("description", titlePlayer.getDescription() != null ? titlePlayer.getDescription() :
                BaseUtil.getLangMsg("shop.noBuff"));

        TitleParticle titleParticle = titlePlayer.getTitleParticle();
        if (titleParticle == null) {
            map.put("particle", BaseUtil.getLangMsg("shop.noBuff"));
        } else {
            String name = "";
            // Particle types other than these two leave the particle name empty.
            if (ParticleTypeEnum.SUPER_TRAILS.getParticleType().equals(titleParticle.getParticleType())) {
                name = SuperTrailsEnum.getName(titleParticle.getSuperTrailsId());
            } else if (ParticleTypeEnum.SUPER_TRAILS_PRO.getParticleType().equals(titleParticle.getParticleType())) {
                name = SuperTrailsProEnum.getName(titleParticle.getSuperTrailsId());
            }
            map.put("particle", name);
        }
        return map;
    }

    private static Map<String, String> getTitleNumberMap(String playerName) {
        Integer count = TitlePlayerService.getInstance().findCount(playerName);
        Map<String, String> map = Maps.newHashMapWithExpectedSize(2);
        // findCount must return non-null here, because toString is called on the result.
        map.put("myTitleNumber", count.toString());
        map.put("player", playerName);
        return map;
    }
}
