/*
 * Wraps a PinpadResultCallback so each delivered PinpadResult is traced before and after being
 * forwarded to original; PinpadLogger puts it around every callback it hands on.
 */
package br.com.calnolio.selvetix.hal.compiler.log.generated

import br.com.calnolio.selvetix.hal.api.bc.PinpadResult
import br.com.calnolio.selvetix.hal.api.bc.PinpadResultCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class PinpadResultCallbackLogger(val original: PinpadResultCallback) : PinpadResultCallback {
    private val logger: Logger = LoggerFactory.getLogger("PinpadResultCallbackLogger")

    override fun onPinpadResult(pinpadResult: PinpadResult) {
        logger.trace("{}({})", "onPinpadResult", mapOf(
            "pinpadResult" to pinpadResult
        ))
        // onPinpadResult returns Unit, so the exit line prints kotlin.Unit and shows only that
        // original returned without throwing.
        val result = original.onPinpadResult(pinpadResult)
        logger.trace("{} = {}", "onPinpadResult", result)
    }

}
