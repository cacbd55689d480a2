/*
 * Builds a connection through the base ConnectionManager, then rebuilds it for a proxy host. The
 * method, timeouts, callbacks, headers and cache flag are copied onto a fresh builder. Three
 * terminal identification headers from configBuilder are added, and the original URL travels as
 * the url query. Hostname verification is set to the proxy host.
 */
package br.com.calnolio.sdk.android.transport.domain.connection

import br.com.calnolio.sdk.android.infrastructure.http.connection.Connection
import br.com.calnolio.sdk.android.infrastructure.http.connection.impl.RealConnection
import br.com.calnolio.sdk.android.transport.domain.connection.model.ConnectionData
import br.com.calnolio.sdk.android.transport.domain.model.EndpointType
import br.com.calnolio.sdk.android.transport.domain.model.PriorityHost
import br.com.calnolio.sdk.android.transport.domain.repository.CommonPriorityHostRepository
import br.com.calnolio.sdk.android.transport.domain.repository.contract.PriorityHostRepository

import java.net.URL
import java.util.concurrent.TimeUnit

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * proxyPriorityHostRepository is handed to the base class, while priorityHostRepository is read
 * only by the priorityHost override below.
 */
internal class ProxyConnectionManager(
    private val configBuilder: () -> ProxyConfiguration,
    proxyPriorityHostRepository: CommonPriorityHostRepository = CommonPriorityHostRepository(
        EndpointType.PROXY
    ),
    private val priorityHostRepository: PriorityHostRepository,
    connectionData: ConnectionData,
    private val connectionBuilderFactory: ConnectionBuilderFactory = ConnectionBuilderFactory,
    onCreateConnection: (RealConnection.Builder) -> Unit = { }
) : ConnectionManager(
    proxyPriorityHostRepository,
    connectionData,
    connectionBuilderFactory,
    onCreateConnection
) {

    data class ProxyConfiguration(
        val stoneCode: String,
        val serialNumber: String,
        val appKey: String
    )

    companion object {
        private val logger: Logger = LoggerFactory.getLogger("ProxyConnectionManager")
        const val HEADER_PROXY_STONECODE_KEY = "X-Stone-Code"
        const val HEADER_PROXY_SERIAL_KEY = "X-Mamba-SN"
        const val HEADER_PROXY_APP_KEY = "X-Mamba-App"
        const val QUERY_PROXY_URI = "url"
    }

    override fun createConnection(
        queries: Map<String, String>,
        headers: Map<String, String>,
        onConnectStart: () -> Unit,
        onConnectComplete: () -> Unit,
        isFallback: Boolean
    ): Connection {

        logger.trace("createConnection()")

        // The base connection is built only to be read from; its settings and URL are copied onto
        // the proxy builder.
        val connection = super.createConnection(
            queries,
            headers,
            onConnectStart,
            onConnectComplete,
            isFallback
        )

        // troca o host pelo host do proxy
        val newPriorityHost = super.priorityHost(isFallback)
        // Calling super.priorityHost skips this class's override, so the proxy host is not taken
        // from priorityHostRepository here; isFallback is passed through unchanged.
        val newBuilder = connectionBuilderFactory.getBuilder(newPriorityHost)

        // adiciona as configurações
        newBuilder.method(connection.method)
        newBuilder.connectTimeout(connection.connectTimeout, TimeUnit.MILLISECONDS)
        newBuilder.readTimeout(connection.readTimeout, TimeUnit.MILLISECONDS)
        newBuilder.onConnectStart(connection.onConnectStart)
        newBuilder.onConnectComplete(connection.onConnectComplete)
        // When headers() returns null nothing is copied, and a null header value is sent as an
        // empty string.
        connection.headers()?.forEach { it -> newBuilder.header(it.key, it.value.orEmpty()) }

        // identifica o terminal para o proxy
        with(configBuilder.invoke()) {
            // configBuilder is invoked once per created connection, so changed terminal data is
            // picked up on the next call.
            newBuilder.header(HEADER_PROXY_STONECODE_KEY, stoneCode)
            newBuilder.header(HEADER_PROXY_SERIAL_KEY, serialNumber)
            newBuilder.header(HEADER_PROXY_APP_KEY, appKey)
        }

        // a URL original segue como query para o proxy
        val originalUrl = connection.urlConnection.url.toString()

        // The proxy receives the base connection's full URL as the value of the url query
        // parameter.
        newBuilder.query(QUERY_PROXY_URI, originalUrl)
        if (connection.useCaches) {
            newBuilder.useCaches()
        }
        val newConnection = newBuilder.build()

        // For an IP host the verifier gets its stored domainName rather than the address.
        when (newPriorityHost) {
            is PriorityHost.IP -> newConnection.setHostnameVerifier(newPriorityHost.domainName)
            is PriorityHost.URL -> {
                // Only the host part is kept, dropping scheme, port and path; a malformed url
                // makes the URL constructor throw MalformedURLException.
                val hostName = URL(newPriorityHost.url).host
                newConnection.setHostnameVerifier(hostName)
            }
        }

        logger.trace("createConnection = {}", newConnection)

        return newConnection
    }

    // Returns fallbackHost when isFallback is true and getPriorityHost otherwise, both from
    // priorityHostRepository.
    override fun priorityHost(isFallback: Boolean): PriorityHost {
        return if (isFallback) {
            priorityHostRepository.fallbackHost()
        } else {
            priorityHostRepository.getPriorityHost()
        }
    }
}
