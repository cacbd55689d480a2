/*
 * Moves one selectable application between processes as a Parcelable of four byte arrays and two
 * single bytes, written and read in the mixed order AID, APID, appLabel, APN, langPref,
 * issCTIndex. Getters hand out the stored arrays themselves and setters keep the caller's arrays,
 * so nothing is copied on either side of the object.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One application of the card offered for selection.
 */
public class CandidateAID implements Parcelable {
    private byte[] AID;
    private byte APID;
    private byte[] appLabel;
    private byte[] APN;
    private byte[] langPref;
    private byte issCTIndex;

    public CandidateAID() {
    }

    /**
     * CREATOR builds instances through this constructor, which delegates to readFromParcel so the
     * receiving field order is defined in one place.
     */
    protected CandidateAID(Parcel in) {
        readFromParcel(in);
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public void readFromParcel(Parcel in) {
        // readByte and createByteArray consume different layouts, so reading APID with
        // createByteArray here would misread that slot and every field after it.
        AID = in.createByteArray();
        APID = in.readByte();
        appLabel = in.createByteArray();
        APN = in.createByteArray();
        langPref = in.createByteArray();
        issCTIndex = in.readByte();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(AID);
        dest.writeByte(APID);
        dest.writeByteArray(appLabel);
        dest.writeByteArray(APN);
        dest.writeByteArray(langPref);
        dest.writeByte(issCTIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CandidateAID> CREATOR = new Creator<CandidateAID>() {
        @Override
        public CandidateAID createFromParcel(Parcel in) {
            return new CandidateAID(in);
        }

        @Override
        public CandidateAID[] newArray(int size) {
            return new CandidateAID[size];
        }
    };

    public byte[] getAID() {
        return AID;
    }

    public void setAID(byte[] AID) {
        this.AID = AID;
    }

    public byte getAPID() {
        return APID;
    }

    public void setAPID(byte APID) {
        this.APID = APID;
    }

    public byte[] getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(byte[] appLabel) {
        this.appLabel = appLabel;
    }

    public byte[] getAPN() {
        return APN;
    }

    public void setAPN(byte[] APN) {
        this.APN = APN;
    }

    public byte[] getLangPref() {
        return langPref;
    }

    public void setLangPref(byte[] langPref) {
        this.langPref = langPref;
    }

    public byte getIssCTIndex() {
        return issCTIndex;
    }

    public void setIssCTIndex(byte issCTIndex) {
        this.issCTIndex = issCTIndex;
    }
}
