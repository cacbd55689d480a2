/*
 * Wraps a Pinpad so each overridden operation is traced at TRACE level, then delegated to original
 * with the same arguments, and original's result is returned unchanged. Methods that take a
 * PinpadResultCallback give original a fresh PinpadResultCallbackLogger around the caller's
 * callback, so results that arrive later through that callback are traced as well as the immediate
 * Int return code. Every overridden operation here runs on original, not on the wrapper's own base
 * state. An exception from original propagates and skips the closing trace line.
 */
package br.com.calnolio.selvetix.hal.compiler.log.generated

import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.PinpadResult
import br.com.calnolio.selvetix.hal.api.bc.PinpadResultCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The superclass is built from original's properties, runtimeProperties and callbacks as they are
 * at construction; callbacks is passed as is, not wrapped in PinpadCallbacksLogger.
 */
class PinpadLogger(val original: Pinpad) : Pinpad(original.properties, original.runtimeProperties, original.callbacks) {
    /**
     * The logger name is the fixed string "PinpadLogger"; enabling TRACE for that name turns on
     * every entry and exit line below.
     */
    private val logger: Logger = LoggerFactory.getLogger("PinpadLogger")

    /**
     * The argument map is built on every call before trace is invoked, whatever the log level; for
     * input "abc" the entry line reads open({input=abc}).
     */
    override fun open(input: String): Int {
        logger.trace("{}({})", "open", mapOf(
            "input" to input
        ))
        val result = original.open(input)
        logger.trace("{} = {}", "open", result)
        return result
    }

    /**
     * This no-argument overload forwards to the no-argument open of original, and its entry line
     * shows empty parentheses instead of a map.
     */
    override fun open(): Int {
        logger.trace("{}()", "open")
        val result = original.open()
        logger.trace("{} = {}", "open", result)
        return result
    }

    override fun abort() {
        logger.trace("{}()", "abort")
        // abort returns Unit, so result is Unit and the exit line prints kotlin.Unit.
        val result = original.abort()
        logger.trace("{} = {}", "abort", result)
    }

    override fun getInfo(input: String): PinpadResult {
        logger.trace("{}({})", "getInfo", mapOf(
            "input" to input
        ))
        val result = original.getInfo(input)
        logger.trace("{} = {}", "getInfo", result)
        return result
    }

    override fun removeCard(input: String, result: PinpadResultCallback): Int {
        // The entry trace records the caller's own callback object, while original receives a new
        // wrapper around it.
        logger.trace("{}({})", "removeCard", mapOf(
            "input" to input,
            "result" to result
        ))
        // The return value is named returnValue because the parameter already uses result; a new
        // PinpadResultCallbackLogger is made per call, so each pending operation traces its own
        // onPinpadResult, and without the wrap only the immediate return code would be logged.
        val returnValue = original.removeCard(input,PinpadResultCallbackLogger(result))
        logger.trace("{} = {}", "removeCard", returnValue)
        return returnValue
    }

    override fun resumeGetCard(): Int {
        logger.trace("{}()", "resumeGetCard")
        val result = original.resumeGetCard()
        logger.trace("{} = {}", "resumeGetCard", result)
        return result
    }

    override fun getCard(input: String, result: PinpadResultCallback): Int {
        logger.trace("{}({})", "getCard", mapOf(
            "input" to input,
            "result" to result
        ))
        // Same wrapping as removeCard: the Int here is the immediate return, and any PinpadResult
        // comes later through the wrapped callback.
        val returnValue = original.getCard(input,PinpadResultCallbackLogger(result))
        logger.trace("{} = {}", "getCard", returnValue)
        return returnValue
    }

    override fun goOnChip(input: String, result: PinpadResultCallback): Int {
        logger.trace("{}({})", "goOnChip", mapOf(
            "input" to input,
            "result" to result
        ))
        val returnValue = original.goOnChip(input,PinpadResultCallbackLogger(result))
        logger.trace("{} = {}", "goOnChip", returnValue)
        return returnValue
    }

    override fun goOnChip(input: String, tags: String, tagsOpt: String, result: PinpadResultCallback): Int {
        logger.trace("{}({})", "goOnChip", mapOf(
            "input" to input,
            "tags" to tags,
            "tagsOpt" to tagsOpt,
            "result" to result
        ))
        // tags and tagsOpt pass straight through; only the callback is wrapped.
        val returnValue = original.goOnChip(input,tags,tagsOpt,PinpadResultCallbackLogger(result))
        logger.trace("{} = {}", "goOnChip", returnValue)
        return returnValue
    }

    override fun finishChip(input: String): PinpadResult {
        logger.trace("{}({})", "finishChip", mapOf(
            "input" to input
        ))
        // Operations like this one return a PinpadResult directly, so the exit line carries that
        // object's toString and no callback wrapping is needed.
        val result = original.finishChip(input)
        logger.trace("{} = {}", "finishChip", result)
        return result
    }

    override fun finishChip(input: String, tags: String): PinpadResult {
        logger.trace("{}({})", "finishChip", mapOf(
            "input" to input,
            "tags" to tags
        ))
        val result = original.finishChip(input,tags)
        logger.trace("{} = {}", "finishChip", result)
        return result
    }

