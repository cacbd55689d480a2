/*
 * A plain postal address whose four parts are all required, non-null strings.
 */
package br.com.selvetix.receiptgenerator.model.common

open class Address(val street : String,
              val number : String,
              val state : String,
              val city : String)
