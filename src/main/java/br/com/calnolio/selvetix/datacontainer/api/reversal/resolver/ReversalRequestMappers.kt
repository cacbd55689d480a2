/*
 * Converts ReversalRequest to and from storage. The command mapper fills ContentValues for
 * inserts, and the query mapper builds a model from the current cursor row using the same column
 * names.
 */
package br.com.calnolio.selvetix.datacontainer.api.reversal.resolver

import android.content.ContentValues
import android.database.Cursor
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import br.com.calnolio.selvetix.datacontainer.api.resolver.toDate
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalContract
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalRequest

val reversalRequestCommandMapper = { reversalRequest: ReversalRequest ->

    ContentValues().run {

        put(ReversalContract.ReversalRequest.TRANSACTION_ID, reversalRequest.transactionId)
        // The status is stored by enum name so valueOf can read it back, which means renaming a
        // constant breaks rows already stored.
        put(ReversalContract.ReversalRequest.STATUS, reversalRequest.status.name)
        // The date is stored as text through format() and parsed back with toDate(), so the two
        // must stay matched.
        put(ReversalContract.ReversalRequest.DATE_TIME, reversalRequest.dateTime.format())

        this
    }
}

/**
 * Reads the row the cursor is on, and a status string that matches no constant makes valueOf throw
 * IllegalArgumentException.
 */
val reversalRequestQueryMapper = { it: Cursor ->

    ReversalRequest(
            it.getLong(it.getColumnIndex(ReversalContract.ReversalRequest.TRANSACTION_ID)),
            ReversalRequest.Status.valueOf(it.getString(it.getColumnIndex(ReversalContract.ReversalRequest.STATUS))),
            it.getString(it.getColumnIndex(ReversalContract.ReversalRequest.DATE_TIME)).toDate())
}
