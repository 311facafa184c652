/*
 * Tests TitleUtil against the running host. It covers wearing and removing a title, and how that
 * changes the team prefix, the caches, trails, player particles and placeholders. It also covers
 * the fallback where buff and particle follow the shown title, rewriting old Base64 item strings,
 * card data in item meta, buff line rendering and permission grants. own returns the ownership row
 * id, which is the id that playerTitleUse and updateUseById expect.
 */
package com.beldetec.playertitle.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.constants.TitleUseTypeEnum;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitleParticle;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.core.DateUtil;
import com.beldetec.playertitle.lib.util.ItemStackUtil;
import com.beldetec.playertitle.param.TitleCardParam;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitleParticleService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.support.PluginTest;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import me.kvq.plugin.trails.API.SuperTrailsAPI;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.io.BukkitObjectOutputStream;
import org.junit.jupiter.api.Test;

/**
 * Wearing a title and what shows it: the toggle, the cache, the tab prefix, particles and
 * placeholders; and the title utilities the other jobs use.
 */
class TitleUtilTest extends PluginTest {

    private Integer title(String name, String buyType, String itemStack) {
        TitleList titleList = new TitleList();
        titleList.setTitleName(name);
        titleList.setBuyType(buyType);
        titleList.setAmount(0);
        titleList.setDay(0);
        titleList.setIsHide(false);
        titleList.setItemStack(itemStack);
        return TitleListService.getInstance().add(titleList);
    }

    /**
     * set returns only a boolean, so the row is looked up again by player and title to get its
     * generated id. The row lasts five days with every flag off.
     */
    private Integer own(Player player, Integer titleId) {
        TitlePlayer titlePlayer = new TitlePlayer();
        titlePlayer.setPlayerName(player.getName());
        titlePlayer.setTitleId(titleId);
        titlePlayer.setTitleName(TitleListService.getInstance().findById(titleId).getTitleName());
        titlePlayer.setExpirationTime(DateUtil.getDate(5));
        titlePlayer.setIsUseShow(false);
        titlePlayer.setIsUseBuff(false);
        titlePlayer.setIsUseParticle(false);
        TitlePlayerService.getInstance().set(titlePlayer);
        return TitlePlayerService.getInstance().findByPlayerNameAndTitleId(player.getName(), titleId).getId();
    }

    @Test
    void choosingATitleWearsItAndChoosingItAgainTakesItOff() {
        act("join Wes");
        Player wes = player("Wes");
        Integer knight = title("&b骑士", "not", null);
        Integer king = title("&6国王", "not", null);
        TitleParticle particle = new TitleParticle();
        particle.setTitleId(king);
        particle.setParticleType("SuperTrails");
        particle.setSuperTrailsId(55);
        particle.setWingColor("RED");
        particle.setWingContour("WHITE");
        particle.setWingThirdColor("BLUE");
        TitleParticleService.getInstance().add(particle);
        Integer knightRow = own(wes, knight);
        Integer kingRow = own(wes, king);

        // ALL sets show, buff and particle together for this row.
        TitleUtil.playerTitleUse(wes, knightRow, TitleUseTypeEnum.ALL);
        assertTrue(act("look Wes").contains("team prefix: §b骑士"), output());
        // Wearing a second title takes the first one off, as the next assertion checks on the
        // knight row.
        TitleUtil.playerTitleUse(wes, kingRow, TitleUseTypeEnum.ALL);
        assertFalse(TitleUtil.isUse(TitlePlayerService.getInstance().findById(knightRow), TitleUseTypeEnum.ALL));
        String look = act("look Wes");
        assertTrue(look.contains("team prefix: §6国王") && look.contains("placeholder use: §6国王"), look);
        // The trail string is built from superTrailsId and the wing colours, in colour, contour,
        // third-colour order.
        assertEquals("trail 55 wings RED/WHITE/BLUE", SuperTrailsAPI.getTrail(wes));

        // Choosing the worn row again takes it off: the show cache entry goes, the trail is
        // cleared and the prefix becomes empty.
        TitleUtil.playerTitleUse(wes, kingRow, TitleUseTypeEnum.ALL);
        assertNull(TitleConstants.TITLE_PLAYER_SHOW_MAP.get(wes.getUniqueId()));
        assertNull(SuperTrailsAPI.getTrail(wes));
        assertTrue(act("look Wes").contains("team prefix: ,"), output());
    }

