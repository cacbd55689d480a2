package br.com.rennedor.degust.cielo.printer;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

import br.com.rennedor.habibsmobilelojas.Aplicacao;
import cielo.sdk.order.PrinterListener;
import cielo.sdk.printer.PrinterManager;

/**
 * Prints on the terminal's printer through the Cielo PrinterManager, reporting each job's outcome to
 * the given CieloPrinterInterface.
 */
public class CieloPrinterIntegration {

    /** Style key of the alignment, and its centre value (0 left, 1 centre, 2 right). */
    static final String KEY_ALIGN = "align";
    static final int VAL_ALIGN_CENTER = 1;

    private static PrinterManager printerManager;

    /**
     * Binds the printer with the application's context. The manager is made once and kept, as each
     * one holds its own binding.
     */
    static public void init() {
        init(Aplicacao.getContext());
    }

    static void init(Context context) {
        if (printerManager == null) {
            printerManager = new PrinterManager(context);
        }
    }

    static public void printImageAlignCenter(Bitmap bitmap, CieloPrinterInterface cieloPrinterReceiptInterface) {
        if (bitmap == null) {
            // A failed download leaves no image to print.
            cieloPrinterReceiptInterface.onError("Imagem não disponível para impressão");
            return;
        }
        printerManager.printImage(bitmap, centerStyle(), listener(cieloPrinterReceiptInterface));
    }

    static public void printTextCenter(String text, CieloPrinterInterface cieloPrinterReceiptInterface) {
        printerManager.printText(text, centerStyle(), listener(cieloPrinterReceiptInterface));
    }

    /**
     * align and size go to the printer as PrinterManager.printQrCode takes them (callers pass 0 and
     * 400).
     */
    static public void printQrCode(String url, int align, int size, CieloPrinterInterface cieloPrinterReceiptInterface) {
        printerManager.printQrCode(url, align, size, listener(cieloPrinterReceiptInterface));
    }

    private static Map<String, Integer> centerStyle() {
        Map<String, Integer> style = new HashMap<>();
        style.put(KEY_ALIGN, VAL_ALIGN_CENTER);
        return style;
    }

    private static PrinterListener listener(final CieloPrinterInterface cieloPrinterInterface) {
        return new PrinterListener() {
            @Override
            public void onWithoutPaper() {
                cieloPrinterInterface.onWithoutPaper();
            }

            @Override
            public void onPrintSuccess() {
                cieloPrinterInterface.onPrintSuccess();
            }

            @Override
            public void onError(Throwable e) {
                cieloPrinterInterface.onError(e.getMessage());
            }
        };
    }
}
