/*
 * Static helpers for the title plugin. They list potion effect names, convert stored item strings
 * to the newer serialized form, read a player's title coin balance and grant the titles a player
 * holds permissions for. They also toggle which owned title is in use and rebuild the player's
 * cached state, build lore lines for particles, descriptions and buffs, and store or read a title
 * card's id and day on an item. A use change runs playerTitleUse, which writes the flags to the
 * database and then calls setPlayerTitle. That method runs setCache first, filling three
 * UUID-keyed maps in TitleConstants, and only then applies buffs, particles, the tab list and the
 * MMOItems refresh. setCardData and getCardData must pick the same storage by server version, or a
 * card written by one cannot be read by the other.
 */
package com.beldetec.playertitle.util;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.api.param.MmoParam;
import com.beldetec.playertitle.api.param.PotionEffectParam;
import com.beldetec.playertitle.buff.BuffManageUtil;
import com.beldetec.playertitle.constants.BuffType;
import com.beldetec.playertitle.constants.BuffTypeEnum;
import com.beldetec.playertitle.constants.BuyTypeEnum;
import com.beldetec.playertitle.constants.EnabledEffectsNameEnum;
import com.beldetec.playertitle.constants.ParticleTypeEnum;
import com.beldetec.playertitle.constants.PotionEffectNameEnum;
import com.beldetec.playertitle.constants.RewardTypeEnum;
import com.beldetec.playertitle.constants.TabDefaultStylesEnum;
import com.beldetec.playertitle.constants.TitleConstants;
import com.beldetec.playertitle.constants.TitleUseTypeEnum;
import com.beldetec.playertitle.constants.particle.SuperTrailsEnum;
import com.beldetec.playertitle.constants.particle.SuperTrailsProEnum;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.entity.TitleCoin;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitleParticle;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.entity.TitleReward;
import com.beldetec.playertitle.lib.constants.BaseConstants;
import com.beldetec.playertitle.lib.constants.VersionCheckEnum;
import com.beldetec.playertitle.lib.core.CollUtil;
import com.beldetec.playertitle.lib.core.DateUtil;
import com.beldetec.playertitle.lib.core.JsonUtil;
import com.beldetec.playertitle.lib.core.StrUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.lib.util.BukkitObjectSerializerUtil;
import com.beldetec.playertitle.lib.util.ItemStackUtil;
import com.beldetec.playertitle.param.TitleCardParam;
import com.beldetec.playertitle.particle.ParticleManageUtil;
import com.beldetec.playertitle.service.TitleCoinService;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.service.TitleRewardService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.Indyuce.mmoitems.api.player.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffectType;

/**
 * 称号工具类
 */
public class TitleUtil {

    /**
     * 获取所有药水效果
     *
     * @return 所有药水效果
     */
    @SuppressWarnings("all")
    public static List<String> getPotionEffects() {
        // Builds one display string per potion effect type known to the running server, in the
        // order PotionEffectType.values() returns them.
        List<String> potionEffects = new ArrayList<>();
        // Null entries in the values array are skipped, so the list can be shorter than the array.
        for (final PotionEffectType potionEffectType : PotionEffectType.values()) {
            if (potionEffectType != null) {
                String potionEffectTypeName = potionEffectType.getName();
                // With cloudChinesization on, the localized name is appended in parentheses, so
                // SPEED becomes "SPEED(" + the name PotionEffectNameEnum returns for SPEED + ")".
                if (ConfigUtil.CONFIG.getBoolean("cloudChinesization")) {
                    potionEffectTypeName += "(" + PotionEffectNameEnum.getPotionEffectName(potionEffectTypeName) + ")";
                }
                potionEffects.add(potionEffectTypeName);
            }
        }
        return potionEffects;
    }

