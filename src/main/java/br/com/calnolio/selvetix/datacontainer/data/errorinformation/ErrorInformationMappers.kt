/*
 * Two converters into ErrorInformationEntity: one reads provider ContentValues, the other reads
 * the current row of a Cursor.
 */
package br.com.calnolio.selvetix.datacontainer.data.errorinformation

import android.content.ContentValues
import android.database.Cursor

/**
 * A missing error_information_id gives a null id, which autogenerates; a missing code, transaction
 * id, message or date time throws NullPointerException, since those fields are non-null.
 */
val contentValuesToErrorInformationEntityMapper: (ContentValues) -> ErrorInformationEntity = { contentValue ->
    ErrorInformationEntity(
            contentValue.getAsLong("error_information_id"),
            contentValue.getAsString("error_information_code"),
            contentValue.getAsLong("error_information_transaction_id"),
            contentValue.getAsString("error_information_message"),
            contentValue.getAsString("error_information_date_time")
    )
}

/**
 * Reads only the row the cursor is positioned on, so the caller must move it first; an absent
 * column makes getColumnIndex return -1.
 */
val cursorToErrorInformationEntityMapper: (Cursor) -> ErrorInformationEntity = { cursor ->
    ErrorInformationEntity(
            cursor.getLong(cursor.getColumnIndex("error_information_id")),
            cursor.getString(cursor.getColumnIndex("error_information_code")),
            cursor.getLong(cursor.getColumnIndex("error_information_transaction_id")),
            cursor.getString(cursor.getColumnIndex("error_information_message")),
            cursor.getString(cursor.getColumnIndex("error_information_date_time"))
    )
}
