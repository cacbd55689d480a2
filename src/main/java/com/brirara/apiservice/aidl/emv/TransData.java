/*
 * Carries the kernel's outcome as a Parcelable of sixteen fields, eight single bytes and eight
 * byte arrays, in one fixed order shared by writeToParcel and readFromParcel. CREATOR rebuilds an
 * instance through the Parcel constructor, which only calls readFromParcel, so that read order is
 * the whole wire layout on the receiving side. Every accessor is a plain field get or set: arrays
 * are shared, not copied, and no field is checked against another.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Outcome of the EMV flow (online request or end of processing).
 */
public class TransData implements Parcelable {
    /**
     * Each byte field is signed in Java, so a value such as 0x80 set here reads back as -128 on
     * either side.
     */
    private byte ACType;
    private byte CID;
    private byte flowType;
    private byte CVM;
    private byte[] PAN;
    private byte panSn;
    private byte panSnFlag;
    private byte[] expiry;
    private byte balanceFlag;
    private byte[] balance;
    private byte[] ECIAC;
    private byte ECIACFlag;
    private byte[] scriptResult;
    /**
     * TLVData is a single array to this class; nothing here parses or checks its contents, so its
     * length is whatever the sender set, and a null arrives as null.
     */
    private byte[] TLVData;
    private byte[] MSDT1Data;
    private byte[] MSDT2Data;

    public TransData() {
    }

    protected TransData(Parcel in) {
        readFromParcel(in);
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public void readFromParcel(Parcel in) {
        // Each line must match the writeToParcel line at the same position by type: the first four
        // are bytes, then PAN is an array, and reading PAN with readByte would desynchronise all
        // eleven fields after it.
        ACType = in.readByte();
        CID = in.readByte();
        flowType = in.readByte();
        CVM = in.readByte();
        PAN = in.createByteArray();
        panSn = in.readByte();
        panSnFlag = in.readByte();
        expiry = in.createByteArray();
        balanceFlag = in.readByte();
        balance = in.createByteArray();
        ECIAC = in.createByteArray();
        ECIACFlag = in.readByte();
        scriptResult = in.createByteArray();
        TLVData = in.createByteArray();
        // MSDT1Data is read before MSDT2Data just as it is written; both are arrays, so swapping
        // them here would not fail but would quietly exchange their contents.
        MSDT1Data = in.createByteArray();
        MSDT2Data = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeToParcel ignores flags and writes every field unconditionally, so a reader always
        // finds all sixteen in place.
        dest.writeByte(ACType);
        dest.writeByte(CID);
        dest.writeByte(flowType);
        dest.writeByte(CVM);
        dest.writeByteArray(PAN);
        dest.writeByte(panSn);
        dest.writeByte(panSnFlag);
        dest.writeByteArray(expiry);
        dest.writeByte(balanceFlag);
        dest.writeByteArray(balance);
        dest.writeByteArray(ECIAC);
        dest.writeByte(ECIACFlag);
        dest.writeByteArray(scriptResult);
        dest.writeByteArray(TLVData);
        dest.writeByteArray(MSDT1Data);
        dest.writeByteArray(MSDT2Data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TransData> CREATOR = new Creator<TransData>() {
        @Override
        public TransData createFromParcel(Parcel in) {
            return new TransData(in);
        }

        @Override
        public TransData[] newArray(int size) {
            return new TransData[size];
        }
    };

    public byte getACType() {
        return ACType;
    }

    public void setACType(byte ACType) {
        this.ACType = ACType;
    }

    public byte getCID() {
        return CID;
    }

    public void setCID(byte CID) {
        this.CID = CID;
    }

    public byte getFlowType() {
        return flowType;
    }

    public void setFlowType(byte flowType) {
        this.flowType = flowType;
    }

    public byte getCVM() {
        return CVM;
    }

    public void setCVM(byte CVM) {
        this.CVM = CVM;
    }

    public byte[] getPAN() {
        return PAN;
    }

    public void setPAN(byte[] PAN) {
        this.PAN = PAN;
    }

    public byte getPanSn() {
        return panSn;
    }

    public void setPanSn(byte panSn) {
        this.panSn = panSn;
    }

    public byte getPanSnFlag() {
        return panSnFlag;
    }

    public void setPanSnFlag(byte panSnFlag) {
        this.panSnFlag = panSnFlag;
    }

    public byte[] getExpiry() {
        return expiry;
    }

    public void setExpiry(byte[] expiry) {
        this.expiry = expiry;
    }

    public byte getBalanceFlag() {
        return balanceFlag;
    }

    public void setBalanceFlag(byte balanceFlag) {
        this.balanceFlag = balanceFlag;
    }

    public byte[] getBalance() {
        return balance;
    }

    public void setBalance(byte[] balance) {
        this.balance = balance;
    }

    public byte[] getECIAC() {
        return ECIAC;
    }

    public void setECIAC(byte[] ECIAC) {
        this.ECIAC = ECIAC;
    }

    public byte getECIACFlag() {
        return ECIACFlag;
    }

    public void setECIACFlag(byte ECIACFlag) {
        this.ECIACFlag = ECIACFlag;
    }

    public byte[] getScriptResult() {
        return scriptResult;
    }

    public void setScriptResult(byte[] scriptResult) {
        this.scriptResult = scriptResult;
    }

    public byte[] getTLVData() {
        return TLVData;
    }

    public void setTLVData(byte[] TLVData) {
        this.TLVData = TLVData;
    }

    public byte[] getMSDT1Data() {
        return MSDT1Data;
    }

    public void setMSDT1Data(byte[] MSDT1Data) {
        this.MSDT1Data = MSDT1Data;
    }

    public byte[] getMSDT2Data() {
        return MSDT2Data;
    }

    public void setMSDT2Data(byte[] MSDT2Data) {
        this.MSDT2Data = MSDT2Data;
    }
}
