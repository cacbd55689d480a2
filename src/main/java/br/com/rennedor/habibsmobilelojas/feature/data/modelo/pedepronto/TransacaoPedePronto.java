/*
 * Wraps the order's list of transaction returns. The field has no initial value, so it is null
 * unless deserialization fills it.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto;

import java.util.List;

/**
 * Transactions of a Pede Pronto order (OrderPedePronto.transacaoPedePronto).
 */
public class TransacaoPedePronto {

    private List<RetornoTransacaoPedePronto> retornoTransacaoPedePronto;

    public List<RetornoTransacaoPedePronto> getRetornoTransacaoPedePronto() {
        return retornoTransacaoPedePronto;
    }
}
