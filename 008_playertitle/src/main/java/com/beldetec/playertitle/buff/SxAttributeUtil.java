/*
 * Applies attribute text lines through the SX-Attribute API. It builds a name-tag item whose lore
 * holds those lines, reads the item's attribute data back through the API, and registers that data
 * for the player under this plugin's class. removeAttribute and removeAllAttribute drop data
 * stored under the same class key. setAttribute reloads a title's buffs from the database and
 * passes on only the SX-type entries.
 */
package com.beldetec.playertitle.buff;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuffTypeEnum;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.service.TitleBuffService;

import github.saukiya.sxattribute.SXAttribute;
import github.saukiya.sxattribute.data.attribute.SXAttributeData;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SxAttributeUtil {

    /**
     * @description: sx属性添加
     */
    public static void addAttribute(Player player, List<String> attributeList) {

        // The lore lines are what carry the attributes. The display name only labels the item,
        // which is never given to the player.
        ItemStack itemStack = new ItemStack(Material.NAME_TAG);
        ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setDisplayName("PlayerTitle");
        itemMeta.setLore(attributeList);
        itemStack.setItemMeta(itemMeta);

        SXAttributeData sxAttributeData = new SXAttributeData();
        sxAttributeData.add(SXAttribute.getApi().getItemData(null, null, itemStack));

        // Keyed by PlayerTitle.class and the player's UUID, so removeAttribute clears exactly this
        // entry.
        SXAttribute.getApi().setEntityAPIData(PlayerTitle.class, player.getUniqueId(), sxAttributeData);

        // Recalculates the player's stats so the new data takes effect.
        SXAttribute.getApi().updateStats(player);
    }

    public static void removeAttribute(Player player) {
        SXAttribute.getApi().removeEntityAPIData(PlayerTitle.class, player.getUniqueId());
    }

    /**
     * Removes the data this plugin registered for every entity, not just one player.
     */
    public static void removeAllAttribute() {
        SXAttribute.getApi().removePluginAllEntityData(PlayerTitle.class);
    }

    public static void setAttribute(Player player, Long titleId) {
        // The old entry is cleared even when the new title has no SX buffs.
        removeAttribute(player);
        List<TitleBuff> titleBuffList = TitleBuffService.getInstance().findByTitleId(titleId);
        if (titleBuffList.size() > 0) {
            List<String> attributeList = new ArrayList<>();
            for (TitleBuff titleBuff : titleBuffList) {
                // Calls equals on the constant's type, so a buff with a null type is simply
                // skipped.
                if (BuffTypeEnum.SX_ATTRIBUTE.getBuffType().equals(titleBuff.getBuffType())) {
                    attributeList.add(titleBuff.getBuffContent());
                }
            }
            if (attributeList.size() > 0) {
                addAttribute(player, attributeList);
            }
        }
    }
}
