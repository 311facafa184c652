package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * Stand-in for an item's meta: display name, lore, enchantments, flags, custom model data and
 * persistent data.
 */
public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private Integer customModelData;
    private PersistentDataContainer data = new PersistentDataContainer();

    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    /**
     * The level and ignoreLevelRestriction are never checked and true is always returned; Bukkit
     * refuses a level outside the enchantment's range unless told to ignore it, and returns false
     * when nothing changed.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        enchants.put(enchantment, level);
        return true;
    }

    public void addItemFlags(ItemFlag... itemFlags) {
        for (ItemFlag flag : itemFlags) {
            flags.add(flag);
        }
    }

    public void setCustomModelData(Integer data) {
        this.customModelData = data;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    public boolean isEmpty() {
        return displayName == null && lore == null && enchants.isEmpty() && flags.isEmpty() && customModelData == null && data.isEmpty();
    }

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.lore = lore == null ? null : new ArrayList<>(lore);
        copy.enchants = new LinkedHashMap<>(enchants);
        copy.flags = flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : EnumSet.copyOf(flags);
        copy.customModelData = customModelData;
        copy.data = data.copy();
        return copy;
    }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        if (displayName != null) {
            map.put("display-name", displayName);
        }
        if (lore != null) {
            map.put("lore", new ArrayList<>(lore));
        }
        if (!enchants.isEmpty()) {
            Map<String, Object> ench = new LinkedHashMap<>();
            enchants.forEach((e, l) -> ench.put(e.getName(), l));
            map.put("enchants", ench);
        }
        if (!flags.isEmpty()) {
            List<String> names = new ArrayList<>();
            flags.forEach(f -> names.add(f.name()));
            map.put("ItemFlags", names);
        }
        if (customModelData != null) {
            map.put("custom-model-data", customModelData);
        }
        if (!data.isEmpty()) {
            map.put("PublicBukkitValues", data.toMap());
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemMeta deserialize(Map<String, Object> map) {
        ItemMeta meta = new ItemMeta();
        meta.displayName = (String) map.get("display-name");
        if (map.get("lore") instanceof List) {
            meta.lore = new ArrayList<>();
            for (Object line : (List<Object>) map.get("lore")) {
                meta.lore.add(String.valueOf(line));
            }
        }
        if (map.get("enchants") instanceof Map) {
            ((Map<String, Object>) map.get("enchants")).forEach((k, v) -> meta.enchants.put(Enchantment.getByName(k), ((Number) v).intValue()));
        }
        if (map.get("ItemFlags") instanceof List) {
            for (Object flag : (List<Object>) map.get("ItemFlags")) {
                meta.flags.add(ItemFlag.valueOf(String.valueOf(flag)));
            }
        }
        if (map.get("custom-model-data") instanceof Number) {
            meta.customModelData = ((Number) map.get("custom-model-data")).intValue();
        }
        if (map.get("PublicBukkitValues") instanceof Map) {
            meta.data = PersistentDataContainer.fromMap((Map<String, Object>) map.get("PublicBukkitValues"));
        }
        return meta;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemMeta)) {
            return false;
        }
        ItemMeta other = (ItemMeta) o;
        // Item flags are left out, so two metas that differ only in flags are equal here and their
        // stacks count as similar, whereas Bukkit's comparison includes the flags.
        return Objects.equals(displayName, other.displayName) && Objects.equals(lore, other.lore)
                && enchants.equals(other.enchants) && Objects.equals(customModelData, other.customModelData)
                && data.toMap().equals(other.data.toMap());
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, enchants, customModelData);
    }

    @Override
    public String toString() {
        return serialize().toString();
    }
}
