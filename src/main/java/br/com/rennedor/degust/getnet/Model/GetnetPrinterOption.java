/*
 * Tells a print item whether it carries a text line, a bitmap, or neither.
 */
package br.com.rennedor.degust.getnet.Model;

public enum GetnetPrinterOption {
    ADD_LINE, ADD_BITMAP, NONE
}
