/*
 * Answers sales history requests by building a Filter and passing it to the content provider
 * resolver. The Filter holds the projection, WHERE text with ? placeholders and bound arguments,
 * and optionally sort, limit and offset. The single-id, date-range and paginated lookups all go
 * through getSalesHistoryByFilter, which fixes the resource path and the row mapper. The row count
 * instead sends raw SQL to the complex resource path and maps the result with countRowsMapper.
 */
package br.com.calnolio.selvetix.datacontainer.api.salesHistory.resolver

import android.os.RemoteException

import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import br.com.calnolio.selvetix.datacontainer.api.salesHistory.SalesHistoryApi
import br.com.calnolio.selvetix.datacontainer.api.salesHistory.SalesHistoryQuery

import java.util.Date

/**
 * This is a Resolver For Sales History
 * it connects to ContentProviderResolver and implements
 * abstract [SalesHistoryApi]
 */
internal class SalesHistoryDataResolver(
        private val contentProviderResolver: ContentProviderResolver
): SalesHistoryApi {

    /**
     * Passes no filter, so the query carries no WHERE restriction and every row of the resource is
     * returned.
     */
    override fun getAllSalesHistory(): List<SalesHistoryQuery> =
            contentProviderResolver.query(
                    resourcePath = SalesHistoryContract.SalesHistory.RESOURCE_PATH,
                    filter = null,
                    cursorMapper = salesHistoryQueryMapper
            )

    /**
     * Binds the id as a string to the ? placeholder; if nothing matches the result is null, and if
     * several rows match only the first is returned.
     */
    override fun getSaleHistory(salesHistoryId: Long): SalesHistoryQuery? {
        val columnsProjection = SalesHistoryContract.SalesHistory.columnsProjection
        val columnFilter = SalesHistoryContract.SalesHistory.ID + " = ?"
        val args = arrayOf(salesHistoryId.toString())
        val filter = Filter(columnsProjection, columnFilter, args) // Like `WHERE ...`

        return getSalesHistoryByFilter(filter).firstOrNull()
    }

    /**
     * SQL BETWEEN includes both ends, so rows approved exactly at dateStart or at dateEnd are
     * returned.
     */
    override fun getAllSalesHistoryBetweenDates(dateStart: Date, dateEnd: Date): List<SalesHistoryQuery> {
        val columnsProjection = SalesHistoryContract.SalesHistory.columnsProjection
        val columnFilter = SalesHistoryContract.SalesHistory.APPROVAL_DATE + " BETWEEN ? AND ?"
        val args = arrayOf(dateStart.format(), dateEnd.format())
        val filter = Filter(columnsProjection, columnFilter, args) // Like `WHERE ...`

        return getSalesHistoryByFilter(filter)
    }

    override fun getSalesHistoryByFilter(filter: Filter): List<SalesHistoryQuery> {
        return contentProviderResolver.query(
                resourcePath = SalesHistoryContract.SalesHistory.RESOURCE_PATH,
                filter = filter,
                cursorMapper = salesHistoryQueryMapper
        )
    }

    override fun getPaginatedSalesHistory(
            dateStart: Date,
            dateEnd: Date,
            limit: Int,
            offset: Int
    ): List<SalesHistoryQuery> {

        val columnsProjection = SalesHistoryContract.SalesHistory.columnsProjection
        val columnFilter = SalesHistoryContract.SalesHistory.APPROVAL_DATE + " BETWEEN ? AND ?"
        // Sorts by id in descending order before limit and offset apply; with limit 20 and offset
        // 40 this returns the 41st to 60th rows of that order.
        val orderBy = SalesHistoryContract.SalesHistory.ID + " DESC"
        val args = arrayOf(dateStart.format(), dateEnd.format())
        val filter = Filter(
            columnsProjection = columnsProjection,
            whereClause = columnFilter,
            whereArguments = args,
            resultsSorting = orderBy,
            resultsLimit = limit,
            resultsOffset = offset
        ) // Like `WHERE ...`

        return getSalesHistoryByFilter(filter)
    }

    @Throws(RemoteException::class)
    override fun getSalesHistoryRows(dateStart: Date, dateEnd: Date): List<Long> {
        // The dates go into the SQL text as quoted literals, since complexQuery takes only the SQL
        // string and no argument array.
        val query = "SELECT COUNT(*) as " + SalesHistoryContract.Generic.COUNTER +
                " from " + SalesHistoryContract.SalesHistory.TABLE_NAME +
                " where " + SalesHistoryContract.SalesHistory.APPROVAL_DATE + " BETWEEN '" + dateStart.format() + "' and '" + dateEnd.format() + "'"

        // Returns one Long per result row; COUNT(*) with no GROUP BY yields a single row, so the
        // list normally holds one count.
        return contentProviderResolver.complexQuery(
                resourcePath = SalesHistoryContract.SalesHistory.RESOURCE_PATH_COMPLEX,
                query = query,
                cursorMapper = countRowsMapper
        )
    }
}
