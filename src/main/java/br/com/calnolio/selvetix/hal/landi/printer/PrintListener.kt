/*
 * Holds optional finish and error callbacks, set through its builder-style methods, and runs them
 * when the print service reports completion or an error code; a callback that was never set is
 * skipped.
 */
package br.com.calnolio.selvetix.hal.landi.printer

import com.brirara.apiservice.aidl.printer.OnPrintListener

class PrintListener: OnPrintListener.Stub() {

    private var finish: (() -> Unit)? = null
    private var error: ((Int) -> Unit)? = null

    fun finish(func: () -> Unit) {
        finish = func
    }

    fun error(func: (Int) -> Unit) {
        error = func
    }

    override fun onFinish() {
        finish?.invoke()
    }

    override fun onError(code: Int) {
        error?.invoke(code)
    }
}
