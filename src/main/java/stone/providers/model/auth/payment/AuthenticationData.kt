/*
 * Pairs the authentication method with optional encryption data, null unless given.
 */
package stone.providers.model.auth.payment

data class AuthenticationData (
        val authenticationMode: AuthenticationMethodEnum,
        val encryptionData: EncryptionData ? = null
)
