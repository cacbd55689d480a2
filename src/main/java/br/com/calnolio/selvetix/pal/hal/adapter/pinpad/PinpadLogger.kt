/*
 * Wraps a Pinpad so that each overridden call and its outcome are written at trace level, without
 * changing arguments or results. PinpadLogger logs the call and its arguments, forwards it to the
 * wrapped instance, then logs the returned code or PinpadResult. Operations that take a
 * PinpadResultCallback pass the wrapped pinpad a PinpadResultCallbackLogger, so results delivered
 * later are logged too. The constructor gives the base class a PinpadCallbacksLogger around the
 * wrapped pinpad's callbacks. All three classes write through the single logger in the companion
 * object.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad

import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks
import br.com.calnolio.selvetix.hal.api.bc.PinpadResult
import br.com.calnolio.selvetix.hal.api.bc.PinpadResultCallback
import org.slf4j.LoggerFactory

/**
 * Properties and runtime properties are passed straight from the wrapped pinpad, so the base class
 * reports the same values. Only the callbacks are replaced, by a logging wrapper.
 */
class PinpadLogger(private val original: Pinpad) : Pinpad(
    original.properties,
    original.runtimeProperties,
    PinpadCallbacksLogger(original.callbacks),
) {

    /**
     * Entry is logged before forwarding. The exit line is written only if original.abort() returns
     * normally; an exception skips it and propagates unchanged. Every method below follows the
     * same entry, forward, exit pattern.
     */
    override fun abort() {
        logger.trace("abort()")
        original.abort()
        logger.trace("abort")
    }

    /**
     * The wrapped pinpad's integer code is returned as is and nothing is interpreted or mapped, so
     * callers see the same value they would without the wrapper.
     */
    override fun open(): Int {
        logger.trace("open()")
        val open = original.open()
        logger.trace("open = {}", open)
        return open
    }

    /**
     * Each overload forwards to the matching overload of the wrapped pinpad, so open() and
     * open(input) stay distinct calls with their own trace lines.
     */
    override fun open(input: String): Int {
        logger.trace("open(input = '{}')", input)
        val open = original.open(input)
        logger.trace("open = {}", open)
        return open
    }

    override fun close(): Int {
        logger.trace("close()")
        val close = original.close()
        logger.trace("close = {}", close)
        return close
    }

    override fun close(input: String): Int {
        logger.trace("close(input = '{}')", input)
        val close = original.close(input)
        logger.trace("close = {}", close)
        return close
    }

    /**
     * tableLoadInit, tableLoadRec and tableLoadEnd are forwarded one to one. This wrapper keeps no
     * state, so any order the device needs between them is left to the caller and the wrapped
     * pinpad.
     */
    override fun tableLoadInit(input: String): Int {
        logger.trace("tableLoadInit(input = '{}')", input)
        val tableLoadInit = original.tableLoadInit(input)
        logger.trace("tableLoadInit = {}", tableLoadInit)
        return tableLoadInit
    }

    override fun tableLoadRec(input: String): Int {
        logger.trace("tableLoadRec(input = '{}')", input)
        val tableLoadRec = original.tableLoadRec(input)
        logger.trace("tableLoadRec = {}", tableLoadRec)
        return tableLoadRec
    }

    override fun tableLoadEnd(): Int {
        logger.trace("tableLoadEnd()")
        val tableLoadEnd = original.tableLoadEnd()
        logger.trace("tableLoadEnd = {}", tableLoadEnd)
        return tableLoadEnd
    }

    override fun display(input: String): Int {
        logger.trace("display(input = '{}')", input)
        val display = original.display(input)
        logger.trace("display = {}", display)
        return display
    }

    override fun displayEx(input: String): Int {
        logger.trace("displayEx(input = '{}')", input)
        val displayEx = original.displayEx(input)
        logger.trace("displayEx = {}", displayEx)
        return displayEx
    }

    override fun changeParameter(input: String): Int {
        logger.trace("changeParameter(input = '{}')", input)
        val changeParameter = original.changeParameter(input)
        logger.trace("changeParameter = {}", changeParameter)
        return changeParameter
    }

    override fun resumeGetCard(): Int {
        logger.trace("resumeGetCard()")
        val resumeGetCard = original.resumeGetCard()
        logger.trace("resumeGetCard = {}", resumeGetCard)
        return resumeGetCard
    }

    /**
     * From here to finishChip the results come back synchronously. Each PinpadResult is logged
     * through its string form and the same instance is returned.
     */
    override fun getDUKPT(input: String): PinpadResult {
        logger.trace("getDUKPT(input = '{}')", input)
        val dukpt = original.getDUKPT(input)
        logger.trace("getDUKPT = {}", dukpt)
        return dukpt
    }

    override fun getInfo(input: String): PinpadResult {
        logger.trace("getInfo(input = '{}')", input)
        val info = original.getInfo(input)
        logger.trace("getInfo = {}", info)
        return info
    }

    override fun defineWKPAN(input: String): PinpadResult {
        logger.trace("defineWKPAN(input = '{}')", input)
        val result = original.defineWKPAN(input)
        logger.trace("defineWKPAN = {}", result)
        return result
    }

    override fun encryptBuffer(input: String): PinpadResult {
        logger.trace("encryptBuffer(input = '{}')", input)
        val result = original.encryptBuffer(input)
        logger.trace("encryptBuffer = {}", result)
        return result
    }

    override fun getTimeStamp(input: String): PinpadResult {
        logger.trace("getTimeStamp(input = '{}')", input)
        val timeStamp = original.getTimeStamp(input)
        logger.trace("getTimeStamp = {}", timeStamp)
        return timeStamp
    }

    override fun finishChip(input: String): PinpadResult {
        logger.trace("finishChip(input = '{}')", input)
        val result = original.finishChip(input)
        logger.trace("finishChip = {}", result)
        return result
    }

    override fun finishChip(input: String, tags: String): PinpadResult {
        logger.trace("finishChip(input = '{}', tags = '{}')", input, tags)
        val result = original.finishChip(input, tags)
        logger.trace("finishChip = {}", result)
        return result
    }

    /**
     * The trace argument is a fresh PinpadResultCallbackLogger built only for the message, and a
     * second one is what goes to the wrapped pinpad. Both are constructed even when trace is off,
     * because arguments are evaluated before the logger call.
     */
    override fun checkEvent(input: String, result: PinpadResultCallback): Int {
        logger.trace("checkEvent(input = '{}', result = '{}')", input, PinpadResultCallbackLogger(result))
        // Passing the wrapper instead of result routes the wrapped pinpad's later onPinpadResult
        // call through the logger first and then to the caller's callback.
        val checkEvent = original.checkEvent(input, PinpadResultCallbackLogger(result))
        logger.trace("checkEvent = {}", checkEvent)
        return checkEvent
    }

    override fun chipDirect(input: String, result: PinpadResultCallback): Int {
        logger.trace("chipDirect(input = '{}', result = '{}')", input, PinpadResultCallbackLogger(result))
        val chipDirect = original.chipDirect(input, PinpadResultCallbackLogger(result))
        logger.trace("chipDirect = {}", chipDirect)
        return chipDirect
    }

    override fun genericCmd(input: String, result: PinpadResultCallback): Int {
        logger.trace("genericCmd(input = '{}', result = '{}')", input, PinpadResultCallbackLogger(result))
        val genericCmd = original.genericCmd(input, PinpadResultCallbackLogger(result))
        logger.trace("genericCmd = {}", genericCmd)
        return genericCmd
    }

    /**
     * The returned Int is logged as soon as getCard returns. Any card data arrives separately
     * through the wrapped callback, so its trace line can appear after this one.
     */
    override fun getCard(input: String, result: PinpadResultCallback): Int {
        logger.trace("getCard(input = '{}', result = '{}')", input, PinpadResultCallbackLogger(result))
        val card = original.getCard(input, PinpadResultCallbackLogger(result))
        logger.trace("getCard = {}", card)
        return card
    }

    override fun getCard(input: String, tags: String, result: PinpadResultCallback): Int {
        logger.trace("getCard(input = '{}', tags = '{}', result = '{}')", input, tags, PinpadResultCallbackLogger(result))
        val card = original.getCard(input, tags, PinpadResultCallbackLogger(result))
        logger.trace("getCard = {}", card)
        return card
    }

    override fun getKey(result: PinpadResultCallback): Int {
        logger.trace("getKey(result = '{}')", PinpadResultCallbackLogger(result))
        val key = original.getKey(PinpadResultCallbackLogger(result))
        logger.trace("getKey = {}", key)
        return key
    }

    override fun getPIN(input: String, result: PinpadResultCallback): Int {
        logger.trace("getPIN(input = '{}', result = '{}')", input, PinpadResultCallbackLogger(result))
        val pin = original.getPIN(input, PinpadResultCallbackLogger(result))
        logger.trace("getPIN = {}", pin)
        return pin
    }

    override fun goOnChip(input: String, result: PinpadResultCallback): Int {
        logger.trace("goOnChip(input = '{}', result = '{}')", input, PinpadResultCallbackLogger(result))
        val goOnChip = original.goOnChip(input, PinpadResultCallbackLogger(result))
        logger.trace("goOnChip = {}", goOnChip)
        return goOnChip
    }

    /**
     * tags and tagsOpt are forwarded in the same positions. Both are String, so swapping them
     * would change what the wrapped pinpad receives without any type error.
     */
    override fun goOnChip(input: String, tags: String, tagsOpt: String, result: PinpadResultCallback): Int {
        logger.trace("goOnChip(input = '{}', tags = '{}', tagsOpt = '{}', result = '{}')", input, tags, tagsOpt, PinpadResultCallbackLogger(result))
        val goOnChip = original.goOnChip(input, tags, tagsOpt, PinpadResultCallbackLogger(result))
        logger.trace("goOnChip = {}", goOnChip)
        return goOnChip
    }

    override fun removeCard(input: String, result: PinpadResultCallback): Int {
        logger.trace("removeCard(input = '{}', result = '{}')", input, PinpadResultCallbackLogger(result))
        val removeCard = original.removeCard(input, PinpadResultCallbackLogger(result))
        logger.trace("removeCard = {}", removeCard)
        return removeCard
    }

    /**
     * Logs each callback the base class invokes, delegates to the wrapped callbacks and returns
     * their value unchanged. As a nested class it can reach the outer companion's private logger,
     * so its lines appear under the PinpadLogger category.
     */
    class PinpadCallbacksLogger(private val original: PinpadCallbacks) : PinpadCallbacks {

        override fun onAbort() {
            logger.trace("onAbort()")
            original.onAbort()
            logger.trace("onAbort")
        }

        override fun onEvent(eventId: Int, eventParam: String): Int {
            logger.trace("onEvent(eventId = '{}', eventParam = '{}')", eventId, eventParam)
            val onEvent = original.onEvent(eventId, eventParam)
            logger.trace("onEvent = {}", onEvent)
            return onEvent
        }

        override fun onShowMenu(eventId: Int, eventParam: String, items: Array<PinpadCallbacks.MenuItem>, menuResult: PinpadCallbacks.MenuResult) {
            logger.trace("onShowMenu(eventId = '{}', eventParam = '{}', items = '{}', menuResult = '{}')", eventId, eventParam, items, menuResult)
            original.onShowMenu(eventId, eventParam, items, menuResult)
            // Unit is printed because onShowMenu returns nothing. The line only marks that the
            // wrapped call has returned.
            logger.trace("onShowMenu = {}", Unit)
        }

        override fun onShowPinEntry(message: String, amount: Long, digits: Int): Int {
            logger.trace("onShowPinEntry(message = '{}', amount = '{}', digits = '{}')", message, amount, digits)
            val onShowPinEntry = original.onShowPinEntry(message, amount, digits)
            logger.trace("onShowPinEntry = {}", onShowPinEntry)
            return onShowPinEntry
        }
    }

    /**
     * Holds no state beyond the wrapped callback. Several wrappers around the same callback, as
     * the methods above create, therefore forward identically.
     */
    class PinpadResultCallbackLogger(private val original: PinpadResultCallback) : PinpadResultCallback {

        override fun onPinpadResult(pinpadResult: PinpadResult) {
            logger.trace("onPinpadResult(pinpadResult = '{}')", pinpadResult)
            original.onPinpadResult(pinpadResult)
            logger.trace("onPinpadResult")
        }
    }

    companion object {
        /**
         * The logger is keyed to PinpadLogger's class, so enabling trace for that single name
         * turns on the output of all three classes.
         */
        private val logger = LoggerFactory.getLogger(PinpadLogger::class.java)
    }
}
