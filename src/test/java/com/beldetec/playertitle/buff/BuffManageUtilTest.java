/*
 * Checks that BuffManageUtil.setBuff sends each buff to the backend named by its type, and that a
 * later call replaces what the earlier one gave. The first call mixes the five known types with a
 * mmo_items buff whose content is not JSON and a buff of an unknown type, and the test expects the
 * good buffs to be applied anyway. The second call, with an empty list, must clear the
 * AttributeAPI, SXAttribute and PlayerData entries and remove only the title's potion effect.
 */
package com.beldetec.playertitle.buff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.lib.util.ItemStackUtil;
import com.beldetec.playertitle.support.PluginTest;

import github.saukiya.sxattribute.SXAttribute;

import java.util.Arrays;
import java.util.Collections;

import net.Indyuce.mmoitems.api.player.PlayerData;

import org.attributesystem.api.AttributeSystemAPI;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import org.serverct.ersha.jd.AttributeAPI;

class BuffManageUtilTest extends PluginTest {

    /**
     * Builds a bare TitleBuff with only its type and content set, which is all setBuff needs to
     * route it.
     */
    private static TitleBuff buff(String type, String content) {
        TitleBuff titleBuff = new TitleBuff();
        titleBuff.setBuffType(type);
        titleBuff.setBuffContent(content);
        return titleBuff;
    }

    @Test
    void eachBuffGoesToItsBackendAndSettingAgainReplacesThem() {
        Player nia = player("Nia");
        String item = ItemStackUtil.itemStackSerialize(new ItemStack(Material.DIAMOND_SWORD));
        BuffManageUtil.getInstance().setBuff(nia, Arrays.asList(
                buff("attribute_plus", "攻击力: 5"),
                buff("sx_attribute", "生命: 10"),
                buff("AttributeSystem", "防御: 3"),
                buff("potion_effect", "{\"potionName\":\"SPEED\",\"potionLevel\":2,\"potionHide\":true}"),
                buff("mmo_items", "{\"itemStr\":" + com.beldetec.playertitle.lib.core.JsonUtil.toJson(item) + "}"),
                buff("mmo_items", "not json"),
                buff("unknown", "x")));

        assertEquals(Collections.singletonList("攻击力: 5"), AttributeAPI.getAttribute(nia, "PlayerTitle"));
        assertEquals("[生命: 10]", SXAttribute.getApi().getEntityAPIData(PlayerTitle.class, nia.getUniqueId()).toString());
        assertEquals(Collections.singletonList("防御: 3"), AttributeSystemAPI.getAttribute(nia, "PlayerTitle"));
        // A potionLevel of 2 is expected to become amplifier 1, since Bukkit amplifiers count from
        // 0, and potionHide true is expected to turn off the effect's particles.
        PotionEffect speed = nia.getActivePotionEffects().iterator().next();
        assertEquals(PotionEffectType.SPEED, speed.getType());
        assertEquals(1, speed.getAmplifier());
        assertTrue(!speed.hasParticles());
        assertEquals(Material.DIAMOND_SWORD, PlayerData.get(nia).getExtraItems("PlayerTitle").get(0).getType());

        // This effect is added between the two setBuff calls, so the reset has one effect to keep
        // and one to remove.
        nia.addPotionEffects(Collections.singletonList(new PotionEffect(PotionEffectType.JUMP, 20 * 60, 0, false)));
        BuffManageUtil.getInstance().setBuff(nia, Collections.<TitleBuff>emptyList());
        assertNull(AttributeAPI.getAttribute(nia, "PlayerTitle"));
        assertNull(SXAttribute.getApi().getEntityAPIData(PlayerTitle.class, nia.getUniqueId()));
        assertNull(PlayerData.get(nia).getExtraItems("PlayerTitle"));
        // only effects longer than 8 minutes are the title's: the one-minute jump stays
        assertEquals(PotionEffectType.JUMP, nia.getActivePotionEffects().iterator().next().getType());
        assertEquals(1, nia.getActivePotionEffects().size());
    }
}
