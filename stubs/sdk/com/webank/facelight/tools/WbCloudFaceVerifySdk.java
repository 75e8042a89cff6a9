// Stand-in for WeBank face verify's WbCloudFaceVerifySdk (a device service): init checks the input data
// and logs in; the verification needs a camera and a face, which this machine does not have, so it
// finishes unsuccessfully. Answers arrive later on the main looper.
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean loggedIn;

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public static class InputData implements Serializable {
        public final String name;
        public final String idType;
        public final String idNo;
        public final String agreementNo;
        public final String clientIp;
        public final String gpsLocation;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String name, String idType, String idNo, String agreementNo, String clientIp, String gpsLocation,
                         String openApiAppId, String openApiAppVersion, String openApiNonce, String openApiUserId,
                         String openApiSign, FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.name = name;
            this.idType = idType;
            this.idNo = idNo;
            this.agreementNo = agreementNo;
            this.clientIp = clientIp;
            this.gpsLocation = gpsLocation;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }

    public void init(Context context, Bundle data, WbCloudFaceVeirfyLoginListner listener) {
        InputData input = data != null ? (InputData) data.getSerializable("inputData") : null;
        main.post(() -> {
            // This stub's init only checks that the input is present and that six of its fields
            // are non-empty; it ignores the name, ID fields, IP, location, mode and context,
            // whereas the real SDK logs in over the network.
            if (input == null || empty(input.openApiAppId) || empty(input.openApiNonce) || empty(input.openApiUserId)
                    || empty(input.openApiSign) || empty(input.agreementNo) || empty(input.keyLicence)) {
                loggedIn = false;
                listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainParams", "11000", "传入参数有误"));
            } else {
                loggedIn = true;
                listener.onLoginSuccess();
            }
        });
    }

    public void startWbFaceVeirifySdk(Context context, WbCloudFaceVeirfyResultListener listener) {
        main.post(() -> {
            // In this stub, verification never succeeds: the error depends only on whether the
            // last init succeeded (41002 after a login, 11001 otherwise).
            WbFaceError error = loggedIn
                    ? new WbFaceError("WBFaceErrorDomainNativeProcess", "41002", "没有检测到人脸")
                    : new WbFaceError("WBFaceErrorDomainParams", "11001", "未登录");
            listener.onFinish(new WbFaceVerifyResult(false, null, null, error));
        });
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
