/*
 * Recorded pinpad result. Output defaults to empty when a call returns only a code.
 */
package br.com.calnolio.selvetix.hal.recorder.domain.pinpad

import com.google.gson.annotations.Expose

data class Res(
        @Expose val command: String,
        @Expose val output: String = "",
        @Expose val resultCode: Int
)
