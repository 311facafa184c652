/*
 * Drives the plugin's player listeners through the host's scripted actions and checks what they
 * leave behind. The helpers title, own and buff write a title, an ownership row and a buff
 * straight through the service singletons. Each test therefore builds its data before the "join"
 * action that loads it. Results are then read from the host's printed output, the title player
 * service, the attribute API or an event's cancel flag. PluginTest gives each test a fresh data
 * folder.
 */
package com.beldetec.playertitle.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.core.DateUtil;
import com.beldetec.playertitle.service.TitleBuffService;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.support.PluginTest;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityTargetEvent;
import org.junit.jupiter.api.Test;
import org.serverct.ersha.jd.AttributeAPI;

/**
 * What happens to a player on join, respawn, chat and when a mob looks for a target.
 */
class PlayerListenersTest extends PluginTest {

    /**
     * Stores a title with zero amount and zero days that is not hidden, and returns its id. For
     * "permission" titles the itemStack argument carries the permission node, as the join test
     * shows with "group.vip".
     */
    static Integer title(String name, String buyType, String itemStack) {
        TitleList titleList = new TitleList();
        titleList.setTitleName(name);
        titleList.setBuyType(buyType);
        titleList.setItemStack(itemStack);
        titleList.setAmount(0);
        titleList.setDay(0);
        titleList.setIsHide(false);
        return TitleListService.getInstance().add(titleList);
    }

    /**
     * Writes one ownership row. days goes to DateUtil.getDate, so -1 makes a row that has already
     * expired. worn sets the show, buff and particle flags together. The title name is read from
     * the stored title, so the title must exist first.
     */
    static void own(String playerName, Integer titleId, int days, boolean worn) {
        TitlePlayer titlePlayer = new TitlePlayer();
        titlePlayer.setPlayerName(playerName);
        titlePlayer.setTitleId(titleId);
        titlePlayer.setTitleName(TitleListService.getInstance().findById(titleId).getTitleName());
        titlePlayer.setExpirationTime(DateUtil.getDate(days));
        titlePlayer.setIsUseShow(worn);
        titlePlayer.setIsUseBuff(worn);
        titlePlayer.setIsUseParticle(worn);
        TitlePlayerService.getInstance().batchAdd(Collections.singletonList(titlePlayer));
    }

    static void buff(Integer titleId, String type, String content) {
        TitleBuff titleBuff = new TitleBuff();
        titleBuff.setTitleId(titleId);
        titleBuff.setBuffType(type);
        titleBuff.setBuffContent(content);
        TitleBuffService.getInstance().add(titleBuff);
    }

    @Test
    void joinRemovesExpiredAndLostPermissionTitlesGrantsHeldOnesAndWearsTheTitle() {
        // Old has expired and Ann lacks group.lost, so both should go. VIP is not owned yet, but
        // Ann gets its node before joining. Hero is worn and has a speed buff.
        Integer old = title("Old", "not", null);
        Integer lost = title("Lost", "permission", "group.lost");
        Integer vip = title("VIP", "permission", "group.vip");
        Integer hero = title("&c英雄", "not", null);
        own("Ann", old, -1, false);
        own("Ann", lost, 10, false);
        own("Ann", hero, 10, true);
        buff(hero, "potion_effect", "{\"potionName\":\"SPEED\",\"potionLevel\":1,\"potionHide\":false}");

        // The permission must be granted before join, because the join handling is where
        // permission titles are granted.
        String out = act("perm Ann group.vip", "join Ann", "look Ann");

        // Splitting on the notice and subtracting one counts how often it appears. Two notices
        // means one for Old and one for Lost.
        assertEquals(2, out.split("你有称号已过期或失效").length - 1, out);
        assertEquals(new HashSet<>(Arrays.asList(hero, vip)), new HashSet<>(TitlePlayerService.getInstance().findTitleIdByPlayerName("Ann")));
        // The "&c" in the stored name comes out as "§c" in the team prefix, so colour codes are
        // translated before display.
        assertTrue(out.contains("team prefix: §c英雄"), out);
        // potionLevel 1 shows up as 0 in the host's effect line, so the stored level is lowered by
        // one when it is applied.
        assertTrue(out.contains("SPEED:0"), out);
    }

