/*
 * Throwable whose message holds the fixed prefix, the status, a newline, then msg.
 */
package br.com.calnolio.sdk.android.invoice.domain.exception

import br.com.calnolio.sdk.android.invoice.data.domain.response.RefundStatusEnum

data class RefundStatusException(val status: RefundStatusEnum, val msg: String) : Throwable(
    "Invalid Refund - Status: $status, Msg: \n$msg"
)
