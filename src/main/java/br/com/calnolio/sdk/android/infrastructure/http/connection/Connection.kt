package br.com.calnolio.sdk.android.infrastructure.http.connection

import br.com.calnolio.sdk.android.commons.exceptions.http.ConnectException
import java.net.URLConnection

/**
 * Interface responsável por representar uma conexão.
 */
internal interface Connection {

    /**
     * Define o tempo em milliseconds em que a conexão será estabelicida.
     *
     */
    var connectTimeout: Int

    /**
     * Define o tempo em milliseconds em que a conexão esperará por respostas.
     *
     */
    var readTimeout: Int

    /**
     * Indica se a conexão pode utilizar cache.
     */
    var useCaches: Boolean

    /**
     * Método utilizado pela requisição.
     */
    var method: Method

    /**
     * O status atual da conexão.
     */
    val status: Status

    /**
     * Runs when connect() starts, before the underlying connection is attempted.
     */
    var onConnectStart: () -> Unit

    /**
     * Runs when connect() ends, whether the attempt succeeded or threw.
     */
    var onConnectComplete: () -> Unit

    /**
     * The underlying connection. Timeouts, caches, method and headers are read and written
     * straight through it, so they must be set before connect().
     */
    val urlConnection: URLConnection

    /**
     * Define o HostnameVerifier para a conexão.
     *
     * @param  hostnameOverride
     * O hostname ao qual a requisição será feita.
     */
    fun setHostnameVerifier(hostnameOverride: String = "gateway.example")

    /**
     * Retorna os headers informados para requisição.
     *
     */
    fun headers(): Map<String, String?>

    /**
     * Retorna o header com a chave equivalente ao parâmetro informado.
     *
     * @param name a chave do header requisitado.
     *
     * @return o header correspondente a requisição.
     */
    fun header(name: String): String?

    /**
     * Adiciona o header a requisição com a chave e valor equivalente ao parâmetro
     * informados.
     *
     * @param name  a chave do header.
     * @param value o valor do header.
     */
    fun header(name: String, value: String)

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
    fun connect()

    /**
     * In RealConnection, calling it again once the status is CLOSED does nothing.
     */
    fun disconnect()
}
