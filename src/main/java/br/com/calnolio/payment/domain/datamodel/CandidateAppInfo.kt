/*
 * Holds one candidate payment application (label, AID, transaction type, and CVV, mag-stripe and
 * PIN flags) and carries it across Android Parcels. Instances come from the primary constructor,
 * the builder, or the Parcel constructor, which starts from defaults and then reads fields in the
 * order writeToParcel writes them. The companion also builds display labels from raw bytes decoded
 * as ISO-8859-1, and provides a case-insensitive label comparator.
 */
package br.com.calnolio.payment.domain.datamodel

import android.os.Parcel
import android.os.Parcelable
import br.com.calnolio.payment.domain.enums.TransTypeEnum
import br.com.calnolio.payment.domain.utils.Utils
import java.util.Comparator
import kotlin.text.Charsets

data class CandidateAppInfo(
    var appLabel: String? = "",
    var aid: String? = null,
    var transTypeEnum: TransTypeEnum? = null,
    var isPromptCvv: Boolean = false,
    var isForceMagStripe: Boolean = false,
    var isPinRequired: Boolean = false,
    var transTypeId: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CandidateAppInfo> {

        val BYTE_ONE: Byte = 1

        val BYTE_ZERO: Byte = 0
        private const val FALSE_VALUE: Byte = 0
        private const val INVALID_INDEX = -1

        fun alphaComparator(): Comparator<CandidateAppInfo> {
            // Both labels must be non-null or the `!!` throws. Case is ignored, so "visa" and
            // "VISA" compare as equal.
            return Comparator { appInfo: CandidateAppInfo, otherAppInfo: CandidateAppInfo ->
                appInfo.appLabel!!.compareTo(otherAppInfo.appLabel!!, true)
            }
        }

        fun builder(): CandidateAppInfoBuilder {
            return CandidateAppInfoBuilder()
        }

        override fun createFromParcel(parcel: Parcel) =
            CandidateAppInfo(parcel)

        override fun newArray(size: Int): Array<CandidateAppInfo?> =
            arrayOfNulls(size)

        fun makeAppLabel(
            appLabel: String?,
            appPreferredName: String?,
            issuerCodeTableIndex: Int
        ): String {
            // The preferred name wins only when it is non-blank and the code table index is
            // exactly 1. For example, ("VISA", "Visa Credito", 1) gives "Visa Credito", ("VISA",
            // "Visa Credito", 2) gives "VISA", and (null, null, 1) gives "".
            return if (!appPreferredName.isNullOrBlank() && issuerCodeTableIndex == 1) {
                appPreferredName
            } else {
                appLabel ?: ""
            }
        }

        fun makeAppLabel(
            appLabel: ByteArray?,
            appPreferredName: ByteArray?,
            issuerCodeTableIndex: Byte
        ): String {
            // Null byte arrays become "" before delegating, so a missing preferred name falls back
            // to the label, just as a blank one does.
            return makeAppLabel(
                appLabel?.let { Utils.bytesArrayToString(it, Charsets.ISO_8859_1) } ?: "",
                appPreferredName?.let { Utils.bytesArrayToString(it, Charsets.ISO_8859_1) } ?: "",
                issuerCodeTableIndex.toInt()
            )
        }
    }

    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }

    /**
     * Parcel reads are positional, so this write order must match readFromParcel field for field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appLabel)
        parcel.writeString(aid)
        // A null enum is stored as -1. Any other value is stored as its ordinal, so both sides
        // need the same TransTypeEnum constant order.
        parcel.writeInt(transTypeEnum?.ordinal ?: -1)
        // Each boolean takes one byte, 1 or 0. The reader treats any nonzero byte as true.
        parcel.writeByte(if (isPromptCvv) BYTE_ONE else BYTE_ZERO)
        parcel.writeByte(if (isForceMagStripe) BYTE_ONE else BYTE_ZERO)
        parcel.writeByte(if (isPinRequired) BYTE_ONE else BYTE_ZERO)
        parcel.writeString(transTypeId)
    }

    override fun describeContents(): Int = 0

    fun readFromParcel(parcel: Parcel) {
        appLabel = parcel.readString()
        aid = parcel.readString()
        // -1 maps back to null. Any other value indexes values() directly, so an out-of-range
        // ordinal throws.
        parcel.readInt().let { transTypeEnum = if (it == INVALID_INDEX) null else TransTypeEnum.values()[it] }
        isPromptCvv = parcel.readByte() != FALSE_VALUE
        isForceMagStripe = parcel.readByte() != FALSE_VALUE
        isPinRequired = parcel.readByte() != FALSE_VALUE
        transTypeId = parcel.readString()
    }

    class CandidateAppInfoBuilder {
        private var appLabel: String? = null
        private var aid: String? = null
        private var transTypeEnum: TransTypeEnum? = null
        private var promptCvv = false
        private var forceMagStripe = false
        private var pinRequired = false
        private var transTypeId: String? = null

        fun appLabel(appLabel: String) = apply { this.appLabel = appLabel }

        fun aid(aid: String)  = apply { this.aid = aid }

        fun transTypeEnum(transTypeEnum: TransTypeEnum) = apply { this.transTypeEnum = transTypeEnum }

        fun promptCvv(promptCvv: Boolean) = apply { this.promptCvv = promptCvv }

        fun forceMagStripe(forceMagStripe: Boolean) = apply { this.forceMagStripe = forceMagStripe }

        fun pinRequired(pinRequired: Boolean) = apply { this.pinRequired = pinRequired }

        fun transTypeId(transTypeId: String) = apply { this.transTypeId = transTypeId }

        /**
         * Fields never set stay null or false. Here appLabel defaults to null, unlike the primary
         * constructor's default of "".
         */
        fun build() = CandidateAppInfo(appLabel, aid, transTypeEnum, promptCvv, forceMagStripe, pinRequired, transTypeId)
    }

}
