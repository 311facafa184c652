/*
 * Checks storage rules by calling the service singletons and the Db layer directly, with no host
 * actions. Each test starts on a fresh data folder. The title helper stores a title, and owned
 * builds an unsaved ownership row so each test chooses how to save it: batchAdd or set. Results
 * are read back through the same services, so each assertion covers both the write path and the
 * query.
 */
package com.beldetec.playertitle.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldetec.playertitle.constants.TitleUseTypeEnum;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.entity.TitleCoin;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitleParticle;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.entity.TitleReward;
import com.beldetec.playertitle.entity.TitleRewardLog;
import com.beldetec.playertitle.lib.core.DateUtil;
import com.beldetec.playertitle.lib.db.Db;
import com.beldetec.playertitle.support.PluginTest;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/**
 * The storage rules the jobs rest on, through the services and the Db layer.
 */
class StorageRulesTest extends PluginTest {

    /**
     * Amount is fixed at 10 and days at 0. Only the name, the buy type and the hidden flag vary.
     */
    static Integer title(String name, String buyType, boolean hide) {
        TitleList titleList = new TitleList();
        titleList.setTitleName(name);
        titleList.setBuyType(buyType);
        titleList.setAmount(10);
        titleList.setDay(0);
        titleList.setIsHide(hide);
        return TitleListService.getInstance().add(titleList);
    }

    /**
     * Returns the row without saving it. All use flags are off, and the name is "t" plus the id.
     * days counts from now through DateUtil.getDate, so a negative value means the row has already
     * expired.
     */
    static TitlePlayer owned(String playerName, Integer titleId, int days) {
        TitlePlayer titlePlayer = new TitlePlayer();
        titlePlayer.setPlayerName(playerName);
        titlePlayer.setTitleId(titleId);
        titlePlayer.setTitleName("t" + titleId);
        titlePlayer.setExpirationTime(DateUtil.getDate(days));
        titlePlayer.setIsUseShow(false);
        titlePlayer.setIsUseBuff(false);
        titlePlayer.setIsUseParticle(false);
        return titlePlayer;
    }

    @Test
    void shopPageFiltersByTypeHiddenAndOwnedThenPagesFromOne() {
        Integer a = title("a", "vault", false);
        Integer b = title("b", "vault", false);
        title("c", "vault", true);
        Integer d = title("d", "coin", false);
        Integer e = title("e", "vault", false);
        TitleListService service = TitleListService.getInstance();

        // The findPage arguments are excluded ids, page, page size, hide flag and buy type. With b
        // excluded, c hidden and d a coin title, the vault list is a then e. At size 1, page 1
        // gives a and page 2 gives e, so pages start at one.
        List<Integer> page1 = ids(service.findPage(Collections.singletonList(b), 1, 1, false, "vault"));
        List<Integer> page2 = ids(service.findPage(Collections.singletonList(b), 2, 1, false, "vault"));
        assertEquals(Collections.singletonList(a), page1);
        assertEquals(Collections.singletonList(e), page2);
        // The count uses the same filters as the pages: a and e make 2.
        assertEquals(2, service.findCount(Collections.singletonList(b), false, "vault"));
        // no filter at all: every title, and an empty excluded list excludes nothing
        assertEquals(5, service.findCount(Collections.<Integer>emptyList(), null, null));
        // no hide filter: hidden titles are listed too
        assertEquals(Arrays.asList(a, b, a + 2), ids(service.findPage(null, 1, 3, null, "")));
        // A page size of 9, larger than the result, simply returns the one coin title.
        assertEquals(Collections.singletonList(d), ids(service.findPage(null, 1, 9, false, "coin")));
    }

