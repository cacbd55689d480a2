/*
 * Names the extras of the Getnet payment deeplink. The first group is put in the request Bundle by
 * GetnetDeeplink.sendDeeplink, and the second is read back from the result Intent by
 * handleDeeplink.
 */
package br.com.rennedor.degust.getnet.Constants;

import android.app.Activity;

public class GetnetConstants {
    public static final String ARG_SDK_URL = "getnet://pagamento/v3/payment";
    /**
     * Passed to startActivityForResult so the calling activity can tell this payment's result from
     * others.
     */
    public static final Integer REQUEST_CODE = 1882;
    public static final String ARG_CALLER_ID = "callerId";
    public static final String ARG_PAYMENT_TYPE = "paymentType";
    public static final String ARG_AMOUNT = "amount";
    public static final String ARG_TYPE = "type";
    public static final String ARG_INPUT_TYPE = "inputType";
    public static final String ARG_INSTALLMENTS = "installments";
    public static final String ARG_CREDIT_TYPE = "creditType";

    public static final String ARG_RESULT = "result";
    public static final String ARG_NSU = "nsu";
    public static final Integer RESULT_OK = Activity.RESULT_OK;
    public static final String ARG_RESULT_DETAILS = "resultDetails";
    public static final String ARG_BRAND = "brand";
    public static final String ARG_AUTHORIZATION_CODE = "authorizationCode";
    public static final String ARG_CARD_LAST = "cardLastDigits";
}
