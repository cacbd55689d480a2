/*
 * Wraps a PrintCallback so onSuccess and onError are traced at TRACE level around forwarding to
 * original; if original throws, the exception propagates and the exit line is skipped.
 */
package br.com.calnolio.selvetix.hal.compiler.log.generated

import br.com.calnolio.selvetix.hal.api.printer.PrintCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class PrintCallbackLogger(val original: PrintCallback) : PrintCallback {
    private val logger: Logger = LoggerFactory.getLogger("PrintCallbackLogger")

    override fun onSuccess() {
        logger.trace("{}()", "onSuccess")
        // result is Unit, so the exit line prints kotlin.Unit.
        val result = original.onSuccess()
        logger.trace("{} = {}", "onSuccess", result)
    }

    override fun onError(errorCode: Int) {
        logger.trace("{}({})", "onError", mapOf(
            "errorCode" to errorCode
        ))
        // For errorCode 5 the entry line reads onError({errorCode=5}), and the exit line prints
        // kotlin.Unit.
        val result = original.onError(errorCode)
        logger.trace("{} = {}", "onError", result)
    }

}
