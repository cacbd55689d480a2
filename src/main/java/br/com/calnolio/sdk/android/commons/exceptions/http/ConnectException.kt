package br.com.calnolio.sdk.android.commons.exceptions.http

/**
 * <b>commons-android</b><br>
 * Exception for connection error<br>
 */


class ConnectException(throwable: Throwable) : Exception(throwable)
