package br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto;

/**
 * A Pede Pronto payment of the sale: the order id and the token it was made with, kept to\ncancel the order.
 */
public class InfoPedeProntoPagamento {

    /**
     * One instance holds one payment, so its id and token stay together.
     */
    private String idPedePronto;
    private String token;

    public String getIdPedePronto() {
        return idPedePronto;
    }

    public void setIdPedePronto(String idPedePronto) {
        this.idPedePronto = idPedePronto;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
