/*
 * Runs HTTP connect and send operations for the transport layer on a single background executor,
 * and records a ConnectionEvent for every connection attempt plus a SendEvent for each send, to
 * hand back to the caller's callbacks. Both connect and send open a Connection through
 * ConnectionManager, which is cached in a shared field. A failed attempt disconnects and retries,
 * switching or resetting the default network, up to MAX_CONNECT_ATTEMPTS. A manual disconnect()
 * sets a flag so that the next failure is reported through onAbort instead of onError. Every send
 * ends by calling disconnect(), so the next send must connect again.
 */
package br.com.calnolio.sdk.android.transport.domain.request

import br.com.calnolio.selvetix.phc.client.model.error.NoMoreHostsException
import br.com.calnolio.sdk.android.commons.analytics.transport.ConnectionEvent
import br.com.calnolio.sdk.android.commons.analytics.transport.ConnectivityErrorCode
import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent
import br.com.calnolio.sdk.android.commons.analytics.transport.Time
import br.com.calnolio.sdk.android.commons.exceptions.http.ConnectException
import br.com.calnolio.sdk.android.commons.exceptions.http.NoNetworkException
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
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import org.slf4j.LoggerFactory

/**
 * The default executor is single-threaded, so queued connect and send tasks run one at a time in
 * the order they were submitted.
 */
