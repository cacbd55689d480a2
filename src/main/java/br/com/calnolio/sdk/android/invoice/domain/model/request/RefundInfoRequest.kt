/*
 * Refund input whose idempotence key defaults to a fresh random UUID.
 */
package br.com.calnolio.sdk.android.invoice.domain.model.request

import java.util.UUID

data class RefundInfoRequest(
    val transactionId: String,
    val amount:Long,
    var idempotenceKey: String = UUID.randomUUID().toString()
)
