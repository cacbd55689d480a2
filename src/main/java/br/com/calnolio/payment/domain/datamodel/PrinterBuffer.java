/*
 * Holds an ordered list of print entries (plain strings, CustomizedTextInterface values and Bitmap
 * images) together with an integer step, and lets the whole buffer be passed through an Android
 * Parcel. Entries are appended in print order by the add methods. writeToParcel and readFromParcel
 * must keep the same field order: list first, then step.
 */
package br.com.calnolio.payment.domain.datamodel;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.calnolio.payment.domain.interfaces.CustomizedTextInterface;

import java.util.ArrayList;
import java.util.List;

public class PrinterBuffer implements Parcelable {


    private List<Object> buffer;

    /**
     * Starts at -1 until setStep is called, and this value is carried through the parcel like any
     * other.
     */
    private int step = -1;

    public PrinterBuffer() {
        buffer = new ArrayList<>();

    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter this buffer's
     * contents.
     */
    public List<Object> getBuffer() {
        return buffer;
    }

    public void addLine(String input) {
        buffer.add(input);
    }

    public void addLine(CustomizedTextInterface input) {
        buffer.add(input);
    }

    public void addImage(Bitmap image) {
        buffer.add(image);
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    protected PrinterBuffer(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list must be written before step, because readFromParcel reads them back in that
        // order.
        dest.writeList(buffer);
        dest.writeInt(step);
    }

    public void readFromParcel(Parcel source) {
        // A new list replaces the old one, so reading into an existing buffer discards its earlier
        // entries.
        buffer = new ArrayList<>();
        // Uses the app's class loader, so custom entry types can be loaded on read.
        source.readList(buffer, PrinterBuffer.class.getClassLoader());
        step = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PrinterBuffer> CREATOR = new Parcelable.Creator<PrinterBuffer>() {
        @Override
        public PrinterBuffer createFromParcel(Parcel in) {
            return new PrinterBuffer(in);
        }

        @Override
        public PrinterBuffer[] newArray(int size) {
            return new PrinterBuffer[size];
        }
    };
}
