/*
 * Scripts console commands that add titles and make title cards, then right-click uses by the
 * player. It checks the messages, the held item and the stored ownership rows. The "card create"
 * arguments are title id, days, count and player: "1 7 2 Kai" gives Kai two cards for title 1
 * lasting seven days.
 */
package com.beldetec.playertitle.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.support.PluginTest;

import java.util.Collections;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/**
 * Title cards and random title cards: made by "card", used with a right-click.
 */
class TitleCardListenerTest extends PluginTest {

    @Test
    void aTitleCardGrantsItsTitleOnceAndIsUsedUp() {
        act("cmd console PlayerTitle title add not 勇者", "join Kai");
        String made = act("cmd console PlayerTitle card create 1 7 2 Kai", "look Kai");
        assertTrue(made.contains("PAPER x 2") && made.contains("称号卡: §8[勇者§8]"), made);

        String used = act("use Kai", "use Kai", "look Kai");
        // Both cards report success, yet the next line shows Kai with a single row for title 1.
        assertEquals(2, used.split("称号卡使用成功").length - 1, used);
        assertEquals(Collections.singletonList(1), TitlePlayerService.getInstance().findTitleIdByPlayerName("Kai"));
        // Both uses consumed the stack, so the hand is empty.
        assertTrue(used.contains("held: ItemStack{AIR"), used);
        // Slightly less than seven days remain by the time this runs, so whole-day integer
        // division gives 6.
        long days = (TitlePlayerService.getInstance().findByPlayerName("Kai").get(0).getExpirationTime().getTime() - System.currentTimeMillis()) / 86400000L;
        assertEquals(6, days);

        // a plain paper, or a card whose title is gone, does nothing or says so
        act("hold Kai PAPER", "use Kai", "hold Kai AIR");
        // A card for title 1 is made and then the title is deleted, so using the card reaches the
        // missing-title message.
        act("cmd console PlayerTitle card create 1 0 1 Kai", "cmd console PlayerTitle title delete 1");
        assertTrue(act("use Kai").contains("没有这个称号"), output());
    }

    @Test
    void aRandomCardDrawsATitleOfItsTypeTheHolderLacks() {
        act("cmd console PlayerTitle title add coin 甲", "cmd console PlayerTitle title add vault 乙", "join Kai");
        // "card random" takes a buy type instead of a title id. A draw picks only from titles of
        // that type that the holder does not own yet.
        String made = act("cmd console PlayerTitle card random coin 0 _ Kai", "look Kai");
        assertTrue(made.contains("随机称号卡: 称号币"), made);
        // A card with 0 days grants the title with the "(永久)" label.
        assertTrue(act("use Kai").contains("抽到称号 §8[甲§8] §7(永久)"), output());
        assertEquals(Collections.singletonList(1), TitlePlayerService.getInstance().findTitleIdByPlayerName("Kai"));

        // Kai already owns 甲, the only coin title, so this second draw finds nothing.
        act("cmd console PlayerTitle card random coin 0 _ Kai");
        assertTrue(act("use Kai").contains("没有抽到可用的称号"), output());
        // No title has the item_stack type, which produces a different message from having none
        // left to draw.
        act("cmd console PlayerTitle card random item_stack 0 _ Kai");
        String none = act("use Kai");
        assertTrue(none.contains("没有这种类型的称号"), none);
        assertTrue(act("cmd console PlayerTitle card random nope 1 _ Kai").contains("购买类型错误 nope"), output());
        assertTrue(act("cmd console PlayerTitle card create x 1 1 Kai").contains("数字错误"), output());
        // The hand is empty at the end, so neither rejected command handed out a card.
        assertEquals(Material.AIR, player("Kai").getInventory().getItemInMainHand().getType());
    }
}
