package br.com.calnolio.selvetix.hal.api.printer

/**
 * Receives the outcome of one Printer.print call.
 */
interface PrintCallback {

    /**
     * Shows that nothing went wrong with the printer.
     */
    fun onSuccess()

    /**
     * Shows what went wrong using a specific error code.
     */
    fun onError(errorCode: Int)

}
