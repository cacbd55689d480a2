/*
 * Adapts the generic Pinpad API to the vendor pinpad by building one com.alnolix.lar.bc.Pinpad at
 * construction and forwarding most calls to it, converting callbacks and results through the
 * toIngenico and toPinpadResult helpers. Construction injects debug keys when the device reports
 * mode 3, applies the PIN skin, and only then builds the vendor object. Runtime properties are
 * read again later: getCard refreshes bypass-allowed, and the chip and PIN calls reapply the skin.
 * genericCmd answers one card-presence query itself and rewrites one command layout before
 * forwarding.
 */
package br.com.calnolio.selvetix.hal.landi.bc

import android.content.Context

import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks
import br.com.calnolio.selvetix.hal.api.bc.PinpadResult
import br.com.calnolio.selvetix.hal.api.bc.PinpadResultCallback

import com.alnolix.lar.apos.DeviceHelper

import kotlin.concurrent.thread

class LandiPinpad(properties: Map<String, Any>, runtimeProperties: MutableMap<String, Any>, callbacks: PinpadCallbacks) :
    Pinpad(properties, runtimeProperties, callbacks) {

    /**
     * Vendor pinpad that receives the delegated calls; it is assigned once in init, after key
     * injection and skin setup.
     */
    private val pp: com.alnolix.lar.bc.Pinpad

    init {
        configureDebugKeysIfNeeded()
        configurePinSkin()

        // The context comes from properties; "bypass-allowed" starts as true here, but getCard
        // overwrites it on each call from runtimeProperties.
        pp = com.alnolix.lar.bc.Pinpad.build(
            mutableMapOf(
                "context" to properties["KEY_CONTEXT"],
                "clss-ms-disabled" to arrayOf("A000000003", "A000000004"),
                "extended-aid-table" to true,
                "bypass-allowed" to true
            ),
            callbacks.toIngenicoCallbacks()
        )
    }

    private fun configureDebugKeysIfNeeded() {
        // The cast throws if KEY_CONTEXT is missing or is not a Context, so construction fails.
        val context = properties["KEY_CONTEXT"] as Context
        val landiDeviceHelper = DeviceHelper.me().apply {
            init(context)
            bindService()
        }

        // Device mode 3 requires debug key injection
        val isSDKMode = landiDeviceHelper.deviceManager?.deviceInfo?.mode == 3

        // The safe calls make a null deviceManager or deviceInfo count as not mode 3, so no
        // injection is attempted.
        if (isSDKMode) {
            val debugKeysInjector = DebugKeyInjector(landiDeviceHelper)

            // Keys are injected only when the injector reports that they are needed.
            if (debugKeysInjector.needsKeyInjection()) {
                debugKeysInjector.injectKey()
            }
        }
    }

    /**
     * When KEY_INGENICO_ACTIVITY_PIN is absent, a PinSkin is still created but nothing is set or
     * submitted.
     */
    private fun configurePinSkin() {
        val context = properties["KEY_CONTEXT"] as Context
        val pinSkin = runtimeProperties["KEY_INGENICO_ACTIVITY_PIN"] as String?
        PinSkin(context).apply {
            pinSkin?.let {
                skinName = it
                isDisordered = false
                submit()
            }
        }
    }

    override fun abort() {
        pp.abort()
    }

    override fun open(input: String): Int {
        return pp.open()
    }

    override fun open(): Int {
        return pp.open()
    }

    override fun close(): Int {
        return pp.close()
    }

    override fun close(input: String): Int {
        return pp.close(input)
    }

    override fun display(input: String): Int {
        return pp.display(input)
    }

    override fun displayEx(input: String): Int {
        return pp.displayEx(input)
    }

    override fun changeParameter(input: String): Int {
        return pp.changeParameter(input)
    }

    override fun tableLoadInit(input: String): Int {
        return pp.tableLoadInit(input)
    }

    override fun tableLoadRec(input: String): Int {
        return pp.tableLoadRec(input)
    }

    override fun tableLoadEnd(): Int {
        return pp.tableLoadEnd()
    }

    override fun resumeGetCard(): Int {
        return pp.resumeGetCard()
    }

    override fun getInfo(input: String): PinpadResult {
        return pp.getInfo(input).toPinpadResult()
    }

    override fun encryptBuffer(input: String): PinpadResult {
        return pp.encryptBuffer(input).toPinpadResult()
    }

    override fun getDUKPT(input: String): PinpadResult {
        return pp.getDUKPT(input).toPinpadResult()
    }

    override fun getTimeStamp(input: String): PinpadResult {
        return pp.getTimeStamp(input).toPinpadResult()
    }

    override fun defineWKPAN(input: String): PinpadResult {
        return pp.defineWKPAN(input).toPinpadResult()
    }

    override fun finishChip(input: String): PinpadResult {
        return pp.finishChip(input).toPinpadResult()
    }

    override fun finishChip(input: String, tags: String): PinpadResult {
        return pp.finishChip(input, tags).toPinpadResult()
    }

    override fun getCard(input: String, result: PinpadResultCallback): Int {
        // The runtime value is passed as it stands, so a missing BYPASS_ALLOWED sends null.
        pp.setProperties("bypass-allowed", runtimeProperties["BYPASS_ALLOWED"])
        return pp.getCard(input, result.toIngenicoPinpadResultCallback {
            // Only a success code whose output starts with the contactless prefix "06" or the "05"
            // prefix triggers the beep.
            if (it.resultCode == 0 &&
                (it.output.startsWith(CLSS) || it.output.startsWith(CLSS_MS))) {
                DeviceHelper.me().beeper.startBeep(CLSS_BEEP_TIME)
            }
        })
    }

    /**
     * Each PIN-capable call reapplies the skin, so a changed runtime skin name takes effect on the
     * next call.
     */
    override fun goOnChip(input: String, result: PinpadResultCallback): Int {
        configurePinSkin()
        return pp.goOnChip(input, result.toIngenicoPinpadResultCallback())
    }

    override fun goOnChip(input: String, tags: String, tagsOpt: String, result: PinpadResultCallback): Int {
        configurePinSkin()
        return pp.goOnChip(input, tags, tagsOpt, result.toIngenicoPinpadResultCallback())
    }

    override fun removeCard(input: String, result: PinpadResultCallback): Int {
        return pp.removeCard(input, result.toIngenicoPinpadResultCallback())
    }

    override fun getPIN(input: String, result: PinpadResultCallback): Int {
        configurePinSkin()
        return pp.getPIN(input, result.toIngenicoPinpadResultCallback())
    }

    override fun checkEvent(input: String, result: PinpadResultCallback): Int {
        return pp.checkEvent(input, result.toIngenicoPinpadResultCallback())
    }

    /**
     * Regras:
     * - '040040140': Verifica se cartão inserido ou não
     * - '04XXX04XXX###...###': troca o prefixo por 03XXX02 na entrada e retorna no formato XXXYYY###...###.
     * - 'demais cmd': repassa comando base.
     */
    override fun genericCmd(input: String, result: PinpadResultCallback): Int {
        return when {
            input == "040040140" -> {
                // If the IC reader cannot be obtained, 16 is returned at once and the callback is
                // never called.
                val icReader = try {
                    DeviceHelper.me().icReader
                } catch (_: Exception) {
                    return 16
                }
                // The card check runs on a new thread and its result reaches the callback later;
                // "00201" means a card is in, "00200" means none, and 16 means the check threw.
                thread {
                    try {
                        if (icReader.isCardIn) {
                            result.onPinpadResult(PinpadResult(
                                "GEN",
                                "00201",
                                0)
                            )
                        } else {
                            result.onPinpadResult(PinpadResult(
                                "GEN",
                                "00200",
                                0)
                            )
                        }
                    } catch (_: Exception) {
                        result.onPinpadResult(PinpadResult(
                            "GEN",
                            16)
                        )
                    }
                }
                // The 0 is returned before the thread reports anything.
                0
            }
            // Example: "0401204005ABCDE" matches, with the payload "ABCDE" after both three-digit
            // fields.
            input.matches(Regex("04\\d{3}04\\d{3}.*")) -> {
                val incomingCmd = Regex("04\\d{3}04\\d{3}(.*)").matchEntire(input)?.let {
                    val cmdWithoutLength = it.groupValues[1]
                    // The new length counts the payload plus the "02" marker, so "ABCDE" gives 7
                    // and is sent as "0300702ABCDE".
                    val cmdLength = cmdWithoutLength.length + 2
                    // Lengths above 999 format to more than three digits.
                    val formatted = String.format("%03d", cmdLength)
                    "03" + (formatted + "02" + cmdWithoutLength)
                }

                // When no command was built, 11 is returned and the vendor pinpad is not called.
                incomingCmd?.let {
                    pp.genericCmd(it) { pinpadOutput ->
                        val data = pinpadOutput.output?.takeIf { data -> data.isNotBlank() }
                            ?.substring(3)
                            ?.let { rawData ->
                                val len = rawData.length + 3
                                // The first three characters of the reply are dropped before it is
                                // reframed; a null or blank reply becomes an empty string.
                                def(len, rawData)
                            }
                            ?: ""
                        result.onPinpadResult(
                            PinpadResult(
                                pinpadOutput.command,
                                data,
                                pinpadOutput.resultCode
                            )
                        )
                    }
                } ?: 11
            }
            else -> pp.genericCmd(input, result.toIngenicoPinpadResultCallback())
        }
    }

    /**
     * The result is len as three digits, then half the data length as three digits, then the data.
     * Example: rawData "ABCD" with len 7 gives "007002ABCD".
     */
    private fun def(len: Int, rawData: String): String {
        val nLen = rawData.length / 2
        val encLen = String.format("%03d", len)
        val encDatalen = String.format("%03d", nLen)
        val adjLen = encLen + encDatalen + rawData

        return adjLen
    }

    /**
     * The input goes straight to the vendor genericCmd, bypassing the card check and prefix
     * rewrite in this class's genericCmd.
     */
    override fun chipDirect(input: String, result: PinpadResultCallback): Int {
        return pp.genericCmd(input, result.toIngenicoPinpadResultCallback())
    }

    override fun getKey(result: PinpadResultCallback): Int {
        return pp.getKey(result.toIngenicoPinpadResultCallback())
    }

    companion object {
        private const val GEN_CMD_NEW_GET_TLV = "02"
        private const val GEN_CMD_OLD_GET_TLV = "04"
        private const val GEN_CMD_ICC_STATUS  = "01"
        private const val GEN_NEW_ACQ   = "03"
        private const val GEN_OLD_ACQ   = "04"

        /**
         * getCard compares the start of a successful result's output with these two prefixes to
         * decide on the beep.
         */
        private const val CLSS = "06"
        private const val CLSS_MS = "05"

        /**
         * Value passed to startBeep for the contactless read beep.
         */
        private const val CLSS_BEEP_TIME = 500
        private const val G0401_OPER = "4"
        private const val G0401_SLOT = "0"
        private const val G0401_INLEN = "004"
        private const val G0401_OUTLEN = "002"
        private const val G0401_ICC_PRESENT = "1"
        private const val G0401_ICC_NOT_PRESENT = "0"
    }
}
