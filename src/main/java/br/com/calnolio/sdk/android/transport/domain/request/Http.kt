/*
 * Runs HTTP connect and send operations for the transport layer on an executor from
 * executorProvider, and records timing, network and failure details into ConnectionEvent and
 * SendEvent objects that are handed back through the callbacks. connect and send only queue work.
 * A send reuses an open connection, or first goes through doConnect. On failure, doConnect closes
 * the connection and retries once against a fallback host before reporting the error. The
 * connection lives in one shared field that is created lazily and cleared after each send or
 * failure. disconnect sets a flag that turns the next failure into an abort, shuts the executor
 * down and creates a fresh one.
 */
package br.com.calnolio.sdk.android.transport.domain.request

import br.com.calnolio.selvetix.phc.client.model.error.NoMoreHostsException
import br.com.calnolio.sdk.android.commons.analytics.transport.ConnectionEvent
import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent
import br.com.calnolio.sdk.android.commons.exceptions.http.ConnectException
import br.com.calnolio.sdk.android.commons.exceptions.http.ReadException
import br.com.calnolio.sdk.android.infrastructure.connectivity.Connectivity
import br.com.calnolio.sdk.android.infrastructure.helpers.SystemHelper
import br.com.calnolio.sdk.android.infrastructure.http.connection.Connection
import br.com.calnolio.sdk.android.infrastructure.http.response.Response
import br.com.calnolio.sdk.android.transport.domain.connection.ConnectionManager
import br.com.calnolio.sdk.android.transport.domain.connection.request
import br.com.calnolio.sdk.android.transport.domain.di.TransportComponent
import br.com.calnolio.sdk.android.transport.domain.model.PriorityHostFailureTypeEnum
import br.com.calnolio.sdk.android.transport.domain.request.contract.HttpContract
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import org.slf4j.LoggerFactory

/**
 * The executor starts as executorProvider's result and is reassigned by disconnect, so a provider
 * that returns a new instance on each call keeps the object usable after a disconnect.
 */
