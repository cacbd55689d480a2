/*
 * Extends PaymentCard with two optional application fields; name, number, brand and extended name
 * go straight to the parent constructor.
 */
package br.com.selvetix.receiptgenerator.model.payment.establishment

import br.com.selvetix.receiptgenerator.model.payment.PaymentCard

class PaymentEstablishmentCard(
    name: String?,
    number: String,
    brand: String,
    nameExtended: String?,

    val applicationIdentifier: String?,
    val applicationLabel: String?
) : PaymentCard(name, number, brand, nameExtended)
