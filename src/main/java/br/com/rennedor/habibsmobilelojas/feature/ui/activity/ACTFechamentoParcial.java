/*
 * Shows a table's items so the user can pick a subset for a partial closing, then either sends
 * that subset on to checkout or makes the destravaMesa service call and leaves. onCreate reads the
 * item list from the intent, where the last element is a total row: the other items are summed,
 * the total row is taken out and kept aside, and the rest are handed to AdapterFechamentoParcial.
 * The adapter reports each selection through onFechamentoParcialSelectedClickCurto, which sets
 * lstItemMesa and valorTotalPedido for the confirm button to read. Cancel runs DestravaMesa in the
 * background, and destravaMesaRetorno then retries, asks the user or finishes according to
 * _retDestrava, logging failures through GravarLogAsyncRetrofit.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.CodecEngine;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.DataStore;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.adapters.AdapterFechamentoParcial;
import br.com.rennedor.habibsmobilelojas.core.ui.baseActivity.base.contract.ActivityBaseContract;
import br.com.rennedor.habibsmobilelojas.core.ui.baseActivity.base.pingclient.PingClient;
import br.com.rennedor.habibsmobilelojas.core.ui.baseActivity.base.presenter.ActivityBasePresenter;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.NITopo;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//-------------------------------------------------------------------------------------------------
public class ACTFechamentoParcial extends AppCompatActivity implements AdapterFechamentoParcial.AdapterFechamentoParcialListener, ActivityBaseContract.View {

    private AdapterFechamentoParcial adapterFechamentoParcial;
    private RecyclerView recyclerFechamentoMesa;
    /**
     * Filled from the intent in onCreate; once onCreate ends it holds only the product rows,
     * because the trailing total row has been removed.
     */
    private List<ItemMesa> listaItensMesa = new ArrayList<>();
    /**
     * The total row taken off the intent list; confirm appends it to the items it forwards.
     */
    private ItemMesa itemMesaTotalCopia = new ItemMesa();
    private TextView txtValorPgtoParcial, txtNumeroMesaFchtoParcial, txtMesaTotal;
    private String numeroMesaTelaFchtoParcial = "";
    /**
     * Sum of the product rows, formatted with a comma as decimal separator for display.
     */
    private String valorTotalMesa = "0,00";
    private String idDispositivo = "";
    private String operador = "";
    private Button btn_confirmar_rodape;
    private Button btn_cancelar_rodape;
    private NITopo _topo;
    /**
     * Total of the current selection as reported by the adapter; confirm proceeds only while it is
     * above zero.
     */
    private double valorTotalPedido;
    /**
     * Latest selection passed in by the adapter, held by reference rather than copied.
     */
    private List<ItemMesa> lstItemMesa = new ArrayList<>();
    protected Aplicacao _aplicacao;
    private String erroParaLog = "";
    /**
     * Automatic retry limit for the destravaMesa call; the counter below counts retries and is
     * shown in the progress message.
     */
    private int TENTATIVAS = 5;
    private int numeroTentativaDestravaMesa = 0;
    /**
     * Result of the last destravaMesa call; DestravaMesa clears it before each call, so null means
     * the call failed or threw.
     */
    private VendaMesaRetorno _retDestrava = null;
    ProgressDialog _alertaEspera;
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();
    private ItemMesa itemMesa;

    private ActivityBaseContract.Presenter presenter;

    //---------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_actfechamento_parcial);

        valorTotalPedido = 0.0;

        _aplicacao = (Aplicacao) getApplication();

        recyclerFechamentoMesa = findViewById(R.id.recyclerViewFechamentoMesa);
        txtValorPgtoParcial = findViewById(R.id.txtValorPgtoParcial);
        btn_cancelar_rodape = findViewById(R.id.btn_cancelar_fchto_parcial);
        btn_confirmar_rodape = findViewById(R.id.btn_confirmar_fchto_parcial);
        txtNumeroMesaFchtoParcial = findViewById(R.id.txtNumeroMesaFchtoParcial);
        txtMesaTotal = findViewById(R.id.txtMesaTotal);
        btn_cancelar_rodape.setVisibility(View.VISIBLE);


            Intent it = getIntent();
            // The list must contain at least the total row: with an empty list get(size - 1)
            // further down throws, and a missing extra fails at size().
            listaItensMesa = (List<ItemMesa>) it.getSerializableExtra("keyListaItensMesa");
            numeroMesaTelaFchtoParcial = it.getStringExtra("numeroMesaKey");
            txtNumeroMesaFchtoParcial.setText("Mesa " + numeroMesaTelaFchtoParcial);
            idDispositivo = it.getStringExtra("keyIdTerminal");
            operador = it.getStringExtra("keyOperador");
            _topo = findViewById(R.id.venda_mesa_numero_mesa_topo);
            // The terminal id extra must be a plain integer string, otherwise parseInt throws and
            // onCreate fails.
            _topo.setNumeroAparelho(Integer.parseInt(idDispositivo));
            _topo.setOperador(operador);

            double vTotalMesa = 0;

            // The bound size() - 1 leaves out the last element, which is the total row. For items
            // "10,50" and "4,25" plus a total row, i runs 0 and 1 and the sum is 14.75.
            for (int i = 0; i < listaItensMesa.size()-1; i++) {
                vTotalMesa = vTotalMesa + Double.parseDouble(listaItensMesa.get(i).Total.replace(",", "."));
            }
            //Ajusta o valor da mesa em duas casas decimais
            valorTotalMesa = Util.formataCampo(vTotalMesa, 2, 1);
            // Turns a dot decimal separator into a comma, so 14.75 becomes "14,75" for display.
            valorTotalMesa = valorTotalMesa.replace(".", ",");

            //Retira o ultimo elemento da lista (total da mesa) e guarda o mesmo em uma variavel separada
            itemMesaTotalCopia = listaItensMesa.get(listaItensMesa.size() -1);
            // Removed only after it was copied above, so the adapter never shows the total row as
            // a selectable item.
            listaItensMesa.remove(listaItensMesa.size() -1);
            txtMesaTotal.setText((valorTotalMesa));

