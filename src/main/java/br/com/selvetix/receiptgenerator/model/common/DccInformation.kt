/*
 * Holds conversion data. The rate and markup are returned exactly as stored, and only the amount
 * in cents is formatted, through parseCentsToCurrency, when asked.
 */
package br.com.selvetix.receiptgenerator.model.common

import br.com.selvetix.receiptgenerator.helper.parseCentsToCurrency

data class DccInformation(
    val currencyCode: String,
    private val exchangeRate: String,
    private val markUp: String,
    private val convertedAmountInCents: Int
) {
    fun exchangeRateFormatted() = exchangeRate
    fun markupFormatted() = markUp
    fun convertedAmountFormatted() = parseCentsToCurrency(convertedAmountInCents)
}
