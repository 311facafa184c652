/*
 * Builds the title-reward menu for one player and fills a page of rewards into it. createGui makes
 * the title from config, with chat colours translated before and after placeholder substitution,
 * then opens a HandyInventory at page 1 and calls setInventoryDate. That method first refreshes
 * the inventory and draws the function buttons, and replacePageMap stores the page count while
 * doing so. setDate then places one reward per configured slot, with a lore line showing whether
 * it is claimed, claimable or still locked. It also records slot to reward id in the inventory's
 * int map.
 */
package com.beldetec.playertitle.inventory;

import com.google.common.collect.Maps;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.constants.RewardTypeEnum;
import com.beldetec.playertitle.entity.TitleReward;
import com.beldetec.playertitle.entity.TitleRewardLog;
import com.beldetec.playertitle.hook.PlaceholderApiUtil;
import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.core.StrUtil;
import com.beldetec.playertitle.lib.inventory.HandyInventory;
import com.beldetec.playertitle.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.ItemStackUtil;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.service.TitleRewardLogService;
import com.beldetec.playertitle.service.TitleRewardService;
import com.beldetec.playertitle.util.ConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * 称号奖励相关
 *
 */
public class RewardGui {
    private RewardGui() {
    }


    /**
     * Created eagerly. The class has no instance fields, so every caller shares this one object
     * without shared state.
     */
    private static final RewardGui INSTANCE = new RewardGui();

    public static RewardGui getInstance() {
        return INSTANCE;
    }


    public Inventory createGui(Player player) {
        String title = ConfigUtil.REWARD_CONFIG.getString("title");
        title = BaseUtil.replaceChatColor(title);
        // Placeholders can return colour codes of their own, so colours are translated a second
        // time after substitution.
        title = PlaceholderApiUtil.set(player, title);
        title = BaseUtil.replaceChatColor(title);

        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.REWARD.getType(), title);
        handyInventory.setPageNum(1);
        handyInventory.setPlayer(player);
        setInventoryDate(handyInventory);

