/*
 * Creates a purchasable title from "add <type> <name> <amount> [day] [hide-flag] [player]" and,
 * when a player name is given, grants it to that player straight away. The argument count and the
 * optional 100-title cap are checked on the calling thread. Parsing, reading the held item and
 * both database writes run in one asynchronous Bukkit task, where each failed check sends a
 * language message and ends the task with nothing saved.
 */
package com.beldetec.playertitle.command.admin;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.lib.constants.BaseConstants;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.BukkitObjectSerializerUtil;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.ConfigUtil;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * add命令
 */
public class AddCommand {

    /**
     * Volatile is required for the double-checked locking in getSingleton, so no thread can see a
     * partly constructed instance.
     */
    private volatile static AddCommand instance;

    private AddCommand() {
    }

    public static AddCommand getSingleton() {
        if (instance == null) {
            synchronized (AddCommand.class) {
                if (instance == null) {
                    instance = new AddCommand();
                }
            }
        }
        return instance;
    }

    public void onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
        // When VERIFY_SIGN is false, adding is refused once 100 or more titles exist; this
        // database count runs before the task is scheduled.
        if (!BaseConstants.VERIFY_SIGN) {
            Integer count = TitleListService.getInstance().findCount();
            if (count >= 100) {
                sender.sendMessage(BaseUtil.getLangMsg("currlimig"));
                return;
            }
        }
        // Four elements are required: the subcommand itself plus type, name and amount.
        if (args.length < 4) {
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }
        new BukkitRunnable() {
            @Override
            public void run() {
                TitleList titleList = new TitleList();
                BuyTypeEnum typeEnum = BuyTypeEnum.getEnum(args[1]);
                if (typeEnum == null) {
                    sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                    return;
                }
                // The permission type parses but is still refused here; permission titles are
                // created by the addpermission command instead.
                if (BuyTypeEnum.PERMISSION.equals(typeEnum)) {
                    sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                    return;
                }
                titleList.setBuyType(typeEnum.getBuyType());
                String prefixBrackets = ConfigUtil.config.getString("prefixBrackets");
                String suffixBrackets = ConfigUtil.config.getString("suffixBrackets");
                // The name is wrapped in the configured brackets, e.g. prefix "[", argument
                // "Hero", suffix "]" gives "[Hero]".
                titleList.setTitleName(prefixBrackets + args[2] + suffixBrackets);
                if (BuyTypeEnum.ITEM_STACK.equals(typeEnum)) {
                    Boolean rst = BaseUtil.isPlayer(sender);
                    if (!rst) {
                        sender.sendMessage(BaseUtil.getLangMsg("noPlayerFailureMsg"));
                        return;
                    }
                    Player player = (Player) sender;
                    // Only for item-stack titles: the sender must be a player holding something
                    // other than air, and that held item is serialized and stored with the title.
                    ItemStack itemInMainHand = player.getInventory().getItemInHand();
                    if (Material.AIR.equals(itemInMainHand.getType())) {
                        sender.sendMessage(BaseUtil.getLangMsg("noAir"));
                        return;
                    }
                    titleList.setItemStack(BukkitObjectSerializerUtil.singleObjectToString(itemInMainHand));
                }
                Integer amount = BaseUtil.isNumericToInt(args[3]);
                // Zero is accepted; negative or non-numeric amounts are refused.
                if (amount == null || amount < 0) {
                    sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                    return;
                }
                titleList.setAmount(amount);
                // Day defaults to 0 when omitted; a negative or non-numeric day is refused with
                // the same amount error message.
                if (args.length >= 5) {
                    Integer day = BaseUtil.isNumericToInt(args[4]);
                    if (day == null || day < 0) {
                        sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                        return;
                    }
                    titleList.setDay(day);
                } else {
                    titleList.setDay(0);
                }
                // Only the exact strings "f" or "false" as the sixth argument hide the title; any
                // other value, or no sixth argument, leaves isHide unset.
                if (args.length >= 6 && ("f".equals(args[5]) || "false".equals(args[5]))) {
                    titleList.setIsHide(true);
                }
                long id = TitleListService.getInstance().add(titleList);
                // A positive id means the insert succeeded, and that id links the optional player
                // grant to the new title.
                if (id > 0) {
                    // The grant happens only with exactly seven arguments; with more, the title is
                    // still created but no player receives it.
                    if (args.length == 7) {
                        TitlePlayer titlePlayer = new TitlePlayer();
                        titlePlayer.setPlayerName(args[6]);
                        titlePlayer.setTitleId(id);
                        titlePlayer.setTitleName(titleList.getTitleName());
                        // Day 0 is passed to getDate as 36500 days; e.g. day 30 passes 30, day 0
                        // passes 36500.
                        titlePlayer.setExpirationTime(
                                BaseUtil.getDate((titleList.getDay() != 0) ? titleList.getDay() : 36500));
                        // The granted title starts out not in use.
                        titlePlayer.setIsUse(false);
                        TitlePlayerService.getInstance().set(titlePlayer);
                    }
                    sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                } else {
                    sender.sendMessage(BaseUtil.getLangMsg("failureMsg"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
