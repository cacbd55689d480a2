/*
 * print sends a PrinterBuffer and reports to the given PrintCallback; hasPrinterSupport lets
 * callers check for a printer first.
 */
package br.com.calnolio.payment.domain.interfaces.device;

import br.com.calnolio.payment.domain.datamodel.PrinterBuffer;
import br.com.calnolio.payment.domain.interfaces.PrintCallback;

public interface PrinterApi {

    boolean hasPrinterSupport();

    void print(PrinterBuffer buffer, PrintCallback listener);
}
