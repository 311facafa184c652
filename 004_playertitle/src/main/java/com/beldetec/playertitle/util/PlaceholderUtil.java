/*
 * Registers PlaceholderAPI placeholders under the playerTitle identifier and answers requests for
 * one online player. "number" and "coin" are queried directly from the services. The other
 * placeholders use the player's title in use, taken first from TitleConstants.TITLE_PLAYER_MAP and
 * otherwise loaded from TitlePlayerService and cached by UUID. In every branch, a value set under
 * the same key in the plugin config overrides the computed value.
 */
package com.beldetec.playertitle.util;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.ParticleTypeEnum;
import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.constants.particle.SuperTrailsEnum;
import com.beldetec.playertitle.constants.particle.SuperTrailsProEnum;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.entity.TitleCoin;
import com.beldetec.playertitle.entity.TitleParticle;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.service.TitleCoinService;
import com.beldetec.playertitle.service.TitlePlayerService;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

/**
 * @Description PlaceHolder
 **/
public class PlaceholderUtil extends PlaceholderExpansion {

    private final PlayerTitle plugin;

    public PlaceholderUtil(PlayerTitle plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "playerTitle";
    }

    @Override
    public String onPlaceholderRequest(Player player, String identifier) {
        // Offline or null players get an empty string rather than null, so the placeholder renders
        // as blank text.
        if (player == null || !player.isOnline()) {
            return "";
        }
        if ("number".equals(identifier)) {
            // 获取当前玩家拥有的称号数量
            Integer count = TitlePlayerService.getInstance().findCount(player.getName());
            // getString returns the config's "number" entry when it exists, and uses the live
            // count only as the default.
            return plugin.getConfig().getString("number", count.toString());
        } else if ("coin".equals(identifier)) {
            // 获取当前玩家称号币
            TitleCoin titleCoin = TitleCoinService.getInstance().findByPlayerName(player.getName());
            // A player with no coin record reports "0" instead of failing on a null TitleCoin.
            return plugin.getConfig().getString("coin", titleCoin != null ? titleCoin.getAmount().toString() : "0");
        }

        // The cache is consulted only for the title-based placeholders below. A miss triggers a
        // database lookup, and only a non-null result is cached, so players with no title in use
        // are looked up again on every request.
        TitlePlayer titlePlayer = TitleConstants.TITLE_PLAYER_MAP.get(player.getUniqueId());
        if (titlePlayer == null) {
            titlePlayer = TitlePlayerService.getInstance().findByPlayerNameAndIsUse(player.getName(), true);
            if (titlePlayer != null) {
                TitleConstants.TITLE_PLAYER_MAP.put(player.getUniqueId(), titlePlayer);
            }
        }

        if ("use".equals(identifier)) {
            // The "default" config value is shown when the player has no title in use.
            String defaultTitle = ConfigUtil.config.getString("default");
            if (titlePlayer != null) {
                defaultTitle = titlePlayer.getTitleName();
            }
            return plugin.getConfig().getString("use", BaseUtil.replaceChatColor(defaultTitle));
        } else if ("description".equals(identifier)) {
            String description = BaseUtil.getLangMsg("shop.noBuff");
            if (titlePlayer != null) {
                description = titlePlayer.getDescription();
            }
            return plugin.getConfig().getString("description", BaseUtil.replaceChatColor(description));
        } else if ("buff".equals(identifier)) {
            String buff = BaseUtil.getLangMsg("shop.noBuff");
            // Buff contents are joined by BaseUtil.listToStr. When there are no buffs, the
            // "shop.noBuff" language text is shown.
            if (titlePlayer != null && BaseUtil.collIsNotEmpty(titlePlayer.getTitleBuffs())) {
                List<String> buffs = new ArrayList<>();
                for (TitleBuff titleBuff : titlePlayer.getTitleBuffs()) {
                    buffs.add(titleBuff.getBuffContent());
                }
                buff = BaseUtil.listToStr(buffs);
            }
            return plugin.getConfig().getString("buff", buff);
        } else if ("particle".equals(identifier)) {
            String particle = BaseUtil.getLangMsg("shop.noBuff");
            if (titlePlayer != null
                    && titlePlayer.getTitleParticle() != null) {
                TitleParticle titleParticle = titlePlayer.getTitleParticle();
                if (titleParticle == null) {
                    particle = BaseUtil.getLangMsg("shop.noBuff");
                } else {
                    String name = BaseUtil.getLangMsg("shop.noBuff");
                    // The display name comes from the enum matching the particle type. A particle
                    // type that matches neither SUPER_TRAILS nor SUPER_TRAILS_PRO keeps the
                    // "shop.noBuff" text.
                    if (ParticleTypeEnum.SUPER_TRAILS.getParticleType().equals(titleParticle.getParticleType())) {
                        name = SuperTrailsEnum.getName(titleParticle.getSuperTrailsId());
                    } else if (ParticleTypeEnum.SUPER_TRAILS_PRO.getParticleType().equals(titleParticle.getParticleType())) {
                        name = SuperTrailsProEnum.getName(titleParticle.getSuperTrailsId());
                    }
                    particle = name;
                }
            }
            return plugin.getConfig().getString("particle", BaseUtil.replaceChatColor(particle));
        }

        // Returning null tells PlaceholderAPI that the identifier is not handled, which differs
        // from the empty string returned for offline players.
        return null;
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered across PlaceholderAPI reloads.
        return true;
    }

    @Override
    public boolean canRegister() {
        return true;
    }

    @Override
    public String getAuthor() {
        // This is the List's toString form, for example "[A, B]".
        return plugin.getDescription().getAuthors().toString();
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

}
