/*
 * Names the two supported RSA key lengths, 1024 and 2048 bits.
 */
package com.vendor.sdk.security.crypto.rsa.util;

public enum RsaKeySize {
    RSA1024, RSA2048
}
