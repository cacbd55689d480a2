/*
 * Contract for a ping client: start a reachability check, and cancel pending ones.
 */
package br.com.rennedor.habibsmobilelojas.core.ui.baseActivity.base.pingclient;

public interface PingClientImpl {

    void dispose();

    void request(boolean conectado,Integer codigo, PingAsyncInterface handler);

}
