package com.talnedex.module.sensorsdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.talnedex.host.JsHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SaAppModuleTest {
    private JsHost host;

    @Before
    public void setUp() {
        host = JsHost.start(null);
        // no-op when the app's SensorsDataInitalizer has started the SDK already
        SensorsDataAPI.startWithConfigOptions(host.application, new SAConfigOptions("http://127.0.0.1:1/sa"));
        SensorsDataAPI.sharedInstance().enableNetworkRequest(false);
        // the SDK logs each event it assembles, as JSON
        SensorsDataAPI.sharedInstance().enableLog(true);
    }

    /** The event the SDK assembled with this key and value. */
    private JSONObject sent(String key, String value) throws Exception {
        for (int i = 0; i < 300; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                int start = item.msg == null ? -1 : item.msg.indexOf('{');
                if ("SA.TrackEventAssemble".equals(item.tag) && start >= 0) {
                    JSONObject json = new JSONObject(item.msg.substring(start));
                    if (value.equals(json.optString(key))) {
                        return json;
                    }
                }
            }
            host.waitFor(10);
        }
        throw new AssertionError("no event with " + key + "=" + value);
    }

    @Test
    public void trackSendsTopLevelValuesAndDropsNestedMaps() throws Exception {
        Map<String, Object> props = new LinkedHashMap<>();
        props.put("bookId", 12);
        props.put("vip", true);
        props.put("title", "t");
        props.put("none", null);
        props.put("extra", Collections.singletonMap("x", 1));
        props.put("tags", Arrays.asList("a", "b"));
        host.call("SaAppAndroid", "track", "ReadBook", props);
        JSONObject p = sent("event", "ReadBook").getJSONObject("properties");
        assertEquals(12, p.getInt("bookId"));
        assertTrue(p.getBoolean("vip"));
        assertEquals("t", p.getString("title"));
        assertFalse(p.has("none"));
        assertFalse(p.has("extra"));
        assertEquals("[\"a\",\"b\"]", p.getJSONArray("tags").toString());
    }

    @Test
    public void loginProfileSetAndProfileAppendsOfAnArray() throws Exception {
        host.call("SaAppAndroid", "login", "user-1001");
        host.call("SaAppAndroid", "profileSet", Collections.singletonMap("level", 3));
        host.call("SaAppAndroid", "profileAppends", "favorites", Arrays.asList("romance", "mystery", "romance"));
        assertEquals("user-1001", sent("event", "$SignUp").getJSONObject("identities").getString("$identity_login_id"));
        assertEquals(3, sent("type", "profile_set").getJSONObject("properties").getInt("level"));
        JSONArray favorites = sent("type", "profile_append").getJSONObject("properties").getJSONArray("favorites");
        // a set: the duplicate goes
        assertEquals(2, favorites.length());
        assertTrue(favorites.toString().contains("romance") && favorites.toString().contains("mystery"));
    }
}
