/*
 * Reports whether the calling thread is running the main Looper.
 */
package br.com.calnolio.pay.core;

import android.os.Looper;

class LooperManager {

    static boolean isMainLooper() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
