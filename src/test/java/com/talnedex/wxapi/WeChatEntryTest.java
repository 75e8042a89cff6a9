/*
 * Tests the WeChat bridge and its two entry activities without the WeChat app installed. pay and
 * sign reject at once with code -1 but still leave a stored pay promise, which the entry
 * activities settle later. Each entry test builds the extras WeChat would send with fromWeChat and
 * starts the activity through JsHost, while a proxy promise records every call into settled. Pay
 * responses resolve with the order number or reject on cancel and failure. Login shows a toast,
 * signing responses reject on cancel and failure, and a show-message request either routes to JS
 * or launches MainActivity.
 */
package com.talnedex.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.Promise;
import com.talnedex.MainActivity;
import com.talnedex.exo.wxapi.WXPayEntryActivity;
import com.talnedex.host.JsHost;
import com.talnedex.module.wechat.HuabenWeChatModule;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class WeChatEntryTest {

    /**
     * JUnit gives each test its own instance, so this list starts empty; every call on a recording
     * promise appends its method name and JSON arguments here.
     */
    private final List<String> settled = new ArrayList<>();

    @Test
    public void payAndSignRejectWithoutWeChatAfterStoringThePromise() {
        JsHost host = JsHost.start(null);
        Map<String, Object> pay = new HashMap<>();
        pay.put("prepayId", "wx1");
        pay.put("orderNum", "HB1");
        JsHost.Reply reply = host.call("HuabenWeChatAndroid", "pay", pay);
        assertEquals("-1", reply.code);
        assertEquals("微信支付调起失败", reply.message);
        // The promise is stored even though the launch fails, so an entry activity that arrives
        // later still has one to settle.
        assertNotNull(HuabenWeChatModule.WECHAT_PAY_PROMISE);
        assertEquals("微信签约调起失败", host.call("HuabenWeChatAndroid", "sign", Map.of("preEntrustwebId", "p1")).message);
    }

    @Test
    public void payEntrySettlesWithOrderNumOrCancelOrFailure() {
        JsHost host = JsHost.start(null);
        for (int errCode : new int[]{0, -2, -1}) {
            // Each round gets a fresh recording promise because each result settles the stored
            // one; all three write into the same settled list.
            HuabenWeChatModule.WECHAT_PAY_PROMISE = recording();
            PayResp resp = new PayResp();
            resp.errCode = errCode;
            // extData carries the order number, which a success (errCode 0) returns as orderNum;
            // cancel (-2) and failure (-1) reject with their own messages.
            resp.extData = "HB2";
            assertTrue(host.startActivity(WXPayEntryActivity.class, fromWeChat(resp::toBundle)).get().isFinishing());
        }
        assertEquals(Arrays.asList("resolve [{\"orderNum\":\"HB2\"}]", "reject [\"-2\",\"您已取消支付\"]", "reject [\"-1\",\"支付失败\"]"), settled);
    }

    @Test
    public void entryHandlesLoginSigningAndShowMessage() {
        JsHost host = JsHost.start(null);
        // the JS registers the app with react-native-wechat-lib at start
        host.call("RCTWeChat", "registerApp", "wx0000000000000001", "");
        HuabenWeChatModule.WECHAT_PAY_PROMISE = recording();

        SendAuth.Resp login = new SendAuth.Resp();
        login.code = "c1";
        // The login result is checked only by its toast; the settled list below shows it did not
        // touch the stored promise.
        host.startActivity(WXEntryActivity.class, fromWeChat(login::toBundle));
        assertEquals("微信授权成功", ShadowToast.getTextOfLatestToast());

        for (int errCode : new int[]{0, -2, -1}) {
            WXOpenBusinessWebview.Resp sign = new WXOpenBusinessWebview.Resp();
            sign.errCode = errCode;
            // Every signing response finishes the entry, but only cancel and failure settle the
            // promise, since the list below has no entry for errCode 0.
            assertTrue(host.startActivity(WXEntryActivity.class, fromWeChat(sign::toBundle)).get().isFinishing());
        }
        assertEquals(Arrays.asList("reject [\"-2\",\"用户已取消\"]", "reject [\"-1\",\"签约失败\"]"), settled);
        // The entries above queued two MainActivity launches; the null check after the
        // show-message request confirms there is no third.
        assertEquals(MainActivity.class.getName(), nextStarted(host));
        assertEquals(MainActivity.class.getName(), nextStarted(host));

        settled.clear();
        ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
        WXAppExtendObject ext = new WXAppExtendObject();
        ext.extInfo = "{\"route\":\"vip\"}";
        // A message with extInfo is forwarded as the extras of a routeRedirect event and resolves
        // the promise with an empty map, with no activity launched because React is up.
        show.message = new WXMediaMessage(ext);
        host.startActivity(WXEntryActivity.class, fromWeChat(show::toBundle));
        assertEquals(Arrays.asList("resolve [{}]"), settled);
        assertEquals("{\"route\":\"vip\"}", ((Map<?, ?>) host.events("routeRedirect").get(0).data).get("extras"));
        assertNull(nextStarted(host));

        // A message without a media object finishes the entry and falls back to launching
        // MainActivity.
        show.message = new WXMediaMessage();
        Activity entry = host.startActivity(WXEntryActivity.class, fromWeChat(show::toBundle)).get();
        assertTrue(entry.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(host));
    }

    /** What WeChat sends to an entry activity: the message's own bundle and WeChat's header with its checksum. */
    private static Map<String, Object> fromWeChat(Consumer<Bundle> message) {
        Bundle bundle = new Bundle();
        // The message writes its fields into the bundle, and they are then copied into a plain
        // map, the form host.startActivity takes for extras.
        message.accept(bundle);
        Map<String, Object> extras = new HashMap<>();
        for (String key : bundle.keySet()) {
            extras.put(key, bundle.get(key));
        }
        // Header keys sent alongside the message: the token key, the SDK version and the sending
        // package name.
        extras.put("wx_token_key", "com.tencent.mm.openapi.token");
        extras.put("_mmessage_sdkVersion", Build.SDK_INT);
        extras.put("_mmessage_appPackage", "com.tencent.mm");
        List<Integer> checksum = new ArrayList<>();
        // The returned bytes are widened one by one into a list of Integer, which is stored under
        // the checksum key.
        for (byte b : com.tencent.mm.opensdk.channel.a.b.a(null, Build.SDK_INT, "com.tencent.mm")) {
            checksum.add((int) b);
        }
        extras.put("_mmessage_checksum", checksum);
        return extras;
    }

    private Promise recording() {
        // The handler records the call and always returns null, which works for both resolve and
        // reject because they return void.
        return (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, method, args) -> settled.add(method.getName() + " " + JsHost.json(Arrays.asList(args))) ? null : null);
    }

    private static String nextStarted(JsHost host) {
        // Pops the next started intent, so consecutive calls walk the launch queue; null means
        // nothing more was started.
        Intent intent = shadowOf(host.application).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
