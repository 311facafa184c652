/*
 * Static helpers for a title plugin that work against the title, reward, coin and player-title
 * services and two shared caches keyed by player UUID: TITLE_PLAYER_MAP holds the title row in use
 * and PLAYER_TITLE_MAP holds its colour-translated display text. Loading or switching a title
 * updates those caches, then the tab display, buffs and particles, so chat and tab read the same
 * name. Other methods build item lore lines for particles, descriptions and buffs, rewrite stored
 * item strings into the current serial format, grant permission-based titles, and store or read
 * title card data on items.
 */
package com.beldetec.playertitle.util;

import cn.handyplus.playertitle.lib.constants.BaseConstants;
import cn.handyplus.playertitle.lib.constants.VersionCheckEnum;
import cn.handyplus.playertitle.lib.core.CollUtil;
import cn.handyplus.playertitle.lib.core.DateUtil;
import cn.handyplus.playertitle.lib.core.JsonUtil;
import cn.handyplus.playertitle.lib.core.StrUtil;
import cn.handyplus.playertitle.lib.util.BaseUtil;
import cn.handyplus.playertitle.lib.util.BukkitObjectSerializerUtil;
import cn.handyplus.playertitle.lib.util.ItemStackUtil;

import com.google.gson.Gson;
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
import com.beldetec.playertitle.constants.particle.SuperTrailsEnum;
import com.beldetec.playertitle.constants.particle.SuperTrailsProEnum;
import com.beldetec.playertitle.entity.TitleBuff;
import com.beldetec.playertitle.entity.TitleCoin;
import com.beldetec.playertitle.entity.TitleList;
import com.beldetec.playertitle.entity.TitleParticle;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.entity.TitleReward;
import com.beldetec.playertitle.param.TitleCardParam;
import com.beldetec.playertitle.particle.ParticleManageUtil;
import com.beldetec.playertitle.service.TitleCoinService;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.service.TitleRewardService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.Indyuce.mmoitems.api.player.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffectType;

/**
 * @description：称号工具类
 */
public class TitleUtil {

    /**
     * 获取所有药水效果名称
     *
     * @return 结果
     */
    public static List<String> getPotionEffects() {
        // Each effect name is listed, and when the cloudChinesization option is on it gets its
        // localized name appended in parentheses, so "SPEED" becomes "SPEED(" plus the enum's name
        // plus ")".
        List<String> potionEffects = new ArrayList<>();
        for (PotionEffectType potionEffectType : PotionEffectType.values()) {
            // Null entries in the values array are skipped so getName is never called on null.
            if (potionEffectType == null) {
                continue;
            }
            String potionEffectTypeName = potionEffectType.getName();
            if (ConfigUtil.CONFIG.getBoolean("cloudChinesization")) {
                potionEffectTypeName = potionEffectTypeName + "(" + PotionEffectNameEnum.getPotionEffectName(potionEffectTypeName) + ")";
            }
            potionEffects.add(potionEffectTypeName);
        }
        return potionEffects;
    }

    /**
     * 空ItemStack 兼容旧版新版本
     */
    public static void updateItem() {
        // Only rows whose stored string lacks the "item:" marker are converted. Each is
        // deserialized with the Bukkit object serializer, re-serialized with ItemStackUtil and
        // written back, so rows already converted are left alone when this runs again.
        List<TitleList> titleLists = TitleListService.getInstance().findAll();
        if (CollUtil.isNotEmpty(titleLists)) {
            for (TitleList titleList : titleLists) {
                // The row must be of the ITEM_STACK buy type and have a non-empty item string,
                // since other buy types reuse this column for other data.
                if (BuyTypeEnum.ITEM_STACK.getBuyType().equalsIgnoreCase(titleList.getBuyType()) && !StrUtil.isEmpty(titleList.getItemStack()) && !titleList.getItemStack().contains("item:")) {
                    ItemStack itemStack = BukkitObjectSerializerUtil.singleObjectFromString(titleList.getItemStack(), ItemStack.class);
                    String itemStackStr = ItemStackUtil.itemStackSerialize(itemStack);
                    TitleListService.getInstance().updateItemStack(titleList.getId(), itemStackStr);
                }
            }
        }
        // Same conversion for reward rows; note this service's updateItemStack takes the string
        // first and the id second, unlike the title list service.
        List<TitleReward> titleRewards = TitleRewardService.getInstance().findAll();
        if (CollUtil.isNotEmpty(titleRewards)) {
            for (TitleReward titleReward : titleRewards) {
                if (RewardTypeEnum.ITEM_STACK.getRewardType().equalsIgnoreCase(titleReward.getRewardType()) && !StrUtil.isEmpty(titleReward.getItemStack()) && !titleReward.getItemStack().contains("item:")) {
                    ItemStack itemStack = BukkitObjectSerializerUtil.singleObjectFromString(titleReward.getItemStack(), ItemStack.class);
                    String itemStackStr = ItemStackUtil.itemStackSerialize(itemStack);
                    TitleRewardService.getInstance().updateItemStack(itemStackStr, titleReward.getId());
                }
            }
        }
    }

