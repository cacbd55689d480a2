/*
 * Converts probe request and probe required records into entities. Two mappers read ContentValues
 * coming into the provider, and two read the current row of a Cursor. Each pair uses the same
 * column keys, so renaming a column means changing both mappers.
 */
package br.com.calnolio.selvetix.datacontainer.data.probe

import android.content.ContentValues
import android.database.Cursor

/**
 * getAsLong and getAsString return null for a missing key, so an absent field arrives as null
 * rather than failing here.
 */
internal val contentValuesToProbeRequestMapper:
        (ContentValues) -> ProbeRequestEntity =
    { contentValues ->
        ProbeRequestEntity(
            id = contentValues.getAsLong("probe_request_id"),
            transactionId = contentValues.getAsLong("probe_request_transaction_id"),
            status = contentValues.getAsString("probe_request_status"),
            dateTime = contentValues.getAsString("probe_request_date_time")
        )
    }

/**
 * Uses the same key pattern as the request mapper, and also reads reasonCode with getAsInteger.
 */
internal val contentValuesToProbeRequiredMapper:
        (ContentValues) -> ProbeRequiredEntity =
    { contentValues ->
        ProbeRequiredEntity(
            id = contentValues.getAsLong("probe_required_id"),
            transactionId = contentValues.getAsLong("probe_required_transaction_id"),
            reason = contentValues.getAsString("probe_required_reason"),
            dateTime = contentValues.getAsString("probe_required_date_time"),
            reasonCode = contentValues.getAsInteger("probe_required_reason_code")
        )
    }

/**
 * Reads only the row the cursor currently points at. The caller must move the cursor onto a row
 * first, and this mapper neither advances nor closes it.
 */
internal val cursorToProbeRequiredEntityMapper:
    (Cursor) -> ProbeRequiredEntity =
    { cursor ->
        ProbeRequiredEntity(
            id = cursor.getLong(cursor.getColumnIndex("probe_required_id")),
            transactionId = cursor.getLong(cursor.getColumnIndex("probe_required_transaction_id")),
            reason = cursor.getString(cursor.getColumnIndex("probe_required_reason")),
            dateTime = cursor.getString(cursor.getColumnIndex("probe_required_date_time")),
            reasonCode = cursor.getInt(cursor.getColumnIndex("probe_required_reason_code"))
        )
    }

internal val cursorToProbeRequestEntityMapper:
        (Cursor) -> ProbeRequestEntity =
    { cursor ->
        ProbeRequestEntity(
            id = cursor.getLong(cursor.getColumnIndex("probe_request_id")),
            transactionId = cursor.getLong(cursor.getColumnIndex("probe_request_transaction_id")),
            status = cursor.getString(cursor.getColumnIndex("probe_request_status")),
            dateTime = cursor.getString(cursor.getColumnIndex("probe_request_date_time"))
        )
    }
