package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothSocket;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import br.com.rennedor.degust.activity.R;
import br.com.rennedor.degust.getnet.Constants.GetnetConstants;
import br.com.rennedor.degust.getnet.Controllers.GetnetDeeplink;
import br.com.rennedor.degust.getnet.Controllers.GetnetPrinter;
import br.com.rennedor.degust.getnet.Controllers.GetnetRegister;
import br.com.rennedor.degust.getnet.Interfaces.GetnetDeeplinkCallback;
import br.com.rennedor.degust.getnet.Interfaces.GetnetPrinterCallback;
import br.com.rennedor.degust.getnet.Model.GetnetDeeplinkResponse;
import br.com.rennedor.degust.getnet.Model.GetnetPrinterObject;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.pagamento.activity.ACTInicial;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.QRLinxDAO;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.enums.QRLinxAPIActivityRequestCode;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response.QRLinxAPIResponsePayment;
import br.com.rennedor.habibsmobilelojas.core.reshop.ViewDialogReshop;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosAdapter;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;
import br.com.rennedor.habibsmobilelojas.core.util.Impressora;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ConfiguracaoDTEF;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItensPapaFila;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ProdutoPedido;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaCartaoRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.dtef.DTEFTipoRequest;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.gravarFinalizarVenda.GravarFinalizarVendaRequest;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.gravarFinalizarVenda.GravarFinalizarVendaResponse;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.CancelarPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.CarrinhoItensPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.CarrinhoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.ConfiguracaoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.InfoPedeProntoPagamento;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.OrderPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhaOpcionaisSendReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshopAtivas;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemCampanhaAtivadaReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemPreReshopModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PagamentoPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostConsultaCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConfirmaOperacaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConsItensPreVendaModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTAutenticacao;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTCPFPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTNumeroControle;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTPagamentoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTRecebimentoPreVenda;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTVendaCartaoNumeroCartao;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTVendaCartaoTaxaServico;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTVendaMesaNumeroMesa;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTVendaMesaTaxaServico;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;
import com.google.gson.Gson;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONObject;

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
    private double _aPagar = 0; // VALOR RESTANTE (SUBTRAI O VALOR QUE JÁ FOI PAGO)
    private double _pago = 0;
    private double _troco = 0;
    private double valorQrLinx=0; // VALOR DO PAGAMENTO QR LINX
    private double valorTotalPedidoFP;
    private double descontoQRLinx = 0;
    private double copiaDescontoQrLinx = 0;
    private double descontoTotalReshopResgate = 0; // reshop resgate
    // Variàvel que guarda valores das campanhas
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
    /**
     * These two flags gate finalizarVendaComRegra. While both are false, the confirmation round
     * still has to run. Once either one is set, closing goes straight to the receipt screen.
     */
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
    /**
     * True means every QRLinx payment is being undone, as when the whole order is cancelled.
     * cancelarPagamentoQRLinx then rebuilds the amount due from the totals instead of adding back
     * one payment.
     */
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
    //cpf cnpj usado na venda reshop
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

    /**
     * This opens the service fee screen for a table sale or a card sale. When returning through
     * the back button, a table sale also reconfigures the fee. When not returning, only a card
     * sale opens the screen.
     */
    private void iniciaTaxa(boolean voltar) {

        Class<?> cls = null;

        // Both totals used by the fee screen start from the current subtotal.
        _aplicacao.mesaTotalProdutosVendidos = _aplicacao.subtotal;
        _aplicacao.mesaTotalProdutosVendidosParaTaxaServico = _aplicacao.subtotal;

        if (voltar) {
            if (_aplicacao.funcaoVendaMesa) {

                _aplicacao.taxaServicoPeloPagamento = true;

                cls = ACTVendaMesaTaxaServico.class;
                ativadoReconfiguracaoTaxaServico = true;
            } else if (_aplicacao.funcaoVendaCartao) {
                cls = ACTVendaCartaoTaxaServico.class;
            }

        } else if (_aplicacao.funcaoVendaCartao) {
            cls = ACTVendaCartaoTaxaServico.class;
        }


        if (cls != null) {
            Intent it = new Intent(this, cls);
            it.putExtra("VEIO_DO_BOTAO", voltar);

            // Active Reshop campaigns are cleared before the fee screen opens.
            Aplicacao.campanhasReshopAtivas = new ArrayList<>();

            //Se o pagamento é parcial, repassa os dados do reshop para a tela de taxa//

            if (pagamentoParcialFP) {
                it.putExtra("fechamento_parcial", pagamentoParcialFP);
                it.putExtra("valor_total", valorTotalPedidoFP);
                it.putExtra("regaste", resgateFP);
                it.putExtra("desconto_reshop", descontoReshopFP);
                it.putExtra("mesa", numeroMesaFP);
                it.putExtra("itens", (Serializable) _itensMesaReshop);
                it.putExtra("cpf", cpfReshopClienteFP);

            } else if (voltar) {
                // When returning, the fee screen gets the saved subtotal copy and the combined
                // manual and table discount.
                it.putExtra("valor_total", totalSubTotalCopia);
                it.putExtra("desconto_reshop", (_desconto + _aplicacao.mesaDesconto));

            }

            Util.iniciaActivity(this, it, null, false);

        }
    }

    private void iniciaLogin() {

        Intent it = new Intent(this, ACTAutenticacao.class);

        Util.iniciaActivity(this, it, null, false);
    }

    private void limparPagamentoQRlinxVendaMesa() {

        for (FinalizarVendaItemReshop finalizarVendaItemReshop : this.arFinalizarVendaItemReshop) {
            if (finalizarVendaItemReshop.getCampanhasReshop() != null) {
                // Walk backwards so that removing index j does not shift the campaigns still to be
                // checked. The caller must make sure arFinalizarVendaItemReshop is not null.
                for (int j = finalizarVendaItemReshop.getCampanhasReshop().size() - 1; j >= 0; j--) {
                    if (finalizarVendaItemReshop.getCampanhasReshop().get(j).isQrlinx()) {
                        finalizarVendaItemReshop.getCampanhasReshop().remove(j);
                    }
                }
            }
        }


    }

    private void limparPagamentoPedeProntoVendaMesa() {
        for (FinalizarVendaItemReshop finalizarVendaItemReshop : this.arFinalizarVendaItemReshop) {

            if (finalizarVendaItemReshop.getCampanhasReshop() != null) {
                // Walk backwards because matching campaigns are removed in place while the list is
                // being scanned.
                for (int j = finalizarVendaItemReshop.getCampanhasReshop().size() - 1; j >= 0; j--) {
                    if (finalizarVendaItemReshop.getCampanhasReshop().get(j).isPedePronto()) {
                        // The campaign's discount is read before it is removed. It is taken off
                        // the item's Reshop discount and added back to its subtotal. For example,
                        // a discount of 2.00 on a subtotal of 8.00 restores the subtotal to 10.00.
                        finalizarVendaItemReshop.setVitVlrDesctoReshop(finalizarVendaItemReshop.getVitVlrDesctoReshop() - finalizarVendaItemReshop.getCampanhasReshop().get(j).getDesconto());
                        finalizarVendaItemReshop.setValorSubTotal(finalizarVendaItemReshop.getValorSubTotal() + finalizarVendaItemReshop.getCampanhasReshop().get(j).getDesconto());
                        finalizarVendaItemReshop.getCampanhasReshop().remove(j);
                    }
                }
            }
        }
    }

    /**
     * When the franchise generates control numbers, the flow returns to the service screen.
     * Otherwise the sale is closed here and the control number screen opens.
     */
    private void finaliza() {
        if (getConfiguracaoSistema().getConfiguracaoCMS().getFranquiaGeraNumeroControle()) {
            Util.iniciaActivity(ACTPagamentoGetnet.this, this, new Intent(this, ACTAtendimento.class), _aplicacao, true);
        } else {

            _aplicacao.vendaEmFinalizacao = false; //Encerra a venda  --> Encerra o atendimento

            if (_aplicacao.actAtendimento != null) {
                // The service activity is closed so that the flow cannot return to a finished
                // sale.
                _aplicacao.actAtendimento.finish();
            }

            Util.iniciaActivity(ACTPagamentoGetnet.this, this, new Intent(this, ACTNumeroControle.class), null, false);
        }

    }

    private void voltarTelaRecebimentoPreVenda() {
        _aplicacao.vendaEmFinalizacao = false; //Encerra a venda  --> Encerra o atendimento
        Util.iniciaActivity(this, this, new Intent(this, ACTRecebimentoPreVenda.class), null, false);
    }

    @Override
    public void onClickDeleteItem(final Finalizador f) {

        Util.alertaConfirmacao(this, "Deseja remover o pagamento?", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                removerCampanhasAtivasPagamento(f);

                // A payment made with the Reshop redemption finalizer cannot be removed. Every
                // other payment is removed and its side effects are undone.
                if (f.getCodigo() != getConfiguracaoDegust().getTotemOneFinalizadorReshop()) {

                    //Verifica se é um finalizador Pede Pronto//
                    if (_aplicacao.isFinalizadorPedePronto(f)) {
                        finalizadorPedeProntoCancelamento = f;
                        desfazerPagamentoPedeProntoTotal = false;
                        // This sets up the Pede Pronto cancellation as a partial one, for this
                        // payment only, before it runs.
                        cancelaPagamentoPedePronto(f);
                    }

                    _pagamentosSelecionados.remove(f);
                    carregaPagamentosSelecionados();

                    // A non-empty NSU identifies a card transaction. The cancellation data is sent
                    // as "NSU:value", with the value formatted without a currency symbol.
                    if (f.getDtefNSU() != null && !f.getDtefNSU().isEmpty()) {
                        String dados =
                                f.getDtefNSU() + ":" + Util.formataValorSemMoeda(f.getValor());
                        cancelarPagamento(dados);
                    }
                    if (_aplicacao.isFinalizadorQRLinx(f)) {
                        finalizadorQRLinxCancelamento = f;
                        // This marks the QR Linx undo as partial, for this payment only, before
                        // the cancellation call.
                        desfazerPagamentoQRLinxTotal = false;

                        cancelarPagamentoQRLinx(f.getQRLinxPayment_id());

                        // QR Linx discounts are cleaned up only when no QR Linx payment remains
                        // among the selected ones.
                        if (_pagamentosSelecionados.size() > 0) {
                            Boolean qrLinxLimpar = true;

                            for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                                Finalizador final2Finalizador = _pagamentosSelecionados.get(i);
                                if (_aplicacao.isFinalizadorQRLinx(final2Finalizador)) {
                                    qrLinxLimpar = false;
                                    break;
                                }
                            }
                            if (qrLinxLimpar) {

                                copiaDescontoQrLinx = 0;
                                if (arFinalizarVendaItemReshop != null) {
                                    // In the queue flow the whole Reshop item list is cleared.
                                    // Otherwise only the QR Linx campaigns are stripped from each
                                    // item.
                                    if (_aplicacao.funcaoPapaFila) {
                                        arFinalizarVendaItemReshop.clear();
                                    } else {
                                        limparPagamentoQRlinxVendaMesa();
                                    }
                                }
                            }
                        } else {
                            copiaDescontoQrLinx = 0;
                            if (arFinalizarVendaItemReshop != null) {
                                if (_aplicacao.funcaoPapaFila) {
                                    arFinalizarVendaItemReshop.clear();
                                } else {
                                    limparPagamentoQRlinxVendaMesa();
                                }
                            }
                        }
                    }
                    // Totals are recalculated after the list and the Reshop items have changed.
                    atualizarValores();
                } else {
                    Util.alerta(getActivity(), "Não foi possível remover pagamento de resgate.");
                }

                //Habilita o botão VOLTAR caso o usuario possa refazer o pagamento//
                if (_aplicacao.funcaoPapaFila) {
                    // The back button appears again only once every payment has been removed, so
                    // the sale can be redone.
                    if (_lstPagamentosSelecionados.getAdapter().getItemCount() <= 0) {
                        btn_Voltar_ACTPagamento.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, null);
    }

    private void btnDescontoOnClick() {
        // A discount can only be applied before any payment is chosen, because the payment values
        // depend on the total.
        if (_lstPagamentosSelecionados.getAdapter().getItemCount() > 0) {
            Util.alerta(this, "Não é possível aplicar desconto quando pelo menos 1 forma de pagamento foi selecionada");
        } else {

            // Authorization is reset so that the discount screen asks for it again.
            _aplicacao.descontoAutorizado = false;
            trocaTela(TELA_DESCONTO, false);
        }

    }

    /**
     * This builds the Reshop sale request from the table items and the selected payments, and then
     * starts the connection check that sends it. Any exception is reported to the operator instead
     * of being propagated.
     */
    private void processaOperacao() {

        try {

            _alertaEspera = Util.alertaEspera(ACTPagamentoGetnet.this, "Processando operação do Reshop", "Aguarde...");

            String dataAtual;

            // This produces a 24-hour timestamp in the pt-BR locale, such as "yyyy-MM-dd
            // HH:mm:ss".
            Locale mLocale = new Locale("pt", "BR");
            SimpleDateFormat mSimderFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", mLocale);
            dataAtual = mSimderFormat.format(new Date());


            postPOReshop = new PostPOReshop();
            postPOReshop.setDocumentoFidelidade(dadosMesa.CpfCnpjReshop);
            postPOReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());
            postPOReshop.setDataHora(dataAtual);
            postPOReshop.setTipoVenda(1);
            final ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
            postPOReshop.setCodigoTerminal(String.valueOf(configuracaoSistema.getPdvCode().getIdTerminal()));
            postPOReshop.setCategoriaVenda(String.valueOf(configuracaoSistema.getPdvCode().getIdTerminal()));
            postPOReshop.setValorDescontos(_desconto);
            postPOReshop.setValorDescontosUnico(0.0);
            postPOReshop.setValorAcrescimos(0);
            // The associated transaction is the NSU returned when the campaigns were activated, so
            // retornoCampanhasAtivadasReshop must be set before this runs.
            postPOReshop.setTransacaoAssociada(retornoCampanhasAtivadasReshop.getNsu());  //Adicionando a raiz do Nsu//
            postPOReshop.setPromocode(new ArrayList<>());

            // The operation number is the control number when one is set; otherwise it is the
            // table number.
            if (_controle != 0) {
                postPOReshop.setNumeroOperacao(String.valueOf(_controle));
            } else {
                postPOReshop.setNumeroOperacao(String.valueOf(_aplicacao.mesa));
            }

            Double totalPontosResgate = 0.0;


            // Redemption points from every item are summed and sent as a single text value.
            for (int i = 0; i < _itensMesaReshop.size(); i++) {
                if (_itensMesaReshop.get(i).VlrPontoResgReshop != 0)
                    totalPontosResgate += _itensMesaReshop.get(i).VlrPontoResgReshop;
            }


            postPOReshop.setPontosResgateFidelidade(String.valueOf(totalPontosResgate));


            Double subTotal = 0.0;
            List<ItemPOReshop> arItemPO = new ArrayList<>();

            // Items are built from the table item list after the child lines have been merged into
            // their principals.
            for (int itens = 0; itens < _itensMesaReshop.size() - 1; itens++) {

                ItemPOReshop itemPO = new ItemPOReshop();
                // Items are numbered by their position in the list, starting at "0".
                itemPO.setItem(String.valueOf(itens));
                itemPO.setCodigoVendedor("0");
                itemPO.setCodigoProduto(String.valueOf(_itensMesaReshop.get(itens).Codigo));
                itemPO.setCodigoSku(String.valueOf(_itensMesaReshop.get(itens).Codigo));
                itemPO.setQtde(Integer.parseInt(_itensMesaReshop.get(itens).Quantidade));

                //Em combos, o desconto do item é a soma dos descontos calculados para os itens do combo//
                boolean isCombo = isComboVendaMesa(_itensMesaReshop, _itensMesaReshop.get(itens).Lancamento);
                if (_itensMesaReshop.get(itens).VlrDesctoReshop != null) {
                    if (!isCombo) {
                        itemPO.setDesconto(_itensMesaReshop.get(itens).VlrDesctoReshop);
                    } else {    //Produtos dentro de combo, soma o desconto total//
                        itemPO.setDesconto(totalDescontoVendaMesaReshop(_itensMesaReshop, _itensMesaReshop.get(itens).Lancamento));
                    }
                } else {
                    itemPO.setDesconto(0.0);
                }

                // A child line, one with a principal launch number, moves its subtotal and Reshop
                // discount into the principal line and is then zeroed. For example, a principal at
                // 10.00 and a child at 5.00 leave the principal at 15.00 and the child at 0, so
                // the amount is not counted twice.
                if (!_itensMesaReshop.get(itens).VirNumLanctoPrincipal.equals("")) {
                    for (int i = 0; i < _itensMesaReshop.size() - 1; i++) {
                        if (_itensMesaReshop.get(i).Lancamento.equals(_itensMesaReshop.get(itens).VirNumLanctoPrincipal)) {
                            _itensMesaReshop.get(i).SubTotal = _itensMesaReshop.get(i).SubTotal + _itensMesaReshop.get(itens).SubTotal;
                            _itensMesaReshop.get(i).VlrDesctoReshop = _itensMesaReshop.get(i).VlrDesctoReshop + _itensMesaReshop.get(itens).VlrDesctoReshop;
                            _itensMesaReshop.get(itens).VlrDesctoReshop = Double.valueOf(0);
                        }
                    }
                    itemPO.setValorDescontoUnico(0.0);
                    itemPO.setDesconto(0.0);
                    _itensMesaReshop.get(itens).SubTotal = 0.00;
                    // Setting VlrUnit to "0,0" makes this line contribute 0 when the gross
                    // subtotal is rebuilt below, because only positive subtotals are summed there.
                    _itensMesaReshop.get(itens).VlrUnit = "0,0";
                }
                double desconto = 0;
                // For a combo, the Reshop discounts of all lines that point to this launch as
                // their principal are added up.
                if (isCombo) {
                    for (int r = 0; r < _itensMesaReshop.size(); r++) {
                        if (_itensMesaReshop.get(r).VirNumLanctoPrincipal.equals(_itensMesaReshop.get(itens).Lancamento)) {
                            desconto += _itensMesaReshop.get(r).VlrDesctoReshop;
                        }
                    }
                }


                Double subTotalBruto = Double.valueOf(0);

                if (isCombo) {
                    // A combo line nets out its own Reshop discount and the summed discounts of
                    // its child lines. For example, 20.00 - 2.00 - 3.00 = 15.00.
                    subTotalBruto = _itensMesaReshop.get(itens).SubTotal - _itensMesaReshop.get(itens).VlrDesctoReshop - desconto;
                } else {
                    subTotalBruto = _itensMesaReshop.get(itens).SubTotal - desconto;
                }


                // The value is formatted to 2 decimals and parsed back. A negative result is
                // clamped to 0 so the line never reports a negative net value.
                itemPO.setValorLiquido(Double.parseDouble(Util.formataCampo(subTotalBruto, 2, 1)));

                if (itemPO.getValorLiquido() < 0)
                    itemPO.setValorLiquido(0.0);

                // The unit price is the net line value divided by the quantity, for example 9.00 /
                // 3 = 3.00. A non-numeric Quantidade throws here and is handled by the catch
                // below.
                itemPO.setPrecoUnitario(Double.parseDouble(Util.formataCampo(subTotalBruto / Integer.parseInt(_itensMesaReshop.get(itens).Quantidade), 2, 1)));
                itemPO.setValorDescontoUnico(itemPO.getDesconto());
                itemPO.setProdutoResgate(_itensMesaReshop.get(itens).ProdResgReshop.equals("S"));
                itemPO.setPontosResgate(_itensMesaReshop.get(itens).VlrPontoResgReshop);
                arItemPO.add(itemPO);
            }

            Double subTotalBruto = 0.0;

            for (int itens = 0; itens < _itensMesaReshop.size() - 1; itens++) {
                if (isComboVendaMesa(_itensMesaReshop, _itensMesaReshop.get(itens).Lancamento)) {
                    subTotalBruto += _itensMesaReshop.get(itens).SubTotal;
                } else {

                    // VlrUnit uses a comma as the decimal separator, so the comma is replaced
                    // before parsing. For example, "12,50" with a quantity of 2 gives 25.0.
                    subTotal = Double.parseDouble(_itensMesaReshop.get(itens).VlrUnit.replace(",", ".")) * Integer.parseInt(_itensMesaReshop.get(itens).Quantidade);


                    if (subTotal > 0.0) {
                        subTotalBruto += subTotal;
                    }
                }
            }

            //VALOR DO SUBTOTAL BRUTO//
            postPOReshop.setValorBruto(subTotalBruto);


            Double valorLiquido = 0.0;
            Double valorDescontoPorProduto = 0.0;
            Double valorDescontoCampanha = 0.0;
            Double valorDescontoCombo = 0.0;

            for (int i = 0; i < _itensMesaReshop.size() - 1; i++) {

                boolean isComboItens = isComboVendaMesa(_itensMesaReshop, _itensMesaReshop.get(i).Lancamento);

                if (isComboItens) {
                    valorDescontoCombo = _itensMesaReshop.get(i).valorTotalDescontoSemReshop;
                }

                valorDescontoCampanha += _itensMesaReshop.get(i).VlrDesctoReshop + valorDescontoCombo;

                valorDescontoPorProduto += _itensMesaReshop.get(i).VlrDesctoReshop;
            }


            // The net value is the gross subtotal minus the manual discount minus the campaign
            // discounts.
            valorLiquido = ((subTotalBruto - _desconto) - valorDescontoCampanha);
            // This rounds to cents. For example, 12.345 becomes 1234.5, which rounds to 1235 and
            // then gives 12.35.
            valorLiquido = ((double) Math.round(valorLiquido * 100)) / 100;
            //VALOR DO SUBTOTAL LIQUIDO Com Desconto por Campanha && Com desconto por produto//
            postPOReshop.setValorLiquido(valorLiquido);
            //VALOR DO SUBTOTAL LIQUIDO Com Desconto para Acumular Pontos//
            postPOReshop.setValorCreditoFidelidade(valorLiquido);

            // This rounds to cents in the same way as the net value above.
            valorDescontoPorProduto = Double.valueOf(((double) Math.round(valorDescontoPorProduto * 100)) / 100);
            //VALOR DO SUBTOTAL LIQUIDO Com DESCONTO POR PRODUTO//
            postPOReshop.setValorDescontosUnico(valorDescontoPorProduto);

            //VALOR TOTAL DESCONTADO PELA CAMPANHA//
            postPOReshop.setValorDescontos(_desconto + valorDescontoCampanha);

            int qtdeTotal = 0;

            for (int d = 0; d < arItemPO.size(); d++) {
                qtdeTotal += arItemPO.get(d).getQtde();
            }

            // The total quantity is the sum of the quantities of the items actually sent.
            postPOReshop.setQtdeTotal(qtdeTotal);


            List<PagamentoPOReshop> arPgto = new ArrayList<>();

            if (_pagamentosSelecionados != null) {
                if (_pagamentosSelecionados.size() > 0) {
                    for (int p = 0; p < _pagamentosSelecionados.size(); p++) {

                        // This field is overwritten for each payment, so after the loop it
                        // reflects only the last payment.
                        isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(p));

                        PagamentoPOReshop pgtoPagamentoPOReshop = new PagamentoPOReshop();
                        // Payments are numbered by their position in the selected list, starting
                        // at "0".
                        pgtoPagamentoPOReshop.setNumeroPagamento(Integer.toString(p));
                        if (isQRLinx) {
                            // QR Linx payments are sent as type "19" and every other payment as
                            // type "1".
                            pgtoPagamentoPOReshop.setTipo("19");
                        } else {
                            pgtoPagamentoPOReshop.setTipo("1");
                        }

                        pgtoPagamentoPOReshop.setBinCartao("");
                        pgtoPagamentoPOReshop.setValor(Util.formataValorSemMoedaBRDot(_pagamentosSelecionados.get(p).getValor()));
                        arPgto.add(pgtoPagamentoPOReshop);
                    }
                }
            }

            postPOReshop.setItens(arItemPO);
            postPOReshop.setPagamentos(arPgto);

            // The request is sent from verificarConexao(2), so the wait dialog stays open after
            // this method returns.
            verificarConexao(2);

        } catch (Exception e) {

            // On any failure, the wait dialog is closed and the confirm button is enabled again so
            // the operator can retry.
            if (_alertaEspera != null) {
                _alertaEspera.dismiss();
            }

            _rodape.btnConfirmar.setEnabled(true);

            Util.alerta(ACTPagamentoGetnet.this, "Erro ao fazer conexao com reshop - " + e.getMessage());
        }
    }

    private void carregaPagamentosSelecionados() {
        PagamentosSelecionadosAdapter pagamentosSelecionadosAdapter = new PagamentosSelecionadosAdapter(this, _pagamentosSelecionados, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        _lstPagamentosSelecionados.setLayoutManager(layoutManager);
        // Fixed size is declared because the adapter is rebuilt whole on each call rather than
        // changed in place.
        _lstPagamentosSelecionados.setHasFixedSize(true);
        _lstPagamentosSelecionados.setAdapter(pagamentosSelecionadosAdapter);
    }

    private void valorProdutoReshopFinalizador() {
        Double valorTotal = 0.0;
        if (_aplicacao.funcaoPapaFila) {
            for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                if (_itensPapaFilaReshop.get(i).ProdResgReshop.equals("S")) {
                    Finalizador finalizador = new Finalizador();
                    for (int j = 0; j < _aplicacao.pagamentos.size(); j++) {
                        if (_aplicacao.pagamentos.get(j).getCodigo() == 13) {
                            finalizador = _aplicacao.pagamentos.get(j);
                        }
                    }
                }
            }
            for (int x = 0; x < _itensPapaFilaReshop.size(); x++) {
                if (_itensPapaFilaReshop.get(x).VlrDesctoReshop != null) {
                    if (_aplicacao.isAtivaResgateReshop) {
                        if (_itensPapaFilaReshop.get(x).ProdResgReshop.equals("S")) {
                            // While redemption is active, each redeemed unit counts 0.01. For
                            // example, quantity 3 adds 0.03. Quantidade must be an integer string,
                            // or parseInt throws.
                            valorTotal = valorTotal + (Integer.parseInt(_itensPapaFilaReshop.get(x).Quantidade) * 0.01);
                        }
                    } else {
                        if (_itensPapaFilaReshop.get(x).VlrDesctoReshop > 0 && _itensPapaFilaReshop.get(x).UnicoBrinde.equals("S")) {
                            // Only single-gift items with a positive discount count here. Each
                            // adds its full price minus the discount. For example, VlrUnit "5,50"
                            // with quantity 2 and discount 1.00 adds 10.00.
                            valorTotal = valorTotal + ((Double.parseDouble(_itensPapaFilaReshop.get(x).VlrUnit.replace(",", ".")) * Integer.parseInt(_itensPapaFilaReshop.get(x).Quantidade)) - _itensPapaFilaReshop.get(x).VlrDesctoReshop);
                        }
                    }
                }
            }
        } else if (_aplicacao.funcaoVendaMesa) {
            for (int i = 0; i < _itensMesaReshop.size(); i++) {
                if (_itensMesaReshop.get(i).ProdResgReshop.equals("S")) {
                    Finalizador finalizador = new Finalizador();
                    for (int j = 0; j < _aplicacao.pagamentos.size(); j++) {
                        if (_aplicacao.pagamentos.get(j).getCodigo() == 13) {
                            finalizador = _aplicacao.pagamentos.get(j);
                        }
                    }
                }
                if (_itensMesaReshop.get(i).VlrDesctoReshop != null) {
                    int quantidade = 0;
                    // An empty Quantidade leaves quantidade at 0, so the item adds nothing.
                    if (!_itensMesaReshop.get(i).Quantidade.equals("")) {
                        // In a partial close, only the quantity being closed now is counted, not
                        // the whole table quantity.
                        if (pagamentoParcialFP) {
                            quantidade = _itensMesaReshop.get(i).qtFchtoParcial;
                        } else {
                            // The comma is replaced before parseInt. Even so, any decimal quantity
                            // such as "1.5" throws NumberFormatException.
                            quantidade = Integer.parseInt(_itensMesaReshop.get(i).Quantidade.replace(",", "."));
                        }
                    }
                    if (_aplicacao.isAtivaResgateReshop) {
                        if (_itensMesaReshop.get(i).ProdResgReshop.equals("S")) {
                            valorTotal = valorTotal + (quantidade * 0.01);
                        }
                    } else {
                        if (_itensMesaReshop.get(i).VlrDesctoReshop > 0 && _itensMesaReshop.get(i).UnicoBrinde.equals("S")) {
                            valorTotal = valorTotal + ((Double.parseDouble(_itensMesaReshop.get(i).VlrUnit.replace(",", ".")) * quantidade) - _itensMesaReshop.get(i).VlrDesctoReshop);
                        }
                    }
                }
            }
        }
        // This converts the Reshop redemption or gift value into an extra selected payment, using
        // the method code from the Degust configuration.
        if (_aplicacao.isAtivaPromocode) {
            boolean achaFinalizador = false;
            boolean achaFinalizadorSelecionado = true;
            ConfiguracaoDegust configDegust = getConfiguracaoDegust();

            // The payment method is added only when there is a positive amount. The missing-method
            // alert below likewise appears only in that case.
            if (valorTotal > 0) {
                for (int j = 0; j < _aplicacao.pagamentos.size(); j++) {
                    if (_aplicacao.pagamentos.get(j).getCodigo() == configDegust.getTotemOneFinalizadorReshop()) {
                        achaFinalizador = true;
                        Finalizador finalizador = _aplicacao.pagamentos.get(j).clonar();
                        // Adding the configured method twice is avoided. If it is already
                        // selected, it is neither added again nor given a new value.
                        if (_pagamentosSelecionados.size() > 0) {
                            for (Finalizador f : _pagamentosSelecionados) {
                                if (f.getCodigo() == configDegust.getTotemOneFinalizadorReshop()) {
                                    achaFinalizadorSelecionado = false;
                                    break;
                                }
                            }
                            if (achaFinalizadorSelecionado) {
                                _pagamentosSelecionados.add(finalizador);
                            }
                        } else {
                            _pagamentosSelecionados.add(finalizador);
                        }

                        // The method that was just added is always the last entry, so the value is
                        // written to it. The copy from clonar() is what gets changed.
                        if (achaFinalizadorSelecionado) {
                            Finalizador fin = new Finalizador();
                            if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
                                fin = _pagamentosSelecionados.get((_pagamentosSelecionados.size() - 1));
                            }
                            fin.setValor(valorTotal);
                        }

                        carregaPagamentosSelecionados();

                        // In the pede-pronto flow, the totals are not recalculated at this point.
                        if (!isPedePronto) {
                            atualizarValores();
                        }

                    }
                }
                if (!achaFinalizador) {
                    Util.alerta(this, "N\u00e3o foi encontrado o finalizador configurado. \u00c9 necess\u00e1rio desativar o CRT desse finalizador.");
                }
            }
        }
    }

    /**
     * This builds the Reshop operation request from the papa-fila items and the selected payments,
     * then hands off to verificarConexao(2). This method does not read _itensMesaReshop.
     */
    private void processaOperacaoReshop() {
        _alertaEspera = Util.alertaEspera(this, "Processando operação do Reshop", "Aguarde...");

        Date date = new Date();

        Locale locale = new Locale("pt", "BR");
        // The timestamp uses a 24-hour pattern, for example 2024-01-31 18:05:09.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        String data = dateFormat.format(date);

        postPOReshop = new PostPOReshop();
        boolean temProdutoComboReshop = false;

        postPOReshop.setDocumentoFidelidade(cpfReshop);
        postPOReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());

        postPOReshop.setDataHora(data);
        postPOReshop.setTipoVenda(1);

        ConfiguracaoSistema configSistema = getConfiguracaoSistema();

        postPOReshop.setCodigoTerminal(String.valueOf(configSistema.getPdvCode().getIdTerminal()));
        postPOReshop.setCategoriaVenda(String.valueOf(configSistema.getPdvCode().getIdTerminal()));
        postPOReshop.setValorAcrescimos(0);

        if (retornoCampanhasAtivadasReshop != null) {
            postPOReshop.setTransacaoAssociada(retornoCampanhasAtivadasReshop.getNsu());
        }

        postPOReshop.setPromocode(new ArrayList<>());

        // The operation number is the _controle value when it is nonzero. Otherwise the table
        // number is used.
        if (_controle != 0) {
            postPOReshop.setNumeroOperacao(String.valueOf(_controle));
        } else {
            postPOReshop.setNumeroOperacao(String.valueOf(_aplicacao.mesa));
        }

        Double valorResgate = 0.0;
        // Redemption points are summed over all items and sent as a decimal string, for example
        // "150.0".
        for (int x = 0; x < _itensPapaFilaReshop.size(); x++) {
            if (_itensPapaFilaReshop.get(x).VlrPontoResgReshop != 0) {
                valorResgate = valorResgate + _itensPapaFilaReshop.get(x).VlrPontoResgReshop;
            }
        }

        postPOReshop.setPontosResgateFidelidade(String.valueOf(valorResgate));

        List<ItemPOReshop> listaItensReshop = new ArrayList<>();

        for (int x = 0; x < _itensPapaFilaReshop.size(); x++) {
            ItemPOReshop itemPOReshop = new ItemPOReshop();
            // Item and payment numbers are zero-based list positions.
            itemPOReshop.setItem(String.valueOf(x));
            itemPOReshop.setCodigoVendedor("0");
            itemPOReshop.setCodigoProduto(_itensPapaFilaReshop.get(x).Codigo);
            itemPOReshop.setCodigoSku(_itensPapaFilaReshop.get(x).Codigo);
            itemPOReshop.setQtde(Integer.parseInt(_itensPapaFilaReshop.get(x).Quantidade));

            // An item is treated as a combo when another item names its Lancamento as principal.
            // In that case its discount is the combo total.
            temProdutoComboReshop = isComboPapaFila(_itensPapaFilaReshop, _itensPapaFilaReshop.get(x).Lancamento);

            if (_itensPapaFilaReshop.get(x).VlrDesctoReshop != null) {
                if (!temProdutoComboReshop) {
                    itemPOReshop.setDesconto(_itensPapaFilaReshop.get(x).VlrDesctoReshop);
                } else {
                    itemPOReshop.setDesconto(totalDescontoPapaFilaReshop(_itensPapaFilaReshop, _itensPapaFilaReshop.get(x).Lancamento));
                }
            } else {
                itemPOReshop.setDesconto(0.0d);
            }

            // Item vinculado a um lançamento principal: o subtotal passa para o principal
            if (!_itensPapaFilaReshop.get(x).VirNumLanctoPrincipal.equals("")) {
                for (int y = 0; y < _itensPapaFilaReshop.size(); y++) {
                    if (_itensPapaFilaReshop.get(y).Lancamento.equals(_itensPapaFilaReshop.get(x).VirNumLanctoPrincipal)) {
                        _itensPapaFilaReshop.get(y).SubTotal = _itensPapaFilaReshop.get(y).SubTotal + _itensPapaFilaReshop.get(x).SubTotal;
                        _itensPapaFilaReshop.get(x).SubTotal = 0.0;
                        _itensPapaFilaReshop.get(x).VlrUnit = "0,0";
                        // A child item folded into its principal is sent with no discount of its
                        // own. This keeps the discount from being counted on both the child and
                        // the principal.
                        itemPOReshop.setValorDescontoUnico(0.0);
                        itemPOReshop.setDesconto(0.0);
                    }
                }
            }

            // The net value is SubTotal minus the item discount. It is formatted to 2 decimals and
            // parsed back, then raised to 0.0 if negative. For example, 8.00 - 10.00 is sent as
            // 0.0.
            Double financeiro = _itensPapaFilaReshop.get(x).SubTotal - itemPOReshop.getDesconto();
            itemPOReshop.setValorLiquido(Double.parseDouble(Util.formataCampo(financeiro, 2, 1)));
            if (itemPOReshop.getValorLiquido() < 0.0) {
                itemPOReshop.setValorLiquido(0.0);
            }

            if (!temProdutoComboReshop) {
                itemPOReshop.setPrecoUnitario(Double.parseDouble(_itensPapaFilaReshop.get(x).VlrUnit.replace(",", ".")));
            } else {
                // For a combo, the unit price comes from the net value, not from VlrUnit. For
                // example, 20.00 net over quantity 2 gives 10.00. Quantity is parsed as a plain
                // integer, so a comma decimal here throws NumberFormatException.
                itemPOReshop.setPrecoUnitario(Double.parseDouble(Util.formataCampo(financeiro / Integer.parseInt(_itensPapaFilaReshop.get(x).Quantidade), 2, 1)));
            }

            if (_itensPapaFilaReshop.get(x).VlrDesctoReshop != null) {
                itemPOReshop.setValorDescontoUnico(itemPOReshop.getDesconto());
            } else {
                itemPOReshop.setValorDescontoUnico(0.0);
            }

            itemPOReshop.setProdutoResgate(_itensPapaFilaReshop.get(x).ProdResgReshop.equals("S") ? true : false);
            itemPOReshop.setPontosResgate(_itensPapaFilaReshop.get(x).VlrPontoResgReshop);
            listaItensReshop.add(itemPOReshop);
        }

        Double valorFinanceiro = 0.0;
        for (int x = 0; x < _itensPapaFilaReshop.size(); x++) {
            valorFinanceiro = valorFinanceiro + (_itensPapaFilaReshop.get(x).SubTotal);
        }

        // The gross value adds the _taxa fee to the item subtotals, after the subtotals of child
        // items have been moved onto their principals.
        postPOReshop.setValorBruto(valorFinanceiro + _taxa);

        Double financeiroTotal = 0.0;

        for (int x = 0; x < _itensPapaFilaReshop.size(); x++) {
            // Every item must have VlrDesctoReshop set here, because the loop unboxes it directly.
            // The null checks used elsewhere in this method do not protect this sum.
            financeiroTotal = (financeiroTotal + _itensPapaFilaReshop.get(x).SubTotal) - (_itensPapaFilaReshop.get(x).VlrDesctoReshop);
        }

        // Math.round returns a long, so the result is cast to double before dividing by 100.
        // Without the cast this would be integer division. For example, 12.345 becomes 1234.5,
        // rounds to 1235, and ends as 12.35.
        financeiroTotal = ((double) Math.round((financeiroTotal - (_desconto)) * 100) / 100);

        postPOReshop.setValorLiquido(financeiroTotal);
        postPOReshop.setValorCreditoFidelidade(financeiroTotal);

        int qtdeItens = 0;
        for (int x = 0; x < listaItensReshop.size(); x++) {
            qtdeItens = qtdeItens + listaItensReshop.get(x).getQtde();
        }

        postPOReshop.setQtdeTotal(qtdeItens);

        Double soma = 0.0;
        Double valorSomaPapaFilaDesconto = 0.0;

        //Calculo valor dos descontos
        for (int x = 0; x < _itensPapaFilaReshop.size(); x++) {
            // temProdutoComboReshop still holds the result for the last item of the loop above.
            // That single value decides for every item whether valorTotalDescontoSemReshop is
            // added.
            if (temProdutoComboReshop) {
                valorSomaPapaFilaDesconto = _itensPapaFilaReshop.get(x).valorTotalDescontoSemReshop;
            }

            soma = soma + (_itensPapaFilaReshop.get(x).VlrDesctoReshop) + valorSomaPapaFilaDesconto;
        }

        postPOReshop.setValorDescontosUnico(soma);
        // The total discount is the general discount _desconto plus the summed per-item discounts.
        postPOReshop.setValorDescontos(_desconto + soma);

        List<PagamentoPOReshop> listaPagamentosReshop = new ArrayList<>();
        //Pagamentos
        if ((_pagamentosSelecionados != null) && (_pagamentosSelecionados.size() > 0)) {
            for (int x = 0; x < _pagamentosSelecionados.size(); x++) {
                // isQRLinx is kept as a field, so after this loop it reflects the last selected
                // payment.
                isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(x));

                PagamentoPOReshop pagamentoPOReshop = new PagamentoPOReshop();
                pagamentoPOReshop.setNumeroPagamento(Integer.toString(x));
                if (isQRLinx) {
                    // A QR Linx method is sent as type "19". Every other method is sent as type
                    // "1".
                    pagamentoPOReshop.setTipo("19");
                } else {
                    pagamentoPOReshop.setTipo("1");
                }
                pagamentoPOReshop.setBinCartao("");
                // The value is formatted with the Util helper, with no currency symbol.
                pagamentoPOReshop.setValor(Util.formataValorSemMoedaBRDot(_pagamentosSelecionados.get(x).getValor()));

                listaPagamentosReshop.add(pagamentoPOReshop);
            }
        }

        postPOReshop.setItens(listaItensReshop);
        postPOReshop.setPagamentos(listaPagamentosReshop);

        // Sending the request depends on this call. Everything in postPOReshop must be filled in
        // before it.
        verificarConexao(2);
    }

    /**
     * This returns true when at least one entry points at lancamento through
     * VirNumLanctoPrincipal. An empty list returns false.
     */
    private boolean isComboVendaMesa(List<ItemMesa> lista, String lancamento) {
        boolean achouCombo = false;
        for (int l = 0; l < lista.size(); l++) {
            if ((lista.get(l).VirNumLanctoPrincipal.equals(lancamento))) {
                achouCombo = true;
                break;
            }
        }

        return achouCombo;
    }

    /**
     * This adds up the discount of the principal entry with lancamento and the discounts of its
     * linked entries. Every entry it counts must have VlrDesctoReshop set, or unboxing throws.
     */
    private Double totalDescontoVendaMesaReshop(List<ItemMesa> lista, String lancamento) {
        Double valorDesconto = 0.0;
        for (int l = 0; l < lista.size(); l++) {
            if ((lista.get(l).VirNumLanctoPrincipal.equals("")) && (lista.get(l).Lancamento.equals(lancamento))) {
                valorDesconto = lista.get(l).VlrDesctoReshop;
            }

            if ((lista.get(l).VirNumLanctoPrincipal.equals(lancamento))) {
                valorDesconto = valorDesconto + lista.get(l).VlrDesctoReshop;
            }
        }
        return valorDesconto;
    }

    private boolean isComboPapaFila(List<ItensPapaFila> lista, String lancamento) {
        boolean achouCombo = false;
        for (int l = 0; l < lista.size(); l++) {
            if ((lista.get(l).VirNumLanctoPrincipal.equals(lancamento))) {
                achouCombo = true;
                break;
            }
        }

        return achouCombo;
    }

    /**
     * This does the same sum as totalDescontoVendaMesaReshop, but for papa-fila items. The
     * principal's discount is assigned, not added, so its position in the list affects the result.
     */
    private Double totalDescontoPapaFilaReshop(List<ItensPapaFila> lista, String lancamento) {
        Double valorDesconto = 0.0;
        for (int l = 0; l < lista.size(); l++) {
            if ((lista.get(l).VirNumLanctoPrincipal.equals("")) && (lista.get(l).Lancamento.equals(lancamento))) {
                valorDesconto = lista.get(l).VlrDesctoReshop;
            }

            if ((lista.get(l).VirNumLanctoPrincipal.equals(lancamento))) {
                valorDesconto = valorDesconto + lista.get(l).VlrDesctoReshop;
            }
        }
        return valorDesconto;
    }

    /**
     * Shows exactly one screen panel per code and sets the footer buttons for it. The codes are 0
     * for selected payments, 1 for available payments, 12 for QR Linx, 2 for the numpad, 6 for the
     * Cielo electronic finalizers, 3 for review and 4 for CPF. Any other value only updates _tela
     * and leaves the layouts as they were.
     */
    private void trocaTela(int tela, boolean finalizaVenda) {

        _tela = tela;

        if (tela == TELA_PAGAMENTOS_SELECIONADOS) { // PAGAMENTOS ESCOLHIDOS (GERAL)

            _rodape.exibeApenas(new int[]{1, 3});
            _rodape.btnConfirmar.setText("Finalizar");
            _rodape.btnConfirmar.setEnabled(false);

            _lay1.setVisibility(View.VISIBLE);
            _lay2.setVisibility(View.GONE);
            _lay22.setVisibility(View.GONE);
            _lay3.setVisibility(View.GONE);
            _lay4.setVisibility(View.GONE);
            _lay5.setVisibility(View.GONE);
            _lay2_finalizadores_cielo.setVisibility(View.GONE);

            // In papa-fila mode the back button comes back only while no payment has been selected
            // yet.
            if(_aplicacao.funcaoPapaFila) {
                if(_lstPagamentosSelecionados.getAdapter().getItemCount() <= 0) {

                    btn_Voltar_ACTPagamento.setVisibility(View.VISIBLE);

                }
            }


            // The sale is finalized automatically only when the caller asks for it and the
            // remaining amount is exactly zero. In every other case the Finalizar button is
            // re-enabled so the operator can continue.
            if (finalizaVenda && _aPagar == 0) {
                finalizarVenda();
            }else{
                _rodape.btnConfirmar.setEnabled(true);
            }

        } else if (tela == TELA_PAGAMENTOS) { // PAGAMENTOS DISPONÍVEIS (GERAL)

            _rodape.exibeApenas(new int[]{10});
            _lay1.setVisibility(View.GONE);
            _lay2.setVisibility(View.VISIBLE);
            _lay22.setVisibility(View.GONE);
            _lay3.setVisibility(View.GONE);
            _lay4.setVisibility(View.GONE);
            _lay5.setVisibility(View.GONE);
            _lay2_finalizadores_cielo.setVisibility(View.GONE);

            btn_Voltar_ACTPagamento.setVisibility(View.GONE);

        }  else if (tela == TELA_PAGAMENTOS_APENAS_ELETRONICOS) { // QRLINX

            _rodape.exibeApenas(new int[]{});
            _lay1.setVisibility(View.GONE);
            _lay2.setVisibility(View.GONE);
            _lay22.setVisibility(View.VISIBLE);
            _lay3.setVisibility(View.GONE);
            _lay4.setVisibility(View.GONE);
            _lay5.setVisibility(View.GONE);
            _lay2_finalizadores_cielo.setVisibility(View.GONE);

        } else if (tela == TELA_VALOR) { // NUMPAD + INFOS (GERAL)

            _rodape.exibeApenas(new int[]{10, 3});
            _rodape.btnConfirmar.setText("Confirmar");
            _rodape.btnConfirmar.setEnabled(false);
            _lay1.setVisibility(View.GONE);
            _lay22.setVisibility(View.GONE);
            _lay2.setVisibility(View.GONE);
            _lay3.setVisibility(View.VISIBLE);
            _lay4.setVisibility(View.GONE);
            _lay5.setVisibility(View.GONE);
            _lay2_finalizadores_cielo.setVisibility(View.GONE);
            _txtValor.setEnabled(true);

            _txtValor.requestFocus();

            // Prefills the field with the whole remaining amount and keeps the same value as the
            // QR Linx amount. The QR Linx intent reads valorQrLinx, so the two must be set
            // together.
            _txtValor.setText(Util.formataValorSemMoeda(_aPagar)); // inicializa o campo como valor maximo
            valorQrLinx = _aPagar;

            _txtValor.setSelection(_txtValor.getText().length());
            // Selecting the whole text means the first digit typed replaces the prefilled amount
            // instead of being appended to it.
            _txtValor.setSelection(0, _txtValor.getText().length());

            _inicializaValor = true;
            _rodape.btnConfirmar.setEnabled(true);


        } else if (tela == TELA_FINALIZADORES_CIELO_ESCOLHA) { // PAGAMENTOS ELETRONICOS CIELO (GERAL)

            _rodape.exibeApenas(new int[]{10});
            _lay1.setVisibility(View.GONE);
            _lay2.setVisibility(View.GONE);
            _lay22.setVisibility(View.GONE);
            _lay3.setVisibility(View.GONE);
            _lay4.setVisibility(View.GONE);
            _lay5.setVisibility(View.GONE);
            _lay2_finalizadores_cielo.setVisibility(View.VISIBLE);

            btn_Voltar_ACTPagamento.setVisibility(View.GONE);

        } else if (tela == TELA_DESCONTO) { // APENAS REVISÃO  (PEDIDOS)

            _rodape.exibeApenas(new int[]{10, 3});
            _rodape.btnConfirmar.setText("Confirmar");
            _rodape.btnConfirmar.setEnabled(false);
            _lay1.setVisibility(View.GONE);
            _lay22.setVisibility(View.GONE);
            _lay2.setVisibility(View.GONE);
            _lay3.setVisibility(View.GONE);
            _lay4.setVisibility(View.VISIBLE);
            _lay5.setVisibility(View.GONE);
            _lay2_finalizadores_cielo.setVisibility(View.GONE);


            _rodape.btnConfirmar.setEnabled(true);
            _txtDescontoValor.requestFocus();


        }else if (tela == TELA_SUCESSO) { // CPF

            btn_Voltar_ACTPagamento.setVisibility(View.GONE);

            _rodape.exibeApenas(new int[]{3});
            _rodape.btnConfirmar.setText("Ok");
            _rodape.btnConfirmar.setEnabled(false);
            _lay1.setVisibility(View.GONE);
            _lay22.setVisibility(View.GONE);
            _lay2.setVisibility(View.GONE);
            _lay3.setVisibility(View.GONE);
            _lay4.setVisibility(View.GONE);
            _lay5.setVisibility(View.VISIBLE);
            _lay2_finalizadores_cielo.setVisibility(View.GONE);

            // On the CPF screen with Reshop configured, venda mesa asks for a CPF only when the
            // table has none and the payment is not QR Linx. Otherwise it goes straight to
            // processing. Papa-fila and pre-venda with Reshop never wait for the button.
            if(_aplicacao.funcaoVendaMesa){

                if (!_configuracao.get_codigoLojaReshop().equals("")) {
                    if (dadosMesa.CpfCnpjReshop.equals("") && !isQRLinx) {
                        _rodape.btnConfirmar.setEnabled(true);
                    }else{
                        processaOperacao();
                    }
                }else{
                    _rodape.btnConfirmar.setEnabled(true);
                }

            }else if(_aplicacao.funcaoPapaFila){

                if(!_configuracao.get_codigoLojaReshop().equals("")){
                    processaOperacaoReshop();
                }else{
                    _rodape.btnConfirmar.setEnabled(true);
                }

            }else if(_aplicacao.funcaoRecebimentoPreVenda){

                if (_aplicacao.recebimentoPreVendaModel.isExistReshop()) {

                    if (!_configuracao.get_codigoLojaReshop().equals("")) {
                        processaOperacaoReshop();
                    } else {
                        _rodape.btnConfirmar.setEnabled(true);
                    }
                }else{
                    _rodape.btnConfirmar.setEnabled(true);
                }

            }else if(_aplicacao.funcaoVendaCartao){
                _rodape.btnConfirmar.setEnabled(true);
            }

        }

    }

    private void recuperarItensVenda(){

        if(_aplicacao.funcaoPapaFila){

            new ServicosDMFinalizaVenda().execute(getActivity());

        }else if(_aplicacao.funcaoVendaMesa){

            new ServicosDMFinalizaVenda().execute(getActivity());

        }

    }

    private void carregaPagamentos() {

        // Copia os pagamentos, retirando o finalizador Reshop do totem
        List<Finalizador> pagamentosSemPromoDrive = new ArrayList<>();
        for(int i = 0; i < _aplicacao.pagamentos.size(); i++) {
            pagamentosSemPromoDrive.add(_aplicacao.pagamentos.get(i).clone());
        }
        ConfiguracaoDegust conf = getConfiguracaoDegust();
        for(int i = 0; i < pagamentosSemPromoDrive.size(); i ++ ){
            // Compares codes with ==, so getCodigo and the configured finalizer must be primitive
            // ints for this to match by value.
            if(pagamentosSemPromoDrive.get(i).getCodigo() == conf.getTotemOneFinalizadorReshop()){
                pagamentosSemPromoDrive.remove(i);
            }
        }

        // POPULA PAGAMENTOS
        PagamentosAdapter adapter = new PagamentosAdapter(this, _aplicacao, R.layout.ni_list_adapter_pagamentos, pagamentosSemPromoDrive);
            _lstPagamentos.setAdapter(adapter);
            _lstPagamentos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The tapped entry is cloned again, so the value or code set later on the
                    // selected payment does not change the list being displayed.
                    Finalizador f = pagamentosSemPromoDrive.get(position).clonar();

                    Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : selecionou pagamento..." + f.getCodigo() + "-" + f.getNome());

                    // The same instance goes into both lists, so any change through one list is
                    // visible through the other.
                    _pagamentosSelecionados.add(f);
                    _pagamentosSelecionadosAux.add(f);


                    _txtValorPagamento.setText(f.getNome());
                    _txtValor.setText("");

                    // Lógica para direcionar para a tela de escolha do finalizador
                    if (_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getTipoEletronico() != null) {

                        // Opens the Cielo finalizer choice only for an electronic payment whose
                        // code is not 1, whose type is not "N" and whose name is not "QR LINX".
                        // Every other payment, including one with a null type, goes straight to
                        // the numpad.
                        if (!(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getCodigo() == 1) &&
                                !(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getTipoEletronico().equals("N")) &&
                                !(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getNome().equals("QR LINX"))) {

                            carregaFinalizadoresCielo(_pagamentosSelecionados.size() - 1);
                            trocaTela(TELA_FINALIZADORES_CIELO_ESCOLHA, false);

                        } else
                            trocaTela(TELA_VALOR, false);

                    } else
                        trocaTela(TELA_VALOR, false);
                }
            });


    }

    /**
     * Lists the electronic finalizers whose tipoEletronico equals that of the selected payment at
     * position. When none match, the full electronic list is shown instead.
     */
    private void carregaFinalizadoresCielo(int position) {

        final List<Finalizador> pagamentosFinaisSelecionados = new ArrayList<>();

        if(_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0){
            // getTipoEletronico of every electronic finalizer is dereferenced, so each must have a
            // non-null type here.
            for (int i = 0 ; i < _aplicacao.pagamentosApenasEletronicos.size(); i ++)
                if(_aplicacao.pagamentosApenasEletronicos.get(i).getTipoEletronico().equals(_pagamentosSelecionados.get(position).getTipoEletronico()))
                    pagamentosFinaisSelecionados.add( _aplicacao.pagamentosApenasEletronicos.get(i));
        }

        PagamentosAdapter adapter = new PagamentosAdapter(this, _aplicacao, R.layout.ni_list_adapter_pagamentos, _aplicacao.pagamentosApenasEletronicos);
        PagamentosAdapter adapterFiltrado = pagamentosFinaisSelecionados.size() > 0 ? new PagamentosAdapter(this, _aplicacao, R.layout.ni_list_adapter_pagamentos, pagamentosFinaisSelecionados) : adapter;


        _lstPagamentos2_finalizadores_cielo.setAdapter(adapterFiltrado);
        _lstPagamentos2_finalizadores_cielo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0)
                    finalizadorEscolhidoVoucher = ((pagamentosFinaisSelecionados.size() > 0 ? pagamentosFinaisSelecionados : _aplicacao.pagamentosApenasEletronicos).get(position).getCodigo());
                trocaTela(TELA_VALOR, false);
            }
        });

    }

    private void retornoExecutandoQRLinx() {

        Intent qrlinxIntent = FlavorName.buildQRLinxIntentFlavor(getActivity());
        // Flags set to zero replace any flags the flavor builder put on the intent.
        qrlinxIntent.setFlags(0);
        qrlinxIntent.putExtra("idPedido", _qrLinxIdPedido);
        qrlinxIntent.putExtra("valor", valorQrLinx);

        List<Integer> idsCampanhas = new ArrayList<>();
        // Campaign ids are sent only when the Reshop return has a result and a non-empty list of
        // activated campaigns. Otherwise an empty list is sent.
        idsCampanhas.clear();

        if(retornoCampanhasAtivadasReshop != null && retornoCampanhasAtivadasReshop.getResult() != null && retornoCampanhasAtivadasReshop.getCampanhasAtivadas() != null && retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size() > 0) {
            for (int i = 0; i < retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size(); i++)
                idsCampanhas.add(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getId());
        }

        // ArrayList is Serializable, so the cast lets the list travel as an intent extra.
        qrlinxIntent.putExtra("campanhaParaInserirVariavelGlobal", (Serializable) idsCampanhas);

        _txtValor.setText(formataCampo(valorQrLinx,2,1));
        // The request code is sent both as an extra and as the activity request code, so the QR
        // Linx screen and onActivityResult see the same value.
        qrlinxIntent.putExtra("requestCode", QRLinxAPIActivityRequestCode.CRIACAO.getCode());
        startActivityForResult(qrlinxIntent, QRLinxAPIActivityRequestCode.CRIACAO.getCode());
    }

    @Override
    public void pingSuccess(Integer idPingPong) {

        super.pingSuccess(idPingPong);

        switch (idPingPong){

            case 1:
            case 2:

                if (idPingPong == 1) {
                    retornoExecutandoQRLinx();
                }


                new ServicosDMProcessaOperacaoReshop().execute();


                break;

        }


    }

    private void carregaPagamentosApenasEletronicos() {
        PagamentosAdapter adapter = new PagamentosAdapter(this, _aplicacao, R.layout.ni_list_adapter_pagamentos, _aplicacao.pagamentosApenasEletronicos);
        _lstPagamentos2.setAdapter(adapter);
        _lstPagamentos2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Replaces the code of the most recently selected payment with the tapped
                // electronic one. This assumes at least one payment is already selected.
                _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).setCodigo(_aplicacao.pagamentosApenasEletronicos.get(position).getCodigo());

                trocaTela(TELA_PAGAMENTOS_SELECIONADOS, true);
            }
        });
    }

    /**
     * Applies a QR Linx result to f. The amount check runs before authorization, so any value
     * under 0.50 only raises the alert and changes nothing.
     */
    private void confirmaValorQRLinx(Finalizador f, boolean isAutorizado, double valor, Intent data){

        valorQrLinx = valor;

        if(valorQrLinx < 0.50) {
            Util.alerta(this, "O QR Linx tem um pagamento mínimo de R$ 0,50");
        }else {

            if (isAutorizado) {

                // The flag is cleared once the payment is accepted, so the next QR Linx payment
                // goes through the Reshop connection again.
                Aplicacao._efetuouVendaReshopQRLinx = false;

                f.setValor(valorQrLinx);
                // All QR Linx identifiers come from the result intent. data must be non-null
                // whenever isAutorizado is true.
                f.setQRLinxPayment_id(data.getStringExtra("payment_id"));
                f.setQRLinxWallet_trading_name(data.getStringExtra("wallet_trading_name"));
                f.setQRLinxPayment_method(data.getStringExtra("payment_method"));
                f.setQRLinxTransaction_id(data.getStringExtra("transaction_id"));
                f.setQRLinxDate_time(data.getStringExtra("date_time"));
                // The list is refreshed before values are recalculated, and trocaTela(TELA_PAGAMENTOS_SELECIONADOS, true)
                // then finalizes the sale if nothing is left to pay.
                carregaPagamentosSelecionados();
                atualizarValores();
                trocaTela(TELA_PAGAMENTOS_SELECIONADOS, true);
            } else {

                // If the payment is not authorized, a connectivity ping with id 1 is started. Its
                // success handler restarts the QR Linx flow.
                verificarConexao(1);

            }

        }

    }

    private void informarCpfPagamentoPedePronto(){

        Intent i = new Intent(this, ACTCPFPedePronto.class);
        // The CPF screen is started with request code 1000, and its result must be handled under
        // that code.
        startActivityForResult(i, 1000);

    }

    private void pagamentoQRLinx(Finalizador f) {

       // Recupera as configurações do Reshop
       _configuracao = Configuracao.selecionaReshop(this);

        // Once a Reshop sale has been made for QR Linx, or when no Reshop store code is set, the
        // stored result is applied directly without connecting.
        if (!_aplicacao._efetuouVendaReshopQRLinx) {

            if (_configuracao.get_codigoLojaReshop().equals("")) {

                confirmaValorQRLinx(f, _qrLinxAutorizadoReshop, _valorQRLinxReshop, _dataQRLinxReshop);

            } else {

                _aplicacao._efetuouVendaReshopQRLinx = false;

                // Venda mesa and papa-fila always connect to Reshop first. Pre-venda connects only
                // when the order has Reshop data. The payment is confirmed later, after the
                // connection.
                if (_aplicacao.funcaoVendaMesa){

                    // No Reshop, conecta primeiro
                    new ExecutandoConexaoReshop().execute();

                }else if(_aplicacao.funcaoPapaFila){

                    new ExecutandoConexaoReshop().execute();

                }else if(_aplicacao.funcaoRecebimentoPreVenda){

                    if (_aplicacao.recebimentoPreVendaModel.isExistReshop()) {
                        new ExecutandoConexaoReshop().execute();
                    } else {
                        confirmaValorQRLinx(f, _qrLinxAutorizadoReshop, _valorQRLinxReshop, _dataQRLinxReshop);
                    }
                }

            }

        } else
            confirmaValorQRLinx(f, _qrLinxAutorizadoReshop, _valorQRLinxReshop, _dataQRLinxReshop);

    }

	private void pagamentoPedePronto(Finalizador finalizador, double valorPagar) {

		_configuracao = Configuracao.selecionaReshop(this);
		int idpedido = 0;

		Intent intent = new Intent(ACTPagamentoGetnet.this, ACTPagamentoPedePronto.class);
		intent.setFlags(0);

		String cpfPedePronto = _aplicacao.funcaoVendaMesa ? dadosMesa.CpfCnpjReshop : cpfReshop;
		intent.putExtra("cpfcliente", cpfPedePronto);

		double total_cliente = 0;
		double total_discount =  0;
		ArrayList<CarrinhoItensPedePronto>carrinhoItensPedeProntoArray = new ArrayList<>();
		int numDoc = 0;
		int numlancto = 0;
		double vTotal = 0;
		double discountPedePronto = 0;
		String imageUrl = "";
		boolean subsidized = false;

		CarrinhoPedePronto carrinhoPedePronto = new CarrinhoPedePronto();

		if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
			numDoc = _aplicacao.numeroControle;
			idpedido = _aplicacao.numeroControle;
			total_cliente = 0;
			total_discount = 0;

			for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
				ItensPapaFila itensPapaFila = _itensPapaFilaReshop.get(i);
				numlancto = Integer.parseInt(itensPapaFila.Lancamento);
				// Quantity times unit price, rounded by formataCampo. For example, Valor "12,50"
				// and Quantidade "3" give 37.50. A comma decimal is turned into a dot before
				// parsing, and any non-numeric field throws NumberFormatException.
				vTotal = Double.parseDouble(Util.formataCampo(Double.parseDouble(itensPapaFila.Valor.replace(",", ".")) * Integer.parseInt(itensPapaFila.Quantidade), 2, 1));

				// Only items with a positive total that were not redeemed through Reshop ("S") go
				// into the cart; zero-value and redeemed items are left out of both totals.
				if (vTotal > 0 && !itensPapaFila.ProdResgReshop.equals("S")) {
					CarrinhoItensPedePronto carrinhoItensPedePronto = new CarrinhoItensPedePronto();

					carrinhoItensPedePronto.setId(Integer.parseInt(itensPapaFila.Codigo));
					carrinhoItensPedePronto.setImageUrl(imageUrl);
					carrinhoItensPedePronto.setName(itensPapaFila.Descricao);
					carrinhoItensPedePronto.setUnitPrice(Double.parseDouble(itensPapaFila.Valor.replace(",", ".")));
					carrinhoItensPedePronto.setQuantity(Integer.parseInt(itensPapaFila.Quantidade));
					carrinhoItensPedePronto.setTotalPrice(vTotal);
					discountPedePronto = calculaDescontoPedePronto(Integer.parseInt(itensPapaFila.Codigo), numlancto);
					if (discountPedePronto > 0) {
						// subsidized is never reset to false in this loop, so once one item has a
						// discount, every later item is also marked subsidized. The table branch
						// below recomputes it for each item.
						subsidized = true;
					}

					carrinhoItensPedePronto.setDiscount(discountPedePronto);
					carrinhoItensPedePronto.setSubsidized(subsidized);

					total_cliente += vTotal;
					total_discount += discountPedePronto;

					carrinhoItensPedeProntoArray.add(carrinhoItensPedePronto);
				}
			}
		} else {
			idpedido = _aplicacao.mesa;
			numDoc = _aplicacao.mesa;
			total_cliente = 0;
			total_discount = 0;

			// The loop stops at size()-1, so the last entry of _itensMesaReshop is never sent to
			// the cart; an empty list makes the bound -1 and the loop does not run.
			for (int i = 0; i < _itensMesaReshop.size()-1; i++) {
				ItemMesa itemMesa = _itensMesaReshop.get(i);
				numlancto = Integer.parseInt(itemMesa.Lancamento);

				vTotal = Double.parseDouble(itemMesa.Total.replace(",", "."));
				if(vTotal > 0 && !itemMesa.ProdResgReshop.equals("S")){
					CarrinhoItensPedePronto carrinhoItensPedePronto = new CarrinhoItensPedePronto();

					carrinhoItensPedePronto.setId(Integer.parseInt(itemMesa.Codigo));
					carrinhoItensPedePronto.setImageUrl(imageUrl);
					carrinhoItensPedePronto.setName(itemMesa.Descricao);
					carrinhoItensPedePronto.setUnitPrice(Double.parseDouble(itemMesa.Valor.replace(",", ".")));
					carrinhoItensPedePronto.setQuantity(Integer.parseInt(itemMesa.Quantidade));
					carrinhoItensPedePronto.setTotalPrice(vTotal);

					discountPedePronto = calculaDescontoPedePronto(Integer.parseInt(itemMesa.Codigo), numlancto);
					subsidized = discountPedePronto > 0 ? true : false;
					carrinhoItensPedePronto.setDiscount(discountPedePronto);
					carrinhoItensPedePronto.setSubsidized(subsidized);

					total_cliente += vTotal;
					total_discount += discountPedePronto;

					carrinhoItensPedeProntoArray.add(carrinhoItensPedePronto);
				}
			}
		}

		// Local time is formatted and a literal "Z" is appended, so the string claims UTC without
		// converting the clock value.
		DateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		String data = formatDate.format(Calendar.getInstance().getTime());
		data = data.trim() + "Z";


		carrinhoPedePronto.setCpf(_aplicacao.funcaoVendaMesa ? dadosMesa.CpfCnpjReshop : cpfReshop);
		carrinhoPedePronto.setTableId(Integer.toString(numDoc));
		carrinhoPedePronto.setSaleId(Integer.toString(numDoc));
		carrinhoPedePronto.setCreatedAt(data);

		carrinhoPedePronto.setTotal(Double.parseDouble(Util.formataCampo(_taxa + (total_cliente - _desconto) , 2, 1)));
		
		carrinhoPedePronto.setTotalDiscount(Double.parseDouble(Util.formataCampo(_desconto , 2, 1)));

		// When the screen discount covers the whole amount, the summed Pede Pronto item discounts
		// are subtracted instead. For example, valorPagar 50 and _desconto 10 give 40. With
		// _desconto 60 and item discounts of 5, the result is 45.
		carrinhoPedePronto.setTotalCustomerPrice(Double.parseDouble(Util.formataCampo(valorPagar - (_desconto >= valorPagar ? total_discount : _desconto), 2, 1)));

		carrinhoPedePronto.setTotalSubsidized(Double.parseDouble(Util.formataCampo(total_discount, 2, 1)));
		carrinhoPedePronto.setTotalServices(_taxa);
		carrinhoPedePronto.setItems(carrinhoItensPedeProntoArray);

		intent.putExtra("carrinho", carrinhoPedePronto);
		intent.putExtra("idpedido", idpedido);

		double valorTotalCarrinho = valorPagar;

		// This must use the same rule as the "valor" extra and setTotalCustomerPrice, so the
		// amount recorded locally matches the amount charged by the next screen.
		valorPagoPedePronto = valorTotalCarrinho - (_desconto >= valorTotalCarrinho ? total_discount : _desconto);
		// This accumulates instead of assigning, so each Pede Pronto payment started adds its item
		// discounts to the total that atualizarValores subtracts from the subtotal.
		descontoPedePronto += total_discount;
		intent.putExtra("valor", valorTotalCarrinho - (_desconto >= valorTotalCarrinho ? total_discount : _desconto));
		intent.putExtra("requestcode", 2020);
		// Request code 2020 identifies this result in onActivityResult, and the same code is also
		// passed as an extra.
		startActivityForResult(intent, 2020);
	}

	/**
	 * Adds the Pede Pronto campaign discounts of the item matching both product code and entry
	 * number. It returns 0 when podeCalcularDescontoPedePronto refuses, or when there is no Reshop
	 * item list.
	 */
	private double calculaDescontoPedePronto(int codigoProduto, int numLancto){
		double descontoPedePronto = 0;
		if(podeCalcularDescontoPedePronto()) {
			if(arFinalizarVendaItemReshop != null && arFinalizarVendaItemReshop.size()>0) {
				for (int i=0; i<arFinalizarVendaItemReshop.size(); i++) {
					FinalizarVendaItemReshop fvir = arFinalizarVendaItemReshop.get(i);
					if (codigoProduto == fvir.getProduto() && numLancto == fvir.getNumlancto()){
						if(fvir.getCampanhasReshop() != null && fvir.getCampanhasReshop().size()>0){
							for (CampanhasReshop campanha : fvir.getCampanhasReshop()) {
								// The category is compared after upper-casing and removing spaces,
								// so spelling variants of the category still match.
								if(campanha.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)){
									descontoPedePronto = descontoPedePronto + campanha.getDesconto();
								}
							}
						}
					}
				}
			}
		}
		return descontoPedePronto;
	}

	/**
	 * Same sum as calculaDescontoPedePronto, but it matches on product code only and skips the
	 * eligibility check, so repeated entries of one product are all counted.
	 */
	private double pegarDescontoPedePronto(int codigoProduto){
		double descontoPedePronto = 0;
		if(arFinalizarVendaItemReshop != null && arFinalizarVendaItemReshop.size()>0) {
			for (int i=0; i<arFinalizarVendaItemReshop.size(); i++) {
				FinalizarVendaItemReshop fvir = arFinalizarVendaItemReshop.get(i);
				if (codigoProduto == fvir.getProduto()){
					if(fvir.getCampanhasReshop() != null && fvir.getCampanhasReshop().size()>0){
						for (CampanhasReshop campanha : fvir.getCampanhasReshop()) {
							if(campanha.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)){
								descontoPedePronto = descontoPedePronto + campanha.getDesconto();
							}
						}
					}
				}
			}
		}
		return descontoPedePronto;
	}

	/**
	 * Discounts are applied when exactly one Pede Pronto payment is selected. Otherwise only the
	 * most recently added Pede Pronto payment is checked, and it must carry a discount; with none,
	 * the result is false.
	 */
	private boolean podeCalcularDescontoPedePronto(){
		boolean listaPagamentoTemSpheraQrlinx = false;
		int quantidadeFinalizadoresPedePronto = 0;
		if(_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0){
			for (int i = 0; i < _pagamentosSelecionados.size(); i++){
				if(_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i)))
					quantidadeFinalizadoresPedePronto++;
			}
		}
		if(quantidadeFinalizadoresPedePronto == 1){
			listaPagamentoTemSpheraQrlinx = true;
		} else {
			// The list is walked backwards so that the first match found is the latest Pede Pronto
			// payment; break stops at it.
			for(int i = _pagamentosSelecionados.size()-1; i >= 0; i--) {
				if(_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i))){
					if(_pagamentosSelecionados.get(i).getDesconto() > 0){
						listaPagamentoTemSpheraQrlinx = true;
					}
					break;
				}
			}
		}
		return listaPagamentoTemSpheraQrlinx;
	}

	private boolean conexaoComInternet() {

		// '-c 1' - one ping request, default is to ping indefinitely
		String DEFAULT_PING_REQUEST = "ping -c 1 google.com";
		try {
			// This runs the system ping binary. A nonzero exit code, or a failure to start or wait
			// on the process, is treated as having no connection.
			Process process = Runtime.getRuntime().exec(DEFAULT_PING_REQUEST);
			int value = process.waitFor();
			boolean valor = (value == 0);
            // value equals to 0 means ping succeeded, value different of 0 means ping failed
			if (valor) return true;
			else return false;
		} catch (InterruptedException e) {
			// The wait dialog is closed here so it is not left on screen when the check fails.
			if (_alertaEspera != null) _alertaEspera.dismiss();
			return false;
		} catch (IOException e) {
			if (_alertaEspera != null) _alertaEspera.dismiss();
			return false;
		}
	}

	@Override
	public void pingFailure(final Integer command) {
		super.pingFailure(command);
		switch (command) {
			// Case 1 has no break on purpose: it shows the QRLinx alert and then continues into
			// the general no-connection handling of case 2.
			case 1:
				Util.alerta(getActivity(), getString(R.string.qrlinx_sem_conexao));
				// segue para o aviso geral de falta de conexão
			case 2:
				// The confirm button is re-enabled so the user can try again after a connection
				// failure.
				_rodape.btnConfirmar.setEnabled(true);
				Util.alerta(getActivity(), "Você está sem conexão com internet, algumas funcionalidades como Reshop pode não funcionar corretamente. Verifique sua internet.");
				break;
		}
	}

	public void atualizarValores() {

		if (_aplicacao.funcaoVendaMesa) {
			// The table discount is raised to the Reshop campaign discount when it is unset or
			// smaller; it is never lowered here.
			if (_aplicacao.mesaDesconto == 0  ||  _aplicacao.mesaDesconto < descTotalReshopVindoDaCampanha) {
				_aplicacao.mesaDesconto = descTotalReshopVindoDaCampanha;
			}
			_aplicacao.mesaTotalProdutosVendidos = _aplicacao.subtotal;
			// With a partial Pede Pronto payment, surcharge and Reshop discount are left out of
			// the subtotal.
			if(!pagamentoParcialFP){
				_subtotal = (_aplicacao.subtotal + _aplicacao.mesaAcrescimo + descontoReshopSubTotal) - descontoPedePronto;
			} else {
				_subtotal = _aplicacao.subtotal - descontoPedePronto;
			}
			_taxa = _aplicacao.mesaTaxaServico;
		} else {
			_aplicacao.cartaoTotalProdutosVendidos = _aplicacao.subtotal;
			_subtotal = (_aplicacao.subtotal + _aplicacao.cartaoAcrescimo + _aplicacao.descontoTotalReshop) - descontoPedePronto;
			_taxa = _aplicacao.cartaoTaxaServico;
		}

		this.totalSubTotalCopia = _subtotal;

		_pago = 0;
		for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
			Finalizador pagamento = _pagamentosSelecionados.get(i);
			_pago = _pago + pagamento.getValor();
		}

		// The result is rounded to cents to avoid floating-point residue. For example, a subtotal
		// of 100, fee 10, and discounts plus payments of 30.004 give 79.996, which rounds to 80.0.
		_aPagar = Math.round(((_subtotal + _taxa) - (_desconto + _pago + _aplicacao.mesaDesconto)) * 100.0) / 100.0;
		if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
			// Queue and pre-sale payments ignore the fee and table discount. descontoPedePronto is
			// added back because the subtotal already had it removed.
			_aPagar = Math.round((_subtotal - (_desconto + _aplicacao.descontoTotalReshop - descontoPedePronto + _pago)) * 100.0) / 100.0;
		}

		_txtSubtotal.setText(Util.formataValorSemMoeda(_subtotal));

		// A negative amount owed becomes change, and the amount owed is clamped to 0.
		if (_aPagar < 0) {
			_troco = -1 * _aPagar;
			_aPagar = 0;
		} else {
			_troco = 0;
		}

		_txtTaxa.setText(Util.formataValorSemMoeda(_taxa));
		if (_aplicacao.funcaoVendaMesa) {
			_txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
		} else {
			_txtDesconto.setText(Util.formataValorSemMoeda( _desconto + _aplicacao.descontoTotalReshop - descontoPedePronto));
		}
		_txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
		_txtValorPagamentoAPagar.setText("A Pagar : " + Util.formataValorSemMoeda(_aPagar));
		_txtPago.setText(Util.formataValorSemMoeda(_pago));
		_txtTroco.setText(Util.formataValorSemMoeda(_troco));
	}

	private void limpaPagamentosSelecionados() {
		ConfiguracaoDegust configuracao = getConfiguracaoDegust();

		boolean temQrlinx = false;
		for (Finalizador finalizador : _pagamentosSelecionados) {
			if (finalizador.getCodigo() == configuracao.getTotemOneFinalizadorReshop()) {
				temQrlinx = true;
				break;
			}
		}

        // The QRLinx discount copy is reset before the lists are changed.
        copiaDescontoQrLinx = 0.0;
        if (arFinalizarVendaItemReshop != null) {
            if (_aplicacao.funcaoPapaFila) {
                arFinalizarVendaItemReshop.clear();
            } else {
                limparPagamentoQRlinxVendaMesa();
            }
        }

		// If the Reshop totem finalizer is present, only that finalizer is kept; otherwise
		// everything is removed. The reverse loop keeps removals from shifting the indices still
		// to be visited.
		if (!temQrlinx) {
			_pagamentosSelecionados.clear();
		} else {

			for (int i = _pagamentosSelecionados.size() - 1; i >= 0; i--) {
				Finalizador finalizador = _pagamentosSelecionados.get(i);
				if (finalizador.getCodigo() != configuracao.getTotemOneFinalizadorReshop())
					_pagamentosSelecionados.remove(finalizador);
			}
		}

		// The order matters here: the list is redrawn, then totals are recomputed from the reduced
		// list, and only then are the payments undone.
		carregaPagamentosSelecionados();
		atualizarValores();
		desfazerPagamentos(false);
	}

	private void pagamentosSelecionadosPedePronto(){
		// This is rebuilt from scratch on every call, so cancelled payments do not carry over
		// between cancellation requests.
		infoPedeProntoPagamentos = new ArrayList<>();
		if(_pagamentosSelecionados.size() > 0){
			for(int i = 0; i < _pagamentosSelecionados.size(); i++){
				if(_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i))){
					InfoPedeProntoPagamento infoPedeProntoPagamento = new InfoPedeProntoPagamento();
					infoPedeProntoPagamento.setIdPedePronto(_pagamentosSelecionados.get(i).getIdPagamento());
					infoPedeProntoPagamento.setToken(_pagamentosSelecionados.get(i).getToken());
					infoPedeProntoPagamentos.add(infoPedeProntoPagamento);
				}
			}
		}
	}

	private void limpaPagamentosPedeProntoSelecionados() {
		pagamentosSelecionadosPedePronto();
		_alertaEspera = Util.alertaEspera(this, "Cancelando pagamento Pede Pronto...", "Aguarde...");
		CancelarOrderPedePronto cancelarOrderPedePronto = new CancelarOrderPedePronto();
		cancelarOrderPedePronto.execute();
	}

	private void recuperaCancelarPedePronto(String[] retorno) {

		if (_alertaEspera != null) _alertaEspera.dismiss();

		// The flag chooses between undoing every Pede Pronto payment and only refreshing the list
		// and amount.
		if(desfazerPagamentoPedeProntoTotal)
			desfazerPagamentosPedePronto();
		else {
			carregaPagamentosSelecionados();
			atualizaValorPedePronto();
		}
	}

	private void finalizarVenda() {
		_gorjeta = false;

		ConfiguracaoDegust configuracao = getConfiguracaoDegust();

		// verifica se já pagou o valor
		if (_aPagar > 0.0) {
			_rodape.btnConfirmar.setEnabled(true);
			Util.alerta(this, "Ainda restam '{1}' a pagar."
					.replace("{1}", Util.formataValorSemMoeda(_aPagar)));
		} else {
			// verifica se o troco é maior que o trocoMax
			if (_troco > 0  &&  _troco > configuracao.getTrocoMax()) {
				_rodape.btnConfirmar.setEnabled(true);
				Util.alerta(this, "Valor de troco máximo permitido é de '{1}'."
						.replace("{1}", Util.formataValorSemMoeda(configuracao.getTrocoMax())));
			} else {
				// When tips are enabled, the change is offered as a tip. The Yes and No handlers
				// decide what happens next.
				if(_troco > 0 && _aplicacao.gorjeta) {
					_rodape.btnConfirmar.setEnabled(true);
					Util.alertaConfirmacao(this, "O valor do troco de '{1}' reais será considerado gorjeta?".replace("{1}", Util.formataValorSemMoeda(_troco)), false, gorjetaSim_Click, gorjetaNao_Click);
				}
				else if(_troco > 0 && !_aplicacao.gorjeta){
					Util.alerta(this, "O valor do troco é igual a '{1}' reais.".replace("{1}", Util.formataValorSemMoeda(_troco)), trocoOk_Click);
				} else {
					servicosDMFinalizarVenda(false);
				}
			}
		}
	}

    /**
     * Clears all per-attempt output fields before any request, so a retry never sees a fiscal
     * path, message, bitmap or JSON left by the previous attempt. The first attempt shows a plain
     * wait dialog and later ones show the attempt number. With a Reshop store code and a known
     * CPF, the items are recovered from Reshop before finalization. With no store code or an empty
     * CPF, the sale is finalized directly.
     */
    private void servicosDMFinalizarVenda(boolean recuperarItensFilaReshop) {
        _controle = 0;
        _caminhoDocFiscal = "";
        _msg = "";
        _msgErro = "";
        _qtdeDanfe = 1;
        _bmp = null;
        _NFJSON = "";
        confirmarValorTaxa();
        if (_aplicacao.funcaoPapaFila) {
            if (_configuracao.get_codigoLojaReshop().equals("")) {
                if (numeroDaTentativaConexaoServidor > 0) {
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                } else {
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                }

                new ACTPagamentoGetnet.ServicosDMFinalizaVenda().execute(this);
            } else {
                // A null CPF takes the same path as a filled one, so the items are recovered from
                // Reshop.
                if (cpfReshop != null) {
                    if (cpfReshop.equals("")) {
                        if (numeroDaTentativaConexaoServidor > 0) {
                            _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                        } else {
                            _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                        }

                        new ACTPagamentoGetnet.ServicosDMFinalizaVenda().execute(this);
                    } else {
                        if (numeroDaTentativaConexaoServidor > 0) {
                            _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                        } else {
                            _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                        }
                        recuperarItensVenda();
                    }
                } else {
                    if (numeroDaTentativaConexaoServidor > 0) {
                        _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                    } else {
                        _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                    }
                    recuperarItensVenda();
                }
            }
        } else if (_aplicacao.funcaoVendaMesa) {
            // Normalized to "" so the equals check below cannot hit a null.
            if (dadosMesa.CpfCnpjReshop == null) {
                dadosMesa.CpfCnpjReshop = "";
            }

            if (_configuracao.get_codigoLojaReshop().equals("")) {
                if (numeroDaTentativaConexaoServidor > 0) {
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                } else {
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                }
                new ACTPagamentoGetnet.ServicosDMFinalizaVenda().execute(this);
            } else {
                if (dadosMesa.CpfCnpjReshop.equals("")) {
                    if (numeroDaTentativaConexaoServidor > 0) {
                        _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                    } else {
                        _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                    }
                    new ACTPagamentoGetnet.ServicosDMFinalizaVenda().execute(this);
                } else {
                    if (numeroDaTentativaConexaoServidor > 0) {
                        _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                    } else {
                        _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                    }
                    recuperarItensVenda();
                }
            }
        } else if (_aplicacao.funcaoRecebimentoPreVenda) {
            if (numeroDaTentativaConexaoServidor > 0) {
                _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
            } else {
                _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
            }

            new ACTPagamentoGetnet.ServicosDMFinalizaVenda().execute(this);
        } else if (_aplicacao.funcaoVendaCartao) {
            if (numeroDaTentativaConexaoServidor > 0) {
                _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
            } else {
                _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
            }
            new ACTPagamentoGetnet.ServicosDMFinalizaVenda().execute(this);
        }
    }

    /**
     * The last entry of _pagamentosSelecionados is the payment being confirmed, so the list must
     * not be empty here. An unparsable amount stays 0 and is rejected as invalid below.
     */
    private void confirmaValor(boolean reshpo, boolean qrLinxAutorizado, Intent data, GetnetDeeplinkResponse qr) {
        double result = 0;
        try {
            // Accepts a decimal comma, for example "12,50" becomes 12.5.
            result = Double.valueOf(_txtValor.getText().toString().replace(",", "."));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : confirmou valor do pagamento..." + _txtValor.getText());
        Finalizador finalizador = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);

        if (_aplicacao.isFinalizadorQRLinx(finalizador)) {
            valorQrLinx = result;
            // An exact match snaps the field to the formatted total, so QR Linx pays the whole
            // remaining amount.
            if (result == _aPagar) {
                _txtValor.setText(formataCampo(_aPagar, 2, 1));
                result = _aPagar;
            }
        }

        if (result <= 0) {
            Util.alerta(this, "Valor inválido.");
        } else if ((finalizador.getCodigo() != 1) && (result > Double.parseDouble(formataCampo(_aPagar, 2, 1)))) {
            Util.alerta(this, "O valor não pode ser maior que o valor restante a pagar." + "(" + result + " > " + _aPagar + ")");
        } else {
            // These values are kept so the Reshop QR Linx flow can resume later with the same
            // amount and result data.
            if (_aplicacao.isFinalizadorQRLinx(finalizador)) {
                _valorQRLinxReshop = result;
                _dataQRLinxReshop = data;
                _qrLinxAutorizadoReshop = qrLinxAutorizado;
                pagamentoQRLinx(finalizador);
            } else if (_aplicacao.isFinalizadorPedePronto(finalizador)) {
                // Without a Reshop store code, Pede Pronto is paid at once. With one, a CPF is
                // needed first: the table sale CPF or the queue CPF. A null, empty or literal
                // "null" value makes the code ask for the CPF.
                if (_configuracao.get_codigoLojaReshop().equals("")) {
                    pagamentoPedePronto(finalizador, result);
                } else {
                    valorPagoPedePronto = result;
                    if (_aplicacao.funcaoVendaMesa) {
                        if (dadosMesa.CpfCnpjReshop != null) {
                            if (!dadosMesa.CpfCnpjReshop.equals("") && (!dadosMesa.CpfCnpjReshop.equals("null"))) {
                                new ACTPagamentoGetnet.ExecutandoConexaoReshop().execute();
                            } else {
                                informarCpfPagamentoPedePronto();
                            }
                        } else {
                            informarCpfPagamentoPedePronto();
                        }
                    } else {
                        if (cpfReshop != null) {
                            if (!cpfReshop.equals("") && (!cpfReshop.equals("null"))) {
                                new ACTPagamentoGetnet.ExecutandoConexaoReshop().execute();
                            } else {
                                informarCpfPagamentoPedePronto();
                            }
                        } else {
                            informarCpfPagamentoPedePronto();
                        }
                    }
                }
            } else {
                // Electronic payments other than code 1 go through the Getnet deeplink. When
                // reshpo is true, the result is already in qr and is only copied into the payment.
                if ((finalizador.getCodigo() != 1) && (!finalizador.getTipoEletronico().equals("N"))) {
                    if (reshpo) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        Date data1 = new Date();

                        // getAmount is in cents, for example "1050" becomes 10.50.
                        finalizador.setValor(Double.valueOf(qr.getAmount()) / 100);
                        finalizador.setDtefDataFiscal(simpleDateFormat.format(data1));
                        finalizador.setDtefNSU(qr.getNsu());
                        finalizador.setDtefCodigoAutorizacao(qr.getAuthorizationCode());
                        // A deeplink result is always recorded as a single installment with
                        // today's date as the fiscal date. Network and card-brand fields are
                        // blank.
                        finalizador.setDtefNumeroParcelas("1");
                        finalizador.setDtefNSURede("");
                        finalizador.setDtefCNPJRede("");
                        finalizador.setDtefNumeroCartao(qr.getLastNumberCard());
                        finalizador.setDtefCodigoBandeira("");
                        finalizador.setDtefTipoOperacao("");
                        finalizador.setDtefNomeRede("");
                        finalizador.setDtefCodigoBandeiraSefaz("");
                        finalizador.setDtefNomePortadorCartao("");
                        finalizador.setDtefValidadeCartao("");
                        finalizador.setDtefComprovanteReduzido("");
                        // The payment code is swapped for the voucher payment the user picked
                        // earlier.
                        finalizador.setCodigo(finalizadorEscolhidoVoucher);
                        carregaPagamentosSelecionados();
                        atualizarValores();
                        trocaTela(TELA_PAGAMENTOS_SELECIONADOS, true);
                    } else {
                        try {
                            GetnetDeeplink.sendDeeplink(result, finalizador.getTipoEletronico(), ACTPagamentoGetnet.this);
                        } catch (ActivityNotFoundException e) {
                            // Raised when no app on the device handles the Getnet deeplink. The
                            // payment is not added.
                            Util.alerta(getActivity(), "Ocorreu um erro no pagamento. Tente novamente com outra forma de pagamento.");
                            Log.e("Pagamentos", "Application Pagamentos not found");
                        }
                    }

                } else {
                    // Cash and non-electronic payments take the typed amount directly.
                    finalizador.setValor(result);
                    carregaPagamentosSelecionados();
                    atualizarValores();

                    trocaTela(TELA_PAGAMENTOS_SELECIONADOS, true);
                }
            }
        }
    }

    private void servicosDMFinalizaVendaRetorno(boolean sucessoFinalizarVenda, String[] ret) {
        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : finalizou a venda");
        if ((_msgErro != null && !_msgErro.equals("")) || (ret != null && ret.length > 0 && ret[0] != null && !ret[0].equals(""))) {
            _rodape.btnConfirmar.setEnabled(true);
            // A rejection that only says the sale is already finalized counts as success, so the
            // flow goes on to the post-finalization rule instead of retrying. The last alternative
            // applies only when a bitmap was already produced. The strings must match the server
            // text exactly, including the double space.
            if (ret[0].equals("Venda já finalizada! Tentaremos a reimpressão, caso não imprima, dirija-se até um caixa.") || ret[0].equals("A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario") ||
                    ret[0].equals("Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal.") ||
                    ret[0].equals("Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal...") ||
                    ret[0].equals("Erro ao Finalizar Venda: A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario") ||
                    ret[0].equals("Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal") ||
                    (ret[0].equals("Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal.") && _bmp != null)) {
                finalizarVendaComRegra();
                return;
            }

            // Timeout path: the same sale is resent up to TENTATIVAS times, each retry first
            // logging the error text on the server.
            if (timeoutGravarFinalizarVenda) {
                // nova tentativa de finalizar, registrando o erro no servidor
                if (numeroDaTentativaConexaoServidor < TENTATIVAS) {
                    // Set before the resend, so the next attempt checks the last posting and the
                    // sale is not recorded twice.
                    validarUltimoLancamento = true;
                    // The counter starts at 0, so with TENTATIVAS = 3 the retries show "Tentativa
                    // 1 de 3" through "Tentativa 3 de 3". A fourth timeout falls into the else
                    // branch.
                    numeroDaTentativaConexaoServidor = numeroDaTentativaConexaoServidor + 1;
                    erroParaLog = ret[0];
                    new ACTPagamentoGetnet.GravarLogAsyncRetrofit().execute(this);
                    servicosDMFinalizarVenda(false);
                } else {
                    // The counter is reset so a retry the user starts from the dialog begins again
                    // at attempt zero.
                    numeroDaTentativaConexaoServidor = 0;
                    // Once retries are used up, an "already finalized" text leaves the sale
                    // through the same listener as a sale finalized elsewhere. Any other text asks
                    // the user whether to try again.
                    if (ret[0].equals("Venda já finalizada! Tentaremos a reimpressão, caso não imprima, dirija-se até um caixa.") || ret[0].equals("A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario") ||
                            ret[0].equals("Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal.") ||
                            ret[0].equals("Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal...") ||
                            ret[0].equals("Erro ao Finalizar Venda: A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario") ||
                            ret[0].equals("Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal") ||
                            ret[0].equals("Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal.")) {

                        Util.alerta(this, ret[0], jaFinalizadaPDVFinalizarMobile);

                    } else {
                        Util.alertaConfirmacao(this, ret[0] + " Deseja tentar novamente?", false, tentaNovamenteSim_Click, null);
                    }
                }
            } else {
                String msg = tipoMensagem + ret[0];
                // The "[1001]" tag and the current date and time are added to the message so the
                // failure can be matched to logs.
                String controleMsg = " [1001] [" + Util.pegarDataAtual(1) + " " + Util.pegarHoraAtual(1) + "]";

                // An empty first element means the server gave no usable answer. The user is sent
                // to check the sale at the point of sale and the screen leaves the sale.
                if (ret[0].equals("")) {
                    Util.alerta(this, "Ocorreu algum erro ao obter retorno do Servidor. Verifique essa venda no PDV.", nfNaoGeradaVendaFianlizada);
                } else if (ret[0].equals("O total dos finalizadores que permitem troco (dinheiro) excede o total da venda.")
                        || ret[0].equals("O valor de pagamento nao é maior ou igual ao total da venda.")
                        || ret[0].equals("Invalid class typecast")
                        || ret[0].equals("A solicitação foi anulada: O tempo mimite da operação foi atingido.")) {
                    Util.alerta(this, msg + "\n\n" + controleMsg, trocoOk_Click_permanecerVenda);
                } else {
                    Util.alerta(this, msg + "\n\n" + controleMsg, OkConfirmarFinalizar_Click);
                }
            }
        } else if (sucessoFinalizarVenda) {
            _rodape.btnConfirmar.setEnabled(true);
            finalizarVendaComRegra();
        } else {
            _rodape.btnConfirmar.setEnabled(true);
            // Neither success nor an error text: with no message this calls itself with success
            // set to true, which ends in finalarVendaComRegra unless ret carries an error.
            // Otherwise the stored message is shown.
            if (_msg.equals(""))
                servicosDMFinalizaVendaRetorno(true, ret);
            else
                Util.alerta(this, _msg, finalizaVendaOk_Click);
        }
    }

    /**
     * Sends erroParaLog to the server as a mobile log entry. Spaces are encoded as %20 by hand.
     * Any failure is ignored and the task always returns {""}, so logging never blocks the retry
     * that follows it.
     */
    public class GravarLogAsyncRetrofit extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... contextos) {

            String[] retorno = new String[]{""};

            try {

                ConfiguracaoSistema _configuracaoSistema = getConfiguracaoSistema();

                // Spaces in the log text are sent as %20. Any failure is swallowed, and the task
                // always returns a single empty string.
                _aplicacao.servicosDM.getGravarLogMobileRetrofit(_configuracaoSistema
                        .getUrlWebService(), "GRAVAR_LOG_MOBILE",
                        String.valueOf(_configuracaoSistema.getIdentificacaoDispositivo()),
                        "NumeroControle",
                        FlavorName.fromBuild().name, Util.getVersionName(), erroParaLog.replace(" ", "%20"));

            } catch (Exception e) {
            }

            return retorno;
        }

    }

    /**
     * Builds colon-separated QRLinx payment ids and their values for the selected payments. A
     * payment is included only if it also appears in the QRLinx DAO's stored list. For example,
     * two matching payments give ids "a:b" and values "12.5:7.0". The two lists line up by
     * position.
     */
    private void confirmarPagamentos() {
        StringBuilder payment_id_list = new StringBuilder();
        StringBuilder value_list = new StringBuilder();

        for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
            Finalizador f = _pagamentosSelecionados.get(i);
            if (_aplicacao.isFinalizadorQRLinx(f)) {
                QRLinxDAO qrLinxDAO = new QRLinxDAO(getApplicationContext());
                List<QRLinxAPIResponsePayment> paymentList = qrLinxDAO.getPaymentList();

                // The break keeps one entry per selected payment, even if the stored list holds
                // the same id twice.
                for (int j = 0; j < paymentList.size(); j++) {
                    if (paymentList.get(j).data.payment_id.equals(f.getQRLinxPayment_id())) {
                        if(!payment_id_list.toString().equals("")) payment_id_list.append(":");
                        if(!value_list.toString().equals("")) value_list.append(":");

                        payment_id_list.append(f.getQRLinxPayment_id());
                        value_list.append(f.getValor());
                        break;
                    }
                }
            }
        }

        // No QRLinx payment matched, so there is nothing to confirm with the external app. The
        // sale closes right away, and both flags are set so the next closing pass skips
        // confirmation.
        if(payment_id_list.toString().equals("")) {
            // Não tem pagamentos QRLinx, ponteiros de controle devem ser atualizados
            _tefsTratadas = true;
            _qrLinxTratados = true;
            servicosDMFinalizaVendaRetorno(true, new String[] { "" });
            return;
        }

        confirmarPagamentosQRLinx(payment_id_list.toString(), value_list.toString());
    }

    /**
     * The confirmation result comes back to onActivityResult under the CONFIRMACAO request code.
     * The code is also sent as an extra, so the app that handles it can see it.
     */
    private void confirmarPagamentosQRLinx(String payment_id_list, String value_list) {
        Intent intent = FlavorName.buildQRLinxIntentFlavor(getActivity());
        intent.setFlags(0);
        intent.putExtra("payment_id_list", payment_id_list);
        intent.putExtra("value_list", value_list);
        intent.putExtra("requestCode", QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode());
        startActivityForResult(intent, QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode());
    }

    /**
     * Asks the payment app (ACTInicial) to confirm the given TEF NSUs, using the DTEF connection
     * settings. The result comes back under the CONFIRMACAO request code.
     */
    private void confirmarPagamentosDETef(String nsus){
        try {
            ConfiguracaoDTEF configuracaoDTEF = Configuracao.selecionaDTEF(this);
            Intent i = new Intent(this, ACTInicial.class);
            i.setFlags(0);
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : preparou requisição para confirmação de NSU");
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : tipoRequest=" + DTEFTipoRequest.CONFIRMACAO.getCodigo());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : ip=" + configuracaoDTEF.getIP());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : porta=" + configuracaoDTEF.getPorta());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : cnpj=" + configuracaoDTEF.getCNPJ());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : empresa=" + configuracaoDTEF.getEmpresa());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : loja=" + configuracaoDTEF.getLoja());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : pdv=" + configuracaoDTEF.getPDV());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + nsus);
            i.putExtra("landscape", (landScape() ? "1" : "0"));
            i.putExtra("tipoRequest", DTEFTipoRequest.CONFIRMACAO.getCodigo());
            i.putExtra("conexaoSegura", configuracaoDTEF.getConexaoSegura());
            i.putExtra("endereco", configuracaoDTEF.getEndereco());
            i.putExtra("senha", configuracaoDTEF.getSenha());
            i.putExtra("ip", configuracaoDTEF.getIP());
            i.putExtra("porta", configuracaoDTEF.getPorta());
            i.putExtra("cnpj", configuracaoDTEF.getCNPJ());
            i.putExtra("logar", getConfiguracaoSistema().getLogar());
            i.putExtra("empresa", configuracaoDTEF.getEmpresa());
            i.putExtra("loja", configuracaoDTEF.getLoja());
            i.putExtra("pdv", configuracaoDTEF.getPDV());
            Log.d("LOG_DEGUSTMOBILE", "confirmarPagamentos nsus="+nsus );
            i.putExtra("nsus", nsus);
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : requisitou APP de pagamento para confirmação de NSU");
            startActivityForResult(i, DTEFTipoRequest.CONFIRMACAO.getCodigo());

        } catch (ActivityNotFoundException anfex) {
            _blnDTEFErroNoIntent = true;
            Util.alerta(this, "Erro ao tentar confirmar o pagamento TEF. App de pagamento 'Degust Mobile Pagamento' não se encontra instalada.");
        } catch (Exception ex) {
            _blnDTEFErroNoIntent = true;
            Util.alerta(this, "Erro ao tentar confirmar o pagamento TEF. " + ex.getMessage());
        }
    }

    /**
     * Same request as confirmarPagamentosDETef, but with tipoRequest CANCELAMENTO, so the payment
     * app reverses the listed NSUs.
     */
    private void cancelarPagamento(String nsus){
        try {
            ConfiguracaoDTEF configuracaoDTEF = Configuracao.selecionaDTEF(this);

            Intent i = new Intent(this, ACTInicial.class);
            i.setFlags(0);
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : preparou requisição para cancelamento de NSU");
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : tipoRequest=" + DTEFTipoRequest.CANCELAMENTO.getCodigo());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : ip=" + configuracaoDTEF.getIP());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : porta=" + configuracaoDTEF.getPorta());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : cnpj=" + configuracaoDTEF.getCNPJ());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : empresa=" + configuracaoDTEF.getEmpresa());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : loja=" + configuracaoDTEF.getLoja());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : pdv=" + configuracaoDTEF.getPDV());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + nsus);
            i.putExtra("landscape", (landScape() ? "1" : "0"));
            i.putExtra("tipoRequest", DTEFTipoRequest.CANCELAMENTO.getCodigo());
            i.putExtra("conexaoSegura", configuracaoDTEF.getConexaoSegura());
            i.putExtra("endereco", configuracaoDTEF.getEndereco());
            i.putExtra("senha", configuracaoDTEF.getSenha());
            i.putExtra("ip", configuracaoDTEF.getIP());
            i.putExtra("porta", configuracaoDTEF.getPorta());
            i.putExtra("cnpj", configuracaoDTEF.getCNPJ());
            i.putExtra("logar", getConfiguracaoSistema().getLogar());
            i.putExtra("empresa", configuracaoDTEF.getEmpresa());
            i.putExtra("loja", configuracaoDTEF.getLoja());
            i.putExtra("pdv", configuracaoDTEF.getPDV());
            Log.d("LOG_DEGUSTMOBILE", "cancelarPagamentos nsus="+nsus );
            i.putExtra("nsus", nsus);
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : requisitou APP de pagamento para cancelar NSU");
            startActivityForResult(i, DTEFTipoRequest.CANCELAMENTO.getCodigo());

        } catch (ActivityNotFoundException anfex) {
            _blnDTEFErroNoIntent = true;
            Util.alerta(this, "Erro ao tentar cancelar o pagamento TEF. App de pagamento 'Degust Mobile Pagamento' não se encontra instalada.");
        } catch (Exception ex) {
            _blnDTEFErroNoIntent = true;
            Util.alerta(this, "Erro ao tentar cancelar o pagamento TEF. " + ex.getMessage());
        }
    }

    /**
     * Updates the totals shown on screen first, then asks the QRLinx app to cancel. The screen
     * shows the restored amount before the cancellation result returns.
     */
    private void cancelarPagamentoQRLinx(String payment_id_list) {
        Aplicacao._efetuouVendaReshopQRLinx = false;
        if(desfazerPagamentoQRLinxTotal) {
            // In table-sale mode the service fee and the manual discount count toward the amount
            // due. Otherwise only the subtotal, less the Reshop discount, is used. For example,
            // subtotal 50, fee 5, discount 3 and Reshop 2 give 50 in table mode and 48 otherwise.
            if (_aplicacao.funcaoVendaMesa) {
                _aPagar = (_subtotal + _taxa) - _desconto - _aplicacao.descontoTotalReshop;
            } else {
                _aPagar = _subtotal - _aplicacao.descontoTotalReshop;
            }

            _desconto = 0.0;
        } else {
            // Atualiza totais de desconto
            _aPagar = _aPagar + finalizadorQRLinxCancelamento.getValor() + finalizadorQRLinxCancelamento.getDesconto();
            _desconto = _desconto - finalizadorQRLinxCancelamento.getDesconto();
        }
        // The amount field is pre-filled with the full remaining balance, ready for the next
        // payment.
        valorQrLinx = _aPagar;
        _txtValor.setText(Util.formataValorSemMoeda(valorQrLinx));
        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        _txtValorPagamentoAPagar.setText("A Pagar : " + Util.formataValorSemMoeda(_aPagar));
        _txtDesconto.setText(Util.formataValorSemMoeda(_desconto+_aplicacao.descontoTotalReshop));

        Intent intent = FlavorName.buildQRLinxIntentFlavor(getActivity());
        intent.setFlags(0);
        intent.putExtra("payment_id_list", payment_id_list);
        intent.putExtra("requestCode", QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode());
        startActivityForResult(intent, QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode());
    }

    /**
     * Both the payment id and the token are sent, because CancelarOrderPedePronto works from
     * infoPedeProntoPagamentos, which is rebuilt here with only this payment.
     */
    private void cancelaPagamentoPedePronto(Finalizador finalizador) {
        infoPedeProntoPagamentos = new ArrayList<>();
        InfoPedeProntoPagamento pagamento = new InfoPedeProntoPagamento();
        pagamento.setIdPedePronto(finalizador.getIdPagamento());
        pagamento.setToken(finalizador.getToken());
        infoPedeProntoPagamentos.add(pagamento);

        /*estorna o desconto do finalizador e recalcula o desconto Reshop*/
        if(finalizador.getDesconto() > 0.0){
            descontoFinalizadorPedePronto = finalizador.getDesconto();

            _desconto = (_desconto - finalizador.getDesconto());

            // In quick-queue mode the Reshop discount is recalculated from the campaigns that were
            // active before. Otherwise it goes back to the stored campaign total.
            if(_aplicacao.funcaoPapaFila){
                _aplicacao.descontoTotalReshop = calcularCampanhasAnteriorReshop(Aplicacao.retornosCampanhasAtividasReshop);
            }else{
                _aplicacao.descontoTotalReshop = totalCampanhaReshop;
            }

            descontoPedePronto = 0.0;
        }

        _alertaEspera = Util.alertaEspera(this, "Cancelando pagamento Pede Pronto...", "Aguarde...");

        new CancelarOrderPedePronto().execute();
    }

    /**
     * Reads the discount field and accepts either a comma or a dot as the decimal separator. Text
     * that cannot be parsed counts as a discount of 0.
     */
    public void confirmaDesconto() {

        double valorDesconto=0.0;
        try {
            valorDesconto = Double.valueOf(_txtDescontoValor.getText().toString().replace(",",".")).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            valorDesconto=0.0;
        }
        // A percentage of 100 or more is refused before any conversion, because it would wipe out
        // the whole sale.
        if (_radPorPercentual.isChecked() && (valorDesconto >= 100.0)){
            Util.alerta(this, "O percentual do desconto não pode ser maior ou igual a 100%.");
        } else {
            ConfiguracaoDegust degust = getConfiguracaoDegust();
            double taxaConsiderada = 0.0;
            if (_radPorPercentual.isChecked()) {
                // The percentage is taken from the subtotal only, with no fee. For example, 10% of
                // a 80.00 subtotal is 8.00.
                valorDesconto = (valorDesconto / 100.0) * _subtotal; // transforma em valor
            }
            // With form "G", the service fee counts as part of the sale, both for the upper limit
            // and for the authorisation threshold.
            if ((degust.getFormaDescontoFechamentoVenda() != null) && (degust.getFormaDescontoFechamentoVenda().equals("G"))) {
                taxaConsiderada = _taxa;
            }

            if (valorDesconto > _subtotal + taxaConsiderada) {
                Util.alerta(this, "Desconto não pode ser maior que o total da venda.");
            } else if (((valorDesconto * 100.0) / (_subtotal + taxaConsiderada) >= degust.getValidarDesconto()) && (!_aplicacao.descontoAutorizado)) {
                _aplicacao.descontoEmAlteracao = true;
                iniciaLogin();
            } else {
                _desconto = valorDesconto;
                atualizarValores();
                trocaTela(TELA_PAGAMENTOS_SELECIONADOS, false);
            }
        }
    }

    private void cancelarPedido() {
        desfazerPagamentos(true);
    }

    /**
     * Returns the ids of the stored QRLinx payments that belong to this sale, joined by ":". If
     * the same id appears more than once in the selected payments, it is added once for each
     * match.
     */
    private String desfazerPagamentosGetPaymentIdList() {
        List<QRLinxAPIResponsePayment> paymentList = new QRLinxDAO(getApplicationContext()).getPaymentList();
        StringBuilder payment_id_list = new StringBuilder();

        for (int i = 0; i < paymentList.size(); i++) {
            QRLinxAPIResponsePayment payment = paymentList.get(i);
            for (int j = 0; j < _pagamentosSelecionadosAux.size(); j++) {
                Finalizador f = _pagamentosSelecionadosAux.get(j);
                if (payment.data.payment_id.equals(f.getQRLinxPayment_id())) {
                    if(!payment_id_list.toString().equals("")) payment_id_list.append(":");
                    payment_id_list.append(payment.data.payment_id);
                }
            }
        }

        return payment_id_list.toString();
    }

    /**
     * TEF undo comes first. QRLinx undo runs only when there are no pending "D" NSUs, so one
     * external request is in flight at a time. The screen closes at once only when a cancel was
     * asked for and nothing is left to reverse.
     */
    private void desfazerPagamentos(boolean cancelarPedido) {
        _cancelarPedido = cancelarPedido;
        String nsus = Aplicacao.nsusSeleciona(this, "D");
        String payment_id_list = desfazerPagamentosGetPaymentIdList();
        if (nsus != null && !nsus.isEmpty()) {
            cancelarPagamento(nsus);
        } else if (!payment_id_list.isEmpty()) {
            desfazerPagamentoQRLinxTotal = true;
            cancelarPagamentoQRLinx(payment_id_list);
        } else if (cancelarPedido) {
            finalizarTela();
        }
    }

    private void desfazerPagamentosPedePronto() {
        _desconto = 0.0;
        removerCampanhasAtivasTodosPagamento();
        descontoPedePronto = 0.0;
        if(arFinalizarVendaItemReshop != null) {
            limparPagamentoPedeProntoVendaMesa();

            // The last active Reshop campaign is dropped only when it came from a Pede Pronto
            // payment (finalizer type 20) and no CPF was used for that payment. The size check
            // keeps get() off an empty list.
            if ((!isCpfUtilizadoPedePronto)
                    && _aplicacao.campanhasReshopAtivas != null &&
                    ((_aplicacao.campanhasReshopAtivas.size() - 1) >= 0
                            && (ultimoReshopFinalizadorPedePronto))
            && _aplicacao.campanhasReshopAtivas.get(_aplicacao.campanhasReshopAtivas.size() - 1).getTipoFinalizador() == 20) {
                _aplicacao.campanhasReshopAtivas.remove(_aplicacao.campanhasReshopAtivas.size() - 1);
            }
        }

        _pagamentosSelecionados.clear();
        carregaPagamentosSelecionados();

        atualizaValorPedePronto();
    }

    private void imprimeTexto(String s) {
        Impressora.bixolon.printText(Util.removeAcentuacoes(s), 0, 0, 0, false);
        Util.CheckGC();
    }

    /**
     * Printer type 1 prints the establishment and customer receipts line by line on the Bixolon
     * printer. The establishment copies are printed first, then the customer copies.
     * Types 2, 3 and 7 use the DPP250 path, and types 4 to 6 use the other store path.
     */
    public void imprimirComprovante() {
        ConfiguracaoSistema config = getConfiguracaoSistema();
        if (config.getImpressora() == 1){
            List<List<String>> comprovantes = new ArrayList<List<String>>();
            comprovantes.addAll(_comprovantesEstabelecimento.values());
            comprovantes.addAll(_comprovantesCliente.values());
            for(List<String> linhas:comprovantes){
                for (int i=0; i<linhas.size();i++) {
                    final String s = linhas.get(i) + "\n";
                    imprimeTexto(s);
                }
                Impressora.bixolon.lineFeed(2, false);
                Util.CheckGC();
            }
        } else if (config.getImpressora() == 7) {
            printViaStoreDPP250();
        } else if ((config.getImpressora() == 2) || (config.getImpressora() == 3)) {
            printViaStoreDPP250();
        } else if ((config.getImpressora() == 4) || (config.getImpressora() == 5) || (config.getImpressora() == 6)) {
            printViaStore();
        }

    }

    /**
     * The first call runs the confirmation round. Its result handling is expected to call this
     * method again after setting the flags, and that second call shows the receipt screen and
     * prints.
     */
    private void finalizarVendaComRegra() {
        if(!_tefsTratadas && !_qrLinxTratados) {
            confirmarPagamentos();
        } else {
            _txtControle.setText(String.valueOf(_controle));
            if (_bmp != null) {
                _imgComprovante.setImageBitmap(_bmp);
            }

            trocaTela(TELA_SUCESSO, false);
            // If there is neither a bitmap nor NF JSON, there is nothing to print. The user is
            // alerted and impressaoOk_Click carries the flow on.
            if(_bmp == null && (_NFJSON == null || _NFJSON.equals(""))){
                Util.alerta(this, "Arquivo NF não encontrado para impressão (" + _caminhoDocFiscal + ")", impressaoOk_Click);
                return;
            }

            imprimirDocumentoFiscal();
        }
    }

    /**
     * Where the screen goes next depends on the sale mode, checked in this order: quick queue,
     * then table, then pre-sale receipt, then card number. In pre-sale mode, screen 4 (the receipt
     * screen) means the sale is done, so a fresh receipt screen is opened. Any other screen just
     * goes back.
     */
    private void finalizarTela(){
        if(_aplicacao.funcaoPapaFila){
            finaliza();
        }else if(_aplicacao.funcaoVendaMesa){
            iniciaNumeroMesa();
        }else if(_aplicacao.funcaoRecebimentoPreVenda){
            if(_tela == TELA_SUCESSO){
                _aplicacao.vendaEmFinalizacao = false;
                Intent intent = new Intent(this, ACTRecebimentoPreVenda.class);
                Util.iniciaActivity(this, this, intent, null, false);
            }else{
                voltarTelaRecebimentoPreVenda();
            }
        }else {
            iniciaNumeroCartao();
        }
    }

    private void printViaStoreDPP250() {
        if (_comprovantesEstabelecimento.size() > 0) {
            StringBuilder via1Completa = new StringBuilder();
            // The map is copied so the loop works on a snapshot. HashMap iteration order is
            // arbitrary, so the receipts for different keys can print in any order, unlike
            // printViaStore, which sorts the keys.
            HashMap<String, List<String>> list = new HashMap<>();
            list.putAll(_comprovantesEstabelecimento);

            for (Map.Entry<String, List<String>> entry : list.entrySet()) {
                List<String> stores = entry.getValue();
                for (int i = 0; i < stores.size(); i++) {
                    via1Completa.append("{reset}{s}");
                    via1Completa.append(stores.get(i));
                    via1Completa.append("{br}");
                }
            }
            // The two blank tagged lines add trailing space before the paper feed.
            via1Completa.append("{reset} {br}{reset} {br}");
            try {
                _impressora.datecs.reset();
                _impressora.datecs.printTaggedText(via1Completa.toString());
                // 0x6e is 110 feed units, passed straight to the Datecs driver.
                _impressora.datecs.feedPaper(0x6e);
                _impressora.datecs.flush();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "FAILED to print: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            // The dialog is shown even when printing failed and only a toast was raised. "Yes"
            // moves on to the client copy. "No" goes to the fiscal-document question.
            Util.alertaConfirmacao(this, "Deseja imprimir a via do cliente?", false, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    printViaClientDPP250();
                }
            }, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    showQuestionPrintDocFiscalDPP250();
                }
            });
        }else{
            printViaDocFiscalDPP250();
        }
    }

    private void printViaClientDPP250() {
        StringBuilder via2Completa = new StringBuilder();
        HashMap<String, List<String>> list = new HashMap<>();
        list.putAll(_comprovantesCliente);

        for (Map.Entry<String, List<String>> entry : list.entrySet()) {
            List<String> msgs = entry.getValue();
            for (int i = 0; i < msgs.size(); i++) {
                via2Completa.append("{reset}{s}");
                via2Completa.append(msgs.get(i));
                via2Completa.append("{br}");
            }
        }

        via2Completa.append("{reset} {br}{reset} {br}");
        try {
            _impressora.datecs.reset();
            _impressora.datecs.printTaggedText(via2Completa.toString());
            _impressora.datecs.feedPaper(0x6e);
            _impressora.datecs.flush();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "FAILED to print: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Declining leaves the flow with no further prompt.
        Util.alertaConfirmacao(this, "Deseja imprimir o doc. fiscal?", false, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                printViaDocFiscalDPP250();
            }
        }, null);
    }

    private void printViaStore() {
        // printDocs marks that the store copy was sent through DTEF, which lets the result handler
        // tell this request apart from a client-copy print.
        printDocs = true;
        Intent it = new Intent(this, ACTInicial.class);
        // Flags of 0 clear any launch flags, so ACTInicial starts as a normal activity for a
        // result.
        it.setFlags(0);
        List<String> stores = new ArrayList<>();
        StringBuilder via1Completa = new StringBuilder();
        stores.addAll(_comprovantesEstabelecimento.keySet());
        // Keys are sorted so the receipts print in a stable order. A key with a null list would
        // throw NullPointerException in the loop below.
        Collections.sort(stores);

        for (String store : stores) {
            List<String> msgs = _comprovantesEstabelecimento.get(store);
            for (int i = 0; i < msgs.size(); i++) {
                via1Completa.append(msgs.get(i));
                via1Completa.append("\n");
            }
        }
        // getBytes uses the platform default charset, so accented text depends on the device
        // encoding.
        byte[] via1 = via1Completa.toString().getBytes();
        // The payload is one entry of {align, bytes}, with align 2, in the shape that ACTInicial
        // reads from the "impressao" extra.
        int align = 2;
        Object[] dadosImpressao = new Object[1];
        Object[] object = new Object[2];
        object[0] = align;
        object[1] = via1;

        dadosImpressao[0] = object;
        ConfiguracaoDTEF configuracaoDTEF = Configuracao.selecionaDTEF(this);
        it.putExtra("tipoRequest", DTEFTipoRequest.IMPRESSAO.getCodigo());
        it.putExtra("impressao", dadosImpressao);
        it.putExtra("landscape", landScape() ? "1" : "0");
        it.putExtra("conexaoSegura", configuracaoDTEF.getConexaoSegura());
        it.putExtra("endereco", configuracaoDTEF.getEndereco());
        it.putExtra("senha", configuracaoDTEF.getSenha());
        it.putExtra("ip", configuracaoDTEF.getIP());
        it.putExtra("porta", configuracaoDTEF.getPorta());
        it.putExtra("cnpj", configuracaoDTEF.getCNPJ());
        it.putExtra("logar", this.getConfiguracaoSistema().getLogar());
        it.putExtra("empresa", configuracaoDTEF.getEmpresa());
        it.putExtra("loja", configuracaoDTEF.getLoja());
        it.putExtra("pdv", configuracaoDTEF.getPDV());
        it.putExtra("isDocFiscal", false);
        // The request code equals the IMPRESSAO type code. The result is matched against it when
        // ACTInicial returns.
        startActivityForResult(it, DTEFTipoRequest.IMPRESSAO.getCodigo());
    }

    private void printViaClient() {
        // This flag distinguishes a client-copy request from a store-copy one when the shared
        // IMPRESSAO result comes back.
        _imprimirComprovantes = true;
        Intent it = new Intent(this, ACTInicial.class);
        it.setFlags(0);
        List<String> stores = new ArrayList<>();
        StringBuilder via2Completa = new StringBuilder();
        stores.addAll(_comprovantesCliente.keySet());
        Collections.sort(stores);

        for (String store : stores) {
            List<String> msgs = _comprovantesCliente.get(store);
            for (int i = 0; i < msgs.size(); i++) {
                via2Completa.append(msgs.get(i));
                via2Completa.append("\n");
            }
        }
        byte[] via2 = via2Completa.toString().getBytes();
        int align = 2;
        Object[] dadosImpressao = new Object[1];
        Object[] object = new Object[2];
        object[0] = align;
        object[1] = via2;
        dadosImpressao[0] = object;
        ConfiguracaoDTEF configuracaoDTEF = Configuracao.selecionaDTEF(this);
        it.putExtra("tipoRequest", DTEFTipoRequest.IMPRESSAO.getCodigo());
        it.putExtra("impressao", dadosImpressao);
        it.putExtra("landscape", landScape() ? "1" : "0");
        it.putExtra("conexaoSegura", configuracaoDTEF.getConexaoSegura());
        it.putExtra("endereco", configuracaoDTEF.getEndereco());
        it.putExtra("senha", configuracaoDTEF.getSenha());
        it.putExtra("ip", configuracaoDTEF.getIP());
        it.putExtra("porta", configuracaoDTEF.getPorta());
        it.putExtra("cnpj", configuracaoDTEF.getCNPJ());
        it.putExtra("logar", this.getConfiguracaoSistema().getLogar());
        it.putExtra("empresa", configuracaoDTEF.getEmpresa());
        it.putExtra("loja", configuracaoDTEF.getLoja());
        it.putExtra("pdv", configuracaoDTEF.getPDV());
        it.putExtra("isDocFiscal", false);
        startActivityForResult(it, DTEFTipoRequest.IMPRESSAO.getCodigo());
    }

    private void showQuestionPrintDocFiscalDPP250() {
        Util.alertaConfirmacao(this, "Deseja imprimir o doc. fiscal?", false, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                printViaDocFiscalDPP250();
            }
        }, null);
    }

    public void imprimirDocumentoFiscal() {
        List<GetnetPrinterObject> getnetPrinterObjects = new ArrayList<>();
        Bitmap nfe = getBitmapFromURL(this._caminhoDocFiscal);
        if (nfe != null) {
            getnetPrinterObjects.add(new GetnetPrinterObject(nfe));

            // The contingency image is only fetched after the main image decoded. Both must be
            // non-empty for the combined URL to be built.
            if (!this._caminhoDocFiscalContingencia.equals("") && !this._caminhoDocFiscal.isEmpty()) {
                // Everything before the first "/nfe" in the main URL is the base for the
                // contingency path. If "/nfe" is absent, indexOf returns -1 and substring throws
                // StringIndexOutOfBoundsException.
                String param = this._caminhoDocFiscal.substring(0, this._caminhoDocFiscal.indexOf("/nfe"));
                Bitmap nfce = getBitmapFromURL(param + this._caminhoDocFiscalContingencia);

                if (nfce != null) {
                    getnetPrinterObjects.add(new GetnetPrinterObject(nfce));
                }
            }
        }

        // Runs even when the list is empty, for example when the main download failed, so the
        // printer gets zero objects in that case.
        GetnetPrinter.setUp(getnetPrinterObjects);
        GetnetPrinter.execute(new GetnetPrinterCallback() {

            @Override
            public void onError() {}

            @Override
            public void onSuccess() {}
        });
    }

    /**
     * Returns null on any IOException. Other failures, such as an unchecked exception from a null
     * src, are not caught here.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            // Allows the download to run on the calling (main) thread
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null when the bytes are not an image. Callers get null both for
            // that and for an IOException. The stream and connection are not closed here.
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void conexaoErro(String msg) {
        // An error raised while disconnecting on purpose is swallowed once, and the flag is reset
        // so the next error is reported.
        if (!_desconectando) {
            // The shared static Bixolon handle is dropped so that the next connection creates a
            // new one.
            Impressora.bixolon = null;

            // An empty message means a generic connection failure, so a retry is offered. A null
            // msg would throw NullPointerException here.
            if (msg.equals("")) {
                Util.alertaConfirmacao(this, "Erro na conexão com a impressora. Deseja tentar novamente?", false, tentaNovamenteConectaSim_Click, null);
            } else
                Util.alerta(this, msg);
        } else {
            _desconectando = false;
        }
    }

    private void printViaDocFiscalDPP250() {

        Log.d("IMPRESSORA", "conecta");
        Bitmap bitmap = _bmp;
        // Without a fiscal bitmap there is nothing to print.
        if (bitmap == null) {
            return;
        }
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();

        final int pxs[] = new int[bmpWidth * bmpHeight];
        bitmap.getPixels(pxs, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);
        // The pixels were copied into pxs. The bitmap is not recycled, because the receipt screen
        // still shows it and a later print reads it again.
        try {
            _impressora.datecs.reset();

            // Printer type 7 uses uncompressed printImage. Every other type uses
            // printCompressedImage. In both cases the image repeats _qtdeDanfe times, and a value
            // of 0 or less prints nothing.
            if (this.getConfiguracaoSistema().getImpressora() == 7) {
                for (int i = 1; i <= _qtdeDanfe; i++) {
                    _impressora.datecs.printImage(pxs, bmpWidth, bmpHeight, 0, true);
                }
                _impressora.datecs.flush();
            } else {
                for (int i = 1; i <= _qtdeDanfe; i++) {
                    _impressora.datecs.printCompressedImage(pxs, bmpWidth, bmpHeight, 0, true);
                }
                _impressora.datecs.flush();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "FAILED to print: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void printDocFiscal() {
        // The flag is cleared before asking, so a later result is not treated as a receipt print.
        _imprimirComprovantes = false;
        Util.alertaConfirmacao(this, "Deseja imprimir o doc. fiscal?", false, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                imprimirDocumentoFiscal();
            }
        }, null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before refreshing so the values recompute once per reconfiguration,
        // not on every resume.
        if (ativadoReconfiguracaoTaxaServico) {
            ativadoReconfiguracaoTaxaServico = false;
            atualizarValores();
        }
    }

    private void conecta() {
        ConfiguracaoSistema cfg = getConfiguracaoSistema();
        // Printers 4, 5 and 6 print through the terminal without a Bluetooth connection. Store
        // receipts take priority over the fiscal document.
        if (cfg.getImpressora() == 4
                || cfg.getImpressora() == 5
                || cfg.getImpressora() == 6) {
            if (_comprovantesEstabelecimento.size() > 0) {
                imprimirComprovante();
            } else {
                imprimirDocumentoFiscal();
            }
        } else {
            Log.d("IMPRESSORA", "conecta");
            // Other printer types open a new connection. Printing continues from the connection
            // callbacks, and errors arrive through conexaoErro.
            _impressora = new Impressora(_aplicacao, getApplicationContext(), null, null, this, false);
            _impressora.conecta(cfg.getImpressoraDesc(), cfg);
        }
    }

    /**
     * Builds the Reshop active-campaign query from the table items and the selected payments, then
     * runs the verification service. It changes SubTotal and VlrUnit on the items in
     * _itensMesaReshop, so those objects no longer hold their original values after this method.
     */
    private void verificaCampanhasReshop() {

        // The wait dialog is shown only when connected to Reshop. Any earlier dialog is dismissed
        // first so two are never stacked.
        if (conectadoReshop) {

            dismissAlertaEspera();
            _alertaEspera = Util.alertaEspera(getActivity(), "Verificando Reshop...", "Aguarde...");
        }

        // A new query object is built on every call, so nothing from a previous check carries
        // over.
        objConsultarCampanhasAtivadasReshop = new PostConsultaCampanhasAtivadasReshop();

        objConsultarCampanhasAtivadasReshop.setDocumentoFidelidade(dadosMesa.CpfCnpjReshop);

        objConsultarCampanhasAtivadasReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());
        objConsultarCampanhasAtivadasReshop.setCodigoTerminal(String.valueOf(getConfiguracaoSistema().getPdvCode().getIdTerminal()));
        Date data = new Date();
        Locale locale = new Locale("pt", "BR");
        // HH gives 24-hour time, and the pt-BR locale fixes the formatting regardless of the
        // device locale.
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        String s = format.format(data);
        objConsultarCampanhasAtivadasReshop.setDataHora(s);
        // The last entry of _itensMesaReshop is never sent. It is left out here and in both loops
        // below, so the count matches the items actually listed.
        objConsultarCampanhasAtivadasReshop.setQtdeTotal(_itensMesaReshop.size() - 1);
        objConsultarCampanhasAtivadasReshop.setValorDescontos(0.0);
        objConsultarCampanhasAtivadasReshop.setValorDescontosUnico(0.0);
        objConsultarCampanhasAtivadasReshop.setValorAcrescimos(0.0);

        objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");
        objConsultarCampanhasAtivadasReshop.setPromocode(new ArrayList<>());
        objConsultarCampanhasAtivadasReshop.setCategoriaVenda("1");
        objConsultarCampanhasAtivadasReshop.setPontosResgate("");

        List<ItemReshop> lstItensReshop = new ArrayList<>();


        // Marca, para todos os itens, se o item principal de uma conjugacao ja foi ajustado
        int foiReseteado = 0;
        // Exactly one ItemReshop is added per pass, in order. That is why lstItensReshop index r
        // points to the same item as _itensMesaReshop index r.
        for (int i = 0; i < _itensMesaReshop.size() - 1; i++) {

            ItemReshop itemReshop = new ItemReshop();
            itemReshop.setItem(_itensMesaReshop.get(i).Lancamento);
            itemReshop.setCodigoVendedor("0");
            itemReshop.setCodigoProduto(String.valueOf(_itensMesaReshop.get(i).Codigo));

            if (pagamentoParcialFP) {
                itemReshop.setQtde(_itensMesaReshop.get(i).qtFchtoParcial);
            } else {
                itemReshop.setQtde(Integer.parseInt(_itensMesaReshop.get(i).Quantidade));
            }

            double desctoReshopProduto = 0;
            // Reshop discount per unit is the line discount divided by the full Quantidade. For
            // example, 6.00 over 3 units gives 2.00.
            if (_itensMesaReshop.get(i).VlrDesctoReshop > 0) {
                desctoReshopProduto = _itensMesaReshop.get(i).VlrDesctoReshop / Integer.parseInt(_itensMesaReshop.get(i).Quantidade);
            }

            double vlrDesctoPedePronto = 0;
            // The Pede Pronto discount is used only when the item has no Reshop discount.
            if (desctoReshopProduto == 0) {
                vlrDesctoPedePronto = pegarDescontoPedePronto(Integer.parseInt(_itensMesaReshop.get(i).Codigo));

                if (vlrDesctoPedePronto > 0) {

                    // In a partial payment, the Pede Pronto discount is spread over the units
                    // being paid now, not over the whole quantity.
                    if (pagamentoParcialFP) {

                        desctoReshopProduto = vlrDesctoPedePronto / _itensMesaReshop.get(i).qtFchtoParcial;
                    } else {

                        desctoReshopProduto = vlrDesctoPedePronto / Integer.parseInt(_itensMesaReshop.get(i).Quantidade);
                    }
                }
            }

            itemReshop.setDesconto(desctoReshopProduto);
            itemReshop.setVirNumLanctoPrincipal(_itensMesaReshop.get(i).VirNumLanctoPrincipal);

            /* Conjugacao de itens para o Reshop */
            if (!_itensMesaReshop.get(i).VirNumLanctoPrincipal.equals("")) {
                double vlrDescontoConjugacao = 0;

                for (int r = 0; r < _itensMesaReshop.size() - 1; r++) {
                    if (_itensMesaReshop.get(r).Lancamento.equals(_itensMesaReshop.get(i).VirNumLanctoPrincipal)) {

                        if (pagamentoParcialFP) {
                            if (_vendaMesaPeloPDV) {

                                // Scales the principal's Reshop discount to the partial quantity.
                                // For example, 6.00 over 3 units with 2 being paid gives 4.00.
                                double vlrDesctoReshopConjugados = _itensMesaReshop.get(r).VlrDesctoReshop / Integer.parseInt(_itensMesaReshop.get(r).Quantidade) * _itensMesaReshop.get(r).qtFchtoParcial;

                                for (ItemMesa im : _itensMesaReshop) {

                                    // Adds up the automatic discounts of every item in the group,
                                    // both the principal and the items pointing to it.
                                    if (_itensMesaReshop.get(i).VirNumLanctoPrincipal.equals(im.VirNumLanctoPrincipal) || _itensMesaReshop.get(i).VirNumLanctoPrincipal.equals(im.Lancamento)) {
                                        vlrDescontoConjugacao += im.VitVrlDesctAuto;
                                    }
                                }

                                _itensMesaReshop.get(r).SubTotal = _itensMesaReshop.get(r).vlrItemParcial + vlrDesctoReshopConjugados - (vlrDescontoConjugacao / Integer.parseInt(_itensMesaReshop.get(r).Quantidade));

                            } else {

                                double vlrDesctoReshopConjugados = _itensMesaReshop.get(r).VlrDesctoReshop / Integer.parseInt(_itensMesaReshop.get(r).Quantidade) * _itensMesaReshop.get(r).qtFchtoParcial;

                                if (_itensMesaReshop.get(r).VlrDesctoReshop > 0) {

                                    _itensMesaReshop.get(r).SubTotal = _itensMesaReshop.get(r).vlrItemParcial - vlrDesctoReshopConjugados;

                                } else {

                                    for (ItemMesa im : _itensMesaReshop) {

                                        if (_itensMesaReshop.get(i).VirNumLanctoPrincipal.equals(im.VirNumLanctoPrincipal) || _itensMesaReshop.get(i).VirNumLanctoPrincipal.equals(im.Lancamento)) {

                                            if (im.VlrDesctoReshop > 0) {

                                            }

                                            vlrDescontoConjugacao += im.VitVrlDesctAuto;
                                        }
                                    }

                                    if (foiReseteado == 0) {
                                        if (vlrDesctoReshopConjugados > 0) {
                                            _itensMesaReshop.get(r).SubTotal = (_itensMesaReshop.get(r).vlrItemParcial + vlrDesctoReshopConjugados) - vlrDescontoConjugacao / Integer.parseInt(_itensMesaReshop.get(r).Quantidade);
                                        } else {
                                            _itensMesaReshop.get(r).SubTotal = (_itensMesaReshop.get(r).vlrItemParcial) - vlrDescontoConjugacao / Integer.parseInt(_itensMesaReshop.get(r).Quantidade);
                                        }
                                        foiReseteado = 1;
                                    }
                                }
                            }

                            // This only rewrites entries already in the list. The principal must
                            // come before its conjugated items for index r to exist.
                            if (lstItensReshop.size() > 0) {

                                double vlrDesctoAuto = vlrDescontoConjugacao / Integer.parseInt(_itensMesaReshop.get(r).Quantidade);

                                // Net unit price is the partial value divided by the partial
                                // quantity, minus the per-unit automatic discount. For example,
                                // 20.00 / 2 - 1.50 = 8.50.
                                double vlrLiquido = _itensMesaReshop.get(r).vlrItemParcial / _itensMesaReshop.get(r).qtFchtoParcial - vlrDesctoAuto;

                                double precoUnitario = vlrLiquido;

                                double vlrItemLiquido = _itensMesaReshop.get(r).qtFchtoParcial * precoUnitario;

                                lstItensReshop.get(r).setValorLiquido(vlrItemLiquido);
                                lstItensReshop.get(r).setPrecoUnitario(precoUnitario);
                            }
                        } else {

                            if (_vendaMesaPeloPDV) {

                                double vlrDesctoReshopConjugados = _itensMesaReshop.get(r).VlrDesctoReshop;

                                if (_itensMesaReshop.get(r).VlrDesctoReshop > 0) {

                                    if (foiReseteado == 0) {
                                        _itensMesaReshop.get(r).SubTotal = _itensMesaReshop.get(r).SubTotal + vlrDesctoReshopConjugados;
                                        foiReseteado = 1;
                                    }

                                } else {

                                    // Adds the conjugated item's subtotal, with its Reshop
                                    // discount restored, to the principal.
                                    _itensMesaReshop.get(r).SubTotal = _itensMesaReshop.get(r).SubTotal + (_itensMesaReshop.get(i).SubTotal + _itensMesaReshop.get(i).VlrDesctoReshop);
                                }

                            } else {

                                _itensMesaReshop.get(r).SubTotal = _itensMesaReshop.get(r).SubTotal + (_itensMesaReshop.get(i).SubTotal + _itensMesaReshop.get(i).VlrDesctoReshop);
                            }

                            if (lstItensReshop.size() > 0) {
                                lstItensReshop.get(r).setValorLiquido(_itensMesaReshop.get(r).SubTotal);
                                // Unit price is derived from the merged subtotal divided by the
                                // quantity already set on the principal entry.
                                lstItensReshop.get(r).setPrecoUnitario(_itensMesaReshop.get(r).SubTotal / lstItensReshop.get(r).getQtde());
                            }
                        }
                    }
                }

                // After merging, the conjugated item carries no value of its own, so its unit
                // price below parses as 0.
                _itensMesaReshop.get(i).SubTotal = 0.0;
                _itensMesaReshop.get(i).VlrUnit = "0,0";
            }

            // VlrUnit uses a comma as the decimal separator, which is swapped for a dot so that
            // Double.parseDouble accepts it.
            itemReshop.setPrecoUnitario(Double.parseDouble(_itensMesaReshop.get(i).VlrUnit.replace(",", ".")));

            if (pagamentoParcialFP) {
                // In a partial payment, the net value is the partial amount rounded through the
                // two-decimal formatting.
                itemReshop.setValorLiquido(Double.parseDouble(Util.formataCampo(_itensMesaReshop.get(i).vlrItemParcial, 2, 1)));
            } else {
                // The Reshop discount is added back so the net value sent is the amount before
                // that discount.
                itemReshop.setValorLiquido(_itensMesaReshop.get(i).SubTotal + _itensMesaReshop.get(i).VlrDesctoReshop);
            }

            itemReshop.setValorDescontoUnico(0.0);
            itemReshop.setIdCampanhaBrinde("");
            itemReshop.setProdutoResgate(_itensMesaReshop.get(i).ProdResgReshop.equals("S") ? true : false);
            itemReshop.setPontosResgate(_itensMesaReshop.get(i).VlrPontoResgReshop);

            lstItensReshop.add(itemReshop);
        }

        double valorLiquido = 0;
        // Only principal and standalone items are summed. Conjugated items are already inside
        // their principal's value.
        for (int i = 0; i < lstItensReshop.size(); i++) {

            if (lstItensReshop.get(i).getVirNumLanctoPrincipal().equals("")) {
                valorLiquido += lstItensReshop.get(i).getValorLiquido();
            }
        }

        Double valorBruto, valorDeDesconto = 0.0, valorParaFinalizador = 0.0;
        valorBruto = valorLiquido;
        // The manual discount is taken off only the net value. For example, a gross of 50.00 with
        // a 5.00 discount gives 45.00.
        valorParaFinalizador = valorBruto - _desconto;

        objConsultarCampanhasAtivadasReshop.setValorBruto(valorBruto);
        objConsultarCampanhasAtivadasReshop.setValorLiquido(valorParaFinalizador);

        objConsultarCampanhasAtivadasReshop.setItens(lstItensReshop);

        isQRLinx = false;
        // Only the most recently selected payment decides the payment type. QR Linx is checked
        // first and wins over Pede Pronto.
        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
            isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));
        }

        isPedePronto = false;
        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
            if (_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1))) isPedePronto = true;
        }

        if (isQRLinx) {

            List<Object> pagamentos = new ArrayList<>();

            PagamentoPOReshop p = new PagamentoPOReshop();
            // Código 19 QR Linx
            p.setTipo("19");
            p.setBinCartao("");
            p.setValor(Double.toString(valorQrLinx));

            pagamentos.add(p);

            objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentos);

            List<Object> campAtivadas = new ArrayList<>();
            if (_aplicacao.campanhasReshopAtivas != null && _aplicacao.campanhasReshopAtivas.size() > 0) {

                for (CampanhasReshopAtivas cra : _aplicacao.campanhasReshopAtivas) {
                    // This sets the type on the same campaign objects held by _aplicacao, so the
                    // change remains after this call.
                    cra.setTipoFinalizador(19); /* QR Linx */
                    campAtivadas.add(cra);
                }

                objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campAtivadas);
            }

        } else if (isPedePronto) {

            List<Object> pagamentos = new ArrayList<>();

            PagamentoPOReshop p = new PagamentoPOReshop();
            // Código 20 Pede Pronto
            p.setTipo(Integer.toString(20));
            p.setBinCartao("");
            p.setValor(Double.toString(valorPagoPedePronto));

            pagamentos.add(p);

            objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentos);

            List<Object> campAtivadas = new ArrayList<>();
            if (_aplicacao.campanhasReshopAtivas != null && _aplicacao.campanhasReshopAtivas.size() > 0) {

                for (CampanhasReshopAtivas cra : _aplicacao.campanhasReshopAtivas) {

                    campAtivadas.add(cra);
                }

                objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campAtivadas);
            }

        } else {

            // With no special payment, the payment list is sent empty and no optional campaigns
            // are sent.
            List<Object> pagamentos = new ArrayList<>();
            List<CampanhaOpcionaisSendReshop> campanhasOpcionais = new ArrayList<>();
            List<Object> campAtivadas = new ArrayList<>();

            // When the campaign list is null, the active campaigns are left unset. When it is
            // empty, an empty list is sent.
            if (_aplicacao.campanhasReshopAtivas != null) {
                if (_aplicacao.campanhasReshopAtivas.size() > 0) {

                    for (CampanhasReshopAtivas cra : _aplicacao.campanhasReshopAtivas) {
                        cra.setTipoFinalizador(0);
                        campAtivadas.add(cra);
                    }
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campAtivadas);

                } else {
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(pagamentos);
                }
            }

            objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentos);
            objConsultarCampanhasAtivadasReshop.setCampanhasOpcionais(campanhasOpcionais);

        }

        objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");

        // The add button is enabled again before the asynchronous check starts.
        _btnAdicionar.setEnabled(true);

        ServicosDMVerificaCampanhasAtivasReshop servicoDMVerificaCampanhasReshopAtivas = new ServicosDMVerificaCampanhasAtivasReshop();
        servicoDMVerificaCampanhasReshopAtivas.execute();
    }

    //Chama verificar campanhas Papa Fila Reshop
    private void verificaCampanhasPapaFilaReshop(){
        try
        {
            if(_alertaEspera != null)
                _alertaEspera.dismiss();

            if(conectadoReshop)
                _alertaEspera = Util.alertaEspera(this, "Verificando Reshop...", "Aguarde...");

            objConsultarCampanhasAtivadasReshop = new PostConsultaCampanhasAtivadasReshop();

            objConsultarCampanhasAtivadasReshop.setDocumentoFidelidade(cpfReshop);

            objConsultarCampanhasAtivadasReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());

            objConsultarCampanhasAtivadasReshop.setCodigoTerminal(String.valueOf(getConfiguracaoSistema().getPdvCode().getIdTerminal()));

            Date date = new Date();
            Locale brazil = new Locale("pt", "BR");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", brazil);
            String formattedDate = format.format(date);

            objConsultarCampanhasAtivadasReshop.setDataHora(formattedDate);

            objConsultarCampanhasAtivadasReshop.setQtdeTotal(_itensPapaFilaReshop.size());

            objConsultarCampanhasAtivadasReshop.setValorDescontos(0.0);
            objConsultarCampanhasAtivadasReshop.setValorDescontosUnico(0.0);
            objConsultarCampanhasAtivadasReshop.setValorAcrescimos(0.0);

            objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");
            objConsultarCampanhasAtivadasReshop.setPromocode(new ArrayList<String>());
            objConsultarCampanhasAtivadasReshop.setCategoriaVenda("1");
            objConsultarCampanhasAtivadasReshop.setPontosResgate("");

            List<ItemReshop> listItemReshop = new ArrayList<>();
            //Lista os itens de venda
            for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {

                ItemReshop item_reshop = new ItemReshop();
                item_reshop.setItem(_itensPapaFilaReshop.get(i).Lancamento);
                item_reshop.setCodigoVendedor("0");
                item_reshop.setCodigoProduto(_itensPapaFilaReshop.get(i).Codigo);
                item_reshop.setQtde(Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade));


                //VlrDesctoReshop - quando o desconto vem por produto
                double desconto = 0;
                if(_itensPapaFilaReshop.get(i).VlrDesctoReshop > 0) {
                    // The per-unit discount is the line total divided by the integer quantity; for
                    // example 6.00 over a quantity of 3 gives 2.00 per unit. A quantity of zero
                    // makes this an infinite value rather than an exception, because the division
                    // is done in double.
                    desconto = _itensPapaFilaReshop.get(i).VlrDesctoReshop / Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade);
                }

                // The fallback to the PedePronto discount applies only when the item carries no
                // Reshop discount of its own, so the two are never added together.
                if(desconto == 0){
                    double descontoPedePronto = pegarDescontoPedePronto(Integer.parseInt(_itensPapaFilaReshop.get(i).Codigo));
                    if(descontoPedePronto > 0){
                        desconto = descontoPedePronto / Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade);
                    }
                }
                item_reshop.setDesconto(desconto);

                //Tratando itens brindes - procura o item principal do brinde e soma o subtotal do brinde nele
                if(!_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal.equals("")){

                    // This loop scans the whole list for the main item, so a gift whose main item
                    // comes later in the list is still merged into it.
                    for(int l=0; l<_itensPapaFilaReshop.size();l++){
                        //Verifica se o item eh o dono do brinde
                        if(_itensPapaFilaReshop.get(l).Lancamento.equals(_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal)){
                            // The gift's subtotal moves onto its main item, and the gift is zeroed
                            // below, so the total sent stays the same while the gift goes out at
                            // zero value.
                            _itensPapaFilaReshop.get(l).SubTotal = _itensPapaFilaReshop.get(l).SubTotal + _itensPapaFilaReshop.get(i).SubTotal;
                            // This updates the already-built request entry at index l, which
                            // assumes the request list and the source list share indexes. It only
                            // holds for main items processed before the gift.
                            if (listItemReshop.size() > 0) {
                                listItemReshop.get(l).setValorLiquido(_itensPapaFilaReshop.get(l).SubTotal);
                                listItemReshop.get(l).setPrecoUnitario(_itensPapaFilaReshop.get(l).SubTotal / listItemReshop.get(l).getQtde());
                            }
                            //Zerando o brinde
                            _itensPapaFilaReshop.get(i).SubTotal = 0.0;
                            // This uses the comma-decimal text form, because VlrUnit is parsed
                            // below by replacing the comma with a dot.
                            _itensPapaFilaReshop.get(i).VlrUnit = "0,0";
                        }
                    }
                }

                // The unit price comes from the text value and not from SubTotal, so a zeroed gift
                // goes out with a price of 0.0.
                item_reshop.setPrecoUnitario(Double.parseDouble(_itensPapaFilaReshop.get(i).VlrUnit.replace(",",".")));

                // The net value adds the Reshop discount back to SubTotal, so it is sent before
                // that discount.
                item_reshop.setValorLiquido(_itensPapaFilaReshop.get(i).SubTotal + _itensPapaFilaReshop.get(i).VlrDesctoReshop);

                item_reshop.setValorDescontoUnico(0.0);

                item_reshop.setIdCampanhaBrinde("");

                item_reshop.setProdutoResgate((_itensPapaFilaReshop.get(i).ProdResgReshop.equals("S")?true:false));

                item_reshop.setPontosResgate(_itensPapaFilaReshop.get(i).VlrPontoResgReshop);

                listItemReshop.add(item_reshop);
            }

            Double resgate = Double.valueOf(0);
            Double valorBruto = _subtotal;
            Double valorLiquido = _aPagar;

            objConsultarCampanhasAtivadasReshop.setValorBruto(valorBruto);
            objConsultarCampanhasAtivadasReshop.setValorLiquido(valorLiquido);

            objConsultarCampanhasAtivadasReshop.setItens(listItemReshop);

            isQRLinx = false;
            // Only the last selected payment decides the QR Linx and PedePronto branches. An empty
            // or null list leaves both false.
            if(_pagamentosSelecionados != null && _pagamentosSelecionados.size()>0)
                isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));


            isPedePronto = false;
            if(_pagamentosSelecionados != null && _pagamentosSelecionados.size()>0)
                isPedePronto = _aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));

            // QR Linx takes precedence over PedePronto. Each branch sends a single payment of its
            // own type code with its stored value, and stamps the same code on every active
            // campaign.
            if(isQRLinx){
                List<Object> pagamentos = new ArrayList<>();
                PagamentoPOReshop pagamento = new PagamentoPOReshop();
                pagamento.setTipo("19");
                pagamento.setBinCartao("");
                pagamento.setValor(Double.toString(valorQrLinx));

                pagamentos.add(pagamento);

                objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentos);


                List<Object> campanhasReshopAtivas = new ArrayList<>();
                if(_aplicacao.campanhasReshopAtivas != null && _aplicacao.campanhasReshopAtivas.size() > 0)
                {
                    for (CampanhasReshopAtivas camp : _aplicacao.campanhasReshopAtivas) {

                        // This changes the shared campaign objects held by the application, so the
                        // finalizer type stays set after the request is sent.
                        camp.setTipoFinalizador(19);

                        campanhasReshopAtivas.add(camp);
                    }
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campanhasReshopAtivas);
                }
            }

            else if(isPedePronto){
                List<Object> pagamentos = new ArrayList<>();
                PagamentoPOReshop pagamento = new PagamentoPOReshop();
                pagamento.setTipo(Integer.toString(20));
                pagamento.setBinCartao("");
                pagamento.setValor(Double.toString(valorPagoPedePronto));
                pagamentos.add(pagamento);
                objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentos);

                List<Object> campanhasReshopAtivas = new ArrayList<>();
                if(_aplicacao.campanhasReshopAtivas != null && _aplicacao.campanhasReshopAtivas.size() > 0)
                {
                    for (CampanhasReshopAtivas camp : _aplicacao.campanhasReshopAtivas) {

                        camp.setTipoFinalizador(20);

                        campanhasReshopAtivas.add(camp);
                    }
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campanhasReshopAtivas);
                }
            }

            else
            {
                ArrayList<Object> pagamentos = new ArrayList<>();
                ArrayList<CampanhaOpcionaisSendReshop> campanhasOpcionais = new ArrayList<>();
                List<Object> campanhasReshopAtivas = new ArrayList<>();

                if(_aplicacao.campanhasReshopAtivas != null && _aplicacao.campanhasReshopAtivas.size() > 0)
                {
                    for (CampanhasReshopAtivas camp : _aplicacao.campanhasReshopAtivas) {

                        camp.setTipoFinalizador(0);

                        campanhasReshopAtivas.add(camp);
                    }
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campanhasReshopAtivas);
                }
                else if(_aplicacao.campanhasReshopAtivas != null)
                {
                    // The list passed here is the empty payments list, used as an empty value.
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(pagamentos);
                }

                objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentos);
                objConsultarCampanhasAtivadasReshop.setCampanhasOpcionais(campanhasOpcionais);
            }

            // This replaces the empty promocode list set earlier, and TransacaoAssociada likewise
            // moves from "" to the stored NSU, so the later setters take effect.
            objConsultarCampanhasAtivadasReshop.setPromocode(promocodeReshop);
            objConsultarCampanhasAtivadasReshop.setVerificaAtivacoes(true);
            objConsultarCampanhasAtivadasReshop.setTransacaoAssociada(nsuReshop);

            // The request runs asynchronously, so the wait dialog opened above stays open until
            // the task handles it.
            new ServicosDMVerificaCampanhasAtivasReshop().execute();
        }
        catch (Exception ex)
        {
            // This covers parse failures, such as a non-numeric Quantidade or VlrUnit, and a null
            // item list. The user sees the exception message.
            if(_alertaEspera != null)
                _alertaEspera.dismiss();

            Util.alerta(this, "Problemas para conectar com o reshop - " + ex.getMessage());
        }
    }

    //Metodo pra chamar o dialog de dados reshop
    private void showDialogCampanhasAtivas(List<CampanhasAtivadasReshop> lst)
    {
        List<CampanhasAtivadasReshop> listaComItens = new ArrayList<>();
        List<CampanhasAtivadasReshop> listaSemItens = new ArrayList<>();
        Double desconto = Double.valueOf(0);

        for (int i = 0; i < lst.size(); i++)
        {
            // Only campaigns that carry items add to the discount. Campaigns without items are
            // listed in the dialog but contribute nothing.
            if (lst.get(i).getItens().size() > 0)
            {
                listaComItens.add(lst.get(i));
                desconto += lst.get(i).getValorDescontoCompleto();
            }
            else {
                listaSemItens.add(lst.get(i));
            }
        }

        new ViewDialogReshop().showDialog(this, "Campanhas Reshop", listaComItens, listaSemItens);

        // The discount is added to the running total, so calling this again for the same sale
        // counts the discount twice.
        _desconto = _desconto + desconto;

        //Passar o valor do desconto no txtDesconto
        _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));

        atualizarValores();

    }

    /**
     * The retorno argument is not read. The next step depends only on the sale mode, and the table
     * mode is checked first.
     */
    private void recuraTokenReshopRetorno(String retorno[])
    {
        if(_aplicacao.funcaoVendaMesa)
        {
            new ServicosDMConsItensMesa().execute();
        }
        else if(_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
            if (_alertaEspera != null)
                _alertaEspera.dismiss();
            // In the Papa Fila and pre-sale modes the wait dialog is closed before the item query
            // starts. In the table mode it stays open.
            new ServicosDMConsItensPreVenda().execute();
        }
    }

    private void desconecta(){
        ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
        // Os tipos de impressora 4, 5 e 6 nao precisam ser desconectados
        if (configuracaoSistema.getImpressora() != 4 && configuracaoSistema.getImpressora() != 5 && configuracaoSistema.getImpressora() != 6) {
            Log.d("IMPRESSORA", "desconecta");
            try {
                if (_impressora != null) {

                    if (configuracaoSistema.getImpressora() == 1) {
                        if (Impressora.bixolon != null) {
                            //Desconectar Bixolon
                            _desconectando = true;
                            Impressora.bixolon.disconnect();
                            // Clearing the shared static instance forces a new connection the next
                            // time the printer is used.
                            Impressora.bixolon = null;
                        }
                    } else if (configuracaoSistema.getImpressora() == 7) {
                        //Desconectar Datecs

                        if (_impressora.datecs != null)
                            _impressora.datecs.close();
                        if (_impressora.datecsProtocol != null)
                            _impressora.datecsProtocol.close();
                        // The socket is detached from the printer object before it is closed, so a
                        // failed close still leaves no stale socket behind.
                        BluetoothSocket socket = _impressora.datecsSocket;
                        _impressora.datecsSocket = null;
                        if (socket != null)
                            try {
                                socket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                    }
                    else if (configuracaoSistema.getImpressora() == 2 || configuracaoSistema.getImpressora() == 3) {
                        //Desconectar Datecs
                        if (_impressora.datecs != null)
                            _impressora.datecs.close();
                        if (_impressora.datecsProtocol != null)
                            _impressora.datecsProtocol.close();
                        BluetoothSocket socket = _impressora.datecsSocket;
                        _impressora.datecsSocket = null;
                        if (socket != null)
                            try {
                                socket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.d("IMPRESSORA", "desconecta.ERRO." + ex.getMessage());

            }
        }


    }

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

    private void onCreateEventos() {

        _txtDesconto.setClickable(true);
        _txtTaxa.setClickable(true);
        _txtDesconto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                _btnDesconto.performClick();
            }
        });
        _txtTaxa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                _btnTaxa.performClick();
            }
        });

        _txtValor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    _rodape.btnConfirmar.performClick();
                }
                return false;
            }
        });

        _txtValor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!_comecouEditarValor && _inicializaValor) {
                    _comecouEditarValor = true;
                    _inicializaValor = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // On the first edit of a pre-filled value, keep only the first typed character
                if (_comecouEditarValor) {
                    _comecouEditarValor = false;
                    // The listener is detached while rewriting the text so setText and append here
                    // do not re-enter afterTextChanged.
                    _txtValor.removeTextChangedListener(this);
                    try {
                        // First edit after the field was pre-filled: keep only the first character
                        // of the new text, so typing replaces the pre-filled amount instead of
                        // appending to it. substring throws on empty text; the catch leaves the
                        // field empty.
                        String inicioString = _txtValor.getText().toString().substring(0, 1);
                        _txtValor.setText("");
                        _txtValor.append(inicioString);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    _txtValor.addTextChangedListener(this);
                }
                // Any dot typed is turned into a comma, the decimal separator this screen expects.
                // Clearing and appending puts the cursor back at the end, e.g. "12.5" becomes
                // "12,5" with the cursor after the 5.
                if (_txtValor.getText().toString().indexOf(".") > -1) {
                    _txtValor.setText(_txtValor.getText().toString().replace(".", ","));
                    String textoTemporario = _txtValor.getText().toString();
                    _txtValor.setText("");
                    _txtValor.append(textoTemporario);
                }
            }
        });

        _txtDescontoValor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    _rodape.btnConfirmar.performClick();
                }
                return false;
            }
        });

        _txtDescontoValor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same dot-to-comma rewrite as the value field; the second pass finds no dot, so
                // the recursion through setText stops after one round.
                if (_txtDescontoValor.getText().toString().indexOf(".") > -1) {
                    _txtDescontoValor.setText(_txtDescontoValor.getText().toString().replace(".", ","));
                    String textoTemporario = _txtDescontoValor.getText().toString();
                    _txtDescontoValor.setText("");
                    _txtDescontoValor.append(textoTemporario);
                }
            }
        });

        _btnAdicionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trocaTela(TELA_PAGAMENTOS, false);
            }
        });

        _btnDesconto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnDescontoOnClick();
            }
        });

        _btnTaxa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iniciaTaxa(true);
            }
        });

        _btnLimpar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPedePronto) {
                    desfazerPagamentoPedeProntoTotal = true;
                    limpaPagamentosPedeProntoSelecionados();
                } else {
                    limpaPagamentosSelecionados();
                }
            }
        });

        _rodape.setRodapeClick(new OnRodapeButtonClick() {
            @Override
            public void onClick(View view, int botao) {
                // Ignore repeated clicks within 4 seconds
                if (SystemClock.elapsedRealtime() - mLastClickTime < 4000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                View lview;
                // Screens 2 and 3 hold the value and discount fields; the keyboard is hidden
                // before acting on their input.
                if (_tela == TELA_VALOR || _tela == TELA_DESCONTO) {
                    lview = _aplicacao.actPagamentoFlavor.getCurrentFocus();
                    if (lview != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(lview.getWindowToken(), 0);
                    }
                }

                // Button 1 cancels the order after confirmation, button 3 confirms the current
                // screen and button 10 goes back; what each does depends on _tela.
                if (botao == 1) {
                    Util.alertaConfirmacao(getActivity(), "Deseja cancelar o pedido?", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelarPedido();
                        }
                    }, null);
                } else if (botao == 3) {
                    if (_tela == TELA_VALOR) {
                        confirmaValor(false, false, null, null);
                    } else if (_tela == TELA_DESCONTO) {
                        confirmaDesconto();
                    } else if (_tela == TELA_PAGAMENTOS_SELECIONADOS) {
                        finalizarVenda();
                    } else if (_tela == TELA_SUCESSO) {
                        // Leaving screen 4 disconnects and clears the shared printer;
                        // _desconectando is set first so the disconnect is known to be intended.
                        if (Impressora.bixolon != null) {
                            _desconectando = true;
                            Impressora.bixolon.disconnect();
                            Impressora.bixolon = null;
                        }
                        finalizarTela();
                    }
                } else if (botao == 10) {
                    if (_tela == TELA_PAGAMENTOS) {
                        trocaTela(TELA_PAGAMENTOS_SELECIONADOS, false);
                    } else if (_tela == TELA_VALOR) {
                        // Backing out of screens 2 or 6 drops the last selected payment, the one
                        // being entered, before returning to screen 1. This assumes the list is
                        // not empty.
                        _pagamentosSelecionados.remove(_pagamentosSelecionados.size() - 1);
                        trocaTela(TELA_PAGAMENTOS, false);
                    } else if (_tela == TELA_DESCONTO) {
                        trocaTela(TELA_PAGAMENTOS_SELECIONADOS, false);
                    } else if (_tela == TELA_FINALIZADORES_CIELO_ESCOLHA) {
                        _pagamentosSelecionados.remove(_pagamentosSelecionados.size() - 1);
                        trocaTela(TELA_PAGAMENTOS, false);
                    }
                }
            }
        });

        _chkViagem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Local consumption code: "V" when the to-go box is checked, "L" otherwise.
                if (_chkViagem.isChecked()) {
                    psLocalConsumo = "V";
                } else {
                    psLocalConsumo = "L";
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateLayout(savedInstanceState);
        onCreateEventos();
        ajustaLayout();

        // Per-sale state from any earlier payment screen is reset before the lists are loaded, and
        // this activity is registered as the current payment screen.
        _aplicacao.descontoTotalReshopQrlinx = 0.0;
        descontoPedePronto = 0.0;
        _aplicacao.actPagamentoFlavor = ACTPagamentoGetnet.this;
        _pagamentosSelecionados = new ArrayList<>();
        // Order id for this screen, built from the local time to the second, e.g.
        // "20240131154502"; two screens opened in the same second get the same id.
        _qrLinxIdPedido = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        carregaPagamentosSelecionados();
        carregaPagamentos();
        carregaPagamentosApenasEletronicos();
        carregaFinalizadoresCielo(0);

        // Card sales start from the card discount, other sales from none (atualizarValores takes
        // the table discount apart).
        if (_aplicacao.funcaoVendaCartao) {
            _desconto = _aplicacao.cartaoDesconto;
        } else {
            _desconto = 0;
        }

        atualizarValores();
        trocaTela(TELA_PAGAMENTOS_SELECIONADOS, false);
        // For card sales that charge a service fee, the fee step opens once at startup;
        // _confirmouTaxa keeps it from opening again.
        if (_aplicacao.funcaoVendaCartao && !_confirmouTaxa && getConfiguracaoDegust().getCartaoCobrarTaxaServico()) {
            _confirmouTaxa = true;
            iniciaTaxa(false);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
        if (configuracaoDegust.getCartaoTrabalharComInfoAdicionalNoInicio() && configuracaoDegust.getCartaoInfoAdicionalNaoNula() && configuracaoDegust.getCartaoInfoAdicionalLote() && configuracaoDegust.getCartaoEnviarLotesProducao()) {
            // The production prompt only shows when there are unsent items, and _alertRunning
            // keeps onStart from showing it again each time the activity returns to the
            // foreground.
            if (!(_aplicacao.semImpressao == null) && !_aplicacao.semImpressao.equals("")) {
                if (!_alertRunning){
                    _alertRunning = true;
                    Util.alertaConfirmacao(this, "Existem itens que ainda não foram enviados para produção, deseja enviar esses itens agora?", false, producaoSim_Click, producaoNao_Click);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The printer connection is released whenever the activity goes away.
        desconecta();
    }

    /**
     * Handles the result of a payment or CPF step. 2020 means the payment was approved, 1000 means
     * a CPF was returned, and anything else counts as a cancel.
     */
    private void onActivityResultPedePronto(int requestCode, int resultCode, Intent data) {
        isCpfUtilizadoPedePronto = false;
        try {
            if (resultCode == 2020) {
                // tid and paymentId are cleared first so an approval without data does not keep
                // values from an earlier payment.
                tidPagamentoPedePronto = "";
                paymentIdPagamentoPedePronto = "";
                if (data != null) {
                    idPagamentoPedePronto = data.getStringExtra("pagamentoaprovado");
                    tokenPagamentoPedePronto = data.getStringExtra("tokenpedepronto");
                    tidPagamentoPedePronto = data.getStringExtra("tid");
                    paymentIdPagamentoPedePronto = data.getStringExtra("paymentId");
                }
                if (_pagamentosSelecionados != null) {
                    if (_pagamentosSelecionados.size() > 0) {
                        Finalizador finalizador = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);
                        // The last selected payment is updated with the paid amount, rounded to
                        // two decimals, and the ids returned with the result. With no selected
                        // payments the result is ignored.
                        finalizador.setValor(Double.parseDouble(Util.formataCampo(valorPagoPedePronto, 2, 1)));
                        finalizador.setToken(tokenPagamentoPedePronto);
                        finalizador.setIdPagamento(idPagamentoPedePronto);
                        finalizador.setTid(tidPagamentoPedePronto);
                        finalizador.setPaymentId(paymentIdPagamentoPedePronto);
                        _pagamentosSelecionados.set(_pagamentosSelecionados.size() - 1, finalizador);
                        carregaPagamentosSelecionados();
                        atualizaValorPedePronto();
                        trocaTela(TELA_PAGAMENTOS_SELECIONADOS, true);
                    }
                }
            } else if (resultCode == 1000) {
                if (data != null) {
                    // The CPF goes with the table data for table sales, otherwise into cpfReshop;
                    // the lookup then runs in the background.
                    if (_aplicacao.funcaoVendaMesa) {
                        dadosMesa.CpfCnpjReshop = data.getStringExtra("cpfpedepronto");
                    } else {
                        cpfReshop = data.getStringExtra("cpfpedepronto");
                    }
                    new ExecutandoConexaoReshop().execute();
                }
            } else {
                if (data != null) {
                    isCpfUtilizadoPedePronto = data.getBooleanExtra("cpfutilizado",false);
                }
                // On cancel the Pede Pronto discount is cleared, and the flag records whether the
                // CPF was already used.
                zerarDescontoPedePronto();
                Toast.makeText(this, getString(R.string.pede_pronto_cancelado), Toast.LENGTH_LONG).show();
            }
        } catch (Exception exAct) {
            Util.alerta(this, exAct.getMessage());
        }
    }

    /**
     * Order of the branches matters: the Getnet code is tested first, then the three QRLinx codes,
     * then 2020 or 1000, and only then the DTEF codes. A DTEF code equal to one of the earlier
     * values would be handled by that earlier branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GetnetConstants.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Only a RESULT_OK return is parsed; a null response from the callback is ignored
                // without any alert.
                GetnetDeeplink.handleDeeplink(data, new GetnetDeeplinkCallback() {
                    @Override
                    public void onSuccess(GetnetDeeplinkResponse response) {
                        if (response != null){
                            // The first flag marks this as a TEF payment, and the Getnet response
                            // is passed in the last argument with no Intent.
                            confirmaValor(true, false, null, response);
                        }
                    }
                    @Override
                    public void onError(String error) {
                        Util.alerta(ACTPagamentoGetnet.this, error);
                    }
                });
            } else {
                Util.alerta(this, "Error: Ocorreu uma falha ao realizar a transação.");
            }
        } else if (requestCode == QRLinxAPIActivityRequestCode.CRIACAO.getCode() ||
                requestCode == QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode() ||
                requestCode == QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode()) {
            onActivityResultQRLinx(requestCode, resultCode, data);
        } else {
            // Requests 2020 and 1000 are handed to the PedePronto handler before any DTEF logging.
            if (requestCode == 2020 || requestCode == 1000) {
                onActivityResultPedePronto(requestCode, resultCode, data);
            } else {
                // Outras TEFs
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : Recebeu retorno da APP de pagamento");
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : requestCode=" + String.valueOf(requestCode));
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : resultCode=" + String.valueOf(resultCode));

                if (resultCode == RESULT_OK) {
                    // This reads data without a null check, so a RESULT_OK return with no Intent
                    // throws here, outside the try blocks below.
                    if (data.hasExtra("nsu")) {
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsu=" + data.getStringExtra("nsu"));
                    }
                }

                if (requestCode == DTEFTipoRequest.IMPRESSAO.getCodigo()) {
                    // Retorno da tentativa de impressão
                    Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [IMPRESSAO]");

                    // Print returns are a two-step chain. The first return asks about the client
                    // copy and sets wishPrintViaClient so it is asked only once. A later return
                    // asks about the fiscal document only while _imprimirComprovantes is set, and
                    // clears it so the question is not repeated.
                    if (printDocs) {

                        if (!wishPrintViaClient) {
                            wishPrintViaClient = true;

                            Util.alertaConfirmacao(ACTPagamentoGetnet.this, "Deseja imprimir a via do cliente?", false, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    printViaClient();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    printDocFiscal();
                                }
                            });
                        } else if (_imprimirComprovantes) {
                            _imprimirComprovantes = false;

                            Util.alertaConfirmacao(ACTPagamentoGetnet.this, "Deseja imprimir o doc. fiscal?", false, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    imprimirDocumentoFiscal();
                                }
                            }, null);
                        }

                    }

                } else if (requestCode == DTEFTipoRequest.PAGAMENTO.getCodigo()) {
                    // Retorno da tentativa de pagamento
                    Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [PAGAMENTO]");

                    try {
                        if (resultCode == RESULT_OK) {

                            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou ok");
                            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : CupomFiscal=" + data.getStringExtra("CupomFiscal"));

                            Log.d("dtef_retorno", "Comprovante_" + data.getStringExtra("Comprovante"));
                            Log.d("dtef_retorno", "ComprovanteReduzido_" + data.getStringExtra("ComprovanteReduzido"));
                            Log.d("dtef_retorno", "ComprovanteCliente_" + data.getStringExtra("ComprovanteCliente"));
                            Log.d("dtef_retorno", "ComprovanteEstabelecimento_" + data.getStringExtra("ComprovanteEstabelecimento"));
                            Log.d("dtef_retorno", "NSURede=" + data.getStringExtra("NSURede"));
                            Log.d("dtef_retorno", "CodigoRede=" + data.getStringExtra("CodigoRede"));
                            Log.d("dtef_retorno", "NomeRede=" + data.getStringExtra("NomeRede"));
                            Log.d("dtef_retorno", "CodigoResposta=" + data.getStringExtra("CodigoResposta"));
                            Log.d("dtef_retorno", "CodigoAutorizacao=" + data.getStringExtra("CodigoAutorizacao"));
                            Log.d("dtef_retorno", "NumeroParcelas=" + data.getStringExtra("NumeroParcelas"));
                            Log.d("dtef_retorno", "NomeBandeira=" + data.getStringExtra("NomeBandeira"));
                            Log.d("dtef_retorno", "TipoFinanciamento=" + data.getStringExtra("TipoFinanciamento"));
                            Log.d("dtef_retorno", "DataFiscal=" + data.getStringExtra("DataFiscal"));
                            Log.d("dtef_retorno", "HoraFiscal=" + data.getStringExtra("HoraFiscal"));
                            Log.d("dtef_retorno", "TipoOperacao=" + data.getStringExtra("TipoOperacao"));
                            Log.d("dtef_retorno", "IndiceCodigoRede=" + data.getStringExtra("IndiceCodigoRede"));
                            Log.d("dtef_retorno", "IndiceCodigoBandeira=" + data.getStringExtra("IndiceCodigoBandeira"));
                            Log.d("dtef_retorno", "CodigoBarras=" + data.getStringExtra("CodigoBarras"));
                            Log.d("dtef_retorno", "CodigoBandeira=" + data.getStringExtra("CodigoBandeira"));
                            Log.d("dtef_retorno", "CodigoProdutoCielo=" + data.getStringExtra("CodigoProdutoCielo"));
                            Log.d("dtef_retorno", "CNPJRede=" + data.getStringExtra("CNPJRede"));
                            Log.d("dtef_retorno", "ValorDesconto=" + data.getStringExtra("ValorDesconto"));
                            Log.d("dtef_retorno", "ValorPago=" + data.getStringExtra("ValorPago"));
                            Log.d("dtef_retorno", "CodigoBandeiraSefaz=" + data.getStringExtra("CodigoBandeiraSefaz"));
                            Log.d("dtef_retorno", "CupomFiscal=" + data.getStringExtra("CupomFiscal"));

                            String comprovanteReduzido = data.getStringExtra("ComprovanteReduzido");
                            String comprovanteCliente = data.getStringExtra("ComprovanteCliente");
                            String comprovanteEstabelecimento = data.getStringExtra("ComprovanteEstabelecimento");

                            // Each receipt is split on CRLF, and four blank lines are appended
                            // after it. For example, "A\r\nB" is stored as [A, B, "", "", "", ""].
                            // An empty or null receipt is not stored at all.
                            List<String> comprovantesLinhas = new ArrayList<String>();
                            if (comprovanteEstabelecimento != null) {
                                if (!comprovanteEstabelecimento.equals("")) {

                                    String[] aux = comprovanteEstabelecimento.split("\\r\\n");
                                    for (int i = 0; i < aux.length; i++) {
                                        Log.d("LOG_DEGUSTMOBILE", aux[i]);
                                        comprovantesLinhas.add(aux[i]);
                                    }
                                    comprovantesLinhas.add("");
                                    comprovantesLinhas.add("");
                                    comprovantesLinhas.add("");
                                    comprovantesLinhas.add("");
                                    _comprovantesEstabelecimento.put(data.getStringExtra("nsu"), comprovantesLinhas);
                                }
                            }

                            // A fresh list is needed because the previous one is already stored in
                            // the establishment map.
                            comprovantesLinhas = new ArrayList<String>();
                            // The client receipt is kept only when no reduced receipt came back; a
                            // non-empty ComprovanteReduzido skips it.
                            if (comprovanteReduzido == null || comprovanteReduzido.equals("")) {
                                if (comprovanteCliente != null) {
                                    if (!comprovanteCliente.equals("")) {

                                        String[] aux = comprovanteCliente.split("\\r\\n");
                                        for (int i = 0; i < aux.length; i++) {
                                            Log.d("LOG_DEGUSTMOBILE", aux[i]);
                                            comprovantesLinhas.add(aux[i]);
                                        }
                                        comprovantesLinhas.add("");
                                        comprovantesLinhas.add("");
                                        comprovantesLinhas.add("");
                                        comprovantesLinhas.add("");
                                        _comprovantesCliente.put(data.getStringExtra("nsu"), comprovantesLinhas);
                                    }
                                }
                            }

                            // The NSU is recorded with "D" before the amount is applied, so a
                            // pending transaction stays recorded until confirmation or
                            // cancellation removes it.
                            Aplicacao.nsusSalva(ACTPagamentoGetnet.this, "D", data.getStringExtra("nsu"), data.getStringExtra("valorFormatado"));

                            // The Intent is kept for the later confirmation and finalization
                            // steps.
                            _dtefData = data;

                            confirmaValor(true, false, data, null);
                        } else {

                            String msgErro = "";

                            if (data != null) {
                                if (data.getStringExtra("mensagemErro") != null) {
                                    if (!data.getStringExtra("mensagemErro").equals("")) {
                                        msgErro = data.getStringExtra("mensagemErro");
                                    }
                                }
                            }

                            // With an empty message the text reads as a cancellation; a message
                            // from the payment app is treated as an error.
                            if (msgErro.equals("")) {
                                Util.alerta(ACTPagamentoGetnet.this, "Pagamento TEF cancelado. " + msgErro);
                            } else {
                                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou erro=" + msgErro);
                                Util.alerta(ACTPagamentoGetnet.this, "Erro ao tentar realizar o pagamento TEF. (2) " + msgErro);
                            }
                        }
                    } catch (Exception e) {
                        // The alert shows only while _blnDTEFErroNoIntent is false. Setting it to
                        // false again here does not change it.
                        if (!_blnDTEFErroNoIntent) {
                            _blnDTEFErroNoIntent = false;
                            Util.alerta(ACTPagamentoGetnet.this, "Erro ao tentar realizar o pagamento TEF. (3) " + e.getMessage());
                        }
                    }

                } else if (requestCode == DTEFTipoRequest.CONFIRMACAO.getCodigo()) {
                    // Retorno da tentativa de confirmação
                    Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [CONFIRMACAO]");

                    try {
                        if (resultCode == RESULT_OK) {

                            // Set before the loop, so the flag stays true even if parsing the
                            // "nsus" extra throws below.
                            _tefsTratadas = true;

                            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou ok");
                            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + data.getStringExtra("nsus"));

                            // "nsus" is a semicolon-separated list, and each entry is removed with
                            // "C". A missing extra throws a NullPointerException, which the catch
                            // below reports.
                            for (int i = 0; i < data.getStringExtra("nsus").split(";").length; i++) {
                                Aplicacao.nsusRemove(ACTPagamentoGetnet.this, "C", data.getStringExtra("nsus").split(";")[i]);
                            }

                            // The sale is finalized with the same arguments whether confirmation
                            // succeeded or failed.
                            servicosDMFinalizaVendaRetorno(true, new String[]{""});
                        } else {
                            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou erro=" + data.getStringExtra("mensagemErro"));
                            String msgErro = data.getStringExtra("mensagemErro");

                            servicosDMFinalizaVendaRetorno(true, new String[]{""});
                        }
                    } catch (Exception e) {
                        if (!_blnDTEFErroNoIntent) {
                            _blnDTEFErroNoIntent = false;
                            Util.alerta(ACTPagamentoGetnet.this, "Erro ao tentar confirmar o pagamento TEF. " + e.getMessage());
                        }
                    }
                } else if (requestCode == DTEFTipoRequest.CANCELAMENTO.getCodigo()) {
                    // Retorno da tentativa de cancelar pagamento
                    Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [CANCELAMENTO]");

                    try {
                        if (resultCode == RESULT_OK) {
                            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou ok");
                            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + data.getStringExtra("nsus"));

                            // Each cancel entry looks like "nsu:valor". The full entry is removed
                            // with "D", while only the part before the colon is used to look up
                            // the receipt maps.
                            for (String gNsuInfo : data.getStringExtra("nsus").split(";")) {
                                String gNsu = gNsuInfo.split(":")[0];

                                Aplicacao.nsusRemove(ACTPagamentoGetnet.this, "D", gNsuInfo);

                                if (_comprovantesEstabelecimento.containsKey(gNsu)) {
                                    _comprovantesEstabelecimento.remove(gNsu);
                                }

                                if (_comprovantesCliente.containsKey(gNsu)) {
                                    _comprovantesCliente.remove(gNsu);
                                }
                            }

                            String msgCancel = "Cancelamento do pagamento TEF realizado com sucesso.\n\n";

                            for (int i = 0; i < data.getStringExtra("nsus").split(";").length; i++) {
                                // An entry with no ':' makes index [1] throw, so the catch below
                                // reports it as a cancellation error.
                                msgCancel += "nsu = " + data.getStringExtra("nsus").split(";")[i].split(":")[0] +
                                        "  valor = " + data.getStringExtra("nsus").split(";")[i].split(":")[1] + "\n\n";
                            }

                            Util.alerta(ACTPagamentoGetnet.this, msgCancel, dtefCancelamentoOk_Click);
                        } else {
                            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou erro=" + data.getStringExtra("mensagemErro"));
                            Util.alerta(ACTPagamentoGetnet.this, "Erro ao tentar cancelar o pagamento TEF. " + data.getStringExtra("mensagemErro"));
                        }
                    } catch (Exception e) {
                        if (!_blnDTEFErroNoIntent) {
                            _blnDTEFErroNoIntent = false;
                            Util.alerta(ACTPagamentoGetnet.this, "Erro ao tentar cancelar o pagamento TEF. " + e.getMessage());
                        }
                    }
                } else {
                    Util.alerta(this, "Tipo de requisição inválida.");
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    /**
     * Handles QRLinx returns. Creation is applied as a QRLinx payment, confirmation finalizes the
     * sale, and cancellation alerts before running qrLinxCancelamentoOk_Click. Any non-OK result
     * undoes the QRLinx discount and recomputes the amount due.
     */
    private void onActivityResultQRLinx(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == RESULT_OK) {
                if (requestCode == QRLinxAPIActivityRequestCode.CRIACAO.getCode()) {
                    confirmaValor(false, true, data, null);
                } else if (requestCode == QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode()) {
                    _qrLinxTratados = true;
                    servicosDMFinalizaVendaRetorno(true, new String[]{""});
                } else if (requestCode == QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode()) {
                    Util.alerta(this, getString(R.string.qrlinx_pagamento_cancelado), qrLinxCancelamentoOk_Click);
                }
            } else {

                Aplicacao._efetuouVendaReshopQRLinx = false;

                double valorDMorFinalizadorAtual = 0.0;
                // When several payments are selected, the last one is taken to be the failed
                // QRLinx entry, and only the ones before it are summed. For example, payments [30,
                // 20, 50] give 50 as the amount already paid.
                if (_pagamentosSelecionados.size() > 1) {
                    valorDMorFinalizadorAtual = 0.0;
                    _aPagar = 0.0;
                    for (int i = 0; i < _pagamentosSelecionados.size()-1; i++) {
                        valorDMorFinalizadorAtual += _pagamentosSelecionados.get(i).getValor();
                    }
                } else {
                    valorDMorFinalizadorAtual = 0.0;
                    _aPagar = _subtotal + _taxa;
                }

                // Undoes the QRLinx discount before the amount due is recomputed.
                _desconto -= descontoQRLinx;

                if (arFinalizarVendaItemReshop != null) {
                    for (int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {

                        FinalizarVendaItemReshop finalizarVendaItemReshop = arFinalizarVendaItemReshop.get(i);
                        // Items marked as QRLinx (value 1) get the total QRLinx Reshop discount
                        // added back to their subtotal, and their Reshop discount and campaigns
                        // are cleared.
                        if (finalizarVendaItemReshop.getQrLinx() == 1) {
                            Double d = finalizarVendaItemReshop.getValorSubTotal();
                            d += _aplicacao.descontoTotalReshopQrlinx;
                            finalizarVendaItemReshop.setValorSubTotal(d);
                            finalizarVendaItemReshop.setVitVlrDesctoReshop(0.0);
                            finalizarVendaItemReshop.setCampanhasReshop(null);
                            arFinalizarVendaItemReshop.set(i, finalizarVendaItemReshop);
                        }
                    }

                }

                copiaDescontoQrLinx = 0;

                // For example, subtotal 100 + fee 10 - paid 50 - discount 5 - Reshop discount 3 =
                // 52 still due.
                _aPagar = ((_subtotal + _taxa) - valorDMorFinalizadorAtual - _desconto - _aplicacao.descontoTotalReshop);

                // The QRLinx amount is reset to the recomputed amount due.
                valorQrLinx = _aPagar;

                _txtValor.setText(Util.formataValorSemMoeda(_aPagar));
                _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
                _txtValorPagamentoAPagar.setText("A Pagar : " + Util.formataValorSemMoeda(_aPagar));

                // The discount shown adds the table discount in table-sale mode, and the Reshop
                // total otherwise.
                if (_aplicacao.funcaoVendaMesa) {
                    _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
                } else {
                    _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.descontoTotalReshop));
                }

                if (Aplicacao.campanhasReshopAtivas != null) {
                    int ultimaCampanha = Aplicacao.campanhasReshopAtivas.size() - 1;
                    if (ultimaCampanha >= 0) {
                        // Only the most recent active campaign is dropped, and only when the last
                        // Reshop finalizer was QRLinx and that campaign has finalizer type 19.
                        if (ultimoReshopFinalizadorQRLinx) {
                            if (Aplicacao.campanhasReshopAtivas.get(ultimaCampanha).getTipoFinalizador() == 19) {
                                Aplicacao.campanhasReshopAtivas.remove(ultimaCampanha);
                            }
                        }
                    }
                }
                // This reads data on a non-OK result; a null Intent throws here, and the catch
                // shows the exception message instead.
                Util.alerta(this, data.getStringExtra("exception"));
            }
        } catch (Exception e) {
            Util.alerta(this, e.getMessage());
        }
    }

    /**
     * Shows a wait dialog and then starts the sale finalization task. The task is expected to
     * dismiss _alertaEspera.
     */
    private void consultaItensRetorno() {
        _alertaEspera = Util.alertaEspera(
                this,
                "Finalizando venda...",
                "Aguarde..."
        );
        new ServicosDMFinalizaVenda().execute(getActivity());
    }

    /**
     * Undoes the discount of the last selected payment: subtracts it from every running total,
     * zeroes its value and discount, and drops the Pede Pronto campaign entries tied to it.
     */
    private void zerarDescontoPedePronto() {
        int quantidadePedePronto = 0;
        if(_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0){
            for(int i = 0; i < _pagamentosSelecionados.size(); i++) {
                if(_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i))){
                    quantidadePedePronto++;
                }
            }
        }

        // With more than one Pede Pronto payment, the stored Pede Pronto discount is cleared only
        // when the most recent one carried a discount; otherwise it is always cleared.
        if(quantidadePedePronto > 1){
            if(_pagamentosSelecionados.size() > 0){
                for(int i = _pagamentosSelecionados.size() - 1; i >= 0; i--){
                    if(_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i))){
                        Finalizador ultimoFinalizador = _pagamentosSelecionados.get(i);
                        if (ultimoFinalizador.getDesconto() > 0d) {
                            descontoPedePronto = 0d;
                        }
                        break;
                    }
                }
            }else{
                descontoPedePronto = 0d;
            }
        }else{
            descontoPedePronto = 0d;
        }

        if (_pagamentosSelecionados.size() > 0) {
            Finalizador ultimoFinalizador = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);

            if (ultimoFinalizador.getDesconto() > 0d) {
                limparPagamentoPedeProntoVendaMesa();
            }
            // The same discount amount is taken off the local total, the table discount (table
            // sales via PDV only), the Reshop total and the campaign total, so all four must have
            // received it when it was applied.
            _desconto = _desconto - ultimoFinalizador.getDesconto();

            if (_vendaMesaPeloPDV) {
                _aplicacao.mesaDesconto = _aplicacao.mesaDesconto - ultimoFinalizador.getDesconto();
            }

            _aplicacao.descontoTotalReshop = _aplicacao.descontoTotalReshop - ultimoFinalizador.getDesconto();
            totalCampanhaReshop = totalCampanhaReshop - ultimoFinalizador.getDesconto();
            ultimoFinalizador.setDesconto(0);
            ultimoFinalizador.setValor(0);

            _pagamentosSelecionados.set(_pagamentosSelecionados.size() - 1, ultimoFinalizador);
        }

        // Reads the last element without checking for an empty list, so the method requires at
        // least one selected payment.
        removerCampanhasAtivasPagamento(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));

        if (this.itensCampanhasJaAtivadasReshop != null) {
            if (this.itensCampanhasJaAtivadasReshop.size() > 0) {
                for (int i = this.itensCampanhasJaAtivadasReshop.size() - 1; i >= 0; i--) {
                    // Campaign names are compared upper-cased with spaces removed; only the newest
                    // matching entry is removed.
                    if (this.itensCampanhasJaAtivadasReshop.get(i).getNomeCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                        this.itensCampanhasJaAtivadasReshop.remove(i);
                        break;
                    }
                }
            }
        }

        if (!isCpfUtilizadoPedePronto) {
            if (_aplicacao.campanhasReshopAtivas != null) {
                int ultimoIndice = _aplicacao.campanhasReshopAtivas.size() - 1;
                if (ultimoIndice >= 0) {
                    if (ultimoReshopFinalizadorPedePronto) {
                        // 20 is the finalizer type assigned to Pede Pronto campaigns in
                        // aplicaDescontoPedePronto; only the last active campaign is removed, and
                        // only if it has that type.
                        if (_aplicacao.campanhasReshopAtivas.get(ultimoIndice).getTipoFinalizador() == 20) {
                            _aplicacao.campanhasReshopAtivas.remove(ultimoIndice);
                        }
                    }

                }
            }
        }
    }

    /**
     * Recomputes paid, due and change from the subtotal copy, and refreshes every total on screen.
     */
    private void atualizaValorPedePronto() {
        if (_pagamentosSelecionados.size() > 0) {
            _aPagar = 0d;
            double pagouPedePronto = 0d;
            for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                pagouPedePronto += _pagamentosSelecionados.get(i).getValor();
            }
            // Rounding to 2 decimals keeps floating-point sums such as 0.1 + 0.2 from leaving a
            // tiny remainder due.
            _pago = Double.parseDouble(Util.formataCampo(pagouPedePronto, 2, 1));
        } else {
            _pago = 0d;
        }

        if (!_vendaMesaPeloPDV) {
            // A table sale via PDV already carries its discount in mesaDesconto, so _desconto is
            // not subtracted again.
            _aPagar = totalSubTotalCopia + _taxa - _desconto - _aplicacao.mesaDesconto;
        } else {
            _aPagar = totalSubTotalCopia + _taxa - _aplicacao.mesaDesconto;
        }

        // Papa Fila and pre-sale receipt ignore fee and table discount and use the application
        // subtotal; pre-sale wins if both flags are set.
        if (_aplicacao.funcaoPapaFila) {
            _aPagar = _aplicacao.subtotal - _desconto;
        }

        if (_aplicacao.funcaoRecebimentoPreVenda) {
            _aPagar = _aplicacao.subtotal - _desconto;
        }

        // Paid is subtracted after rounding. Example: due 50.00, paid 60.00 gives -10.00, shown as
        // 0 due and 10.00 change.
        _aPagar = Double.parseDouble(Util.formataCampo(_aPagar, 2, 1)) - _pago;
        // Stored before clamping, so it can be negative when the payments exceed the total.
        valorPedePronto = _aPagar;

        if (_aPagar < 0) {
            _troco = _aPagar * -1;
            _aPagar = 0d;
        } else {
            _troco = 0d;
        }

        _txtValor.setText(Util.formataValorSemMoeda(_aPagar));
        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        _txtValorPagamentoAPagar.setText("A Pagar : " + Util.formataValorSemMoeda(_aPagar));
        if (_aplicacao.funcaoVendaMesa) {
            if (!_vendaMesaPeloPDV) {
                _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
            } else {
                _txtDesconto.setText(Util.formataValorSemMoeda(_aplicacao.mesaDesconto));
            }
        } else {
            if (_aplicacao.funcaoPapaFila) {
                _txtDesconto.setText(Util.formataValorSemMoeda(_aplicacao.descontoTotalReshop));
            } else {
                _txtDesconto.setText(Util.formataValorSemMoeda(_aplicacao.descontoTotalReshop + _desconto));
            }
        }
        _txtPago.setText(Util.formataValorSemMoeda(_pago));
        _txtTroco.setText(Util.formataValorSemMoeda(_troco));

        _txtSubtotal.setText(Util.formataValorSemMoeda(totalSubTotalCopia));
    }

    private void ajustaLayout() {
        if (landScape()) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // SCREEN ORIENTATION PORTRAIT
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

        // Landscape is overridden to portrait on devices shorter than 500.
        if (landScape() && (_dispositivoAltura < 500)) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    private void enviarProducao() {
        _alertaEspera = Util.alertaEspera(this, "Enviando para produção...", "Aguarde...");

        new EnviarProducao().execute(this);
    }

    private void enviarProducaoRetorno(String[] retornos) {
        String retorno = "";
        if (_VendaCartaoRetorno == null) {
            retorno = "Não foi possível enviar para produção.";
            // Any message from the background task is appended in parentheses before the retry
            // question.
            if (!retornos[0].equals("")) {
                retorno = retorno + " (" + retornos[0] + ")";
            }
            retorno = retorno + " Deseja tentar novamente?";

            Util.alertaConfirmacao(this, retorno, false, tentaNovamenteSim_EnviarProducao_Click, null);

        } else {

            if (_VendaCartaoRetorno.Retorno == false) {
                retorno = _VendaCartaoRetorno.MensagemErro;
                // An empty error message falls back to a generic text.
                if (retorno.trim().equals(""))
                    retorno = "Não foi possível enviar para produção";
                Util.alerta(this, retorno);

            } else {
                Util.alerta(this, "Lote enviado para produção com sucesso");
            }
        }
    }

    private void confirmarValorTaxa() {
        if (!_txtTaxa.getText().toString().trim().equals("")) {
            // Accepts a comma decimal separator; any other non-numeric text makes parseDouble
            // throw.
            _taxa = Double.parseDouble(_txtTaxa.getText().toString().replace(",", "."));
        } else {
            _taxa = 0d;
        }
    }

    private double calculaValorTotalComDescontos() {
        double vlrDesconto;
        if (!_txtDesconto.getText().toString().equals("")) {
            // Parses the discount field as shown, so it depends on the display format giving a
            // parseable number once the comma becomes a dot.
            vlrDesconto = Double.parseDouble(_txtDesconto.getText().toString().replace(",", "."));
        } else {
            vlrDesconto = 0d;
        }

        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();

        // Couvert and parking are charged per unit: quantity times the configured unit value.
        return valorTotalPedidoFP - vlrDesconto + _taxa + (_aplicacao.mesaCouvertQuantidade * configuracaoDegust.getValorCouvert()) + (_aplicacao.mesaEstacionamentoQuantidade * configuracaoDegust.getValorEstacionamento());
    }

    private double retornaValorDescontoReshopPapaFila(ArrayList<FinalizarVendaItemReshop> itensVenda, double descontoCampanhaVenda) {
        // Even share per item, used only to decide which items can absorb a discount; an empty
        // list makes this NaN or Infinity.
        double valorItem = (descontoCampanhaVenda / itensVenda.size());

        int qtdItensComDesconto = 0;
        for (int i = 0; i < itensVenda.size(); i++) {
            FinalizarVendaItemReshop itemVenda = itensVenda.get(i);
            if (itemVenda.getValorSubTotal() > 0) {
                if (itemVenda.getValorSubTotal() - valorItem > 0) {
                    qtdItensComDesconto++;
                }
            }
        }
        // Splits the campaign discount only over items whose subtotal stays positive after an even
        // share; if none qualify the divisor is zero and the double division yields Infinity or
        // NaN rather than throwing. Example: 9.00 over 3 items gives 3.00 each; if one item is
        // 2.00, only 2 qualify and each gets 4.50.
        return descontoCampanhaVenda / qtdItensComDesconto;
    }

    private double retornaValorDescontoReshopCombo(int codigoCombo, ArrayList<FinalizarVendaItemReshop> itensVenda, double descontoCampanhaVenda) {
        int qtdTotalItensCombo = 0;

        for (int i = 0; i < itensVenda.size(); i++) {
            FinalizarVendaItemReshop itemVenda = itensVenda.get(i);
            if (itemVenda.getCodigoComboPai() == codigoCombo) {
                qtdTotalItensCombo++;
            }
        }

        // Same split as the Papa Fila version, restricted to items whose parent combo code
        // matches; with no matching item both divisions are by zero.
        double valorCampanha = (descontoCampanhaVenda / qtdTotalItensCombo);

        int qtdItensCombo = 0;
        for (int i = 0; i < itensVenda.size(); i++) {
            FinalizarVendaItemReshop itemVenda = itensVenda.get(i);
            if (itemVenda.getCodigoComboPai() == codigoCombo) {
                if (itemVenda.getValorSubTotal() - valorCampanha > 0) {
                    qtdItensCombo++;
                }
            }
        }

        // Example: a 6.00 discount on a 3-item combo gives 2.00 each; if one item costs 1.50 it is
        // excluded and the other two get 3.00 each.
        return descontoCampanhaVenda / qtdItensCombo;
    }

    private void logErroGenerico(String messagem) {
        String DataHora = Util.pegarHoraAtual(0) + " " + Util.pegarDataAtual(1);
        erroParaLog = messagem + " - " + DataHora;

        new GravarLogAsyncRetrofit().execute(getActivity());
    }

    /**
     * Returns false when a campaign with the same id is already active, so each campaign id is
     * stored once.
     */
    private boolean podeAdicionarCampanhasAtivas(int campanha) {
        if (_aplicacao.campanhasReshopAtivas != null && _aplicacao.campanhasReshopAtivas.size() > 0) {
            for (CampanhasReshopAtivas camp : _aplicacao.campanhasReshopAtivas) {

                if (camp.getIdCampanha() == campanha) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Uses the last activated campaign's discount, not the sum, and writes it into the last
     * selected payment, so the QR Linx payment must already be at the end of the list.
     */
    private void aplicaDescontoQrlinx(Finalizador _finalizador) {
        ultimoReshopFinalizadorQRLinx = false;
        double descontoCalculadoQRLinx = 0.0;
        if (retornoCampanhasAtivadasReshop != null) {
            for (CampanhasAtivadasReshop camp : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {
                descontoCalculadoQRLinx = camp.getValorDescontoSubtotal();
                ultimoReshopFinalizadorQRLinx = true;
                _finalizador.setDesconto(descontoCalculadoQRLinx);
                _pagamentosSelecionados.set(_pagamentosSelecionados.size() - 1, _finalizador);
            }
        }
        _desconto = _desconto + descontoCalculadoQRLinx;

        descontoQRLinx = descontoCalculadoQRLinx;

        if (_aplicacao.funcaoPapaFila) {
            if (descontoCalculadoQRLinx > 0) {
                aplicaDescontoReshop();
            }
        }

        // Keeps only the first non-zero QR Linx discount; later ones do not replace it.
        if (copiaDescontoQrLinx == 0) {
            copiaDescontoQrLinx = descontoQRLinx;
        }

        // The amount due is the QR Linx value minus the discount, rounded to 2 decimals, not the
        // order total.
        _aPagar = Double.parseDouble(formataCampo(_valorQRLinxReshop - descontoCalculadoQRLinx, 2, 1));
        _aplicacao._efetuouVendaReshopQRLinx = true;

        _txtValor.setText(Util.formataValorSemMoeda(_aPagar));

        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        // The raw double is concatenated here, unlike the formatted values used elsewhere.
        _txtValorPagamentoAPagar.setText("A Pagar : " + _aPagar);
        if (_aplicacao.funcaoVendaMesa) {
            _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
        } else {
            _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.descontoTotalReshopQrlinx));
        }

        confirmaValorQRLinx(_finalizador, _qrLinxAutorizadoReshop, _aPagar, _dataQRLinxReshop);
    }

    private void aplicaDescontoPedePronto(Finalizador _finalizador) {

        if (_aplicacao.funcaoPapaFila) {
            if (retornoCampanhasAtivadasReshop != null && (retornoCampanhasAtivadasReshop.getCampanhasAtivadas() != null &&
                    retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size() > 0)) {

                for (CampanhasAtivadasReshop camp : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {
                    CampanhasReshopAtivas _campAtiva = new CampanhasReshopAtivas();

                    // So podemos guardar nossa campanha se não sobrepõe uma que já existe no aplicacao
                    if (podeAdicionarCampanhasAtivas(camp.getId())) {
                        _campAtiva.setIdCampanha(camp.getId());
                        if (camp.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                            // Pede Pronto campaigns are marked with type 20 so that
                            // zerarDescontoPedePronto can find and remove them.
                            _campAtiva.setTipoFinalizador(20);
                        } else {
                            _campAtiva.setTipoFinalizador(0);
                        }
                        _aplicacao.campanhasReshopAtivas.add(_campAtiva);
                    }
                }
            }
            // Runs in Papa Fila mode even when no campaign was activated.
            aplicaDescontoReshop();

        }

        double descontoCalculadoPedePronto = 0.0;
        ultimoReshopFinalizadorPedePronto = false;
        if (retornoCampanhasAtivadasReshop != null) {
            // Unlike QR Linx, the discounts of all activated campaigns are summed, and the running
            // total is written into the last selected payment.
            for (CampanhasAtivadasReshop camp : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {
                descontoCalculadoPedePronto = descontoCalculadoPedePronto + camp.getValorDescontoSubtotal();
                ultimoReshopFinalizadorPedePronto = true;
                _finalizador.setDesconto(descontoCalculadoPedePronto);
                _pagamentosSelecionados.set(_pagamentosSelecionados.size() - 1, _finalizador);
            }
        }
        // Added to the local discount total, which zerarDescontoPedePronto later subtracts through
        // the payment's discount.
        _desconto = _desconto + descontoCalculadoPedePronto;

        pagamentoPedePronto(_finalizador, valorPagoPedePronto);
    }

    public void removerCampanhasAtivasPagamento(Finalizador pagamentoRemovido) {
        if (Aplicacao.campanhasReshopAtivas == null)
            return;

        List<CampanhasReshopAtivas> campanhasRemover = new ArrayList<>();//Reshop
        List<ItemCampanhaAtivadaReshop> itensCampanhasJaAtivadasRemover = new ArrayList<>();//Reshop

        // Walks the active campaigns backwards, although removal is deferred to removeAll after
        // the loop. Both the item list and the campaign list are only changed at the end.
        for (int iReshopAtivo = Aplicacao.campanhasReshopAtivas.size() - 1; iReshopAtivo >= 0; iReshopAtivo--) {// Percorre sessao de reshops Ativos

            if (pagamentoRemovido.getCampanhasAtivadas() != null) {

                // Marks every already-activated item of this campaign for removal. This covers
                // every active campaign, not only those of the removed payment. The ids are boxed,
                // so == compares identity, not value.
                for (int i = itensCampanhasJaAtivadasReshop.size() - 1; i >= 0; i--) {
                    if (itensCampanhasJaAtivadasReshop.get(i).getIdCampanha() != null)
                        if (itensCampanhasJaAtivadasReshop.get(i).getIdCampanha() ==
                                Aplicacao.campanhasReshopAtivas.get(iReshopAtivo).getIdCampanha()) {
                            itensCampanhasJaAtivadasRemover.add(itensCampanhasJaAtivadasReshop.get(i));

                        }
                }

                for (CampanhasAtivadasReshop ca : pagamentoRemovido.getCampanhasAtivadas()) {//Percorre todas campanhas ativadas do pagamento removido


                    if (ca.getId() == Aplicacao.campanhasReshopAtivas.get(iReshopAtivo).getIdCampanha()) {//Pegando todas campanhas que foram adicionadas no Pedido
                        // Campaigns with finalizer type 20 are kept, and their total left alone,
                        // while the CPF has been used for PedePronto.
                        if (Aplicacao.campanhasReshopAtivas.get(iReshopAtivo).getTipoFinalizador() == 20) {

                            if (!isCpfUtilizadoPedePronto) {
                                this.totalCampanhaReshop = this.totalCampanhaReshop - ca.getValorDescontoCompleto();//Subtrai o valor total reshop

                                campanhasRemover.add(Aplicacao.campanhasReshopAtivas.get(iReshopAtivo) );//add campanhasRemover
                            }

                        } else {

                            this.totalCampanhaReshop = this.totalCampanhaReshop - ca.getValorDescontoCompleto();//Subtrai o valor total reshop

                            campanhasRemover.add(Aplicacao.campanhasReshopAtivas.get(iReshopAtivo));//add campanhasRemover
                        }
                    }
                    // Undoes the discount on every sale item carrying this campaign by moving it
                    // back from VitVlrDesctoReshop to the subtotal. It also drops all of the
                    // item's campaigns, not just the matching one.
                    for (FinalizarVendaItemReshop item : arFinalizarVendaItemReshop) {

                        if (item.getCampanhasReshop() != null) {

                            for (CampanhasReshop cr : item.getCampanhasReshop()) {//Itera as campanhas no FinalizarVendaItemReshop
                                if (ca.getId() == cr.getCodigo()) {// encontra  campanha

                                    item.setVitVlrDesctoReshop(item.getVitVlrDesctoReshop() - cr.getDesconto());//subtrai em VitVlrDesctoReshop
                                    item.setValorSubTotal(item.getValorSubTotal() + cr.getDesconto());//add no valor original
                                    item.setCampanhasReshop(null);
                                }

                            }
                        }
                    }


                }
            }


        }

        // removeAll deletes every equal entry, so a campaign added more than once is still
        // removed.
        Aplicacao.campanhasReshopAtivas.removeAll(campanhasRemover);//Remove as campanhas
        itensCampanhasJaAtivadasReshop.removeAll(itensCampanhasJaAtivadasRemover);


    }

    //Reshop
    private void aplicaDescontoReshop()
    {

        if(retornoCampanhasAtivadasReshop != null)
        {

            double totalDesconto = retornoCampanhasAtivadasReshop.getTotalDesconto();

            // Only PDV table sales fold the Reshop discount into mesaDesconto. PedePronto adds to
            // whatever is already there, while the other cases rebuild the value from the Reshop
            // and promotion totals.
            if (_vendaMesaPeloPDV) {

                if (isPedePronto) {

                    _aplicacao.mesaDesconto = _aplicacao.mesaDesconto + retornoCampanhasAtivadasReshop.getTotalDesconto();
                } else {

                    if (pdvVeioSemDescontoReshop) {
                        _aplicacao.mesaDesconto = retornoCampanhasAtivadasReshop.getTotalDesconto() + totalDescontoTodasPromocoes;

                    } else {
                        _aplicacao.mesaDesconto = retornoCampanhasAtivadasReshop.getTotalDesconto() + totalDescontoTodasPromocoes +
                                (_aplicacao.mesaDesconto - totalDescontoTodasPromocoes - retornoCampanhasAtivadasReshop.getTotalDesconto());

                    }
                }
            }

            // QRLinx keeps its own total and skips the totalDesconto > 0 check, so a zero total is
            // stored too.
            if (!isQRLinx) {

                if (totalDesconto>0) {

                    double totalDescontoItens = 0;

                    if (_itensMesaReshop != null) {
                        for (ItemMesa item : _itensMesaReshop) {

                            if (item.ProdResgReshop.equals("S"))
                                totalDescontoItens += item.VlrDesctoReshop;

                        }
                    }


                    // In papa-fila mode the totals of earlier activations are summed in, and the
                    // item-level discounts are left out. Otherwise the item discounts of products
                    // flagged "S" are added instead.
                    if (_aplicacao.funcaoPapaFila) {
                        totalDesconto += calcularCampanhasAnteriorReshop(Aplicacao.retornosCampanhasAtividasReshop);
                        _aplicacao.descontoTotalReshop = totalDesconto;
                    } else {
                        _aplicacao.descontoTotalReshop = totalDesconto + totalDescontoItens;
                    }

                }
            } else {
                _aplicacao.descontoTotalReshopQrlinx = totalDesconto;
            }


            for (int i = 0; i < retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size(); i++) {

                List<ItemCampanhaAtivadaReshop> itensCampanhaAtivada = retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getItens();

                for (int j = 0; j < itensCampanhaAtivada.size(); j++) {

                    for (int x = 0; x < arFinalizarVendaItemReshop.size(); x++) {

                        String codigo = itensCampanhaAtivada.get(j).getItem();
                        // Campaign items are matched to sale items by launch number, and getItem
                        // must parse as an int or this throws. The == on getNumlancto compares a
                        // boxed value with an int, so it compares numerically.
                        if (arFinalizarVendaItemReshop.get(x).getNumlancto() == Integer.parseInt(codigo)) {

                            FinalizarVendaItemReshop itemEncontrado = arFinalizarVendaItemReshop.get(x);

                            limparReshopPDV = true;//Troca variavel para limpar os cupons

                            double vitVlrDesctoReshop = itensCampanhaAtivada.get(j).getValorTotalDescontoItem(); //Pega valor do desconto para aplicar
                            double valorProdutoPrincipal = arFinalizarVendaItemReshop.get(x).getValorSubTotal();
                            boolean temFilhos = false;
                            boolean filhosTemValor = false;

                            List<Integer> numLanctos = new ArrayList<>();

                            for (int y = 0; y < arFinalizarVendaItemReshop.size(); y++) {
                                if (itemEncontrado.getNumlancto().intValue() == arFinalizarVendaItemReshop.get(y).getNumLanctoPrincipal()) {

                                    numLanctos.add(arFinalizarVendaItemReshop.get(y).getNumlancto());
                                    if (arFinalizarVendaItemReshop.get(y).getValorSubTotal() > 0) {
                                        filhosTemValor = true;
                                    }
                                    temFilhos = true;
                                }
                            }

                            // A parent priced at zero or less, with at least one child that has a
                            // value, cannot carry the discount itself. The discount is then spread
                            // over the children instead.
                            if (temFilhos && valorProdutoPrincipal <= 0 && filhosTemValor) {
                                aplicaDescontoNosFilhosVO(itemEncontrado, numLanctos, itensCampanhaAtivada, i, j);

                            } else {

                                ArrayList<CampanhasReshop> arCampanhas;
                                if ((arFinalizarVendaItemReshop.get(x).getCampanhasReshop() != null) && (arFinalizarVendaItemReshop.get(x).getCampanhasReshop().size() > 0)) {

                                    arCampanhas = arFinalizarVendaItemReshop.get(x).getCampanhasReshop();
                                } else {
                                    arCampanhas = new ArrayList<>();
                                }


                                CampanhasReshop camp = new CampanhasReshop();
                                camp.setCategoria(1);
                                camp.setCodigo(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getId());
                                camp.setDescricao(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getDescricaoCampanha());
                                camp.setNome(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getNomeCampanha());
                                camp.setCategoriaCampanha("");
                                if (retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getCategoriaCampanha() != null) {
                                    if (!retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getCategoriaCampanha().equals("")) {
                                        camp.setCategoriaCampanha(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getCategoriaCampanha());
                                        // The category counts as PedePronto ignoring case and
                                        // spaces. A non-empty category that does not match leaves
                                        // the flag at its default.
                                        if (camp.getCategoriaCampanha().toUpperCase().replace(" ","").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                                            camp.setPedePronto(true);
                                        }
                                    } else {
                                        camp.setPedePronto(false);
                                    }
                                }else {
                                    camp.setPedePronto(false);
                                }

                                camp.setDesconto(vitVlrDesctoReshop);
                                if (!isQRLinx) {
                                    camp.setQrlinx(false);
                                } else {
                                    camp.setQrlinx(true);
                                }
                                arCampanhas.add(camp);

                                double vitVlrDesctoReshopOld = itemEncontrado.getVitVlrDesctoReshop();

                                // The discount moves from the subtotal into VitVlrDesctoReshop.
                                // Their sum stays the same, and removerCampanhasAtivasPagamento
                                // depends on that when it reverses the move.
                                itemEncontrado.setValorSubTotal(itemEncontrado.getValorSubTotal() - vitVlrDesctoReshop);
                                itemEncontrado.setVitVlrDesctoReshop(itemEncontrado.getVitVlrDesctoReshop() + vitVlrDesctoReshop);
                                itemEncontrado.setCampanhasReshop(arCampanhas);
                                if (!isQRLinx) {
                                    itemEncontrado.setQrLinx(0);
                                } else {
                                    itemEncontrado.setQrLinx(1);
                                }

                                // For a PDV table sale under QRLinx this sets the same value as
                                // the line above. The end result is identical either way.
                                if (_vendaMesaPeloPDV) {
                                    if (isQRLinx) {
                                        itemEncontrado.setVitVlrDesctoReshop(vitVlrDesctoReshopOld + vitVlrDesctoReshop
                                        );

                                    }

                                }

                                arFinalizarVendaItemReshop.set(x, itemEncontrado);

                            }

                        }
                    }
                }

            }



        }

    }

    private void aplicaDescontoNosFilhosVO(FinalizarVendaItemReshop item, List<Integer> numLanctos, List<ItemCampanhaAtivadaReshop> itemCampanhaAtivadaReshops, int i, int j) {
        double valorTotalFilhos = 0;
        Double valorDesconto = null;

        // First pass collects the children's gross value, subtotal plus the Reshop discount
        // already taken, so that earlier discounts do not shrink a child's share. Children are the
        // items whose NumLanctoPrincipal equals this item's Numlancto.
        for (int y = 0; y < arFinalizarVendaItemReshop.size(); y++) {
            if (item.getNumlancto().intValue() == arFinalizarVendaItemReshop.get(y).getNumLanctoPrincipal()) {
                valorTotalFilhos = valorTotalFilhos
                        + arFinalizarVendaItemReshop.get(y).getValorSubTotal()
                        + arFinalizarVendaItemReshop.get(y).getVitVlrDesctoReshop();

            }
        }

        for (int y = 0; y < arFinalizarVendaItemReshop.size(); y++) {

            if (item.getNumlancto().intValue() == arFinalizarVendaItemReshop.get(y).getNumLanctoPrincipal()) {

                // Each child gets its share of the campaign item's total discount in proportion to
                // its gross value, rounded to cents. For example a 6.00 discount over children
                // worth 10 and 20 gives 2.00 and 4.00.
                valorDesconto = retornaValorDescontoItemVO(valorTotalFilhos, arFinalizarVendaItemReshop.get(y).getValorSubTotal()
                        + arFinalizarVendaItemReshop.get(y).getVitVlrDesctoReshop(), itemCampanhaAtivadaReshops.get(j).getValorTotalDescontoItem());

                ArrayList<CampanhasReshop> listCampanhasReshop = new ArrayList<>();
                CampanhasReshop cr = new CampanhasReshop();
                cr.setCategoria(1);
                cr.setCodigo(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getId());
                cr.setDescricao(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getDescricaoCampanha());
                cr.setNome(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getNomeCampanha());
                cr.setCategoriaCampanha("");
                if (retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getCategoriaCampanha() != null) {

                    if (!retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getCategoriaCampanha().equals("")) {
                        cr.setCategoriaCampanha(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getCategoriaCampanha());
                        if (cr.getCategoriaCampanha().toUpperCase().replace(" ","").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                            cr.setPedePronto(true);
                        }
                    } else {
                        cr.setPedePronto(false);
                    }
                }else {
                    cr.setPedePronto(false);
                }
                cr.setDesconto(Math.round(valorDesconto * 100.0) / 100.0);
                double valorDesconto1 = cr.getDesconto();
                if (!isQRLinx) {
                    cr.setQrlinx(false);
                } else {
                    cr.setQrlinx(true);
                }
                listCampanhasReshop.add(cr);
                arFinalizarVendaItemReshop.get(y).setValorSubTotal(arFinalizarVendaItemReshop.get(y).getValorSubTotal() - valorDesconto1);
                arFinalizarVendaItemReshop.get(y).setVitVlrDesctoReshop(arFinalizarVendaItemReshop.get(y).getVitVlrDesctoReshop() + valorDesconto1);
                if (!isQRLinx) {
                    arFinalizarVendaItemReshop.get(y).setQrLinx(0);
                } else {
                    arFinalizarVendaItemReshop.get(y).setQrLinx(1);
                }
                // A non-empty existing list is appended to, which keeps earlier campaigns. A null
                // or empty list is replaced by a fresh one-element list.
                if (arFinalizarVendaItemReshop.get(y).getCampanhasReshop() != null) {
                    if (arFinalizarVendaItemReshop.get(y).getCampanhasReshop().size() > 0)
                        arFinalizarVendaItemReshop.get(y).getCampanhasReshop().add(cr);
                    else
                        arFinalizarVendaItemReshop.get(y).setCampanhasReshop(listCampanhasReshop);
                } else
                    arFinalizarVendaItemReshop.get(y).setCampanhasReshop(listCampanhasReshop);

            }
        }
        double valorTotalDescontoFilhos = 0;
        List<Integer> lCodigosFilhosCampanha = new ArrayList<Integer>();
        int codigoPai = 0;
        int ultimaPosicao = 0;

        // ultimaPosicao is still 0 here, so every campaign of every child is summed. codigoPai
        // ends as the index of the last child holding at least one campaign, or stays 0 when none
        // do. A child whose campaign list is null throws here, but the loop above gives every
        // child a list.
        for (int x = 0; x < arFinalizarVendaItemReshop.size(); x++) {
            if (item.getNumlancto().intValue() == arFinalizarVendaItemReshop.get(x).getNumLanctoPrincipal()) {
                for (int z = ultimaPosicao; z < arFinalizarVendaItemReshop.get(x).getCampanhasReshop().size(); z++) {
                    valorTotalDescontoFilhos += Math.round(arFinalizarVendaItemReshop.get(x).getCampanhasReshop().get(z).getDesconto() * 100.0) / 100.0;
                    codigoPai = x;
                    lCodigosFilhosCampanha.add(arFinalizarVendaItemReshop.get(x).getCampanhasReshop().get(z).getCodigo());
                }
            }
        }

        // posicao da ultima campanha do ultimo filho com campanhas
        ultimaPosicao = 0;
        // The loop only moves ultimaPosicao to the last index, size - 1.
        if (arFinalizarVendaItemReshop.get(codigoPai).getCampanhasReshop() != null) {
            if (arFinalizarVendaItemReshop.get(codigoPai).getCampanhasReshop().size() > 0) {
                for (int x = ultimaPosicao; x < arFinalizarVendaItemReshop.get(codigoPai).getCampanhasReshop().size(); x++) {
                    ultimaPosicao = x;
                }
            }
        }

        double valorFilhoJaDescontado=0;
        double total;
        if (valorTotalDescontoFilhos > 0) {
            for (ItemCampanhaAtivadaReshop it : itensCampanhasJaAtivadasReshop) {

                if (item.getProduto() == Integer.parseInt(it.getCodigoProduto())) {
                    if (item.getNumlancto() == Integer.parseInt(it.getItem())) {

                        if (lCodigosFilhosCampanha.contains(it.getIdCampanha())) {
                            valorFilhoJaDescontado += it.getValorTotalDescontoItem();

                        }
                    }
                }
            }
        }
        double descontoItemFilhoPai = Math.round(valorTotalDescontoFilhos * 100.0) / 100.0;

        // diferenca de arredondamento ajustada na ultima campanha
        total = descontoItemFilhoPai - valorFilhoJaDescontado;
        total =Math.round(total * 100.0) / 100.0;

        // A positive residue is taken off the last campaign and a negative one is added back. That
        // child's VitVlrDesctoReshop is then overwritten with that single campaign's value, not
        // with its running sum.
        if (total > 0) {

            double descTemp = arFinalizarVendaItemReshop.get(codigoPai).getCampanhasReshop().get(ultimaPosicao).getDesconto();

            double descontoFixo = descTemp - total;


            arFinalizarVendaItemReshop.get(codigoPai).getCampanhasReshop().get(ultimaPosicao).setDesconto(Math.round(descontoFixo * 100.0) / 100.0);
            arFinalizarVendaItemReshop.get(codigoPai).setVitVlrDesctoReshop(Math.round(descontoFixo * 100.0) / 100.0);
        } else if (total < 0) {
            if (arFinalizarVendaItemReshop.get(codigoPai).getCampanhasReshop().size() > 0) {
                double descTemp = arFinalizarVendaItemReshop.get(codigoPai).getCampanhasReshop().get(ultimaPosicao).getDesconto();
                double descontoFixo = descTemp + (total * -1);

                arFinalizarVendaItemReshop.get(codigoPai).getCampanhasReshop().get(ultimaPosicao).setDesconto(Math.round(descontoFixo * 100.0) / 100.0);
                arFinalizarVendaItemReshop.get(codigoPai).setVitVlrDesctoReshop(Math.round(descontoFixo * 100.0) / 100.0);
            }
        }
    }

    private void reajustarItensReshop() {

        // Keeps only items that carry a positive Reshop discount. The field is then pointed at the
        // new list.
        ArrayList<FinalizarVendaItemReshop> itemComCupons = new ArrayList<>();
        for (int x = 0; x < arFinalizarVendaItemReshop.size(); x++) {
            if (arFinalizarVendaItemReshop.get(x).getVitVlrDesctoReshop() > 0) {
                itemComCupons.add(arFinalizarVendaItemReshop.get(x));
            }
        }

        arFinalizarVendaItemReshop.clear();
        arFinalizarVendaItemReshop = itemComCupons;

    }

    //RESHOP
    public void relacionarCampanhasComFinalizador(RetornoCampanhasAtivadasReshop retornosCampanhasAtividasReshop) {//Relaciona as campanhas ativas no ultimo pagamento adicionado
        // Every campaign is attached to the last selected payment. With no payments selected the
        // list stays empty and the get below throws an index error.
        if (retornosCampanhasAtividasReshop.getCampanhasAtivadas() != null) {

            ArrayList<CampanhasAtivadasReshop> list = new ArrayList<>();
            for (CampanhasAtivadasReshop ca : retornosCampanhasAtividasReshop.getCampanhasAtivadas()) {
                if (_pagamentosSelecionados.size() > 0) {
                        list.add(ca);
                }

            }
            _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).setCampanhasAtivadas(list);
        }
    }

    public String formataCampo(double valor, int numeroCasas, int troca) {//troca=0 não substitui nada, outro valor substitui ","
        // new BigDecimal(double) takes the exact binary value, so a value like 2.675 may round
        // down even with HALF_UP.
        BigDecimal bd = new BigDecimal(valor);
        bd = bd.setScale(numeroCasas, BigDecimal.ROUND_HALF_UP);

        String f = "";

        // Builds numeroCasas zeros for the fraction part. With 0 places the pattern "##0." shows
        // an integer.
        for (int x = 0; x < numeroCasas; x++) {

            if (f.equals(""))
                f = "0";
            else
                f = f + "0";
        }

        // DecimalFormat uses the default locale. In a comma locale 3.5 with 2 places gives "3,50",
        // and any troca other than 0 turns that into "3.50".
        DecimalFormat decimalFormat = new DecimalFormat("##0." + f);

        if (troca == 0)
            return decimalFormat.format(bd);
        else
            return decimalFormat.format(bd).replace(",", ".");
    }

    public void removerCampanhasAtivasTodosPagamento() {
        /*
         * Remove as campanhas Reshop salvas na aplicação e desfaz
         * os descontos que elas aplicaram nos itens da venda
         */
        if ( _aplicacao.campanhasReshopAtivas != null) {
            // This walks the active list from the end, so removals do not shift the indexes still
            // to be visited.
            for (int i = _aplicacao.campanhasReshopAtivas.size() - 1; i >= 0; i--) {
                for (Finalizador _campanhaFin: _pagamentosSelecionados) {
                    if (_campanhaFin.getCampanhasAtivadas() != null) {
                        for (CampanhasAtivadasReshop _camp : _campanhaFin.getCampanhasAtivadas()) {
                            // Each activated campaign of every selected payment lowers the running
                            // total by its full discount.
                            totalCampanhaReshop -= _camp.getValorDescontoCompleto();
                            _aplicacao.campanhasReshopAtivas.remove(i);
                        }
                    }
                }
                for (FinalizarVendaItemReshop ivReshop : arFinalizarVendaItemReshop) {
                    if (ivReshop.getCampanhasReshop() != null) {
                        for (CampanhasReshop _camp : ivReshop.getCampanhasReshop()) {
                            // Undoing a campaign moves its discount back from the Reshop discount
                            // into the item's subtotal.
                            ivReshop.setVitVlrDesctoReshop(ivReshop.getVitVlrDesctoReshop() - _camp.getDesconto());
                            ivReshop.setValorSubTotal(ivReshop.getValorSubTotal() + _camp.getDesconto());
                            // The item's campaign list is cleared so the discounts are not
                            // reversed again on a later pass.
                            ivReshop.setCampanhasReshop(null);
                        }
                    }
                }
            }
        }
    }

    public void guardarCampanhasJaAtivadas(RetornoCampanhasAtivadasReshop retornoCampanhasReshop){

        for(CampanhasAtivadasReshop campanhaReshop: retornoCampanhasReshop.getCampanhasAtivadas()){

            for(ItemCampanhaAtivadaReshop itemCampanhaAtivada: campanhaReshop.getItens()){

                // The first item is added without comparison, and later items are added only when
                // no stored item matches on all seven fields.
                if (itensCampanhasJaAtivadasReshop.size() > 0){
                    boolean constaCampanha = false;
                    for(ItemCampanhaAtivadaReshop itemEncontrada: itensCampanhasJaAtivadasReshop){

                        // Two items count as the same activation only when value, product,
                        // original value, SKU, result, item and message all match by equals.
                        if(itemCampanhaAtivada.getValorDescontoItem().equals(itemEncontrada.getValorDescontoItem())
                                && itemCampanhaAtivada.getCodigoProduto().equals(itemEncontrada.getCodigoProduto())
                                && itemCampanhaAtivada.getValorOriginal().equals(itemEncontrada.getValorOriginal())
                                && itemCampanhaAtivada.getCodigoSku().equals(itemEncontrada.getCodigoSku())
                                && itemCampanhaAtivada.getResult().equals(itemEncontrada.getResult())
                                && itemCampanhaAtivada.getItem().equals(itemEncontrada.getItem())
                                && itemCampanhaAtivada.getMessage().equals(itemEncontrada.getMessage())){

                            constaCampanha = true;

                        }

                    }

                    if(!constaCampanha){
                        // The campaign id and category are copied onto the item so each stored
                        // item keeps track of which campaign activated it.
                        itemCampanhaAtivada.setIdCampanha(campanhaReshop.getId());
                        itemCampanhaAtivada.setNomeCampanha(campanhaReshop.getCategoriaCampanha());
                        itensCampanhasJaAtivadasReshop.add(itemCampanhaAtivada);

                    }
                }else{
                    itemCampanhaAtivada.setIdCampanha(campanhaReshop.getId());
                    itemCampanhaAtivada.setNomeCampanha(campanhaReshop.getCategoriaCampanha());
                    itensCampanhasJaAtivadasReshop.add(itemCampanhaAtivada);
                }

            }

        }

    }

    /**
     * This returns the total discount reported by Reshop, not a sum over the stored items.
     */
    public double calcularCampanhasAnteriorReshop(RetornoCampanhasAtivadasReshop retornoCampanhasReshop){

        // Usa o total de desconto das campanhas informado pelo Reshop
        return retornoCampanhasReshop.getTotalDesconto();
    }

    boolean compareteValueMoney(double v1, double v2) {
        // This is a relative comparison, so amounts count as equal within 0.1% of v2. For example,
        // 100.00 and 100.05 give a ratio of 1.0005 and match. If v2 is 0, the ratio is infinite or
        // NaN and the result is false.
        return (Math.abs(v1 / v2 - 1) < 0.001);
    }

    // Parte proporcional do desconto que cabe ao item
    private double retornaValorDescontoItemVO(double valorTotal, double valorItem, double valorDesconto) {
        // This splits the discount in proportion to the item's share of the total. For example,
        // total 50, item 10 and discount 5 give 5 * 20 / 100 = 1. A zero total yields an infinite
        // or NaN result.
        return valorDesconto * (valorItem * 100.0 / valorTotal) / 100.0;
    }

    // Botão voltar bloqueado nesta tela
    @Override
    public void onBackPressed() {}

    private class ExecutandoConexaoReshop extends AsyncTask<Context, Void, String[]>
    {

        boolean conectado = false;

        @Override
        protected void onPreExecute()
        {
            _alertaEspera = ProgressDialog.show(getActivity(), "Verificando conexão reshop!", "Aguarde...", false, false);
        }

        @Override
        protected String[] doInBackground(Context... contextos)
        {
            String[] erro = new String[] {""};

            // Both flags are set to connected without any network call, so onPostExecute goes
            // straight to the campaign checks.
            conectado = true;
            conectadoReshop = true;
            return erro;
        }

        @Override
        protected void onPostExecute(String[] erro) {

            if(_alertaEspera != null)
                _alertaEspera.dismiss();

            if (!conectado) {

                Util.alerta(getActivity(), "Você está sem conexão com internet, algumas funcionalidades como Reshop pode não funcionar corretamente. Verifique sua internet.",efetuarPagamentoQrlinx_Click);

            } else {
                // In table sales, a partial payment queries campaigns only when a Reshop store
                // code is configured, otherwise it just refreshes the totals. A full payment
                // always queries them.
                if(_aplicacao.funcaoVendaMesa) {
                    if (!pagamentoParcialFP) {
                        verificaCampanhasReshop();
                    } else {
                        if (!_configuracao.get_codigoLojaReshop().equals("")) {
                            verificaCampanhasReshop();
                        }else{
                            atualizarValores();
                        }
                    }

                } else if (_aplicacao.funcaoPapaFila) {
                    verificaCampanhasPapaFilaReshop();
                } else if (_aplicacao.funcaoRecebimentoPreVenda) {
                    verificaCampanhasPapaFilaReshop();
                }
            }
        }
    }

    /**
     * PROCESSAMENTO DA OPERAÇÃO
     * */
    private class ServicosDMProcessaOperacaoReshop extends AsyncTask<Context, Void, String[]>
    {

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // Any earlier dialog is dismissed first so only one wait dialog is shown at a time.
            dismissAlertaEspera();
            _alertaEspera = Util.alertaEspera(getActivity(), "Confirmando operação Reshop", "Aguarde...");
        }

        @Override
        protected String[] doInBackground(Context... contextos)
        {
            String[] erro = new String[] {""};

            try{
                RetornoPOReshop retornoPOReshop =
                        _aplicacao.servicosDM.processaOperacaoReshop(_configuracao.get_urlReshop(),
                                "Bearer " + tokenReshop,
                                postPOReshop,
                                String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
                                Util.getVersionName(),
                                erro);

                // The NSU is taken only when the service reported no error, otherwise nsuReshop
                // keeps its previous value.
                if(erro[0].equals("")){
                    nsuReshop = retornoPOReshop.getNsu();
                }

            }catch (Exception e){
                erro[0] = e.getMessage();
                e.printStackTrace();
            }
            return erro;
        }

        @Override
        protected void onPostExecute(String[] erro)
        {
            // Confirmation is started whatever the processing result was, so it may be sent with
            // an empty or earlier NSU.
            dismissAlertaEspera();
            _alertaEspera = Util.alertaEspera(getActivity(), "Confirmando operação Reshop", "Aguarde...");
            //Confirma a operacao
            new ServicosDMPConfirmaOperacaoReshop().execute();
        }
    }

    /**
     * CHAMADA DA CONFIRMAÇÃO DA OPERAÇÃO
     * */
    private class ServicosDMPConfirmaOperacaoReshop extends AsyncTask<Context, Void, String[]>
    {
        @Override
        protected String[] doInBackground(Context... contextos)
        {
            String[] erro = new String[] {""};

            String loja = _configuracao.get_codigoLojaReshop();

            try{
                resultConfirmaOperacao =
                        _aplicacao.servicosDM.confirmaOperacaoReshop(_configuracao.get_urlReshop(),
                                "Bearer " + tokenReshop,
                                loja,
                                nsuReshop,
                                "True",
                                String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
                                Util.getVersionName(),
                                erro);

                if(erro[0].equals("")){
                }

            }catch (Exception e){
                erro[0] = e.getMessage();
                e.printStackTrace();
            }
            return erro;
        }

        @Override
        protected void onPostExecute(String[] erro)
        {

            if(_alertaEspera != null)
                _alertaEspera.dismiss();
            // The confirm button is enabled again after confirmation so the user can retry or
            // proceed.
            _rodape.btnConfirmar.setEnabled(true);
            // Recording the sale always follows the confirmation call, so the outcome is recorded
            // even when confirmation failed.
            new ServicosDMPGravarFinalizarVendaReshop().execute();
        }
    }

    /**
     * CONSULTA DOS ITENS DA PRÉ-VENDA
     * */
    private class ServicosDMConsultaItensPapaFilaReshop extends AsyncTask<Context, Void, String[]>
    {
        @Override
        protected String[] doInBackground(Context... contextos)
        {
            String[] erro = new String[] {""};
            // In papa-fila mode the control number identifies the pre-sale, otherwise the table
            // number does.
            String _numControleOUMesa = _aplicacao.funcaoPapaFila
                    ? String.valueOf(_aplicacao.numeroControle)
                    : String.valueOf(_aplicacao.mesa);

            try{
                ConfiguracaoSistema _configuracaoSistema = getConfiguracaoSistema();

                retornoConsItensPreVendaModel = _aplicacao.servicosDM.consultaItensPreVenda(_configuracaoSistema.getUrlWebService(),
                        String.valueOf(_configuracaoSistema.getIdentificacaoDispositivo()),
                        _numControleOUMesa,
                        erro);

            }catch (Exception e){
                e.printStackTrace();
            }
            return erro;
        }

        /**
         * The item lookup runs even when it failed or threw, and the previous list is kept in that
         * case.
         */
        @Override
        protected void onPostExecute(String[] erro)
        {
            if(_alertaEspera != null)
                _alertaEspera.dismiss();

            consultaItensRetorno();
        }

    }

    /**
     * GRAVA DADOS FINALIZAR VENDA
     * */
    private class ServicosDMPGravarFinalizarVendaReshop extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... contextos) {
            String[] erro = new String[]{""};

            boolean confirmado = false;

            // Consulta parametros mobile
            ConfiguracaoSistema _configuracaoSistema = getConfiguracaoSistema();
            String _urlWebservice = _configuracaoSistema.getUrlWebService();
            String _dia = _aplicacao.diaAberto.getData();
            String _idDispositivo = String.valueOf(_configuracaoSistema.getIdentificacaoDispositivo());
            // The order id sent is the activity's _controle counter.
            String _idPedido = String.valueOf(_controle);
            // The NSU is sent as readable text together with the sale data.
            String _NSUReshop = "NSU: " + nsuReshop;
            String _sempreGravar = "";

            // The flag is "N" only for a non-null confirmation whose result is true. A missing or
            // false confirmation sends "S".
            if(resultConfirmaOperacao != null){
                if(resultConfirmaOperacao.getResult()){
                    confirmado = true;
                }
            }

            if(confirmado){
                _sempreGravar = "N";
            }else{
                _sempreGravar = "S";
            }


            try {
                _aplicacao.servicosDM.gravarFinalizarVendaReshop(_urlWebservice,
                        _idDispositivo,
                        _dia,
                        _idPedido,
                        _sempreGravar,
                        _NSUReshop, postPOReshop,
                        erro);

                if (erro[0].equals("")) {


                }

            } catch (Exception e) {
                erro[0] = e.getMessage();
                e.printStackTrace();
            }
            return erro;
        }

        @Override
        protected void onPostExecute(String[] erro) {
            if(_alertaEspera != null)
                _alertaEspera.dismiss();
            _rodape.btnConfirmar.setEnabled(true);
        }
    }

    private class ServicosDMFinalizaVenda extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... params) {

            String proFechamentoParcial = "S";

            String[] _ret = {""};
            ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
            ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();

            try {
                String finalizadores = "<?xml version='1.0' standalone='yes' ?>\n<FINALIZADORES>\n";
                Finalizador finalizador;
                String dtef = "";
                String comprovantesTef = "";
                String dadosQrLinx = "";
                String vendaSSV = "";

                for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                    finalizador = _pagamentosSelecionados.get(i);

                    finalizadores += "<ITEM>\n";
                    finalizadores += "<FIN_CODIGO>" + finalizador.getCodigo() + "</FIN_CODIGO>\n";
                    finalizadores += "<VFI_VALOR>" + Util.formataValorSemMoeda(finalizador.getValor()) + "</VFI_VALOR>\n";
                    // Placeholder markers filled in at the end of this iteration; they must stay
                    // in this exact spelling because the replace calls below look for them
                    // literally.
                    finalizadores += "[DTEF][QRLINX][PEDEPRONTO]";
                    finalizadores += "</ITEM>\n";

                    dtef = "";

                    //Se for pago com DTEF
                    if (finalizador.getDtef()) {
                        dtef += "<VFT_DATAVENDA>" + finalizador.getDtefDataFiscal() + "</VFT_DATAVENDA>" +
                                "<VFT_NSU>" + finalizador.getDtefNSU() + "</VFT_NSU>" +
                                "<VFT_AUTORIZACAO>" + finalizador.getDtefCodigoAutorizacao() + "</VFT_AUTORIZACAO>" +
                                "<VFT_QTDEPARCELA>1</VFT_QTDEPARCELA>" +
                                "<VFT_CODIGOTRANSACAO>" + finalizador.getDtefTipoOperacao() + "</VFT_CODIGOTRANSACAO>" +
                                "<CnpjAdministradora></CnpjAdministradora>" +
                                "<NomeAdministradora>" + finalizador.getDtefNomeRede() + "</NomeAdministradora>" +
                                "<VFT_BIN></VFT_BIN>" +
                                "<VFT_DONOCARTAO>" + finalizador.getDtefNomePortadorCartao() + "</VFT_DONOCARTAO>" +
                                "<VFT_DATAEXPIRACAO>" + finalizador.getDtefValidadeCartao() + "</VFT_DATAEXPIRACAO>" +
                                "<VFT_ULTIMOSQUATRODIGITOS></VFT_ULTIMOSQUATRODIGITOS>" +
                                "<VFT_IDPAGAMENTO></VFT_IDPAGAMENTO>" +
                                "<VFT_RESPFISCAL></VFT_RESPFISCAL>";

                        dadosQrLinx = "";
                        vendaSSV = "";

                        // TEF receipts accumulate across all payments, unlike the per-item blocks
                        // that are reset each iteration, so a sale with two card payments sends
                        // both reduced receipts concatenated.
                        comprovantesTef += finalizador.getDtefComprovanteReduzido();
                    }
                    else if (_aplicacao.isFinalizadorQRLinx(finalizador)) {

                        dadosQrLinx = String.format("<NOME_PARCEIRO>%s - %s</NOME_PARCEIRO>", finalizador.getQRLinxWallet_trading_name(), finalizador.getQRLinxPayment_method());
                        dadosQrLinx += String.format("<VFT_NSU_ONLINE>%s</VFT_NSU_ONLINE>", finalizador.getQRLinxPayment_id());
                        dadosQrLinx += String.format("<VFT_AUTORIZACAO>%s</VFT_AUTORIZACAO>", finalizador.getQRLinxTransaction_id());
                        dadosQrLinx += String.format("<VFT_TRANWALLETLINX>%s</VFT_TRANWALLETLINX>", finalizador.getQRLinxTransaction_id());
                        // The date-time is expected to start as yyyy-MM-dd; for example
                        // "2023-04-09T..." becomes "09/04/2023". A shorter string throws
                        // StringIndexOutOfBoundsException, which the outer catch turns into an
                        // error result.
                        dadosQrLinx += String.format("<VFT_DATAVENDA>%s/%s/%s</VFT_DATAVENDA>", finalizador.getQRLinxDate_time().substring(8, 10), finalizador.getQRLinxDate_time().substring(5, 7), finalizador.getQRLinxDate_time().substring(0, 4));
                        dadosQrLinx += String.format("<VFT_CODPAGAWALLETLINX>%s</VFT_CODPAGAWALLETLINX>", finalizador.getQRLinxPayment_id());
                        dadosQrLinx += String.format("<VFT_ID_END_TO_END>%s</VFT_ID_END_TO_END>", _aplicacao.id_end_to_end);

                        vendaSSV = "";
                        dtef = "";
                    }
                    else if (_aplicacao.isFinalizadorPedePronto(finalizador)) {

                        vendaSSV = "";

                        // Without a Tid the PedePronto block stays empty and dtef keeps whatever
                        // was set before; since dtef is only assigned in the DTEF branch of this
                        // same item, it is already empty here.
                        if (!finalizador.getTid().equals("")) {
                            vendaSSV = "<VFT_NSU>000000</VFT_NSU>" +
                                    "<VFT_DATAVENDA>" + Util.pegarDataAtual(1) +  "</VFT_DATAVENDA>" +
                                    "<VFT_PEDEPRONTOCPFCNPJ>"  + (_aplicacao.funcaoVendaMesa ? dadosMesa.CpfCnpjReshop : cpfReshop) + "</VFT_PEDEPRONTOCPFCNPJ>" +
                                    "<VFT_NSU_ONLINE>" + finalizador.getIdPagamento() + "</VFT_NSU_ONLINE>" +
                                    "<VFT_NSU_REDE>" + finalizador.getPaymentId() + "</VFT_NSU_REDE>" +
                                    "<VFT_AUTORIZACAO>" + finalizador.getTid() + "</VFT_AUTORIZACAO>";

                            dtef = "";
                        }

                        dadosQrLinx = "";
                    }
                    else{
                        dadosQrLinx = "";
                        vendaSSV = "";

                        dtef = "";
                    }

                    // The placeholders are replaced on the whole accumulated string, but earlier
                    // items already had theirs replaced, so only the item just appended still
                    // holds them; each item therefore gets exactly one of the DTEF, QR Linx or
                    // PedePronto blocks, or none.
                    finalizadores = finalizadores.replace("[DTEF]", dtef).replace("[QRLINX]", dadosQrLinx).replace("[PEDEPRONTO]", vendaSSV);
                }

                finalizadores = finalizadores + "</FINALIZADORES>";

                String tipoVenda = "M";
                int mesa = _aplicacao.mesa;

                if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
                    tipoVenda = "P";
                    mesa = _aplicacao.numeroControle;
                } else if (_aplicacao.funcaoVendaCartao) {
                    tipoVenda = "C";
                    mesa = _aplicacao.cartao;
                }

                int cartaoQuantidadeClientes = 1;

                if (_aplicacao.funcaoVendaCartao) {
                    cartaoQuantidadeClientes = _aplicacao.cartaoQuantidadeClientes;
                }

                int impressora = configuracaoSistema.getImpressora();
                // Assumes the version name has at least 13 characters; a shorter one throws and
                // aborts the whole finalization through the outer catch.
                String versaoApk = Util.getVersionName().substring(0, 13);

                String jsonReshop = "";

                if (arFinalizarVendaItemReshop != null && arFinalizarVendaItemReshop.size() > 0) {

                    double descontoReshop = 0.00;

                    // O desconto dos subitens de 0,01 passa para o item anterior
                    for (int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {

                        // Only subitems (those pointing to a main entry) are considered; a main
                        // item never gives or receives discount in this step.
                        if (arFinalizarVendaItemReshop.get(i).getNumLanctoPrincipal() > 0) {
                            // Exact double comparison with 0.01; the non-short-circuit & evaluates
                            // both sides, so getCampanhasReshop is called even when the value does
                            // not match.
                            if (arFinalizarVendaItemReshop.get(i).getValorSubTotal() == 0.01 & arFinalizarVendaItemReshop.get(i).getCampanhasReshop() != null) {
                                for (CampanhasReshop campanhasReshop : arFinalizarVendaItemReshop.get(i).getCampanhasReshop()) {
                                    descontoReshop += campanhasReshop.getDesconto();
                                }

                                arFinalizarVendaItemReshop.get(i).setVitVlrDesctoReshop(0.00);
                                arFinalizarVendaItemReshop.get(i).setCampanhasReshop(null);
                            }

                            // descontoReshop is reset after each transfer, so the amount goes
                            // only to the predecessor of the subitem it came from. A
                            // subitem at index 0 would make i - 1 negative and throw.
                            if (descontoReshop > 0.00) {
                                if (descontoReshop > 0.00) {
                                    // Each campaign of the previous item receives the full
                                    // transferred amount; with two campaigns, a 0.05 discount adds
                                    // 0.05 to each, while the item total below grows by 0.05 once.
                                    for (CampanhasReshop campanhasReshop : arFinalizarVendaItemReshop.get(i - 1).getCampanhasReshop()) {
                                        campanhasReshop.setDesconto(campanhasReshop.getDesconto() + descontoReshop);
                                    }
                                }

                                arFinalizarVendaItemReshop.get(i - 1).setVitVlrDesctoReshop(arFinalizarVendaItemReshop.get(i - 1).getVitVlrDesctoReshop() + descontoReshop);
                                descontoReshop = 0.00;
                            }
                        }
                    }

                    jsonReshop = new Gson().toJson(arFinalizarVendaItemReshop);
                }

                // Discounts already settled by QR Linx and PedePronto are taken out so they are
                // not sent twice; for example 10.00 - 3.00 - 2.00 sends 5.00.
                double desconto = _desconto - copiaDescontoQrLinx - descontoPedePronto;

                tipoMensagem = "";

                if (usarApi.equals("S")) {
                    tipoMensagem = "[API] ";
                    String dataCaixa;
                    // The cash-day date comes from the server as yyyy-MM-dd HH:mm:ss and is sent
                    // as dd/MM/yyyy; any missing or unrecognised value falls back to today's date.
                    if (_aplicacao.diaAberto != null) {
                        if (_aplicacao.diaAberto.getData() != null && !_aplicacao.diaAberto.getData().equals("")){

                            if (Util.isValidDateFormat(_aplicacao.diaAberto.getData())) {
                                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(_aplicacao.diaAberto.getData());
                                dataCaixa = new SimpleDateFormat("dd/MM/yyyy").format(date);
                            } else {
                                dataCaixa = Util.pegarDataAtual(1);
                            }
                        }else{
                            dataCaixa = Util.pegarDataAtual(1);
                        }
                    }
                    else{
                        dataCaixa = Util.pegarDataAtual(1);
                    }

                    // Negative attempt counters are sent as 0.
                    int tentativas = numeroDaTentativaConexaoServidor > 0 ? numeroDaTentativaConexaoServidor : 0;

                    payload = new GravarFinalizarVendaRequest();
                    payload.setTerminalId(configuracaoSistema.getIdentificacaoDispositivo());
                    payload.setCodigoPDV(configuracaoSistema.getPdvCode().getIdTerminal());
                    payload.setDocumentoCliente(_aplicacao.identificacaoCliente);
                    payload.setCodigoVendaDegust(mesa);
                    payload.setDataCaixa(dataCaixa);
                    payload.setTipoVenda(tipoVenda);
                    payload.setValorTaxaDeSevico(_taxa);
                    payload.setValorDesconto(Double.parseDouble(Util.formataValorSemMoedaBRDot(desconto)));
                    payload.setGorjeta(_gorjeta);
                    payload.setTextoViasTef(comprovantesTef);
                    // The finalizer XML is entity-escaped so it can travel as a text field inside
                    // the API payload; the WS path below sends it raw.
                    payload.setXmlFinalizadores(finalizadores.replace("<", "&lt;")
                                    .replace(">", "&gt;")
                                    .replace("'", "&apos;")
                                    .replace("\"", "&quot;")
                    );
                    payload.setQuantidadeCliente(cartaoQuantidadeClientes);
                    // When the system works with payment the flag is always "S", since
                    // proFechamentoParcial is fixed in this method.
                    payload.setPreVendaComPagamento(!configuracaoSistema.getTrabalhaComPagamento() ? "N" : proFechamentoParcial);
                    payload.setVersaoApk(versaoApk);
                    payload.setLocalConsumo("");
                    payload.setAutoAtendimento("N");
                    payload.setAutoAtendimentoTablet("N");
                    payload.setInformacaoAdicional("N");
                    payload.setNomeCliente("");
                    payload.setValidarUltimoLancamento(validarUltimoLancamento);
                    payload.setXmlVendaItemReshop(arFinalizarVendaItemReshop);
                    payload.setLimparDescontosReshop(limparReshopPDV);

                    // An empty operator code is sent as 0; any other non-numeric code throws
                    // NumberFormatException and ends in the outer catch.
                    int codigoGarcom = _aplicacao.usuario.Codigo.equals("") ? 0 : Integer.valueOf(_aplicacao.usuario.Codigo);
                    payload.setCodigoGarcom(codigoGarcom);
                    payload.setQtdCouvert(_aplicacao.mesaCouvertQuantidade);
                    payload.setTotalCouvert(_aplicacao.mesaCouvertQuantidade * configuracaoDegust.getValorCouvert());
                    payload.setQtdVeiculo(_aplicacao.mesaEstacionamentoQuantidade);
                    payload.setTotalEstacionamento(_aplicacao.mesaEstacionamentoQuantidade * configuracaoDegust.getValorEstacionamento());
                    payload.setVlrDescontoReshop(0.00);
                    payload.setVlrtotalBruto(valorTotalPedidoFP);

                    double vlrTotal = calculaValorTotalComDescontos();
                    payload.setVlrTotal(Double.parseDouble(Util.formataCampo(vlrTotal, 2, 1)));
                    payload.setTaxaServCanc(_aplicacao.taxaServicoCancelada);
                    payload.setUsuarioTaxaServCanc(_aplicacao.taxaServicoCanceladaOperador);
                    payload.setGerenteTaxaServCanc(_aplicacao.taxaServicoAlteradaGerente);

                    double vlrTaxaServCanc = Double.parseDouble(Util.formataCampo(_aplicacao.taxaServicoCanceladaValor, 2, 1));
                    payload.setVlrTaxaServCanc(vlrTaxaServCanc);
                    payload.setTentativas(tentativas);

                    // Failure here returns right away without setting timeoutGravarFinalizarVenda,
                    // so the caller sees an error message but not a timeout.
                    try {
                        if (_aplicacao.funcaoVendaMesa) {

                            // Items with an empty Codigo (the total row) are left out of a
                            // copy, so the Reshop operation built later still finds that row.
                            List<ItemMesa> itensTransfMesa = null;
                            if (_itensMesaReshop != null) {
                                itensTransfMesa = new ArrayList<>(_itensMesaReshop);
                                Iterator<ItemMesa> iterator = itensTransfMesa.iterator();
                                while (iterator.hasNext()) {
                                    if (iterator.next().Codigo.equals("")) {
                                        iterator.remove();
                                    }
                                }
                            }

                            //Remove itens adicionados errados
                            payload.setItensTransfMesa(itensTransfMesa);
                        }
                    } catch (Exception ex) {
                        _ret[0] = "Erro ao tentar remover itens da lista do total da mesa. " + ex.getMessage();

                        logErroGenerico(_ret[0]);
                        ex.printStackTrace();

                        return _ret;
                    }

                    payload.setVenControleTransf(_controle);

                    // Type "I" is only sent on the retry after a failed partial payment flagged
                    // redirection; every other case sends an empty type.
                    if (pagamentoParcialFP) {

                        if (redirecionamento == true) {
                            payload.setTipoFechamento("I");
                        } else {
                            payload.setTipoFechamento("");
                        }
                    } else {
                        payload.setTipoFechamento("");
                    }

                    new Gson().toJson(payload);
                    GravarFinalizarVendaResponse resultado;

                    // Full payment goes straight to finalization. Partial payment on a redirected
                    // retry either finalizes directly, if the server reported a partial closing,
                    // or first closes the table partially and finalizes only when that succeeds;
                    // otherwise the partial-payment endpoint is used.
                    if (!pagamentoParcialFP) {
                        resultado = _aplicacao.servicosDM.gravarFinalizarVendaPorAPI(configuracaoSistema.getUrlWebService(), porta, payload);
                    } else {
                        if (redirecionamento == true) {
                            // Cleared before the call so a second retry does not redirect again
                            // unless the new response asks for it.
                            redirecionamento = false;

                            if (_fechamentoParcial) {
                                resultado = _aplicacao.servicosDM.gravarFinalizarVendaPorAPI(configuracaoSistema.getUrlWebService(), porta, payload);
                            } else {

                                //Aqui normaliza o processo de fechamento parcial do PDV
                                resultado = _aplicacao.servicosDM.fechamentoParcialMesa(configuracaoSistema.getUrlWebService(), porta, payload);

                                if (resultado != null) {
                                    if (resultado.getResult()) {
                                        resultado = _aplicacao.servicosDM.gravarFinalizarVendaPorAPI(configuracaoSistema.getUrlWebService(), porta, payload);
                                    }
                                }
                            }
                        } else {
                            resultado = _aplicacao.servicosDM.gravarFinalizarVendaMesaParcialPorAPI(configuracaoSistema.getUrlWebService(), porta, payload);

                        }

                    }

                    if (resultado != null) {

                        if (resultado.getResult()) {
                            timeoutGravarFinalizarVenda = false;
                            // The server's sale control number is kept and sent as
                            // VenControleTransf on the next attempt.
                            _controle = resultado.getVenControle();
                            _caminhoDocFiscal = resultado.getCaminhoDocFiscal() != null ? resultado.getCaminhoDocFiscal() : "";
                            _caminhoDocFiscalContingencia = "";
                            _msg = resultado.getMsgErro() != null ? resultado.getMsgErro() : "";
                            _msgErro = resultado.getMsgErro() != null ? resultado.getMsgErro() : "";
                            _qtdeDanfe = resultado.getQtdeDanfe();
                            _NFJSON = resultado.getNfjson();

                            _resultPagamento = resultado.getResult();

                            // A successful result with an error text counts as a failure for the
                            // caller; the fiscal document image is only loaded when there is no
                            // error text.
                            if (_msgErro.equals("")) {
                                _caminhoDocFiscal = configuracaoSistema.getUrlWebServiceCompletaAPI() + _caminhoDocFiscal;
                                _bmp = Util.urlParaBitmap(_caminhoDocFiscal);
                            } else {
                                _ret[0] = _msgErro;
                            }
                        } else {

                            _resultPagamento = resultado.getResult();
                            _controle = resultado.getVenControle();

                            // A failed partial payment that still returns a control number marks
                            // the next attempt as a redirection, and remembers whether the server
                            // treats it as a partial closing.
                            if (!_resultPagamento && (pagamentoParcialFP && _controle > 0)) {
                                redirecionamento = true;
                                _fechamentoParcial = resultado.isFechamentoParcial();
                            }

                            _ret[0] = resultado.getMsgErro();
                        }
                    } else {
                        // A null response is treated as a timeout and returns before any state
                        // from a previous attempt is overwritten.
                        timeoutGravarFinalizarVenda = true;
                        _ret[0] = "Não foi possível obter uma resposta do servidor.";
                        return _ret;
                    }
                } else {
                    tipoMensagem = "[WS] ";

                    // The WS call reports errors by writing into _ret[0]; an empty message means
                    // the returned JSON can be parsed. diaAberto is not null-checked on this path.
                    String json = _aplicacao.servicosDM.gravarFinalizarVenda(String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()), _aplicacao.identificacaoCliente,
                            tipoVenda, _aplicacao.diaAberto.getData(), mesa, _taxa, Double.parseDouble(Util.formataValorSemMoedaBRDot(desconto)),
                            _gorjeta, _aplicacao.semImpressao == null ? "" : _aplicacao.semImpressao, cartaoQuantidadeClientes, comprovantesTef, finalizadores, "0",
                            configuracaoSistema.getPdvCode().getIdTerminal(), impressora, versaoApk, configuracaoSistema.getTrabalhaComPagamento(), validarUltimoLancamento, jsonReshop, limparReshopPDV, psLocalConsumo, _ret);

                    if (_ret[0].equals("")) {
                        timeoutGravarFinalizarVenda = false;

                        // Any missing key makes getInt or getString throw JSONException, which the
                        // outer catch records as a timeout with that message.
                        JSONObject js = new JSONObject(json);

                        _controle = js.getInt("Controle");
                        _caminhoDocFiscal = js.getString("CaminhoDocFiscal");
                        _caminhoDocFiscalContingencia = js.getString("CaminhoDocFiscalContingencia");
                        _msg = js.getString("Msg");
                        _msgErro = js.getString("MsgErro");
                        _qtdeDanfe = js.getInt("QtdeDanfe");
                        _NFJSON = js.getString("NFJSON");

                        if (_msgErro.equals("")) {
                            _caminhoDocFiscal = configuracaoSistema.getUrlWebServiceCompleta() + _caminhoDocFiscal;

                            try {
                                _bmp = Util.urlParaBitmap(_caminhoDocFiscal);
                            } catch (Exception ex) {
                                // An error loading the fiscal image is also flagged as a timeout,
                                // even though the sale was already recorded.
                                timeoutGravarFinalizarVenda = true;
                                _ret[0] = ex.getMessage();
                                ex.printStackTrace();
                            }
                        }
                        else{
                            timeoutGravarFinalizarVenda = true;
                        }
                    } else {
                        timeoutGravarFinalizarVenda = true;
                    }
                }

            } catch (Exception ex) {
                // Any unexpected exception is reported through _ret[0] and marks a timeout so the
                // caller can retry; the message may be null.
                timeoutGravarFinalizarVenda = true;
                _ret[0] = ex.getMessage();
                ex.printStackTrace();
            }

            return _ret;
        }

        @Override
        protected void onPostExecute(String[] resultado) {

            // Assumes _alertaEspera is not null, unlike the checks made in the other tasks.
            _alertaEspera.dismiss();

            if (!pagamentoParcialFP) {
                servicosDMFinalizaVendaRetorno(false, resultado);
            } else {

                // While a partial payment is being redirected, the task starts another instance of
                // itself in place of handling the result.
                if (redirecionamento) {
                    new ServicosDMFinalizaVenda().execute(getActivity());
                } else {
                    servicosDMFinalizaVendaRetorno(false, resultado);
                }

            }
        }
    }

    private class ServicosDMVerificaCampanhasAtivasReshop extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... params) {

            String[] pErro = {""};

            try {

                // Runs on the background thread and writes many activity fields and the shared
                // static lists in Aplicacao. The UI thread must not read these fields until
                // onPostExecute runs.
                RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop = _aplicacao.servicosDM.consultarCampanhasAtivasReshop(_configuracao.get_urlReshop(), "Bearer " + tokenReshop, objConsultarCampanhasAtivadasReshop, String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), Util.getVersionName(), pErro);
                campanhasAtivadasReshops = new ArrayList<>();
                // Replaces the empty list made just above. If the service returned null, the call
                // on it throws a NullPointerException here, the catch block records the message,
                // and none of the steps below run.
                campanhasAtivadasReshops = retornoCampanhasAtivadasReshop.getCampanhasAtivadas();

                ACTPagamentoGetnet.this.retornoCampanhasAtivadasReshop = new RetornoCampanhasAtivadasReshop();
                ACTPagamentoGetnet.this.retornoCampanhasAtivadasReshop = retornoCampanhasAtivadasReshop;

                if (ACTPagamentoGetnet.this.retornoCampanhasAtivadasReshop != null) {

                    // Campaigns stored globally in Aplicacao are merged only once per screen
                    // instance, in papa-fila mode. The flag is set only when that global object
                    // exists, so a missing one is tried again on the next query.
                    if (!passouPrimeiraVezPapaFila && _aplicacao.funcaoPapaFila) {
                        if (Aplicacao.retornosCampanhasAtividasReshop != null) {
                            guardarCampanhasJaAtivadas(Aplicacao.retornosCampanhasAtividasReshop);
                            passouPrimeiraVezPapaFila = true;
                        }
                    }

                    // This runs after the global merge, so the campaigns from the current response
                    // are stored last.
                    guardarCampanhasJaAtivadas(ACTPagamentoGetnet.this.retornoCampanhasAtivadasReshop);

                    if (isPedePronto) {
                        relacionarCampanhasComFinalizador(ACTPagamentoGetnet.this.retornoCampanhasAtivadasReshop);
                    }

                    // totalCampanhaReshop adds up over repeated queries and is reset to zero only
                    // by ServicosDMConsItensPreVenda. descTotalReshopVindoDaCampanha keeps only
                    // the latest response. Example: discounts of 5.00 and then 3.00 leave the
                    // total at 8.00 and the campaign value at 3.00.
                    totalCampanhaReshop += ACTPagamentoGetnet.this.retornoCampanhasAtivadasReshop.getTotalDesconto();
                    descTotalReshopVindoDaCampanha = ACTPagamentoGetnet.this.retornoCampanhasAtivadasReshop.getTotalDesconto();
                }

                if (_aplicacao.funcaoVendaMesa) {

                    if (ACTPagamentoGetnet.this.retornoCampanhasAtivadasReshop != null) {
                        if (ACTPagamentoGetnet.this.retornoCampanhasAtivadasReshop.getCampanhasAtivadas() != null) {
                            if (ACTPagamentoGetnet.this.retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size() > 0) {
                                for (CampanhasAtivadasReshop obCampanhasAtivadasReshop : ACTPagamentoGetnet.this.retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {

                                    CampanhasReshopAtivas objCampanhaReshopAtiva = new CampanhasReshopAtivas();

                                    // Each campaign id passes through podeAdicionarCampanhasAtivas
                                    // before it is added, and the list it is added to is static
                                    // and shared by the whole app.
                                    if (podeAdicionarCampanhasAtivas(obCampanhasAtivadasReshop.getId())) {
                                        objCampanhaReshopAtiva.setIdCampanha(obCampanhasAtivadasReshop.getId());
                                        // The finalizer type depends on the payment mode: 19 for
                                        // QR Linx; for Pede Pronto, 20 only when the category,
                                        // uppercased and with spaces removed, equals
                                        // CATEGORIA_PEDE_PRONTO, otherwise 0; 0 in every other
                                        // case.
                                        if (isQRLinx) {
                                            objCampanhaReshopAtiva.setTipoFinalizador(19);
                                        } else if (isPedePronto) {
                                            // getCategoriaCampanha() must not be null here, or the
                                            // NullPointerException ends the whole background step.
                                            if ((obCampanhasAtivadasReshop.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO))) {
                                                objCampanhaReshopAtiva.setTipoFinalizador(20);
                                            } else {
                                                objCampanhaReshopAtiva.setTipoFinalizador(0);
                                            }
                                        } else {
                                            objCampanhaReshopAtiva.setTipoFinalizador(0);//somente venda mesas
                                        }
                                        Aplicacao.campanhasReshopAtivas.add(objCampanhaReshopAtiva);
                                    }
                                }
                            }
                        }
                    }
                    // Called from the background thread, and only in table-sale mode.
                    aplicaDescontoReshop();
                }

                if (_alertaEspera != null) {
                    _alertaEspera.dismiss();
                }

                pErro[0].equals("");

            } catch (Exception ex) {
                pErro[0] = ex.getMessage();
                ex.printStackTrace();
            }

            return pErro;
        }

        @Override
        protected void onPostExecute(String[] resultado) {

            if (_alertaEspera != null) {
                _alertaEspera.dismiss();
            }

            if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda || _aplicacao.funcaoVendaMesa) {
                valorProdutoReshopFinalizador();
                // The QR Linx or Pede Pronto discount is applied only when at least one payment is
                // selected, and, outside Pede Pronto, only if no QR Linx Reshop sale has already
                // been made.
                if ((!Aplicacao._efetuouVendaReshopQRLinx || isPedePronto) && (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0)) {
                    Finalizador finalizadorQRLinx = null;
                    if (isQRLinx) {
                        // Scans from the newest payment to the oldest. isQRLinx is overwritten at
                        // each step, so if no QR Linx finalizer is found it ends false and
                        // aplicaDescontoQrlinx receives null.
                        for (int i = _pagamentosSelecionados.size() - 1; i >= 0; i--) {
                            isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(i));
                            if (isQRLinx) {
                                finalizadorQRLinx = _pagamentosSelecionados.get(i);
                                break;
                            }
                        }

                        aplicaDescontoQrlinx(finalizadorQRLinx);

                    } else if (isPedePronto) {

                        // Same backward scan for Pede Pronto. If none matches, isPedePronto ends
                        // false, aplicaDescontoPedePronto receives null, and the atualizarValores
                        // call below will then run.
                        for (int i = _pagamentosSelecionados.size() - 1; i >= 0; i--) {
                            isPedePronto = _aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i));
                            if (isPedePronto) {
                                finalizadorQRLinx = _pagamentosSelecionados.get(i);
                                break;
                            }
                        }
                        aplicaDescontoPedePronto(finalizadorQRLinx);
                    }
                }
            }

            // In Pede Pronto mode the totals are not refreshed here.
            if (!isPedePronto) {
                atualizarValores();
            }
        }
    }

    private class ServicosDMConsItensPreVenda extends AsyncTask<Context, Void, String[]> {

        /**
         * These fields are written in doInBackground and read in onPostExecute.
         * codigoComboPaiAtual keeps its value across items in one run.
         */
        boolean subTotalModificado = false;
        int codigoComboPaiAtual = 0;
        double valorTotalVoPaiAtual = 0;
        @Override
        protected String[] doInBackground(Context... params) {

            String[] pErro = {""};
            try {
                _itensPapaFilaReshop = null;

                ConfiguracaoSistema objCfgSistema = getConfiguracaoSistema();
                _itensPapaFilaReshop = _aplicacao.servicosDM.consItensPapaFilaRetrofit(objCfgSistema.getUrlWebService(), String.valueOf(objCfgSistema.getIdentificacaoDispositivo()), String.valueOf(_aplicacao.numeroControle), pErro);

                subTotalModificado = false;
                // Resetting this total means the campaign discounts gathered afterwards by
                // ServicosDMVerificaCampanhasAtivasReshop start again from zero for this list of
                // items.
                totalCampanhaReshop = 0;

                if (_itensPapaFilaReshop != null) {
                    double subTotalAtualizado = 0.0;
                    double valorUnidadeXqtdSemReshop = 0;

                    for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {

                        // Valor comes as text that may use a decimal comma. "12,50" is parsed as
                        // 12.5, while a value with a thousands separator such as "1.234,50" throws
                        // and stops the loop.
                        Double valorUnidadeXqtd = Double.parseDouble(_itensPapaFilaReshop.get(i).Valor.replace(",", "."));
                        Double subTotal = _itensPapaFilaReshop.get(i).SubTotal;

                        // The difference between the line value and its subtotal, kept with 2
                        // decimal places. Example: Valor "20,00" and SubTotal 18.00 give 2.00.
                        valorUnidadeXqtdSemReshop = (valorUnidadeXqtd - subTotal);
                        // The new subtotal is the sum of each SubTotal minus its Reshop discount.
                        // Example: 18.00 - 1.50 + 10.00 - 0 = 26.50.
                        subTotalAtualizado = subTotalAtualizado + subTotal - _itensPapaFilaReshop.get(i).VlrDesctoReshop;

                        _itensPapaFilaReshop.get(i).valorTotalDescontoSemReshop = Double.parseDouble(Util.formataCampo(valorUnidadeXqtdSemReshop, 2, 1));
                        if (_itensPapaFilaReshop.get(i).VlrDesctoReshop > 0) {
                            isPossuiDescontoReshop = true;
                        }

                        if (_aplicacao.funcaoRecebimentoPreVenda) {
                            // In pre-sale mode the Reshop discount is added to a total held by the
                            // application and is not reset here, so running this task again adds
                            // it a second time.
                            _aplicacao.descontoTotalReshop += _itensPapaFilaReshop.get(i).VlrDesctoReshop;
                        }

                    }

                    // The subtotal changes only when the new sum is positive and differs exactly.
                    // A sum of zero leaves the previous subtotal in place.
                    if (subTotalAtualizado > 0 && subTotalAtualizado != _aplicacao.subtotal) {
                        subTotalModificado = true;
                        _aplicacao.subtotal = subTotalAtualizado;
                    }

                    arFinalizarVendaItemReshop = new ArrayList<>();

                    if (_itensPapaFilaReshop != null) {
                        for (ItensPapaFila itemPapaFila : _itensPapaFilaReshop) {
                            // Both branches build the same item. Only items with a value of zero
                            // or less update codigoComboPaiAtual, which becomes the parent code
                            // given to later items that have a VirNumLanctoPrincipal. A child is
                            // therefore linked to the most recent zero-value item before it, or to
                            // 0 if none came before.
                            if (Double.parseDouble(itemPapaFila.Valor.replace(",", ".")) > 0) {
                                FinalizarVendaItemReshop objFinalizarVendaItemReshop = new FinalizarVendaItemReshop();
                                objFinalizarVendaItemReshop.setProduto(Integer.parseInt(itemPapaFila.Codigo));
                                objFinalizarVendaItemReshop.setNumlancto(Integer.parseInt(itemPapaFila.Lancamento));
                                objFinalizarVendaItemReshop.setVitVlrDesctoReshop(itemPapaFila.VlrDesctoReshop);
                                objFinalizarVendaItemReshop.setValorSubTotal(itemPapaFila.SubTotal);

                                // VirNumLanctoPrincipal must not be null. When it is not empty it
                                // must be an integer, as must Codigo and Lancamento, or a
                                // NumberFormatException ends the loop.
                                if (!itemPapaFila.VirNumLanctoPrincipal.equals("")) {
                                    objFinalizarVendaItemReshop.setCodigoComboPai(codigoComboPaiAtual);
                                    objFinalizarVendaItemReshop.setNumLanctoPrincipal(Integer.parseInt(itemPapaFila.VirNumLanctoPrincipal));
                                } else {
                                    objFinalizarVendaItemReshop.setCodigoComboPai(0);
                                    objFinalizarVendaItemReshop.setNumLanctoPrincipal(0);
                                }

                                objFinalizarVendaItemReshop.setCampanhasReshop(null);
                                arFinalizarVendaItemReshop.add(objFinalizarVendaItemReshop);
                            } else {
                                FinalizarVendaItemReshop objFinalizarVendaItemReshop = new FinalizarVendaItemReshop();
                                objFinalizarVendaItemReshop.setProduto(Integer.parseInt(itemPapaFila.Codigo));
                                objFinalizarVendaItemReshop.setNumlancto(Integer.parseInt(itemPapaFila.Lancamento));
                                objFinalizarVendaItemReshop.setVitVlrDesctoReshop(itemPapaFila.VlrDesctoReshop);
                                objFinalizarVendaItemReshop.setValorSubTotal(itemPapaFila.SubTotal);

                                if (!itemPapaFila.VirNumLanctoPrincipal.equals("")) {
                                    objFinalizarVendaItemReshop.setCodigoComboPai(codigoComboPaiAtual);
                                    objFinalizarVendaItemReshop.setNumLanctoPrincipal(Integer.parseInt(itemPapaFila.VirNumLanctoPrincipal));
                                } else {
                                    objFinalizarVendaItemReshop.setCodigoComboPai(0);
                                    objFinalizarVendaItemReshop.setNumLanctoPrincipal(0);
                                }

                                objFinalizarVendaItemReshop.setCampanhasReshop(null);
                                arFinalizarVendaItemReshop.add(objFinalizarVendaItemReshop);
                                codigoComboPaiAtual = Integer.parseInt(itemPapaFila.Codigo);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                pErro[0] = ex.getMessage();
                ex.printStackTrace();
            }
            return pErro;
        }

        @Override
        protected void onPostExecute(String[] resultado) {
            // A null list means the query failed or threw an exception. The user can retry, which
            // starts a new task, or can confirm cancelling the items already entered, which closes
            // the screen.
            if (_itensPapaFilaReshop != null) {
                ACTPagamentoGetnet.this.dismissAlertaEspera();
                if (subTotalModificado) {
                    atualizarValores();
                }
                // The Reshop connection starts only after the items and the subtotal have been
                // loaded.
                new ExecutandoConexaoReshop().execute();
            } else {
                Util.alertaConfirmacao(getActivity(),
                        "Não foi possível se comunicar com o Rede Local corretamente. Por gentileza, verifique a conexão com o servidor. Deseja tentar novamente?",
                        false, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                new ServicosDMConsItensPreVenda().execute();
                            }
                        }, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Util.alertaConfirmacao(getActivity(), "Essa ação irá cancelar os itens já lançado. Tem certeza que deseja continuar?", false, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        finalizarTela();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        new ServicosDMConsItensPreVenda().execute();
                                    }
                                });
                            }
                        }
                );
            }
        }
    }

    private class EnviarProducao extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... params) {

            String[] pErro = {""};

            // Cleared first so that a failed call leaves null rather than the previous result.
            // Exceptions are printed but not copied into pErro, so enviarProducaoRetorno may see
            // an empty error together with a null result.
            _VendaCartaoRetorno = null;

            try {

                Log.d("INFO ADICIONAL","enviarProducao_Pagamento");

                _VendaCartaoRetorno =
                        _aplicacao.servicosDM.enviarProducao(
                                getConfiguracaoSistema().getIdentificacaoDispositivo(),
                                "C",
                                _aplicacao.cartaoInfoAdic,
                                getConfiguracaoDegust().getCartaoInfoAdicionalNoInicioRotulo(),
                                pErro);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return pErro;
        }

        @Override
        protected void onPostExecute(String[] resultado) {
            _alertaEspera.dismiss();
            enviarProducaoRetorno(resultado);
        }
    }

	private class ServicosDMConsItensMesa extends AsyncTask<Context, Void, String[]> {
		String origem = "";
		int codigoComboPaiAtual = 0;
		double valorTotalVoPaiAtual = 0;
		
		@Override
		protected String[] doInBackground(Context... arg0) {

			String[] _retorno = new String[] { "" };
			
			try {

				// Desativar grid promocode e reshop
				_aplicacao.isAtivaPromocode = false;
				_aplicacao.isAtivaResgateReshop = false;

				if (pagamentoParcialFP) {

					_aplicacao.subtotal = valorTotalPedidoFP;

				} else {

					_itensMesaReshop = _aplicacao.servicosDM.consItensMesa(String
									.valueOf(getConfiguracaoSistema()
											.getIdentificacaoDispositivo()),
							String.valueOf(_aplicacao.mesa), _retorno);
				}

				// Totals and flags are zeroed before each pass so a retry from the error dialog
				// starts from scratch instead of adding onto values from the earlier pass.
				_aplicacao.descontoTotalReshop = 0;
				descontoReshopSubTotal = 0;
				_aplicacao.descontoTotalDescAuto = 0;
				descontoTotalReshopResgate = 0;
				totalCampanhaReshop = 0;
				totalDescontoTodasPromocoes = 0;
				pdvVeioSemDescontoReshop = false;

				if (_itensMesaReshop != null) {
					// Visits indices 0 to size-2 only, so the last item of the table never adds to
					// the reshop totals, the auto-discount sum, the nsu or the promocode flags; an
					// empty or one-item list skips the loop entirely.
					for (int i = 0; i < _itensMesaReshop.size() - 1; i++) {

						if (nsuReshop.equals("")) {
							nsuReshop = _itensMesaReshop.get(i).NsuReshop;
						}

						// Verificar se existe algum beneficio / promocao em todos itens da mesa
						if (_itensMesaReshop.get(i).VitVrlDesctAuto > 0) {
							totalDescontoTodasPromocoes = totalDescontoTodasPromocoes
									+ _itensMesaReshop.get(i).VitVrlDesctAuto;
						}

						Double difValor = 0.0;

						// An empty Valor becomes "0.00" so the parse below, and the later
						// zero-value check, do not throw on it.
						if(_itensMesaReshop.get(i).Valor.equals("")){
							_itensMesaReshop.get(i).Valor = "0.00";
						}

						Double valorItemSemReshop = 0.0;
						Double subTotalSemReshopAteAgora = 0.0;

						if (!pagamentoParcialFP) {

							valorItemSemReshop = Double.parseDouble(_itensMesaReshop.get(i).Valor.replace(",", "."));

							subTotalSemReshopAteAgora = _itensMesaReshop.get(i).SubTotal + _itensMesaReshop.get(i).VlrDesctoReshop;

						} else {
							valorItemSemReshop = Double.parseDouble(Util.formataCampo(_itensMesaReshop.get(i).vlrItemParcial,2,1));

							// Partial payment prorates the item subtotal by the closed quantity;
							// for example SubTotal 30.00, Quantidade "3", qtFchtoParcial 1 and
							// VlrDesctoReshop 2.00 give 10.00 + 2.00 = 12.00.
							subTotalSemReshopAteAgora = Double.parseDouble(Util.formataCampo((_itensMesaReshop.get(i).SubTotal / Integer.parseInt(_itensMesaReshop.get(i).Quantidade)) * _itensMesaReshop.get(i).qtFchtoParcial + _itensMesaReshop.get(i).VlrDesctoReshop,2,1));
						}

						// Difference between the listed price and the subtotal with the reshop
						// discount added back, i.e. the discount that is not from reshop; for
						// example Valor 15.00 against 12.00 leaves 3.00.
						difValor = (valorItemSemReshop - subTotalSemReshopAteAgora);

						_itensMesaReshop.get(i).valorTotalDescontoSemReshop = Double.parseDouble(Util.formataCampo(difValor,2,1));

						_aplicacao.descontoTotalReshop = _aplicacao.descontoTotalReshop
								+ _itensMesaReshop.get(i).VlrDesctoReshop;

						// verificar se algum item possui desconto reshop - para habilitar iten para resgatar
						if(_itensMesaReshop.get(i).VlrDesctoReshop > 0 || descontoReshopFP > 0)
							isPossuiDescontoReshop = true;


						// verificar se existe algum item que n seja produto normal para habilitar grid
						if (!_aplicacao.isAtivaPromocode) {

							if (_itensMesaReshop.get(i).UnicoBrinde.equals("S") ||
									_itensMesaReshop.get(i).ProdResgReshop.equals("S")) {

								_aplicacao.isAtivaPromocode = true;
								_aplicacao.isAtivaResgateReshop = true;
							}
						}


					}

					// verificar se a venda foi da mesa pelo anrdoid ou atravs do PDV
					_vendaMesaPeloPDV = false;
					// Stops at the first item with Origem "P", no reshop discount and a non-empty
					// Codigo; _passouVendaMesaPeloPDVUmaVez stays true on later passes while
					// _vendaMesaPeloPDV is recomputed each time.
					for (int i = 0; i < _itensMesaReshop.size(); i++) {

						// se Origem for 'P', sem desconto reshop e Codigo != '' então a venda foi realizada através do PDV.
						if ((origem = _itensMesaReshop.get(i).Origem).equals("P")
								&& _itensMesaReshop.get(i).VlrDesctoReshop == 0
								&& !_itensMesaReshop.get(i).Codigo.equals("")) {

							_vendaMesaPeloPDV = true;
							_passouVendaMesaPeloPDVUmaVez = true;
							break;

						}
					}

					if (_vendaMesaPeloPDV) {

						double vlrDescTotal = 0;
						// verifica se a venda veio sem disconto reshop
						for (int i = 0; i < _itensMesaReshop.size(); i++) {

							vlrDescTotal += _itensMesaReshop.get(i).VlrDesctoReshop;

							// Only whether the sum is still zero matters, so the loop stops at the
							// first positive discount.
							if (vlrDescTotal > 0)
								break;

						}

						if (vlrDescTotal == 0) {
							pdvVeioSemDescontoReshop = true;
						}
					}

					descontoReshopSubTotal = _aplicacao.descontoTotalReshop;



					// Transformar uma lista de consItemMeda dentro de uma lista de itensReshop
					arFinalizarVendaItemReshop = new ArrayList<FinalizarVendaItemReshop>();
					// Items are handled in list order: an item with zero or negative Valor becomes
					// the combo parent for the items after it, so reordering the list changes
					// which parent each child gets.
					for (ItemMesa itemMesa : _itensMesaReshop) {

						// itens com valor
						if (Double.parseDouble(itemMesa.Valor.replace(",", ".")) > 0) {
							FinalizarVendaItemReshop finalizarVendaItem = new FinalizarVendaItemReshop();

							finalizarVendaItem.setProduto(Integer.parseInt(itemMesa.Codigo));

							finalizarVendaItem.setNumlancto(Integer
									.parseInt(itemMesa.Lancamento));

							if (itemMesa.ProdResgReshop.equals("S")) {
								// total desconto reshop resgate
								descontoTotalReshopResgate = descontoTotalReshopResgate	+ itemMesa.VlrDesctoReshop;

								if (pagamentoParcialFP) {

									// Prorated by closed quantity; Quantidade must parse as a
									// nonzero int, otherwise the exception ends the pass and its
									// message is returned.
									finalizarVendaItem.setVitVlrDesctoReshop(itemMesa.VlrDesctoReshop / Integer.parseInt(itemMesa.Quantidade) * itemMesa.qtFchtoParcial);

									finalizarVendaItem.setValorSubTotal(itemMesa.SubTotal / Integer.parseInt(itemMesa.Quantidade) * itemMesa.qtFchtoParcial);

								} else {

									finalizarVendaItem.setVitVlrDesctoReshop(itemMesa.VlrDesctoReshop);

									finalizarVendaItem.setValorSubTotal(itemMesa.SubTotal);
								}
							} else  {

								finalizarVendaItem.setVitVlrDesctoReshop(0.0);
								// Items that are not reshop redemptions are sent with the reshop
								// discount folded back into the subtotal and zero discount.
								finalizarVendaItem.setValorSubTotal(itemMesa.SubTotal + itemMesa.VlrDesctoReshop);

							}

							//verificar se tivem um VirNumLanctoPrincipal
							if (itemMesa.VirNumLanctoPrincipal.equals("")) {
								// VirCodigoComboPai 
								finalizarVendaItem.setCodigoComboPai(0);

								// VirNumLanctoPrincipal
								finalizarVendaItem.setNumLanctoPrincipal(0);
							} else {
								// VirCodigoComboPai
								finalizarVendaItem.setCodigoComboPai(codigoComboPaiAtual);

								// VirNumLanctoPrincipal
								finalizarVendaItem.setNumLanctoPrincipal(Integer.parseInt(itemMesa.VirNumLanctoPrincipal));

							}


							if (itemMesa.ProdResgReshop.equals("S")) {

								ArrayList<CampanhasReshop> arCamp = new ArrayList<CampanhasReshop>();
								CampanhasReshop campRes = new CampanhasReshop();

								// Each redemption item carries a single campaign with categoria 1
								// and codigo -1 holding its own reshop discount.
								campRes.setCategoria(1); // categoria de resgate
								campRes.setCodigo(-1);
								campRes.setDescricao("Resgate itens");
								campRes.setNome("Resgate itens");

								
								if(pagamentoParcialFP){
									campRes.setDesconto(itemMesa.VlrDesctoReshop / Integer.parseInt(itemMesa.Quantidade) * itemMesa.qtFchtoParcial);
								} else {
									campRes.setDesconto(itemMesa.VlrDesctoReshop);
								}

								arCamp.add(campRes);

								finalizarVendaItem.setCampanhasReshop(arCamp);

							} else {

								//demais itens
								finalizarVendaItem.setCampanhasReshop(null);
							}

							arFinalizarVendaItemReshop.add(finalizarVendaItem);

						} else {
							FinalizarVendaItemReshop finalizarVendaItem = new FinalizarVendaItemReshop();

							finalizarVendaItem.setProduto(Integer.parseInt(itemMesa.Codigo));

							finalizarVendaItem.setNumlancto(Integer
									.parseInt(itemMesa.Lancamento));

							finalizarVendaItem.setVitVlrDesctoReshop(itemMesa.VlrDesctoReshop);

							finalizarVendaItem.setValorSubTotal(itemMesa.SubTotal);
						
							//verificar se tivem um VirNumLanctoPrincipal
							if(itemMesa.VirNumLanctoPrincipal.equals("")){
								
								// VirCodigoComboPai 
								finalizarVendaItem.setCodigoComboPai(0);
								
								// VirNumLanctoPrincipal
								finalizarVendaItem.setNumLanctoPrincipal(0);
								
							}else{
								
								// VirCodigoComboPai
								finalizarVendaItem.setCodigoComboPai(codigoComboPaiAtual);
								
								// VirNumLanctoPrincipal
								finalizarVendaItem.setNumLanctoPrincipal(Integer.parseInt(itemMesa.VirNumLanctoPrincipal));
							
							}

								finalizarVendaItem.setCampanhasReshop(null);	
								
							arFinalizarVendaItemReshop.add(finalizarVendaItem);

							// item sem valor passa a ser o combo pai dos itens seguintes
							codigoComboPaiAtual = Integer.parseInt(itemMesa.Codigo);
							valorTotalVoPaiAtual = itemMesa.SubTotal;

						}
					}

				}

			} catch (Exception ex) {

				// Any failure, including number parsing, only records the message;
				// _itensMesaReshop may still be set, so onPostExecute then takes the success path.
				_retorno[0] = ex.getMessage();
				ex.printStackTrace();
			}

			return _retorno;
		}

		@Override
		protected void onPostExecute(String[] _retorno) {

			// A null list, from a failed consultation or because partial payment skipped it, leads
			// to the retry dialog; retry reruns the whole task, cancel closes the screen.
			if (_itensMesaReshop != null) {

				// Atualizar valores referente ao desconto reshop
				if (_aplicacao.descontoTotalReshop > 0) {
					// Screen values are refreshed only when some reshop discount was found.
					atualizarValores();
				}

				// consultar situacao da mesa e seguir para a conexao com a reshop
				new ConsSituacaoMesa().execute();
                    
			} else {

				Util.alertaConfirmacao(
						getActivity(),
						"Não foi possível se comunicar com o Rede Local corretamente. Por gentileza, verifique a conexão com o servidor. "
								+ "Deseja tentar novamente?",
						false,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

								new ServicosDMConsItensMesa()
										.execute();
							}

						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

								finalizarTela();
							}
						});
			}
		}
	}

	private class ConsSituacaoMesa extends AsyncTask<Context, Void, String[]> {

		@Override
		protected String[] doInBackground(Context... arg0) {

			String[] _retorno = new String[] { "" };

			try {

				dadosMesa = _aplicacao.servicosDM.consSituacaoMesa(
						getConfiguracaoSistema().getUrlWebService(),
						_aplicacao.mesa, String.valueOf(getConfiguracaoSistema()
								.getIdentificacaoDispositivo()), _retorno);

				// In partial payment the reshop CPF given for the payment replaces the table's
				// one, and an empty result object is created if the consultation returned null so
				// the CPF is still carried.
				if (pagamentoParcialFP) {

					if (dadosMesa != null) {

						dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;

					} else {

						dadosMesa = new VendaMesaRetorno();
						dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;

					}

				}

			} catch (Exception ex) {

				ex.printStackTrace();

			}

			return _retorno;
		}

		@Override
		protected void onPostExecute(String[] _retorno) {

			// Always goes on to the reshop connection, even when the table consultation failed,
			// since the return array is not checked here.
			dismissAlertaEspera();

			new ExecutandoConexaoReshop().execute();

		}
	}

	private class RecuraTokenReshop extends AsyncTask<Context, Void, String[]> {

		@Override
		protected String[] doInBackground(Context... arg0) {

			String[] _retorno = new String[] { "" };

			try {

				String urlReshop = _configuracao.get_urlReshop();
				String ursuarioReshop = _configuracao.get_usuarioReshop();
				String senhaReshop = _configuracao.get_senhaReshop();
				String codigoLoja = _configuracao.get_codigoLojaReshop();

				// Credentials come from _configuracao; the token is kept in a field and the result
				// is handled by recuraTokenReshopRetorno.
				tokenReshop = _aplicacao.servicosDM.recuperarTokenReshop(ACTPagamentoGetnet.this,
						urlReshop, ursuarioReshop, senhaReshop, "password",
						String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), Util.getVersionName(),
						_retorno);

			} catch (Exception ex) {

				ex.printStackTrace();

			}

			return _retorno;
		}

		@Override
		protected void onPostExecute(String[] _retorno) {

			// Recuar token
			recuraTokenReshopRetorno(_retorno);

		}
	}

	// Nao se comunicar com a reshop  = 'resgate' -
	private class ConsSituacaoMesaSemReshop extends
	AsyncTask<Context, Void, String[]> {

		@Override
		protected String[] doInBackground(Context... arg0) {

			String[] _retorno = new String[] { "" };

			try {

				dadosMesa = _aplicacao.servicosDM.consSituacaoMesa(
						getConfiguracaoSistema().getUrlWebService(),
						_aplicacao.mesa, String.valueOf(getConfiguracaoSistema()
								.getIdentificacaoDispositivo()), _retorno);

				// FastPay
				// Na venda parcial usa o cpf do cliente reshop informado
				if (pagamentoParcialFP) {

					if (dadosMesa != null) {

						dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;

					} else {

						dadosMesa = new VendaMesaRetorno();
						dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;

					}

				}

			} catch (Exception ex) {

				ex.printStackTrace();

			}

			return _retorno;
		}

		@Override
		protected void onPostExecute(String[] _retorno) {

			// Consultar os itens da mesa
			new ServicosDMConsItensMesa().execute();
		}
	}

	// Consultar situacao da mesa e recuperar token reshop
	private class ConsSituacaoMesaReshop extends
	AsyncTask<Context, Void, String[]> {

		@Override
		protected String[] doInBackground(Context... arg0) {

			String[] _retorno = new String[] { "" };

			try {

				dadosMesa = _aplicacao.servicosDM.consSituacaoMesa(
						getConfiguracaoSistema().getUrlWebService(),
						_aplicacao.mesa, String.valueOf(getConfiguracaoSistema()
								.getIdentificacaoDispositivo()), _retorno);

				// FastPay
				// Na venda parcial usa o cpf do cliente reshop informado
				if (pagamentoParcialFP) {

					if (dadosMesa != null) {

						dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;

					} else {

						dadosMesa = new VendaMesaRetorno();
						dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;

					}

				}

			} catch (Exception ex) {

				ex.printStackTrace();

			}

			return _retorno;
		}

		@Override
		protected void onPostExecute(String[] _retorno) {

			// Recuperar Token
			new RecuraTokenReshop().execute();

		}
	}

	/************
	 * Classe responsável por cancelar os pedidos já realizados
	 **********/
	private class CancelarOrderPedePronto extends AsyncTask<Context, Void, String[]> {

		@Override
		protected String[] doInBackground(Context... arg0) {

			String[] _retorno = new String[] { "" };

			try {

				CancelarPedePronto cancelarPedePronto = new CancelarPedePronto();
				cancelarPedePronto.setStatus("CANCELLED");

				ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();

				// orderPedePronto keeps only the response of the last cancelled order; an
				// exception stops the remaining cancellations and the return array stays empty.
				for(InfoPedeProntoPagamento infoPedeProntoPagamento : infoPedeProntoPagamentos){

					orderPedePronto = _aplicacao.servicosDM.cancelarPedePronto(
							ConfiguracaoPedePronto.URL_API,
							infoPedeProntoPagamento.getToken(),
							infoPedeProntoPagamento.getIdPedePronto(),
							cancelarPedePronto,
							String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),
							Util.getVersionName());
				}

			} catch (Exception ex) {

				ex.printStackTrace();

			}

			return _retorno;
		}

		@Override
		protected void onPostExecute(String[] _retorno) {

			recuperaCancelarPedePronto(_retorno);

		}
	}
}
