/*
 * Base transaction fields shared by receipts. currencyCode defaults to "BRL" unless another value
 * is passed.
 */
package br.com.selvetix.receiptgenerator.model.common

open class Transaction(val authorizationCode : String,
                             val totalAmount : Int,
                             val typeName : String,
                             val currencyCode: String = "BRL")