    /**
     * 更新物品
     */
    public static void updateItem() {
        // 称号列表
        List<TitleList> titleLists = TitleListService.getInstance().findAll();
        // Converts item data stored in the old format: each matching row is deserialized and
        // re-serialized with ItemStackUtil, then written back.
        if (CollUtil.isNotEmpty(titleLists)) {
            for (final TitleList titleList : titleLists) {
                // Only titles bought with an item carry an item string; the buy type is compared
                // case-insensitively. A row whose string already contains "item:" counts as
                // converted and is skipped, so running this again leaves converted rows alone.
                if (BuyTypeEnum.ITEM_STACK.getBuyType().equalsIgnoreCase(titleList.getBuyType())) {
                    // 旧数据
                    if (!StrUtil.isEmpty(titleList.getItemStack()) && !titleList.getItemStack().contains("item:")) {
                        // 反序列化
                        ItemStack itemStack = BukkitObjectSerializerUtil.singleObjectFromString(titleList.getItemStack(), ItemStack.class);
                        // 序列化
                        String itemStackStr = ItemStackUtil.itemStackSerialize(itemStack);
                        // 更新物品
                        TitleListService.getInstance().updateItemStack(titleList.getId(), itemStackStr);
                    }
                }
            }
        }

        // 奖励
        List<TitleReward> titleRewards = TitleRewardService.getInstance().findAll();
        // Same conversion for rewards, except that TitleRewardService.updateItemStack takes the
        // string first and the id second, the reverse of the title list call.
        if (CollUtil.isNotEmpty(titleRewards)) {
            for (final TitleReward titleReward : titleRewards) {
                // Only item-stack rewards hold a serialized item; other reward types are left
                // untouched.
                if (RewardTypeEnum.ITEM_STACK.getRewardType().equalsIgnoreCase(titleReward.getRewardType())) {
                    // 旧数据
                    if (!StrUtil.isEmpty(titleReward.getItemStack()) && !titleReward.getItemStack().contains("item:")) {
                        // 反序列化
                        ItemStack itemStack = BukkitObjectSerializerUtil.singleObjectFromString(titleReward.getItemStack(), ItemStack.class);
                        // 序列化
                        String itemStackStr = ItemStackUtil.itemStackSerialize(itemStack);
                        // 更新物品
                        TitleRewardService.getInstance().updateItemStack(itemStackStr, titleReward.getId());
                    }
                }
            }
        }
    }

    /**
     * 获取玩家称号币余额
     *
     * @param player 玩家
     * @return 称号币余额
     */
    public static String getTitleCoin(Player player) {
        // A null player reads as a zero balance instead of failing.
        if (player == null) {
            return "0";
        }

        // The coin row is looked up by player name, not UUID; a player with no row also gets "0".
        TitleCoin titleCoin = TitleCoinService.getInstance().findByPlayerName(player.getName());
        // 金额
        return titleCoin != null ? titleCoin.getAmount().toString() : "0";
    }

    /**
     * 设置称号
     *
     * @param player 玩家
     */
    public static void setPlayerTitle(Player player) {
        // 设置缓存
        setCache(player);
        // 设置 buff
        BuffManageUtil.getInstance().callBuffEvent(player);
        // 设置粒子效果
        ParticleManageUtil.setParticle(player);
        // 设置 Tablist
        TitleTabUtil.setTitleTab(player);
        // mm 属性安装更新(动态属性)
        if (PlayerTitle.MMO_ITEMS) {
            // 延迟到下一 tick 更新
            Bukkit.getScheduler().runTaskLater(PlayerTitle.getInstance(), () -> PlayerData.get(player).updateInventory(), 0L);
        }
    }

