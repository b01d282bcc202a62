/*
 * Base for ad sites: holds the context, sid and tag shared by subclasses, plus a replaceable view
 * coder, and declares the reload and clear operations.
 */
package com.amoad.internal;

import android.content.Context;

import com.amoad.AMoAdNativeViewCoder;

public abstract class NativeViewSite {
    final Context mContext;
    final String mSid;
    final String mTag;

    /**
     * Starts as a default coder, so getViewCoder never returns null.
     */
    private AMoAdNativeViewCoder mCoder = new AMoAdNativeViewCoder();

    NativeViewSite(Context context, String sid, String tag) {
        mContext = context;
        mSid = sid;
        mTag = tag;
    }

    /**
     * Null is ignored rather than stored, keeping the current coder.
     */
    void setViewCoder(AMoAdNativeViewCoder coder) {
        if (coder != null) {
            mCoder = coder;
        }
    }

    AMoAdNativeViewCoder getViewCoder() {
        return mCoder;
    }

    public abstract void updateAd();

    public abstract void clearAd();
}
