/*
 * Callback given the sid, tag and template view when loading an ad into that view fails.
 */
package com.amoad;

import android.view.View;

/**
 * 広告の読み込みに失敗したときに呼ばれる
 */
public interface AMoAdNativeFailureListener {
    void onFailure(String sid, String tag, View templateView);
}
