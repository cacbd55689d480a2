/*
 * Converts error records to and from the column layout in ErrorInformationContract. The command
 * mapper builds values for inserts, and the query mapper reads one cursor row. Dates are written
 * with format and parsed with toDate, so these two must stay inverse for a stored date to read
 * back equal.
 */
package br.com.calnolio.selvetix.datacontainer.api.errorinformation.resolver

import android.content.ContentValues
import android.database.Cursor
import br.com.calnolio.selvetix.datacontainer.api.errorinformation.ErrorInformation
import br.com.calnolio.selvetix.datacontainer.api.errorinformation.ErrorInformationContract
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import br.com.calnolio.selvetix.datacontainer.api.resolver.toDate

val errorInformationCommandMapper = fun(errorInformation: ErrorInformation): ContentValues  {
    val contentValues = ContentValues()
    // No ID value is put; only the four data columns are written.
    contentValues.put(ErrorInformationContract.ErrorInformation.CODE, errorInformation.code)
    contentValues.put(ErrorInformationContract.ErrorInformation.TRANSACTION_ID, errorInformation.transactionId)
    contentValues.put(ErrorInformationContract.ErrorInformation.MESSAGE, errorInformation.message)
    contentValues.put(ErrorInformationContract.ErrorInformation.DATE_TIME, errorInformation.dateTime.format())
    return contentValues
}

val errorInformationQueryMapper = fun(cursor: Cursor): ErrorInformation {
    // getColumnIndex returns -1 for a column absent from the cursor, so every column read here
    // must be in the query's projection.
    val code = cursor.getString(cursor.getColumnIndex(ErrorInformationContract.ErrorInformation.CODE))
    val transactionId = cursor.getLong(cursor.getColumnIndex(ErrorInformationContract.ErrorInformation.TRANSACTION_ID))
    val message = cursor.getString(cursor.getColumnIndex(ErrorInformationContract.ErrorInformation.MESSAGE))
    val dateTime = cursor.getString(cursor.getColumnIndex(ErrorInformationContract.ErrorInformation.DATE_TIME)).toDate()
    return ErrorInformation(code, transactionId, message, dateTime)
}
