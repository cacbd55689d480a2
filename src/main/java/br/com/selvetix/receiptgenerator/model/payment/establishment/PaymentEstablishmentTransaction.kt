/*
 * Adds an optional cryptogram, an optional order id and a required atk to PaymentTransaction.
 */
package br.com.selvetix.receiptgenerator.model.payment.establishment

import br.com.selvetix.receiptgenerator.model.payment.PaymentTransaction

/**
 * The six leading parameters are not properties here; they are passed to the parent in order and
 * reach callers only through what PaymentTransaction exposes.
 */
class PaymentEstablishmentTransaction(
    authorizationCode: String,
    totalAmount: Int,
    typeName: String,
    approvedWithPassword: Boolean,
    installmentText: String?,
    installmentValue: Int?,

    val authorizationResponseCryptogram: String?,
    val orderId: String?,
    val atk: String,
) : PaymentTransaction(
    authorizationCode,
    totalAmount,
    typeName,
    approvedWithPassword,
    installmentText,
    installmentValue
)
