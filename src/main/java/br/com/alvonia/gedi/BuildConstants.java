package br.com.alvonia.gedi;

/**
 * SDK simple compilation switches. 
 */ 
public interface BuildConstants {
    /**
     * Debug build switch.
     */
    final boolean DEBUG = false;
}
