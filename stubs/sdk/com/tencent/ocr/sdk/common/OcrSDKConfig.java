// Stand-in for Tencent OCR's com.tencent.ocr.sdk.common.OcrSDKConfig: the secret id/key and the
// recognition settings handed to OcrSDKKit.initWithConfig.
package com.tencent.ocr.sdk.common;

public class OcrSDKConfig {
    public final String secretId;
    public final String secretKey;
    public final String tempToken;
    public OcrType ocrType;
    public OcrModeType modeType;
    public LanguageStyle languageStyle;
    public boolean cropIdCard;

    private OcrSDKConfig(String secretId, String secretKey, String tempToken) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.tempToken = tempToken;
    }

    public static Builder newBuilder(String secretId, String secretKey, String tempToken) {
        return new Builder(new OcrSDKConfig(secretId, secretKey, tempToken));
    }

    @Override
    public String toString() {
        return "secretId=" + secretId + " type=" + ocrType + " mode=" + modeType + " language=" + languageStyle
                + " cropIdCard=" + cropIdCard;
    }

    public static class Builder {
        private final OcrSDKConfig config;

        Builder(OcrSDKConfig config) {
            this.config = config;
        }

        public Builder setOcrType(OcrType type) {
            config.ocrType = type;
            return this;
        }

        public Builder setModeType(OcrModeType type) {
            config.modeType = type;
            return this;
        }

        public Builder setLanguageStyle(LanguageStyle style) {
            config.languageStyle = style;
            return this;
        }

        public Builder setCropIdCard(boolean crop) {
            config.cropIdCard = crop;
            return this;
        }

        public OcrSDKConfig build() {
            return config;
        }
    }
}
