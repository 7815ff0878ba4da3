// Stand-in for galsafen's closed OCR module: the recogniser types.
package com.galsafen.ocrmanager;

public enum OcrType {
    YC_OCR_IDCARD
}
