package br.com.calnolio.sdk.android.infrastructure.http.connection

/**
 * Objeto responsável por indicar um método de requisição.
 */
internal enum class Method {

    /**
     * O método de requisição GET é utilizado para solicitar a representação de um
     * determinado recurso. Requisições que utilizam este método devem apenas
     * receber dados.
     */
    GET,

    /**
     * O método de requisição POST é utilizado para enviar uma entidade para um
     * determinado recurso, frequentemente causando mudanças no estado deste
     * recurso ou efeitos colaterais no servidor.
     */
    POST,

    /**
     * O método de requisição PUT é utilizado para sobepor todas as atuais
     * representações do recurso alvo com a nova representação da entidade enviada.
     */
    PUT,

    /**
     * O método de requisição DELETE é utilizado para deletar um recurso
     * especificado.
     */
    DELETE
}
