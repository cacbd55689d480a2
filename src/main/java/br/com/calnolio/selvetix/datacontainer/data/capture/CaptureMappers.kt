/*
 * Converts cursor rows and content values into CaptureRequestEntity objects, reading the column
 * names that the entity declares for the capture_requests table.
 */
package br.com.calnolio.selvetix.datacontainer.data.capture

import android.content.ContentValues
import android.database.Cursor

val cursorToCaptureRequestEntityMapper: (Cursor) -> CaptureRequestEntity = {
    CaptureRequestEntity(
        id = it.getLong(it.getColumnIndex("capture_request_id")),
        transactionId = it.getLong(it.getColumnIndex("capture_request_transaction_id")),
        iccRelatedData = it.getString(it.getColumnIndex("capture_request_icc_related_data"))
    )
}

/**
 * A missing capture_request_id gives a null id, which Room then generates. The other two keys must
 * be present because those fields are non-null.
 */
val contentValuesToCaptureRequest: (ContentValues) -> CaptureRequestEntity = {
    CaptureRequestEntity(
        id = it.getAsLong("capture_request_id"),
        transactionId = it.getAsLong("capture_request_transaction_id"),
        iccRelatedData = it.getAsString("capture_request_icc_related_data")
    )
}
