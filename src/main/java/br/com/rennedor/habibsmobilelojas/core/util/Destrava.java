/*
 * Runs as a started Android service: each start command launches a background task that asks the
 * application's servicosDM to release one lock, chosen from fields on the shared Aplicacao object.
 * The lazily built presenter supplies the system and Degust configuration used by the unlock
 * calls. When the task finishes, the service stops itself on the main thread. The ping callbacks
 * from the view contract do nothing here.
 */
package br.com.rennedor.habibsmobilelojas.core.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.CodecEngine;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.DataStore;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.baseActivity.base.contract.ActivityBaseContract;
import br.com.rennedor.habibsmobilelojas.core.ui.baseActivity.base.pingclient.PingClient;
import br.com.rennedor.habibsmobilelojas.core.ui.baseActivity.base.presenter.ActivityBasePresenter;

public class Destrava extends Service implements ActivityBaseContract.View {

    /**
     * Set in onCreate; its numeroControleTravado, mesa and cartao fields decide which unlock call
     * runs.
     */
    private Aplicacao _aplicacao;
    private ActivityBaseContract.Presenter presenter;

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("DESTRAVA", "onBind");
        // Binding clients get no IBinder, so the service is driven only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        Log.d("DESTRAVA", "onCreate()");
        super.onCreate();

        // onCreate runs before onStartCommand, so the background task always finds this set.
        _aplicacao = (Aplicacao) getApplication();
    }

    /**
     * Builds the presenter on first call, with this service as its view, a ping client and a
     * preference-backed data store, then returns the same instance.
     */
    private ActivityBaseContract.Presenter getPresenter() {
        if (presenter != null) {
            return presenter;
        }
        presenter = new ActivityBasePresenter(this,
                new PingClient(PingClient.getClient()),
                new DataStore(DataStore.Companion.preferencesInstance(), new CodecEngine()));
        return presenter;
    }

    @Override
    public void pingInit(Integer requestCode) {

    }

    @Override
    public void pingFailure(Integer requestCode) {

    }

    @Override
    public void pingSuccess(Integer requestCode) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("SERVICO", "onStartCommand()");
        // The network unlock runs off the main thread, and stopSelf waits until it ends.
        new DestravaEFecha().execute(Destrava.this);

        // If the process is killed, the system does not recreate the service.
        return Service.START_NOT_STICKY;
    }

    /**
     * Called from onPostExecute, so it stops the service whether the unlock succeeded or failed.
     */
    private void destravaEFechaRetorno() {
        Log.d("DESTRAVA", "destravaEFechaRetorno");
        stopSelf();
    }

    private class DestravaEFecha extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... params) {
            // Single-element array passed to the unlock calls as an output slot; it starts empty.
            String[] retorno = {""};

            ConfiguracaoSistema configuracaoSistema = getPresenter().getConfiguracaoSistema();
            ConfiguracaoDegust configuracaoDegust = getPresenter().getConfiguracaoDegust();
            try {
                // The branch order sets priority: a positive control number beats a table, and a
                // table (0 or above) beats a card. With control 0, mesa -1 and cartao -1, nothing
                // is called and "" is returned.
                if (_aplicacao.numeroControleTravado > 0) {
                    _aplicacao.servicosDM.destravaCtrlPreVenda(String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()), _aplicacao.numeroControleTravado, "0", retorno);
                } else if (_aplicacao.mesa > -1) {
                    Log.d("DESTRAVA", "Destrava_aplicacao.mesa=" + _aplicacao.mesa);
                    _aplicacao.servicosDM.destravaMesa(configuracaoSistema.getUrlWebService(), String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()), _aplicacao.mesa, "0", retorno);
                } else if (_aplicacao.cartao > -1) {
                    Log.d("INFO_ADICIONAL", "destravaCartao_Destrava");
                    _aplicacao.servicosDM.destravaCartao(String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()), _aplicacao.cartao, "0", configuracaoDegust.getCartaoInfoAdicionalNoInicioRotulo(), retorno);
                }
            } catch (Exception e) {
                // The exception message replaces the result and may be null.
                retorno[0] = e.getMessage();
                e.printStackTrace();
            }
            return retorno;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            // The returned message is ignored; only the completion matters.
            destravaEFechaRetorno();
        }
    }
}
