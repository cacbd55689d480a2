/*
 * Contract for turning device, request, time and key fields into one signed string; HmacUtil is
 * the implementation shown.
 */
package br.com.calnolio.sdk.android.activation.utils

internal interface Hmac {

    fun calculate(
        serialNumber: String,
        model: String,
        httpMethod: String,
        requestUri: String,
        payload: String,
        dateTime: String,
        stoneCode: String,
        saltKey: String,
        clientKey: String
    ): String

}
