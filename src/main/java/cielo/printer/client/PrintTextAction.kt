/*
 * Wraps one plain text print request as a function run against a printer service.
 */
package cielo.printer.client

import cielo.printer.service.IPrinterCommunicationService

internal class PrintTextAction(private val text: String) : (IPrinterCommunicationService) -> Unit {

    override fun invoke(service: IPrinterCommunicationService) {
        service.printText(text)
    }

}
