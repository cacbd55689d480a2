/*
 * Identifies a key application by two ints that a Parcel carries as regionId followed by kapNum
 * and reads back in that order; the class only stores and transports them.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Key application (KAP) of the PIN pad: region id and KAP number within the region.
 */
public class KAPId implements Parcelable {
    private int regionId;
    private int kapNum;

    public KAPId() {
    }

    /**
     * Stores both numbers unchecked, so negative or zero values pass through and are sent as they
     * are.
     */
    public KAPId(int regionId, int kapNum) {
        this.regionId = regionId;
        this.kapNum = kapNum;
    }

    protected KAPId(Parcel in) {
        readFromParcel(in);
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public void readFromParcel(Parcel in) {
        // Both fields are ints, so a swap here would not fail but would silently exchange the
        // region and the KAP number.
        regionId = in.readInt();
        kapNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(regionId);
        dest.writeInt(kapNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KAPId> CREATOR = new Creator<KAPId>() {
        @Override
        public KAPId createFromParcel(Parcel in) {
            return new KAPId(in);
        }

        @Override
        public KAPId[] newArray(int size) {
            return new KAPId[size];
        }
    };

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public int getKapNum() {
        return kapNum;
    }

    public void setKapNum(int kapNum) {
        this.kapNum = kapNum;
    }
}
