/*
 * Passes the library's debug and warning logs straight to android.util.Log.
 */
package com.amoad;

import android.util.Log;

/**
 * ライブラリのログ出力
 */
public final class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, Throwable e) {
        Log.w(tag, e);
    }
}
