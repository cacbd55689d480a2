/*
 * Maps ContentValues and cursor rows to authorization entities, using the same column names as the
 * entity's column annotations.
 */
package br.com.calnolio.selvetix.datacontainer.data.authorization

import android.content.ContentValues
import android.database.Cursor

/**
 * A missing authorization_id yields null, so inserts from the content provider get a generated
 * key.
 */
val contentValuesToAuthorizationMapper: ContentValues.() -> AuthorizationEntity = {
    AuthorizationEntity(
        id = getAsLong("authorization_id"),
        transactionId = getAsLong("authorization_transaction_id"),
        amountAuthorized = getAsString("authorization_amount_authorized"),
        atk = getAsString("authorization_atk"),
        authorizationCode = getAsString("authorization_code"),
        dateTime = getAsString("authorization_date_time")
    )
}

/**
 * Reads the row the cursor is currently on, so callers must move it first; columns are found by
 * name, not by position.
 */
val cursorToAuthorizationMapper: Cursor.() -> AuthorizationEntity = {
    AuthorizationEntity(
        id = getLong(getColumnIndex("authorization_id")),
        amountAuthorized = getString(getColumnIndex("authorization_amount_authorized")),
        atk = getString(getColumnIndex("authorization_atk")),
        authorizationCode = getString(getColumnIndex("authorization_code")),
        dateTime = getString(getColumnIndex("authorization_date_time")),
        transactionId = getLong(getColumnIndex("authorization_transaction_id"))
    )
}
