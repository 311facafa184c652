package com.beldetec.playertitle.lib.util;

import com.beldetec.playertitle.lib.InitApi;
import com.beldetec.playertitle.lib.constants.BaseConstants;
import com.beldetec.playertitle.lib.constants.VersionCheckEnum;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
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
}
