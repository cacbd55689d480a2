/*
 * Declares lookups of sales history: one record by id, records in a date range either whole or
 * paged, all records, or records matching a Filter.
 */
package br.com.calnolio.selvetix.datacontainer.api.salesHistory

import android.os.RemoteException
import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import java.util.Date

interface SalesHistoryApi {

    /**
     * Only this method declares RemoteException, and it returns Long values rather than
     * SalesHistoryQuery records.
     */
    @Throws(RemoteException::class)
    fun getSalesHistoryRows(dateStart: Date, dateEnd: Date): List<Long>

    fun getSaleHistory(salesHistoryId: Long): SalesHistoryQuery?

    fun getAllSalesHistoryBetweenDates(dateStart: Date, dateEnd: Date): List<SalesHistoryQuery>

    fun getPaginatedSalesHistory(
        dateStart: Date,
        dateEnd: Date,
        limit: Int,
        offset: Int
    ): List<SalesHistoryQuery>

    fun getAllSalesHistory(): List<SalesHistoryQuery>

    fun getSalesHistoryByFilter(filter: Filter): List<SalesHistoryQuery>

}
