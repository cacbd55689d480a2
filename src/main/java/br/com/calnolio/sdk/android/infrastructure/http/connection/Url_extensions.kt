/*
 * Appends query parameters to a URL, URL-encoding each value as UTF-8 and leaving keys unchanged.
 */
package br.com.calnolio.sdk.android.infrastructure.http.connection

import java.net.URL
import java.net.URLEncoder

internal fun URL.applyQueryParams(
    params: Map<String, String>
): URL {
    if (params.isEmpty()) return this

    val queryString = params.entries.map { (key, value) ->
        "$key=${URLEncoder.encode(value, Charsets.UTF_8.name())}"
    }.joinToString("&")

    // A blank existing query takes '?', otherwise '&': h/p?a=1 plus b=2 gives h/p?a=1&b=2.
    return if (this.query.isNullOrBlank())
        URL("$this?$queryString")
    else URL("$this&$queryString")
}
