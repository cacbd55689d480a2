/*
 * Throwable carrying a Date and no message; data-class equality compares only that date.
 */
package br.com.calnolio.sdk.android.invoice.domain.exception

import java.util.Date

data class ExpiredException(val date: Date) : Throwable()
