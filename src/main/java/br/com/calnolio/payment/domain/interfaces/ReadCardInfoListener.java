/*
 * Receives the stages of a card read: reading started, the CardInfo read or a Result error, plus
 * the removal prompts inherited from InternalFlow.RemoveCardListener.
 */
package br.com.calnolio.payment.domain.interfaces;

import br.com.calnolio.payment.domain.datamodel.CardInfo;
import br.com.calnolio.payment.domain.datamodel.Result;

public interface ReadCardInfoListener extends InternalFlow.RemoveCardListener {
    void onCardReading();

    void onError(Result result);

    void onCardInfo(CardInfo cardDetected);
}
