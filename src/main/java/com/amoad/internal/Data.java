/*
 * Holds a type string, a uid and an opt-out flag, all set once by a private constructor and
 * exposed only through getters.
 */
package com.amoad.internal;

public class Data {
    private String mType;
    private String mUid;
    private boolean mOptout;

    private Data(String type, String uid, boolean optout){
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

    public boolean isOptout(){
        return mOptout;
    }
}
