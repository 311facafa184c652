/*
 * Builds a 27-slot menu for a single title record of a player, showing its show, buff and particle
 * buttons plus a back button. createGui formats the title the same way the reward menu does. It
 * stores the page number and the title-player id on the HandyInventory, then calls
 * setInventoryDate, which sets the type and draws the buttons. setFunctionMenu reads the stored id
 * back to load the record. Each toggle button gets a status text from replaceMap and a flag from
 * TitleUtil.isUse for the same use type.
 */
package com.beldetec.playertitle.inventory;

import com.beldetec.playertitle.constants.GuiTypeEnum;
import com.beldetec.playertitle.constants.TitleUseTypeEnum;
import com.beldetec.playertitle.entity.TitlePlayer;
import com.beldetec.playertitle.hook.PlaceholderApiUtil;
import com.beldetec.playertitle.lib.inventory.HandyInventory;
import com.beldetec.playertitle.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertitle.lib.util.BaseUtil;
import com.beldetec.playertitle.service.TitlePlayerService;
import com.beldetec.playertitle.util.ConfigUtil;
import com.beldetec.playertitle.util.TitleUtil;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class SelectGui {
    private SelectGui() {
    }


    private static final SelectGui INSTANCE = new SelectGui();

    public static SelectGui getInstance() {
        return INSTANCE;
    }


    public Inventory createGui(Player player, Integer titlePlayerId, Integer openPageNum) {
        String title = ConfigUtil.SELECT_CONFIG.getString("title");
        title = BaseUtil.replaceChatColor(title);
        title = PlaceholderApiUtil.set(player, title);
        title = BaseUtil.replaceChatColor(title);

        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.SELECT.getType(), title, 27);
        // The page number is stored on the inventory but is not read anywhere in this class.
        handyInventory.setPageNum(openPageNum);
        handyInventory.setPlayer(player);
        // setFunctionMenu reads this id back to load the record, so it has to be set before
        // setInventoryDate runs.
        handyInventory.setId(titlePlayerId);

        setInventoryDate(handyInventory);

        return handyInventory.getInventory();
    }

    /**
     * 设置菜单数据
     *
     * @param handyInventory
     */
    public void setInventoryDate(HandyInventory handyInventory) {
        // Unlike the reward menu, no refresh runs here. The buttons are drawn straight into the
        // new inventory.
        handyInventory.setGuiType(GuiTypeEnum.SELECT.getType());

        setFunctionMenu(handyInventory);

    }

    /**
     * 功能菜单
     *
     * @param handyInventory
     * @return void
     */
    private void setFunctionMenu(HandyInventory handyInventory) {
        Inventory inventory = handyInventory.getInventory();

        // replaceMap calls getters on this record without a null check, so the stored id must
        // match an existing record.
        TitlePlayer titlePlayer = TitlePlayerService.getInstance().findById(handyInventory.getId());

        // Each toggle button gets a status map and the isUse result for its own use type as the
        // last argument.
        HandyInventoryUtil.setButton(ConfigUtil.SELECT_CONFIG, inventory, "show", replaceMap(titlePlayer, TitleUseTypeEnum.SHOW),TitleUtil.isUse(titlePlayer, TitleUseTypeEnum.SHOW));
        HandyInventoryUtil.setButton(ConfigUtil.SELECT_CONFIG, inventory, "buff", replaceMap(titlePlayer, TitleUseTypeEnum.BUFF),TitleUtil.isUse(titlePlayer, TitleUseTypeEnum.BUFF));
        HandyInventoryUtil.setButton(ConfigUtil.SELECT_CONFIG, inventory, "particle", replaceMap(titlePlayer, TitleUseTypeEnum.PARTICLE),TitleUtil.isUse(titlePlayer, TitleUseTypeEnum.PARTICLE));
        HandyInventoryUtil.setButton(ConfigUtil.SELECT_CONFIG, inventory, "back");

    }

    /**
     * The status defaults to the "no" text and switches to the "yes" text only when the matching
     * flag is non-null and true. A null flag, such as an unset buff flag, shows as off.
     */
    private Map<String, String> replaceMap(TitlePlayer titlePlayer, TitleUseTypeEnum useType) {
        Map<String,String> map = new HashMap<>();

        String yesStatus = ConfigUtil.SELECT_CONFIG.getString("yesStatus");
        String noStatus = ConfigUtil.SELECT_CONFIG.getString("noStatus");

        map.put("useStatus", noStatus);

        switch (useType){
            case SHOW:
                if(titlePlayer.getIsUseShow() != null && titlePlayer.getIsUseShow()){
                    map.put("useStatus", yesStatus);
                }
                break;
            case BUFF:
                if(titlePlayer.getIsUseBuff() != null && titlePlayer.getIsUseBuff()){
                    map.put("useStatus", yesStatus);
                }
                break;
            case PARTICLE:
                if(titlePlayer.getIsUseParticle() != null && titlePlayer.getIsUseParticle()){
                    map.put("useStatus", yesStatus);
                }
                break;
            // Any other use type keeps the "no" status set above.
            default:
                break;
        }
        return map;
    }
}