    /**
     * 设置权限称号
     *
     * @param player 玩家
     */
    public static void setPermissionTitle(Player player) {
        // For permission-type titles the itemStack column holds the permission node to check, not
        // an item.
        List<TitleList> titleLists = TitleListService.getInstance().findAllByBuyType(BuyTypeEnum.PERMISSION.getBuyType());
        if (CollUtil.isEmpty(titleLists)) {
            return;
        }
        // Collectors.toMap throws IllegalStateException if two titles share an id.
        Map<Integer, TitleList> titleListMap = titleLists.stream().collect(Collectors.toMap(TitleList::getId, s -> s));

        List<Integer> titleIdList = new ArrayList<>();
        // New ownership rows are collected here and inserted in one batch at the end.
        List<TitlePlayer> titlePlayerList = new ArrayList<>();
        for (final Integer titleId : titleListMap.keySet()) {
            TitleList titleList = titleListMap.get(titleId);
            // Titles with no permission node set are never granted.
            if (StrUtil.isEmpty(titleList.getItemStack())) {
                continue;
            }

            // Only titles whose node the player currently holds are candidates.
            if (!player.hasPermission(titleList.getItemStack())) {
                continue;
            }
            titleIdList.add(titleList.getId());
        }
        // Returns early when the player holds none of the permission nodes, skipping the ownership
        // query.
        if (CollUtil.isEmpty(titleIdList)) {
            return;
        }

        // Finds which candidate titles the player already owns; only those ids are queried.
        List<TitlePlayer> titlePlayers = TitlePlayerService.getInstance().findByPlayerNameAndTitleIdList(player.getName(), titleIdList);
        if (CollUtil.isNotEmpty(titlePlayers)) {
            List<Integer> titleIds = titlePlayers.stream().map(TitlePlayer::getTitleId).collect(Collectors.toList());
            // Drops owned ids so repeated calls never add duplicate rows. Example: the player
            // holds the nodes for titles 1 and 3 and already owns 3, so only 1 remains.
            titleIdList = titleIdList.stream().filter(s -> !titleIds.contains(s)).collect(Collectors.toList());
        }

        // 已全部领取
        if (CollUtil.isEmpty(titleIdList)) {
            // Nothing is inserted and no message is sent when every candidate is already owned.
            return;
        }

        for (final Integer titleId : titleIdList) {
            TitleList titleList = titleListMap.get(titleId);

            TitlePlayer titlePlayer = new TitlePlayer();
            titlePlayer.setPlayerName(player.getName());
            titlePlayer.setPlayerUuid(player.getUniqueId().toString());
            titlePlayer.setTitleId(titleList.getId());
            titlePlayer.setTitleName(titleList.getTitleName());
            // A day count of 0 means no limit and is stored as 36500 days from now; any other
            // value is that many days from now.
            titlePlayer.setExpirationTime(DateUtil.getDate(titleList.getDay() != 0 ? titleList.getDay() : 36500));
            // Granted titles start with show, buff and particle all off; the player has to choose
            // to use them.
            titlePlayer.setIsUseShow(false);
            titlePlayer.setIsUseBuff(false);
            titlePlayer.setIsUseParticle(false);
            titlePlayerList.add(titlePlayer);

            // 购买消息
            MessageUtil.sendMsg(titleList.getId(), titleList.getTitleName(), player.getName());
        }
        // 批量添加
        TitlePlayerService.getInstance().batchAdd(titlePlayerList);
    }

    /**
     * 称号使用/取消使用
     *
     * @param player        玩家
     * @param titlePlayerId 玩家称号ID
     * @param useType       使用类型
     */
    public static void playerTitleUse(Player player, Integer titlePlayerId, TitleUseTypeEnum useType) {
        // The row is loaded by its own id; it is not checked against the given player.
        TitlePlayer titlePlayer = TitlePlayerService.getInstance().findById(titlePlayerId);
        // The status must be read before the next call clears the flags, which makes this a
        // toggle. A title already in use of this type ends up off, and any other title becomes the
        // player's only one in use for that type.
        boolean useStatus = isUse(titlePlayer, useType);
        // 将该玩家使用的所有称号都取消使用
        TitlePlayerService.getInstance().updateUseByPlayer(player, false, useType);
        // 若使用中，则不执行
        if (!useStatus) {
            // 改变数据库中的状态
            TitlePlayerService.getInstance().updateUseById(titlePlayer.getId(), true, useType);
        }

        // 设置称号
        setPlayerTitle(player);
    }

