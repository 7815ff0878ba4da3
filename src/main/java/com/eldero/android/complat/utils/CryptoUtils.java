package com.eldero.android.complat.utils;

import com.eldero.android.product.common.RsaEncryptUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** The request token hash (MD5, lower-case hex) under the names the callers use, and RSA. */
public class CryptoUtils {
    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String text) { return md5(text); }

    public static String encode(String text) { return md5(text); }

    public static String digest(String text) { return md5(text); }

    /** RSA/PKCS1 with a Base64 X.509 public key, Base64 out; "" when it fails. */
    public static String rsaEncrypt(String text, String publicKey) {
        try {
            return RsaEncryptUtils.encryptToBase64(text, "UTF-8", publicKey);
        } catch (Exception e) {
            return "";
        }
    }
}
