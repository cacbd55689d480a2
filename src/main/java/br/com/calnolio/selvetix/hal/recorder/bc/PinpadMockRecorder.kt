/*
 * Wraps a Pinpad so each call still reaches the wrapped device while a JSON entry is written
 * through one logger. Synchronous commands pass registerMockReturn or registerMockResult a Cmd
 * with a short code and the call's string arguments, plus a lambda that makes the real call.
 * Commands that answer later also replace the caller's PinpadResultCallback with an inner wrapper
 * that logs the result before forwarding it. A nested PinpadCallbacksMockRecorder does the same
 * for events, PIN entry and menus raised by the device. Each logged callback calls timer.logDelay
 * before writing and timer.registerBegin after.
 */
package br.com.calnolio.selvetix.hal.recorder.bc

import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks
import br.com.calnolio.selvetix.hal.api.bc.PinpadResult
import br.com.calnolio.selvetix.hal.api.bc.PinpadResultCallback
import br.com.calnolio.selvetix.hal.recorder.TimerMockRecorder
import br.com.calnolio.selvetix.hal.recorder.domain.pinpad.Cmd
import br.com.calnolio.selvetix.hal.recorder.domain.pinpad.Event
import br.com.calnolio.selvetix.hal.recorder.domain.pinpad.EventObject
import br.com.calnolio.selvetix.hal.recorder.domain.pinpad.ShowMenu
import br.com.calnolio.selvetix.hal.recorder.domain.pinpad.ShowMenuObject
import br.com.calnolio.selvetix.hal.recorder.domain.pinpad.ShowPinEntry
import br.com.calnolio.selvetix.hal.recorder.domain.pinpad.ShowPinEntryObject
import br.com.calnolio.selvetix.hal.recorder.logResult
import br.com.calnolio.selvetix.hal.recorder.registerMockResult
import br.com.calnolio.selvetix.hal.recorder.registerMockReturn
import br.com.calnolio.selvetix.hal.recorder.toRes

import com.google.gson.Gson

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Delegates every call to [original] while logging each command and its outcome as JSON,
 * so the session can later be replayed as a mock.
 */
