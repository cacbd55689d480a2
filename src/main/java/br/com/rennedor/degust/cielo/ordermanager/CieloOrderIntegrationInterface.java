package br.com.rennedor.degust.cielo.ordermanager;

/**
 * Callbacks for the order service connection, called by CieloOrderIntegration.init.
 */
public interface CieloOrderIntegrationInterface {
    void onServiceBoundError(Throwable throwable);
    void onServiceBound(CieloOrderWrapper cieloOrder);
    void onServiceUnbound();
}
