// Stand-in for Tencent OCR SDK's com.tencent.ocr.sdk.common.OcrSDKKit. Init keeps and prints the
// config the app hands it. There is no
// camera nor OCR service here: a scan loads the scan page's drawables, then takes the card image
// and the recognised fields from a local JSON file named by the system property ocr.scan.file,
//   {"image": "card.png", "result": {"Name": "...", "IdNum": "..."}}
// (image relative to that file), and answers later on the main looper, as the SDK does after a
// scan. No setting, a missing file or a bad drawable answers onProcessFailed.
package com.tencent.ocr.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.Gson;
import com.tencent.ocr.sdk.entity.OcrProcessResult;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class OcrSDKKit {
    public static final String SCAN_FILE = "ocr.scan.file";
    private static final OcrSDKKit INSTANCE = new OcrSDKKit();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OcrSDKConfig config;

    public static OcrSDKKit getInstance() {
        return INSTANCE;
    }

    public void initWithConfig(Context context, OcrSDKConfig sdkConfig) {
        config = sdkConfig;
        System.out.println("sdk OcrSDKKit.initWithConfig " + sdkConfig);
    }

    public <T> void startProcessOcrResultEntity(Activity activity, OcrType ocrType, CustomConfigUi ui, Class<T> cls,
                                                final ISdkOcrEntityResultListener<T> listener) {
        T entity;
        OcrProcessResult processResult;
        try {
            // the scan page
            if (ui != null) {
                for (int id : new int[]{ui.lightOnResId, ui.lightOffResId, ui.takePicturesResId, ui.imageSelectResId}) {
                    if (id != 0) {
                        activity.getResources().getDrawable(id, activity.getTheme());
                    }
                }
            }
            String path = System.getProperty(SCAN_FILE);
            if (path == null || path.isEmpty()) {
                fail(listener, "OcrSdk.NoScan", "no scan: " + SCAN_FILE + " is not set");
                return;
            }
            File file = new File(path);
            JSONObject scan = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            File image = new File(file.getAbsoluteFile().getParentFile(), scan.getString("image"));
            String base64 = Base64.encodeToString(Files.readAllBytes(image.toPath()), Base64.NO_WRAP);
            String response = scan.getJSONObject("result").toString();
            entity = new Gson().fromJson(response, cls);
            processResult = new OcrProcessResult(base64, response);
        } catch (Exception e) {
            fail(listener, "OcrSdk.ScanFailed", e.toString());
            return;
        }
        final T result = entity;
        final OcrProcessResult process = processResult;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProcessSucceed(result, process);
            }
        });
    }

    private void fail(final ISdkOcrEntityResultListener<?> listener, final String code, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProcessFailed(code, message, null);
            }
        });
    }
}
