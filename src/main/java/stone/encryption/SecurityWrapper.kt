/*
 * Prepares the shared EncryptionUtil. init checks that the context is an Application, stores a new
 * EncryptionUtil built from it, then creates the master key. encryptionUtil stays null until init
 * runs.
 */
package stone.encryption

import android.app.Application
import android.content.Context
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidParameterException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.cert.CertificateException
import stone.utils.encryption.EncryptionUtil

internal object SecurityWrapper {

    internal var encryptionUtil: EncryptionUtil? = null

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        CertificateException::class
    )
    fun init(applicationContext: Context) {
        // Any non-Application context, such as an Activity, is rejected before anything is stored.
        if (applicationContext !is Application) {
            throw InvalidParameterException("Parameter [applicationContext: Context] should be an Application instance.")
        }
        // The field is assigned before createMasterKey, so it already holds the new instance even
        // if key creation throws.
        encryptionUtil = EncryptionUtil(applicationContext)
        encryptionUtil?.createMasterKey()
    }
}
