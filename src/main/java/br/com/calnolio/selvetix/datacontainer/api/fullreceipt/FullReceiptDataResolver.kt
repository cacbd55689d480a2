/*
 * Implements FullReceiptApi by querying the full receipt path through ContentProviderResolver, and
 * turns each row into a FullReceiptQuery with fullReceiptQueryMapper. The list call sends no
 * filter. The detail call builds an id filter and keeps only the first match.
 */
package br.com.calnolio.selvetix.datacontainer.api.fullreceipt

import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver

class FullReceiptDataResolver(private val contentProviderResolver: ContentProviderResolver) : FullReceiptApi {

    override fun getAllReceipt(): List<FullReceiptQuery> {
        // Sends no filter, unlike getReceiptDetails, which narrows the query by id.
        return contentProviderResolver.query(
            resourcePath = FullReceiptContract.FullReceipt.RESOURCE_PATH,
            filter = null,
            cursorMapper = fullReceiptQueryMapper
        )
    }

    /**
     * The id is bound as a ? argument rather than spliced into the clause. For receiptId 42 the
     * clause is full_receipt_id = ? with argument "42". firstOrNull returns null when no row
     * matches.
     */
    override fun getReceiptDetails(receiptId: Long): FullReceiptQuery? {
        return getReceiptByFilter(
            filter = Filter(
                columnsProjection = FullReceiptContract.FullReceipt.columnsProjection,
                whereClause = "${FullReceiptContract.FullReceipt.ID} = ?",
                whereArguments = arrayOf(receiptId.toString())
            )
        ).firstOrNull()
    }

    /**
     * Both the list call and the detail call share the same path and mapper, so they differ only
     * in the filter.
     */
    private fun getReceiptByFilter(filter: Filter): List<FullReceiptQuery> {
        return contentProviderResolver.query(
            resourcePath = FullReceiptContract.FullReceipt.RESOURCE_PATH,
            filter = filter,
            cursorMapper = fullReceiptQueryMapper
        )
    }
}
