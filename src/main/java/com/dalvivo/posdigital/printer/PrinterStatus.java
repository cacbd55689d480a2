package com.dalvivo.posdigital.printer;

/**
 * Constant that define printer status.
 */
public class PrinterStatus {

    /**
     * Printer is in use => default 1
     */
    public static final int PRINTING = 1;
    /**
     * Printer not initialized => default 2
     */
    public static final int ERROR_NOT_INIT = 2;
    /**
     * Printer is on overheat. => default 3
     */
    public static final int ERROR_OVERHEAT = 3;
    /**
     * Print buffer overflow. => default 4
     */
    public static final int ERROR_BUFOVERFLOW = 4;
    /**
     * Print parameter error. => default 5
     */
    public static final int ERROR_PARAM = 5;
    /**
     * Success. => default 0
     */
    public static final int OK = 0;
    /**
     * Unknown error. => default 1000
     */
    public static final int UNKNOW = 1000;
    /**
     * printing head rise
     */
    public static final int ERROR_LIFTHEAD = 10;
    /**
     * printer temperature too low
     */
    public static final int ERROR_LOWTEMP = 11;
    /**
     * low voltage
     */
    public static final int ERROR_LOWVOL = 12;
    /**
     * motor error
     */
    public static final int ERROR_MOTORERR = 13;
    /**
     * printer no paper
     */
    public static final int ERROR_NO_PAPER = 15;
    /**
     * Printer paper end
     */
    public static final int ERROR_PAPERENDING = 16;
    /**
     * Printer paper jam
     */
    public static final int ERROR_PAPERJAM = 17;


    /**
     * Protect constructor.
     */
    private PrinterStatus() {
        // Throwing also blocks reflective instantiation; the class only holds constants.
        throw new IllegalStateException("Utility class");
    }
}
