/*
 * Drives each admin sub-command from the console, or from a joined player where the command needs
 * a held item. It then checks both the text printed and the rows stored, through the service
 * singletons. Each test expects its first title to get id 1, so it relies on starting from empty
 * tables.
 */
package com.beldetec.playertitle.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitleReward;
import com.beldetec.playertitle.lib.util.ItemStackUtil;
import com.beldetec.playertitle.service.TitleBuffService;
import com.beldetec.playertitle.service.TitleCoinService;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitleParticleService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.service.TitleRewardService;
import com.beldetec.playertitle.support.PluginTest;
import com.beldetec.playertitle.util.TitleUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * The admin sub-commands, run as the console or a player would.
 */
class AdminCommandsTest extends PluginTest {

    /**
     * Prefixes the console sender and the command label, so callers pass only the sub-command and
     * its arguments; the result is the text act returns.
     */
    private String console(String commandLine) {
        return act("cmd console PlayerTitle " + commandLine);
    }

    @Test
    void titleCommandAddsListsDescribesExportsImportsAndDeletes() throws Exception {
        // The name 勇者 is stored wrapped as &8[勇者&8], and title list prints it with the & codes
        // turned into § codes.
        assertTrue(console("title add vault 勇者 100 7 false 一位勇者").contains("称号已添加, id: 1"), output());
        TitleList added = TitleListService.getInstance().findById(1);
        assertEquals("&8[勇者&8]", added.getTitleName());
        assertEquals(100, added.getAmount());
        assertEquals(7, added.getDay());
        assertTrue(added.getIsHide());
        assertTrue(console("title list").contains("§8[勇者§8]   §7类型: §f金币   §7价格: §f100"), output());
        assertTrue(console("title description 1 新的描述").contains("§a成功"));
        assertEquals("新的描述", TitleListService.getInstance().findById(1).getDescription());

        // export writes the titles to export.yml in the data folder, which the test then reads as
        // plain text.
        console("title export");
        String export = new String(Files.readAllBytes(new File(dataFolder, "export.yml").toPath()), StandardCharsets.UTF_8);
        assertTrue(export.contains("titleName: '&8[勇者&8]'") && export.contains("buyType: vault"), export);

        // import.yml ships one example not imported yet; after the run every entry is marked imported
        assertTrue(console("title import").contains("称号已添加, id: 2"), output());
        // The imported entry's item string deserializes through ItemStackUtil to a NAME_TAG stack.
        assertEquals("NAME_TAG", ItemStackUtil.itemStackDeserialize(TitleListService.getInstance().findById(2).getItemStack()).getType().name());
        assertFalse(console("title import").contains("称号已添加"));

        assertTrue(console("title delete 1").contains("§a成功"));
        assertTrue(console("title delete 1").contains("没有这个称号id"));
        // An unknown action and an unknown buy type each get their own error text, and the second
        // names the bad type.
        assertTrue(console("title nope").contains("类型错误"));
        assertTrue(console("title add nope x").contains("购买类型错误 nope"));
    }

    @Test
    void itemTitlesTakeTheHeldItemAndNeedAPlayer() {
        // From the console the item_stack type is refused, since there is no hand to take the
        // price from. A player holding nothing gets a different error.
        assertTrue(console("title add item_stack 宝石").contains("玩家不在线或不是玩家"));
        assertTrue(act("op Ivy", "join Ivy", "cmd Ivy PlayerTitle title add item_stack 宝石 3").contains("手上没有物品"), output());
        act("hold Ivy DIAMOND 3", "cmd Ivy PlayerTitle title add item_stack 宝石 3");
        ItemStack price = ItemStackUtil.itemStackDeserialize(TitleListService.getInstance().findById(1).getItemStack());
        assertEquals(Material.DIAMOND, price.getType());
    }

