/*
 * Serves the PaymentApi calls by opening the Pinpad and handing each one to a controller for card
 * detection, EMV processing, table loading, online PIN or abort. Most long-running calls first
 * cancel and join the job in currentJob through the abort controller. They then start a new
 * coroutine on one shared single-thread dispatcher and store it back in currentJob, so only the
 * newest job is tracked. Table loading and PIN entry block the caller until their job ends, while
 * processing, detection, card reading and removal return at once. setCallback must come first,
 * because coreEmvCallback is lateinit and is read by several calls and when the tables controller
 * is built.
 */
package br.com.calnolio.selvetix.pal.hal.adapter

import android.content.Context
import android.media.MediaPlayer

import br.com.calnolio.payment.domain.datamodel.Aid
import br.com.calnolio.payment.domain.datamodel.Capk
import br.com.calnolio.payment.domain.datamodel.PinLayoutConfig
import br.com.calnolio.payment.domain.datamodel.TerminalInfo
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.interfaces.DetectCardListener
import br.com.calnolio.payment.domain.interfaces.InternalFlow
import br.com.calnolio.payment.domain.interfaces.PaymentApi
import br.com.calnolio.payment.domain.interfaces.ReadCardInfoListener
import br.com.calnolio.payment.domain.interfaces.RemoveCardListener
import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.pal.hal.R
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.abort.AbortController
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.detection.CardDetectionController
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.pin.OnlinePinController
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor.CardProcessorController
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.tables.Tables
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.tables.TablesController
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.tables.TablesMaintenance
import br.com.calnolio.selvetix.pal.hal.callbacks.PinpadCallbacksWrapper
import br.com.calnolio.selvetix.settings.client.domain.TerminalSettingsManager

import java.util.concurrent.Executors

import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking

import org.slf4j.LoggerFactory

/**
 * terminalSettings and hasPedKeyboard go only to the processor and online PIN controllers.
 */
