package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet;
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
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTVendaMesaNumeroMesa;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ACTPagamentoGetnet
        extends _ActivityBase
        implements
        PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener
{
    private static final String TAG = "LOG_DEGUSTMOBILE";

    public static final String PREFS_USAR_API = "PreferenciaUsarApi";
    public static final String PREFS_PORT_API = "PreferenciaPortaApi";

    /**
     * Starts as "N" until a value is loaded.
     */
    private String usarApi = "N";
    private String tipoMensagem ="";
    private int numeroDaTentativaConexaoServidor = 0;
    /**
     * Number of tries used with numeroDaTentativaConexaoServidor. The retry listeners reset that
     * counter to 0.
     */
    private int TENTATIVAS = 3;
    private String porta = "";
    private boolean timeoutGravarFinalizarVenda = false;
    private String erroParaLog = "";

    /**
     * Screen identifiers used by trocaTela. The values are not consecutive, so match them by
     * constant and not by position.
     */
    private static final int TELA_PAGAMENTOS_SELECIONADOS 	= 0;
    private static final int TELA_PAGAMENTOS 				= 1;
    private static final int TELA_VALOR 					= 2;
    private static final int TELA_DESCONTO 					= 3;
    private static final int TELA_SUCESSO 					= 4;
    private static final int TELA_FINALIZADORES_CIELO_ESCOLHA 	= 6;
    private static final int TELA_PAGAMENTOS_APENAS_ELETRONICOS 	= 12;

    private ArrayList<ProdutoPedido> listaProdutosPedidos;
    private String numeroMesaFP;
    private String cpfReshopClienteFP;
    private boolean resgateFP;
    private boolean pagamentoParcialFP;
    private double descontoReshopFP;


    private ArrayList<InfoPedeProntoPagamento> infoPedeProntoPagamentos;

    /**
     * The activity starts on the selected-payments screen.
     */
    private int _tela = TELA_PAGAMENTOS_SELECIONADOS;

    private Finalizador finalizadorQRLinxCancelamento;
    private Finalizador finalizadorPedeProntoCancelamento;
    /**
     * The selected payments list can be reassigned. The auxiliary list is final, so it can only be
     * changed in place.
     */
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<Finalizador>();
    private final List<Finalizador> _pagamentosSelecionadosAux = new ArrayList<Finalizador>();
    private double _subtotal = 0;
    private double _taxa = 0;
    private double _desconto = 0;
    private double _aPagar = 0;
    private double _pago = 0;
    private double _troco = 0;
    private double valorQrLinx=0;
    private double valorTotalPedidoFP;
    private double descontoQRLinx = 0;
    private double copiaDescontoQrLinx = 0;
    private double descontoTotalReshopResgate = 0;
    private double totalCampanhaReshop = 0;
    private double descTotalReshopVindoDaCampanha;
    private int finalizadorEscolhidoVoucher;
    private boolean passouPrimeiraVezPapaFila = false;
    private double totalDescontoTodasPromocoes = 0;
    private boolean isPossuiDescontoReshop;
    private boolean ativadoReconfiguracaoTaxaServico;

    /**
     * Consumption location starts as "L".
     */
    private String psLocalConsumo = "L";

    private int _controle = 0;

    private String _caminhoDocFiscal = "";
    private String _caminhoDocFiscalContingencia = "";
    private String _msg = "";
    private String _msgErro = "";
    /**
     * One copy of the fiscal document is printed by default.
     */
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
    KeyboardNumber _keyboardNumber;

    private Intent _dtefData = null;
    /**
     * Receipt lines kept per key, one map for the establishment copy and one for the customer
     * copy. The print confirmation checks only the establishment map.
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
    private boolean wishPrintViaClient = false;
    private boolean printDocs = false;
    private boolean _alertRunning = false;
    private boolean _comecouEditarValor = false;
    private boolean _inicializaValor = false;
    private String _qrLinxIdPedido = "";

    private double _valorQRLinxReshop = 0;
    private Intent _dataQRLinxReshop = null;
    private boolean _qrLinxAutorizadoReshop = false;
    private boolean isQRLinx = false;
    private boolean ultimoReshopFinalizadorQRLinx = false;
    private boolean desfazerPagamentoQRLinxTotal = false;

    private String tokenReshop = "";
    private String tokenPedePronto = "";
    private boolean isPedePronto = false;
    private boolean ultimoReshopFinalizadorPedePronto = false;

    private double valorPagoPedePronto = 0;
    private double valorPedePronto = 0;
    private double totalSubTotalCopia = 0;
    private double descontoPedePronto = 0;
    private double descontoReshopSubTotal = 0;
    private double descontoFinalizadorPedePronto = 0;
    private boolean isCpfUtilizadoPedePronto;
    private String tidPagamentoPedePronto;
    private String paymentIdPagamentoPedePronto;
    private String idPagamentoPedePronto;
    private String tokenPagamentoPedePronto;

    private OrderPedePronto orderPedePronto;
    private boolean desfazerPagamentoPedeProntoTotal = false;

    private PostConsultaCampanhasAtivadasReshop objConsultarCampanhasAtivadasReshop = null;
    private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;
    private List<CampanhasAtivadasReshop> campanhasAtivadasReshops;
    private PostPOReshop postPOReshop = null;
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();
    private List<ItemPreReshopModel> itemPreReshopModel = new ArrayList<>();
    private List<RetornoConsItensPreVendaModel> retornoConsItensPreVendaModel = new ArrayList<>();
    private VendaMesaRetorno dadosMesa = new VendaMesaRetorno();
    private List<ItemMesa> _itensMesaReshop = null;
    private ArrayList<ItemCampanhaAtivadaReshop> itensCampanhasJaAtivadasReshop;
    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;
    private String cpfReshop = "";
    private List<ItensPapaFila> _itensPapaFilaReshop = null;
    private ArrayList<String> promocodeReshop = new ArrayList<>();
    private String nsuReshop = "";
    private RetornoConfirmaOperacaoReshop resultConfirmaOperacao;
    private String cpfReshopViaIntent =  "";
    private String jsonItensReshop;
    /**
     * Boxed Boolean starting at false. The retry and confirm listeners set it to true.
     */
    private Boolean validarUltimoLancamento = false;
    private ArrayList<Integer> campanhasJaAtivadasLocal = new ArrayList<>();

    private Button _btnDesconto;
    private TextView 			_txtValorPagamentoAPagar;

    private RecyclerView _lstPagamentosSelecionados;
    private RadioButton			_radPorPercentual;
    private Button				_btnAdicionar;
    private Button _btnLimpar;
    private EditText			_txtValor;
    private TextView			_txtValorPagamento;

    private Button				btn_Voltar_ACTPagamento;


    private RelativeLayout _lay1;
    private RelativeLayout _lay2;
    private RelativeLayout _lay22;
    private RelativeLayout _lay2_finalizadores_cielo;
    private RelativeLayout _lay3;
    private RelativeLayout _lay4;
    private RelativeLayout _lay5;

    private ListView 			_lstPagamentos;
    private ListView 			_lstPagamentos2;
    private ListView 			_lstPagamentos2_finalizadores_cielo;
    private TextView 			_txtSubtotal;
    private TextView 			_txtTaxa;
    private TextView 			_txtDesconto;
    private EditText 			_txtDescontoValor;
    private TextView 			_txtAPagar;
    private TextView 			_txtPago;
    private TextView 			_txtTroco;
    private TextView 			_txtControle;
    private ImageView			_imgComprovante;
    private Rodape				_rodape;
    private LinearLayout    	_layViagem;
    private CheckBox 			_chkViagem;
    private Button				_btnTaxa;

    private Impressora 			_impressora;

    /**
     * Two separate integer codes, 1 and 2, which tell QR Linx execution apart from Reshop
     * operation processing.
     */
    private final int  EXECUTANDOQRLINX = 1;
    private final int  PROCESSAOPERACAORESHOP = 2;
    /**
     * Time of the last accepted click, starting at 0, so the first click is never treated as a
     * repeat.
     */
    private long mLastClickTime = 0;

    // OnClick DialogInterface

    protected DialogInterface.OnClickListener nfNaoGeradaVendaFianlizada = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // Whether or not the fiscal note was generated, the sale is already finished, so the
            // flow only moves on to the success screen.
            trocaTela(TELA_SUCESSO, false);
        }
    };

    protected DialogInterface.OnClickListener jaFinalizadaPDVFinalizarMobile = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // A sale already finished at the PDV is treated as done on the mobile side and goes
            // straight to the success screen.
            trocaTela(TELA_SUCESSO, false);
        }
    };


    protected DialogInterface.OnClickListener informarCpfPedeProntoSim_Click = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            informarCpfPagamentoPedePronto();
        }
    };

    protected DialogInterface.OnClickListener informarCpfPedeProntoNao_Click = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {

        }
    };

    protected DialogInterface.OnClickListener trocoOk_Click = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // Confirming the change amount goes straight to finishing the sale.
            servicosDMFinalizarVenda(false);
        }
    };

    protected DialogInterface.OnClickListener trocoOk_Click_permanecerVenda = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {

        }
    };

    protected DialogInterface.OnClickListener gorjetaSim_Click = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // The tip choice is stored before finishing the sale, so the finish call sees the
            // value picked in this dialog.
            _gorjeta = true;
            servicosDMFinalizarVenda(false);
        }
    };

    protected DialogInterface.OnClickListener gorjetaNao_Click = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // Choosing no also writes false explicitly. A true left over from an earlier choice
            // would otherwise be carried into the finish call.
            _gorjeta = false;
            servicosDMFinalizarVenda(false);
        }
    };

    protected DialogInterface.OnClickListener finalizaVendaOk_Click = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            String[] params = new String[]{""};
            servicosDMFinalizaVendaRetorno(true, params);
        }
    };

    protected DialogInterface.OnClickListener impressaoOk_Click = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // Connecting is only needed when there are establishment receipts to print. With an
            // empty map, confirming the dialog does nothing.
            if (_comprovantesEstabelecimento.size() > 0)
            {
                conecta();
            }
        }
    };

    protected DialogInterface.OnClickListener tentaNovamenteSim_Click = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // Reset the attempt counter before retrying so the new call gets a full set of tries
            // instead of stopping at the limit the failed run reached. The flag is raised here,
            // before the call, so the retry runs with validarUltimoLancamento already true.
            numeroDaTentativaConexaoServidor = 0;
            validarUltimoLancamento = true;
            servicosDMFinalizarVenda(false);
        }
    };

    protected DialogInterface.OnClickListener OkConfirmarFinalizar_Click = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // This confirm path resets the attempt counter and raises validarUltimoLancamento, as
            // the retry above does. It then clears _msgErro so an old error message is not carried
            // into the new return handling.
            numeroDaTentativaConexaoServidor = 0;
            validarUltimoLancamento = true;

            // The return handler takes a one-element array holding an empty string. Every confirm
            // listener here passes the same shape.
            String[] params = new String[]{""};
            _msgErro="";
            servicosDMFinalizaVendaRetorno(true, params);
        }
    };

    protected DialogInterface.OnClickListener tentaNovamenteConectaSim_Click = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            conecta();
        }
    };

    protected DialogInterface.OnClickListener dtefPagamentoOk_Click = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // This resumes the confirmation with the card-payment Intent saved in _dtefData. That
            // field must be set before this dialog is shown, or confirmaValor receives whatever
            // value it held before.
            confirmaValor(true, false, _dtefData, null);
        }
    };

    protected DialogInterface.OnClickListener dtefConfirmacaoOk_Click = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            String[] params = new String[]{""};
            servicosDMFinalizaVendaRetorno(true, params);
        }
    };

    protected DialogInterface.OnClickListener dtefCancelamentoOk_Click = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // The dialog only closes for a plain notice. The order is cancelled only if
            // _cancelarPedido was set before the dialog was shown.
            if (_cancelarPedido)
            {
                cancelarPedido();
            }
        }
    };

    protected DialogInterface.OnClickListener qrLinxCancelamentoOk_Click = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // The QR Linx cancel dialog follows the same rule as the card cancel dialog. It
            // cancels only when _cancelarPedido is true.
            if (_cancelarPedido)
            {
                cancelarPedido();
            }
        }
    };

    protected DialogInterface.OnClickListener producaoSim_Click = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // The order is sent to production before the no-print marker and the alert flag are
            // cleared. Both are reset only after the send call returns.
            enviarProducao();

            _aplicacao.semImpressao = "";
            _alertRunning = false;
        }
    };

    protected DialogInterface.OnClickListener producaoNao_Click = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // Declining still clears _alertRunning, so a later production prompt can be shown
            // again.
            _alertRunning = false;
        }
    };

    protected DialogInterface.OnClickListener tentaNovamenteSim_EnviarProducao_Click = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // The retry calls enviarProducao directly. It does not clear semImpressao or
            // _alertRunning the way producaoSim_Click does.
            enviarProducao();
        }
    };


    public DialogInterface.OnClickListener efetuarPagamentoQrlinx_Click = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // Which check runs depends on the active sale mode, tested in this order: table sale,
            // then papa-fila, then pre-sale receipt. If none of the three flags is set, the click
            // does nothing.
            if(_aplicacao.funcaoVendaMesa)
            {
                // For a full table payment, the Reshop campaign check always runs. For a partial
                // payment, it runs only when a Reshop store code is set; otherwise only the totals
                // are refreshed.
                if(!pagamentoParcialFP)
                {
                    verificaCampanhasReshop();
                }
                else
                {
                    // This calls equals on the store code without a null check, so
                    // get_codigoLojaReshop() must not return null here. A new ConfiguracaoReshop
                    // is created in the field initializer, but its store code value is not shown.
                    if(!_configuracao.get_codigoLojaReshop().equals(""))
                    {
                        verificaCampanhasReshop();
                    }
                    else
                    {
                        atualizarValores();
                    }
                }
            }
            else if(_aplicacao.funcaoPapaFila)
            {
                verificaCampanhasPapaFilaReshop();
            }
            else if(_aplicacao.funcaoRecebimentoPreVenda)
            {
                verificaCampanhasPapaFilaReshop();
            }
        }
    };


    private void iniciaNumeroMesa()
    {
        // Opens the table-number screen through Util.iniciaActivity with no extras, passing false
        // as the last argument.
        Intent activity = new Intent(this, ACTVendaMesaNumeroMesa.class);

        Util.iniciaActivity(this, this, activity, null, false);
    }
    private void iniciaNumeroCartao()
    {
        // Same launch as for the table number, but it opens the card-number screen.
        Intent activity = new Intent(this, ACTVendaCartaoNumeroCartao.class);

        Util.iniciaActivity(this, this, activity, null, false);
    }
}
