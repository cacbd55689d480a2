/*
 * Builds a PaymentOrder from a create-order response, copying transactionId into id and qrcode as
 * is.
 */
package br.com.calnolio.sdk.android.invoice.domain.model.response

import br.com.calnolio.sdk.android.invoice.data.domain.response.CreatePaymentOrderResponse

fun CreatePaymentOrderResponse.toPaymentOrder(): PaymentOrder {
    return PaymentOrder(
        this.transactionId,
        this.qrcode
    )
}