    /**
     * 获取玩家的称号币
     *
     * @param player 玩家信息
     * @return String
     */
    public static String getTitleCoin(Player player) {
        // A null player and a player with no coin row both yield the text "0", so callers always
        // get a printable value.
        if (player == null) {
            return "0";
        }
        TitleCoin titleCoin = TitleCoinService.getInstance().findByPlayerName(player.getName());
        return titleCoin != null ? titleCoin.getAmount().toString() : "0";
    }

    /**
     * 设置玩家称号集合
     *
     * @param player 玩家信息
     */
    public static void setPlayerTitle(Player player) {
        // Loads the title the player has marked in use and puts it in both caches, then starts its
        // particle and passes its buffs to the buff manager.
        TitlePlayer titlePlayer = TitlePlayerService.getInstance().findByPlayerNameAndIsUse(player.getName(), true);
        if (titlePlayer != null) {
            TitleConstants.TITLE_PLAYER_MAP.put(player.getUniqueId(), titlePlayer);
            TitleConstants.PLAYER_TITLE_MAP.put(player.getUniqueId(), BaseUtil.replaceChatColor(titlePlayer.getTitleName()));
            // 设置粒子
            ParticleManageUtil.setParticle(player, titlePlayer.getTitleId());
            // 加载buff
            BuffManageUtil.getInstance().callBuffEvent(player, titlePlayer.getTitleBuffs());
        } else {
            // With no title in use, the configured default text is shown and the buff manager gets
            // an empty list. TITLE_PLAYER_MAP is not written in this branch.
            TitleConstants.PLAYER_TITLE_MAP.put(player.getUniqueId(), BaseUtil.replaceChatColor(ConfigUtil.CONFIG.getString("default")));
            // 设置buff
            BuffManageUtil.getInstance().callBuffEvent(player, new ArrayList<>());
        }
        // 设置称号Tab
        TitleTabUtil.setTitleTab(player);
    }

    /**
     * 加载权限称号
     *
     * @param player 玩家信息
     */
    public static void setPermissionTitle(Player player) {
        // For PERMISSION titles the itemStack column holds the permission node to test, not an
        // item.
        List<TitleList> titleLists = TitleListService.getInstance().findAllByBuyType(BuyTypeEnum.PERMISSION.getBuyType());
        if (CollUtil.isEmpty(titleLists)) {
            return;
        }
        for (TitleList titleList : titleLists) {
            // Titles with no node are skipped, and so are nodes the player lacks, so only titles
            // whose node the player actually holds can be granted.
            if (StrUtil.isEmpty(titleList.getItemStack())) {
                continue;
            }
            boolean rst = player.hasPermission(titleList.getItemStack());
            if (!rst) {
                continue;
            }
            // 判断称号是否已经拥有
            TitlePlayer titlePlayer = TitlePlayerService.getInstance().findByPlayerNameAndTitleId(player.getName(), titleList.getId());
            // A title the player already owns is skipped, so calling this on every join never
            // inserts duplicate rows.
            if (titlePlayer != null) {
                continue;
            }
            // 发放称号
            titlePlayer = new TitlePlayer();
            titlePlayer.setPlayerName(player.getName());
            titlePlayer.setPlayerUuid(player.getUniqueId().toString());
            titlePlayer.setTitleId(titleList.getId());
            // The granted title is stored as not in use; the player has to select it through
            // playerTitleUse.
            titlePlayer.setIsUse(false);
            titlePlayer.setTitleName(titleList.getTitleName());
            // A day value of 0 is passed on as 36500 days; for example day 30 gives getDate(30)
            // and day 0 gives getDate(36500).
            titlePlayer.setExpirationTime(DateUtil.getDate(titleList.getDay() != 0 ? titleList.getDay() : 36500));
            if (TitlePlayerService.getInstance().set(titlePlayer)) {
                // The grant message is sent only when the service reports that the row was saved.
                MessageUtil.sendMsg(titleList.getId(), titleList.getTitleName(), player.getName());
            }
        }
    }

