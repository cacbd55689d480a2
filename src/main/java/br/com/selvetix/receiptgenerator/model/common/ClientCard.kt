/*
 * Adds an optional balance to Card. It stays null unless one is passed.
 */
package br.com.selvetix.receiptgenerator.model.common

open class ClientCard(name : String?,
                 number : String,
                 brand : String,
                 val balance : Int? = null) : Card(name, number, brand)
