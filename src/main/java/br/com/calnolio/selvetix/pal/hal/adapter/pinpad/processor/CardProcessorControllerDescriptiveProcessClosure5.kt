/*
 * Runs one card-reading payment flow as a suspendable block, connecting the pinpad held by
 * CardProcessorController with the PaymentApi EMV callback. First it picks a DUKPT key slot and
 * detects a magstripe, contact or contactless event. Then the data path runs through get-card,
 * pre-processing, application selection, go-on-chip, online processing via the callback and
 * finish-chip. It ends in an activeOnResult call built from the finish-chip status and the online
 * result. A magstripe swipe, a rejected application selection and a denied go-on-chip return
 * early, and the handlers at the bottom turn PinpadException and PalException into results.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.payment.domain.constants.PALResultCode
import br.com.calnolio.selvetix.bcap.compiler.generated.deserializeCardData
import br.com.calnolio.selvetix.bcap.compiler.generated.deserializeCardEventTracks
import br.com.calnolio.selvetix.bcap.compiler.generated.deserializeSmartCardTransactionOutput
import br.com.calnolio.selvetix.bcap.compiler.generated.serialize
import br.com.calnolio.payment.domain.cards.CardEventTracks
import br.com.calnolio.payment.domain.datamodel.CachedTransInfo
import br.com.calnolio.payment.domain.datamodel.CardInfo
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult
import br.com.calnolio.payment.domain.datamodel.PinCryptInfo
import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.enums.TransTypeEnum
import br.com.calnolio.payment.domain.enums.orUndefined
import br.com.calnolio.payment.domain.event.EventDetectionConfig
import br.com.calnolio.payment.domain.event.EventEnum
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.interfaces.PaymentApi
import br.com.calnolio.payment.domain.transaction.SmartCardTransaction
import br.com.calnolio.payment.domain.transaction.Transaction
import br.com.calnolio.payment.domain.transaction.TransactionFinalStatusEnum
import br.com.calnolio.payment.domain.transaction.TransactionStatusEnum
import br.com.calnolio.selvetix.emv.tlv.TLVDataList
import br.com.calnolio.selvetix.hal.api.bc.constants.ResultCode
import br.com.calnolio.selvetix.hal.api.bc.exception.PinpadException
import br.com.calnolio.selvetix.hal.api.bc.ext.checkEventOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.finishChipOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.getCardOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.getDUKPTOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.getTimeStampOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.goOnChipOrThrows
import br.com.calnolio.selvetix.pal.hal.TerminalSettingsConfigs
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.toPalException
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.command.detectPresence
import br.com.calnolio.selvetix.pal.hal.extensions.activeCardInsertedOrSwiped
import br.com.calnolio.selvetix.pal.hal.extensions.activeCheckApplicationSelection
import br.com.calnolio.selvetix.pal.hal.extensions.activeCheckCvmRules
import br.com.calnolio.selvetix.pal.hal.extensions.activeHasFallbackEnabled
import br.com.calnolio.selvetix.pal.hal.extensions.activeInputAmount
import br.com.calnolio.selvetix.pal.hal.extensions.activeInsertCard
import br.com.calnolio.selvetix.pal.hal.extensions.activeOnMagFlow
import br.com.calnolio.selvetix.pal.hal.extensions.activeOnResult
import br.com.calnolio.selvetix.pal.hal.extensions.activePassiveOnlineProc
import br.com.calnolio.selvetix.pal.hal.extensions.activeReTapCard
import br.com.calnolio.selvetix.pal.hal.extensions.activeRequiredTags
import br.com.calnolio.selvetix.pal.hal.extensions.getOrFalse
import br.com.calnolio.selvetix.pal.hal.extensions.extractTags
import br.com.calnolio.selvetix.pal.hal.extensions.prefixWithLen
import br.com.calnolio.selvetix.pal.hal.extensions.extractIssuerScriptResult
import br.com.calnolio.selvetix.pal.hal.extensions.isZeroBytesIssuerScriptResults

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements the suspend function type so it can be passed as a coroutine block. The scope
 * parameter is used only to launch the two GCR closures in the contactless re-tap case.
 */
