/*
 * Pairs an installment type, whose nameValue is the text sent in requests, with an installment
 * number.
 */
package br.com.calnolio.sdk.android.invoice.domain.model

data class Installment(
    val installmentType: InstallmentType,
    val installmentNumber: Int
) {

    enum class InstallmentType(val nameValue: String) {
        NONE("none"),
        MERCHANT("merchant"),
        ISSUER("issuer")
    }

}
