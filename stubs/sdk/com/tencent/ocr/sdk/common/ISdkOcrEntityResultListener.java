// Stand-in for Tencent OCR SDK's com.tencent.ocr.sdk.common.ISdkOcrEntityResultListener: the
// outcome of one scan, with the recognised fields parsed into the caller's entity class.
package com.tencent.ocr.sdk.common;

import com.tencent.ocr.sdk.entity.OcrProcessResult;

public interface ISdkOcrEntityResultListener<T> {
    void onProcessSucceed(T result, OcrProcessResult processResult);

    void onProcessFailed(String errorCode, String message, OcrProcessResult processResult);
}
