/*
 * Describes where a request goes. URL holds a whole configured address, while IP gives an address
 * and port, keeping the domain name and path separately, with https as the default protocol.
 */
package br.com.calnolio.sdk.android.transport.domain.model

sealed class PriorityHost {
    data class URL(val url: String) : PriorityHost()
    data class IP(
        val domainName: String,
        val ip: String,
        val port: Int,
        val path: String = "",
        val protocol: String = HTTPS_PROTOCOL
    ) : PriorityHost() {
        companion object {
            const val HTTPS_PROTOCOL = "https"
            const val HTTP_PROTOCOL = "http"
        }
    }
}
