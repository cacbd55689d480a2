package br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto;

/**
 * Transaction data of a paid Pede Pronto order (tid and payment id).
 */
public class InfoTransacaoPedePronto {

    /**
     * tid and paymentId are kept as text, exactly as received.
     */
    private String tid;
    private String paymentId;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }
}
