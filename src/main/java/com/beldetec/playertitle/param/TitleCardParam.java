package com.beldetec.playertitle.param;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The data a title card carries: a title id (for a random card, a buy type id) and its days.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TitleCardParam {
    private Integer id;
    private Integer day;
}
