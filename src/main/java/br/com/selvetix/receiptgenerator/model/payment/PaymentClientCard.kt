/*
 * Extends ClientCard with optional nameExtended and applicationIdentifier; name, number, brand and
 * nullable balance pass straight to ClientCard.
 */
package br.com.selvetix.receiptgenerator.model.payment

import br.com.selvetix.receiptgenerator.model.common.ClientCard

open class PaymentClientCard(
        name: String?,
        number: String,
        brand: String,
        balance: Int?,
        val nameExtended: String?,
        val applicationIdentifier: String?
) : ClientCard(name, number, brand, balance)
