/*
 * Reads a cursor string column by name, giving an empty string when the column is absent.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant.resolver

import android.database.Cursor

internal fun Cursor.getStringOrEmpty(col: String): String {
    val columnIndex = this.getColumnIndex(col)
    return if (columnIndex == -1) {
        ""
    } else {
        this.getString(columnIndex)
    }
}
