package com.beldetec.playertitle.lib.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;

import org.bukkit.util.io.BukkitObjectInputStream;

/**
 * Reads objects written in the older Base64 Bukkit object-stream form.
 */
public class BukkitObjectSerializerUtil {

    /**
     * @return the object, or null when the text cannot be read as one of that class
     */
    public static <T> T singleObjectFromString(String str, Class<T> clazz) {
        try (BukkitObjectInputStream in = new BukkitObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(str)))) {
            Object object = in.readObject();
            return clazz.isInstance(object) ? clazz.cast(object) : null;
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }
}
