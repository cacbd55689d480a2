/*
 * Judges stripe reads from the stored service code and CVV. A signature is needed only when the
 * service code calls for no PIN and no CVV was captured.
 */
package stone.utils.card

import stone.database.transaction.TransactionObject

class MagneticCardHolderVerification (transactionObject: TransactionObject) : CardHolderVerification{

    private val serviceCode: String
    private val cvv: String
    init {
        serviceCode = transactionObject.serviceCode ?: "UNKNOWN"
        cvv = transactionObject.cvv ?: ""
    }

    override fun wasApprovedWithPin(): Boolean {
        return needPassword()
    }
    override fun isSignatureNeeded(): Boolean {
        return !wasApprovedWithPin() && cvv.isEmpty()
    }

    fun needPassword(): Boolean {
        val validNumbers = arrayOf('0', '3', '5', '6', '7')
        // Reads the third service-code character. The "UNKNOWN" fallback yields 'K', so it means
        // no PIN. A code shorter than three characters throws.
        return validNumbers.contains(serviceCode[2])
    }
}
