/*
 * Lets a language entry cross a binder as a Parcelable with no fields, so writeToParcel writes
 * nothing and readFromParcel reads nothing.
 */
package com.brirara.apiservice.aidl.system.setting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Language entry of USetting; no caller reads it.
 */
public class LanguageInfo implements Parcelable {
    public LanguageInfo() {
    }

    protected LanguageInfo(Parcel in) {
        readFromParcel(in);
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public void readFromParcel(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel consumes no bytes, so the next value in the parcel is read unchanged. Any
     * field added later must go into both methods in the same order.
     */
    public static final Creator<LanguageInfo> CREATOR = new Creator<LanguageInfo>() {
        @Override
        public LanguageInfo createFromParcel(Parcel in) {
            return new LanguageInfo(in);
        }

        @Override
        public LanguageInfo[] newArray(int size) {
            return new LanguageInfo[size];
        }
    };
}
