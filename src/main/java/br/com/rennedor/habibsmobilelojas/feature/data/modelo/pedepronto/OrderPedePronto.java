package br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto;

/**
 * A Pede Pronto order, as returned by create, status, confirm and cancel. A refused create\n(HTTP 400) comes in the same shape with status 400 and the reason in type (e.g. CPF_USED_SUBSIDY).\neventType follows the payment: PAYMENT_CONFIRMED, PAYMENT_FAILURE, CONFIRMED, CANCELLED ...
 */
public class OrderPedePronto {

    private String id;
    /**
     * An int: an absent status reads as 0, which is distinct from the 400 of a refused create.
     */
    private int status;
    private String type;
    private String eventType;
    private String qrcode;
    /**
     * This is null when the reply carries no transactions, because Gson leaves absent fields at
     * their defaults.
     */
    private TransacaoPedePronto transacaoPedePronto;

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getEventType() {
        return eventType;
    }

    public String getQrcode() {
        return qrcode;
    }

    public TransacaoPedePronto getTransacaoPedePronto() {
        return transacaoPedePronto;
    }
}
