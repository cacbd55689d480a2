/*
 * String constants holding bracketed numeric codes padded with one space on each side.
 */
package br.com.rennedor.habibsmobilelojas.core.util;

public class CodMsgRetorno {

    public static final String COD_1000 = " [1000] ";
    public static final String COD_1001 = " [1001] ";
    public static final String COD_1002 = " [1002] ";
}
