package br.com.calnolio.selvetix.hal.api.printer.customize

/**
 * A line for PrinterBuffer.addLine that carries its own size and alignment.
 */
interface PrinterCustomizedText {
    /**
     * The text is printed as given, and how much fits on a line depends on textSize.
     */
    val text: String
    val textSize: CustomizedTextSize
    val alignment: Alignment
}
