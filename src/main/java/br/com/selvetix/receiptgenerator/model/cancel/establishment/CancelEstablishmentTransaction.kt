/*
 * Extends Transaction with a nullable order id and the atk value. currencyCode is not passed to
 * the base constructor, so it always takes the base default.
 */
package br.com.selvetix.receiptgenerator.model.cancel.establishment

import br.com.selvetix.receiptgenerator.model.common.Transaction

class CancelEstablishmentTransaction (authorizationCode : String,
                                      totalAmount : Int,
                                      typeName : String,
                                      val orderId : String?,
                                      val atk : String) : Transaction(authorizationCode, totalAmount, typeName)
