/*
 * Holds where and how the PIN entry pad is drawn, and carries that setup between components as a
 * Parcelable. Lombok supplies getters, setters, equals, hashCode and toString for the
 * package-private fields. The parcel methods write and read the seven fields in one fixed order.
 */
package br.com.calnolio.payment.domain.datamodel;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * PIN keyboard layout configuration
 * x, y position on screen
 * size PIN pad font size, one of the PED_PIN_FONT_SIZE_* values
 * color PIN pad font color
 * hasRoundedBox PIN pad rounded box
 * margin PIN pad margin
 * isAccessibilityMode PIN entry in accessibility mode
 */

@ToString
@EqualsAndHashCode
@Data
public class PinLayoutConfig implements Parcelable {
    public static int PED_PIN_FONT_SIZE_SMALL = 14;
    public static int PED_PIN_FONT_SIZE_MEDIUM = 18;
    public static int PED_PIN_FONT_SIZE_LARGE = 22;
    /**
     * The no-argument constructor assigns this value, -1, which differs from the three point sizes
     * above.
     */
    public static int PED_PIN_FONT_SIZE_DEFAULT = -1;

    /**
     * Sets the defaults: x 0, y 60, the default font size, black text, no rounded box, no margin
     * and accessibility off.
     */
    public PinLayoutConfig() {
        x = 0;
        y = 60;
        size = PED_PIN_FONT_SIZE_DEFAULT;
        color = Color.BLACK;
        hasRoundedBox = false;
        margin = 0;
        isAccessibilityMode = false;
    }

    public PinLayoutConfig(int x, int y, int size, int color, boolean hasRoundedBox, int margin, Boolean isAccessibilityMode) {
        this.x = x;
        this.y = y;
        this.size = size;
        this.color = color;
        this.hasRoundedBox = hasRoundedBox;
        this.margin = margin;
        this.isAccessibilityMode = isAccessibilityMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lombok names the getter of this boolean field isHasRoundedBox, so this method also exposes
     * the shorter hasRoundedBox name.
     */
    public boolean hasRoundedBox() {
        return hasRoundedBox;
    }

    /**
     * The order is x, y, size, color, rounded-box byte, margin, then accessibility byte, and both
     * readers must keep it. isAccessibilityMode is unboxed here, so it must hold a value before
     * parceling.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.x);
        parcel.writeInt(this.y);
        parcel.writeInt(this.size);
        parcel.writeInt(this.color);
        parcel.writeByte(this.hasRoundedBox ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.margin);
        parcel.writeByte(this.isAccessibilityMode ? (byte) 1 : (byte) 0);
    }

    /**
     * Overwrites this instance in place, using the same read order as the Parcel constructor.
     */
    public void readFromParcel(Parcel parcel) {
        this.x = parcel.readInt();
        this.y = parcel.readInt();
        this.size = parcel.readInt();
        this.color = parcel.readInt();
        this.hasRoundedBox = parcel.readByte() != 0;
        this.margin = parcel.readInt();
        this.isAccessibilityMode = parcel.readByte() != 0;
    }

    protected PinLayoutConfig(Parcel in) {
        this.x = in.readInt();
        this.y = in.readInt();
        this.size = in.readInt();
        this.color = in.readInt();
        this.hasRoundedBox = in.readByte() != 0;
        this.margin = in.readInt();
        this.isAccessibilityMode = in.readByte() != 0;
    }

    /**
     * Android requires this static field by name; createFromParcel delegates to the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<PinLayoutConfig> CREATOR = new Parcelable.Creator<PinLayoutConfig>() {
        public PinLayoutConfig createFromParcel(Parcel source) {
            return new PinLayoutConfig(source);
        }

        public PinLayoutConfig[] newArray(int size) {
            return new PinLayoutConfig[size];
        }
    };

    int x, y, size, color;
    boolean hasRoundedBox;
    int margin;
    /**
     * This field is a boxed Boolean, but the parcel stores it as one byte, so a value read back
     * from a parcel is never null.
     */
    Boolean isAccessibilityMode;
}
