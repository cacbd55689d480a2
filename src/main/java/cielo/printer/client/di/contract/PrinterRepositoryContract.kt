/*
 * Stores and reports the printed-line counter, handing results or failures to the given callbacks
 * instead of returning them.
 */
package cielo.printer.client.di.contract

interface PrinterRepositoryContract {

    fun updateCounterLinesPrinted(linesPrinted: Long?)

    fun getCounterLinesPrinted(successAction: (Long) -> Unit, errorAction: (Exception) -> Unit)

    fun restartCounterLinesPrinted(successAction: () -> Unit, errorAction: (Exception) -> Unit)

}
