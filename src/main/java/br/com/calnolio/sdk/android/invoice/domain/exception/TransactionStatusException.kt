/*
 * The message is built from status, code and msg at construction; assigning msg or code later
 * leaves it unchanged.
 */
package br.com.calnolio.sdk.android.invoice.domain.exception

import br.com.calnolio.sdk.android.invoice.domain.model.response.TransactionStatusEnum

data class TransactionStatusException(
    val status: TransactionStatusEnum,
    var msg: String = "",
    var code: String = ""
) : Throwable("Invalid PaymentOrder - Status: $status, Code: $code, Msg: $msg")
