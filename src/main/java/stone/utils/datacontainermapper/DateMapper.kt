/*
 * Converts between the SDK's separate date and time strings and java.util.Date. Each call builds
 * its own SimpleDateFormat, so no formatter instance is shared between threads.
 */
package stone.utils.datacontainermapper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val SDK_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"
private const val SDK_DATE_FORMAT = "yyyy-MM-dd"
private const val SDK_TIME_FORMAT = "HH:mm:ss"

fun dateStringToDate(date: String, time: String) : Date {
    val dateTimeFormat = SimpleDateFormat(SDK_DATE_TIME_FORMAT, Locale.getDefault())

    // The parts are joined with one space to match the combined pattern. Parsing uses the default
    // time zone and throws ParseException when the text doesn't fit.
    return dateTimeFormat.parse("$date $time")
}

fun dateToDateString(date: Date): String {
    val dateFormat = SimpleDateFormat(SDK_DATE_FORMAT, Locale.getDefault())
    return dateFormat.format(date)
}

fun dateToTimeString(date: Date): String {
    val dateFormat = SimpleDateFormat(SDK_TIME_FORMAT, Locale.getDefault())
    return dateFormat.format(date)
}
