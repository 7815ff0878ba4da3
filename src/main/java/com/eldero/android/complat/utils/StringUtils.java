package com.eldero.android.complat.utils;

import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern ILLEGAL = Pattern.compile("[^\\x21-\\x7E]");

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().isEmpty();
    }

    /** True when the text holds a space, a non-ASCII or a control character. */
    public static boolean containsIllegalChar(String s) {
        return s != null && ILLEGAL.matcher(s).find();
    }
}
