/*
 * Pairs each card entry mode with the four-letter code in value.
 */
package br.com.calnolio.sdk.android.auth.payment.domain.model.request.card

/**
 *  Pay way
 */
enum class ApiEntryModeEnum(val value: String) {
    ICC("CICC"),
    MAG("MGST"),
    PICC("ECTL"),
    PICC_MAG("CTLS")
}
