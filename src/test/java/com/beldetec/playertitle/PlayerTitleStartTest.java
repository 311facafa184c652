/*
 * Boots the plugin once through PluginTest and checks start-up end to end: the Vault,
 * PlaceholderAPI and PlayerPoints hook lines on the console, the config files written to the data
 * folder, the keys added to the language and custom-title files, and the seven tables in the
 * SQLite file. It then writes a title through TitleListService with a TitleListParam and reads it
 * back, joins and looks at a player, and stops the host, expecting the unload message.
 */
package com.beldetec.playertitle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldetec.playertitle.api.param.TitleListParam;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.support.PluginTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class PlayerTitleStartTest extends PluginTest {

    @Test
    void enablesFromPluginYmlWithTablesConfigsAndHooks() throws Exception {
        String console = output();
        assertTrue(host.getPlugin().isEnabled());
        assertTrue(console.contains("已挂钩 Vault") && console.contains("已挂钩 PlaceholderAPI") && console.contains("已挂钩 PlayerPoints"), console);
        for (String file : new String[]{"config.yml", "storage.yml", "gui/select.yml", "import.yml"}) {
            assertTrue(new File(dataFolder, file).isFile(), file);
        }
        // upConfig adds the missing keys to the files it loaded
        String lang = new String(Files.readAllBytes(new File(dataFolder, "languages/zh_CN.yml").toPath()), StandardCharsets.UTF_8);
        assertTrue(lang.contains("attributeSystemSucceedMsg") && lang.contains("titleExistMsg"), lang);
        assertTrue(new String(Files.readAllBytes(new File(dataFolder, "gui/titleCustom.yml").toPath()), StandardCharsets.UTF_8).contains("nameBlackList"));

        // Table names are read straight from sqlite_master in PlayerTitle.db over JDBC, so this
        // check does not depend on the plugin's Db layer.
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

        // Through the service the name is stored exactly as given, with no &8[ ] wrapping, and the
        // integer 0 for isHide reads back as Boolean.FALSE.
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

        assertTrue(act("join Steve", "look Steve").contains("[look Steve]"));
        // Stopping the host is expected to report false and then print the unload message.
        assertFalse(host.act("stop"));
        assertTrue(output().contains("已成功卸载"));
    }
}
