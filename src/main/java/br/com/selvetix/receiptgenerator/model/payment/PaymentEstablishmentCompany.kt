/*
 * Final subclass of EstablishmentCompany with the same shape as PaymentClientCompany: an optional
 * stoneCode on top of required name and taxIdentificationNumber.
 */
package br.com.selvetix.receiptgenerator.model.payment

import br.com.selvetix.receiptgenerator.model.common.Address
import br.com.selvetix.receiptgenerator.model.common.EstablishmentCompany

class PaymentEstablishmentCompany(
        name: String,
        taxIdentificationNumber: String,
        address: Address?,
        val stoneCode: String?
) : EstablishmentCompany(name, taxIdentificationNumber, address)
