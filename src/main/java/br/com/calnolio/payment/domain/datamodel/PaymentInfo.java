/*
 * Carries the card and transaction data of one payment and moves it between Android components as
 * a Parcelable. writeToParcel flattens each field into a Parcel in a fixed sequence. The Parcel
 * constructor, which CREATOR uses, and readFromParcel both read the fields back in that same
 * sequence, so all three must change together. Enum fields travel as ordinals with -1 for null,
 * and booleans travel as single bytes. toString hides the sensitive card fields behind a mask,
 * while equals and hashCode compare every field.
 */
package br.com.calnolio.payment.domain.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.calnolio.payment.domain.enums.AuthMethodEnum;
import br.com.calnolio.payment.domain.enums.TransTypeEnum;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * Card and transaction data of a payment
 */

@Builder
@AllArgsConstructor
@Getter
@Setter
public class PaymentInfo implements Parcelable {
    /**
     * Enum fields travel by ordinal, so reordering or inserting constants in these enum types
     * changes what an already written parcel decodes to.
     */
    private CardInfo.CaptureModeEnum cardEntryMode;
    private TransTypeEnum transactionType;
    private String cardPan;
    private String cardExpireDate;
    private String cardSequenceNumber;
    private String cardHolderName;
    private String cardTrack1Data;
    private String cardTrack2Data;
    private String cardTrack3Data;
    private String iccRelatedData;
    private String transactionCurrencyCode;
    private String installmentsType;
    /**
     * This field is primitive, so it is 0 when the builder leaves it unset, and it is parceled
     * without a null marker.
     */
    private int installmentsCount;
    private String merchantId;
    private String amount;
    private AuthMethodEnum authMethodEnum;
    private String ksn;
    private String encryptedPin;
    private String cvv;
    private boolean isIccCard;
    private boolean installmentsIsWithInterest;

    /**
     * Returns 0 because no field is a file descriptor, so the parcel needs no special content
     * flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null enum is written as -1, a value no ordinal can take. For example, a null
        // cardEntryMode writes -1, and the reader then restores null instead of indexing values().
        dest.writeInt(this.cardEntryMode == null ? -1 : this.cardEntryMode.ordinal());
        dest.writeInt(this.transactionType == null ? -1 : this.transactionType.ordinal());
        // Strings go through writeString, which also records null, so null fields come back as
        // null.
        dest.writeString(this.cardPan);
        dest.writeString(this.cardExpireDate);
        dest.writeString(this.cardSequenceNumber);
        dest.writeString(this.cardHolderName);
        dest.writeString(this.cardTrack1Data);
        dest.writeString(this.cardTrack2Data);
        dest.writeString(this.cardTrack3Data);
        dest.writeString(this.iccRelatedData);
        dest.writeString(this.transactionCurrencyCode);
        dest.writeString(this.installmentsType);
        dest.writeInt(this.installmentsCount);
        dest.writeString(this.merchantId);
        dest.writeString(this.amount);
        dest.writeInt(this.authMethodEnum == null ? -1 : this.authMethodEnum.ordinal());
        dest.writeString(this.ksn);
        dest.writeString(this.encryptedPin);
        dest.writeString(this.cvv);
        // Each boolean is encoded as one byte, 1 for true and 0 for false, and the readers treat
        // any nonzero byte as true.
        dest.writeByte(isIccCard ? (byte) 1 : (byte) 0);
        dest.writeByte(installmentsIsWithInterest ? (byte) 1 : (byte) 0);
    }

    /**
     * Refills this existing instance, reading the fields in exactly the order writeToParcel wrote
     * them. A mismatch would shift every later value into the wrong field, or make the int and
     * string reads misalign.
     */
    public void readFromParcel(Parcel source) {
        int tmpCardEntryMode = source.readInt();
        // Maps the stored ordinal back through values(): for example, 2 selects the third
        // constant, while -1 restores null.
        this.cardEntryMode = tmpCardEntryMode == -1 ? null : CardInfo.CaptureModeEnum.values()[tmpCardEntryMode];
        int tmpTransactionType = source.readInt();
        this.transactionType = tmpTransactionType == -1 ? null : TransTypeEnum.values()[tmpTransactionType];
        this.cardPan = source.readString();
        this.cardExpireDate = source.readString();
        this.cardSequenceNumber = source.readString();
        this.cardHolderName = source.readString();
        this.cardTrack1Data = source.readString();
        this.cardTrack2Data = source.readString();
        this.cardTrack3Data = source.readString();
        this.iccRelatedData = source.readString();
        this.transactionCurrencyCode = source.readString();
        this.installmentsType = source.readString();
        this.installmentsCount = source.readInt();
        this.merchantId = source.readString();
        this.amount = source.readString();
        int tmpAuthMethodEnum = source.readInt();
        this.authMethodEnum = tmpAuthMethodEnum == -1 ? null : AuthMethodEnum.values()[tmpAuthMethodEnum];
        this.ksn = source.readString();
        this.encryptedPin = source.readString();
        this.cvv = source.readString();
        this.isIccCard = source.readByte() != 0;
        this.installmentsIsWithInterest = source.readByte() != 0;
    }

