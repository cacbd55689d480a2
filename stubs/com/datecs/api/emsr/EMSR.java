// Stand-in for com.datecs.api.emsr.EMSR, the encrypted magnetic card reader of the Datecs printer
// API (not served). Only the call this code makes: the debug switch.
package com.datecs.api.emsr;

public class EMSR {
    private static boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static boolean isDebug() {
        return debug;
    }
}
