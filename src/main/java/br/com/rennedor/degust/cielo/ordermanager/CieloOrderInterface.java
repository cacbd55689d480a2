package br.com.rennedor.degust.cielo.ordermanager;

/**
 * Outcome callbacks passed to checkoutOrder, which has an empty body and never invokes them.
 */
public interface CieloOrderInterface {
    void onPayment(CieloPaidOrder cieloPaidOrder);

    void onCancel();

    void onError(String errorMessage);

    void onStart();
}
