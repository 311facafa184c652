/*
 * Covers the inventory screens using the click, chat, hold, money and points actions, checking
 * both the text shown and the rows written. The tests cover buying in the shop with each currency
 * and filtering it, wearing and removing a title, and claiming rewards. They also cover the select
 * screen that splits show from buff, naming a custom title in chat, the admin editors, the buy
 * event raised by other plugins, and automatic wearing of a newly granted title.
 */
package com.beldetec.playertitle.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldetec.playertitle.constants.TitleUseTypeEnum;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.event.PlayerTitleBuyEvent;
import com.beldetec.playertitle.lib.util.ItemStackUtil;
import com.beldetec.playertitle.service.TitleCoinService;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.service.TitleRewardService;
import com.beldetec.playertitle.support.PluginTest;
import com.beldetec.playertitle.util.ConfigUtil;
import com.beldetec.playertitle.util.TitleUtil;

import java.util.Arrays;
import java.util.HashSet;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * The player and admin screens, driven by clicks and chat as players would.
 */
class GuiJobsTest extends PluginTest {

    private String console(String commandLine) {
        return act("cmd console PlayerTitle " + commandLine);
    }

    /**
     * Returns the ownership row for a player and title; the tests treat null as not owned.
     */
    private TitlePlayer owned(String player, int titleId) {
        return TitlePlayerService.getInstance().findByPlayerNameAndTitleId(player, titleId);
    }

    @Test
    void shopSellsForMoneyPointsCoinsAndItemsAndFilters() {
        console("title add vault 勇者 100 7");
        console("title add player_points 点将 30");
        console("title add coin 富豪 5");
        // The item title is priced from the diamonds in Ann's hand. Her hand is then emptied and
        // playerTitle.title removed before she shops.
        act("op Ann", "join Ann", "hold Ann DIAMOND 3", "cmd Ann PlayerTitle title add item_stack 宝石 2", "hold Ann AIR", "perm Ann -playerTitle.title");
        String shop = act("money Ann 150", "points Ann 10", "cmd Ann PlayerTitle shop");
        // After each purchase the next title takes slot 0, so the test clicks slot 0 throughout.
        // 100 of her 150 money buys title 1, leaving 50. The second click meets title 2, priced at
        // 30 points when she has only 10.
        assertTrue(shop.contains("0: NAME_TAG, §8[勇者§8]") && shop.contains("§7你有: 150 | §7时长: 7天") && shop.contains("§c余额不足"), shop);

        assertTrue(act("click Ann 0").contains("[to Ann] §a购买成功"), output());
        assertTrue(act("click Ann 0").contains("余额不足"), output());
        assertNull(owned("Ann", 2));
        // Adding 20 points makes 30, exactly the price, which leaves 0, as look shows later.
        act("points Ann 20", "click Ann 0");
        assertTrue(owned("Ann", 2) != null);
        assertTrue(act("click Ann 0").contains("余额不足"), output());
        // Five coins buy the coin title and leave 0. Three diamonds then pay the 2-diamond title,
        // leaving 1 in her main hand.
        TitleCoinService.getInstance().give("Ann", 5);
        act("click Ann 0");
        assertEquals(0, TitleCoinService.getInstance().findByPlayerName("Ann").getAmount());
        player("Ann").getInventory().addItem(new ItemStack(Material.DIAMOND, 3));
        act("click Ann 0");
        assertTrue(owned("Ann", 4) != null);
        assertEquals(1, player("Ann").getInventory().getItemInMainHand().getAmount());
        String look = act("look Ann");
        assertTrue(look.contains("balance: 50.0, points: 0"), look);

        console("title add not 新人");
        // Slot 47 steps through the filters: the first click shows the free filter with the new
        // title, the second the coin filter.
        String filtered = act("click Ann 47", "click Ann 47");
        assertTrue(filtered.contains("筛选: 免费") && filtered.contains("[新人") && filtered.contains("筛选: 金币"), filtered);
        assertTrue(act("click Ann 49").contains("[gui to Ann] §8我的称号"), output());
    }

