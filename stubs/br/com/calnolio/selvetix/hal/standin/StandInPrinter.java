// Stand-in: replaces the payment terminal's thermal printer. It prints nothing: it keeps, in
// order, every text line, customized text and bitmap it was sent, and reports success.
package br.com.calnolio.selvetix.hal.standin;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import br.com.calnolio.selvetix.hal.api.printer.PrintCallback;
import br.com.calnolio.selvetix.hal.api.printer.Printer;
import br.com.calnolio.selvetix.hal.api.printer.PrinterBuffer;
import br.com.calnolio.selvetix.hal.api.printer.customize.PrinterCustomizedText;

public class StandInPrinter extends Printer {

    /** Everything printed since the last clear(), in the order it was sent. */
    private static final List<Object> PRINTED = Collections.synchronizedList(new ArrayList<>());

    private static final int STEPS_FOR_MILLIMETER = 8;
    private static final int STEPS_TO_CUT = 100;

    public StandInPrinter(Map<String, ?> properties) {
        super(properties);
    }

    public static List<Object> printed() {
        return new ArrayList<>(PRINTED);
    }

    /** The text of what was printed: lines and customized texts, bitmaps left out. */
    public static List<String> printedLines() {
        List<String> lines = new ArrayList<>();
        for (Object item : printed()) {
            if (item instanceof String) lines.add((String) item);
            else if (item instanceof PrinterCustomizedText) lines.add(((PrinterCustomizedText) item).getText());
        }
        return lines;
    }

    public static List<Bitmap> printedBitmaps() {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (Object item : printed()) {
            if (item instanceof Bitmap) bitmaps.add((Bitmap) item);
        }
        return bitmaps;
    }

    public static void clear() {
        PRINTED.clear();
    }

    @Override
    public void print(PrinterBuffer printerBuffer, PrintCallback printCallback) {
        PRINTED.addAll(printerBuffer.getBuffer());
        printCallback.onSuccess();
    }

    @Override
    public boolean hasPrinterSupport() {
        return true;
    }

    @Override
    public int getStepsForMillimeter() {
        return STEPS_FOR_MILLIMETER;
    }

    @Override
    public int getStepsToCut() {
        return STEPS_TO_CUT;
    }
}
