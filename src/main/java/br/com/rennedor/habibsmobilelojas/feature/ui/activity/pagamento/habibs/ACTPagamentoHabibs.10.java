package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.degust.cielo.ordermanager.CieloOrderIntegration;
import br.com.rennedor.degust.cielo.ordermanager.CieloOrderIntegrationInterface;
import br.com.rennedor.degust.cielo.ordermanager.CieloOrderWrapper;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao.ItemTableDAO;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ConfiguracaoDTEF;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.ConfiguracaoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshopAtivas;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemCampanhaAtivadaReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Payment screen that closes a sale: shows subtotal, service fee, discount, amount due, paid and
 * change, and collects payment methods. It also listens for events from the selected-payments
 * list.
 */
public class ACTPagamentoHabibs
        extends _ActivityBase
        implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private TextView _txtSubtotal;
    private TextView _txtTaxa;
    private Button _btnTaxa;
    private TextView _txtDesconto;
    private EditText _txtDescontoValor;
    private TextView _txtAPagar;
    private TextView _txtPago;
    private TextView _txtTroco;
    private RecyclerView _lstPagamentosSelecionados;
    private Button _btnAdicionar;
    private Button _btnDesconto;
    private Button _btnLimpar;
    private ListView _lstPagamentos;
    private LinearLayout _layViagem;
    private ListView _lstPagamentos2;

    private ListView _lstPagamentos2_finalizadores_cielo;

    private RelativeLayout _lay1;
    private RelativeLayout _lay2;
    private RelativeLayout _lay22;
    private RelativeLayout _lay2_finalizadores_cielo;
    private RelativeLayout _lay3;
    private RelativeLayout _lay4;
    private RelativeLayout _lay5;
    private Rodape _rodape;
    private EditText _txtValor;
    private TextView _txtValorPagamento;
    private TextView _txtValorPagamentoAPagar;
    private TextView _txtControle;
    private ImageView _imgComprovante;
    KeyboardNumber _keyboardNumber;

    private boolean iniciouTelaPagamentoReshop = false;
    private boolean passouPrimeiraVezPapaFila = false;
    private CheckBox _chkViagem;
    private ConfiguracaoReshop _configuracao;

    public boolean orderManagerServiceBinded = false;

    private String cpfReshop;
    private String nsuReshop;

    private ArrayList<String> promocodeReshop;

    private String numeroMesaFP;
    private boolean pagamentoParcialFP;
    private boolean resgateFP;
    private RadioButton _radPorPercentual;

    private boolean isPedePronto;
    private boolean isPossuiDescontoReshop;
    private boolean ativadoReconfiguracaoTaxaServico;
    private ArrayList<ItemCampanhaAtivadaReshop> itensCampanhasJaAtivadasReshop;

    private boolean _vendaMesaPeloPDV = false;
    private boolean _passouVendaMesaPeloPDVUmaVez = false;
    private double valorTotalPedidoFP;
    private String usarApi = "N";
    private String cpfReshopClienteFP;
    private double descontoReshopFP;
    private String porta;

    private CieloOrderWrapper orderManager;


    /**
     * Builds the screen and prepares per-sale state. inicializa must run first, because it sets
     * the layout that every findViewById below reads, and it sets the _topo header used in the
     * partial-closing branch. Flags that live on Aplicacao or on this activity are reset here so
     * state from an earlier sale does not leak into this one.
     */
    private void onCreateLayout(Bundle savedInstanceState){
        inicializa(savedInstanceState, R.layout.pagamento, R.id.pagamento_topo, "Finalizar Venda",0);
        ConfiguracaoDegust degust = getConfiguracaoDegust();
        porta            = degust.getPortaApiDegust();
        usarApi          = degust.getTrabalhaApiDegust();


        // Static flag shared across the app. It is cleared so a QR sale from a previous checkout
        // is not counted again.
        Aplicacao._efetuouVendaReshopQRLinx = false;
        isPedePronto = false;
        _vendaMesaPeloPDV = false;
        _passouVendaMesaPeloPDVUmaVez = false;
        passouPrimeiraVezPapaFila = false;
        iniciouTelaPagamentoReshop = true;
        isPossuiDescontoReshop = false;
        ativadoReconfiguracaoTaxaServico = false;

        final Intent intent = getIntent();
        pagamentoParcialFP = intent.getBooleanExtra("fechamento_parcial",false);

        // Partial table closing. The caller passes the table, total, Reshop discount and items as
        // extras. Missing numeric extras fall back to 0.
        if(pagamentoParcialFP){
            // The extra key is read exactly as spelled here, so the sender must use the same
            // spelling.
            resgateFP = intent.getBooleanExtra("regaste",false);
            valorTotalPedidoFP = intent.getDoubleExtra(("valor_total"), 0d);
            numeroMesaFP = intent.getStringExtra("mesa");
            descontoReshopFP = intent.getDoubleExtra("desconto_reshop",0d);

            // Unchecked cast. The "itens" extra must be present in partial mode, because a null
            // list makes the loop below throw. Each item is saved to local storage before any
            // payment is taken.
            List<ItemMesa> itemMesas = (List<ItemMesa>) intent.getSerializableExtra("itens");
            ItemTableDAO itemTableDAO = new  ItemTableDAO(getBaseContext());
            for (ItemMesa item : itemMesas) {
                itemTableDAO.salvarItemTable(item);
            }

            cpfReshopClienteFP = intent.getStringExtra("cpf");
            String tit = "MESA : " + numeroMesaFP + "  | Finalizar Venda";
            _topo.setTitulo(tit);
        }

        _rodape = (Rodape)findViewById(R.id.pagamento_rodape);

        _lay1 = (RelativeLayout)findViewById(R.id.pagamento_lay1);
        _lstPagamentosSelecionados = (RecyclerView)findViewById(R.id.pagamento_lstPagamentosSelecionados);
        _btnAdicionar = (Button)findViewById(R.id.pagamento_btnAdicionar);
        _btnDesconto = (Button)findViewById(R.id.pagamento_btnDesconto);
        _btnTaxa = (Button)findViewById(R.id.pagamento_btnTaxa);
        _btnLimpar = (Button)findViewById(R.id.pagamento_btnLimpar);

        _lay2_finalizadores_cielo = (RelativeLayout)findViewById(R.id.pagamento_lay2_finalizadores_cielo);
        _lay2 = (RelativeLayout)findViewById(R.id.pagamento_lay2);
        _lstPagamentos = (ListView)findViewById(R.id.pagamento_lstPagamentos);
        _txtSubtotal = (TextView)findViewById(R.id.pagamento_txtSubtotal);
        _txtTaxa = (TextView)findViewById(R.id.pagamento_txtTaxa);
        _txtDesconto = (TextView)findViewById(R.id.pagamento_txtDesconto);
        _txtAPagar = (TextView)findViewById(R.id.pagamento_txtAPagar);
        _txtPago = (TextView)findViewById(R.id.pagamento_txtPago);
        _txtTroco = (TextView)findViewById(R.id.pagamento_txtTroco);
        _lstPagamentos2_finalizadores_cielo = (ListView)findViewById(R.id.pagamento_lstPagamentos_finalizadores_cielo);
        _lay22=(RelativeLayout)findViewById(R.id.pagamento_lay22);
        _lstPagamentos2 = (ListView)findViewById(R.id.pagamento_lstPagamentos2);
        _lay3 = (RelativeLayout)findViewById(R.id.pagamento_lay3);
        _txtValorPagamento = (TextView)findViewById(R.id.pagamento_txtValorPagamento);
        _txtValor = (EditText)findViewById(R.id.pagamento_txtValor);
        _txtValorPagamentoAPagar = (TextView)findViewById(R.id.pagamento_txtValorPagamentoAPagar);
        _lay4 = (RelativeLayout)findViewById(R.id.pagamento_lay4);

        _radPorPercentual= (RadioButton)findViewById(R.id.pagamento_radPorPercentual);

        _txtDescontoValor = (EditText)findViewById(R.id.pagamento_txtDescontoValor);

        _lay5 = (RelativeLayout)findViewById(R.id.pagamento_lay5);
        _txtControle = (TextView)findViewById(R.id.pagamento_txtControle);
        _imgComprovante = (ImageView) findViewById(R.id.pagamento_imgComprovante);

        _keyboardNumber = new KeyboardNumber(this, R.id.pagamento_keyboardnumberview, R.xml.keyboard_number);
        _keyboardNumber.registerEditText(R.id.pagamento_txtValor);
        _keyboardNumber.registerEditText(R.id.pagamento_txtDescontoValor);

        _btnTaxa.setVisibility(View.GONE);

        _topo.btnSair.setVisibility(View.GONE);
        _chkViagem =  (CheckBox)findViewById(R.id.viagem_chkImagens);
        _layViagem = (LinearLayout) findViewById(R.id.lay_Viagem);
        _layViagem.setVisibility(View.GONE);

        itensCampanhasJaAtivadasReshop = new ArrayList<>();

        // Discount stays enabled only when at least one active sale mode has its matching discount
        // flag on. Pre-sale receiving is checked against the same flag as Papa Fila.
        if(!( (_aplicacao.funcaoPapaFila && degust.getAceitarDescontoPapaFila()) ||
                (_aplicacao.funcaoRecebimentoPreVenda && degust.getAceitarDescontoPapaFila()) ||
                (_aplicacao.funcaoVendaMesa && degust.getAceitarDesconto()) ||
                (_aplicacao.funcaoVendaCartao && degust.getAceitarDescontoCartao()) )){
            _btnDesconto.setEnabled(false);
            _btnDesconto.setBackgroundColor(getResources().getColor(R.color.cinzaescuro));
            _btnDesconto.setTextColor(getResources().getColor(R.color.cinzaclaro));
            _txtDesconto.setEnabled(false);
            _txtDesconto.setBackgroundColor(getResources().getColor(R.color.cinzaescuro));
            _txtDesconto.setTextColor(getResources().getColor(R.color.cinzaclaro));
        }
        else
        {
            // The sale is marked as in finalization only for pre-sale receiving, and only when
            // discount is allowed.
            if (_aplicacao.funcaoRecebimentoPreVenda)
                _aplicacao.vendaEmFinalizacao = true;
        }

        // The service fee button is shown only for table and card sales. It was hidden just above,
        // so every other mode keeps it hidden.
        if (_aplicacao.funcaoVendaMesa ||
                ( _aplicacao.funcaoVendaCartao )){
            _btnTaxa.setVisibility(View.VISIBLE);

            boolean cobrarTaxaServico;
            cobrarTaxaServico = (
                    ( _aplicacao.funcaoVendaMesa && degust.getCobrarTaxaServico()) ||
                            (( _aplicacao.funcaoVendaCartao && degust.getCartaoCobrarTaxaServico() )));


            boolean permitirAlterarTaxaServico = (
                    ( _aplicacao.funcaoVendaMesa && degust.getPermitirAlteracaoValorTaxaServicoFechamento()) ||
                            (( _aplicacao.funcaoVendaCartao && degust.getCartaoPermitirAlteracaoValorTaxaServicoFechamento() )));

            // The button stays clickable only when the fee is both charged and editable for the
            // active mode. In every other case it is shown but greyed out.
            if (!(cobrarTaxaServico
                    && (( _aplicacao.funcaoVendaMesa && permitirAlterarTaxaServico) ||
                    (( _aplicacao.funcaoVendaCartao && permitirAlterarTaxaServico )))))
            {
                _btnTaxa.setEnabled(false);
                _btnTaxa.setBackgroundColor(getResources().getColor(R.color.cinzaescuro));
                _btnTaxa.setTextColor(getResources().getColor(R.color.cinzaclaro));

            }
        }

        ConfiguracaoSistema config = getConfiguracaoSistema();
        // The order number is the device identification followed by a 14-digit timestamp in the
        // default time zone. For example, device 7 gives "7" plus 14 digits, and DTEF fields may
        // then be appended. Two orders from the same device in the same second get the same
        // prefix.
        _aplicacao.numeroPedido = String.valueOf(config.getIdentificacaoDispositivo()) + new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date());

        ConfiguracaoDTEF cfgDTEF = Configuracao.selecionaDTEF(this);

        // Each DTEF field is appended only when its getter returns non-null, so the final length
        // varies with the configuration.
        if (cfgDTEF != null)
        {
            if (cfgDTEF.getEmpresa() != null)
                _aplicacao.numeroPedido += cfgDTEF.getEmpresa();

            if (cfgDTEF.getLoja() != null)
                _aplicacao.numeroPedido +=cfgDTEF.getLoja();

            if (cfgDTEF.getPDV() != null)
                _aplicacao.numeroPedido +=cfgDTEF.getEmpresa();

            if (cfgDTEF.getEmpresa() != null)
                _aplicacao.numeroPedido +=cfgDTEF.getEmpresa();
        }

        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : iniciou pagamento");
        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : numeroPedido = " + _aplicacao.numeroPedido);

        _topo.btnMenu.setVisibility(View.GONE);

        // The Cielo order service is bound before the Reshop lookups start. The binding completes
        // asynchronously, so orderManager may still be null while those tasks run.
        configSDK();

        // The literal string "NULL" is treated as an absent category, the same as a real null.
        if (_aplicacao.pedeProntoConfig != null
                && _aplicacao.pedeProntoConfig.getCategoriaCampanhaReshop() != null
                && ! _aplicacao.pedeProntoConfig.getCategoriaCampanhaReshop().equals("NULL")) {

            // The category is stored upper-cased with spaces removed, so comparisons against it
            // must be normalized the same way. It is a static field, so the value persists across
            // screens.
            ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO = _aplicacao.pedeProntoConfig.getCategoriaCampanhaReshop().toUpperCase().replace(" ", "");
        }

        if(_aplicacao.funcaoVendaMesa){

            _configuracao =  Configuracao.selecionaReshop(this);
            // An empty store code means Reshop is not configured. get_codigoLojaReshop must not
            // return null here.
            if(!_configuracao.get_codigoLojaReshop().equals("")){
                dismissAlertaEspera();
                // Any open wait dialog is dismissed before a new one is created, so only one is
                // tracked in _alertaEspera.
                _alertaEspera = Util.alertaEspera(getActivity(), "Consultando Mesa...", "Aguarde...");
                new ConsSituacaoMesaReshop().execute();
            }else if(pagamentoParcialFP) {
                dismissAlertaEspera();
                _alertaEspera = Util.alertaEspera(getActivity(), "Consultando Mesa...", "Aguarde...");
                new ConsSituacaoMesaSemReshop().execute();

            }
        }
        else if (_aplicacao.funcaoPapaFila)
        {
            _configuracao =  Configuracao.selecionaReshop(Aplicacao.getContext());
            final Intent intentPapaFila = getIntent();

            cpfReshop = intentPapaFila.getStringExtra("cpfReshop");

            promocodeReshop = intentPapaFila.getStringArrayListExtra("promocodeReshop");
            nsuReshop = intentPapaFila.getStringExtra("nsuReshop");
            ArrayList<Integer> idCampanhas =  intentPapaFila.getIntegerArrayListExtra("campanhasReshopAtivas");

            // The static campaign list is cleared before refilling, so campaigns from a previous
            // Papa Fila sale are not reapplied. A null or empty extra leaves the list empty.
            Aplicacao.campanhasReshopAtivas.clear();

            if(idCampanhas != null  && idCampanhas.size() > 0){
                for (int i = 0 ; i < idCampanhas.size(); i++){
                    CampanhasReshopAtivas campanhasReshopAtivas = new CampanhasReshopAtivas();
                    campanhasReshopAtivas.setIdCampanha(idCampanhas.get(i));
                    Aplicacao.campanhasReshopAtivas.add(campanhasReshopAtivas);
                }
            }

            if(!_configuracao.get_codigoLojaReshop().equals("")){
                dismissAlertaEspera();
                _alertaEspera = Util.alertaEspera(getActivity(), "Consultando Papa Fila...", "Aguarde...");
                new RecuraTokenReshop().execute();

            }
        }
        else if (_aplicacao.funcaoRecebimentoPreVenda)
        {
           // Pre-sale receiving uses Reshop data from the pre-sale record, and only when that
           // record has Reshop. That record carries a single promo code, so the list holds exactly
           // one entry.
           if (_aplicacao.recebimentoPreVendaModel.isExistReshop()){

               _configuracao =  Configuracao.selecionaReshop(this);
               cpfReshop = _aplicacao.recebimentoPreVendaModel.getRecebimentoAARetorno().CpfCnpjReshop;
               promocodeReshop = new ArrayList<>();
               promocodeReshop.add(_aplicacao.recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoPromoCode);
               nsuReshop = _aplicacao.recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoTransacao;

               if(!_configuracao.get_codigoLojaReshop().equals("")){
                   dismissAlertaEspera();
                   _alertaEspera = Util.alertaEspera(getActivity(), "Consultando Pré-Venda...", "Aguarde...");
                   new RecuraTokenReshop().execute();

               }
           }
        }

    }

    /**
     * Starts binding to the Cielo order manager. orderManager and orderManagerServiceBinded are
     * set only in the callbacks, so code that uses them must check the flag first.
     */
    protected void configSDK() {
            CieloOrderIntegration.init(this, new CieloOrderIntegrationInterface() {
                @Override
                public void onServiceBound(CieloOrderWrapper ordManager) {
                    orderManagerServiceBinded = true;
                    ACTPagamentoHabibs.this.orderManager = ordManager;

                    // A new draft order with a fixed reference is created on every successful
                    // bind, including a rebind after the service was lost.
                    ACTPagamentoHabibs.this.orderManager.createDraftOrder("REFERENCIA DA ORDEM");
                }

                @Override
                public void onServiceUnbound() {
                    // Only the flag is cleared. orderManager keeps its last reference, so the
                    // flag, not a null check, tells whether the service is usable.
                    orderManagerServiceBinded = false;
                }

                @Override
                public void onServiceBoundError(Throwable throwable) {
                    // A bind failure is only shown as a toast. orderManagerServiceBinded stays
                    // false, and nothing here retries the binding.
                    Toast.makeText(ACTPagamentoHabibs.this.getActivity(), "Erro fazendo bind do serviço de ordem -> " + throwable.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

    }
}
