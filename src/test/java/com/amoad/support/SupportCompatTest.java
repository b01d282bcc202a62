/*
 * Tests the support compat helpers. PPLoggerCompat opts the app's shared logger in and starts it
 * when passed false, and stops it when passed true. SegsStoreReaderCompat returns the stored
 * segment codes, or null before any are saved.
 */
package com.amoad.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import jp.pplogger.android.PPLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SupportCompatTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void applyPPLoggerStartsOnOptInAndStopsOnOptOut() {
        // getLogger returns one shared instance, so this reference sees the changes made inside
        // applyPPLogger.
        PPLogger logger = PPLogger.getLogger(mApp);

        PPLoggerCompat.applyPPLogger(mApp, false);
        assertTrue(logger.isOptin());
        assertTrue(logger.isRunning());

        PPLoggerCompat.applyPPLogger(mApp, true);
        assertFalse(logger.isRunning());
    }

    /**
     * A fresh reader each time, so load reads the preferences again.
     */
    private String readSegs() {
        SegsStoreReaderCompat reader = new SegsStoreReaderCompat();
        reader.setContext(mApp);
        reader.load();
        return reader.getSegs();
    }

    @Test
    public void segsStoreReaderReadsTheStoredCodes() {
        assertNull(readSegs());

        // commit writes synchronously, so the next read sees the value.
        mApp.getSharedPreferences("com.amoad.segs", Context.MODE_PRIVATE).edit().putString("segs", "a1,b2").commit();
        assertEquals("a1,b2", readSegs());
    }
}
