package br.com.rennedor.degust.cielo.ordermanager;

/**
 * Callbacks for the order service connection; none are invoked by the code in this package.
 */
public interface CieloOrderIntegrationInterface {
    void onServiceBoundError(Throwable throwable);
    void onServiceBound(CieloOrderWrapper cieloOrder);
    void onServiceUnbound();
}
