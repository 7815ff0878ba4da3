/*
 * Returns CryptoUtils.md5 of the text as lower-case hex.
 */
package com.eldero.android.complat.utils;

public class EncryptUtils {
    public static String encrypt(String text) { return CryptoUtils.md5(text); }
}
