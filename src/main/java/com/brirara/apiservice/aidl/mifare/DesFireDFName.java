/*
 * A Parcelable value holding a long, an int and a String that Binder calls copy between processes.
 * writeToParcel and readFromParcel handle the fields in the same order (long, int, then String),
 * and any added field must go in at the same position in both.
 */
package com.brirara.apiservice.aidl.mifare;

import android.os.Parcel;
import android.os.Parcelable;

public class DesFireDFName implements Parcelable {

    private long aid;
    private int isoFileId;
    private String dfName;

    public DesFireDFName() {
    }

    protected DesFireDFName(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Public, so an existing instance can be refilled from a reply; the Parcel constructor also
     * delegates here. A null dfName that was written comes back as null.
     */
    public void readFromParcel(Parcel in) {
        aid = in.readLong();
        isoFileId = in.readInt();
        dfName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(aid);
        dest.writeInt(isoFileId);
        dest.writeString(dfName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public int getIsoFileId() {
        return isoFileId;
    }

    public void setIsoFileId(int isoFileId) {
        this.isoFileId = isoFileId;
    }

    public String getDfName() {
        return dfName;
    }

    public void setDfName(String dfName) {
        this.dfName = dfName;
    }

    /**
     * Parcel uses this to build new instances and arrays when unmarshalling a DesFireDFName.
     */
    public static final Creator<DesFireDFName> CREATOR = new Creator<DesFireDFName>() {
        @Override
        public DesFireDFName createFromParcel(Parcel in) {
            return new DesFireDFName(in);
        }

        @Override
        public DesFireDFName[] newArray(int size) {
            return new DesFireDFName[size];
        }
    };
}
