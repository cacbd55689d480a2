/*
 * Defines one HTTP exchange over a Connection: the caller sets an optional body and four lifecycle
 * callbacks, reads status, and calls execute for a Response. The builder function returns a
 * RequestBuilder bound to the given connection.
 */
package br.com.calnolio.sdk.android.infrastructure.http.request

import br.com.calnolio.sdk.android.commons.exceptions.http.ReadException
import br.com.calnolio.sdk.android.infrastructure.http.connection.Connection
import br.com.calnolio.sdk.android.infrastructure.http.request.impl.RequestBody
import br.com.calnolio.sdk.android.infrastructure.http.request.impl.RequestBuilder
import br.com.calnolio.sdk.android.infrastructure.http.response.Response

internal interface Request {

    var body: RequestBody?
    val connection: Connection
    var onSendStart: () -> Unit
    var onSendComplete: () -> Unit
    var onReceiveStart: () -> Unit
    var onReceiveComplete: () -> Unit
    /**
     * Read-only here; RealRequest changes it only from inside execute.
     */
    val status: Status

    @Throws(ReadException::class)
    fun execute(): Response

    companion object {
        fun builder(
            connection: Connection
        ): RequestBuilder {
            return RequestBuilder(connection)
        }
    }

}
