/*
 * Maps three activity request kinds to fixed integer codes, 1001 through 1003, which getCode
 * returns unchanged.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.enums;

public enum QRLinxAPIActivityRequestCode {
    CRIACAO(1001),
    CONFIRMACAO(1002),
    CANCELAMENTO(1003)
    ;

    private final int code;

    QRLinxAPIActivityRequestCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

}
