package org.bukkit.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

/**
 * Stand-in for Bukkit's object output stream: serializable Bukkit objects are written as their maps.
 */
public class BukkitObjectOutputStream extends ObjectOutputStream {
    public BukkitObjectOutputStream(OutputStream out) throws IOException {
        super(out);
        enableReplaceObject(true);
    }

    @Override
    protected Object replaceObject(Object obj) throws IOException {
        if (!(obj instanceof Serializable) && obj instanceof ConfigurationSerializable) {
            Map<String, Object> map = new LinkedHashMap<>(((ConfigurationSerializable) obj).serialize());
            // The type key is always the full class name here, whereas Bukkit stores the class's
            // registered alias, which can differ.
            map.put("==", obj.getClass().getName());
            return new Wrapper(map);
        }
        return super.replaceObject(obj);
    }

    /**
     * The written form of a serializable Bukkit object.
     */
    static final class Wrapper implements Serializable {
        private static final long serialVersionUID = 1L;
        final Map<String, Object> map;

        Wrapper(Map<String, Object> map) {
            this.map = map;
        }
    }
}
