// Stand-in for com.brirara.apiservice.aidl.systemstatistics.StatisticItem, a parcelable of the terminal's device service (com.brirara.apiservice), which is not available here; only what this code reads.
package com.brirara.apiservice.aidl.systemstatistics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One usage counter the terminal keeps (for example the printed length).
 */
public class StatisticItem implements Parcelable {
    private long value;

    public StatisticItem(long value) {
        this.value = value;
    }

    protected StatisticItem(Parcel in) {
        value = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StatisticItem> CREATOR = new Creator<StatisticItem>() {
        @Override
        public StatisticItem createFromParcel(Parcel in) {
            return new StatisticItem(in);
        }

        @Override
        public StatisticItem[] newArray(int size) {
            return new StatisticItem[size];
        }
    };

    public long getValue() {
        return value;
    }
}
