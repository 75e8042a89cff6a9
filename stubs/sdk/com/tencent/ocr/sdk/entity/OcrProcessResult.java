// Stand-in for Tencent OCR SDK's com.tencent.ocr.sdk.entity.OcrProcessResult: the raw outcome of
// a scan (the card image as Base64 and the recognition response).
package com.tencent.ocr.sdk.entity;

public class OcrProcessResult {
    private final String imageBase64Str;
    private final String response;

    public OcrProcessResult(String imageBase64Str, String response) {
        this.imageBase64Str = imageBase64Str;
        this.response = response;
    }

    public String getImageBase64Str() {
        return imageBase64Str;
    }

    public String getResponse() {
        return response;
    }
}
