/*
 * Decodes the transaction's EMV CVM result once, at construction, and answers both the PIN and the
 * signature question from that single value. A null CVM string counts as no CVM required, so both
 * answers are then false.
 */
package stone.utils.card

import stone.application.enums.CardholderVerificationMethod
import stone.database.transaction.TransactionObject

class EmvCardHolderVerification(transactionObject: TransactionObject) : CardHolderVerification {

    val cvm: CardholderVerificationMethod

    init {
        cvm = checkCvmResults(transactionObject.cvm)
    }

    private fun checkCvmResults(cvmString: String?): CardholderVerificationMethod =
        if (cvmString != null) {
            // Only the first two hex characters are read, and a shorter string throws. For
            // example, "42" is 0x42 = 66, and 66 and 63 = 2, so getByCode(2) is looked up.
            val hexCode = cvmString.subSequence(0, 2).toString()
            // the CVM code is held in the low six bits of the first byte
            CardholderVerificationMethod.getByCode(hexCode.toInt(16) and 63)
        } else {
            CardholderVerificationMethod.NoCvmRequired
        }

    /**
     * PIN counts whether it was checked online or by the card, plain or encrypted. The
     * PIN-plus-signature methods are not counted here.
     */
    override fun wasApprovedWithPin(): Boolean {

        return when (cvm) {
            CardholderVerificationMethod.EncryptedPinOnline -> true
            CardholderVerificationMethod.PlainPinByIcc -> true
            CardholderVerificationMethod.EncryptedPinByIcc -> true
            else -> {
                false
            }
        }
    }

    /**
     * The combined PIN-plus-signature methods count here as well as plain signature.
     */
    override fun isSignatureNeeded(): Boolean {
        return when (cvm) {
            CardholderVerificationMethod.Signature -> true
            CardholderVerificationMethod.PlainPinByIccPlusSignature -> true
            CardholderVerificationMethod.EncryptedPinByIccPlusSignature -> true
            else -> {
                false
            }
        }
    }

}
