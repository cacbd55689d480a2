/*
 * Street address of a merchant, with every part kept as a non-null string.
 */
package br.com.calnolio.selvetix.datacontainer.data.merchant

data class AddressEntity(
        val street: String,
        val number: String,
        val complement: String,
        val neighborhood: String,
        val zipCode: String,
        val city: String,
        val state: String
)
