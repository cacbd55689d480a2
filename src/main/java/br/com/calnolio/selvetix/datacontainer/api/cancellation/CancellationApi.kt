/*
 * Contract for storing cancellations, optionally with a card balance, and for listing them by atk
 * or by transaction id.
 */
package br.com.calnolio.selvetix.datacontainer.api.cancellation

interface CancellationApi {

    fun saveCancel(cancellation: Cancellation): Long

    fun saveVoucherCancel(cancellation: Cancellation, cardBalance: String): Long

    fun getCancellations(atk: String): List<Cancellation>

    fun getCancellations(transactionId: Long): List<Cancellation>
}
