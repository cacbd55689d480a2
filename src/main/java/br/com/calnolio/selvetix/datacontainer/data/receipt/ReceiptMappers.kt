/*
 * Builds a Receipt from ContentValues: the type string must be a ReceiptTypeEnum name, or valueOf
 * throws, and the image string is decoded to a Bitmap.
 */
package br.com.calnolio.selvetix.datacontainer.data.receipt

import android.content.ContentValues

import br.com.calnolio.selvetix.datacontainer.api.receipt.ReceiptTypeEnum
import br.com.calnolio.selvetix.datacontainer.api.util.toBitmap
import br.com.calnolio.selvetix.datacontainer.data.receipt.model.Receipt

internal val contentValuesToReceiptMapper: (ContentValues) -> Receipt = { contentValues ->
    val receiptId = contentValues.getAsString("receipt_id")
    val receiptType = ReceiptTypeEnum.valueOf(contentValues.getAsString("receipt_type"))
    val receiptImage = contentValues.getAsString("receipt_image").toBitmap()
    Receipt(receiptId, receiptType, receiptImage)
}
