/*
 * QR code payments never report a PIN and never need a signature.
 */
package stone.utils.card

class QrCodeVerification : CardHolderVerification {
    override fun isSignatureNeeded(): Boolean {
        return false
    }

    override fun wasApprovedWithPin(): Boolean {
        return false
    }
}
