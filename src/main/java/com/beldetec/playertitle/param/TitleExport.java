package com.beldetec.playertitle.param;

import java.util.List;

import lombok.Data;

/**
 * One title as "title export" writes it to export.yml: the same keys "title import" reads from
 * import.yml.
 */
@Data
public class TitleExport {
    private Boolean enable;
    private String titleName;
    private String buyType;
    private Integer amount;
    private Integer day;
    private String itemStack;
    private Boolean isHide;
    private List<String> description;
    private String buffType;
    private List<String> buff;
}
