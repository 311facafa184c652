package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stand-in for Bukkit's ItemStack: a material, an amount and a meta; it serialises to a map as
 * Bukkit's does for YAML and object streams.
 */
public class ItemStack implements ConfigurationSerializable, Cloneable {
    /**
     * No equals or hashCode is defined, so two stacks compare by identity, unlike Bukkit, where
     * equal amounts and similar stacks are equal.
     */
    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.isEmpty();
    }

    /**
     * A copy, as in Bukkit: changes count only once given back with setItemMeta. Null for AIR.
     */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) {
            return null;
        }
        return meta == null ? new ItemMeta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = itemMeta == null ? null : itemMeta.clone();
        // Always true in this stub; Bukkit returns false when the meta cannot be applied to the
        // stack's material.
        return true;
    }

    public boolean isSimilar(ItemStack other) {
        if (other == null || other.type != type) {
            return false;
        }
        ItemMeta a = hasItemMeta() ? meta : new ItemMeta();
        ItemMeta b = other.hasItemMeta() ? other.meta : new ItemMeta();
        return a.equals(b);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta == null ? null : meta.clone();
        return copy;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        if (amount != 1) {
            map.put("amount", amount);
        }
        if (hasItemMeta()) {
            map.put("meta", meta.serialize());
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> map) {
        ItemStack item = new ItemStack(Material.valueOf(String.valueOf(map.get("type"))),
                map.get("amount") == null ? 1 : ((Number) map.get("amount")).intValue());
        if (map.get("meta") instanceof Map) {
            item.meta = ItemMeta.deserialize((Map<String, Object>) map.get("meta"));
        }
        return item;
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (hasItemMeta() ? ", " + meta : "") + "}";
    }
}
