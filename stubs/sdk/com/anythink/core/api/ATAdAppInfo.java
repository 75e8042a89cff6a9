// Stand-in for TopOn (AnyThink) SDK: com.anythink.core.api.ATAdAppInfo (the app behind a download ad).
package com.anythink.core.api;

import org.json.JSONObject;

public class ATAdAppInfo {
    private final JSONObject app;

    public ATAdAppInfo(JSONObject app) {
        this.app = app;
    }

    public String getPublisher() {
        return app.optString("publisher", "");
    }

    public String getAppVersion() {
        return app.optString("version", "");
    }

    public String getAppPrivacyUrl() {
        return app.optString("privacyUrl", "");
    }

    public String getAppPermissonUrl() {
        return app.optString("permissionUrl", "");
    }

    public String getFunctionUrl() {
        return app.optString("functionUrl", "");
    }
}
