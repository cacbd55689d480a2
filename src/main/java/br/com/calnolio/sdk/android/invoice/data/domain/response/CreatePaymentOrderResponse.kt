/*
 * Models the reply to creating a payment order: the transaction id, a QR code string with its
 * type, the transaction status, and an optional error message and code.
 */
package br.com.calnolio.sdk.android.invoice.data.domain.response

import br.com.calnolio.sdk.android.invoice.domain.model.response.TransactionStatusEnum
import com.google.gson.annotations.SerializedName

data class CreatePaymentOrderResponse(

    @SerializedName("transaction_id")
    val transactionId: String,

    @SerializedName("qr_code")
    val qrcode: String,

    @SerializedName("qr_code_type")
    val qrcodeType: QRCodeType,

    @SerializedName("transaction_status")
    val transactionStatus: TransactionStatusEnum,

    @SerializedName("error_message")
    val errorMessage: String? = null,

    @SerializedName("error_code")
    val errorCode: String? = null

) {
    /**
     * Only one type is declared, so Gson turns any other qr_code_type string into null.
     */
    enum class QRCodeType{ BRCODE_MERCHANT_PRESENTED }

}
