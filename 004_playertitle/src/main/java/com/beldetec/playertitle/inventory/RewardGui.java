/*
 * Builds the 54-slot title reward inventory and fills it one page at a time. createGui wraps a new
 * TitleInventory and hands it to setInventoryDate, which first draws the paging and back buttons
 * through setFunctionMenu and then places one icon per reward of the page into slots counted from
 * 0. Each icon's lore is the language template with ${key} placeholders filled from getRewardMap,
 * plus a status line chosen from the player's claimed reward ids in the reward log and their title
 * count. The inventory's map records slot to reward id for each icon placed. One shared instance
 * is reached through getInstance.
 */
package com.beldetec.playertitle.inventory;

import com.google.common.collect.Maps;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.constants.RewardTypeEnum;
import com.beldetec.playertitle.entity.TitleReward;
import com.beldetec.playertitle.entity.TitleRewardLog;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.BukkitObjectSerializerUtil;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.service.TitleRewardLogService;
import com.beldetec.playertitle.service.TitleRewardService;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * 称号奖励页面
 *
 */
public class RewardGui {
    private RewardGui() {

    }

    private static final RewardGui INSTANCE = new RewardGui();

    public static RewardGui getInstance() {
        return INSTANCE;
    }

    /**
     * 称号奖励gui
     *
     * @param player
     * @return
     */
    public Inventory createGui(Player player) {
        // 54 slots make six rows; the slot-to-reward-id map starts empty and is filled by
        // setInventoryDate.
        TitleInventory<Long> titleInventory = new TitleInventory(new HashMap<>(), GuiTypeEnum.REWARD, 54);
        // The first view opens with page number 0.
        setInventoryDate(player, titleInventory, 0);
        return titleInventory.getInventory();
    }

    /**
     * 内容填充
     *
     * @param player
     * @param titleInventory
     * @param pageNum
     */
    public void setInventoryDate(Player player, TitleInventory<Long> titleInventory, Integer pageNum) {
        // The type is set here as well, so an inventory passed in from elsewhere is marked as
        // REWARD before it is filled.
        titleInventory.setGuiTypeEnum(GuiTypeEnum.REWARD);
        Inventory inventory = titleInventory.getInventory();
        Map<Integer, Long> map = titleInventory.getMap();

        // The menu is drawn before the reward query so the paging and back buttons exist even when
        // the page has no rewards and the method returns early.
        setFunctionMenu(titleInventory, pageNum);

        List<TitleReward> titleRewards = TitleRewardService.getInstance().findPage(pageNum);
        if (BaseUtil.collIsEmpty(titleRewards)) {
            return;
        }

        // 玩家已领取的奖励id
        List<Long> titleRewardIds = new ArrayList<>();
        // Claimed reward ids are kept as one string in the log and parsed into longs; with no log
        // or a blank string the list stays empty.
        TitleRewardLog titleRewardLog = TitleRewardLogService.getInstance().findAll(player.getName());
        if (titleRewardLog != null && StringUtils.isNotBlank(titleRewardLog.getRewardIds())) {
            titleRewardIds = BaseUtil.strToLongList(titleRewardLog.getRewardIds());
        }

        for (int i = 0; i < titleRewards.size(); i++) {
            TitleReward titleReward = titleRewards.get(i);
            List<String> loreList = new ArrayList<>();
            List<String> rewardLoreList = ConfigUtil.langConfig.getStringList("reward.titleRewardLore");
            Map<String, String> rewardMap = RewardGui.getRewardMap(player, titleReward);
            for (String lore : rewardLoreList) {
                for (String str : rewardMap.keySet()) {
                    // Every key of the reward map is substituted into each lore line, e.g.
                    // ${number} becomes the reward's required title count.
                    lore = lore.replace("${" + str + "}", rewardMap.get(str));
                }
                loreList.add(BaseUtil.replaceChatColor(lore));
            }

            // 判断该奖励是否可以领取
            if (BaseUtil.collIsNotEmpty(titleRewardIds) && titleRewardIds.contains(titleReward.getId())) {
                loreList.add(BaseUtil.getLangMsg("reward.useButton"));
            } else {
                // The title count arrives as a string from getRewardMap; with 5 titles and a
                // required number of 3 the line is useNotButton, with 2 it is unableButton.
                int myTitleNumber = Integer.parseInt(rewardMap.get("myTitleNumber"));
                if (myTitleNumber >= titleReward.getNumber()) {
                    loreList.add(BaseUtil.getLangMsg("reward.useNotButton"));
                } else {
                    loreList.add(BaseUtil.getLangMsg("reward.unableButton"));
                }
            }

            // 设置icon
            RewardTypeEnum rewardTypeEnum = RewardTypeEnum.getEnum(titleReward.getRewardType());
            // A reward whose type has no enum leaves its slot empty and gets no map entry.
            if (rewardTypeEnum != null) {
                switch (rewardTypeEnum) {
                    case VAULT:
                        // The icon name is the titleRewardMsg text followed by the required
                        // number.
                        inventory.setItem(i, BaseUtil.getItemStack(Material.GOLD_INGOT, BaseUtil.getLangMsg("reward.titleRewardMsg") + titleReward.getNumber(), loreList));
                        break;
                    case PLAYER_POINTS:
                        inventory.setItem(i, BaseUtil.getItemStack(Material.DIAMOND, BaseUtil.getLangMsg("reward.titleRewardMsg") + titleReward.getNumber(), loreList));
                        break;
                    case COIN:
                        inventory.setItem(i, BaseUtil.getItemStack(Material.EMERALD, BaseUtil.getLangMsg("reward.titleRewardMsg") + titleReward.getNumber(), loreList));
                        break;
                    case ITEM_STACK:
                        // Only the material of the stored item is used for the icon; its name and
                        // meta are not carried over.
                        ItemStack itemStack = BukkitObjectSerializerUtil.singleObjectFromString(titleReward.getItemStack(), ItemStack.class);
                        inventory.setItem(i, BaseUtil.getItemStack(itemStack.getType(), BaseUtil.getLangMsg("reward.titleRewardMsg") + titleReward.getNumber(), loreList));
                        break;
                    default:
                        // continue skips the map.put below, so only slots that received an icon
                        // are mapped.
                        continue;
                }
                // Slots follow list order, so the page's rewards occupy slots 0, 1, 2 and onward.
                map.put(i, titleReward.getId());
            }
        }
    }

