package br.com.rennedor.degust.cielo.printer;

/**
 * Print outcome callbacks; nothing in this package calls them.
 */
public interface CieloPrinterInterface {
    void onPrintSuccess();

    void onError(String error);

    void onWithoutPaper();
}
