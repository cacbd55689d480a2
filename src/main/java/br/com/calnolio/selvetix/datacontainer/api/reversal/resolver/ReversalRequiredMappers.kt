/*
 * Maps ReversalRequired to ContentValues for inserts and back from a cursor row for reads, using
 * the same four column names from ReversalContract on both sides.
 */
package br.com.calnolio.selvetix.datacontainer.api.reversal.resolver

import android.content.ContentValues
import android.database.Cursor
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import br.com.calnolio.selvetix.datacontainer.api.resolver.toDate
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalContract
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalRequired

/**
 * The cursor must sit on a row whose projection includes all four columns, as
 * ReversalRequired.columnsProjection does. A missing column gives getColumnIndex a result of -1.
 */
val reversalRequiredQueryMapper = { it: Cursor ->

    ReversalRequired(
            it.getLong(it.getColumnIndex(ReversalContract.ReversalRequired.TRANSACTION_ID)),
            it.getString(it.getColumnIndex(ReversalContract.ReversalRequired.REASON)),
            it.getString(it.getColumnIndex(ReversalContract.ReversalRequired.DATE_TIME))
                    .toDate(),
            it.getInt(it.getColumnIndex(ReversalContract.ReversalRequired.REASON_CODE)))
}

/**
 * apply returns the ContentValues itself, giving the same result as the run block that ends with
 * this in the request mappers.
 */
val reversalRequiredCommandMapper = { reversalRequired: ReversalRequired ->
    ContentValues().apply {

        put(ReversalContract.ReversalRequired.TRANSACTION_ID, reversalRequired.transactionId)
        put(ReversalContract.ReversalRequired.REASON, reversalRequired.reason)
        // The date is stored as formatted text, and the query mapper parses it with toDate, so the
        // format and the parse must agree.
        put(ReversalContract.ReversalRequired.DATE_TIME, reversalRequired.dateTime.format())
        put(ReversalContract.ReversalRequired.REASON_CODE, reversalRequired.reasonCode)
    }
}
