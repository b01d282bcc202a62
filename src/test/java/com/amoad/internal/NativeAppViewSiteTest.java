/*
 * Checks NativeAppViewSite end to end against a MockWebServer under Robolectric. The server
 * property points at the mock's /ad path. The listeners append lines such as "received s 1 t&2" to
 * mCalls, so each test checks the order and count of callbacks. The sid "s 1" and tag "t&2" are
 * chosen so that they need URL encoding. The template is a LinearLayout holding one TextView
 * tagged title, which matches the title key of the ad JSON.
 */
package com.amoad.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amoad.AMoAdNativeFailureListener;
import com.amoad.AMoAdNativeListener;
import com.amoad.AMoAdNativeViewCoder;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAppViewSiteTest {

    private static final String AD = "{\"title\":\"Tea\",\"link\":\"https://ads.test/tea\"}";

    private final MockWebServer mServer = new MockWebServer();
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final List<String> mCalls = new ArrayList<>();
    private final AMoAdNativeListener mNative = (sid, tag, v) -> mCalls.add("received " + sid + " " + tag);
    private final AMoAdNativeFailureListener mFailure = (sid, tag, v) -> mCalls.add("failure " + sid + " " + tag);
    private NativeAppViewSite mSite;
    private LinearLayout mTemplate;
    private TextView mTitle;

    @Before
    public void setUp() throws Exception {
        mServer.start();
        // Cleared in tearDown so that later tests do not reach a server that has been shut down.
        System.setProperty(NativeViewUtil.SERVER_PROPERTY, mServer.url("/ad").toString());
        mSite = new NativeAppViewSite(mApp, "s 1", "t&2");
        mTemplate = new LinearLayout(mApp);
        mTitle = new TextView(mApp);
        mTitle.setTag("title");
        mTemplate.addView(mTitle);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(NativeViewUtil.SERVER_PROPERTY);
        mServer.shutdown();
    }

    /**
     * Loading runs on a background thread, so this idles the main looper to run posted callbacks,
     * polling up to 500 times with 10 ms sleeps, about 5 seconds. It then requires the exact
     * count, so an extra call also fails.
     */
    private void awaitCalls(int count) throws InterruptedException {
        for (int i = 0; i < 500 && mCalls.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, mCalls.size());
    }

    /**
     * Waits for two new calls, impression and received. A failed load adds only one call, so it
     * times out and fails.
     */
    private void render(AMoAdNativeViewCoder coder, String body) throws InterruptedException {
        mServer.enqueue(new MockResponse().setBody(body));
        mSite.renderAd(mTemplate, mFailure, mNative, coder, (sid, tag) -> mCalls.add("impression " + sid + " " + tag));
        awaitCalls(mCalls.size() + 2);
    }

    /**
     * When no click listener is set, no activity starts and this returns null.
     */
    private Intent click(View view) {
        view.performClick();
        return shadowOf(mApp).getNextStartedActivity();
    }

    @Test
    public void createViewInflatesTheTemplateAndDrawsTheAd() throws Exception {
        mServer.enqueue(new MockResponse().setBody(AD));
        // With analytics null, only the received call is recorded, so one call is awaited. The
        // click test shows the ad is drawn even though the coder is null.
        View view = mSite.createView(android.R.layout.simple_list_item_1, mFailure, mNative, null);
        awaitCalls(1);

        assertEquals("received s 1 t&2", mCalls.get(0));
        // Confirms the encoding: a space becomes + and & becomes %26.
        assertEquals("/ad?sid=s+1&tag=t%262", mServer.takeRequest().getPath());
        Intent intent = click(view);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://ads.test/tea", intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void renderAdDrawsIntoTheGivenViewAndReportsTheImpression() throws Exception {
        render(null, AD);

        assertEquals("[impression s 1 t&2, received s 1 t&2]", mCalls.toString());
        assertEquals("Tea", mTitle.getText().toString());
        assertEquals("https://ads.test/tea", click(mTemplate).getDataString());
    }

    @Test
    public void updateAdLoadsAFreshAdIntoTheSameView() throws Exception {
        render(null, AD);
        // This ad has no link key.
        mServer.enqueue(new MockResponse().setBody("{\"title\":\"Coffee\"}"));
        mSite.updateAd();
        awaitCalls(4);

        // Calls 0 and 1 come from the first render and call 2 is the new impression, so index 3 is
        // the second received.
        assertEquals("received s 1 t&2", mCalls.get(3));
        assertEquals("Coffee", mTitle.getText().toString());
        assertEquals(2, mServer.getRequestCount());
    }

    @Test
    public void clearAdEmptiesTheViewAndDropsTheClick() throws Exception {
        render(null, AD);
        mSite.clearAd();

        assertEquals("", mTitle.getText().toString());
        // Null means the click started no activity after clearAd.
        assertNull(click(mTemplate));
    }

    @Test
    public void failuresReachOnlyTheFailureListener() throws Exception {
        // The 500 reply carries a valid ad body, to show that the body is ignored on an error
        // status.
        mServer.enqueue(new MockResponse().setResponseCode(500).setBody(AD));
        // A JSON array, not an object, so parsing fails even though the status is 200.
        mServer.enqueue(new MockResponse().setBody("[\"not an object\"]"));
        mSite.renderAd(mTemplate, mFailure, mNative, null, null);
        awaitCalls(1);
        mSite.updateAd();
        awaitCalls(2);
        // Removing the property makes the third load fail before any request is sent.
        System.clearProperty(NativeViewUtil.SERVER_PROPERTY);
        mSite.updateAd();
        awaitCalls(3);

        for (String call : mCalls) {
            assertEquals("failure s 1 t&2", call);
        }
        // No load succeeded, so the title was never filled.
        assertEquals("", mTitle.getText().toString());
    }

    @Test
    public void aNullCoderKeepsTheCoderGivenBefore() throws Exception {
        final List<View> drawn = new ArrayList<>();
        AMoAdNativeViewCoder coder = new AMoAdNativeViewCoder() {
            @Override
            public void render(Context context, View templateView, JSONObject info) {
                drawn.add(templateView);
            }
        };
        render(coder, AD);
        render(null, AD);

        assertEquals(2, drawn.size());
        assertSame(mTemplate, drawn.get(1));
        assertFalse("Tea".contentEquals(mTitle.getText()));
    }
}
