/*
 * Card data for a receipt. The holder name may be null, but the number and brand may not.
 */
package br.com.selvetix.receiptgenerator.model.common

open class Card(val name : String?,
                val number : String,
                val brand : String)
