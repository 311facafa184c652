package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stand-in for an inventory: slots of items, a title and a holder.
 */
public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] contents;
    private final String title;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public int getSize() {
        return contents.length;
    }

    public String getTitle() {
        return title;
    }

    public List<HumanEntity> getViewers() {
        return viewers;
    }

    /**
     * An item whose amount fell to 0 is gone, as in Bukkit.
     */
    public ItemStack getItem(int index) {
        if (contents[index] != null && contents[index].getAmount() <= 0) {
            contents[index] = null;
        }
        return contents[index];
    }

    public void setItem(int index, ItemStack item) {
        contents[index] = item;
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void clear() {
        for (int i = 0; i < contents.length; i++) {
            contents[i] = null;
        }
    }

    /**
     * Stacks onto similar items first, then fills empty slots; what does not fit comes back by index.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // A null element fails here with a NullPointerException, whereas Bukkit rejects null
            // items with an IllegalArgumentException.
            ItemStack item = items[i].clone();
            int amount = item.getAmount();
            // Only the material's stack limit caps a slot; Bukkit also caps it at the inventory's
            // own maximum stack size.
            int max = item.getMaxStackSize();
            for (int slot = 0; slot < contents.length && amount > 0; slot++) {
                ItemStack current = getItem(slot);
                if (current != null && current.isSimilar(item) && current.getAmount() < max) {
                    int moved = Math.min(amount, max - current.getAmount());
                    current.setAmount(current.getAmount() + moved);
                    amount -= moved;
                }
            }
            for (int slot = 0; slot < contents.length && amount > 0; slot++) {
                if (getItem(slot) == null || contents[slot].getType() == Material.AIR) {
                    ItemStack placed = item.clone();
                    placed.setAmount(Math.min(amount, max));
                    contents[slot] = placed;
                    amount -= placed.getAmount();
                }
            }
            if (amount > 0) {
                item.setAmount(amount);
                left.put(i, item);
            }
        }
        return left;
    }

    /**
     * Takes the given amounts of similar items; what could not be taken comes back by index.
     */
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // As in addItem, a null element gives a NullPointerException here rather than Bukkit's
            // IllegalArgumentException.
            int amount = items[i].getAmount();
            for (int slot = 0; slot < contents.length && amount > 0; slot++) {
                ItemStack current = getItem(slot);
                if (current != null && current.isSimilar(items[i])) {
                    int taken = Math.min(amount, current.getAmount());
                    current.setAmount(current.getAmount() - taken);
                    amount -= taken;
                    if (current.getAmount() <= 0) {
                        contents[slot] = null;
                    }
                }
            }
            if (amount > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(amount);
                left.put(i, rest);
            }
        }
        return left;
    }

    public boolean containsAtLeast(ItemStack item, int amount) {
        int count = 0;
        for (ItemStack current : contents) {
            if (current != null && current.isSimilar(item)) {
                count += current.getAmount();
            }
        }
        return count >= amount;
    }

    /**
     * The listing the stand-in host prints: the title, then "slot: item, name, lore" for each item.
     */
    public String describe(String header) {
        StringBuilder text = new StringBuilder(header).append(" ").append(title);
        for (int slot = 0; slot < contents.length; slot++) {
            ItemStack item = getItem(slot);
            if (item == null || item.getType() == Material.AIR) {
                continue;
            }
            text.append("\n  ").append(slot).append(": ").append(item.getType());
            if (item.getAmount() != 1) {
                text.append(" x").append(item.getAmount());
            }
            if (item.hasItemMeta()) {
                ItemMeta meta = item.getItemMeta();
                text.append(", ").append(meta.getDisplayName());
                if (meta.getLore() != null && !meta.getLore().isEmpty()) {
                    text.append(", ").append(String.join(" | ", meta.getLore()));
                }
                if (!meta.getEnchants().isEmpty()) {
                    text.append(" (glow)");
                }
            }
        }
        return text.toString();
    }
}
