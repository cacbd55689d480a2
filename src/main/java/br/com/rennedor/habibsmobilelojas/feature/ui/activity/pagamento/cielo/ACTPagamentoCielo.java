package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.cielo;
import android.content.Context;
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
import br.com.rennedor.degust.cielo.ordermanager.CieloOrderWrapper;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Impressora;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItensPapaFila;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaCartaoRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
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
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTAutenticacao;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTVendaCartaoNumeroCartao;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTVendaCartaoTaxaServico;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTVendaMesaNumeroMesa;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTVendaMesaTaxaServico;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Payment screen of the Cielo flow. It holds the running totals (subtotal, fee, discount, amount
 * due, paid, change) together with the Reshop, QRLinx and PedePronto state for one sale, and swaps
 * between panels through trocaTela.
 */
public class ACTPagamentoCielo extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {
    private Rodape _rodape;
    private Impressora _impressora;

    private ListView _lstPagamentos;
    private ListView _lstPagamentos2;
    private ListView _lstPagamentos2_finalizadores_cielo;
    private RecyclerView _lstPagamentosSelecionados;
    private RelativeLayout _lay1;
    private RelativeLayout _lay2;
    private RelativeLayout _lay22;
    private RelativeLayout _lay2_finalizadores_cielo;
    private RelativeLayout _lay3;
    private RelativeLayout _lay4;
    private RelativeLayout _lay5;
    private LinearLayout _layViagem;
    private TextView _txtSubtotal;
    private TextView _txtTaxa;
    private TextView _txtDesconto;
    private TextView _txtAPagar;
    private TextView _txtPago;
    private TextView _txtTroco;
    private TextView _txtControle;
    private EditText _txtValor;
    private TextView _txtValorPagamento;
    private TextView _txtValorPagamentoAPagar;
    private EditText _txtDescontoValor;
    private RadioButton _radPorPercentual;
    private Button _btnTaxa;
    private Button _btnDesconto;
    private Button _btnAdicionar;
    private Button _btnLimpar;
    private CheckBox _chkViagem;
    private ImageView _imgComprovante;

    KeyboardNumber _keyboardNumber;

    /**
     * These are the payments the user has chosen so far. The field is not final, so it may be
     * replaced as a whole instead of only cleared. The Aux list is final and can only be reused in
     * place.
     */
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private final List<Finalizador> _pagamentosSelecionadosAux = new ArrayList<>();

    /**
     * All amounts are doubles in currency units. Totals built from them can carry floating-point
     * residue, so compare against them with care.
     */
    private double _subtotal = 0;
    private double _taxa = 0;
    private double _desconto = 0;
    private double _aPagar = 0;
    private double _pago = 0;
    private double _troco = 0;
    private double valorQrLinx = 0;
    private double descontoQRLinx = 0;
    private double copiaDescontoQrLinx = 0;
    private double descontoTotalReshopResgate = 0;
    private double totalCampanhaReshop = 0;
    /**
     * Set once the PapaFila path has been entered, so that its first-time handling is not repeated
     * on later passes.
     */
    private boolean passouPrimeiraVezPapaFila = false;
    private double totalDescontoTodasPromocoes = 0.0;
    private double descTotalReshopVindoDaCampanha;

    /**
     * This is a counter shown through _txtControle. It starts at 0 for each new activity instance.
     */
    private int _controle = 0;

    private String _caminhoDocFiscal = "";
    private String _caminhoDocFiscalContingencia = "";
    private String _msg = "";
    private String _msgErro = "";
    /**
     * Number of DANFE copies to print. It defaults to one.
     */
    private int _qtdeDanfe = 1;
    private Bitmap _bmp = null;
    private String _NFJSON = "";
    private boolean _gorjeta = false;
    private boolean _vendaMesaPeloPDV = false;
    private boolean _passouVendaMesaPeloPDVUmaVez = false;
    private boolean limparReshopPDV = false;
    private boolean iniciouTelaPagamentoReshop = false;
    private boolean _desconectando = false;
    boolean conectadoReshop = false;

    private Intent _dtefData = null;
    private HashMap<String, List<String>> _comprovantesEstabelecimento = new HashMap<>();
    private HashMap<String, List<String>> _comprovantesCliente = new HashMap<>();

