package br.com.calnolio.sdk.android.infrastructure.http.connection.impl

import br.com.calnolio.sdk.android.commons.exceptions.http.ConnectException
import br.com.calnolio.sdk.android.infrastructure.http.connection.Connection
import br.com.calnolio.sdk.android.infrastructure.http.connection.Method
import br.com.calnolio.sdk.android.infrastructure.http.connection.Status
import br.com.calnolio.sdk.android.infrastructure.http.connection.applyQueryParams
import br.com.calnolio.sdk.android.infrastructure.util.ReflectionUtils
import java.net.URL
import java.net.URLConnection
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import org.slf4j.LoggerFactory

/**
 * Instances come only from Builder.build(), which applies every option before any connect.
 */
internal class RealConnection private constructor(
    override val urlConnection: URLConnection
) : Connection {

    companion object {

        private val logger = LoggerFactory.getLogger("RealConnection")

        fun builder(url: String): Builder {
            return Builder.URLBased(url)
        }

        fun builder(
            ip: String,
            port: Int,
            path: String,
            protocol: String
        ): Builder {
            return Builder.IPBased(ip, port, path, protocol)
        }
    }

    /**
     * O status atual da conexão.
     */
    override var status: Status = Status.IDLE

    override var onConnectStart: () -> Unit = {}

    override var onConnectComplete: () -> Unit = {}

    /**
     * Define o tempo em milliseconds em que a conexão será estabelicida.
     *
     */
    override var connectTimeout: Int
        get() = urlConnection.connectTimeout
        set(value) {
            // Milliseconds. For URLConnection, zero waits forever and a negative value throws
            // IllegalArgumentException.
            urlConnection.connectTimeout = value
        }

    /**
     * Define o tempo em milliseconds em que a conexão esperará por respostas.
     *
     */
    override var readTimeout: Int
        get() = urlConnection.readTimeout
        set(value) {
            urlConnection.readTimeout = value
        }

    /**
     * Indica se a conexão pode utilizar cache.
     */
    override var useCaches: Boolean
        get() = urlConnection.useCaches
        set(value) {
            urlConnection.useCaches = value
        }

    init {
        // Caching starts off, whatever URLConnection's default is. build() then applies the
        // builder's value.
        useCaches = false
    }

    /**
     * Método utilizado pela requisição.
     */
    override var method: Method
        get() = Method.valueOf(
            ReflectionUtils.invokeMethod(
                urlConnection,
                "getRequestMethod",
                emptyArray()
            ) as String
        )
        set(value) {
            // URLConnection declares no setRequestMethod, so it is called by name on the runtime
            // type.
            ReflectionUtils.invokeMethod<Any?>(
                urlConnection,
                "setRequestMethod",
                arrayOf(String::class.java),
                value.toString()
            )
            urlConnection.doInput = true
            // This reads back through the getter, so it must follow the reflective set above. GET
            // keeps doOutput false because HttpURLConnection turns a GET into POST once an output
            // stream is requested.
            urlConnection.doOutput = method != Method.GET
        }

    /**
     * Define o HostnameVerifier para a conexão.
     */
    override fun setHostnameVerifier(hostnameOverride: String) {
        (urlConnection as? HttpsURLConnection)?.apply {
            // Captured before replacement so the new verifier delegates to the previous one
            // instead of calling itself.
            val defaultVerifier = hostnameVerifier
            hostnameVerifier =
                HostnameVerifier { hostNameFound: String?, sslSession: SSLSession? ->
                    logger.debug(
                        "hostnameVerifier: hostname = $hostNameFound, override = $hostnameOverride"
                    )
                    // The certificate is checked against hostnameOverride, not against the host
                    // actually reached; that host is only logged.
                    defaultVerifier.verify(hostnameOverride, sslSession)
                }
        }
    }

    /**
     * Retorna os headers informados para requisição.
     *
     */
    override fun headers(): Map<String, String?> {
        // Only the first value of each header survives. requestProperties throws
        // IllegalStateException once connected.
        return urlConnection.requestProperties.mapValues { entrySet -> entrySet.value.first() }
    }

    /**
     * Retorna o header com a chave equivalente ao parâmetro informado.
     *
     * @param name a chave do header requisitado.
     *
     * @return o header correspondente a requisição.
     */
    override fun header(name: String): String? {
        return urlConnection.getRequestProperty(name)
    }

    /**
     * Adiciona o header a requisição com a chave e valor equivalente ao parâmetro
     * informados.
     *
     * @param name  a chave do header.
     * @param value o valor do header.
     */
    override fun header(name: String, value: String) {
        // Replaces any earlier value for the same name. After connect, URLConnection throws
        // IllegalStateException.
        urlConnection.setRequestProperty(name, value)
    }

    /**
     * Abre uma conexão com o objeto referenciado por este <code>URL</code>, ou seja,
     * estabelece uma conexão de comunicação com recurso especificado por este
     * objeto <code>URL</code>.
     *
     * Lança <code>ConnectException</code> caso uma sobrecarga de rede ocorra,
     * indicando que o URL remoto não pode ser acessado.
     *
     * @throws ConnectException se uma sobrecarga de rede impedir que a conexão
     *                          seja estabelecida.
     * @see java.net.URLConnection.connect
     */
    @Throws(ConnectException::class)
    override fun connect() {
        // Set before onConnectStart runs. If that callback throws, status stays CONNECTING and
        // onConnectComplete is not called, since both sit outside the try.
        status = Status.CONNECTING

        onConnectStart()

        try {
            urlConnection.connect()

            status = Status.CONNECTED
        } catch (throwable: Throwable) {
            // Any Throwable, Errors included, ends in ERROR and is rethrown wrapped in
            // ConnectException.
            status = Status.ERROR

            throw ConnectException(throwable = throwable)
        } finally {
            // Runs after success and failure alike, before the exception leaves connect().
            onConnectComplete()
        }
    }

    override fun disconnect() {
        // Repeat calls are no-ops. A call from IDLE, CONNECTED or ERROR proceeds.
        if (status == Status.CLOSED) return

        status = Status.CLOSED

        // URLConnection declares no disconnect(), so it is looked up by name on the runtime type.
        ReflectionUtils.invokeMethod<Any?>(urlConnection, "disconnect", emptyArray())
    }

    sealed class Builder private constructor() {

        class URLBased(val url: String) : Builder()

        class IPBased(
            val ip: String,
            val port: Int,
            val path: String,
            val protocol: String
        ) : Builder()

        /**
         * Segmento adicionado ao final da URL onde a requisição será feita.
         *
         */
        private var pathSegment = ""

        /**
         * Define o segmento concatenado ao final da URL base.
         *
         * @param segment
         * O segundo segmento da URL.
         */
        fun path(segment: String): Builder {
            this.pathSegment = segment
            return this
        }

        /**
         * Define o método utilizado na requisição.
         *
         */
        private var method: Method = Method.GET

        /**
         * Define o método utilizado pela requisição.
         *
         * @param value
         * o método da requisição.
         */
        fun method(value: Method): Builder {
            // Whichever of method, get, post, put or delete is called last wins.
            method = value
            return this
        }

        /**
         * Define o GET como método da requisição.
         *
         */
        fun get(): Builder {
            method = Method.GET
            return this
        }

        /**
         * Define o POST como método da requisição.
         *
         */
        fun post(): Builder {
            method = Method.POST
            return this
        }

        /**
         * Define o PUT como método da requisição.
         *
         */
        fun put(): Builder {
            method = Method.PUT
            return this
        }

        /**
         * Define o DELETE como método da requisição.
         *
         */
        fun delete(): Builder {
            method = Method.DELETE
            return this
        }

        /**
         * Define o tempo em milliseconds em que a conexão será estabelicida.
         *
         */
        private var connectTimeout: Int = 60000

        /**
         * Define o tempo em milliseconds em que a conexão esperará por respostas.
         *
         */
        private var readTimeout: Int = 60000

        /**
         * Define se a requisição utilizará cache durante a conexão.
         *
         */
        private var useCaches = false

        /**
         * Define o tempo em que a conexão será estabelicida.
         *
         * @param unit
         * A unidade de [value].
         *
         * @param value
         * O tempo, na unidade [unit], em que a conexão será estabelicida.
         */
        fun connectTimeout(value: Int, unit: TimeUnit): Builder {
            connectTimeout = convertToMilliseconds(value, unit)
            return this
        }

        /**
         * Define o tempo em que a conexão esperará por respostas.
         *
         * @param unit
         * A unidade de [timeout].
         *
         * @param timeout
         * O tempo, na unidade [unit], no qual a conexão aguardará por respostas do servidor.
         */
        fun readTimeout(timeout: Int, unit: TimeUnit): Builder {
            readTimeout = convertToMilliseconds(timeout, unit)
            return this
        }

        /**
         * Define que a requisição utilizará cache durante a conexão.
         *
         */
        fun useCaches(): Builder {
            useCaches = true
            return this
        }

        /**
         * Headers a serem utilizados na requisição.
         */
        private val headers = mutableMapOf<String, String>()

        /**
         * Adiciona o header a requisição com a chave e valor equivalente ao parâmetros
         * informados.
         *
         * @param name  a chave do header.
         * @param value o valor do header.
         */
        fun header(name: String, value: String): Builder {
            headers[name] = value
            return this
        }

        /**
         * Queries a serem utilizadas na requisição.
         */
        private val queries = mutableMapOf<String, String>()

        /**
         * Adiciona a query a requisição com a chave e valor equivalente ao parâmetros
         * informados.
         *
         * @param name  a chave da query.
         * @param value o valor da query.
         */
        fun query(name: String, value: String): Builder {
            // A repeated name replaces its value. The map keeps first-insertion order, and the
            // query string follows that order.
            queries[name] = value
            return this
        }

        /**
         * Define um bloco de código a ser executado quando iniciar uma conexão.
         *
         */
        private var onConnectStart: () -> Unit = {}

        /**
         * Define um bloco de código a ser executado quando iniciar uma conexão.
         *
         */
        fun onConnectStart(block: () -> Unit): Builder {
            onConnectStart = block
            return this
        }

        /**
         * Define um bloco de código a ser executado quando uma conexão completar.
         *
         */
        private var onConnectComplete: () -> Unit = {}

        /**
         * Define um bloco de código a ser executado quando uma conexão completar.
         *
         */
        fun onConnectComplete(block: () -> Unit): Builder {
            onConnectComplete = block
            return this
        }

        /**
         * TimeUnit.convert truncates: 999 microseconds becomes 0, which means no timeout. Results
         * above Int.MAX_VALUE wrap on toInt: 25 days is 2,160,000,000 ms, which turns negative and
         * is rejected by URLConnection.
         */
        private fun convertToMilliseconds(timeout: Int, unit: TimeUnit): Int {
            return TimeUnit.MILLISECONDS
                .convert(timeout.toLong(), unit)
                .toInt()
        }

        /**
         * Constrói um objeto que representa a [Connection].
         *
         */
        fun build(): Connection {
            val url = when (this) {
                is IPBased -> URL(protocol, ip, port, "${this.path}$pathSegment")
                is URLBased -> URL("${this.url}$pathSegment")
            }

            // Queries are applied after the path segment so they follow the full path.
            val urlConnection = url.applyQueryParams(queries).openConnection()

            if (urlConnection is HttpsURLConnection) {
                // HTTPS connections get a TLSv1.2 context. Null arguments to init select the
                // default key managers, trust managers and random source.
                val sslContext = SSLContext.getInstance("TLSv1.2")
                sslContext.init(null, null, null)

                urlConnection.sslSocketFactory = sslContext.socketFactory
            }

            // Every setting is applied here, before any connect, because URLConnection rejects
            // most of them once connected.
            val connection = RealConnection(urlConnection = urlConnection)

            // Set first, because its setter also derives doInput and doOutput.
            connection.method = method
            connection.connectTimeout = connectTimeout
            connection.readTimeout = readTimeout
            // Replaces the false set in init with the builder's value, which is false unless
            // useCaches() was called.
            connection.useCaches = useCaches
            connection.onConnectStart = onConnectStart
            connection.onConnectComplete = onConnectComplete

            headers.forEach { connection.header(name = it.key, value = it.value) }

            return connection
        }
    }
}
