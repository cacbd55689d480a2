/*
 * Enumerates payment status values whose codes are passed as int but stored and returned as long,
 * so CANCELADO.getCode() yields 4L.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.enums;

public enum QRLinxAPIStatusPagamento {
    CANCELADO(4),
    FINALIZADO(5),
    AGUARDANDO(6),
    REALIZADO(7),
    DESFEITO(9),
    CANCELAMENTO_AUTENTICADO(10);

    private final long code;

    QRLinxAPIStatusPagamento(int code) {
        this.code = code;
    }

    public long getCode() {
        return this.code;
    }

}
