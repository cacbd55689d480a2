/*
 * Implements the reversal store on top of a ContentProviderResolver, pairing each operation with a
 * resource path from ReversalContract and one of the mapper lambdas. Writes turn a model into
 * ContentValues through a command mapper. Reads build or accept a Filter, and a query mapper turns
 * each cursor row back into a model. The class holds no state beyond the resolver.
 */
package br.com.calnolio.selvetix.datacontainer.api.reversal.resolver

import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalApi
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalContract
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalRequest
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalRequired

/**
 * Implementation of {@link ReversalApi}
 *
 * @param contentProviderResolver access to local data
 */
class ReversalDataResolver(private val contentProviderResolver: ContentProviderResolver) : ReversalApi {

    override fun saveReversalRequest(reversalRequest: ReversalRequest): Long {

        // Each call records one attempt, and the resolver's Long result is returned unchanged.
        return contentProviderResolver.insert(ReversalContract.ReversalRequest.RESOURCE_PATH,
                                              reversalRequest,
                                              reversalRequestCommandMapper)
    }

    override fun enableReversal(reversalRequired: ReversalRequired): Long {

        // Writes to the required table, which getReversalRequired and getAllRequiredReversals
        // later read.
        return contentProviderResolver.insert(ReversalContract.ReversalRequired.RESOURCE_PATH,
                                              reversalRequired,
                                              reversalRequiredCommandMapper)
    }


    override fun getReversalRequests(transactionId: Long): List<ReversalRequest> {

        // The selection uses a placeholder with the ID bound as text: transactionId 42 gives
        // reversal_request_transaction_id = ? with argument "42".
        val filter = Filter(ReversalContract.ReversalRequest.columnsProjection,
                            "${ReversalContract.ReversalRequest.TRANSACTION_ID} = ?",
                            arrayOf("$transactionId"))


        return contentProviderResolver.query(ReversalContract.ReversalRequest.RESOURCE_PATH,
                                             filter,
                                             reversalRequestQueryMapper)
    }

    override fun getReversalRequired(transactionId: Long): ReversalRequired? {

        val filter = Filter(ReversalContract.ReversalRequired.columnsProjection,
                            "${ReversalContract.ReversalRequired.TRANSACTION_ID} = ?",
                            arrayOf("$transactionId"))

        // Only the first matching row is kept, so if several rows share the transaction ID the
        // rest are dropped, and no match gives null.
        return contentProviderResolver.query(ReversalContract.ReversalRequired.RESOURCE_PATH,
                                             filter,
                                             reversalRequiredQueryMapper)
                .firstOrNull()
    }

    /**
     * Callers that omit the filter get the interface's default Filter(), and the filter is passed
     * straight through. A custom projection must still include the columns the query mapper reads.
     */
    override fun getAllRequiredReversals(filter: Filter): List<ReversalRequired> {

        return contentProviderResolver.query(ReversalContract.ReversalRequired.RESOURCE_PATH,
                                             filter,
                                             reversalRequiredQueryMapper)
    }
}
