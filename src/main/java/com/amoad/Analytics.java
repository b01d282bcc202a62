/*
 * Callback given the sid and tag when an ad impression happens.
 */
package com.amoad;

/**
 * 広告が表示されたときに呼ばれる
 */
public interface Analytics {
    void onImpression(String sid, String tag);
}
