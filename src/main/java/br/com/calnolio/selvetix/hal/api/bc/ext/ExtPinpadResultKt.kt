package br.com.calnolio.selvetix.hal.api.bc.ext

import br.com.calnolio.selvetix.hal.api.bc.PinpadResult

/**
 * Extension to throw [PinpadException] if current result code
 * is different than 0.
 *
 */
internal fun PinpadResult.throwPalExceptionIfNotOK() = apply {
    // The command string carried in the result labels the exception, so no tag is passed by the
    // caller here.
    resultCode.throwPalExceptionIfNotOK(command)
}
