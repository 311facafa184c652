package com.beldetec.playertitle.inventory;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.constants.ParticleTypeEnum;
import com.beldetec.playertitle.constants.particle.SuperTrailsEnum;
import com.beldetec.playertitle.constants.particle.SuperTrailsProEnum;
import com.beldetec.playertitle.entity.TitleCoin;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitleParticle;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.BukkitObjectSerializerUtil;
import com.beldetec.playertitle.service.TitleCoinService;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitlePlayerService;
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
 * 商店页面
 *
 */
public class ShopGui {
    private ShopGui() {

    }

    private static final ShopGui INSTANCE = new ShopGui();

    public static ShopGui getInstance() {
        return INSTANCE;
    }

    /**
     * 商店gui
     *
     * @param player
     * @return
     */
    public Inventory createGui(Player player) {
        // Opens page 0 with no search type.
        TitleInventory<Long> titleInventory = new TitleInventory<>(new HashMap<>(), GuiTypeEnum.SHOP, 54);
        setInventoryDate(player, titleInventory, 0, null);
        return titleInventory.getInventory();
    }

    /**
     * 内容填充
     *
     * @param player
     * @param titleInventory
     * @param pageNum
     * @param searchType
     */
    public void setInventoryDate(Player player, TitleInventory<Long> titleInventory, Integer pageNum, String searchType) {
        titleInventory.setGuiTypeEnum(GuiTypeEnum.SHOP);
        // The search type is stored on the inventory next to the page number.
        titleInventory.setSearchType(searchType);
        Inventory inventory = titleInventory.getInventory();
        Map<Integer, Long> map = titleInventory.getMap();

        // Runs first so the refresh, paging and filter buttons are in place even when the page
        // holds no titles.
        this.setFunctionMenu(player, titleInventory, pageNum, searchType);

        // 列表
        List<TitleList> titleLists = TitleListService.getInstance()
                .findPage(TitlePlayerService.getInstance().findTitleIdByPlayerName(player.getName()), pageNum, false, searchType);

        if (BaseUtil.collIsEmpty(titleLists)) {
            return;
        }

        // 玩家余额
        String vault = "0";
        if (PlayerTitle.getEconomy() != null) {
            // A double balance such as "12.5" is later read back with Double.parseDouble.
            vault = PlayerTitle.getEconomy().getBalance(player) + "";
        }

        String playerPoints = "0";
        if (PlayerTitle.getPlayerPoints() != null) {
            // This value is read back with Integer.parseInt, so it must stay an integer string.
            playerPoints = PlayerTitle.getPlayerPoints().getAPI().look(player.getUniqueId()) + "";
        }

        TitleCoin titleCoin = TitleCoinService.getInstance().findByPlayerName(player.getName());
        // This value is read back with Long.parseLong, so it must stay an integer string.
        String coin = titleCoin != null ? titleCoin.getAmount().toString() : "0";

        for (int i = 0; i < titleLists.size(); i++) {
            TitleList titleList = titleLists.get(i);

            List<String> loreList = new ArrayList<>();
            List<String> shopLore = ConfigUtil.langConfig.getStringList("shop.lores");
            Map<String, String> replaceShopLoreMap = this.getReplaceShopLoreMap(player, vault, playerPoints, coin, titleList);

            for (String lore : shopLore) {
                // Any line containing "buff" is replaced by the title's buff lines and gets no
                // placeholder substitution.
                if (lore.contains("buff")) {
                    loreList.addAll(InventoryUtil.getBuff(lore, titleList.getTitleBuffs(), false));
                    continue;
                }
                for (String str : replaceShopLoreMap.keySet()) {
                    lore = lore.replace("${" + str + "}", replaceShopLoreMap.get(str));
                }
                loreList.add(BaseUtil.replaceChatColor(lore));
            }
            // The icon material is looked up in the material config by title id and falls back to
            // NAME_TAG.
            Material material = BaseUtil.getMaterial(ConfigUtil.materialConfig.getString(titleList.getId().toString()), Material.NAME_TAG);
            ItemStack itemStack = BaseUtil.getItemStack(material, BaseUtil.replaceChatColor(titleList.getTitleName()), loreList);
            inventory.setItem(i, itemStack);
            // Content slots 0 to 44 map to title ids; the filter slots 45 to 53 share this map
            // with buy type ids, so the slot number decides which kind of id a value is.
            map.put(i, titleList.getId());
        }
    }

