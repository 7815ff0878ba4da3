/*
 * Robolectric test that both encryptToBase64 and encryptBytes split text longer than one RSA
 * block, so that their output decrypts back block by block with the private key. It runs for 1024-
 * and 2048-bit keys, and also checks that an empty public key throws a GeneralSecurityException.
 */
package com.eldero.android.product.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.util.Base64;

import com.vendor.sdk.security.crypto.rsa.util.RsaKeySize;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RsaEncryptUtils as TFMineFragment calls it: text longer than one RSA block decrypts back with the private key. */
@RunWith(RobolectricTestRunner.class)
public class RsaEncryptUtilsTest {
    @Test
    public void encryptedTextDecryptsWithMatchingKey() throws Exception {
        // With PKCS#1 padding a block holds at most the key length minus 11 bytes: 117 for 1024
        // bits and 245 for 2048. The 304 bytes therefore need 3 blocks and 2 blocks.
        String text = "张三,110101199001011234,13800000001;".repeat(8);   // 304 UTF-8 bytes: more than one block for either key
        for (int bits : new int[]{1024, 2048}) {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(bits);
            KeyPair kp = g.generateKeyPair();
            // The public key is passed as Base64 of its X.509 encoding.
            String pub = Base64.encodeToString(kp.getPublic().getEncoded(), Base64.DEFAULT);
            byte[] sealed = Base64.decode(RsaEncryptUtils.encryptToBase64(text, "utf-8", pub), Base64.DEFAULT);
            assertEquals(text, new String(decrypt(sealed, kp, bits / 8), "utf-8"));
            // encryptBytes is given the key size explicitly and returns raw bytes, not Base64.
            byte[] sized = RsaEncryptUtils.encryptBytes(text.getBytes("utf-8"), pub, bits == 1024 ? RsaKeySize.RSA1024 : RsaKeySize.RSA2048);
            assertEquals(text, new String(decrypt(sized, kp, bits / 8), "utf-8"));
        }
        try {
            RsaEncryptUtils.encryptToBase64("张三", "utf-8", "");   // no key: callers catch this and leave the field out
            fail();
        } catch (java.security.GeneralSecurityException expected) {
        }
    }

    /**
     * Decrypts each block-sized slice on its own and joins the plaintexts, where block is the key
     * length in bytes: 128 or 256. The ciphertext length must be a whole multiple of it, or
     * doFinal reads past the end.
     */
    private static byte[] decrypt(byte[] sealed, KeyPair kp, int block) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, kp.getPrivate());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < sealed.length; i += block) out.write(c.doFinal(sealed, i, block));
        return out.toByteArray();
    }
}
