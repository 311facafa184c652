/*
 * Builds the 54-slot admin view of title rewards, one page at a time. createGui makes an empty
 * TitleInventory and fills page 0, and setInventoryDate can refill the same inventory for another
 * page. Each fill refreshes the inventory and writes the paging state and buttons first. It then
 * places one icon per reward of the page, from slot 0 upward, and records in the inventory's map
 * which reward id sits in each slot.
 */
package com.beldetec.playertitle.inventory;

import com.google.common.collect.Maps;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.constants.RewardTypeEnum;
import com.beldetec.playertitle.entity.TitleReward;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.BukkitObjectSerializerUtil;
import com.beldetec.playertitle.service.TitleRewardService;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Stateless singleton; all per-view data lives in the TitleInventory passed to its methods.
 */
public class ViewRewardGui {
    /**
     * 隐藏构造函数
     */
    private ViewRewardGui() {
    }

    private final static ViewRewardGui INSTANCE = new ViewRewardGui();

    public static ViewRewardGui getInstance() {
        return INSTANCE;
    }

    /**
     * 创建背包
     *
     */
    public Inventory createGui() {
        TitleInventory<Long> titleInventory = new TitleInventory<>(new HashMap<>(), GuiTypeEnum.REWARD, 54);
        this.setInventoryDate(titleInventory, 0);
        return titleInventory.getInventory();
    }

    public void setInventoryDate(TitleInventory titleInventory, Integer pageNum) {
        // The type is set again on every fill, so the inventory reports VIEW_REWARD whichever type
        // it was built with.
        titleInventory.setGuiTypeEnum(GuiTypeEnum.VIEW_REWARD);
        Inventory inventory = titleInventory.getInventory();
        Map<Integer, Long> map = titleInventory.getMap();

        setFunctionMenu(titleInventory, pageNum);

        List<TitleReward> titleRewards = TitleRewardService.getInstance().findPage(pageNum);
        // An empty page returns here with the paging buttons already written and no reward slots
        // filled.
        if (BaseUtil.collIsEmpty(titleRewards)) {
            return;
        }

        for (int i = 0; i < titleRewards.size(); i++) {
            TitleReward titleReward = titleRewards.get(i);

            List<String> loreList = new ArrayList<>();
            // Each line of view.rewardLore has every ${key} from getRewardMap replaced before
            // color codes are converted; e.g. with number 100, a line "Reward ${number}" becomes
            // "Reward 100".
            List<String> rewardLoreList = ConfigUtil.langConfig.getStringList("view.rewardLore");
            Map<String, String> rewardMap = getRewardMap(titleReward);
            for (String lore : rewardLoreList) {
                for (String str : rewardMap.keySet()) {
                    lore = lore.replace("${" + str + "}", rewardMap.get(str));
                }
                loreList.add(BaseUtil.replaceChatColor(lore));
            }
            loreList.add(BaseUtil.getLangMsg("guiDelete"));

            RewardTypeEnum rewardTypeEnum = RewardTypeEnum.getEnum(titleReward.getRewardType());
            // A reward type unknown to RewardTypeEnum leaves slot i empty and adds no map entry,
            // so that slot is linked to no reward.
            if (rewardTypeEnum == null) {
                continue;
            }
            switch (rewardTypeEnum) {
                case VAULT:
                    inventory.setItem(i, BaseUtil.getItemStack(Material.GOLD_INGOT,
                            BaseUtil.getLangMsg("reward.titleRewardMsg") + titleReward.getNumber(), loreList));
                    break;
                case PLAYER_POINTS:
                    inventory.setItem(i, BaseUtil.getItemStack(Material.DIAMOND,
                            BaseUtil.getLangMsg("reward.titleRewardMsg") + titleReward.getNumber(), loreList));
                    break;
                case COIN:
                    inventory.setItem(i, BaseUtil.getItemStack(Material.EMERALD,
                            BaseUtil.getLangMsg("reward.titleRewardMsg") + titleReward.getNumber(), loreList));
                    break;
                case ITEM_STACK:
                    // The icon takes the material of the stored serialized item, while its name
                    // still comes from titleRewardMsg and the reward number.
                    ItemStack itemStack = BukkitObjectSerializerUtil.singleObjectFromString(titleReward.getItemStack(), ItemStack.class);
                    inventory.setItem(i, BaseUtil.getItemStack(itemStack.getType(),
                            BaseUtil.getLangMsg("reward.titleRewardMsg") + titleReward.getNumber(), loreList));
                    break;
                default:
                    continue;
            }
            // Only slots that received an icon get a reward id; slot i holds the i-th reward of
            // the page.
            map.put(i, titleReward.getId());
        }
    }

    /**
     * 设置上方功能栏
     *
     * @param titleInventory
     * @param pageNum
     */
    private void setFunctionMenu(TitleInventory titleInventory, Integer pageNum) {
        Inventory inventory = titleInventory.getInventory();
        InventoryUtil.refreshInventory(inventory);
        // 设置分页按钮
        Integer count = TitleRewardService.getInstance().findCount();
        // Dividing by 45.0 avoids integer division and rounds up a partial page: 46 rewards give
        // ceil(46/45.0) = 2 pages, 45 give 1 and 0 give 0.
        int pageCount = (int) Math.ceil(count / 45.0);

        titleInventory.setPageNum(pageNum);
        titleInventory.setPageCount(pageCount);

        InventoryUtil.setPage(inventory, pageNum, pageCount);
    }

    /**
     * Builds the placeholder values for view.rewardLore; getId, getNumber and getAmount must be
     * non-null, since toString is called on each.
     */
    private static Map<String, String> getRewardMap(TitleReward titleReward) {
        Map<String, String> map = Maps.newHashMapWithExpectedSize(5);
        map.put("id", titleReward.getId().toString());
        map.put("number", titleReward.getNumber().toString());
        map.put("amount", titleReward.getAmount().toString());
        map.put("useButton", BaseUtil.getLangMsg("adminReward.useButton"));

        // The reward type id is looked up in BuyTypeEnum here; for an item reward the label is
        // built by BaseUtil.getDisplayName from the deserialized item's meta display name and
        // material name, otherwise it is the buy type name for that id.
        if (BuyTypeEnum.ITEM_STACK.equals(BuyTypeEnum.getEnum(titleReward.getRewardType()))) {
            ItemStack itemStack = BukkitObjectSerializerUtil.singleObjectFromString(titleReward.getItemStack(), ItemStack.class);
            map.put("rewardType", BaseUtil.getDisplayName(itemStack.getItemMeta().getDisplayName(), itemStack.getType().toString()));
        } else {
            map.put("rewardType", BuyTypeEnum.getBuyTypeName(titleReward.getRewardType()));
        }
        return map;
    }
}
