/*
 * Holds an optional id, which is null when no argument is given.
 */
package br.com.calnolio.payment.domain.datamodel

data class DccInfo(val id: String? = null)
