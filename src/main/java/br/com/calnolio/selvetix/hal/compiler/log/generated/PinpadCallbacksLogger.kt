/*
 * Wraps a PinpadCallbacks implementation so each callback is traced at TRACE level before and
 * after it is passed on unchanged to original. Each method logs its name with a map of its
 * arguments, calls the same method on original with the same arguments, logs the name with the
 * returned value, and hands that value back. If original throws, the exception propagates and the
 * closing trace line is skipped.
 */
package br.com.calnolio.selvetix.hal.compiler.log.generated

import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class PinpadCallbacksLogger(val original: PinpadCallbacks) : PinpadCallbacks {
    /**
     * The logger name is the fixed string "PinpadCallbacksLogger", not the class's qualified name,
     * so logging configuration must target that name.
     */
    private val logger: Logger = LoggerFactory.getLogger("PinpadCallbacksLogger")

    override fun onEvent(eventId: Int, eventParam: String): Int {
        // For eventId 3 and eventParam "x", the entry line reads onEvent({eventId=3,
        // eventParam=x}).
        logger.trace("{}({})", "onEvent", mapOf(
            "eventId" to eventId,
            "eventParam" to eventParam
        ))
        val result = original.onEvent(eventId,eventParam)
        logger.trace("{} = {}", "onEvent", result)
        return result
    }

    override fun onShowPinEntry(message: String, amount: Long, digits: Int): Int {
        logger.trace("{}({})", "onShowPinEntry", mapOf(
            "message" to message,
            "amount" to amount,
            "digits" to digits
        ))
        val result = original.onShowPinEntry(message,amount,digits)
        logger.trace("{} = {}", "onShowPinEntry", result)
        return result
    }

    override fun onAbort() {
        logger.trace("{}()", "onAbort")
        // onAbort returns Unit, so result is Unit and the exit line prints kotlin.Unit, marking
        // only that original returned.
        val result = original.onAbort()
        logger.trace("{} = {}", "onAbort", result)
    }

    override fun onShowMenu(eventId: Int, eventParam: String, items: Array<PinpadCallbacks.MenuItem>, menuResult: PinpadCallbacks.MenuResult) {
        // items is an Array, so the trace shows its default toString, not its elements; menuResult
        // reaches original as the same object, not wrapped.
        logger.trace("{}({})", "onShowMenu", mapOf(
            "eventId" to eventId,
            "eventParam" to eventParam,
            "items" to items,
            "menuResult" to menuResult
        ))
        val result = original.onShowMenu(eventId,eventParam,items,menuResult)
        logger.trace("{} = {}", "onShowMenu", result)
    }

}
