/*
 * Stores a reward entry built from a number, a reward type and an amount, plus the sender's held
 * item when the type is the item-stack reward. Besides onCommand, it reports its command name and
 * permission string through IHandyCommandEvent. Parsing and the insert run in one asynchronous
 * Bukkit task, and each failed check sends a language message and saves nothing.
 */
package com.beldetec.playertitle.command.admin;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.RewardTypeEnum;
import com.beldetec.playertitle.entity.TitleReward;
import com.beldetec.playertitle.lib.command.IHandyCommandEvent;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.ItemStackUtil;
import com.beldetec.playertitle.service.TitleRewardService;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * addReward命令
 *
 */
public class AddRewardCommand implements IHandyCommandEvent {

    /**
     * Together with permission(), this supplies the name and permission that IHandyCommandEvent
     * asks for; both use mixed case.
     */
    @Override
    public String command() {
        return "addReward";
    }

    @Override
    public String permission() {
        return "playerTitle.addReward";
    }

    /**
     * Expects "addReward <number> <type> <amount>". No cap check applies here, unlike the
     * title-adding commands.
     */
    @Override
    public void onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
        if (args.length < 4) {
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }
        new BukkitRunnable() {
            @Override
            public void run() {
                TitleReward titleReward = new TitleReward();
                // Any parseable number is accepted for number, including negative values; only
                // amount is checked for sign.
                Integer number = BaseUtil.isNumericToInt(args[1]);
                if (number == null) {
                    sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                    return;
                }
                titleReward.setNumber(number);
                // The type is checked through RewardTypeEnum, but the raw args[2] text is what
                // gets stored, so the sender's spelling is kept.
                RewardTypeEnum typeEnum = RewardTypeEnum.getEnum(args[2]);
                if (typeEnum == null) {
                    sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                    return;
                }
                titleReward.setRewardType(args[2]);
                Integer amount = BaseUtil.isNumericToInt(args[3]);
                // Zero is accepted; negative or non-numeric amounts are refused.
                if (amount == null || amount < 0) {
                    sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                    return;
                }
                titleReward.setAmount(amount);
                // Only the item-stack reward needs a player; other reward types can be added from
                // the console.
                if (RewardTypeEnum.ITEM_STACK.equals(typeEnum)) {
                    Boolean rst = BaseUtil.isPlayer(sender);
                    if (!rst) {
                        sender.sendMessage(BaseUtil.getLangMsg("noPlayerFailureMsg"));
                        return;
                    }
                    Player player = (Player) sender;
                    // Reading and serializing the held item here goes through ItemStackUtil, while
                    // the title commands read the inventory and use BukkitObjectSerializerUtil.
                    ItemStack itemInMainHand = ItemStackUtil.getItemInMainHand(player.getInventory());
                    if (Material.AIR.equals(itemInMainHand.getType())) {
                        sender.sendMessage(BaseUtil.getLangMsg("noAir"));
                        return;
                    }
                    titleReward.setItemStack(ItemStackUtil.itemStackSerialize(itemInMainHand));
                }
                // The service reports the insert as a Boolean rather than an id, and that value
                // alone picks the reply message.
                Boolean rst = TitleRewardService.getInstance().add(titleReward);
                if (rst) {
                    sender.sendMessage(BaseUtil.getLangMsg("succeedMsg"));
                } else {
                    sender.sendMessage(BaseUtil.getLangMsg("failureMsg"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
