package com.beldetec.playertitle.command.admin;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.RewardTypeEnum;
import com.beldetec.playertitle.entity.TitleReward;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.BukkitObjectSerializerUtil;
import com.beldetec.playertitle.service.TitleRewardService;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * addreward命令
 *
 */
public class AddRewardCommand {

    private volatile static AddRewardCommand instance;

    private AddRewardCommand() {
    }

    public static AddRewardCommand getSingleton() {
        if (instance == null) {
            synchronized (AddRewardCommand.class) {
                if (instance == null) {
                    instance = new AddRewardCommand();
                }
            }
        }
        return instance;
    }

    /**
     * Expects "addreward <number> <type> <amount>". No cap check applies here, unlike the
     * title-adding commands.
     */
    public void onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
        if (args.length < 4) {
            sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
            return;
        }
        new BukkitRunnable() {
            @Override
            public void run() {
                TitleReward titleReward = new TitleReward();
                // Any parseable long is accepted for number, including negative values; only
                // amount is checked for sign.
                Long number = BaseUtil.isNumericToLong(args[1]);
                if (number == null) {
                    sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                    return;
                }
                titleReward.setNumber(number);
                RewardTypeEnum typeEnum = RewardTypeEnum.getEnum(args[2]);
                if (typeEnum == null) {
                    sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                    return;
                }
                // The raw argument is stored rather than the enum's own value, so the stored text
                // keeps the casing the user typed.
                titleReward.setRewardType(args[2]);
                Long amount = BaseUtil.isNumericToLong(args[3]);
                if (amount == null || amount < 0) {
                    sender.sendMessage(BaseUtil.getLangMsg("amountFailureMsg"));
                    return;
                }
                titleReward.setAmount(amount);
                // Item rewards take the serialized item in the sender's hand, so the sender must
                // be a player holding something.
                if (RewardTypeEnum.ITEM_STACK.equals(typeEnum)) {
                    Boolean rst = BaseUtil.isPlayer(sender);
                    if (!rst) {
                        sender.sendMessage(BaseUtil.getLangMsg("noPlayerFailureMsg"));
                        return;
                    }
                    Player player = (Player) sender;
                    ItemStack itemInMainHand = player.getInventory().getItemInHand();
                    if (Material.AIR.equals(itemInMainHand.getType())) {
                        sender.sendMessage(BaseUtil.getLangMsg("noAir"));
                        return;
                    }
                    titleReward.setItemStack(BukkitObjectSerializerUtil.singleObjectToString(itemInMainHand));
                }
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
