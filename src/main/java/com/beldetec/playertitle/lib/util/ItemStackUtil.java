package com.beldetec.playertitle.lib.util;

import com.beldetec.playertitle.lib.InitApi;
import com.beldetec.playertitle.lib.constants.BaseConstants;
import com.beldetec.playertitle.lib.constants.VersionCheckEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Items: YAML (de)serialisation, meta and persistent data.
 */
public class ItemStackUtil {

    /**
     * @return the item as YAML under the key "item"
     */
    public static String itemStackSerialize(ItemStack itemStack) {
        YamlConfiguration yml = new YamlConfiguration();
        yml.set("item", itemStack);
        return yml.saveToString();
    }

    public static ItemStack itemStackDeserialize(String itemStr) {
        YamlConfiguration yml = new YamlConfiguration();
        yml.loadFromString(itemStr);
        Object item = yml.get("item");
        return item instanceof ItemStack ? (ItemStack) item : null;
    }

    /**
     * @return the item's meta, never null
     */
    public static ItemMeta getItemMeta(ItemStack itemStack) {
        ItemMeta itemMeta = itemStack.getItemMeta();
        return itemMeta != null ? itemMeta : Bukkit.getItemFactory().getItemMeta(Material.PAPER);
    }

    public static void hideEnchant(ItemMeta itemMeta) {
        itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    }

    /**
     * @return the text stored under the key, or null (always null before 1.14)
     */
    public static String getPersistentData(ItemStack itemStack, String key) {
        if (itemStack == null || BaseConstants.VERSION_ID < VersionCheckEnum.V_1_14.getVersionId()) {
            return null;
        }
        ItemMeta itemMeta = itemStack.getItemMeta();
        if (itemMeta == null) {
            return null;
        }
        return itemMeta.getPersistentDataContainer().get(new NamespacedKey(InitApi.PLUGIN, key), PersistentDataType.STRING);
    }

    public static void setPersistentData(ItemMeta itemMeta, String value, String key) {
        itemMeta.getPersistentDataContainer().set(new NamespacedKey(InitApi.PLUGIN, key), PersistentDataType.STRING, value);
    }

    /**
     * @return the main-hand item, AIR when the hand is empty
     */
    public static ItemStack getItemInMainHand(PlayerInventory playerInventory) {
        ItemStack itemStack = playerInventory.getItemInMainHand();
        return itemStack != null ? itemStack : new ItemStack(Material.AIR);
    }

    /**
     * @return the material of that name, STONE when there is none
     */
    public static Material getMaterial(String materialName) {
        Material material = materialName == null ? null : Material.matchMaterial(materialName);
        return material != null ? material : Material.STONE;
    }

    public static ItemStack getItemStack(Material material) {
        return new ItemStack(material);
    }

    public static ItemStack getItemStack(Material material, String displayName, List<String> loreList) {
        return getItemStack(material, displayName, loreList, false);
    }

    public static ItemStack getItemStack(Material material, String displayName, List<String> loreList, boolean isEnchant) {
        return getItemStack(material, displayName, loreList, isEnchant, 0);
    }

    /**
     * An item with a coloured name and lore; with isEnchant it glows (a hidden enchantment).
     */
    public static ItemStack getItemStack(Material material, String displayName, List<String> loreList, boolean isEnchant, int customModelData) {
        ItemStack itemStack = new ItemStack(material);
        ItemMeta itemMeta = getItemMeta(itemStack);
        itemMeta.setDisplayName(BaseUtil.replaceChatColor(displayName));
        itemMeta.setLore(BaseUtil.replaceChatColor(loreList));
        if (isEnchant) {
            itemMeta.addEnchant(Enchantment.DURABILITY, 1, true);
            hideEnchant(itemMeta);
        }
        setCustomModelData(itemMeta, customModelData);
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    /**
     * Sets the model data on 1.14 and later; 0 means none.
     */
    public static ItemMeta setCustomModelData(ItemMeta itemMeta, int customModelData) {
        if (customModelData > 0 && BaseConstants.VERSION_ID >= VersionCheckEnum.V_1_14.getVersionId()) {
            itemMeta.setCustomModelData(customModelData);
        }
        return itemMeta;
    }

    /**
     * @return a new list with each "${key}" replaced by its value
     */
    public static List<String> loreReplaceMap(List<String> loreList, Map<String, String> replaceMap) {
        List<String> newLoreList = new ArrayList<>();
        if (loreList == null) {
            return newLoreList;
        }
        for (String lore : loreList) {
            for (Map.Entry<String, String> entry : replaceMap.entrySet()) {
                lore = lore.replace("${" + entry.getKey() + "}", entry.getValue() == null ? "" : entry.getValue());
            }
            newLoreList.add(lore);
        }
        return newLoreList;
    }

    /**
     * A line holding "${key}" becomes one line per value of that key (emptyText when it has none).
     */
    public static List<String> loreBatchReplaceMap(List<String> loreList, Map<String, List<String>> replaceMap, String emptyText) {
        List<String> newLoreList = new ArrayList<>();
        for (String lore : loreList) {
            String key = null;
            for (String each : replaceMap.keySet()) {
                if (lore.contains("${" + each + "}")) {
                    key = each;
                    break;
                }
            }
            if (key == null) {
                newLoreList.add(lore);
                continue;
            }
            List<String> values = replaceMap.get(key);
            if (values == null || values.isEmpty()) {
                newLoreList.add(lore.replace("${" + key + "}", emptyText));
                continue;
            }
            for (String value : values) {
                newLoreList.add(lore.replace("${" + key + "}", value));
            }
        }
        return newLoreList;
    }

    /**
     * Takes that many items like the given one from the inventory, only when it holds that many.
     *
     * @return whether they were taken
     */
    public static boolean removeItem(PlayerInventory playerInventory, ItemStack itemStack, int amount) {
        if (!playerInventory.containsAtLeast(itemStack, amount)) {
            return false;
        }
        ItemStack remove = itemStack.clone();
        remove.setAmount(amount);
        playerInventory.removeItem(remove);
        return true;
    }
}
