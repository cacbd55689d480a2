/*
 * Holds one card log entry as raw bytes and carries it across Binder. Most values are preceded by
 * an indicator byte, and the TLV data is the only array without one. writeToParcel writes
 * indicator bytes and arrays in declaration order, and CREATOR reads them back in the same order
 * through the setters. Any reordering on one side alone would shift every later field.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No two fields share an array, but getters and setters pass references, so an array handed in or
 * out stays shared with the caller.
 */
public class ICCardLog implements Parcelable {

    byte ucAmtFlg;// 金额指示
    /**
     * Only the two amounts and the currency code start as zero-filled arrays, of 6, 6 and 2 bytes;
     * the other arrays start null. No length is enforced, and setters or unparcelling can store
     * arrays of any length or null.
     */
    byte[] auAmount = new byte[6];// 金额
    byte ucAmtOthFlg;// 其他金额指示
    byte[] auAmountOth = new byte[6];// 其他金额
    byte ucDateFlg;// 交易日期指示
    byte[] auDate;// 交易日期
    byte ucTimeFlg;// 交易时间指示
    byte[] auTime;// 交易时间
    byte ucCntCFlg;// 交易国家代码指示
    byte[] auCntCode;// 交易国家代码
    byte ucCurCFlg;// 交易货币指示
    byte[] auCurCode = new byte[2];// 交易货币
    byte ucATCFlg;// 交易次数指示
    byte[] auATC; // ATC
    byte ucSevFlg;// 服务类型指示
    byte ucServeType;// 服务类型
    byte ucMchFlg;// 商户名称指示
    byte[] szMchName;// 商户名称
    byte[] auTLV;// TLV数据

    /**
     * Leaves every indicator byte at 0 and keeps the pre-sized amount and currency arrays from the
     * field initialisers.
     */
    public ICCardLog() {

    }

    public byte getAmtFlg() {
        return ucAmtFlg;
    }

    public void setAmtFlg(byte ucAmtFlg) {
        this.ucAmtFlg = ucAmtFlg;
    }

    /**
     * Returns the stored array, so writing into it changes this object's contents.
     */
    public byte[] getAmount() {
        return auAmount;
    }

    public void setAmount(byte[] auAmount) {
        this.auAmount = auAmount;
    }

    public byte getAmtOthFlg() {
        return ucAmtOthFlg;
    }

    public void setAmtOthFlg(byte ucAmtOthFlg) {
        this.ucAmtOthFlg = ucAmtOthFlg;
    }

    public byte[] getAmountOth() {
        return auAmountOth;
    }

    public void setAmountOth(byte[] auAmountOth) {
        this.auAmountOth = auAmountOth;
    }

    public byte getDateFlg() {
        return ucDateFlg;
    }

    public void setDateFlg(byte ucDateFlg) {
        this.ucDateFlg = ucDateFlg;
    }

    public byte[] getDate() {
        return auDate;
    }

    public void setDate(byte[] auDate) {
        this.auDate = auDate;
    }

    public byte getTimeFlg() {
        return ucTimeFlg;
    }

    public void setTimeFlg(byte ucTimeFlg) {
        this.ucTimeFlg = ucTimeFlg;
    }

    public byte[] getTime() {
        return auTime;
    }

    public void setTime(byte[] auTime) {
        this.auTime = auTime;
    }

    public byte getCntCFlg() {
        return ucCntCFlg;
    }

    public void setCntCFlg(byte ucCntCFlg) {
        this.ucCntCFlg = ucCntCFlg;
    }

    public byte[] getCntCode() {
        return auCntCode;
    }

    public void setCntCode(byte[] auCntCode) {
        this.auCntCode = auCntCode;
    }

    public byte getCurCFlg() {
        return ucCurCFlg;
    }

    public void setCurCFlg(byte ucCurCFlg) {
        this.ucCurCFlg = ucCurCFlg;
    }

    public byte[] getCurCode() {
        return auCurCode;
    }

    public void setCurCode(byte[] auCurCode) {
        this.auCurCode = auCurCode;
    }

