/*
 * Collection checks that accept null, where null counts as empty, plus a joiner whose output
 * StrUtil can split again.
 */
package com.beldetec.playertitle.lib.core;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Collection helpers.
 */
public class CollUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * Joins with "," (the separator StrUtil.strToStrList and strToIntList split on).
     */
    public static String listToStr(List<?> list) {
        // Both null and an empty list give "", which StrUtil.strToStrList turns back into an empty
        // list.
        if (isEmpty(list)) {
            return "";
        }
        // [1, 2, 3] gives "1,2,3"; a null element becomes the text "null".
        return list.stream().map(String::valueOf).collect(Collectors.joining(","));
    }
}
