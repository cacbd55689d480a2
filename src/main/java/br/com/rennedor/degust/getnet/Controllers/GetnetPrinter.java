/*
 * Prints a receipt on the POS printer in two calls. setUp queues the lines and bitmaps of a
 * GetnetPrinterObject list in list order, then execute prints what was queued and reports the
 * outcome to a GetnetPrinterCallback. Both calls use one printer service, which is taken from
 * PosDigital when the class is first loaded.
 */
package br.com.rennedor.degust.getnet.Controllers;

import android.os.RemoteException;
import android.util.Log;

import br.com.rennedor.degust.getnet.Interfaces.GetnetPrinterCallback;
import br.com.rennedor.degust.getnet.Model.GetnetPrinterObject;

import com.dalvivo.posdigital.PosDigital;
import com.dalvivo.posdigital.printer.IPrinterCallback;
import com.dalvivo.posdigital.printer.IPrinterService;

import java.util.List;

public class GetnetPrinter {

    private static final String TAG = "FlavoredGetnetPrinter";
    private static IPrinterService printerProvider = PosDigital.getInstance().getPrinter();

    public static void setUp(List<GetnetPrinterObject> printerObjectList) {

        try {


            printerProvider.init();

            for (GetnetPrinterObject object : printerObjectList) {

                // Only ADD_BITMAP and ADD_LINE are queued, and any other option is skipped.
                switch (object.getOption()) {
                    case ADD_BITMAP:
                        log("ADD_BITMAP: length " + object.getBitmap().getRowBytes());
                        printerProvider.addImageBitmap(1, object.getBitmap());
                        break;
                    case ADD_LINE:
                        log("ADD_LINE: length " + object.getLine().getBytes().length);
                        printerProvider.addText(1, object.getLine());
                        break;
                }
            }

            // Two extra blank-line texts follow the content, adding four newlines in all.
            printerProvider.addText(1, "\n\n");
            printerProvider.addText(1, "\n\n");
        } catch (RemoteException e) {
            Log.d(TAG, "onError: " + e);
        }
    }

    public static void execute(GetnetPrinterCallback callback) {

        try {

            // With no printer service, nothing is printed and neither callback runs.
            if (printerProvider != null) {

                printerProvider.print(new IPrinterCallback.Stub() {

                    @Override
                    public void onSuccess() throws RemoteException {
                        Log.d(TAG, "onSuccess");
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(int i) throws RemoteException {
                        // The service's error code is only logged, and the callback receives no
                        // code.
                        Log.d(TAG, "onError: " + i);
                        callback.onError();
                    }

                });
            }
        } catch (RemoteException e) {
            Log.d(TAG, "onError: " + e);
            callback.onError();
        }
    }

    private static void log(String message) {
        Log.d(TAG, message);
    }
}
