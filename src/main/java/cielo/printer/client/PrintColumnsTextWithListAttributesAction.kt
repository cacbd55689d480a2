/*
 * Wraps one print request, a text array with a list of style maps, as a function that forwards
 * both to the printer service it is invoked with.
 */
package cielo.printer.client

import cielo.printer.service.IPrinterCommunicationService

internal class PrintColumnsTextWithListAttributesAction(private val texts: Array<String>,
                                                        private val style: List<*>) : (IPrinterCommunicationService) -> Unit {

    override fun invoke(service: IPrinterCommunicationService) {
        service.printTextArrayWithAttributesList(texts, style)
    }

}
