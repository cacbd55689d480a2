/*
 * Bridges the printer callback to the payment domain's PrintCallback, forwarding onError with its
 * code unchanged and onSuccess as is.
 */
package br.com.calnolio.selvetix.pal.hal.callbacks

import br.com.calnolio.selvetix.hal.api.printer.PrintCallback

class PrintCallbackAdapter(
    private val printCallback: br.com.calnolio.payment.domain.interfaces.PrintCallback
) : PrintCallback {
    override fun onError(errorCode: Int) {
        printCallback.onError(errorCode)
    }

    override fun onSuccess() {
        printCallback.onSuccess()
    }
}
