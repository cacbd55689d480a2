/*
 * Keeps one process-wide handle to the terminal's main service. register starts an explicit bind,
 * and the connection callbacks set or clear the shared field before relaying the event to the
 * caller's BindCallback. getPrinter reads that field from any thread.
 */
package com.dalvivo.posdigital;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dalvivo.posdigital.printer.IPrinterService;

/**
 * Entry point of the POS Digital SDK: register binds the terminal's main service, and the getters
 * hand out its modules once it is connected (null before that).
 */
public class PosDigital {
    private static final String ACTION_MAIN_SERVICE = "com.dalvivo.posdigital.MAIN_SERVICE";
    private static final String PACKAGE_MAIN_SERVICE = "com.dalvivo.posdigital";
    private static final PosDigital instance = new PosDigital();

    /**
     * volatile because ServiceConnection callbacks write it on the main thread while getters may
     * read it from other threads.
     */
    private volatile IMainService mainService;

    public interface BindCallback {
        void onConnected();

        void onDisconnected();

        void onError(Exception exc);
    }

    public static PosDigital getInstance() {
        return instance;
    }

    public static void register(Context context, final BindCallback callback) {
        Intent intent = new Intent(ACTION_MAIN_SERVICE);
        // setPackage makes the intent explicit, which Android requires for bindService.
        intent.setPackage(PACKAGE_MAIN_SERVICE);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                instance.mainService = IMainService.Stub.asInterface(service);
                callback.onConnected();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Cleared on disconnect so getPrinter returns null until onServiceConnected runs
                // again.
                instance.mainService = null;
                callback.onDisconnected();
            }
        };
        try {
            // A false return means no matching service was found or the bind was refused; then the
            // connection callbacks never fire, so onError is the only signal.
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                callback.onError(new IllegalStateException("POS Digital service not found"));
            }
        } catch (SecurityException e) {
            callback.onError(e);
        }
    }

    public IPrinterService getPrinter() {
        // Copied to a local so a disconnect between the null check and the call cannot cause a
        // NullPointerException.
        IMainService service = mainService;
        if (service == null) {
            return null;
        }
        try {
            return service.getPrinter();
        } catch (RemoteException e) {
            return null;
        }
    }
}
