/*
 * Drives HuabenAlipayAndroid's pay and sign through JsHost and checks how HuaBenAlipayPayResult
 * parses a raw result map. Without a shadow, PayTask answers as unpaid, so pay rejects.
 * ShadowPaidPayTask is installed through @Config on one test only, and it makes the payment
 * succeed. The map helper builds String-keyed maps from alternating keys and values.
 */
package com.talnedex.module.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.talnedex.MainActivity;
import com.talnedex.host.JsHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HuabenAlipayTest {

    /** Alipay answering paid: only this test sets it. The order info is the order number here. */
    @Implements(PayTask.class)
    public static class ShadowPaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"" + orderInfo + "\"}}");
            return result;
        }
    }

    @Test
    public void payUnpaidRejectsWith6001() {
        JsHost host = JsHost.start(null);
        JsHost.Reply reply = host.await(host.call("HuabenAlipayAndroid", "pay", map("orderInfo", "HB1")), 5000);
        assertTrue(reply.rejected);
        assertEquals("6001", reply.code);
        assertEquals("支付未完成", reply.message);
    }

    @Test
    @Config(shadows = ShadowPaidPayTask.class)
    public void payPaidResolvesOrderNum() {
        JsHost host = JsHost.start(null);
        JsHost.Reply reply = host.await(host.call("HuabenAlipayAndroid", "pay", map("orderInfo", "HB2")), 5000);
        assertEquals(map("orderNum", "HB2"), reply.value);
        // A call without orderInfo rejects even with the paying shadow in place.
        assertTrue(host.await(host.call("HuabenAlipayAndroid", "pay", map()), 5000).rejected);
    }

    @Test
    public void payResultParsesStatusResultAndMemo() {
        // Only resultStatus, result and memo are read, so "other" is dropped. toString orders them
        // status, memo, result, each in braces. A null map leaves the status null instead of
        // throwing.
        Map<String, String> raw = new HashMap<>();
        raw.put("resultStatus", "4000");
        raw.put("result", "r");
        raw.put("memo", "m");
        raw.put("other", "x");
        HuaBenAlipayPayResult result = new HuaBenAlipayPayResult(raw);
        assertEquals("4000", result.getResultStatus());
        assertEquals("r", result.getResult());
        assertEquals("resultStatus={4000};memo={m};result={r}", result.toString());
        assertNull(new HuaBenAlipayPayResult(null).getResultStatus());
    }

    @Test
    public void signOpensUrlResolvesAgreementNoThenBringsMainActivity() {
        JsHost host = JsHost.start(null);
        // sign opens the url and resolves agreementNo as a number; 7 comes back as 7.
        Map<String, Object> params = map("url", "https://openapi.alipay.com/sign");
        params.put("agreementNo", 7);
        JsHost.Reply reply = host.await(host.call("HuabenAlipayAndroid", "sign", params), 5000);
        assertEquals(7, ((Number) ((Map<?, ?>) reply.value).get("agreementNo")).intValue());
        // the url opens on the worker thread, so the two starts come in either order
        Set<String> started = new HashSet<>();
        // Exactly two starts are read. The url's view intent has no component, so its data string
        // is recorded; the other start brings MainActivity back.
        for (int i = 0; i < 2; i++) {
            Intent intent = shadowOf(host.application).getNextStartedActivity();
            started.add(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString());
        }
        assertEquals(new HashSet<>(Arrays.asList(MainActivity.class.getName(), "https://openapi.alipay.com/sign")), started);

        // Without agreementNo, sign rejects at once with code "-1". A non-numeric agreementNo
        // rejects only after await, on the worker side.
        JsHost.Reply missing = host.call("HuabenAlipayAndroid", "sign", map("url", "https://x"));
        assertEquals("-1", missing.code);
        JsHost.Reply notNumber = host.await(host.call("HuabenAlipayAndroid", "sign", map("url", "https://x", "agreementNo", "abc")), 5000);
        assertTrue(notNumber.rejected);
    }

    /**
     * Keys sit at even indexes and values at odd ones, so kv must have even length; an odd length
     * throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }
}
