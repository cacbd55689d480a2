/*
 * Sends payments to a payment app and reads its replies through the selvetix PaymentDeeplink
 * helper, built each time on the application context. sendDeeplink turns an amount and a
 * one-letter code into a PaymentInfo and sends it. handleDeeplink parses the returned Intent and
 * passes either a StoneDeeplinkResponse or an error text to the callback. Both methods are static
 * and keep no state between calls.
 */
package br.com.rennedor.degust.stone;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.calnolio.selvetix.paymentapp.deeplink.PaymentDeeplink;
import br.com.calnolio.selvetix.paymentapp.deeplink.model.InstallmentType;
import br.com.calnolio.selvetix.paymentapp.deeplink.model.PaymentInfo;
import br.com.calnolio.selvetix.paymentapp.deeplink.model.PaymentResponse;
import br.com.calnolio.selvetix.paymentapp.deeplink.model.TransactionType;

public final class StoneDeeplink {

    private static final String TAG = "FlavoredStoneDeeplink";

    /**
     * Passed unchanged as the sixth PaymentInfo argument for every transaction type.
     */
    private static final String SCHEME = "$pagamento";

    private static void log(String message) {
        Log.d(TAG, message);
    }

    /**
     * Calls onError with the checked condition when the Intent or its URI is null, and also when
     * the parser returns null or throws. Otherwise it calls onSuccess with the amount, PAN, type
     * and authorization code copied over. An exception thrown inside callback.onSuccess is caught
     * here too and is reported through onError.
     */
    public static void handleDeeplink(Intent data, StoneDeeplinkCallback callback) {
        if (data == null || data.getData() == null) {
            callback.onError("data != null && data.getData() != null");
            return;
        }

        try {
            PaymentDeeplink paymentDeeplink = new PaymentDeeplink(Aplicacao.getContext());
            PaymentResponse response = paymentDeeplink.receiveDeeplinkResponse(data);
            if(response != null){
                StoneDeeplinkResponse deeplinkResponse = new StoneDeeplinkResponse();
                deeplinkResponse.setAmount(response.getAmount());
                deeplinkResponse.setPan(response.getPan());
                deeplinkResponse.setType(response.getType());

                deeplinkResponse.setAuthorizationCode(response.getAuthorizationCode());
                callback.onSuccess(deeplinkResponse);
            }else{
                callback.onError("paymentDeeplink.receiveDeeplinkResponse null");
            }
        } catch (Exception e) {
            // getMessage() can return null, so onError may receive null.
            callback.onError(e.getMessage());
        }
    }

    /**
     * Maps tipoEletronico C to credit, D to debit and V to voucher; for example, (1500L, "C")
     * builds a credit PaymentInfo of 1500 with InstallmentType.NONE. Any other code only logs and
     * sends nothing, and a null code throws NullPointerException from the string switch.
     */
    public static void sendDeeplink(Long valor, String tipoEletronico) throws ActivityNotFoundException {

        log("prepare sendDeeplink");

        PaymentDeeplink paymentDeeplink = new PaymentDeeplink(Aplicacao.getContext());

        PaymentInfo paymentInfo = null;

        InstallmentType semParcelas = InstallmentType.NONE;

        switch (tipoEletronico) {
            case "C":
                paymentInfo = new PaymentInfo(valor, TransactionType.CREDIT, null, null, false, SCHEME, semParcelas);
                break;
            case "D":
                // Debit passes null as the installment type, while credit and voucher pass NONE.
                paymentInfo = new PaymentInfo(valor, TransactionType.DEBIT, null, null, false, SCHEME, null);
                break;
            case "V":
                paymentInfo = new PaymentInfo(valor, TransactionType.VOUCHER, null, null, false, SCHEME, semParcelas);
                break;
            default:
                break;
        }

        if (paymentInfo != null) {
            log("amount: " + valor + "tipoEletronico: " + tipoEletronico);
            paymentDeeplink.sendDeepLink(paymentInfo);
        } else {
            log("sendDeeplink paymentInfo null");
        }
    }
}
