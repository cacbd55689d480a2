/*
 * Runs each HttpClientExecutor operation as a task on an injected Executor, so connect, disconnect
 * and send return immediately and callbacks fire on the worker thread. With the default
 * single-thread executor, tasks run one at a time in submission order. A send queued after connect
 * therefore starts only after the connect task ends.
 */
package br.com.calnolio.sdk.android.infrastructure.http.client.impl

import br.com.calnolio.sdk.android.infrastructure.http.client.HttpClientExecutor
import br.com.calnolio.sdk.android.infrastructure.http.client.SimpleThreadFactory
import br.com.calnolio.sdk.android.infrastructure.http.connection.Connection
import br.com.calnolio.sdk.android.infrastructure.http.request.Request
import br.com.calnolio.sdk.android.infrastructure.http.response.Response
import java.util.concurrent.Executor
import java.util.concurrent.Executors

internal class AsyncHttpClientExecutor(
    private val executor: Executor = Executors.newSingleThreadExecutor(SimpleThreadFactory())
) : HttpClientExecutor {

    override fun connect(
        connection: Connection,
        onStart: () -> Unit,
        onComplete: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        executor.execute {
            try {
                onStart()
                connection.connect()
                onComplete()
            } catch (e: Throwable) {
                // This also catches exceptions thrown by onStart or onComplete, so a throwing
                // callback is reported here.
                onError(e)
            }
        }
    }

    override fun disconnect(connection: Connection) {
        executor.execute {
            connection.disconnect()
        }
    }

    override fun send(
        request: Request,
        onStart: () -> Unit,
        onComplete: (Response) -> Unit,
        onError: (Throwable) -> Unit,
        onFinally: () -> Unit
    ) {
        executor.execute {
            try {
                onStart()
                val response = request.execute()
                onComplete(response)
            } catch (throwable: Throwable) {
                onError(throwable)
            } finally {
                // This runs after either onComplete or onError, even if one of those callbacks
                // throws.
                onFinally()
            }
        }
    }
}
