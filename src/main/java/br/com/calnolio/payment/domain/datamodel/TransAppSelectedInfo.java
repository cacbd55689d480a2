/*
 * Holds a brand name and id, an AID, a card application label, a TransactionTypeInfo and a
 * PaymentBusinessModel, and carries them between Android components as a Parcelable. Values come
 * in through the public constructor, the builder or the setters. A Parcel round trip runs
 * writeToParcel and then CREATOR.createFromParcel, which reaches readFromParcel through the
 * protected constructor. Both methods must handle the fields in the same order, and the nested
 * TransactionTypeInfo is parceled by its own code.
 */
package br.com.calnolio.payment.domain.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TransAppSelectedInfo implements Parcelable {

    private String brandName;
    private String aid;
    private TransactionTypeInfo transactionTypeInfo;
    private String cardAppLabel;
    private PaymentBusinessModel paymentBusinessModel;
    private int brandId;

    /**
     * Used by CREATOR; every field is filled from the parcel, so nothing else sets up state here.
     */
    protected TransAppSelectedInfo(Parcel in) {
        readFromParcel(in);
    }

    public TransAppSelectedInfo(String brandName, String aid,
                                TransactionTypeInfo transactionTypeInfo, String cardAppLabel,
                                PaymentBusinessModel paymentBusinessModel, int brandId) {
        this.brandName = brandName;
        this.aid = aid;
        this.transactionTypeInfo = transactionTypeInfo;
        this.cardAppLabel = cardAppLabel;
        this.paymentBusinessModel = paymentBusinessModel;
        this.brandId = brandId;
    }

    /**
     * Entry point for the nested builder, whose constructor is package-private; any field left
     * unset stays null, or 0 for brandId.
     */
    public static TransAppSelectedInfoBuilder builder() {
        return new TransAppSelectedInfoBuilder();
    }

    /**
     * Public, so it can also refill an existing instance. Fields are read in the order
     * writeToParcel writes them, and changing one side alone shifts every later value. The
     * business model is stored as an ordinal, so reordering PaymentBusinessModel constants changes
     * which constant a stored number maps to. A number outside the constant range throws
     * ArrayIndexOutOfBoundsException.
     */
    public void readFromParcel(@NonNull Parcel in) {
        brandName = in.readString();
        aid = in.readString();
        // The class loader of TransactionTypeInfo is passed so the parcel can resolve that class
        // by name; a null written by writeParcelable reads back as null.
        transactionTypeInfo = in.readParcelable(TransactionTypeInfo.class.getClassLoader());
        cardAppLabel = in.readString();
        paymentBusinessModel = PaymentBusinessModel.values()[in.readInt()];
        brandId = in.readInt();
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(brandName);
        dest.writeString(aid);
        // Writes the class name followed by TransactionTypeInfo's own fields, or a null marker
        // when the field is null.
        dest.writeParcelable(transactionTypeInfo, flags);
        dest.writeString(cardAppLabel);
        // A missing business model is written as FULL_ACQUIRER so that reading never sees an invalid ordinal
        PaymentBusinessModel model = this.paymentBusinessModel == null
                ? PaymentBusinessModel.FULL_ACQUIRER
                : this.paymentBusinessModel;
        // Because of this default, a null model reads back as FULL_ACQUIRER, and the copy then
        // fails equals against its source.
        dest.writeInt(model.ordinal());
        dest.writeInt(brandId);
    }

    /**
     * Required by Parcelable to rebuild instances; newArray only allocates an array of the given
     * size filled with nulls.
     */
    public static final Parcelable.Creator<TransAppSelectedInfo> CREATOR = new Parcelable.Creator<TransAppSelectedInfo>() {
        public TransAppSelectedInfo createFromParcel(Parcel in) {
            return new TransAppSelectedInfo(in);
        }

        public TransAppSelectedInfo[] newArray(int size) {
            return new TransAppSelectedInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance is never equal to a plain
        // one.
        if (o == null || getClass() != o.getClass()) return false;
        TransAppSelectedInfo that = (TransAppSelectedInfo) o;
        // Compares all six fields; the business model uses == because enum constants are
        // singletons.
        return brandId == that.brandId
                && Objects.equals(brandName, that.brandName)
                && Objects.equals(aid, that.aid)
                && Objects.equals(transactionTypeInfo, that.transactionTypeInfo)
                && Objects.equals(cardAppLabel, that.cardAppLabel)
                && paymentBusinessModel == that.paymentBusinessModel;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal objects hash alike.
        return Objects.hash(brandName, aid, transactionTypeInfo, cardAppLabel, paymentBusinessModel, brandId);
    }

    @Override
    public String toString() {
        return "TransAppSelectedInfo{" +
                "brandName='" + brandName + '\'' +
                ", aid='" + aid + '\'' +
                ", transactionTypeInfo=" + transactionTypeInfo +
                ", cardAppLabel='" + cardAppLabel + '\'' +
                ", paymentBusinessModel=" + paymentBusinessModel +
                ", brandId=" + brandId +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * A mutable collector whose setters return this for chaining; build() may be called
     * repeatedly, and each call creates a new instance from the current values.
     */
    public static class TransAppSelectedInfoBuilder {
        private String brandName;
        private String aid;
        private TransactionTypeInfo transactionTypeInfo;
        private String cardAppLabel;
        private PaymentBusinessModel paymentBusinessModel;
        private int brandId;

        TransAppSelectedInfoBuilder() {
        }

        public TransAppSelectedInfoBuilder brandName(String brandName) {
            this.brandName = brandName;
            return this;
        }

        public TransAppSelectedInfoBuilder aid(String aid) {
            this.aid = aid;
            return this;
        }

        public TransAppSelectedInfoBuilder transactionTypeInfo(TransactionTypeInfo transactionTypeInfo) {
            this.transactionTypeInfo = transactionTypeInfo;
            return this;
        }

        public TransAppSelectedInfoBuilder cardAppLabel(String cardAppLabel) {
            this.cardAppLabel = cardAppLabel;
            return this;
        }

        public TransAppSelectedInfoBuilder paymentBusinessModel(PaymentBusinessModel paymentBusinessModel) {
            this.paymentBusinessModel = paymentBusinessModel;
            return this;
        }

        public TransAppSelectedInfoBuilder brandId(int brandId) {
            this.brandId = brandId;
            return this;
        }

        public TransAppSelectedInfo build() {
            return new TransAppSelectedInfo(brandName, aid, transactionTypeInfo, cardAppLabel,
                    paymentBusinessModel, brandId);
        }

        @Override
        public String toString() {
            return "TransAppSelectedInfoBuilder{" +
                    "brandName='" + brandName + '\'' +
                    ", aid='" + aid + '\'' +
                    ", transactionTypeInfo=" + transactionTypeInfo +
                    ", cardAppLabel='" + cardAppLabel + '\'' +
                    ", paymentBusinessModel=" + paymentBusinessModel +
                    ", brandId=" + brandId +
                    '}';
        }
    }
}