    @Test
    void playerParticlesAndPlaceholdersFollowTheWornTitle() {
        // The commands add title 1, a PlayerParticles flame wings particle in red, an attribute
        // buff and a description, and give 3 coins. The "_" in "攻击:_5" becomes a space, as the
        // buff placeholder shows.
        act("join Wes", "cmd console PlayerTitle title add not 火焰", "cmd console PlayerTitle particle addParticle 1 PlayerParticles flame wings 255,0,0",
                "cmd console PlayerTitle buff addBuff 1 attribute_plus 攻击:_5", "cmd console PlayerTitle title description 1 燃烧", "cmd console PlayerTitle coin give Wes 3");
        Player wes = player("Wes");
        TitleUtil.playerTitleUse(wes, own(wes, 1), TitleUseTypeEnum.ALL);
        assertTrue(act("look Wes").contains("particles: [flame/wings/255,0,0]"), output());
        // The particle placeholder gives localized names for the particle and its shape, joined by
        // a comma.
        assertEquals("3 燃烧 攻击: 5 火焰,翅膀", PlaceholderAPI.setPlaceholders(wes, "%playerTitle_coin% %playerTitle_description% %playerTitle_buff% %playerTitle_particle%"));
        // a config.yml key of a placeholder's name answers in its place
        host.getPlugin().getConfig().set("coin", "∞");
        assertEquals("∞", PlaceholderAPI.setPlaceholders(wes, "%playerTitle_coin%"));
        TitleParticleService.getInstance().removeByTitleId(1);
        // setPlayerTitle reads the particle rows again, so the removal shows up without toggling
        // the title.
        TitleUtil.setPlayerTitle(wes);
        assertTrue(act("look Wes").contains("particles: []"), output());
    }

    @Test
    void withoutSeparateSelectionBuffAndParticleFollowTheShownTitle() {
        Player wes = player("Wes");
        Integer row = own(wes, title("a", "not", null));
        // Only the SHOW flag is set, leaving the buff and particle choices empty.
        TitlePlayerService.getInstance().updateUseById(row, true, TitleUseTypeEnum.SHOW);
        // setCache fills the buff and particle maps with the shown row when none was chosen
        // separately.
        TitleUtil.setCache(wes);
        assertEquals(row, TitleConstants.TITLE_PLAYER_BUFF_MAP.get(wes.getUniqueId()).getId());
        assertEquals(row, TitleConstants.TITLE_PLAYER_PARTICLE_MAP.get(wes.getUniqueId()).getId());
        // The number placeholder counts the titles owned: here, one.
        assertEquals("1", PlaceholderAPI.setPlaceholders(wes, "%playerTitle_number%"));
    }

    @Test
    void oldItemStringsAreRewrittenAtStart() throws Exception {
        ItemStack diamonds = new ItemStack(Material.DIAMOND, 3);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Writes the item with Bukkit object serialization and Base64, the stored format that
        // updateItem must convert.
        try (BukkitObjectOutputStream out = new BukkitObjectOutputStream(bytes)) {
            out.writeObject(diamonds);
        }
        Integer id = title("item", "item_stack", Base64.getEncoder().encodeToString(bytes.toByteArray()));
        Integer modern = title("modern", "item_stack", ItemStackUtil.itemStackSerialize(new ItemStack(Material.EMERALD)));

        TitleUtil.updateItem();

        String stored = TitleListService.getInstance().findById(id).getItemStack();
        // The rewritten string holds an "item:" entry, and itemStackDeserialize reads it back with
        // type and amount intact.
        assertTrue(stored.contains("item:"), stored);
        ItemStack read = ItemStackUtil.itemStackDeserialize(stored);
        assertEquals(Material.DIAMOND, read.getType());
        assertEquals(3, read.getAmount());
        // A title already in the current format stays readable after updateItem.
        assertEquals(Material.EMERALD, ItemStackUtil.itemStackDeserialize(TitleListService.getInstance().findById(modern).getItemStack()).getType());
    }

