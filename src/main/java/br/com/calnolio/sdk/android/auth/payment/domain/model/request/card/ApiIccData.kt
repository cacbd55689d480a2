package br.com.calnolio.sdk.android.auth.payment.domain.model.request.card

/**
 * Card EMV chip information
 */
interface ApiIccData {
    /**
     * EMV ICC data
     */
    val emvData: String

    /**
     * Track 2 data in proprietary format for field ICC Data
     */
    val iccTrack2: String
}
