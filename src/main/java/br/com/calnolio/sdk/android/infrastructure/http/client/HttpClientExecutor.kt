/*
 * Declares a callback-based contract for opening and closing a Connection and sending a Request.
 * Outcomes arrive through lambdas that default to no-ops, so callers pass only the callbacks they
 * need.
 */
package br.com.calnolio.sdk.android.infrastructure.http.client

import br.com.calnolio.sdk.android.infrastructure.http.connection.Connection
import br.com.calnolio.sdk.android.infrastructure.http.request.Request
import br.com.calnolio.sdk.android.infrastructure.http.response.Response

internal interface HttpClientExecutor {
    fun connect(
        connection: Connection,
        onStart: () -> Unit = {},
        onComplete: () -> Unit = {},
        onError: (Throwable) -> Unit = {}
    )

    fun disconnect(connection: Connection)

    /**
     * Unlike connect, send hands the Response to onComplete and adds onFinally.
     */
    fun send(
        request: Request,
        onStart: () -> Unit = {},
        onComplete: (Response) -> Unit = {},
        onError: (Throwable) -> Unit = {},
        onFinally: () -> Unit = {}
    )
}
