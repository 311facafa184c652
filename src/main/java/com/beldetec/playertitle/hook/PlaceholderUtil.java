/*
 * Resolves playerTitle placeholders for PlaceholderAPI: a player's title count, coin balance, and
 * the name, description, buffs or particle of a worn title. The part after the first underscore
 * chooses the use type. The player's record is read first from the matching in-memory map in
 * TitleConstants and, on a miss, from TitlePlayerService. Each computed value is only the default
 * in plugin.getConfig().getString(identifier, ...), so a config entry keyed by the same identifier
 * replaces it.
 */
package com.beldetec.playertitle.hook;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.constants.TitleUseTypeEnum;
import com.beldetec.playertitle.entity.TitleCoin;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.service.TitleCoinService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.ConfigUtil;
import com.beldetec.playertitle.util.TitleUtil;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

public class PlaceholderUtil extends PlaceholderExpansion {

    private final PlayerTitle plugin;

    /**
     * 构造方法.
     *
     * @param plugin 插件
     */
    public PlaceholderUtil(PlayerTitle plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "playerTitle";
    }

    @Override
    public String onRequest(OfflinePlayer player, String identifier) {
        // A null result leaves the placeholder unresolved.
        if (player == null) {
            return null;
        }
        if ("number".equals(identifier)) {
            Integer count = TitlePlayerService.getInstance().findCount(player.getName());
            // The computed count is only the fallback; a config key named number overrides it.
            return plugin.getConfig().getString("number", count.toString());
        }

        if ("coin".equals(identifier)) {
            TitleCoin titleCoin = TitleCoinService.getInstance().findByPlayerName(player.getName());
            // A player with no coin record reports 0.
            return plugin.getConfig().getString("coin", titleCoin != null ? titleCoin.getAmount().toString() : "0");
        }

        // For example use_buff splits into use and buff, so split[1] selects the BUFF use type; a
        // bare identifier such as use keeps SHOW, and parts after split[1] are ignored.
        String[] split = identifier.split("_");
        TitleUseTypeEnum useType = TitleUseTypeEnum.SHOW;

        if (split.length > 1) {
            useType = TitleUseTypeEnum.getByUseType(split[1]);
        }

        TitlePlayer titlePlayer = null;
        // Any use type other than SHOW, BUFF and PARTICLE leaves titlePlayer null, so the service
        // lookup below runs.
        switch (useType) {
            case SHOW:
                titlePlayer = TitleConstants.TITLE_PLAYER_SHOW_MAP.get(player.getUniqueId());
                break;
            case BUFF:
                titlePlayer = TitleConstants.TITLE_PLAYER_BUFF_MAP.get(player.getUniqueId());
                break;
            case PARTICLE:
                titlePlayer = TitleConstants.TITLE_PLAYER_PARTICLE_MAP.get(player.getUniqueId());
                break;
            default:
                break;
        }

        if (titlePlayer == null) {
            // On a cache miss the stored record for this player name and use type is read; it may
            // still be null when nothing of that type is worn.
            titlePlayer = TitlePlayerService.getInstance().findByPlayerNameAndUseType(player.getName(), useType);
        }

        if ("use".equals(identifier) || "use_buff".equals(identifier) || "use_particle".equals(identifier)) {
            // Without a worn title the configured default is used; placeholders inside the title
            // are expanded for this player before BaseUtil.replaceChatColor runs.
            String defaultTitle = ConfigUtil.CONFIG.getString("default");
            if (titlePlayer != null) {
                defaultTitle = titlePlayer.getTitleName();
            }
            defaultTitle = PlaceholderAPI.setPlaceholders(player, defaultTitle);
            return plugin.getConfig().getString(identifier, BaseUtil.replaceChatColor(defaultTitle));
        }

        if ("description".equals(identifier) || "description_buff".equals(identifier) || "description_particle".equals(identifier)){
            // The shop.noBuff message also serves as the empty text for descriptions and
            // particles.
            String description = BaseUtil.getLangMsg("shop.noBuff");
            if (titlePlayer != null) {
                description = titlePlayer.getDescription();
            }
            return plugin.getConfig().getString(identifier, BaseUtil.replaceChatColor(description));
        }
        if ("buff".equals(identifier) || "buff_buff".equals(identifier) || "buff_particle".equals(identifier)) {
            String buff = BaseUtil.getLangMsg("shop.noBuff");
            if (titlePlayer != null) {
                // A missing player and an empty buff list both keep the noBuff text; otherwise
                // TitleUtil.getBuff turns the buffs into lines that listToStr joins into one
                // string.
                if (CollUtil.isNotEmpty(titlePlayer.getTitleBuffs())) {
                    List<String> buffs = TitleUtil.getBuff(titlePlayer.getTitleBuffs());
                    buff = CollUtil.listToStr(buffs);
                }
            }
            return plugin.getConfig().getString(identifier,BaseUtil.replaceChatColor(buff));

        }

        if ("particle".equals(identifier) || "particle_buff".equals(identifier) || "particle_particle".equals(identifier)) {
            String particle = BaseUtil.getLangMsg("shop.noBuff");
            if (titlePlayer != null) {
                // Same pattern as buffs: no player or no particle keeps the noBuff text.
                if (titlePlayer.getTitleParticle() != null) {
                    List<String> particleList = TitleUtil.getParticle(titlePlayer.getTitleParticle());
                    particle = CollUtil.listToStr(particleList);
                }
            }
            return plugin.getConfig().getString(identifier,BaseUtil.replaceChatColor(particle));
        }
        // Any other identifier, such as an unknown suffix combination, is left unresolved.
        return null;
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI reloads.
        return true;
    }

    @Override
    public boolean canRegister() {
        return true;
    }

    @Override
    public String getAuthor() {
        // The authors list is rendered with List.toString, in square brackets.
        return plugin.getDescription().getAuthors().toString();
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }
}