    /**
     * 是否使用 全部/前缀/buff/粒子
     *
     * @param titlePlayer 称号
     * @param useType     类型
     */
    public static boolean isUse(TitlePlayer titlePlayer, TitleUseTypeEnum useType) {
        // Null flags are set to false on the passed object itself, so the boolean unboxing below
        // cannot throw on rows with unset columns.
        if (titlePlayer.getIsUseBuff() == null) {
            titlePlayer.setIsUseBuff(false);
        }
        if (titlePlayer.getIsUseParticle() == null) {
            titlePlayer.setIsUseParticle(false);
        }
        if (titlePlayer.getIsUseShow() == null) {
            titlePlayer.setIsUseShow(false);
        }

        boolean useStatus = false;
        switch (useType) {
            case ALL:
                // ALL counts as in use when any one of the three flags is set.
                if (titlePlayer.getIsUseShow() || titlePlayer.getIsUseBuff() || titlePlayer.getIsUseParticle()) {
                    useStatus = true;
                }
                break;
            case SHOW:
                useStatus = titlePlayer.getIsUseShow();
                break;
            case BUFF:
                useStatus = titlePlayer.getIsUseBuff();
                break;
            case PARTICLE:
                useStatus = titlePlayer.getIsUseParticle();
                break;
            // Any other use type reports false.
            default:
                break;
        }
        return useStatus;
    }

    /**
     * 设置缓存
     *
     * @param player 玩家
     */
    public static void setCache(Player player) {
        // 设置前缀
        TitlePlayer show = TitlePlayerService.getInstance().findByPlayerNameAndUseType(player.getName(), TitleUseTypeEnum.SHOW);
        // 设置 buff
        TitlePlayer buff = TitlePlayerService.getInstance().findByPlayerNameAndUseType(player.getName(), TitleUseTypeEnum.BUFF);
        // 设置粒子
        TitlePlayer particle = TitlePlayerService.getInstance().findByPlayerNameAndUseType(player.getName(), TitleUseTypeEnum.PARTICLE);

        // Each entry is overwritten, and the value can be null when no title of that type is in
        // use.
        TitleConstants.TITLE_PLAYER_SHOW_MAP.put(player.getUniqueId(), show);
        TitleConstants.TITLE_PLAYER_BUFF_MAP.put(player.getUniqueId(), buff);
        TitleConstants.TITLE_PLAYER_PARTICLE_MAP.put(player.getUniqueId(), particle);

        // With title selection disabled, the shown title also supplies buff and particle.
        // putIfAbsent only fills a key whose value is missing or null, so a separately chosen buff
        // or particle title still wins.
        if (!ConfigUtil.SELECT_CONFIG.getBoolean("enable")) {
            TitleConstants.TITLE_PLAYER_BUFF_MAP.putIfAbsent(player.getUniqueId(), show);
            TitleConstants.TITLE_PLAYER_PARTICLE_MAP.putIfAbsent(player.getUniqueId(), show);
        }
    }

