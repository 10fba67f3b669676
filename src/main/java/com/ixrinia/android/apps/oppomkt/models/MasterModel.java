/*
 * Holds the id, name and code of one list entry as Strings; SchemeAdapter displays only the name.
 */
package com.ixrinia.android.apps.oppomkt.models;

public class MasterModel {
    private String mId;
    private String mName;
    private String mCode;

    public MasterModel() {
    }

    /**
     * Leaves the code null; setmCode fills it later.
     */
    public MasterModel(String mId, String mName) {
        this.mId = mId;
        this.mName = mName;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmCode() {
        return mCode;
    }

    public void setmCode(String mCode) {
        this.mCode = mCode;
    }
}
