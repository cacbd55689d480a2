/*
 * Holds one compile-time debug flag, which is switched off.
 */
package br.com.alvonia.ppcomp;

public interface BuildConstants {

    /**
     * Interface fields are implicitly public static final, so readers inline this value.
     */
    boolean DEBUG = false;

}
