/*
 * Static helpers for a 54-slot chest screen: clearing it, placing an ender-pearl back button,
 * placing paper previous/next page buttons at slots 48 and 50, and building buff lore lines from a
 * template. getBuff fills the ${buff} placeholder of the lore template once per buff, so each
 * shown buff becomes one lore line. With no buffs it returns a single line carrying the no-buff
 * message instead.
 */
package com.beldetec.playertitle.inventory;

import com.google.gson.Gson;
import com.beldetec.playertitle.constants.BuffTypeEnum;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.param.PotionEffectParam;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * 物品栏工具
 */
public class InventoryUtil {

    /**
     * 刷新界面
     *
     * @param inv 界面
     */
    public static void refreshInventory(Inventory inv) {
        // Sets slots 0 through 53, the size of a six-row chest, to air.
        for (int i = 0; i < 54; i++) {
            // 清空格子
            inv.setItem(i, new ItemStack(Material.AIR));
        }
    }


    /**
     * 设置返回
     *
     * @param inv   界面
     * @param index 索引
     */
    public static void setBack(Inventory inv, Integer index) {
        // The caller picks the slot; the name comes from the guiBack language key and the item has
        // no lore.
        inv.setItem(index, BaseUtil.getItemStack(Material.ENDER_PEARL, BaseUtil.getLangMsg("guiBack"), null));
    }

    /**
     * 设置页数按钮
     *
     * @param inv       界面
     * @param pageNum   当前页数
     * @param pageCount 最大页数
     */
    public static void setPage(Inventory inv, Integer pageNum, Integer pageCount) {
        // With nothing to list the count is 0, but the lore shows 1 page. pageNum is zero-based
        // and shown plus one, so pageNum 0 with pageCount 0 reads page 1 of 1.
        if (pageCount == 0) {
            pageCount = 1;
        }

        // Both buttons carry the same two lore lines; only their display names differ.
        List<String> previousPage = new ArrayList<>();
        previousPage.add(BaseUtil.getLangMsg("currentPage") + (pageNum + 1));
        previousPage.add(BaseUtil.getLangMsg("totalPages") + pageCount);
        inv.setItem(48, BaseUtil.getItemStack(Material.PAPER, BaseUtil.getLangMsg("previousPage"), previousPage));

        List<String> nextPage = new ArrayList<>();
        nextPage.add(BaseUtil.getLangMsg("currentPage") + (pageNum + 1));
        nextPage.add(BaseUtil.getLangMsg("totalPages") + pageCount);
        inv.setItem(50, BaseUtil.getItemStack(Material.PAPER, BaseUtil.getLangMsg("nextPage"), nextPage));
    }

    /**
     * 获取BuffLore
     *
     * @param lore          替换实体
     * @param titleBuffList 集合
     * @param isAdmin       true管理员,false玩家
     * @return List<String>
     */
    public static List<String> getBuff(String lore, List<TitleBuff> titleBuffList, Boolean isAdmin) {
        final List<String> loreList = new ArrayList<>();
        // A null or empty list gives exactly one line, the template with the no-buff message in
        // place of ${buff}.
        if (titleBuffList == null || titleBuffList.size() < 1) {
            lore = lore.replace("${buff}", BaseUtil.getLangMsg("shop.noBuff"));
            loreList.add(BaseUtil.replaceChatColor(lore));
            return loreList;
        }
        for (TitleBuff titleBuff : titleBuffList) {
            String loreBuff = "";
            BuffTypeEnum buffTypeEnum = BuffTypeEnum.getEnum(titleBuff.getBuffType());
            // A buff type that maps to no enum value is skipped and adds no line.
            if (buffTypeEnum == null) {
                continue;
            }
            switch (buffTypeEnum) {
                case ATTRIBUTE_PLUS:
                case PLAYER_INTENSIFY:
                case SX_ATTRIBUTE:
                    String buffContent = titleBuff.getBuffContent();
                    // Admins also see " ID:<id>" after the text, which identifies the buff record.
                    if (isAdmin) {
                        buffContent = buffContent + " ID:" + titleBuff.getId();
                    }
                    loreBuff = lore.replace("${buff}", buffContent);
                    break;
                case MONSTER_TRUCE:
                    // For this type only the type name is shown; the buff content is not used.
                    String buffTypeName = BuffTypeEnum.getBuffTypeName(titleBuff.getBuffType());
                    if (isAdmin) {
                        buffTypeName = buffTypeName + " ID:" + titleBuff.getId();
                    }
                    loreBuff = lore.replace("${buff}", buffTypeName);
                    break;
                case POTION_EFFECT:
                    // The content is JSON for a PotionEffectParam. The localized name replaces the
                    // plain name when it is not blank, so name SPEED at level 2 gives "SPEED: 2".
                    PotionEffectParam potionEffectParam = new Gson().fromJson(titleBuff.getBuffContent(), PotionEffectParam.class);
                    String buffLore = potionEffectParam.getPotionName() + ": " + potionEffectParam.getPotionLevel();
                    if (StringUtils.isNotBlank(potionEffectParam.getPotionChinesizationName())) {
                        buffLore = potionEffectParam.getPotionChinesizationName() + ": " + potionEffectParam.getPotionLevel();
                    }
                    if (isAdmin) {
                        buffLore = buffLore + " ID:" + titleBuff.getId();
                    }
                    loreBuff = lore.replace("${buff}", buffLore);
                    break;
                // Any other enum value leaves loreBuff empty, and an empty line is still added
                // below.
                default:
                    break;
            }
            loreList.add(BaseUtil.replaceChatColor(loreBuff));
        }
        return loreList;
    }

}
