// Stand-in for Tencent OCR's com.tencent.ocr.sdk.common.OcrType: the card side to recognise.
package com.tencent.ocr.sdk.common;

public enum OcrType {
    IDCardOCR_FRONT
}
