/*
 * Declares a contract for types that can render themselves as a String through bcSerialize.
 */
package br.com.calnolio.payment.domain.interfaces.bc

interface BcSerializable {
    fun bcSerialize(): String
}
