/*
 * Receives a print job's outcome: success, or failure with an integer code.
 */
package br.com.calnolio.payment.domain.interfaces;

public interface PrintCallback {
    void onSuccess();
    void onError(int code);
}
