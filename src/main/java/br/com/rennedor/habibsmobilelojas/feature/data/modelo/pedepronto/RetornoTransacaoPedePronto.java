package br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto;

/**
 * A transaction return of a Pede Pronto order.
 */
public class RetornoTransacaoPedePronto {

    /**
     * This is null when the return has no transactionInfos key.
     */
    private InfoTransacaoPedePronto transactionInfos;

    public InfoTransacaoPedePronto getTransactionInfos() {
        return transactionInfos;
    }
}
