/*
 * Starts a card payment in the Getnet payment app through a deeplink and turns the Intent it
 * returns into callbacks. sendDeeplink builds the request and starts it for a result under
 * GetnetConstants.REQUEST_CODE. The calling activity must then pass the returned Intent to
 * handleDeeplink, which reads the extras and reports either success with a GetnetDeeplinkResponse
 * or failure with a message through the GetnetDeeplinkCallback. The two methods share no state.
 */
package br.com.rennedor.degust.getnet.Controllers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import br.com.rennedor.degust.getnet.Constants.GetnetConstants;
import br.com.rennedor.degust.getnet.Interfaces.GetnetDeeplinkCallback;
import br.com.rennedor.degust.getnet.Model.GetnetDeeplinkResponse;

import java.text.DecimalFormat;
import java.util.UUID;

public final class GetnetDeeplink {

    private static final String TAG = "FlavoredGetnetDeeplink";

    private static void log(String message) {
        Log.d(TAG, message);
    }

    /**
     * amount is a decimal value that is sent as whole cents, and tipoEletronico picks the product:
     * C for credit, D for debit, V for voucher. Any other code sends nothing and only logs.
     */
    public static void sendDeeplink(Double amount, String tipoEletronico, Activity activity) throws ActivityNotFoundException {

        log("prepare sendDeeplink");

        Bundle b = new Bundle();
        String paymentType = null;

        switch (tipoEletronico) {
            case "C":
                paymentType = "CREDIT";
                break;
            case "D":
                paymentType = "DEBIT";
                break;
            case "V":
                paymentType = "VOUCHER";
                break;
        }

        if (paymentType != null) {

            log("amount: " + amount + "tipoEletronico: " + tipoEletronico);

            // Pads to ten integer digits and two decimals, then drops the decimal separator,
            // whichever one the locale uses, leaving twelve digits of cents: 12.5 formats as
            // 0000000012.50 and is sent as 000000001250.
            String amountFormat = new DecimalFormat("0000000000.00").format(amount).replace(".", "").replace(",", "");

            b.putString(GetnetConstants.ARG_AMOUNT, amountFormat);
            b.putString(GetnetConstants.ARG_PAYMENT_TYPE, paymentType);
            // The caller id is the first five characters of a random UUID.
            b.putString(GetnetConstants.ARG_CALLER_ID, UUID.randomUUID().toString().substring(0, 5));

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GetnetConstants.ARG_SDK_URL));
            intent.putExtras(b);

            // The outcome arrives in the activity's onActivityResult under REQUEST_CODE, and that
            // Intent is what handleDeeplink takes.
            activity.startActivityForResult(intent, GetnetConstants.REQUEST_CODE);
        } else {
            log("sendDeeplink paymentInfo null");
        }
    }

    /**
     * Every extra is read before the result code is looked at, so a missing extra makes toString
     * throw. The catch turns that, and also an unparsable result or amount, into onError with the
     * exception's message.
     */
    public static void handleDeeplink(Intent data, GetnetDeeplinkCallback callback) {
        try {

            if (data != null) {

                String getnetResult = data.getStringExtra(GetnetConstants.ARG_RESULT).toString();
                String getnetResultDetails = data.getStringExtra(GetnetConstants.ARG_RESULT_DETAILS).toString();
                String getnetCallerId = data.getStringExtra(GetnetConstants.ARG_CALLER_ID).toString();
                String getnetAmount = data.getStringExtra(GetnetConstants.ARG_AMOUNT).toString();
                String getnetType = data.getStringExtra(GetnetConstants.ARG_TYPE).toString();
                String getnetInputType = data.getStringExtra(GetnetConstants.ARG_INPUT_TYPE).toString();
                String getnetInstallments = data.getStringExtra(GetnetConstants.ARG_INSTALLMENTS).toString();
                String getnetNsu = data.getStringExtra(GetnetConstants.ARG_NSU).toString();
                String getnetBrand = data.getStringExtra(GetnetConstants.ARG_BRAND).toString();
                String getnetAuthorizationCode = data.getStringExtra(GetnetConstants.ARG_AUTHORIZATION_CODE).toString();
                String getnetCardLastDigits = data.getStringExtra(GetnetConstants.ARG_CARD_LAST).toString();

                // Result 0 is the only success. Codes 1, 4 and 5 report the app's details text, 2
                // reports a cancel, and a code outside 0 to 5 calls no callback.
                switch (Integer.parseInt(getnetResult)) {
                    case 0:
                        GetnetDeeplinkResponse response = new GetnetDeeplinkResponse();
                        // The amount extra must be an integer string, so 000000001250 would parse
                        // as 1250.
                        response.setAmount(Long.parseLong(getnetAmount));
                        response.setAuthorizationCode(getnetAuthorizationCode);
                        response.setNsu(getnetNsu);
                        response.setLastNumberCard(getnetCardLastDigits);

                        callback.onSuccess(response);
                        break;
                    case 1:
                        callback.onError("Error -> " + getnetResultDetails);
                        break;
                    case 2:
                        callback.onError("OPERAÇÃO INTERROMPIDA. Você clicou no botão de CANCELAR.");
                        break;
                    case 3:
                        // A result 3 whose details say the operator pressed back gets the
                        // back-button message, and any other details are passed through as given.
                        if (getnetResultDetails.equals("OPERADOR APERTOU A TECLA DE VOLTAR")) {
                            callback.onError("OPERAÇÃO INTERROMPIDA. Você clicou no botão de VOLTAR.");
                        } else {
                            callback.onError("Error -> " + getnetResultDetails);
                        }
                        break;
                    case 4:
                        callback.onError("Error -> " + getnetResultDetails);
                        break;
                    case 5:
                        callback.onError("Error -> " + getnetResultDetails);
                        break;
                    default:
                        break;
                }

            } else {
                callback.onError("data != null && data.getData() != null");
            }
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }
}
