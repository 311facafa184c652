package com.beldetec.playertitle.api;

import com.beldetec.playertitle.api.param.TitleListParam;
import com.beldetec.playertitle.service.TitleListService;
import com.beldetec.playertitle.util.ConfigUtil;

/**
 * PlayerTitle's API for other plugins and for the title import.
 */
public class PlayerTitleApi {
    private static final PlayerTitleApi INSTANCE = new PlayerTitleApi();

    private PlayerTitleApi() {
    }

    public static PlayerTitleApi getInstance() {
        return INSTANCE;
    }

    /**
     * Adds a title with its buffs and particle.
     *
     * @return the new title's id, or null when it was not stored
     */
    public Long add(TitleListParam titleListParam) {
        if (Boolean.TRUE.equals(titleListParam.getIsPrefixAndSuffix())) {
            titleListParam.setTitleName(ConfigUtil.CONFIG.getString("prefixBrackets", "") + titleListParam.getTitleName() + ConfigUtil.CONFIG.getString("suffixBrackets", ""));
        }
        Integer id = TitleListService.getInstance().add(titleListParam);
        return id != null ? id.longValue() : null;
    }
}
