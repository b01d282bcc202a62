/*
 * Binds a template View to an ad site and drives its asynchronous loading through NativeViewUtil.
 * renderAd stores the listeners, analytics, coder and a weak reference to the view, so updateAd
 * and clearAd can reuse them. Neither does anything until renderAd has run.
 */
package com.amoad.internal;

import android.content.Context;
import android.view.View;

import com.amoad.AMoAdNativeFailureListener;
import com.amoad.AMoAdNativeListener;
import com.amoad.AMoAdNativeViewCoder;
import com.amoad.Analytics;

import java.lang.ref.WeakReference;

public class NativeAppViewSite extends NativeViewSite {

    private WeakReference<View> mTemplateViewRef;
    private AMoAdNativeFailureListener mFailureListener;
    private AMoAdNativeListener mNativeListener;
    private Analytics mAnalytics;

    public NativeAppViewSite(Context context, String sid, String tag) {
        super(context, sid, tag);
    }

    /**
     * テンプレートViewを生成し、広告の読み込みを開始する
     */
    public View createView(int viewResourceId, AMoAdNativeFailureListener failureListener, AMoAdNativeListener nativeListener, AMoAdNativeViewCoder coder) {
        View templateView = NativeViewUtil.inflate(mContext, viewResourceId);
        // Analytics is passed as null, so a later updateAd also reloads without analytics.
        renderAd(templateView, failureListener, nativeListener, coder, null);
        return templateView;
    }

    /**
     * 指定されたテンプレートViewに広告を読み込む
     */
    public void renderAd(final View templateView, AMoAdNativeFailureListener failureListener, AMoAdNativeListener nativeListener, AMoAdNativeViewCoder coder, Analytics analytics) {
        mFailureListener = failureListener;
        mNativeListener = nativeListener;
        mAnalytics = analytics;

        // A weak reference lets the caller's view be collected while a load or a later reload is
        // pending. clearAd skips the view if it has already gone.
        mTemplateViewRef = new WeakReference<>(templateView);

        // A null coder keeps the previously set coder or the default one.
        setViewCoder(coder);

        // Passes getViewCoder() rather than coder, so a null argument falls back to the stored
        // coder.
        NativeViewUtil.asyncLoadInfo(mContext, mSid, mTag, mTemplateViewRef, failureListener, nativeListener, getViewCoder(), analytics);
    }

    /**
     * 同じテンプレートViewに広告を再読み込みする
     */
    @Override
    public void updateAd() {
        // A null reference means renderAd never ran, so there are no listeners or view to reload
        // with.
        if (mTemplateViewRef != null) {
        	NativeViewUtil.asyncLoadInfo(mContext, mSid, mTag, mTemplateViewRef, mFailureListener, mNativeListener, getViewCoder(), mAnalytics);
        }
    }

    @Override
    public void clearAd() {
        if (mTemplateViewRef != null) {
            View view = mTemplateViewRef.get();
            if (view != null) {
                NativeViewUtil.clearView(mContext, view);
            }
        }
    }
}
