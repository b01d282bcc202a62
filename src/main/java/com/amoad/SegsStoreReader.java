/*
 * Reads the segs key from the private preferences file com.amoad.segs. setContext must come before
 * load. getSegs returns null until load runs, or when nothing is stored.
 */
package com.amoad;

import android.content.Context;

/**
 * アプリのSharedPreferencesに保存されたセグメントコードを読む.
 * SegsStoreReaderCompatからリフレクションで呼ばれる.
 */
public class SegsStoreReader {

    private Context mContext;
    private String mSegs;

    public void setContext(Context context) {
        mContext = context;
    }

    void load() {
        mSegs = mContext.getSharedPreferences("com.amoad.segs", Context.MODE_PRIVATE).getString("segs", null);
    }

    public String getSegs() {
        return mSegs;
    }
}
