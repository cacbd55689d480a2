package br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto;

/**
 * Body of PUT v1/qrcode/order/cancel/{orderId}: the new status (CANCELLED).
 */
public class CancelarPedePronto {

    /**
     * This is the only field, so the body is just the status when Gson writes it.
     */
    private String status;

    public void setStatus(String status) {
        this.status = status;
    }
}
