package br.com.rennedor.degust.cielo.printer;

import android.graphics.Bitmap;

/**
 * All methods have empty bodies and never invoke the given CieloPrinterInterface callback.
 */
public class CieloPrinterIntegration {

    static public void init() {

    }

    static public void printImageAlignCenter(Bitmap bitmap, CieloPrinterInterface cieloPrinterReceiptInterface) {
    }

    static public void printTextCenter(String text, CieloPrinterInterface cieloPrinterReceiptInterface) {
    }

    /**
     * The size and correction arguments are accepted but not used.
     */
    static public void printQrCode(String url, int size, int correction, CieloPrinterInterface cieloPrinterReceiptInterface) {
    }
}