    @Test
    void openScreenWearsAndTakesOffAndOffersRewardsOnce() {
        console("title add not 新人");
        console("player setTitle Ann 1");
        // Ann owns one title, so the reward screen shows one reward she can claim and one marked
        // as needing more titles.
        console("addReward 1 coin 20");
        console("addReward 2 vault 5");
        String open = act("join Ann", "cmd Ann PlayerTitle open");
        assertTrue(open.contains("0: NAME_TAG, §8[新人§8]") && open.contains("未使用"), open);
        // Clicking a title wears it and shows it as in use with glow; wearing also sets the team
        // prefix to the title.
        assertTrue(act("click Ann 0").contains("§a使用中 | §7描述: §7无 | §7buff: §7无 | §7粒子: §7无 | §c点击取下 (glow)"), output());
        assertTrue(TitleUtil.isUse(owned("Ann", 1), TitleUseTypeEnum.ALL));
        assertTrue(act("look Ann").contains("team prefix: §8[新人§8]"), output());
        act("click Ann 0");
        assertFalse(TitleUtil.isUse(owned("Ann", 1), TitleUseTypeEnum.ALL));

        String rewards = act("click Ann 49");
        assertTrue(rewards.contains("§a点击领取") && rewards.contains("§c称号数不足"), rewards);
        // Clicking slot 0 twice pays the 20 coins only once, and slot 1 pays no money, so the
        // balance stays 0.0.
        act("click Ann 0", "click Ann 0", "click Ann 1");
        assertEquals(20, TitleCoinService.getInstance().findByPlayerName("Ann").getAmount());
        assertTrue(act("look Ann").contains("balance: 0.0"), output());
    }

    @Test
    void selectScreenWearsShowBuffAndParticleApart() {
        // With the select screen enabled, clicking a title opens that screen instead of wearing
        // the title at once. Slot 13 turns on the buff without the show, and slot 22 goes back to
        // my titles.
        ConfigUtil.SELECT_CONFIG.set("enable", true);
        console("title add not 新人");
        console("player setTitle Ann 1");
        String select = act("join Ann", "cmd Ann PlayerTitle open", "click Ann 0");
        assertTrue(select.contains("[gui to Ann] §8选择使用方式"), select);
        act("click Ann 13");
        TitlePlayer row = owned("Ann", 1);
        assertTrue(row.getIsUseBuff());
        assertFalse(row.getIsUseShow());
        assertTrue(act("click Ann 22").contains("[gui to Ann] §8我的称号"), output());
    }

    @Test
    void customTitlesAreBoughtThenNamedInChat() {
        TitleCoinService.getInstance().give("Ann", 25);
        act("join Ann", "cmd Ann PlayerTitle shop custom");
        // Slot 11 costs more than Ann's 25 coins; slot 15 does not, and asks for the name in chat.
        assertTrue(act("click Ann 11").contains("余额不足"), output());
        assertTrue(act("click Ann 15").contains("请在聊天中输入称号名称"), output());
        // The name is checked against the black list and a length limit. The chat line of the
        // accepted name is swallowed, while later chat passes through again.
        assertTrue(act("chat Ann 管理员").contains("称号名包含非法字符"), output());
        assertTrue(act("chat Ann 这个名字实在是太长了超过了十六个字的限制").contains("称号太长"), output());
        String named = act("chat Ann 大侠");
        assertTrue(named.contains("购买成功") && !named.contains("[chat]"), named);
        TitleList custom = TitleListService.getInstance().findById(1);
        assertEquals("&8[大侠&8]", custom.getTitleName());
        assertTrue(custom.getIsHide());
        assertTrue(owned("Ann", 1) != null);
        assertTrue(act("chat Ann 再来一个").contains("[chat]"));

        act("cmd Ann PlayerTitle shop custom", "click Ann 15");
        // A second purchase cancelled by typing t leaves 5 of the 25 coins, so only the completed
        // purchase is paid for.
        assertTrue(act("chat Ann t").contains("已取消"), output());
        assertEquals(5, TitleCoinService.getInstance().findByPlayerName("Ann").getAmount());
    }

