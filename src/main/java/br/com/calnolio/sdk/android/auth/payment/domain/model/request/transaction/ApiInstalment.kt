/*
 * Instalment terms of a transaction: whether interest applies, and the total.
 */
package br.com.calnolio.sdk.android.auth.payment.domain.model.request.transaction

interface ApiInstalment {
    fun hasInterest(): Boolean
    val total: Int
}
