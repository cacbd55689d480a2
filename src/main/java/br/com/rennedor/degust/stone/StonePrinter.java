/*
 * Prints text lines and bitmaps in two steps. setUp builds a new PosPrintProvider from the item
 * list and wires the result callback, then execute starts the job. Both methods share one static
 * provider field, so each setUp replaces the earlier job, and execute does nothing before the
 * first setUp.
 */
package br.com.rennedor.degust.stone;

import android.content.Context;
import android.util.Log;

import br.com.calnolio.selvetix.providers.PosPrintProvider;

import java.util.List;

import stone.application.interfaces.StoneCallbackInterface;

public final class StonePrinter {

    private static final String TAG = "FlavoredStonePrinter";

    private static PosPrintProvider printerProvider;

    public static void setUp(Context context, List<StonePrinterObject> printerObjects, StonePrinterCallback callback) {

        printerProvider = new PosPrintProvider(context);

        // Items are queued in list order, and an option that matches neither case is skipped; a
        // null line or bitmap throws from the length log.
        for (StonePrinterObject pObj : printerObjects) {
            switch (pObj.getOption()) {
                case ADD_LINE: {
                    log("ADD_LINE: length " + pObj.getLine().getBytes().length);
                    printerProvider.addLine(pObj.getLine());
                    break;
                }
                case ADD_BITMAP: {
                    log("ADD_BITMAP: length " + pObj.getBitmap().getRowBytes());
                    printerProvider.addBitmap(pObj.getBitmap());
                    break;
                }
            }
        }

        printerProvider.setConnectionCallback(new StoneCallbackInterface() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess");
                callback.onSuccess();
            }

            @Override
            public void onError() {
                // Reads the static field when the error arrives, so after a later setUp this shows
                // the newer provider's errors.
                Log.d(TAG, "onError: " + printerProvider.getListOfErrors());
                callback.onError();
            }
        });
    }

    public static void execute() {
        if (printerProvider != null) printerProvider.execute();
    }

    private static void log(String message) {
        Log.d(TAG, message);
    }
}
