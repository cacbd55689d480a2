/*
 * Shows the items of a received pre-sale order, lets the operator delete items or open the
 * ordering screen to add more, and then forwards the order to payment. The order is a
 * RecebimentoPreVendaModel shared through _aplicacao, so edits made here are seen by the screens
 * opened from here. Each deletion renumbers the remaining rows and records the removed entry
 * numbers in a comma list. Confirming an edited order first saves it through gravarPreVenda; an
 * unedited order flagged isExistReshop first runs a chain of background tasks (token, entry fetch,
 * then a campaign query or a status post). The chain passes data through instance fields rather
 * than arguments, so each task is started from the previous one's onPostExecute.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.RecebimentoAAGridAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.CombinacaoProdutoItem;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ComposicaoProdutoItem;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItensPapaFila;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ProdutoPedido;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.RecebimentoAAExclusaoModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.RecebimentoPreVendaModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VOProdutoItem;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaItem;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.ProductModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhaOpcionaisSendReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PagamentoPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostConsultaCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConsItensPreVendaModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoStatusReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Keeps the order in recebimentoPreVendaModel and mirrors it into
 * _aplicacao.recebimentoPreVendaModel; every deletion and send changes that same object, and the
 * adapter built in exibirPedidoItens reads its row list directly.
 */
public class ACTRecebimentoPreVendaResumoItens extends _ActivityBase {

    /**
     * True only while ajustaLayout changes the requested orientation; nothing else in this class
     * sets it.
     */
    private boolean _ajustandoLayout = false;
    private ListView _lstResumoItens = null;
    private ArrayAdapter<RetornoConsItensPreVendaModel> _arrRetornoConsItens;
    /**
     * Starts as an empty ConfiguracaoReshop and is replaced through Configuracao.selecionaReshop
     * before any background task reads its URL, credentials or store code.
     */
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();

    private View _vwIncluirItem;
    private Button _btnVoltar;
    private Button _btnIncluirItem;
    private Button _btnConfirmar;
    private TextView _txtTotal;
    private RelativeLayout _rltTotal;
    /**
     * Filled by ServicosDMConsItensPreVenda and read by both request builders, which also
     * overwrite SubTotal and VlrUnit of child entries, so each run of the chain fetches the list
     * again.
     */
    private List<ItensPapaFila> _itensPapaFilaReshop = null;
    /**
     * Both request objects are built on the main thread and read by the next background task,
     * which is why they are fields instead of arguments.
     */
    private PostConsultaCampanhasAtivadasReshop objConsultarCampanhasAtivadasReshop = null;
    private PostPOReshop postPOReshop = null;
    private ArrayAdapter<ProdutoPedido> _arrProdutoPedido = null;
    private List<CampanhasAtivadasReshop> campanhasAtivadasReshops;
    private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;
    private RecebimentoPreVendaModel recebimentoPreVendaModel;

    /**
     * Net total of the displayed rows, recomputed by exibirPedidoItens and copied to
     * _aplicacao.subtotal when the order is confirmed.
     */
    private double valorTotal = 0;
    private String itensParaReshop = "";
    private ArrayList<String> promocodeReshop = new ArrayList<String>();
    /**
     * Stays empty until consultaCampanhaReshop or carregaDadosDegustRetorno copies CpfCnpjReshop
     * from the model; ServicosDMEnviaPedido sends existReshop as "S" only when it is non-empty.
     */
    private String cpfReshop = "";
    private String nsuReshop = "";
    /**
     * Filled by RecuraTokenReshop and sent as a Bearer token by the campaign and status tasks.
     */
    private String tokenReshop = "";
    /**
     * Set from the MsgErro field of the gravarPreVenda reply and cleared again after each send
     * result is handled.
     */
    private String _enviaPedidoMsgErro = "";
    private String _enviaPedidoDemVenda = "";
    /**
     * Set by pedidoItemExclui and read by executandoExclusaoItens to choose between single-row and
     * whole-group removal.
     */
    private boolean possuiFilhos = false;
    /**
     * Decides where ServicosDMConsItensPreVenda continues: true after a deletion leads to the
     * campaign query, false from the confirm button leads to the status post and then payment.
     */
    private boolean processoExclusao = false;
    /**
     * True when verificaItensResgataveisReshop finds a row with redemption points whose net unit
     * price is above zero and at most 0.01; ServicosDMStatusReshop posts only when it is set.
     */
    private boolean possuiItensResgate = false;
    private boolean desconsiderarConfigPagamento = false;
    /**
     * Product codes removed by the current deletion; executandoExclusaoItens recreates it each
     * time, and ServicosDMConsItensPreVenda drops fetched entries carrying these codes.
     */
    private ArrayList<String> arExclusaoItensCodigo = null;
    private ArrayList<RecebimentoAAExclusaoModel> arRecebimentoAAExclusaoModel;
    /**
     * Row chosen for deletion; exclusaoItensComDependentes may replace it with that row's parent.
     */
    private RetornoConsItensPreVendaModel copiaProduto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inicializa(savedInstanceState, R.layout.ni_recebimento_pre_venda_resumo_itens, R.id.recebimento_item_aa_topo, "Itens Pedido", 0);

        ajustaLayout();

        // Both flags are reset so values from an earlier pass through this screen cannot steer the
        // deletion or status steps.
        this.processoExclusao = false;
        this.possuiItensResgate = false;
        _aplicacao.descontoTotalReshop = 0;

        // The model is read from the intent extra only when _aplicacao holds none; otherwise the
        // held instance and its pending edits are reused, as when coming back from the ordering
        // screen.
        if (this._aplicacao.recebimentoPreVendaModel == null) {
            Intent intent = getIntent();

            if (intent != null) {
                recebimentoPreVendaModel = (RecebimentoPreVendaModel) intent.getSerializableExtra("itensPedidoRecebimentoAA");
                // Stored back into _aplicacao so the screens opened from here, and later
                // re-creations of this one, work on the same object.
                this._aplicacao.recebimentoPreVendaModel = recebimentoPreVendaModel;
            }
        } else
            recebimentoPreVendaModel = _aplicacao.recebimentoPreVendaModel;

        _aplicacao.identificacaoCliente = "";

        // The guard checks _aplicacao's model but the read uses the local field; after the branch
        // above both refer to the same object.
        if (_aplicacao.recebimentoPreVendaModel != null)
            _aplicacao.identificacaoCliente = recebimentoPreVendaModel.getRecebimentoAARetorno().CpfCnpj;

        // Registers this instance in _aplicacao; pedidoItemExclui uses that reference as the owner
        // of its confirmation dialog.
        _aplicacao.actRecebimentoPreVendaResumoItens = this;

        this._lstResumoItens = (ListView) findViewById(R.id.resumo_lstItens);

        this._rltTotal = (RelativeLayout) findViewById(R.id.rodape_rltTotal);
        this._rltTotal.setVisibility(View.VISIBLE);

        this._txtTotal = (TextView) findViewById(R.id.rodape_txtTotal);
        this._txtTotal.setText("TOTAL : R$ 0,00");
        this._txtTotal.setVisibility(View.VISIBLE);

        this._btnVoltar = (Button) findViewById(R.id.rodape_btnInicioNovo);
        this._btnVoltar.setText("Voltar");
        this._btnVoltar.setVisibility(View.VISIBLE);

        this._btnIncluirItem = (Button) findViewById(R.id.rodape_btnProducao);
        this._btnIncluirItem.setText("Incluir Itens");
        this._btnIncluirItem.setVisibility(View.VISIBLE);

        this._vwIncluirItem = (View) findViewById(R.id.rodape_vwJuncao);
        this._vwIncluirItem.setVisibility(View.VISIBLE);

        this._btnConfirmar = (Button) findViewById(R.id.rodape_btnConfirmarNovo);

        this._btnVoltar.setOnClickListener(btnInicio_OnClick);
        this._btnIncluirItem.setOnClickListener(btnIncluirItem_OnClick);
        this._btnConfirmar.setOnClickListener(btnConfirmar_OnClick);

