/*
 * Reads a card through the payment provider from PAL and looks up the transactions recorded for
 * its PAN. doInBackground only starts the read and registers a listener. The outcome arrives later
 * on that listener, so the return value carries no result. A successful read fills the transaction
 * list on a separate thread and sets success. Provider errors and caught exceptions go into
 * errorsList instead, and each of these paths ends in callStoneCallBack.
 */
package br.com.calnolio.selvetix.providers;

import android.content.Context;

import br.com.calnolio.pay.core.PAL;
import br.com.calnolio.pay.core.PaymentProvider;
import br.com.calnolio.payment.domain.datamodel.CardInfo;
import br.com.calnolio.payment.domain.exception.PalException;
import br.com.calnolio.payment.domain.interfaces.ReadCardInfoListener;
import br.com.calnolio.selvetix.table.KeyTableManager;

import java.util.Locale;

import stone.application.enums.Action;
import stone.application.enums.ErrorsEnum;
import stone.providers.TransactionsByCardProvider;
import stone.utils.LogUtils;
import stone.utils.pal.PalTransactionParser;

/**
 * Provider that reads the card and looks up the transactions made with its PAN.
 */
@SuppressWarnings("deprecation")
public class PosValidateTransactionByCardProvider extends TransactionsByCardProvider {

    private static final String TAG = "PosValidationTransactio";
    /**
     * Null until doInBackground assigns it; abort reads it, so an abort before that does nothing.
     */
    private PaymentProvider paymentProvider = null;

    public PosValidateTransactionByCardProvider(Context context) {
        super(context);
        // Calls the superclass directly because this class overrides useDefaultUI as a no-op, so
        // the default UI is switched off here once and later calls cannot turn it back on.
        super.useDefaultUI(false);
    }


    @Override
    protected Object doInBackground(Object[] params) {
        try {
            // Clears results from any earlier run so a repeated lookup does not mix in old
            // transactions.
            transactionObjects.clear();
            paymentProvider = PAL.getPaymentProvider();
            KeyTableManager.loadTableIfNeeded(getContext(), paymentProvider);
            callPublishProgressSendAction("Insira ou passe o cartão", Action.TRANSACTION_WAITING_CARD);
            // Stops any payment running on the provider before the card read is started.
            paymentProvider.stopPayment();
            paymentProvider.readCardInfo(new ReadCardInfoListener() {
                @Override
                public void onCardInfo(final CardInfo cardInfo) {
                    // The PAN lookup runs on its own thread, so onCardInfo returns without waiting
                    // for it.
                    Thread narutoThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            setTransactionsByPan(cardInfo.getPan());
                            // success is set after setTransactionsByPan returns and before the
                            // callback is fired.
                            success = true;
                            callStoneCallBack();
                        }
                    });
                    narutoThread.start();
                }

                @Override
                public void onCardReading() {
                    //NA
                }

                @Override
                public void onError(br.com.calnolio.payment.domain.datamodel.Result result) {
                    int resultCode = result.getResultCode();
                    int categoryCode = result.getCategoryCode();
                    // Both codes are needed to map the provider result onto an ErrorsEnum; its
                    // name is logged with the raw codes and message.
                    ErrorsEnum error = PalTransactionParser.INSTANCE.parsePalResultCodeToErrorsEnum(resultCode, categoryCode);
                    errorsList.add(error);
                    LogUtils.logeInternal(TAG, String.format(Locale.getDefault(),
                            "ErrorEnum: %s \nonResult: (Result result) \nresultCode - %d\ncategoryCode - %d\nmessage - %s",
                            error.name(), resultCode, categoryCode, result.getMessage()));
                    callStoneCallBack();
                }

                @Override
                public void onRemoveCard() {
                    callPublishProgressSendAction("Remova o Cartão", Action.TRANSACTION_REMOVE_CARD);
                }

                @Override
                public void onCardRemoved() {
                    callPublishProgressSendAction("Cartão Removido", Action.TRANSACTION_CARD_REMOVED);
                }
            });
        } catch (PalException palException) {
            // Provider failures raised while starting the read are reported as INTERNAL_ERROR, and
            // any other exception becomes UNKNOWN_ERROR; each is followed by the callback.
            errorsList.add(ErrorsEnum.INTERNAL_ERROR);
            LogUtils.logeInternal(TAG, "doInBackground()", palException);
            callStoneCallBack();
        } catch (Exception e) {
            errorsList.add(ErrorsEnum.UNKNOWN_ERROR);
            LogUtils.logeInternal(TAG, "doInBackground()", e);
            callStoneCallBack();
        }
        // Always returns true, even when an error was caught; failures are reported through
        // errorsList and the error callback.
        return true;
    }

    /**
     * Countermand the operation that has been initiated.
     */
    @Override
    public void abort() {
        if (paymentProvider != null) {
            // Cancels only the card read; a lookup thread already started by onCardInfo keeps
            // running.
            paymentProvider.cancelReadCard();
        }
    }

    @Override
    public void setWorkInBackground(boolean workInBackground) {
        //NA
    }

    /**
     * Overrides without calling super, so no post-execute handling runs; results reach the caller
     * through callStoneCallBack.
     */
    @Override
    protected void onPostExecute(Object result) {
    }

    @Override
    public void useDefaultUI(boolean useDefaultUI) {
        // No DefaultUI
    }
}
