package com.brirara.apiservice.aidl.system.setting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Input method entry of USetting; no caller reads it.
 */
public class IMEInfo implements Parcelable {
    /**
     * Has no fields, so writeToParcel writes nothing and readFromParcel reads nothing.
     */
    public IMEInfo() {
    }

    protected IMEInfo(Parcel in) {
        readFromParcel(in);
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public void readFromParcel(Parcel in) {
    }

    /**
     * Any new field must be written here and read back in readFromParcel in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IMEInfo> CREATOR = new Creator<IMEInfo>() {
        @Override
        public IMEInfo createFromParcel(Parcel in) {
            return new IMEInfo(in);
        }

        @Override
        public IMEInfo[] newArray(int size) {
            return new IMEInfo[size];
        }
    };
}
