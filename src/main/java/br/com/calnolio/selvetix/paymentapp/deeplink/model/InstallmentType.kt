package br.com.calnolio.selvetix.paymentapp.deeplink.model

/**
 * Installment type
 * [MERCHANT] Installment type: merchant
 * [ISSUER] Installment type: issuer
 * [NONE] Installment type: none
 * [INVALID] Invalid installment type
 */
enum class InstallmentType(val value: String) {
    /**
     * Each value is the text written to the installment_type query parameter.
     */
    MERCHANT("merchant"),
    ISSUER("issuer"),
    NONE("none"),
    INVALID("invalid");
}
