package com.beldetec.playertitle.inventory;

import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.service.TitleBuffService;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;

/**
 * 修改称号的商店显示
 */
public class AdminShopGui {

    private AdminShopGui() {
    }

    private static final AdminShopGui INSTANCE = new AdminShopGui();

    public static AdminShopGui getInstance() {
        return AdminShopGui.INSTANCE;
    }

    /**
     * 修改称号的商店显示
     *
     * @param titleInventory 标题物品栏
     * @param titleId        称号ID
     */
    public void setInventoryDate(TitleInventory<Long> titleInventory, Long titleId) {
        // The type is set before the slots are refilled. This screen reuses the caller's inventory
        // object rather than creating a new one.
        titleInventory.setGuiTypeEnum(GuiTypeEnum.ADMIN_SHOP);

        final Inventory inv = titleInventory.getInventory();
        // Wipes all 54 slots so nothing from the previous screen remains in slots this screen
        // leaves empty.
        InventoryUtil.refreshInventory(inv);

        final Map<Integer, Long> map = titleInventory.getMap();
        // Key 1 holds the title being edited; the rest of this screen's slots carry no ids.
        map.put(1, titleId);
        final TitleList titleList = TitleListService.getInstance().findById(titleId);
        final List<TitleBuff> buffList = TitleBuffService.getInstance().findByTitleId(titleId);
        // Attaches the buffs to the entity so getTitleBuffs below returns them.
        titleList.setTitleBuffs(buffList);

        //删除按钮
        inv.setItem(12, BaseUtil.getItemStack(Material.REDSTONE, BaseUtil.replaceChatColor(titleList.getTitleName()), Collections.singletonList(BaseUtil.getLangMsg("guiDelete"))));

        //隐藏按钮
        if (titleList.getIsHide()) {
            // A hidden title passes false as the extra flag; a shown title uses the overload
            // without it.
            inv.setItem(14, BaseUtil.getItemStack(Material.TORCH, BaseUtil.replaceChatColor(titleList.getTitleName()) + ": " + BaseUtil.getLangMsg("view.hide"), Collections.singletonList(BaseUtil.getLangMsg("view.changHideMsg")), false));
        } else {
            inv.setItem(14, BaseUtil.getItemStack(Material.TORCH, BaseUtil.replaceChatColor(titleList.getTitleName()) + ": " + BaseUtil.getLangMsg("view.show"), Collections.singletonList(BaseUtil.getLangMsg("view.changHideMsg"))));
        }

        //改购买类型
        inv.setItem(29, BaseUtil.getItemStack(Material.NAME_TAG, BaseUtil.getLangMsg("view.changeTypeMsg"), Collections.singletonList(BaseUtil.getLangMsg("view.currentTypeMsg") + BuyTypeEnum.getEnum(titleList.getBuyType()).getBuyTypeName())));
        //改物品
        inv.setItem(30, BaseUtil.getItemStack(Material.NAME_TAG, BaseUtil.getLangMsg("view.changeItemMsg"), null));
        //改名字
        inv.setItem(31, BaseUtil.getItemStack(Material.NAME_TAG, BaseUtil.getLangMsg("view.changeNameMsg"), Collections.singletonList(BaseUtil.getLangMsg("view.currentNameMsg") + BaseUtil.replaceChatColor(titleList.getTitleName()))));
        //改价格
        inv.setItem(32, BaseUtil.getItemStack(Material.NAME_TAG, BaseUtil.getLangMsg("view.changeAmountMsg"), Collections.singletonList(BaseUtil.getLangMsg("view.currentAmountMsg") + titleList.getAmount())));
        //改时间
        inv.setItem(33, BaseUtil.getItemStack(Material.NAME_TAG, BaseUtil.getLangMsg("view.changeDayMsg"), Collections.singletonList(BaseUtil.getLangMsg("view.currentDayMsg") + titleList.getDay())));

        //Buff修改
        final List<String> loreList = new ArrayList<>();
        final List<String> buffLores = ConfigUtil.langConfig.getStringList("view.buffLores");
        for (String lore : buffLores) {
            // Any template line containing "buff" becomes one line per buff, in admin mode so each
            // line ends with " ID:<id>".
            if (lore.contains("buff")) {
                loreList.addAll(InventoryUtil.getBuff(lore, titleList.getTitleBuffs(), true));
                continue;
            }
            loreList.add(BaseUtil.replaceChatColor(lore));
        }
        //结尾添加删除Buff的提示
        loreList.add(BaseUtil.getLangMsg("guiDelete"));
        inv.setItem(40, BaseUtil.getItemStack(Material.BOOK, BaseUtil.getLangMsg("view.buffMsg"), loreList));
        inv.setItem(49, BaseUtil.getItemStack(Material.ENDER_PEARL, BaseUtil.getLangMsg("guiBack"), null));
    }

}
