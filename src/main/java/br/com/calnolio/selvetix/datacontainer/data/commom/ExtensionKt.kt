/*
 * Decrypts named columns of a cursor into an in-memory copy.
 */
package br.com.calnolio.selvetix.datacontainer.data.commom

import android.database.Cursor
import android.database.MatrixCursor

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

@Throws(
    InvalidAlgorithmParameterException::class,
    InvalidKeyException::class,
    NoSuchAlgorithmException::class,
    BadPaddingException::class,
    IllegalBlockSizeException::class,
    NoSuchPaddingException::class
)
/**
 * Returns null without closing the cursor when any named column is missing. Otherwise it copies
 * each remaining row as strings and decrypts the named columns, using the column name itself as
 * the key. It then closes the source cursor. Rows before the current position are not copied.
 */
fun Cursor.decrypt(vararg keyColumn: String): Cursor? {
    val newCursor = MatrixCursor(this.columnNames)

    if (!(keyColumn.all { this.columnNames.contains(it) })) return null

    while (this.moveToNext()) {
        val cursorArray = arrayListOf<String>()

        this.columnNames.forEach { columnName ->
            if (keyColumn.contains(columnName)) {

                val valueEncrypted = this.getString(this.getColumnIndex(columnName))

                val decryptValue = try {
                    // A value that does not decode into this layout is kept as stored.
                    Cypher.decrypt(columnName, valueEncrypted)
                } catch (ise: IllegalStateException) {
                    valueEncrypted
                }
                cursorArray.add(decryptValue)
            } else {
                cursorArray.add(this.getString(this.getColumnIndex(columnName)))
            }
        }
        newCursor.addRow(cursorArray.toTypedArray())
    }
    this.close()
    return newCursor
}
