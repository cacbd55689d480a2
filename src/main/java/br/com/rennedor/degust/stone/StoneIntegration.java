/*
 * Starts the Stone SDK with the given context, then sets its application name to the fixed value
 * smartposDegust, logging before and after.
 */
package br.com.rennedor.degust.stone;

import android.content.Context;
import android.util.Log;

import stone.application.StoneStart;
import stone.utils.Stone;

public final class StoneIntegration {

    private static final String TAG = "FlavoredStone";

    private static final String APPLICATION_NAME = "smartposDegust";

    public static void init(Context context) {
        log("start APPLICATION_NAME: " + APPLICATION_NAME);
        StoneStart.init(context);
        Stone.setAppName(APPLICATION_NAME);
        log("end init");
    }

    private static void log(String message) {
        Log.d(TAG, message);
    }
}
