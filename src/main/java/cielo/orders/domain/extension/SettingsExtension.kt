/*
 * Copies the merchant code and logic number from the cursor's current row into Settings; an empty
 * cursor changes nothing.
 */
package cielo.orders.domain.extension

import android.database.Cursor
import cielo.orders.domain.Settings

fun Settings.build(cursor: Cursor) = if (cursor.count > 0) {
    this.merchantCode = cursor.getString(cursor.getColumnIndex(Settings.EC))
    this.logicNumber = cursor.getString(cursor.getColumnIndex(Settings.POS))
} else {

}
