/*
 * Builds a paper "title card" item for a stored title and gives it to the sender or to a named
 * online player. onCommand checks the sender and the argument count on the calling thread. A
 * scheduled asynchronous task then parses the id, days and count, loads the title and its buffs
 * through the services, and fills the lore from the language config. It also encodes the title id
 * and the days as hidden enchantment levels. getReplaceLoreMap supplies the placeholder values for
 * the plain lore lines.
 */
package com.beldetec.playertitle.command.admin;

import com.google.common.collect.Maps;
import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.inventory.InventoryUtil;
import com.beldetec.playertitle.lib.constants.BaseConstants;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.service.TitleBuffService;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class ChangeItemCommand {

    /**
     * Held in a volatile field so the double-checked lazy creation in getSingleton gives every
     * thread a fully built instance.
     */
    private static volatile ChangeItemCommand instance;

    private ChangeItemCommand() {
    }

    public static ChangeItemCommand getSingleton() {
        if (instance == null) {
            synchronized (ChangeItemCommand.class) {
                // Checked again inside the lock so that two threads which both saw null do not
                // each create an instance.
                if (instance == null) {
                    instance = new ChangeItemCommand();
                }
            }
        }
        return instance;
    }

    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (!BaseUtil.isPlayer(sender)) {
            sender.sendMessage(BaseUtil.getLangMsg("noPlayerFailureMsg"));
            return;
        }

        // Needs args[1] as the title id, args[2] as the days and args[3] as the card count;
        // args[4], a target player name, is optional.
        if (args.length < 4) {
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }

        final Player player = (Player) sender;

        new BukkitRunnable() {
            @Override
            public void run() {

                Long titleId = BaseUtil.isNumericToLong(args[1]);
                if (titleId == null) {
                    sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                    return;
                }

                Integer day = BaseUtil.isNumericToInt(args[2]);
                if (day == null) {
                    sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                    return;
                }

                Integer num = BaseUtil.isNumericToInt(args[3]);
                if (num == null) {
                    sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                    return;
                }

                // A count of zero or below becomes one, so "0" or "-3" still yields a single card.
                if (num < 1) {
                    num = 1;
                }

                TitleList titleList = TitleListService.getInstance().findById(titleId);
                if (titleList == null) {
                    sender.sendMessage(BaseUtil.getLangMsg("changeItem.noTitleFailuerMsg"));
                    return;
                }

                // When the sign flag is false, a title is refused if findOneHundredCount returns a
                // positive value and the id is at or above it; with a value of 100, id 150 is
                // refused and id 99 passes.
                if (!BaseConstants.VERIFY_SIGN) {
                    Integer id = TitleListService.getInstance().findOneHundredCount();
                    if (id > 0 && (titleId >= id)) {
                        sender.sendMessage(BaseUtil.getLangMsg("currlimig"));
                        return;
                    }
                }

                // Buffs are attached before the lore loop because the buff lines are built from
                // titleList.getTitleBuffs().
                titleList.setTitleBuffs(TitleBuffService.getInstance().findByTitleId(titleList.getId()));

                ItemStack itemStack = new ItemStack(Material.PAPER);

                ItemMeta itemMeta = itemStack.getItemMeta();
                itemMeta.setDisplayName(BaseUtil.getLangMsg("changeItem.titleCard") + BaseUtil.replaceChatColor(titleList.getTitleName()));

                List<String> loreList = new ArrayList<>();
                List<String> titleCardLore = ConfigUtil.langConfig.getStringList("changeItem.titleCardLore");

                Map<String, String> replaceLoreMap = getReplaceLoreMap(titleList, day);

                for (String lore : titleCardLore) {

                    // A lore line containing "buff" is expanded by InventoryUtil.getBuff into
                    // however many lines the buffs produce. Every other line has its ${key}
                    // placeholders replaced from the map and then has its colour codes converted.
                    if (lore.contains("buff")) {
                        loreList.addAll(InventoryUtil.getBuff(lore, titleList.getTitleBuffs(), false));
                    } else {
                        for (String str : replaceLoreMap.keySet()) {
                            lore = lore.replace("${" + str + "}", replaceLoreMap.get(str));
                        }
                        loreList.add(BaseUtil.replaceChatColor(lore));
                    }

                }

                itemMeta.setLore(loreList);

                // the enchantment levels carry the title id and the number of days
                itemMeta.addEnchant(Enchantment.DURABILITY, titleId.intValue(), true);
                itemMeta.addEnchant(Enchantment.LURE, day, true);

                BaseUtil.hideEnchant(itemMeta);

                itemStack.setItemMeta(itemMeta);
                itemStack.setAmount(num);

                // With a fifth argument the cards go to the player looked up by that name; if
                // nobody by that name is online, nothing is given and no message is sent.
                // Otherwise the cards go to the sender.
                if (args.length > 4) {
                    Player player = Bukkit.getPlayer(args[4]);
                    if (player != null) {
                        player.getInventory().addItem(itemStack);
                        player.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                    }
                } else {
                    player.getInventory().addItem(itemStack);
                    player.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }

    /**
     * Maps the placeholder keys id, titleName, description and expirationTime to their values. A
     * null description becomes an empty string. A day count of 7 gives "7" followed by the
     * shop.day text, while 0 gives the shop.perpetual text.
     */
    private Map<String, String> getReplaceLoreMap(TitleList titleList, Integer day) {
        Map<String, String> map = Maps.newHashMapWithExpectedSize(3);
        map.put("id", titleList.getId().toString());
        map.put("titleName", titleList.getTitleName());
        map.put("description", titleList.getDescription() != null ? titleList.getDescription() : "");
        map.put("expirationTime", day != 0 ? day + BaseUtil.getLangMsg("shop.day") : BaseUtil.getLangMsg("shop.perpetual"));
        return map;
    }
}
