/*
 * Carries three raw magnetic-stripe tracks, plus a security code that may be null.
 */
package br.com.calnolio.sdk.android.auth.payment.domain.model.request.card

/**
 * [ApiCard] mag stripe data
 */
interface ApiMagStripeData {
    val magTrack1: String

    val magTrack2: String

    val magTrack3: String

    val securityCode: String?
}
