/*
 * Sends OkHttp requests that carry a service-name header to hosts supplied by a PHCHostRepository,
 * and tries further hosts when connecting fails. For each call, intercept reads and strips the
 * header, takes the priority host, rewrites the URL to that host's IP and port, and keeps the name
 * in the Host header. On connect, TLS or timeout errors it moves on to fallback hosts. The same
 * instance checks certificates against the chosen host's name, using serviceName, host and error
 * as per-call state shared with intercept.
 */
package br.com.calnolio.selvetix.phc.client.utils

import br.com.calnolio.selvetix.phc.client.model.RequestReasonEnum
import br.com.calnolio.selvetix.phc.client.model.ServiceHost
import br.com.calnolio.selvetix.phc.client.model.error.NoMoreHostsException
import br.com.calnolio.selvetix.phc.client.repository.PHCHostRepository

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLException
import javax.net.ssl.SSLSession

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.apache.http.conn.ssl.StrictHostnameVerifier
import org.slf4j.LoggerFactory

/**
 * Adapter to [PHCHostRepository].
 *
 * It provides smart fallback for unreachable hosts of Network Services.
 *
 * **It is not reentrant, thread safe or Re-utilizable!**
 * Use as a disposable object.
 *
 * Dummy header [PHC_DUMMY_HEADER] must be added to request, containing a ServiceName associated with fallback mechanism.
 */