        return handyInventory.getInventory();
    }

    /**
     * 设置菜单数据
     *
     * @param handyInventory
     */
    public void setInventoryDate(HandyInventory handyInventory) {
        // The order matters: type and refresh come first, then the buttons (which also set the
        // page count), then the reward items.
        handyInventory.setGuiType(GuiTypeEnum.REWARD.getType());
        HandyInventoryUtil.refreshInventory(handyInventory.getInventory());

        setFunctionMenu(handyInventory);
        setDate(handyInventory);

    }

    /**
     * 设置数据
     *
     * @param handyInventory
     * @return void
     */
    public void setDate(HandyInventory handyInventory) {
        Integer pageNum = handyInventory.getPageNum();
        Player player = handyInventory.getPlayer();
        Map<Integer, Integer> map = handyInventory.getIntMap();
        Inventory inventory = handyInventory.getInventory();
        // The configured slot list doubles as the page size. For example, "10,11,12" gives three
        // rewards per page, and that size is passed to findPage.
        List<Integer> indexList = StrUtil.strToIntList(ConfigUtil.REWARD_CONFIG.getString("reward.index"));
        List<TitleReward> titleRewards = TitleRewardService.getInstance().findPage(pageNum, indexList.size());
        // An empty page places no reward items and adds nothing to the slot map.
        if (CollUtil.isEmpty(titleRewards)) {
            return;
        }

        // 已领取的
        List<Integer> titleRewardIds = new ArrayList<>();
        // Claimed rewards are kept as one id string per player name. A missing record or an empty
        // string leaves the claimed list empty, so nothing counts as claimed.
        TitleRewardLog titleRewardLog = TitleRewardLogService.getInstance().findByPlayerName(player.getName());
        if (titleRewardLog != null && StrUtil.isNotEmpty(titleRewardLog.getRewardIds())) {
            titleRewardIds = StrUtil.strToIntList(titleRewardLog.getRewardIds());
        }

        int i = 0;
        // The enchant glint flag comes from the shop config, while the button texts come from the
        // reward config.
        boolean isEnchant = ConfigUtil.SHOP_CONFIG.getBoolean("shop.isEnchant");
        String useButton = ConfigUtil.REWARD_CONFIG.getString("useButton");
        String useNotButton = ConfigUtil.REWARD_CONFIG.getString("useNotButton");
        String unableButton = ConfigUtil.REWARD_CONFIG.getString("unableButton");

        for (TitleReward titleReward : titleRewards) {
            List<String> loreList = ConfigUtil.REWARD_CONFIG.getStringList("reward.lore");
            // The lore template's placeholders are filled from the values getRewardMap builds for
            // this reward.
            Map<String, String> rewardMap = getRewardMap(player, titleReward);
            loreList = ItemStackUtil.loreReplaceMap(loreList, rewardMap);
            // The claimed check comes first. Otherwise the player's owned-title count is compared
            // with the reward's number. For example, owning 5 titles makes a reward with number 3
            // claimable, while one with number 8 stays locked.
            if (CollUtil.isNotEmpty(titleRewardIds) && titleRewardIds.contains(titleReward.getId())) {
                // 已领取
                loreList.add(useButton);
            } else {
                // getRewardMap stores the count as a string, so it is parsed back here for the
                // comparison.
                int myTitleNumber = Integer.parseInt(rewardMap.get("myTitleNumber"));
                if (myTitleNumber >= titleReward.getNumber()) {
                    // 可领取
                    loreList.add(useNotButton);
                } else {
                    // 还不可领取
                    loreList.add(unableButton);
                }
            }
            // The counter advances once per reward, pairing the nth reward with the nth slot.
            // Because the page was fetched with the slot count as its limit, the counter stays
            // inside the list.
            Integer index = indexList.get(i++);

            // 把物品图标放入菜单
            RewardTypeEnum rewardTypeEnum = RewardTypeEnum.getEnum(titleReward.getRewardType());
            // The icon material follows the reward type: gold ingot, diamond, emerald, or the
            // stored item's own material. The name is the language message followed by the
            // required title count.
            switch (rewardTypeEnum) {
                case VAULT:
                    inventory.setItem(index, ItemStackUtil.getItemStack(Material.GOLD_INGOT, BaseUtil.getLangMsg("titleRewardMsg") + titleReward.getNumber(), loreList, isEnchant));
                    break;
                case PLAYER_POINTS:
                    inventory.setItem(index, ItemStackUtil.getItemStack(Material.DIAMOND, BaseUtil.getLangMsg("titleRewardMsg") + titleReward.getNumber(), loreList, isEnchant));
                    break;
                case COIN:
                    inventory.setItem(index, ItemStackUtil.getItemStack(Material.EMERALD, BaseUtil.getLangMsg("titleRewardMsg") + titleReward.getNumber(), loreList, isEnchant));
                    break;
                case ITEM_STACK:
                    ItemStack itemStack = ItemStackUtil.itemStackDeserialize(titleReward.getItemStack());
                    inventory.setItem(index, ItemStackUtil.getItemStack(itemStack.getType(), BaseUtil.getLangMsg("titleRewardMsg") + titleReward.getNumber(), loreList, isEnchant));
                    break;
                default:
                    // An unmatched type skips both the item and the map entry, yet its slot index
                    // has already been used, so that slot stays unfilled.
                    continue;
            }

            // 存储坐标和id值
            map.put(index, titleReward.getId());
        }


    }

    /**
     * 功能菜单
     *
     * @param handyInventory
     * @return void
     */
    private void setFunctionMenu(HandyInventory handyInventory) {
        Inventory inventory = handyInventory.getInventory();

        // Only the page buttons get the page placeholders. The open and shop buttons are drawn
        // without replacements, and custom buttons come from the "custom" section.
        Map<String, String> replacePageMap = replacePageMap(handyInventory);
        HandyInventoryUtil.setButton(ConfigUtil.REWARD_CONFIG, inventory, "nextPage", replacePageMap);
        HandyInventoryUtil.setButton(ConfigUtil.REWARD_CONFIG, inventory, "previousPage", replacePageMap);
        HandyInventoryUtil.setButton(ConfigUtil.REWARD_CONFIG, inventory, "open");
        HandyInventoryUtil.setButton(ConfigUtil.REWARD_CONFIG, inventory, "shop");

        HandyInventoryUtil.setCustomButton(ConfigUtil.REWARD_CONFIG, handyInventory, "custom");
    }

    /**
     * 替换下一页/上一页
     *
     * @param handyInventory
     * @return java.util.Map
     */
    private Map<String, String> replacePageMap(HandyInventory handyInventory) {
        List<Integer> indexList = StrUtil.strToIntList(ConfigUtil.REWARD_CONFIG.getString("reward.index"));

        Integer pageNum = handyInventory.getPageNum();

        Map<String, String> map = new HashMap<>();
        // Pages are rounded up. For example, 7 rewards with 3 slots gives ceil(2.33) = 3 pages.
        // With no rewards the stored count is 0, but it is shown as "1".
        int count = (int) Math.ceil((double) TitleRewardService.getInstance().findCount() / indexList.size());
        handyInventory.setPageCount(count);

        map.put("count", count == 0 ? "1" : count + "");
        map.put("pageNum", pageNum + "");
        map.put("nextPage", pageNum + 1 + "");
        // The previous page is never below 1, so page 1 shows 1. The next page is simply pageNum +
        // 1.
        map.put("previousPage", pageNum - 1 < 1 ? "1" : pageNum - 1 + "");

        return map;
    }

    /**
     * 奖励数据
     *
     * @param player
     * @param titleReward 奖励的称号
     * @return java.util.Map
     */
    private Map<String, String> getRewardMap(Player player, TitleReward titleReward) {
        Map<String, String> map = Maps.newHashMapWithExpectedSize(5);

        map.put("id", titleReward.getId().toString());
        map.put("number", titleReward.getNumber().toString());
        map.put("amount", titleReward.getAmount().toString());
        // Item rewards take their label from the deserialized item's display name, with its
        // material name passed alongside. Every other type uses the name from RewardTypeEnum.
        if (BuyTypeEnum.ITEM_STACK.getBuyType().equals(titleReward.getRewardType())) {
            ItemStack itemStack = ItemStackUtil.itemStackDeserialize(titleReward.getItemStack());
            map.put("rewardType", BaseUtil.getDisplayName(ItemStackUtil.getItemMeta(itemStack).getDisplayName(), itemStack.getType().toString()));
        } else {
            map.put("rewardType", RewardTypeEnum.getRewardTypeName(titleReward.getRewardType()));
        }

        // 拥有的称号数量
        Integer count = TitlePlayerService.getInstance().findCount(player.getName());
        map.put("myTitleNumber", count.toString());


        return map;
    }


}
