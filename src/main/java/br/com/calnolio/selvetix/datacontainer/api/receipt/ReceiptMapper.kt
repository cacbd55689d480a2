/*
 * Maps receipts to and from the receipt_* columns. The command mapper stores the image as an
 * encoded string and the type by enum name. The cursor mappers read the Cursor's current row as a
 * raw record, as just its type, or as just its decoded image.
 */
package br.com.calnolio.selvetix.datacontainer.api.receipt

import android.content.ContentValues
import android.database.Cursor
import android.graphics.Bitmap
import br.com.calnolio.selvetix.datacontainer.api.util.toBitmap
import br.com.calnolio.selvetix.datacontainer.api.util.toEncodedString

internal val receiptCommandMapper: (ReceiptCommand) -> ContentValues = {
    ContentValues().apply {
        put("receipt_id", it.id)
        put("receipt_image", it.image.toEncodedString())
        put("receipt_type", it.type.name)
    }
}
/**
 * Unlike the other readers, this one leaves all fields as raw strings: the image is not decoded
 * and the type is not checked.
 */
internal val receiptQueryMapper: (Cursor) -> ReceiptQuery = {
    with(it) {
        ReceiptQuery(
            getString(getColumnIndex("receipt_id")),
            getString(getColumnIndex("receipt_image")),
            getString(getColumnIndex("receipt_type"))
        )
    }
}
internal val receiptTypeCursorMapper: (Cursor) -> ReceiptTypeEnum = {
    with(it) {
        // valueOf throws IllegalArgumentException when the stored name is not a ReceiptTypeEnum
        // constant.
        ReceiptTypeEnum.valueOf(
            getString(getColumnIndex("receipt_type"))
        )
    }
}
internal val receiptImageCursorMapper: (Cursor) -> Bitmap = {
    with(it) {
        getString(getColumnIndex("receipt_image")).toBitmap()
    }
}
