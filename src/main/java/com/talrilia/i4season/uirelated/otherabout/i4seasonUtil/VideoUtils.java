/*
 * Formats a millisecond duration as zero-padded hours, minutes and seconds.
 */
package com.talrilia.i4season.uirelated.otherabout.i4seasonUtil;

import java.util.Locale;

public class VideoUtils {
    /** 毫秒转为 "00:01:15" */
    public static String timeToStr(int millis) {
        // Leftover milliseconds are dropped: 3,723,999 gives 01:02:03; hours are not capped at two
        // digits.
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
