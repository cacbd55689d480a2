/*
 * Receives card-detection outcomes: cancellation, chip insertion, magnetic stripe data as strings,
 * or a PalException.
 */
package br.com.calnolio.payment.domain.interfaces;

import br.com.calnolio.payment.domain.exception.PalException;

public interface DetectCardListener {

    void onCancelledDetection();

    void onIccInserted();

    void onMagSwiped(String[] mag);

    void onError(PalException exception);
}
