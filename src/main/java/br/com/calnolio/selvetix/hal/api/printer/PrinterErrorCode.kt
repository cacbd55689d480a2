/*
 * Negative printer error codes from -50 to -58, each naming one failure cause. They are kept apart
 * from Printer's SUCCESS_FLAG of 0 and FAILURE_FLAG of -1.
 */
package br.com.calnolio.selvetix.hal.api.printer

/**
 * Class responsible for providing error code constants
 */
object PrinterErrorCode{

    const val PRINTER_INIT_ERROR = -50
    const val PRINTER_UNSUPPORTED_FORMAT = -51
    const val PRINTER_PRINT_ERROR = -52
    const val PRINTER_OUT_OF_PAPER = -53
    const val PRINTER_LOW_ENERGY = -54
    const val PRINTER_BUSY = -55
    const val PRINTER_INVALID_DATA = -56
    const val PRINTER_OVERHEATING = -57
    const val PRINTER_PAPER_JAM = -58

}
