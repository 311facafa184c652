/*
 * PlaceholderAPI expansion that answers placeholders under its identifier. onRequest handles
 * "number" and "coin" straight from the services. For "use", "description", "buff" and "particle"
 * it first finds the player's active title, from the UUID map and otherwise from the database.
 * Every answer goes through the plugin's own config with getString(identifier, computed), so a
 * value set under that key replaces the computed one.
 */
package com.beldetec.playertitle.util;

import cn.handyplus.lib.core.CollUtil;
import cn.handyplus.lib.util.BaseUtil;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.ParticleTypeEnum;
import com.beldetec.playertitle.constants.TabDefaultStylesEnum;
import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.constants.particle.SuperTrailsEnum;
import com.beldetec.playertitle.constants.particle.SuperTrailsProEnum;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.entity.TitleCoin;
import com.beldetec.playertitle.entity.TitleParticle;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.service.TitleCoinService;
import com.beldetec.playertitle.service.TitlePlayerService;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

/**
 * 变量转换
 *
 */
public class PlaceholderUtil extends PlaceholderExpansion {

    /**
     * Used for its config, which can override answers, and its plugin description, which supplies
     * the author and version.
     */
    private final PlayerTitle plugin;

    public PlaceholderUtil(PlayerTitle plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        // Placeholders are written as %playerTitle_<identifier>%, for example %playerTitle_use%.
        return "playerTitle";
    }

    @Override
    public String onRequest(OfflinePlayer player, String identifier) {
        // A null player yields null, which PlaceholderAPI treats as unhandled.
        if (player == null) {
            return null;
        }
        if ("number".equals(identifier)) {
            Integer count = TitlePlayerService.getInstance().findCount(player.getName());
            // The count is only the fallback: a "number" entry in the plugin config is returned
            // instead when present.
            return plugin.getConfig().getString("number", count.toString());
        } else if ("coin".equals(identifier)) {
            // 称号币
            TitleCoin titleCoin = TitleCoinService.getInstance().findByPlayerName(player.getName());
            // A player with no coin record shows "0".
            return plugin.getConfig().getString("coin", titleCoin != null ? titleCoin.getAmount().toString() : "0");
        }
        // The in-memory map keyed by UUID is checked first; the query for the title marked in use
        // runs only on a miss.
        TitlePlayer titlePlayer = TitleConstants.TITLE_PLAYER_MAP.get(player.getUniqueId());
        if (titlePlayer == null) {
            titlePlayer = TitlePlayerService.getInstance().findByPlayerNameAndIsUse(player.getName(), true);
        }
        if ("use".equals(identifier)) {
            // With no active title, the "default" config text is shown; the title name, when
            // present, replaces it.
            String defaultTitle = ConfigUtil.CONFIG.getString("default");
            if (titlePlayer != null) {
                defaultTitle = titlePlayer.getTitleName();
            }
            // Nested placeholders inside the title are resolved against the same player before
            // colour codes are converted.
            defaultTitle = PlaceholderAPI.setPlaceholders(player, defaultTitle);
            return plugin.getConfig().getString("use", BaseUtil.replaceChatColor(defaultTitle));
        } else if ("description".equals(identifier)) {
            // The "shop.noBuff" language text doubles as the empty value for description, buff and
            // particle.
            String description = BaseUtil.getLangMsg("shop.noBuff");
            if (titlePlayer != null) {
                description = titlePlayer.getDescription();
            }
            return plugin.getConfig().getString("description", BaseUtil.replaceChatColor(description));
        } else if ("buff".equals(identifier)) {
            String buff = BaseUtil.getLangMsg("shop.noBuff");
            // Buff contents are joined with CollUtil.listToStr; an empty or null buff list keeps
            // the no-buff text.
            if (titlePlayer != null && CollUtil.isNotEmpty(titlePlayer.getTitleBuffs())) {
                List<String> buffs = new ArrayList<>();
                for (TitleBuff titleBuff : titlePlayer.getTitleBuffs()) {
                    buffs.add(titleBuff.getBuffContent());
                }
                buff = CollUtil.listToStr(buffs);
            }
            return plugin.getConfig().getString("buff", buff);
        } else if ("particle".equals(identifier)) {
            String particle = BaseUtil.getLangMsg("shop.noBuff");
            if (titlePlayer != null && titlePlayer.getTitleParticle() != null) {
                // 获取当前称号的特效信息
                TitleParticle titleParticle = titlePlayer.getTitleParticle();
                if (titleParticle == null) {
                    particle = BaseUtil.getLangMsg("shop.noBuff");
                } else {
                    String name = BaseUtil.getLangMsg("shop.noBuff");
                    // The particle type decides where the name comes from: both trail types look
                    // up their id, and the particle-style type looks up its wing contour. Any
                    // other type keeps the no-buff text.
                    if (ParticleTypeEnum.SUPER_TRAILS.getParticleType().equals(titleParticle.getParticleType())) {
                        name = SuperTrailsEnum.getName(titleParticle.getSuperTrailsId());
                    } else if (ParticleTypeEnum.SUPER_TRAILS_PRO.getParticleType().equals(titleParticle.getParticleType())) {
                        name = SuperTrailsProEnum.getName(titleParticle.getSuperTrailsId());
                    } else if (ParticleTypeEnum.PLAYER_PARTICLES.getParticleType().equals(titleParticle.getParticleType())) {
                        name = TabDefaultStylesEnum.getZhName(titleParticle.getWingContour());
                    }

                    particle = name;
                }
            }
            return plugin.getConfig().getString("particle", BaseUtil.replaceChatColor(particle));
        }
        // Any identifier not handled above returns null.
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

    /**
     * 作者
     *
     * @return 作者
     */
    @Override
    public String getAuthor() {
        // The author list is shown in list form, for example "[A, B]".
        return plugin.getDescription().getAuthors().toString();
    }

    /**
     * 版本
     *
     * @return 版本
     */
    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }
}
