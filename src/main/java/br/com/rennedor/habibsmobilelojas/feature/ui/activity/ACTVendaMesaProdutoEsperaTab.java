/*
 * Shows a table's ordered products in one of two modes chosen by the "tipo" extra. In "D" mode it
 * lists local products not flagged for holding. In "E" mode it lists held products, merged with
 * those fetched from the web service, so they can be released to production. onResume loads the
 * list through an AsyncTask whose onPostExecute dismisses the wait dialog and fills the ListView
 * with a ProdutoEsperaAdapter; cancelar and the release task later read that adapter's list.
 * Leaving without confirming reverts the ColocarEmEspera flag of every listed product, and the two
 * boolean fields mark a confirmed exit so onPause skips that revert.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.CodecEngine;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.DataStore;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.baseActivity.base.contract.ActivityBaseContract;
import br.com.rennedor.habibsmobilelojas.core.ui.baseActivity.base.pingclient.PingClient;
import br.com.rennedor.habibsmobilelojas.core.ui.baseActivity.base.presenter.ActivityBasePresenter;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.ProdutoEsperaAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ComposicaoProdutoItem;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ProdutoEspera;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ProdutoPedido;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VOProdutoItem;

import java.util.ArrayList;
import java.util.List;

public class ACTVendaMesaProdutoEsperaTab extends Activity implements ActivityBaseContract.View {

    private Button btnCancelar;
    private Button btnConfirmar;
    private Aplicacao _app;
    private ListView list;
    private TextView msg;
    private ActivityBaseContract.Presenter presenter;
    /**
     * Screen mode copied from the "tipo" extra, either DISPONIVEL or EM_ESPERA; onResume, cancelar
     * and the adapter all branch on it.
     */
    private String tipo;

    /**
     * Wait dialog shared by the ping callbacks and the three tasks; each new dialog replaces the
     * field, and dismissAlertaEspera leaves the old reference in place.
     */
    protected ProgressDialog _alertaEspera;

    /**
     * Held products returned by the web service; exibeProdutosEspera and enviarProducao reset it
     * to null, and obtemProdutos puts it at the head of the list only in held mode.
     */
    private List<ProdutoEspera> _produtosEspera = null;

    public static final String EM_ESPERA = "E";
    public static final String DISPONIVEL = "D";

    /**
     * Set just before finish on a confirmed exit, so the onPause that finish triggers does not
     * undo the user's choices through cancelar.
     */
    private boolean colocandoEmEspera = false;
    private boolean enviandoParaProducao = false;

    /**
     * Orientation captured once in onCreate and not updated afterwards, so ajustaOrientacao keeps
     * locking the screen to the starting orientation.
     */
    protected int _orientation = NAO_DEFINIDO;
    protected final static int NAO_DEFINIDO = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        _app = (Aplicacao)getApplication();

        Intent intent = getIntent();

        Bundle bundle = intent.getExtras();
        // The extra is required: the later equals calls on tipo need a non-null value here.
        String tipo = bundle.getString("tipo");

        setContentView(R.layout.venda_mesa_produto_em_espera_tab);

        list = (ListView)findViewById(R.id.venda_mesa_produto_em_espera_tab_list);
        msg = (TextView)findViewById(R.id.venda_mesa_produto_em_espera_tab_msg);
        btnCancelar = (Button)findViewById(R.id.venda_mesa_produto_em_espera_tab_btnCancelar);
        btnConfirmar = (Button)findViewById(R.id.venda_mesa_produto_em_espera_tab_btnConfirmar);
        this.tipo = tipo;

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelar(true);
            }
        });

        btnConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The local copy captured here holds the same value as the field. In available
               // mode, confirming just closes the screen; in held mode, the server must accept the
               // release first.
               if(tipo.equals(DISPONIVEL))
                   colocarEmEspera();
               else
                   enviarProducao();
            }
        });

        // Locks the screen to the orientation in effect when the activity was created.
        _orientation = getResources().getConfiguration().orientation;

        ajustaOrientacao();

    }

    public ConfiguracaoSistema getConfiguracaoSistema() {
        return getPresenter().getConfiguracaoSistema();
    }

    public ConfiguracaoDegust getConfiguracaoDegust() {
        return getPresenter().getConfiguracaoDegust();
    }

    public void setConfiguracaoDegust(ConfiguracaoDegust cfg) {
        getPresenter().setConfiguracaoDegust(cfg);
    }

    public void setConfiguracaoSistema(ConfiguracaoSistema cfg) {
        getPresenter().setConfiguracaoSistema(cfg);
    }

    /**
     * Creates the presenter on first use with a ping client and a preference-backed DataStore,
     * then reuses it; every configuration getter and setter above goes through here.
     */
    private ActivityBaseContract.Presenter getPresenter() {
        if (presenter != null)
            return this.presenter;

        return presenter = new ActivityBasePresenter(this, new PingClient(PingClient.getClient()),
                new DataStore(DataStore.Companion.preferencesInstance(), new CodecEngine()));
    }

    @Override
    public void pingInit(Integer requestCode) {
        showAlertaEsperaVerificaConexao();
    }

    @Override
    public void pingSuccess(Integer requestCode) {
        dismissAlertaEspera();
    }

    @Override
    public void pingFailure(Integer requestCode) {
        dismissAlertaEspera();
    }

    /**
     * Inicia o presenter para verificar se o Dispositivo possui conexão.
     *
     * @param requestCode um código que permita o identificar o resultado desta operação.
     */
    protected void verificarConexao(int requestCode) {
        // Only positive codes are accepted here, while the no-argument overload passes 0 straight
        // to the presenter.
        if (requestCode <= 0)
            throw new RuntimeException("requestCode deve ser maior que zero");

        getPresenter().checkConnection(Util.isDeviceConnected(), requestCode);
    }

    /**
     * Inicia o presenter para verificar se o Dispositivo possui conexão.
     */
    protected void verificarConexao() {
        getPresenter().checkConnection(Util.isDeviceConnected(), 0);
    }

    protected void showAlertaEsperaVerificaConexao() {
        // Closes any earlier dialog first so only one wait dialog is showing.
        dismissAlertaEspera();
        _alertaEspera = Util.alertaEspera(this, getString(R.string.ping_alerta_espera_verificando_conexao),
                getString(R.string.ping_alerta_espera_aguarde_));
        _alertaEspera.show();
    }

    protected void showAlertaEsperaEnviandoDaods() {
        dismissAlertaEspera();
        _alertaEspera = Util.alertaEspera(this, getString(R.string.ping_alerta_espera_enviando_dados),
                getString(R.string.ping_alerta_espera_aguarde_));
        _alertaEspera.show();
    }

    protected void dismissAlertaEspera() {
        if (_alertaEspera != null)
            _alertaEspera.dismiss();
    }
    @Override
    protected void onDestroy()
    {

        super.onDestroy();

        // Checks the field instead of calling getPresenter, so a presenter is not built just to be
        // disposed.
        if (presenter != null)
            getPresenter().dispose();
    }

    /**
     * The back key does nothing, so the screen is left through the Cancel and Confirm buttons.
     */
    @Override
    public void onBackPressed()
    {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Reapplies the lock from the orientation saved in onCreate, not from newConfig.
        ajustaOrientacao();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Any pause that is not a confirmed exit reverts the flags but keeps the screen open.
        if(!colocandoEmEspera && !enviandoParaProducao)
            cancelar(false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads on every resume, so returning to the screen rebuilds the list from current
        // state.
        if(tipo.equals(DISPONIVEL))
            exibeProdutosDisponiveis();
        else
            exibeProdutosEspera();
    }

    /**
     * Flattens the order tree into one list: each top-level product, each of its VO items and each
     * composition item of those VO items, keeping those whose ColocarEmEspera equals emEspera.
     * Example: a product not on hold with one VO item on hold gives just the product for
     * emEspera=false, and any server items followed by the VO item for emEspera=true. Composition
     * items are read only under VO items.
     */
    private ArrayList<ProdutoEspera> obtemProdutos(ArrayList<ProdutoPedido> pedidos, boolean emEspera)
    {
        ArrayList<ProdutoEspera> list = new ArrayList<ProdutoEspera>();

        if(emEspera && _produtosEspera !=null && _produtosEspera.size() > 0)
        list.addAll(_produtosEspera);

        for(ProdutoPedido p : pedidos)
        {
            // && binds tighter than ||, so this holds exactly when the flag equals emEspera.
            if(emEspera && p.ColocarEmEspera || (!emEspera && !p.ColocarEmEspera))
                list.add(new ProdutoEspera(p));

            if(p.VO != null && p.VO.size() > 0)
            {
                for(VOProdutoItem vo : p.VO)
                {
                    if(emEspera && vo.getProdutoPedido().ColocarEmEspera || ((!emEspera && !vo.getProdutoPedido().ColocarEmEspera)))
                        list.add(new ProdutoEspera(vo.getProdutoPedido()));

                    if(vo.getProdutoPedido().Composicao != null) {
                        for (ComposicaoProdutoItem c : vo.getProdutoPedido().Composicao) {
                            if (emEspera && c.getProdutoPedido().ColocarEmEspera || (!emEspera && !c.getProdutoPedido().ColocarEmEspera))
                                list.add(new ProdutoEspera(c.getProdutoPedido()));
                        }
                    }
                }
            }
        }

        return list;
    }

    protected void exibeProdutosDisponiveis()
    {
        // The task does no background work and returns an empty result, so the list appears once
        // its onPostExecute runs.
        _alertaEspera = Util.alertaEspera(this, "Obtendo produtos disponíveis para produção.", "Aguarde...");
        new ListarProdutosDisponiveis().execute(this);
    }

    protected void exibeProdutosDisponiveis2() {
        btnConfirmar.setText("Colocar em Espera");
        // Only local products not on hold are listed; nothing from the server is used in this
        // mode.
        ArrayList<ProdutoEspera> list = obtemProdutos(_app.produtosPedidos, false);

        if (list.size() < 1) {
            this.list.setVisibility(View.GONE);
            msg.setText("Nenhum produto disponível.");
            msg.setVisibility(View.VISIBLE);
        }
        else
        {
            this.list.setVisibility(View.VISIBLE);
            msg.setVisibility(View.GONE);

            ProdutoEsperaAdapter adapter = new ProdutoEsperaAdapter(getApplicationContext(), R.layout.list_adapter_produto_espera, list,_app,tipo);
            this.list.setAdapter(adapter);
        }
    }

    /**
     * ListarProdutosDisponiveis always returns an empty result, so it is not checked.
     */
    protected void exibeProdutosDisponiveisRetorno(String[] resultado)
    {
        exibeProdutosDisponiveis2();
    }

    protected void exibeProdutosEspera()
    {
        // Cleared before the fetch so items from an earlier load are not shown when this fetch
        // does not replace them.
        _produtosEspera = null;
        _alertaEspera = Util.alertaEspera(this, "Obtendo produtos em espera.", "Aguarde...");
        new ListarProdutosEmEspera().execute(this);
    }

    protected void exibeProdutosEspera2() {
        btnConfirmar.setText("Disponibilizar para Produção");
        ArrayList<ProdutoEspera> list = obtemProdutos(_app.produtosPedidos, true);
        if (list.size() < 1) {
            this.list.setVisibility(View.GONE);
            msg.setText("Nenhum produto em espera.");
            msg.setVisibility(View.VISIBLE);
        }
        else
        {
            this.list.setVisibility(View.VISIBLE);
            msg.setVisibility(View.GONE);

            ProdutoEsperaAdapter adapter = new ProdutoEsperaAdapter(getApplicationContext(), R.layout.list_adapter_produto_espera, list,_app,tipo);
            this.list.setAdapter(adapter);
        }
    }

    protected void exibeProdutosEsperaRetorno(String[] resultado)
    {
        // An empty first element means success; any text is the error, shown with a retry prompt.
        if (!resultado[0].equals(""))
        {
            String strResultado = "Não foi possível obter os produtos em espera. (" + resultado[0] + ")";
            Util.alertaConfirmacao(this, strResultado + " Deseja tentar novamente?", false,
                    tentaNovamenteSim_Click, tentaNovamenteNao_Click);
        }
        else
            exibeProdutosEspera2();
    }

    /**
     * Restores each listed product's flag to the value that put it in this list: false in
     * available mode, true in held mode. Without an adapter there is nothing to restore.
     * voltarPagina is false on the onPause path, which keeps the screen open.
     */
    protected void cancelar(boolean voltarPagina)
    {
        if(list.getAdapter() != null) {
            for (ProdutoEspera pe : ((ProdutoEsperaAdapter) list.getAdapter()).list ) {
                if(tipo.equals(DISPONIVEL))
                    pe.produtoPedido.ColocarEmEspera = false;
                else
                    pe.produtoPedido.ColocarEmEspera = true;
            }
        }
        if(voltarPagina)
            finish();
    }

    protected void colocarEmEspera() {
        // The flag must be set before finish so the onPause that finish triggers keeps the user's
        // changes.
        colocandoEmEspera = true;
        finish();
    }

    protected void enviarProducao() {
        _produtosEspera = null;
        _alertaEspera = Util.alertaEspera(this, "Disponibilizando produtos para produção.", "Aguarde...");
        new DisponibilizarProdutoProducao().execute(this);
    }

    protected void enviarProducao2() {
        // Marks a confirmed exit before finishing, so onPause leaves the flags as the release left
        // them.
        enviandoParaProducao = true;
        finish();
    }

    protected void disponibilizarProdutoProducaoRetorno(String[] resultado) {
        // A failure offers a retry; choosing No still closes the screen through enviarProducao2
        // and keeps the flags.
        if (!resultado[0].equals(""))
        {
            String strResultado = "Não foi possível disponibilizar os produtos para produção. (" + resultado[0] + ")";
            Util.alertaConfirmacao(this, strResultado + " Deseja tentar novamente?", false,
                    tentaNovamenteSim2_Click, tentaNovamenteNao2_Click);
        }
        else
            enviarProducao2();
    }

    protected void ajustaOrientacao() {
        // NAO_DEFINIDO and any unrecognised orientation leave the requested orientation unchanged.
        switch (_orientation)
        {
            case NAO_DEFINIDO:
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            default:
        }
    }

    protected DialogInterface.OnClickListener tentaNovamenteSim_Click = new DialogInterface.OnClickListener()
    {
        public void onClick(DialogInterface dialog, int which)
        {
            exibeProdutosEspera();
        }
    };

    /**
     * Declining the retry still shows the list, built from local products plus whatever server
     * items were loaded.
     */
    protected DialogInterface.OnClickListener tentaNovamenteNao_Click = new DialogInterface.OnClickListener()
    {
        public void onClick(DialogInterface dialog, int which)
        {
            exibeProdutosEspera2();
        }
    };

    protected DialogInterface.OnClickListener tentaNovamenteSim2_Click = new DialogInterface.OnClickListener()
    {
        public void onClick(DialogInterface dialog, int which)
        {
            enviarProducao();
        }
    };

    protected DialogInterface.OnClickListener tentaNovamenteNao2_Click = new DialogInterface.OnClickListener()
    {
        public void onClick(DialogInterface dialog, int which)
        {
            enviarProducao2();
        }
    };

    /**
     * Fetches the current table's held products into _produtosEspera on a background thread.
     * resultado is handed to the service, which can fill in the error text, and an exception's
     * message replaces it.
     */
    private class ListarProdutosEmEspera extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            String[] resultado = new String[1];
            resultado[0] = "";

            try {

                ConfiguracaoSistema cfg = getConfiguracaoSistema();

                _produtosEspera = _app.servicosDM.listarProdutoEmEspera(cfg.getUrlWebService(),_app.mesa,
                        false,String.valueOf(cfg.getIdentificacaoDispositivo()),resultado, 0);

            } catch (Exception ex) {
                resultado[0] = ex.getMessage() != null ? ex.getMessage() : ex.toString();
                ex.printStackTrace();
            }

            return resultado;
        }

        @Override
        protected void onPostExecute(String[] resultado) {
            _alertaEspera.dismiss();

            exibeProdutosEsperaRetorno(resultado);
        }
    }

    /**
     * Does no work and always returns a single empty string, which the caller treats as success.
     */
    private class ListarProdutosDisponiveis extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            String[] resultado = new String[1];
            resultado[0] = "";

                return resultado;
        }

        @Override
        protected void onPostExecute(String[] resultado) {
            _alertaEspera.dismiss();
            exibeProdutosDisponiveisRetorno(resultado);
        }
    }

    /**
     * Sends the current table, device and user with an XML list of the listed products that have a
     * positive Codigo and are not on hold. Example: Lancamento 3 and Codigo 120 add an Item
     * element with VIT_NUMLANCTO="3" holding PRO_CODIGO 120.
     */
    private class DisponibilizarProdutoProducao extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            String[] resultado = new String[1];
            resultado[0] = "";

            try {
                String strXml = "<VendaItem>";
                boolean possuiItens = false;
                if(list != null && list.getAdapter() != null)
                {
                    for (ProdutoEspera pe : ((ProdutoEsperaAdapter) list.getAdapter()).list) {

                        if(pe.Codigo > 0 && !pe.produtoPedido.ColocarEmEspera) {
                            possuiItens = true;
                            strXml += "<Item VIT_NUMLANCTO=\"" + pe.Lancamento + "\">" +
                                    "<PRO_CODIGO>" + pe.Codigo + "</PRO_CODIGO>" +
                                    "</Item>";
                        }
                    }
                }

                strXml += "</VendaItem>";

                // If no item qualifies, the service is not called and the empty result counts as
                // success.
                if(possuiItens) {
                    String retorno = _app.servicosDM.disponibilizarProdutoProducao(
                            String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
                            _app.mesa,
                            _app.usuario.Codigo,
                            strXml,
                            resultado);

                    // Any reply other than "OK" is a failure. The reply and the error text are
                    // joined when both exist, and "ERRO" is used when both are empty. If only one
                    // is set, resultado[0] holds that text.
                    if (!retorno.equals("OK")) {
                        if (!retorno.equals("") && !resultado[0].equals(""))
                            resultado[0] = retorno + " - " + resultado[0];

                        if (!retorno.equals("") && resultado[0].equals(""))
                            resultado[0] = retorno;

                        if (retorno.equals("") && resultado[0].equals(""))
                            resultado[0] = "ERRO";
                    }
                }
            } catch (Exception ex) {
                // An exception replaces any earlier error text with its message, or with its
                // toString when the message is null.
                resultado[0] = ex.getMessage() != null ? ex.getMessage() : ex.toString();
                ex.printStackTrace();
            }

            return resultado;
        }

        @Override
        protected void onPostExecute(String[] resultado) {
            _alertaEspera.dismiss();

            disponibilizarProdutoProducaoRetorno(resultado);
        }
    }
}
