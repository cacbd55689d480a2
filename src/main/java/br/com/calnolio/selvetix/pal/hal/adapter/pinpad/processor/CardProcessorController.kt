/*
 * Drives a pinpad through two kinds of coroutine jobs: one that only reads and identifies a card,
 * and one that runs a full card payment. Each public entry point picks an event-based or a
 * descriptive variant from a terminal setting. The chosen variant wraps the pinpad callbacks,
 * launches its work in the given scope, and then stores the launched job in an AtomicReference
 * that the first callback closure can read. The payment path reads the card (GCR), turns its tags
 * into CachedTransInfo, may offer DCC, runs the chip (GOC), asks the core callback for the online
 * outcome, finishes the chip (FNC) and reports one Result. Helpers fetch TLV tags synchronously
 * and decide PIN bypass and currency quotation.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.payment.domain.constants.PALResultCode
import br.com.calnolio.selvetix.bcap.compiler.generated.deserializeCardData
import br.com.calnolio.selvetix.bcap.compiler.generated.deserializeCardEventTracks
import br.com.calnolio.selvetix.bcap.compiler.generated.deserializeCardProcessTracks
import br.com.calnolio.selvetix.bcap.compiler.generated.deserializeSmartCardTransactionOutput
import br.com.calnolio.selvetix.bcap.compiler.generated.serialize
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer

import br.com.calnolio.payment.domain.cards.CardEventTracks
import br.com.calnolio.payment.domain.cards.CardProcessTracks
import br.com.calnolio.payment.domain.datamodel.CachedTransInfo
import br.com.calnolio.payment.domain.datamodel.CardInfo
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult
import br.com.calnolio.payment.domain.datamodel.PinCryptInfo
import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.enums.orUndefined
import br.com.calnolio.payment.domain.event.EventDetectionConfig
import br.com.calnolio.payment.domain.event.EventEnum
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.interfaces.InternalFlow
import br.com.calnolio.payment.domain.interfaces.PaymentApi
import br.com.calnolio.payment.domain.interfaces.ReadCardInfoListener
import br.com.calnolio.payment.domain.transaction.SmartCardTransaction
import br.com.calnolio.payment.domain.transaction.Transaction
import br.com.calnolio.payment.domain.transaction.TransactionFinalStatusEnum
import br.com.calnolio.payment.domain.transaction.TransactionStatusEnum
import br.com.calnolio.payment.domain.utils.Utils
import br.com.calnolio.selvetix.emv.tlv.TLVDataList
import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.constants.ResultCode
import br.com.calnolio.selvetix.hal.api.bc.exception.PinpadException
import br.com.calnolio.selvetix.hal.api.bc.ext.checkEventOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.finishChipOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.getCardOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.getDUKPTOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.getTimeStampOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.goOnChipOrThrows
import br.com.calnolio.selvetix.pal.hal.TerminalSettingsConfigs
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.callbacks
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.toPalException
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.command.retrieveTags
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.detection.detectRemoval
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.pin.PinKeyEvent
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.tables.Tables
import br.com.calnolio.selvetix.pal.hal.callbacks.PinpadCallbacksWrapper
import br.com.calnolio.selvetix.pal.hal.extensions.activeCardInsertedOrSwiped
import br.com.calnolio.selvetix.pal.hal.extensions.activeCheckApplicationSelection
import br.com.calnolio.selvetix.pal.hal.extensions.activeCheckCvmRules
import br.com.calnolio.selvetix.pal.hal.extensions.activeHasFallbackDisabledInt
import br.com.calnolio.selvetix.pal.hal.extensions.activeInputAmount
import br.com.calnolio.selvetix.pal.hal.extensions.activeOnCardInfo
import br.com.calnolio.selvetix.pal.hal.extensions.activeOnCardReading
import br.com.calnolio.selvetix.pal.hal.extensions.activeOnError
import br.com.calnolio.selvetix.pal.hal.extensions.activeOnMagFlow
import br.com.calnolio.selvetix.pal.hal.extensions.activeOnMagReadCardInfo
import br.com.calnolio.selvetix.pal.hal.extensions.activeOnResult
import br.com.calnolio.selvetix.pal.hal.extensions.activePassiveOnlineProc
import br.com.calnolio.selvetix.pal.hal.extensions.activeReTapCard
import br.com.calnolio.selvetix.pal.hal.extensions.activeRequiredTags
import br.com.calnolio.selvetix.pal.hal.extensions.amountIsLowerThanCvm
import br.com.calnolio.selvetix.pal.hal.extensions.currencyCodeIsInternational
import br.com.calnolio.selvetix.pal.hal.extensions.extractIssuerScriptResult
import br.com.calnolio.selvetix.pal.hal.extensions.extractTags
import br.com.calnolio.selvetix.pal.hal.extensions.getOrFalse
import br.com.calnolio.selvetix.pal.hal.extensions.isZeroBytesIssuerScriptResults
import br.com.calnolio.selvetix.pal.hal.extensions.issuerIsForeign
import br.com.calnolio.selvetix.pal.hal.extensions.prefixWithLen
import br.com.calnolio.selvetix.pal.hal.extensions.scopedInsertPassword
import br.com.calnolio.selvetix.pal.hal.extensions.scopedReTapCard
import br.com.calnolio.selvetix.settings.client.domain.TerminalSettingsManager

import java.util.Date
import java.util.concurrent.atomic.AtomicReference

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Holds the pinpad, the wrapper its callbacks are registered through, the beep player handed to
 * PinKeyEvent and the AID tables. cdcvmTime is the pause before a card is read again, and
 * hasPedKeyboard makes the descriptive PIN request open the PED activity.
 */
