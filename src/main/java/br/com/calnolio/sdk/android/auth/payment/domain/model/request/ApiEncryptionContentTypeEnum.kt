/*
 * Lists the content types an ApiEncryptionData can declare for its encrypted payload.
 */
package br.com.calnolio.sdk.android.auth.payment.domain.model.request

/**
 * Type of encryption content
 */
enum class ApiEncryptionContentTypeEnum {
    PLAIN_DATA,
    SIGNED_DATA,
    ENVELOPE_DATA,
    DIGESTED_DATA,
    ENCRYPTED_DATA,
    AUTHENTICATED_DATA
}
