package br.com.rennedor.degust.cielo.ordermanager;

import android.content.Context;

/**
 * Every method here has an empty body, so init never calls back into the listener.
 */
public class CieloOrderIntegration {
    static public void init(Context context, CieloOrderIntegrationInterface listener){}
}
