/*
 * Builds the settings ApiService as a Retrofit client over OkHttp, with Gson decoding and a base
 * URL fixed in create. Both entry points start from clientBuilder, so they share the timeouts and
 * the proxy choice read from the terminal settings. getApiService adds the PHC adapter.
 * getUnsafeApiService adds its own trust manager, which checks the server chain with PKIX at a
 * date taken from the certificates themselves. Each call builds a new client and service, and
 * nothing is cached between calls.
 */
package br.com.calnolio.selvetix.settings.service.util

import android.annotation.SuppressLint
import android.content.Context
import br.com.calnolio.selvetix.phc.client.PHCHelper
import br.com.calnolio.selvetix.phc.client.utils.PHCAdapterOkHttp
import br.com.calnolio.selvetix.settings.service.domain.ApiService
import br.com.calnolio.selvetix.settings.service.domain.RepositoryProvider
import java.net.Proxy
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertPathValidator
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.PKIXParameters
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the terminal settings [ApiService]. getApiService routes through the PHC hosts (by the
 * PHC-ServiceName header); getUnsafeApiService checks certificates against the platform trust
 * anchors without their validity dates, for the date-time call made while the clock, and so
 * certificate validity, may be wrong.
 */
internal object RetrofitUtil {
    // Host name of the tms-poiactivation services in the PHC production table.
    private const val BASE_URL = "https://host10.example/"

    /**
     * Callers that want one shared client have to keep the returned service themselves.
     */
    fun getApiService(context: Context): ApiService = create(getPhcClient(context))

    // Routes each request to the hosts of the service named in its PHC-ServiceName header.
    fun getPhcClient(context: Context): OkHttpClient =
        PHCAdapterOkHttp.attach(clientBuilder(context), PHCHelper.instance.service).build()

    @SuppressLint("CustomX509TrustManager", "TrustAllX509TrustManager")
    fun getUnsafeApiService(context: Context): ApiService {
        // Passing a null KeyStore makes the factory use the platform's default anchors; first()
        // throws if no X509TrustManager comes back.
        val platform = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }.trustManagers.filterIsInstance<X509TrustManager>().first()
        val trustAll = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
            override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) =
                checkChainIgnoringDates(platform, chain)
            override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
        }
        // The key managers are null, so no client certificate is offered.
        val sslContext = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustAll), SecureRandom()) }
        // The trust manager goes in with the socket factory so that OkHttp checks chains with it.
        // The hostname still goes through the platform verifier, because checkServerTrusted looks
        // only at the chain.
        return create(clientBuilder(context).sslSocketFactory(sslContext.socketFactory, trustAll)
            .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier()).build())
    }

    // Validates the chain against the platform trust anchors at a time inside every certificate's
    // validity period, since the device clock may be wrong.
    private fun checkChainIgnoringDates(platform: X509TrustManager, chain: Array<out X509Certificate>?) {
        // This check sits outside the try, so it throws its own message and is not wrapped.
        if (chain.isNullOrEmpty()) throw CertificateException("Empty certificate chain")
        try {
            val issuers = platform.acceptedIssuers.toList()
            // The path ends at the first certificate a trust anchor issued; certificates the
            // server sends after it (the anchor itself, cross-signs) are not part of it.
            val end = chain.indexOfFirst { cert -> issuers.any { it.subjectX500Principal == cert.issuerX500Principal } }
            // Example: for a chain [leaf, intermediate, root], where the root is an anchor, end is
            // 1 and the path is [leaf, intermediate]. When no issuer matches, the whole chain goes
            // to the validator, which decides.
            val certs = if (end >= 0) chain.take(end + 1) else chain.toList()
            val params = PKIXParameters(issuers.map { TrustAnchor(it, null) }.toSet()).apply {
                // Without this, PKIX would need a CRL or OCSP answer for every certificate.
                isRevocationEnabled = false
                // The latest start date falls inside every validity window as long as the windows
                // overlap. A certificate that expired before another one began still fails.
                date = certs.maxOf { it.notBefore }
            }
            val path = CertificateFactory.getInstance("X.509").generateCertPath(certs)
            CertPathValidator.getInstance("PKIX").validate(path, params)
        } catch (e: GeneralSecurityException) {
            // A GeneralSecurityException from the factory or the validator becomes the
            // CertificateException that checkServerTrusted declares.
            throw CertificateException(e)
        }
    }

    // The BYPASS_PROXY_SETTINGS_ENABLED terminal setting sends requests straight, past any proxy.
    private fun clientBuilder(context: Context): OkHttpClient.Builder = OkHttpClient.Builder()
        .readTimeout(30, TimeUnit.SECONDS)
        .connectTimeout(10, TimeUnit.SECONDS)
        .apply {
            // The repository is read each time a client is built. When the setting is false,
            // OkHttp keeps its default proxy selection.
            if (RepositoryProvider.createTerminalSettingsRepository(context).getByPassProxyEnabled()) proxy(Proxy.NO_PROXY)
        }

    /**
     * Paths in ApiService resolve against BASE_URL, which has to end in "/" for Retrofit to accept
     * it.
     */
    private fun create(client: OkHttpClient): ApiService = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .client(client)
        .build()
        .create(ApiService::class.java)
}