    /**
     * 前后翻页及返回
     *
     * @param titleInventory
     * @param pageNum
     */
    private void setFunctionMenu(TitleInventory<Long> titleInventory, Integer pageNum) {
        Inventory inventory = titleInventory.getInventory();
        InventoryUtil.refreshInventory(inventory);

        // 获取页码
        Integer count = TitleRewardService.getInstance().findCount();
        // The page count divides the total by 45, rounding up; 46 rewards give 2 pages.
        int pageCount = (int) Math.ceil(count / ((double) (45)));
        titleInventory.setPageNum(pageNum);
        titleInventory.setPageCount(pageCount);

        // 设置页码
        InventoryUtil.setPage(inventory, pageNum, pageCount);
        // Slot 49 is the middle of the bottom row of the 54-slot inventory.
        InventoryUtil.setBack(inventory, 49);
    }

    /**
     * 返回页面需要替换的信息
     *
     * @param player
     * @param titleReward
     * @return
     */
    static private Map<String, String> getRewardMap(Player player, TitleReward titleReward) {
        Map<String, String> map = Maps.newHashMapWithExpectedSize(6);
        map.put("id", titleReward.getId().toString());
        map.put("number", titleReward.getNumber().toString());
        map.put("amount", titleReward.getAmount().toString());
        map.put("useButton", BaseUtil.getLangMsg("adminReward.useButton"));
        // For item rewards the label comes from the stored item's display name, with its material
        // name passed as the second argument.
        if (BuyTypeEnum.ITEM_STACK.equals(BuyTypeEnum.getEnum(titleReward.getRewardType()))) {
            ItemStack itemStack = BukkitObjectSerializerUtil.singleObjectFromString(titleReward.getItemStack(), ItemStack.class);
            map.put("rewardType", BaseUtil.getDisplayName(itemStack.getItemMeta().getDisplayName(), itemStack.getType().toString()));
        } else {
            map.put("rewardType", BuyTypeEnum.getBuyTypeName(titleReward.getRewardType()));
        }

        // 查询玩家称号总数
        Integer count = TitlePlayerService.getInstance().findCount(player.getName());
        map.put("myTitleNumber", count.toString());
        return map;
    }
}
