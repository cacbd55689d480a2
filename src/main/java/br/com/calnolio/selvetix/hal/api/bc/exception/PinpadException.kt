package br.com.calnolio.selvetix.hal.api.bc.exception

import br.com.calnolio.selvetix.hal.api.bc.PinpadResult

/**
 * Exception to be raised when [Pinpad] did not return any success
 * code.
 *
 * @param result : [PinpadResult] result with failed result code
 */
class PinpadException(
        val result: PinpadResult
) : Exception("Exception with $result")
