/*
 * Lets Gson turn Date fields into UTC text and back. A single list of two formats is shared by
 * both directions: writing uses only the first, and reading tries them in order.
 */
package br.com.calnolio.sdk.android.invoice.data.repository

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Reads and writes invoice dates as UTC ISO-8601 text, e.g. "2024-01-05T09:30:00.000Z"; reading
 * also accepts the form without milliseconds.
 */
internal class GsonDateAdapter : JsonSerializer<Date>, JsonDeserializer<Date> {

    /**
     * Order matters: the millisecond pattern comes first, so output always carries .SSS. An input
     * such as "2024-01-05T09:30:00Z" fails it and is parsed by the second.
     */
    private val formats = listOf("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'").map {
        // 'Z' is a quoted literal, not a zone field, so without the UTC zone set here the same
        // text would be read and written in the device's local time.
        SimpleDateFormat(it, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    }

    /**
     * SimpleDateFormat keeps mutable state while it works, so both methods lock on the adapter to
     * share the two instances across threads.
     */
    @Synchronized
    override fun serialize(src: Date, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(formats.first().format(src))

    @Synchronized
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date {
        val text = json.asString
        formats.forEach { format ->
            try {
                return format.parse(text)!!
            } catch (ignored: ParseException) {
            }
        }
        // Reached only after every pattern has thrown ParseException; the message carries the raw
        // text.
        throw JsonParseException("Unparseable date: $text")
    }
}
