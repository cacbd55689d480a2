/*
 * Holds an instant payment's id, amount as text, integer fee, and creation, approval and refusal
 * times; every field may be null.
 */
package br.com.calnolio.selvetix.datacontainer.api.invoice

import java.util.Date

data class InstantPayment(
        val id: String?,
        val amount: String?,
        val fee: Int?,
        val createdAt: Date?,
        val approvedAt: Date?,
        val refusedAt: Date?
)