class PinpadMockRecorder(
    private val original: Pinpad,
    private val timer: TimerMockRecorder,
    private val gson: Gson
) : Pinpad(original.properties, original.runtimeProperties, original.callbacks) {

    /**
     * The no-argument open and close use the same codes as the overloads taking input. Their
     * entries differ only in whether the Cmd carries the input string.
     */
    override fun open() =
        logger.registerMockReturn(gson, timer, Cmd("OPN")) { original.open() }

    override fun close() =
        logger.registerMockReturn(gson, timer, Cmd("CLO")) { original.close() }

    override fun tableLoadEnd() =
        logger.registerMockReturn(gson, timer, Cmd("TLE")) { original.tableLoadEnd() }

    /**
     * resumeGetCard is logged as "GCR" with no arguments, while getCard logs "GCR" with input, or
     * with input and tags. A replay can tell them apart only by argument count.
     */
    override fun resumeGetCard() =
        logger.registerMockReturn(gson, timer, Cmd("GCR")) { original.resumeGetCard() }

    override fun open(input: String) =
        logger.registerMockReturn(gson, timer, Cmd("OPN", input)) { original.open(input) }

    override fun close(input: String) =
        logger.registerMockReturn(gson, timer, Cmd("CLO", input)) { original.close(input) }

    override fun tableLoadInit(input: String) =
        logger.registerMockReturn(gson, timer, Cmd("TLI", input)) { original.tableLoadInit(input) }

    override fun tableLoadRec(input: String) =
        logger.registerMockReturn(gson, timer, Cmd("TLR", input)) { original.tableLoadRec(input) }

    override fun display(input: String) =
        logger.registerMockReturn(gson, timer, Cmd("DSP", input)) { original.display(input) }

    override fun displayEx(input: String) =
        logger.registerMockReturn(gson, timer, Cmd("DEX", input)) { original.displayEx(input) }

    override fun changeParameter(input: String) =
        logger.registerMockReturn(gson, timer, Cmd("CNG", input)) { original.changeParameter(input) }

    /**
     * From here to finishChip the helper is registerMockResult rather than registerMockReturn.
     * Each lambda still makes only the matching call on original.
     */
    override fun getDUKPT(input: String) =
        logger.registerMockResult(gson, timer, Cmd("GDU", input)) { original.getDUKPT(input) }

    override fun getInfo(input: String) =
        logger.registerMockResult(gson, timer, Cmd("GIN", input)) { original.getInfo(input) }

    override fun defineWKPAN(input: String) =
        logger.registerMockResult(gson, timer, Cmd("DWK", input)) { original.defineWKPAN(input) }

    override fun encryptBuffer(input: String) =
        logger.registerMockResult(gson, timer, Cmd("ENB", input)) { original.encryptBuffer(input) }

    override fun getTimeStamp(input: String) =
        logger.registerMockResult(gson, timer, Cmd("GTS", input)) { original.getTimeStamp(input) }

    override fun finishChip(input: String) =
        logger.registerMockResult(gson, timer, Cmd("FNC", input)) { original.finishChip(input) }

    /**
     * Both finishChip overloads use "FNC". This one adds tags as a second Cmd argument.
     */
    override fun finishChip(input: String, tags: String) =
        logger.registerMockResult(gson, timer, Cmd("FNC", input, tags)) { original.finishChip(input, tags) }

    /**
     * The wrapper is created inside the lambda, so the caller's callback receives the result only
     * after the wrapper has logged it.
     */
    override fun getKey(result: PinpadResultCallback) =
        logger.registerMockReturn(gson, timer, Cmd("GKY")) { original.getKey(PinpadResultCallbackMockRegister(result)) }

    override fun checkEvent(input: String, result: PinpadResultCallback) =
        logger.registerMockReturn(gson, timer, Cmd("CKE", input)) { original.checkEvent(input, PinpadResultCallbackMockRegister(result)) }

    override fun chipDirect(input: String, result: PinpadResultCallback) =
        logger.registerMockReturn(gson, timer, Cmd("CHP", input)) { original.chipDirect(input, PinpadResultCallbackMockRegister(result)) }

    override fun genericCmd(input: String, result: PinpadResultCallback) =
        logger.registerMockReturn(gson, timer, Cmd("GEN", input)) { original.genericCmd(input, PinpadResultCallbackMockRegister(result)) }

    override fun getCard(input: String, result: PinpadResultCallback) =
        logger.registerMockReturn(gson, timer, Cmd("GCR", input)) { original.getCard(input, PinpadResultCallbackMockRegister(result)) }

    override fun getPIN(input: String, result: PinpadResultCallback) =
        logger.registerMockReturn(gson, timer, Cmd("GPN", input)) { original.getPIN(input, PinpadResultCallbackMockRegister(result)) }

    override fun goOnChip(input: String, result: PinpadResultCallback) =
        logger.registerMockReturn(gson, timer, Cmd("GOC", input)) { original.goOnChip(input, PinpadResultCallbackMockRegister(result)) }

    override fun removeCard(input: String, result: PinpadResultCallback) =
        logger.registerMockReturn(gson, timer, Cmd("RMC", input)) { original.removeCard(input, PinpadResultCallbackMockRegister(result)) }

    override fun getCard(input: String, tags: String, result: PinpadResultCallback) =
        logger.registerMockReturn(gson, timer, Cmd("GCR", input, tags)) { original.getCard(input, tags, PinpadResultCallbackMockRegister(result)) }

    /**
     * Cmd here carries three strings, in the same order they are passed on: input, tags and
     * tagsOpt.
     */
    override fun goOnChip(input: String, tags: String, tagsOpt: String, result: PinpadResultCallback) =
        logger.registerMockReturn(gson, timer, Cmd("GOC", input, tags, tagsOpt)) { original.goOnChip(input, tags, tagsOpt, PinpadResultCallbackMockRegister(result)) }

    /**
     * abort is forwarded directly, with no Cmd entry and no timer call.
     */
    override fun abort() = original.abort()

    companion object {
        // The outer methods and both nested classes use this logger through the companion, so all
        // entries go to the one logger named PinpadMockRecorder.
        val logger: Logger = LoggerFactory.getLogger("PinpadMockRecorder")
    }

    /** Logs the asynchronous result before handing it to the wrapped callback. */
    inner class PinpadResultCallbackMockRegister(private val original: PinpadResultCallback) : PinpadResultCallback {
        /**
         * Being inner, this wrapper uses the recorder's timer and gson. The delay and the result
         * are logged before the wrapped callback runs, so the entry is written even if that
         * callback throws.
         */
        override fun onPinpadResult(pinpadResult: PinpadResult) {
            timer.logDelay()
            logger.logResult(gson, timer, pinpadResult.toRes())
            original.onPinpadResult(pinpadResult)
        }
    }

    /**
     * This class is not inner, so it takes its own timer and gson instead of the recorder's.
     */
    class PinpadCallbacksMockRecorder(
        val timer: TimerMockRecorder,
        val gson: Gson,
        private val original: PinpadCallbacks
    ) : PinpadCallbacks {

        /**
         * logDelay runs before the event is logged and registerBegin after it, just before the
         * wrapped callbacks run. The Int they return is passed back unchanged.
         */
        override fun onEvent(eventId: Int, eventParam: String): Int {
            timer.logDelay()
            logger.info(gson.toJson(EventObject(Event(eventId, eventParam))))
            timer.registerBegin()
            return original.onEvent(eventId, eventParam)
        }

        /**
         * Uses the same order as onEvent. The message, amount and digits are logged as given.
         */
        override fun onShowPinEntry(message: String, amount: Long, digits: Int): Int {
            timer.logDelay()
            logger.info(gson.toJson(ShowPinEntryObject(ShowPinEntry(message, amount, digits))))
            timer.registerBegin()
            return original.onShowPinEntry(message, amount, digits)
        }

        override fun onShowMenu(
            eventId: Int,
            eventParam: String,
            items: Array<PinpadCallbacks.MenuItem>,
            menuResult: PinpadCallbacks.MenuResult
        ) {
            // Only eventId, eventParam and the converted items are logged. menuResult is handed to
            // the wrapped callbacks without being recorded.
            timer.logDelay()
            logger.info(gson.toJson(ShowMenuObject(ShowMenu(eventId, eventParam, items.toMenuItem()))))
            timer.registerBegin()
            original.onShowMenu(eventId, eventParam, items, menuResult)
        }

        /**
         * No timer call and no log entry here.
         */
        override fun onAbort() = original.onAbort()

        /**
         * Copies each item's label and aid into a ShowMenu.MenuItem, keeping order and length. An
         * empty array yields an empty one.
         */
        fun Array<out PinpadCallbacks.MenuItem>.toMenuItem() = this.map { ShowMenu.MenuItem(it.label, it.aid) }.toTypedArray()
    }
}
