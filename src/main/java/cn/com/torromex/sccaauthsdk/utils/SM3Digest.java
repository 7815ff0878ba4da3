/*
 * Computes SM3 hashes through BouncyCastle and returns them as hex. signRequestSm3 builds a
 * canonical parameter string, prefixes the secret and hashes the result with sm3Encry.
 */
package cn.com.torromex.sccaauthsdk.utils;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import org.bouncycastle.util.encoders.Hex;

/**
 * SM3 摘要（BouncyCastle）
 */
public class SM3Digest {

    public static String sm3Encry(String text) {
        org.bouncycastle.crypto.digests.SM3Digest digest = new org.bouncycastle.crypto.digests.SM3Digest();
        // The text is hashed as UTF-8 bytes. The 32-byte SM3 digest becomes a 64-character
        // lowercase hex string.
        byte[] in = text.getBytes(StandardCharsets.UTF_8);
        digest.update(in, 0, in.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return Hex.toHexString(out);
    }

    /** 参数按名称排序拼成 k=v&k=v，前面加密钥后取 SM3 */
    public static String signRequestSm3(Map<String, String> params, String secret) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders keys in natural String order, skips null values and does not URL-encode.
        // For example, {b:"2", a:"1", c:null} with secret "s" hashes "sa=1&b=2". A null key would
        // make TreeMap throw.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() != null) {
                // The separator is added only after the first entry already written, so there is
                // no leading "&".
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return sm3Encry(secret + sb);
    }
}
