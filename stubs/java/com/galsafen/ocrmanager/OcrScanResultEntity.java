// Stand-in for galsafen's closed OCR module: the ID-card fields read, with both sides as Base64 pictures.
package com.galsafen.ocrmanager;

import lombok.Data;

@Data
public class OcrScanResultEntity {
    private String name;
    private String gender;
    private String nation;
    private String birthday;
    private String address;
    private String idNum;
    private String authority;
    private String startTime;
    private String timeLimit;
    private String frontBitmap;
    private String backBitmap;
}
