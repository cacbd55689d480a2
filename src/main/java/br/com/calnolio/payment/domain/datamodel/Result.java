/*
 * Carries a result code, a category code, a message and optional ICC-related data, and can be sent
 * through an Android Parcel. Lombok generates the getters, setters, equals, hashCode, toString,
 * builder and all-fields constructor.
 */
package br.com.calnolio.payment.domain.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
public class Result implements Parcelable {

    private int resultCode;
    private int categoryCode;
    private String message;

    /**
     * Stays null unless it is set through the setter, the builder, the all-fields constructor or a
     * parcel read.
     */
    private String iccRelatedData = null;

    /**
     * Leaves iccRelatedData null, for results that have no ICC data.
     */
    public Result(int resultCode, int categoryCode, String message) {
        this.resultCode = resultCode;
        this.categoryCode = categoryCode;
        this.message = message;
    }

    protected Result(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values without names, so this write order of two ints then two strings
        // must match readFromParcel exactly.
        dest.writeInt(resultCode);
        dest.writeInt(categoryCode);
        dest.writeString(message);
        dest.writeString(iccRelatedData);
    }

    public void readFromParcel(Parcel source) {
        resultCode = source.readInt();
        categoryCode = source.readInt();
        // readString can return null, so a null message or iccRelatedData is restored as null.
        message = source.readString();
        iccRelatedData = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };
}
