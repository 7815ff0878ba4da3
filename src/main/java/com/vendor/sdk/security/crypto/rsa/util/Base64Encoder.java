/*
 * Encodes bytes as single-line Base64, because NO_WRAP leaves out line breaks.
 */
package com.vendor.sdk.security.crypto.rsa.util;

import android.util.Base64;

public class Base64Encoder {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
