/*
 * Describes one device as a fixed set of text identifiers and version strings, plus an int mode
 * and a boolean flag, so it can be carried in a Parcel across a Binder call. writeToParcel writes
 * all 23 values in one fixed order, and CREATOR.createFromParcel reads them back in that same
 * order into a new instance through the setters. The two sequences must stay in step: adding,
 * removing or reordering a field on only one side shifts every later read and corrupts the object.
 * Beyond that, the getters and setters only store and return values.
 */
package com.brirara.apiservice.aidl.device;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfo implements Parcelable {

    /**
     * Every field starts as null, 0 or false and keeps that value until its setter is called, so a
     * default instance parcels as 21 null strings, 0 and false.
     */
    private String serialNo;
    private String psamId;
    private String model;
    private String manufacture;
    private String imsi;
    private String imei;
    private String iccid;
    private String romVersion;
    private String androidKernelVersion;
    private String androidOSVersion;
    private String hardwareVersion;
    private String firmwareVersion;
    private String hardWareSn;
    /**
     * Sent as a plain int with no range check, so any value written is the value read back.
     */
    private int mode;
    /**
     * There is no boolean slot in the Parcel layout; this flag travels as an int that is 1 for
     * true and 0 for false.
     */
    private boolean isOvsTerm;
    private String csn;
    private String productName;
    private String processorInfo;
    private String basebandVersion;
    private String bootVersion;
    private String buildNumber;
    private String payComponentVersion;
    private String secfwVersion;

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors; every value is a string
        // or an int.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeString accepts null, and the matching readString returns null, so unset fields
        // survive the round trip as null rather than as empty text.
        dest.writeString(serialNo);
        dest.writeString(psamId);
        dest.writeString(model);
        dest.writeString(manufacture);
        dest.writeString(imsi);
        dest.writeString(imei);
        dest.writeString(iccid);
        dest.writeString(romVersion);
        dest.writeString(androidKernelVersion);
        dest.writeString(androidOSVersion);
        dest.writeString(hardwareVersion);
        dest.writeString(firmwareVersion);
        dest.writeString(hardWareSn);
        // The int mode sits between the 13 leading strings and the flag; the reader must call
        // readInt at exactly this position or all later strings misalign.
        dest.writeInt(mode);
        // Encoded as 1 or 0; the reader treats only 1 as true.
        dest.writeInt(isOvsTerm ? 1 : 0);
        dest.writeString(csn);
        dest.writeString(productName);
        dest.writeString(processorInfo);
        dest.writeString(basebandVersion);
        dest.writeString(bootVersion);
        dest.writeString(buildNumber);
        dest.writeString(payComponentVersion);
        dest.writeString(secfwVersion);
    }

    /**
     * Rebuilds an instance from a Parcel whose read position is at the first value written by
     * writeToParcel, consuming exactly 23 values and leaving the position after the last one.
     */
    public static final Creator<DeviceInfo> CREATOR  = new Creator<DeviceInfo>() {

        @Override
        public DeviceInfo createFromParcel(Parcel parcel) {
            // Built with the implicit no-argument constructor, then filled field by field, so the
            // read order below, not the constructor, fixes which value lands where.
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setSerialNo(parcel.readString());
            deviceInfo.setPsamId(parcel.readString());
            deviceInfo.setModel(parcel.readString());
            deviceInfo.setManufacture(parcel.readString());
            deviceInfo.setIMSI(parcel.readString());
            deviceInfo.setIMEI(parcel.readString());
            deviceInfo.setICCID(parcel.readString());
            deviceInfo.setRomVersion(parcel.readString());
            deviceInfo.setAndroidKernelVersion(parcel.readString());
            deviceInfo.setAndroidOSVersion(parcel.readString());
            deviceInfo.setHardwareVersion(parcel.readString());
            deviceInfo.setFirmwareVersion(parcel.readString());
            deviceInfo.setHardWareSn(parcel.readString());
            deviceInfo.setMode(parcel.readInt());
            // Only 1 maps to true; 0 or any other int read here gives false, so the flag becomes
            // false whenever the position has slipped.
            deviceInfo.setOvsTerm(parcel.readInt()==1);
            deviceInfo.setCSN(parcel.readString());
            deviceInfo.setProductName(parcel.readString());
            deviceInfo.setProcessorInfo(parcel.readString());
            deviceInfo.setBasebandVersion(parcel.readString());
            deviceInfo.setBootVersion(parcel.readString());
            deviceInfo.setBuildNumber(parcel.readString());
            deviceInfo.setPayComponentVersion(parcel.readString());
            deviceInfo.setSecfwVersion(parcel.readString());

            return deviceInfo;
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            // Only allocates an array of the requested size; every slot stays null until the
            // framework fills it.
            return new DeviceInfo[size];
        }
    };

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Like every setter here, it stores the argument as given, including null, with no check or
     * trimming.
     */
    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getPsamId() {
        return psamId;
    }

    public void setPsamId(String psamId) {
        this.psamId = psamId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getManufacture() {
        return manufacture;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public String getIMSI() {
        return imsi;
    }

    public void setIMSI(String imsi) {
        this.imsi = imsi;
    }

    public String getIMEI() {
        return imei;
    }

    public void setIMEI(String imei) {
        this.imei = imei;
    }

    public String getICCID() {
        return iccid;
    }

    public void setICCID(String iccid) {
        this.iccid = iccid;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public String getAndroidKernelVersion() {
        return androidKernelVersion;
    }

    public void setAndroidKernelVersion(String androidKernelVersion) {
        this.androidKernelVersion = androidKernelVersion;
    }

    public String getAndroidOSVersion() {
        return androidOSVersion;
    }

    public void setAndroidOSVersion(String androidOSVersion) {
        this.androidOSVersion = androidOSVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getHardWareSn() {
        return hardWareSn;
    }

    public void setHardWareSn(String hardWareSn) {
        this.hardWareSn = hardWareSn;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isOvsTerm() {
        return isOvsTerm;
    }

    /**
     * The setter is named setOvsTerm and the getter isOvsTerm, while the field keeps the is
     * prefix; createFromParcel calls this setter.
     */
    public void setOvsTerm(boolean ovsTerm) {
        isOvsTerm = ovsTerm;
    }

    public String getCSN() {
        return csn;
    }

    public void setCSN(String csn) {
        this.csn = csn;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProcessorInfo() {
        return processorInfo;
    }

    public void setProcessorInfo(String processorInfo) {
        this.processorInfo = processorInfo;
    }

    public String getBasebandVersion() {
        return basebandVersion;
    }

    public void setBasebandVersion(String basebandVersion) {
        this.basebandVersion = basebandVersion;
    }

    public String getBootVersion() {
        return bootVersion;
    }

    public void setBootVersion(String bootVersion) {
        this.bootVersion = bootVersion;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public String getPayComponentVersion() {
        return payComponentVersion;
    }

    public void setPayComponentVersion(String payComponentVersion) {
        this.payComponentVersion = payComponentVersion;
    }

    public String getSecfwVersion() {
        return secfwVersion;
    }

    public void setSecfwVersion(String secfwVersion) {
        this.secfwVersion = secfwVersion;
    }
}
