/*
 * Registers each of the plugin's listeners with the server's plugin manager, then starts the
 * signature check through HandyHttpUtil. Each call registers fresh listener instances, so a second
 * call would run every handler twice. The sign value is read from ConfigUtil.config, so the
 * configuration has to be loaded before this runs.
 */
package com.beldetec.playertitle.listener;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.lib.param.VerifySignParam;
import com.beldetec.playertitle.lib.util.HandyHttpUtil;
import com.beldetec.playertitle.listener.gui.AdminShopGuiListener;
import com.beldetec.playertitle.listener.gui.ItemStackViewGuiListener;
import com.beldetec.playertitle.listener.gui.OpenGuiListener;
import com.beldetec.playertitle.listener.gui.PlayerGuiListener;
import com.beldetec.playertitle.listener.gui.RewardGuiListener;
import com.beldetec.playertitle.listener.gui.ShopGuiListener;
import com.beldetec.playertitle.listener.gui.ViewRewardGuiListener;
import com.beldetec.playertitle.listener.gui.ViewShopGuiListener;
import com.beldetec.playertitle.util.ConfigUtil;

/**
 * 监听器统一管理执行
 * 
 * @className ListenerManage
 */
public class ListenerManage {

	/**
	 * 注册所有监听器
	 * @param plugin 插件对象
	 */
	public static void enableListener(PlayerTitle plugin) {
        //注册玩家进入事件
        plugin.getServer().getPluginManager().registerEvents(new PlayerJoinEventListener(), plugin);
        //注册异步聊天事件
        plugin.getServer().getPluginManager().registerEvents(new AsyncPlayerChatEventListener(), plugin);
        //注册称号卡事件
        plugin.getServer().getPluginManager().registerEvents(new TitleCardListener(), plugin);
        //打开界面
        plugin.getServer().getPluginManager().registerEvents(new OpenGuiListener(), plugin);
        //商店界面
        plugin.getServer().getPluginManager().registerEvents(new ShopGuiListener(), plugin);
        //奖励界面
        plugin.getServer().getPluginManager().registerEvents(new RewardGuiListener(), plugin);
        //查看奖励界面
        plugin.getServer().getPluginManager().registerEvents(new ViewRewardGuiListener(), plugin);
        //查看商店界面
        plugin.getServer().getPluginManager().registerEvents(new ViewShopGuiListener(), plugin);
        //玩家界面
        plugin.getServer().getPluginManager().registerEvents(new PlayerGuiListener(), plugin);
        //管理员商店界面
        plugin.getServer().getPluginManager().registerEvents(new AdminShopGuiListener(), plugin);
        //物品查看界面
        plugin.getServer().getPluginManager().registerEvents(new ItemStackViewGuiListener(), plugin);
        //生物攻击事件
        plugin.getServer().getPluginManager().registerEvents(new EntityTargetListener(), plugin);
        //权限称号事件
        plugin.getServer().getPluginManager().registerEvents(new PermissionTitleListener(), plugin);
        //管理员商店事件
        plugin.getServer().getPluginManager().registerEvents(new AdminShopPlayerChatListener(), plugin);
        //玩家重生事件
        plugin.getServer().getPluginManager().registerEvents(new PlayerRespawnEventListener(), plugin);

        //验证签名
        VerifySignParam verifySignParam = new VerifySignParam();
        // The check gets the plugin instance from the static getter, the fixed plugin name, the
        // key and the configured sign.
        verifySignParam.setPlugin(PlayerTitle.getInstance());
        verifySignParam.setPluginName("PlayerTitle");
        verifySignParam.setSecretKey("YOUR_SECRET_KEY");
        // A missing "sign" key yields null from getString, which is passed on as it is.
        verifySignParam.setSign(ConfigUtil.config.getString("sign"));
        // Verification starts only after every listener is registered, and nothing in this method
        // depends on its outcome.
        HandyHttpUtil.anewVerifySign(verifySignParam);
    }
}
