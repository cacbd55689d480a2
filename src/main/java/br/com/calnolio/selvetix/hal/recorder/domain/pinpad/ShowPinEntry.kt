/*
 * Carries the message, amount and digit count of a PIN-entry prompt for Gson.
 */
package br.com.calnolio.selvetix.hal.recorder.domain.pinpad

import com.google.gson.annotations.Expose

data class ShowPinEntry(
    @Expose val message: String,
    @Expose val amount: Long,
    @Expose val digits: Int,
)
