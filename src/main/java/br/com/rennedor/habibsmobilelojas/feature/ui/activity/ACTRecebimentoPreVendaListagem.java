/*
 * Lists the open pre-sale items passed in through the intent extra "listagemRecebimentoAA", and
 * tapping one loads that pre-sale's receipt data in the background before opening the items
 * summary screen. The row click stores the chosen ItensPreVenda in a field and calls
 * executaRecebimentoAA. That method shows a wait dialog and starts ServicoDMRecebimentoAA, whose
 * doInBackground fills recebimentoPreVendaModel and retornoConsItensPreVendaModel. onPostExecute
 * then hands the error text to servicoDmRecebimentoAARetorno, which either alerts or calls
 * iniciaPagamento. These fields are shared between the UI thread and the background task, and
 * totals on _aplicacao are reset and rewritten along the way.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.ListagemRecebimentoAAGridAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItensPreVenda;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.RecebimentoPreVendaModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.RecebimentoPreVendaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.RetornoConsPreVendaAberto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConsItensPreVendaModel;

import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.analytics.EventProperties;

import java.util.ArrayList;

public class ACTRecebimentoPreVendaListagem extends _ActivityBase  {

    private boolean _ajustandoLayout = false;
    private Button _btnVoltar, _btnConfirmar;
    private ListView _lstResumoRecebimento = null;

    /* Variáveis */
    private ArrayAdapter<ItensPreVenda> _arrRetornoConsRecebimento;
    /**
     * Set by the row click just before the background task starts; the task reads its Prv_Controle
     * for both service calls.
     */
    private ItensPreVenda itensPreVenda;
    private RetornoConsPreVendaAberto retornoConsPreVendaAberto;
    /**
     * Starts as an empty list but is replaced by the background query result, which may be null,
     * so iniciaPagamento checks both null and empty.
     */
    private ArrayList<RetornoConsItensPreVendaModel> retornoConsItensPreVendaModel = new ArrayList<>();
    /**
     * Null means the last load failed; it is non-null only when the background task completes its
     * full success path.
     */
    private RecebimentoPreVendaModel recebimentoPreVendaModel;
    private RecebimentoPreVendaRetorno recebimentoPreVendaRetorno = new RecebimentoPreVendaRetorno();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inicializa(savedInstanceState, R.layout.ni_listagem_recebimento_pre_venda, R.id.listagem_recebimento_pre_venda_topo, "Lista de Recebimento", 0);

        // Orientation is locked before the rest of the screen is set up.
        ajustaLayout();

        Intent parentIntent = getIntent();
        if (parentIntent != null) {
            // The extra must hold a RetornoConsPreVendaAberto, because its item list feeds the
            // adapter below.
            this.retornoConsPreVendaAberto = (RetornoConsPreVendaAberto) parentIntent.getSerializableExtra("listagemRecebimentoAA");
        }

        // Clears application-wide totals so values from a previously received pre-sale do not
        // carry over.
        _aplicacao.descontoTotalReshop = 0.00;
        _aplicacao.subTotalItens = 0.00;

        _lstResumoRecebimento = (ListView) ACTRecebimentoPreVendaListagem.this.findViewById(R.id.resumo_lstRecebimento);

        _btnVoltar = (Button) findViewById(R.id.rodape_btnInicioNovo);
        _btnVoltar.setText("Voltar");
        _btnVoltar.setVisibility(View.VISIBLE);

        _btnConfirmar = (Button) findViewById(R.id.rodape_btnConfirmarNovo);
        // Only the Voltar button is shown; choosing a pre-sale is done by tapping a row.
        _btnConfirmar.setVisibility(View.GONE);

        _btnVoltar.setOnClickListener(btnInicio_OnClick);

        _arrRetornoConsRecebimento = new ListagemRecebimentoAAGridAdapter(ACTRecebimentoPreVendaListagem.this, _aplicacao, R.layout.ni_list_adapter_resumo_recebimento_pre_venda, this.retornoConsPreVendaAberto.getConsPreVendaEmAbertoRetorno().getItensPreVenda());
        this._lstResumoRecebimento.setAdapter((ListagemRecebimentoAAGridAdapter) _arrRetornoConsRecebimento);

        _lstResumoRecebimento.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The same list was given to the adapter, so the tapped position maps directly to
                // its item.
                itensPreVenda = retornoConsPreVendaAberto.getConsPreVendaEmAbertoRetorno().getItensPreVenda().get(position);
                executaRecebimentoAA();
            }
        });
    }

    private void ajustaLayout() {
        _ajustandoLayout = true;

        // Locks the screen to its current orientation, except that a landscape device shorter than
        // 500 (say 400) is forced to portrait.
        if (landScape())
            ACTRecebimentoPreVendaListagem.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            ACTRecebimentoPreVendaListagem.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if ((landScape()) && (_dispositivoAltura < 500))
            ACTRecebimentoPreVendaListagem.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        _ajustandoLayout = false;
    }

    /**
     * Left empty so the hardware back key does nothing; the screen is left through Voltar or a row
     * tap.
     */
    @Override
    public void onBackPressed() {

    }


    private void iniciaPagamento() {
        // Clears the static excluded-items text before the summary screen opens.
        Aplicacao.itensExcluidosRecebimento = "";
        // A null list and an empty list both end in the same alert.
        if(retornoConsItensPreVendaModel != null) {
            if (retornoConsItensPreVendaModel.size() > 0) {
                Intent intent = new Intent(ACTRecebimentoPreVendaListagem.this, ACTRecebimentoPreVendaResumoItens.class);
                // Passes the model built by the background task to the summary screen.
                intent.putExtra("itensPedidoRecebimentoAA", recebimentoPreVendaModel);
                Util.iniciaActivity(ACTRecebimentoPreVendaListagem.this, ACTRecebimentoPreVendaListagem.this, intent, null, false);
            } else
                Util.alerta(this, "Não existe itens nessa pré-venda.");
        } else
            Util.alerta(this, "Não existe itens nessa pré-venda.");
    }

    /**
     * evento do botao inicio do rodapé
     **/
    private View.OnClickListener btnInicio_OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Voltar opens ACTRecebimentoPreVenda through the helper instead of finishing this
            // activity.
            Util.iniciaActivity(ACTRecebimentoPreVendaListagem.this, ACTRecebimentoPreVendaListagem.this, new Intent(ACTRecebimentoPreVendaListagem.this, ACTRecebimentoPreVenda.class), null, false);
        }
    };

    private void executaRecebimentoAA() {
        // The dialog kept in _alertaEspera is dismissed in onPostExecute once the task ends.
        _alertaEspera = Util.alertaEspera(this, "Processando...", "Aguarde...");
        new ServicoDMRecebimentoAA().execute(this);
    }

    /**
     * erro is the one-element array returned by the task; an empty erro[0] means no message was
     * produced.
     */
    private void servicoDmRecebimentoAARetorno(String[] erro) {
        EventProperties data = new EventProperties();

        // The error text is sent to analytics even when it is empty.
        data.set("Erro", erro[0]);

        Analytics.trackEvent("AcionaVerificacaoRecebimentoAARetorno", data);


        // Success is decided by the model, not the message: a return whose SituacaoMesa is not "A"
        // leaves the model null, and the alert shows "O pedido está fechado." in parentheses.
        if (recebimentoPreVendaModel == null) {
            Util.alerta(ACTRecebimentoPreVendaListagem.this, (!erro[0].equals("") ? "Não foi possível recuperar o pedido da pré-venda. (" + erro[0] + ")" : "Não foi possível recuperar o pedido da pré-venda."));
            return;
        } else {
            iniciaPagamento();
        }
    }

    /**
     * Runs the two service queries off the UI thread and returns a one-element String array
     * carrying the error message.
     */
    private class ServicoDMRecebimentoAA extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... contextos) {
            int i;
            ConfiguracaoSistema configuracaoSistema;
            // The single-element array is passed into the service calls so they can write an error
            // message back.
            String ErroMensagem[] = new String[1];
            ErroMensagem[0] = "";
            try {
                configuracaoSistema = getConfiguracaoSistema();

                // Cleared first so that every early exit leaves the model null.
                recebimentoPreVendaModel = null;
                // A null return skips everything below, so the model stays null and the message is
                // whatever the service wrote.
                recebimentoPreVendaRetorno = _aplicacao.servicosDM.consPreVendaRecebimentoAA(itensPreVenda.getPrv_Controle(), String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()), ErroMensagem);
                if (recebimentoPreVendaRetorno != null) {
                    // Only situation "A" moves on to load items; any other value is reported as a
                    // closed order.
                    if (recebimentoPreVendaRetorno.SituacaoMesa.equals("A")) {
                        recebimentoPreVendaModel = new RecebimentoPreVendaModel();
                        retornoConsItensPreVendaModel = (ArrayList<RetornoConsItensPreVendaModel>) _aplicacao.servicosDM.consultaItensPreVenda(configuracaoSistema.getUrlWebService(), String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()), Integer.toString(itensPreVenda.getPrv_Controle()), ErroMensagem);
                        if (retornoConsItensPreVendaModel != null) {
                            _aplicacao.recebimentoPreVendaModel = null;

                            // Copies each item's PVINUMLANCTO into its copy field, keeping the
                            // original number alongside it.
                            for (i = 0; i < retornoConsItensPreVendaModel.size(); i++) {
                                int PVINUMLANCTO = retornoConsItensPreVendaModel.get(i).getPVINUMLANCTO();
                                retornoConsItensPreVendaModel.get(i).setpVINUMLANCTOCOPIA(PVINUMLANCTO);
                            }

                            _aplicacao.numeroControle = itensPreVenda.getPrv_Controle();


                            recebimentoPreVendaModel.setCodigoPedido(itensPreVenda.getPrv_Controle());
                            recebimentoPreVendaModel.setRetorno(true);
                            recebimentoPreVendaModel.setItensExcluidos("");
                            recebimentoPreVendaModel.setAlteracaoRecebimento(false);
                            // Carries any message the service wrote even though loading succeeded.
                            recebimentoPreVendaModel.setMensagemErro(ErroMensagem[0]);

                            recebimentoPreVendaModel.setRetornoConsItensPreVendaModel(retornoConsItensPreVendaModel);
                            recebimentoPreVendaModel.setRecebimentoAARetorno(recebimentoPreVendaRetorno);

                            recebimentoPreVendaModel.setExisteVO(false);
                            // A literal "null" is treated as empty. For example, "NSU: 12345" sets
                            // vendaAA true, becomes "12345", and existReshop then depends on
                            // CpfCnpjReshop being non-blank. Any other non-empty value sets
                            // existReshop true.
                            if (recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoTransacao != null) {
                                if (recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoTransacao.equals("null"))
                                    recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoTransacao = "";

                                if (!recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoTransacao.equals("")) {
                                    if (recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoTransacao.contains("NSU:")) {
                                        recebimentoPreVendaModel.getRecebimentoAARetorno().vendaAA = true;
                                        recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoTransacao = recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoTransacao.replace("NSU: ", "");
                                        recebimentoPreVendaModel.setExistReshop(!recebimentoPreVendaModel.getRecebimentoAARetorno().CpfCnpjReshop.trim().isEmpty() ? true : false);
                                    } else {
                                        recebimentoPreVendaModel.getRecebimentoAARetorno().vendaAA = false;
                                        recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoTransacao = recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoTransacao.replace("NSU: ", "");

                                        recebimentoPreVendaModel.setExistReshop(!recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoTransacao.trim().isEmpty() ? true : false);
                                    }
                                } else
                                    recebimentoPreVendaModel.setExistReshop(false);
                            } else {
                                recebimentoPreVendaModel.setExistReshop(false);
                            }

                            // Reshop discounts are summed into the application-wide total, which
                            // is reset to zero before summing. Any item with PVINUMLANCTOPRINCIPAL
                            // above zero marks the model with existeVO.
                            _aplicacao.descontoTotalReshop = 0.00;
                            // For example, two items with Reshop discounts of 1.50 and 2.00 leave
                            // descontoTotalReshop at 3.50.
                            for (RetornoConsItensPreVendaModel item : retornoConsItensPreVendaModel) {
                                _aplicacao.descontoTotalReshop = _aplicacao.descontoTotalReshop + item.getPVIVLRDESCTORESHOP();

                                if(item.getPVINUMLANCTOPRINCIPAL() > 0) {
                                    recebimentoPreVendaModel.setExisteVO(true);
                                }
                            }

                            // The only return that leaves a non-null model.
                            return ErroMensagem;
                        }
                        // Reached when the item query returned null, so the load counts as failed.
                        recebimentoPreVendaModel = null;
                    } else {
                        recebimentoPreVendaModel = null;
                        ErroMensagem[0] = "O pedido está fechado.";
                    }
                }
            } catch (Exception e) {
                // On any exception the model is nulled, and the message keeps whatever had been
                // written before the failure.
                recebimentoPreVendaModel = null;
                e.printStackTrace();
            }
            return ErroMensagem;
        }

        /**
         * Runs on the UI thread, so the dialog can be dismissed and alerts shown here.
         */
        protected void onPostExecute(final String[] erro) {
            if (_alertaEspera != null)
                _alertaEspera.dismiss();

            servicoDmRecebimentoAARetorno(erro);
        }
    }
}
