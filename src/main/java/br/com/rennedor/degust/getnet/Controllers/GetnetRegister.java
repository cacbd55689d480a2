/*
 * Registers the app with the PosDigital service, which GetnetPrinter also draws its printer from.
 * Registration errors are logged, while connecting and disconnecting trigger nothing.
 */
package br.com.rennedor.degust.getnet.Controllers;

import android.content.Context;
import android.util.Log;

import com.dalvivo.posdigital.PosDigital;

public final class GetnetRegister {

    private static final String TAG = "FlavoredGetnet";
    private static final String APPLICATION_NAME = "smartposDegust";

    public static void init(Context context) {

        log("start APPLICATION_NAME: " + APPLICATION_NAME);

        // register takes a callback for the binding's outcome, and only onError does anything
        // here. init logs its end as soon as register returns.
        PosDigital.register(context, new PosDigital.BindCallback() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected() {
            }

            @Override
            public void onError(Exception exc) {
                log("init onError: " + exc.getMessage());
            }
        });

        log("end init");
    }

    private static void log(String message) {
        Log.d(TAG, message);
    }
}
