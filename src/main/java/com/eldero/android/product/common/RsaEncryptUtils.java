/*
 * Encrypts text with an RSA public key given as Base64 X.509 data. The plaintext is split into
 * blocks small enough for PKCS#1 v1.5 padding, and the encrypted blocks are concatenated.
 * encryptToBase64 encodes the string in the given charset and calls encryptBytes without a key
 * size, so the block size comes from the key's modulus. It then Base64-encodes the result.
 */
package com.eldero.android.product.common;

import com.vendor.sdk.security.crypto.rsa.util.Base64Codec;
import com.vendor.sdk.security.crypto.rsa.util.Base64Encoder;
import com.vendor.sdk.security.crypto.rsa.util.RsaKeySize;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptUtils extends Base64Codec {

    public static String encryptToBase64(String origin, String charset, String publicKey)
            throws Exception {
        byte[] bytes = origin.getBytes(charset);
        return Base64Encoder.encode(encryptBytes(bytes, publicKey, null));
    }

    public static byte[] encryptBytes(byte[] plain, String publicKeyBase64, RsaKeySize keySize) throws Exception {
        byte[] keyBytes = Base64Codec.decode(publicKeyBase64);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);

        final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // An explicit key size selects a fixed block size; without one the size is computed from
        // the key.
        int blockSize = keySize == null
                ? getMaxBlockSize(keyFactory, publicKey)
                : getBlockSizeForKeySize(keySize);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            final int size = plain.length;
            int offset = 0;
            byte[] cache;
            int len;
            // Each chunk is encrypted on its own, e.g. 300 bytes under a 2048-bit key (245-byte
            // blocks) encrypt as 245 then 55 bytes, giving two 256-byte ciphertexts, 512 bytes in
            // all; empty input yields an empty array.
            while (offset < plain.length) {
                if (size - offset >= blockSize) {
                    len = blockSize;
                } else {
                    len = size - offset;
                }
                cache = cipher.doFinal(plain, offset, len);
                out.write(cache);
                offset += blockSize;
            }
            return out.toByteArray();
        } finally {
            out.close();
        }
    }

    private static int getMaxBlockSize(KeyFactory keyFactory, Key key) throws Exception {
        try {
            // Example: a 2048-bit modulus is 256 bytes, giving 245.
            RSAPublicKeySpec pub = keyFactory.getKeySpec(key, RSAPublicKeySpec.class);
            //PKCS1填充下单块明文最大为模长字节数减11
            return (pub.getModulus().bitLength() / 8) - 11;
        } catch (Exception e) {
            // If the key spec cannot be read, the 1024-bit limit of 117 is used.
            return 117;
        }
    }

    private static int getBlockSizeForKeySize(RsaKeySize keySize) {
        if (keySize == RsaKeySize.RSA1024) return 117;
        if (keySize == RsaKeySize.RSA2048) return 245;
        // Any size not listed falls back to the 1024-bit limit.
        return 117;
    }
}
