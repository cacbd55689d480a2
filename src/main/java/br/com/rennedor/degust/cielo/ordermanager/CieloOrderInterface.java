package br.com.rennedor.degust.cielo.ordermanager;

/**
 * Outcome callbacks passed to checkoutOrder, called from the order SDK's payment listener.
 */
public interface CieloOrderInterface {
    void onPayment(CieloPaidOrder cieloPaidOrder);

    void onCancel();

    void onError(String errorMessage);

    void onStart();
}