internal class CardProcessorControllerDescriptiveProcessClosure5(
    private val coreEmvCallback: PaymentApi.EmvCallback,
    private val controller: CardProcessorController
) : suspend (CoroutineScope) -> Unit {
    /**
     * The pinpad calls below must run in this order. A PinpadException or PalException from any
     * step is reported as a result by the handlers at the end, while an IllegalStateException is
     * only logged and produces no result.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Read once and used twice: for the insert-card prompt argument and for the decision
            // to add CONTACTLESS or mark the transaction as fallback.
            val hasFallbackEnabled = coreEmvCallback.activeHasFallbackEnabled()
            val trxType = coreEmvCallback.getCurrentTransactionType().orUndefined()
            val appType = trxType.appType
            val trxAmount = coreEmvCallback.activeInputAmount()
            // use the first DUKPT key slot available on the pinpad
            val masterKeyAccess = try {
                // Only whether this call throws matters, and its return value is dropped. The slot
                // strings are tried as 316 then 308, and the 305 string is used without a check
                // when both throw. The chosen string later becomes pinInfo in the
                // SmartCardTransaction sent to go-on-chip.
                controller.pinpad.getDUKPTOrThrows("316")
                "31600000000000000000000000000000000"
            } catch (e: PinpadException) {
                try {
                    controller.pinpad.getDUKPTOrThrows("308")
                    "30800000000000000000000000000000000"
                } catch (e: PinpadException) {
                    "30500000000000000000000000000000000"
                }
            }

            // When a chip card is already present, no prompt is shown and event detection below is
            // skipped, with CONTACT taken as the event.
            val isIccPresent = controller.pinpad.detectPresence()

            if (!isIccPresent) {
                // The argument is true only when contactless is enabled and fallback is off. For
                // example, contactless enabled with fallback on gives false, and contactless
                // disabled gives false whatever the fallback flag is.
                if (!controller.terminalSettings.getOrFalse(TerminalSettingsConfigs.isContactlessDisabled()) && !hasFallbackEnabled) {
                    coreEmvCallback.activeInsertCard(true)
                } else {
                    coreEmvCallback.activeInsertCard(false)
                }
            }

            // Magstripe and contact are always listened for, and using a set keeps CONTACTLESS
            // from being added twice.
            val eventTypeList = mutableSetOf(EventEnum.MAGSTRIPE, EventEnum.CONTACT)
            // Stays false when the amount is zero or contactless is disabled. When true, both
            // transaction variants below send contactlessEnabled as 0 instead of 1.
            var isFallback = false
            // When contactless is allowed and the amount is non-zero, CONTACTLESS is detected only
            // without fallback, as the insert-card prompt above says; with fallback enabled the
            // transaction is marked as fallback and goes without contactless.
            if (!controller.terminalSettings.getOrFalse(TerminalSettingsConfigs.isContactlessDisabled()) && trxAmount != 0) {
                if (hasFallbackEnabled) {
                    isFallback = true
                } else {
                    eventTypeList.add(EventEnum.CONTACTLESS)
                }
            }

            // For a detected swipe this raw string also carries the track data that is
            // deserialized in the magstripe branch.
            val rawCheckEventResult: String = if (isIccPresent) {
                EventEnum.CONTACT.serialize()
            } else {
                controller.pinpad.checkEventOrThrows(EventDetectionConfig(eventTypeList).serialize())
            }
            val eventEnum = EventEnum.deserialize(rawCheckEventResult)

            // Called for every event kind, before the magstripe or chip branches are taken.
            controller.checkIfContactlessTimeout(eventEnum, rawCheckEventResult)

            // The magstripe path hands the tracks and the DCC setting to activeOnMagFlow and
            // returns without calling activeOnResult here.
            if (eventEnum == EventEnum.MAGSTRIPE) {
                coreEmvCallback.activeCardInsertedOrSwiped(false)
                val cardEventTracks: CardEventTracks =
                    rawCheckEventResult.deserializeCardEventTracks() as CardEventTracks
                coreEmvCallback.activeOnMagFlow(
                    cardEventTracks.tracks,
                    controller.terminalSettings.getOrFalse(TerminalSettingsConfigs.isDccEnabled())
                )
                return
            }

            coreEmvCallback.activeCardInsertedOrSwiped(true)

            // The reader timestamp fetched here is embedded in whichever Transaction variant is
            // built next.
            val readerTransactionTags = controller.pinpad.getTimeStampOrThrows("16")

            // Dual GCR requires all three conditions: a contact event, an extended-AID transaction
            // type and the setting. Only then is the first get-card sent filtered, and only then
            // does a PP_CARDAPPNAV answer lead to an unfiltered retry.
            val isDualGcrSupported = eventEnum == EventEnum.CONTACT &&
                trxType.isExtendedAIDApplied() &&
                controller.terminalSettings
                    .getOrFalse(TerminalSettingsConfigs.isDualGCRForExtendedAidSupported())

            val transaction = if (isDualGcrSupported) {
                val appTypeFilter = AppTypeFilter(trxType)
                Transaction(
                    controller.dateFactory(),
                    transactionType = TransTypeEnum.FILTERED.appType,
                    amount = trxAmount,
                    timestamp = readerTransactionTags,
                    filter = appTypeFilter.serialize(),
                    filterSize = appTypeFilter.size,
                    contactlessEnabled = if (isFallback) 0 else 1
                )
            } else {
                // This variant leaves the date, filter and filterSize at the Transaction defaults.
                Transaction(
                    transactionType = trxType.appType,
                    amount = trxAmount,
                    timestamp = readerTransactionTags,
                    contactlessEnabled = if (isFallback) 0 else 1
                )
            }

            // The tag list is length-prefixed by prefixWithLen and sent unchanged with every
            // get-card call below, including both retries.
            val cardWithoutBlacklist = "845F345F2A9F425F285F2A9F349F71".prefixWithLen()

            val cardDataString = try {
                controller.pinpad.getCardOrThrows(transaction.serialize(), cardWithoutBlacklist)
            } catch (e: PinpadException) {
                // PP_CTLSSEXTCVM asks for the card to be tapped again, and PP_CARDAPPNAV is retried
                // without the filter only when a filtered list was sent. Any other code is rethrown and
                // reaches the PinpadException handler at the bottom.
                when (e.result.resultCode) {
                    ResultCode.PP_CTLSSEXTCVM -> {
                        // The two closures are launched on the given scope without being awaited.
                        // Between them the user is asked to tap again and the coroutine waits
                        // cdcvmTime. After that it listens for contactless only and checks for a
                        // timeout using the original eventEnum. It then repeats get-card with the
                        // same transaction.
                        scope.launch(block = CardProcessorControllerDescriptiveProcessGcrClosure5x1(controller))
                        coreEmvCallback.activeReTapCard()
                        delay(controller.cdcvmTime)
                        scope.launch(block = CardProcessorControllerDescriptiveProcessGcrClosure5x2(controller))

                        val rawCheckEventResultContactless =
                            controller.pinpad.checkEventOrThrows(EventDetectionConfig(setOf(EventEnum.CONTACTLESS)).serialize())
                        controller.checkIfContactlessTimeout(eventEnum, rawCheckEventResultContactless)
                        controller.pinpad.getCardOrThrows(
                            transaction.serialize(),
                            cardWithoutBlacklist
                        )
                    }
                    ResultCode.PP_CARDAPPNAV -> {
                        if (isDualGcrSupported) {
                            // The copy restores the original transaction type and clears the
                            // filter by setting filterSize to 0 and filter to an empty string. It
                            // keeps the date, amount, timestamp and contactless flag.
                            val unfilteredTransaction = 
                                transaction.copy(
                                    transactionType = appType,
                                    filterSize = 0,
                                    filter = "",
                                )
                            .serialize()
                            controller.pinpad.getCardOrThrows(unfilteredTransaction, cardWithoutBlacklist)
                        } else {
                            throw e
                        }
                    }
                    else -> throw e
                }
            }

            // If the deserializer yields something other than CardData, this cast throws
            // ClassCastException, and none of the handlers below catches it.
            val cardData: CardInfo.CardData = cardDataString.deserializeCardData() as CardInfo.CardData

            // The GCR block is taken from the raw get-card response, not from cardData, and is
            // passed with cardData to preProcessTrans.
            val gcrFileFromGetCard = cardDataString.extractTags("GCR")

            val captureModeEnum = cardData.toCardInfo().captureMode

            // A card read as MAG at this point ends the flow through the PalException handler,
            // with the mag fallback error code.
            if (captureModeEnum == CardInfo.CaptureModeEnum.MAG) throw PalException(PALResultCode.TRANS_ERROR, PALResultCode.TransErrorCode.TRANS_MAG_FALLBACK_ERROR)

            // The AID, PAN, currency and country codes in this result feed application selection,
            // the quotation check and the PIN bypass decision. The whole result then goes to
            // online processing.
            val preProcTransResult: CachedTransInfo = controller.preProcessTrans(cardData, gcrFileFromGetCard)

            val checkAppSelectionResult: Boolean = coreEmvCallback.activeCheckApplicationSelection(
                preProcTransResult.aid,
                preProcTransResult.pan,
                cardData.label
            )

            // When the selection is rejected, the flow returns without reporting a result and
            // without invoking the PED close hook.
            if (!checkAppSelectionResult) return

            // PICC_MAG skips the whole chip step: no quotation, no bypass property and no
            // go-on-chip. finishTrxResult then stays null, which later yields ctlsMagstripe PIN
            // info and null GOC tags.
            val finishTrxResult: String? = if (captureModeEnum != CardInfo.CaptureModeEnum.PICC_MAG) {
                // The amount is read from the callback again instead of reusing trxAmount. This
                // value feeds both the quotation check and the SmartCardTransaction.
                val value: Int = coreEmvCallback.activeInputAmount()
                // This is null when the AID index has no table entry or the limit is not numeric,
                // and shouldOfferQuotation then receives a null limit.
                val cltsCvmLimit = controller.tables.queryAidByIndex(cardData.aidIndex)?.cltsCvmLimit?.toLongOrNull()

                // offer DCC when the transaction is eligible for a quotation
                if (controller.shouldOfferQuotation(
                        amount = value,
                        entryMode = captureModeEnum?.name ?: "",
                        cvmLimit = cltsCvmLimit,
                        applicationCurrencyCode = preProcTransResult.applicationCurrencyCode ?: "",
                        issuerCountryCode = preProcTransResult.issuerCountryCode ?: "",
                    ) && captureModeEnum != null
                ) {
                    // The null check on captureModeEnum comes after shouldOfferQuotation, so the
                    // quotation check still runs with an empty entry mode when the mode is null.
                    coreEmvCallback.getDcc(preProcTransResult.pan, captureModeEnum)
                }

                // The bypass decision is stored in the pinpad runtime properties before
                // go-on-chip, so it is already set when that command runs.
                controller.pinpad.runtimeProperties.put(
                    "BYPASS_ALLOWED",
                    controller.checkIfBypassPIN(captureModeEnum, preProcTransResult)
                )

                // The required tags are joined with no separator and length-prefixed later, in the
                // same way as the fixed DDOL list.
                val requiredTags = coreEmvCallback.activeRequiredTags(captureModeEnum)
                val serializedTags: String = requiredTags.joinToString("")

                val serializedTransaction = 
                    SmartCardTransaction(
                        amount = value,
                        pinInfo = masterKeyAccess
                    )
                .serialize()

                val serializedTagDataList: String = serializedTags.prefixWithLen()
                val serializedDDOL = "5F2A9F349F71".prefixWithLen()
                controller.pinpad.goOnChipOrThrows(serializedTransaction, serializedTagDataList, serializedDDOL).also {
                    // The PED close hook runs after go-on-chip returns, and the safe call makes it
                    // a no-op when no hook is registered.
                    StonePedActivity.onClosePed?.invoke()
                }
            } else null

            // A denied go-on-chip is reported with result code -7 and the capture mode name as the
            // message. It returns before online processing and finish-chip.
            if (TransactionStatusEnum.deserialize(finishTrxResult) == TransactionStatusEnum.DENIED) {
                coreEmvCallback.activeOnResult(
                    Result.builder()
                        .resultCode(-7)
                        .message(captureModeEnum?.name)
                        .build()
                )
                return
            }

            // Falls back to ctlsMagstripe either when there is no go-on-chip output or when
            // toPinCryptInfo returns null.
            val pinCryptInfo: PinCryptInfo = finishTrxResult?.let {
                val transactionOutput =
                    it.deserializeSmartCardTransactionOutput() as PinCryptInfo.SmartCardTransactionOutput
                transactionOutput.toPinCryptInfo() ?: PinCryptInfo.ctlsMagstripe()
            } ?: PinCryptInfo.ctlsMagstripe()

            val gocTags = finishTrxResult?.extractTags("GOC")

            val cltsCvmLimit = controller.tables.queryAidByIndex(cardData.aidIndex)?.cltsCvmLimit?.toLongOrNull()

            // Receives null GOC tags on the PICC_MAG path, and reads the contactless CVM limit
            // again from the same table lookup used earlier.
            coreEmvCallback.activeCheckCvmRules(gocTags, cltsCvmLimit)

            // The capture mode is stamped on the PIN info before it is passed to online
            // processing.
            pinCryptInfo.captureMode = captureModeEnum

            // A null online result is turned into a PalException with the online process error
            // code.
            val paymentResult: PaymentOnlineResult =
                coreEmvCallback.activePassiveOnlineProc(gocTags, preProcTransResult, pinCryptInfo)
                    ?: throw PalException(PALResultCode.TRANS_ERROR, PALResultCode.TransErrorCode.TRANS_ONLINE_PROCESS_ERROR)

            // Applies only to contactless events. A result code of "1023" becomes a PalException
            // with category -38 and result -3, so finish-chip is never reached.
            if (eventEnum == EventEnum.CONTACTLESS && paymentResult.resultCode == "1023") {
                throw PalException(
                    Result.builder()
                        .categoryCode(-38)
                        .resultCode(-3)
                        .build()
                )
            }

            // The capture tags are joined and length-prefixed in the same way as the required tags
            // sent to go-on-chip.
            val finishChipDataSerialized = coreEmvCallback.requiredCaptureTags().joinToString("").prefixWithLen()

            // The capture mode is derived again from cardData. For PICC_MAG, finish-chip is
            // skipped, so the FNC tags and the final status are null.
            val finishChipResult = if (cardData.toCardInfo().captureMode != CardInfo.CaptureModeEnum.PICC_MAG)
                controller.pinpad.finishChipOrThrows(paymentResult.serialize(), finishChipDataSerialized)
            else null

            val tags: String? = finishChipResult?.extractTags("FNC")

            // When there are no FNC tags, an empty string is parsed, so the 9F5B check fails and
            // the script-result branch below is tried.
            val tlvDataList = TLVDataList.fromBinary(tags ?: "")

            // append the issuer script results when the FNC tags lack them
            val fncTags: String? = if (!tlvDataList.contains("9F5B")) {
                // The issuer script results are appended behind a 9F5B tag only when
                // isZeroBytesIssuerScriptResults rejects them. For example, tags "AB" and script
                // data "CD" give "AB9F5BCD". Any exception while extracting keeps the tags
                // unchanged.
                try {
                    val tagData = finishChipResult?.extractIssuerScriptResult() ?: ""

                    if (!tagData.isZeroBytesIssuerScriptResults()) {
                        tags + "9F5B" + tagData
                    } else {
                        tags
                    }
                } catch (e: Exception) {
                    tags
                }
            } else tags

            val transactionFinalStatus = finishChipResult?.let {
                // Stays null when finish-chip was skipped, and toResultCode then works from the
                // online result and its result code.
                TransactionFinalStatusEnum.deserialize(it)
            }

            val resultCode = TransactionFinalStatusEnum.toResultCode(
                transactionFinalStatus,
                paymentResult.onlineResult,
                paymentResult.resultCode
            )

            // A message is shown only when online processing failed, and that message is the raw
            // result code string.
            val displayedMessage =
                if (paymentResult.onlineResult == PaymentOnlineResult.OnlineResultEnum.FAILED)
                    paymentResult.resultCode
                else null

            // The final result carries the possibly extended FNC tags as ICC related data.
            coreEmvCallback.activeOnResult(
                Result.builder()
                    .resultCode(resultCode)
                    .message(displayedMessage)
                    .iccRelatedData(fncTags)
                    .build()
            )
        } catch (e: IllegalStateException) {
            // The flow is only logged here. No result is sent and the PED close hook is not
            // invoked.
            controller.logger.info("already cancelled ", e)
        } catch (e: PinpadException) {
            // The PED is closed first, and the pinpad error is then mapped through toPalException
            // before it is reported.
            StonePedActivity.onClosePed?.invoke()
            coreEmvCallback.activeOnResult(e.toPalException().toResult())
        } catch (e: PalException) {
            StonePedActivity.onClosePed?.invoke()
            coreEmvCallback.activeOnResult(e.toResult())
        }
    }
}
