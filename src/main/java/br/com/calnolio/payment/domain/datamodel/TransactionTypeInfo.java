/*
 * A Parcelable value made of an id, an application label and an optional TransTypeEnum. Lombok
 * generates the accessors, equals, hashCode, toString, an all-arguments constructor and a builder,
 * while the parceling is written by hand.
 */
package br.com.calnolio.payment.domain.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import br.com.calnolio.payment.domain.enums.TransTypeEnum;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@AllArgsConstructor
@Builder(builderClassName = "TransactionTypeInfoBuilder")
public class TransactionTypeInfo implements Parcelable{
    private int id;

    private String appLabel;

    private TransTypeEnum transTypeEnum;

    protected TransactionTypeInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads the id, the label and then the type ordinal, matching writeToParcel; any ordinal other
     * than -1 that falls outside TransTypeEnum's range throws ArrayIndexOutOfBoundsException.
     */
    public void readFromParcel(@NonNull Parcel in) {
        id = in.readInt();
        appLabel = in.readString();
        final int transTypeOrdinal = in.readInt();
        // -1 marks a missing transaction type
        transTypeEnum = transTypeOrdinal == -1 ? null : TransTypeEnum.values()[transTypeOrdinal];
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.appLabel);
        // For example, a null type writes -1 and reads back as null, while the first constant
        // writes 0.
        dest.writeInt(transTypeEnum == null ? -1 : transTypeEnum.ordinal());
    }

    public static final Parcelable.Creator<TransactionTypeInfo> CREATOR = new Parcelable.Creator<TransactionTypeInfo>() {
        public TransactionTypeInfo createFromParcel(Parcel in) {
            return new TransactionTypeInfo(in);
        }

        public TransactionTypeInfo[] newArray(int size) {
            return new TransactionTypeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }
}
