// Stand-in for Tencent OCR SDK's com.tencent.ocr.sdk.common.CustomConfigUi: the drawables of the
// scan page (flash light on/off, shutter, photo album).
package com.tencent.ocr.sdk.common;

public class CustomConfigUi {
    int lightOnResId;
    int lightOffResId;
    int takePicturesResId;
    int imageSelectResId;

    public void setLightImageResId(int lightOnResId, int lightOffResId) {
        this.lightOnResId = lightOnResId;
        this.lightOffResId = lightOffResId;
    }

    public void setTakePicturesResId(int takePicturesResId) {
        this.takePicturesResId = takePicturesResId;
    }

    public void setImageSelectResId(int imageSelectResId) {
        this.imageSelectResId = imageSelectResId;
    }
}
