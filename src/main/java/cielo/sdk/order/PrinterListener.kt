/*
 * Callbacks for a print job: paper missing, success, or failure.
 */
package cielo.sdk.order

interface PrinterListener {

    fun onWithoutPaper()
    fun onPrintSuccess()
    fun onError(e: Throwable)
}
