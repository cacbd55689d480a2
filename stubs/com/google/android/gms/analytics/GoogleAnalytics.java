/*
 * Stand-in for com.google.android.gms.analytics.GoogleAnalytics (play-services-analytics-impl, not
 * served): only what cielo.sdk.monitoring calls. Nothing is sent anywhere; the trackers keep the
 * hits they are given in memory.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private boolean dryRun;

    /** One instance per process, as the real library keeps it. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public boolean isDryRun() {
        return dryRun;
    }

    /**
     * Trackers here ignore this flag; in the real library dry run keeps hits from being sent.
     */
    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    /** A tracker for the configuration resource given (its id is kept, the file is not read). */
    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }
}
