package br.com.calnolio.selvetix.datacontainer.api.resolver

import android.database.Cursor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Parsing uses the local time zone of SimpleDateFormat; the 'Z' is a literal, not a zone.
 */
const val DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

// Maps every row of the cursor and closes it; returns null when there is no cursor.
inline fun <T> Cursor?.toDataListOrNull(cursorMapper: (Cursor) -> T): List<T>? {
    // use closes the cursor even when the mapper throws, and accepts a null receiver.
    return use {
        val items = ArrayList<T>()
        if (this == null) {
            return null
        }
        // An empty cursor fails moveToFirst and yields an empty list, not null.
        if (this.moveToFirst()) {
            while (!this.isAfterLast) {
                items.add(cursorMapper(this))
                this.moveToNext()
            }
        }
        items
    }
}

// Maps every row of the cursor and closes it; an absent cursor gives an empty list.
inline fun <T> Cursor?.toDataList(cursorMapper: (Cursor) -> T): List<T> {
    return use {
        val items = ArrayList<T>()
        if (this != null && this.moveToFirst()) {
            while (!this.isAfterLast) {
                items.add(cursorMapper(this))
                this.moveToNext()
            }
        }
        items
    }
}


/**
 * A new formatter per call avoids sharing SimpleDateFormat, which is not thread safe. Text that
 * does not parse throws ParseException before requireNotNull runs.
 */
fun String.toDate(): Date =
    requireNotNull(SimpleDateFormat(DATE_TIME_FORMAT, LOCALE_BR).parse(this)) {
        "Incorrect date format, should be used format $DATE_TIME_FORMAT"
    }

fun String?.toDateNullSafe(): Date? {
    if (this == null) {
        return null
    }

    return requireNotNull(SimpleDateFormat(DATE_TIME_FORMAT, LOCALE_BR).parse(this)) {
        "Incorrect date format, should be used format $DATE_TIME_FORMAT"
    }
}

fun Date.format(): String =
    SimpleDateFormat(DATE_TIME_FORMAT, LOCALE_BR).format(this)

/**
 * forLanguageTag expects a hyphen, so the underscore form does not give the pt-BR locale.
 */
private val LOCALE_BR = Locale.forLanguageTag("pt_BR")
