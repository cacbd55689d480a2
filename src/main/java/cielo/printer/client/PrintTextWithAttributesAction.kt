/*
 * Wraps one text print request with its style map as a function that forwards both to the given
 * printer service.
 */
package cielo.printer.client

import cielo.printer.service.IPrinterCommunicationService

internal class PrintTextWithAttributesAction(private val text: String,
                                             private val style: Map<*, *>) : (IPrinterCommunicationService) -> Unit {

    override fun invoke(service: IPrinterCommunicationService) {
        service.printTextWithAttributes(text, style)
    }

}
