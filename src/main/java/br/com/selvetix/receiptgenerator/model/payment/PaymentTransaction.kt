/*
 * Open Transaction subclass adding a required approvedWithPassword flag and nullable
 * installmentText and installmentValue, with the remaining three arguments forwarded unchanged.
 */
package br.com.selvetix.receiptgenerator.model.payment

import br.com.selvetix.receiptgenerator.model.common.Transaction

open class PaymentTransaction(
        authorizationCode: String,
        totalAmount: Int,
        typeName: String,
        val approvedWithPassword: Boolean,
        val installmentText: String?,
        val installmentValue: Int?,
) : Transaction(authorizationCode, totalAmount, typeName)
