/*
 * Maps integer flow codes to named enum constants, and getByCode turns a raw code back into its
 * constant.
 */
package cielo.orders.domain

/**
 * Códigos de fluxos para Verifone trnsValues.code.
 */
enum class V40Code(val code: Int) {
    /**
     * Fallback that getByCode returns when no constant matches.
     */
    UNKNOWN(-1),
    INICIALIZACAO(1),
    TESTE_COMUNICACAO(2),
    FECHAMENTO_LOTE(3),
    CREDITO_VISTA(4),
    CREDITO_PARC_ADM(5),
    CREDITO_PARC_LOJA(6),
    PRE_AUTORIZACAO(7),
    DEBITO_VISTA(8),
    DEBITO_PRE_DATADO(9),
    CREDIARIO_VENDA(10),
    CREDIARIO_SIMULACAO(11),
    ALIMENTACAO_REFEICAO(13),
    VISA_CASH_CONSUMO(14),
    VISA_CASH_SALDO(15),
    VISA_CASH_EXTRATO(16),
    RECARGA_CELULAR_CREDITO(17),
    RECARGA_CELULAR_DEBITO(18),
    PAGAMENTO_CONTA(19),
    CONSULTA_PAGAMENTO_CONTA(20),
    SAQUE(21),
    CANCELAMENTO_VENDA(28),
    INFORMACOES_ADICIONAIS(29),
    RESGATE_PREMIOS(30),
    FROTAS(32),
    CONSULTA_SALDO(33),
    SENHA_SUPERVISOR(34),
    SENHA_OPERADOR(35);

    companion object {

        fun getByCode(codigoFluxo: Int): V40Code {
            // Scans every constant for an exact code match, so an absent code such as 12 (between
            // 11 and 13) yields UNKNOWN.
            return values().singleOrNull { codigoFluxo == it.code } ?: return UNKNOWN
        }
    }
}
