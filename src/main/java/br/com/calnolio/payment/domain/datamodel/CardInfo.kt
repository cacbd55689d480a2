/*
 * Holds card details as a mutable Parcelable record and converts raw card fields into it. CardInfo
 * can be created directly, through the chained setters of CardInfoBuilder, or from CardData. It is
 * sent across a Parcel as six strings followed by one capture-mode int, and the private Parcel
 * constructor reads them back in that same order. CardData cuts its fixed-width track, PAN and
 * label fields down to their stated lengths. It then produces either a CardInfo or a
 * CachedTransInfo.
 */
package br.com.calnolio.payment.domain.datamodel

import android.os.Parcel
import android.os.Parcelable

import br.com.calnolio.payment.domain.constants.PALResultCode
import br.com.calnolio.payment.domain.exception.PalException

import java.util.NoSuchElementException

import kotlin.jvm.JvmStatic

data class CardInfo(
        var cardholderName: String? = null,
        var panLast4Digits: String? = null,
        /** confidential data */
        var pan: String? = null,
        var expiryDate: String? = null,
        var transactionType: String? = null,
        var brand: String? = null,
        var captureMode: CaptureModeEnum? = null) : Parcelable {

    companion object {
        @JvmStatic
        fun builder(): CardInfoBuilder {
            return CardInfo.CardInfoBuilder()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<CardInfo> = object : Parcelable.Creator<CardInfo> {
            override fun createFromParcel(parcel: Parcel): CardInfo {
                return CardInfo(parcel)
            }

            override fun newArray(size: Int): Array<CardInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Starts from all-null defaults, then fills every field from the parcel.
     */
    private constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }

    /**
     * The id is the numeric card-type code that fromId matches against, and it differs from the
     * ordinal. For example, ICC has id 3 but ordinal 1.
     */
    enum class CaptureModeEnum(val id: Int) {
        MAG(0),
        ICC(3),
        PICC(6),
        PICC_MAG(5),
        QR_CODE(7),
        UNKNOWN(-1);

        companion object {
            /**
             * first throws NoSuchElementException when no constant has the given id. For example,
             * id 3 gives ICC, while id 4 throws.
             */
            @Throws(NoSuchElementException::class)
            fun fromId(id: Int) = CaptureModeEnum.values().first { it.id == id }
        }
    }

    class CardInfoBuilder {
        private var cardholderName: String? = null
        private var panLast4Digits: String? = null
        private var pan: String? = null
        private var expiryDate: String? = null
        private var transactionType: String? = null
        private var brand: String? = null
        private var captureMode: CaptureModeEnum? = null

        fun cardholderName(cardholderName: String): CardInfo.CardInfoBuilder {
            this.cardholderName = cardholderName
            return this
        }

        fun panLast4Digits(panLast4Digits: String): CardInfo.CardInfoBuilder {
            this.panLast4Digits = panLast4Digits
            return this
        }

        fun pan(pan: String): CardInfo.CardInfoBuilder {
            this.pan = pan
            return this
        }

        fun expiryDate(expiryDate: String): CardInfo.CardInfoBuilder {
            this.expiryDate = expiryDate
            return this
        }

        fun transactionType(transactionType: String): CardInfo.CardInfoBuilder {
            this.transactionType = transactionType
            return this
        }

        fun brand(brand: String): CardInfo.CardInfoBuilder {
            this.brand = brand
            return this
        }

        fun captureMode(captureMode: CardInfo.CaptureModeEnum): CardInfo.CardInfoBuilder {
            this.captureMode = captureMode
            return this
        }

        /**
         * Any field whose setter was never called stays null in the built CardInfo.
         */
        fun build(): CardInfo {
            return CardInfo(this.cardholderName, this.panLast4Digits, this.pan, this.expiryDate, this.transactionType, this.brand, this.captureMode)
        }

        override fun toString(): String {
            return "CardInfo.CardInfoBuilder(cardholderName=" + this.cardholderName + ", panLast4Digits=" + this.panLast4Digits + ", pan=" + this.pan + ", expiryDate=" + this.expiryDate + ", transactionType=" + this.transactionType + ", brand=" + this.brand + ", captureMode=" + this.captureMode + ")"
        }

    }


    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match readFromParcel exactly, because Parcel fields are read back
     * by position only. A null captureMode is written as -1, and a set one is written as its
     * ordinal rather than its id.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cardholderName)
        dest.writeString(panLast4Digits)
        dest.writeString(pan)
        dest.writeString(expiryDate)
        dest.writeString(transactionType)
        dest.writeString(brand)
        dest.writeInt(captureMode?.ordinal ?: -1)
    }

    fun readFromParcel(`in`: Parcel){
        cardholderName = `in`.readString()
        panLast4Digits = `in`.readString()
        pan = `in`.readString()
        expiryDate = `in`.readString()
        transactionType = `in`.readString()
        brand = `in`.readString()
        // Reverses the ordinal encoding: -1 restores null, and any other value indexes values() by
        // position.
        captureMode = `in`.readInt().let { if (it == -1) null else CaptureModeEnum.values()[it] }
    }

    data class CardData(var cardTypeId: Int,
                        var aidIndex: Int,
                        var track1Len: Int,
                        var fullTrack1: String,
                        var track2Len: Int,
                        var fullTrack2: String,
                        var track3Len: Int,
                        var fullTrack3: String,
                        var panLen: Int,
                        var fullPan: String,
                        var panSeqNumber: String,
                        var fullLabel: String,
                        var cardholderName: String,
                        var expiryDate: String) {

        val pan: String

        /**
         * substring throws when panLen is negative or longer than fullPan, and that failure is
         * rethrown as PalException. For example, a 20-character fullPan with panLen 16 yields its
         * first 16 characters.
         */
        init {
            pan = try {
                fullPan.substring(0, panLen)
            } catch (ex: StringIndexOutOfBoundsException) {
                throw PalException(PALResultCode.UNKNOWN_ERROR,
                        PALResultCode.UnkwonErrorCode.UNKNOWN_OUTPUT_ERROR,
                        "Unable to get the pan value panLen[$panLen]")
            }
        }

        val label: String
            get() = fullLabel.trimEnd()

        val cardholder: String
            get() = cardholderName.trimEnd()

        /**
         * take never exceeds the string's length. For example, a track1Len of 80 on a 76-character
         * fullTrack1 returns all 76 characters.
         */
        val track1: String
            get() = fullTrack1.take(track1Len)

        val track2: String
            get() = fullTrack2.take(track2Len)

        val track3: String
            get() = fullTrack3.take(track3Len)

        /**
         * Built once, on first access, so later changes to the fullTrack or length fields are not
         * reflected in it.
         */
        val tracks by lazy {
            arrayOf(track1, track2, track3)
        }


        /**
         * Only captureMode, pan and expiryDate are set, so every other CardInfo field is null. An
         * unmatched cardTypeId makes fromId throw.
         */
        fun toCardInfo() = CardInfo.builder()
                .captureMode(CaptureModeEnum.fromId(cardTypeId))
                .pan(pan)
                .expiryDate(expiryDate)
                .build()

        fun toCachedTransInfo(aid: String) = CachedTransInfo(aid,pan,label,track2,expiryDate,cardholder,panSeqNumber)

        /**
         * The caller's pan replaces the one derived from panLen, and aid defaults to an empty
         * string.
         */
        fun toCachedTransInfo(aid: String = "", pan: String) = CachedTransInfo(aid,pan,label,track2,expiryDate,cardholder,panSeqNumber)

        /**
         * The psn argument is used instead of panSeqNumber, and the four optional codes pass
         * through unchanged.
         */
        fun toCachedTransInfo(aid: String, psn: String, transCurrencyCode: String? =null, cvmResults: String? = null, applicationCurrencyCode:String? = null, issuerCountryCode:String? = null)
                = CachedTransInfo(aid,pan,label,track2,expiryDate,cardholder,psn,transCurrencyCode,cvmResults,applicationCurrencyCode,issuerCountryCode)



    }
}
