package br.com.calnolio.sdk.android.auth.payment.domain.model.request

/**
 * Payment encryption data
 */
interface ApiEncryptionData {
    /**
     * [String] used to derivate the private key sent when pinpad is provisioned
     */
    val keyDerivationId: String

    /**
     * Information to decrypt with the private key to get the encrypted pan
     */
    val encryptedKey: String

    /**
     * AES encrypted data
     */
    val encryptedData: String

    /**
     * It refers to content type specified on PCI doc
     */
    val encryptionContentType: ApiEncryptionContentTypeEnum
}
