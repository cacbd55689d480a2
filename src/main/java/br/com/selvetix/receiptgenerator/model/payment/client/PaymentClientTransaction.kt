/*
 * Final PaymentTransaction subclass that forwards all six parent arguments unchanged and adds
 * nullable authorizationResponseCryptogram and orderId.
 */
package br.com.selvetix.receiptgenerator.model.payment.client

import br.com.selvetix.receiptgenerator.model.payment.PaymentTransaction

class PaymentClientTransaction(
        authorizationCode: String,
        totalAmount: Int,
        typeName: String,
        approvedWithPassword: Boolean,
        installmentText: String?,
        installmentValue: Int?,
        val authorizationResponseCryptogram: String?,
        val orderId: String?,
        val atk: String
): PaymentTransaction(authorizationCode, totalAmount, typeName, approvedWithPassword, installmentText, installmentValue)
