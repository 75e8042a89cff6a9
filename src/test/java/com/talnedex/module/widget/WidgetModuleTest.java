/*
 * Tests the read widget and its JS module, using one widget created through Robolectric's
 * app-widget shadow before each test. updateWidget fills in the widget's book name, a prefixed
 * chapter line and a cover downloaded from a local HTTP server. A tap on the widget starts the
 * app, after which getWidgetWhence reports "widget" once and then an empty value. getWidgetState
 * follows the enabled, options-changed and disabled broadcasts.
 */
package com.talnedex.module.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.talnedex.R;
import com.talnedex.host.JsHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.net.InetSocketAddress;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WidgetModuleTest {
    private JsHost host;
    private ShadowAppWidgetManager widgets;
    private int id;

    @Before
    public void setUp() {
        host = JsHost.start(null);
        widgets = shadowOf(AppWidgetManager.getInstance(host.application));
        // createWidgets makes one widget bound to ReadWidget with its layout and returns the new
        // ids; the single id is kept for getViewFor and the broadcasts.
        id = widgets.createWidgets(ReadWidget.class, R.layout.widget_layout, 1)[0];
    }

    @Test
    public void updateWidgetShowsTheBookAndTheCoverFrom127001() throws Exception {
        // host.image writes a 90 by 120 cover.png into the public Pictures folder, and the server
        // then returns those bytes.
        host.image("cover.png", 90, 120);
        byte[] cover = Files.readAllBytes(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cover.png").toPath());
        // Port 0 lets the system pick a free port, which is read back from getAddress when the URL
        // is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cover.png", exchange -> {
            exchange.sendResponseHeaders(200, cover.length);
            exchange.getResponseBody().write(cover);
            exchange.close();
        });
        server.start();
        try {
            host.call("WidgetModule", "updateWidget", "三体", "第一章", "http://127.0.0.1:" + server.getAddress().getPort() + "/cover.png");
        } finally {
            server.stop(0);
        }
        View view = widgets.getViewFor(id);
        assertEquals("三体", ((TextView) view.findViewById(R.id.tv_book_name)).getText().toString());
        // The chapter passed as 第一章 is shown behind a fixed label prefix.
        assertEquals("阅读到：第一章", ((TextView) view.findViewById(R.id.tv_chapter_name)).getText().toString());
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) view.findViewById(R.id.iv_book_cover)).getDrawable();
        assertEquals(90, drawable.getBitmap().getWidth());
    }

    @Test
    public void aWidgetTapReachesGetWidgetWhenceOnce() {
        // onUpdate is called directly so the widget's views and click handling are installed
        // before the click.
        new ReadWidget().onUpdate(host.application, AppWidgetManager.getInstance(host.application), new int[]{id});
        widgets.getViewFor(id).performClick();
        // launchStarted brings up the activity the click started, which is how the whence value
        // reaches the module.
        host.launchStarted();
        assertEquals(Collections.singletonMap("whence", "widget"), host.call("WidgetModule", "getWidgetWhence").value);
        // The second read returns an empty whence, so the value is handed out only once.
        assertEquals(Collections.singletonMap("whence", ""), host.call("WidgetModule", "getWidgetWhence").value);
    }

    @Test
    public void widgetStateFollowsOptionsChangedAndDisable() {
        ComponentName provider = new ComponentName(host.application, ReadWidget.class);
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
        // Enabling alone does not count; the state turns true only after an options-changed
        // broadcast for the widget id.
        assertEquals(false, host.call("WidgetModule", "getWidgetState").value);
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, new Bundle()));
        assertEquals(true, host.call("WidgetModule", "getWidgetState").value);
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(provider));
        assertEquals(false, host.call("WidgetModule", "getWidgetState").value);
    }

    /** As the system does: each broadcast goes to a new receiver. */
    private void send(Intent intent) {
        // A fresh receiver handles every broadcast, so the state read by getWidgetState cannot
        // live in ReadWidget's instance fields.
        new ReadWidget().onReceive(host.application, intent);
    }
}
