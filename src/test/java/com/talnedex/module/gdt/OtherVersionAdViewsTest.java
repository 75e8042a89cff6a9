/*
 * Covers ad view managers built outside a React tree. GDTSplashManager gets appInfo props through
 * JsHost.toJavaOnlyMap, and BaiduBannerManager is given a cleared appInfo. splash places the view
 * in the main activity at 320×480 and waits for onReceived or onFailToReceived. Which of the two
 * arrives depends on the inventory property each test sets first. tearDown clears that property so
 * it cannot reach later tests.
 */
package com.talnedex.module.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.talnedex.host.JsHost;
import com.talnedex.module.ad.AdFixture;
import com.talnedex.module.baidu.banner.BaiduBannerManager;
import com.talnedex.module.gdt.splash.GDTSplashManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import standin.AdInventory;

/** Ad views of other versions: GDTSplash's events and per-frame layout, Baidu's banner without appInfo. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionAdViewsTest {
    private JsHost host;

    @After
    public void tearDown() {
        System.clearProperty(AdInventory.PROPERTY);
    }

    private LinearLayout splash(String placementId, int tag) {
        Activity activity = host.main.get();
        LinearLayout view = new GDTSplashManager().createView(tag, new ThemedReactContext(host.context, activity),
                new ReactStylesDiffMap(JsHost.toJavaOnlyMap(Map.of("appInfo", Map.of("placementId", placementId, "timeout", 3000)))), null, null);
        activity.addContentView(view, new FrameLayout.LayoutParams(320, 480));
        // At most 150 waits of 20 ms (about 3 s). It returns early once either event arrives and
        // otherwise returns with whatever came.
        for (int i = 0; i < 150 && host.events("onReceived").isEmpty() && host.events("onFailToReceived").isEmpty(); i++) {
            host.waitFor(20);
        }
        return view;
    }

    @Test
    public void failuresReachJsAsFailToReceived() throws Exception {
        // The gdt inventory has no g_none, so the load fails: one onFailToReceived and no
        // onDismissed.
        System.setProperty(AdInventory.PROPERTY, AdFixture.write("inventory.json", "{'gdt': {}}").getPath());
        host = JsHost.start(null);
        splash("g_none", 1);
        assertEquals(1, host.events("onFailToReceived").size());
        assertEquals(0, host.events("onDismissed").size());
    }

    @Test
    public void aClearedAppInfoLeavesTheBannerEmpty() {
        host = JsHost.start(null);
        BaiduBannerManager manager = new BaiduBannerManager();
        LinearLayout layout = manager.createView(1, new ThemedReactContext(host.context, host.main.get()), null, null, null);
        // The view is created with null props, and appInfo is then set to null, which leaves the
        // inner container with no children.
        manager.setAppInfo(layout, null);
        assertEquals(0, ((ViewGroup) layout.getChildAt(0)).getChildCount());
    }

    @Test
    public void perFrameLayoutStopsOnceTheViewIsRemoved() throws Exception {
        // g_splash has an image, so its load succeeds and onReceived fires.
        System.setProperty(AdInventory.PROPERTY, AdFixture.write("inventory.json", "{'gdt': {'g_splash': {'image': 'img.png'}}}").getPath());
        // frames one at a time (Robolectric otherwise runs a self-posting frame callback back to back)
        ShadowChoreographer.setPaused(true);
        host = JsHost.start(null);
        LinearLayout view = splash("g_splash", 1);
        assertEquals(1, host.events("onReceived").size());
        // The inner splash view is kept after the outer view is detached. Counting its global
        // layouts over 500 ms, and allowing at most one, shows the per-frame re-layout stops after
        // removal.
        ViewGroup splash = (ViewGroup) view.getChildAt(0);
        ((ViewGroup) view.getParent()).removeView(view);
        AtomicInteger layouts = new AtomicInteger();
        ViewTreeObserver.OnGlobalLayoutListener count = layouts::incrementAndGet;
        splash.getViewTreeObserver().addOnGlobalLayoutListener(count);
        host.waitFor(500);
        assertTrue("layouts after removal: " + layouts.get(), layouts.get() <= 1);
    }
}
