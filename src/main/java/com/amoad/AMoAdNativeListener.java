/*
 * Callback given the sid, tag and template view once an ad is received.
 */
package com.amoad;

import android.view.View;

/**
 * 広告を受信したときに呼ばれる
 */
public interface AMoAdNativeListener {
    void onReceived(String sid, String tag, View templateView);
}
