/*
 * Encrypts and decrypts strings with one symmetric key stored under MASTER_KEY, choosing on every
 * call between the Android key store path and the default key store path of KeyStoreWrapper by
 * checking hasMarshmallow(). createMasterKey makes the key, and encrypt and decrypt look it up
 * again on each call. Each call also builds a fresh CipherWrapper with the symmetric
 * transformation.
 */
package stone.utils.encryption

import android.content.Context
import stone.utils.hasMarshmallow

/**
 * An util class to encrypt and decrypt string values in a simple way.
 * Notes: On Android Marshmallow or above, it will use an AndroidKeyStore to create the
 * master key for the encryption and later decrypt, otherwise, it will use a custom key store.
 */
class EncryptionUtil(context: Context) {
    companion object {
        const val DEFAULT_KEY_STORE_NAME = "DEFAULT_KEY_STORE"
        const val MASTER_KEY = "MASTER_KEY"
    }

    /**
     * One wrapper, opened on DEFAULT_KEY_STORE_NAME, serves both the Android and default key
     * paths.
     */
    private val keyStoreWrapper: KeyStoreWrapper = KeyStoreWrapper(context, DEFAULT_KEY_STORE_NAME)

    internal fun createMasterKey() {
        if (hasMarshmallow()) {
            createAndroidSymmetricKey()
        } else {
            createDefaultSymmetricKey()
        }
    }

    internal fun removeMasterKey() {
        keyStoreWrapper.removeAndroidKeyStoreKey(MASTER_KEY)
    }

    internal fun encrypt(data: String): String {
        // The version check is the same as in createMasterKey, so on one device encryption uses
        // the key family that was created there.
        return if (hasMarshmallow()) {
            encryptWithAndroidSymmetricKey(data)
        } else {
            encryptWithDefaultSymmetricKey(data)
        }
    }

    internal fun decrypt(data: String): String {
        return if (hasMarshmallow()) {
            decryptWithAndroidSymmetricKey(data)
        } else {
            decryptWithDefaultSymmetricKey(data)
        }
    }

    private fun createAndroidSymmetricKey() {
        keyStoreWrapper.createAndroidKeyStoreSymmetricKey(MASTER_KEY)
    }

    private fun encryptWithAndroidSymmetricKey(data: String): String {
        val key = keyStoreWrapper.getAndroidKeyStoreSymmetricKey(MASTER_KEY)
        return CipherWrapper(CipherWrapper.TRANSFORMATION_SYMMETRIC)
            .encrypt(data, key, true)
    }

    private fun decryptWithAndroidSymmetricKey(data: String): String {
        val key = keyStoreWrapper.getAndroidKeyStoreSymmetricKey(MASTER_KEY)
        return CipherWrapper(CipherWrapper.TRANSFORMATION_SYMMETRIC)
            .decrypt(data, key, true)
    }

    private fun createDefaultSymmetricKey() {
        keyStoreWrapper.createDefaultKeyStoreSymmetricKey(MASTER_KEY)
    }

    private fun encryptWithDefaultSymmetricKey(data: String): String {
        val key = keyStoreWrapper.getDefaultKeyStoreSymmetricKey(MASTER_KEY)
        return CipherWrapper(CipherWrapper.TRANSFORMATION_SYMMETRIC)
            .encrypt(data, key,true)
    }

    private fun decryptWithDefaultSymmetricKey(data: String): String {
        val key = keyStoreWrapper.getDefaultKeyStoreSymmetricKey(MASTER_KEY)

        // A missing default key yields an empty string instead of an exception. A null result from
        // CipherWrapper.decrypt does the same. Callers therefore cannot tell a failure apart from
        // an empty plaintext.
        return if (key != null) {
            CipherWrapper(CipherWrapper.TRANSFORMATION_SYMMETRIC)
                .decrypt(data, key,true) ?: ""
        } else {
            ""
        }
    }
}
