/*
 * Nullable instant payment fields that an invoice embeds, or may leave null entirely.
 */
package br.com.calnolio.selvetix.datacontainer.data.invoice

data class InstantPaymentEntity (
    val instantPaymentId: String?,
    val amount: String?,
    val fee: Int?,
    val createdAt: String?,
    val approvedAt: String?,
    val refusedAt: String?
)
