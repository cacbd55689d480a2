/*
 * Callbacks for one ping request, each carrying back that request's code.
 */
package br.com.rennedor.habibsmobilelojas.core.ui.baseActivity.base.pingclient;

public interface PingAsyncInterface {

    void pingInit(Integer codigo);

    void onPingSuccess(Integer codigo);

    void onPingError(Integer codigo);
}
