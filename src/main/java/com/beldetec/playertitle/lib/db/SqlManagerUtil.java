/*
 * Keeps one lazily opened JDBC connection for the whole plugin behind a singleton. enableSql()
 * closes any open connection and records whether storage-method asks for MySQL; it does not open
 * anything. getConnection() opens a connection on first use, or after a close, from the storage
 * config as it stands at that moment. DbExecution locks on this same instance around each
 * statement, and getConnection and close are synchronized on it, so opening, using and closing
 * never overlap.
 */
package com.beldetec.playertitle.lib.db;

import com.beldetec.playertitle.lib.InitApi;
import com.beldetec.playertitle.lib.constants.BaseConstants;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * The one connection to the storage storage.yml names: "SQLite" (a file in the data folder, the
 * default) or "MySQL" (host, port, database, user, password).
 */
public class SqlManagerUtil {
    /**
     * Created eagerly, so getInstance() never returns null.
     */
    private static final SqlManagerUtil INSTANCE = new SqlManagerUtil();
    private Connection connection;
    private boolean mysql;

    private SqlManagerUtil() {
    }

    public static SqlManagerUtil getInstance() {
        return INSTANCE;
    }

    /**
     * (Re)opens the storage that BaseConstants.STORAGE_CONFIG names now.
     */
    public static void enableSql() {
        INSTANCE.close();
        FileConfiguration storage = BaseConstants.STORAGE_CONFIG;
        // A missing config or any other value means SQLite. The match ignores case, so "mysql"
        // also selects MySQL.
        INSTANCE.mysql = storage != null && "MySQL".equalsIgnoreCase(storage.getString("storage-method"));
    }

    boolean isMysql() {
        return mysql;
    }

    synchronized Connection getConnection() throws SQLException {
        // A connection that was closed elsewhere is reopened here, not returned.
        if (connection == null || connection.isClosed()) {
            FileConfiguration storage = BaseConstants.STORAGE_CONFIG;
            if (mysql) {
                String url = "jdbc:mysql://" + storage.getString("host", "127.0.0.1") + ":" + storage.getInt("port", 3306) + "/"
                        + storage.getString("database", "minecraft") + "?useSSL=false&allowPublicKeyRetrieval=true&characterEncoding=utf8";
                connection = DriverManager.getConnection(url, storage.getString("user", "root"), storage.getString("password", ""));
            } else {
                // Makes the data folder so that SQLite can create the file on first run.
                InitApi.PLUGIN.getDataFolder().mkdirs();
                // The file is named after the plugin: a plugin named X uses X.db in its data
                // folder.
                File file = new File(InitApi.PLUGIN.getDataFolder(), InitApi.PLUGIN.getName() + ".db");
                connection = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
            }
        }
        return connection;
    }

    /**
     * Can be called repeatedly. A failed close is only logged, and connection is still cleared, so
     * the next getConnection opens a fresh one.
     */
    public synchronized void close() {
        if (connection == null) {
            return;
        }
        try {
            connection.close();
        } catch (SQLException e) {
            InitApi.PLUGIN.getLogger().warning("Cannot close the database: " + e.getMessage());
        }
        connection = null;
    }
}
