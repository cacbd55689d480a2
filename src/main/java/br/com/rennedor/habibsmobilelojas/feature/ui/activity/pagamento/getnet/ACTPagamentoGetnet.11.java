package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet;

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
import androidx.recyclerview.widget.RecyclerView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.degust.getnet.Controllers.GetnetRegister;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ConfiguracaoDTEF;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ProdutoPedido;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.ConfiguracaoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshopAtivas;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemCampanhaAtivadaReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Payment screen for the Getnet terminal. It handles table, card, Papa Fila and pre-sale receipt
 * sales, and the Reshop campaigns that apply to them.
 */
public class ACTPagamentoGetnet extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    /**
     * Holds "N" until it is replaced with the Degust setting in onCreateLayout.
     */
    private String usarApi = "N";
    private String porta = "";
    private String cpfReshopViaIntent = "";
    private boolean passouPrimeiraVezPapaFila = false;
    /**
     * Consumption location; it is reset to "L" each time the layout is created.
     */
    private String psLocalConsumo = "L";

    private Rodape _rodape;
    private RelativeLayout _lay1;
    private RecyclerView _lstPagamentosSelecionados;
    private Button _btnAdicionar;
    private Button _btnDesconto;
    private Button _btnTaxa;
    private Button _btnLimpar;
    private RelativeLayout _lay2_finalizadores_cielo;
    private ListView _lstPagamentos2_finalizadores_cielo;
    private RelativeLayout _lay2;
    private ListView _lstPagamentos;
    private TextView _txtSubtotal;
    private TextView _txtTaxa;
    private TextView _txtDesconto;
    private TextView _txtAPagar;
    private TextView _txtPago;
    private TextView _txtTroco;
    private Button btn_Voltar_ACTPagamento;
    private ListView _lstPagamentos2;
    private RelativeLayout _lay3;
    private TextView _txtValorPagamento;
    private EditText _txtValor;
    private TextView _txtValorPagamentoAPagar;
    private RelativeLayout _lay4;
    private RadioButton _radPorPercentual;
    private EditText _txtDescontoValor;
    private RelativeLayout _lay5;
    private TextView _txtControle;
    private ImageView _imgComprovante;
    private RelativeLayout _lay22;
    private LinearLayout _layViagem;
    private CheckBox _chkViagem;

    KeyboardNumber _keyboardNumber;

    private ArrayList<ItemCampanhaAtivadaReshop> itensCampanhasJaAtivadasReshop;
    private boolean isPossuiDescontoReshop;
    private boolean _vendaMesaPeloPDV = false;
    private boolean _passouVendaMesaPeloPDVUmaVez = false;
    private boolean iniciouTelaPagamentoReshop = false;

    private boolean isPedePronto = false;
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();

    private String numeroMesaFP;
    private boolean resgateFP;
    private double valorTotalPedidoFP;
    private boolean pagamentoParcialFP;
    private double descontoReshopFP;
    private List<ItemMesa> _itensMesaReshop = null;
    private String cpfReshopClienteFP;
    private ArrayList<ProdutoPedido> listaProdutosPedidos;

    private String cpfReshop = "";
    private ArrayList<String> promocodeReshop = new ArrayList<>();
    private String nsuReshop = "";

    private boolean ativadoReconfiguracaoTaxaServico;


    /**
     * Builds the screen. It resets per-sale state, reads intent extras for the active mode,
     * applies the discount and fee permissions, creates the order number, and starts any Reshop
     * query.
     */
    private void onCreateLayout(Bundle savedInstanceState) {
        inicializa(savedInstanceState, R.layout.pagamento, R.id.pagamento_topo,"Finalizar Venda", 0);

        ConfiguracaoDegust configuracaoDegust = this.getConfiguracaoDegust();
        porta = configuracaoDegust.getPortaApiDegust();
        usarApi = configuracaoDegust.getTrabalhaApiDegust();


        Intent intent = getIntent();
        if (_aplicacao.funcaoPapaFila) {
            // Kept only for Papa Fila, so the Back button can return the same products and CPF to
            // the service screen. Both values stay null when the extras are absent.
            listaProdutosPedidos = (ArrayList<ProdutoPedido>) intent.getSerializableExtra("keyListaProdutosPedido");
            cpfReshopViaIntent = intent.getStringExtra("cpfReshop");
        }


        // These flags live in activity and application state that survives between sales, so each
        // one is reset here before any asynchronous query can read a value left by the previous
        // sale.
        Aplicacao._efetuouVendaReshopQRLinx = false;
        isPedePronto = false;
        _vendaMesaPeloPDV = false;
        _passouVendaMesaPeloPDVUmaVez = false;
        passouPrimeiraVezPapaFila = false;
        iniciouTelaPagamentoReshop = true;
        isPossuiDescontoReshop = false;
        ativadoReconfiguracaoTaxaServico = false;

        Intent intent1 = getIntent();
        // On a partial table close, the table, total, Reshop discount, items and CPF come only
        // from the intent. The "regaste" key must match the sender's spelling exactly, or the
        // rescue flag silently reads as false.
        pagamentoParcialFP = intent1.getBooleanExtra("fechamento_parcial", false);
        if (pagamentoParcialFP) {
            resgateFP = intent1.getBooleanExtra("regaste", false);
            valorTotalPedidoFP = intent1.getDoubleExtra("valor_total", 0);
            numeroMesaFP = intent1.getStringExtra("mesa");
            descontoReshopFP = intent1.getDoubleExtra("desconto_reshop", 0.0);
            _itensMesaReshop = (List<ItemMesa>) intent1.getSerializableExtra("itens");
            cpfReshopClienteFP = intent1.getStringExtra("cpf");

            String titulo = "MESA : " + numeroMesaFP + "  | Finalizar Venda";
            _topo.setTitulo(titulo);
        }

        _rodape = (Rodape) findViewById(R.id.pagamento_rodape);

        _lay1 = (RelativeLayout) findViewById(R.id.pagamento_lay1);
        _lstPagamentosSelecionados = (RecyclerView) findViewById(R.id.pagamento_lstPagamentosSelecionados);
        _btnAdicionar = (Button) findViewById(R.id.pagamento_btnAdicionar);
        _btnDesconto = (Button) findViewById(R.id.pagamento_btnDesconto);
        _btnTaxa = (Button) findViewById(R.id.pagamento_btnTaxa);
        _btnLimpar = (Button) findViewById(R.id.pagamento_btnLimpar);

        _lay2_finalizadores_cielo = (RelativeLayout) findViewById(R.id.pagamento_lay2_finalizadores_cielo);
        _lay2 = (RelativeLayout) findViewById(R.id.pagamento_lay2);
        _lstPagamentos = (ListView) findViewById(R.id.pagamento_lstPagamentos);
        _txtSubtotal = (TextView) findViewById(R.id.pagamento_txtSubtotal);
        _txtTaxa = (TextView) findViewById(R.id.pagamento_txtTaxa);
        _txtDesconto = (TextView) findViewById(R.id.pagamento_txtDesconto);
        _txtAPagar = (TextView) findViewById(R.id.pagamento_txtAPagar);
        _txtPago = (TextView) findViewById(R.id.pagamento_txtPago);
        _txtTroco = (TextView) findViewById(R.id.pagamento_txtTroco);
        btn_Voltar_ACTPagamento = (Button) findViewById(R.id.button_Voltar_Rodape_actPagamento);


        if (_aplicacao.funcaoPapaFila) {
            btn_Voltar_ACTPagamento.setVisibility(View.VISIBLE);
            btn_Voltar_ACTPagamento.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The service screen is started with the same list and CPF it sent, and this
                    // screen is finished, so Back does not return here from there.
                    Intent intent = new Intent(getActivity(), ACTAtendimento.class);
                    intent.putExtra("keyListaProdutosPedido", listaProdutosPedidos);
                    intent.putExtra("cpfReshop", cpfReshopViaIntent);

                    startActivity(intent);
                    finish();
                }
            });
        }

        _chkViagem = (CheckBox) findViewById(R.id.viagem_chkImagens);
        _layViagem = (LinearLayout) findViewById(R.id.lay_Viagem);
        psLocalConsumo = "L";


        // The take-away option is offered only in Papa Fila mode.
        if (!_aplicacao.funcaoPapaFila) {
            _layViagem.setVisibility(View.GONE);
        }


        _lstPagamentos2_finalizadores_cielo = (ListView) findViewById(R.id.pagamento_lstPagamentos_finalizadores_cielo);
        _lay22 = (RelativeLayout) findViewById(R.id.pagamento_lay22);
        _lstPagamentos2 = (ListView) findViewById(R.id.pagamento_lstPagamentos2);
        _lay3 = (RelativeLayout) findViewById(R.id.pagamento_lay3);
        _txtValorPagamento = (TextView) findViewById(R.id.pagamento_txtValorPagamento);
        _txtValor = (EditText) findViewById(R.id.pagamento_txtValor);
        _txtValorPagamentoAPagar = (TextView) findViewById(R.id.pagamento_txtValorPagamentoAPagar);
        _lay4 = (RelativeLayout) findViewById(R.id.pagamento_lay4);
        _radPorPercentual = (RadioButton) findViewById(R.id.pagamento_radPorPercentual);
        _txtDescontoValor = (EditText) findViewById(R.id.pagamento_txtDescontoValor);
        _lay5 = (RelativeLayout) findViewById(R.id.pagamento_lay5);
        _txtControle = (TextView) findViewById(R.id.pagamento_txtControle);
        _imgComprovante = (ImageView) findViewById(R.id.pagamento_imgComprovante);

        // Only the payment value and discount fields use the numeric on-screen keyboard.
        _keyboardNumber = new KeyboardNumber(this, R.id.pagamento_keyboardnumberview, R.xml.keyboard_number);
        _keyboardNumber.registerEditText(R.id.pagamento_txtValor);
        _keyboardNumber.registerEditText(R.id.pagamento_txtDescontoValor);


        // Hidden by default; it is shown again below only for table and card sales.
        _btnTaxa.setVisibility(View.GONE);

        // Esta tela não usa o botão sair do topo
        _topo.btnSair.setVisibility(View.GONE);
        itensCampanhasJaAtivadasReshop = new ArrayList<>();

        // Se a função atual não aceitar desconto,
        // fica sem permissão para mexer nessa opção.
        boolean permiteAlterarDesconto = (_aplicacao.funcaoPapaFila && configuracaoDegust.getAceitarDescontoPapaFila())
                || (_aplicacao.funcaoRecebimentoPreVenda && configuracaoDegust.getAceitarDescontoPapaFila())
                || (_aplicacao.funcaoVendaMesa && configuracaoDegust.getAceitarDesconto())
                || (_aplicacao.funcaoVendaCartao && configuracaoDegust.getAceitarDescontoCartao());

        if (!permiteAlterarDesconto) {
            _btnDesconto.setEnabled(false);
            _btnDesconto.setBackgroundColor(getResources().getColor(R.color.cinzaescuro));
            _btnDesconto.setTextColor(getResources().getColor(R.color.cinzaclaro));

            _txtDesconto.setEnabled(false);
            _txtDesconto.setBackgroundColor(getResources().getColor(R.color.cinzaescuro));
            _txtDesconto.setTextColor(getResources().getColor(R.color.cinzaclaro));

        } else if (_aplicacao.funcaoRecebimentoPreVenda) {
            // The sale is marked as being finalized only for pre-sale receipt, and only when
            // discounts are allowed.
            _aplicacao.vendaEmFinalizacao = true;
        }
        if (_aplicacao.funcaoVendaMesa || _aplicacao.funcaoVendaCartao) {
            // Se não cobrar taxa de serviço ou não permitir alteração na taxa de serviço,
            // fica sem permissão para mexer nessa opção.
            _btnTaxa.setVisibility(View.VISIBLE);

            boolean cobrar = (_aplicacao.funcaoVendaMesa && configuracaoDegust.getCobrarTaxaServico())
                    || (_aplicacao.funcaoVendaCartao && configuracaoDegust.getCartaoCobrarTaxaServico());

            boolean permite = (_aplicacao.funcaoVendaMesa && configuracaoDegust.getPermitirAlteracaoValorTaxaServicoFechamento())
                    || (_aplicacao.funcaoVendaCartao && configuracaoDegust.getCartaoPermitirAlteracaoValorTaxaServicoFechamento());

            // The service fee button stays usable only when the fee is charged and may be changed
            // at closing; in every other case it is visible but disabled.
            if (!cobrar || (cobrar && !permite)) {
                _btnTaxa.setEnabled(false);
                _btnTaxa.setBackgroundColor(getResources().getColor(R.color.cinzaescuro));
                _btnTaxa.setTextColor(getResources().getColor(R.color.cinzaclaro));
            }
        }

        // Gera número do Pedido Numérico
        SimpleDateFormat _sdfDataNumerico = new SimpleDateFormat("yyyyMMddHHmmss");
        // The order number is the device identification followed by the current time as 14 digits
        // (yyyyMMddHHmmss), so two orders from one device in the same second get the same number;
        // it replaces any number left in the shared application state by an earlier sale.
        _aplicacao.numeroPedido = getConfiguracaoSistema().getIdentificacaoDispositivo() + _sdfDataNumerico.format(new Date());

        ConfiguracaoDTEF _configuracaoDTEF = Configuracao.selecionaDTEF(this);

        // Only non-null DTEF fields are appended, so the final length of the order number depends
        // on which fields are filled in; code that parses it must not assume a fixed width.
        if (_configuracaoDTEF != null) {
            if (_configuracaoDTEF.getEmpresa() != null)
                _aplicacao.numeroPedido += _configuracaoDTEF.getEmpresa();

            if (_configuracaoDTEF.getLoja() != null)
                _aplicacao.numeroPedido += _configuracaoDTEF.getLoja();

            if (_configuracaoDTEF.getPDV() != null)
                _aplicacao.numeroPedido += _configuracaoDTEF.getEmpresa();

            if (_configuracaoDTEF.getEmpresa() != null)
                _aplicacao.numeroPedido += _configuracaoDTEF.getEmpresa();
        }

        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : iniciou pagamento");
        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : numeroPedido = " + _aplicacao.numeroPedido);

        _topo.btnMenu.setVisibility(View.GONE);


        if (_aplicacao.pedeProntoConfig != null) {
            // The literal text "NULL" counts as unset. The stored category is upper-cased with
            // spaces removed, so later comparisons must apply the same normalization.
            if (_aplicacao.pedeProntoConfig.getCategoriaCampanhaReshop() != null && !_aplicacao.pedeProntoConfig.getCategoriaCampanhaReshop().equals("NULL")) {
                ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO = _aplicacao.pedeProntoConfig.getCategoriaCampanhaReshop().toUpperCase().replace(" ", "");
            }
        }

        if (_aplicacao.funcaoVendaMesa) {
            _configuracao = Configuracao.selecionaReshop(this);
            // An empty Reshop store code means Reshop is not configured for the store; in that
            // case only a partial close still queries the table, and an ordinary table sale starts
            // without a query.
            if (!_configuracao.get_codigoLojaReshop().equals("")) {
                // The previous wait dialog is dismissed first so that only one wait dialog is ever
                // on screen while the query runs.
                dismissAlertaEspera();
                _alertaEspera = Util.alertaEspera(getActivity(), "Consultando Mesa...", "Aguarde...");
                new ConsSituacaoMesaReshop().execute();
            }else if(pagamentoParcialFP){
                dismissAlertaEspera();
                _alertaEspera = Util.alertaEspera(getActivity(), "Consultando Mesa...", "Aguarde...");
                new ConsSituacaoMesaSemReshop().execute();
            }

        } else if(_aplicacao.funcaoPapaFila) {
            //Funcionalidade papa fila
            _configuracao = Configuracao.selecionaReshop(this);

            Intent intentReshop = getIntent();
            cpfReshop = intentReshop.getStringExtra("cpfReshop");
            // This becomes null, not empty, when the caller sends no promo codes.
            promocodeReshop = intentReshop.getStringArrayListExtra("promocodeReshop");
            nsuReshop = intentReshop.getStringExtra("nsuReshop");
            ArrayList<Integer> idsCampanhasAtivas = intentReshop.getIntegerArrayListExtra("campanhasReshopAtivas");
            // The static campaign list is cleared before it is rebuilt from the intent ids, so a
            // missing or empty extra leaves no campaigns from an earlier sale.
            Aplicacao.campanhasReshopAtivas.clear();
            if (idsCampanhasAtivas != null) {
                if (idsCampanhasAtivas.size() > 0) {
                    for (int i = 0; i < idsCampanhasAtivas.size(); i++) {
                        CampanhasReshopAtivas campanhasReshopAtivas = new CampanhasReshopAtivas();
                        campanhasReshopAtivas.setIdCampanha(idsCampanhasAtivas.get(i));
                        Aplicacao.campanhasReshopAtivas.add(campanhasReshopAtivas);
                    }
                }
            }
            // Without a Reshop store code, no token is requested and the screen opens without
            // Reshop data.
            if (!_configuracao.get_codigoLojaReshop().equals("")) {
                if (_alertaEspera != null) {
                    _alertaEspera.dismiss();
                }
                _alertaEspera = Util.alertaEspera(this, "Consultando Papa Fila...", "Aguarde...");
                new RecuraTokenReshop().execute();
            }


        }else if(_aplicacao.funcaoRecebimentoPreVenda){
            // Pre-sale receipt carries a single promo code and transaction, so the list is rebuilt
            // with exactly one entry.
            if (_aplicacao.recebimentoPreVendaModel.isExistReshop()){
                _configuracao = Configuracao.selecionaReshop(this);
                cpfReshop = _aplicacao.recebimentoPreVendaModel.getRecebimentoAARetorno().CpfCnpjReshop;
                promocodeReshop = new ArrayList<>();
                promocodeReshop.add(_aplicacao.recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoPromoCode);
                nsuReshop = _aplicacao.recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoTransacao;

                if (!_configuracao.get_codigoLojaReshop().equals("")) {
                    if (_alertaEspera != null) {
                        _alertaEspera.dismiss();
                    }
                    _alertaEspera = Util.alertaEspera(this, "Consultando Pré-Venda...", "Aguarde...");
                    new RecuraTokenReshop().execute();
                }

            }
        }
        // Getnet is initialized last, after the order number and mode state above are set.
        GetnetRegister.init(this);


    }


}
