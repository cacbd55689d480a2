/*
 * Lists payment kinds, each paired with a fixed Long code. The enum has no lookup from a code back
 * to a constant, so a caller must search entries() itself.
 */
package br.com.rennedor.degust.cielo.ordermanager

enum class CieloPaymentCode(val code: Long) {
    DEBITO_AVISTA(0x0101L),
    DEBITO_PREDATADO(0x0102L),
    CREDITO_AVISTA(0x0201L),
    CREDITO_PARCELADO_LOJA(0x0202L),
    CREDITO_PARCELADO_ADM(0x0203L),
    CREDITO_PARCELADO_BNCO(0x0204L),
    CARTAO_LOJA_AVISTA(0x0205L),
    CARTAO_LOJA_PARCELADO_LOJA(0x0206L),
    CARTAO_LOJA_PARCELADO(0x0207L),
    PRE_AUTORIZACAO(0x0301L),
    VOUCHER_ALIMENTACAO(0x0401L),
    VOUCHER_REFEICAO(0x0402L),
    VISAVALE_REFEICAO(0x0501L),
    VISAVALE_ALIMENTACAO(0x0502L),
}