    /**
     * Raised when the DTEF result intent reports an error. It is kept apart from _dtefData so that
     * a retry can tell the two cases apart.
     */
    private boolean _blnDTEFErroNoIntent = false;

    /**
     * These guard flags ensure that TEF and QRLinx results already processed are not handled twice
     * when the screen resumes.
     */
    private boolean _tefsTratadas = false;
    private boolean _qrLinxTratados = false;

    private boolean _confirmouTaxa = false;

    public static final String PREFS_PORT_API = "PreferenciaPortaApi";
    public static final String PREFS_USAR_API = "PreferenciaUsarApi";

    private boolean _imprimirComprovantes = false;
    private boolean _cancelarPedido = false;
    private VendaCartaoRetorno _VendaCartaoRetorno = null;
    private boolean wishPrintViaClient = false;
    private boolean printDocs = false;

    /**
     * True while a production prompt is showing. Both production answers reset it, so a second
     * prompt is not opened on top of the first.
     */
    private boolean _alertRunning = false;

    //  Controla se começou a editar valor
    private boolean _comecouEditarValor = false;
    private boolean _inicializaValor = false;

    //  QRLinx
    private String _qrLinxIdPedido = "";
    private double _valorQRLinxReshop = 0;
    private Intent _dataQRLinxReshop = null;
    private boolean _qrLinxAutorizadoReshop = false;
    private boolean isQRLinx = false;

    private boolean ultimoReshopFinalizadorQRLinx = false;
    private boolean desfazerPagamentoQRLinxTotal = false;

    //Cielo

    public int installments;
    public boolean orderManagerServiceBinded = false;
    private CieloOrderWrapper orderManager;
    /**
     * Fixed value passed with the Cielo order item, in the smallest currency unit.
     */
    final long itemValue = 100;
    public String sku = "0000";
    public String productName = "";
    public final String TAG_CIELO = "PAYMENT_LISTENER";

    private Finalizador finalizadorPedeProntoCancelamento;
    private Finalizador finalizadorQRLinxCancelamento;
    private int finalizadorEscolhidoVoucher;
    boolean pagamentoSelecionadoEletronico;

    private String tokenReshop = "";
    private String tokenPedePronto = "";
    private boolean isPedePronto = false;
    private boolean ultimoReshopFinalizadorPedePronto = false;
    private double valorPagoPedePronto = 0;
    private double valorPedePronto = 0;
    private double totalSubTotalCopia = 0;
    private double descontoPedePronto = 0;
    private double descontoReshopSubTotal = 0;
    private String idPagamentoPedePronto;
    private String tidPagamentoPedePronto;
    private String paymentIdPagamentoPedePronto;
    private String tokenPagamentoPedePronto;
    private OrderPedePronto orderPedePronto;
    private double descontoFinalizadorPedePronto = 0.0;
    private ArrayList<InfoPedeProntoPagamento> infoPedeProntoPagamentos;
    private boolean desfazerPagamentoPedeProntoTotal = false;
    private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;
    private PostConsultaCampanhasAtivadasReshop objConsultarCampanhasAtivadasReshop = null;
    private PostPOReshop postPOReshop = null;
    private RetornoConfirmaOperacaoReshop resultConfirmaOperacao;
    private boolean isPossuiDescontoReshop;
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();
    private List<ItemPreReshopModel> itemPreReshopModel = new ArrayList<>();
    private List<RetornoConsItensPreVendaModel> retornoConsItensPreVendaModel = new ArrayList<>();
    private List<CampanhasAtivadasReshop> campanhasAtivadasReshops;
    private String jsonItensReshop;
    private VendaMesaRetorno dadosMesa = new VendaMesaRetorno();
    private List<ItemMesa> _itensMesaReshop = null;
    private String cpfReshop = "";
    private List<ItensPapaFila> _itensPapaFilaReshop = null;
    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;
    private ArrayList<String> promocodeReshop = new ArrayList<>();
    private String nsuReshop = "";
    /**
     * Boxed Boolean, initialised to false. Every assignment must keep it non-null, because
     * unboxing null in a condition throws.
     */
    private Boolean validarUltimoLancamento = false;
    private ArrayList<Integer> campanhasJaAtivadasLocal = new ArrayList<>();
    private ArrayList<ItemCampanhaAtivadaReshop> itensCampanhasJaAtivadasReshop;
    /**
     * Timestamp of the last accepted click, used to debounce repeated taps.
     */
    private long mLastClickTime = 0;
    private int numeroDaTentativaConexaoServidor = 0;
    /**
     * Limit on automatic server retries, compared against numeroDaTentativaConexaoServidor. The
     * retry listeners reset that counter to 0, which gives the user a fresh set of attempts.
     */
    private int TENTATIVAS = 3;
    private boolean isCpfUtilizadoPedePronto;
    private String porta = "";
    private boolean timeoutGravarFinalizarVenda = false;
    private String erroParaLog = "";
    private String tipoMensagem = "";
    /**
     * Panel currently shown. Its values are the TELA_* constants below. The numbering has gaps (5,
     * 7 to 11), so switch on the constants and not on ranges.
     */
    private int _tela = 0;

