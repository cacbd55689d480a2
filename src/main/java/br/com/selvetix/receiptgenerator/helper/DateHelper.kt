package br.com.selvetix.receiptgenerator.helper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Dates on receipts are printed in Brazilian Portuguese (day and month names included).
 */
object DateHelper {
    /**
     * A new formatter is built for each call because SimpleDateFormat is not thread-safe.
     */
    fun formatDateToString(date: Date, pattern: String): String =
        SimpleDateFormat(pattern, Locale("pt", "BR")).format(date)
}
