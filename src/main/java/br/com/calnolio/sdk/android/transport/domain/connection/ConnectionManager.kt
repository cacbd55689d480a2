package br.com.calnolio.sdk.android.transport.domain.connection

import br.com.calnolio.sdk.android.infrastructure.http.connection.Connection
import br.com.calnolio.sdk.android.infrastructure.http.connection.impl.RealConnection
import br.com.calnolio.sdk.android.transport.domain.connection.model.ConnectionData
import br.com.calnolio.sdk.android.transport.domain.model.PriorityHost
import br.com.calnolio.sdk.android.transport.domain.model.PriorityHostFailureTypeEnum
import br.com.calnolio.sdk.android.transport.domain.repository.contract.PriorityHostRepository
import java.io.IOException
import java.net.URL
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The [ConnectionManager] is responsible for creating [Connection] objects.
 *
 * The [ConnectionManager] is responsible for factory [RealConnection.Builder] objects,
 * aggregating all headers, queries, timeouts, and other properties required
 * for the correct operation of the connection.
 *
 * The method [createConnection] should be used to create a new [Connection], requiring
 * a [ConnectionData] in its constructor and the values of the [queries] and [headers]
 * that should be set before the specific request for that [Connection] starts.
 */
internal open class ConnectionManager(
    private val priorityHostRepository: PriorityHostRepository,
    private val connectionData: ConnectionData,
    private val connectionBuilderFactory: ConnectionBuilderFactory = ConnectionBuilderFactory,
    private val onCreateConnection: (RealConnection.Builder) -> Unit = {}
) {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger("ConnectionFactory")
    }

    @Throws(IOException::class, KeyManagementException::class, NoSuchAlgorithmException::class)
    open fun createConnection(
        queries: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        onConnectStart: () -> Unit = {},
        onConnectComplete: () -> Unit = {},
        isFallback: Boolean = false
    ): Connection {
        logger.trace("createConnection()")
        logger.debug("ConnectionManager - createConnection")

        val host: PriorityHost = priorityHost(isFallback)
        // the "host" here can be either an IP address or a URL
        val builder: RealConnection.Builder = connectionBuilderFactory.getBuilder(host)
        // Every connection is a POST, whatever the host type.
        builder.post()
        builder.connectTimeout(value = connectionData.connectTimeout, unit = connectionData.timeUnit)
        builder.readTimeout(timeout = connectionData.readTimeout, unit = connectionData.timeUnit)
        builder.onConnectStart(onConnectStart)
        builder.onConnectComplete(onConnectComplete)

        // Headers and queries stored in connectionData apply to every connection this manager
        // creates, unlike the per-call maps passed here.
        connectionData.headers.forEach {
            builder.header(name = it.key, value = it.value)
        }

        connectionData.queries.forEach {
            builder.query(name = it.key, value = it.value)
        }

        // Per-call headers are added after the shared ones, so they come last and can override a
        // shared header of the same key if the builder keeps the latest value.
        headers.forEach {
            builder.header(name = it.key, value = it.value)
        }

        queries.forEach {
            builder.query(name = it.key, value = it.value)
        }

        // Runs after all defaults and headers are set, so the hook sees the full builder and can
        // change anything before build.
        onCreateConnection.invoke(builder)

        logger.debug("ConnectionManager - connectionEvent: ()")

        // Hostname verification checks the certificate against the domain name, not the IP
        // actually dialled; for a URL host it uses the host part of that URL.
        return builder.build().apply {
            if (host is PriorityHost.IP) {
                setHostnameVerifier(hostnameOverride = host.domainName)
            } else if (host is PriorityHost.URL) {
                // URL parsing throws MalformedURLException, an IOException, if the stored URL
                // string is invalid.
                val url = URL(host.url)
                setHostnameVerifier(hostnameOverride = url.host)
            }

            logger.debug("Host: ${header("Host")}")
            logger.debug("Target Connection: ${urlConnection.url}")
        }
    }

    // A fallback request always asks the repository for its fallback host; otherwise it uses the
    // current priority host.
    protected open fun priorityHost(isFallback: Boolean): PriorityHost =
        if (isFallback) {
            priorityHostRepository.fallbackHost()
        } else {
            priorityHostRepository.getPriorityHost()
        }

    // Reports the failure type to the repository, which decides which host later calls get.
    fun onFailure(priorityHostFailureTypeEnum: PriorityHostFailureTypeEnum) {
        priorityHostRepository.onFailure(priorityHostFailureTypeEnum)
    }

    // Changes shared state: the header applies to every later connection, not only the next one.
    fun addHeader(key: String, value: String) {
        connectionData.addHeader(key,value)
    }

    fun addQuery(key: String, value: String) {
        connectionData.addQuery(key, value)
    }
}
