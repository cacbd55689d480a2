/*
 * Converts between capture objects and provider storage. One lambda builds ContentValues for
 * inserts, and two read the current cursor row into objects by looking up each column index by
 * name. The pending-captures reader mixes literal column names from other tables with the
 * contract's ICC column.
 */
package br.com.calnolio.selvetix.datacontainer.api.capture.resolver

import android.content.ContentValues
import android.database.Cursor
import br.com.calnolio.selvetix.datacontainer.api.capture.CaptureContract
import br.com.calnolio.selvetix.datacontainer.api.capture.CaptureRequest
import br.com.calnolio.selvetix.datacontainer.api.capture.TransactionToCapture

/**
 * Stores only the transaction id and ICC data; the contract's ID column is not set here.
 */
val captureRequestCommandMapper = { captureRequest: CaptureRequest ->
    val result = ContentValues()
    result.put(CaptureContract.CaptureRequest.TRANSACTION_ID, captureRequest.transactionId)
    result.put(CaptureContract.CaptureRequest.ICC_RELATED_DATA, captureRequest.iccRelatedData)
    result

}

/**
 * getColumnIndex returns -1 for a column absent from the projection, and getLong or getString with
 * -1 then throws, so the query must include both columns.
 */
val captureRequestQueryMapper = { cursor: Cursor ->
    val transactionId = cursor.getLong(cursor.getColumnIndex(CaptureContract.CaptureRequest.TRANSACTION_ID))
    val iccRelatedData = cursor.getString(cursor.getColumnIndex(CaptureContract.CaptureRequest.ICC_RELATED_DATA))

    CaptureRequest(
            transactionId = transactionId,
            iccRelatedData = iccRelatedData
    )

}


// Reads a row of the pending-captures query, which joins transaction, authorization and capture request columns
val transactionToCaptureQueryMapper = { cursor: Cursor ->
    val transactionId = cursor.getLong(cursor.getColumnIndex("transaction_id"))
    val atk = cursor.getString(cursor.getColumnIndex("authorization_atk"))
    val amountAuthorized = cursor.getString(cursor.getColumnIndex("authorization_amount_authorized"))
    val itk = cursor.getString(cursor.getColumnIndex("transaction_itk"))
    val iccRelatedData = cursor.getString(cursor.getColumnIndex(CaptureContract.CaptureRequest.ICC_RELATED_DATA))

    TransactionToCapture(
            transactionId = transactionId,
            iccRelatedData = iccRelatedData,
            itk = itk,
            amountAuthorized = amountAuthorized,
            atk = atk
    )

}
