package cielo.sdk.order.payment

/**
 * Payment product of a checkout. primary and secondary are the product names looked for (ignoring
 * case, by containment) in the terminal's product list, to find the codes sent to the launcher;
 * code groups the type in the high byte and the variant in the low byte, as the app's
 * CieloPaymentCode numbers them.
 */
enum class PaymentCode(val code: Long, val primary: String, val secondary: String) {
    DEBITO_AVISTA(0x0101L, "DEBITO", "A VISTA"),
    DEBITO_PREDATADO(0x0102L, "DEBITO", "PRE-DATADO"),
    /**
     * Example: 0x0201 is type 0x02, variant 0x01, found as a product containing CREDITO and A
     * VISTA.
     */
    CREDITO_AVISTA(0x0201L, "CREDITO", "A VISTA"),
    CREDITO_PARCELADO_LOJA(0x0202L, "CREDITO", "PARCELADO LOJA"),
    CREDITO_PARCELADO_ADM(0x0203L, "CREDITO", "PARCELADO ADM"),
    CREDITO_PARCELADO_BNCO(0x0204L, "CREDITO", "PARCELADO BNCO"),
    CARTAO_LOJA_AVISTA(0x0205L, "CARTAO LOJA", "A VISTA"),
    CARTAO_LOJA_PARCELADO_LOJA(0x0206L, "CARTAO LOJA", "PARCELADO LOJA"),
    /**
     * Containment matching also finds PARCELADO inside PARCELADO LOJA.
     */
    CARTAO_LOJA_PARCELADO(0x0207L, "CARTAO LOJA", "PARCELADO"),
    PRE_AUTORIZACAO(0x0301L, "PRE-AUTORIZACAO", "A VISTA"),
    VOUCHER_ALIMENTACAO(0x0401L, "VOUCHER", "ALIMENTACAO"),
    VOUCHER_REFEICAO(0x0402L, "VOUCHER", "REFEICAO"),
    VISAVALE_REFEICAO(0x0501L, "VISA VALE", "REFEICAO"),
    VISAVALE_ALIMENTACAO(0x0502L, "VISA VALE", "ALIMENTACAO")
}
