package br.com.calnolio.sdk.android.commons.exceptions.http

/**
 * <b>commons-android</b><br>
 * Exception for no network available<br>
 */
class NoNetworkException(message: String) : Exception(message)