    @Test
    void permissionTitlesAreGrantedToOnlinePlayersWithTheNode() {
        // Ivy joins with group.vip and Bob without it, both before the title exists, so the grant
        // has to reach players who are already online.
        act("join Ivy", "perm Ivy group.vip", "join Bob");
        assertTrue(console("title add permission VIP group.vip").contains("称号已添加"));
        assertEquals(1, TitlePlayerService.getInstance().findCount("Ivy"));
        assertEquals(0, TitlePlayerService.getInstance().findCount("Bob"));
        assertTrue(TitleListService.getInstance().findById(1).getIsHide());
    }

    @Test
    void publicVersionRefusesTheHundredAndFirstTitle() {
        // The rows go in through the service rather than the command, which fills the table to 100
        // quickly.
        for (int i = 0; i < 100; i++) {
            TitleList titleList = new TitleList();
            titleList.setTitleName("t" + i);
            titleList.setBuyType("not");
            titleList.setIsHide(false);
            TitleListService.getInstance().add(titleList);
        }
        // With 100 titles stored, both paths that create a title are refused, and so is setTitle
        // with id 100, while id 99 succeeds. The count stays at 100 throughout.
        assertTrue(console("title add not 第101个").contains("公开版最多100个称号"), output());
        assertTrue(console("player addTitle Ivy 第101个").contains("公开版最多100个称号"), output());
        assertTrue(console("player setTitle Ivy 100").contains("公开版最多100个称号"), output());
        assertTrue(console("player setTitle Ivy 99").contains("§a成功"), output());
        assertEquals(100, TitleListService.getInstance().findCount());
    }

    @Test
    void playerCommandGrantsListsAndTakesTitles() {
        // addTitle both creates a title named 专属 and gives it to Ivy, and the created title is
        // hidden.
        console("player addTitle Ivy 专属 5");
        assertEquals(1, TitlePlayerService.getInstance().findCount("Ivy"));
        assertTrue(TitleListService.getInstance().findById(1).getIsHide());
        console("title add not 普通");
        // Title 2, made by title add, can be granted; id 9 does not exist and is refused.
        assertTrue(console("player setTitle Ivy 2 0").contains("§a成功"));
        assertTrue(console("player setTitle Ivy 9").contains("没有这个称号id"));
        assertTrue(console("player listTitle Ivy").contains("§8[专属§8]"));
        // deleteTitle 2 takes title 2 away, leaving Ivy with only title 1.
        assertTrue(console("player deleteTitle 2").contains("§a成功"));
        assertEquals(Collections.singletonList(1), TitlePlayerService.getInstance().findTitleIdByPlayerName("Ivy"));
        assertTrue(console("player listTitle Nobody").contains("没有称号"));
    }

    @Test
    void buffAndParticleCommandsStoreWhatTheTitleGives() {
        console("title add not 勇者");
        // An underscore in the attribute text stands for a space: 攻击力:_5 comes back from getBuff
        // as 攻击力: 5.
        assertTrue(console("buff addBuff 1 attribute_plus 攻击力:_5").contains("§a成功"));
        // For potion_effect, getBuff shows the name in parentheses, 速度, followed by the level 2.
        assertTrue(console("buff addBuff 1 potion_effect SPEED(速度) 2 true").contains("§a成功"));
        assertTrue(console("buff addBuff 1 nonsense x").contains("类型错误"));
        assertEquals(Arrays.asList("攻击力: 5", "速度: 2"), TitleUtil.getBuff(TitleBuffService.getInstance().findByTitleId(1)));
        act("join Ivy", "hold Ivy DIAMOND_SWORD");
        // mmo_items takes the held item, so it is sent by an op player holding DIAMOND_SWORD.
        assertTrue(act("op Ivy", "cmd Ivy PlayerTitle buff addBuff 1 mmo_items 锋利").contains("§a成功"), output());
        assertTrue(console("buff deleteBuff 1").contains("§a成功"));
        assertTrue(TitleBuffService.getInstance().findByTitleId(1).isEmpty());

        // The three colours after the SuperTrails id are stored in order, and the second becomes
        // the wing contour; NOPE in that place is refused.
        assertTrue(console("particle addParticle 1 SuperTrails 55(天使之翼) RED WHITE BLUE").contains("§a成功"));
        assertEquals("WHITE", TitleParticleService.getInstance().findByTitleId(1).getWingContour());
        assertTrue(console("particle addParticle 1 SuperTrails 55 RED NOPE BLUE").contains("类型错误"));
        // For PlayerParticles, the argument flame is what getWingColor returns for title 1
        // afterwards.
        assertTrue(console("particle addParticle 1 PlayerParticles flame wings RAINBOW").contains("§a成功"));
        assertEquals("flame", TitleParticleService.getInstance().findByTitleId(1).getWingColor());
        assertTrue(console("particle deleteParticle 1").contains("§a成功"));
        assertNull(TitleParticleService.getInstance().findByTitleId(1));
        assertTrue(console("particle addParticle x").contains("数字错误"));
    }