    /**
     * 前后翻页及返回
     *
     * @param player
     * @param titleInventory
     * @param pageNum
     * @param searchType
     */
    private void setFunctionMenu(Player player, TitleInventory<Long> titleInventory, Integer pageNum, String searchType) {
        Inventory inventory = titleInventory.getInventory();
        Map<Integer, Long> map = titleInventory.getMap();
        InventoryUtil.refreshInventory(inventory);

        // 获取页码
        Integer count = TitleListService.getInstance()
                .findCount(TitlePlayerService.getInstance().findTitleIdByPlayerName(player.getName()), false, searchType);
        // The count uses the same player title ids and search type as the page query, so the page
        // count matches the listed titles; for example, 90 titles give 2 pages.
        int pageCount = (int) Math.ceil(count / ((double) (45)));
        titleInventory.setPageNum(pageNum);
        titleInventory.setPageCount(pageCount);

        // 设置页
        InventoryUtil.setPage(inventory, pageNum, pageCount);

        // 当前剩余金币
        List<String> loreList = new ArrayList<>();
        Map<String, String> playerCoinMap = getPlayerCoinMap(player);
        List<String> myCoinLore = ConfigUtil.langConfig.getStringList("shop.myCoinLore");
        for (String lore : myCoinLore) {
            for (String str : playerCoinMap.keySet()) {
                lore = lore.replace("${" + str + "}", playerCoinMap.get(str));
            }
            loreList.add(BaseUtil.replaceChatColor(lore));
        }
        // Slot 49 shows the player's coin balance instead of a back button.
        inventory.setItem(49, BaseUtil.getItemStack(Material.NETHER_STAR, BaseUtil.getLangMsg("shop.myCoinNumber"), loreList));

        //查询相关
        inventory.setItem(45, BaseUtil.getItemStack(Material.MAP, BaseUtil.getLangMsg("all"), null));
        inventory.setItem(46, BaseUtil.getItemStack(Material.GOLD_INGOT, BuyTypeEnum.VAULT.getBuyTypeName(), null));
        inventory.setItem(47, BaseUtil.getItemStack(Material.DIAMOND, BuyTypeEnum.PLAYER_POINTS.getBuyTypeName(), null));
        inventory.setItem(51, BaseUtil.getItemStack(Material.EMERALD, BuyTypeEnum.COIN.getBuyTypeName(), null));
        inventory.setItem(52, BaseUtil.getItemStack(Material.CHEST, BuyTypeEnum.ITEM_STACK.getBuyTypeName(), null));
        inventory.setItem(53, BaseUtil.getItemStack(Material.STICK, BuyTypeEnum.NOT.getBuyTypeName(), null));

        // Slot 45 is labelled "all" and maps to 0.
        map.put(45, 0L);
        map.put(46, BuyTypeEnum.VAULT.getBuyTypeId());
        map.put(47, BuyTypeEnum.PLAYER_POINTS.getBuyTypeId());
        map.put(51, BuyTypeEnum.COIN.getBuyTypeId());
        map.put(52, BuyTypeEnum.ITEM_STACK.getBuyTypeId());
        map.put(53, BuyTypeEnum.NOT.getBuyTypeId());
    }

