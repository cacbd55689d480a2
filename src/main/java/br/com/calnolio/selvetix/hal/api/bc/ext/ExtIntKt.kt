package br.com.calnolio.selvetix.hal.api.bc.ext

import br.com.calnolio.selvetix.hal.api.bc.PinpadResult
import br.com.calnolio.selvetix.hal.api.bc.exception.PinpadException

/**
 * Extension to throw [PinpadException] if current result code
 * is different than 0.
 *
 * @param cmd : [String] with current executing command
 */
internal fun Int.throwPalExceptionIfNotOK(cmd: String) = apply {
    // Any nonzero code fails, negative ones included, and the receiver is returned unchanged so a
    // call can be chained on success.
    if (isNotOK()) {
        // Throw Pinpad exception with failed result
        throw PinpadException(PinpadResult(cmd, this))
    }
}

/**
 * Extension to know if an [Int] has a value different than 0.
 *
 * @return [Boolean] true if result code is different than 0
 */
internal fun Int.isNotOK(): Boolean = this != 0
