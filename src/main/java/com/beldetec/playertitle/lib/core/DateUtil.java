package com.beldetec.playertitle.lib.core;

import java.util.Date;

/**
 * Date helpers.
 */
public class DateUtil {

    /**
     * @param days days from now
     * @return now plus that many days
     */
    public static Date getDate(int days) {
        return new Date(System.currentTimeMillis() + days * 24L * 60 * 60 * 1000);
    }
}
