package br.com.calnolio.sdk.android.commons.config.domain.model

/**
 * @param hmacClientKey HMAC Client Key to StoneIP API
 * @param hmacClientSalt Salt for secure HMAC
 * @param proxyAppKey Key to use in ProxyApp
 * @param qrcodeAuthorization Key used to authorize qrcode token
 * @param qrcodeProviderId Key with qrcode provider information
 */
data class SecurityKeys(
    val hmacClientKey: String,
    val hmacClientSalt: String,
    val proxyAppKey: String = "" ,
    val owlEmailKey: String = "" ,
    val qrcodeAuthorization: String = "",
    val qrcodeProviderId: String = ""
)