    private static final String TAG = "LOG_DEGUSTMOBILE";
    private static final int TELA_PAGAMENTOS_SELECIONADOS = 0;
    private static final int TELA_PAGAMENTOS = 1;
    private static final int TELA_VALOR = 2;
    private static final int TELA_DESCONTO = 3;
    private static final int TELA_SUCESSO = 4;
    private static final int TELA_FINALIZADORES_CIELO_ESCOLHA = 6;
    private static final int TELA_PAGAMENTOS_APENAS_ELETRONICOS = 12;

    private String usarApi = "N";


    /**
     * The sale is already finalized but no fiscal note was produced. The only way forward is the
     * success panel.
     */
    protected DialogInterface.OnClickListener nfNaoGeradaVendaFianlizada = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            trocaTela(TELA_SUCESSO, false);
        }
    };

    /**
     * Request codes that let the result handler tell a QRLinx run apart from a Reshop operation.
     */
    private final int EXECUTANDOQRLINX = 1;
    private final int PROCESSAOPERACAORESHOP = 2;

    protected DialogInterface.OnClickListener informarCpfPedeProntoSim_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            informarCpfPagamentoPedePronto();
        }
    };

    // Recusou informar o CPF: nada a fazer
    protected DialogInterface.OnClickListener informarCpfPedeProntoNao_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
        }
    };

    protected DialogInterface.OnClickListener trocoOk_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // Confirming the change dialog is what actually finalizes the sale.
            servicosDMFinalizarVenda(false);
        }
    };

    protected DialogInterface.OnClickListener gorjetaSim_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // Both answers set _gorjeta before finalizing, so the tip choice from an earlier
            // attempt never carries over.
            _gorjeta = true;
            servicosDMFinalizarVenda(false);
        }
    };

    protected DialogInterface.OnClickListener gorjetaNao_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            _gorjeta = false;
            servicosDMFinalizarVenda(false);
        }
    };

    protected DialogInterface.OnClickListener finalizaVendaOk_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // Passes an array holding one empty string as the result buffer that the callee fills
            // in.
            servicosDMFinalizaVendaRetorno(true, new String[]{""});
        }
    };

    protected DialogInterface.OnClickListener impressaoOk_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // Printing reconnects only when there are merchant receipts to print. With none, the
            // tap does nothing.
            if (_comprovantesEstabelecimento.size() > 0) {
                conecta();
            }
        }
    };

    protected DialogInterface.OnClickListener tentaNovamenteSim_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // A manual retry restarts the attempt count. It also sets validarUltimoLancamento, so
            // the last submission is checked before anything is posted again, which avoids a
            // duplicate sale.
            numeroDaTentativaConexaoServidor = 0;
            validarUltimoLancamento = true;
            servicosDMFinalizarVenda(false);
        }
    };

    protected DialogInterface.OnClickListener OkConfirmarFinalizar_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            numeroDaTentativaConexaoServidor = 0;
            validarUltimoLancamento = true;
            String[] result = {""};
            // Clears the previous error so that the return handler does not report it again.
            _msgErro = "";
            servicosDMFinalizaVendaRetorno(true, result);
        }
    };

    protected DialogInterface.OnClickListener tentaNovamenteConectaSim_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            conecta();
        }
    };

    protected DialogInterface.OnClickListener dtefPagamentoOk_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // The DTEF payment is confirmed using the intent saved from the terminal result.
            // _dtefData must be set before this dialog is shown.
            confirmaValor(true, false, _dtefData, null);
        }
    };

    protected DialogInterface.OnClickListener dtefConfirmacaoOk_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            String[] result = {""};
            servicosDMFinalizaVendaRetorno(true, result);
        }
    };

    protected DialogInterface.OnClickListener dtefCancelamentoOk_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // Cancellation of the order goes ahead only when the flow has flagged it. Otherwise
            // the dialog just closes.
            if (_cancelarPedido) {
                cancelarPedido();
            }
        }
    };

    protected DialogInterface.OnClickListener qrLinxCancelamentoOk_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            if (_cancelarPedido) {
                cancelarPedido();
            }
        }
    };

    protected DialogInterface.OnClickListener producaoSim_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            enviarProducao();
            // Clears the no-print marker after sending to production, so that the next sale starts
            // with printing enabled.
            _aplicacao.semImpressao = "";
            _alertRunning = false;
        }
    };

    protected DialogInterface.OnClickListener producaoNao_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            _alertRunning = false;
        }
    };

    protected DialogInterface.OnClickListener tentaNovamenteSim_EnviarProducao_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            enviarProducao();
        }
    };

    protected DialogInterface.OnClickListener tentaNovamenteReshopNao_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // The user declined to retry Reshop. Its discounts are removed, so the sale goes on
            // without them rather than keeping stale values.
            zerarDescontosReshopOffline();
        }
    };

    public DialogInterface.OnClickListener efetuarPagamentoQrlinx_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // The campaign check depends on the sale mode. Prepaid-order receipt reuses the
            // PapaFila check. If no mode flag is set, nothing happens.
            if (_aplicacao.funcaoVendaMesa) {
                verificaCampanhasReshop();
            } else if (_aplicacao.funcaoPapaFila) {
                verificaCampanhasPapaFilaReshop();
            } else if (_aplicacao.funcaoRecebimentoPreVenda) {
                verificaCampanhasPapaFilaReshop();
            }
        }
    };

    private void iniciaNumeroMesa() {
        Intent act = new Intent(ACTPagamentoCielo.this, ACTVendaMesaNumeroMesa.class);
        Util.iniciaActivity(this, this, act, null, false);
    }

    private void iniciaNumeroCartao() {
        Intent act = new Intent(ACTPagamentoCielo.this, ACTVendaCartaoNumeroCartao.class);
        Util.iniciaActivity(this, this, act, null, false);
    }

    private void iniciaTaxa(boolean veioDoBotao) {
        // Both totals are snapshotted from the current subtotal before opening the fee screen,
        // which reads them from the shared application object.
        _aplicacao.mesaTotalProdutosVendidos = _aplicacao.subtotal;  // Total atual da venda
        _aplicacao.mesaTotalProdutosVendidosParaTaxaServico = _aplicacao.subtotal;

        Class acaoATrocar = null;
        // Table sales offer the fee screen only when it is opened from the button. On the advance
        // path, only card sales open it. If no screen applies, the method returns without
        // navigating.
        if (veioDoBotao) {
            if (_aplicacao.funcaoVendaMesa) {
                // Marks that the fee was requested from payment, so that the table fee screen can
                // return here.
                _aplicacao.taxaServicoPeloPagamento = true;
                acaoATrocar = ACTVendaMesaTaxaServico.class;
            } else if (_aplicacao.funcaoVendaCartao) {
                acaoATrocar = ACTVendaCartaoTaxaServico.class;
            }
        } else {  //  avançou
            if (_aplicacao.funcaoVendaCartao) {
                acaoATrocar = ACTVendaCartaoTaxaServico.class;
            }
        }

        if (acaoATrocar != null) {
            Intent act = new Intent(ACTPagamentoCielo.this, acaoATrocar);
            act.putExtra("VEIO_DO_BOTAO", veioDoBotao);
            Util.iniciaActivity(this, act, null, false);
        }

    }

    private void iniciaLogin() {
        Intent act = new Intent(ACTPagamentoCielo.this, ACTAutenticacao.class);
        Util.iniciaActivity(this, act, null, false);
    }

    protected DialogInterface.OnClickListener tentaNovamenteReshopSim_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            _alertaEspera = Util.alertaEspera(getActivity(), "Verificando Reshop...", "Aguarde...");
            // The previous response is cleared before the new request, so a failed retry cannot
            // leave old campaign data looking current.
            retornoCampanhasAtivadasReshop = null;
            new ServicosDMVerificaCampanhasAtivasReshop().execute(new Context[0]);
        }
    };


}
