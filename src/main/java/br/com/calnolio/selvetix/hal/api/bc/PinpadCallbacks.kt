package br.com.calnolio.selvetix.hal.api.bc

/**
 * Event codes passed to onEvent as ev; the values are not contiguous with the declaration order.
 */
interface PinpadCallbacks {

    companion object {
        const val TEXT_S = 0
        const val INSERT_SWIPE_CARD = 2
        ///<summary>Operation is in progress.</summary>
        const val PROCESSING = 1
        const val REMOVE_CARD = 12
        ///<summary>Needs manual selection</summary>
        const val SELECT = 4
        ///<summary>Selection was done. Automatic continuation</summary>
        const val SELECTED_S = 5
        const val TAP_INSERT_SWIPE_CARD = 3
        ///<summary>INVALID APPLICATION.</summary>
        const val INVALID_APP = 6
        ///<summary>WRONG PIN.</summary>
        const val WRONG_PIN_S = 7
        ///<summary>PIN - last try.</summary>
        const val PIN_LAST_TRY = 8
        ///<summary>PIN - blocked.</summary>
        const val PIN_BLOCKED = 9
        ///<summary>PIN - verified.</summary>
        const val PIN_VERIFIED = 10
        ///<summary>Card blocked.</summary>
        const val CARD_BLOCKED = 11
        ///<summary>Updating tables.</summary>
        const val UPDATING_TABLES = 13
        ///<summary>Updating record.</summary>
        const val UPDATING_RECORD = 14
        ///<summary>Starting PIN entry.</summary>
        const val PIN_STARTING_S = 15
        ///<summary>PIN - Second Tap.</summary>
        const val SECOND_TAP = 16
        ///<summary>Starting PIN entry.</summary>
        const val PIN_STARTING = 15
    }

    /**
     * Returns an Int to the caller rather than completing through a callback.
     */
    fun onShowPinEntry(text: String, amount: Long, pinMaxLength: Int): Int

    /**
     * The choice is reported back asynchronously through MenuResult.setResult.
     */
    fun onShowMenu(rc: Int, text: String, items: Array<MenuItem>, callback: MenuResult)

    fun onAbort()

    fun onEvent(ev: Int, text: String): Int

    class MenuItem(
        val label: String,
        val aid: String
    )

    interface MenuResult {
        fun setResult(operation: Int, option: Int)
    }
}
