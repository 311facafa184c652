package com.beldetec.playertitle.lib.core;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers.
 */
public class StrUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * "1,2, 3" gives [1, 2, 3]; parts that are not whole numbers are left out.
     */
    public static List<Integer> strToIntList(String str) {
        List<Integer> list = new ArrayList<>();
        for (String part : strToStrList(str)) {
            try {
                list.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException ignored) {
                // not a number
            }
        }
        return list;
    }

    /**
     * Splits on ",", the separator CollUtil.listToStr joins with.
     */
    public static List<String> strToStrList(String str) {
        List<String> list = new ArrayList<>();
        if (isEmpty(str)) {
            return list;
        }
        for (String part : str.split(",")) {
            list.add(part);
        }
        return list;
    }

    /**
     * Puts back the spaces a command argument cannot hold: "_" becomes " ".
     */
    public static String replaceSpace(String str) {
        return str == null ? null : str.replace("_", " ");
    }
}
