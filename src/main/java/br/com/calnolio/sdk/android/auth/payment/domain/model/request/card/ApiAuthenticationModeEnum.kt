/*
 * Maps each card authentication mode to the four-letter code carried in its value property.
 */
package br.com.calnolio.sdk.android.auth.payment.domain.model.request.card

/**
 * Payment card authentication mode
 */
enum class ApiAuthenticationModeEnum(val value: String) {
    BYPASS("BYPS"),
    OFFLINE_PIN("FPIN"),
    ONLINE_PIN("NPIN"),
    PAPER_SIGNATURE("PPSG"),
    SIGNATURE_CAPTURE("PPSG")
}
