package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Impressora;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItensPapaFila;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ProdutoPedido;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaCartaoRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.gravarFinalizarVenda.GravarFinalizarVendaRequest;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.InfoPedeProntoPagamento;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.OrderPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemCampanhaAtivadaReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemPreReshopModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostConsultaCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConfirmaOperacaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConsItensPreVendaModel;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTVendaCartaoNumeroCartao;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTVendaCartaoTaxaServico;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTVendaMesaNumeroMesa;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTVendaMesaTaxaServico;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ACTPagamentoSmarthphone extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private static final String TAG = "LOG_DEGUSTMOBILE";
    private Rodape _rodape;
    private TextView _txtSubtotal;
    private TextView _txtTaxa;
    private TextView _txtDesconto;
    private TextView _txtAPagar;
    private TextView _txtValorPagamentoAPagar;
    private TextView _txtPago;
    private TextView _txtValorPagamento;
    private TextView _txtTroco;
    private RadioButton _radPorPercentual;
    private EditText _txtDescontoValor;
    private EditText _txtValor;
    private ImageView _imgComprovante;
    private Button _btnTaxa;
    private Button _btnAdicionar;
    private Button _btnLimpar;
    private Button _btnDesconto;
    private ListView _lstPagamentos;
    private ListView _lstPagamentos2;
    private ListView _lstPagamentos2_finalizadores_cielo;
    private RelativeLayout _lay1;
    private RelativeLayout _lay2;
    private RelativeLayout _lay22;
    private RecyclerView _lstPagamentosSelecionados;
    private RelativeLayout _lay3;
    private RelativeLayout _lay4;
    private RelativeLayout _lay5;
    private TextView _txtControle;
    private RelativeLayout _lay2_finalizadores_cielo;
    private Impressora _impressora;
    private LinearLayout _layViagem;
    private CheckBox _chkViagem;

    /**
     * Starts on the selected-payments screen; TELA_* values are screen ids passed to trocaTela,
     * and 5 and 7 to 11 are not used here.
     */
    private int _tela = ACTPagamentoSmarthphone.TELA_PAGAMENTOS_SELECIONADOS;
    private static final int TELA_PAGAMENTOS_SELECIONADOS = 0;
    private static final int TELA_PAGAMENTOS = 1;
    private static final int TELA_VALOR = 2;
    private static final int TELA_DESCONTO = 3;
    private static final int TELA_SUCESSO = 4;
    private static final int TELA_FINALIZADORES_CIELO_ESCOLHA = 6;

    public static final String PREFS_USAR_API = "PreferenciaUsarApi";
    public static final String PREFS_PORT_API = "PreferenciaPortaApi";
    private String usarApi = "N";
    private String tipoMensagem = "";
    private int numeroDaTentativaConexaoServidor = 0;
    /**
     * Limit for numeroDaTentativaConexaoServidor; the retry listeners reset the counter to 0 so a
     * manual retry gets a fresh set of attempts.
     */
    private int TENTATIVAS = 3;
    private String porta = "";
    private boolean timeoutGravarFinalizarVenda = false;
    private String erroParaLog = "";
    private String cpfReshopViaIntent = "";
    /**
     * Declared apart from the other TELA_* ids; its value 12 must stay distinct from them.
     */
    private static final int TELA_PAGAMENTOS_APENAS_ELETRONICOS = 12;

    private List<Finalizador> _pagamentosSelecionados = new ArrayList<Finalizador>();
    /**
     * Final, so the reference never changes; only its contents can be replaced.
     */
    private final List<Finalizador> _pagamentosSelecionadosAux = new ArrayList<Finalizador>();

    private double _subtotal = 0.0;
    private double _taxa = 0.0;
    private double _desconto = 0.0;
    private double _aPagar = 0.0;
    private double _pago = 0.0;
    private double _troco = 0.0;
    private double valorQrLinx = 0.0;
    private double descontoQRLinx = 0.0;
    /**
     * Initialised with the int literal 0, which widens to 0.0 like the double fields around it.
     */
    private double copiaDescontoQrLinx = 0;
    private double descontoTotalReshopResgate = 0.0;
    private double totalCampanhaReshop = 0.0;
    private boolean passouPrimeiraVezPapaFila = false;
    private double totalDescontoTodasPromocoes = 0.0;
    private String psLocalConsumo = "L";
    private int _controle = 0;

    private String _caminhoDocFiscal = "";
    private String _caminhoDocFiscalContingencia = "";
    private String _base64PesquisaQwst = "";
    private String _msg = "";
    private String _msgErro = "";
    private int _qtdeDanfe = 1;
    private Bitmap _bmp = null;
    private String _NFJSON = "";
    private boolean _gorjeta = false;
    private boolean _vendaMesaPeloPDV = false;
    private boolean _passouVendaMesaPeloPDVUmaVez = false;
    private boolean limparReshopPDV = false;
    private boolean iniciouTelaPagamentoReshop = false;

    private boolean _resultPagamento = false;

    private boolean _fechamentoParcial = false;
    private boolean redirecionamento = false;
    private GravarFinalizarVendaRequest payload = null;
    private boolean pdvVeioSemDescontoReshop = false;

    private boolean _desconectando = false;
    boolean conectadoReshop = false;
    private Intent _dtefData = null;
    private boolean wishPrintViaClient = false;
    /**
     * Receipts keyed by String, one list of lines per key; a non-empty establishment map is what
     * makes impressaoOk_Click call conecta().
     */
    private HashMap<String, List<String>> _comprovantesEstabelecimento = new HashMap<String, List<String>>();
    private HashMap<String, List<String>> _comprovantesCliente = new HashMap<String, List<String>>();
    private boolean _blnDTEFErroNoIntent = false;
    private boolean _tefsTratadas = false;
    private boolean _qrLinxTratados = false;
    private boolean _confirmouTaxa = false;
    private boolean _imprimirComprovantes = false;
    private boolean _cancelarPedido = false;
    private VendaCartaoRetorno _VendaCartaoRetorno = null;
    private boolean printDocs = false;
    private boolean _alertRunning = false;
    private boolean _comecouEditarValor = false;
    private boolean _inicializaValor = false;
    private String _qrLinxIdPedido = "";
    private double _valorQRLinxReshop = 0.0;
    private Intent _dataQRLinxReshop = null;
    private boolean _qrLinxAutorizadoReshop = false;
    private boolean isQRLinx = false;
    private boolean ultimoReshopFinalizadorQRLinx = false;
    private boolean desfazerPagamentoQRLinxTotal = false;
    private String tokenReshop = "";
    private String tokenPedePronto = "";
    private boolean isPedePronto = false;
    private boolean ultimoReshopFinalizadorPedePronto = false;
    private double valorPagoPedePronto = 0.0;
    private double valorPedePronto = 0.0;
    private double totalSubTotalCopia = 0.0;
    private double descontoPedePronto = 0.0;
    private double descontoReshopSubTotal = 0.0;
    private double descontoFinalizadorPedePronto = 0.0;
    private boolean desfazerPagamentoPedeProntoTotal = false;
    private ArrayList<ProdutoPedido> listaProdutosPedidos;
    private String tidPagamentoPedePronto;
    private String paymentIdPagamentoPedePronto;
    private String idPagamentoPedePronto;
    private String tokenPagamentoPedePronto;
    private String jsonItensReshop;
    private boolean isCpfUtilizadoPedePronto;
    private String cpfReshopClienteFP;
    private double descontoReshopFP;
    private boolean resgateFP;
    private double valorTotalPedidoFP;
    private String numeroMesaFP;
    private boolean pagamentoParcialFP;
    private RetornoConfirmaOperacaoReshop resultConfirmaOperacao;
    private boolean isPossuiDescontoReshop;
    private double descTotalReshopVindoDaCampanha;
    private int finalizadorEscolhidoVoucher;
    private OrderPedePronto orderPedePronto;
    private ArrayList<InfoPedeProntoPagamento> infoPedeProntoPagamentos;
    private Finalizador finalizadorPedeProntoCancelamento;
    private Finalizador finalizadorQRLinxCancelamento;
    private PostConsultaCampanhasAtivadasReshop objConsultarCampanhasAtivadasReshop = null;
    private boolean ativadoReconfiguracaoTaxaServico;
    private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;
    private List<CampanhasAtivadasReshop> campanhasAtivadasReshops;
    private ArrayList<ItemCampanhaAtivadaReshop> itensCampanhasJaAtivadasReshop;
    private PostPOReshop postPOReshop = null;
    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();
    private List<ItemPreReshopModel> itemPreReshopModel = new ArrayList<>();
    private List<RetornoConsItensPreVendaModel> retornoConsItensPreVendaModel = new ArrayList<>();
    private VendaMesaRetorno dadosMesa = new VendaMesaRetorno();
    private Button btn_Voltar_ACTPagamento;
    private List<ItemMesa> _itensMesaReshop = null;
    private String cpfReshop = "";
    private List<ItensPapaFila> _itensPapaFilaReshop = null;
    private ArrayList<String> promocodeReshop = new ArrayList<String>();
    private String nsuReshop = "";
    private Boolean validarUltimoLancamento = false;
    private ArrayList<Integer> campanhasJaAtivadasLocal = new ArrayList<>();
    private long mLastClickTime = 0;

    /**
     * Both this listener and jaFinalizadaPDVFinalizarMobile only switch to the success screen, so
     * the sale counts as closed even without a fiscal note.
     */
    protected DialogInterface.OnClickListener nfNaoGeradaVendaFianlizada = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            trocaTela(ACTPagamentoSmarthphone.TELA_SUCESSO, false);
        }
    };

    protected DialogInterface.OnClickListener jaFinalizadaPDVFinalizarMobile = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            trocaTela(ACTPagamentoSmarthphone.TELA_SUCESSO, false);
        }
    };

    /**
     * Code values of 1 and 2; these must not collide if they share a dispatch with other codes.
     */
    private final int EXECUTANDOQRLINX = 1;
    private final int PROCESSAOPERACAORESHOP = 2;
    KeyboardNumber _keyboardNumber;

    private void iniciaNumeroMesa() {
        Util.iniciaActivity(this, this, new Intent(this, ACTVendaMesaNumeroMesa.class), null, false);
    }

    private void iniciaNumeroCartao() {
        Util.iniciaActivity(this, this, new Intent(this, ACTVendaCartaoNumeroCartao.class), null, false);
    }

    // Abre a tela de taxa de serviço conforme o modo de venda (mesa ou cartão)
    private void iniciaTaxa(boolean veioDoBotao){

        Class classeTaxa = null;

        // Both service-fee bases are set to the current subtotal before deciding whether any
        // screen opens, so they change even when classeTaxa stays null.
        _aplicacao.mesaTotalProdutosVendidos = _aplicacao.subtotal;
        _aplicacao.mesaTotalProdutosVendidosParaTaxaServico = _aplicacao.subtotal;

        if (veioDoBotao) {
            if (_aplicacao.funcaoVendaMesa) {
                // Marks on the application that the fee was set from payment, and marks this
                // activity for reconfiguration so later handling can tell it apart from the normal
                // flow.
                _aplicacao.taxaServicoPeloPagamento = true;
                classeTaxa = ACTVendaMesaTaxaServico.class;
                ativadoReconfiguracaoTaxaServico = true;
            } else if (_aplicacao.funcaoVendaCartao) {
                classeTaxa = ACTVendaCartaoTaxaServico.class;
            }
        } else {
            if (_aplicacao.funcaoVendaCartao) {
                classeTaxa = ACTVendaCartaoTaxaServico.class;
            }
        }
        // No mode flag matched, so no screen opens and nothing more happens apart from the
        // subtotal copies above.
        if (classeTaxa != null) {
            Intent taxa = new Intent(this, classeTaxa);
            taxa.putExtra("VEIO_DO_BOTAO", veioDoBotao);

            // Active campaigns are cleared before the fee screen opens, so campaigns from an
            // earlier pass are not reused with the recalculated total.
            Aplicacao.campanhasReshopAtivas = new ArrayList<>();
            // For partial closing, the stored partial-closing data goes along as extras. The
            // "regaste" key is spelled as written, and the receiving screen must use the same key.
            if (pagamentoParcialFP) {
                taxa.putExtra("fechamento_parcial", pagamentoParcialFP);
                taxa.putExtra("valor_total", valorTotalPedidoFP);
                taxa.putExtra("regaste", resgateFP);
                taxa.putExtra("desconto_reshop", descontoReshopFP);
                taxa.putExtra("mesa", numeroMesaFP);
                // Items are cast to Serializable for putExtra; the list runtime type must be
                // serializable or the extra cannot be written.
                taxa.putExtra("itens", (Serializable) _itensMesaReshop);
                taxa.putExtra("cpf", cpfReshopClienteFP);
            } else {
                // The button path sends the copied subtotal and the combined discount. For
                // example, a _desconto of 5.0 and a mesaDesconto of 2.5 send 7.5 as
                // "desconto_reshop".
                if (veioDoBotao) {
                    taxa.putExtra("valor_total", totalSubTotalCopia);
                    taxa.putExtra("desconto_reshop", _desconto + _aplicacao.mesaDesconto);
                }
            }
            Util.iniciaActivity(this, taxa, null, false);
        }
    }

    protected DialogInterface.OnClickListener informarCpfPedeProntoSim_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            informarCpfPagamentoPedePronto();
        }
    };

    /**
     * Declining the CPF prompt deliberately does nothing, and payment stays on the current screen.
     */
    protected DialogInterface.OnClickListener informarCpfPedeProntoNao_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    };

    protected DialogInterface.OnClickListener trocoOk_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            servicosDMFinalizarVenda(false);
        }
    };

    /**
     * Choosing to stay in the sale after the change notice deliberately does nothing, so the sale
     * is not finalised.
     */
    protected DialogInterface.OnClickListener trocoOk_Click_permanecerVenda = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    };

    /**
     * Both tip answers record the choice in _gorjeta before finalising, so the finalise call sees
     * the current answer.
     */
    protected DialogInterface.OnClickListener gorjetaSim_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            _gorjeta = true;
            servicosDMFinalizarVenda(false);
        }
    };

    protected DialogInterface.OnClickListener gorjetaNao_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            _gorjeta = false;
            servicosDMFinalizarVenda(false);
        }
    };

    /**
     * Sends a one-element array holding an empty string as the return buffer, so the callee can
     * write into index 0.
     */
    protected DialogInterface.OnClickListener finalizaVendaOk_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            servicosDMFinalizaVendaRetorno(true, new String[]{""});
        }
    };

    /**
     * With no establishment receipts collected, closing the dialog skips the printer connection
     * entirely.
     */
    protected DialogInterface.OnClickListener impressaoOk_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (_comprovantesEstabelecimento.size() > 0) {
                conecta();
            }
        }
    };

    /**
     * A manual retry resets the attempt counter and sets validarUltimoLancamento, so the next
     * finalise checks the last posting before writing the sale again.
     */
    protected DialogInterface.OnClickListener tentaNovamenteSim_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            numeroDaTentativaConexaoServidor = 0;
            validarUltimoLancamento = true;
            servicosDMFinalizarVenda(false);
        }
    };

    /**
     * Also clears _msgErro before asking for the finalisation return, so an older error is not
     * shown again.
     */
    protected DialogInterface.OnClickListener OkConfirmarFinalizar_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            numeroDaTentativaConexaoServidor = 0;
            validarUltimoLancamento = true;
            String[] retorno = {""};
            _msgErro = "";
            servicosDMFinalizaVendaRetorno(true, retorno);
        }
    };

    protected DialogInterface.OnClickListener tentaNovamenteConectaSim_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            conecta();
        }
    };

    protected DialogInterface.OnClickListener dtefPagamentoOk_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            confirmaValor(true, false, _dtefData, null);
        }
    };

    protected DialogInterface.OnClickListener dtefConfirmacaoOk_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            String[] retorno = {""};
            servicosDMFinalizaVendaRetorno(true, retorno);
        }
    };

    /**
     * Cancelling the payment closes the dialog, but the order is cancelled only when
     * _cancelarPedido was set beforehand.
     */
    protected DialogInterface.OnClickListener dtefCancelamentoOk_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (_cancelarPedido) {
                cancelarPedido();
            }
        }
    };

    protected DialogInterface.OnClickListener qrLinxCancelamentoOk_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (_cancelarPedido) {
                cancelarPedido();
            }
        }
    };

    /**
     * After sending to production, the no-print flag is cleared and _alertRunning is released so
     * another alert can be shown.
     */
    protected DialogInterface.OnClickListener producaoSim_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            enviarProducao();
            _aplicacao.semImpressao = "";
            _alertRunning = false;
        }
    };

    protected DialogInterface.OnClickListener producaoNao_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            _alertRunning = false;
        }
    };

    protected DialogInterface.OnClickListener tentaNovamenteSim_EnviarProducao_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            enviarProducao();
        }
    };

    /**
     * Table sales check campaigns unless a partial closing has no store code; in that case only
     * the values are refreshed. Queue-busting and pre-sale receipt both use the queue-busting
     * campaign check. Any other mode does nothing.
     */
    public DialogInterface.OnClickListener efetuarPagamentoQrlinx_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (_aplicacao.funcaoVendaMesa) {
                if (!pagamentoParcialFP) {
                    verificaCampanhasReshop();
                } else if (!_configuracao.get_codigoLojaReshop().equals("")) {
                    verificaCampanhasReshop();
                } else {
                    atualizarValores();
                }
            } else if (_aplicacao.funcaoPapaFila) {
                verificaCampanhasPapaFilaReshop();
            } else if (_aplicacao.funcaoRecebimentoPreVenda) {
                verificaCampanhasPapaFilaReshop();
            }
        }
    };

}
