/*
 * Converts reversal request and reversal required records into entities. Two lambdas read
 * ContentValues, as received by the providers' insert, and two read the current row of a Cursor.
 * Each pair uses the same column keys, so renaming a key in one mapper means renaming it in its
 * partner.
 */
package br.com.calnolio.selvetix.datacontainer.data.reversal

import android.content.ContentValues
import android.database.Cursor

/**
 * Only id may be absent here. getAsLong yields null for a missing key, which the nullable id
 * accepts. A null transaction id, status or date time fails the entity's non-null constructor
 * parameters.
 */
val contentValuesToReversalRequestMapper: (ContentValues) -> ReversalRequestEntity = { contentValues ->
    ReversalRequestEntity(
        id = contentValues.getAsLong("reversal_request_id"),
        transactionId = contentValues.getAsLong("reversal_request_transaction_id"),
        status = contentValues.getAsString("reversal_request_status"),
        dateTime = contentValues.getAsString("reversal_request_date_time")
    )
}

val contentValuesToReversalRequiredMapper: (ContentValues) -> ReversalRequiredEntity = { contentValues ->
    ReversalRequiredEntity(
        id = contentValues.getAsLong("reversal_required_id"),
        transactionId = contentValues.getAsLong("reversal_required_transaction_id"),
        reason = contentValues.getAsString("reversal_required_reason"),
        dateTime = contentValues.getAsString("reversal_required_date_time"),
        reasonCode = contentValues.getAsInteger("reversal_required_reason_code"))
}

/**
 * Reads the row the cursor currently points at, so the caller must first move it onto a row.
 * getColumnIndex gives -1 for any column the query did not select.
 */
val cursorToReversalRequiredEntityMapper: (Cursor) -> ReversalRequiredEntity = { cursor ->
    ReversalRequiredEntity(
        id = cursor.getLong(cursor.getColumnIndex("reversal_required_id")),
        transactionId = cursor.getLong(cursor.getColumnIndex("reversal_required_transaction_id")),
        reason = cursor.getString(cursor.getColumnIndex("reversal_required_reason")),
        dateTime = cursor.getString(cursor.getColumnIndex("reversal_required_date_time")),
        reasonCode = cursor.getInt(cursor.getColumnIndex("reversal_required_reason_code")))
}

val cursorToReversalRequestEntityMapper: (Cursor) -> ReversalRequestEntity = { cursor ->
    ReversalRequestEntity(
        id = cursor.getLong(cursor.getColumnIndex("reversal_request_id")),
        transactionId = cursor.getLong(cursor.getColumnIndex("reversal_request_transaction_id")),
        status = cursor.getString(cursor.getColumnIndex("reversal_request_status")),
        dateTime = cursor.getString(cursor.getColumnIndex("reversal_request_date_time")))
}