        // Evaluated once, from the model as loaded; rows added or removed later on this screen do
        // not recompute possuiItensResgate.
        verificaItensResgataveisReshop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs each time the screen comes to the front, so items added in the ordering screen
        // appear and the total is refreshed.
        exibirPedidoItens();
    }

    @Override
    public void pingSuccess(Integer responseCode) {
        super.pingSuccess(responseCode);

        // A successful ping starts the chain: token, entry fetch, then, with processoExclusao
        // false, the status post that leads to payment.
        consultaCampanhaReshop();
    }

    @Override
    public void pingFailure(Integer responseCode) {
        super.pingFailure(responseCode);

        final ACTRecebimentoPreVendaResumoItens actRecebimentoPreVendaResumoItens = this;

        // Re-enabled because the chain that would otherwise lead on will not run; the listener
        // passed to the alert opens the payment screen.
        _btnConfirmar.setEnabled(true);
        Util.alerta(actRecebimentoPreVendaResumoItens, "Você está sem conexão com internet, algumas funcionalidades como " +
                "Reshop pode não funcionar corretamente. Verifique sua internet.", efetuarPagamentoRecebimento_Click);
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed without calling super, so the screen can only be left through its
        // buttons.
        return;
    }

    private void ajustaLayout() {
        _ajustandoLayout = true;

        // Example: a landscape device with _dispositivoAltura of 480 is first locked to landscape
        // and then to portrait by the check below; at 500 or more it stays landscape.
        if (landScape())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (landScape() && _dispositivoAltura < 500)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        _ajustandoLayout = false;
    }

    private void exibirPedidoItens() {
        // Each row adds PVIVALORPO, less PVIVLRDESCTORESHOP when that discount is positive.
        // Example: a 20.00 row with a 5.00 discount and a 10.00 row without one give 25.00.
        valorTotal = 0;

        for (RetornoConsItensPreVendaModel pedido : recebimentoPreVendaModel.getRetornoConsItensPreVendaModel()) {
            if (pedido.getPVIVLRDESCTORESHOP() > 0) {
                valorTotal = valorTotal + pedido.getPVIVALORPO() - pedido.getPVIVLRDESCTORESHOP();
            } else {
                valorTotal += pedido.getPVIVALORPO();
            }
        }

        this._txtTotal.setText("TOTAL : R$ " + (Util.formataValorSemMoeda(valorTotal)));

        // A new adapter is built on every call, so the list always wraps the current rows after
        // deletions.
        _arrRetornoConsItens = new RecebimentoAAGridAdapter(this, _aplicacao, R.layout.ni_list_adapter_pedido_item, recebimentoPreVendaModel.getRetornoConsItensPreVendaModel());
        _lstResumoItens.setAdapter(_arrRetornoConsItens);
    }

    private View.OnClickListener btnInicio_OnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Returns to ACTRecebimentoPreVenda; the model stays held in _aplicacao.
            Util.iniciaActivity(ACTRecebimentoPreVendaResumoItens.this, ACTRecebimentoPreVendaResumoItens.this, new Intent(ACTRecebimentoPreVendaResumoItens.this, ACTRecebimentoPreVenda.class), null, false);
        }
    };

    private View.OnClickListener btnIncluirItem_OnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The button stays disabled until carregaDadosDegustRetorno runs, which blocks a
            // second refresh from being started.
            _alertaEspera = Util.alertaEspera(ACTRecebimentoPreVendaResumoItens.this, "Atualizando as informações...", "Aguarde...");
            _btnIncluirItem.setEnabled(false);

            new CarregaDadosDegust().execute(ACTRecebimentoPreVendaResumoItens.this);
        }
    };

    private View.OnClickListener btnConfirmar_OnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Disabled at once to block double taps; each branch below that starts no background
            // task re-enables it.
            _btnConfirmar.setEnabled(false);

            if(_aplicacao.recebimentoPreVendaModel != null) {
                _aplicacao.subtotal = valorTotal;
                if (_aplicacao.recebimentoPreVendaModel.getRetornoConsItensPreVendaModel().size() > 0) {
                    // An edited order is saved through ServicosDMEnviaPedido first;
                    // servicosDMEnviaPedidoRetorno then opens payment or offers a retry.
                    if (_aplicacao.recebimentoPreVendaModel.isAlteracaoRecebimento()) {
                        _alertaEspera = Util.alertaEspera(ACTRecebimentoPreVendaResumoItens.this, "Processando pré-venda... ", "Aguarde...");

                        new ServicosDMEnviaPedido().execute(ACTRecebimentoPreVendaResumoItens.this);
                    } else {
                        // For an unedited order with isExistReshop the next step is left to
                        // pingSuccess, and processoExclusao false steers
                        // ServicosDMConsItensPreVenda to the status post.
                        if (recebimentoPreVendaModel.isExistReshop()) {
                            processoExclusao = false;

                            verificarConexao();
                        } else {
                            _btnConfirmar.setEnabled(true);

                            Intent intent = FlavorName.buildPagamentoIntentFlavor(getActivity());

                            Util.iniciaActivity(ACTRecebimentoPreVendaResumoItens.this, ACTRecebimentoPreVendaResumoItens.this, intent, null, false);
                        }
                    }
                } else {
                    _btnConfirmar.setEnabled(true);

                    Util.alerta(ACTRecebimentoPreVendaResumoItens.this, "Não há produtos no pedido.");
                }
            } else {
                _btnConfirmar.setEnabled(true);

                Util.alerta(ACTRecebimentoPreVendaResumoItens.this, "Não há produtos no pedido.");
            }
        }
    };

    /**
     * Public because it is handed to the offline alert in pingFailure; it opens the payment screen
     * chosen by FlavorName.
     */
    public DialogInterface.OnClickListener efetuarPagamentoRecebimento_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            Intent intent = FlavorName.buildPagamentoIntentFlavor(getActivity());

            Util.iniciaActivity(ACTRecebimentoPreVendaResumoItens.this, ACTRecebimentoPreVendaResumoItens.this, intent, null, false);
        }
    };

    /**
     * Only asks for confirmation; the removal runs in confirmaExclusaoSim_Click using the
     * copiaProduto and possuiFilhos values set here.
     */
    public void pedidoItemExclui(final RetornoConsItensPreVendaModel itemPedido) {
        String strMsg = "Tem certeza que deseja remover esse produto do pedido?\n\r" +
                "\n\r'" + itemPedido.getPROPDESCRICAO() + "'";

        copiaProduto = itemPedido;

        possuiFilhos = false;

        // A row with a positive PVINUMLANCTOPRINCIPAL is a child, so its whole group goes; a
        // top-level row has children when any row points to its PVINUMLANCTO. Example: with row 1
        // (parent 0) and row 2 (parent 1), deleting either sets possuiFilhos.
        if (itemPedido.getPVINUMLANCTOPRINCIPAL() <= 0) {
            for (RetornoConsItensPreVendaModel item : recebimentoPreVendaModel.getRetornoConsItensPreVendaModel()) {
                if (item.getPVINUMLANCTOPRINCIPAL() == copiaProduto.getPVINUMLANCTO()) {
                    possuiFilhos = true;

                    break;
                } else {
                    possuiFilhos = false;
                }
            }
        } else {
            possuiFilhos = true;
        }

        if (possuiFilhos) {
            strMsg += "\n\r\n\rATENÇÃO : Este componente possui outros itens vinculados, se remove-lo todos itens associados serão também removidos.";
        }

        Util.alertaConfirmacao(_aplicacao.actRecebimentoPreVendaResumoItens, strMsg, false, confirmaExclusaoSim_Click, confirmaExclusaoNao_Click);
    }

    public DialogInterface.OnClickListener confirmaExclusaoSim_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            // The local model changes before any remote call; with isExistReshop the chain then
            // fetches the entries again and queries campaigns for what is left.
            executandoExclusaoItens();

            if (recebimentoPreVendaModel.isExistReshop()) {
                processoExclusao = true;

                consultaCampanhaReshop();
            }
        }
    };

    public DialogInterface.OnClickListener confirmaExclusaoNao_Click = new DialogInterface.OnClickListener() {
        // Declining leaves the model untouched; copiaProduto and possuiFilhos keep their values
        // until the next delete request overwrites them.
        public void onClick(DialogInterface dialog, int id) {

        }
    };

    protected DialogInterface.OnClickListener tentaNovamenteSim_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            // Retry offered by servicosDMEnviaPedidoRetorno; it sends the whole added-product list
            // again with the same itensExcluidosRecebimento.
            _alertaEspera = Util.alertaEspera(ACTRecebimentoPreVendaResumoItens.this, "Processando pré-venda... ", "Aguarde...");
            _btnConfirmar.setEnabled(false);

            new ServicosDMEnviaPedido().execute(ACTRecebimentoPreVendaResumoItens.this);
        }
    };

    /**
     * Removes one row with no linked rows. The entry is recorded by pVINUMLANCTOCOPIA, which this
     * screen rewrites only after a successful send, so it names the entry as numbered before any
     * local renumbering.
     */
    private void exclusaoItensSemDependentes() {
        // Recorded so ServicosDMConsItensPreVenda can drop this product from the fetched entries.
        arExclusaoItensCodigo.add(Integer.toString(copiaProduto.getPROCODIGO()));

        // Whether the model's list is empty decides if the comma list in _aplicacao is started or
        // extended. Example: empty gives "3"; a later deletion of copy number 5 gives "3,5".
        if (recebimentoPreVendaModel.getItensExcluidos().equals("")) {
            _aplicacao.itensExcluidosRecebimento = Integer.toString(copiaProduto.getpVINUMLANCTOCOPIA());
        } else {
            _aplicacao.itensExcluidosRecebimento += "," + copiaProduto.getpVINUMLANCTOCOPIA();
        }

        recebimentoPreVendaModel.setItensExcluidos(_aplicacao.itensExcluidosRecebimento);
        // Marks the order as edited so the confirm button sends it through ServicosDMEnviaPedido.
        recebimentoPreVendaModel.setAlteracaoRecebimento(true);
        _aplicacao.recebimentoPreVendaModel = recebimentoPreVendaModel;

        // Se o item for incluído
        if (copiaProduto.getpPRODUTOINCLUIDO() == 1) {
            // Only the first added product with the same code is removed; the break ends the
            // for-each right after the removal, before its iterator is used again.
            for (ProdutoPedido item : recebimentoPreVendaModel.getAddProduto()) {
                if (Integer.parseInt(item.Produto.getCodigo()) == copiaProduto.getPROCODIGO()) {
                    recebimentoPreVendaModel.getAddProduto().remove(item);
                    recebimentoPreVendaModel.getAddProduto().trimToSize();

                    break;
                }
            }

            // VO sub-entries are numbered after their parent, so removing this one product shifts
            // them down by one.
            ajusteNumLanctoPrincipalProdutoPedido(1);
        }

        recebimentoPreVendaModel.getRetornoConsItensPreVendaModel().remove(copiaProduto);
        recebimentoPreVendaModel.getRetornoConsItensPreVendaModel().trimToSize();

        // Rows numbered above the deleted one move down by one, closing the gap. Example: deleting
        // 2 from rows 1 to 4 turns 3 and 4 into 2 and 3; a positive parent number on such a row
        // also drops by one.
        for (int i = 0; i < recebimentoPreVendaModel.getRetornoConsItensPreVendaModel().size(); i++) {
            int numLancto = recebimentoPreVendaModel.getRetornoConsItensPreVendaModel().get(i).getPVINUMLANCTO();
            int numLanctoPrincipal = recebimentoPreVendaModel.getRetornoConsItensPreVendaModel().get(i).getPVINUMLANCTOPRINCIPAL();

            if (numLancto > copiaProduto.getPVINUMLANCTO()) {
                recebimentoPreVendaModel.getRetornoConsItensPreVendaModel().get(i).setPVINUMLANCTO(--numLancto);

                if (numLanctoPrincipal > 0) {
                    recebimentoPreVendaModel.getRetornoConsItensPreVendaModel().get(i).setPVINUMLANCTOPRINCIPAL(--numLanctoPrincipal);
                }
            }
        }
    }

    /**
     * Removes a whole parent-and-children group and renumbers the remaining rows consecutively
     * from the parent's old number.
     */
    private void exclusaoItensComDependentes() {
        int totalItens = recebimentoPreVendaModel.getRetornoConsItensPreVendaModel().size();
        int lancto = 0;
        int numLancto = 0;
        int fatorDecremento = 0;
        int numLanctoPaiVisual = 0;

        // When the chosen row is a child, copiaProduto becomes the row whose PVINUMLANCTO equals
        // its parent number, so the group is removed from the parent down.
        for (RetornoConsItensPreVendaModel item : recebimentoPreVendaModel.getRetornoConsItensPreVendaModel()) {
            if (copiaProduto.getPVINUMLANCTOPRINCIPAL() == item.getPVINUMLANCTO()) {
                copiaProduto = item;
                break;
            }
        }

        recebimentoPreVendaModel.setAlteracaoRecebimento(true);

        // Walking backwards lets remove drop a child without shifting rows not yet visited;
        // totalItens was taken before any removal.
        for (int i = totalItens - 1; i >= 0; i--) {
            RetornoConsItensPreVendaModel item = recebimentoPreVendaModel.getRetornoConsItensPreVendaModel().get(i);

            if (copiaProduto.getPVINUMLANCTO() == item.getPVINUMLANCTOPRINCIPAL()) {
                // Each child's copy number is appended to the excluded list, in reverse list
                // order.
                if (recebimentoPreVendaModel.getItensExcluidos().equals("")) {
                    _aplicacao.itensExcluidosRecebimento = Integer.toString(item.getpVINUMLANCTOCOPIA());
                } else {
                    _aplicacao.itensExcluidosRecebimento += "," + item.getpVINUMLANCTOCOPIA();
                }

                recebimentoPreVendaModel.setItensExcluidos(_aplicacao.itensExcluidosRecebimento);

                recebimentoPreVendaModel.getRetornoConsItensPreVendaModel().remove(item);
            }
        }

        // Holds the removed parent's number, where renumbering of the remaining rows starts.
        lancto = copiaProduto.getPVINUMLANCTO();

        if (recebimentoPreVendaModel.getItensExcluidos().equals("")) {
            _aplicacao.itensExcluidosRecebimento = Integer.toString(copiaProduto.getpVINUMLANCTOCOPIA());
        } else {
            _aplicacao.itensExcluidosRecebimento += "," + copiaProduto.getpVINUMLANCTOCOPIA();
        }

        recebimentoPreVendaModel.setItensExcluidos(_aplicacao.itensExcluidosRecebimento);

        recebimentoPreVendaModel.getRetornoConsItensPreVendaModel().remove(copiaProduto);
        recebimentoPreVendaModel.getRetornoConsItensPreVendaModel().trimToSize();

        // For a product added on this screen, fatorDecremento becomes its VO count plus one, the
        // entries the group used, and every added product's VO numbers shift down by that much.
        // Example: a product with 2 VO items gives 3.
        if (copiaProduto.getpPRODUTOINCLUIDO() == 1) {
            for (ProdutoPedido item : recebimentoPreVendaModel.getAddProduto()) {
                if (Integer.parseInt(item.Produto.getCodigo()) == copiaProduto.getPROCODIGO()) {
                    fatorDecremento = item.VO.size() + 1;

                    recebimentoPreVendaModel.getAddProduto().remove(item);
                    recebimentoPreVendaModel.getAddProduto().trimToSize();

                    break;
                }
            }

            ajusteNumLanctoPrincipalProdutoPedido(fatorDecremento);
        }

        for (int i = 0; i < recebimentoPreVendaModel.getRetornoConsItensPreVendaModel().size(); i++) {
            numLancto = recebimentoPreVendaModel.getRetornoConsItensPreVendaModel().get(i).getPVINUMLANCTO();

            int numLanctoPrincipal = recebimentoPreVendaModel.getRetornoConsItensPreVendaModel().get(i).getPVINUMLANCTOPRINCIPAL();

            // Here fatorDecremento is reused as the distance from a row's number to the next free
            // number, so each row above the gap takes lancto and lancto then advances. Example:
            // removing 1 and child 2 from rows 1, 2(p1), 3, 4(p3), 5(p3) turns rows 3, 4, 5 into
            // 1, 2, 3, with both children pointing to 1.
            fatorDecremento = numLancto - lancto;

            if (numLancto > lancto) {
                recebimentoPreVendaModel.getRetornoConsItensPreVendaModel().get(i).setPVINUMLANCTO(numLancto - fatorDecremento);

                if (numLanctoPrincipal > 0) {
                    // The first remaining child row takes its parent number from the row just
                    // above it, and every later child of the same group reuses that number. This
                    // relies on a child never being the first row of the list, because index
                    // i - 1 must exist.
                    if (numLanctoPaiVisual == 0) {
                        numLanctoPaiVisual = recebimentoPreVendaModel.getRetornoConsItensPreVendaModel().get(i - 1).getPVINUMLANCTO();
                    }

                    recebimentoPreVendaModel.getRetornoConsItensPreVendaModel().get(i).setPVINUMLANCTOPRINCIPAL(numLanctoPaiVisual);
                } else {
                    // A top-level row ends the previous group, so the next child looks up its own
                    // parent again.
                    numLanctoPaiVisual = 0;
                }

                lancto++;
            }
        }
    }

    /**
     * Taken when a row carries a discount and a store code is configured: the whole order is
     * emptied. Each row's current PVINUMLANCTO, not its copy number, is appended, and here the
     * emptiness check reads the string in _aplicacao itself.
     */
    private void exclusaoItensComReshop() {
        recebimentoPreVendaModel.setAlteracaoRecebimento(true);

        for (RetornoConsItensPreVendaModel item : recebimentoPreVendaModel.getRetornoConsItensPreVendaModel()) {
            if (_aplicacao.itensExcluidosRecebimento.equals("")) {
                _aplicacao.itensExcluidosRecebimento = Integer.toString(item.getPVINUMLANCTO());
            } else {
                _aplicacao.itensExcluidosRecebimento += "," + item.getPVINUMLANCTO();
            }
        }

        // Added products and displayed rows are both cleared, so exibirPedidoItens then shows a
        // zero total.
        recebimentoPreVendaModel.getAddProduto().clear();

        recebimentoPreVendaModel.getRetornoConsItensPreVendaModel().clear();
    }

    /**
     * Shifts every VO sub-entry of every added product by the same amount, whatever its position.
     * Example: a factor of 1 turns parent number 4, entry 5 and aux 5 into 3, 4 and 4.
     */
    private void ajusteNumLanctoPrincipalProdutoPedido(int fatorDecremento) {
        if (recebimentoPreVendaModel.getAddProduto() != null && recebimentoPreVendaModel.getAddProduto().size() > 0) {
            for (int i = 0; i < recebimentoPreVendaModel.getAddProduto().size(); i++) {
                ProdutoPedido item = recebimentoPreVendaModel.getAddProduto().get(i);

                if (item.VO != null) {
                    for (int j = 0; j < item.VO.size(); j++) {
                        VOProdutoItem subitem = item.VO.get(j);
                        subitem.setNumLanctoPrincipal(subitem.getNumLanctoPrincipal() - fatorDecremento);
                        subitem.setNumeroDoLancamento(subitem.getNumeroDoLancamento() - fatorDecremento);
                        subitem.setNumeroDoLancamentoAux(subitem.getNumeroDoLancamentoAux() - fatorDecremento);

                        // Stores the same object back at its index.
                        item.VO.set(j, subitem);
                    }
                }
            }
        }
    }

    /**
     * Picks the removal strategy for copiaProduto, then redraws the list and total.
     */
    private void executandoExclusaoItens()
    {
        // A new list per deletion, so codes from an earlier deletion no longer filter fetched
        // entries; only exclusaoItensSemDependentes adds to it.
        arExclusaoItensCodigo = new ArrayList<String>();

        // The whole-order path needs the flag, a positive row discount and a non-empty store code
        // together; otherwise possuiFilhos picks single-row or group removal.
        if (recebimentoPreVendaModel.isExistReshop() && verificaValorReshopItem(recebimentoPreVendaModel.getRetornoConsItensPreVendaModel())) {
            // Configuration is reloaded here so the store-code check below reads current settings.
            _configuracao = Configuracao.selecionaReshop(ACTRecebimentoPreVendaResumoItens.this);

            if (!_configuracao.get_codigoLojaReshop().equals("")) {
                exclusaoItensComReshop();
            } else {
                if (!possuiFilhos) {
                    exclusaoItensSemDependentes();
                } else {
                    exclusaoItensComDependentes();
                }
            }
        } else {
            if (!possuiFilhos) {
                exclusaoItensSemDependentes();
            } else {
                exclusaoItensComDependentes();
            }
        }

        exibirPedidoItens();
    }

    /**
     * Stops at the first row with a positive discount; an empty list gives false.
     */
    private boolean verificaValorReshopItem(ArrayList<RetornoConsItensPreVendaModel> pedidoItem) {
        boolean existDesconto = false;

        for (RetornoConsItensPreVendaModel item : pedidoItem) {
            if (item.getPVIVLRDESCTORESHOP() > 0.0) {
                existDesconto = true;
                break;
            }
        }

        return existDesconto;
    }

    private void verificaItensResgataveisReshop() {
        for (RetornoConsItensPreVendaModel item : _aplicacao.recebimentoPreVendaModel.getRetornoConsItensPreVendaModel()) {
            // Example: PVIVALOR 10.00, discount 19.98 and quantity 2 give 10.00 - 9.99 = 0.01,
            // which qualifies when the row has redemption points; a net value of exactly zero does
            // not.
            double valorLiquidoUnitario = item.getPVIVALOR() - (item.getPVIVLRDESCTORESHOP() / item.getPVIQTDE());

            // The loop breaks on the first match, so this branch can only reset the flag before
            // any match has been found.
            if (item.getpVIVLRPONTORESGRESHOP() <= 0) {
                possuiItensResgate = false;
            } else {
                if (valorLiquidoUnitario > 0 && valorLiquidoUnitario <= 0.01){
                    possuiItensResgate = true;

                    break;
                }
            }
        }
    }

    /**
     * Runs the inactive-product refresh off the main thread, then opens the ordering screen from
     * onPostExecute.
     */
    private class CarregaDadosDegust extends AsyncTask<Context, Void, String[]> {
        protected String[] doInBackground(Context... context) {
            String[] strMsgProcesso = new String[]{""};

            carregaDadosDegust(strMsgProcesso);

            return strMsgProcesso;
        }

        protected void onPostExecute(String[] strMsgProcesso) {
            // The message array is not inspected; carregaDadosDegustRetorno navigates whatever the
            // refresh reported.
            _alertaEspera.dismiss();

            carregaDadosDegustRetorno(strMsgProcesso);
        }
    }

    /**
     * Fetches the entries for the current numeroControle, drops those whose code was deleted here,
     * then continues the chain according to processoExclusao.
     */
    private class ServicosDMConsItensPreVenda extends AsyncTask<Context, Void, String[]> {
        protected String[] doInBackground(Context... context) {
            String[] strMsgProcesso = new String[]{""};

            try {
                ConfiguracaoSistema confSistema = getConfiguracaoSistema();

                _itensPapaFilaReshop = null;

                _itensPapaFilaReshop = _aplicacao.servicosDM.consItensPapaFilaRetrofit(confSistema.getUrlWebService(), String.valueOf(confSistema.getIdentificacaoDispositivo()), String.valueOf(_aplicacao.numeroControle), strMsgProcesso);

                // Each fetched entry is compared with every deleted code and removed from the list
                // on a match.
                if (_itensPapaFilaReshop != null) {
                    for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                        for (int j = 0; j < arExclusaoItensCodigo.size(); j++) {
                            String strCodItem = arExclusaoItensCodigo.get(j).toString();

                            if (_itensPapaFilaReshop.get(i).Codigo.equals(strCodItem)) {
                                _itensPapaFilaReshop.remove(i);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                strMsgProcesso[0] = e.getMessage();

                e.printStackTrace();
            }

            return strMsgProcesso;
        }

        protected void onPostExecute(String[] strMsgProcesso) {
            // strMsgProcesso is not checked; both branches build their request from
            // _itensPapaFilaReshop as it stands.
            if (processoExclusao) {
                verificaCampanhasReshop();
            } else {
                verificaCampanhasReshopStatus();
            }
        }
    }

    /**
     * Posts the query built by verificaCampanhasReshop with the token from RecuraTokenReshop and
     * keeps the reply in campanhasAtivadasReshops and retornoCampanhasAtivadasReshop; the deletion
     * flow ends when this task finishes.
     */
    private class ServicosDMVerificaCampanhasAtivasReshop extends AsyncTask<Context, Void, String[]> {
        protected String[] doInBackground(Context... context) {
            String[] strMsgProcesso = new String[]{""};

            try {
                RetornoCampanhasAtivadasReshop returnCampanhasAtivadasReshop = _aplicacao.servicosDM.consultarCampanhasAtivasReshop(_configuracao.get_urlReshop(),
                        "Bearer " + tokenReshop, objConsultarCampanhasAtivadasReshop,
                        String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
                        Util.getVersionName(), strMsgProcesso);

                campanhasAtivadasReshops = new ArrayList<CampanhasAtivadasReshop>();
                campanhasAtivadasReshops = returnCampanhasAtivadasReshop.getCampanhasAtivadas();

                retornoCampanhasAtivadasReshop = returnCampanhasAtivadasReshop;

                if (_alertaEspera != null) {
                    _alertaEspera.dismiss();
                }

                if (!strMsgProcesso[0].equals("")) {
                }
            } catch (Exception e) {
                strMsgProcesso[0] = e.getMessage();

                e.printStackTrace();
            }

            return strMsgProcesso;
        }

        protected void onPostExecute(String[] strMsgProcesso) {
            // Closes the wait dialog opened by verificaCampanhasReshop, on the main thread.
            if (_alertaEspera != null) {
                _alertaEspera.dismiss();
            }
        }
    }

    /**
     * Posts postPOReshop only when the order has a CPF and a redemption item, turning a non-empty
     * reply message into strMsg. When the post is skipped or throws, strMsg stays empty and
     * retornoReshopStatus opens payment.
     */
    private class ServicosDMStatusReshop extends AsyncTask<Context, Void, String[]> {
        RetornoStatusReshop result = null;
        String strMsg = "";

        protected String[] doInBackground(Context... context) {
            String[] strMsgProcesso = new String[]{""};

            try {
                if (cpfReshop != null && !cpfReshop.equals("") && possuiItensResgate) {
                    result = _aplicacao.servicosDM.postStatusReshop(_configuracao.get_urlReshop(),
                            "Bearer " + tokenReshop,
                            String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
                            postPOReshop,
                            strMsgProcesso);

                    if(result != null) {
                        if (!result.getMessage().equals("")) {
                            strMsg = "Retorno Reshop: " + result.getMessage();
                        }
                    }
                }
            } catch (Exception e) {
                strMsgProcesso[0] = e.getMessage();

                e.printStackTrace();
            }

            return strMsgProcesso;
        }

        protected void onPostExecute(String[] strMsgProcesso) {
            if (_alertaEspera != null) {
                _alertaEspera.dismiss();
            }

            retornoReshopStatus(strMsg);
        }
    }

    /**
     * Turns the products added on this screen into VendaItem entries and saves the pre-sale along
     * with the deletions in itensExcluidosRecebimento; the reply updates numeroControle and the
     * error fields read by servicosDMEnviaPedidoRetorno.
     */
    private class ServicosDMEnviaPedido extends AsyncTask<Context, Void, String[]> {
        protected String[] doInBackground(Context... context) {

            String[] strMsgProcesso = new String[]{""};

            try {
                // "F" allows fractional combination quantities; any other value makes combination
                // prices use ValorInteiro.
                Boolean permiteQtdFracionada = getConfiguracaoDegust().getTipoQuantidadeCombinacao().equals("F");

                int numLancto = 0;
                int codTPV = 0;
                // The sector comes from the first matching function flag: queue or pre-sale
                // receipt, then table sale, else card sale.
                if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
                    codTPV = getConfiguracaoSistema().getSetorPapaFila();
                } else if (_aplicacao.funcaoVendaMesa) {
                    codTPV = getConfiguracaoSistema().getSetorVendaMesa();
                } else {
                    codTPV = getConfiguracaoSistema().getSetorVendaCartao();
                }

                List<VendaItem> listaItens = new ArrayList<VendaItem>();
                // preenche o arraylist de produtos do pedido para api do rest
                for (int o = 0; o < recebimentoPreVendaModel.getAddProduto().size(); o++) {
                    ProdutoPedido item = recebimentoPreVendaModel.getAddProduto().get(o);
                    ProductModel produto = item.Produto;
                    VendaItem venda = new VendaItem();

                    // Entries are numbered 1, 2, 3 in list order, one per added product; VO
                    // sub-entries get no number here.
                    numLancto++;
                    venda.setNumLancto(numLancto);
                    venda.setProduto(Integer.parseInt(produto.getCodigo()));
                    venda.setDpi(Integer.parseInt(produto.getDPICodigo()));
                    venda.setTrp(Integer.parseInt(produto.getTRPCodigo()));
                    venda.setNivel(Integer.parseInt(produto.getNivel()));

                    // VlrPO carries the price before the per-unit discount and VlrUnit the price
                    // after it. Example: Valor 18.00 with a 2.00 discount gives VlrPO 20.00 and
                    // VlrUnit 18.00, as text in the device's decimal format; with quantity 3 the
                    // discount sent is 6.00.
                    if(produto.getVitVlrDesctoReshop() != null) {
                        venda.setVlrPO(new DecimalFormat("0.00").format(item.Valor + produto.getVitVlrDesctoReshop()));
                    } else {
                        venda.setVlrPO(new DecimalFormat("0.00").format(item.Valor));
                    }

                    venda.setVlrUnit(new DecimalFormat("0.00").format(item.Valor));
                    venda.setObservacao(item.ObservacaoDigitada);
                    venda.setQuantidade(item.Quantidade);
                    venda.setComposicao(item.Composicao);
                    venda.setCombinacao(item.Combinacao);
                    venda.setVO(item.VO);
                    venda.setObservacoes(new ArrayList<Integer>());

                    venda.setTpvCodigo(codTPV);
                    venda.setVitUnicoBrinde(produto.getVitUnicoBrinde());
                    venda.setVitCampBrindeAtivada(produto.getVitCampBrindeAtivada());

                    if(produto.getVitVlrDesctoReshop() != null){
                        venda.setVitVlrDesctoReshop(produto.getVitVlrDesctoReshop() * item.Quantidade);
                    } else{
                        venda.setVitVlrDesctoReshop(0.0);
                    }

                    venda.setVitProdResgReshop(produto.getVitProdResgReshop());
                    venda.setVitVlrPontoResgReshop(produto.getVitVlrPontoResgReshop());
                    venda.setCodCampanhaReshop(produto.getCodCampanhaReshop());
                    venda.setNomeCampanhaReshop(produto.getNomeCampanhaReshop());
                    venda.setDescCampanhaReshop(produto.getDescCampanhaReshop());

                    venda.setCodigoPromocao(item.CodigoPromocao);
                    venda.setCodigoItemPromocao(item.CodigoPromocaoItem);
                    venda.setCodigoItemPromocaoVO(item.CodigoPromocaoItemVO);

                    venda.setValorDesconto(item.ValorDesconto);

                    // Only when the first combination entry has VOSequencia 0 and fractions are
                    // not allowed are both prices replaced by ValorInteiro.
                    if (venda.getCombinacao() != null && venda.getCombinacao().size() > 0 && venda.getCombinacao().get(0).getVOSequencia() == 0) {
                        if (!permiteQtdFracionada) {
                            venda.setVlrPO(new DecimalFormat("0.00").format(item.ValorInteiro));
                            venda.setVlrUnit(new DecimalFormat("0.00").format(item.ValorInteiro));
                        }
                    }

                    if (venda.getCombinacao() != null) {
                        for (CombinacaoProdutoItem combItem : venda.getCombinacao()) {
                            // Combination entries without a ProdutoPedido are sent unchanged.
                            if (combItem.getProdutoPedido() != null) {
                                combItem.setObservacao(combItem.getProdutoPedido().ObservacaoDigitada);
                                combItem.setObservacoes(new ArrayList<Integer>());

                                combItem.setCodigoPromocao(combItem.getProdutoPedido().CodigoPromocao);
                                combItem.setCodigoItemPromocao(combItem.getProdutoPedido().CodigoPromocaoItem);
                                combItem.setCodigoItemPromocaoVO(combItem.getProdutoPedido().CodigoPromocaoItemVO);
                                combItem.setValorDesconto(0d);

                                // DecimalFormat follows the device locale, so a comma separator is
                                // turned into a dot. Example: 12.5 formatted as "12,50" becomes
                                // "12.50".
                                String preco = new DecimalFormat("0.00").format(combItem.getProdutoPedido().Valor);
                                if (preco.indexOf(",") > -1) {
                                    preco = preco.replace(",", ".");
                                }

                                if (!permiteQtdFracionada) {
                                    preco = new DecimalFormat("0.00").format(combItem.getProdutoPedido().ValorInteiro);
                                    if (preco.indexOf(",") > -1) {
                                        preco = preco.replace(",", ".");
                                    }
                                }

                                combItem.setValor(preco);

                                // preenche as observações do pedido
                                for (int p = 0; p < combItem.getProdutoPedido().Observacoes.size(); p++) {
                                    int codigo = Integer.parseInt(combItem.getProdutoPedido().Observacoes.get(p).Codigo);
                                    combItem.getObservacoes().add(codigo);
                                }

                                // Clearing the link after copying its fields keeps the nested
                                // ProdutoPedido out of the JSON, since Gson skips null fields by
                                // default.
                                combItem.setProdutoPedido(null);
                            }
                        }
                    }
                    // Every composition entry must carry a ProdutoPedido, whose fields are read
                    // without a null check; the operation object is reduced to its code before
                    // being cleared.
                    if (venda.getComposicao() != null) {
                        for (ComposicaoProdutoItem compItem : venda.getComposicao()) {
                            compItem.setObservacao(compItem.getProdutoPedido().ObservacaoDigitada);
                            compItem.setObservacoes(new ArrayList<Integer>());
                            compItem.setCodigoPromocao(compItem.getProdutoPedido().CodigoPromocao);
                            compItem.setCodigoItemPromocao(compItem.getProdutoPedido().CodigoPromocaoItem);
                            compItem.setCodigoItemPromocaoVO(compItem.getProdutoPedido().CodigoPromocaoItemVO);

                            compItem.setValorDesconto(compItem.getProdutoPedido().ValorDesconto);

                            // preenche as observações do pedido
                            for (int p = 0; p < compItem.getProdutoPedido().Observacoes.size(); p++) {
                                int codigo = Integer.parseInt(compItem.getProdutoPedido().Observacoes.get(p).Codigo);
                                compItem.getObservacoes().add(codigo);
                            }
                            if (compItem.getOperacao() != null) {
                                compItem.setOperacaoCodigo(compItem.getOperacao().Codigo);
                            }

                            compItem.setProdutoPedido(null);
                            compItem.setOperacao(null);
                        }
                    }
                    if (venda.getVO() != null) {
                        for (VOProdutoItem voItem : venda.getVO()) {
                            // The hold flag is set only for table sales.
                            if (_aplicacao.funcaoVendaMesa) {
                                voItem.setVitEsperaProd(voItem.getProdutoPedido().ColocarEmEspera ? "S" : "N");
                            }

                            voItem.setObservacao(voItem.getProdutoPedido().ObservacaoDigitada);
                            voItem.setObservacoes(new ArrayList<Integer>());
                            voItem.setQuantidade(voItem.getProdutoPedido().Quantidade);
                            voItem.setCodigoPromocao(voItem.getProdutoPedido().CodigoPromocao);
                            voItem.setCodigoItemPromocao(voItem.getProdutoPedido().CodigoPromocaoItem);
                            voItem.setCodigoItemPromocaoVO(voItem.getProdutoPedido().CodigoPromocaoItemVO);
                            voItem.setValorDesconto(voItem.getProdutoPedido().ValorDesconto);
                            voItem.setComposicao(voItem.getProdutoPedido().Composicao);

                            // A promotion without an explicit discount takes ValorPromocao as the
                            // entry's price.
                            if (voItem.getProdutoPedido().CodigoPromocao > 0 && voItem.getProdutoPedido().ValorDesconto <= 0) {
                                voItem.setValor(voItem.getProdutoPedido().ValorPromocao);
                            }

                            // preenche as observações do pedido
                            for (int p = 0; p < voItem.getProdutoPedido().Observacoes.size(); p++) {
                                int codigo = Integer.parseInt(voItem.getProdutoPedido().Observacoes.get(p).Codigo);
                                voItem.getObservacoes().add(codigo);
                            }
                            voItem.setProdutoPedido(null);
                        }
                    }
                    // preenche as observações do pedido
                    for (int p = 0; p < item.Observacoes.size(); p++) {
                        int codigo = Integer.parseInt(item.Observacoes.get(p).Codigo);
                        venda.getObservacoes().add(codigo);
                    }
                    listaItens.add(venda);
                }

                // Renumbers _aplicacao.produtosPedidos in three passes. The first gives aux
                // numbers in order, each product followed by its VO entries: a product with 2 VO
                // entries followed by another product gets 1, 2, 3 and 4.
                int numeroDoLancamentoAux = 1;
                double descontoBrinde = 0;
                // renumera os lançamentos dos produtos do pedido

                for (int i = 0; i < _aplicacao.produtosPedidos.size(); i++) {
                    _aplicacao.produtosPedidos.get(i).Produto.setNumeroDoLancamentoAux(numeroDoLancamentoAux);
                    numeroDoLancamentoAux++;

                    if (_aplicacao.produtosPedidos.get(i).VO != null) {
                        for (int v = 0; v < _aplicacao.produtosPedidos.get(i).VO.size(); v++) {
                            _aplicacao.produtosPedidos.get(i).VO.get(v).setNumeroDoLancamentoAux(numeroDoLancamentoAux);
                            numeroDoLancamentoAux++;
                        }
                    }
                }

                // Maps each VO parent number from the old numbering to aux numbers, matching the
                // product or a sibling VO by old number. It compares against the value read before
                // any change, so it must run before the old numbers are overwritten. Example: old
                // 3, 5 (parent 3), 6 (parent 5) get parents 1 and 2.
                for (int i = 0; i < _aplicacao.produtosPedidos.size(); i++) {
                    if (_aplicacao.produtosPedidos.get(i).VO != null) {
                        for (int f = 0; f < _aplicacao.produtosPedidos.get(i).VO.size(); f++) {
                            int numLanctoPrincipal = _aplicacao.produtosPedidos.get(i).VO.get(f).getNumLanctoPrincipal();
                            if (_aplicacao.produtosPedidos.get(i).Produto.getNumeroDoLancamento() == numLanctoPrincipal) {
                                _aplicacao.produtosPedidos.get(i).VO.get(f).setNumLanctoPrincipal(_aplicacao.produtosPedidos.get(i).Produto.getNumeroDoLancamentoAux());
                            }

                            for (int z = 0; z < _aplicacao.produtosPedidos.get(i).VO.size(); z++) {
                                if (_aplicacao.produtosPedidos.get(i).VO.get(z).getNumeroDoLancamento() == numLanctoPrincipal) {
                                    _aplicacao.produtosPedidos.get(i).VO.get(f).setNumLanctoPrincipal(_aplicacao.produtosPedidos.get(i).VO.get(z).getNumeroDoLancamentoAux());
                                }
                            }
                        }
                    }
                }

                // Writes the same sequence as NumeroDoLancamento, so each entry's number then
                // equals its aux number.
                int numeroDoLancamento = 1;
                for (int i = 0; i < _aplicacao.produtosPedidos.size(); i++) {
                    _aplicacao.produtosPedidos.get(i).Produto.setNumeroDoLancamento(numeroDoLancamento);
                    numeroDoLancamento++;

                    if (_aplicacao.produtosPedidos.get(i).VO != null) {
                        for (int v = 0; v < _aplicacao.produtosPedidos.get(i).VO.size(); v++) {
                            _aplicacao.produtosPedidos.get(i).VO.get(v).setNumeroDoLancamento(numeroDoLancamento);
                            numeroDoLancamento++;
                        }
                    }
                }


                // The same JSON is also kept in itensParaReshop.
                Gson gsonVendaItens = new Gson();
                String vendaItens = gsonVendaItens.toJson(listaItens);

                itensParaReshop = vendaItens;

                // Payment configuration is disregarded exactly when the app does not work with
                // finalization.
                if (_aplicacao.trabalhaComFinalizacao) {
                    desconsiderarConfigPagamento = false;
                } else {
                    desconsiderarConfigPagamento = true;
                }

                String existReshop = "N";

                if (cpfReshop != null && !cpfReshop.equals("")) {
                    existReshop = "S";
                }

                // The NSU comes from the first added product, and only when a URL is configured
                // and products were added; otherwise it is sent empty.
                String nsuReshopPedido = "";
                if (!getConfiguracaoDegust().getReshopUrl().equals("") && recebimentoPreVendaModel.getAddProduto() != null && recebimentoPreVendaModel.getAddProduto().size() > 0) {
                    nsuReshopPedido = recebimentoPreVendaModel.getAddProduto().get(0).Produto.getNsuReshop();
                }

                // Sums VitVlrDesctoReshop of products flagged "S" as the per-unit value, without
                // the quantity factor applied to VitVlrDesctoReshop above.
                if(recebimentoPreVendaModel.getAddProduto() != null) {
                    // Verifica os descontos caso houver produto único para desconsiderar do pagamento
                    for (int i = 0; i < recebimentoPreVendaModel.getAddProduto().size(); i++) {
                        if (recebimentoPreVendaModel.getAddProduto().get(i).Produto.getVitUnicoBrinde() != null) {
                            if (recebimentoPreVendaModel.getAddProduto().get(i).Produto.getVitUnicoBrinde().equals("S")) {
                                descontoBrinde = descontoBrinde + recebimentoPreVendaModel.getAddProduto().get(i).Produto.getVitVlrDesctoReshop();
                            }
                        }
                    }
                }

                ConfiguracaoSistema confSisttema = getConfiguracaoSistema();
                String enviaPedidoAPI = _aplicacao.servicosDM.gravarPreVenda(vendaItens, String.valueOf(confSisttema.getIdentificacaoDispositivo()), _aplicacao.usuario.Codigo, _aplicacao.numeroControle, _aplicacao.identificacaoCliente,
                        desconsiderarConfigPagamento, cpfReshop, existReshop, Util.getVersionName(), confSisttema.getTrabalhaComPagamento(), nsuReshopPedido, promocodeReshop, descontoBrinde, false, true,
                        _aplicacao.itensExcluidosRecebimento, strMsgProcesso);

                // The reply is parsed only when the call reported no error; a missing key makes
                // JSONObject throw, and its message lands in strMsgProcesso.
                if (strMsgProcesso[0].equals("")) {
                    // Processa o Json de retorno
                    JSONObject json = new JSONObject(enviaPedidoAPI);

                    // XMLDemVenda is read only when the app does not work with finalization.
                    if (!_aplicacao.trabalhaComFinalizacao) {
                        _enviaPedidoDemVenda = json.getString("XMLDemVenda").toString();
                    }

                    // Controle from the reply replaces numeroControle, which the entry fetch and
                    // the status post then use.
                    _aplicacao.numeroControle = Integer.parseInt(json.getString("Controle").toString().trim());
                    _enviaPedidoMsgErro = json.getString("MsgErro").toString().trim();

                    // A message containing both fragments is replaced by a fixed text for the
                    // operator.
                    if (_enviaPedidoMsgErro.contains("O dia est") && _enviaPedidoMsgErro.contains("encerrado")) {
                        _enviaPedidoMsgErro = "O dia está encerrado.";
                    }
                }
            } catch (Exception e) {
                strMsgProcesso[0] = e.getMessage();

                e.printStackTrace();
            }

            return strMsgProcesso;
        }

        protected void onPostExecute(String[] strMsgProcesso) {
            // _alertaEspera is set before this task starts, by the confirm button or by the retry
            // listener.
            _alertaEspera.dismiss();

            servicosDMEnviaPedidoRetorno(strMsgProcesso);
        }
    }

    /**
     * Runs on the background thread: the list is cleared first so it holds only the fresh result,
     * then saved to produtosInativos.dat.
     */
    private void carregaDadosDegust(String[] strMsgProcesso) {
                _aplicacao.produtosInativos.clear();

                ConfiguracaoSistema confSistema = getConfiguracaoSistema();

                _aplicacao.produtosInativos.addAll(_aplicacao.servicosDM.inactiveProductSelected(confSistema.getUrlWebService(), String.valueOf(confSistema.getIdentificacaoDispositivo()), strMsgProcesso));

                new Util().salvarObjeto(ACTRecebimentoPreVendaResumoItens.this, "produtosInativos.dat", _aplicacao.produtosInativos);
    }

    private void carregaDadosDegustRetorno(String[] strMsgProcesso) {
        this._btnIncluirItem.setEnabled(true);
        if(_aplicacao.recebimentoPreVendaModel != null) {

            // The CPF is kept in cpfReshop and passed to ACTAtendimento as the "cpfReshop" extra.
            cpfReshop = _aplicacao.recebimentoPreVendaModel.getRecebimentoAARetorno().CpfCnpjReshop;

            Intent intent = new Intent(ACTRecebimentoPreVendaResumoItens.this, ACTAtendimento.class);
            intent.putExtra("cpfReshop", cpfReshop);
            Util.iniciaActivity(ACTRecebimentoPreVendaResumoItens.this, ACTRecebimentoPreVendaResumoItens.this, intent, _aplicacao, true);
        } else {
            Util.alerta(ACTRecebimentoPreVendaResumoItens.this, "Não há produtos no pedido.");
        }
    }

    /**
     * Loads configuration and the model's CPF, promo code and transaction into fields, then starts
     * the token task; with no store code configured it stops here and nothing further runs.
     */
    private void consultaCampanhaReshop() {
        _configuracao = Configuracao.selecionaReshop(ACTRecebimentoPreVendaResumoItens.this);

        cpfReshop = _aplicacao.recebimentoPreVendaModel.getRecebimentoAARetorno().CpfCnpjReshop;

        ArrayList<String> lstPromoCode = new ArrayList<String>();
        // The promo list always holds exactly one entry, UnicoPromoCode.
        lstPromoCode.add(_aplicacao.recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoPromoCode);
        promocodeReshop = lstPromoCode;

        nsuReshop = _aplicacao.recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoTransacao;

        if (!_configuracao.get_codigoLojaReshop().equals("")) {
            // A previous wait dialog is dismissed so _alertaEspera refers to only one open dialog.
            if (_alertaEspera != null) {
                _alertaEspera.dismiss();
            }

            _alertaEspera = Util.alertaEspera(ACTRecebimentoPreVendaResumoItens.this, "Consultando Pré-Venda...", "Aguarde...");

            new RecuraTokenReshop().execute((Context[]) null);
        }
    }

    /**
     * Builds the campaign query from the fetched entries and starts
     * ServicosDMVerificaCampanhasAtivasReshop; any exception while building is shown as an alert
     * and the chain stops.
     */
    private void verificaCampanhasReshop() {
        try {
            if (_alertaEspera != null) {
                _alertaEspera.dismiss();
            }

            _alertaEspera = Util.alertaEspera(ACTRecebimentoPreVendaResumoItens.this, "Verificando Reshop...", "Aguarde...");

            objConsultarCampanhasAtivadasReshop = new PostConsultaCampanhasAtivadasReshop();

            objConsultarCampanhasAtivadasReshop.setDocumentoFidelidade(cpfReshop);
            objConsultarCampanhasAtivadasReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());
            objConsultarCampanhasAtivadasReshop.setCodigoTerminal(String.valueOf(getConfiguracaoSistema().getPdvCode().getIdTerminal()));

            // Adiciona hora automatica do sistema
            Date date = new Date();
            // Date and time come from the device clock as year-month-day hours:minutes:seconds.
            Locale localeBR = new Locale("pt", "BR");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", localeBR);

            String dataHora = sdf.format(date);

            objConsultarCampanhasAtivadasReshop.setDataHora(dataHora);

            // QtdeTotal counts entries here, while the status post sums their quantities.
            objConsultarCampanhasAtivadasReshop.setQtdeTotal(_itensPapaFilaReshop.size());

            objConsultarCampanhasAtivadasReshop.setValorDescontos(0.0);
            objConsultarCampanhasAtivadasReshop.setValorDescontosUnico(0.0);
            objConsultarCampanhasAtivadasReshop.setValorAcrescimos(0.0);
            objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");
            objConsultarCampanhasAtivadasReshop.setPromocode(new ArrayList<String>());
            objConsultarCampanhasAtivadasReshop.setCategoriaVenda("1");
            objConsultarCampanhasAtivadasReshop.setPontosResgate("");

            List<ItemReshop> itemReshops = new ArrayList<ItemReshop>();

            ArrayList<CampanhaOpcionaisSendReshop> campanhaOpcionaisSendReshops = new ArrayList<CampanhaOpcionaisSendReshop>();

            for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                ItemReshop itemReshop = new ItemReshop();

                itemReshop.setItem(String.valueOf(i));
                itemReshop.setCodigoVendedor("0");
                itemReshop.setCodigoProduto(_itensPapaFilaReshop.get(i).Codigo);
                itemReshop.setQtde(Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade));
                itemReshop.setDesconto(0.0);

                // A child entry folds its SubTotal into the entry whose Lancamento matches its
                // parent number, and its own values become zero. Example: parent 20.00 with
                // quantity 2 plus child 6.00 gives parent 26.00 with unit 13.00.
                // itemReshops.get(z) needs the parent to come earlier in the list than the child.
                if (!_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal.equals("")) {
                    for (int z = 0; z < _itensPapaFilaReshop.size(); z++) {
                        if (_itensPapaFilaReshop.get(z).Lancamento.equals(_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal)) {
                            _itensPapaFilaReshop.get(z).SubTotal = _itensPapaFilaReshop.get(z).SubTotal + _itensPapaFilaReshop.get(i).SubTotal;

                            itemReshops.get(z).setValorLiquido(_itensPapaFilaReshop.get(z).SubTotal);
                            itemReshops.get(z).setPrecoUnitario(_itensPapaFilaReshop.get(z).SubTotal / itemReshops.get(z).getQtde());

                            _itensPapaFilaReshop.get(i).SubTotal = 0.0;
                            _itensPapaFilaReshop.get(i).VlrUnit = "0,0";
                        }
                    }
                }

                itemReshop.setPrecoUnitario(Double.parseDouble(_itensPapaFilaReshop.get(i).VlrUnit.replace(",", ".")));
                itemReshop.setValorLiquido(_itensPapaFilaReshop.get(i).SubTotal);
                itemReshop.setValorDescontoUnico(0.0);
                itemReshop.setIdCampanhaBrinde("");
                itemReshop.setProdutoResgate(_itensPapaFilaReshop.get(i).ProdResgReshop.equals("S"));
                itemReshop.setPontosResgate(_itensPapaFilaReshop.get(i).VlrPontoResgReshop);

                itemReshops.add(itemReshop);
            }

            // Folding only moves value between entries, so the gross sum is unchanged; the net
            // value equals it because no discount is sent.
            double valorBruto = 0;

            for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                valorBruto += _itensPapaFilaReshop.get(i).SubTotal;
            }

            Double valorLiquido = valorBruto - (double) 0;

            objConsultarCampanhasAtivadasReshop.setValorBruto(valorBruto);
            objConsultarCampanhasAtivadasReshop.setValorLiquido(valorLiquido);

            objConsultarCampanhasAtivadasReshop.setItens(itemReshops);

            ArrayList<Object> pagamentoReshops = new ArrayList<Object>();

            objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentoReshops);
            objConsultarCampanhasAtivadasReshop.setCampanhasOpcionais(campanhaOpcionaisSendReshops);
            // The empty list created for payments is also passed as the activated campaigns.
            objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(pagamentoReshops);
            // These overwrite the empty promo list and blank transaction set above.
            objConsultarCampanhasAtivadasReshop.setPromocode(promocodeReshop);
            objConsultarCampanhasAtivadasReshop.setVerificaAtivacoes(true);
            objConsultarCampanhasAtivadasReshop.setTransacaoAssociada(nsuReshop);

            new ServicosDMVerificaCampanhasAtivasReshop().execute((Context[]) null);
        } catch (Exception ex) {
            if (_alertaEspera != null) {
                _alertaEspera.dismiss();
            }

            Util.alerta(ACTRecebimentoPreVendaResumoItens.this, "Problemas para conectar com o reshop - "+ ex.getMessage());
        }
    }

    /**
     * Builds postPOReshop from the fetched entries, including discounts and redemption points, and
     * starts ServicosDMStatusReshop; an exception while building is shown as an alert and the
     * chain stops.
     */
    private void verificaCampanhasReshopStatus() {
        try {
            if (_alertaEspera != null) {
                _alertaEspera.dismiss();
            }

            _alertaEspera = Util.alertaEspera(ACTRecebimentoPreVendaResumoItens.this, "Verificando Reshop...", "Aguarde...");

            postPOReshop = new PostPOReshop();

            postPOReshop.setDocumentoFidelidade(cpfReshop);
            postPOReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());

            // Adiciona hora automatica do sistema
            Date date = new Date();
            Locale localeBR = new Locale("pt", "BR");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", localeBR);
            String dataHora = sdf.format(date);

            postPOReshop.setDataHora(dataHora);

            postPOReshop.setTipoVenda(1);

            Integer codTerminal = getConfiguracaoSistema().getPdvCode().getIdTerminal();

            postPOReshop.setCodigoTerminal(String.valueOf(codTerminal));
            // The terminal id is also sent as the sale category.
            postPOReshop.setCategoriaVenda(String.valueOf(codTerminal));
            postPOReshop.setValorAcrescimos(0);
            postPOReshop.setTransacaoAssociada(nsuReshop);

            postPOReshop.setPromocode(new ArrayList<>());
            // numeroControle links this post to the saved pre-sale.
            postPOReshop.setNumeroOperacao(Integer.toString(_aplicacao.numeroControle));

            // Somando o total de pontos de resgaste reshop
            Double vlrPontoResgReshop = 0.0;

            // Points are multiplied by quantity unless the receipt is vendaAA. Example: 150 points
            // with quantity 2 give 300, or 150 when vendaAA is set.
            for(int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                if (_itensPapaFilaReshop.get(i).VlrPontoResgReshop != 0) {
                    if(!recebimentoPreVendaModel.getRecebimentoAARetorno().vendaAA) {
                        vlrPontoResgReshop = vlrPontoResgReshop + (_itensPapaFilaReshop.get(i).VlrPontoResgReshop * Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade));
                    } else {
                        vlrPontoResgReshop = vlrPontoResgReshop + _itensPapaFilaReshop.get(i).VlrPontoResgReshop;
                    }
                }
            }

            postPOReshop.setPontosResgateFidelidade(String.valueOf(vlrPontoResgReshop));

            List<ItemPOReshop> itemPORehop = new ArrayList<ItemPOReshop>();

            for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                ItemPOReshop itemReshop = new ItemPOReshop();

                itemReshop.setItem(String.valueOf(i));
                itemReshop.setCodigoVendedor("0");
                itemReshop.setCodigoProduto(_itensPapaFilaReshop.get(i).Codigo);
                itemReshop.setCodigoSku(_itensPapaFilaReshop.get(i).Codigo);
                itemReshop.setQtde(Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade));
                itemReshop.setDesconto(0.0);

                // Same folding of child values into the parent as in verificaCampanhasReshop;
                // itemPORehop.get(z) needs the parent to appear before the child.
                if (!_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal.equals("")) {
                    for (int z = 0; z < _itensPapaFilaReshop.size(); z++) {
                        if (_itensPapaFilaReshop.get(z).Lancamento.equals(_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal)) {
                            _itensPapaFilaReshop.get(z).SubTotal = _itensPapaFilaReshop.get(z).SubTotal + _itensPapaFilaReshop.get(i).SubTotal;

                            itemPORehop.get(z).setValorLiquido(_itensPapaFilaReshop.get(z).SubTotal);
                            itemPORehop.get(z).setPrecoUnitario(_itensPapaFilaReshop.get(z).SubTotal / itemPORehop.get(z).getQtde());

                            _itensPapaFilaReshop.get(i).SubTotal = 0.0;
                            _itensPapaFilaReshop.get(i).VlrUnit = "0,0";
                        }
                    }
                }

                itemReshop.setPrecoUnitario(Double.parseDouble(_itensPapaFilaReshop.get(i).VlrUnit.replace(",", ".")));
                // Item net value is SubTotal minus its discount, rounded to cents. Example: 10.00
                // minus 3.333 gives 6.667, which rounds to 6.67.
                itemReshop.setValorLiquido(Math.round((_itensPapaFilaReshop.get(i).SubTotal.doubleValue() - _itensPapaFilaReshop.get(i).VlrDesctoReshop.doubleValue()) * 100.0) / 100.0);
                itemReshop.setValorDescontoUnico(0.0);
                itemReshop.setProdutoResgate(_itensPapaFilaReshop.get(i).ProdResgReshop.equals("S"));

                if(!recebimentoPreVendaModel.getRecebimentoAARetorno().vendaAA) {
                    itemReshop.setPontosResgate(_itensPapaFilaReshop.get(i).VlrPontoResgReshop * Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade));
                } else {
                    itemReshop.setPontosResgate(_itensPapaFilaReshop.get(i).VlrPontoResgReshop);
                }

                itemPORehop.add(itemReshop);
            }

            Double valorBruto = 0.0;

            for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                valorBruto = valorBruto + _itensPapaFilaReshop.get(i).SubTotal;
            }

            postPOReshop.setValorBruto(valorBruto);

            Double valorLiquido = 0.0;

            // The total net value is summed without rounding and is also sent as the loyalty
            // credit value.
            for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                valorLiquido = valorLiquido + _itensPapaFilaReshop.get(i).SubTotal - _itensPapaFilaReshop.get(i).VlrDesctoReshop;
            }

            postPOReshop.setValorLiquido(valorLiquido);
            postPOReshop.setValorCreditoFidelidade(valorLiquido);

            int qtdeTotal = 0;

            // QtdeTotal sums the item quantities.
            for (int j = 0; j < itemPORehop.size(); j++) {
                qtdeTotal += itemPORehop.get(j).getQtde();
            }

            postPOReshop.setQtdeTotal(qtdeTotal);

            double descontosUnico = 0;

            // The same discount sum is sent as both the total and the single-use discount.
            for (int j = 0; j < _itensPapaFilaReshop.size(); j++) {
                descontosUnico = descontosUnico + _itensPapaFilaReshop.get(j).VlrDesctoReshop;
            }

            postPOReshop.setValorDescontosUnico(descontosUnico);
            postPOReshop.setValorDescontos(descontosUnico);

            ArrayList<PagamentoPOReshop> pagamentoReshops = new ArrayList<PagamentoPOReshop>();

            postPOReshop.setItens(itemPORehop);
            postPOReshop.setPagamentos(pagamentoReshops);

            new ServicosDMStatusReshop().execute((Context[]) null);
        } catch (Exception ex) {
            if (_alertaEspera != null) {
                _alertaEspera.dismiss();
            }
            Util.alerta(ACTRecebimentoPreVendaResumoItens.this, "Problemas para conectar com o reshop - "+ex.getMessage());
        }
    }

    /**
     * An empty message goes straight to payment; otherwise the message is shown and the screen
     * stays open.
     */
    private void retornoReshopStatus(String strMsg) {
        if (strMsg.equals("")) {
            Util.iniciaActivity(ACTRecebimentoPreVendaResumoItens.this, ACTRecebimentoPreVendaResumoItens.this, FlavorName.buildPagamentoIntentFlavor(getActivity()), null, false);
        } else {
            Util.alerta(ACTRecebimentoPreVendaResumoItens.this, strMsg);
        }
    }

    /**
     * Runs on the main thread after a send. Either error source offers a retry, preferring the
     * exception message over the reply's MsgErro; success syncs copy numbers, drops the sent
     * products, clears the edited flag and opens payment.
     */
    private void servicosDMEnviaPedidoRetorno(String[] strMsgProcesso) {
        _btnConfirmar.setEnabled(true);

        if ((_enviaPedidoMsgErro != null && !_enviaPedidoMsgErro.equals("")) || (strMsgProcesso != null && strMsgProcesso[0] != null && !strMsgProcesso[0].equals(""))) {
            String strMsgErro = "";

            if (!strMsgProcesso[0].equals("")) {
                strMsgErro = "Ocorreu algum erro ao tentar enviar o pedido. (" + strMsgProcesso[0] + ")";
            } else {
                strMsgErro = _enviaPedidoMsgErro;
            }

            Util.alertaConfirmacao(ACTRecebimentoPreVendaResumoItens.this, strMsgErro + " Deseja tentar novamente?", false, tentaNovamenteSim_Click, null);
        } else {
            // Copy numbers take the current numbering, so the next deletion records numbers that
            // match the list just sent.
            ajustarNumLanctoCopia();

            // Cleared so a later send does not repeat products already saved.
            recebimentoPreVendaModel.getAddProduto().clear();

            recebimentoPreVendaModel.setAlteracaoRecebimento(false);

            Util.iniciaActivity(ACTRecebimentoPreVendaResumoItens.this, FlavorName.buildPagamentoIntentFlavor(getActivity()), null, false);
        }

        // Reset after either outcome so a stale message cannot make the next result look like a
        // failure.
        _enviaPedidoMsgErro = "";
        _enviaPedidoDemVenda = "";
    }

    private void ajustarNumLanctoCopia() {
        for (int i = 0; i < _aplicacao.recebimentoPreVendaModel.getRetornoConsItensPreVendaModel().size(); i++) {
            _aplicacao.recebimentoPreVendaModel.getRetornoConsItensPreVendaModel().get(i).setpVINUMLANCTOCOPIA(_aplicacao.recebimentoPreVendaModel.getRetornoConsItensPreVendaModel().get(i).getPVINUMLANCTO());
        }
    }

    /**
     * Fetches the bearer token with the credentials from _configuracao. Failures are only printed,
     * and onPostExecute always starts ServicosDMConsItensPreVenda; the tasks after it read
     * tokenReshop, so this one must finish first.
     */
    private class RecuraTokenReshop extends AsyncTask<Context, Void, String[]> {
        protected String[] doInBackground(Context... contexts) {
            String[] strMsgProcesso = new String[]{""};

            try {
                String strUrlReshop = _configuracao.get_urlReshop();
                String strUserReshop = _configuracao.get_usuarioReshop();
                String strPasswordReshop = _configuracao.get_senhaReshop();
                String strCodLojaReshop = _configuracao.get_codigoLojaReshop();
                String strTypeReshop = "password";
                String strVersao = "3.0.45.19.000.00";

                tokenReshop = _aplicacao.servicosDM.recuperarTokenReshop(ACTRecebimentoPreVendaResumoItens.this, strUrlReshop, strUserReshop, strPasswordReshop, strTypeReshop, String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), strVersao, strMsgProcesso);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return strMsgProcesso;
        }

        protected void onPostExecute(String[] strMsgProcesso) {
            new ServicosDMConsItensPreVenda().execute((Context[]) null);
        }
    }
}
