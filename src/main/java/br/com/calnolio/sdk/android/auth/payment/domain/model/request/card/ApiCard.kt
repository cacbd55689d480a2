package br.com.calnolio.sdk.android.auth.payment.domain.model.request.card

/**
 * Card payment data
 */
interface ApiCard {
    /**
     * PAN of the EMV card
     */
    val pan: String

    /**
     * Number applied on bank card
     */
    val sequenceNumber: String

    /**
     * Date of expiry date of card in ISO format "yyMM"
     */
    val expiryDate: String

    /**
     * Name embossed on the card
     */
    val cardHolderName: String

    /**
     * Access mode to interface, there may be electronic (e.g. chip), input by keyboard, etc...
     */
    val entryMode: ApiEntryModeEnum

    /**
     * Authentication form
     */
    val authenticationMode: ApiAuthenticationModeEnum

    /**
     * Information from EMV chip
     */
    val iccData: ApiIccData?

    /**
     * [ApiMagStripeData], mag stripe data
     */
    val magStripeData: ApiMagStripeData?
}
