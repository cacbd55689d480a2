/*
 * Forwards every pinpad callback to a swappable target, so one fixed instance can be handed out
 * while the real handler changes. wrap sets the target and clear restores a built-in default that
 * ignores aborts, returns 0 from events and PIN entry, and answers each menu with a fixed result.
 */
package br.com.calnolio.selvetix.pal.hal.callbacks

import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks

/**
 * Pinpad callbacks wrapped in a class.
 */
class PinpadCallbacksWrapper : PinpadCallbacks {
    companion object {
        private val NOTHING = object : PinpadCallbacks {
            override fun onShowMenu(eventId: Int, eventParam: String, items: Array<PinpadCallbacks.MenuItem>, menuResult: PinpadCallbacks.MenuResult) {
                // The default still sets a result on every menu, the fixed pair 10 and -1, instead
                // of leaving it unset.
                menuResult.setResult(10, -1)
            }

            override fun onAbort() {}

            override fun onEvent(eventId: Int, eventParam: String): Int =
                0

            override fun onShowPinEntry(message: String, amount: Long, digits: Int): Int =
                0
        }
    }

    /**
     * Pinpad callbacks wrapped
     */
    private var wrapped: PinpadCallbacks = NOTHING

    /**
     * Wrap an object of PinpadCallbacks
     *
     * @param callback of PinpadCallbacks
     */
    fun wrap(callback: PinpadCallbacks) {
        wrapped = callback
    }

    /**
     * Clear wrapped object of PinpadCallbacks
     */
    fun clear() {
        // Resets to the default object rather than null, so callbacks arriving after clear still
        // get answers.
        wrapped = NOTHING
    }

    override fun onAbort() {
        wrapped.onAbort()
    }

    override fun onEvent(eventId: Int, eventParam: String): Int =
        wrapped.onEvent(eventId, eventParam)

    override fun onShowMenu(eventId: Int, eventParam: String, items: Array<PinpadCallbacks.MenuItem>, menuResult: PinpadCallbacks.MenuResult) {
        wrapped.onShowMenu(eventId, eventParam, items, menuResult)
    }

    override fun onShowPinEntry(message: String, amount: Long, digits: Int): Int =
        wrapped.onShowPinEntry(message, amount, digits)
}
