/*
 * Decodes Base64 text into bytes using Android's DEFAULT flags.
 */
package com.vendor.sdk.security.crypto.rsa.util;

import android.util.Base64;

public class Base64Codec {
    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
