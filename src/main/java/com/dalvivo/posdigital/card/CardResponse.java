package com.dalvivo.posdigital.card;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Card read result handed to ICardCallback.onCard; no caller reads it.
 */
public class CardResponse implements Parcelable {
    /**
     * Has no fields, so writeToParcel writes nothing and readFromParcel reads nothing back.
     */
    public CardResponse() {
    }

    protected CardResponse(Parcel in) {
        readFromParcel(in);
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public void readFromParcel(Parcel in) {
    }

    /**
     * A new field must be written here and read in readFromParcel in exactly the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CardResponse> CREATOR = new Creator<CardResponse>() {
        @Override
        public CardResponse createFromParcel(Parcel in) {
            return new CardResponse(in);
        }

        @Override
        public CardResponse[] newArray(int size) {
            return new CardResponse[size];
        }
    };
}
