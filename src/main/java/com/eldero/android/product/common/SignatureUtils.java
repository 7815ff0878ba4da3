/*
 * Computes the SHA-1 fingerprint of the app's first signing certificate as uppercase hex pairs
 * joined by colons, and compares it with an expected string. getSignatureSha1 reads the signatures
 * from PackageManager, parses the first as an X.509 certificate and hashes its encoded form. When
 * the certificate factory or parsing fails, the error is printed and the fingerprint becomes the
 * empty string. isSignatureValid trims the expected value and compares it exactly.
 */
package com.eldero.android.product.common;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.eldero.android.complat.utils.AppContextUtils;
import com.eldero.android.complat.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureUtils {

    @SuppressLint("PackageManagerGetSignatures")
    public static String getSignatureSha1() {
        // 获取 PackageManager 对象
        PackageManager packageManager = AppContextUtils.getApp().getPackageManager();

        String packageName = AppContextUtils.getApp().getPackageName();

        // 签名集合
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Signature[] signatures = packageInfo != null ? packageInfo.signatures : new Signature[0];
        Signature signature = signatures[0];
        byte[] signatureBytes = signature.toByteArray();
        InputStream is = new ByteArrayInputStream(signatureBytes);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
        }
        X509Certificate cert = null;
        try {
            cert = cf != null ? (X509Certificate) cf.generateCertificate(is) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String localSHA1 = null;
        // 计算指纹
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // With no certificate the digest is skipped, and the empty array turns into "".
            byte[] publicKey = cert != null ? md.digest(cert.getEncoded()) : new byte[0];
            localSHA1 = bytesToHex(publicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return localSHA1 != null ? localSHA1.trim() : null;
    }

    private static String bytesToHex(byte[] buffer) {
        StringBuilder builder = new StringBuilder(buffer.length * 2);
        for (int index = 0; index < buffer.length; index++) {
            // Integer.toHexString sign-extends negative bytes, e.g. byte -1 gives "ffffffff",
            // hence only the last two digits are kept below; a byte of 10 gives "a" and gets a
            // leading zero.
            String todigit = Integer.toHexString(buffer[index]);
            int length = todigit.length();

            if (length == 1) {//前置截位补0    
                todigit = "0" + todigit;
            }
            if (length > 2) {
                todigit = todigit.substring(length - 2, length);
            }
            builder.append(todigit.toUpperCase());

            // A colon goes between bytes but not after the last, e.g. bytes 0x0A and 0xFF give
            // "0A:FF".
            if (index < buffer.length - 1) {
                builder.append(':');
            }
        }
        return builder.toString();
    }

    /**
     * An empty or null expected value gives false; the comparison is case-sensitive, so the
     * expected value must use uppercase hex with colons.
     */
    public static boolean isSignatureValid(String validKey) {
        if (StringUtils.isEmpty(validKey)) return false;
        validKey = validKey.trim();
        return validKey.equals(getSignatureSha1());
    }
}
