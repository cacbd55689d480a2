/*
 * Packs the verification request into a Parcel and rebuilds it on the other side: three single
 * bytes and then one length-prefixed byte array, read back in that same order by readFromParcel,
 * which the Parcel constructor runs for CREATOR.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cardholder verification the EMV kernel asks for: the method, the PIN tries left and the certificate data.
 */
public class CVMMethod implements Parcelable {
    private byte CVM;
    /**
     * Held as a signed byte, so a count of 200 cast to byte is stored and returned as -56.
     */
    private byte PINTimes;
    private byte certType;
    private byte[] certNo;

    public CVMMethod() {
    }

    protected CVMMethod(Parcel in) {
        readFromParcel(in);
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public void readFromParcel(Parcel in) {
        CVM = in.readByte();
        PINTimes = in.readByte();
        certType = in.readByte();
        // A certNo left null by the sender is read back as null, not as an empty array, so callers
        // of getCertNo must handle both cases.
        certNo = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(CVM);
        dest.writeByte(PINTimes);
        dest.writeByte(certType);
        dest.writeByteArray(certNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CVMMethod> CREATOR = new Creator<CVMMethod>() {
        @Override
        public CVMMethod createFromParcel(Parcel in) {
            return new CVMMethod(in);
        }

        @Override
        public CVMMethod[] newArray(int size) {
            return new CVMMethod[size];
        }
    };

    public byte getCVM() {
        return CVM;
    }

    public void setCVM(byte CVM) {
        this.CVM = CVM;
    }

    public byte getPINTimes() {
        return PINTimes;
    }

    public void setPINTimes(byte PINTimes) {
        this.PINTimes = PINTimes;
    }

    public byte getCertType() {
        return certType;
    }

    public void setCertType(byte certType) {
        this.certType = certType;
    }

    public byte[] getCertNo() {
        return certNo;
    }

    public void setCertNo(byte[] certNo) {
        this.certNo = certNo;
    }
}