    @Test
    void coinCommandGivesSetsAndTakes() {
        // give and take change the balance relative to its current value (5 - 2 = 3), while set
        // overwrites it with 9.
        console("coin give Ivy 5");
        console("coin take Ivy 2");
        assertEquals(3, TitleCoinService.getInstance().findByPlayerName("Ivy").getAmount());
        console("coin set Ivy 9");
        assertEquals(9, TitleCoinService.getInstance().findByPlayerName("Ivy").getAmount());
        assertTrue(console("coin give Ivy x").contains("数字错误"));
    }

    @Test
    void clearCommandWipesTheNamedTables() {
        console("title add not 勇者");
        console("player setTitle Ivy 1");
        console("coin give Ivy 5");
        console("buff addBuff 1 attribute_plus 攻击力:_5");
        console("addReward 1 coin 3");
        // clear player removes ownership rows and coins but keeps the title list, which still
        // holds its one title.
        console("clear player");
        assertEquals(0, TitlePlayerService.getInstance().findCount());
        assertNull(TitleCoinService.getInstance().findByPlayerName("Ivy"));
        assertEquals(1, TitleListService.getInstance().findCount());
        console("clear reward");
        assertEquals(0, TitleRewardService.getInstance().findCount());
        // clear title also removes the titles' buffs.
        console("clear title");
        assertEquals(0, TitleListService.getInstance().findCount());
        assertTrue(TitleBuffService.getInstance().findAll().isEmpty());
    }

    @Test
    void addRewardStoresTheRewardAndItsItem() {
        // coin is accepted as a reward type and gold is not. item_stack again needs a player,
        // whose held emerald becomes the second stored reward.
        assertTrue(console("addReward 3 coin 10").contains("§a成功"));
        assertTrue(console("addReward 3 gold 10").contains("类型错误"));
        assertTrue(console("addReward 3 item_stack 1").contains("玩家不在线或不是玩家"));
        act("op Ivy", "join Ivy", "hold Ivy EMERALD 4", "cmd Ivy PlayerTitle addReward 5 item_stack 1");
        List<TitleReward> rewards = TitleRewardService.getInstance().findAll();
        assertEquals(2, rewards.size());
        assertEquals(Material.EMERALD, ItemStackUtil.itemStackDeserialize(rewards.get(1).getItemStack()).getType());
    }

    @Test
    void routerChecksPermissionsAndCompletesArguments() {
        // Without playerTitle.title the player is refused; with it, TITLE in capitals still
        // reaches the title command, which reports that there are no titles.
        assertTrue(act("join Ivy", "cmd Ivy PlayerTitle title list").contains("你没有权限"), output());
        assertTrue(act("perm Ivy playerTitle.title", "cmd Ivy PlayerTitle TITLE list").contains("没有称号"), output());
        assertTrue(console("getIp").contains("[console] "));
        assertTrue(console("reload").contains("已重新加载"));
        org.bukkit.command.PluginCommand command = host.getPlugin().getCommand("PlayerTitle");
        // Completion after buff offers its two actions, and completion after title add offers the
        // buy types, including item_stack.
        assertEquals(Arrays.asList("addBuff", "deleteBuff"), command.tabComplete(player("Ivy"), "PlayerTitle", new String[]{"buff", ""}));
        assertTrue(command.tabComplete(player("Ivy"), "PlayerTitle", new String[]{"title", "add", ""}).contains("item_stack"));
    }
}