    /**
     * Builds a fresh instance for CREATOR using the same read sequence as readFromParcel. Any
     * field added to writeToParcel must be added here and in readFromParcel at the same position.
     */
    protected PaymentInfo(Parcel in) {
        int tmpCardEntryMode = in.readInt();
        this.cardEntryMode = tmpCardEntryMode == -1 ? null : CardInfo.CaptureModeEnum.values()[tmpCardEntryMode];
        int tmpTransactionType = in.readInt();
        this.transactionType = tmpTransactionType == -1 ? null : TransTypeEnum.values()[tmpTransactionType];
        this.cardPan = in.readString();
        this.cardExpireDate = in.readString();
        this.cardSequenceNumber = in.readString();
        this.cardHolderName = in.readString();
        this.cardTrack1Data = in.readString();
        this.cardTrack2Data = in.readString();
        this.cardTrack3Data = in.readString();
        this.iccRelatedData = in.readString();
        this.transactionCurrencyCode = in.readString();
        this.installmentsType = in.readString();
        this.installmentsCount = in.readInt();
        this.merchantId = in.readString();
        this.amount = in.readString();
        int tmpAuthMethodEnum = in.readInt();
        this.authMethodEnum = tmpAuthMethodEnum == -1 ? null : AuthMethodEnum.values()[tmpAuthMethodEnum];
        this.ksn = in.readString();
        this.encryptedPin = in.readString();
        this.cvv = in.readString();
        this.isIccCard = in.readByte() != 0;
        this.installmentsIsWithInterest = in.readByte() != 0;
    }

    /**
     * Masks the card number, expiry, holder name, track data, ICC data, KSN, encrypted PIN and
     * CVV. Sequence number, currency, installments, merchant id and amount appear as stored.
     */
    @Override
    public String toString() {
        return "PaymentInfo{cardEntryMode=" + cardEntryMode + ", transactionType=" + transactionType + ", cardPan='"
                + mask(cardPan) + "', cardExpireDate='" + mask(cardExpireDate) + "', cardSequenceNumber='" + cardSequenceNumber
                + "', cardHolderName='" + mask(cardHolderName) + "', cardTrack1Data='" + mask(cardTrack1Data)
                + "', cardTrack2Data='" + mask(cardTrack2Data) + "', cardTrack3Data='" + mask(cardTrack3Data)
                + "', iccRelatedData='" + mask(iccRelatedData) + "', transactionCurrencyCode='" + transactionCurrencyCode
                + "', installmentsType='" + installmentsType + "', installmentsCount=" + installmentsCount
                + ", merchantId='" + merchantId + "', amount='" + amount + "', authMethodEnum=" + authMethodEnum
                + ", ksn='" + mask(ksn) + "', encryptedPin='" + mask(encryptedPin) + "', cvv='" + mask(cvv) + "', isIccCard=" + isIccCard
                + ", installmentsIsWithInterest=" + installmentsIsWithInterest + "}";
    }

