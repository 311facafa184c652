package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.MemorySection;

/**
 * Stand-in for Bukkit's FileConfiguration.
 */
public abstract class FileConfiguration extends MemorySection {
    public abstract String saveToString();

    /**
     * Declares no InvalidConfigurationException, which Bukkit's version throws.
     */
    public abstract void loadFromString(String contents);

    public void save(File file) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
    }

    public void save(String file) throws IOException {
        save(new File(file));
    }
}
