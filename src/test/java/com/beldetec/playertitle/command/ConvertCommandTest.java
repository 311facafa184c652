/*
 * Runs the convert command end to end against a live MySQL server. The test points storage.yml at
 * the test database, restarts, and creates a title, a player title and coins on SQLite. It then
 * converts and checks the copied row directly over JDBC, the rewritten storage-method, and the
 * refusal of a second convert. Finally it checks that a restart reads the same data back through
 * the services.
 */
package com.beldetec.playertitle.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldetec.playertitle.service.TitleCoinService;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.support.PluginTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * convert: every table copied from SQLite to MySQL (the MariaDB on 127.0.0.1:3306, database test),
 * and the plugin started again on MySQL. The tables it made are dropped afterwards.
 */
class ConvertCommandTest extends PluginTest {
    private static final String URL = "jdbc:mysql://127.0.0.1:3306/test?useSSL=false&allowPublicKeyRetrieval=true";
    private static final String[] TABLES = {"title_list", "title_player", "title_buff", "title_coin", "title_particle", "title_reward", "title_reward_log"};

    @AfterEach
    void dropTables() throws Exception {
        // DROP TABLE IF EXISTS keeps the cleanup from failing when a run stopped before the tables
        // were made.
        try (Connection connection = DriverManager.getConnection(URL, "root", ""); Statement statement = connection.createStatement()) {
            for (String table : TABLES) {
                statement.executeUpdate("DROP TABLE IF EXISTS `" + table + "`");
            }
        }
    }

    @Test
    void convertCopiesEveryTableToMysqlWhereThePluginThenRuns() throws Exception {
        File storage = new File(dataFolder, "storage.yml");
        // Only the database name is swapped, and the restart makes the plugin read the edited
        // file.
        String yml = new String(Files.readAllBytes(storage.toPath()), StandardCharsets.UTF_8).replace("database: minecraft", "database: test");
        Files.write(storage.toPath(), yml.getBytes(StandardCharsets.UTF_8));
        restart();
        act("cmd console PlayerTitle title add vault 勇者 100 7",
                "cmd console PlayerTitle player setTitle Ivy 1 3",
                "cmd console PlayerTitle coin give Ivy 4");

        String converted = act("cmd console PlayerTitle convert MySQL");
        assertTrue(converted.contains("转换数据完成"), converted);
        assertTrue(new String(Files.readAllBytes(storage.toPath()), StandardCharsets.UTF_8).contains("storage-method: MySQL"));
        try (Connection connection = DriverManager.getConnection(URL, "root", "");
             ResultSet rs = connection.createStatement().executeQuery("SELECT title_name FROM title_list WHERE id = 1")) {
            assertTrue(rs.next());
            assertEquals("&8[勇者&8]", rs.getString(1));
        }
        // Once MySQL is in use, converting again is refused, even when the target is written as
        // lower-case mysql.
        assertTrue(act("cmd console PlayerTitle convert mysql").contains("禁止转换"), output());

        // After this restart the services read from MySQL, so these values show that the copy
        // worked: the wrapped name, one title for Ivy and 4 coins.
        restart();
        assertEquals("&8[勇者&8]", TitleListService.getInstance().findById(1).getTitleName());
        assertEquals(1, TitlePlayerService.getInstance().findCount("Ivy"));
        assertEquals(4, TitleCoinService.getInstance().findByPlayerName("Ivy").getAmount());
    }
}
