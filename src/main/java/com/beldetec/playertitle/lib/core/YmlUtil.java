package com.beldetec.playertitle.lib.core;

import com.beldetec.playertitle.lib.InitApi;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Beans written to YAML files of the data folder.
 */
public class YmlUtil {

    /**
     * Writes the bean's fields, by field name, under the top-level key of the file (kept with what
     * the file holds already).
     */
    public static void beanToYml(Object bean, String fileName, String key) {
        File file = new File(InitApi.PLUGIN.getDataFolder(), fileName);
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            try {
                yml.set(key + "." + field.getName(), field.get(bean));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            yml.save(file);
        } catch (IOException e) {
            InitApi.PLUGIN.getLogger().warning("Cannot save " + fileName + ": " + e.getMessage());
        }
    }
}
