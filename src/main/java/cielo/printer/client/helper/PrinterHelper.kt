/*
 * Expands one style map into a list holding that same map once per content entry, logging each
 * entry; three strings give three references to one map.
 */
package cielo.printer.client.helper

import android.content.ContentValues.TAG
import android.util.Log

object PrinterHelper {

    private fun getStyleTextMultipleColumns(content: Array<String>, style: Map<*, *>): List<Map<*, *>> {
        val styleLines = mutableListOf<Map<*, *>>()
        content.forEach {
            styleLines.add(style)
            Log.i(TAG, "getStyleTextMultipleColumns: $it")
        }

        return styleLines
    }

}
