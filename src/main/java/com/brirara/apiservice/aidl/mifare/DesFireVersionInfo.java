/*
 * A Parcelable record combining two DesFireVersionInfoHwsw values, two byte arrays and two single
 * bytes. writeToParcel and readFromParcel walk the fields in the same order. The nested records go
 * through writeParcelable, which stores their class name, so reading needs a class loader that can
 * find DesFireVersionInfoHwsw.
 */
package com.brirara.apiservice.aidl.mifare;

import android.os.Parcel;
import android.os.Parcelable;

public class DesFireVersionInfo implements Parcelable {

    private DesFireVersionInfoHwsw hardware;
    private DesFireVersionInfoHwsw software;
    private byte[] uid;
    private byte[] batchNumber;
    private byte productionWeek;
    private byte productionYear;

    public DesFireVersionInfo() {
    }

    protected DesFireVersionInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Public, so an existing instance can be refilled; the Parcel constructor delegates here. A
     * null hardware or software value that was written reads back as null.
     */
    public void readFromParcel(Parcel in) {
        // The class loader lets Parcel resolve the class name that writeParcelable stored for
        // DesFireVersionInfoHwsw.
        hardware = in.readParcelable(DesFireVersionInfoHwsw.class.getClassLoader());
        software = in.readParcelable(DesFireVersionInfoHwsw.class.getClassLoader());
        // A null array that was written comes back null; otherwise a new array of the written
        // length is returned.
        uid = in.createByteArray();
        batchNumber = in.createByteArray();
        // Java bytes are signed, so a stored 200 reads as -56. Mask with & 0xFF to get 0–255.
        productionWeek = in.readByte();
        productionYear = in.readByte();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(hardware, flags);
        dest.writeParcelable(software, flags);
        dest.writeByteArray(uid);
        dest.writeByteArray(batchNumber);
        dest.writeByte(productionWeek);
        dest.writeByte(productionYear);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DesFireVersionInfoHwsw getHardware() {
        return hardware;
    }

    public void setHardware(DesFireVersionInfoHwsw hardware) {
        this.hardware = hardware;
    }

    public DesFireVersionInfoHwsw getSoftware() {
        return software;
    }

    public void setSoftware(DesFireVersionInfoHwsw software) {
        this.software = software;
    }

    /**
     * Returns the stored array itself, so changes made through the result alter this object.
     */
    public byte[] getUid() {
        return uid;
    }

    public void setUid(byte[] uid) {
        this.uid = uid;
    }

    public byte[] getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(byte[] batchNumber) {
        this.batchNumber = batchNumber;
    }

    public byte getProductionWeek() {
        return productionWeek;
    }

    public void setProductionWeek(byte productionWeek) {
        this.productionWeek = productionWeek;
    }

    public byte getProductionYear() {
        return productionYear;
    }

    public void setProductionYear(byte productionYear) {
        this.productionYear = productionYear;
    }

    public static final Creator<DesFireVersionInfo> CREATOR = new Creator<DesFireVersionInfo>() {
        @Override
        public DesFireVersionInfo createFromParcel(Parcel in) {
            return new DesFireVersionInfo(in);
        }

        @Override
        public DesFireVersionInfo[] newArray(int size) {
            return new DesFireVersionInfo[size];
        }
    };
}