    /**
     * 称号使用
     *
     * @param player        玩家信息
     * @param titlePlayerId 玩家称号表id
     */
    public static void playerTitleUse(Player player, Integer titlePlayerId) {
        // The row is read by id before anything changes, so its titleId and titleName describe the
        // title being toggled.
        TitlePlayer titlePlayer = TitlePlayerService.getInstance().findById(titlePlayerId);
        // An in-use title is switched off: the flag is cleared, the default text is shown, the
        // buff manager gets 0L, the particle is removed and the cache entry is dropped. Otherwise
        // all of the player's titles are flagged unused before this one is flagged used, leaving
        // it the only one in use. The cache is then reloaded from the database, so it holds the
        // updated row rather than the copy read above.
        if (titlePlayer.getIsUse()) {
            // 取消使用
            TitlePlayerService.getInstance().updateUse(titlePlayerId, false);
            // 更新称号
            TitleConstants.PLAYER_TITLE_MAP.put(player.getUniqueId(), BaseUtil.replaceChatColor(ConfigUtil.CONFIG.getString("default")));
            // 设置称号Tab
            TitleTabUtil.setTitleTab(player);
            // 设置buff
            BuffManageUtil.getInstance().callBuffEvent(player, 0L);
            // 设置粒子
            ParticleManageUtil.removeParticle(player, titlePlayer.getTitleId());
            // 删除玩家称号缓存
            TitleConstants.TITLE_PLAYER_MAP.remove(player.getUniqueId());
        } else {
            // 取消玩家其他称号的使用
            TitlePlayerService.getInstance().updateUseToFalse(player.getName());
            // 使用当前称号
            TitlePlayerService.getInstance().updateUse(titlePlayerId, true);
            // 更新称号
            TitleConstants.PLAYER_TITLE_MAP.put(player.getUniqueId(), BaseUtil.replaceChatColor(titlePlayer.getTitleName()));
            // 设置称号Tab
            TitleTabUtil.setTitleTab(player);
            // 设置buff
            BuffManageUtil.getInstance().callBuffEvent(player, Long.valueOf(titlePlayer.getTitleId()));
            // 设置粒子
            ParticleManageUtil.setParticle(player, titlePlayer.getTitleId());
            // 设置玩家称号缓存
            TitleConstants.TITLE_PLAYER_MAP.put(player.getUniqueId(), TitlePlayerService.getInstance().findByPlayerNameAndIsUse(player.getName(), true));
        }
        // 更新MMO物品
        if (PlayerTitle.MMO_ITEMS) {
            // When MMOItems support is on, the inventory refresh is scheduled with zero delay, so
            // it runs on a later main-thread tick after this toggle has finished.
            Bukkit.getScheduler().runTaskLater(PlayerTitle.getInstance(), () -> PlayerData.get(player).updateInventory(), 0L);
        }
    }

