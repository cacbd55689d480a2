/*
 * Loads the configuration app's native library into this process only if both packages share a
 * signature, then exposes two native getters. Calling them when loading was skipped fails with
 * UnsatisfiedLinkError.
 */
package br.com.calnolio.selvetix.config.helper

import android.content.Context
import android.content.pm.PackageManager

class KeysProperties(private val context: Context) {

    init {
        val libDir = context.packageManager.getApplicationInfo(
            Constants.CONFIG_APP,
            0
        ).nativeLibraryDir
        if (libDir.isNullOrEmpty().not() &&
            context.packageManager.checkSignatures(
                context.packageName,
                Constants.CONFIG_APP
            ) == PackageManager.SIGNATURE_MATCH
        ) {
            System.load("$libDir/libnative-lib.so")
        }
    }

    external fun getSalt(): String

    external fun getClientKey(): String
}
