package com.dalvivo.posdigital.printer;

/**
 * Font sizes passed to IPrinterService.defineFontFormat, numbered 0 to 2 from smallest.
 */
public class FontFormat {

    /**
     * Small text.
     */
    public static final int SMALL = 0;
    /**
     * Medium text.
     */
    public static final int MEDIUM = 1;
    /**
     * Large text.
     */
    public static final int LARGE = 2;

    /**
     * Protect constructor.
     */
    private FontFormat() {
        // Throwing also blocks reflective instantiation, not just plain construction.
        throw new IllegalStateException("Utility class");
    }
}
