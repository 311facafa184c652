/*
 * Gives the sender one paper card tied to a buy type rather than to one title. The sender must be
 * a player and must pass a buy type and a day count. An asynchronous task checks both and names
 * the card after the buy type. It then fills the expiration time into the lore from the language
 * config and stores the buy type id and the days as hidden enchantment levels.
 */
package com.beldetec.playertitle.command.admin;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class RandomCardCommand {

    /**
     * Volatile for the double-checked lazy creation, so every thread sees a fully built instance.
     */
    private static volatile RandomCardCommand instance;

    private RandomCardCommand() {
    }

    public static RandomCardCommand getSingleton() {
        if (instance == null) {
            synchronized (RandomCardCommand.class) {
                if (instance == null) {
                    instance = new RandomCardCommand();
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

        // args[1] is the buy type name looked up by BuyTypeEnum.getEnum, and args[2] is the number
        // of days.
        if (args.length < 3) {
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }

        final Player player = (Player) sender;

        new BukkitRunnable() {
            @Override
            public void run() {

                BuyTypeEnum typeEnum = BuyTypeEnum.getEnum(args[1]);
                if (typeEnum == null) {
                    sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                    return;
                }

                // The colon-prefixed name is appended to the randomCard.titleCard text to form the
                // display name.
                String buyTypeName = ": " + typeEnum.getBuyTypeName();

                Long buyTypeId = typeEnum.getBuyTypeId();

                Integer day = BaseUtil.isNumericToInt(args[2]);
                if (day == null) {
                    sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                    return;
                }

                ItemStack itemStack = new ItemStack(Material.PAPER);

                ItemMeta itemMeta = itemStack.getItemMeta();
                itemMeta.setDisplayName(BaseUtil.getLangMsg("randomCard.titleCard") + buyTypeName);

                List<String> loreList = new ArrayList<>();
                List<String> titleCardLore = ConfigUtil.langConfig.getStringList("randomCard.titleCardLore");

                for (String lore : titleCardLore) {
                    // Only ${expirationTime} is replaced: 30 days gives "30" plus the shop.day
                    // text, and 0 gives the shop.perpetual text. The value is rebuilt for each
                    // lore line with the same result.
                    String newDay = day != 0 ? day + BaseUtil.getLangMsg("shop.day") : BaseUtil.getLangMsg("shop.perpetual");
                    lore = lore.replace("${expirationTime}", newDay);
                    loreList.add(BaseUtil.replaceChatColor(lore));
                }

                itemMeta.setLore(loreList);

                // the enchantment levels carry the buy type id and the number of days
                itemMeta.addEnchant(Enchantment.DURABILITY, buyTypeId.intValue(), true);
                itemMeta.addEnchant(Enchantment.LURE, day, true);

                BaseUtil.hideEnchant(itemMeta);

                itemStack.setItemMeta(itemMeta);

                // One card is added to the sender's own inventory; this command takes no count or
                // target player.
                player.getInventory().addItem(itemStack);

                player.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