    @Test
    void respawnSetsTheBuffsAgainASecondLaterUnlessBuffsAreOff() {
        Integer hero = title("Hero", "not", null);
        own("Ann", hero, 10, true);
        buff(hero, "attribute_plus", "攻击力: 5");
        act("join Ann");
        Player ann = player("Ann");
        // Clearing the attribute that join set makes it possible to see whether respawn sets it
        // again.
        AttributeAPI.deleteAttribute(ann, "PlayerTitle");

        // After 19 ticks nothing is back yet. The 20th tick brings it back, which is the
        // one-second delay at 20 ticks a second.
        act("respawn Ann", "tick 19");
        assertNull(AttributeAPI.getAttribute(ann, "PlayerTitle"));
        act("tick 1");
        assertEquals(Collections.singletonList("攻击力: 5"), AttributeAPI.getAttribute(ann, "PlayerTitle"));

        // With isEnableBuff off, a full 20 ticks after respawn still leaves no attribute.
        ConfigUtil.CONFIG.set("isEnableBuff", false);
        AttributeAPI.deleteAttribute(ann, "PlayerTitle");
        act("respawn Ann", "tick 20");
        assertNull(AttributeAPI.getAttribute(ann, "PlayerTitle"));
    }

    @Test
    void chatIsPrefixedWithTheWornTitleOrTheDefault() {
        // The "%" in the name must pass through the chat line unchanged.
        Integer hero = title("&c100%英雄", "not", null);
        own("Ann", hero, 10, true);
        // Bob owns no title, so his chat line uses this configured default.
        ConfigUtil.CONFIG.set("default", "&7[新人]");
        String out = act("join Ann", "join Bob", "chat Ann hello", "chat Bob hi");
        assertTrue(out.contains("[chat] §c100%英雄 <Ann> hello"), out);
        assertTrue(out.contains("[chat] §7[新人] <Bob> hi"), out);
        // With isChat off, the chat line carries no prefix at all.
        ConfigUtil.CONFIG.set("isChat", false);
        assertTrue(act("chat Bob plain").contains("[chat] <Bob> plain"), output());
    }

    @Test
    void monsterTruceStopsMobsTargetingTheWearerInItsWorld() {
        Integer calm = title("Calm", "not", null);
        Integer elsewhere = title("Elsewhere", "not", null);
        own("Ann", calm, 10, true);
        own("Bob", elsewhere, 10, true);
        // Calm's empty content ties the truce to no world, so Ann is protected. Elsewhere names
        // world_nether, and Bob's targeting is not cancelled, so the world must match where the
        // wearer is.
        buff(calm, "monster_truce", "");
        buff(elsewhere, "monster_truce", "world_nether");
        act("join Ann", "join Bob");

        assertTrue(target(player("Ann"), EntityTargetEvent.TargetReason.CLOSEST_PLAYER));
        // Only targeting by closest player is cancelled. A mob striking back at an entity that
        // attacked it still targets Ann.
        assertFalse(target(player("Ann"), EntityTargetEvent.TargetReason.TARGET_ATTACKED_ENTITY));
        assertFalse(target(player("Bob"), EntityTargetEvent.TargetReason.CLOSEST_PLAYER));
    }

    /**
     * Fires the event through the server's plugin manager so the plugin's listeners run, then
     * reports whether any of them cancelled it.
     */
    private boolean target(Player player, EntityTargetEvent.TargetReason reason) {
        EntityTargetEvent event = new EntityTargetEvent(player, reason);
        host.getServer().getPluginManager().callEvent(event);
        return event.isCancelled();
    }
}
