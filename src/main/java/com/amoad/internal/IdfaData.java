/*
 * Holds a type string, a uid and an opt-out flag, set once by the public constructor and read back
 * only through getters.
 */
package com.amoad.internal;

public class IdfaData {
    private String mType;
    private String mUid;
    private boolean mOptout;

    public IdfaData(String type, String uid, boolean optout) {
        mType = type;
        mUid = uid;
        mOptout = optout;
    }

    public String getType() {
        return mType;
    }

    public String getUid() {
        return mUid;
    }

    public boolean isOptout() {
        return mOptout;
    }
}
