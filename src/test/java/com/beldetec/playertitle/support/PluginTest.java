package com.beldetec.playertitle.support;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.file.Path;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInHost;

/**
 * Starts PlayerTitle in the stand-in host with a fresh data folder for each test, and stops it after.
 */
public abstract class PluginTest {
    @TempDir
    protected Path dir;
    protected StandInHost host;
    protected File dataFolder;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    @BeforeEach
    void startHost() throws Exception {
        dataFolder = dir.resolve("plugins/PlayerTitle").toFile();
        host = new StandInHost(new PrintStream(bytes, true, "UTF-8")).start(dataFolder);
    }

    /**
     * Stops the server and starts a new one on the same data folder.
     */
    protected void restart() throws Exception {
        act("stop");
        startHost();
    }

    @AfterEach
    void stopHost() {
        if (host.getPlugin().isEnabled()) {
            host.act("stop");
        }
    }

    /**
     * Runs host actions, one a line, and returns what they printed.
     */
    protected String act(String... lines) {
        bytes.reset();
        for (String line : lines) {
            host.act(line);
        }
        return output();
    }

    protected String output() {
        try {
            return bytes.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    protected Player player(String name) {
        return host.getServer().getOrCreatePlayer(name);
    }
}
