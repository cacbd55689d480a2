/*
 * Wraps one QR code print request, with its text, alignment and size, as a function that forwards
 * them to the given printer service.
 */
package cielo.printer.client

import cielo.printer.service.IPrinterCommunicationService

internal class PrintQrCodeAction(private val text: String,
                                 private val align: Int,
                                 private val size: Int) : (IPrinterCommunicationService) -> Unit {

    override fun invoke(service: IPrinterCommunicationService) {
        service.printQrCode(text, align, size)
    }

}
