/*
 * Robolectric tests for the notification module and for the activity opened from a pushed
 * notification, driven through JsHost calls the way the JS side would make them. The first test
 * pushes a notification whose avatar is read from a file and polls until it is posted. It then
 * checks the inflated views, closes the notification and expects a missing avatar to reject. The
 * other two tests cover the opened-notification activity: with a host running it finishes and
 * emits a routeRedirect event carrying its extras. With the module's static reactContext cleared
 * it launches MainActivity instead, and the extras reach JS only after a host starts and the main
 * looper advances.
 */
package com.talnedex.module.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnedex.MainActivity;
import com.talnedex.R;
import com.talnedex.host.JsHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushThenCloseNotification() {
        JsHost host = JsHost.start(null);
        NotificationManager manager = host.application.getSystemService(NotificationManager.class);
        JsHost.Reply pushed = host.call("notificationModule", "pushNotification", "Book 7", " ", new File("../examples/avatar.png").getAbsolutePath());
        // Polls for at most 100 rounds of 50 ms, about 5 seconds, because the notification is
        // posted only after the avatar has loaded; the loop stops as soon as one notification is
        // active.
        for (int i = 0; i < 100 && manager.getActiveNotifications().length == 0; i++) {
            host.waitFor(50);
        }
        // The notification is looked up by id 1000; a null here means nothing was posted within
        // the polling window.
        Notification posted = shadowOf(manager).getNotification(1000);
        assertNotNull("posted once the avatar is loaded", posted);
        assertTrue(pushed.settled && !pushed.rejected);
        // Applying the content RemoteViews against the application inflates real views whose texts
        // and image can be read back.
        View view = posted.contentView.apply(host.application, null);
        assertEquals("Book 7", ((TextView) view.findViewById(R.id.bookNameTv)).getText().toString());
        // a blank chapter keeps the layout's own text
        assertEquals("", ((TextView) view.findViewById(R.id.chapterNameTv)).getText().toString());
        assertNotNull(((ImageView) view.findViewById(R.id.bookCoverIv)).getDrawable());

        assertTrue(host.call("notificationModule", "closeNotification").settled);
        assertEquals(0, manager.getActiveNotifications().length);

        // A path with no file behind it makes the push reject; await bounds the wait to 5000 ms so
        // the test cannot hang on a reply that never settles.
        JsHost.Reply noAvatar = host.await(host.call("notificationModule", "pushNotification", "Book 8", "", "/no/such/avatar.png"), 5000);
        assertTrue(noAvatar.rejected);
    }

    @Test
    public void openedNotificationRoutesWhenReactIsUp() {
        JsHost host = JsHost.start(null);
        // With a host up, the activity finishes at once and forwards its extras unchanged as a
        // routeRedirect event.
        assertTrue(host.startActivity(JPushOpenNotificationActivity.class, Map.of("extras", "{\"route\":\"Book\"}")).get().isFinishing());
        assertEquals(Map.of("extras", "{\"route\":\"Book\"}"), host.events("routeRedirect").get(0).data);
    }

    @Test
    public void openedNotificationLaunchesAppWhenReactIsDown() throws Exception {
        // a fresh process: React has not built the module yet
        Field field = JPushOpenNotificationModule.class.getDeclaredField("reactContext");
        field.setAccessible(true);
        // The field is static, so null is passed as the target; clearing it forces the no-React
        // branch even if an earlier host set the field.
        field.set(null, null);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), JPushOpenNotificationActivity.class).putExtra("extras", "e1");
        Robolectric.buildActivity(JPushOpenNotificationActivity.class, open).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        JsHost host = JsHost.start(null);
        assertEquals(0, host.events("routeRedirect").size());
        // The stored extras are not delivered at host start; the routeRedirect event appears only
        // after the main looper has been advanced by up to three seconds.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Map.of("extras", "e1"), host.events("routeRedirect").get(0).data);
    }
}