    /**
     * 购买页面需要替换的信息
     *
     * @param player
     * @param vault
     * @param playerPoints
     * @param coin
     * @param titleList
     * @return
     */
    private Map<String, String> getReplaceShopLoreMap(Player player, String vault, String playerPoints, String coin, TitleList titleList) {
        BuyTypeEnum buyTypeEnum = BuyTypeEnum.getEnum(titleList.getBuyType());
        Map<String, String> map = new HashMap<>();
        map.put("id", titleList.getId().toString());
        map.put("titleName", titleList.getTitleName());
        map.put("buyType", buyTypeEnum.getBuyTypeName());
        // A day value of 0 marks a perpetual title.
        map.put("day", titleList.getDay() != 0 ? titleList.getDay().toString() + BaseUtil.getLangMsg("shop.day") : BaseUtil.getLangMsg("shop.perpetual"));
        map.put("description", titleList.getDescription() != null ? titleList.getDescription() : BaseUtil.getLangMsg("shop.noBuff"));
        TitleParticle titleParticle = titleList.getTitleParticle();
        if (titleParticle == null) {
            map.put("particle", BaseUtil.getLangMsg("shop.noBuff"));
        } else {
            String name = "";
            // Particle types other than these two show an empty name.
            if (ParticleTypeEnum.SUPER_TRAILS.getParticleType().equals(titleParticle.getParticleType())) {
                name = SuperTrailsEnum.getName(titleParticle.getSuperTrailsId());
            } else if (ParticleTypeEnum.SUPER_TRAILS_PRO.getParticleType().equals(titleParticle.getParticleType())) {
                name = SuperTrailsProEnum.getName(titleParticle.getSuperTrailsId());
            }
            map.put("particle", name);
        }

        switch (buyTypeEnum) {
            case PERMISSION:
                // For permission titles the item stack field holds the permission node; the price
                // shows it before any blank value is replaced.
                map.put("price", titleList.getItemStack() != null ? titleList.getItemStack() : "");
                if (StringUtils.isBlank(titleList.getItemStack())) {
                    // Writes "error" into the TitleList object so hasPermission never receives a
                    // blank node.
                    titleList.setItemStack("error");
                }
                boolean rst = player.hasPermission(titleList.getItemStack());
                if (rst) {
                    map.put("playerMoney", BaseUtil.getLangMsg("shop.perpetual"));
                    map.put("buyButton", BaseUtil.getLangMsg("shop.itemStackBuyButton"));
                } else {
                    map.put("playerMoney", BaseUtil.getLangMsg("shop.noBuff"));
                    map.put("buyButton", BaseUtil.getLangMsg("shop.itemStackNoBalanceButton"));
                }
                break;
            case ACTIVITY:
                map.put("price", "");
                map.put("playerMoney", "");
                map.put("buyButton", BaseUtil.getLangMsg("shop.cantBuy"));
                break;
            case NOT:
                map.put("price", "");
                map.put("playerMoney", "");
                map.put("buyButton", BaseUtil.getLangMsg("shop.buyButton"));
                break;
            case COIN:
                map.put("price", titleList.getAmount().toString());
                map.put("playerMoney", coin);
                // Coin, points and vault balances are compared as long, int and double in turn,
                // matching how each string was built.
                if (Long.parseLong(coin) >= titleList.getAmount()) {
                    map.put("buyButton", BaseUtil.getLangMsg("shop.buyButton"));
                } else {
                    map.put("buyButton", BaseUtil.getLangMsg("shop.noBalanceButton"));
                }
                break;
            case PLAYER_POINTS:
                map.put("price", titleList.getAmount().toString());
                map.put("playerMoney", playerPoints);
                if (Integer.parseInt(playerPoints) >= titleList.getAmount()) {
                    map.put("buyButton", BaseUtil.getLangMsg("shop.buyButton"));
                } else {
                    map.put("buyButton", BaseUtil.getLangMsg("shop.noBalanceButton"));
                }
                break;
            case VAULT:
                map.put("price", titleList.getAmount().toString());
                map.put("playerMoney", vault);
                if (Double.parseDouble(vault) >= titleList.getAmount()) {
                    map.put("buyButton", BaseUtil.getLangMsg("shop.buyButton"));
                } else {
                    map.put("buyButton", BaseUtil.getLangMsg("shop.noBalanceButton"));
                }
                break;
            case ITEM_STACK:
                ItemStack itemStack = BukkitObjectSerializerUtil.singleObjectFromString(titleList.getItemStack(), ItemStack.class);
                // Replaces the generic buy type name with the required item's display name or
                // material name.
                map.put("buyType", BaseUtil.getDisplayName(itemStack.getItemMeta().getDisplayName(), itemStack.getType().toString()));
                map.put("price", titleList.getAmount().toString());
                int number = 0;
                ItemStack[] contents = player.getInventory().getContents();
                // The amounts of every matching stack are added together; isSimilar ignores stack
                // size, so 40 and 30 of the same item count as 70 against a price of 64.
                for (ItemStack item : contents) {
                    if (item != null && !Material.AIR.equals(item.getType()) && item.isSimilar(itemStack)) {
                        number += item.getAmount();
                    }
                }
                map.put("playerMoney", Integer.toString(number));
                if (number >= titleList.getAmount()) {
                    // Item titles use the item stack button texts, the same ones permission titles
                    // use.
                    map.put("buyButton", BaseUtil.getLangMsg("shop.itemStackBuyButton"));
                } else {
                    map.put("buyButton", BaseUtil.getLangMsg("shop.itemStackNoBalanceButton"));
                }
                break;
            default:
                break;
        }
        return map;
    }

    /**
     * 钱包页面需要替换的信息
     *
     * @param player
     * @return
     */
    private static Map<String, String> getPlayerCoinMap(Player player) {
        TitleCoin titleCoin = TitleCoinService.getInstance().findByPlayerName(player.getName());
        Map<String, String> map = new HashMap<>();
        // A player without a coin record is shown 0.
        map.put("myCoin", titleCoin != null ? titleCoin.getAmount().toString() : "0");
        map.put("player", player.getName());
        return map;
    }
}
