package br.com.calnolio.sdk.android.commons.exceptions.http

/**
 * <b>commons-android</b><br>
 * Exception for error in response<br>
 */

class ReadException(throwable: Throwable) : Exception(throwable)
