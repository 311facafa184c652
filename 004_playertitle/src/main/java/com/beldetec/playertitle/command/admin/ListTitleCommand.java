/*
 * Lists every stored title to the sender, one message per title, from an asynchronous task. The
 * titles come from TitleListService.findAll. When that list is empty, only the no-title message is
 * sent; otherwise a header line comes before the entries. Each entry shows the id, name, buy type
 * and price, and item-stack purchases show their buy type differently from the others.
 */
package com.beldetec.playertitle.command.admin;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.BukkitObjectSerializerUtil;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class ListTitleCommand {

    /**
     * Volatile so the double-checked creation in getSingleton gives every thread a fully built
     * instance.
     */
    private static volatile ListTitleCommand instance;

    private ListTitleCommand() {
    }

    public static ListTitleCommand getSingleton() {
        if (instance == null) {
            synchronized (ListTitleCommand.class) {
                if (instance == null) {
                    instance = new ListTitleCommand();
                }
            }
        }
        return instance;
    }

    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        new BukkitRunnable() {
            @Override
            public void run() {
                List<TitleList> titleLists = TitleListService.getInstance().findAll();
                if (BaseUtil.collIsNotEmpty(titleLists)) {
                    sender.sendMessage(BaseUtil.replaceChatColor(ConfigUtil.langConfig.getString("listTitle.titleList")));
                    for (TitleList titleList : titleLists) {

                        // For item-stack purchases the stored item string is deserialized back
                        // into an ItemStack. Its display name, or its material type chosen through
                        // BaseUtil.getDisplayName, stands for the buy type, and the count is
                        // labelled with listTitle.number.
                        if (BuyTypeEnum.ITEM_STACK.equals(BuyTypeEnum.getEnum(titleList.getBuyType()))) {
                            ItemStack itemStack = BukkitObjectSerializerUtil.singleObjectFromString(titleList.getItemStack(), ItemStack.class);
                            String itemStackName = BaseUtil.getDisplayName(itemStack.getItemMeta().getDisplayName(), itemStack.getType().toString());
                            // Colour codes are converted over the title name together with the
                            // labels and item name that follow it, but not over the id part.
                            sender.sendMessage(BaseUtil.getLangMsg("listTitle.id") + titleList.getId() + "   "
                                    + BaseUtil.getLangMsg("listTitle.titleName") + BaseUtil.replaceChatColor(titleList.getTitleName() + "   "
                                    + BaseUtil.getLangMsg("listTitle.buyType") + itemStackName + "   "
                                    + BaseUtil.getLangMsg("listTitle.number") + titleList.getAmount()));
                        } else {
                            // Other buy types show the enum's own buy type name and label the
                            // price with listTitle.amount.
                            sender.sendMessage(BaseUtil.getLangMsg("listTitle.id") + titleList.getId() + "   "
                                    + BaseUtil.getLangMsg("listTitle.titleName") + BaseUtil.replaceChatColor(titleList.getTitleName() + "   "
                                    + BaseUtil.getLangMsg("listTitle.buyType") + BuyTypeEnum.getEnum(titleList.getBuyType()).getBuyTypeName()) + "   "
                                    + BaseUtil.getLangMsg("listTitle.amount") + titleList.getAmount());
                        }
                    }
                } else {
                    sender.sendMessage(BaseUtil.getLangMsg("listTitle.noTitleFailureMsg"));
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }

}
