/*
 * Chooses how cardholder verification is judged from the transaction's entry mode. Both magnetic
 * modes share the stripe-based check, and chip and contactless share the EMV check. QR code gets a
 * fixed answer, and any other mode throws.
 */
package stone.utils.card

import stone.application.enums.EntryMode
import stone.database.transaction.TransactionObject

class CardVerificationFactory {

    companion object {
        @JvmStatic
        fun getCardVerificationInstance(transactionObject: TransactionObject): CardHolderVerification {
            return when (transactionObject.entryMode) {
                EntryMode.MAGNETIC_STRIPE -> MagneticCardHolderVerification(transactionObject)
                EntryMode.CONTACTLESS_MAG -> MagneticCardHolderVerification(transactionObject)
                EntryMode.CONTACTLESS -> EmvCardHolderVerification(transactionObject)
                EntryMode.CHIP_N_PIN -> EmvCardHolderVerification(transactionObject)
                EntryMode.QRCODE -> QrCodeVerification()
                else -> throw Exception("Error on build receipt: Entry mode is UNKNOWN!")
            }
        }
    }
}
