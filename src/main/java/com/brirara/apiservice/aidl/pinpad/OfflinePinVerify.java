/*
 * Bundles an offline PIN verification request into a Parcel as mode, icToken, cardSlot and
 * recoverData, and rebuilds it by reading the same four values in the same order.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Offline PIN verification request: plaintext (0) or enciphered (1) PIN, and the card data it needs.
 */
public class OfflinePinVerify implements Parcelable {
    private byte mode;
    /**
     * icToken is the only int among the fields and sits between two bytes on the wire, so its
     * position must stay the same in both methods.
     */
    private int icToken;
    private byte cardSlot;
    private byte[] recoverData;

    public OfflinePinVerify() {
    }

    /**
     * recoverData is kept by reference, not copied, and mode is not checked against the two values
     * named above, so any byte is stored and sent.
     */
    public OfflinePinVerify(byte mode, int icToken, byte cardSlot, byte[] recoverData) {
        this.mode = mode;
        this.icToken = icToken;
        this.cardSlot = cardSlot;
        this.recoverData = recoverData;
    }

    protected OfflinePinVerify(Parcel in) {
        readFromParcel(in);
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public void readFromParcel(Parcel in) {
        mode = in.readByte();
        icToken = in.readInt();
        cardSlot = in.readByte();
        // A null recoverData is written by writeByteArray and returned as null by createByteArray,
        // so a request built without it keeps it null on the other side.
        recoverData = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(mode);
        dest.writeInt(icToken);
        dest.writeByte(cardSlot);
        dest.writeByteArray(recoverData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OfflinePinVerify> CREATOR = new Creator<OfflinePinVerify>() {
        @Override
        public OfflinePinVerify createFromParcel(Parcel in) {
            return new OfflinePinVerify(in);
        }

        @Override
        public OfflinePinVerify[] newArray(int size) {
            return new OfflinePinVerify[size];
        }
    };

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public int getIcToken() {
        return icToken;
    }

    public void setIcToken(int icToken) {
        this.icToken = icToken;
    }

    public byte getCardSlot() {
        return cardSlot;
    }

    public void setCardSlot(byte cardSlot) {
        this.cardSlot = cardSlot;
    }

    public byte[] getRecoverData() {
        return recoverData;
    }

    public void setRecoverData(byte[] recoverData) {
        this.recoverData = recoverData;
    }
}
