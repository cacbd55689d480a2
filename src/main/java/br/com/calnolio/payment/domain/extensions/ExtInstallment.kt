/*
 * Null-safe Installment helpers: a null installment counts as zero installments, type "NONE", and
 * no installments.
 */
package br.com.calnolio.payment.domain.extensions

import br.com.calnolio.payment.domain.datamodel.Installment

fun Installment?.getInstallmentsCount() = this?.count ?: 0

/**
 * Count above 1 gives "ISSR" with interest or "MCHT" without; count 1 or less also falls back to
 * "NONE".
 */
fun Installment?.getInstallmentType() = this?.run {
    if (count > 1) if (isWithInterest) "ISSR" else "MCHT"
    else null
} ?: "NONE"

fun Installment?.paymentWithoutInstallments() = getInstallmentsCount() == 0