    override fun getPIN(input: String, result: PinpadResultCallback): Int {
        logger.trace("{}({})", "getPIN", mapOf(
            "input" to input,
            "result" to result
        ))
        // getPIN follows the callback pattern: original gets a wrapped callback and the traced Int
        // is only the immediate return.
        val returnValue = original.getPIN(input,PinpadResultCallbackLogger(result))
        logger.trace("{} = {}", "getPIN", returnValue)
        return returnValue
    }

    override fun display(input: String): Int {
        logger.trace("{}({})", "display", mapOf(
            "input" to input
        ))
        val result = original.display(input)
        logger.trace("{} = {}", "display", result)
        return result
    }

    override fun displayEx(input: String): Int {
        logger.trace("{}({})", "displayEx", mapOf(
            "input" to input
        ))
        val result = original.displayEx(input)
        logger.trace("{} = {}", "displayEx", result)
        return result
    }

    override fun checkEvent(input: String, result: PinpadResultCallback): Int {
        logger.trace("{}({})", "checkEvent", mapOf(
            "input" to input,
            "result" to result
        ))
        val returnValue = original.checkEvent(input,PinpadResultCallbackLogger(result))
        logger.trace("{} = {}", "checkEvent", returnValue)
        return returnValue
    }

    override fun encryptBuffer(input: String): PinpadResult {
        logger.trace("{}({})", "encryptBuffer", mapOf(
            "input" to input
        ))
        val result = original.encryptBuffer(input)
        logger.trace("{} = {}", "encryptBuffer", result)
        return result
    }

    override fun getDUKPT(input: String): PinpadResult {
        logger.trace("{}({})", "getDUKPT", mapOf(
            "input" to input
        ))
        val result = original.getDUKPT(input)
        logger.trace("{} = {}", "getDUKPT", result)
        return result
    }

    override fun getTimeStamp(input: String): PinpadResult {
        logger.trace("{}({})", "getTimeStamp", mapOf(
            "input" to input
        ))
        val result = original.getTimeStamp(input)
        logger.trace("{} = {}", "getTimeStamp", result)
        return result
    }

    override fun tableLoadInit(input: String): Int {
        logger.trace("{}({})", "tableLoadInit", mapOf(
            "input" to input
        ))
        // tableLoadInit, tableLoadRec and tableLoadEnd each delegate on their own; this wrapper
        // keeps no state between them and checks no calling order.
        val result = original.tableLoadInit(input)
        logger.trace("{} = {}", "tableLoadInit", result)
        return result
    }

    override fun tableLoadRec(input: String): Int {
        logger.trace("{}({})", "tableLoadRec", mapOf(
            "input" to input
        ))
        val result = original.tableLoadRec(input)
        logger.trace("{} = {}", "tableLoadRec", result)
        return result
    }

    override fun tableLoadEnd(): Int {
        logger.trace("{}()", "tableLoadEnd")
        val result = original.tableLoadEnd()
        logger.trace("{} = {}", "tableLoadEnd", result)
        return result
    }

    override fun defineWKPAN(input: String): PinpadResult {
        logger.trace("{}({})", "defineWKPAN", mapOf(
            "input" to input
        ))
        val result = original.defineWKPAN(input)
        logger.trace("{} = {}", "defineWKPAN", result)
        return result
    }

    override fun genericCmd(input: String, result: PinpadResultCallback): Int {
        logger.trace("{}({})", "genericCmd", mapOf(
            "input" to input,
            "result" to result
        ))
        val returnValue = original.genericCmd(input,PinpadResultCallbackLogger(result))
        logger.trace("{} = {}", "genericCmd", returnValue)
        return returnValue
    }

    override fun chipDirect(input: String, result: PinpadResultCallback): Int {
        logger.trace("{}({})", "chipDirect", mapOf(
            "input" to input,
            "result" to result
        ))
        val returnValue = original.chipDirect(input,PinpadResultCallbackLogger(result))
        logger.trace("{} = {}", "chipDirect", returnValue)
        return returnValue
    }

    override fun getKey(result: PinpadResultCallback): Int {
        // getKey takes no input string, so the entry map holds only the callback.
        logger.trace("{}({})", "getKey", mapOf(
            "result" to result
        ))
        val returnValue = original.getKey(PinpadResultCallbackLogger(result))
        logger.trace("{} = {}", "getKey", returnValue)
        return returnValue
    }

    override fun changeParameter(input: String): Int {
        logger.trace("{}({})", "changeParameter", mapOf(
            "input" to input
        ))
        val result = original.changeParameter(input)
        logger.trace("{} = {}", "changeParameter", result)
        return result
    }

    override fun close(): Int {
        logger.trace("{}()", "close")
        // close() and close(input) each forward to the matching overload of original.
        val result = original.close()
        logger.trace("{} = {}", "close", result)
        return result
    }

    override fun close(input: String): Int {
        logger.trace("{}({})", "close", mapOf(
            "input" to input
        ))
        val result = original.close(input)
        logger.trace("{} = {}", "close", result)
        return result
    }

    override fun getCard(input: String, tags: String, result: PinpadResultCallback): Int {
        logger.trace("{}({})", "getCard", mapOf(
            "input" to input,
            "tags" to tags,
            "result" to result
        ))
        // This three-argument getCard passes tags through unchanged and, like the two-argument
        // getCard, wraps the callback.
        val returnValue = original.getCard(input,tags,PinpadResultCallbackLogger(result))
        logger.trace("{} = {}", "getCard", returnValue)
        return returnValue
    }

}
