/*
 * Implements CancellationApi by passing every call to a ContentProviderResolver under the
 * cancellation resource path. Saves hand over a Cancellation with a mapper that turns it into
 * ContentValues. Reads hand over a path carrying a query parameter, plus a cursor mapper that
 * rebuilds each Cancellation.
 */
package br.com.calnolio.selvetix.datacontainer.api.cancellation.resolver

import br.com.calnolio.selvetix.datacontainer.api.cancellation.Cancellation
import br.com.calnolio.selvetix.datacontainer.api.cancellation.CancellationApi
import br.com.calnolio.selvetix.datacontainer.api.cancellation.CancellationContract
import br.com.calnolio.selvetix.datacontainer.api.cancellation.CancellationContract.Cancellation.QUERY_PARAMETER_ATK
import br.com.calnolio.selvetix.datacontainer.api.cancellation.CancellationContract.Cancellation.QUERY_PARAMETER_TRANSACTION_ID
import br.com.calnolio.selvetix.datacontainer.api.cancellation.CancellationContract.Cancellation.RESOURCE_PATH
import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver

class CancellationDataResolver(private val contentProviderResolver: ContentProviderResolver) :
    CancellationApi {

    override fun saveCancel(cancellation: Cancellation): Long =
        contentProviderResolver.insert(RESOURCE_PATH, cancellation, cancellationCommandMapper)

    /**
     * The card balance is bound into a new mapper on each call, because Cancellation itself has no
     * field for it.
     */
    override fun saveVoucherCancel(cancellation: Cancellation, cardBalance: String): Long =
        contentProviderResolver.insert(RESOURCE_PATH, cancellation, cancellationWithCardBalanceCommandMapper(cardBalance))

    override fun getCancellations(atk: String): List<Cancellation> {
        // Atk is used twice: in the selection through a ? placeholder bound to arrayOf(atk), and
        // as is in the path's query string, so atk A1 gives the path cancellation?atk=A1.
        val filter = Filter(
            CancellationContract.Cancellation.columnsProjection,
            "${CancellationContract.Cancellation.ATK} = ?",
            arrayOf(atk)
        )
        return contentProviderResolver.query(
            "$RESOURCE_PATH?$QUERY_PARAMETER_ATK=$atk",
            filter,
            cancellationQueryMapper
        )
    }

    /**
     * No filter is passed, so the transaction id reaches the resolver only through the path, e.g.
     * cancellation?transaction_id=42.
     */
    override fun getCancellations(transactionId: Long): List<Cancellation> =
        contentProviderResolver.query(
            "$RESOURCE_PATH?$QUERY_PARAMETER_TRANSACTION_ID=$transactionId",
            null,
            cancellationQueryMapper
        )
}
