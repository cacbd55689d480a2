package br.com.rennedor.degust.cielo.printer;

/**
 * Print outcome callbacks, called by CieloPrinterIntegration for each job.
 */
public interface CieloPrinterInterface {
    void onPrintSuccess();

    void onError(String error);

    void onWithoutPaper();
}
