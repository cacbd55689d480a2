/*
 * Receives the printer service once connected, and a notice when it disconnects.
 */
package cielo.printer.client

import cielo.printer.service.IPrinterCommunicationService

interface PrinterServiceListener {
    fun onServiceConnected(printerService: IPrinterCommunicationService)
    fun onServiceDisconnected()
}
