/*
 * Fetches an ad as a JSON object over HTTP from the server named in a system property and draws it
 * into a template view. asyncLoadInfo runs the request on a new thread. It then posts the result
 * to the main thread, where the weakly held view is either drawn by the coder, followed by the
 * impression and received callbacks, or passed to the failure callback. clearView undoes a drawing
 * by emptying the tagged texts and removing the click.
 */
package com.amoad.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amoad.AMoAdNativeFailureListener;
import com.amoad.AMoAdNativeListener;
import com.amoad.AMoAdNativeViewCoder;
import com.amoad.Analytics;
import com.amoad.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 広告の読み込みとテンプレートViewへの描画
 */
final class NativeViewUtil {

    private static final String TAG = "NativeViewUtil";

    /** 広告サーバーのURLを持つシステムプロパティ */
    static final String SERVER_PROPERTY = "com.amoad.server";

    /**
     * With no parent, the view comes back unattached, and its root layout parameters are not
     * applied.
     */
    static View inflate(Context context, int viewResourceId) {
        return LayoutInflater.from(context).inflate(viewResourceId, null);
    }

    /**
     * 広告をバックグラウンドで読み込み、メインスレッドで描画してリスナーに知らせる
     */
    static void asyncLoadInfo(final Context context, final String sid, final String tag, final WeakReference<View> templateViewRef,
            final AMoAdNativeFailureListener failureListener, final AMoAdNativeListener nativeListener,
            final AMoAdNativeViewCoder coder, final Analytics analytics) {
        // Bound to the main looper, so the view and all callbacks are touched on the UI thread
        // whatever thread called this.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject loaded = null;
                // Any exception ends up as a failure callback: a missing server property, a
                // non-200 reply, or a body that is not a JSON object. The exception is only
                // logged, and loaded stays null.
                try {
                    loaded = loadInfo(sid, tag);
                } catch (Exception e) {
                    Logger.w(TAG, e);
                }
                final JSONObject info = loaded;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the view was garbage collected, no listener is called at all, not
                        // even the failure listener.
                        View templateView = templateViewRef.get();
                        if (templateView == null) {
                            return;
                        }
                        if (info == null) {
                            if (failureListener != null) {
                                failureListener.onFailure(sid, tag, templateView);
                            }
                            return;
                        }
                        // The coder must be non-null. The order is draw, then impression, then
                        // received, and tests check that impression comes before received.
                        coder.render(context, templateView, info);
                        if (analytics != null) {
                            analytics.onImpression(sid, tag);
                        }
                        if (nativeListener != null) {
                            nativeListener.onReceived(sid, tag, templateView);
                        }
                    }
                });
            }
        }).start();
    }

    private static JSONObject loadInfo(String sid, String tag) throws Exception {
        // The property is read on every load, so clearing or changing it affects the next request.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null) {
            throw new IOException(SERVER_PROPERTY + " is not set");
        }
        // Both values are form-encoded. For example, sid "s 1" and tag "t&2" give
        // "?sid=s+1&tag=t%262", which keeps the & in the tag from splitting the query.
        URL url = new URL(server + "?sid=" + URLEncoder.encode(sid, "UTF-8") + "&tag=" + URLEncoder.encode(tag, "UTF-8"));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            // getResponseCode sends the request. On any status other than 200 the body is ignored.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + server);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            byte[] buf = new byte[4096];
            // The body is read in 4096-byte chunks until read returns -1.
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            // The body is decoded as UTF-8 whatever the reply says. A top-level array such as
            // ["x"] makes JSONObject throw.
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            // Runs on success and on every thrown error.
            conn.disconnect();
        }
    }

    /**
     * タグ付きのTextViewを空にし、クリックを外す
     */
    static void clearView(Context context, View view) {
        clearTexts(view);
        view.setOnClickListener(null);
    }

    private static void clearTexts(View view) {
        // Only TextViews that carry a tag are emptied, and untagged text stays. ViewGroups are
        // walked depth-first through all their children.
        if (view instanceof TextView && view.getTag() != null) {
            ((TextView) view).setText("");
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearTexts(group.getChildAt(i));
            }
        }
    }
}