    @Test
    void cardDataIsKeptInTheItemsPersistentData() {
        ItemStack card = new ItemStack(Material.PAPER);
        ItemMeta meta = card.getItemMeta();
        // Stores title id 12 and 30 days in the meta. The serialize round trip below shows the
        // data survives.
        TitleUtil.setCardData(meta, 12, 30);
        card.setItemMeta(meta);
        ItemStack copy = ItemStackUtil.itemStackDeserialize(ItemStackUtil.itemStackSerialize(card));
        TitleCardParam data = TitleUtil.getCardData(copy);
        assertEquals(12, data.getId());
        assertEquals(30, data.getDay());
        // A paper with no card data returns a param with a null id, not a null param.
        assertNull(TitleUtil.getCardData(new ItemStack(Material.PAPER)).getId());
    }

    @Test
    void buffLinesSkipUnknownTypesAndEmptyContent() {
        // Unknown buff types and empty content are skipped. The potion line uses
        // potionChinesizationName and the level unchanged, giving "速度: 2".
        List<String> lines = TitleUtil.getBuff(Arrays.asList(
                buff("attribute_plus", "攻击力: 5"),
                buff("potion_effect", "{\"potionName\":\"SPEED\",\"potionChinesizationName\":\"速度\",\"potionLevel\":2,\"potionHide\":false}"),
                buff("nobody_knows", "x"),
                buff("sx_attribute", "")));
        assertEquals(Arrays.asList("攻击力: 5", "速度: 2"), lines);
        // When nothing can be rendered, a single "§7无" line stands in for the list.
        assertEquals(Collections.singletonList("§7无"), TitleUtil.getBuff(Collections.singletonList(buff("nobody_knows", "x"))));
        // Buffs with empty content do not count as having a buff.
        assertFalse(TitleUtil.isHaveBuff(Collections.singletonList(buff("sx_attribute", ""))));
    }

    @Test
    void permissionTitlesAreGrantedOnceToPlayersWithTheNode() throws Exception {
        // Writes a message.yml entry of type title that uses ${player} and ${title}, then reloads
        // MESSAGES_CONFIG. The running plugin loaded its messages at start and would not see the
        // new file otherwise.
        java.nio.file.Files.write(new java.io.File(dataFolder, "message.yml").toPath(), "'1':\n  type: title\n  msg: '&a${player} got ${title}'\n".getBytes("UTF-8"));
        ConfigUtil.MESSAGES_CONFIG = com.beldetec.playertitle.lib.util.HandyConfigUtil.load("message.yml");
        Integer vip = title("VIP", "permission", "group.vip");
        title("Staff", "permission", "group.staff");
        act("join Wes", "perm Wes group.vip");
        Player wes = player("Wes");

        TitleUtil.setPermissionTitle(wes);
        // A second call grants nothing more. Staff is never granted because Wes lacks group.staff.
        TitleUtil.setPermissionTitle(wes);

        assertEquals(Collections.singletonList(vip), TitlePlayerService.getInstance().findTitleIdByPlayerName("Wes"));
        // output() returns everything printed since the last act, so it includes the messages from
        // both direct calls.
        assertTrue(output().contains("[title to Wes] §aWes got VIP"), output());
    }

    /**
     * Builds an unsaved buff with no title id, which is enough for the rendering checks.
     */
    private static TitleBuff buff(String type, String content) {
        TitleBuff titleBuff = new TitleBuff();
        titleBuff.setBuffType(type);
        titleBuff.setBuffContent(content);
        return titleBuff;
    }
}
