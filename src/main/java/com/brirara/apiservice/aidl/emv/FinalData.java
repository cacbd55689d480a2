/*
 * Carries an AID, a kernel ID byte and a PID across Binder. writeToParcel and CREATOR must handle
 * the three fields in the same order for a round trip to rebuild the object.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class FinalData implements Parcelable {

    byte[] auAID;
    byte ucKernelID;
    byte[] auPID;

    public byte[] getAID() {
        return this.auAID;
    }

    /**
     * Stores the array reference itself, not a copy, so later changes by the caller show through
     * getAID.
     */
    public void setAID(byte[] aid) {
        this.auAID = aid;
    }

    public byte getKernelID() {
        return ucKernelID;
    }

    public void setKernelID(byte kernelID) {
        this.ucKernelID = kernelID;
    }

    public byte[] getPID() {
        return auPID;
    }

    public void setPID(byte[] pid) {
        this.auPID = pid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(auAID);
        dest.writeByte(ucKernelID);
        dest.writeByteArray(auPID);
    }

    public static final Creator<FinalData> CREATOR = new Creator<FinalData>() {

        public FinalData createFromParcel(Parcel source) {
            FinalData finalData = new FinalData();
            // Reads the fields in write order. An array written as null comes back as null, and
            // the kernel ID defaults to 0 when never set.
            finalData.setAID(source.createByteArray());
            finalData.setKernelID(source.readByte());
            finalData.setPID(source.createByteArray());
            return finalData;
        }

        public FinalData[] newArray(int size) {
            return new FinalData[size];
        }
    };
}
