/*
 * Defines the contract through which the payment flow drives card processing. Setup methods load
 * CAPKs, AIDs, terminal info and callbacks, while process() and readCardInfo() start card work.
 * Card presence is reported through detection and removal listeners. PIN data is encrypted through
 * DUKPT methods. EmvCallback extends EmvPinCallback and AnalyticsEvents, so the one object passed
 * to setCallback receives transaction, PIN display and timing calls.
 */
package br.com.calnolio.payment.domain.interfaces

import br.com.calnolio.payment.domain.analytics.AnalyticsTimesEvent
import br.com.calnolio.payment.domain.datamodel.Aid
import br.com.calnolio.payment.domain.datamodel.CachedTransInfo
import br.com.calnolio.payment.domain.datamodel.CandidateAppInfo
import br.com.calnolio.payment.domain.datamodel.Capk
import br.com.calnolio.payment.domain.datamodel.CardInfo
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult
import br.com.calnolio.payment.domain.datamodel.PinCryptInfo
import br.com.calnolio.payment.domain.datamodel.PinLayoutConfig
import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.datamodel.TerminalInfo
import br.com.calnolio.payment.domain.enums.TransTypeEnum
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.exception.PalPedException

interface PaymentApi {
    fun setCallback(emvCallback: EmvCallback)
    fun setCardRemoval(removeCardListener: InternalFlow.RemoveCardListener)
    fun resetControlVars()
    @Throws(PalException::class)
    fun process()
    @Throws(PalException::class)
    fun readCardInfo(readCardInfoListener: ReadCardInfoListener)
    fun stopProcess()
    fun finish()
    fun addCapkList(capkList: List<Capk>)
    fun addAidList(aidList: List<Aid>)
    fun setTerminalInfo(terminalInfo: TerminalInfo?)
    /**
     * Takes several tags at once and may return null, whereas getTLVByEmvTag handles one tag and
     * returns a non-null string.
     */
    @Throws(PalException::class)
    fun getTLVByEmvTags(tags: Array<out String>): String?
    @Throws(PalException::class)
    fun getTLVByEmvTag(tag: String): String
    fun detectCard(detectCardListener: DetectCardListener, validateCard: Boolean)
    /**
     * Both DUKPT methods take a data string and return an array of nullable strings, and they
     * declare PalPedException; getCurrentKSN is the matching key serial number accessor, which may
     * return null.
     */
    @Throws(PalPedException::class)
    fun getPinDukptEncryption(data: String): Array<String?>
    @Throws(PalPedException::class)
    fun getCheckedPinDukptEncryption(data: String): Array<String?>
    fun getCurrentKSN(): String?
    fun cancelCardRead()
    @Throws(PalException::class)
    fun detectCardRemoval(removeCardListener: RemoveCardListener)
    /**
     * Deprecated with an empty message; detectCard and detectCardRemoval report card state through
     * listeners.
     */
    @Deprecated("")
    fun isCardInserted(): Boolean

    /**
     * Deprecated overload; the replacement also takes a PinLayoutConfig.
     */
    @Deprecated("use setPinDefaultLayoutUsage(boolean, PinLayoutConfig) instead")
    fun setPinDefaultLayoutUsage(useDefaultLayout: Boolean)

    fun setPinDefaultLayoutUsage(useDefaultLayout: Boolean, pinLayoutConfig: PinLayoutConfig)

    fun isPedCustomAsteriskSupported(): Boolean

    interface EmvCallback : EmvPinCallback, AnalyticsEvents {
        /**
         * Receives a candidate array that may be null, returns an Int selection, and may throw
         * PalException.
         */
        @Throws(PalException::class)
        fun appSel(candidateAppInfos: Array<CandidateAppInfo>?): Int
        fun inputAmount(): Int
        fun onResult(paymentResult: Result?)
        fun insertPassword(isPinOffline: Boolean, remainingPinTries: Int)
        /**
         * Returns a nullable result; orNull throws TRANS_ERROR when it or its onlineResult is
         * null, and toResult turns it into a Result.
         */
        @Throws(PalException::class)
        fun onlineProc(pinCryptInfo: PinCryptInfo?): PaymentOnlineResult?
        @Throws(PalException::class)
        fun passiveOnlineProc(
            chipTlvList: String?,
            transInfo: CachedTransInfo?,
            pinCryptInfo: PinCryptInfo?
        ): PaymentOnlineResult?
        fun onMagFlow(tracks: Array<String>?, readCard: Boolean, isDccEnabled: Boolean)
        fun getCurrentAmount(): Int
        fun requiredTags(captureMode: CardInfo.CaptureModeEnum?): Array<String>
        fun requiredCaptureTags(): Array<String>
        fun getDcc(pan: String, captureMode: CardInfo.CaptureModeEnum)
        fun cardInsertedOrSwiped(isIccCard: Boolean)
        /**
         * Returns nothing, so throwing PalException is its only way to report a problem; cvmLimit
         * may be null.
         */
        @Throws(PalException::class)
        fun checkCvmRules(
            chipTlvList: String?,
            cvmLimit: Long?
        )
        fun reTapCard()
        /**
         * Returns a Boolean for the selected AID, PAN and app label, all of which may be null.
         */
        @Throws(PalException::class)
        fun checkApplicationSelection(
            selectedAid: String?,
            pan: String?,
            cardAppLabel: String?
        ): Boolean
        fun hasFallbackEnabled(): Boolean

        /**
         * Kotlin callers can omit the flag, which then defaults to true; Java callers must pass
         * it.
         */
        fun insertCard(isContactlessEnabled: Boolean = true)

        fun onMagReadCardInfo(tracks: Array<String>?, readCardInfoListener: ReadCardInfoListener?)

        fun showDefaultPinLayout(pinLayoutConfig: PinLayoutConfig?, handleFullscreen: Boolean)

        fun getCurrentTransactionType(): TransTypeEnum?
    }

    /**
     * PIN display hooks with no arguments, so PIN digits never pass through them.
     */
    interface EmvPinCallback {
        fun showPinContainer()
        fun erasePinData()
        fun removePinData()
        fun incrementPinData()
    }

    /**
     * Same shape as AnalyticsListener.onTimeEvent, but event and type may be null here.
     */
    interface AnalyticsEvents {
        fun onTimeEvent(
            event: String?,
            type: AnalyticsTimesEvent.Type?,
            time: Long
        )
    }
}
