// Stand-in for Ping An's closed face SDK: a detected frame, as Base64 picture and its SHA-256 digest.
package com.pingan.ai.face.entity;

public class PaFaceDetectFrame {
    public String imageBase64;
    public String imageDigest;
}
