/*
 * Integer alignment codes 0, 1 and 2 for the service's align arguments; the throwing private
 * constructor stops instantiation.
 */
package com.dalvivo.posdigital.printer;

public class AlignMode {

    /**
     * Left.
     */
    public static final int LEFT = 0;

    /**
     * Central.
     */
    public static final int CENTER = 1;

    /**
     * Right.
     */
    public static final int RIGHT = 2;

    /**
     * Protect constructor.
     */
    private AlignMode() {
        throw new IllegalStateException("Utility class");
    }
}
