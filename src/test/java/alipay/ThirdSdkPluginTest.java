/*
 * Drives the third_sdk method channel through a harness that starts the app, runs calls and idles
 * the main looper. It checks three things: an Alipay payment with no wallet answers a status map
 * that is not paid; the H5 authorization fallback keeps its call open and refuses a repeat within
 * a three-second window; and the push client id is stable while unknown methods answer not
 * implemented.
 */
package alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alipay.sdk.app.H5OpenAuthActivity;

import io.flutter.embedding.engine.MethodReply;
import io.flutter.embedding.engine.MethodReply.Status;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class ThirdSdkPluginTest {
    private static final String CHANNEL = "third_sdk";
    private AppHarness h;

    @Before
    public void setUp() {
        // A fresh harness per test, closed in tearDown, so no pending reply carries over between
        // tests.
        h = AppHarness.start();
    }

    @After
    public void tearDown() {
        h.close();
    }

    @Test
    public void alipayPayAnswersUnpaid() {
        // h.call runs the call to completion before returning its reply; the order string is only
        // passed through.
        MethodReply reply = h.call(CHANNEL, "alipayPay", AppHarness.args("order_info", "app_id=1&biz_content=x"));

        assertEquals(Status.SUCCESS, reply.getStatus());
        Map<?, ?> answer = (Map<?, ?>) reply.getResult();
        // Exactly three keys are expected, so an added or missing key fails here before the named
        // keys are checked.
        assertEquals(3, answer.size());
        assertNotNull(answer.get("resultStatus"));
        // 9000 is Alipay's paid status, so any other value shows the payment did not complete.
        assertNotEquals("9000", answer.get("resultStatus"));
        assertTrue(answer.containsKey("memo") && answer.containsKey("result"));
    }

    @Test
    public void alipayOpensTheH5PageAndAnswersDuplexWithinThreeSeconds() {
        ShadowActivity shadow = shadowOf(h.activity());
        // Calls the page keeps are made without waiting, so that no time passes.
        MethodReply first = h.messenger().invokeMethod(CHANNEL, "alipay", AppHarness.args("sign_params", "a=1&b=2"));
        // Idling lets the plugin start the page, so the shadow activity has recorded the intent
        // before it is read.
        h.idle();

        // No wallet is installed: the H5 authorization page opens, and keeps the call until it answers.
        Intent page = shadow.getNextStartedActivity();
        assertEquals(H5OpenAuthActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        assertTrue(url, url.startsWith("https://render.alipay.com/p/s/i?scheme="));
        // The whole request sits in the page URL's scheme parameter; putting "x:/?" in front lets
        // Uri parse that value as a query of its own.
        Uri query = Uri.parse("x:/?" + Uri.parse(url).getQueryParameter("scheme"));
        assertEquals("a=1&b=2", query.getQueryParameter("sign_params"));
        assertEquals("landing", query.getQueryParameter("mqpScene"));
        assertFalse(first.isDone());

        // Same arguments inside the window: the call fails at once instead of opening a second
        // page.
        MethodReply second = h.call(CHANNEL, "alipay", AppHarness.args("sign_params", "a=1&b=2"));
        assertEquals(Status.ERROR, second.getStatus());
        assertEquals("Duplex", second.getErrorCode());
        assertNull(shadow.getNextStartedActivity());

        // The window runs from the last accepted call: after 3 s a call opens the page again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        MethodReply third = h.messenger().invokeMethod(CHANNEL, "alipay", AppHarness.args("sign_params", "c=3"));
        h.idle();
        // Like the first call, this one stays pending while its page is open.
        assertFalse(third.isDone());
        assertNotNull(shadow.getNextStartedActivity());
    }

    @Test
    public void getClientIdAfterInitGetuiSdkAnswersAClientId() {
        // Initialization comes first because the client id is null until the SDK is set up.
        MethodReply init = h.call(CHANNEL, "initGetuiSdk", null);
        assertEquals(Status.SUCCESS, init.getStatus());
        assertNull(init.getResult());

        MethodReply id = h.call(CHANNEL, "getClientId", null);
        assertEquals(Status.SUCCESS, id.getStatus());
        assertFalse(((String) id.getResult()).isEmpty());
        // A second read returns the same id, so the id is fixed once it exists.
        assertEquals(id.getResult(), h.call(CHANNEL, "getClientId", null).getResult());

        // wechatPay is not handled on this channel, so the reply is NOT_IMPLEMENTED rather than an
        // error code.
        assertEquals(Status.NOT_IMPLEMENTED, h.call(CHANNEL, "wechatPay", null).getStatus());
    }
}
