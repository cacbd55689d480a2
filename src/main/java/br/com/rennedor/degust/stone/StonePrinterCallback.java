/*
 * Tells the caller whether a Stone print job succeeded or failed, without passing any details.
 */
package br.com.rennedor.degust.stone;

public interface StonePrinterCallback {

    void onSuccess();

    void onError();

}
