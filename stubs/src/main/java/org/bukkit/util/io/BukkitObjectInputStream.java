package org.bukkit.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for Bukkit's object input stream: maps written by BukkitObjectOutputStream become items again.
 */
public class BukkitObjectInputStream extends ObjectInputStream {
    public BukkitObjectInputStream(InputStream in) throws IOException {
        super(in);
        enableResolveObject(true);
    }

    @Override
    protected Object resolveObject(Object obj) throws IOException {
        if (obj instanceof BukkitObjectOutputStream.Wrapper) {
            Map<String, Object> map = new LinkedHashMap<>(((BukkitObjectOutputStream.Wrapper) obj).map);
            Object type = map.remove("==");
            // Only items are read back here; Bukkit's stream rebuilds any registered serializable
            // class.
            if (ItemStack.class.getName().equals(type)) {
                return ItemStack.deserialize(map);
            }
            throw new IOException("Cannot read " + type);
        }
        return super.resolveObject(obj);
    }
}
