/*
 * Declares an abstract pinpad driver built from fixed properties, a mutable runtime property map
 * and a callbacks object. Subclasses implement every command. Methods that take a
 * PinpadResultCallback return an Int and hand their PinpadResult to that callback. Most of the
 * other commands return a PinpadResult directly, while open, close, display and the table-load
 * steps return only an Int. The one concrete member, the three-argument getCard, ignores its tags
 * and delegates to the two-argument overload.
 */
package br.com.calnolio.selvetix.hal.api.bc

/**
 * runtimeProperties keeps the caller's map by reference, so changes made by the driver or the
 * caller are visible to both.
 */
abstract class Pinpad(
    val properties: Map<String, Any>,
    val runtimeProperties: MutableMap<String, Any>,
    val callbacks: PinpadCallbacks
) {

    abstract fun abort()

    abstract fun changeParameter(lpParameter: String): Int

    abstract fun checkEvent(
        lpszInput: String,
        lpszOutput: PinpadResultCallback
    ): Int

    abstract fun chipDirect(
        lpszInput: String,
        lpszOutput: PinpadResultCallback
    ): Int

    abstract fun close(): Int

    abstract fun close(lpszInput: String): Int

    abstract fun defineWKPAN(lpszInput: String): PinpadResult

    abstract fun display(lpString: String): Int

    abstract fun displayEx(lpszInput: String): Int

    abstract fun encryptBuffer(lpszString: String): PinpadResult

    abstract fun finishChip(lpszInput: String): PinpadResult

    abstract fun finishChip(lpszInput: String, lpszTags: String): PinpadResult

    abstract fun genericCmd(
        lpszInput: String,
        lpszOutput: PinpadResultCallback
    ): Int

    abstract fun getCard(lpszInput: String, lpszOutput: PinpadResultCallback): Int

    /**
     * Overriding this is the only way a subclass can use the tags. The default simply discards
     * them.
     */
    open fun getCard(
        input: String,
        tags: String,
        result: PinpadResultCallback
    ): Int {
        return getCard(input, result)
    }

    abstract fun getDUKPT(lpszInput: String): PinpadResult

    abstract fun getInfo(lpszInput: String): PinpadResult

    abstract fun getKey(
        lpszOutput: PinpadResultCallback
    ): Int

    abstract fun getPIN(
        lpszInput: String,
        callback: PinpadResultCallback
    ): Int

    abstract fun getTimeStamp(lpszDateTime: String): PinpadResult

    abstract fun goOnChip(
        lpszInput: String,
        lpszOutput: PinpadResultCallback
    ): Int

    /**
     * This goOnChip overload takes the date/time, application data and tags as separate strings
     * instead of one combined input.
     */
    abstract fun goOnChip(
        lpszDateTime: String,
        lpszApplDep: String,
        lpszTags: String,
        lpszOutput: PinpadResultCallback
    ): Int

    abstract fun open(): Int

    abstract fun open(lpszInput: String): Int

    abstract fun removeCard(
        lpszInput: String,
        callback: PinpadResultCallback
    ): Int

    abstract fun resumeGetCard(): Int

    abstract fun tableLoadEnd(): Int

    abstract fun tableLoadInit(lpszCommand: String): Int

    abstract fun tableLoadRec(lpszString: String): Int

}
