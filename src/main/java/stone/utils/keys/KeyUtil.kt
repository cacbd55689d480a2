package stone.utils.keys

object KeyUtil {
    /**
     * Native methods implemented by the 'native-lib' native library.
     */
    external fun getSalt(): String
    /**
     * These values come from the native library, so they cannot be read in Kotlin code.
     */
    external fun getClientKey(): String
    external fun getOwlEmailKey(): String
    external fun getQRCodeProviderId(): String
    external fun getQRCodeAuthorization(): String

    /**
     * Each call reads every native key again; the map holds exactly one entry per StoneKeyType.
     */
    fun getDefaultKeys(): Map<StoneKeyType, String> {
        return mapOf(
            StoneKeyType.HMAC_SALT to getSalt(),
            StoneKeyType.OWL_EMAIL_KEY to getOwlEmailKey(),
            StoneKeyType.HMAC_KEY to getClientKey(),
            StoneKeyType.QRCODE_AUTHORIZATION to getQRCodeAuthorization(),
            StoneKeyType.QRCODE_PROVIDERID to getQRCodeProviderId()
        )
    }


    /**
     * Loads the 'native-lib' library when this object is first used.
     */
    init {
        // This runs before any external function in this object is called, so the native symbols
        // are bound first.
        System.loadLibrary("native-lib")
    }
}