class PHCAdapterOkHttp @JvmOverloads constructor(
    repository: PHCHostRepository? = null
) : Interceptor, HostnameVerifier {

    private var serviceName: String? = null
    private var host: ServiceHost? = null
    private var error: RequestReasonEnum? = null
    /**
     * Only read when a request carries the service header, so it must be wired before such a
     * request, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var repositoryPHC: PHCHostRepository

    init {
        // Without a constructor argument, wiredWith must be called before use.
        repository?.let { wiredWith(it) }
    }

    /**
     * Append this library to OkHttpClient's.
     *
     *
     * It will override hostname verifier and add an interceptor request-response.
     *
     * @see HostnameVerifier
     */
    fun attachTo(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        builder.hostnameVerifier(this) // verifies against the current service host
        builder.addInterceptor(this) // Rewrite HTTP content to IP
        return builder
    }

    fun wiredWith(repository: PHCHostRepository): PHCHostRepository {
        this.repositoryPHC = repository
        return repository
    }

    /**
     * Verify the host
     *
     * @see HostnameVerifier.verify
     */
    override fun verify(hostname: String, session: SSLSession): Boolean {
        // Before a host is chosen, verification uses the hostname OkHttp requested.
        return if (host != null) {
            // The URL now targets an IP, so the certificate is checked against the service's host
            // name instead.
            strictVerifier.verify(host!!.name, session)
        } else strictVerifier.verify(hostname, session)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        logger.trace("intercept(chain = {})", chain)
        // Per-call state is cleared so that a host or error left by the previous call cannot leak
        // into this one.
        serviceName = null
        host = null
        error = null

        var request = chain.request()

        // Start operation, looking for the priority Host
        request = tryPriority(chain, request)

        // main loop
        while (host != null) {
            // host is a mutable property, so let is needed to get a non-null value.
            host?.let { request = newRequest(chain, request, it) }

            try {
                val response = chain.proceed(request)
                // A non-null error means an earlier host failed during this call and a later host
                // answered, so the failure is reported now.
                if (error != null) {
                    if (!isErrorReporting(request)) {
                        logger.debug("trying to updateHosts because there is an error to report")
                        repositoryPHC.updateHosts(error)
                    } else {
                        logger.error("unable to report error because error-to-be-reported was raised while reporting an error")
                    }
                }
                logger.trace("intercept = {}", response)
                return response
            } catch (ex: IOException) {
                // tryFallback either picks the next host, ends the loop when the repository
                // returns null, or rethrows.
                logger.error("chain.proceed(request) threw ", ex)

                tryFallback(chain, ex)
            }

        }

        // Don't find alternatives
        val response = chain.proceed(request)
        // Reached when no header or priority host exists, so the request goes out unchanged, or
        // when fallbackHost returned null, so it targets the last rewritten host.
        logger.trace("intercept = {}", response)
        return response

    }

    private fun isErrorReporting(request: Request): Boolean {
        val requestReason = request.url.queryParameter("requestReason")
        // For example, service tms-poihostcommunication with query
        // requestReason=CONNECTION_FAILURE counts as an error report, and reporting it again is
        // skipped.
        return this.serviceName == "tms-poihostcommunication" && (requestReason == RequestReasonEnum.COMMUNICATION_FAILURE.toString() || requestReason == RequestReasonEnum.CONNECTION_FAILURE.toString())
    }

    @Throws(IOException::class)
    private fun mapError(exception: Exception) {
        // Only the first failure's reason is kept; a timeout after a refused connection still
        // reports CONNECTION_FAILURE.
        if (exception is ConnectException || exception is SSLException) {
            if (this.error == null) {
                this.error = RequestReasonEnum.CONNECTION_FAILURE
            }
        } else if (exception is SocketTimeoutException) {
            if (this.error == null) {
                this.error = RequestReasonEnum.COMMUNICATION_FAILURE
            }
        } else {
            // Other IOExceptions leave intercept directly, with no fallback attempted.
            throw exception
        }
    }

    private fun newRequest(
        chain: Interceptor.Chain,
        request: Request,
        host: ServiceHost
    ): Request {

        //Rewrite HTTP Content
        val url = chain.request().url.newBuilder().host(host.ip).port(host.port).build()
        // The URL comes from the chain's original request, so each host keeps the original scheme,
        // path and query and changes only the IP and port.
        val requestBuilder = request.newBuilder().url(url).header(HOST_HEADER, host.name)
        return requestBuilder.build()
    }

    private fun tryPriority(chain: Interceptor.Chain, request: Request): Request {
        logger.trace("tryPriority(chain = {}, request = {})", chain, request)

        // A missing header means the request is passed through without host selection.
        serviceName = request.header(PHC_DUMMY_HEADER)

        if (serviceName != null) {
            if (host == null) {
                logger.debug("serviceName is {}, using priority address", serviceName)
                host = repositoryPHC.priorityHost(serviceName!!)
                // An empty name falls back to the requested URL's host, so the Host header and
                // certificate check use it.
                if (host?.name.isNullOrEmpty()) {
                    host?.name = chain.request().url.host
                }
                logger.debug("using priorityHost = {}", host)
            } else {
                logger.info("ServiceHost is not present for {}", serviceName)
            }
            // The header is a marker for this interceptor and is not sent to the server.
            val newRequest = request.newBuilder().removeHeader(PHC_DUMMY_HEADER).build()
            logger.trace("tryPriority = {}", newRequest)
            return newRequest
        } else {
            logger.debug("No ServiceName detected for request")
            logger.trace("tryPriority = {}", request)
            return request
        }
    }

    private fun tryFallback(chain: Interceptor.Chain, exception: Exception) {
        logger.trace("tryFallback(chain = {}, exception = {})", chain, exception)
        mapError(exception)
        try {
            if (serviceName != null) {
                logger.debug("serviceName is {}, using fallback address", serviceName)
                host = repositoryPHC.fallbackHost(serviceName!!)
                // Unlike the priority host, the fallback host's name is always replaced with the
                // requested URL's host.
                host?.name = chain.request().url.host
                logger.debug("using fallbacHost = {}", host)
            }
        } catch (e: NoMoreHostsException) {
            // An error is reported only if one was mapped, and never for tms-poihostcommunication
            // itself.
            if (this.error != null) {
                if (this.serviceName != "tms-poihostcommunication") {
                    logger.debug(
                        "trying to updateHosts because we run out of {} address",
                        serviceName
                    )
                    repositoryPHC.updateHosts(this.error)
                } else {
                    logger.error(
                        "unable to report error because we just run out of address from {} and there is nowhere to report to",
                        "tms-poihostcommunication"
                    )
                }
            }
            // The caller sees the original network exception, not NoMoreHostsException.
            throw exception
        }
        logger.trace("tryFallback")
    }

    companion object {
        /**
         * Callers put the service name in this header to enable host selection.
         */
        const val PHC_DUMMY_HEADER = "PHC-ServiceName"
        private const val HOST_HEADER = "Host"
        private val logger = LoggerFactory.getLogger("PHCAdapterOkHttp")
        private val strictVerifier = StrictHostnameVerifier()
        /**
         * Shortcut that builds an instance wired to the repository and attaches it to the builder.
         */
        fun attach(
            builder: OkHttpClient.Builder,
            repositoryPHC: PHCHostRepository
        ): OkHttpClient.Builder {
            return PHCAdapterOkHttp(repositoryPHC).attachTo(builder)
        }
    }
}
