// Stand-in for Tencent OCR's com.tencent.ocr.sdk.common.LanguageStyle: the recognition language.
package com.tencent.ocr.sdk.common;

public enum LanguageStyle {
    SIMPLIFIED_CHINESE
}
