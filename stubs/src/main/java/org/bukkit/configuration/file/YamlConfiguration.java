package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.representer.Representer;

/**
 * Stand-in for Bukkit's YamlConfiguration, read and written with snakeyaml. Serializable objects
 * (items) are written as maps tagged with "==" and read back the same way.
 */
public class YamlConfiguration extends FileConfiguration {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public YamlConfigurationOptions options() {
        return options;
    }

    private static Yaml yaml() {
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumper.setIndent(2);
        dumper.setWidth(4096);
        return new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(dumper), dumper);
    }

    @Override
    public String saveToString() {
        Map<String, Object> plain = toPlainMap(options.copyDefaults());
        String body = plain.isEmpty() ? "" : yaml().dump(plain(plain));
        if (options.header() == null) {
            return body;
        }
        StringBuilder text = new StringBuilder();
        for (String line : options.header().split("\n")) {
            text.append("# ").append(line).append('\n');
        }
        return text.append(body).toString();
    }

    private static Object plain(Object value) {
        if (value instanceof ConfigurationSerializable) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("==", value.getClass().getSimpleName());
            map.putAll(((ConfigurationSerializable) value).serialize());
            return plain(map);
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> map.put(String.valueOf(k), plain(v)));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            ((List<?>) value).forEach(v -> list.add(plain(v)));
            return list;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Object revive(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> map.put(String.valueOf(k), revive(v)));
            Object tag = map.remove("==");
            // Only ItemStack is rebuilt; any other tagged map stays a plain map with its tag
            // dropped, where Bukkit deserializes any registered class.
            if ("ItemStack".equals(tag) || "org.bukkit.inventory.ItemStack".equals(tag)) {
                return ItemStack.deserialize(map);
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            ((List<Object>) value).forEach(v -> list.add(revive(v)));
            return list;
        }
        return value;
    }

    @Override
    public void loadFromString(String contents) {
        map.clear();
        Object loaded = yaml().load(contents);
        // A document whose top level is not a map leaves the configuration empty, where Bukkit
        // throws InvalidConfigurationException.
        if (loaded instanceof Map) {
            map.putAll(fromMap((Map<?, ?>) revive(loaded)).getValues(false));
        }
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists()) {
                config.loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            System.err.println("Cannot load " + file + ": " + e.getMessage());
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[4096];
        try {
            int n;
            while ((n = reader.read(buffer)) > 0) {
                text.append(buffer, 0, n);
            }
            config.loadFromString(text.toString());
        } catch (IOException e) {
            System.err.println("Cannot load configuration: " + e.getMessage());
        }
        return config;
    }
}
