/*
 * Names the keys KeyUtil.getDefaultKeys returns, one per native key getter.
 */
package stone.utils.keys

enum class StoneKeyType {
    OWL_EMAIL_KEY,
    HMAC_SALT,
    HMAC_KEY,
    QRCODE_AUTHORIZATION,
    QRCODE_PROVIDERID
}
