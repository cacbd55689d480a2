/*
 * Converts between Authorization and storage. authorizationQueryMapper reads one cursor row into
 * an Authorization. authorizationCommandMapper writes one into ContentValues keyed by the
 * contract's column names. voucherAuthorizationCommandMapper extends that result with a card
 * balance. The date is stored as the string from format() and parsed back with toDate(), so those
 * two must agree.
 */
package br.com.calnolio.selvetix.datacontainer.api.authorization.resolver

import android.content.ContentValues
import android.database.Cursor
import br.com.calnolio.selvetix.datacontainer.api.authorization.Authorization
import br.com.calnolio.selvetix.datacontainer.api.authorization.AuthorizationContract.Authorization.AMOUNT_AUTHORIZED
import br.com.calnolio.selvetix.datacontainer.api.authorization.AuthorizationContract.Authorization.ATK
import br.com.calnolio.selvetix.datacontainer.api.authorization.AuthorizationContract.Authorization.AUTHORIZATION_CODE
import br.com.calnolio.selvetix.datacontainer.api.authorization.AuthorizationContract.Authorization.DATE_TIME
import br.com.calnolio.selvetix.datacontainer.api.authorization.AuthorizationContract.Authorization.TRANSACTION_ID
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import br.com.calnolio.selvetix.datacontainer.api.resolver.toDate

/**
 * Looks up each column by name, so the cursor must include every contract column read here; ID is
 * not read.
 */
val authorizationQueryMapper = { cursor: Cursor ->
    Authorization(
        transactionId = cursor.getLong(cursor.getColumnIndex(TRANSACTION_ID)),
        atk = cursor.getString(cursor.getColumnIndex(ATK)),
        amountAuthorized = cursor.getString(cursor.getColumnIndex(AMOUNT_AUTHORIZED)),
        authorizationCode = cursor.getString(cursor.getColumnIndex(AUTHORIZATION_CODE)),
        dateTime = cursor.getString(cursor.getColumnIndex(DATE_TIME)).toDate()
    )
}

val authorizationCommandMapper = { authorization: Authorization ->
    ContentValues().apply {
        put(TRANSACTION_ID, authorization.transactionId)
        put(ATK, authorization.atk)
        put(AMOUNT_AUTHORIZED, authorization.amountAuthorized)
        put(AUTHORIZATION_CODE, authorization.authorizationCode)
        put(DATE_TIME, authorization.dateTime.format())
    }
}

// Same values as authorizationCommandMapper plus the card account balance of the transaction
val voucherAuthorizationCommandMapper: (cardBalance: String) -> (Authorization) -> ContentValues =
    { cardBalance ->
        { authorization ->
            authorizationCommandMapper(authorization).apply {
                // This key has no PREFIX and is not in columnsProjection, so the query mapper
                // never reads it back.
                put("transaction_card_account_balance", cardBalance)
            }
        }
    }