    public byte getATCFlg() {
        return ucATCFlg;
    }

    public void setATCFlg(byte ucATCFlg) {
        this.ucATCFlg = ucATCFlg;
    }

    public byte[] getATC() {
        return auATC;
    }

    public void setATC(byte[] auATC) {
        this.auATC = auATC;
    }

    public byte getSevFlg() {
        return ucSevFlg;
    }

    public void setSevFlg(byte ucSevFlg) {
        this.ucSevFlg = ucSevFlg;
    }

    public byte getServeType() {
        return ucServeType;
    }

    public void setServeType(byte ucServeType) {
        this.ucServeType = ucServeType;
    }

    public byte getMchFlg() {
        return ucMchFlg;
    }

    public void setMchFlg(byte ucMchFlg) {
        this.ucMchFlg = ucMchFlg;
    }

    public byte[] getMchName() {
        return szMchName;
    }

    public void setMchName(byte[] szMchName) {
        this.szMchName = szMchName;
    }

    public byte[] getTLV() {
        return auTLV;
    }

    public void setTLV(byte[] auTLV) {
        this.auTLV = auTLV;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay in step with createFromParcel. For example, the amount
        // indicator is followed by the amount array, then the other-amount indicator. Null arrays
        // are written as length -1 and come back as null.
        dest.writeByte(ucAmtFlg);
        dest.writeByteArray(auAmount);
        dest.writeByte(ucAmtOthFlg);
        dest.writeByteArray(auAmountOth);
        dest.writeByte(ucDateFlg);
        dest.writeByteArray(auDate);
        dest.writeByte(ucTimeFlg);
        dest.writeByteArray(auTime);
        dest.writeByte(ucCntCFlg);
        dest.writeByteArray(auCntCode);
        dest.writeByte(ucCurCFlg);
        dest.writeByteArray(auCurCode);
        dest.writeByte(ucATCFlg);
        dest.writeByteArray(auATC);
        dest.writeByte(ucSevFlg);
        // The service type is a single byte, not an array, so the matching read must stay
        // readByte.
        dest.writeByte(ucServeType);
        dest.writeByte(ucMchFlg);
        dest.writeByteArray(szMchName);
        // The TLV array directly follows the merchant name with no indicator byte before it.
        dest.writeByteArray(auTLV);
    }

    public static final Creator<ICCardLog> CREATOR = new Creator<ICCardLog>() {

        // Builds a new entry and fills it through the setters in write order. Each createByteArray
        // replaces the pre-sized default, so received arrays keep whatever length the sender used.
        public ICCardLog createFromParcel(Parcel source) {
            ICCardLog iccCardLog = new ICCardLog();
            iccCardLog.setAmtFlg(source.readByte());
            iccCardLog.setAmount(source.createByteArray());
            iccCardLog.setAmtOthFlg(source.readByte());
            iccCardLog.setAmountOth(source.createByteArray());
            iccCardLog.setDateFlg(source.readByte());
            iccCardLog.setDate(source.createByteArray());
            iccCardLog.setTimeFlg(source.readByte());
            iccCardLog.setTime(source.createByteArray());
            iccCardLog.setCntCFlg(source.readByte());
            iccCardLog.setCntCode(source.createByteArray());
            iccCardLog.setCurCFlg(source.readByte());
            iccCardLog.setCurCode(source.createByteArray());
            iccCardLog.setATCFlg(source.readByte());
            iccCardLog.setATC(source.createByteArray());
            iccCardLog.setSevFlg(source.readByte());
            iccCardLog.setServeType(source.readByte());
            iccCardLog.setMchFlg(source.readByte());
            iccCardLog.setMchName(source.createByteArray());
            iccCardLog.setTLV(source.createByteArray());
            return iccCardLog;
        }

        // Gives Parcel a typed array of the requested size for reading arrays of entries; its
        // slots start null.
        public ICCardLog[] newArray(int size) {
            return new ICCardLog[size];
        }
    };

}