    /**
     * 获取粒子介绍
     *
     * @param titleParticle 实体
     * @return List<String>
     */
    public static List<String> getParticle(TitleParticle titleParticle) {
        // A missing particle gives a single "not" language line rather than an empty lore.
        List<String> loreList = new ArrayList<>();
        if (titleParticle == null) {
            loreList.add(BaseUtil.getLangMsg("not"));
            return loreList;
        }
        // SuperTrails types give one line named by trail id. PlayerParticles gives two lines, the
        // effect name from wingColor and the style from wingContour. Any other type gives an empty
        // list.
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
            default:
                break;
        }
        return loreList;
    }

    /**
     * 获取Description
     *
     * @param description 称号描述
     * @return List<String>
     */
    public static List<String> getDescription(String description) {
        // Empty text gives the "not" line; otherwise the description is split into lore lines by
        // StrUtil.strToStrList.
        List<String> loreList = new ArrayList<>();
        if (StrUtil.isEmpty(description)) {
            loreList.add(BaseUtil.getLangMsg("not"));
            return loreList;
        }
        loreList.addAll(StrUtil.strToStrList(description));
        return loreList;
    }

    /**
     * 获取buff
     *
     * @param titleBuffList 称号buff实体
     * @return List<String>
     */
    public static List<String> getBuff(List<TitleBuff> titleBuffList) {
        // Builds one lore line per buff, except MMOItems buffs, which add their own lore list.
        List<String> loreList = new ArrayList<>();
        if (CollUtil.isEmpty(titleBuffList)) {
            loreList.add(BaseUtil.getLangMsg("not"));
            return loreList;
        }
        // 循环处理数据
        for (TitleBuff titleBuff : titleBuffList) {
            String loreBuff = "";
            // A buff whose type BuffType does not recognise adds no line at all.
            BuffType buffType = BuffType.getType(titleBuff.getBuffType());
            if (buffType == null) {
                continue;
            }
            BuffTypeEnum buffTypeEnum = BuffTypeEnum.getEnum(titleBuff.getBuffType());
            if (buffTypeEnum == null) {
                // A type BuffType accepts but BuffTypeEnum lacks shows its raw content.
                loreBuff = titleBuff.getBuffContent();
            } else {
                switch (buffTypeEnum) {
                    case SX_ATTRIBUTE:
                    case ATTRIBUTE_PLUS:
                    case ATTRIBUTE_SYSTEM:
                        loreBuff = titleBuff.getBuffContent();
                        break;
                    case POTION_EFFECT:
                        // Potion content is JSON; for name SPEED at level 2 the line is "SPEED:
                        // 2", and a non-empty localized name replaces SPEED.
                        PotionEffectParam potionEffectParam = new Gson().fromJson(titleBuff.getBuffContent(), PotionEffectParam.class);
                        String buffLore = potionEffectParam.getPotionName() + ": " + potionEffectParam.getPotionLevel();
                        if (StrUtil.isNotEmpty(potionEffectParam.getPotionChinesizationName())) {
                            buffLore = potionEffectParam.getPotionChinesizationName() + ": " + potionEffectParam.getPotionLevel();
                        }
                        loreBuff = buffLore;
                        break;
                    case MMO_ITEMS:
                        // MMOItems lines are appended directly, and nothing is added when the
                        // parsed param or its lore list is absent.
                        MmoParam mmoParam = new Gson().fromJson(titleBuff.getBuffContent(), MmoParam.class);
                        if (mmoParam != null && CollUtil.isNotEmpty(mmoParam.getLoreList())) {
                            loreList.addAll(mmoParam.getLoreList());
                        }
                        break;
                    default:
                        // Any other enum type leaves loreBuff empty, so an empty line is added.
                        break;
                }
            }
            // The check keeps the unused empty loreBuff of an MMOItems buff from being added as a
            // blank line.
            if (!BuffTypeEnum.MMO_ITEMS.equals(buffTypeEnum)) {
                loreList.add(loreBuff);
            }
        }
        return loreList;
    }

    /**
     * 获取称号卡的属性
     *
     * @param item 物品
     * @return TitleCardParam
     */
    public static TitleCardParam getCardData(ItemStack item) {
        // Both values stay null when the card carries no data.
        Integer id = null;
        Integer day = null;
        // From 1.14 on, card data is JSON stored as persistent data under CARD_PREFIX.
        String json = ItemStackUtil.getPersistentData(item, TitleConstants.CARD_PREFIX);
        if (StrUtil.isNotEmpty(json)) {
            TitleCardParam titleCardParam = JsonUtil.toBean(json, TitleCardParam.class);
            id = titleCardParam.getId();
            day = titleCardParam.getDay();
        }
        // 兼容旧版本
        if (BaseConstants.VERSION_ID < VersionCheckEnum.V_1_14.getVersionId()) {
            // On servers older than 1.14, the levels of two enchantments override any JSON:
            // DURABILITY holds the title id and LURE holds the day count. An absent enchantment
            // gives null.
            Map<Enchantment, Integer> enchants = ItemStackUtil.getItemMeta(item).getEnchants();
            id = enchants.get(Enchantment.DURABILITY);
            day = enchants.get(Enchantment.LURE);
        }
        return TitleCardParam.builder().day(day).id(id).build();
    }

    /**
     * 设置称号卡的属性
     *
     * @param itemMeta ItemMeta
     * @param id       称号id
     * @param day      有效期
     */
    public static void setCardData(ItemMeta itemMeta, Integer id, Integer day) {
        // This must mirror getCardData. Below 1.14, id 12 and day 7 become DURABILITY level 12 and
        // LURE level 7; the true flag lets levels exceed the normal maximum, and the enchantments
        // are hidden from the tooltip. Newer servers store the JSON instead.
        TitleCardParam titleCardParam = TitleCardParam.builder().day(day).id(id).build();
        if (BaseConstants.VERSION_ID < VersionCheckEnum.V_1_14.getVersionId()) {
            itemMeta.addEnchant(Enchantment.DURABILITY, id, true);
            itemMeta.addEnchant(Enchantment.LURE, day,true);
            ItemStackUtil.hideEnchant(itemMeta);
            return;
        }
        ItemStackUtil.setPersistentData(itemMeta, JsonUtil.toJson(titleCardParam), TitleConstants.CARD_PREFIX);
    }
}