    /**
     * 获取粒子描述
     *
     * @param titleParticle 粒子
     * @return 粒子描述
     */
    public static List<String> getParticle(TitleParticle titleParticle) {
        // Lore lines describing a title's particle effect; a missing particle gives the single
        // language "not" line.
        List<String> loreList = new ArrayList<>();
        if (titleParticle == null) {
            loreList.add(BaseUtil.getLangMsg("not"));
            return loreList;
        }

        // The lines depend on the particle type: one name for the trail types, and two for
        // PLAYER_PARTICLES (effect from wingColor, style from wingContour).
        switch (ParticleTypeEnum.getEnum(titleParticle.getParticleType())) {
            case SUPER_TRAILS:
                loreList.add(SuperTrailsEnum.getName(titleParticle.getSuperTrailsId()));
                break;
            case SUPER_TRAILS_PRO:
                loreList.add(SuperTrailsProEnum.getName(titleParticle.getSuperTrailsId()));
                break;
            case PLAYER_PARTICLES:
                loreList.add(EnabledEffectsNameEnum.getZhName(titleParticle.getWingColor()));
                loreList.add(TabDefaultStylesEnum.getZhName(titleParticle.getWingContour()));
                break;
            // Unlisted particle types give an empty list, not the "not" line.
            default:
                break;
        }

        return loreList;
    }

    /**
     * 获取描述
     *
     * @param description 描述
     * @return 描述 String-List
     */
    public static List<String> getDescription(String description) {
        List<String> loreList = new ArrayList<>();
        // A null or empty description yields the language "not" placeholder, so the lore always
        // has at least one line.
        if (StrUtil.isEmpty(description)) {
            loreList.add(BaseUtil.getLangMsg("not"));
            return loreList;
        }

        // The description string is split into lore lines by StrUtil.strToStrList.
        loreList.addAll(StrUtil.strToStrList(description));
        return loreList;
    }

    /**
     * 是否有 Buff
     *
     * @param titleBuffList buff
     * @return 是否
     */
    public static boolean isHaveBuff(List<TitleBuff> titleBuffList) {
        // True when at least one buff has a type BuffType recognizes and non-empty content; this
        // is the same skip rule getBuff uses.
        boolean rst = false;
        if (CollUtil.isEmpty(titleBuffList)) {
            // An empty or null list has no buff.
            return false;
        }

        for (TitleBuff titleBuff : titleBuffList) {
            if (BuffType.getType(titleBuff.getBuffType()) == null || StrUtil.isEmpty(titleBuff.getBuffContent())) {
                continue;
            }
            rst = true;
        }

        return rst;
    }

    /**
     * 获取属性描述
     *
     * @param titleBuffList property 属性列表
     * @return 属性描述 String-List
     */
    public static List<String> getBuff(List<TitleBuff> titleBuffList) {
        List<String> loreList = new ArrayList<>();
        if (CollUtil.isEmpty(titleBuffList)) {
            loreList.add(BaseUtil.getLangMsg("not"));
            return loreList;
        }

        for (TitleBuff titleBuff : titleBuffList) {
            // Buffs that reach the add step without setting this add an empty lore line.
            String loreBuff = "";

            BuffType buffType = BuffType.getType(titleBuff.getBuffType());
            // Unrecognized or empty buffs add nothing, as in isHaveBuff.
            if (buffType == null || StrUtil.isEmpty(titleBuff.getBuffContent())) {
                continue;
            }

            BuffTypeEnum buffTypeEnum = BuffTypeEnum.getEnum(titleBuff.getBuffType());
            // A type that BuffType knows but BuffTypeEnum does not falls to the else branch and
            // shows its raw content.
            if (buffTypeEnum != null) {
                switch (buffTypeEnum) {
                    case SX_ATTRIBUTE:
                    case ATTRIBUTE_PLUS:
                    case ATTRIBUTE_SYSTEM:
                        // Attribute plugin buffs store their lore text directly, so the content is
                        // shown as is.
                        loreBuff = titleBuff.getBuffContent();
                        break;
                    case POTION_EFFECT:
                        // Potion buffs hold JSON and show as "name: level", using the localized
                        // name when one is stored, e.g. "SPEED: 2".
                        PotionEffectParam potionEffectParam = JsonUtil.toBean(titleBuff.getBuffContent(), PotionEffectParam.class);
                        String buffLore = potionEffectParam.getPotionName() + ": " + potionEffectParam.getPotionLevel();
                        if (StrUtil.isNotEmpty(potionEffectParam.getPotionChinesizationName())) {
                            buffLore = potionEffectParam.getPotionChinesizationName() + ": " + potionEffectParam.getPotionLevel();
                        }
                        loreBuff = buffLore;
                        break;
                    case MMO_ITEMS:
                        MmoParam mmoParam = JsonUtil.toBean(titleBuff.getBuffContent(), MmoParam.class);
                        // MMOItems buffs add their own lore lines here, possibly several, instead
                        // of using loreBuff.
                        if (mmoParam != null && CollUtil.isNotEmpty(mmoParam.getLoreList())) {
                            loreList.addAll(mmoParam.getLoreList());
                        }
                        break;
                    default:
                        break;
                }
            } else {
                loreBuff = titleBuff.getBuffContent();
            }
            // MMOItems is excluded here because its lines were already added above; without this
            // check each one would add an extra empty line.
            if (!BuffTypeEnum.MMO_ITEMS.equals(buffTypeEnum)) {
                loreList.add(loreBuff);
            }

        }
        // If every buff was skipped, the lore still gets the single "not" line.
        if (CollUtil.isEmpty(loreList)) {
            loreList.add(BaseUtil.getLangMsg("not"));
            return loreList;
        }

        return loreList;
    }

