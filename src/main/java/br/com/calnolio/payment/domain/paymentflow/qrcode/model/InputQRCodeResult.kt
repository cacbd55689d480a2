package br.com.calnolio.payment.domain.paymentflow.qrcode.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import br.com.calnolio.payment.domain.enums.TransTypeEnum

@Parcelize
data class InputQRCodeResult(
        var qrCode: String,
        var transTypeEnum: TransTypeEnum
) : Parcelable {

    // Missing values fall back to an empty code and an undefined type
    fun readFromParcel(parcel: Parcel) {
        // Reads must follow the write order: code first, then the type name.
        qrCode = parcel.readString() ?: ""
        // valueOf throws IllegalArgumentException on a non-null string that matches no constant;
        // only null falls back to UNDEFINED.
        transTypeEnum = TransTypeEnum.valueOf(parcel.readString() ?: TransTypeEnum.UNDEFINED.name)
    }
}
