/*
 * Final subclass of ClientCompany adding an optional stoneCode; name and taxIdentificationNumber
 * are required, while address may be null.
 */
package br.com.selvetix.receiptgenerator.model.payment

import br.com.selvetix.receiptgenerator.model.common.Address
import br.com.selvetix.receiptgenerator.model.common.ClientCompany

class PaymentClientCompany(
        name: String,
        taxIdentificationNumber: String,
        address: Address?,
        val stoneCode: String?
): ClientCompany(name, taxIdentificationNumber, address)
