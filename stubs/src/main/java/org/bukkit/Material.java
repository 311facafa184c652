package org.bukkit;

/**
 * Stand-in for Bukkit's materials: a short list of common ones.
 */
public enum Material {
    AIR, PAPER, NAME_TAG, BOOK, CHEST, ENDER_PEARL, LADDER, MAP, NETHER_STAR, REDSTONE, STICK, TORCH,
    GOLD_INGOT, DIAMOND, EMERALD, IRON_INGOT, STONE, DIRT, APPLE, ARROW, BARRIER, COMPASS, CLOCK, FEATHER,
    DIAMOND_SWORD, IRON_SWORD, BOW, GLASS_PANE, BLACK_STAINED_GLASS_PANE, WHITE_STAINED_GLASS_PANE, EXPERIENCE_BOTTLE,
    WRITABLE_BOOK, ENCHANTED_BOOK, GOLD_NUGGET, OAK_SIGN, ANVIL, HOPPER, BEACON, ITEM_FRAME, PLAYER_HEAD;

    /**
     * Trims and ignores case here, unlike Bukkit, whose getMaterial needs the exact enum name, so
     * "stone" gives null there.
     */
    public static Material getMaterial(String name) {
        if (name == null) {
            return null;
        }
        try {
            return valueOf(name.trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Material matchMaterial(String name) {
        return getMaterial(name == null ? null : name.replace(' ', '_').replace("minecraft:", ""));
    }

    public int getMaxStackSize() {
        switch (this) {
            case DIAMOND_SWORD:
            case IRON_SWORD:
            case BOW:
            case WRITABLE_BOOK:
            case ENCHANTED_BOOK:
                return 1;
            case ENDER_PEARL:
            case OAK_SIGN:
                return 16;
            default:
                return 64;
        }
    }
}
