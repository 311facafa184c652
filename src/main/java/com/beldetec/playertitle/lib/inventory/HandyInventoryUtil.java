package com.beldetec.playertitle.lib.inventory;

import com.beldetec.playertitle.lib.util.ItemStackUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * GUI buttons from a GUI file. A button is a section: index (its slot), material, name, lore,
 * isEnchant (glow) and custom-model-data; "${key}" in the name and lore takes the value given. A
 * custom section holds any number of such buttons, each with the command a click runs.
 */
public class HandyInventoryUtil {

    /**
     * @return whether the slot is the button's
     */
    public static boolean isIndex(int rawSlot, FileConfiguration config, String key) {
        return config.getInt(key + ".index", -1) == rawSlot;
    }

    /**
     * @return the button's slot, -1 when it has none
     */
    public static int getIndex(FileConfiguration config, String key) {
        return config.getInt(key + ".index", -1);
    }

    public static Player getPlayer(InventoryClickEvent event) {
        return (Player) event.getWhoClicked();
    }

    /**
     * Empties every slot, and forgets which entity each slot showed.
     */
    public static void refreshInventory(Inventory inventory) {
        inventory.clear();
        InventoryHolder holder = inventory.getHolder();
        if (holder instanceof HandyInventory) {
            ((HandyInventory) holder).getIntMap().clear();
        }
    }

    public static void setButton(FileConfiguration config, Inventory inventory, String key) {
        setButton(config, inventory, key, Collections.<String, String>emptyMap());
    }

    public static void setButton(FileConfiguration config, Inventory inventory, String key, Map<String, String> replaceMap) {
        setButton(config, inventory, key, replaceMap, config.getBoolean(key + ".isEnchant"));
    }

    /**
     * Draws the button, glowing when isEnchant; nothing when the file has no slot for it.
     */
    public static void setButton(FileConfiguration config, Inventory inventory, String key, Map<String, String> replaceMap, boolean isEnchant) {
        int index = getIndex(config, key);
        if (index < 0 || index >= inventory.getSize()) {
            return;
        }
        String name = config.getString(key + ".name", "");
        for (Map.Entry<String, String> entry : replaceMap.entrySet()) {
            name = name.replace("${" + entry.getKey() + "}", entry.getValue());
        }
        List<String> lore = ItemStackUtil.loreReplaceMap(config.getStringList(key + ".lore"), replaceMap);
        inventory.setItem(index, ItemStackUtil.getItemStack(ItemStackUtil.getMaterial(config.getString(key + ".material")), name, lore,
                isEnchant, config.getInt(key + ".custom-model-data", 0)));
    }

    /**
     * Draws every button of the custom section.
     */
    public static void setCustomButton(FileConfiguration config, HandyInventory handyInventory, String key) {
        MemorySection section = config.getConfigurationSection(key);
        if (section == null) {
            return;
        }
        for (String button : section.getKeys(false)) {
            setButton(config, handyInventory.getInventory(), key + "." + button);
        }
    }

    public static Map<Integer, String> getCustomButton(FileConfiguration config, HandyInventory handyInventory, String key) {
        return getCustomButton(config, key);
    }

    /**
     * @return the command of each custom button, by slot
     */
    public static Map<Integer, String> getCustomButton(FileConfiguration config, String key) {
        Map<Integer, String> buttons = new HashMap<>();
        MemorySection section = config.getConfigurationSection(key);
        if (section == null) {
            return buttons;
        }
        for (String button : section.getKeys(false)) {
            int index = getIndex(config, key + "." + button);
            String command = config.getString(key + "." + button + ".command");
            if (index >= 0 && command != null) {
                buttons.put(index, command);
            }
        }
        return buttons;
    }
}
