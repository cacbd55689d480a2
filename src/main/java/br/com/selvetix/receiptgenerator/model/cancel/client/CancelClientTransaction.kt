/*
 * Extends Transaction with a nullable orderId and an atk, forwarding authorization code, amount
 * and type name.
 */
package br.com.selvetix.receiptgenerator.model.cancel.client

import br.com.selvetix.receiptgenerator.model.common.Transaction

class CancelClientTransaction(
    authorizationCode: String,
    totalAmount: Int,
    typeName: String,
    val orderId: String?,
    val atk: String
) : Transaction(authorizationCode, totalAmount, typeName)
