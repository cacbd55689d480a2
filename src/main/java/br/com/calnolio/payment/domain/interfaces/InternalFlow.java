/*
 * Groups the listener contracts that a payment flow calls into. RemoveCardListener covers
 * card-removal prompts. InternalCommonPaymentFlow covers shared events: the result, detection, app
 * selection and re-tap. InternalPaymentFlowListener joins these with the QR code listener and adds
 * methods whose return values pass answers back into the flow.
 */
package br.com.calnolio.payment.domain.interfaces;

import br.com.calnolio.payment.domain.datamodel.CandidateAppInfo;
import br.com.calnolio.payment.domain.datamodel.CardInfo;
import br.com.calnolio.payment.domain.datamodel.Installment;
import br.com.calnolio.payment.domain.datamodel.PaymentInfo;
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult;
import br.com.calnolio.payment.domain.datamodel.PinLayoutConfig;
import br.com.calnolio.payment.domain.datamodel.Result;
import br.com.calnolio.payment.domain.datamodel.TransAppSelectedInfo;
import br.com.calnolio.payment.domain.paymentflow.qrcode.listener.InternalPaymentQRCodeFlowListener;

import java.util.List;

public interface InternalFlow {
    interface RemoveCardListener {
        void onRemoveCard();

        void onCardRemoved();
    }


    interface InternalCommonPaymentFlow {
        void onResult(Result result);

        void onCardDetection(boolean withContact);

        void onCardDetected(boolean withContact);

        void onTransAppSelected(TransAppSelectedInfo transAppSelectedInfo);

        void onCardReTap();
    }

    /**
     * An implementation must provide every method of its three parents as well as its own.
     */
    interface InternalPaymentFlowListener extends RemoveCardListener, InternalCommonPaymentFlow,
            InternalPaymentQRCodeFlowListener {

        /**
         * From here on, most methods return a value, so the flow gets the listener's answer
         * directly from the call.
         */
        int onTransAppSelection(List<CandidateAppInfo> listTransAppInfo);

        void onAmountRequired();

        void onGetDccInfo(String dccQuotationId, CardInfo.CaptureModeEnum captureModeEnum);

        Installment onInstallmentSelection();

        /**
         * Receives whether verification is online, the tries count and whether a custom layout is
         * supported, and returns the PinLayoutConfig to use.
         */
        PinLayoutConfig onInsertPassword(boolean isOnline, int tries, boolean customLayoutSupport);

        PaymentOnlineResult onOnlineProcessing(PaymentInfo paymentInfo);

        String onCvvInsertion();
    }

}
