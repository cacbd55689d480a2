/*
 * Wraps one print request, a text array with a single shared style map, as a function that
 * forwards both to the printer service it is invoked with.
 */
package cielo.printer.client

import cielo.printer.service.IPrinterCommunicationService

internal class PrintColumnsTextWithAttributesAction(private val texts: Array<String>,
                                                    private val style: Map<*, *>) : (IPrinterCommunicationService) -> Unit {

    override fun invoke(service: IPrinterCommunicationService) {
        service.printTextArrayWithAttributes(texts, style)
    }

}
