package stone.utils.encryption

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.io.File
import java.security.KeyStore
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * Creates and reads the AES keys EncryptionUtil works with: in the AndroidKeyStore (API 23 and
 * later), or else in a key store file of its own, named after defaultKeyStoreName, in the app's
 * private files.
 */
class KeyStoreWrapper(private val context: Context, defaultKeyStoreName: String) {

    /**
     * The store is lazy, so devices without the AndroidKeyStore never open it. load(null) is
     * required before any lookup.
     */
    private val androidKeyStore: KeyStore by lazy { KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) } }
    private val defaultKeyStoreFile = File(context.filesDir, defaultKeyStoreName)
    /**
     * This is read in the constructor, so defaultKeyStoreFile must be declared above it. Swapped,
     * it would still be null here.
     */
    private val defaultKeyStore: KeyStore = createDefaultKeyStore()

    @TargetApi(Build.VERSION_CODES.M)
    fun createAndroidKeyStoreSymmetricKey(alias: String): SecretKey {
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE)
        // The key never leaves the AndroidKeyStore. By default each encryption gets a fresh random
        // IV, so ciphertext must be kept with its IV (CipherWrapper's useInitializationVector).
        keyGenerator.init(
            KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .build()
        )
        return keyGenerator.generateKey()
    }

    /**
     * Null when no entry exists under alias.
     */
    fun getAndroidKeyStoreSymmetricKey(alias: String): SecretKey? =
        androidKeyStore.getKey(alias, null) as SecretKey?

    fun removeAndroidKeyStoreKey(alias: String) = androidKeyStore.deleteEntry(alias)

    /**
     * Makes a new AES key under alias in the key store file, replacing any key it had.
     */
    fun createDefaultKeyStoreSymmetricKey(alias: String) {
        val key = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        defaultKeyStore.setEntry(alias, KeyStore.SecretKeyEntry(key), KeyStore.PasswordProtection(PASSWORD))
        // The whole store is written back so the new key survives a restart. Without this step it
        // would live only in memory.
        defaultKeyStoreFile.outputStream().use { defaultKeyStore.store(it, PASSWORD) }
    }

    fun getDefaultKeyStoreSymmetricKey(alias: String): SecretKey? =
        defaultKeyStore.getKey(alias, PASSWORD) as SecretKey?

    private fun createDefaultKeyStore(): KeyStore {
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        // With no file, no key was ever saved. The empty store still has to be loaded before use.
        if (defaultKeyStoreFile.exists()) {
            defaultKeyStoreFile.inputStream().use { keyStore.load(it, PASSWORD) }
        } else {
            keyStore.load(null)
        }
        return keyStore
    }

    companion object {
        private const val ANDROID_KEY_STORE = "AndroidKeyStore"
        private val PASSWORD = CharArray(0)
    }
}
