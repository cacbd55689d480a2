/*
 * Holds the outcome of an online card authorization and passes it between Android components as a
 * Parcelable. Callers set the issuer scripts, online result, result code, authorization code and
 * card data, either directly or through the builder. The host communication status, authorization
 * response code and script length are then recomputed by prepare, both at construction and after
 * reading from a parcel. Only the six caller-set fields travel in the parcel, in a fixed order
 * that writeToParcel and readFromParcel must keep in step.
 */
package br.com.calnolio.payment.domain.datamodel

import android.os.Parcel
import android.os.Parcelable

data class PaymentOnlineResult(
    var hostCommunicationStatus: Int? = null,
    var emitterType: Int = 0,
    var authorizationResponseCode: String? = null,
    var byte55Len: Int = 0,
    var issuerScripts: String = "",
    var rufLen: Int = 0,
    var onlineResult: OnlineResultEnum? = null,
    var resultCode: String? = null,
    var authorizationCode: String? = null,
    var cardPan: String? = null,
    var cardHolderName: String? = null
) : Parcelable {

    /**
     * Runs after the constructor has assigned every property, so the derived fields match the
     * constructor arguments. Later changes through the setters do not re-derive them.
     */
    init {
        prepare()
    }

    enum class OnlineResultEnum {
        APPROVED, DENIED, FAILED
    }

    /**
     * A null resultCode gives null, but a non-numeric code such as "Z3" throws
     * NumberFormatException.
     */
    val resultCodeInt get(): Int? = resultCode?.toInt()

    data class PaymentOnlineResultBuilder(
        var issuerScripts: String? = null,
        var onlineResult: OnlineResultEnum? = null,
        var resultCode: String? = null,
        var authorizationCode: String? = null,
        var cardPan: String? = null,
        var cardHolderName: String? = null
    ) {
        fun issuerScripts(issuerScripts: String?) = apply { this.issuerScripts = issuerScripts }

        fun onlineResult(onlineResult: OnlineResultEnum?) = apply { this.onlineResult = onlineResult }

        fun resultCode(resultCode: String?) = apply { this.resultCode = resultCode }

        fun authorizationCode(authorizationCode: String?) = apply { this.authorizationCode = authorizationCode }

        fun cardPan(cardPan: String?) = apply { this.cardPan = cardPan }

        fun cardHolderName(cardHolderName: String?) = apply { this.cardHolderName = cardHolderName }

        // The derived fields are passed as null or 0 because init's prepare overwrites them.
        // emitterType and rufLen stay 0, and a null issuerScripts becomes the empty string.
        fun build(): PaymentOnlineResult {
            return PaymentOnlineResult(
                null,
                0,
                null,
                0,
                this.issuerScripts ?: "",
                0,
                onlineResult,
                resultCode,
                authorizationCode,
                cardPan,
                cardHolderName,
            )
        }
    }

    companion object {

        @JvmStatic
        fun builder() = PaymentOnlineResultBuilder()

        @JvmField
        val CREATOR: Parcelable.Creator<PaymentOnlineResult> =
            object : Parcelable.Creator<PaymentOnlineResult> {
                override fun createFromParcel(source: Parcel): PaymentOnlineResult {
                    return PaymentOnlineResult(source)
                }

                override fun newArray(size: Int): Array<PaymentOnlineResult?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Calling this() first runs prepare on default values, then readFromParcel overwrites the
     * fields and prepares again.
     */
    constructor(input: Parcel) : this() {
        readFromParcel(input)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.writeString(issuerScripts)
        // The enum is stored by ordinal, with -1 for null, so reordering OnlineResultEnum changes
        // how parcels already written are decoded.
        dest?.writeInt(onlineResult?.ordinal ?: -1)
        dest?.writeString(resultCode)
        dest?.writeString(authorizationCode)
        dest?.writeString(cardPan)
        dest?.writeString(cardHolderName)
    }

    override fun describeContents() = 0

    fun readFromParcel(input: Parcel) {
        issuerScripts = input.readString() ?: ""
        val i = input.readInt()
        // Only -1 maps back to null, and any other index outside the enum throws.
        onlineResult = if (i != -1) OnlineResultEnum.values()[i] else null
        resultCode = input.readString()
        authorizationCode = input.readString()
        cardPan = input.readString()
        cardHolderName = input.readString()

        // Needed because init already ran prepare before these fields were read.
        prepare()
    }

    // Derives the host status, response code and field 55 length from the online result.
    private fun prepare() {
        val approved = 1
        val denied = 2
        val onlineResult = when (onlineResult) {
            null -> -1
            OnlineResultEnum.APPROVED -> approved
            OnlineResultEnum.DENIED -> denied
            OnlineResultEnum.FAILED -> 3
        }
        // APPROVED or DENIED gives 0, while FAILED or null gives 1.
        hostCommunicationStatus = if (onlineResult == approved || onlineResult == denied) {
            0
        } else 1

        // For example, DENIED with resultCode "1007" gives "01", "9111" gives "Z3" and any other
        // code gives "05". APPROVED gives "00" whatever the code, and FAILED or null gives "05".
        fun getAuthorizationResponseCode(operationStatus: OnlineResultEnum?, resultCode: String?): String {
            return when (when (operationStatus) {
                null -> -1
                OnlineResultEnum.APPROVED -> approved
                OnlineResultEnum.DENIED -> denied
                OnlineResultEnum.FAILED -> 3
            }) {
                approved -> "00"
                denied -> {
                    when (resultCode) {
                        "1007" -> "01"
                        "9111" -> "Z3"
                        else -> "05"
                    }
                }
                else -> "05"
            }
        }

        authorizationResponseCode = getAuthorizationResponseCode(this.onlineResult, resultCode)

        // Counts two characters per byte, so a 10-character script gives 5, and an odd length
        // rounds down, with 7 giving 3.
        byte55Len = issuerScripts.count() / 2
    }
}