    /**
     * 称号卡数据获取
     *
     * @param item 物品
     * @return 称号卡数据
     */
    public static TitleCardParam getCardData(ItemStack item) {
        Integer id = null;
        Integer day = null;

        // On newer servers the card's id and day are read as JSON from the item's persistent data
        // under CARD_PREFIX.
        String json = ItemStackUtil.getPersistentData(item, TitleConstants.CARD_PREFIX);
        if (StrUtil.isNotEmpty(json)) {
            TitleCardParam titleCardParam = JsonUtil.toBean(json, TitleCardParam.class);
            id = titleCardParam.getId();
            day = titleCardParam.getDay();
        }

        // 兼容处理
        if (BaseConstants.VERSION_ID < VersionCheckEnum.V_1_14.getVersionId()) {
            // Servers older than 1.14 read the enchantment levels instead and override any JSON
            // values: DURABILITY holds the id and LURE the day. An enchant that is missing gives
            // null.
            Map<Enchantment, Integer> enchants = ItemStackUtil.getItemMeta(item).getEnchants();
            id = enchants.get(Enchantment.DURABILITY);
            day = enchants.get(Enchantment.LURE);
        }

        // A fresh param is built, so either field can be null when the item carries no card data.
        return TitleCardParam.builder().day(day).id(id).build();
    }

    /**
     * 称号卡数据设置
     *
     * @param itemMeta itemMeta
     * @param id       id
     * @param day      day
     */
    public static void setCardData(ItemMeta itemMeta, Integer id, Integer day) {
        // The param is only used on the persistent-data path below.
        TitleCardParam titleCardParam = TitleCardParam.builder().day(day).id(id).build();

        // 低版本使用附魔存储数据
        if (BaseConstants.VERSION_ID < VersionCheckEnum.V_1_14.getVersionId()) {
            // The true flag lets the level go past the enchantment's normal maximum, so an id of
            // 12 and a day of 30 become DURABILITY 12 and LURE 30.
            itemMeta.addEnchant(Enchantment.DURABILITY, id, true);
            itemMeta.addEnchant(Enchantment.LURE, day, true);
            // The storage enchants are hidden so they don't show in the tooltip.
            ItemStackUtil.hideEnchant(itemMeta);
            // Returns before the persistent-data write, so older servers keep the card data only
            // in enchantments, matching what getCardData reads.
            return;
        }

        // Newer servers store the id and day as JSON under CARD_PREFIX, the key getCardData reads.
        ItemStackUtil.setPersistentData(itemMeta, JsonUtil.toJson(titleCardParam), TitleConstants.CARD_PREFIX);
    }

}