class CardProcessorController(
        internal val androidContext: Context,
        internal val pinpad: Pinpad,
        private val callbacksWrapper: PinpadCallbacksWrapper,
        internal val beep: MediaPlayer,
        internal val tables: Tables = Tables(),
        internal val cdcvmTime: Long = CDCVM_TIME_MILI,
        internal val dateFactory: () -> Date = CardProcessorControllerClosure,
        internal val terminalSettings: TerminalSettingsManager? = null,
        internal val hasPedKeyboard: Boolean = false
) {

    val logger: Logger = LoggerFactory.getLogger(CardProcessorController::class.java)

    /**
     * Returns the launched read job. The event-based variant runs only when getOrFalse yields true
     * for the event-callback setting; in every other case the descriptive variant runs. The
     * default scope is a new CoroutineScope built from context, so the job is tied to a caller's
     * lifecycle only when the caller passes its own scope.
     */
    fun readCard(readCardInfoListener: ReadCardInfoListener,
                 coreEmvCallback: PaymentApi.EmvCallback,
                 context: CoroutineContext = Dispatchers.Default,
                 scope: CoroutineScope = CoroutineScope(context)): Job {
        return if (terminalSettings.getOrFalse(TerminalSettingsConfigs.isEventBasedCallbackEnabled())) {
            eventReadCard(readCardInfoListener, coreEmvCallback, context, scope)
        } else {
            descriptiveReadCard(readCardInfoListener, coreEmvCallback, context, scope)
        }
    }

    /**
     * Same selection as readCard, but for a full payment; removeCardListener is accepted here and
     * passed to both variants.
     */
    fun process(
            coreEmvCallback: PaymentApi.EmvCallback,
            removeCardListener: InternalFlow.RemoveCardListener,
            context: CoroutineContext = Dispatchers.Default,
            scope: CoroutineScope = CoroutineScope(context)
    ): Job {
        return if (terminalSettings.getOrFalse(TerminalSettingsConfigs.isEventBasedCallbackEnabled())) {
            eventProcess(coreEmvCallback, removeCardListener, context, scope)
        } else {
            descriptiveProcess(coreEmvCallback, removeCardListener, context, scope)
        }
    }

    /**
     * Reads the card directly with getCard instead of waiting on checkEvent first. A magstripe
     * read sends its tracks to the magstripe read callback, while chip and contactless reads
     * report a CardInfo. On success the job then waits for removal and aborts the pinpad.
     */
    private fun eventReadCard(
            readCardInfoListener: ReadCardInfoListener,
            coreEmvCallback: PaymentApi.EmvCallback,
            context: CoroutineContext = Dispatchers.Default,
            scope: CoroutineScope = CoroutineScope(context)
    ): Job {
        // Handed, together with the listener and scope, only to the second closure wrapped below.
        val callbackFlag = AtomicReference<Boolean?>(false)
        // Filled only after launch returns, so the wrapped callbacks must tolerate a null job if
        // the pinpad reports an event before pinPadCheckEventJob.set(job) below runs.
        val pinPadCheckEventJob = AtomicReference<Job?>()

        // Callbacks are registered before launch so that pinpad events raised during getCard
        // already reach these closures.
        callbacksWrapper.wrap(
                callbacks(
                        CardProcessorControllerEventReadCardClosure(pinPadCheckEventJob),
                        CardProcessorControllerEventReadCardClosure2(callbackFlag, readCardInfoListener, scope),
                        CardProcessorControllerEventReadCardClosure3
                )
        )

        // Every failure path inside this block either returns silently or reports through
        // activeOnError; none of them rethrows to the scope.
        val job = scope.launch(context) {
            try {
                val timeout = "16"

                // Only the pinpad timestamp is set on this Transaction; every other field keeps
                // its default.
                val request = Transaction(
                        timestamp = pinpad.getTimeStampOrThrows(timeout)
                ).serialize()

                val cardDataRawOutput = pinpad.getCardOrThrows(request)
                // The same raw output is deserialized again below as tracks when the capture mode
                // is MAG.
                val cardData = cardDataRawOutput.deserializeCardData() as CardInfo.CardData

                // A capture mode outside the four listed, including a null one, falls to else, and
                // its PalException is reported through activeOnError by the catch below.
                when (cardData.toCardInfo().captureMode) {
                    CardInfo.CaptureModeEnum.MAG -> {
                        // Only the magstripe branch raises onCardReading here, unlike
                        // descriptiveReadCard, which raises it for every event.
                        readCardInfoListener.activeOnCardReading()
                        coreEmvCallback.activeOnMagReadCardInfo(
                                (cardDataRawOutput.deserializeCardProcessTracks() as CardProcessTracks).tracks,
                                readCardInfoListener
                        )
                    }

                    CardInfo.CaptureModeEnum.ICC,
                    CardInfo.CaptureModeEnum.PICC,
                    CardInfo.CaptureModeEnum.PICC_MAG -> {
                        readCardInfoListener.activeOnCardInfo(cardData.toCardInfo())
                    }

                    else -> {
                        throw PalException(-99, -98, "Invalid checkEvent event, shouldn't happen now")
                    }
                }

                // The listener must also implement RemoveCardListener; otherwise the cast throws
                // ClassCastException, which none of these catch blocks handle.
                pinpad.detectRemoval(readCardInfoListener as InternalFlow.RemoveCardListener)
                // Abort runs only on the success path; the error paths wait for removal but do not
                // abort.
                pinpad.abort()
            } catch (e: IllegalStateException) {
                // An IllegalStateException is treated as cancellation: it is logged and no
                // callback is made.
                logger.info("already cancelled ", e)
                return@launch
            } catch (e: PinpadException) {
                // Once the job is cancelled the error is dropped, and neither onError nor the
                // removal wait happens.
                if (!isActive) return@launch

                readCardInfoListener.activeOnError(e.toPalException().toResult())
                pinpad.detectRemoval(readCardInfoListener as InternalFlow.RemoveCardListener)
            } catch (e: PalException) {
                if (!isActive) return@launch

                readCardInfoListener.activeOnError(e.toResult())
                pinpad.detectRemoval(readCardInfoListener as InternalFlow.RemoveCardListener)
            }
        }
        // Lets the first closure wrapped above reach this job, presumably to cancel it from a
        // pinpad callback.
        pinPadCheckEventJob.set(job)

        return job
    }

    /**
     * Full payment flow: read the card, branch on capture mode, pre-process the tags, check
     * application selection, optionally offer DCC, run GOC, get the online result from the core,
     * run FNC, and report one Result. Magstripe cards leave early through the magstripe flow.
     */
    private fun eventProcess(
            coreEmvCallback: PaymentApi.EmvCallback,
            removeCardListener: InternalFlow.RemoveCardListener,
            context: CoroutineContext = Dispatchers.Default,
            scope: CoroutineScope = CoroutineScope(context)
    ): Job {
        // Shared with the second closure only; it is not read in this method.
        val callbackFlag = AtomicReference<Boolean?>(false)
        val activeCardInsertionJob = AtomicReference<Job?>()
        // The callback must also implement EmvPinCallback. The cast runs before anything is
        // wrapped or launched, so a mismatch throws straight to the caller of process.
        val pinKeyEvent = PinKeyEvent(coreEmvCallback as PaymentApi.EmvPinCallback, beep)

        callbacksWrapper.wrap(
                callbacks(
                        CardProcessorControllerEventProcessClosure(activeCardInsertionJob),
                        CardProcessorControllerEventProcessClosure2(coreEmvCallback, scope, callbackFlag, this),
                        EventAppSelectionMenu(coreEmvCallback, scope, this),
                        CardProcessorControllerEventProcessClosure4(pinKeyEvent)
                )
        )

        val job = scope.launch(context) {
            try {
                val timeout = "16"

                // The pinpad timestamp becomes the transaction timestamp below.
                val cardDate = pinpad.getTimeStampOrThrows(timeout)

                val isContactlessDisabled =
                        terminalSettings.getOrFalse(TerminalSettingsConfigs.isContactlessDisabled())

                // Example: contactless allowed and a current amount of 1500 gives the core's
                // activeHasFallbackDisabledInt value. A disabled contactless setting or an amount
                // of 0 gives 0. Either way the value is sent as contactlessEnabled.
                val hasFallbackDisabled = if (!isContactlessDisabled && coreEmvCallback.getCurrentAmount() != 0) {
                    coreEmvCallback.activeHasFallbackDisabledInt()
                } else {
                    0
                }

                // uses the first DUKPT slot available: 316, then 308, otherwise 305
                val dukptWorking = try {
                    // Each PinpadException moves on to the next probe, and the last option needs
                    // no probe. The chosen fixed string is later sent as pinInfo to GOC.
                    pinpad.getDUKPTOrThrows("316")
                    "31600000000000000000000000000000000"
                } catch (e: PinpadException) {
                    try {
                        pinpad.getDUKPTOrThrows("308")
                        "30800000000000000000000000000000000"
                    } catch (e: PinpadException) {
                        "30500000000000000000000000000000000"
                    }
                }

                // The transaction type falls back to the undefined type's appType when the core
                // has none.
                val request = Transaction(
                        transactionType = coreEmvCallback
                                .getCurrentTransactionType()
                                .orUndefined().appType,

                        amount = coreEmvCallback.activeInputAmount(),
                        timestamp = cardDate,
                        contactlessEnabled = hasFallbackDisabled
                ).serialize()

                val cardDataRawOutput = try {
                    // The length-prefixed PRE_PROCESS_TAGS make GCR return those tags with the
                    // card data, so preProcessTrans usually needs no extra pinpad round trip.
                    pinpad.getCardOrThrows(
                            request,
                            PRE_PROCESS_TAGS.prefixWithLen()
                    )
                } catch (e: PinpadException) {
                    // PP_CTLSSEXTCVM: the card asks to be tapped again
                    if (e.result.resultCode == ResultCode.PP_CTLSSEXTCVM) {
                        // The first closure is launched, then the retap prompt, then a wait of
                        // cdcvmTime (10 s by default) before the second closure is launched and
                        // the card is read again. A second PP_CTLSSEXTCVM is not retried and
                        // propagates as a PinpadException.
                        launch(block = CardProcessorControllerEventProcessGcrClosure5x1(this@CardProcessorController))
                        // The retap prompt goes to the core only after the first closure has been
                        // launched as a child of this job.
                        coreEmvCallback.activeReTapCard()
                        // This suspends the job, not the thread, so cancelling the job during the
                        // wait ends the retry.
                        delay(cdcvmTime)
                        launch(block = CardProcessorControllerEventProcessGcrClosure5x2(this@CardProcessorController))
                        pinpad.getCardOrThrows(
                                request,
                                PRE_PROCESS_TAGS.prefixWithLen()
                        )
                    } else {
                        // Every pinpad error other than the retap request reaches the
                        // PinpadException catch below.
                        throw e
                    }
                }

                val cardData = cardDataRawOutput.deserializeCardData() as CardInfo.CardData

                // The GCR tags found here are reused by preProcessTrans; when they are empty, it
                // fetches CARD_REQUEST_TAGS itself.
                val cardTlvList = cardDataRawOutput.extractTags(cmd = "GCR")
                val captureMode = cardData.toCardInfo().captureMode

                // Magstripe reports the card as not inserted (false) and hands the tracks to the
                // magstripe flow. The job then ends without calling activeOnResult.
                if (captureMode == CardInfo.CaptureModeEnum.MAG) {
                    coreEmvCallback.activeCardInsertedOrSwiped(false)
                    coreEmvCallback.activeOnMagFlow(
                            tracks = (cardDataRawOutput.deserializeCardProcessTracks() as CardProcessTracks).tracks,
                            isDccEnabled = terminalSettings.getOrFalse(TerminalSettingsConfigs.isDccEnabled())
                    )
                    return@launch
                }
                // For PICC_MAG this builds the info from the tracks and never reads the tag list.
                val cachedTransInfo = preProcessTrans(cardData, cardTlvList)

                // When the core rejects the selected application, the job ends without a result.
                if (!coreEmvCallback.activeCheckApplicationSelection(
                                selectedAid = cachedTransInfo.aid,
                                pan = cachedTransInfo.pan,
                                cardAppLabel = cardData.label
                        )
                ) {
                    return@launch
                }

                // This stays null for PICC_MAG. That leads to the DENIED check failing on null, a
                // ctlsMagstripe PinCryptInfo and no FNC call.
                var goChipOnlineResult: String? = null

                // GOC runs for ICC, PICC and a null capture mode, and is skipped only for
                // PICC_MAG.
                if (captureMode != CardInfo.CaptureModeEnum.PICC_MAG) {
                    val ammount = coreEmvCallback.activeInputAmount()
                    val aid = tables.queryAidByIndex(cardData.aidIndex)
                    val cltsCvmLimit = aid?.cltsCvmLimit?.toLongOrNull()
                    // A null capture mode becomes an empty entry mode for the CVM limit
                    // comparison.
                    val entryMode = captureMode?.name ?: ""
                    val applicationCurrency = cachedTransInfo.applicationCurrencyCode ?: ""
                    val issuerCountryCode = cachedTransInfo.issuerCountryCode ?: ""

                    // Example: DCC enabled, an amount not below the AID's contactless CVM limit, a
                    // domestic currency but a foreign issuer gives true, and the core is asked for
                    // DCC.
                    val shouldOfferQuotation = shouldOfferQuotation(
                            ammount,
                            entryMode,
                            cltsCvmLimit,
                            applicationCurrency,
                            issuerCountryCode
                    )

                    // getDcc needs a non-null capture mode, so a null mode skips it even when the
                    // quotation rules pass.
                    if (shouldOfferQuotation && captureMode != null) {
                        coreEmvCallback.getDcc(cachedTransInfo.pan, captureMode)
                    }

                    // Set before GOC so that the pinpad sees the bypass choice for this card. It
                    // is true only for ICC cards whose AID starts with none of NOT_BYPASS_AIDS.
                    pinpad.runtimeProperties[KEY_PIN_BYPASS_ENABLED] = checkIfBypassPIN(captureMode, cachedTransInfo)
                    val tags = coreEmvCallback.activeRequiredTags(captureMode)
                    val joinedTags = tags.joinToString("")
                    val serialized = SmartCardTransaction(
                            amount = ammount,
                            pinInfo = dukptWorking
                    ).serialize()

                    // GOC receives the amount and DUKPT pinInfo, the core's required tags and
                    // CHIP_AUX_TAGS, with each tag string length-prefixed.
                    goChipOnlineResult = pinpad.goOnChipOrThrows(
                            serialized,
                            joinedTags.prefixWithLen(),
                            CHIP_AUX_TAGS.prefixWithLen()
                    )
                    // The PED screen is closed through its hook, if one is set, as soon as GOC
                    // returns and before any outcome is known.
                    StonePedActivity.onClosePed?.invoke()
                }

                val result = TransactionStatusEnum.deserialize(goChipOnlineResult)

                // A denied GOC status ends the flow with result code -7 and the capture mode name
                // as the message, without going online or running FNC.
                if (result == TransactionStatusEnum.DENIED) {
                    val result = Result
                            .builder()
                            .resultCode(-7)
                            .message(captureMode?.name)
                            .build()
                    coreEmvCallback.activeOnResult(result)
                    return@launch
                }

                // With no GOC output, as for PICC_MAG, the PIN info is ctlsMagstripe().
                val pinCryptInfo = goChipOnlineResult?.let {
                    it.deserializeSmartCardTransactionOutput() as PinCryptInfo.SmartCardTransactionOutput
                }?.toPinCryptInfo() ?: PinCryptInfo.ctlsMagstripe()

                val cardResultTlvList = goChipOnlineResult?.extractTags(cmd = "GOC")
                // The AID is looked up again with the same index because the earlier lookup
                // happens only when GOC ran.
                val aid = tables.queryAidByIndex(cardData.aidIndex)
                val cltsCvmLimit = aid?.cltsCvmLimit?.toLongOrNull()

                // The CVM rules are checked against the GOC tags, which are null for PICC_MAG.
                coreEmvCallback.activeCheckCvmRules(cardResultTlvList, cltsCvmLimit)

                // The capture mode is set on the PIN info before it goes to online processing,
                // since the core receives it there.
                pinCryptInfo.captureMode = captureMode
                val finishEmvRawRequest = try {
                    // A null online-processing result becomes a TRANS_ERROR PalException, which
                    // the catch below reports as a Result.
                    coreEmvCallback.activePassiveOnlineProc(
                            chipTlvList = cardResultTlvList,
                            transInfo = cachedTransInfo,
                            pinCryptInfo = pinCryptInfo
                    ) ?: throw PalException(PALResultCode.TRANS_ERROR, PALResultCode.TransErrorCode.TRANS_ONLINE_PROCESS_ERROR)
                } catch (e: NullPointerException) {
                    // The NullPointerException is rethrown with the capture mode and AID index
                    // added. No catch in this job handles it, so it leaves the job.
                    throw NullPointerException(
                            """
                            ${e.message} entryMode[${cardData.toCardInfo().captureMode}]
                            aidIndex[${cardData.aidIndex}]
                            """.trimIndent()
                    )
                }

                // The capture tags are requested only after the online result, just before FNC.
                val captureTagsForFinish = coreEmvCallback.requiredCaptureTags().joinToString("")

                // FNC runs only when GOC ran; PICC_MAG has no FNC output, so its final chip status
                // is null.
                val finishEmvRawOutput = if (captureMode != CardInfo.CaptureModeEnum.PICC_MAG) {
                    pinpad.finishChipOrThrows(
                            finishEmvRawRequest.serialize(),
                            captureTagsForFinish.prefixWithLen()
                    )
                } else {
                    null
                }

                var evTlv = finishEmvRawOutput.extractTags(cmd = "FNC")
                // When FNC returned no issuer script result tag, one is built from the FNC output,
                // unless it is all zero bytes. Any failure while building it is ignored and the
                // tags stay as they were.
                if (!TLVDataList.fromBinary(evTlv.orEmpty()).contains("9F5B")) {
                    try {
                        val iss = finishEmvRawOutput?.extractIssuerScriptResult() ?: ""

                        if (!iss.isZeroBytesIssuerScriptResults()) {
                            evTlv += "9F5B$iss"
                        }
                    } catch (e: Exception) {
                        // ignore
                    }

                }

                val finishChipStatus = finishEmvRawOutput?.let { TransactionFinalStatusEnum.deserialize(it) }
                // The final chip status (null without FNC), the online result and the core's
                // result code together decide the reported code.
                val resultCode = TransactionFinalStatusEnum.toResultCode(
                        finishChipStatus,
                        finishEmvRawRequest.onlineResult,
                        finishEmvRawRequest.resultCode
                )

                // A message is sent only when the online result is FAILED, and it carries the
                // core's result code.
                val failureMessage = if (finishEmvRawRequest.onlineResult == PaymentOnlineResult.OnlineResultEnum.FAILED) {
                    finishEmvRawRequest.resultCode
                } else {
                    null
                }

                coreEmvCallback.activeOnResult(
                        Result.builder()
                                .resultCode(resultCode)
                                .message(failureMessage)
                                .iccRelatedData(evTlv)
                                .build()
                )

            } catch (e: IllegalStateException) {
                logger.info("already cancelled ", e)
                return@launch
            } catch (e: PinpadException) {
                // The PED screen is closed on error too. Errors are reported through
                // activeOnResult, because this flow has no onError path.
                StonePedActivity.onClosePed?.invoke()
                coreEmvCallback.activeOnResult(e.toPalException().toResult())
            } catch (e: PalException) {
                StonePedActivity.onClosePed?.invoke()
                coreEmvCallback.activeOnResult(e.toResult())
            }
        }
        // Lets the first closure wrapped above reach this job once it has started.
        activeCardInsertionJob.set(job)

        // Callers get the job only after it has been stored for the first closure.
        return job
    }

    /**
     * Waits for a card event first, then reads the card. A magstripe event takes its tracks from
     * the event output itself, while contact and contactless events need a getCard call for the
     * card data.
     */
    private fun descriptiveReadCard(
            readCardInfoListener: ReadCardInfoListener,
            coreEmvCallback: PaymentApi.EmvCallback,
            context: CoroutineContext = Dispatchers.Default,
            scope: CoroutineScope = CoroutineScope(context)
    ): Job {
        val checkEventJob = AtomicReference<Job?>()
        // Only the first closure and the menu closure are set here.
        callbacksWrapper.wrap(
                callbacks(
                        CardProcessorControllerDescriptiveReadCardClosure(checkEventJob),
                        menu = CardProcessorControllerDescriptiveReadCardClosure2
                )
        )

        val job = scope.launch(context) {
            try {
                // Enables detection of all three events: magstripe, contact and contactless.
                val eventConfig = EventDetectionConfig(
                        setOf(
                                EventEnum.MAGSTRIPE,
                                EventEnum.CONTACT,
                                EventEnum.CONTACTLESS
                        )
                ).serialize()

                val output = pinpad.checkEventOrThrows(eventConfig)

                val evt = EventEnum.deserialize(output)

                // A contactless event whose raw output equals CONTACTLESS_TIMEOUT becomes a
                // CARD_READ_TIMEOUT error and is reported through onError before any reading is
                // announced.
                checkIfContactlessTimeout(evt, output)

                // Announced for every event, before the event is checked.
                readCardInfoListener.activeOnCardReading()

                when (evt) {
                    EventEnum.MAGSTRIPE -> {
                        coreEmvCallback.activeOnMagReadCardInfo(
                                (output.deserializeCardEventTracks() as CardEventTracks).tracks,
                                readCardInfoListener
                        )
                    }

                    EventEnum.CONTACT,
                    EventEnum.CONTACTLESS -> {
                        val timeout = "16"

                        val request = Transaction(
                                timestamp = pinpad.getTimeStampOrThrows(timeout)
                        ).serialize()

                        // getCard runs only after checkEvent has seen the card.
                        val cardDataRawOutput = pinpad.getCardOrThrows(request)
                        val cardData = cardDataRawOutput.deserializeCardData() as CardInfo.CardData

                        readCardInfoListener.activeOnCardInfo(cardData.toCardInfo())
                    }

                    else -> {
                        // Any other event, including a null one, is reported through activeOnError
                        // by the catch below.
                        throw PalException(-99, -98, "Invalid checkEvent event, shouldn't happen now")
                    }
                }

                // Unlike eventReadCard, this path never aborts the pinpad after removal.
                pinpad.detectRemoval(readCardInfoListener as InternalFlow.RemoveCardListener)
            } catch (e: IllegalStateException) {
                logger.info("already cancelled ", e)
                return@launch
            } catch (e: PinpadException) {
                if (!isActive) return@launch

                readCardInfoListener.activeOnError(e.toPalException().toResult())
                pinpad.detectRemoval(readCardInfoListener as InternalFlow.RemoveCardListener)
            } catch (e: PalException) {
                if (!isActive) return@launch

                readCardInfoListener.activeOnError(e.toResult())
                pinpad.detectRemoval(readCardInfoListener as InternalFlow.RemoveCardListener)
            }
        }
        // Stored after launch, like the other variants, for the first closure to read.
        checkEventJob.set(job)

        return job
    }

    /**
     * Registers four callbacks, one of which handles PIN and retap events inline, then launches a
     * closure holding the whole payment body.
     */
    private fun descriptiveProcess(
            coreEmvCallback: PaymentApi.EmvCallback,
            removeCardListener: InternalFlow.RemoveCardListener,
            context: CoroutineContext = Dispatchers.Default,
            scope: CoroutineScope = CoroutineScope(context)
    ): Job {
        val activeCardInsertionJob = AtomicReference<Job?>()
        // As in eventProcess, the cast throws to the caller before any callback is registered when
        // the callback lacks PIN support.
        val pinKeyEvent = PinKeyEvent(coreEmvCallback as PaymentApi.EmvPinCallback, beep)

        callbacksWrapper
                .wrap(
                        callbacks(
                                CardProcessorControllerDescriptiveProcessClosure(activeCardInsertionJob),
                                { event, status ->
                                    when (event) {
                                        // password requested
                                        15 -> {
                                            // With a physical keyboard, the PED activity is
                                            // started before the password prompt.
                                            if (hasPedKeyboard) {
                                                androidContext.startActivity(Intent(androidContext, StonePedActivity::class.java))
                                            }
                                            // An empty status asks for the password with false and
                                            // -1. A numeric status such as "4" gives true and 4. A
                                            // non-numeric status reports result -13 instead of a
                                            // prompt.
                                            if (status.isEmpty()) {
                                                coreEmvCallback.scopedInsertPassword(false, -1, scope)
                                            } else {
                                                try {
                                                    coreEmvCallback.scopedInsertPassword(true, status.toInt(), scope)
                                                } catch (e: NumberFormatException) {
                                                    coreEmvCallback.onResult(Result(-13, -1, ""))
                                                }
                                            }
                                        }

                                        // retap requested
                                        16 -> coreEmvCallback.scopedReTapCard(scope)
                                    }

                                    // The pinpad always receives 0 from this handler, whatever the
                                    // event.
                                    0
                                },
                                CardProcessorControllerDescriptiveProcessClosure3(coreEmvCallback, scope, this),
                                CardProcessorControllerDescriptiveProcessClosure4(pinKeyEvent)
                        )
                )

        // The job runs the controller-bound closure, not an inline block.
        val job = scope.launch(context, block = CardProcessorControllerDescriptiveProcessClosure5(coreEmvCallback, this))
        activeCardInsertionJob.set(job)

        return job
    }

    /**
     * Blocks the calling thread until the pinpad answers. Blank output throws an EMV TLV error;
     * otherwise the value of the requested tag is taken from the parsed TLV list.
     */
    fun retrieveTag(tag: String): String {
        return runBlocking {
            val output = pinpad.retrieveTags(tag)

            if (output.isBlank()) {
                throw PalException(PALResultCode.EMV_ERROR, PALResultCode.EmvErrorCode.EMV_TLV_ERROR)
            }

            val tagValue = TLVDataList.fromBinary(output).getTLV(tag).value

            return@runBlocking tagValue
        }
    }

    fun retrieveTags(tags: Array<out String>): String? {
        // Also blocks the calling thread; the closure gets the tags and this controller.
        return runBlocking(block = CardProcessorControllerRetrieveTagsClosure(tags, this))
    }

    @Throws(PalException::class)
    internal suspend fun preProcessTrans(card: CardInfo.CardData, cardTlvList: String? = null): CachedTransInfo {
        val captureMode = card.toCardInfo().captureMode
        if (captureMode == CardInfo.CaptureModeEnum.PICC_MAG) {
            val parsedPan = Utils.parseAndValidateTracks(Utils.removeInvalidTracks(card.tracks))[0]
            return card.toCachedTransInfo(pan = parsedPan)
        }

        var rslt = cardTlvList

        if (cardTlvList == null || cardTlvList.isEmpty()) {
            rslt = pinpad.retrieveTags(CARD_REQUEST_TAGS)
        }

        val cardTagList = TLVDataList.fromBinary(rslt)

        val pan = cardTagList?.getTLV("5F34")?.value
        // The label and track number are filled only when the caller passed a tag list; when the
        // tags were fetched here, both stay null.
        val label = cardTlvList?.let {
            val tlv = cardTagList?.getTLV("5F2A")
            tlv?.value ?: ""
        }
        val trackNumber = cardTlvList?.let {
            val tlv = cardTagList?.getTLV("9F34")
            tlv?.value ?: ""
        }
        // The currency code is null only when no tag list could be parsed, and an empty string
        // when the list lacks the tag.
        val applicationCurrencyCode = if (cardTagList == null) {
            NON_EXISTENT_TAG
        } else {
            cardTagList.getTLV("9F42")?.value ?: ""
        }
        val issuerCountryCode = cardTagList?.getTLV("5F28")?.value ?: ""

        // A missing AID tag, or no parsed list at all, fails the transaction with EMV_AID_ERROR.
        val aid = cardTagList?.getTLV("84")?.value ?: throw PalException(PALResultCode.EMV_ERROR, PALResultCode.EmvErrorCode.EMV_AID_ERROR)

        // A missing PAN is passed on as an empty string.
        return card.toCachedTransInfo(aid, pan ?: "", label, trackNumber, applicationCurrencyCode, issuerCountryCode)
    }

    @Throws(PalException::class)
    internal fun checkIfContactlessTimeout(evt: EventEnum?, output: String?) {
        // Only a contactless event whose raw output equals CONTACTLESS_TIMEOUT counts as a
        // timeout.
        if (evt == EventEnum.CONTACTLESS && output == CONTACTLESS_TIMEOUT) {
            throw PalException(PALResultCode.CARD_ERROR, PALResultCode.CardErrorCode.CARD_READ_TIMEOUT, CardInfo.CaptureModeEnum.PICC.name)
        }
    }

    /**
     * Example: an ICC card whose AID starts with the first NOT_BYPASS_AIDS entry gives false. An
     * ICC card with any other AID gives true. Every other mode, including null, gives false.
     */
    fun checkIfBypassPIN(captureMode: CardInfo.CaptureModeEnum?, cachedTransInfo: CachedTransInfo): Boolean =
        when (captureMode) {
            CardInfo.CaptureModeEnum.ICC -> {
                NOT_BYPASS_AIDS.none { cachedTransInfo.aid.startsWith(it) }
            }
            else -> false
        }


    internal fun shouldOfferQuotation(
            amount: Int,
            entryMode: String,
            cvmLimit: Long?,
            applicationCurrencyCode: String,
            issuerCountryCode: String
    ): Boolean {
        // Needs DCC enabled, an amount not below the CVM limit for the entry mode, and either an
        // international currency or a foreign issuer. The limit may be null when the AID or its
        // limit is missing.
        return terminalSettings.getOrFalse(TerminalSettingsConfigs.isDccEnabled()) &&
                !amount.amountIsLowerThanCvm(cvmLimit, entryMode) &&
                (applicationCurrencyCode.currencyCodeIsInternational() || issuerCountryCode.issuerIsForeign())
    }

    companion object {
        private const val CONTACTLESS_ENABLED = 1
        private const val CONTACTLESS_DISABLED = 0

        /**
         * Raw checkEvent output that checkIfContactlessTimeout treats as a contactless read
         * timeout.
         */
        private const val CONTACTLESS_TIMEOUT = "30"

        /**
         * Key in the pinpad's runtimeProperties that holds the checkIfBypassPIN result.
         */
        private const val KEY_PIN_BYPASS_ENABLED = "BYPASS_ALLOWED"

        /**
         * Typed as Nothing?, so this can only ever be null; preProcessTrans uses it as the
         * currency code when no tag list could be parsed.
         */
        private val NON_EXISTENT_TAG: Nothing? = null

        private const val NON_PRESENT_TAG = ""

        /**
         * An ICC AID starting with any of these prefixes is never allowed to bypass PIN.
         */
        private val NOT_BYPASS_AIDS = listOf(
                "A0000004945010",
                "A0000004945020",
                "A0000004945050",
                "A0000004945030"
        )

        /**
         * Concatenated tag identifiers, each sent length-prefixed: these go with GOC,
         * PRE_PROCESS_TAGS with GCR, and CARD_REQUEST_TAGS with the fallback fetch in
         * preProcessTrans.
         */
        const val CHIP_AUX_TAGS = "5F2A9F349F71"
        const val PRE_PROCESS_TAGS = "845F345F2A9F425F285F2A9F349F71"
        const val CARD_REQUEST_TAGS = "845F345F2A9F425F28"

        /**
         * Default cdcvmTime: the pause between the retap prompt and the second getCard in
         * eventProcess.
         */
        const val CDCVM_TIME_MILI = 10 * 1000L //10 seconds time for CDCVM
    }
}
