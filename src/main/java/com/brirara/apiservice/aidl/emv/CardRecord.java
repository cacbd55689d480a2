/*
 * Carries the card data the kernel read as a Parcelable of eleven fields, six single bytes and
 * five byte arrays. writeToParcel and readFromParcel walk the fields in the same fixed order, and
 * the Parcel constructor used by CREATOR only calls readFromParcel, so those two methods alone
 * define the wire layout. The accessors store and return references without copying or checking.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Card data the EMV kernel has read, handed to EMVEventHandler.onReadRecord.
 */
public class CardRecord implements Parcelable {
    private byte flowType;
    private byte[] AID;
    /**
     * The pan array is sent as given: a null pan arrives as null and an empty one as a zero-length
     * array. getPan returns this same array, so a caller that overwrites it after use also
     * overwrites what this record holds.
     */
    private byte[] pan;
    private byte panSN;
    private byte panSNFlag;
    private byte[] expiry;
    private byte algorithmID;
    private byte pubKIndex;
    private byte[] ECIAC;
    private byte SFI11;
    private byte[] RFU;

    public CardRecord() {
    }

    protected CardRecord(Parcel in) {
        readFromParcel(in);
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public void readFromParcel(Parcel in) {
        // readFromParcel overwrites every field, so calling it on an existing record replaces all
        // eleven values; the reads must stay in lockstep with writeToParcel, since adding a field
        // to only one method shifts every later value by one slot.
        flowType = in.readByte();
        AID = in.createByteArray();
        pan = in.createByteArray();
        panSN = in.readByte();
        panSNFlag = in.readByte();
        expiry = in.createByteArray();
        algorithmID = in.readByte();
        pubKIndex = in.readByte();
        ECIAC = in.createByteArray();
        SFI11 = in.readByte();
        RFU = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(flowType);
        dest.writeByteArray(AID);
        dest.writeByteArray(pan);
        dest.writeByte(panSN);
        dest.writeByte(panSNFlag);
        dest.writeByteArray(expiry);
        dest.writeByte(algorithmID);
        dest.writeByte(pubKIndex);
        dest.writeByteArray(ECIAC);
        dest.writeByte(SFI11);
        dest.writeByteArray(RFU);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CardRecord> CREATOR = new Creator<CardRecord>() {
        @Override
        public CardRecord createFromParcel(Parcel in) {
            return new CardRecord(in);
        }

        @Override
        public CardRecord[] newArray(int size) {
            return new CardRecord[size];
        }
    };

    public byte getFlowType() {
        return flowType;
    }

    public void setFlowType(byte flowType) {
        this.flowType = flowType;
    }

    public byte[] getAID() {
        return AID;
    }

    public void setAID(byte[] AID) {
        this.AID = AID;
    }

    public byte[] getPan() {
        return pan;
    }

    public void setPan(byte[] pan) {
        this.pan = pan;
    }

    public byte getPanSN() {
        return panSN;
    }

    public void setPanSN(byte panSN) {
        this.panSN = panSN;
    }

    public byte getPanSNFlag() {
        return panSNFlag;
    }

    public void setPanSNFlag(byte panSNFlag) {
        this.panSNFlag = panSNFlag;
    }

    public byte[] getExpiry() {
        return expiry;
    }

    public void setExpiry(byte[] expiry) {
        this.expiry = expiry;
    }

    public byte getAlgorithmID() {
        return algorithmID;
    }

    public void setAlgorithmID(byte algorithmID) {
        this.algorithmID = algorithmID;
    }

    public byte getPubKIndex() {
        return pubKIndex;
    }

    public void setPubKIndex(byte pubKIndex) {
        this.pubKIndex = pubKIndex;
    }

    public byte[] getECIAC() {
        return ECIAC;
    }

    public void setECIAC(byte[] ECIAC) {
        this.ECIAC = ECIAC;
    }

    public byte getSFI11() {
        return SFI11;
    }

    public void setSFI11(byte SFI11) {
        this.SFI11 = SFI11;
    }

    public byte[] getRFU() {
        return RFU;
    }

    public void setRFU(byte[] RFU) {
        this.RFU = RFU;
    }
}
