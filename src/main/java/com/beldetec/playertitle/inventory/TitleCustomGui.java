/*
 * Builds the 27-slot title-customisation menu for one player from TITLE_CUSTOM_CONFIG. It fills
 * the window title with placeholders and colours, adds a point, vault and coin button that each
 * show their configured price, and adds a back button. Clicks on the menu reach the handler
 * registered for GuiTypeEnum.TITLE_CUSTOM.
 */
package com.beldetec.playertitle.inventory;

import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.hook.PlaceholderApiUtil;
import com.beldetec.playertitle.lib.inventory.HandyInventory;
import com.beldetec.playertitle.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * 称号定制界面: buy the right to name a title of one's own, with points, money or title coins.
 */
public class TitleCustomGui {

    private TitleCustomGui() {
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this one instance.
     */
    private static final TitleCustomGui INSTANCE = new TitleCustomGui();

    public static TitleCustomGui getInstance() {
        return INSTANCE;
    }

    public Inventory createGui(Player player) {
        // Placeholders are filled in before colour codes are translated, so any "&" codes a
        // placeholder returns are coloured as well.
        String title = BaseUtil.replaceChatColor(PlaceholderApiUtil.set(player, ConfigUtil.TITLE_CUSTOM_CONFIG.getString("title", "")));
        // The gui type tags the inventory; InitApi's click listener reads it back to route clicks
        // to the IHandyClickEvent whose guiType matches.
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.TITLE_CUSTOM.getType(), title, 27);
        handyInventory.setPlayer(player);
        Inventory inventory = handyInventory.getInventory();
        // Each payment button shows its price.
        for (String key : new String[]{"point", "vault", "coin"}) {
            Map<String, String> replaceMap = new HashMap<>();
            // Bukkit's getInt returns 0 for a missing key, so a button without a configured price
            // shows 0.
            replaceMap.put("price", ConfigUtil.TITLE_CUSTOM_CONFIG.getInt(key + ".price") + "");
            HandyInventoryUtil.setButton(ConfigUtil.TITLE_CUSTOM_CONFIG, inventory, key, replaceMap);
        }
        // The back button takes no replacement map, so its text is used exactly as configured.
        HandyInventoryUtil.setButton(ConfigUtil.TITLE_CUSTOM_CONFIG, inventory, "back");
        return inventory;
    }
}
