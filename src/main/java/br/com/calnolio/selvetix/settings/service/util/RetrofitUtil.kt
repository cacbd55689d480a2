package br.com.calnolio.selvetix.settings.service.util

import android.annotation.SuppressLint
import android.content.Context
import br.com.calnolio.selvetix.phc.client.PHCHelper
import br.com.calnolio.selvetix.phc.client.utils.PHCAdapterOkHttp
import br.com.calnolio.selvetix.settings.service.domain.ApiService
import br.com.calnolio.selvetix.settings.service.domain.RepositoryProvider
import java.net.Proxy
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the terminal settings [ApiService]. getApiService routes through the PHC hosts (by the
 * PHC-ServiceName header); getUnsafeApiService accepts any certificate, for the date-time call
 * made while the clock, and so certificate validity, may be wrong.
 */
internal object RetrofitUtil {
    // Host name of the tms-poiactivation services in the PHC production table.
    private const val BASE_URL = "https://host10.example/"

    /**
     * A new OkHttpClient is made on every call, so ApiService instances share no connection pool.
     */
    fun getApiService(context: Context): ApiService = create(getPhcClient(context))

    // Routes each request to the hosts of the service named in its PHC-ServiceName header.
    fun getPhcClient(context: Context): OkHttpClient =
        PHCAdapterOkHttp.attach(clientBuilder(context), PHCHelper.instance.service).build()

    @SuppressLint("CustomX509TrustManager", "TrustAllX509TrustManager")
    fun getUnsafeApiService(context: Context): ApiService {
        val trustAll = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
            override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
            override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
        }
        val sslContext = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustAll), SecureRandom()) }
        return create(clientBuilder(context).sslSocketFactory(sslContext.socketFactory, trustAll)
            .hostnameVerifier { _, _ -> true }.build())
    }

    // The BYPASS_PROXY_SETTINGS_ENABLED terminal setting sends requests straight, past any proxy.
    private fun clientBuilder(context: Context): OkHttpClient.Builder = OkHttpClient.Builder()
        .readTimeout(30, TimeUnit.SECONDS)
        .connectTimeout(10, TimeUnit.SECONDS)
        .apply {
            // Read on every client build, so a changed setting reaches only the next client. The
            // write timeout keeps OkHttp's default.
            if (RepositoryProvider.createTerminalSettingsRepository(context).getByPassProxyEnabled()) proxy(Proxy.NO_PROXY)
        }

    /**
     * Paths in ApiService resolve against BASE_URL, which ends in '/' as Retrofit requires.
     */
    private fun create(client: OkHttpClient): ApiService = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .client(client)
        .build()
        .create(ApiService::class.java)
}
