/*
 * Shares its simple name with the nested InternalFlow.RemoveCardListener it extends, adding
 * no-card and Throwable error events.
 */
package br.com.calnolio.payment.domain.interfaces;

public interface RemoveCardListener extends InternalFlow.RemoveCardListener {
    void noCardInserted();

    void onError(Throwable result);
}
