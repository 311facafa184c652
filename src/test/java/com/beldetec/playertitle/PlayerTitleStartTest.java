package com.beldetec.playertitle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldetec.playertitle.api.param.TitleListParam;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.service.TitleListService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInHost;

class PlayerTitleStartTest {

    @TempDir
    Path dir;

    @Test
    void enablesFromPluginYmlWithTablesConfigsAndHooks() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        File dataFolder = dir.resolve("plugins/PlayerTitle").toFile();
        StandInHost host = new StandInHost(new PrintStream(bytes, true, "UTF-8")).start(dataFolder);

        String console = bytes.toString("UTF-8");
        assertTrue(host.getPlugin().isEnabled());
        assertTrue(console.contains("已挂钩 Vault") && console.contains("已挂钩 PlaceholderAPI") && console.contains("已挂钩 PlayerPoints"), console);
        for (String file : new String[]{"config.yml", "storage.yml", "languages/zh_CN.yml", "gui/select.yml", "import.yml"}) {
            assertTrue(new File(dataFolder, file).isFile(), file);
        }
        Set<String> tables = new HashSet<>();
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + new File(dataFolder, "PlayerTitle.db"));
             ResultSet rs = connection.createStatement().executeQuery("SELECT name FROM sqlite_master WHERE type = 'table'")) {
            while (rs.next()) {
                tables.add(rs.getString(1));
            }
        }
        for (String table : new String[]{"title_list", "title_player", "title_buff", "title_coin", "title_particle", "title_reward", "title_reward_log"}) {
            assertTrue(tables.contains(table), table + " in " + tables);
        }

        TitleListParam param = new TitleListParam();
        param.setTitleName("&a勇者");
        param.setBuyType("vault");
        param.setAmount(100);
        param.setDay(7);
        param.setIsHide(0);
        Integer id = TitleListService.getInstance().add(param);
        TitleList read = TitleListService.getInstance().findById(id);
        assertEquals("&a勇者", read.getTitleName());
        assertEquals(100, read.getAmount());
        assertEquals(Boolean.FALSE, read.getIsHide());

        assertTrue(!host.act("stop"));
        assertTrue(bytes.toString(StandardCharsets.UTF_8.name()).contains("已成功卸载"));
    }
}
