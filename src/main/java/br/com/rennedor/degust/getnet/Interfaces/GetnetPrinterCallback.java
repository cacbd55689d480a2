/*
 * Signals whether a Getnet print job succeeded or failed, without passing any details.
 */
package br.com.rennedor.degust.getnet.Interfaces;

public interface GetnetPrinterCallback {

    void onSuccess();

    void onError();

}
