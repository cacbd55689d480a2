/*
 * Exposes a device printer: support checks and print jobs are delegated to the PrinterApi passed
 * in, and the callback is handed straight through.
 */
package br.com.calnolio.pay.core;

import br.com.calnolio.payment.domain.datamodel.PrinterBuffer;
import br.com.calnolio.payment.domain.interfaces.PrintCallback;
import br.com.calnolio.payment.domain.interfaces.device.PrinterApi;

public class PrinterProvider {

    private PrinterApi printer;

    PrinterProvider(PrinterApi printer) {
        this.printer = printer;
    }

    public boolean isSupportedPrinting() {
        return printer.hasPrinterSupport();
    }

    public void print(PrinterBuffer printerBuffer, PrintCallback printCallback) {
        printer.print(printerBuffer, printCallback);
    }

}
