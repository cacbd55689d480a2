/*
 * Holds a transaction's type, card number and cardholder name as a parcelable object whose fields
 * can be refilled in place from a parcel.
 */
package br.com.calnolio.payment.domain.paymentflow.qrcode.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import br.com.calnolio.payment.domain.enums.TransTypeEnum

@Parcelize
class TransactionData(
    var transTypeEnum: TransTypeEnum = TransTypeEnum.UNDEFINED,
    var pan: String = "",
    var cardHolderName: String = ""
) : Parcelable {

    // Missing values fall back to the defaults
    fun readFromParcel(parcel: Parcel) {
        // Reads follow the parcel's order: type name, then pan, then holder name; valueOf throws
        // IllegalArgumentException for a name matching no constant, and only null falls back to
        // UNDEFINED.
        transTypeEnum = TransTypeEnum.valueOf(parcel.readString() ?: TransTypeEnum.UNDEFINED.name)
        pan = parcel.readString() ?: ""
        cardHolderName = parcel.readString() ?: ""
    }
}
