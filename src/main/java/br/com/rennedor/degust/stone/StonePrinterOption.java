/*
 * Tells StonePrinter whether an item adds a text line, a bitmap, or neither.
 */
package br.com.rennedor.degust.stone;

public enum StonePrinterOption {
    ADD_LINE, ADD_BITMAP, NONE
}
