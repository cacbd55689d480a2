/*
 * Converts ProbeRequired objects to and from the probe_required_* columns. The query mapper reads
 * the Cursor's current row, and the command mapper builds ContentValues for inserts.
 */
package br.com.calnolio.selvetix.datacontainer.api.probe.resolver

import android.content.ContentValues
import android.database.Cursor
import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeRequired
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import br.com.calnolio.selvetix.datacontainer.api.resolver.toDate

val probeRequiredQueryMapper: (Cursor) -> ProbeRequired = {
    with(it){
        ProbeRequired(
            getLong(getColumnIndex("probe_required_transaction_id")),
            getString(getColumnIndex("probe_required_reason")),
            getString(getColumnIndex("probe_required_date_time")).toDate(),
            getInt(getColumnIndex("probe_required_reason_code"))
        )
    }
}

val probeRequiredCommandMapper: (ProbeRequired) -> ContentValues = {
    ContentValues().apply {
        put("probe_required_transaction_id", it.transactionId)
        put("probe_required_reason", it.reason)
        put("probe_required_date_time", it.dateTime.format())
        // The reason text and the numeric reason code are stored in separate columns, and each is
        // read back independently.
        put("probe_required_reason_code", it.reasonCode)
    }
}