class PinpadAdapter(
    private val context: Context,
    private val pinpad: Pinpad,
    private val callbacksWrapper: PinpadCallbacksWrapper,
    private val terminalSettings: TerminalSettingsManager? = null,
    private val hasPedKeyboard: Boolean = false
) : PaymentApi {

    private val logger = LoggerFactory.getLogger(PinpadAdapter::class.java)
    /**
     * Every controller coroutine started here runs on this one background thread.
     */
    private val coroutineContext = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    private var isCardInserted = false
    private var isPedCustomAsteriskSupported = false
    /**
     * Holds the job of the last started operation. The next synchronized operation cancels and
     * joins it, and stopProcess passes it to cancelAndAbort.
     */
    private var currentJob: Job? = null
    /**
     * One player instance shared by the processor and PIN controllers.
     */
    private val beep = MediaPlayer.create(context, R.raw.beeping_sound)
    /**
     * addAidList and addCapkList write into this instance, and the tables and processor
     * controllers read the same one.
     */
    private val tables = Tables()

    private lateinit var removeCardListener: InternalFlow.RemoveCardListener
    /**
     * Reading this before setCallback throws UninitializedPropertyAccessException, which affects
     * process, readCardInfo, PIN entry and the PalException handlers.
     */
    private lateinit var coreEmvCallback: PaymentApi.EmvCallback

    private val detectionController: CardDetectionController by lazy { CardDetectionController(pinpad, callbacksWrapper) }
    /**
     * Built on first access and captures coreEmvCallback at that moment, so it cannot be built
     * before setCallback has run.
     */
    private val tablesController: TablesController by lazy { TablesController(TablesMaintenance(pinpad), coreEmvCallback, tables) }
    private val processorController: CardProcessorController by lazy { CardProcessorController(context, pinpad, callbacksWrapper, beep, tables, terminalSettings = terminalSettings, hasPedKeyboard = hasPedKeyboard) }
    private val pinController: OnlinePinController by lazy { OnlinePinController(context, pinpad, callbacksWrapper, beep, terminalSettings, hasPedKeyboard) }
    private val abortController: AbortController by lazy { AbortController(pinpad, callbacksWrapper) }

    override fun setCallback(emvCallback: PaymentApi.EmvCallback) {
        // Must be assigned before the next line, since touching tablesController may build it and
        // read this field.
        coreEmvCallback = emvCallback
        // Also pushes the callback into a tables controller built earlier, so it does not keep an
        // old one.
        tablesController.coreEmvCallback = emvCallback
    }

    override fun setCardRemoval(removeCardListener: InternalFlow.RemoveCardListener) {
        this.removeCardListener = removeCardListener
    }

    override fun getTLVByEmvTag(tag: String): String {
        logger.trace("getTLVByEmvTag()")
        pinpad.open()
        return processorController.retrieveTag(tag).also { logger.trace("getTLVByEmvTag") }
    }

    override fun getTLVByEmvTags(tags: Array<out String>): String? {
        logger.trace("getTLVByEmvTags()")
        pinpad.open()
        return processorController.retrieveTags(tags).also { logger.trace("getTLVByEmvTags") }
    }

    /**
     * runBlocking holds the caller until PIN entry finishes. The deferred is stored first so
     * stopProcess or the next operation can cancel it, and its pinData array is copied into an
     * Array<String?>.
     */
    override fun getPinDukptEncryption(data: String): Array<String?> = runBlocking {
        logger.trace("getPinDukptEncryption()")
        pinpad.open()
        val deferred = pinController.deferredPINInputAsync(data, coreEmvCallback, coroutineContext)
        currentJob = deferred
        arrayOf<String?>(*deferred.await().pinData()).also { logger.trace("getPinDukptEncryption") }
    }

    /**
     * Unlike the plain variant, cancels and joins any running job before starting PIN entry, under
     * the object lock.
     */
    @Synchronized override fun getCheckedPinDukptEncryption(data: String): Array<String?> = runBlocking {
        logger.trace("getCheckedPinDukptEncryption()")
        abortController.cancelAndJoinCoroutine(currentJob)
        pinpad.open()
        getPinDukptEncryption(data).also { logger.trace("getCheckedPinDukptEncryption") }
    }

    @Synchronized override fun addAidList(aidList: List<Aid>) {
        logger.trace("addAidList()")
        try {
            // The list is stored before the running job is cancelled and the load is started, so
            // the new load sees it alongside the current CAPK list.
            tables.aidList = aidList
            abortController.cancelAndJoinCoroutine(currentJob)
            pinpad.open()
            currentJob = tablesController.tryLoadTables(coroutineContext)
            // Blocks until the table load finishes, and a PalException thrown in this try is
            // reported to the callback instead of propagating.
            runBlocking { currentJob?.join() }
        } catch (e: PalException) {
            coreEmvCallback.onResult(e.toResult())
        }
        logger.trace("addAidList ${currentJob}")
    }

    @Synchronized override fun addCapkList(capkList: List<Capk>) {
        logger.trace("addCapkList()")
        try {
            // Same flow as addAidList, but replaces only the CAPK list and keeps the stored AID
            // list.
            tables.capkList = capkList
            abortController.cancelAndJoinCoroutine(currentJob)
            pinpad.open()
            currentJob = tablesController.tryLoadTables(coroutineContext)
            runBlocking { currentJob?.join() }
        } catch (e: PalException) {
            coreEmvCallback.onResult(e.toResult())
        }
        logger.trace("addCapkList ${currentJob}")
    }

    @Synchronized override fun process() {
        logger.trace("process()")
        abortController.cancelAndJoinCoroutine(currentJob)
        pinpad.open()
        // Returns as soon as processing starts, and results reach coreEmvCallback and
        // removeCardListener from the dispatcher thread.
        currentJob = processorController.process(coreEmvCallback, removeCardListener, coroutineContext)
        logger.trace("process ${currentJob}")
    }

    @Synchronized override fun detectCard(detectCardListener: DetectCardListener, validateCard: Boolean) {
        logger.trace("detectCard(detectCardListener = {}, validateCard = {})", detectCardListener, validateCard)
        // Here the pinpad is opened before the previous job is cancelled, the reverse of the other
        // operations.
        pinpad.open()
        abortController.cancelAndJoinCoroutine(currentJob)
        currentJob = detectionController.detectCard(detectCardListener, validateCard, coroutineContext)
        logger.trace("detectCard ${currentJob}")
    }

    @Synchronized override fun readCardInfo(readCardInfoListener: ReadCardInfoListener) {
        logger.trace("readCardInfo()")
        abortController.cancelAndJoinCoroutine(currentJob)
        pinpad.open()
        currentJob = processorController.readCard(readCardInfoListener, coreEmvCallback, coroutineContext)
        logger.trace("readCardInfo ${currentJob}")
    }

    @Synchronized override fun detectCardRemoval(removeCardListener: RemoveCardListener) {
        logger.trace("detectCardRemoval()")
        abortController.cancelAndJoinCoroutine(currentJob)
        pinpad.open()
        // The listener given here goes to the detection controller, separate from the one stored
        // by setCardRemoval.
        currentJob = detectionController.removeCard(removeCardListener, coroutineContext)
        logger.trace("detectCardRemoval ${currentJob}")
    }

    override fun getCurrentKSN(): String? {
        logger.trace("getCurrentKSN()")
        pinpad.open()
        var dukptResult = pinpad.getDUKPT("316")

        // result code 42: retry with the alternative key index
        if (dukptResult.resultCode == 42) {
            dukptResult = pinpad.getDUKPT("308")
        }

        var ksn: String? = null
        // Only result code 0 yields a KSN. Any other code, including a failing retry, is logged
        // and gives null.
        if (dukptResult.resultCode == 0) {
            ksn = dukptResult.output
        } else {
            logger.error("getDUKPT error. Code {}", dukptResult.resultCode)
        }
        logger.trace("getCurrentKSN = {}", ksn)
        return ksn
    }

    @Synchronized override fun stopProcess() {
        logger.trace("stopProcess()")
        // Cancels the tracked job and aborts the pinpad operation, while cancelCardRead below
        // aborts without being given currentJob.
        abortController.cancelAndAbort(currentJob)
        logger.trace("stopProcess")
    }

    override fun finish() { /* left empty on purpose */
    }

    @Synchronized override fun cancelCardRead() {
        logger.trace("cancelCardRead()")
        abortController.abort()
        logger.trace("cancelCardRead")
    }

    override fun resetControlVars() { /* left empty on purpose */
    }

    //TODO implementar Ped Asterisco
    override fun isPedCustomAsteriskSupported(): Boolean {
        return isPedCustomAsteriskSupported
    }

    override fun isCardInserted(): Boolean {
        return isCardInserted
    }

    override fun setPinDefaultLayoutUsage(useDefaultLayout: Boolean, pinLayoutConfig: PinLayoutConfig) {
        logger.trace("setPinDefaultLayoutUsage()")
        // Accessibility mode sets only the skin name, while the regular branch also sets the
        // keyboard layout resource id.
        if (pinLayoutConfig.isAccessibilityMode) {
            pinpad.runtimeProperties.put("KEY_INGENICO_ACTIVITY_PIN", context.getString(R.string.accessibility_skin_name))
        } else {
            pinpad.runtimeProperties.put("PIN_KBD_LAYOUT_ID", R.layout.regularkeyboard)
            pinpad.runtimeProperties.put("KEY_INGENICO_ACTIVITY_PIN", context.getString(R.string.regular_skin_name))
        }
        logger.trace("setPinDefaultLayoutUsage")
    }

    override fun setPinDefaultLayoutUsage(useDefaultLayout: Boolean) { /* no-op */
    }

    override fun setTerminalInfo(terminalInfo: TerminalInfo?) { /* no-op */
    }

}
