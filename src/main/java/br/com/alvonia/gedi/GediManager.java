package br.com.alvonia.gedi;

import android.content.Context;

import br.com.alvonia.gedi.impl.Gedi;

/** Hands out the GEDI of the terminal. */
public final class GediManager {

    private GediManager() {
    }

    /** The process's GEDI; its device connection opens in the background. */
    public static GEDI getGedi(Context context) {
        return Gedi.getInstance(context);
    }

    /** A GEDI whose device connection is already open when this returns. */
    public static GEDI getGediSync(Context context) {
        // Each call builds a new Gedi and does not return the shared instance that getGedi hands
        // out.
        return new Gedi(context.getApplicationContext(), true);
    }
}
