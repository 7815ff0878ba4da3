/*
 * Builds names from the current time to the millisecond, then an underscore and a random suffix;
 * nextInt(9000) plus 1000 keeps the suffix between 1000 and 9999.
 */
package com.eldero.android.complat.widget.naming;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class FileNames {
    private static final Random RANDOM = new Random();

    /** A unique file name without extension, e.g. "20240102_030405_123_4567". */
    public static String generateName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date())
                + "_" + (1000 + RANDOM.nextInt(9000));
    }
}
