/*
 * Chooses how a connection builder is made from a priority host: an IP host gets a builder from
 * its address, port, path and protocol, while a URL host gets one from its URL alone.
 */
package br.com.calnolio.sdk.android.transport.domain.connection

import br.com.calnolio.sdk.android.infrastructure.http.connection.impl.RealConnection
import br.com.calnolio.sdk.android.transport.domain.model.PriorityHost

internal object ConnectionBuilderFactory {

    private const val HEADER_HOST = "Host"

    fun getBuilder(priorityHost: PriorityHost): RealConnection.Builder {
        return when (priorityHost) {
            is PriorityHost.IP -> RealConnection.builder(
                ip = priorityHost.ip,
                port = priorityHost.port,
                path = priorityHost.path,
                protocol = priorityHost.protocol
            ).apply {
                // The connection targets a bare IP, so the Host header carries the domain name
                // instead.
                header(HEADER_HOST, priorityHost.domainName)
            }

            is PriorityHost.URL -> RealConnection.builder(priorityHost.url)
        }
    }
}
