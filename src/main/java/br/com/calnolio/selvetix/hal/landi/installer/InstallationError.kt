/*
 * Turns the list of error bundles from a TMS install callback into readable fields. Every value is
 * lazy and parsed on first read: raw comes from the bundle, fragments split raw on "|", fileName,
 * message and packageName pick fragments by position, and code is cut from the message. A missing
 * or malformed part falls back to an empty string or -999 and never throws.
 */
package br.com.calnolio.selvetix.hal.landi.installer

import android.os.Bundle

internal class InstallationError(errorList: List<Bundle>) {

    val raw: String by lazy {
        // Only the first bundle is read. An empty list, or a bundle without the key, gives an
        // empty raw.
        if (errorList.isEmpty()) {
            ""
        } else {
            errorList.first().getString(ERROR_MESSAGE_KEY, "")
        }
    }

    val fragments: List<String> by lazy {
        // Raw without "|" gives no fragments, so every positional field is empty and code becomes
        // -999. For example, "a.apk|fail [12]|com.x" splits into three fragments.
        if (raw.contains(FRAGMENTS_DIVISOR)) {
            raw.split(FRAGMENTS_DIVISOR)
        } else {
            emptyList()
        }
    }

    val fileName: String by lazy { getByPosition(FILENAME_POSITION) }

    val message: String by lazy { getByPosition(MESSAGE_POSITION) }

    // The error code is the number written between the brackets of the message
    val code: Int by lazy {
        try {
            // For "fail [12]", firstCode is 6 and lastCode is 8, giving 12. A missing bracket
            // makes substring's indices invalid, and non-digits fail toInt; both fall to -999.
            val firstCode = message.indexOf(CODE_DIVISORS.first()) + 1
            val lastCode = message.indexOf(CODE_DIVISORS.last())
            message.substring(firstCode, lastCode).toInt()
        } catch (exception: Throwable) {
            UNKNOWN_ERROR_CODE
        }
    }

    val packageName: String by lazy { getByPosition(PACKAGE_NAME_POSITION) }

    /**
     * A position past the fragment count yields an empty string.
     */
    private fun getByPosition(position: Int): String = fragments.getOrNull(position) ?: ""

    override fun toString(): String =
        "InstallationError(raw = $raw, fragments = $fragments, " +
                "fileName = $fileName, message = $message, code = $code, " +
                "packageName = $packageName)"

    companion object {

        internal const val FILENAME_POSITION = 0
        internal const val MESSAGE_POSITION = 1
        internal const val PACKAGE_NAME_POSITION = 2

        private const val ERROR_MESSAGE_KEY = "errorMessage"
        private const val FRAGMENTS_DIVISOR = "|"
        private const val UNKNOWN_ERROR_CODE = -999
        private val CODE_DIVISORS = listOf("[", "]")
    }
}