//-------------------------------------------------------------------------------------------------

        adapterFechamentoParcial = new AdapterFechamentoParcial(listaItensMesa, this, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerFechamentoMesa.setLayoutManager(mLayoutManager);
        recyclerFechamentoMesa.setHasFixedSize(true);
        recyclerFechamentoMesa.setAdapter(adapterFechamentoParcial);

//-------------------------------------------------------------------------------------------------
        btn_confirmar_rodape.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Zero means nothing is selected yet, because the adapter has not reported a
                // positive total.
                if (valorTotalPedido > 0){

                    boolean temRegaste = false;

                    for (ItemMesa itemMesa : lstItemMesa) {
                        if (itemMesa.ProdResgReshop.equals("S")) {
                            temRegaste = true;
                            break;
                        }
                    }

                    // The total row is appended after the scan so it is not checked for the
                    // redemption flag, and to a copy, so a second confirm sends it only once.
                    List<ItemMesa> itens = new ArrayList<>(lstItemMesa);
                    itens.add(itemMesaTotalCopia);

                    // Read on every click, so a Reshop setting changed elsewhere applies to the
                    // next confirm.
                    _configuracao = Configuracao.selecionaReshop(ACTFechamentoParcial.this);

                    Intent intent;

                    // An empty Reshop store code skips customer identification and goes straight
                    // to the service-fee screen.
                    if (!_configuracao.get_codigoLojaReshop().equals("")) {
                        intent = new Intent(ACTFechamentoParcial.this, ACTCPFIdentClientReshop.class);

                    } else {
                        intent = new Intent(ACTFechamentoParcial.this, ACTVendaMesaTaxaServico.class);
                    }

                    // The next screen receives the partial-closing flag, the selected total,
                    // whether any item is a Reshop redemption, the table number and the items with
                    // the total row last.
                    intent.putExtra("fechamento_parcial", true);
                    intent.putExtra("valor_total", valorTotalPedido);
                    intent.putExtra("regaste", temRegaste);
                    intent.putExtra("mesa", numeroMesaTelaFchtoParcial);
                    intent.putExtra("itens", (Serializable)itens);
                    startActivity(intent);
                }
                else
                    Util.alerta(ACTFechamentoParcial.this, "Nenhum produto selecionado para o fechamento parcial.");
            }
        });

