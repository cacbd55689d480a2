/*
 * Implements the base screen's presenter by passing the connection check to a ping client and
 * translating its callbacks into View calls. It also reads and writes two configuration objects in
 * a local key-value store under fixed keys. The getters never return null: a missing entry yields
 * a freshly constructed default, so exist is the only way to tell a stored entry from an absent
 * one. dispose cancels pending pings through the ping client.
 */
package br.com.rennedor.habibsmobilelojas.core.ui.baseActivity.base.presenter;

import br.com.rennedor.habibsmobilelojas.core.data.datastore.DataStoreContract;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.baseActivity.base.contract.ActivityBaseContract;
import br.com.rennedor.habibsmobilelojas.core.ui.baseActivity.base.pingclient.PingAsyncInterface;
import br.com.rennedor.habibsmobilelojas.core.ui.baseActivity.base.pingclient.PingClientImpl;

public class ActivityBasePresenter implements ActivityBaseContract.Presenter {

    final ActivityBaseContract.View view;
    final PingClientImpl pingClient;
    final DataStoreContract.Local localDataStore;

    public ActivityBasePresenter(ActivityBaseContract.View view, PingClientImpl pingClient, DataStoreContract.Local localDataStore) {
        this.view = view;
        this.pingClient = pingClient;
        this.localDataStore = localDataStore;
    }

    @Override
    public void checkConnection(boolean conectado, final Integer codigo) {
        // The anonymous handler only renames callbacks; the code given here comes back unchanged
        // in the view call. With PingClient, network results arrive on the main thread, and when
        // conectado is false the callbacks run synchronously inside this call.
        pingClient.request(conectado, codigo,new PingAsyncInterface() {

            @Override
            public void pingInit(Integer codigo) {
                view.pingInit(codigo);
            }

            @Override
            public void onPingSuccess(Integer codigo) {
                view.pingSuccess(codigo);
            }

            @Override
            public void onPingError(Integer codigo) {
                view.pingFailure(codigo);
            }
        });
    }

    @Override
    public ConfiguracaoSistema getConfiguracaoSistema() {
        // This key string must match the one used by setConfiguracaoSistema,
        // existConfiguracaoSistema and removerConfiguracaoSistema; the Degust methods share their
        // own key in the same way.
        ConfiguracaoSistema configuracaoSistema = this.localDataStore.get("CONFIGURACAO_SISTEMA", ConfiguracaoSistema.class);
        if (configuracaoSistema != null) return configuracaoSistema;
        return new ConfiguracaoSistema();
    }

    @Override
    public ConfiguracaoDegust getConfiguracaoDegust() {
        ConfiguracaoDegust configuracaoDegust = this.localDataStore.get("CONFIGURACAO_DEGUST", ConfiguracaoDegust.class);
        if (configuracaoDegust != null) return configuracaoDegust;
        return new ConfiguracaoDegust();
    }

    @Override
    public boolean existConfiguracaoSistema() {
        return this.localDataStore.exist("CONFIGURACAO_SISTEMA");
    }

    @Override
    public boolean existConfiguracaoDegust() {
        return this.localDataStore.exist("CONFIGURACAO_DEGUST");
    }

    @Override
    public void removerConfiguracaoDegust() {
        this.localDataStore.remove("CONFIGURACAO_DEGUST");
    }

    @Override
    public void apagarTodos() {
        // Clears the whole local store through clear instead of removing the two keys one by one.
        this.localDataStore.clear();
    }

    @Override
    public void removerConfiguracaoSistema() {
        this.localDataStore.remove("CONFIGURACAO_SISTEMA");
    }

    @Override
    public void setConfiguracaoSistema(ConfiguracaoSistema configuracaoSistema) {
        this.localDataStore.put("CONFIGURACAO_SISTEMA", configuracaoSistema);
    }

    @Override
    public void setConfiguracaoDegust(ConfiguracaoDegust configuracaoDegust) {
        this.localDataStore.put("CONFIGURACAO_DEGUST", configuracaoDegust);
    }

    @Override
    public void dispose() {
        // Cancels in-flight pings so their callbacks no longer reach the view.
        this.pingClient.dispose();
    }
}
