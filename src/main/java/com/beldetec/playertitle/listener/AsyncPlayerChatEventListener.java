/*
 * Three handlers share AsyncPlayerChatEvent. At LOW priority, a player with a pending entry in
 * TITLE_CUSTOM_MAP has the message intercepted as the text of a custom title, which is checked,
 * saved as a hidden free title and granted. At normal priority, the player's shown title, or the
 * configured default, is put in front of the chat format. At HIGH, bracket placeholders in the
 * format are filled when PlaceholderAPI is present and essChat is on. The LOW handler cancels the
 * event, and the other two skip cancelled events, so a typed custom title is never broadcast with
 * a prefix.
 */
package com.beldetec.playertitle.listener;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.hook.PlaceholderApiUtil;
import com.beldetec.playertitle.lib.annotation.HandyListener;
import com.beldetec.playertitle.lib.core.DateUtil;
import com.beldetec.playertitle.lib.core.GenuineUtil;
import com.beldetec.playertitle.lib.core.StrUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.MessageUtil;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * 自定义称号消息监听
 *
 */
@HandyListener
public class AsyncPlayerChatEventListener implements Listener {

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        // Skipping cancelled events keeps messages consumed by the custom-title or admin flows
        // from being formatted.
        if (event.isCancelled()) {
            return;
        }
        boolean isChat = ConfigUtil.CONFIG.getBoolean("isChat");
        if (!isChat) {
            return;
        }
        // Players with no entry in TITLE_PLAYER_SHOW_MAP get the config's "default" title.
        TitlePlayer titlePlayer = TitleConstants.TITLE_PLAYER_SHOW_MAP.get(event.getPlayer().getUniqueId());
        String titleName = ConfigUtil.CONFIG.getString("default");
        if (titlePlayer != null) {
            titleName = titlePlayer.getTitleName();
        }
        titleName = PlaceholderApiUtil.set(event.getPlayer(), titleName);
        titleName = BaseUtil.replaceChatColor(titleName);
        // The chat format goes through String.format, so a literal percent sign in a title must be
        // doubled; "100%" becomes "100%%".
        if (titleName != null) {
            titleName = titleName.replace("%", "%%");
        }
        // The title comes before the existing format, joined by "isChatFormat", which defaults to
        // one space.
        event.setFormat(titleName + ConfigUtil.CONFIG.getString("isChatFormat", " ") + event.getFormat());
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onAsyncPlayerChatEvent(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        String msg = TitleConstants.TITLE_CUSTOM_MAP.get(player.getUniqueId());
        // An absent or empty entry means the player is not entering a custom title.
        if (StrUtil.isEmpty(msg)) {
            return;
        }
        event.setCancelled(true);
        final String titleName = event.getMessage();
        // Replying "T", in any case, abandons the entry and clears the pending state.
        if ("T".equalsIgnoreCase(titleName)) {
            MessageUtil.sendMessage(player, ConfigUtil.TITLE_CUSTOM_CONFIG.getString("cancelMsh"));
            TitleConstants.TITLE_CUSTOM_MAP.remove(player.getUniqueId());
            return;
        }
        //自定义称号
        if ("custom".equals(msg)) {
            // When this check returns false, no new custom title is saved once the title list
            // holds 100 or more rows.
            if (!GenuineUtil.isGenuine()) {
                Integer count = TitleListService.getInstance().findCount();
                if (count >= 100) {
                    MessageUtil.sendMessage(player, BaseUtil.getLangMsg("currlimig"));
                    return;
                }
            }
            int customLength = ConfigUtil.CONFIG.getInt("customLength", 16);
            // Length is counted after ChatColor.stripColor removes colour codes; with the default
            // of 16, a name of 17 visible characters is rejected.
            if (ChatColor.stripColor(titleName).length() > customLength) {
                MessageUtil.sendMessage(player, BaseUtil.getLangMsg("customLengthMsg"));
                return;
            }
            List<String> nameBlackList = ConfigUtil.TITLE_CUSTOM_CONFIG.getStringList("nameBlackList");
            for (String nameBlack : nameBlackList) {
                // Matching is by substring, and only the first blacklisted word found is reported
                // through ${name}.
                if (titleName.contains(nameBlack)) {
                    String nameBlackListFailureMsg = ConfigUtil.TITLE_CUSTOM_CONFIG.getString("nameBlackListFailureMsg", "").replace("${name}", nameBlack);
                    MessageUtil.sendMessage(player, nameBlackListFailureMsg);
                    return;
                }
            }
            // A custom title costs nothing: buy type NOT, amount 0, day 0, and it is hidden.
            TitleList titleList = new TitleList();
            titleList.setBuyType(BuyTypeEnum.NOT.getBuyType());
            titleList.setAmount(0);
            titleList.setDay(0);
            titleList.setIsHide(true);
            String prefixBrackets = ConfigUtil.CONFIG.getString("prefixBrackets");
            String suffixBrackets = ConfigUtil.CONFIG.getString("suffixBrackets");
            titleList.setTitleName(prefixBrackets + titleName + suffixBrackets);
            int id = TitleListService.getInstance().add(titleList);
            // add returns the new row id, and a value of 0 or less is treated as a failed insert.
            if (id > 0) {
                TitlePlayer titlePlayer = new TitlePlayer();
                titlePlayer.setPlayerName(player.getName());
                titlePlayer.setPlayerUuid(player.getUniqueId().toString());
                titlePlayer.setTitleId(id);
                titlePlayer.setTitleName(titleList.getTitleName());
                // Day is 0 here, so the expiry becomes 100 * 365 = 36500 days ahead, which makes
                // the title effectively permanent.
                titlePlayer.setExpirationTime(DateUtil.getDate(titleList.getDay() != 0 ? titleList.getDay() : 100 * 365));
                // The title is granted but not switched on for display, buff or particle.
                titlePlayer.setIsUseShow(false);
                titlePlayer.setIsUseBuff(false);
                titlePlayer.setIsUseParticle(false);
                TitlePlayerService.getInstance().set(titlePlayer);
                MessageUtil.sendMessage(player, ConfigUtil.TITLE_CUSTOM_CONFIG.getString("buyMsg", "&8[&a✔&8] &7购买成功"));
            } else {
                MessageUtil.sendMessage(player, BaseUtil.getLangMsg("failureMsg"));
            }
        }
        // The early returns on limit, length and blacklist failures skip this removal, so the
        // player stays in the flow and the next message is tried again.
        TitleConstants.TITLE_CUSTOM_MAP.remove(player.getUniqueId());
    }


    @EventHandler(priority = EventPriority.HIGH)
    public void onEssChat(AsyncPlayerChatEvent event) {
        if (event.isCancelled()) {
            return;
        }
        if (PlayerTitle.USE_PAPI && ConfigUtil.CONFIG.getBoolean("essChat", false)) {
            // Only runs with USE_PAPI set, because PlaceholderAPI is called here directly.
            event.setFormat(BaseUtil.replaceChatColor(PlaceholderAPI.setBracketPlaceholders(event.getPlayer(), event.getFormat())));
        }
    }
}