internal class AdvancedHttp(
    internal val connectionManager: ConnectionManager,
    private val connectivity: Connectivity = TransportComponent.connectivity,
    private val executor: Executor = Executors.newSingleThreadExecutor(SimpleThreadFactory())
) : HttpContract {

    /**
     * Volatile because the executor thread reads and writes it, and so do callers of send and
     * disconnect on other threads.
     */
    @Volatile
    private var connection: Connection? = null
    /**
     * Alternates between fallback attempts in tryConnectFallback, so an attempt on a changed
     * network is followed by one on the reset default network.
     */
    private var interfaceChanged = false
    /**
     * Set by disconnect(); the catch blocks in doConnect and doSend consume it with
     * getAndSet(false) to choose between onAbort and retry or error.
     */
    private val disconnectedManually = AtomicBoolean(false)
    private val isInitialized = AtomicBoolean(false)
    /**
     * Keeps the most recent ReadException or ConnectException. If NoMoreHostsException arrives
     * before either has been stored, this bare Throwable is what onError receives.
     */
    internal var lastException: Throwable = Throwable()
    /**
     * Shared by connect, send and every retry. It is cleared when a connect task starts and on
     * each disconnect().
     */
    internal val connectionEventList = mutableListOf<ConnectionEvent>()

    @Suppress("LongParameterList")
    override fun connect(
        queries: Map<String, String>,
        headers: Map<String, String>,
        onStart: () -> Unit,
        onComplete: (List<ConnectionEvent>) -> Unit,
        onError: (Throwable, List<ConnectionEvent>) -> Unit,
        onAbort: (List<ConnectionEvent>) -> Unit
    ) {
        // The isConnected and handleNetworkConnection branches run the same doConnect; the second
        // is tried only when the first check fails.
        executor.execute {
            disconnectedManually.set(false)
            connectionEventList.clear()

            var begin = SystemHelper.currentTimeMillis
            initializeOnlineSession()

            if (connectivity.isConnected()) {
                doConnect(queries, headers, onStart, { onComplete(connectionEventList) },
                    {
                        onError(it, connectionEventList)
                    },
                    {
                        onAbort(connectionEventList)
                    }, connectionEventList = connectionEventList)
            } else if (connectivity.handleNetworkConnection()) {
                doConnect(queries, headers, onStart, { onComplete(connectionEventList) },
                    {
                        onError(it, connectionEventList)
                    },
                    {
                        onAbort(connectionEventList)
                    }, connectionEventList = connectionEventList)
            } else {
                // No network could be obtained. A single failed event is recorded, timed from the
                // start of this task, and onError is called without any connect attempt.
                val exception = ConnectException(
                    NoNetworkException(ConnectivityErrorCode.NO_NETWORK_AVAILABLE.detail)
                )
                val time = Time(begin, SystemHelper.currentTimeMillis)
                val event = ConnectionEvent(time, false, exception)
                connectionEventList.add(event)
                exceptionSafe { onError(exception, connectionEventList) }
            }
        }
    }

    @Suppress("LongParameterList")
    override fun send(
        requestBody: String,
        queries: Map<String, String>,
        headers: Map<String, String>,
        onStart: () -> Unit,
        onComplete: (Response, SendEvent) -> Unit,
        onError: (Throwable, SendEvent) -> Unit,
        onAbort: (SendEvent) -> Unit
    ) {
        logger.debug("send(): waiting to send...")
        logger.debug("send(): Request: $requestBody")

        // When the session is not initialized, the send time includes the synchronous connect
        // below.
        val begin: Long
        val sendEvent = SendEvent().also {
            it.connectionEventList = connectionEventList
        }

        begin = SystemHelper.currentTimeMillis

        // This connect runs on the caller's thread, not the executor, and blocks until it succeeds
        // or retries run out. Its result is only the cached connection, which the queued task then
        // checks. Only onAbort is forwarded here.
        if (!isInitialized.get()) {
            initializeOnlineSession()
            doConnect(
                queries,
                headers,
                onComplete = {
                    // Nothing to do just wait on queue
                },
                onError = {
                },
                onAbort = {
                    onAbort(sendEvent)
                },
                connectionEventList = connectionEventList)
        }

        executor.execute {
            disconnectedManually.set(false)
            // check for connection
            if (connection != null) {
                // well connected
                doSend(requestBody,
                    onStart,
                    {
                        onComplete(it, sendEvent)
                    },
                    {
                        onError(it, sendEvent)
                    },
                    {
                        onAbort(sendEvent)
                    }, sendEvent)
            } else if (connectivity.handleNetworkConnection()) {
                doConnect(
                    queries,
                    headers,
                    onComplete = {
                        doSend(
                            requestBody,
                            onStart,
                            {
                                onComplete(it, sendEvent)
                            },
                            {
                                onError(it, sendEvent)
                            },
                            {
                                onAbort(sendEvent)
                            }, sendEvent)
                    },
                    onError = {
                        onError(it, sendEvent)
                    },
                    onAbort = {
                        onAbort(sendEvent)
                    },
                    connectionEventList = connectionEventList
                )
            } else {
                val exception = ConnectException(
                    NoNetworkException(ConnectivityErrorCode.NO_NETWORK_AVAILABLE.detail)
                )
                val time = Time(begin, SystemHelper.currentTimeMillis)
                val event = ConnectionEvent(time, false, exception)
                connectionEventList.add(event)
                exceptionSafe { onError(exception, sendEvent) }
                // Clears the session so that a later send initializes it again.
                disconnect()
            }
        }
    }

    @SuppressWarnings("TooGenericExceptionCaught")
    override fun disconnect() {
        logger.debug("disconnect()")
        // Tells connectivity to stop any pending wait for a network, then releases the mobile
        // connection that initializeOnlineSession requested.
        connectivity.abortWaitForConnection = true
        connectivity.releaseMobileConnection()
        logger.debug("calling setAbortWaitForConnection")
        // This must be set before doDisconnect closes the connection, so that an in-flight attempt
        // failing because of the close is treated as an abort rather than retried.
        disconnectedManually.set(true)
        isInitialized.set(false)
        connectionEventList.clear()
        doDisconnect()
    }

    override fun addHeader(key: String, value: String) {
        connectionManager.addHeader(key, value)
    }

    override fun addQuery(key: String, value: String) {
        connectionManager.addQuery(key, value)
    }

    /**
     * Makes one connection attempt and, on failure, either aborts or hands off to
     * tryConnectFallback, which may call this method again with attempt + 1. The chain is
     * recursive on the same thread. With MAX_CONNECT_ATTEMPTS = 4, attempts 1 to 4 run at most,
     * and a failure on attempt 4 ends in onError.
     */
    @Suppress("LongParameterList", "NestedBlockDepth")
    internal fun doConnect(
        queries: Map<String, String>,
        headers: Map<String, String>,
        onStart: () -> Unit = {},
        onComplete: () -> Unit = {},
        onError: (Throwable) -> Unit = {},
        onAbort: () -> Unit = {},
        attempt: Int = 1,
        isFallback: Boolean = false,
        connectionEventList: MutableList<ConnectionEvent>
    ) {
        // The event is added before anything can throw, so every attempt appears in the list,
        // including failed ones.
        val connectionEvent = ConnectionEvent()
        connectionEventList.add(connectionEvent)
        try {
            logger.debug("doConnect() queries: {}", queries)
            logger.debug("doConnect() headers: {}", headers)
            logger.debug("doConnect() attempt: {}", attempt)

            connectionEvent.hasAnAvailableNetworkInterface = connectivity.isConnected()

            // Callback exceptions are swallowed so they can't reach the catch below and be
            // mistaken for connection failures that trigger a retry.
            exceptionSafe {
                onStart()
            }
            connectionEvent.time.begin = SystemHelper.currentTimeMillis
            setConnectionInterface(connectionEvent)
            getOrCreateConnection(
                queries,
                headers,
                isFallback,
                connectionEvent
            ).connect()
            connectionEvent.time.end = SystemHelper.currentTimeMillis

            logger.debug("doConnect() connected on attempt: $attempt")
            exceptionSafe {
                onComplete()
            }
            // A fallback attempt that succeeds still reports a CONNECTION failure to
            // connectionManager.
            if (isFallback) {
                connectionManager.onFailure(PriorityHostFailureTypeEnum.CONNECTION)
            }
        } catch (e: Throwable) {
            connectionEvent.time.end = SystemHelper.currentTimeMillis
            connectionEvent.error = e
            logger.error("doConnect() attempt: $attempt error: ${e.message}", e)
            when (e) {
                is ReadException,
                is ConnectException -> {
                    lastException = e
                }
                is NoMoreHostsException -> {
                    // This event is removed because no host was contacted for it.
                    connectionEventList.remove(connectionEvent)
                }
                else -> (Unit)
            }

            // Reading the flag also clears it, so one manual disconnect aborts only one pending
            // failure.
            if (disconnectedManually.getAndSet(false)) {
                connectionEvent.isAborted = true
                onAbort()
            } else {
                // Clears the cached connection so the retry creates a new one through
                // connectionManager, honouring the new isFallback value.
                doDisconnect()
                tryConnectFallback(
                    queries,
                    headers,
                    onStart,
                    onComplete,
                    onError,
                    e,
                    attempt,
                    connectionEventList,
                    onAbort
                )
                logger.debug("started tryConnectFallback")
            }
        }
    }

    private fun setConnectionInterface(connectionEvent: ConnectionEvent) {
        val connectingInterface = connectivity.currentNetworkItf
        logger.debug(
            "Connecting to Interface: ${connectingInterface.first} " +
                "| Carrier: ${connectingInterface.second}"
        )
        // Each part of the pair is copied to the event only when it is non-null.
        connectingInterface.first
            ?.also { connectionEvent.networkInterfaceEnum = it }
        connectingInterface.second
            ?.also { connectionEvent.carrier = it }
    }

    /**
     * Runs the request on the cached connection and always ends the session through disconnect()
     * in finally, after the completion or error callback has run.
     */
    @Suppress("LongParameterList")
    internal fun doSend(
        requestBody: String,
        onStart: () -> Unit,
        onComplete: (Response) -> Unit,
        onError: (Throwable) -> Unit,
        onAbort: () -> Unit,
        sendEvent: SendEvent
    ) {
        logger.debug("doSend(): sending requestBody")

        val request = connection?.request(requestBody)
        // This returns before the try, so onError here is not wrapped in exceptionSafe and the
        // finally disconnect does not run.
        if (request == null) {
            onError(IllegalStateException("Connection is null when it certainly shouldn't be"))
            return
        }
        try {
            sendEvent.hasAnAvailableNetworkInterface = connectivity.isConnected()
            exceptionSafe {
                onStart()
            }
            sendEvent.time.begin = SystemHelper.currentTimeMillis
            val response = request.execute()
            sendEvent.time.end = SystemHelper.currentTimeMillis
            exceptionSafe {
                onComplete(response)
            }
            logger.debug("send(): response received")
            logger.debug("send(): response status: ${response.status}")
            logger.debug("send(): response body: ${response.contentString}")
        } catch (e: Throwable) {
            logger.error("send() error:", e)
            sendEvent.time.end = SystemHelper.currentTimeMillis
            sendEvent.error = e
            when (e) {
                is ReadException,
                is ConnectException -> {
                    lastException = e
                }
                else -> (Unit)
            }
            if (disconnectedManually.getAndSet(false)) {
                onAbort()
            } else {
                exceptionSafe {
                    onError(e)
                }
                // Only a failure that was not manually aborted is reported as a COMMUNICATION
                // failure.
                connectionManager.onFailure(PriorityHostFailureTypeEnum.COMMUNICATION)
            }
        } finally {
            disconnect()
        }
    }

    private fun doDisconnect() {
        logger.debug("doDisconnect()")
        connection?.disconnect()
        this.connection = null
    }

    /**
     * Synchronized so that two threads can't both see null and create two connections. An existing
     * connection is reused as is, whatever the arguments.
     */
    @Synchronized
    private fun getOrCreateConnection(
        queries: Map<String, String>,
        headers: Map<String, String>,
        isFallback: Boolean = false,
        connectionEvent: ConnectionEvent
    ): Connection {
        var connection = this.connection
        if (connection == null) {
            connection = createConnection(
                queries,
                headers,
                isFallback,
                connectionEvent
            )
            this.connection = connection
        }
        return connection
    }

    private fun createConnection(
        queries: Map<String, String>,
        headers: Map<String, String>,
        isFallback: Boolean,
        connectionEvent: ConnectionEvent
    ): Connection {
        val createdConnection = connectionManager.createConnection(
            queries,
            headers,
            {
            }, {
            },
            isFallback
        )
        // The host is recorded as an empty string when the URL has no host.
        connectionEvent.host = createdConnection.urlConnection.url?.host ?: ""
        return createdConnection
    }

    @Suppress("LongParameterList")
    private fun tryConnectFallback(
        queries: Map<String, String>,
        headers: Map<String, String>,
        onStart: () -> Unit,
        onComplete: () -> Unit,
        onError: (Throwable) -> Unit,
        throwable: Throwable,
        attempt: Int,
        connectionEventList: MutableList<ConnectionEvent>,
        onAbort: () -> Unit
    ) {
        // NoMoreHostsException ends retrying at once. The network is reset and onError receives
        // lastException, not this throwable.
        if (throwable is NoMoreHostsException) {
            connectivity.resetDefaultNetwork()
            connectionManager.onFailure(PriorityHostFailureTypeEnum.CONNECTION)
            exceptionSafe {
                onError(lastException)
            }
            return
        }

        var shouldResetNetwork = false

        // This traces the alternation from a fresh session (interfaceChanged false). On the first
        // failure, if changeDefaultNetwork returns true, the retry runs on the changed network
        // with isFallback false and interfaceChanged true. On the next failure, the network is
        // reset, the retry runs with isFallback true, and interfaceChanged goes back to false.
        // When changeDefaultNetwork returns false, the network is reset straight away.
        val changedNetwork = if (interfaceChanged.not()) {
            connectivity.changeDefaultNetwork()
        } else {
            false
        }

        if (changedNetwork.not()) {
            logger.debug("tryConnectFallback interfaceChanged: $interfaceChanged")
            connectivity.resetDefaultNetwork()
            shouldResetNetwork = true
        }

        interfaceChanged = changedNetwork

        connectRetryStrategy(attempt, {
            doConnect(queries,
                headers,
                onStart,
                onComplete,
                onError,
                onAbort,
                attempt = attempt.plus(
                    1
                ),
                isFallback = shouldResetNetwork,
                connectionEventList = connectionEventList)
        }, {
            exceptionSafe {
                onError(throwable)
            }
        })
    }

    private fun connectRetryStrategy(
        attempt: Int,
        doRetry: () -> Unit,
        doNotRetry: () -> Unit
    ) {
        // Example: attempt 3 is below 4, so it retries as attempt 4. When attempt 4 fails, onError
        // gets that attempt's throwable.
        if (attempt < MAX_CONNECT_ATTEMPTS) {
            doRetry()
        } else {
            doNotRetry()
        }
    }

    /**
     * Called before the first connect of a session. It clears the abort state left by
     * disconnect(), restores the default network and reconnection count, and requests the mobile
     * connection before the session is marked initialized.
     */
    private fun initializeOnlineSession() {
        disconnectedManually.set(false)
        interfaceChanged = false
        connectivity.resetDefaultNetwork()
        connectivity.resetReconnectionAttempt()
        connectivity.abortWaitForConnection = false
        connectivity.requestMobileConnection()
        isInitialized.set(true)
    }

    @SuppressWarnings("TooGenericExceptionCaught")
    internal fun exceptionSafe(block: () -> Unit) {
        try {
            block()
        } catch (t: Throwable) {
            logger.error("exceptionSafe", t)
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(AdvancedHttp::class.java.simpleName)
        /**
         * This is the highest attempt number doConnect can reach within one retry chain.
         */
        private const val MAX_CONNECT_ATTEMPTS = 4
    }
}
