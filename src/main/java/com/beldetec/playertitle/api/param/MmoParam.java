package com.beldetec.playertitle.api.param;

import java.util.List;

import lombok.Data;

/**
 * MMOItems buff: the serialized item whose stats apply, and the lore shown for it. Stored as JSON
 * in the buff content.
 */
@Data
public class MmoParam {
    private String itemStr;
    private List<String> loreList;
}