//-------------------------------------------------------------------------------------------------
        btn_cancelar_rodape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                destravaMesa();
            }
        });
    }

//-------------------------------------------------------------------------------------------------
    @Override
    public void onFechamentoParcialSelectedClickCurto(List<ItemMesa> listaItensFechamentoParcial, double valorTotal) {
        Log.d("TAG", listaItensFechamentoParcial.toString());
        //O método recebe a lista com itens que serão redirecionados posteriomente para a finalização.
        lstItemMesa = listaItensFechamentoParcial;
        valorTotalPedido = valorTotal;
        // %.2f follows the default locale, and the replace turns a dot into a comma: 12.5 becomes
        // "12,50".
        txtValorPgtoParcial.setText(String.format("%.2f", valorTotal).replace(".", ","));
    }

//-------------------------------------------------------------------------------------------------
    @Override
    public void onFechamentoParcialSelectedClickLongo(List<ItemMesa> listaItensMesa, double valorTotal) {
        Log.d("TAG", listaItensMesa.toString());
    }

//-------------------------------------------------------------------------------------------------
    private void destravaMesa() {

        // From the first retry on, the message shows progress, for example "Tentativa 2 de 5".
        if (numeroTentativaDestravaMesa > 0)
            _alertaEspera = Util.alertaEspera(this, "Processando.... Tentativa " + numeroTentativaDestravaMesa + " de " + TENTATIVAS, "Aguarde...");
        else
            _alertaEspera = Util.alertaEspera(this, "Processando...", "Aguarde...");

        // The call runs off the main thread; onPostExecute dismisses _alertaEspera and passes
        // control to destravaMesaRetorno.
        new DestravaMesa().execute(this);
    }

    public ConfiguracaoSistema getConfiguracaoSistema() {
        return getPresenter().getConfiguracaoSistema();
    }

    public ConfiguracaoDegust getConfiguracaoDegust() {
        return getPresenter().getConfiguracaoDegust();
    }

    public void setConfiguracaoDegust(ConfiguracaoDegust configuracaoDegust) {
        getPresenter().setConfiguracaoDegust(configuracaoDegust);
    }

    private ActivityBaseContract.Presenter getPresenter() {
        // The presenter is created on first use and reused afterwards; onDestroy disposes it only
        // if it was ever created.
        if (presenter != null) return presenter;

        return presenter = new ActivityBasePresenter(this,
                new PingClient(PingClient.getClient()),
                 new DataStore(DataStore.Companion.preferencesInstance(), new CodecEngine()));
    }

    //---------------------------------------------------------------------------------------------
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

    protected void verificarConexao(int requestCode) {
        // Callers must pass a positive code; only the no-argument overload sends 0.
        if(requestCode <= 0) throw new RuntimeException("requestCode deve ser maior que zero");
        boolean isConnected = Util.isDeviceConnected();
        getPresenter().checkConnection(isConnected, requestCode);
    }

    //---------------------------------------------------------------------------------------------
    protected void verificarConexao() {
        boolean isConnected = Util.isDeviceConnected();
        getPresenter().checkConnection(isConnected, 0);
    }

    //---------------------------------------------------------------------------------------------
    protected void showAlertaEsperaVerificaConexao() {
        // Any earlier dialog is dismissed first, so only one waiting dialog stays referenced in
        // _alertaEspera.
        dismissAlertaEspera();
        _alertaEspera = Util.alertaEspera(this, getString(R.string.ping_alerta_espera_verificando_conexao), getString(R.string.ping_alerta_espera_aguarde_));
        _alertaEspera.show();
    }

    //---------------------------------------------------------------------------------------------
    protected void showAlertaEsperaEnviandoDaods() {
        dismissAlertaEspera();
        _alertaEspera = Util.alertaEspera(this, getString(R.string.ping_alerta_espera_enviando_dados), getString(R.string.ping_alerta_espera_aguarde_));
        _alertaEspera.show();
    }

    //---------------------------------------------------------------------------------------------
    protected void dismissAlertaEspera() {
        if (_alertaEspera != null)
            _alertaEspera.dismiss();
    }

    //---------------------------------------------------------------------------------------------
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Checking the field keeps getPresenter from building a presenter here only to dispose of
        // it.
        if (presenter != null)
            getPresenter().dispose();
    }

    private void destravaMesaRetorno(String[] result) {
        _aplicacao.logSalva("destravaMesaRetorno()", true);

        if (_retDestrava == null) {
            // The counter goes 0 to 5 across failures, so the initial call plus five automatic
            // retries are made before the user is asked. Each failed attempt also sends a log
            // entry.
            if (numeroTentativaDestravaMesa < TENTATIVAS) {
                numeroTentativaDestravaMesa += 1;
                erroParaLog = "Nao foi possivel destravar a Mesa";
                GravarLogAsyncRetrofit call = new GravarLogAsyncRetrofit();
                call.execute(this);
                destravaMesa(); //tenta novamente
            } else {
                // After the automatic retries run out, the user decides: yes restarts the cycle
                // with a zeroed counter, no closes the screen.
                Util.alertaConfirmacao(this, "Não foi possível destravar a mesa." + " " + "Deseja tentar novamente?", false, tentaNovamenteSim_DestravaMesa_Click, tentaNovamenteNao_DestravaMesa_Click);
            }
        } else {
            // The service answered but refused, so the screen stays open and no retry is made.
            if (_retDestrava.Retorno == false) {
                Util.alerta(this, "Não foi possível destravar a mesa.");
            } else { //mesa destravada, fecha a tela
                // Success clears the item list and closes this screen.
                listaItensMesa.clear();
                this.finish();
            }
        }
    }

    protected DialogInterface.OnClickListener tentaNovamenteSim_DestravaMesa_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Resetting the counter gives a fresh set of automatic retries.
            numeroTentativaDestravaMesa = 0;
            destravaMesa(); //tenta novamente
        }
    };

    protected DialogInterface.OnClickListener tentaNovamenteNao_DestravaMesa_Click = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Reset before finishing so the counter starts at zero if this instance runs
            // destravaMesa again.
            numeroTentativaDestravaMesa = 0;
            listaItensMesa.clear();
            ACTFechamentoParcial.this.finish();
        }
    };

    //---------------------------------------------------------------------------------------------
    public class GravarLogAsyncRetrofit extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... params) {
            // Nothing reads this result; the task only sends the log entry.
            String[] result = {""};

            try {

                ConfiguracaoSistema cfgSistema = getConfiguracaoSistema();

                // Spaces in the message are replaced with %20 before sending, and any exception is
                // dropped so a logging failure never affects the retry flow.
                _aplicacao.servicosDM.getGravarLogMobileRetrofit(
                        cfgSistema.getUrlWebService(),
                        "GRAVAR_LOG_MOBILE",
                        String.valueOf(cfgSistema.getIdentificacaoDispositivo()),
                        "VendaMesaNumeroMesa",
                        "smarthphone",
                        Util.getVersionName(),
                        erroParaLog.replace(" ", "%20"));

            } catch (Exception e) {
                //falha ao gravar o log e ignorada
            }

            return result;
        }
    }

    //---------------------------------------------------------------------------------------------
    private class DestravaMesa extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... params) {
            String[] result = {""};
            // Cleared before the call so that an exception, including a non-numeric table number
            // in parseInt, leaves null and sends destravaMesaRetorno down the retry path.
            _retDestrava = null;

            try {

                ConfiguracaoSistema cfgSistema = getConfiguracaoSistema();

                _retDestrava = _aplicacao.servicosDM.destravaMesa(
                        cfgSistema.getUrlWebService(),
                        String.valueOf(cfgSistema.getIdentificacaoDispositivo()),
                        Integer.parseInt(numeroMesaTelaFchtoParcial),
                        "1",
                        result);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Runs on the main thread after doInBackground, so the dialog is closed before the
            // result is handled.
            _alertaEspera.dismiss();
            destravaMesaRetorno(result);
        }
    }
}
//---------------------------------------------------------------------------------------------
