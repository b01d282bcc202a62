/*
 * Stand-in for the PPLogger library, which can't be had here: written from PPLoggerCompat's calls
 * alone, on the test classpath only. It keeps whether the app's one logger is opted in and runs.
 */
package jp.pplogger.android;

import android.content.Context;

public class PPLogger {

    private static PPLogger sLogger;

    private boolean mOptin;
    private boolean mRunning;

    public static synchronized PPLogger getLogger(Context context) {
        if (sLogger == null) {
            sLogger = new PPLogger();
        }
        return sLogger;
    }

    public void setOptin(boolean optin) {
        mOptin = optin;
    }

    public void start() {
        mRunning = true;
    }

    public void stop() {
        mRunning = false;
    }

    public boolean isOptin() {
        return mOptin;
    }

    public boolean isRunning() {
        return mRunning;
    }
}
