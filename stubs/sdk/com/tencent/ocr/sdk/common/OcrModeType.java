// Stand-in for Tencent OCR's com.tencent.ocr.sdk.common.OcrModeType: the capture mode.
package com.tencent.ocr.sdk.common;

public enum OcrModeType {
    OCR_DETECT_AUTO_MANUAL
}
