/*
 * Fills a template view from an ad's JSON object and makes the view open the ad's link when it is
 * clicked.
 */
package com.amoad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 広告の各項目を、その名前をタグに持つテンプレート内のTextViewに表示する.
 * アプリは継承して描画を変えられる.
 */
public class AMoAdNativeViewCoder {

    /**
     * Each key is looked up as a view tag; keys with no matching view, or whose view is not a
     * TextView, are skipped. findViewWithTag also checks the template itself.
     */
    public void render(final Context context, View templateView, JSONObject info) {
        for (Iterator<String> keys = info.keys(); keys.hasNext(); ) {
            String name = keys.next();
            View view = templateView.findViewWithTag(name);
            if (view instanceof TextView) {
                ((TextView) view).setText(info.optString(name));
            }
        }
        final String link = info.optString("link", null);
        // With no link key the listener is set to null, so a reused view loses the click from an
        // earlier ad.
        templateView.setOnClickListener(link == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                // The context may be an Application rather than an Activity, and such a context
                // can only start an activity in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
