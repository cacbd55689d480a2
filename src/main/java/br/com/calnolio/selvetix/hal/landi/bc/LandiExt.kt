/*
 * Adapts between the vendor pinpad SDK types and the app's HAL pinpad API. Vendor outputs become
 * PinpadResult values, and a HAL result callback is wrapped as a vendor output handler. HAL
 * callbacks are wrapped as vendor callbacks that forward each event, replacing null text with
 * empty strings.
 */
package br.com.calnolio.selvetix.hal.landi.bc

import br.com.calnolio.selvetix.hal.api.bc.PinpadResult
import br.com.calnolio.selvetix.hal.api.bc.PinpadResultCallback
import com.alnolix.lar.bc.PinpadCallbacks
import com.alnolix.lar.bc.PinpadOutput
import com.alnolix.lar.bc.PinpadOutputHandler

fun PinpadOutput.toPinpadResult(): PinpadResult {
    return PinpadResult(command, output, resultCode)
}

/**
 * The hook receives the same converted result before onPinpadResult does; the default hook does
 * nothing.
 */
fun PinpadResultCallback.toIngenicoPinpadResultCallback(preResult: (PinpadResult) -> Unit = {}):
        PinpadOutputHandler = PinpadOutputHandler {
    val pinpadResult = it.toPinpadResult()
    try {
        preResult(pinpadResult)
    } catch (ignore: Exception) {
        // failures in the pre-result hook must not prevent delivering the result
    }
    onPinpadResult(pinpadResult)
}

fun br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks.toIngenicoCallbacks(): PinpadCallbacks {
    return object : PinpadCallbacks {
        override fun onShowMessage(message: Int, param: String?): Int {
            // The vendor message code is passed to onEvent unchanged.
            return this@toIngenicoCallbacks.onEvent(message, param ?: "")
        }

        override fun onShowPinEntry(title: String?, amount: Long, digits: Int): Int {
            return this@toIngenicoCallbacks.onShowPinEntry(title ?: "", amount, digits)
        }

        override fun onAbort() {
            this@toIngenicoCallbacks.onAbort()
        }

        override fun onShowMenu(title: Int, param: String?, items: Array<out String>, result: PinpadCallbacks.MenuResult) {
            // Each vendor item string becomes a MenuItem with an empty second field, and the HAL's
            // menu answer is relayed to the vendor MenuResult.
            this@toIngenicoCallbacks.onShowMenu(title, param ?: "", toMenuItem(items), toMenuResult(result))
        }

    }
}

private fun toMenuResult(menuResult: PinpadCallbacks.MenuResult): br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks.MenuResult {
    return object : br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks.MenuResult {
        override fun setResult(resultCode: Int, selected: Int) {
            menuResult.setResult(resultCode, selected)
        }
    }
}

private fun toMenuItem(items: Array<out String>): Array<br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks.MenuItem> {
    return items.map { br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks.MenuItem(it, "") }.toTypedArray()
}
