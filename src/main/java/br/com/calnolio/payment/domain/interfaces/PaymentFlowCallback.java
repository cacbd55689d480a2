/*
 * Setter-style counterpart of the answers in InternalFlow.InternalPaymentFlowListener, extending
 * the QR code callback. Five setters take the same type that one of that listener's methods
 * returns: online result, installment, PIN layout, CVV string and app index int. That lets those
 * answers be supplied by a call. setResultQuotation adds a DccInfo, which has no returning
 * counterpart there.
 */
package br.com.calnolio.payment.domain.interfaces;

import br.com.calnolio.payment.domain.datamodel.DccInfo;
import br.com.calnolio.payment.domain.datamodel.Installment;
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult;
import br.com.calnolio.payment.domain.datamodel.PinLayoutConfig;
import br.com.calnolio.payment.domain.paymentflow.qrcode.callback.PaymentQRCodeFlowCallback;

public interface PaymentFlowCallback extends PaymentQRCodeFlowCallback {

    void setPaymentOnlineResult(PaymentOnlineResult onlineResult);

    void setSelectedInstallment(Installment selectedInstallment);

    void setSelectedPinLayoutConfig(PinLayoutConfig pinLayoutConfig);

    void setSelectedCvv(String cvv);

    void setResultQuotation(DccInfo quotationResult);

    void setSelectedAppIndex(int index);
}
