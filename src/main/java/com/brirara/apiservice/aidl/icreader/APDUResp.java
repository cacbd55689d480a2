/*
 * Carries an APDU response's length and two status bytes across Binder; writeToParcel sends an int
 * then two bytes, and the Parcel constructor and readFromParcel read them back in that order.
 */
package com.brirara.apiservice.aidl.icreader;

import android.os.Parcel;
import android.os.Parcelable;

public class APDUResp implements Parcelable {

    public int lenOut;
    public byte SW1;   /*ISO7816-4*/
    public byte SW2;   /*ISO7816-4*/

    public APDUResp() {
    }

    /**
     * Reads lenOut as a four-byte int before the status bytes; reading it as a byte would shift
     * SW1 and SW2.
     */
    protected APDUResp(Parcel in) {
        lenOut = in.readInt();
        SW1 = in.readByte();
        SW2 = in.readByte();
    }


    public void readFromParcel(Parcel in) {
        lenOut = in.readInt();
        SW1 = in.readByte();
        SW2 = in.readByte();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(lenOut);
        dest.writeByte(SW1);
        dest.writeByte(SW2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<APDUResp> CREATOR = new Creator<APDUResp>() {
        @Override
        public APDUResp createFromParcel(Parcel in) {
            return new APDUResp(in);
        }

        @Override
        public APDUResp[] newArray(int size) {
            return new APDUResp[size];
        }
    };
}
