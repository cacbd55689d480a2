/*
 * Converts between Cancellation and storage rows: command mappers build ContentValues for inserts,
 * and the query mapper reads one cursor row back.
 */
package br.com.calnolio.selvetix.datacontainer.api.cancellation.resolver

import android.content.ContentValues
import android.database.Cursor
import br.com.calnolio.selvetix.datacontainer.api.cancellation.Cancellation
import br.com.calnolio.selvetix.datacontainer.api.cancellation.CancellationContract
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import br.com.calnolio.selvetix.datacontainer.api.resolver.toDate

val cancellationCommandMapper: (Cancellation) -> ContentValues = { cancellation ->
    ContentValues().apply {
        put(CancellationContract.Cancellation.ATK, cancellation.atk)
        put(CancellationContract.Cancellation.AMOUNT, cancellation.amount)
        // The date is stored as text through format() and parsed back by toDate() in the query
        // mapper, so the two must agree on the text form.
        put(
            CancellationContract.Cancellation.DATE_TIME,
            cancellation.dateTime.format()
        )
    }
}

// Builds a command mapper that also stores the given card balance
val cancellationWithCardBalanceCommandMapper: (String) -> ((Cancellation) -> ContentValues) = { cardBalance ->
    { cancellation ->
        cancellationCommandMapper(cancellation).apply {
            // The balance is added on top of the base fields, yet cancellationQueryMapper never
            // reads it back.
            put(CancellationContract.Cancellation.CARD_BALANCE, cardBalance)
        }
    }
}

/**
 * Columns are looked up by name, so their order in the projection does not matter; a column absent
 * from the cursor gives index -1, and getString would then throw.
 */
val cancellationQueryMapper: (Cursor) -> Cancellation = { cursor ->
    Cancellation(
        cursor.getString(cursor.getColumnIndex(CancellationContract.Cancellation.ATK)),
        cursor.getString(cursor.getColumnIndex(CancellationContract.Cancellation.AMOUNT)),
        cursor.getString(cursor.getColumnIndex(CancellationContract.Cancellation.DATE_TIME))
            .toDate()
    )

}
