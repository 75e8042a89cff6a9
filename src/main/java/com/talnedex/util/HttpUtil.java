package com.talnedex.util;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * OkHttp helpers. Host names go through CustomHttpDns.
 */
public class HttpUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .dns(new CustomHttpDns())
            .build();

    /**
     * The headers every request carries. The map is a new mutable one, so callers may add to it.
     */
    public static Map<String, String> getDefaultHeaders(Application application) {
        Map<String, String> headers = new HashMap<>();
        headers.put("package-id", SystemUtil.getPackageId(application));
        headers.put("channel", SystemUtil.getChannelName(application));
        headers.put("version-name", SystemUtil.getVersionName(application));
        headers.put("version-code", String.valueOf(SystemUtil.getVersionCode(application)));
        headers.put("platform", "android");
        return headers;
    }

    /**
     * Asynchronous GET; the callback runs on OkHttp's thread.
     */
    public static void get(String url, Map<String, String> headers, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .headers(Headers.of(headers))
                .get()
                .build();
        CLIENT.newCall(request).enqueue(callback);
    }
}