    @Test
    void publicVersionShowsOnlyTheFirstHundredTitles() {
        // 102 titles are stored. The no-argument findCount sees all of them, but the filtered
        // count and the page are capped at 100, even with page size 200.
        for (int i = 0; i < 102; i++) {
            title("t" + i, "not", false);
        }
        TitleListService service = TitleListService.getInstance();
        assertEquals(102, service.findCount());
        assertEquals(100, service.findCount(null, null, null));
        assertEquals(100, service.findPage(null, 1, 200, null, null).size());
    }

    @Test
    void deletingATitleRemovesItsOwnersBuffsAndParticle() {
        Integer id = title("x", "not", false);
        Integer other = title("y", "not", false);
        TitlePlayerService.getInstance().batchAdd(Arrays.asList(owned("Alex", id, 3), owned("Alex", other, 3)));
        TitleBuff buff = new TitleBuff();
        buff.setTitleId(id);
        buff.setBuffType("attribute_plus");
        buff.setBuffContent("攻击力: 5");
        TitleBuffService.getInstance().add(buff);
        TitleParticle particle = new TitleParticle();
        particle.setTitleId(id);
        particle.setParticleType("SuperTrails");
        particle.setSuperTrailsId(3);
        TitleParticleService.getInstance().add(particle);

        // The first removal reports true. The second reports false because the title no longer
        // exists.
        assertTrue(TitleListService.getInstance().removeById(id));
        assertFalse(TitleListService.getInstance().removeById(id));
        // Deleting title x drops Alex's row for x and keeps his row for y.
        assertEquals(Collections.singletonList(other), TitlePlayerService.getInstance().findTitleIdByPlayerName("Alex"));
        assertTrue(TitleBuffService.getInstance().findByTitleId(id).isEmpty());
        // The buff lookup returns a list, empty here, while the particle lookup returns a single
        // object, null here.
        assertNull(TitleParticleService.getInstance().findByTitleId(id));
    }

    @Test
    void grantingAnOwnedTitleAddsTheNewTimeToTheOldExpiry() {
        Integer id = title("x", "not", false);
        TitlePlayerService service = TitlePlayerService.getInstance();
        assertTrue(service.set(owned("Alex", id, 10)));
        // set on a pair that already exists keeps one row and extends it: 10 + 30 = 40 days from
        // now.
        assertTrue(service.set(owned("Alex", id, 30)));
        List<TitlePlayer> rows = service.findByPlayerName("Alex");
        assertEquals(1, rows.size());
        long days = (rows.get(0).getExpirationTime().getTime() - System.currentTimeMillis()) / (24L * 3600 * 1000);
        // A little time passes between the two set calls and the check, so the whole-day count is
        // 39 or 40.
        assertTrue(days >= 39 && days <= 40, "days left: " + days);
    }

    @Test
    void expiredTitlesAreRemovedAndUseFlagsFollowTheUseType() {
        Integer old = title("old", "not", false);
        Integer kept = title("kept", "not", false);
        TitlePlayerService service = TitlePlayerService.getInstance();
        service.batchAdd(Arrays.asList(owned("Alex", old, -1), owned("Alex", kept, 5), owned("Bob", old, -1)));
        assertTrue(service.removeExpiration("Alex"));
        assertEquals(Collections.singletonList(kept), service.findTitleIdByPlayerName("Alex"));
        assertEquals(1, service.findCount("Bob"));

        TitlePlayer row = service.findByPlayerName("Alex").get(0);
        // Setting the BUFF flag leaves SHOW unset, and the SHOW lookup returns null when no row
        // carries that flag.
        service.updateUseById(row.getId(), true, TitleUseTypeEnum.BUFF);
        assertNull(service.findByPlayerNameAndUseType("Alex", TitleUseTypeEnum.SHOW));
        assertEquals(kept, service.findByPlayerNameAndUseType("Alex", TitleUseTypeEnum.BUFF).getTitleId());
    }

