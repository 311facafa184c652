/*
 * Builds a paged chest view of title rewards. createGui colours the configured title, opens page 1
 * and fills it through setInventoryDate, which refreshes the inventory, draws the next and
 * previous buttons, then draws the rewards of the current page. The page size is the number of
 * slots listed in reward.index, and it is used both for the page query and for the page count.
 * Each filled slot is recorded in the inventory's int map as slot to reward id.
 */
package com.beldetec.playertitle.inventory;

import com.google.common.collect.Maps;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.constants.RewardTypeEnum;
import com.beldetec.playertitle.entity.TitleReward;
import com.beldetec.playertitle.hook.PlaceholderApiUtil;
import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.core.StrUtil;
import com.beldetec.playertitle.lib.inventory.HandyInventory;
import com.beldetec.playertitle.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.ItemStackUtil;
import com.beldetec.playertitle.service.TitleRewardService;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * @description: 查看奖励
 */
public class ViewRewardGui {

    private ViewRewardGui() {
    }

    /**
     * The private constructor and this eager instance make the class a singleton, so callers go
     * through getInstance.
     */
    private static final ViewRewardGui INSTANCE = new ViewRewardGui();

    public static ViewRewardGui getInstance() {
        return INSTANCE;
    }

    public Inventory createGui(Player player) {
        String title = ConfigUtil.REWARD_CONFIG.getString("viewTitle", "");
        // Placeholders are resolved for this player before chat colours are applied, so colour
        // codes returned by a placeholder are converted too.
        title = BaseUtil.replaceChatColor(PlaceholderApiUtil.set(player, title));
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.VIEW_REWARD.getType(), title);
        // Every new view starts at page 1, but setInventoryDate is public and redraws whatever
        // page number the inventory holds.
        handyInventory.setPageNum(1);
        setInventoryDate(handyInventory);
        return handyInventory.getInventory();
    }

    /**
     * 设置数据
     *
     * @param handyInventory CustomInventory
     */
    public void setInventoryDate(HandyInventory handyInventory) {
        // The reward view type is set again before the refresh, so a redraw of the same
        // HandyInventory stays marked as this view.
        handyInventory.setGuiType(GuiTypeEnum.VIEW_REWARD.getType());
        HandyInventoryUtil.refreshInventory(handyInventory.getInventory());

        // Buttons are drawn first, and replacePageMap, called inside setFunctionMenu, stores the
        // page count on the inventory.
        setFunctionMenu(handyInventory);
        setDate(handyInventory);
    }

    /**
     * 设置列表数据
     *
     * @param handyInventory CustomInventory
     */
    public void setDate(HandyInventory handyInventory) {
        Integer pageNum = handyInventory.getPageNum();
        Map<Integer, Integer> map = handyInventory.getIntMap();
        Inventory inventory = handyInventory.getInventory();
        // Rewards are requested in pages the size of this slot list, so each reward of the page
        // pairs with the next listed slot.
        List<Integer> indexList = StrUtil.strToIntList(ConfigUtil.REWARD_CONFIG.getString("reward.index"));

        List<TitleReward> titleRewards = TitleRewardService.getInstance().findPage(pageNum, indexList.size());
        // An empty page leaves only the paging buttons drawn by setFunctionMenu.
        if (CollUtil.isEmpty(titleRewards)) {
            return;
        }

        int i = 0;
        for (TitleReward titleReward : titleRewards) {
            // The lore template is read on every pass, so each reward's placeholders are filled
            // from the configured text.
            List<String> loreList = ConfigUtil.REWARD_CONFIG.getStringList("reward.viewLore");
            Map<String, String> rewardMap = getRewardMap(titleReward);
            loreList = ItemStackUtil.loreReplaceMap(loreList, rewardMap);

            // i advances before the type switch, so a reward skipped by the default case leaves
            // its slot empty and does not shift later rewards.
            Integer index = indexList.get(i++);

            RewardTypeEnum rewardTypeEnum = RewardTypeEnum.getEnum(titleReward.getRewardType());
            // The icon follows the reward type: gold ingot for VAULT, diamond for PLAYER_POINTS,
            // emerald for COIN, and the stored item's material for ITEM_STACK. Each icon is named
            // with the titleRewardMsg text followed by the reward number.
            switch (rewardTypeEnum) {
                case VAULT:
                    inventory.setItem(index, ItemStackUtil.getItemStack(Material.GOLD_INGOT,
                            BaseUtil.getLangMsg("titleRewardMsg") + titleReward.getNumber(), loreList));
                    break;
                case PLAYER_POINTS:
                    inventory.setItem(index, ItemStackUtil.getItemStack(Material.DIAMOND,
                            BaseUtil.getLangMsg("titleRewardMsg") + titleReward.getNumber(), loreList));
                    break;
                case COIN:
                    inventory.setItem(index, ItemStackUtil.getItemStack(Material.EMERALD,
                            BaseUtil.getLangMsg("titleRewardMsg") + titleReward.getNumber(), loreList));
                    break;
                case ITEM_STACK:
                    ItemStack itemStack = ItemStackUtil.itemStackDeserialize(titleReward.getItemStack());
                    // Only the stored item's material is reused, and its name and lore are
                    // replaced by the reward text.
                    inventory.setItem(index, ItemStackUtil.getItemStack(itemStack.getType(),
                            BaseUtil.getLangMsg("titleRewardMsg") + titleReward.getNumber(), loreList));
                    break;
                default:
                    continue;
            }
            // Only drawn slots reach the int map, because the default case skips this line.
            map.put(index, titleReward.getId());
        }
    }

    /**
     * 设置功能界面
     *
     * @param handyInventory 界面
     */
    private void setFunctionMenu(HandyInventory handyInventory) {
        Inventory inventory = handyInventory.getInventory();
        Map<String, String> replacePageMap = replacePageMap(handyInventory);

        //下一页
        HandyInventoryUtil.setButton(ConfigUtil.REWARD_CONFIG, inventory, "nextPage", replacePageMap);
        //上一页
        HandyInventoryUtil.setButton(ConfigUtil.REWARD_CONFIG, inventory, "previousPage", replacePageMap);
    }

    /**
     * 替换页码
     *
     * @param handyInventory 界面
     * @return Map
     */
    private Map<String, String> replacePageMap(HandyInventory handyInventory) {
        List<Integer> indexList = StrUtil.strToIntList(ConfigUtil.REWARD_CONFIG.getString("reward.index"));
        Integer pageNum = handyInventory.getPageNum();

        Map<String, String> map = new HashMap<>();

        // The page count is the reward total over slots per page, rounded up, so 23 rewards with
        // 10 slots gives ceil(2.3) = 3.
        int count = (int) Math.ceil((double) TitleRewardService.getInstance().findCount() / indexList.size());
        handyInventory.setPageCount(count);
        // With no rewards the stored page count is 0, but the label shows 1.
        map.put("count", count == 0 ? "1" : count + "");
        map.put("pageNum", pageNum + "");
        // nextPage is not capped by the count, so page 3 of 3 shows 4. previousPage is floored at
        // 1, so page 1 shows 1 and page 3 shows 2.
        map.put("nextPage", pageNum + 1 + "");
        map.put("previousPage", pageNum - 1 < 1 ? "1" : pageNum - 1 + "");
        return map;
    }

    private Map<String, String> getRewardMap(TitleReward titleReward) {
        // Builds the values for the lore keys id, number, amount and rewardType.
        Map<String, String> map = Maps.newHashMapWithExpectedSize(5);
        map.put("id", titleReward.getId().toString());
        map.put("number", titleReward.getNumber().toString());
        map.put("amount", titleReward.getAmount().toString());

        // Item rewards are detected with the ITEM_STACK buy-type code. Their rewardType text comes
        // from the deserialized item's display name, with its material name passed as the
        // alternative. Other rewards use the name RewardTypeEnum gives their type.
        if (BuyTypeEnum.ITEM_STACK.getBuyType().equals(titleReward.getRewardType())) {
            ItemStack itemStack = ItemStackUtil.itemStackDeserialize(titleReward.getItemStack());
            map.put("rewardType", BaseUtil.getDisplayName(ItemStackUtil.getItemMeta(itemStack).getDisplayName(),
                    itemStack.getType().toString()));
        } else {
            map.put("rewardType", RewardTypeEnum.getRewardTypeName(titleReward.getRewardType()));
        }
        return map;
    }
}
