/*
 * Builds a PinpadCallbacks object from up to four lambdas, so callers supply only the handlers
 * they need as named arguments.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad

import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks
import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks.MenuItem
import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks.MenuResult

/**
 * Omitted handlers default to no-ops: event and pin return 0, while abort and menu do nothing, so
 * an unhandled menu never touches its MenuResult.
 */
@Suppress("FunctionName")
fun `callbacks`(
        abort: () -> Unit = {},
        event: (id: Int, param: String) -> Int = { _, _ -> 0 },
        menu: (id: Int, title: String, items: Array<MenuItem>, result: MenuResult) -> Unit = { _, _, _, _ -> },
        pin: (message: String, amount: Long, digits: Int) -> Int = { _, _, _ -> 0 }
): PinpadCallbacks = object : PinpadCallbacks {
    override fun onAbort() = abort()
    override fun onEvent(eventId: Int, eventParam: String) = event(eventId, eventParam)
    override fun onShowMenu(eventId: Int, eventParam: String, items: Array<MenuItem>, menuResult: MenuResult) = menu(eventId, eventParam, items, menuResult)
    override fun onShowPinEntry(message: String, amount: Long, digits: Int) = pin(message, amount, digits)
}