    @Test
    void joiningPlayerTakesOverRowsStoredUnderTheLowerCaseNameOnce() {
        Integer id = title("x", "not", false);
        // Coins, the title row and the reward log are all stored under lower-case "alex" before a
        // player named "Alex" exists.
        TitlePlayerService.getInstance().batchAdd(Collections.singletonList(owned("alex", id, 5)));
        TitleCoinService.getInstance().give("alex", 7);
        TitleRewardLog log = new TitleRewardLog();
        log.setPlayerName("alex");
        log.setRewardIds("1");
        TitleRewardLogService.getInstance().add(log);

        Player alex = player("Alex");
        // Each service rewrites its own rows, so all three calls are needed for the three tables.
        TitlePlayerService.getInstance().updatePlayerName(alex);
        TitleCoinService.getInstance().updatePlayerName(alex);
        TitleRewardLogService.getInstance().updatePlayerName(alex);

        TitlePlayer row = TitlePlayerService.getInstance().findByPlayerName("Alex").get(0);
        assertEquals(alex.getUniqueId().toString(), row.getPlayerUuid());
        assertEquals(7, TitleCoinService.getInstance().findByPlayerName("Alex").getAmount());
        assertEquals(alex.getUniqueId().toString(), TitleRewardLogService.getInstance().findByPlayerName("Alex").getPlayerUuid());
        // The old lower-case name no longer finds the log, so the stored name itself was
        // rewritten, not just the uuid added.
        assertNull(TitleRewardLogService.getInstance().findByPlayerName("alex"));
    }

    @Test
    void coinsAreAddedAndTakenInTheDatabase() {
        TitleCoinService service = TitleCoinService.getInstance();
        // take fails when the player has no coin row. After that, give adds and take subtracts: 5
        // + 3 - 2 = 6.
        assertFalse(service.take("Alex", 1));
        assertTrue(service.give("Alex", 5));
        assertTrue(service.give("Alex", 3));
        assertTrue(service.take("Alex", 2));
        TitleCoin coin = service.findByPlayerName("Alex");
        assertEquals(6, coin.getAmount());
        // set overwrites the amount rather than adding to it, and the player still has only one
        // row.
        assertTrue(service.set("Alex", 1));
        assertEquals(1, service.findByPlayerName("Alex").getAmount());
        assertEquals(1, service.findAll().size());
    }

    @Test
    void rewardPagesAreOrderedByTheTitlesNeeded() {
        // The rewards are inserted as 5, 1, 3. findPage sorts them by number, so pages of two give
        // 1, 3 and then 5.
        for (int number : new int[]{5, 1, 3}) {
            TitleReward reward = new TitleReward();
            reward.setNumber(number);
            reward.setRewardType("coin");
            reward.setAmount(1);
            TitleRewardService.getInstance().add(reward);
        }
        List<Integer> first = TitleRewardService.getInstance().findPage(1, 2).stream().map(TitleReward::getNumber).collect(Collectors.toList());
        List<Integer> second = TitleRewardService.getInstance().findPage(2, 2).stream().map(TitleReward::getNumber).collect(Collectors.toList());
        assertEquals(Arrays.asList(1, 3), first);
        assertEquals(Collections.singletonList(5), second);
    }

    @Test
    void batchInsertKeepsTheGivenIds() {
        TitleList titleList = new TitleList();
        // An explicit id of 40 is set, and the lookup below finds the row by that id, so
        // insertBatch keeps it rather than generating one.
        titleList.setId(40);
        titleList.setTitleName("kept id");
        titleList.setIsHide(false);
        titleList.setDay(0);
        titleList.setAmount(0);
        titleList.setBuyType("not");
        assertTrue(Db.use(TitleList.class).execution().insertBatch(Collections.singletonList(titleList)));
        assertEquals("kept id", TitleListService.getInstance().findById(40).getTitleName());
    }

    /**
     * Keeps list order so that assertions on the result also check ordering.
     */
    private static List<Integer> ids(List<TitleList> list) {
        return list.stream().map(TitleList::getId).collect(Collectors.toList());
    }
}
