/*
 * Declares the store for reversal data: it saves request attempts and required-reversal records,
 * each returning a Long, and reads them back by transaction ID or by filter.
 */
package br.com.calnolio.selvetix.datacontainer.api.reversal

import br.com.calnolio.selvetix.datacontainer.api.filter.Filter

interface ReversalApi {

    fun saveReversalRequest(reversalRequest: ReversalRequest): Long

    fun enableReversal(reversalRequired: ReversalRequired): Long

    fun getReversalRequests(transactionId: Long): List<ReversalRequest>

    fun getReversalRequired(transactionId: Long): ReversalRequired?

    fun getAllRequiredReversals(filter: Filter = Filter()): List<ReversalRequired>
}
