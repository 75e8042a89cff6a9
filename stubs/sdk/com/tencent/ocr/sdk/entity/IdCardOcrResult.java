// Stand-in for Tencent OCR SDK's com.tencent.ocr.sdk.entity.IdCardOcrResult: the fields read from
// the front of an ID card, parsed from the recognition response (keys Name, IdNum).
package com.tencent.ocr.sdk.entity;

public class IdCardOcrResult {
    private String Name;
    private String IdNum;

    public String getName() {
        return Name;
    }

    public String getIdNum() {
        return IdNum;
    }
}
