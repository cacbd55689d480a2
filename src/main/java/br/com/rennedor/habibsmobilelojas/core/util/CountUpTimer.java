package br.com.rennedor.habibsmobilelojas.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts up from start() until cancel(), calling onTick on the main thread every interval
 * milliseconds with the whole seconds elapsed since start().
 */
public abstract class CountUpTimer {

    private final long intervalo;
    private long inicio;
    /**
     * Uses the main looper: onTick runs on the UI thread whatever thread calls start().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The next tick is scheduled first, so a cancel() made inside onTick removes it.
            handler.postDelayed(this, intervalo);
            // Whole seconds since inicio, e.g. 2 500 ms gives 2. It is measured from the start, so
            // late ticks don't add up.
            onTick((SystemClock.elapsedRealtime() - inicio) / 1000);
        }
    };

    public CountUpTimer(long intervalo) {
        this.intervalo = intervalo;
    }

    /**
     * Starts counting from zero; the first tick comes after one interval.
     */
    public void start() {
        // Calling start() again restarts from zero without leaving a second chain of ticks.
        handler.removeCallbacks(tick);
        inicio = SystemClock.elapsedRealtime();
        handler.postDelayed(tick, intervalo);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }

    public abstract void onTick(long second);
}