internal class Http(
    private val connectionManager: ConnectionManager,
    private val connectivity: Connectivity = TransportComponent.connectivity,
    private val executorProvider: () -> ExecutorService = HttpClosure,
    private var executor: ExecutorService = executorProvider.invoke()
): HttpContract {

    /**
     * Queued tasks and disconnect write this field, and disconnect runs on the caller's thread, so
     * volatile makes each side see the other's latest value.
     */
    @Volatile
    private var connection: Connection? = null

    /**
     * Set by disconnect and read with getAndSet(false) in the catch blocks, so only the first
     * failure after a manual disconnect is reported as an abort. Each queued task also clears it
     * when it starts.
     */
    private val disconnectedManually = AtomicBoolean(false)

    /**
     * Holds the most recent ReadException or ConnectException from connect or send. It starts as a
     * plain Throwable, so it is never null.
     */
    internal var lastException: Throwable = Throwable()

    override fun connect(
        queries: Map<String, String>,
        headers: Map<String, String>,
        onStart: () -> Unit,
        onComplete: (connectionEventList: List<ConnectionEvent>) -> Unit,
        onError: (throwable: Throwable, connectionEventList: List<ConnectionEvent>) -> Unit,
        onAbort: (connectionEventList: List<ConnectionEvent>) -> Unit
    ) {
        // The event list is created inside the task, so each connect call collects only its own
        // attempts, and every callback receives that same list.
        executor.execute {
            // Clearing the flag here stops a disconnect issued before this task started from
            // marking this run's failures as aborted.
            disconnectedManually.set(false)
            val connectionEventList = mutableListOf<ConnectionEvent>()
            doConnect(
                queries = queries,
                headers = headers,
                onStart = onStart,
                onComplete = { onComplete(connectionEventList) },
                onError = { throwable -> onError(throwable, connectionEventList) },
                onAbort = { onAbort(connectionEventList) },
                connectionEventList = connectionEventList
            )
        }
    }

    override fun send(
        requestBody: String,
        queries: Map<String, String>,
        headers: Map<String, String>,
        onStart: () -> Unit,
        onComplete: (response: Response, sendEvent: SendEvent) -> Unit,
        onError: (throwable: Throwable, sendEvent: SendEvent) -> Unit,
        onAbort: (sendEvent: SendEvent) -> Unit
    ) {
        logger.debug("send(): waiting to send...")
        logger.debug("send(): Request: $requestBody")
        val sendEvent = SendEvent()
        val connectionEventList = mutableListOf<ConnectionEvent>()
        // The send event shares this list, so any connect attempts made on behalf of this send are
        // reported with the send.
        sendEvent.connectionEventList = connectionEventList
        try {
            executor.execute {
                disconnectedManually.set(false)
                // With no open connection, the caller's onStart is not given to doConnect, which
                // uses its default. onStart and the other send arguments go to HttpSendClosure1x2,
                // which doConnect runs as its completion callback.
                if (connection != null) {
                    doSend(
                        requestBody = requestBody,
                        onStart = onStart,
                        onComplete = { onComplete(it, sendEvent) },
                        onError = { throwable -> onError(throwable, sendEvent) },
                        onAbort = { onAbort(sendEvent) },
                        sendEvent = sendEvent
                    )
                } else doConnect(
                    queries = queries,
                    headers = headers,
                    onComplete = HttpSendClosure1x2(
                        this,
                        requestBody,
                        onStart,
                        sendEvent,
                        onComplete,
                        onError,
                        onAbort
                    ),
                    onError = { throwable -> onError(throwable, sendEvent) },
                    onAbort = { onAbort(sendEvent) },
                    connectionEventList = connectionEventList
                )
            }
        } catch (ex: RejectedExecutionException) {
            // thrown when the executor has already been shut down by [disconnect]
        }
    }

    /**
     * The flag is set before the connection is closed and the executor is interrupted, so the
     * exception this raises inside a running task takes the abort path. shutdownNow interrupts the
     * running task and drops queued ones. Calls made before the replacement executor is assigned
     * are rejected, and send swallows that rejection.
     */
    override fun disconnect() {
        logger.debug("disconnect()")
        disconnectedManually.set(true)
        doDisconnect()
        logger.debug("shutdownNow...")
        executor.shutdownNow()
        logger.debug("shutdownNow done")
        executor = executorProvider.invoke()
    }

    override fun addHeader(key: String, value: String) {
        connectionManager.addHeader(key, value)
    }

    override fun addQuery(key: String, value: String) {
        connectionManager.addQuery(key, value)
    }

    /**
     * Adds one ConnectionEvent per attempt to the shared list. On failure, the method recurses
     * through tryConnectFallback with attempt + 1 and isFallback set.
     */
    private fun doConnect(
        queries: Map<String, String>,
        headers: Map<String, String>,
        onStart: () -> Unit = HttpDoConnectClosure,
        onComplete: () -> Unit = HttpDoConnectClosure2,
        onError: (Throwable) -> Unit = HttpDoConnectClosure3,
        onAbort: () -> Unit = HttpDoConnectClosure4,
        attempt: Int = 1,
        isFallback: Boolean = false,
        connectionEventList: MutableList<ConnectionEvent>
    ) {
        val connectionEvent = ConnectionEvent()
        connectionEventList.add(connectionEvent)
        try {
            logger.debug("doConnect() queries: {}", queries)
            logger.debug("doConnect() headers: {}", headers)
            logger.debug("doConnect() attempt: {}", attempt)
            // Network availability is recorded before the caller's onStart runs, and the begin
            // time is recorded after it.
            connectionEvent.hasAnAvailableNetworkInterface = connectivity.isConnected()
            onStart.exceptionSafe()
            connectionEvent.time.begin = SystemHelper.currentTimeMillis
            setConnectionInterface(connectionEvent)
            // Reuses the current connection if one exists, so a connect after a successful connect
            // does not open a second one.
            getOrCreateConnection(queries, headers, isFallback, connectionEvent).connect()
            connectionEvent.time.end = SystemHelper.currentTimeMillis
            logger.debug("doConnect() connected on attempt: $attempt")
            onComplete.exceptionSafe()
            // A fallback attempt that succeeds still reports a CONNECTION failure, because
            // reaching it means the earlier attempt failed.
            if (isFallback) connectionManager.onFailure(PriorityHostFailureTypeEnum.CONNECTION)
        } catch (throwable: Throwable) {
            connectionEvent.time.end = SystemHelper.currentTimeMillis
            connectionEvent.apply { error = throwable }
            logger.error("doConnect() attempt: $attempt error: ${throwable.message}", throwable)

            // For example, if attempt 1 fails with ConnectException, lastException holds it. If
            // attempt 2 then throws NoMoreHostsException, that attempt's event is removed and the
            // list ends with attempt 1's event only.
            when (throwable) {
                is ReadException, is ConnectException ->
                    lastException = throwable
                is NoMoreHostsException ->
                    connectionEventList.remove(connectionEvent)
                else -> {}
            }

            if (disconnectedManually.getAndSet(false)) {
                connectionEvent.isAborted = true
                onAbort.invoke()
            } else {
                // Closing and clearing the failed connection lets the retry's
                // getOrCreateConnection build a new one with isFallback true instead of reusing
                // this one.
                doDisconnect()
                tryConnectFallback(
                    queries = queries,
                    headers = headers,
                    onStart = onStart,
                    onComplete = onComplete,
                    onError = onError,
                    throwable = throwable,
                    attempt = attempt,
                    connectionEventList = connectionEventList
                )
                logger.debug("started tryConnectFallback")
            }
        }
    }

    /**
     * A null part of the interface/carrier pair leaves the matching event field at its default.
     */
    private fun setConnectionInterface(connectionEvent: ConnectionEvent) {
        val itf = connectivity.currentNetworkItf
        logger.debug("Connecting to Interface: ${itf.first} | Carrier: ${itf.second}")
        itf.first?.let {
            connectionEvent.networkInterfaceEnum = it
        }
        itf.second?.let { connectionEvent.carrier = it }
    }

    /**
     * Sends over the connection that already exists. On success or failure the connection is
     * closed, so each connection carries a single request.
     */
    internal fun doSend(
        requestBody: String,
        onStart: () -> Unit,
        onComplete: (response: Response) -> Unit,
        onError: (throwable: Throwable) -> Unit,
        onAbort: () -> Unit,
        sendEvent: SendEvent
    ) {
        logger.debug("doSend(): sending requestBody")
        // With no connection, onError runs directly: no send timing is recorded and no failure is
        // reported to connectionManager.
        val request = connection?.request(requestBody)
            ?: return onError(IllegalStateException("Connection is null when it certainly shouldn't be"))
        try {
            sendEvent.hasAnAvailableNetworkInterface = connectivity.isConnected()
            onStart.exceptionSafe()
            sendEvent.time.begin = SystemHelper.currentTimeMillis

            // stop before executing the request if the worker thread was interrupted
            if (Thread.interrupted()) throw InterruptedException()

            val response = request.execute()
            sendEvent.time.end = SystemHelper.currentTimeMillis
            // Because this runs through exceptionSafe, an exception from the completion callback
            // is only logged and does not reach the catch block below.
            HttpDoSendClosure(onComplete, response).exceptionSafe()
            logger.debug("send(): response received")
            logger.debug("send(): response status: ${response.status}")
            logger.debug("send(): response body: ${response.contentString}")
            doDisconnect()
        } catch (throwable: Throwable) {
            logger.error("send() error:", throwable)
            sendEvent.time.end = SystemHelper.currentTimeMillis
            sendEvent.apply { error = throwable }

            // Unlike doConnect, a failed send is never retried. The error goes to the caller, and
            // a COMMUNICATION failure is reported.
            when(throwable) {
                is ReadException, is ConnectException ->
                    lastException = throwable
            }

            if (disconnectedManually.getAndSet(false)) {
                onAbort.invoke()
            } else {
                doDisconnect()
                HttpDoSendClosure2(onError, throwable).exceptionSafe()
                connectionManager.onFailure(PriorityHostFailureTypeEnum.COMMUNICATION)
            }
        }
    }

    /**
     * Safe to call with no connection. Clearing the field forces the next connect or send to
     * create a new connection.
     */
    private fun doDisconnect() {
        logger.debug("doDisconnect()")
        connection?.disconnect()
        connection = null
    }

    /**
     * Synchronized so two threads cannot both see a null connection and each create one. The first
     * caller stores its connection, and the second receives that stored instance.
     */
    @Synchronized
    private fun getOrCreateConnection(
        queries: Map<String, String>,
        headers: Map<String, String>,
        isFallback: Boolean = false,
        connectionEvent: ConnectionEvent
    ) = connection ?: createConnection(queries, headers, isFallback, connectionEvent).also {
        connection = it
    }

    /**
     * Records the target host on the event, or an empty string when the URL has no host.
     */
    private fun createConnection(queries: Map<String, String>, headers: Map<String, String>, isFallback: Boolean, connectionEvent: ConnectionEvent) = connectionManager.createConnection(
        queries = queries,
        headers = headers,
        onConnectStart = HttpCreateConnectionClosure,
        onConnectComplete = HttpCreateConnectionClosure2,
        isFallback = isFallback
    ).also { connections -> connectionEvent.host = connections.urlConnection.url?.host ?: "" }

    /**
     * NoMoreHostsException ends retrying at once, because no host is left to try. Any other error
     * goes through connectRetryStrategy. When retries run out, a CONNECTION failure is reported
     * before onError.
     */
    private fun tryConnectFallback(
        queries: Map<String, String>,
        headers: Map<String, String>,
        onStart: () -> Unit,
        onComplete: () -> Unit,
        onError: (Throwable) -> Unit,
        throwable: Throwable,
        attempt: Int,
        connectionEventList: MutableList<ConnectionEvent>
    ) {
        when (throwable) {
            is NoMoreHostsException -> {
                connectionManager.onFailure(PriorityHostFailureTypeEnum.CONNECTION)
                HttpTryConnectFallbackClosure(onError, this).exceptionSafe()
            }
            else -> connectRetryStrategy(
                attempt = attempt,
                doRetry = {
                    doConnect(
                        queries = queries,
                        headers = headers,
                        onStart = onStart,
                        onComplete = onComplete,
                        onError = onError,
                        attempt = attempt + 1,
                        isFallback = true,
                        connectionEventList = connectionEventList
                    )
                },
                doNotRetry = {
                    connectionManager.onFailure(PriorityHostFailureTypeEnum.CONNECTION)
                    HttpTryConnectFallbackClosure3x1(onError, throwable).exceptionSafe()
                }
            )
        }
    }

    /**
     * With MAX_CONNECT_ATTEMPTS = 2, a failure on attempt 1 retries as attempt 2 against a
     * fallback host (1 < 2). A failure on attempt 2 stops (2 < 2 is false), so each connect makes
     * at most two attempts.
     */
    private fun connectRetryStrategy(
        attempt: Int,
        doRetry: () -> Unit,
        doNotRetry: () -> Unit
    ) = if (attempt < MAX_CONNECT_ATTEMPTS) doRetry.invoke() else doNotRetry.invoke()

    /**
     * Catches everything a callback throws, including Errors, and logs it, so caller code cannot
     * break the connect or send flow.
     */
    private fun Function0<Unit>.exceptionSafe() = try {
        invoke()
    } catch (throwable: Throwable) {
        logger.error("exceptionSafe", throwable)
    }

    companion object {
        /**
         * Counts total attempts, including the first, not retries.
         */
        private const val MAX_CONNECT_ATTEMPTS = 2
        private val logger = LoggerFactory.getLogger("Http")
    }

}
