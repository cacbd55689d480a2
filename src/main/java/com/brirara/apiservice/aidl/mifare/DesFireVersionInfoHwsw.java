/*
 * A Parcelable value made of seven single bytes. It can be created empty, from all seven values,
 * or from a Parcel through CREATOR. The Parcel constructor and writeToParcel share one fixed
 * order: vendorId, type, subtype, versionMajor, versionMinor, storageSize, protocol. There is no
 * readFromParcel, so each unmarshalled instance is newly constructed, for example by
 * readParcelable in DesFireVersionInfo.
 */
package com.brirara.apiservice.aidl.mifare;

import android.os.Parcel;
import android.os.Parcelable;

public class DesFireVersionInfoHwsw implements Parcelable {

    private byte vendorId;
    private byte type;
    private byte subtype;
    private byte versionMajor;
    private byte versionMinor;
    private byte storageSize;
    private byte protocol;

    public DesFireVersionInfoHwsw() {
    }

    /**
     * Arguments are in the same order as the Parcel layout.
     */
    public DesFireVersionInfoHwsw(byte vendorId, byte type, byte subtype, byte versionMajor, byte versionMinor, byte storageSize, byte protocol) {
        this.vendorId = vendorId;
        this.type = type;
        this.subtype = subtype;
        this.versionMajor = versionMajor;
        this.versionMinor = versionMinor;
        this.storageSize = storageSize;
        this.protocol = protocol;
    }

    /**
     * Must read exactly the order writeToParcel writes. Swapping two reads would silently put each
     * value in the other's field, since all fields are bytes.
     */
    protected DesFireVersionInfoHwsw(Parcel in) {
        vendorId = in.readByte();
        type = in.readByte();
        subtype = in.readByte();
        versionMajor = in.readByte();
        versionMinor = in.readByte();
        storageSize = in.readByte();
        protocol = in.readByte();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each field takes one writeByte call, and the reading constructor pulls them back one by
        // one in this order.
        dest.writeByte(vendorId);
        dest.writeByte(type);
        dest.writeByte(subtype);
        dest.writeByte(versionMajor);
        dest.writeByte(versionMinor);
        dest.writeByte(storageSize);
        dest.writeByte(protocol);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public byte getVendorId() {
        return vendorId;
    }

    public void setVendorId(byte vendorId) {
        this.vendorId = vendorId;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public byte getSubtype() {
        return subtype;
    }

    public void setSubtype(byte subtype) {
        this.subtype = subtype;
    }

    public byte getVersionMajor() {
        return versionMajor;
    }

    public void setVersionMajor(byte versionMajor) {
        this.versionMajor = versionMajor;
    }

    public byte getVersionMinor() {
        return versionMinor;
    }

    public void setVersionMinor(byte versionMinor) {
        this.versionMinor = versionMinor;
    }

    /**
     * A signed byte: a stored value of 128 reads as -128, so mask with & 0xFF when treating it as
     * a count.
     */
    public byte getStorageSize() {
        return storageSize;
    }

    public void setStorageSize(byte storageSize) {
        this.storageSize = storageSize;
    }

    public byte getProtocol() {
        return protocol;
    }

    public void setProtocol(byte protocol) {
        this.protocol = protocol;
    }

    /**
     * Used by Parcel.readParcelable and by direct createFromParcel calls to build instances from a
     * Parcel.
     */
    public static final Creator<DesFireVersionInfoHwsw> CREATOR = new Creator<DesFireVersionInfoHwsw>() {
        @Override
        public DesFireVersionInfoHwsw createFromParcel(Parcel in) {
            return new DesFireVersionInfoHwsw(in);
        }

        @Override
        public DesFireVersionInfoHwsw[] newArray(int size) {
            return new DesFireVersionInfoHwsw[size];
        }
    };
}
