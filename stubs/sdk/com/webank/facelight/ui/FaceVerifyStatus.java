// Stand-in for WeBank face verify's FaceVerifyStatus: the verification modes.
package com.webank.facelight.ui;

public class FaceVerifyStatus {
    public enum Mode {
        MIDDLE,
        ACT,
        REFLECTION
    }
}
