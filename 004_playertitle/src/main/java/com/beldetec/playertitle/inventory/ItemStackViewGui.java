/*
 * Singleton screen that shows one item stack on its own. It sets the title inventory's type to
 * item view, clears every slot, puts the item in slot 22 and puts a back button in slot 49.
 */
package com.beldetec.playertitle.inventory;

import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.lib.util.BaseUtil;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * 物品栏查看
 */
public class ItemStackViewGui {

    private ItemStackViewGui() {
    }

    private static final ItemStackViewGui INSTANCE = new ItemStackViewGui();

    public static ItemStackViewGui getInstance() {
        return ItemStackViewGui.INSTANCE;
    }

    /**
     * 物品查看
     *
     * @param titleInventory 标题物品栏
     * @param itemStack      物品栈
     */
    public void setItemStackViewGui(TitleInventory<Long> titleInventory, ItemStack itemStack) {
        titleInventory.setGuiTypeEnum(GuiTypeEnum.ITEM_STACK_VIEW);

        final Inventory inv = titleInventory.getInventory();
        InventoryUtil.refreshInventory(inv);

        // Slot 22 is the middle of the third row.
        inv.setItem(22, itemStack);
        inv.setItem(49, BaseUtil.getItemStack(Material.ENDER_PEARL, BaseUtil.getLangMsg("guiBack"), null));
    }

}
