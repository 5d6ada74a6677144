/*
 * Formats the current moment as an eight-digit year, month and day string in the default time
 * zone.
 */
package com.elnorio.mrbz.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>日期处理类</p>
 *
 */

public class DateUtils {

    public static String getNowDate() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }
}
