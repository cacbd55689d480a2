package br.com.rennedor.degust.cielo.ordermanager;

import android.content.Context;
import android.content.pm.PackageManager;

import cielo.orders.domain.Credentials;
import cielo.sdk.order.OrderManager;
import cielo.sdk.order.ServiceBindListener;

/**
 * Binds the Cielo order service (the terminal's launcher) and hands the listener a wrapper over the
 * bound OrderManager.
 */
public class CieloOrderIntegration {

    /**
     * The app's Cielo developer credentials, checked by the order SDK before it binds; set for the
     * deployment. Empty ones are refused by the check and reported through onServiceBoundError.
     */
    public static String CLIENT_ID = "";
    public static String ACCESS_TOKEN = "";

    /**
     * Results arrive through the listener: onServiceBound with a wrapper once the service is bound,
     * onServiceBoundError when the launcher is not installed or the credentials are refused.
     */
    static public void init(Context context, final CieloOrderIntegrationInterface listener){
        final OrderManager orderManager;
        try {
            orderManager = new OrderManager(new Credentials(CLIENT_ID, ACCESS_TOKEN), context);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onServiceBoundError(e);
            return;
        }
        orderManager.bind(context, new ServiceBindListener() {
            @Override
            public void onServiceBound() {
                listener.onServiceBound(new CieloOrderWrapper(orderManager));
            }

            @Override
            public void onServiceBoundError(Throwable throwable) {
                listener.onServiceBoundError(throwable);
            }

            @Override
            public void onServiceUnbound() {
                listener.onServiceUnbound();
            }
        });
    }
}