    @Test
    void adminScreensEditTitlesAndDeleteOwnedTitlesAndRewards() {
        console("title add not 新人");
        console("player setTitle Bob 1");
        console("addReward 1 coin 20");
        act("op Ann", "join Ann", "join Bob", "cmd Ann PlayerTitle view shop", "click Ann 0");
        // In the title editor, slot 30 sets the price from chat, 14 the name, and 16 the buy type;
        // with item_stack, the admin's held emerald becomes the price.
        act("click Ann 30");
        assertTrue(act("chat Ann 7").contains("§a成功"), output());
        act("cmd Ann PlayerTitle view shop", "click Ann 0", "click Ann 14", "chat Ann 老兵");
        act("cmd Ann PlayerTitle view shop", "click Ann 0", "click Ann 16");
        assertTrue(act("chat Ann gold").contains("购买类型错误 gold"), output());
        act("cmd Ann PlayerTitle view shop", "click Ann 0", "click Ann 16", "hold Ann EMERALD", "chat Ann item_stack");
        act("cmd Ann PlayerTitle view shop", "click Ann 0", "click Ann 12");
        TitleList edited = TitleListService.getInstance().findById(1);
        assertEquals(7, edited.getAmount());
        assertEquals("&8[老兵&8]", edited.getTitleName());
        // Renaming also rewrites the name stored on Bob's ownership row.
        assertEquals("&8[老兵&8]", owned("Bob", 1).getTitleName());
        assertEquals("item_stack", edited.getBuyType());
        assertEquals(Material.EMERALD, ItemStackUtil.itemStackDeserialize(edited.getItemStack()).getType());
        assertTrue(edited.getIsHide());

        // Clicking an entry in these views deletes it: Bob's title, the reward, and, at slot 10 of
        // the editor, the title itself.
        act("cmd Ann PlayerTitle view open Bob", "click Ann 0");
        assertEquals(0, TitlePlayerService.getInstance().findCount("Bob"));
        act("cmd Ann PlayerTitle view reward", "click Ann 0");
        assertEquals(0, TitleRewardService.getInstance().findCount());
        act("cmd Ann PlayerTitle view shop", "click Ann 0", "click Ann 10");
        assertNull(TitleListService.getInstance().findById(1));
        assertTrue(act("cmd console PlayerTitle view shop").contains("玩家不在线或不是玩家"), output());
    }

    @Test
    void anotherPluginsBuyEventBuysPlayerTitleTypesOnly() {
        console("title add not 新人");
        act("join Ann");
        TitleList title = TitleListService.getInstance().findById(1);
        // A buy event for a PlayerTitle title grants it. For the gems type, isBuyType is expected
        // to answer no for PlayerTitle and yes for GemShop.
        host.getServer().getPluginManager().callEvent(new PlayerTitleBuyEvent(player("Ann"), title));
        assertTrue(owned("Ann", 1) != null);
        TitleList foreign = new TitleList();
        foreign.setId(1);
        foreign.setBuyType("gems");
        PlayerTitleBuyEvent event = new PlayerTitleBuyEvent(player("Ann"), foreign);
        assertFalse(event.isBuyType("PlayerTitle"));
        assertTrue(event.isBuyType("GemShop"));
    }

    @Test
    void autoUseWearsANewTitleAtOnce() {
        // With isAutoUse on, each new grant is worn at once and replaces the previous one, while
        // both titles stay owned.
        ConfigUtil.CONFIG.set("isAutoUse", true);
        console("title add not 新人");
        console("title add not 老兵");
        act("join Ann");
        console("player setTitle Ann 1");
        console("player setTitle Ann 2");
        assertFalse(TitleUtil.isUse(owned("Ann", 1), TitleUseTypeEnum.ALL));
        assertTrue(TitleUtil.isUse(owned("Ann", 2), TitleUseTypeEnum.ALL));
        assertTrue(act("look Ann").contains("team prefix: §8[老兵§8]"), output());
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), new HashSet<>(TitlePlayerService.getInstance().findTitleIdByPlayerName("Ann")));
    }
}
