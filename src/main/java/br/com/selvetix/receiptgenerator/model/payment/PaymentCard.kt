/*
 * Extends Card with an optional nameExtended, forwarding name, number and brand unchanged.
 */
package br.com.selvetix.receiptgenerator.model.payment

import br.com.selvetix.receiptgenerator.model.common.Card

open class PaymentCard(
        name: String?,
        number: String,
        brand: String,
        val nameExtended: String?
) : Card(name, number, brand)
