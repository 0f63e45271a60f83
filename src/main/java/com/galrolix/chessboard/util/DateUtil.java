/*
 * Formats a Date as day, abbreviated month, year and 24-hour time, optionally followed by a
 * numeric zone offset, using the default locale and time zone.
 */
package com.galrolix.chessboard.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    private static String ddMMyyyhhmmss = "dd MMM yyyy HH:mm:ss";
    private static String ddMMyyyhhmmssZ = "dd MMM yyyy HH:mm:ssZ";
    /**
     * Built once and reused on every call; the zone variant builds a new formatter each time.
     */
    private static SimpleDateFormat formatddMMyyyhhmmss = new SimpleDateFormat(ddMMyyyhhmmss);

    public static String formatddMMyyyhhmmss(Date input) {
        return formatddMMyyyhhmmss.format(input);
    }

    public static String formatddMMyyyhhmmssZ(Date input) {
        return new SimpleDateFormat(ddMMyyyhhmmssZ).format(input);
    }
}
