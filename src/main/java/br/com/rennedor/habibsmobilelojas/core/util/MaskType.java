package br.com.rennedor.habibsmobilelojas.core.util;

/**
 * Document masks used by MaskUtil, in Mascara's notation ('#' is one digit).
 */
public enum MaskType {
    /**
     * Only patterns made of '#' and fixed separators are used here.
     */
    CPF("###.###.###-##"),
    CNPJ("##.###.###/####-##");

    /**
     * Package-private, so only code in this package (such as MaskUtil) reads the pattern.
     */
    final String mascara;

    MaskType(String mascara) {
        this.mascara = mascara;
    }
}
