/*
 * Tests the analytics bridge by starting the analytics SDK against a loopback server URL and
 * reading back the last record it queued. Each test calls a SaAppAndroid method through JsHost and
 * inspects the resulting JSON record. track keeps top-level scalars and lists but drops null
 * values and nested maps. login stores the login id, profileSet writes a profile_set record, and
 * profileAppends sends its list with duplicates removed.
 */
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
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SaAppModuleTest {
    private JsHost host;

    @Before
    public void setUp() {
        host = JsHost.start(null);
        // last() reads from SensorsDataAPI.sharedInstance(), so the SDK is started here before any
        // bridge call in a test.
        SensorsDataAPI.startWithConfigOptions(host.application, new SAConfigOptions("http://127.0.0.1:1/sa"));
    }

    /** The last record the SDK was handed. */
    private JSONObject last() {
        // The private events list is read by reflection; it must hold at least one record,
        // otherwise get(-1) throws IndexOutOfBoundsException.
        List<JSONObject> events = ReflectionHelpers.getField(SensorsDataAPI.sharedInstance(), "events");
        return events.get(events.size() - 1);
    }

    @Test
    public void trackSendsTopLevelValuesAndDropsNestedMaps() throws Exception {
        // A LinkedHashMap is used because Map.of rejects null values, and the null entry is part
        // of what is tested.
        Map<String, Object> props = new LinkedHashMap<>();
        props.put("bookId", 12);
        props.put("vip", true);
        props.put("title", "t");
        props.put("none", null);
        props.put("extra", Collections.singletonMap("x", 1));
        props.put("tags", Arrays.asList("a", "b"));
        host.call("SaAppAndroid", "track", "ReadBook", props);
        JSONObject p = last();
        assertEquals("ReadBook", p.getString("event"));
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
        // The login id sits inside properties under $identity_login_id, not at the top level like
        // the event name in track.
        assertEquals("user-1001", last().getJSONObject("properties").getString("$identity_login_id"));
        host.call("SaAppAndroid", "profileSet", Collections.singletonMap("level", 3));
        assertEquals("profile_set", last().getString("type"));
        assertEquals(3, last().getJSONObject("properties").getInt("level"));
        host.call("SaAppAndroid", "profileAppends", "favorites", Arrays.asList("romance", "mystery", "romance"));
        JSONArray favorites = last().getJSONObject("properties").getJSONArray("favorites");
        // a set: the duplicate goes
        assertEquals(2, favorites.length());
        // Order is not asserted, only that both distinct values are present.
        assertTrue(favorites.toString().contains("romance") && favorites.toString().contains("mystery"));
    }
}
