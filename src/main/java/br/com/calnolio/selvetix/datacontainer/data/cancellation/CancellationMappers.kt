/*
 * Builds a CancellationEntity either from ContentValues or from a Cursor row, using the same four
 * column names.
 */
package br.com.calnolio.selvetix.datacontainer.data.cancellation

import android.content.ContentValues
import android.database.Cursor

/**
 * getAsLong gives null when cancellation_id is absent, which leaves the id for Room to generate; a
 * missing atk, date/time or amount gives null, which the non-null parameters reject with an
 * exception.
 */
internal val contentValuesToCancellationEntityMapper: ContentValues.() -> CancellationEntity =
        {
            CancellationEntity(
                id = getAsLong("cancellation_id"),
                atk = getAsString("cancellation_atk"),
                dateTime = getAsString("cancellation_date_time"),
                amount = getAsString("cancellation_amount")
            )
        }

/**
 * The cursor must carry all four columns, because getColumnIndex gives -1 for an absent one; the
 * mapper reads only the current row, so callers position the cursor first.
 */
internal val cursorToCancellationEntityMapper: Cursor.() -> CancellationEntity =
        {
            CancellationEntity(
                id = getLong(getColumnIndex("cancellation_id")),
                atk = getString(getColumnIndex("cancellation_atk")),
                dateTime = getString(getColumnIndex("cancellation_date_time")),
                amount = getString(getColumnIndex("cancellation_amount"))
            )
        }
