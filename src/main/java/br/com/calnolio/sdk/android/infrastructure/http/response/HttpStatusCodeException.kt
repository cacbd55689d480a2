package br.com.calnolio.sdk.android.infrastructure.http.response

/**
 * Exception raised when the HTTP response status code is not 2xx.
 */
data class HttpStatusCodeException(val code: Int) :
    Exception("HTTP Response Status Code differ from expected 2xx, was $code")
