// Stand-in for Tencent OCR SDK's com.tencent.ocr.sdk.common.OcrType: what is to be recognised.
package com.tencent.ocr.sdk.common;

public enum OcrType {
    IDCardOCR_FRONT
}
