/*
 * Converts ProbeRequest objects to and from the probe_request_* columns. The command mapper fills
 * ContentValues for inserts, and the query mapper rebuilds an object from the Cursor's current
 * row.
 */
package br.com.calnolio.selvetix.datacontainer.api.probe.resolver

import android.content.ContentValues
import android.database.Cursor
import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeRequest
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import br.com.calnolio.selvetix.datacontainer.api.resolver.toDate

val probeRequestCommandMapper: (ProbeRequest) -> ContentValues = {
    ContentValues().apply {
        put("probe_request_transaction_id", it.transactionId)
        // The status is stored by enum name and read back with valueOf, so renaming a Status
        // constant makes rows stored under the old name unreadable.
        put("probe_request_status", it.status.name)
        put("probe_request_date_time", it.dateTime.format())
    }
}

val probeRequestQueryMapper: (Cursor) -> ProbeRequest = {
    with(it){
        ProbeRequest(
            getLong(getColumnIndex("probe_request_transaction_id")),
            getString(getColumnIndex("probe_request_status")).let { status -> ProbeRequest.Status.valueOf(status) },
            getString(getColumnIndex("probe_request_date_time")).toDate()
        )
    }
}