    /**
     * Returns null for null input and a fixed three-asterisk string otherwise. The output
     * therefore still shows whether a value is present, without revealing its content or length.
     */
    private static String mask(String value) {
        return value == null ? null : "***";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // PaymentInfo.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PaymentInfo that = (PaymentInfo) o;
        // Primitives and enums are compared with ==, and strings with Objects.equals, so two null
        // strings count as equal.
        return installmentsCount == that.installmentsCount && isIccCard == that.isIccCard
                && installmentsIsWithInterest == that.installmentsIsWithInterest
                && cardEntryMode == that.cardEntryMode && transactionType == that.transactionType
                && Objects.equals(cardPan, that.cardPan) && Objects.equals(cardExpireDate, that.cardExpireDate)
                && Objects.equals(cardSequenceNumber, that.cardSequenceNumber)
                && Objects.equals(cardHolderName, that.cardHolderName)
                && Objects.equals(cardTrack1Data, that.cardTrack1Data)
                && Objects.equals(cardTrack2Data, that.cardTrack2Data)
                && Objects.equals(cardTrack3Data, that.cardTrack3Data)
                && Objects.equals(iccRelatedData, that.iccRelatedData)
                && Objects.equals(transactionCurrencyCode, that.transactionCurrencyCode)
                && Objects.equals(installmentsType, that.installmentsType)
                && Objects.equals(merchantId, that.merchantId) && Objects.equals(amount, that.amount)
                && authMethodEnum == that.authMethodEnum && Objects.equals(ksn, that.ksn)
                && Objects.equals(encryptedPin, that.encryptedPin) && Objects.equals(cvv, that.cvv);
    }

    /**
     * Hashes the same fields that equals compares, so equal objects get equal hash codes; a change
     * to one field set requires the same change to the other.
     */
    @Override
    public int hashCode() {
        return Objects.hash(cardEntryMode, transactionType, cardPan, cardExpireDate, cardSequenceNumber, cardHolderName,
                cardTrack1Data, cardTrack2Data, cardTrack3Data, iccRelatedData, transactionCurrencyCode,
                installmentsType, installmentsCount, merchantId, amount, authMethodEnum, ksn, encryptedPin, cvv,
                isIccCard, installmentsIsWithInterest);
    }

    /**
     * Android looks up this public static field by name to recreate instances from a parcel, and
     * newArray supplies typed arrays for parceled arrays.
     */
    public static final Parcelable.Creator<PaymentInfo> CREATOR = new Parcelable.Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel source) {
            return new PaymentInfo(source);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };

    // Fields and setter methods are generated by @Builder
    public static class PaymentInfoBuilder {
        /**
         * Lists every builder field in the same order as PaymentInfo.toString, but prints each
         * value without the mask.
         */
        @Override
        public String toString() {
            return "PaymentInfoBuilder{cardEntryMode=" + cardEntryMode + ", transactionType=" + transactionType
                    + ", cardPan='" + cardPan + "', cardExpireDate='" + cardExpireDate + "', cardSequenceNumber='"
                    + cardSequenceNumber + "', cardHolderName='" + cardHolderName + "', cardTrack1Data='"
                    + cardTrack1Data + "', cardTrack2Data='" + cardTrack2Data + "', cardTrack3Data='" + cardTrack3Data
                    + "', iccRelatedData='" + iccRelatedData + "', transactionCurrencyCode='" + transactionCurrencyCode
                    + "', installmentsType='" + installmentsType + "', installmentsCount=" + installmentsCount
                    + ", merchantId='" + merchantId + "', amount='" + amount + "', authMethodEnum=" + authMethodEnum
                    + ", ksn='" + ksn + "', encryptedPin='" + encryptedPin + "', cvv='" + cvv + "', isIccCard="
                    + isIccCard + ", installmentsIsWithInterest=" + installmentsIsWithInterest + "}";
        }
    }
}
