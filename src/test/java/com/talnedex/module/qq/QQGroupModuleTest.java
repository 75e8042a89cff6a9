/*
 * Checks that joinQQGroup resolves false when no installed activity handles its deep link, and
 * true once a fake QQ activity is registered for it, with the group key carried inside an encoded
 * URL.
 */
package com.talnedex.module.qq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.talnedex.host.JsHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QQGroupModuleTest {

    @Test
    public void joinResolvesFalseWithoutQQAndTrueWhenQQTakesTheIntent() {
        JsHost host = JsHost.start(null);
        assertEquals(false, host.call("QQGroupAndroid", "joinQQGroup", "KEY1").value);

        // The filter matches VIEW intents in the default category with the deep-link scheme, so
        // package-manager resolution of the join intent now finds the fake activity.
        IntentFilter filter = new IntentFilter("android.intent.action.VIEW");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mqqopensdkapi");
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        shadowOf(host.application.getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(host.application.getPackageManager()).addIntentFilterForActivity(qq, filter);
        assertEquals(true, host.call("QQGroupAndroid", "joinQQGroup", "KEY1").value);
        // The key KEY1 appears URL-encoded as the last query parameter k of the inner url.
        assertEquals("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3DKEY1",
                shadowOf(host.application).getNextStartedActivity().getDataString());
    }
}
