/*
 * Implements the capture API over a generic content-provider resolver. Each call pairs a resource
 * path from CaptureContract with a mapper lambda that turns objects into ContentValues or cursor
 * rows back into objects. Saves and single lookups swallow any exception and fall back to 0 or
 * null. The pending-captures listing lets exceptions reach the caller.
 */
package br.com.calnolio.selvetix.datacontainer.api.capture.resolver

import br.com.calnolio.selvetix.datacontainer.api.capture.CaptureApi
import br.com.calnolio.selvetix.datacontainer.api.capture.CaptureContract
import br.com.calnolio.selvetix.datacontainer.api.capture.CaptureRequest
import br.com.calnolio.selvetix.datacontainer.api.capture.TransactionToCapture
import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver

class CaptureDataResolver(private val contentProvideResolver: ContentProviderResolver) : CaptureApi {


    override fun saveCapture(captureRequest: CaptureRequest): Long {

        var result = 0L

        try {

            // Any exception here leaves result at 0, so callers get 0 on failure rather than an
            // error.
            result = contentProvideResolver.insert(CaptureContract.CaptureRequest.RESOURCE_PATH,
                    captureRequest,
                    captureRequestCommandMapper)

        } catch (e: Exception) {

        }

        return result
    }

    override fun getCapture(transactionId: Long): CaptureRequest? {

        var request: CaptureRequest? = null

        try {

            // Binds transactionId as a string argument; of several matching rows only the first is
            // kept, and none yields null.
            val filter = Filter(
                    columnsProjection = CaptureContract.CaptureRequest.columnsProjection,
                    whereClause = CaptureContract.CaptureRequest.TRANSACTION_ID + " = ?",
                    whereArguments = arrayOf(transactionId.toString())

            )

            request = contentProvideResolver.query(CaptureContract.CaptureRequest.RESOURCE_PATH,
                    filter,
                    captureRequestQueryMapper)
                    .firstOrNull()
        } catch (e: Exception) {

        }

        return request

    }

    override fun getNotCapturedApprovedTransactions(): List<TransactionToCapture> {
        // Passes a null filter, so any row selection depends on the pending resource path.
        return contentProvideResolver.query(
                CaptureContract.CaptureRequest.RESOURCE_PATH_PENDING_CAPTURES,
                null,
                transactionToCaptureQueryMapper)
    }
}
