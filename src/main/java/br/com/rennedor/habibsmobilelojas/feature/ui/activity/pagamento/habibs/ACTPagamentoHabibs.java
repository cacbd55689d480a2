package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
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
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import br.com.rennedor.degust.activity.R;
import br.com.rennedor.degust.cielo.ordermanager.CieloOrderIntegration;
import br.com.rennedor.degust.cielo.ordermanager.CieloOrderIntegrationInterface;
import br.com.rennedor.degust.cielo.ordermanager.CieloOrderInterface;
import br.com.rennedor.degust.cielo.ordermanager.CieloOrderWrapper;
import br.com.rennedor.degust.cielo.ordermanager.CieloPaidOrder;
import br.com.rennedor.degust.cielo.ordermanager.CieloPaymentCode;
import br.com.rennedor.degust.cielo.printer.CieloPrinterIntegration;
import br.com.rennedor.degust.cielo.printer.CieloPrinterInterface;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.data.room.model.CampanhasReshopAtivasModelRoom;
import br.com.rennedor.habibsmobilelojas.core.data.room.model.DadosParaVendaMesaModelRoom;
import br.com.rennedor.habibsmobilelojas.core.data.room.model.DadosParaVendaMesaModelRoomWithCampanhasReshopAtivasModelRoom;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao.ItemTableDAO;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao.VendaItemReshopDAO;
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
import java.util.NoSuchElementException;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;

/**
 * Payment screen for a sale. Only one layout panel is shown at a time, chosen by the TELA_*
 * constants through trocaTela, and the chosen payments are kept in _pagamentosSelecionados until
 * the sale is finalized.
 *
 * Payment screen: the operator picks payment methods (finalizers) into _pagamentosSelecionados,
 * and electronic methods go through an extra screen that picks the concrete electronic finalizer
 * of the same type before the amount is entered.
 *
 * Payment screen that closes a sale: shows subtotal, service fee, discount, amount due, paid and
 * change, and collects payment methods. It also listens for events from the selected-payments
 * list.
 *
 * Payment screen. Tracks the finalizers chosen for the sale, the running totals and the card slips
 * returned by the external payment app, kept per NSU.
 */
public class ACTPagamentoHabibs extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {




    public static final String PREFS_USAR_API = "PreferenciaUsarApi";
    private String usarApi = "N";

    public static final String  PREFS_PORT_API       = "PreferenciaPortaApi";
    private static final String TAG = "LOG_DEGUSTMOBILE";
    /**
     * Screen ids passed to trocaTela. The values are not contiguous (6 and 12 sit apart from 0 to
     * 4), so code that tests _tela must compare against these constants rather than against a
     * range.
     */
    private static final int TELA_PAGAMENTOS_SELECIONADOS = 0;
    private static final int TELA_PAGAMENTOS = 1;
    private static final int TELA_VALOR = 2;
    private static final int TELA_DESCONTO = 3;
    private static final int TELA_SUCESSO = 4;
    private final static int TELA_FINALIZADORES_CIELO_ESCOLHA = 6;
    private static final int TELA_PAGAMENTOS_APENAS_ELETRONICOS = 12;



    /**
     * Holds the TELA_* id of the screen now showing. It starts at 0, which is
     * TELA_PAGAMENTOS_SELECIONADOS.
     */
    private int _tela = TELA_PAGAMENTOS_SELECIONADOS;

    // Lista com os pagamentos selecionados
    public List<Finalizador> _pagamentosSelecionados = new ArrayList<Finalizador>();
    /**
     * Declared final, so the list object is never replaced. Code may clear or refill it, but
     * nothing may assign a new list to it.
     */
    private final List<Finalizador> _pagamentosSelecionadosAux = new ArrayList<Finalizador>();

    // Valores iniciais (Campos do sub total, taxa, desconto e valor a ser pago)
    private double _subtotal = 0;
    private double _taxa = 0;
    private double _desconto = 0;
    /**
     * _aPagar, _pago and _troco are amounts in currency kept as double. Sums of them can carry
     * small rounding errors, so comparing them with == to test for a fully paid sale is
     * unreliable.
     */
    private double _aPagar = 0;
    private double _pago = 0;
    private double _troco = 0;

    private double valorQrLinx = 0;
    private double descontoQRLinx = 0;
    /**
     * Keeps a separate copy of descontoQRLinx, so the original QR Linx discount value can still be
     * read after descontoQRLinx itself has been changed.
     */
    private double copiaDescontoQrLinx = 0;
        private double descTotalReshopVindoDaCampanha;   //  Variável que guarda todo o desconto da campanha reshop se tiver
    private double descontoReshopFP;
    private double descontoTotalReshopResgate = 0;
    private double totalCampanhaReshop = 0;
    private boolean passouPrimeiraVezPapaFila = false;

    private double totalDescontoTodasPromocoes = 0;
    private boolean isCpfUtilizadoPedePronto;

    private String tipoCartaoLog = "";  //campo utilizado para passar a bandeira do cartao no log.
    private int codigoCartaoLog = 0;  //campo utilizado para passar o tipo do cartao no log.

    // Controle de tela (Desativa os dois primeiros campos quando começar a editar o valor)
    private int _controle = 0;

    // Valores iniciais (Campos do caminho do doc. fiscal e mensagem do doc. fiscal)
    private String _caminhoDocFiscal = "";
    private String _caminhoDocFiscalContingencia = "";
    private String _msg = "";
    private String _msgErro = "";
    private int _qtdeDanfe = 1;

    // Conecta com a impressora e imprime os comprovantes
    private Impressora _impressora;
    private Bitmap _bmp = null;
	/**
	 * Filled only by the finalize call. An empty value means there is no receipt to print.
	 */
	private String _NFJSON = ""; // json do cupom fiscal que vem pela api.


    public boolean orderManagerServiceBinded = false;
    // Dados do componente
    private RelativeLayout _lay1;
    private TextView _txtControle;
    private TextView _txtSubtotal;
    private TextView _txtTaxa;
    private TextView _txtDesconto;
    private TextView _txtAPagar;
    private ImageView _imgComprovante;
	// controles
	private Rodape _rodape;

    private CheckBox _chkViagem;
    private LinearLayout _layViagem;
    private boolean _gorjeta = false;
    private boolean _vendaMesaPeloPDV = false;
    private boolean _passouVendaMesaPeloPDVUmaVez = false;
    private boolean iniciouTelaPagamentoReshop = false;
    private boolean _resultPagamento = false;
    private boolean _fechamentoParcial = false;
    private boolean redirecionamento = false;
    private GravarFinalizarVendaRequest payload = null;
    private boolean pdvVeioSemDescontoReshop = false;
    private boolean _desconectando = false;
    boolean conectadoReshop = false;
    private Intent _dtefData = null;
    /**
     * Receipt texts for the store and for the customer, filed under a String key.
     * impressaoOk_Click only connects to the printer when the store map holds at least one entry,
     * so an empty map means nothing is printed.
     */
    private HashMap<String, List<String>> _comprovantesEstabelecimento = new HashMap<String, List<String>>();
    private HashMap<String, List<String>> _comprovantesCliente = new HashMap<String, List<String>>();
    private boolean _blnDTEFErroNoIntent = false;

	/**
	 * These flags are set once confirmations are done, and they decide whether
	 * finalizarVendaComRegra prints or confirms.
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
    /**
     * These three fields keep the QR Linx value, the intent data and the authorization flag, so
     * pagamentoQRLinx can finish after the Reshop step.
     */
    private Intent _dataQRLinxReshop = null;
    private boolean _qrLinxAutorizadoReshop = false;
    private boolean isQRLinx = false;
    private boolean ultimoReshopFinalizadorQRLinx = false;
    private boolean desfazerPagamentoQRLinxTotal = false;
    private String mensageConfigSDK = "";

    //Dados do Layout 2
    private RelativeLayout _lay2;

    //UI
    // Totais
    private EditText _txtValor;
    private TextView _txtPago;
    private TextView _txtTroco;
    private Button _btnAdicionar;
    private Button _btnLimpar;

    //Lista de pagamentos selecionados
    private RecyclerView _lstPagamentosSelecionados;

    //Dados do Layout 3
    private RelativeLayout _lay3;
    private RadioButton _radPorPercentual;
    private TextView _txtValorPagamento;
    private TextView _txtValorPagamentoAPagar;
    private EditText _txtDescontoValor;
    private Button _btnDesconto;
    private Button _btnTaxa;

    //Dados do Layout 4
    private RelativeLayout _lay4;

    //Dados do Layout 5
    private RelativeLayout _lay5;

    private ListView _lstPagamentos;
    private ListView _lstPagamentos2;
    private ListView _lstPagamentos2_finalizadores_cielo;
    private RelativeLayout _lay22;          //Seleção de Finalizadores
    private RelativeLayout _lay2_finalizadores_cielo;          //Seleção de Finalizadores Cielo

    KeyboardNumber _keyboardNumber;

    boolean pagamentoSelecionadoEletronico;

    private boolean ativadoReconfiguracaoTaxaServico;
    private String cpfReshopClienteFP;
    private int finalizadorEscolhidoVoucher;
    private Finalizador finalizadorPedeProntoCancelamento;
    private Finalizador finalizadorQRLinxCancelamento;
    private String idPagamentoPedePronto;

    //pede pronto
    private ArrayList<InfoPedeProntoPagamento> infoPedeProntoPagamentos;
    public int installments;
    private boolean isPossuiDescontoReshop;
    private ArrayList<ItemCampanhaAtivadaReshop> itensCampanhasJaAtivadasReshop;
    private String jsonItensReshop;
    private String numeroMesaFP;
    private CieloOrderWrapper orderManager;
    private OrderPedePronto orderPedePronto;

        private boolean pagamentoParcialFP;     //  Variável que diz se no caso é um pagamento parcial
    private String paymentIdPagamentoPedePronto;
    private boolean resgateFP;
    private RetornoConfirmaOperacaoReshop resultConfirmaOperacao;
    private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;
    private String tidPagamentoPedePronto;
    private String tokenPagamentoPedePronto;
    private double valorTotalPedidoFP;

    /**
     * Value of 100 kept as a long, used with the sku and productName fields below.
     */
    final long itemValue = 100L;
    public String sku = "0000";
    public String productName = "";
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
    private boolean desfazerPagamentoPedeProntoTotal = false;
    private PostConsultaCampanhasAtivadasReshop objConsultarCampanhasAtivadasReshop = null;
    private PostPOReshop postPOReshop = null;
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();
    private List<ItemPreReshopModel> itemPreReshopModel = new ArrayList<ItemPreReshopModel>();
    private List<RetornoConsItensPreVendaModel> retornoConsItensPreVendaModel = new ArrayList<RetornoConsItensPreVendaModel>();
    private VendaMesaRetorno dadosMesa = new VendaMesaRetorno();
    private String cpfReshop = "";
    private List<ItensPapaFila> _itensPapaFilaReshop = null;
    private ArrayList<String> promocodeReshop = new ArrayList<String>();
    private String nsuReshop = "";
    private Boolean validarUltimoLancamento = false;
    private ArrayList<Integer> campanhasJaAtivadasLocal = new ArrayList<Integer>();
    private long mLastClickTime = 0;
    /**
     * Counts attempts to reach the server. The retry listeners reset it to 0 before finalizing
     * again, so each retry the user confirms starts a fresh round of TENTATIVAS attempts.
     */
    private int numeroDaTentativaConexaoServidor = 0;
    /**
     * Not final, so the attempt limit of 3 can be changed at run time.
     */
    private int TENTATIVAS = 3;
    private String porta = "";
    private boolean timeoutGravarFinalizarVenda = false;
    private String erroParaLog = "";
    private String tipoMensagem = "";
    private ACTPagamentoHabibsViewModel viewModel = new ACTPagamentoHabibsViewModel();
    /**
     * Two distinct codes that tell the QR Linx flow apart from the Reshop operation flow. Their
     * values must stay different from each other.
     */
    private final int EXECUTANDOQRLINX = 1;
    private final int PROCESSAOPERACAORESHOP = 2;

    /**
     * The "yes" answer to the Pede Pronto CPF prompt goes on to collect the CPF. The "no" listener
     * does nothing, so the dialog just closes.
     */
    protected DialogInterface.OnClickListener informarCpfPedeProntoSim_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {

            informarCpfPagamentoPedePronto();
        }
    };

    protected DialogInterface.OnClickListener informarCpfPedeProntoNao_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {

        }
    };

    /**
     * Reconfigures the Cielo SDK only when an order manager exists. Any exception is caught and
     * shown in a Toast, so a failure here does not end the activity.
     */
    protected DialogInterface.OnClickListener sdkCieloSim_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {
            if(orderManager != null) {
                try {
                    configSDK();
                } catch (Exception e) {
                    Toast.makeText(getActivity(),"Erro ao fazer unbind: "+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }


        }
    };

    protected DialogInterface.OnClickListener sdkCieloNao_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {
        }
    };



    /**
     * Once the change (troco) dialog is acknowledged, the sale is finalized. The _permanecerVenda
     * variant does nothing, so the user stays on the sale.
     */
    protected DialogInterface.OnClickListener trocoOk_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {
            servicosDMFinalizarVenda(false);
        }
    };

    protected DialogInterface.OnClickListener trocoOk_Click_permanecerVenda = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int i) {
        }
    };

    /**
     * Both tip answers finalize the sale. They differ only in the _gorjeta flag, which has to be
     * set before servicosDMFinalizarVenda runs.
     */
    protected DialogInterface.OnClickListener gorjetaSim_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {
            _gorjeta = true;
            servicosDMFinalizarVenda(false);
        }
    };

    protected DialogInterface.OnClickListener gorjetaNao_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {
            _gorjeta = false;
            servicosDMFinalizarVenda(false);
        }
    };

    /**
     * Finalizes the sale return path with an empty error holder. The one-element array acts as an
     * output parameter for an error message.
     */
    protected DialogInterface.OnClickListener finalizaVendaOk_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {

            servicosDMFinalizaVendaRetorno(true, new String[]{""});
        }
    };

    protected DialogInterface.OnClickListener impressaoOk_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {

            if (_comprovantesEstabelecimento.size() > 0) {
                conecta();
            }

        }
    };

    /**
     * Manual retry after a server failure. The attempt counter is reset and
     * validarUltimoLancamento is set, so the next call checks the last posted entry first. This
     * avoids finalizing the same sale twice after a timeout.
     */
    protected DialogInterface.OnClickListener tentaNovamenteSim_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {
            numeroDaTentativaConexaoServidor = 0;
            validarUltimoLancamento = true;
            servicosDMFinalizarVenda(false);

        }
    };

    /**
     * Same reset as the retry above, but this one also clears _msgErro before going straight to
     * the finalize-return step.
     */
    protected DialogInterface.OnClickListener OkConfirmarFinalizar_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {
            numeroDaTentativaConexaoServidor = 0;
            validarUltimoLancamento = true;
            String[] tmpMsgErro = {""};
            _msgErro = "";
            servicosDMFinalizaVendaRetorno(true, tmpMsgErro);
        }
    };

    /**
     * Both outcomes below lead to the success screen. A sale that is already finalized is treated
     * as done, even when no fiscal note was generated or the sale was closed on the PDV.
     */
    protected DialogInterface.OnClickListener nfNaoGeradaVendaFianlizada = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int i) {

            trocaTela(TELA_SUCESSO, false);
        }
    };

    protected DialogInterface.OnClickListener jaFinalizadaPDVFinalizarMobile = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int i) {
            trocaTela(TELA_SUCESSO, false);
        }
    };

    protected DialogInterface.OnClickListener tentaNovamenteConectaSim_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {
            conecta();
        }
    };

    /**
     * Reprocesses the DTEF result stored in _dtefData. If no DTEF intent was stored, null is
     * passed on.
     */
    protected DialogInterface.OnClickListener dtefPagamentoOk_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {
            confirmaValor(true, false, _dtefData, null);
        }
    };

    protected DialogInterface.OnClickListener dtefConfirmacaoOk_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {
            String[] tmpVetor = {""};
            servicosDMFinalizaVendaRetorno(true, tmpVetor);
        }
    };

    /**
     * Cancels the order only when _cancelarPedido was set beforehand. Otherwise closing the dialog
     * does nothing. The QR Linx variant below follows the same rule.
     */
    protected DialogInterface.OnClickListener dtefCancelamentoOk_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {
            if (_cancelarPedido) {
                cancelarPedido();
            }
        }
    };


	protected DialogInterface.OnClickListener qrLinxCancelamentoOk_Click = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int i) {
			if (_cancelarPedido) {
				cancelarPedido();
			}
		}
	};

    /**
     * Sends the order to production and clears the no-print flag. _alertRunning is reset on both
     * answers, so a later production prompt can appear again.
     */
    protected DialogInterface.OnClickListener producaoSim_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {
            enviarProducao();
            _aplicacao.semImpressao = "";
            _alertRunning = false;
        }
    };


    protected DialogInterface.OnClickListener producaoNao_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {
            _alertRunning = false;
        }
    };

    protected DialogInterface.OnClickListener tentaNovamenteSim_EnviarProducao_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {
            enviarProducao();
        }
    };
    /**
     * Clears the previous campaign result before fetching a new Reshop token, so stale campaigns
     * are not reused. The wait dialog is expected to be dismissed by that task.
     */
    protected DialogInterface.OnClickListener tentaNovamenteReshopSim_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {
            _alertaEspera = Util.alertaEspera(getActivity(), "Verificando Reshop...", "Aguarde...");
            retornoCampanhasAtivadasReshop = null;
            new RecuraTokenReshop().execute(new Context[]{});
        }
    };
    /**
     * When the user declines the Reshop retry, the sale goes on offline and the Reshop discounts
     * are zeroed.
     */
    protected DialogInterface.OnClickListener tentaNovamenteReshopNao_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {
            zerarDescontosReshopOffline();
        }
    };






    //verifica o click no pagamento qrlinx.
    public DialogInterface.OnClickListener efetuarPagamentoQrlinx_Click = new DialogInterface.OnClickListener() {
        // Picks the Reshop campaign check that fits the sale mode. A table sale (venda mesa)
        // checks campaigns unless the payment is partial and no Reshop store code is configured;
        // in that case only the values are refreshed. Papa Fila and pre-sale receipt both use the
        // Papa Fila check. If no mode flag is set, nothing happens.
        @Override
        public void onClick(DialogInterface dialog, int i) {
            if (_aplicacao.funcaoVendaMesa) {

                if (!pagamentoParcialFP) {
                        verificaCampanhasReshop();

                } else {

                    // This throws NullPointerException if get_codigoLojaReshop returns null. An
                    // empty string means Reshop is not configured for the store.
                    if (!_configuracao.get_codigoLojaReshop().equals("")) {
                        verificaCampanhasReshop();
                    } else {
                        atualizarValores();
                    }
                }

            } else {
                if (_aplicacao.funcaoPapaFila) {
                    verificaCampanhasPapaFilaReshop();
                } else if(_aplicacao.funcaoRecebimentoPreVenda){
                    verificaCampanhasPapaFilaReshop();
                }
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // On pause, the payment state held in the application object is saved so that onRestart
        // can load it back.
        viewModel.salvarDadosPagamentos(getApplicationContext(), _aplicacao.mesaTotalProdutosVendidos,
                _aplicacao.mesaTotalProdutosVendidosParaTaxaServico, _aplicacao.subtotal,
                _aplicacao.funcaoVendaMesa, _aplicacao.taxaServicoPeloPagamento, _aplicacao.funcaoVendaCartao,
                _aplicacao.mesaDesconto, _aplicacao.funcaoPapaFila, _aplicacao.vendaEmFinalizacao,
                _aplicacao.descontoAutorizado, _aplicacao.funcaoRecebimentoPreVenda,
                _aplicacao.mesaTaxaServico, _aplicacao.mesa, Aplicacao.campanhasReshopAtivas);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        viewModel.recebimentoDadosPagamentos(getApplicationContext());
    }

    private void iniciaNumeroMesa() {
        Util.iniciaActivity(getActivity(), Aplicacao.getContext(), new Intent(getActivity(), ACTVendaMesaNumeroMesa.class), null, false);
    }

    private void iniciaNumeroCartao() {
        Util.iniciaActivity(getActivity(), Aplicacao.getContext(), new Intent(getActivity(), ACTVendaCartaoNumeroCartao.class), null, false);
    }

    private void iniciaTaxa(boolean vaiPraTelaTaxaServico) {
        // Both the table total and the base for the service charge are reset to the current
        // subtotal before the charge screen opens.
        _aplicacao.mesaTotalProdutosVendidos = _aplicacao.subtotal;
        _aplicacao.mesaTotalProdutosVendidosParaTaxaServico = _aplicacao.subtotal;

        // Stays null when neither table sale nor card sale applies, and then no screen is opened.
        Class<? extends Activity> classeAtividadeDestino = null;

        if (vaiPraTelaTaxaServico) {
            if (_aplicacao.funcaoVendaMesa) {
                _aplicacao.taxaServicoPeloPagamento = true;
                classeAtividadeDestino = ACTVendaMesaTaxaServico.class;
                // Marks that the service charge is being set up again from the payment screen;
                // this happens only on the table-sale path.
                ativadoReconfiguracaoTaxaServico = true;
            } else if (_aplicacao.funcaoVendaCartao) {
                classeAtividadeDestino = ACTVendaCartaoTaxaServico.class;
            }
        } else if (_aplicacao.funcaoVendaCartao) {
            classeAtividadeDestino = ACTVendaCartaoTaxaServico.class;
        }

        if (classeAtividadeDestino != null) {
            Intent iNavegacao = new Intent(getActivity(), classeAtividadeDestino);

            iNavegacao.putExtra("VEIO_DO_BOTAO", vaiPraTelaTaxaServico);

            // Active Reshop campaigns are reset before leaving for the charge screen.
            Aplicacao.campanhasReshopAtivas = new ArrayList<>();
            // A partial close sends the saved order data and every item from the item table.
            // Otherwise, when coming from the button, only the copied subtotal is sent, with the
            // screen discount added to the table discount.
            if (pagamentoParcialFP) {
                ItemTableDAO dao = new ItemTableDAO(getBaseContext());
                iNavegacao.putExtra("fechamento_parcial", pagamentoParcialFP);
                iNavegacao.putExtra("valor_total", valorTotalPedidoFP);
                iNavegacao.putExtra("regaste", resgateFP);
                iNavegacao.putExtra("desconto_reshop", descontoReshopFP);
                iNavegacao.putExtra("mesa", numeroMesaFP);
                iNavegacao.putExtra("itens", (Serializable) dao.listarItemTable());
                iNavegacao.putExtra("cpf", cpfReshopClienteFP);
            } else if (vaiPraTelaTaxaServico) {
                iNavegacao.putExtra("valor_total", totalSubTotalCopia);
                iNavegacao.putExtra("desconto_reshop", this._desconto + _aplicacao.mesaDesconto);
            }

            Util.iniciaActivity(this, iNavegacao, null, false);
        }
    }

    private void iniciaLogin() {
        Util.iniciaActivity(this, new Intent(this, ACTAutenticacao.class), null, false);
    }

    @Override
    public void onClickDeleteItem(Finalizador finalizador) {
        Util.alertaConfirmacao(this, "Deseja remover o pagamento?", false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        VendaItemReshopDAO dao = new VendaItemReshopDAO(getBaseContext());

                        // The Reshop item list is read before anything is removed, and it is only
                        // checked for null further down, which decides whether the QR Linx cleanup
                        // runs at all.
                        List<FinalizarVendaItemReshop> itensReshop = dao.listarItemReshopTable();

                        // Active Reshop campaigns tied to this payment are dropped before the
                        // finalizer-code check, so they are cleared even when the removal itself
                        // is then refused.
                        removerCampanhasAtivasPagamento(finalizador);

                        // Only a payment whose code differs from the configured Reshop redemption
                        // finalizer may be removed; removing the redemption one falls through to
                        // the alert below and leaves the list and totals as they were.
                        if (!(finalizador.getCodigo() == getConfiguracaoDegust().getTotemOneFinalizadorReshop())) {

                            if (_aplicacao.isFinalizadorPedePronto(finalizador)) {
                                finalizadorPedeProntoCancelamento = finalizador;
                                desfazerPagamentoPedeProntoTotal = false;
                                cancelaPagamentoPedePronto(finalizador);
                            }

                            /*remove
                              1 o pagamento da lista
                              2 atualiza grid de pagamentos selecionados
                              3 Atualiza Valore
                            */
                            _pagamentosSelecionados.remove(finalizador);

                            carregaPagamentosSelecionados();

                            if (finalizador.getDtefNSU() != null && !finalizador.getDtefNSU().isEmpty()) {
                                // The cancel key joins the NSU and the amount formatted without
                                // currency, separated by a colon; for NSU "123" and a value of
                                // 10.5 it reads "123:" followed by that formatted amount. Payments
                                // with a null or empty NSU are not sent for cancellation.
                                String chave = finalizador.getDtefNSU() + ":" + Util.formataValorSemMoeda(finalizador.getValor());
                                cancelarPagamento(chave);
                            }

                            //Se o finalizador for qrl.
                            if (_aplicacao.isFinalizadorQRLinx(finalizador)) {
                                finalizadorQRLinxCancelamento = finalizador;
                                desfazerPagamentoQRLinxTotal = false;
                                cancelarPagamentoQRLinx(finalizador.getQRLinxPayment_id());

                                // verifica a existencia de algum outro finalizador qr linx na simulação
                                if (_pagamentosSelecionados.size() > 0) {
                                    boolean pagamentoQRLinx = true;
                                    for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                                        Finalizador fin = _pagamentosSelecionados.get(i);

                                        //se a condição for descumprida um ou mais vez indica a presalda de outro resgate
                                        if (!_aplicacao.isFinalizadorQRLinx(fin)) {
                                            continue;
                                        }
                                        pagamentoQRLinx = false;
                                        break;
                                    }

                                    //Caso seja o unico finalizador indica que deve se remover a automatica da simulação QRLinx.
                                    if (pagamentoQRLinx) {
                                        copiaDescontoQrLinx = 0;
                                        // Quando não possui mais resgate QR Linx
                                        if (itensReshop != null) {
                                            // Papa-fila sales wipe the whole Reshop item table,
                                            // while table sales only drop the QR Linx campaigns
                                            // from each item.
                                            if (_aplicacao.funcaoPapaFila) {
                                                dao.deleteAllItemReshopTable();
                                            } else {
                                                limparPagamentoQRlinxVendaMesa();
                                            }
                                        }

                                    }
                                } else {
                                    copiaDescontoQrLinx = 0;
                                    // Quando não possui mais resgate QR Linx
                                    if (itensReshop != null) {
                                        if (_aplicacao.funcaoPapaFila) {
                                            dao.deleteAllItemReshopTable();
                                        } else {
                                            limparPagamentoQRlinxVendaMesa();
                                        }
                                    }
                                }

                            }

                            // The totals are recalculated only after the list, the cancellations
                            // and the campaign cleanup are done, so the amount due reflects the
                            // removal.
                            atualizarValores();
                            return;

                        }

                        Util.alerta(getActivity(), "Não foi possível remover pagamento de resgate.");

                    }

                }, null);
    }

    /**
     * Removes the QR Linx campaigns from the items of the listed Reshop entries, leaving each
     * item's discount and subtotal untouched.
     */
    private void limparPagamentoQRlinxVendaMesa() {
        // Quando não possui mais resgate QR Linx
        VendaItemReshopDAO dao = new VendaItemReshopDAO(getBaseContext());

        List<FinalizarVendaItemReshop> itensReshop = dao.listarItemReshopTable();

        for (FinalizarVendaItemReshop itemReshop : itensReshop) {

            if (itemReshop.getCampanhasReshop() != null) {
                // Campaigns are walked from the last index down so that removing one does not
                // shift the ones still to be checked.
                for (int i = itemReshop.getCampanhasReshop().size() - 1; i >= 0; i--) {
                    if (itemReshop.getCampanhasReshop().get(i).isQrlinx()) {
                        itemReshop.getCampanhasReshop().remove(i);
                    }
                }
            }
        }
    }

    /**
     * Removes the PedePronto campaigns and gives each campaign's discount back to its item: the
     * Reshop discount goes down by it and the subtotal goes up by the same amount. With a subtotal
     * of 20 and a campaign discount of 5, the subtotal becomes 25 and the Reshop discount drops by
     * 5.
     */
    private void limparPagamentoPedeProntoVendaMesa() {
        VendaItemReshopDAO dao = new VendaItemReshopDAO(getBaseContext());

        List<FinalizarVendaItemReshop> itensReshop = dao.listarItemReshopTable();

        for (FinalizarVendaItemReshop itemReshop : itensReshop) {
            if (itemReshop.getCampanhasReshop() != null) {
                for (int i = itemReshop.getCampanhasReshop().size() - 1; i >= 0; i--) {
                    if (itemReshop.getCampanhasReshop().get(i).isPedePronto()) {
                        // Both adjustments read the campaign before it is removed, so these two
                        // lines must stay ahead of the remove call.
                        itemReshop.setVitVlrDesctoReshop(itemReshop.getVitVlrDesctoReshop() - itemReshop.getCampanhasReshop().get(i).getDesconto());
                        itemReshop.setValorSubTotal(itemReshop.getValorSubTotal() + itemReshop.getCampanhasReshop().get(i).getDesconto());
                        itemReshop.getCampanhasReshop().remove(i);
                    }
                }
            }
        }
    }

    private void finaliza() {
        // When the franchise generates the control number, the sale returns to the service screen;
        // otherwise the sale stops being in closing, the open service screen is finished and the
        // control-number screen is shown.
        if (getConfiguracaoSistema().getConfiguracaoCMS().getFranquiaGeraNumeroControle()) {
            Util.iniciaActivity(this, this, new Intent(this, ACTAtendimento.class), _aplicacao, true);
        } else {
            _aplicacao.vendaEmFinalizacao = false;
            if (_aplicacao.actAtendimento != null) {
                _aplicacao.actAtendimento.finish();
            }
            Util.iniciaActivity(this, this, new Intent(this, ACTNumeroControle.class), null, false);
        }
    }

    private void voltarTelaRecebimentoPreVenda() {
        // The in-closing flag is cleared before going back, so the pre-sale screen does not find a
        // sale still in progress.
        _aplicacao.vendaEmFinalizacao = false;
        Util.iniciaActivity(this, this, new Intent(this, ACTRecebimentoPreVenda.class), null, false);
    }

    private void btnDescontoOnClick() {
        // A discount can only be given while no payment is selected, since it changes the amount
        // the payments must cover.
        if (_lstPagamentosSelecionados.getAdapter().getItemCount() > 0) {
            Util.alerta(this, "Não é possível aplicar desconto quando pelo menos 1 forma de pagamento foi selecionada");
        } else {

            // Any earlier authorisation is cleared, so the new discount has to be authorised
            // again.
            _aplicacao.descontoAutorizado = false;
            trocaTela(TELA_DESCONTO, false);
        }
    }

    /**
     * Screens used: 0 summary, 1 finalizer list, 12 alternate finalizer list, 2 payment amount, 3
     * discount, 4 closing, 6 Cielo finalizers. Any other value only updates _tela and leaves the
     * layouts unchanged.
     */
    private void trocaTela(int tela, boolean finalizaVenda) {
        _tela = tela;

        if (tela == TELA_PAGAMENTOS_SELECIONADOS) {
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

            // When closing is requested and nothing is left to pay, the sale is completed at once
            // instead of turning Finalizar back on.
            if (finalizaVenda && _aPagar == 0) {
                finalizarVenda();
            } else {
                _rodape.btnConfirmar.setEnabled(true);
            }

        } else if (tela == TELA_PAGAMENTOS) {
            _rodape.exibeApenas(new int[]{10});

            _lay1.setVisibility(View.GONE);
            _lay2.setVisibility(View.VISIBLE);
            _lay22.setVisibility(View.GONE);
            _lay3.setVisibility(View.GONE);
            _lay4.setVisibility(View.GONE);
            _lay5.setVisibility(View.GONE);
            _lay2_finalizadores_cielo.setVisibility(View.GONE);
        } else if (tela == TELA_PAGAMENTOS_APENAS_ELETRONICOS) {
            _rodape.exibeApenas(new int[]{});

            _lay1.setVisibility(View.GONE);
            _lay2.setVisibility(View.GONE);
            _lay22.setVisibility(View.VISIBLE);
            _lay3.setVisibility(View.GONE);
            _lay4.setVisibility(View.GONE);
            _lay5.setVisibility(View.GONE);
            _lay2_finalizadores_cielo.setVisibility(View.GONE);
        } else if (tela == TELA_VALOR) {
            _rodape.exibeApenas(new int[]{10, 3});
            _rodape.btnConfirmar.setText("Confirmar");
            _rodape.btnConfirmar.setEnabled(false);

            _lay1.setVisibility(View.GONE);
            _lay2.setVisibility(View.GONE);
            _lay22.setVisibility(View.GONE);
            _lay3.setVisibility(View.VISIBLE);
            _lay4.setVisibility(View.GONE);
            _lay5.setVisibility(View.GONE);
            _lay2_finalizadores_cielo.setVisibility(View.GONE);

            _txtValor.setEnabled(true);
            _txtValor.requestFocus();
            _txtValor.setText(Util.formataValorSemMoeda(_aPagar));
            // The QR Linx amount starts out as the full amount still to pay, as shown in the
            // field.
            valorQrLinx = _aPagar;
            _txtValor.setSelection(_txtValor.getText().length());
            // The whole text is selected so that typing replaces the suggested amount.
            _txtValor.setSelection(0, _txtValor.getText().length());
            // Marks that the field holds the suggested amount rather than one the user typed.
            _inicializaValor = true;

            _rodape.btnConfirmar.setEnabled(true);
        } else if (tela == TELA_DESCONTO) {
            _rodape.exibeApenas(new int[]{10, 3});
            _rodape.btnConfirmar.setText("Confirmar");
            _rodape.btnConfirmar.setEnabled(false);

            _lay1.setVisibility(View.GONE);
            _lay2.setVisibility(View.GONE);
            _lay22.setVisibility(View.GONE);
            _lay3.setVisibility(View.GONE);
            _lay4.setVisibility(View.VISIBLE);
            _lay5.setVisibility(View.GONE);
            _lay2_finalizadores_cielo.setVisibility(View.GONE);

            _rodape.btnConfirmar.setEnabled(true);
            _txtDescontoValor.requestFocus();
        } else if (tela == TELA_SUCESSO) {

            _rodape.exibeApenas(new int[]{3});
            _rodape.btnConfirmar.setText("Ok");
            _rodape.btnConfirmar.setEnabled(false);

            _lay1.setVisibility(View.GONE);
            _lay2.setVisibility(View.GONE);
            _lay22.setVisibility(View.GONE);
            _lay3.setVisibility(View.GONE);
            _lay4.setVisibility(View.GONE);
            _lay5.setVisibility(View.VISIBLE);
            _lay2_finalizadores_cielo.setVisibility(View.GONE);


            if (this._aplicacao.funcaoVendaMesa) {
                // An empty Reshop store code means Reshop is not configured, so the user confirms
                // by hand.
                if (!_configuracao.get_codigoLojaReshop().equals("")) {
                    //Se o cpf estiver preenchido direto para a venda
                    if (!dadosMesa.CpfCnpjReshop.equals("") || isQRLinx) {
                        processaOperacao();
                    } else {
                        _rodape.btnConfirmar.setEnabled(true);
                    }
                } else {
                    _rodape.btnConfirmar.setEnabled(true);
                }
            } else if (this._aplicacao.funcaoPapaFila) {
                if (!_configuracao.get_codigoLojaReshop().equals("")) {
                    processaOperacaoReshop();
                } else {
                    _rodape.btnConfirmar.setEnabled(true);
                }
            } else if (this._aplicacao.funcaoRecebimentoPreVenda) {
                // For a pre-sale receipt, Reshop is processed only when the pre-sale has Reshop
                // data and a store code is configured.
                if (this._aplicacao.recebimentoPreVendaModel.isExistReshop()) {
                    if (!_configuracao.get_codigoLojaReshop().equals("")) {
                        processaOperacaoReshop();
                    } else {
                        _rodape.btnConfirmar.setEnabled(true);
                    }

                } else {
                    _rodape.btnConfirmar.setEnabled(true);
                }
            } else if (this._aplicacao.funcaoVendaCartao) {
                _rodape.btnConfirmar.setEnabled(true);
            }

        } else if (tela == TELA_FINALIZADORES_CIELO_ESCOLHA) {
            _rodape.exibeApenas(new int[]{10});

            _lay1.setVisibility(View.GONE);
            _lay2.setVisibility(View.GONE);
            _lay22.setVisibility(View.GONE);
            _lay3.setVisibility(View.GONE);
            _lay4.setVisibility(View.GONE);
            _lay5.setVisibility(View.GONE);
            _lay2_finalizadores_cielo.setVisibility(View.VISIBLE);

        }
    }

    private void recuperarItensVenda() {
        if (this._aplicacao.funcaoPapaFila) {
            new ServicosDMFinalizaVenda().execute(getActivity());
        } else if (this._aplicacao.funcaoVendaMesa) {
            new ServicosDMFinalizaVenda().execute(getActivity());
        }
    }

    private void processaOperacao() {

        try {

            _alertaEspera = Util.alertaEspera(
                    getActivity(),
                    "Processando operação do Reshop",
                    "Aguarde...");


            Date data = new Date();

            Locale ptBr = new Locale("pt", "BR");
            String pattern = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, ptBr);
            String dataGerada = dateFormat.format(data);


            postPOReshop = new PostPOReshop();
            postPOReshop.setDocumentoFidelidade(dadosMesa.CpfCnpjReshop);
            postPOReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());
            postPOReshop.setDataHora(dataGerada);
            postPOReshop.setTipoVenda(1);

            ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();


            postPOReshop.setCodigoTerminal(String.valueOf(configuracaoSistema.getPdvCode().getIdTerminal()));
            postPOReshop.setCategoriaVenda(String.valueOf(configuracaoSistema.getPdvCode().getIdTerminal()));
            postPOReshop.setValorDescontos(_desconto);
            postPOReshop.setValorDescontosUnico(0.0);
            postPOReshop.setValorAcrescimos(0);

            if (retornoCampanhasAtivadasReshop != null) {
                postPOReshop.setTransacaoAssociada(retornoCampanhasAtivadasReshop.getNsu());
            }

            postPOReshop.setPromocode(new ArrayList<>());

            if (_controle != 0) {
                postPOReshop.setNumeroOperacao(String.valueOf(_controle));
            } else {
                postPOReshop.setNumeroOperacao(String.valueOf(_aplicacao.mesa));
            }

            Double totalResgatePontosFidelidade = 0.0;

            ItemTableDAO daoItem = new ItemTableDAO(getBaseContext());
            List<ItemMesa> itensMesa = daoItem.listarItemTable();

            for (int k = 0; k < itensMesa.size(); k++) {
                if (itensMesa.get(k).VlrPontoResgReshop != 0) {
                    totalResgatePontosFidelidade = totalResgatePontosFidelidade + itensMesa.get(k).VlrPontoResgReshop;
                }
            }

            postPOReshop.setPontosResgateFidelidade(String.valueOf(totalResgatePontosFidelidade));

            List<ItemPOReshop> itens = new ArrayList<ItemPOReshop>();
            boolean isComboVendaMesa = false;

            // The last entry of itensMesa is never sent, summed into valorBruto or used for the
            // discount totals; the three loops share this bound, so change them together. On an
            // empty table size() - 1 is -1 and the loops do nothing.
            for (int i = 0; i < itensMesa.size() - 1; i++) {
                ItemPOReshop itemPOReshop = new ItemPOReshop();

                itemPOReshop.setItem(String.valueOf(i));
                itemPOReshop.setCodigoVendedor("0");
                itemPOReshop.setCodigoProduto(String.valueOf(itensMesa.get(i).Codigo));
                itemPOReshop.setCodigoSku(String.valueOf(itensMesa.get(i).Codigo));
                itemPOReshop.setQtde(Integer.parseInt(itensMesa.get(i).Quantidade));

                isComboVendaMesa = isComboVendaMesa(itensMesa, itensMesa.get(i).Lancamento);
                if (itensMesa.get(i).VlrDesctoReshop != null) {

                    if (!isComboVendaMesa) {
                        itemPOReshop.setDesconto(itensMesa.get(i).VlrDesctoReshop);
                    } else {
                        itemPOReshop.setDesconto(totalDescontoVendaMesaReshop(itensMesa, itensMesa.get(i).Lancamento));
                    }

                } else {
                    itemPOReshop.setDesconto(0.0);
                }

                // A non-empty VirNumLanctoPrincipal marks a combo component pointing at its main
                // entry's Lancamento. Its SubTotal and Reshop discount are folded into that main
                // entry, then zeroed here, so each value is counted once under the main item.
                if (!itensMesa.get(i).VirNumLanctoPrincipal.equals("")) {

                    // The inner scan uses the same size() - 1 bound, so a main entry held only in
                    // the last row never receives its components' values.
                    for (int m = 0; m < itensMesa.size() - 1; m++) {

                        if (itensMesa.get(m).Lancamento.equals(itensMesa.get(i).VirNumLanctoPrincipal)) {

                            itensMesa.get(m).SubTotal = itensMesa.get(m).SubTotal + itensMesa.get(i).SubTotal;
                            // Throws a NullPointerException if either VlrDesctoReshop is null,
                            // even though the check above allows null; the outer catch then shows
                            // the error alert.
                            itensMesa.get(m).VlrDesctoReshop = itensMesa.get(m).VlrDesctoReshop + itensMesa.get(i).VlrDesctoReshop;
                            itensMesa.get(i).VlrDesctoReshop = 0.0;
                        }
                    }

                    itemPOReshop.setValorDescontoUnico(0.0);
                    itemPOReshop.setDesconto(0.0);

                    itensMesa.get(i).SubTotal = 0.0;
                    itensMesa.get(i).VlrUnit = "0,0";
                }

                double valorDescontoCombo = 0.0;
                if (isComboVendaMesa) {

                    // Scans the full list, last row included, unlike the outer loop.
                    for (int x = 0; x < itensMesa.size(); x++) {
                        if (itensMesa.get(x).VirNumLanctoPrincipal.equals(itensMesa.get(i).Lancamento)) {
                            valorDescontoCombo = valorDescontoCombo + itensMesa.get(x).VlrDesctoReshop;
                        }
                    }
                }


                Double valorLiquido = 0.0;
                if (isComboVendaMesa) {
                    // A main item subtracts its own discount plus its components' discounts.
                    // Components have already moved their discounts to the main entry and been
                    // zeroed, so they are not subtracted twice. Example: main 20.00 with own 2.00
                    // and a component of 5.00 carrying 1.00 gives 25.00 - 3.00 - 1.00 read after
                    // the fold, as the fold already added the 1.00 into the main's discount.
                    valorLiquido = itensMesa.get(i).SubTotal - itensMesa.get(i).VlrDesctoReshop - valorDescontoCombo;
                } else {
                    valorLiquido = itensMesa.get(i).SubTotal - valorDescontoCombo;
                }

                itemPOReshop.setValorLiquido(
                        Double.parseDouble(Util.formataCampo(valorLiquido, 2, 1))
                );
                // Negative net values are sent as zero, but the unit price below still divides the
                // unclamped value.
                if (itemPOReshop.getValorLiquido() < 0) {
                    itemPOReshop.setValorLiquido(0.0);
                }
                // Quantity is parsed from text; a zero quantity makes the division yield infinity
                // or NaN, which the format and parse must then handle.
                itemPOReshop.setPrecoUnitario(
                        Double.parseDouble(
                                Util.formataCampo(valorLiquido / Integer.parseInt(itensMesa.get(i).Quantidade), 2, 1)
                        )
                );
                itemPOReshop.setValorDescontoUnico(itemPOReshop.getDesconto());
                itemPOReshop.setProdutoResgate(itensMesa.get(i).ProdResgReshop.equals("S"));
                itemPOReshop.setPontosResgate(itensMesa.get(i).VlrPontoResgReshop);

                itens.add(itemPOReshop);
            }

            Double valorBruto = 0.0;
            // Combo main items use their folded SubTotal; others use VlrUnit, written with a
            // decimal comma, times quantity. Components zeroed above contribute 0, and negative
            // values are skipped.
            for (int k = 0; k < itensMesa.size() - 1; k++) {

                if (isComboVendaMesa(itensMesa, itensMesa.get(k).Lancamento)) {
                    valorBruto = valorBruto + itensMesa.get(k).SubTotal;
                } else {

                    double valor = Double.parseDouble(
                            itensMesa.get(k).VlrUnit.replace(",", ".")) * Integer.parseInt(itensMesa.get(k).Quantidade
                    );
                    if (valor != 0) {
                        if (valor > 0) {
                            valorBruto = valorBruto + valor;
                        }
                    }
                }
            }

            postPOReshop.setValorBruto(valorBruto);
            Double valorTotalDescontoComReshop = 0.0;
            Double valorTotalDescontoSemReshop = 0.0;
            Double valorTotalDescontoComReshopBundle = 0.0;

            for (int j = 0; j < itensMesa.size() - 1; j++) {

                boolean isComboVendaMesaBundle = isComboVendaMesa(itensMesa, itensMesa.get(j).Lancamento);
                if (isComboVendaMesaBundle) {
                    // The value is replaced, not added, and stays set for every later row, so all
                    // following items add the last combo's valorTotalDescontoSemReshop.
                    valorTotalDescontoSemReshop = itensMesa.get(j).valorTotalDescontoSemReshop;
                }

                valorTotalDescontoComReshop = valorTotalDescontoComReshop + itensMesa.get(j).VlrDesctoReshop + valorTotalDescontoSemReshop;
                valorTotalDescontoComReshopBundle = valorTotalDescontoComReshopBundle + itensMesa.get(j).VlrDesctoReshop;
            }

            // Persists the folded SubTotal and discount values, so a repeat call on the same table
            // starts from the already folded rows.
            for (ItemMesa item : itensMesa) {
                daoItem.salvarItemTable(item);
            }

            // Rounded to two decimals: 10.005 * 100 rounds to 1001 then becomes 10.01. The same
            // value is sent as fidelity credit.
            Double valorLiquido = Math.round((valorBruto - _desconto - valorTotalDescontoComReshop) * 100.0) / 100.0;
            postPOReshop.setValorLiquido(valorLiquido);
            postPOReshop.setValorCreditoFidelidade(valorLiquido);

            valorTotalDescontoComReshopBundle = Math.round(valorTotalDescontoComReshopBundle * 100.0) / 100.0;
            postPOReshop.setValorDescontosUnico(valorTotalDescontoComReshopBundle);
            postPOReshop.setValorDescontos(_desconto + valorTotalDescontoComReshop);

            int totalQtde = 0;
            for (int i = 0; i < itens.size(); i++) {
                totalQtde = totalQtde + itens.get(i).getQtde();
            }

            postPOReshop.setQtdeTotal(totalQtde);

            List<PagamentoPOReshop> pagamentos = new ArrayList<PagamentoPOReshop>();

            if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {

                for (int i = 0; i < _pagamentosSelecionados.size(); i++) {

                    // The field keeps only the value for the last payment in the list.
                    isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(i));

                    PagamentoPOReshop itemPagamento = new PagamentoPOReshop();
                    itemPagamento.setNumeroPagamento(Integer.toString(i));
                    if (isQRLinx) {
                        // QR Linx payments are sent as type 19, all others as type 1.
                        itemPagamento.setTipo("19");
                    } else {
                        itemPagamento.setTipo("1");
                    }

                    itemPagamento.setBinCartao("");
                    itemPagamento.setValor(Util.formataValorSemMoedaBRDot(_pagamentosSelecionados.get(i).getValor()));
                    pagamentos.add(itemPagamento);
                }
            }

            postPOReshop.setItens(itens);
            postPOReshop.setPagamentos(pagamentos);

            // Sending happens only after postPOReshop is fully built; the waiting dialog stays
            // open until that step finishes or fails.
            verificarConexao(2);

        } catch (Exception e) {
            dismissAlertaEspera();
            _rodape.btnConfirmar.setEnabled(true);
            Util.alerta(this, "Erro ao fazer conexao com reshop ao processar operação!");
        }
    }


    private void processaOperacaoReshop() {
        _alertaEspera = Util.alertaEspera(
                getActivity(),
                "Processando operação do Reshop",
                "Aguarde...");


        Date data = new Date();

        Locale ptBr = new Locale("pt", "BR");
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, ptBr);
        String dataGerada = dateFormat.format(data);


        postPOReshop = new PostPOReshop();
        postPOReshop.setDocumentoFidelidade(cpfReshop);
        postPOReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());
        postPOReshop.setDataHora(dataGerada);
        postPOReshop.setTipoVenda(1);

        ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();


        postPOReshop.setCodigoTerminal(String.valueOf(configuracaoSistema.getPdvCode().getIdTerminal()));
        postPOReshop.setCategoriaVenda(String.valueOf(configuracaoSistema.getPdvCode().getIdTerminal()));
        postPOReshop.setValorAcrescimos(0);

        if (retornoCampanhasAtivadasReshop != null) {
            postPOReshop.setTransacaoAssociada(retornoCampanhasAtivadasReshop.getNsu());
        }

        postPOReshop.setPromocode(new ArrayList<>());

        if (_controle != 0) {
            postPOReshop.setNumeroOperacao(String.valueOf(_controle));
        } else {
            postPOReshop.setNumeroOperacao(String.valueOf(_aplicacao.mesa));
        }

        Double totalResgatePontosFidelidade = 0.0;

        for (int k = 0; k < _itensPapaFilaReshop.size(); k++) {
            if (_itensPapaFilaReshop.get(k).VlrPontoResgReshop != 0) {
                totalResgatePontosFidelidade = totalResgatePontosFidelidade + _itensPapaFilaReshop.get(k).VlrPontoResgReshop;
            }
        }

        postPOReshop.setPontosResgateFidelidade(String.valueOf(totalResgatePontosFidelidade));

        List<ItemPOReshop> itens = new ArrayList<ItemPOReshop>();
        boolean isComboPapaFila = false;

        // Unlike the table flow, this loop covers every queue item, and the fold below does not
        // move the Reshop discount to the main item.
        for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
            ItemPOReshop itemPOReshop = new ItemPOReshop();

            itemPOReshop.setItem(String.valueOf(i));
            itemPOReshop.setCodigoVendedor("0");
            itemPOReshop.setCodigoProduto(_itensPapaFilaReshop.get(i).Codigo);
            itemPOReshop.setCodigoSku(_itensPapaFilaReshop.get(i).Codigo);
            itemPOReshop.setQtde(Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade));

            isComboPapaFila = isComboPapaFila(_itensPapaFilaReshop, _itensPapaFilaReshop.get(i).Lancamento);
            if (_itensPapaFilaReshop.get(i).VlrDesctoReshop != null) {

                if (!isComboPapaFila) {
                    itemPOReshop.setDesconto(_itensPapaFilaReshop.get(i).VlrDesctoReshop);
                } else {
                    itemPOReshop.setDesconto(totalDescontoPapaFilaReshop(_itensPapaFilaReshop, _itensPapaFilaReshop.get(i).Lancamento));
                }

            } else {
                itemPOReshop.setDesconto(0.0);
            }

            if (!_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal.equals("")) {

                for (int j = 0; j < _itensPapaFilaReshop.size(); j++) {

                    if (_itensPapaFilaReshop.get(j).Lancamento.equals(_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal)) {

                        _itensPapaFilaReshop.get(j).SubTotal = _itensPapaFilaReshop.get(j).SubTotal + _itensPapaFilaReshop.get(i).SubTotal;
                        // The component zeroes itself only on a match, so with no matching main
                        // entry it keeps its own SubTotal.
                        _itensPapaFilaReshop.get(i).SubTotal = 0.0;
                        _itensPapaFilaReshop.get(i).VlrUnit = "0,0";
                        itemPOReshop.setValorDescontoUnico(0.0);
                        itemPOReshop.setDesconto(0.0);
                    }
                }
            }

            // getDesconto is zero for combo components, the item's discount otherwise, or the
            // combo total for a main item.
            Double valorLiquido = _itensPapaFilaReshop.get(i).SubTotal - itemPOReshop.getDesconto();
            itemPOReshop.setValorLiquido(
                    Double.parseDouble(Util.formataCampo(valorLiquido, 2, 1))
            );
            if (itemPOReshop.getValorLiquido() < 0) {
                itemPOReshop.setValorLiquido(0.0);
            }

            // Non-combo items send their listed unit price; combo mains send net value divided by
            // quantity.
            if (!isComboPapaFila) {

                itemPOReshop.setPrecoUnitario(
                        Double.parseDouble(_itensPapaFilaReshop.get(i).VlrUnit.replace(",", "."))
                );

            } else {
                itemPOReshop.setPrecoUnitario(
                        Double.parseDouble(Util.formataCampo(valorLiquido / Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade), 2, 1))
                );
            }

            if (_itensPapaFilaReshop.get(i).VlrDesctoReshop != null) {
                itemPOReshop.setValorDescontoUnico(itemPOReshop.getDesconto());
            } else {
                itemPOReshop.setValorDescontoUnico(0.0);
            }

            itemPOReshop.setProdutoResgate(_itensPapaFilaReshop.get(i).ProdResgReshop.equals("S"));
            itemPOReshop.setPontosResgate(_itensPapaFilaReshop.get(i).VlrPontoResgReshop);

            itens.add(itemPOReshop);
        }

        Double valorBruto = 0.0;
        for (int k = 0; k < _itensPapaFilaReshop.size(); k++) {
            // Sums SubTotal after folding, so combo values are counted once; the fee _taxa is
            // added to the gross only.
            valorBruto = valorBruto + _itensPapaFilaReshop.get(k).SubTotal;
        }

        valorBruto = valorBruto + _taxa;
        postPOReshop.setValorBruto(valorBruto);

        Double valorTotal = 0.0;
        for (int k = 0; k < _itensPapaFilaReshop.size(); k++) {
            // Throws on a null VlrDesctoReshop.
            valorTotal = valorTotal + _itensPapaFilaReshop.get(k).SubTotal - _itensPapaFilaReshop.get(k).VlrDesctoReshop;
        }

        Double valorLiquido = Math.round((valorTotal - _desconto) * 100.0) / 100.0;
        postPOReshop.setValorLiquido(valorLiquido);
        postPOReshop.setValorCreditoFidelidade(valorLiquido);

        int totalQtde = 0;
        for (int i = 0; i < itens.size(); i++) {
            totalQtde = totalQtde + itens.get(i).getQtde();
        }

        postPOReshop.setQtdeTotal(totalQtde);
        Double valorTotalDescontoComReshop = 0.0;
        Double valorTotalDescontoSemReshop = 0.0;
        Double valorTotalDescontoComReshopPapaFila = 0.0;

        for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
            // isComboPapaFila holds only the result for the last item from the earlier loop, so
            // this applies to every row or to none.
            if (isComboPapaFila) {
                valorTotalDescontoSemReshop = _itensPapaFilaReshop.get(i).valorTotalDescontoSemReshop;
            }
            valorTotalDescontoComReshopPapaFila = valorTotalDescontoComReshopPapaFila + _itensPapaFilaReshop.get(i).VlrDesctoReshop + valorTotalDescontoSemReshop;
        }

        postPOReshop.setValorDescontosUnico(valorTotalDescontoComReshopPapaFila);
        postPOReshop.setValorDescontos(_desconto + valorTotalDescontoComReshopPapaFila);

        List<PagamentoPOReshop> pagamentos = new ArrayList<PagamentoPOReshop>();

        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {

            for (int i = 0; i < _pagamentosSelecionados.size(); i++) {

                isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(i));

                PagamentoPOReshop itemPagamento = new PagamentoPOReshop();
                itemPagamento.setNumeroPagamento(Integer.toString(i));
                if (isQRLinx) {
                    itemPagamento.setTipo("19");
                } else {
                    itemPagamento.setTipo("1");
                }

                itemPagamento.setBinCartao("");
                itemPagamento.setValor(Util.formataValorSemMoedaBRDot(_pagamentosSelecionados.get(i).getValor()));
                pagamentos.add(itemPagamento);
            }
        }


        postPOReshop.setItens(itens);
        postPOReshop.setPagamentos(pagamentos);

        verificarConexao(2);
    }

    /**
     * True when any item names this Lancamento as its main entry, that is, when it heads a combo.
     */
    private boolean isComboPapaFila(List<ItensPapaFila> itensPapaFila, String lancamento) {

        boolean isCombo = false;
        for (int i = 0; i < itensPapaFila.size(); i++) {
            if (itensPapaFila.get(i).VirNumLanctoPrincipal.equals(lancamento)) {
                isCombo = true;
                break;
            }
        }

        return isCombo;
    }

    /**
     * Returns the main entry's own discount plus all its components' discounts. The main entry's
     * value is assigned, not added, so components found before it in the list are overwritten.
     */
    private Double totalDescontoPapaFilaReshop(List<ItensPapaFila> itensPapaFila, String lancamento) {

        Double desconto = 0.0;
        for (int i = 0; i < itensPapaFila.size(); i++) {

            if (itensPapaFila.get(i).VirNumLanctoPrincipal.equals("")) {
                if (itensPapaFila.get(i).Lancamento.equals(lancamento)) {
                    desconto = itensPapaFila.get(i).VlrDesctoReshop;
                }
            }

            if (itensPapaFila.get(i).VirNumLanctoPrincipal.equals(lancamento)) {
                desconto = desconto + itensPapaFila.get(i).VlrDesctoReshop;
            }
        }

        return desconto;
    }

    private boolean isComboVendaMesa(List<ItemMesa> itemMesa, String lancamento) {

        boolean isCombo = false;
        for (int i = 0; i < itemMesa.size(); i++) {
            if (itemMesa.get(i).VirNumLanctoPrincipal.equals(lancamento)) {
                isCombo = true;
                break;
            }
        }

        return isCombo;
    }

    /**
     * Same rule as totalDescontoPapaFilaReshop, for table items.
     */
    private Double totalDescontoVendaMesaReshop(List<ItemMesa> itemMesa, String lancamento) {

        Double desconto = 0.0;
        for (int i = 0; i < itemMesa.size(); i++) {

            if (itemMesa.get(i).VirNumLanctoPrincipal.equals("")) {
                if (itemMesa.get(i).Lancamento.equals(lancamento)) {
                    desconto = itemMesa.get(i).VlrDesctoReshop;
                }
            }

            if (itemMesa.get(i).VirNumLanctoPrincipal.equals(lancamento)) {
                desconto = desconto + itemMesa.get(i).VlrDesctoReshop;
            }
        }

        return desconto;
    }

    private void carregaPagamentosSelecionados() {
        PagamentosSelecionadosAdapter pagamentosSelecionadosAdapter = new
                PagamentosSelecionadosAdapter(this, _pagamentosSelecionados, this);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);

        _lstPagamentosSelecionados.setLayoutManager(manager);
        // The list size must not change the RecyclerView's own size, as setHasFixedSize promises.
        _lstPagamentosSelecionados.setHasFixedSize(true);
        _lstPagamentosSelecionados.setAdapter(pagamentosSelecionadosAdapter);
    }

    /**
     * Soma os descontos Reshop dos produtos e lança o total no finalizador Reshop configurado
     */
    private void valorProdutoReshopFinalizador() {
        // Running total of Reshop discounts; it is only posted as a payment when it ends above
        // zero and isAtivaPromocode is on.
        Double vlrDiscountCompose = 0.00;
        if (_aplicacao.funcaoPapaFila) {
            Finalizador finalizador;
            // This loop only assigns a local finalizer that is never read, so the running total
            // comes from the loop below.
            for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                if (_itensPapaFilaReshop.get(i).ProdResgReshop.equals("S")) {
                    finalizador = new Finalizador();
                    for (int f = 0; f < _aplicacao.pagamentos.size(); f++) {
                        if (_aplicacao.pagamentos.get(f).getCodigo() == 13) {
                            finalizador = _aplicacao.pagamentos.get(f);
                        }
                    }
                }
            }
            for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                if (_itensPapaFilaReshop.get(i).VlrDesctoReshop != null) {
                    if (_aplicacao.isAtivaResgateReshop) {
                        if (_itensPapaFilaReshop.get(i).ProdResgReshop.equals("S")) {
                            // In redemption mode each redeemed unit adds 0.01, so 3 units give
                            // 0.03. Quantidade must be an integer string, or parseInt throws.
                            vlrDiscountCompose += Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade) * 0.01;
                        }
                    } else {
                        if (_itensPapaFilaReshop.get(i).VlrDesctoReshop > 0 && _itensPapaFilaReshop.get(i).UnicoBrinde.equals("S")) {
                            // Sole-gift discount is unit price times quantity minus
                            // VlrDesctoReshop; with "12,50", 2 units and 20.00 it adds 25.00 -
                            // 20.00 = 5.00. The comma is turned into a dot for parseDouble.
                            vlrDiscountCompose += ((Double.parseDouble(_itensPapaFilaReshop.get(i).VlrUnit.replace(",", ".")) * Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade)) - _itensPapaFilaReshop.get(i).VlrDesctoReshop);
                        }
                    }
                }
            }
        } else {
            if (_aplicacao.funcaoVendaMesa) {
                ItemTableDAO ds = new ItemTableDAO(getBaseContext());
                List<ItemMesa> list = ds.listarItemTable();

                for (int i = 0; i < list.size(); i++) {

                    Finalizador finalizador;

                    if (list.get(i).ProdResgReshop.equals("S")) {
                        finalizador = new Finalizador();
                        for (int f = 0; f < _aplicacao.pagamentos.size(); f++) {
                            if (_aplicacao.pagamentos.get(f).getCodigo() == 13) {
                                finalizador = _aplicacao.pagamentos.get(f);
                            }
                        }
                    }
                    if (list.get(i).VlrDesctoReshop != null) {
                        int qtd = 0;
                        // An empty quantity leaves qtd at 0, so the item adds nothing to the
                        // discount.
                        if (!list.get(i).Quantidade.equals("")) {
                            // On a partial close the quantity being closed is used instead of the
                            // item's full quantity.
                            if (pagamentoParcialFP) {
                                qtd = list.get(i).qtFchtoParcial;
                            } else {
                                // The comma is replaced, but parseInt still fails on any decimal
                                // value such as "1.5".
                                qtd = Integer.parseInt(list.get(i).Quantidade.replace(",", "."));
                            }
                        }
                        if (_aplicacao.isAtivaResgateReshop) {
                            if (list.get(i).ProdResgReshop.equals("S")) {
                                vlrDiscountCompose += qtd * 0.01;
                            }
                        } else {
                            if (list.get(i).VlrDesctoReshop > 0 && list.get(i).UnicoBrinde.equals("S")) {
                                vlrDiscountCompose += (Double.parseDouble(list.get(i).VlrUnit.replace(",", ".")) * qtd - list.get(i).VlrDesctoReshop);
                            }
                        }
                    }
                }
            }
        }
        //--- ativar pagamento marketing drive finalizador reshop
        if (_aplicacao.isAtivaPromocode) {
            boolean achouPromo = false;
            boolean novoPagamento = true;
            final ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
            if (vlrDiscountCompose > 0.00) {
                for (int f = 0; f < _aplicacao.pagamentos.size(); f++) {
                    // Only the finalizer whose code matches the configured Reshop finalizer is
                    // posted; if none matches, the alert below is shown.
                    if (_aplicacao.pagamentos.get(f).getCodigo() == configuracaoDegust.getTotemOneFinalizadorReshop()) {
                        achouPromo = true;
                        // A clone is added, so setting the value later does not change the shared
                        // entry in _aplicacao.pagamentos.
                        final Finalizador finalizador = _aplicacao.pagamentos.get(f).clonar();
                        if (_pagamentosSelecionados.size() > 0) {
                            for (Finalizador fSelec : _pagamentosSelecionados) {
                                if (fSelec.getCodigo() == configuracaoDegust.getTotemOneFinalizadorReshop()) {
                                    novoPagamento = false;
                                    break;
                                }
                            }
                            if (novoPagamento) {
                                _pagamentosSelecionados.add(finalizador);
                            }
                        } else {
                            _pagamentosSelecionados.add(finalizador);
                        }
                        // The value is set only when the Reshop finalizer was just appended, and
                        // it is then the last element. If it was already selected, its earlier
                        // value is kept.
                        if (novoPagamento) { //se for novo finalizador cadastrado
                            Finalizador finalizador2 = new Finalizador();
                            if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
                                finalizador2 = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);
                            }
                            finalizador2.setValor(vlrDiscountCompose);
                        }
                        carregaPagamentosSelecionados();
                        // The totals are recalculated here only when the order is not a pedido
                        // pronto.
                        if (!isPedePronto) {
                            atualizarValores();
                        }
                    }
                }
                if (!achouPromo) {
                    Util.alerta(this, "Não foi encontrado o finalizador configurado. É necessário desativar o CRT desse finalizador.");
                }
            }
        }
    }

    /**
     * carrega pagamentos
     */
    private void carregaPagamentos() {
        List<Finalizador> pagamentosSemPromoDrive = new ArrayList<>();
        final ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
        //--- remove o finalizador reshop da lista de pagamentos
        for (int i = 0; i < _aplicacao.pagamentos.size(); i++) {
            // Entries are cloned so that removing the Reshop finalizer and editing a selection
            // leave the application-wide list untouched.
            pagamentosSemPromoDrive.add(_aplicacao.pagamentos.get(i).clone());
        }
        // Removing while the index moves forward skips the element right after a removed one, so
        // two adjacent Reshop entries would leave the second in the list.
        for (int f = 0; f < pagamentosSemPromoDrive.size(); f++) {
            if (pagamentosSemPromoDrive.get(f).getCodigo() == configuracaoDegust.getTotemOneFinalizadorReshop()) {
                pagamentosSemPromoDrive.remove(f);
            }
        }
        final PagamentosAdapter adapter = new PagamentosAdapter(this, _aplicacao, R.layout.ni_list_adapter_pagamentos, pagamentosSemPromoDrive);
        _lstPagamentos.setAdapter(adapter);
        _lstPagamentos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, final View view, int pos, long row) {
                // Each tap adds a fresh clone, so selecting the same method twice gives two
                // independent entries.
                final Finalizador pag    = pagamentosSemPromoDrive.get(pos).clonar();
                Log.d("LOG_DEGUSTMOBILE","ACTPagamento : selecionou pagamento..." + pag.getCodigo() + "-" + pag.getNome());
                _pagamentosSelecionados.add(pag);
                _pagamentosSelecionadosAux.add(pag);
                _txtValorPagamento.setText(pag.getNome());
                _txtValor.setText("");
                // verifica categoria eletrônico
                if (_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getTipoEletronico() != null) {
                    // Code 1 and "QR LINX" skip the electronic-finalizer screen (6) even when they
                    // have an electronic type, and go straight to the value screen (2). So does a
                    // type of "N" or null.
                    if (_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getCodigo() != 1 && !_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getTipoEletronico().equals("N") && !_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getNome().equals("QR LINX")) {
                        carregaFinalizadoresCielo(_pagamentosSelecionados.size() - 1);
                        trocaTela(TELA_FINALIZADORES_CIELO_ESCOLHA, false);
                    } else {
                        trocaTela(TELA_VALOR, false);
                    }
                } else {
                    trocaTela(TELA_VALOR, false);
                }
            }
        });
    }

    /**
     * carrega pagamentos cielo
     *
     * @param position
     */
    private void carregaFinalizadoresCielo(int position) {
        // This flag is set before filtering and is cleared by the click handler when no finalizer
        // matches the type, which keeps the screen from advancing.
        pagamentoSelecionadoEletronico = true;
        //--- filtra pelo tipo de finalizador selecionado
        List<Finalizador> pagamentosFinaisSelecionados = new ArrayList<>();
        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
            for (int i = 0; i < _aplicacao.pagamentosApenasEletronicos.size(); i++) {
                // getTipoEletronico is called on every electronic finalizer, so each one must have
                // a non-null type.
                if (_aplicacao.pagamentosApenasEletronicos.get(i).getTipoEletronico().equals(_pagamentosSelecionados.get(position).getTipoEletronico())) {
                    pagamentosFinaisSelecionados.add(_aplicacao.pagamentosApenasEletronicos.get(i));
                }
            }
        }
        final PagamentosAdapter adapter = new PagamentosAdapter(this, _aplicacao, R.layout.ni_list_adapter_pagamentos, _aplicacao.pagamentosApenasEletronicos);
        PagamentosAdapter adapter2 = adapter;
        // If no finalizer matches the selected type, the full electronic list is shown instead of
        // an empty one, and a tap then shows the invalid-category alert.
        if (pagamentosFinaisSelecionados.size() > 0) {
            adapter2 = new PagamentosAdapter(this, _aplicacao, R.layout.ni_list_adapter_pagamentos, pagamentosFinaisSelecionados);
        }
        final PagamentosAdapter adapter1 = adapter2;
        _lstPagamentos2_finalizadores_cielo.setAdapter(adapter1);
        _lstPagamentos2_finalizadores_cielo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, final View view, int pos, long row) {
                if (null != _pagamentosSelecionados && _pagamentosSelecionados.size() > 0) {
                    if (pagamentosFinaisSelecionados.size() > 0) {
                        finalizadorEscolhidoVoucher = pagamentosFinaisSelecionados.get(pos).getCodigo();
                    } else {
                        pagamentoSelecionadoEletronico = false;
                        final String dataFor = " [1000]" + " [" + Util.pegarDataAtual(1) + " " + Util.pegarHoraAtual(1) + "]";
                        Util.alerta(getActivity(), "A forma de pagamento eletrônico não é válida com a categoria selecionada. Verifique se a forma de pagamento está cadastrada corretamente.\n" + dataFor);
                    }
                }
                // verifica se transação eletronico
                if (pagamentoSelecionadoEletronico) {
                    trocaTela(TELA_VALOR, false);
                }
            }
        });
    }

    /**
     * carrega pagamentos apenas eletronicos
     */
    private void carregaPagamentosApenasEletronicos() {
        final PagamentosAdapter adapter = new PagamentosAdapter(this, _aplicacao, R.layout.ni_list_adapter_pagamentos, _aplicacao.pagamentosApenasEletronicos);
        _lstPagamentos2.setAdapter(adapter);
        _lstPagamentos2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, final View view, int pos, long row) {
                // This overwrites the code of the most recently selected payment, so it assumes a
                // selection was made before this list is shown.
                _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).setCodigo(_aplicacao.pagamentosApenasEletronicos.get(pos).getCodigo());
                trocaTela(TELA_PAGAMENTOS_SELECIONADOS,true);
            }
        });
    }

    /**
     * confirma valor QR Linx
     *
     * @param finalizador
     * @param hasConnection
     * @param valorVoucher
     * @param data
     */
    private void confirmaValorQRLinx(Finalizador finalizador, boolean hasConnection, double valorVoucher, Intent data) {
        valorQrLinx = valorVoucher;
        // QR Linx charges below 0.50 are rejected before any connection check or change to the
        // finalizer.
        if (valorQrLinx >= 0.50) {
            if (hasConnection) {
                // The flag is reset before the charge is recorded, so that a sale from an earlier
                // QR Linx flow is not carried over.
                Aplicacao._efetuouVendaReshopQRLinx = false;
                finalizador.setValor(valorVoucher);
                // A null result Intent still records the value but leaves the QR Linx transaction
                // fields unset.
                if(data != null) {
                    finalizador.setQRLinxPayment_id(data.getStringExtra("payment_id"));
                    finalizador.setQRLinxWallet_trading_name(data.getStringExtra("wallet_trading_name"));
                    finalizador.setQRLinxPayment_method(data.getStringExtra("payment_method"));
                    finalizador.setQRLinxTransaction_id(data.getStringExtra("transaction_id"));
                    finalizador.setQRLinxDate_time(data.getStringExtra("date_time"));
                }
                carregaPagamentosSelecionados();
                atualizarValores();
                trocaTela(TELA_PAGAMENTOS_SELECIONADOS,true);
            } else {
                // Request code 1 reaches pingSuccess and case 1 launches the QR Linx activity, so
                // the value must already be stored in valorQrLinx.
                verificarConexao(1);
            }
        } else {
            Util.alerta(this, "O QR Linx tem um pagamento mínimo de R$ 0,50");
        }
    }

    private void retornoExecutandoQRLinx(){
        Intent it = FlavorName.buildQRLinxIntentFlavor(getActivity());
        it.setFlags(0);
        it.putExtra("idPedido", _qrLinxIdPedido);
        it.putExtra("valor", valorQrLinx);
        // This holds the activated Reshop campaign ids sent to the QR Linx activity; it stays
        // empty when no result or campaigns are present.
        ArrayList<Object> campanhaParaInserirVariavelGlobal = new ArrayList<>();
        campanhaParaInserirVariavelGlobal.clear();
        if (retornoCampanhasAtivadasReshop != null && retornoCampanhasAtivadasReshop.getResult() != null && retornoCampanhasAtivadasReshop.getCampanhasAtivadas() != null
                && retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size() > 0) {
            for (int x = 0; x < retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size(); x++) {
                campanhaParaInserirVariavelGlobal.add(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(x).getId());
            }
        }
        // The cast makes putExtra pick its Serializable overload; ArrayList is Serializable.
        it.putExtra("campanhaParaInserirVariavelGlobal", (Serializable) campanhaParaInserirVariavelGlobal);
        _txtValor.setText(formataCampo(valorQrLinx, 2, 1));
        // The request code is sent both as an extra and as the activity result code, so the
        // launched screen and onActivityResult see the same value.
        it.putExtra("requestCode", QRLinxAPIActivityRequestCode.CRIACAO.getCode());
        startActivityForResult(it, QRLinxAPIActivityRequestCode.CRIACAO.getCode());
    }

    /**
     * ping success
     *
     * @param requestCode
     */
    @Override
    public void pingSuccess(final Integer requestCode) {
        super.pingSuccess(requestCode);
        // 1 = QR Linx pending, which launches the charge and then processes Reshop. 2 = Reshop
        // only.
        switch (requestCode) {
            case 2:
                new ServicosDMProcessaOperacaoReshop().execute(new Context[0]);
                break;
            case 1:
                retornoExecutandoQRLinx();
                new ServicosDMProcessaOperacaoReshop().execute(new Context[0]);
                break;
            default:
                break;
        }
    }

    /**
     * ping failure
     *
     * @param requestCode
     */
    @Override
    public void pingFailure(final Integer requestCode) {
        super.pingFailure(requestCode);
        switch (requestCode) {
            case 2:
                // The confirm button is enabled again so the operator can go on without a
                // connection.
                _rodape.btnConfirmar.setEnabled(true); // --- ativa o botao
                Util.alerta(getActivity(), "Você está sem conexão com internet, algumas funcionalidades como Reshop pode não funcionar corretamente. Verifique sua internet.");
                break;
            case 1:
                Util.alerta(getActivity(), getString(R.string.qrlinx_sem_conexao));
                _rodape.btnConfirmar.setEnabled(true);
                Util.alerta(getActivity(), "Você está sem conexão com internet, algumas funcionalidades como Reshop pode não funcionar corretamente. Verifique sua internet.");
                break;
            default:
                break;
        }
    }
    /**
     * This request code identifies the result of the Pede Pronto CPF screen.
     */
    private static final int CPF_PEDE_PRONTO = 1000;

    private void confirmaValor(boolean dtef, boolean qrLinxOuPedePronto, Intent data, CieloPaidOrder order) {
        double v;
        String strValor = _txtValor.getText().toString();

        try {
            // Any of these symbols in the text makes the value zero, which the check below
            // rejects.
            Pattern p = Pattern.compile("[!@#$%&*()_+=|<>?{}\\[\\]~-]");
            Matcher m = p.matcher(strValor);

            // Texto vazio, com letras ou com símbolos vale zero
            if (strValor.trim().isEmpty() || Pattern.matches(".*[a-zA-Z].*", strValor) || m.find())
                v = 0;
            else
                v = new BigDecimal(strValor.replace(",", ".")).doubleValue();
        } catch (Exception e) {
            Util.alerta(ACTPagamentoHabibs.this, "Valor inválido.");
            return;
        }

        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : confirmou valor do pagamento..." + strValor);

        if (this._pagamentosSelecionados.isEmpty()) {
            Util.alerta(ACTPagamentoHabibs.this, "Selecione a forma de pagamento");
            return;
        }

        // The last selected payment method is the one this value applies to; earlier entries are
        // already settled.
        Finalizador finalizador = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);

        if (_aplicacao.isFinalizadorQRLinx(finalizador)) {
            valorQrLinx = v;

            // For QR Linx, a value equal to the remaining amount is rewritten in the field in the
            // standard two-decimal format before use.
            if (v == _aPagar) {
                _txtValor.setText(formataCampo(_aPagar, 2, 1));
                v = _aPagar;
            }
        }

        // Zero also covers the cases the parser turned into zero: empty text, letters or symbols.
        if (v <= 0) {
            Util.alerta(ACTPagamentoHabibs.this, "Valor inválido.");
            return;
        }

        // Method code 1 may exceed the remaining balance. Both sides are compared after rounding
        // the remaining amount to two decimals, and when that rounds to zero the check is skipped.
        if (finalizador.getCodigo() != 1 && v > Double.parseDouble(formataCampo(_aPagar, 2, 1)) && Double.parseDouble(formataCampo(_aPagar, 2, 1)) != 0) {
            Util.alerta(ACTPagamentoHabibs.this, "O valor não pode ser maior que o valor restante a pagar.(" + v + " > " + _aPagar + ")");
            return;
        }

        if (_aplicacao.isFinalizadorQRLinx(finalizador)) {
            _valorQRLinxReshop = v;
            _dataQRLinxReshop = data;
            _qrLinxAutorizadoReshop = qrLinxOuPedePronto;
            pagamentoQRLinx(finalizador);
        } else if (_aplicacao.isFinalizadorPedePronto(finalizador) && _configuracao != null && _configuracao.get_codigoLojaReshop().trim().isEmpty()) {
            pagamentoPedePronto(v);
        } else if (_aplicacao.isFinalizadorPedePronto(finalizador)) {
            valorPagoPedePronto = v;
            // In table sales the CPF comes from the table data; otherwise it comes from cpfReshop.
            // A blank value or the literal text "null" means the CPF must be asked for first.
            if (_aplicacao.funcaoVendaMesa) {
                if (dadosMesa.CpfCnpjReshop != null && (dadosMesa.CpfCnpjReshop.trim().isEmpty() || dadosMesa.CpfCnpjReshop.equalsIgnoreCase("null"))) {
                    // The CPF screen returns under CPF_PEDE_PRONTO, and valorPagoPedePronto keeps
                    // the amount until it comes back.
                    informarCpfPagamentoPedePronto();
                } else {
                    new ExecutandoConexaoReshop().execute();
                }
            } else {
                if ((cpfReshop != null && cpfReshop.trim().isEmpty()) || cpfReshop.equalsIgnoreCase("null")) {
                    informarCpfPagamentoPedePronto();
                } else {
                    new ExecutandoConexaoReshop().execute();
                }
            }

        } else if (finalizador.getCodigo() == 1 || finalizador.getTipoEletronico().equals("N")) {
            // The value is stored on the selected entry before the list and totals are reloaded.
            finalizador.setValor(v);

            carregaPagamentosSelecionados();
            atualizarValores();

            // Control returns to the first screen after every recorded payment.
            trocaTela(TELA_PAGAMENTOS_SELECIONADOS, true);
        } else {
            if (dtef) {
                if (order != null) {
                    // The SDK reports the paid amount in cents, so 2550 becomes 25.50.
                    finalizador.setValor(order.getPaidAmount() / 100.0);
                    SimpleDateFormat sdf = new SimpleDateFormat(Aplicacao.getContext().getString(R.string.mascara_data_dd_MM_yyyy), Locale.getDefault());
                    Calendar c = Calendar.getInstance();
                    String strData = sdf.format(c.getTime());
                    finalizador.setDtefDataFiscal(strData);

                    finalizador.setDtefNSU(order.getCieloCode());
                    finalizador.setDtefCodigoAutorizacao(order.getAuthCode());
                    finalizador.setDtefNumeroParcelas(order.getNumberOfQuotas());
                    finalizador.setDtefNSURede("");
                    finalizador.setDtefCNPJRede(order.getMerchantCode());
                    finalizador.setDtefNumeroCartao("");

                    finalizador.setDtefCodigoBandeira(order.getBrand());
                    finalizador.setDtefTipoOperacao(order.getV40Code());
                    finalizador.setDtefNomeRede("");
                    finalizador.setDtefCodigoBandeiraSefaz("");
                    finalizador.setDtefNomePortadorCartao(order.getClientName());
                    finalizador.setDtefValidadeCartao("");
                    finalizador.setDtefComprovanteReduzido("");
                    // The chosen voucher code is the default; the loop below replaces it with the
                    // code of the first electronic payment whose type matches the card label the
                    // SDK returned.
                    finalizador.setCodigo(finalizadorEscolhidoVoucher);

                    for (int i = 0; i < _aplicacao.pagamentosApenasEletronicos.size(); i++) {
                        Finalizador pagamento = _aplicacao.pagamentosApenasEletronicos.get(i);

                        if (pagamento.getTipoEletronico() != null &&
                                pagamento.getTipoEletronico().equals(order.getCardLabelApplication()) &&
                                pagamento.getTipoEletronico().equals(order.getCardLabelApplication())) {
                            finalizador.setCodigo(pagamento.getCodigo());
                            break;
                        }
                    }


                    carregaPagamentosSelecionados();
                    atualizarValores();
                    trocaTela(TELA_PAGAMENTOS_SELECIONADOS, true);
                } else {
                    Util.alerta(getActivity(), getString(R.string.erro_nao_foi_possivel_concluir_razao, getString(R.string.erro_param_dtef_true_order_false)));
                }
            } else {
                // Card checkout needs the Cielo order manager service bound; without it the user
                // is offered a retry.
                if (orderManagerServiceBinded) {

                    try {
                        // The draft order id is the first five characters of a random UUID.
                        String orderID = UUID.randomUUID().toString().substring(0, 5);

                        orderManager.createDraftOrder(orderID);

                        final double unitPrice = v;
                        // The SDK takes whole cents: 25.50 becomes 2550. Math.round picks the
                        // nearest cent instead of dropping fractions.
                        int unitPriceInt = (int) Math.round(unitPrice * 100);

                        String SKU_NUMBER = "00001";

                        orderManager.addItem(SKU_NUMBER, "Pagamento Produto", unitPriceInt, 1, "UNIDADE");

                        String payOrderId = orderManager.placeOrder();

                        // Each callback first stores its message in erroParaLog and then starts a
                        // log task. The task reads that field when it runs, so a later callback
                        // can replace the message before it is sent.
                        final CieloOrderInterface orderManagerCallback = new CieloOrderInterface() {
                            @Override
                            public void onStart() {
                                Log.d("TAG", "ON START");
                                String horarioAtual = Util.pegarHoraAtual(0);
                                String dataAtual = Util.pegarDataAtual(1);
                                String SDKInicializado = "ON START SDK Cielo - Order ID: " + payOrderId + " - Unit Price: " + unitPriceInt + " - Payment: " + tipoCartaoLog + " - Codigo Cartao: " + codigoCartaoLog + " - Installments: " + installments + " - " + horarioAtual + " " + dataAtual;
                                erroParaLog = SDKInicializado;
                                GravarLogAsyncRetrofit asyncLog = new GravarLogAsyncRetrofit();
                                asyncLog.execute(getActivity());
                            }

                            @Override
                            public void onPayment(final CieloPaidOrder order) {
                                Log.d("TAG", "ON PAYMENT");
                                String horarioAtual = Util.pegarHoraAtual(0);
                                String dataAtual = Util.pegarDataAtual(1);
                                String idPagamento = order.getId();
                                String pagamentoEfetuadoSDK = "ON PAYMENT SDK Cielo - PayOrder ID: " + idPagamento + " - " + horarioAtual + " " + dataAtual;
                                erroParaLog = pagamentoEfetuadoSDK;
                                GravarLogAsyncRetrofit asyncLog = new GravarLogAsyncRetrofit();
                                asyncLog.execute(getActivity());
                                // A successful card payment re-enters this method with dtef set to
                                // true and the paid order, so it records the transaction through
                                // the dtef branch below instead of starting a new checkout.
                                confirmaValor(true, false, null, order);
                            }

                            @Override
                            public void onCancel() {
                                final String texto = "[CAN] Ocorreu um erro no pagamento. Tente novamente com outra forma de pagamento.";

                                Log.d("TAG", "ON CANCEL");

                                String horarioAtual = Util.pegarHoraAtual(0);
                                String dataAtual = Util.pegarDataAtual(1);
                                String SDKCanceladoCielo = "ON CANCEL SDK Cielo - " + horarioAtual + " " + dataAtual;
                                erroParaLog = SDKCanceladoCielo;
                                GravarLogAsyncRetrofit asyncLog = new GravarLogAsyncRetrofit();
                                asyncLog.execute(getActivity());

                                Util.alerta(getActivity(), texto);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                final String texto = "[PAY] Ocorreu um erro no pagamento. Tente novamente com outra forma de pagamento.";

                                Log.d("TAG", "ON ERROR");

                                String horarioAtual = Util.pegarHoraAtual(0);

                                String dataAtual = Util.pegarDataAtual(1);

                                String erroSDKCielo = "ON ERROR SDK Cielo - " + horarioAtual + " " + dataAtual;

                                erroParaLog = erroSDKCielo;
                                GravarLogAsyncRetrofit asyncLog = new GravarLogAsyncRetrofit();
                                asyncLog.execute(getActivity());

                                ConfiguracaoSistema configSistema = getConfiguracaoSistema();
                                // The SDK error text is appended to the stored Cielo log. The user
                                // sees only a generic message.
                                configSistema.setLogCIELO(configSistema.getLogCIELO() + "\n" + errorMessage);
                                setConfiguracaoSistema(configSistema);

                                Util.alerta(getActivity(), texto);
                            }
                        };


                        // This is the fallback payment code when the switch below sets no other
                        // one.
                        CieloPaymentCode senderPaymentCode = CieloPaymentCode.CREDITO_AVISTA;

                        // Modalidade da Cielo conforme o tipo eletrônico do finalizador
                        switch (finalizador.getTipoEletronico()) {
                            case "C": {
                                this.tipoCartaoLog = "CREDITO_AVISTA";
                                this.codigoCartaoLog = 1;
                                senderPaymentCode = CieloPaymentCode.CREDITO_AVISTA;
                                break;
                            }
                            case "V": {
                                this.tipoCartaoLog = "VOUCHER_REFEICAO";
                                this.codigoCartaoLog = 3;
                                senderPaymentCode = CieloPaymentCode.VOUCHER_REFEICAO;
                                break;
                            }
                            case "N": {
                                if (finalizador.getBNDCodigo() == 1) {
                                    if (finalizador.getFNFCodigo() == 10) {
                                        this.tipoCartaoLog = "VISAVALE_ALIMENTACAO";
                                        this.codigoCartaoLog = 4;
                                        senderPaymentCode = CieloPaymentCode.VOUCHER_ALIMENTACAO;
                                    } else {
                                        this.tipoCartaoLog = "VISAVALE_REFEICAO";
                                        this.codigoCartaoLog = 5;
                                        senderPaymentCode = CieloPaymentCode.VOUCHER_REFEICAO;
                                    }
                                } else if (finalizador.getFNFCodigo() == 10) {
                                    this.tipoCartaoLog = "VOUCHER_ALIMENTACAO";
                                    this.codigoCartaoLog = 6;
                                    senderPaymentCode = CieloPaymentCode.VOUCHER_ALIMENTACAO;
                                } else {
                                    this.tipoCartaoLog = "VOUCHER_REFEICAO";
                                    this.codigoCartaoLog = 7;
                                    senderPaymentCode = CieloPaymentCode.VOUCHER_REFEICAO;
                                }
                                break;
                            }
                            default: {
                                this.tipoCartaoLog = "DEBITO_AVISTA";
                                this.codigoCartaoLog = 2;
                                senderPaymentCode = CieloPaymentCode.DEBITO_AVISTA;
                                break;
                            }

                        }

                        // The charge uses the same cent value as the order item and the current
                        // installments field.
                        orderManager.checkoutOrder(unitPriceInt, senderPaymentCode, this.installments, orderManagerCallback);

                    } catch (ActivityNotFoundException ex) {
                        ConfiguracaoSistema configSistema = getConfiguracaoSistema();
                        configSistema.setLogCIELO(configSistema.getLogCIELO() + "\n" + ex.getMessage());
                        setConfiguracaoSistema(configSistema);
                        final String texto = "[ACT] Ocorreu um erro no pagamento. Tente novamente com outra forma de pagamento.";
                        Util.alerta(getActivity(), texto);
                        Log.e("Pagamentos", "Application Pagamentos not found");

                    } catch (NoSuchElementException ex) {
                        ConfiguracaoSistema configSistema = getConfiguracaoSistema();
                        configSistema.setLogCIELO(configSistema.getLogCIELO() + "\n" + ex.getMessage());
                        setConfiguracaoSistema(configSistema);

                        Util.alerta(getActivity(), "Método de pagamento não habilitado para este EC.");
                        Log.e("Pagamentos", "Application Pagamentos not found");
                    } catch (Exception ex) {
                        Util.alerta(getActivity(), "Erro ao conectar com o POS da Cielo. Verifique a sua internet. \n " + ex.getMessage());
                    }
                } else {
                    ConfiguracaoSistema configSistema = getConfiguracaoSistema();
                    configSistema.setLogCIELO(configSistema.getLogCIELO() + "\n" + mensageConfigSDK);
                    setConfiguracaoSistema(configSistema);

                    // The "yes" and "no" listeners decide whether checkout is tried again.
                    // mensageConfigSDK holds the last SDK setup message for the log.
                    Util.alertaConfirmacao(getActivity(), "Não foi possível se conectar ao SDK de pagamento da cielo. Verifique sua rede wifi. Caso não tentar novamente escolha outra forma de pagamento. Deseja tentar novamente?", false, this.sdkCieloSim_Click, this.sdkCieloNao_Click);
                }

            }
        }
    }

    private void informarCpfPagamentoPedePronto() {
        Intent intent = new Intent(this, ACTCPFPedePronto.class);
        startActivityForResult(intent, CPF_PEDE_PRONTO);
    }

    private void pagamentoQRLinx(Finalizador finalizador){
        _configuracao = Configuracao.selecionaReshop(this);
        // Once a Reshop sale has been made through QR Linx, the payment is confirmed directly.
        // Otherwise an empty Reshop store code also confirms directly.
        if (!Aplicacao._efetuouVendaReshopQRLinx) {
            if (_configuracao.get_codigoLojaReshop().equals("")) {
                confirmaValorQRLinx(finalizador, _qrLinxAutorizadoReshop, _valorQRLinxReshop, _dataQRLinxReshop);
            } else {
                // The flag is cleared before Reshop is contacted. Table sales and queue sales
                // always go through Reshop. A pre-sale receipt goes through Reshop only when it
                // has Reshop data; in any other mode nothing happens here.
                Aplicacao._efetuouVendaReshopQRLinx = false;
                if (_aplicacao.funcaoVendaMesa) {
                    new ExecutandoConexaoReshop().execute();
                } else if (_aplicacao.funcaoPapaFila) {
                    new ExecutandoConexaoReshop().execute();
                } else if (_aplicacao.funcaoRecebimentoPreVenda) {
                    if(_aplicacao.recebimentoPreVendaModel.isExistReshop()){
                        new ExecutandoConexaoReshop().execute();
                    }  else{
                        confirmaValorQRLinx(finalizador, _qrLinxAutorizadoReshop, _valorQRLinxReshop, _dataQRLinxReshop);
                    }
                }
            }
        } else{
            confirmaValorQRLinx(finalizador, _qrLinxAutorizadoReshop, _valorQRLinxReshop, _dataQRLinxReshop);
        }
    }

	/**
	 * Sends erroParaLog to the server log in the background. Failures are ignored so that logging
	 * never interrupts the sale.
	 */
	public class GravarLogAsyncRetrofit extends AsyncTask<Context, Void, String[]>
	{
		/*
		 * Essa classe deve ser chamada in execute com esse objeto como parâmetro
		 * Exemplo: new GravarLogAsyncRetrofit().execute(new Context[]{this});
		 *
		 * */

		@Override
		protected String[] doInBackground( Context... params )
		{
			// Always returns a single empty string, whether the call succeeded or failed.
			String[] retorno = new String[]{ "" };

			try
			{
				ConfiguracaoSistema conf = getConfiguracaoSistema();
				// Only spaces are encoded as %20. Other characters in the message are passed
				// unchanged.
				_aplicacao.servicosDM.getGravarLogMobileRetrofit(conf.getUrlWebService(), "GRAVAR_LOG_MOBILE", String.valueOf(conf.getIdentificacaoDispositivo()), "NumeroControle", FlavorName.fromBuild().name, Util.getVersionName(), erroParaLog.replace(" ", "%20"));
			}
			catch ( Exception e )
			{

			}

			return retorno;
		}

	}


    private void pagamentoPedePronto(double valor) {
        _configuracao = Configuracao.selecionaReshop(this);

        ArrayList<CarrinhoItensPedePronto> list = new ArrayList<>();
        CarrinhoItensPedePronto item;
        double totalPedepronto = 0;
        double vlrDescPedePronto = 0;

        boolean deixaPassar = false;

        int idPedido = 0;

        if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {

            idPedido = _aplicacao.numeroControle;

            try {
                // Papa fila and pre-sale receipt build the cart from _itensPapaFilaReshop, and
                // every item's Lancamento, Codigo and Quantidade must parse as integers; one bad
                // field aborts the whole cart through the catch below.
                for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                    ItensPapaFila itensPapaFila = _itensPapaFilaReshop.get(i);

                    int numLancamento = Integer.parseInt(itensPapaFila.Lancamento);

                    // The line total is unit price times quantity in BigDecimal, with the comma
                    // decimal separator turned into a dot first, then passed through
                    // Util.formataCampo to two places. For example, "12,50" times "3" gives 37.5.
                    double valorsomadoproduto = Double.parseDouble(Util.formataCampo(new BigDecimal(itensPapaFila.Valor.replace(",", ".")).multiply(new BigDecimal(itensPapaFila.Quantidade)).doubleValue(), 2, 1));

                    if (valorsomadoproduto > 0) {
                        // Items flagged "S" in ProdResgReshop are left out of the cart and of
                        // totalPedepronto, and so are items whose line total is zero or negative.
                        if (!itensPapaFila.ProdResgReshop.equals("S")){
                            item = new CarrinhoItensPedePronto();
                            item.setId(Integer.parseInt(itensPapaFila.Codigo));
                            item.setImageUrl("");
                            item.setName(itensPapaFila.Descricao);
                            item.setUnitPrice(Double.parseDouble(itensPapaFila.Valor.replace(",", ".")));
                            item.setQuantity(Integer.parseInt(itensPapaFila.Quantidade));
                            item.setTotalPrice(valorsomadoproduto);
                            // An item counts as subsidized only when it carries a positive Pede
                            // Pronto campaign discount, matched by both product code and launch
                            // number.
                            double vlrdeconto = calculaDescontoPedePronto(Integer.parseInt(itensPapaFila.Codigo), numLancamento);
                            boolean subsidized = false;
                            if (vlrdeconto > 0)
                                subsidized = true;
                            item.setDiscount(vlrdeconto);
                            item.setSubsidized(subsidized);

                            totalPedepronto += valorsomadoproduto;
                            vlrDescPedePronto += vlrdeconto;

                            list.add(item);
                        }
                    }
                }
                // deixaPassar is set only after every item parses, so a failure shows the alert
                // and no payment screen is opened.
                deixaPassar = true;
            } catch (Exception ex) {
                Log.e("", "erro ao calcular produto", ex);
                Util.alerta(this, "Ocorreu algum erro ao tentar finalizar a venda.");
            }
        }else{
            idPedido = _aplicacao.mesa;

            try {
                List<ItemMesa> listItemMesa = new ItemTableDAO(getBaseContext()).listarItemTable();
                ItemMesa itemMesa;
                // Only indices up to size - 2 are visited, so the last row returned by
                // listarItemTable is never sent to the Pede Pronto cart or counted in its totals.
                for (int i = 0; i < listItemMesa.size() - 1; i++) {
                    itemMesa = listItemMesa.get(i);

                    int numLancamento = Integer.parseInt(itemMesa.Lancamento);

                    double valorsomadoproduto = Double.parseDouble(itemMesa.Total.replace(",", "."));

                    if (valorsomadoproduto > 0){
                        if (!itemMesa.ProdResgReshop.equals("S")) {
                            item = new CarrinhoItensPedePronto();
                            item.setId(Integer.parseInt(itemMesa.Codigo));
                            item.setImageUrl("");
                            item.setName(itemMesa.Descricao);
                            item.setUnitPrice(Double.parseDouble(itemMesa.Valor.replace(",", ".")));
                            item.setQuantity(Integer.parseInt(itemMesa.Quantidade));
                            item.setTotalPrice(valorsomadoproduto);
                            double vlrdeconto = calculaDescontoPedePronto(Integer.parseInt(itemMesa.Codigo), numLancamento);
                            boolean subsidized = false;
                            if (vlrdeconto > 0)
                                subsidized = true;
                            item.setDiscount(vlrdeconto);
                            item.setSubsidized(subsidized);

                            totalPedepronto += valorsomadoproduto;
                            vlrDescPedePronto += vlrdeconto;

                            list.add(item);
                        }
                    }
                }
                deixaPassar = true;
            } catch (Exception ex) {
                Log.e("", "erro ao calcular produto ", ex);
                Util.alerta(this, "Ocorreu algum erro ao tentar finalizar a venda.");
            }
        }

        if (deixaPassar) {
            try {

                CarrinhoPedePronto carrinhoPedePronto = new CarrinhoPedePronto();
                // The CPF comes from the table data in table sales and from cpfReshop otherwise;
                // dadosMesa must not be null when funcaoVendaMesa is set.
                if (_aplicacao.funcaoVendaMesa)
                    carrinhoPedePronto.setCpf(dadosMesa.CpfCnpjReshop);
                else
                    carrinhoPedePronto.setCpf(cpfReshop);

                carrinhoPedePronto.setTableId(Integer.toString(idPedido));
                carrinhoPedePronto.setSaleId(Integer.toString(idPedido));

                // The creation time is formatted with the mascara_data pattern in the device
                // locale and then given a literal "Z" suffix.
                String CreatedAt = new SimpleDateFormat(Aplicacao.getContext().getString(R.string.mascara_data), Locale.getDefault()).format(Calendar.getInstance().getTime()).trim() + "Z";
                carrinhoPedePronto.setCreatedAt(CreatedAt);

                // The cart total is the item sum minus the sale discount plus the service fee,
                // rounded to two places. For example, 100 - 10 + 10 gives 100.
                double TotalPedePronto = (totalPedepronto - _desconto) + _taxa; //total a pagar.
                TotalPedePronto = Double.parseDouble(Util.formataCampo(TotalPedePronto, 2, 1));

                carrinhoPedePronto.setTotal(TotalPedePronto);

                double DescPedePronto = Double.parseDouble(Util.formataCampo(_desconto, 2, 1));
                carrinhoPedePronto.setTotalDiscount(DescPedePronto);

                // quando o desconto cobre o valor, desconta-se apenas o subsidiado pelo pede pronto
                double valorClientePedePronto = valor - (_desconto >= valor ? vlrDescPedePronto : _desconto);

                carrinhoPedePronto.setTotalCustomerPrice(Double.parseDouble(Util.formataCampo(valorClientePedePronto, 2, 1)));

                carrinhoPedePronto.setTotalSubsidized(Double.parseDouble(Util.formataCampo(vlrDescPedePronto, 2, 1)));

                carrinhoPedePronto.setTotalServices(_taxa);
                carrinhoPedePronto.setItems(list);

                // These fields carry state into the later steps: atualizarValores subtracts
                // descontoPedePronto from the subtotal, and because it is accumulated with +=,
                // every call adds the subsidy again.
                valorPagoPedePronto = valorClientePedePronto;
                descontoPedePronto += vlrDescPedePronto;
                Intent intent = new Intent(this, ACTPagamentoPedePronto.class);
                intent.setFlags(0);

                intent.putExtra("cpfcliente", _aplicacao.funcaoVendaMesa ? dadosMesa.CpfCnpjReshop : cpfReshop);
                intent.putExtra("carrinho", carrinhoPedePronto);
                intent.putExtra("idpedido", idPedido);
                intent.putExtra("valor", valorClientePedePronto);

                // The same request code, 2020, is sent as an extra and used for
                // startActivityForResult, so the result handler can recognise this screen by it.
                intent.putExtra("requestcode", 2020);

                startActivityForResult(intent, 2020);
            } catch (Exception ex) {
                Log.e("", "erro ao tentar inicializar ACTPagamentoPedePronto ", ex);
                Util.alerta(this, "Ocorreu algum erro ao tentar finalizar a venda.");
            }
        }
    }

    /**
     * A discount is returned only when podeCalcularDescontoPedePronto allows it. In that case it
     * is the sum of all campaigns whose category, upper-cased with spaces removed, equals
     * CATEGORIA_PEDE_PRONTO for the same product and launch. When nothing matches, it returns 0.
     */
    private double calculaDescontoPedePronto(int idProduto, int numLancamento) {
        double descontoTotal = 0;
        List<FinalizarVendaItemReshop> listItemReshop = new VendaItemReshopDAO(getBaseContext()).listarItemReshopTable();

        if (podeCalcularDescontoPedePronto())
            if (listItemReshop != null && !listItemReshop.isEmpty()) {
                FinalizarVendaItemReshop itemReshop;
                for (int i = 0; i < listItemReshop.size(); i++) {
                    itemReshop = listItemReshop.get(i);
                    if (idProduto == itemReshop.getProduto() && numLancamento == itemReshop.getNumlancto()) {
                        if (itemReshop.getCampanhasReshop() != null && !itemReshop.getCampanhasReshop().isEmpty()) {
                            for (CampanhasReshop campanhasReshop : itemReshop.getCampanhasReshop()) {
                                if (campanhasReshop.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                                    descontoTotal += campanhasReshop.getDesconto();
                                }
                            }
                        }
                    }
                }
            }
        return descontoTotal;
    }

    /**
     * This works like calculaDescontoPedePronto but matches on product code alone, so the same
     * product on several launches adds up, and it does not check podeCalcularDescontoPedePronto.
     */
    private double pegarDescontoPedePronto(int idProduto) {
        double descontoTotal = 0;
        List<FinalizarVendaItemReshop> listItemReshop = new VendaItemReshopDAO(getBaseContext()).listarItemReshopTable();
        if (listItemReshop != null && listItemReshop.size() > 0) {
            FinalizarVendaItemReshop itemReshop;
            for (int i = 0; i < listItemReshop.size(); i++) {
                itemReshop = listItemReshop.get(i);
                if (idProduto == itemReshop.getProduto()) {
                    if (itemReshop.getCampanhasReshop() != null && itemReshop.getCampanhasReshop().size() > 0) {
                        for (CampanhasReshop campanhasReshop : itemReshop.getCampanhasReshop()) {
                            if (campanhasReshop.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                                descontoTotal += campanhasReshop.getDesconto();
                            }
                        }
                    }
                }
            }
        }
        return descontoTotal;
    }

    /**
     * The check passes when exactly one Pede Pronto payment is selected. When there are more, only
     * the most recently added one decides, and it passes only if that payment carries a positive
     * discount. When there are none, the result is false.
     */
    private boolean podeCalcularDescontoPedePronto() {
        boolean podeCalcular = false;

        int qtd = 0;
        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0)
            for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                if (_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i)))
                    qtd++;
            }
        if (qtd == 1) {
            podeCalcular = true;
            return podeCalcular;
        }
        if (_pagamentosSelecionados != null) {

            for (int i = _pagamentosSelecionados.size()-1; i >= 0; i--) {
                if (_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i))) {
                    Finalizador finalizador = _pagamentosSelecionados.get(i);
                    if (finalizador.getDesconto() > 0) {
                        podeCalcular = true;
                    }
                    return podeCalcular;
                }
            }
        }
        return podeCalcular;
    }

    /**
     * Typed values accept a comma as the decimal separator, and text that cannot be parsed counts
     * as a zero discount. A percentage must be under 100 and is converted to a value against
     * _subtotal. For example, 10% of 50 gives 5.
     */
    public void confirmaDesconto() {
        double mDesconto = 0.0;
        boolean okDisconto = true;
        String sValor = _txtDescontoValor.getText().toString();

        if (!sValor.trim().isEmpty())
            try {
                mDesconto = Double.parseDouble(sValor.replace(",", "."));
            }
            catch (Exception e) {
                mDesconto = 0.0;
                e.printStackTrace();
            }

        if (_radPorPercentual.isChecked() && mDesconto >= 100) {
            Util.alerta(this, "O percentual do desconto não pode ser maior ou igual a 100%.");
            okDisconto = false;
        } else {
            ConfiguracaoDegust cdg = getConfiguracaoDegust();

            if (_radPorPercentual.isChecked()) {
                mDesconto /= 100.0;
                mDesconto *= _subtotal;
            }

            // In mode "G" the service fee is added to the allowed ceiling and to the computed
            // percentage.
            double mDescTaxa = cdg.getFormaDescontoFechamentoVenda().equals("G") ? _taxa : 0.0;

            if (mDesconto > (_subtotal + mDescTaxa)) {
                Util.alerta(this, "Desconto não pode ser maior que o total da venda.");
                okDisconto = false;
            } else {
                // _subtotal is the divisor here, so a zero subtotal gives an infinite or NaN
                // percentage.
                double mDescPerc = ((mDesconto * 100.0) / _subtotal) + mDescTaxa;

                // When the percentage reaches the validation threshold without prior
                // authorisation, login is started and the discount is not applied yet;
                // descontoEmAlteracao marks that a discount is waiting for authorisation.
                if (mDescPerc >= cdg.getValidarDesconto() && !_aplicacao.descontoAutorizado) {
                    _aplicacao.descontoEmAlteracao = true;
                    iniciaLogin();

                    okDisconto = false;
                }
            }
        }
        if (okDisconto) {
            // The discount is stored only after it passes every check, and the totals are
            // recomputed before returning to the first screen.
            _desconto = mDesconto;
            atualizarValores();
            trocaTela(TELA_PAGAMENTOS_SELECIONADOS, false);
        }
    }


    /**
     * This recomputes the subtotal, fee, amount paid, amount due and change from the application
     * state and the selected payments, then refreshes every label.
     */
    public void atualizarValores() {
        if(_aplicacao.funcaoVendaMesa) {

            // The table discount is raised to the Reshop campaign discount when it is zero or
            // lower than that discount, and is never lowered.
            if (_aplicacao.mesaDesconto != 0 && _aplicacao.mesaDesconto >= descTotalReshopVindoDaCampanha) {
            }else
                _aplicacao.mesaDesconto = descTotalReshopVindoDaCampanha;

            _aplicacao.mesaTotalProdutosVendidos = _aplicacao.subtotal;

            // A partial payment leaves out the surcharge and the Reshop discount and uses only the
            // subtotal minus the Pede Pronto subsidy.
            if(!pagamentoParcialFP)
                 _subtotal = _aplicacao.subtotal + _aplicacao.mesaAcrescimo + descontoReshopSubTotal - descontoPedePronto;
            else
                 _subtotal = _aplicacao.subtotal - descontoPedePronto;

            _taxa = _aplicacao.mesaTaxaServico;
        }
        else {
            _aplicacao.cartaoTotalProdutosVendidos = _aplicacao.subtotal;

            _subtotal = _aplicacao.subtotal + _aplicacao.cartaoAcrescimo + _aplicacao.descontoTotalReshop - descontoPedePronto;
            _taxa = _aplicacao.cartaoTaxaServico;
        }

        totalSubTotalCopia = _subtotal;

        _pago = 0.0;
        Finalizador f;

        for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
            f = _pagamentosSelecionados.get(i);
            _pago += f.getValor();
        }

        _aPagar = _subtotal + _taxa - (_desconto + _pago + _aplicacao.mesaDesconto);

        // The amount due is rounded to cents. For example, 10.005 * 100 becomes 1000.5 as a
        // double, which rounds to 1001, giving 10.01.
        _aPagar = Math.round(_aPagar * 100) / 100.0;

        // Papa fila and pre-sale receipt replace the amount due with a formula that ignores the
        // fee and the table discount.
        if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
            _aPagar = _subtotal - (_desconto + _aplicacao.descontoTotalReshop - descontoPedePronto + _pago);
            _aPagar = Math.round(_aPagar * 100) / 100.0;
        }

        _txtSubtotal.setText(Util.formataValorSemMoeda(_subtotal));

        // A negative amount due is turned into change, and the amount due is then shown as zero.
        if (_aPagar < 0.0) {
            _troco = _aPagar * -1.0;
            _aPagar = 0.0;
        }
        else
            _troco = 0.0;

        _txtTaxa.setText(Util.formataValorSemMoeda(_taxa));

        if (_aplicacao.funcaoVendaMesa)
            _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
        else
            _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.descontoTotalReshop- descontoPedePronto));

        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        _txtValorPagamentoAPagar.setText("A Pagar : " + Util.formataValorSemMoeda(_aPagar));

        _txtPago.setText(Util.formataValorSemMoeda(_pago));
        _txtTroco.setText(Util.formataValorSemMoeda(_troco));
    }

    /**
     * Payments using the Totem One Reshop finalizer are kept; every other payment is removed.
     * Reshop items are deleted in papa fila, and otherwise the table QR Linx payment is cleared.
     */
    private void limpaPagamentosSelecionados() {

        ConfiguracaoDegust cdg = getConfiguracaoDegust();

        boolean temTotem = false;

        Iterator<Finalizador> iterator = _pagamentosSelecionados.iterator();
        while (iterator.hasNext()) {
            if(iterator.next().getCodigo() == cdg.getTotemOneFinalizadorReshop()) {
                temTotem = true;
                break;
            }
        }

        // desfaz o desconto do QR Linx
        copiaDescontoQrLinx = 0.0;
        VendaItemReshopDAO _vendaItemReshopDAO = new VendaItemReshopDAO(getBaseContext());
        List<FinalizarVendaItemReshop> listItemVendaReshop = _vendaItemReshopDAO.listarItemReshopTable();

        if (listItemVendaReshop != null) {
            if (_aplicacao.funcaoPapaFila) {
                _vendaItemReshopDAO.deleteAllItemReshopTable();
            } else if (!_aplicacao.funcaoPapaFila)
                limparPagamentoQRlinxVendaMesa();
        }

        if(!temTotem){
        _pagamentosSelecionados.clear(); //limpa todos os pagamentos.
        }else{
            Finalizador fTotem;
            // The loop runs backwards so that removing an entry does not shift the indices still
            // to be visited.
            for(int i = _pagamentosSelecionados.size()-1; i >= 0 ;i--) {
                fTotem = _pagamentosSelecionados.get(i);
                if(fTotem.getCodigo() != cdg.getTotemOneFinalizadorReshop()){
                    _pagamentosSelecionados.remove(fTotem); // limpa apenas os pagamentos que não for totem.
                }
            }
        }


        carregaPagamentosSelecionados(); // atualiza lista de pagamentos
        atualizarValores(); // atualiza labels
        // The list and the labels are refreshed before the payments are undone.
        desfazerPagamentos(false);

    }

    /**
     * This collects the payment id and token of every selected Pede Pronto payment, for the
     * cancellation request.
     */
    private void pagamentosSelecionadosPedePronto() {
        infoPedeProntoPagamentos = new ArrayList<>();

        if(_pagamentosSelecionados.size() > 0) {
            for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                if (_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i))){
                    InfoPedeProntoPagamento info = new InfoPedeProntoPagamento();
                    info.setIdPedePronto(_pagamentosSelecionados.get(i).getIdPagamento());
                    info.setToken(_pagamentosSelecionados.get(i).getToken());
                    infoPedeProntoPagamentos.add(info);
                }
            }
        }
    }

    private void limpaPagamentosPedeProntoSelecionados(){

        pagamentosSelecionadosPedePronto();

        _alertaEspera = Util.alertaEspera(getActivity(), "Cancelando pagamento Pede Pronto...", "Aguarde...");
        new CancelarOrderPedePronto().execute();
    }

    /**
     * After cancelling, either every Pede Pronto payment is undone, or the list is reloaded and
     * the Pede Pronto amount is recomputed, depending on desfazerPagamentoPedeProntoTotal.
     */
    private void recuperaCancelarPedePronto(String[] resultado){
        dismissAlertaEspera();

        if(desfazerPagamentoPedeProntoTotal){
            desfazerPagamentosPedePronto();
        }else{
            carregaPagamentosSelecionados();
            atualizaValorPedePronto();
        }
    }

    /**
     * The sale is closed only when nothing remains to pay and the change is within getTrocoMax.
     * The confirm button is re-enabled on every path that stops and waits for the operator.
     */
    private void finalizarVenda() {
        _gorjeta = false;
        ConfiguracaoDegust cdg = getConfiguracaoDegust();

        if (_aPagar > 0.0) {
            _rodape.btnConfirmar.setEnabled(true);
            Util.alerta(this, "Ainda restam '{1}' a pagar.".replace("{1}", Util.formataValorSemMoeda(_aPagar)));
        }
        else if (_troco > 0.0 && _troco > cdg.getTrocoMax()) {
            _rodape.btnConfirmar.setEnabled(true);
            Util.alerta(this, "Valor de troco máximo permitido é de '{1}'.".replace("{1}", Util.formataValorSemMoeda(cdg.getTrocoMax())));
        }
        else {
            // Positive change goes through the tip question or the change notice first; the
            // listeners on those dialogs are expected to carry on with the finish.
            if (_troco > 0.0) {
                if(_aplicacao.gorjeta){
                    _rodape.btnConfirmar.setEnabled(true);
                    Util.alertaConfirmacao(this, "O valor do troco de '{1}' reais será considerado gorjeta?".replace("{1}", Util.formataValorSemMoeda(_troco)), false, gorjetaSim_Click, gorjetaNao_Click);
                }else
                    Util.alerta(this, "O valor do troco é igual a '{1}' reais.".replace("{1}", Util.formataValorSemMoeda(_troco)), trocoOk_Click);
            }else
                servicosDMFinalizarVenda(false);
        }
    }

    private void servicosDMFinalizarVenda(boolean finalizar)
    {
        // The result fields are cleared before every attempt, including retries. This keeps a
        // bitmap or JSON from a previous attempt from being printed for this one.
        _controle = 0;
        _caminhoDocFiscal = "";
        _msg = "";
        _msgErro = "";
        _qtdeDanfe = 1;
        _bmp = null;
        _NFJSON = "";

        confirmarValorTaxa();
        if (_aplicacao.funcaoPapaFila)
        {
            // An empty store code skips the Reshop step and finalizes directly. With a code, a
            // non-empty CPF goes through recuperarItensVenda instead.
            if (_configuracao.get_codigoLojaReshop().equals("")) {
                if(numeroDaTentativaConexaoServidor > 0) {
                    // Shows progress on retries, for example "Finalizando venda... Tentativa 2 de
                    // 3".
                    _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor+" de "+TENTATIVAS, "Aguarde...");
                } else {
                    _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda...", "Aguarde...");
                }
                new ACTPagamentoHabibs.ServicosDMFinalizaVenda().execute(this);
            } else {
                // A null cpfReshop follows the same path as a filled one, through
                // recuperarItensVenda. Only an empty string finalizes directly.
                if (this.cpfReshop != null) {
                    if (this.cpfReshop.equals("")) {
                        if(numeroDaTentativaConexaoServidor > 0) {
                            _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor+" de "+TENTATIVAS, "Aguarde...");
                        } else {
                            _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda...", "Aguarde...");
                        }
                        new ACTPagamentoHabibs.ServicosDMFinalizaVenda().execute(this);
                    } else {
                        if(numeroDaTentativaConexaoServidor > 0) {
                            _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor+" de "+TENTATIVAS, "Aguarde...");
                        } else {
                            _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda...", "Aguarde...");
                        }
                        recuperarItensVenda();
                    }
                } else {
                    if (numeroDaTentativaConexaoServidor > 0) {
                        _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                    } else {
                        _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda...", "Aguarde...");
                    }
                    recuperarItensVenda();
                }
            }
        }
        else if (_aplicacao.funcaoVendaMesa)
        {
            // Sem CPF/CNPJ reshop, trata como vazio
            if(dadosMesa.CpfCnpjReshop == null) {
                dadosMesa.CpfCnpjReshop = "";
            }

            if (_configuracao.get_codigoLojaReshop().equals("")) {
                if (numeroDaTentativaConexaoServidor > 0) {
                    _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                } else {
                    _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda...", "Aguarde...");
                }
                new ACTPagamentoHabibs.ServicosDMFinalizaVenda().execute(this);
            } else {
                if (dadosMesa.CpfCnpjReshop.equals("")) {
                    if (numeroDaTentativaConexaoServidor > 0) {
                        _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                    } else {
                        _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda...", "Aguarde...");
                    }
                    new ACTPagamentoHabibs.ServicosDMFinalizaVenda().execute(this);
                } else {
                    if (numeroDaTentativaConexaoServidor > 0) {
                        _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                    } else {
                        _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda...", "Aguarde...");
                    }
                    recuperarItensVenda();
                }
            }
        }
        else if (_aplicacao.funcaoRecebimentoPreVenda)
        {
            if (numeroDaTentativaConexaoServidor > 0) {
                _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
            } else {
                _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda...", "Aguarde...");
            }
            new ACTPagamentoHabibs.ServicosDMFinalizaVenda().execute(this);
        }
        else if (_aplicacao.funcaoVendaCartao)
        {
            if (numeroDaTentativaConexaoServidor > 0) {
                _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
            } else {
                _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda...", "Aguarde...");
            }
            new ACTPagamentoHabibs.ServicosDMFinalizaVenda().execute(this);
        }
    }

    public boolean verificaInternet()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        // No active network, or one that is not yet connected, counts as offline.
        if (ni != null && ni.isConnected()) return true;
        else return false;
    }

    private void finalizarVendaComRegra()
    {
        // Payments are confirmed before the sale screen and printing run. Until either flag is
        // set, this only starts the confirmation step.
        if (_tefsTratadas || _qrLinxTratados) {

            _txtControle.setText(String.valueOf(_controle));
            if (_bmp != null)
            {
                _imgComprovante.setImageBitmap(_bmp);
            }
            // The final screen is shown before printing starts, so printing alerts appear over it.
            this.trocaTela(TELA_SUCESSO, false);

            // The bitmap is checked first. A receipt image is printed even when no NF JSON came
            // back.
            if (_bmp != null)
            {
                imprimirDocumentoFiscal();
            }
            else if (_NFJSON == null || _NFJSON.equals(""))
            {
                Util.alerta(this, "A venda foi finalizada, porêm o arquivo de nota fiscal não foi retornado para impressão na maquininha. Por favor dirija-se ao caixa para reeimpressão.", this.impressaoOk_Click);
            }
            else
            {
                imprimirDocumentoFiscal();
            }
        }
        else {
            confirmarPagamentos();
        }
    }

    private void servicosDMFinalizaVendaRetorno(boolean finalizarComRegra, String[] retorno)
    {
		/* Tratamento de Conexão
		 */

        if ( (_msgErro != null && !_msgErro.equals("")) || (retorno != null && retorno.length > 0 && retorno[0] != null && !retorno[0].equals("")) )
        {
            // Re-enabled so the user can confirm again after any error.
            _rodape.btnConfirmar.setEnabled(true);


			String msg = (retorno != null || retorno.length > 0) ? retorno[0] : "";

			if (
					msg.equals("Venda já finalizada! Tentaremos a reimpressão, caso não imprima, dirija-se até um caixa.")
							|| msg.equals("A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario")
							|| msg.equals("Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal.")
							|| msg.equals("Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal...")
							|| msg.equals("Erro ao Finalizar Venda: A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario")
							|| msg.equals("Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal")
							|| msg.equals("Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal.")
							&& _bmp != null
			)
			{
				finalizarVendaComRegra();
			}
			else
			{
				if (timeoutGravarFinalizarVenda) {
					// An empty or blank server reply is replaced by a connection failure text, so
					// the user never sees an empty alert.
					String msgAux = msg.trim().isEmpty() ? "Ocorreu algum erro ao tentar finalizar a venda. Falha de conexão com o servidor" : msg;
					// tipoMensagem is prefixed before the period is added, so the comparison below
					// sees the prefixed text.
					msgAux = tipoMensagem + msgAux + ".";
					if (!msgAux.equals("A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario"))
					{
						// A second period is added unless the text exactly equals this message.
						// "Falha" therefore ends up with "..".
						msgAux = msgAux + ".";
					}
					// Retries while the counter is below TENTATIVAS. With TENTATIVAS = 3, attempts
					// 1, 2 and 3 are retried automatically, and the next timeout falls to the else
					// branch.
					if (numeroDaTentativaConexaoServidor < TENTATIVAS)
					{
						// Marks that the next finalize call follows a timed-out one, so the
						// previous posting has to be checked.
						validarUltimoLancamento = true;
						numeroDaTentativaConexaoServidor++;
						erroParaLog = msgAux;
						//GRAVANDO LOG
						new GravarLogAsyncRetrofit().execute(this);

						// Called with false, so the retry goes through the same flow as a first
						// attempt, including resetting the result fields.
						servicosDMFinalizarVenda(false);
					}
					else
					{
						// The counter is reset here so that a later manual retry starts again from
						// attempt zero and shows no stale "Tentativa" text.
						numeroDaTentativaConexaoServidor = 0;
						if (retorno.length > 0
								&& (retorno[0].equals("Venda já finalizada! Tentaremos a reimpressão, caso não imprima, dirija-se até um caixa.")
									|| retorno[0].equals("A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario")
									|| retorno[0].equals("Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal.")
									|| retorno[0].equals("Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal...")
									|| retorno[0].equals("Erro ao Finalizar Venda: A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario")
									|| retorno[0].equals("Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal")
									|| retorno[0].equals("Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal."))
						)
						{
							// When retries are used up and the server says the sale is already
							// finalized, only an OK alert is offered and no retry.
							Util.alerta(this, msgAux, this.jaFinalizadaPDVFinalizarMobile);
						} else {
							// Any other failure after the last retry asks the user whether to try
							// again, and the dialog cannot be dismissed by cancel.
							msgAux = msgAux + " Deseja tentar novamente?";
							Util.alertaConfirmacao(
									this,
									msgAux,
									false,
									this.tentaNovamenteSim_Click,
									null
							);
						}
					}
				}
				else
				{
					msg = tipoMensagem + retorno[0];
					// Adds a fixed code plus the current date and time to the alert, so a
					// screenshot shows when the error happened.
					String data = " [1001] [" + Util.pegarDataAtual(1) + " " + Util.pegarHoraAtual(1) + "]";
					// A blank reply without a timeout means the sale state is unknown. The user is
					// told to check it on the POS.
					if (retorno[0].trim().isEmpty()) {
						Util.alerta(this, "Ocorreu algum erro ao obter retorno do Servidor. Verifique essa venda no PDV." , this.nfNaoGeradaVendaFianlizada);
					} else if (retorno[0].equals("O total dos finalizadores que permitem troco (dinheiro) excede o total da venda.") ||
							retorno[0].equals("O valor de pagamento nao é maior ou igual ao total da venda.") ||
							retorno[0].equals("Invalid class typecast") ||
							retorno[0].equals("A solicitação foi anulada: O tempo mimite da operação foi atingido.")) {
						Util.alerta(this, msg+"\n\n"+data, this.trocoOk_Click_permanecerVenda);
					} else {
						Util.alerta(this, msg+"\n\n"+data, this.OkConfirmarFinalizar_Click);
					}
				}
			}
        }
        else
        {
            if (finalizarComRegra)
            {
                _rodape.btnConfirmar.setEnabled(true);
                finalizarVendaComRegra();
            }
            else
            {
                _rodape.btnConfirmar.setEnabled(true);

                if (_msg.equals(""))
                {
                    // Re-entering with finalizarComRegra true cannot loop. The error test above
                    // has already failed for this same retorno, so the second pass goes straight
                    // to finalizarVendaComRegra.
                    servicosDMFinalizaVendaRetorno(true, retorno);
                }
                else
                {
                    Util.alerta(this, this._msg, this.finalizaVendaOk_Click);
                }
            }
        }
        /* FIM - Tratamento de Conexão
         */
    }

    private void confirmarPagamentosDETef(String nsus)
	{
		try
		{
			ConfiguracaoDTEF configuracaoDTEF = Configuracao.selecionaDTEF(this);

			Intent it = new Intent(this, ACTInicial.class);
			// Clears any flags so the payment app runs in this task and can return a result.
			it.setFlags(0);

			Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : preparou requisição para confirmação de NSU");
			Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : tipoRequest=" + String.valueOf(DTEFTipoRequest.CONFIRMACAO.getCodigo()));
			Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : ip=" + configuracaoDTEF.getIP());
			Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : porta=" + configuracaoDTEF.getPorta());
			Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : cnpj=" + configuracaoDTEF.getCNPJ());
			Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : empresa=" + configuracaoDTEF.getEmpresa());
			Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : loja=" + configuracaoDTEF.getLoja());
			Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : pdv=" + configuracaoDTEF.getPDV());
			Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + nsus);

			it.putExtra("landscape", this.landScape() ? "1" : "0");
			it.putExtra("tipoRequest", DTEFTipoRequest.CONFIRMACAO.getCodigo());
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
			Log.d("LOG_DEGUSTMOBILE", "confirmarPagamentos nsus=" + nsus);
			it.putExtra("nsus", nsus);

			Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : requisitou APP de pagamento para confirmação de NSU");
			// The DTEF request type doubles as the request code, so the result handler can
			// recognise the confirmation reply.
			this.startActivityForResult(it, DTEFTipoRequest.CONFIRMACAO.getCodigo());
		}
		catch (ActivityNotFoundException ex)
		{
			// Records that the payment app could not be started, so later steps can tell this
			// apart from a failed payment.
			this._blnDTEFErroNoIntent = true;
			Util.alerta(ACTPagamentoHabibs.this, "Erro ao tentar confirmar o pagamento TEF. App de pagamento 'Degust Mobile Pagamento' não se encontra instalada.");
		}
		catch (Exception ex)
		{
			// Any other failure while building or starting the intent is treated the same way, and
			// its message is shown.
			this._blnDTEFErroNoIntent = true;
			Util.alerta(ACTPagamentoHabibs.this, "Erro ao tentar confirmar o pagamento TEF. " + ex.getMessage());
		}
	}

	private void confirmarPagamentosQRLinx(String payment_id_list, String value_list)
	{
		Intent it = FlavorName.buildQRLinxIntentFlavor(this.getActivity());
		it.setFlags(0);

		it.putExtra("payment_id_list", payment_id_list);
		it.putExtra("value_list", value_list);
		it.putExtra("requestCode", QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode());

		// The request code matches the one sent in the extras, so the result can be told apart
		// from a DTEF result.
		this.startActivityForResult(it, QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode());
	}

	private void confirmarPagamentos() {
		StringBuilder payment_id_list = new StringBuilder();
		StringBuilder value_list = new StringBuilder();

		for (int i=0;i<_pagamentosSelecionados.size();i++) {
			Finalizador finalizador = _pagamentosSelecionados.get(i);

			if (_aplicacao.isFinalizadorQRLinx(finalizador)) {
				QRLinxDAO qrLinxDAO = new QRLinxDAO(getApplicationContext());
				List<QRLinxAPIResponsePayment> paymentList = qrLinxDAO.getPaymentList();

				// If no stored QR Linx payment list exists, this finalizer adds nothing and the
				// sale may skip QR confirmation.
				if (paymentList != null) {
					for (int t=0;t<paymentList.size();t++) {
						if (paymentList.get(t).data.payment_id.equals(finalizador.getQRLinxPayment_id())) {
							// A colon is added only between entries, so ids p1 and p2 give
							// "p1:p2". The values are joined the same way and stay in the same
							// order.
							if (!payment_id_list.toString().equals("")) {
								payment_id_list.append(":");
							}

							if (!value_list.toString().equals("")) {
								value_list.append(":");
							}

							payment_id_list.append(finalizador.getQRLinxPayment_id());
							value_list.append(finalizador.getValor());

							// At most one entry is added per finalizer, even if the stored list
							// holds the same payment id more than once.
							break;
						}
					}
				}
			}
		}

		// An empty id list means there is nothing to confirm, so the sale goes straight on to
		// printing.
		if (payment_id_list.toString().trim().isEmpty()) {
			_tefsTratadas = true;
			_qrLinxTratados = true;

			// Both flags are set first so that finalizarVendaComRegra takes the printing branch.
			// Otherwise it would call confirmarPagamentos again and repeat this round.
			servicosDMFinalizaVendaRetorno(true, new String[]{""});
		} else {
			confirmarPagamentosQRLinx(payment_id_list.toString(), value_list.toString());
		}
	}

    private void cancelarPagamento(String nsus) {

        try {

            ConfiguracaoDTEF dtef = Configuracao.selecionaDTEF(this);

            Intent tela01 = new Intent(this, ACTInicial.class);
            tela01.setFlags(0);

            DTEFTipoRequest tipoRequest = DTEFTipoRequest.CANCELAMENTO;


            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : preparou requisição para cancelamento de NSU");
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : tipoRequest=" + tipoRequest.getCodigo());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : ip=" + dtef.getIP());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : porta=" + dtef.getPorta());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : cnpj=" + dtef.getCNPJ());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : empresa=" + dtef.getEmpresa());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : loja=" + dtef.getLoja());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : pdv=" + dtef.getPDV());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + nsus);

            tela01.putExtra("landscape", landScape() ? "1" : "0");

            tela01.putExtra("tipoRequest", tipoRequest.getCodigo());

            tela01.putExtra("conexaoSegura", dtef.getConexaoSegura());
            tela01.putExtra("endereco", dtef.getEndereco());
            tela01.putExtra("senha", dtef.getSenha());
            tela01.putExtra("ip", dtef.getIP());
            tela01.putExtra("porta", dtef.getPorta());
            tela01.putExtra("cnpj", dtef.getCNPJ());
            tela01.putExtra("logar", getConfiguracaoSistema().getLogar());
            tela01.putExtra("empresa", dtef.getEmpresa());
            tela01.putExtra("loja", dtef.getLoja());
            tela01.putExtra("pdv", dtef.getPDV());

            Log.d("LOG_DEGUSTMOBILE", "cancelarPagamentos nsus=" + nsus);
            tela01.putExtra("nsus", nsus);

            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : requisitou APP de pagamento para cancelar NSU");

            // The request code is the cancellation type code, so the result arrives with that
            // code.
            startActivityForResult(tela01, tipoRequest.getCodigo());

        } catch (ActivityNotFoundException e) {

            // This flag records that the payment app could not be started, for later steps that
            // check it.
            _blnDTEFErroNoIntent = true;
            Util.alerta(this, "Erro ao tentar cancelar o pagamento TEF. App de pagamento 'Degust Mobile Pagamento' não se encontra instalada.");

        } catch (Exception e) {

            _blnDTEFErroNoIntent = true;

            Util.alerta(this, "Erro ao tentar cancelar o pagamento TEF. " + e.getMessage());

        }
    }

    private void cancelarPagamentoQRLinx(String paymentIds) {

        // The Reshop/QRLinx sale flag is cleared before any amount changes, whether the undo is
        // total or partial.
        Aplicacao._efetuouVendaReshopQRLinx = false;

        // A full undo does not add payments back one by one; it rebuilds the amount due from the
        // subtotal and then zeroes _desconto. The Reshop campaign discount stays deducted in both
        // modes.
        if (desfazerPagamentoQRLinxTotal) {
            if (_aplicacao.funcaoVendaMesa) {
                // In table sale mode the service fee and the current _desconto are included here,
                // so this line must run before _desconto is zeroed below.
                _aPagar = (_subtotal + _taxa) - _desconto - _aplicacao.descontoTotalReshop;
            } else {
                _aPagar = _subtotal - _aplicacao.descontoTotalReshop;
            }
            _desconto = 0;
        } else {
            // A partial undo gives back both the amount paid and the discount that payment
            // carried, then takes that discount off the running total. For example, with 10.00
            // still due and a payment of 20.00 carrying 5.00 discount, the amount due becomes
            // 35.00 and _desconto drops by 5.00.
            _aPagar += finalizadorQRLinxCancelamento.getValor() + finalizadorQRLinxCancelamento.getDesconto();
            _desconto -= finalizadorQRLinxCancelamento.getDesconto();
        }
        // valorQrLinx follows the new amount due, so a later QRLinx charge starts from the
        // restored value.
        valorQrLinx = _aPagar;

        _txtValor.setText(Util.formataValorSemMoeda(_aPagar));
        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        _txtValorPagamentoAPagar.setText("A Pagar : " + Util.formataValorSemMoeda(_aPagar));
        _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.descontoTotalReshop));

        Intent intentQrLinx = FlavorName.buildQRLinxIntentFlavor(getActivity());
        intentQrLinx.setFlags(0);

        // Ids are sent as one colon-separated string, built by desfazerPagamentosGetPaymentIdList.
        intentQrLinx.putExtra("payment_id_list", paymentIds);
        intentQrLinx.putExtra("requestCode", QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode());
        // The same code goes both as an extra and as the request code, so the result can be
        // matched to a cancellation.
        startActivityForResult(intentQrLinx, QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode());
    }

    private void cancelaPagamentoPedePronto(Finalizador fl) {
        infoPedeProntoPagamentos = new ArrayList<>();
        InfoPedeProntoPagamento infoPedeProntoPagamento = new InfoPedeProntoPagamento();
        infoPedeProntoPagamento.setIdPedePronto(fl.getIdPagamento());
        infoPedeProntoPagamento.setToken(fl.getToken());
        infoPedeProntoPagamentos.add(infoPedeProntoPagamento);

        // Discounts and Reshop totals are restored only when the cancelled payment carried a
        // discount.
        if (fl.getDesconto() > 0) {
            descontoFinalizadorPedePronto = fl.getDesconto();
            _desconto -= fl.getDesconto();
            // In queue mode the Reshop total is recalculated from the active campaigns. In other
            // modes the saved campaign total is put back.
            if (_aplicacao.funcaoPapaFila) {
                _aplicacao.descontoTotalReshop = calcularCampanhasAnteriorReshop(Aplicacao.retornosCampanhasAtividasReshop);
            } else {
                _aplicacao.descontoTotalReshop = totalCampanhaReshop;
            }
            descontoPedePronto = 0;
        }

        // The wait dialog is kept in _alertaEspera so it can be closed when the asynchronous
        // cancel finishes.
        _alertaEspera = Util.alertaEspera(getActivity(), "Cancelando pagamento Pede Pronto...", "Aguarde...");
        new CancelarOrderPedePronto().execute();
    }

    /**
     * Sale modes are checked in this order, so queue mode wins when several flags are set.
     */
    private void finalizarTela() {
        if (_aplicacao.funcaoPapaFila) {
            finaliza();
        } else if (_aplicacao.funcaoVendaMesa) {
            iniciaNumeroMesa();
        } else if (_aplicacao.funcaoRecebimentoPreVenda) {

            // Screen 4 goes back to the pre-sale receipt list and marks the sale as no longer
            // finishing. Any other screen returns through voltarTelaRecebimentoPreVenda.
            if (_tela == TELA_SUCESSO) {
                _aplicacao.vendaEmFinalizacao = false;

                Intent intent = new Intent(this, ACTRecebimentoPreVenda.class);

                Util.iniciaActivity(this, this, intent, null, false);
            } else {
                voltarTelaRecebimentoPreVenda();
            }

        } else {
            iniciaNumeroCartao();
        }
    }

    private void cancelarPedido() {
        desfazerPagamentos(true);
    }

    /**
     * Only payments stored by QRLinxDAO that also match an entry in _pagamentosSelecionadosAux are
     * listed. For example, ids "a" and "b" give "a:b". If nothing matches, the result is an empty
     * string. A payment matched by two entries is listed twice.
     */
    private String desfazerPagamentosGetPaymentIdList() {

        QRLinxDAO qrLinxDAO = new QRLinxDAO(getApplicationContext());
        List<QRLinxAPIResponsePayment> qrLinxAPIResponsePayments = qrLinxDAO.getPaymentList();

        StringBuilder paymentIds = new StringBuilder();

        for (int i = 0; i < qrLinxAPIResponsePayments.size(); i++) {

            QRLinxAPIResponsePayment qrLinxAPIResponsePayment = qrLinxAPIResponsePayments.get(i);

            for (int j = 0; j < _pagamentosSelecionadosAux.size(); j++) {
                Finalizador finalizador = _pagamentosSelecionadosAux.get(j);
                if (qrLinxAPIResponsePayment.data.payment_id.equals(finalizador.getQRLinxPayment_id())) {

                    // A separator is added only after the first id, so the string never starts
                    // with a colon.
                    if (!paymentIds.toString().equals("")) {
                        paymentIds.append(":");
                    }
                    paymentIds.append(qrLinxAPIResponsePayments.get(i).data.payment_id);

                }
            }

        }
        return paymentIds.toString();
    }

    /**
     * NSUs are undone first. QRLinx is undone only when there are no NSUs. When there is nothing
     * to undo, the screen closes only if this is a cancellation.
     */
    private void desfazerPagamentos(boolean cancelar) {

        // Stored before any cancel request starts, so the result handling can tell whether the
        // whole order is being cancelled.
        _cancelarPedido = cancelar;

        String nsus = Aplicacao.nsusSeleciona(this, "D");

        String paymentIds = desfazerPagamentosGetPaymentIdList();

        // A null and an empty NSU string are treated alike, as nothing to undo through TEF.
        if (nsus != null && !nsus.isEmpty()) {
            cancelarPagamento(nsus);
        } else if (!paymentIds.isEmpty()) {
            // This marks the undo as total, which makes cancelarPagamentoQRLinx rebuild the amount
            // due from the subtotal.
            desfazerPagamentoQRLinxTotal = true;
            cancelarPagamentoQRLinx(paymentIds);
        } else {
            if (cancelar) {
                finalizarTela();
            }
        }
    }

    private void desfazerPagamentosPedePronto() {
        _desconto = 0;
        removerCampanhasAtivasTodosPagamento();
        descontoPedePronto = 0;
        VendaItemReshopDAO vendaItemReshopDAO = new VendaItemReshopDAO(this.getBaseContext());
        // Pede Pronto payment data is cleared only when the Reshop item table returns a list.
        if (vendaItemReshopDAO.listarItemReshopTable() != null) {
            limparPagamentoPedeProntoVendaMesa();
            if (!isCpfUtilizadoPedePronto) {
                if (Aplicacao.campanhasReshopAtivas != null) {
                    // This is the last index, or -1 for an empty list. The check below guards
                    // against -1 before get.
                    int sizeCampanhaAtiva = Aplicacao.campanhasReshopAtivas.size() - 1;
                    // Only the last active campaign is removed, and only when it has finalizer
                    // type 20 and the last Reshop was flagged for Pede Pronto.
                    if (sizeCampanhaAtiva >= 0 && ultimoReshopFinalizadorPedePronto && Aplicacao.campanhasReshopAtivas.get(sizeCampanhaAtiva).getTipoFinalizador().intValue() == 20) {
                        Aplicacao.campanhasReshopAtivas.remove(sizeCampanhaAtiva);
                    }
                }
            }
        }
        // The selected payments are cleared before the list is reloaded and the amount is
        // recomputed.
        _pagamentosSelecionados.clear();
        carregaPagamentosSelecionados();
        atualizaValorPedePronto();
    }

    private void imprimeTexto(String label){
        // Accents are removed before printing on the Bixolon printer.
        Impressora.bixolon.printText(Util.removeAcentuacoes(label), 0, 0, 0, false);
        Util.CheckGC();
    }

    public void imprimirComprovante() {

        ConfiguracaoSistema armazem = getConfiguracaoSistema();

        if (armazem.getImpressora() == 1) {

            List<List<String>> comprovantesByFinalizador = new ArrayList<>();
            // The store receipts are printed first and then the customer receipts, each group in
            // HashMap order.
            comprovantesByFinalizador.addAll(_comprovantesEstabelecimento.values());
            comprovantesByFinalizador.addAll(_comprovantesCliente.values());

            for (List<String> comprovante : comprovantesByFinalizador) {
                for (int k = 0; k < comprovante.size(); k++) {
                    imprimeTexto(comprovante.get(k) + "\n");
                }

                Impressora.bixolon.lineFeed(2, false);
                Util.CheckGC();
            }

        } else if (armazem.getImpressora() == 7) {
            printViaStoreDPP250();
        } else if (armazem.getImpressora() == 2 || armazem.getImpressora() == 3) {
            printViaStoreDPP250();
        } else if (armazem.getImpressora() == 4 || armazem.getImpressora() == 5 || armazem.getImpressora() == 6) {

            // D-Tef
            printViaStore();
        }
    }

    private void printViaStoreDPP250() {

        // With no store receipts, the flow goes straight to printing the fiscal document and skips
        // both questions.
        if (_comprovantesEstabelecimento.size() > 0) {

            StringBuilder receipt = new StringBuilder();

            HashMap<String, List<String>> comprovantesByFinalizador = new HashMap<>();
            comprovantesByFinalizador.putAll(_comprovantesEstabelecimento);

            for (Map.Entry<String, List<String>> comprovanteByFinalizador : comprovantesByFinalizador.entrySet()) {

                List<String> comprovante = comprovanteByFinalizador.getValue();
                for (int k = 0; k < comprovante.size(); k++) {
                    receipt.append("{reset}{s}");
                    receipt.append(comprovante.get(k));
                    receipt.append("{br}");
                }

            }

            // Two blank tagged lines are added as trailing space before the paper feed.
            receipt
                    .append("{reset} {br}")
                    .append("{reset} {br}");

            try {
                _impressora.datecs.reset();

                _impressora.datecs.printTaggedText(receipt.toString());
                _impressora.datecs.feedPaper(110);
                _impressora.datecs.flush();

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "FAILED to print: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            // The dialog is shown even if printing failed. "Yes" prints the customer copy and "No"
            // still offers the fiscal document.
            Util.alertaConfirmacao(
                    this,
                    "Deseja imprimir a via do cliente?",
                    false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            printViaClientDPP250();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showQuestionPrintDocFiscalDPP250();
                        }
                    }
            );
        } else {
            printViaDocFiscalDPP250();
        }

    }

    private void printViaClientDPP250() {

        StringBuilder receipt = new StringBuilder();

        HashMap<String, List<String>> comprovantesByFinalizador = new HashMap<>();
        comprovantesByFinalizador.putAll(_comprovantesCliente);

        for (Map.Entry<String, List<String>> comprovanteByFinalizador : comprovantesByFinalizador.entrySet()) {

            List<String> comprovante = comprovanteByFinalizador.getValue();
            for (int k = 0; k < comprovante.size(); k++) {
                receipt.append("{reset}{s}");
                receipt.append(comprovante.get(k));
                receipt.append("{br}");
            }

        }

        receipt
                .append("{reset} {br}")
                .append("{reset} {br}");

        try {
            _impressora.datecs.reset();

            _impressora.datecs.printTaggedText(receipt.toString());
            _impressora.datecs.feedPaper(110);
            _impressora.datecs.flush();

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "FAILED to print: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        Util.alertaConfirmacao(
                this,
                "Deseja imprimir o doc. fiscal?",
                false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        printViaDocFiscalDPP250();
                    }
                },
                null
        );
    }

    private void showQuestionPrintDocFiscalDPP250() {
        Util.alertaConfirmacao(
                this,
                "Deseja imprimir o doc. fiscal?",
                false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        printViaDocFiscalDPP250();
                    }
                },
                null
        );
    }

    private void printViaDocFiscalDPP250() {

        Log.d("IMPRESSORA", "conecta");

        // The pixels are copied before the bitmap is recycled. Every copy then prints from argb,
        // and _bmp cannot be drawn again after this call.
        Bitmap bmp = _bmp;
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        int[] argb = new int[bmpWidth * bmpHeight];
        bmp.getPixels(argb, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);
        bmp.recycle();

        try {
            _impressora.datecs.reset();

            ConfiguracaoSistema armazem = getConfiguracaoSistema();

            // Type 7 prints uncompressed images. The other types reaching here print compressed
            // images.
            if (armazem.getImpressora() == 7) {

                // Prints _qtdeDanfe copies. A value of zero or less prints nothing but still
                // flushes.
                for (int k = 1; k <= _qtdeDanfe; k++) {
                    _impressora.datecs.printImage(argb, bmpWidth, bmpHeight, 0, true);
                }

                _impressora.datecs.flush();

            } else {

                for (int k = 1; k <= _qtdeDanfe; k++) {
                    _impressora.datecs.printCompressedImage(argb, bmpWidth, bmpHeight, 0, true);
                }

                _impressora.datecs.flush();

            }

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "FAILED to print: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void printViaStore() {

        // Set before the print request starts, so the result handling knows it comes from receipt
        // printing.
        printDocs = true;

        Intent tela01 = new Intent(this, ACTInicial.class);
        tela01.setFlags(0);

        StringBuilder sb = new StringBuilder();

        // Keys are sorted so that store receipts print in a fixed order, unlike the HashMap order
        // used for the DPP250 path.
        List<String> listComprovantes = new ArrayList<>(_comprovantesEstabelecimento.keySet());
        Collections.sort(listComprovantes);

        for (String key : listComprovantes) {

            List<String> comprovante = _comprovantesEstabelecimento.get(key);
            for (int i = 0; i < comprovante.size(); i++) {
                sb.append(comprovante.get(i));
                sb.append("\n");
            }

        }

        // getBytes without a charset uses the platform default encoding.
        byte[] bytes = sb.toString().getBytes();

        // Each print job is an array holding the value 2 and the text bytes.
        Object[] impressao = new Object[]{
                new Object[]{
                        2,
                        bytes
                }
        };

        ConfiguracaoDTEF dtef = Configuracao.selecionaDTEF(this);

        tela01.putExtra("tipoRequest", DTEFTipoRequest.IMPRESSAO.getCodigo());
        tela01.putExtra("impressao", impressao);

        tela01.putExtra("landscape", landScape() ? "1" : "0");

        tela01.putExtra("conexaoSegura", dtef.getConexaoSegura());
        tela01.putExtra("endereco", dtef.getEndereco());
        tela01.putExtra("senha", dtef.getSenha());
        tela01.putExtra("ip", dtef.getIP());
        tela01.putExtra("porta", dtef.getPorta());
        tela01.putExtra("cnpj", dtef.getCNPJ());
        tela01.putExtra("logar", getConfiguracaoSistema().getLogar());
        tela01.putExtra("empresa", dtef.getEmpresa());
        tela01.putExtra("loja", dtef.getLoja());
        tela01.putExtra("pdv", dtef.getPDV());
        tela01.putExtra("isDocFiscal", false);

        // The result comes back under the print request code.
        startActivityForResult(tela01, DTEFTipoRequest.IMPRESSAO.getCodigo());
    }

    private void printViaClient() {

        // The flag is set before the empty checks, so it stays true even when the method returns
        // without printing.
        _imprimirComprovantes = true;

        Intent tela01 = new Intent(this, ACTInicial.class);
        tela01.setFlags(0);

        // Returns with a toast and starts no activity when there are no customer receipts.
        if (_comprovantesCliente == null || _comprovantesCliente.isEmpty()) {
            Toast.makeText(getApplicationContext(), "FAILED to print: _comprovantesCliente == null || _comprovantesCliente.isEmpty()", Toast.LENGTH_LONG).show();
            return;
        }

        StringBuilder sb = new StringBuilder();

        List<String> listSortComprovantes = new ArrayList<>(_comprovantesCliente.keySet());
        Collections.sort(listSortComprovantes);

        for (String key : listSortComprovantes) {

            List<String> comprovante = _comprovantesCliente.get(key);
            // Null or empty receipt lists are skipped rather than failing.
            if (comprovante == null || comprovante.isEmpty()) {
                continue;
            }

            for (int i = 0; i < comprovante.size(); i++) {
                sb.append(comprovante.get(i));
                sb.append("\n");
            }
        }

        // If every list was empty, the method returns without printing.
        if (sb.length() <= 0) {
            return;
        }

        byte[] bytes = sb.toString().getBytes();

        Object[] impressao = new Object[]{
                new Object[]{
                        2,
                        bytes
                }
        };

        ConfiguracaoDTEF dtef = Configuracao.selecionaDTEF(this);

        tela01.putExtra("tipoRequest", DTEFTipoRequest.IMPRESSAO.getCodigo());
        tela01.putExtra("impressao", impressao);

        tela01.putExtra("landscape", landScape() ? "1" : "0");

        tela01.putExtra("conexaoSegura", dtef.getConexaoSegura());
        tela01.putExtra("endereco", dtef.getEndereco());
        tela01.putExtra("senha", dtef.getSenha());
        tela01.putExtra("ip", dtef.getIP());
        tela01.putExtra("porta", dtef.getPorta());
        tela01.putExtra("cnpj", dtef.getCNPJ());
        tela01.putExtra("logar", getConfiguracaoSistema().getLogar());
        tela01.putExtra("empresa", dtef.getEmpresa());
        tela01.putExtra("loja", dtef.getLoja());
        tela01.putExtra("pdv", dtef.getPDV());
        tela01.putExtra("isDocFiscal", false);

        startActivityForResult(tela01, DTEFTipoRequest.IMPRESSAO.getCodigo());
    }

    private void printDocFiscal() {

        // The receipt flag is cleared before asking, so a later result is not treated as receipt
        // printing.
        _imprimirComprovantes = false;

        Util.alertaConfirmacao(
                this,
                "Deseja imprimir o doc. fiscal?",
                false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        imprimirDocumentoFiscal();
                    }
                },
                null
        );

    }

    /**
     * This downloads an image off the UI thread, then prints it centered on the Cielo printer. A
     * failed download passes a null bitmap to the printer call.
     */
    private class LoadAsync extends AsyncTask<String, Bitmap, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap bitmap = ACTPagamentoHabibs.getBitmapFromURL(strings[0]);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // onPostExecute runs on the UI thread, so the Toast calls in the callbacks are made
            // from the main thread.
            CieloPrinterIntegration.printImageAlignCenter(bitmap, new CieloPrinterInterface() {
                @Override
                public void onPrintSuccess() {
                    Toast.makeText(getActivity(), "Imprimindo...", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onWithoutPaper() {
                    Toast.makeText(getActivity(), "Impressora sem papel", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(getActivity(), "Erro: " +error, Toast.LENGTH_LONG).show();
                }

            });
        }
    }

    public void imprimirDocumentoFiscal() {

        // The field starts as "", not null, so this branch runs unless the field was explicitly
        // set to null.
        if (_caminhoDocFiscal != null) {
            CieloPrinterIntegration.init();
            LoadAsync loadAsync = new LoadAsync();
            loadAsync.execute(_caminhoDocFiscal);
        }
        // A blank contingency path is skipped. When set, it starts a second download and print in
        // addition to the fiscal document.
        if (_caminhoDocFiscalContingencia != null && !_caminhoDocFiscalContingencia.trim()
            .isEmpty()) {
            CieloPrinterIntegration.init();
            LoadAsync loadAsync = new LoadAsync();
            // The contingency path is appended to the part of the fiscal document URL before "/nfe"
            String concat = _caminhoDocFiscal.substring(0, _caminhoDocFiscal.indexOf("/nfe"))
                .concat(_caminhoDocFiscalContingencia);
            loadAsync.execute(concat);
        }

    }

    /**
     * Returns null on any IOException. The connection and stream are not closed here.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();

            // decodeStream returns null when the bytes are not a decodable image, so callers can
            // get null even without an exception.
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An error reported while a deliberate disconnect is running is swallowed once and the flag is
     * cleared. Other errors drop the shared Bixolon handle first.
     */
    public void conexaoErro(String mensagemErro) {
        if (!_desconectando) {
            Impressora.bixolon = null;
            // An empty message offers a retry through tentaNovamenteConectaSim_Click. Any other
            // message is only shown as an alert.
            if (mensagemErro.equals("")) {
                Util.alertaConfirmacao(ACTPagamentoHabibs.this,
                    "Erro na conexão com a impressora. Deseja tentar novamente?", false,
                    tentaNovamenteConectaSim_Click, null);
            } else {
                Util.alerta(ACTPagamentoHabibs.this, mensagemErro);
            }
        } else {
            _desconectando = false;
        }
    }

    private void conecta() {

        ConfiguracaoSistema cs = getConfiguracaoSistema();

        // Printer types 4, 5 and 6 print directly; the others need a connection first
        if (cs.getImpressora() == 4
            || cs.getImpressora() == 5
            || cs.getImpressora() == 6) {

            // Pending establishment receipts take priority. The fiscal document is printed only
            // when no receipts are queued.
            if (_comprovantesEstabelecimento.size() > 0) {

                imprimirComprovante();
            } else {
                imprimirDocumentoFiscal();
            }
        } else {

            Log.d("IMPRESSORA", "conecta");

            // A new Impressora replaces any previous instance without disconnecting it first.
            _impressora =
                new Impressora(_aplicacao, ACTPagamentoHabibs.this.getApplicationContext(), null,
                    null, this, false);
            _impressora.conecta(cs.getImpressoraDesc(), cs);

        }

    }

    /**
     * Types 4, 5 and 6 hold no connection here, so there is nothing to release.
     */
    private void desconecta() {

        ConfiguracaoSistema cs = getConfiguracaoSistema();

        if (cs.getImpressora() == 4
            || cs.getImpressora() == 5
            || cs.getImpressora() == 6) {

        } else {

            Log.d("IMPRESSORA", "desconecta");

            try {
                if (_impressora != null) {
                    if (cs.getImpressora() == 1) {
                        if (Impressora.bixolon != null) {
                            // This is set before disconnect() so that the error callback fired by
                            // the disconnect is ignored by conexaoErro.
                            _desconectando = true;
                            Impressora.bixolon.disconnect();
                            Impressora.bixolon = null;
                        }
                    } else if (cs.getImpressora() == 7) {
                        if (_impressora.datecs != null) {
                            _impressora.datecs.close();
                        }
                        if (_impressora.datecsProtocol != null) {
                            _impressora.datecsProtocol.close();
                        }
                        // The socket reference is cleared before close(), so later code never sees
                        // a socket that is half closed.
                        BluetoothSocket s = _impressora.datecsSocket;
                        _impressora.datecsSocket = null;
                        if (s != null) {
                            try {
                                s.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (cs.getImpressora() == 2
                        || cs.getImpressora() == 3) {
                        if (_impressora.datecs != null) {
                            _impressora.datecs.close();
                        }
                        if (_impressora.datecsProtocol != null) {
                            _impressora.datecsProtocol.close();
                        }
                        BluetoothSocket s = _impressora.datecsSocket;
                        _impressora.datecsSocket = null;
                        if (s != null) {
                            try {
                                s.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("IMPRESSORA", "desconecta.ERRO." + e.getMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        LiveData<DadosParaVendaMesaModelRoomWithCampanhasReshopAtivasModelRoom> dadosPagamento =
            viewModel.getDadosPagamento();
        // getValue() is a snapshot that can be null before the LiveData first emits. In that case
        // the application state is left unchanged.
        DadosParaVendaMesaModelRoomWithCampanhasReshopAtivasModelRoom value = dadosPagamento.getValue();

        if (value != null) {
            try {
                DadosParaVendaMesaModelRoom dadosVenda = value.getDadosParaVendaMesaModelRoom();

                // The sale data is copied into the shared application object so that later payment
                // steps read it from there.
                _aplicacao.mesaTotalProdutosVendidos =
                    dadosVenda.getMesaTotalProdutosVendidos();
                _aplicacao.mesaTotalProdutosVendidosParaTaxaServico =
                    dadosVenda.getMesaTotalProdutosVendidosParaTaxaServico();
                _aplicacao.subtotal = dadosVenda.getSubtotal();
                _aplicacao.funcaoVendaMesa = dadosVenda.getFuncaoVendaMesa();
                _aplicacao.taxaServicoPeloPagamento = dadosVenda.getTaxaServicoPeloPagamento();
                _aplicacao.funcaoVendaCartao = dadosVenda.getFuncaoVendaCartao();
                _aplicacao.mesaDesconto = dadosVenda.getMesaDesconto();
                _aplicacao.funcaoPapaFila = dadosVenda.getFuncaoPapaFila();
                _aplicacao.vendaEmFinalizacao = dadosVenda.getVendaEmFinalizacao();
                _aplicacao.descontoAutorizado = dadosVenda.getDescontoAutorizado();
                _aplicacao.funcaoRecebimentoPreVenda = dadosVenda.getFuncaoRecebimentoPreVenda();
                _aplicacao.mesa = dadosVenda.getMesa();


                List<CampanhasReshopAtivasModelRoom> finalizadora = value.getCampanhasReshopAtivasModelRoom();
                // The campaign list is rebuilt only when more than one campaign exists. With zero
                // or one, any previous list on the application object is kept.
                if (finalizadora.size() > 1) {
                    _aplicacao.campanhasReshopAtivas = new ArrayList<>();
                    for (CampanhasReshopAtivasModelRoom finalizadora1 : finalizadora) {
                        CampanhasReshopAtivas ativa = new CampanhasReshopAtivas();
                        ativa.setIdCampanha(finalizadora1.getIdCampanha());
                        ativa.setTipoFinalizador(finalizadora1.getTipoFinalizador());
                        _aplicacao.campanhasReshopAtivas.add(ativa);

                    }
                }
            } catch (Exception e) {
                // Any exception while copying is only logged. Fields assigned before the failure
                // keep their new values.
                Log.d("CampanhasReshopAtivas", e.getMessage());
            }
        }

        // The flag is cleared before recalculating, so the totals are refreshed once per request.
        if (ativadoReconfiguracaoTaxaServico) {
            ativadoReconfiguracaoTaxaServico = false;

            atualizarValores();
        }
    }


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

            boolean cobrarTaxaServico = (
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


    /**
     * Metodo para efetivar as regras de campanhas Reshop
     */
    private void verificaCampanhasReshop() {
        //Verifica se a loja e Reshop
        if (this.conectadoReshop) {
            //Exibe a mensagem de aguarde
            dismissAlertaEspera();
            // The wait dialog appears only for Reshop stores, but the query below is built and
            // sent either way.
            _alertaEspera = Util.alertaEspera(ACTPagamentoHabibs.this.getActivity(), "Verificando Reshop...",
                    "Aguarde...");
        }
        objConsultarCampanhasAtivadasReshop = new PostConsultaCampanhasAtivadasReshop();
        //Seta o parametros para a consulta de campanhas fidelidades
        objConsultarCampanhasAtivadasReshop.setDocumentoFidelidade(this.dadosMesa.CpfCnpjReshop);
        objConsultarCampanhasAtivadasReshop.setCodigoLoja(this._configuracao.get_codigoLojaReshop());
        objConsultarCampanhasAtivadasReshop.setCodigoTerminal(String.valueOf(this.getConfiguracaoSistema().getPdvCode().getIdTerminal()));
        //Seta data atual
        Date today = new Date();
        Locale locale = new Locale("pt", "BR");
        // Date and time are sent in local time as "yyyy-MM-dd HH:mm:ss", e.g. 2020-01-31 14:05:09.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        String data = formatDate.format(today);
        int qtItensAux = 0;
        ItemTableDAO itemDao = new ItemTableDAO(this.getBaseContext());
        List<ItemMesa> _itensFinalizar = itemDao.listarItemTable();
        //Seta data/hora atual
        objConsultarCampanhasAtivadasReshop.setDataHora(data);

        // Quantity is the number of item rows minus one, not the sum of unit quantities; an empty
        // table sends -1.
        objConsultarCampanhasAtivadasReshop.setQtdeTotal(_itensFinalizar.size() - 1);     // quantidade de itens
        objConsultarCampanhasAtivadasReshop.setValorDescontos(0.0);
        objConsultarCampanhasAtivadasReshop.setValorDescontosUnico(0.0);
        objConsultarCampanhasAtivadasReshop.setValorAcrescimos(0.0);
        objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");
        objConsultarCampanhasAtivadasReshop.setPromocode(new ArrayList<>());
        objConsultarCampanhasAtivadasReshop.setCategoriaVenda("1");
        objConsultarCampanhasAtivadasReshop.setPontosResgate("");
        //
        // configuração inicial, setando os itens no objeto que será enviado
        //Obter lista de itens         MontarLista
        List<ItemReshop> _itensReshop = new ArrayList<>();
        ItemReshop itemTemp;
        // The last row of the item table is left out here and in every inner loop over it,
        // matching the quantity sent at line 74; an empty table makes the bound -1, so no item is
        // sent.
        for (int i = 0; i < (_itensFinalizar.size() - 1); i++) {
            itemTemp = new ItemReshop();
            itemTemp.setItem(_itensFinalizar.get(i).Lancamento);
            itemTemp.setCodigoVendedor("0");
            //Lança o código da numeração do produto
            itemTemp.setCodigoProduto(String.valueOf(_itensFinalizar.get(i).Codigo));
            if (pagamentoParcialFP) {
                itemTemp.setQtde(_itensFinalizar.get(i).qtFchtoParcial);
            } else {
                itemTemp.setQtde(Integer.parseInt(_itensFinalizar.get(i).Quantidade));
            }

            double descontoRoHabib = 0.0;
            //Logo abaixo obtemos o desconto reshop, para que seja inserta no nosso objeto
            if (_itensFinalizar.get(i).VlrDesctoReshop > 0.0) {
                //Pega o valor do desconto Reshop
                descontoRoHabib = _itensFinalizar.get(i).VlrDesctoReshop / Integer.parseInt(_itensFinalizar.get(i).Quantidade);
            }

            // The Pede Pronto discount is looked up by product code only when no Reshop discount
            // applies to the item.
            if (descontoRoHabib == 0) {
                int temp = Integer.parseInt(_itensFinalizar.get(i).Codigo);
                double descontoPedePronto = pegarDescontoPedePronto(temp);
                if (descontoPedePronto > 0.0) {
                    double qtd = 0;
                    if (!pagamentoParcialFP)
                        qtd = Integer.parseInt(_itensFinalizar.get(i).Quantidade);
                    else
                        qtd = _itensFinalizar.get(i).qtFchtoParcial;

                    // qtd is the partial-close quantity when paying part of the bill, so a zero
                    // qtFchtoParcial gives Infinity here.
                    descontoRoHabib = descontoPedePronto / qtd;
                }
            }

            itemTemp.setDesconto(descontoRoHabib);
            itemTemp.setVirNumLanctoPrincipal(_itensFinalizar.get(i).VirNumLanctoPrincipal);


            // An item whose VirNumLanctoPrincipal is not empty is an add-on: its value is folded
            // into the main item whose Lancamento matches it, and afterwards its own SubTotal and
            // VlrUnit are zeroed.
            if (!_itensFinalizar.get(i).VirNumLanctoPrincipal.equals("")) {
                double vlrDesconto = 0.0;
                for (int j = 0; j < (_itensFinalizar.size() - 1); j++) {
                    if (_itensFinalizar.get(j).Lancamento.equals(_itensFinalizar.get(i).VirNumLanctoPrincipal)) {
                        if (pagamentoParcialFP) {
                            if (_vendaMesaPeloPDV) {
                                double vlrDescontoRo = _itensFinalizar.get(j).VlrDesctoReshop / Integer.parseInt(_itensFinalizar.get(j).Quantidade);

                                double vlrProdutoAcomtemplanho = vlrDescontoRo * _itensFinalizar.get(j).qtFchtoParcial;

                                for (ItemMesa itemIndex : _itensFinalizar) {
                                    if (_itensFinalizar.get(i).VirNumLanctoPrincipal.equals(itemIndex.VirNumLanctoPrincipal)) {
                                        vlrDesconto = vlrDesconto + itemIndex.VitVrlDesctAuto;
                                    } else if (_itensFinalizar.get(i).VirNumLanctoPrincipal.equals(itemIndex.Lancamento)) {
                                        vlrDesconto = vlrDesconto + itemIndex.VitVrlDesctAuto;
                                    }
                                }


                                // Through the PDV, the main item's subtotal is its partial value
                                // plus its prorated Reshop discount, minus the add-ons' automatic
                                // discounts divided by its full quantity.
                                _itensFinalizar.get(j).SubTotal = _itensFinalizar.get(j).vlrItemParcial + vlrProdutoAcomtemplanho
                                        - vlrDesconto / Integer.parseInt(_itensFinalizar.get(j).Quantidade);
                            } else {

                                double vlrProdutoAcomtemplanho = _itensFinalizar.get(j).VlrDesctoReshop / Integer.parseInt(_itensFinalizar.get(j).Quantidade);

                                vlrProdutoAcomtemplanho = vlrProdutoAcomtemplanho * _itensFinalizar.get(j).qtFchtoParcial;

                                // When the main item has a Reshop discount, its prorated share is
                                // taken from the partial value instead.
                                if (_itensFinalizar.get(j).VlrDesctoReshop > 0.0) {
                                    _itensFinalizar.get(j).SubTotal = _itensFinalizar.get(j).vlrItemParcial - vlrProdutoAcomtemplanho;
                                } else {
                                    for (ItemMesa itemIndex : _itensFinalizar) {
                                        if (_itensFinalizar.get(i).VirNumLanctoPrincipal.equals(itemIndex.VirNumLanctoPrincipal)) {
                                            vlrDesconto = vlrDesconto + itemIndex.VitVrlDesctAuto;
                                        } else if (_itensFinalizar.get(i).VirNumLanctoPrincipal.equals(itemIndex.Lancamento)) {
                                            vlrDesconto = vlrDesconto + itemIndex.VitVrlDesctAuto;
                                        }
                                    }

                                    // qtItensAux is set to 1 on first use and never reset, so
                                    // within one call only the first add-on takes this branch;
                                    // later ones leave the main item's SubTotal unchanged.
                                    if (qtItensAux == 0) {
                                        if (vlrProdutoAcomtemplanho > 0.0) {
                                            _itensFinalizar.get(j).SubTotal = _itensFinalizar.get(j).vlrItemParcial + vlrProdutoAcomtemplanho
                                                    - vlrDesconto / Integer.parseInt(_itensFinalizar.get(j).Quantidade);
                                        } else {
                                            _itensFinalizar.get(j).SubTotal = _itensFinalizar.get(j).vlrItemParcial - vlrDesconto / Integer.parseInt(_itensFinalizar.get(j).Quantidade);
                                        }

                                        qtItensAux = 1;
                                    }
                                }
                            }

                            if (_itensReshop.size() > 0) {
                                // _itensReshop holds only items already built (indices below i),
                                // so get(j) assumes the main item comes before its add-ons and
                                // that both lists share indices; a main item listed after the
                                // add-on would throw IndexOutOfBoundsException once the list is
                                // not empty.
                                double vlrUnitarioLiquido = _itensFinalizar.get(j).vlrItemParcial / _itensFinalizar.get(j).qtFchtoParcial
                                        - vlrDesconto / Integer.parseInt(_itensFinalizar.get(j).Quantidade);
                                _itensReshop.get(j).setValorLiquido(_itensFinalizar.get(j).qtFchtoParcial * vlrUnitarioLiquido);
                                _itensReshop.get(j).setPrecoUnitario(vlrUnitarioLiquido);
                            }
                        } else {

                            //Venda da mesa pelo PDV
                            if (_vendaMesaPeloPDV) {
                                //Pega o valor do desconto Reshop do produto principal
                                double vlrAdicionalReshop = _itensFinalizar.get(j).VlrDesctoReshop;

                                //Verifica se existe Reshop no Produto Principal
                                if (_itensFinalizar.get(j).VlrDesctoReshop > 0.0) {
                                    //Soma o desconto Reshop ao subtotal do produto principal uma única vez
                                    if (qtItensAux == 0) {
                                        _itensFinalizar.get(j).SubTotal = _itensFinalizar.get(j).SubTotal + vlrAdicionalReshop;
                                        qtItensAux = 1;
                                    }
                                } else {
                                    // Each add-on adds its own SubTotal plus its Reshop discount
                                    // to the main item, e.g. main 10.00 with two add-ons of 2.00
                                    // and 1.50 (no discount) ends at 13.50.
                                    _itensFinalizar.get(j).SubTotal = _itensFinalizar.get(j).SubTotal + (_itensFinalizar.get(i).SubTotal + _itensFinalizar.get(i).VlrDesctoReshop);
                                }
                            } else {
                                _itensFinalizar.get(j).SubTotal = _itensFinalizar.get(j).SubTotal + (_itensFinalizar.get(i).SubTotal + _itensFinalizar.get(i).VlrDesctoReshop);
                            }

                            if (_itensReshop.size() > 0) {
                                // Overwrites the main item's ValorLiquido and PrecoUnitario
                                // already sent, so the main item carries the add-on totals;
                                // PrecoUnitario divides by the quantity sent, which is 0 when the
                                // quantity is 0.
                                _itensReshop.get(j).setValorLiquido(_itensFinalizar.get(j).SubTotal);
                                _itensReshop.get(j).setPrecoUnitario((_itensFinalizar.get(j).SubTotal) / _itensReshop.get(j).getQtde());
                            }
                        }
                    }
                }

                //Zera o subtotal e o valor unitário do item adicional
                _itensFinalizar.get(i).SubTotal = 0.0;
                // VlrUnit uses a comma decimal mark; line 222 swaps it for a dot before parsing,
                // so the zeroed add-on is sent with unit price 0.0.
                _itensFinalizar.get(i).VlrUnit = "0,0";
            }
            /**
             * Fim da validação do Productos Adicionais
             */

            /**
             * Adiciona o valor unitário do produto
             */
            itemTemp.setPrecoUnitario(Double.parseDouble(_itensFinalizar.get(i).VlrUnit.replace(",", ".")));
            /**
             * Verifica se esta sendo realizado o pagamento parcial ou não.
             * após isso adiciona o valor existente
             */
            if (pagamentoParcialFP)
                itemTemp.setValorLiquido(Double.parseDouble(Util.formataCampo(_itensFinalizar.get(i).vlrItemParcial, 2, 1)));
            else {
                itemTemp.setValorLiquido(_itensFinalizar.get(i).SubTotal + _itensFinalizar.get(i).VlrDesctoReshop);
            }
            //Seta o valor de desconto único
            itemTemp.setValorDescontoUnico(0.0);
            itemTemp.setIdCampanhaBrinde("");

            // Only the exact value "S" marks a redemption item; anything else, including lower
            // case, is sent as false.
            if (_itensFinalizar.get(i).ProdResgReshop.equals("S")) {
                itemTemp.setProdutoResgate(true);
            } else {
                itemTemp.setProdutoResgate(false);
            }

            itemTemp.setPontosResgate(_itensFinalizar.get(i).VlrPontoResgReshop);

            _itensReshop.add(itemTemp);
        }

        double tempGeral = 0.0;

        for (int i = 0; i < _itensReshop.size(); i++) {
            // Only main items count toward the gross total, since add-on values are already folded
            // into their main item, e.g. main items of 13.50 and 8.00 give 21.50.
            if (_itensReshop.get(i).getVirNumLanctoPrincipal().equals("")) {
                tempGeral = tempGeral + _itensReshop.get(i).getValorLiquido();
            }
        }
        Double valorBruto = 0.0;
        valorBruto = tempGeral;
        // The gross total is built from values that include the Reshop discount; only the local
        // _desconto is taken off.
        Double valorLiquido = valorBruto - _desconto;
        //Seta os valores da consulta
        objConsultarCampanhasAtivadasReshop.setValorBruto(valorBruto);
        objConsultarCampanhasAtivadasReshop.setValorLiquido(valorLiquido);
        objConsultarCampanhasAtivadasReshop.setItens(_itensReshop);

        //Verifica se teve pagamento de QRLinx e insere no Objeto
        isQRLinx = false;

        // Only the last selected payment decides whether the request goes as QRLinx, Pede Pronto
        // or plain; QRLinx is checked first.
        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
            isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));
        }
        isPedePronto = false;
        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
            isPedePronto = _aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));
        }
        if (isQRLinx == true) {

            List<Object> tempPayment = new ArrayList<>();
            PagamentoPOReshop paymentFilter = new PagamentoPOReshop();
            // The QRLinx payment is sent with type "19" and valorQrLinx; campaigns are tagged with
            // the same type.
            paymentFilter.setTipo("19");//Verificar se e 19
            paymentFilter.setBinCartao("");
            paymentFilter.setValor(Double.toString(valorQrLinx));
            tempPayment.add(paymentFilter);
            objConsultarCampanhasAtivadasReshop.setPagamentos(tempPayment);
            //Seta dados de campanha se houver
            List<Object> campanhas = new ArrayList<>();
            if (Aplicacao.campanhasReshopAtivas != null && Aplicacao.campanhasReshopAtivas.size() > 0) {
                for (CampanhasReshopAtivas tempCamp : Aplicacao.campanhasReshopAtivas) {
                    // This mutates the shared Aplicacao.campanhasReshopAtivas entries, so the type
                    // stays set on them after this call.
                    tempCamp.setTipoFinalizador(19);
                    campanhas.add(tempCamp);
                }
                objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campanhas);
            }

        } else if (isPedePronto == true) {

            List<Object> tempPayment = new ArrayList<>();

            PagamentoPOReshop paymentFilter = new PagamentoPOReshop();
            // Pede Pronto payments go as type "20" with valorPagoPedePronto; campaigns are passed
            // through without changing their finalizer type.
            paymentFilter.setTipo(Integer.toString(20));
            paymentFilter.setBinCartao("");
            paymentFilter.setValor(Double.toString(valorPagoPedePronto));
            tempPayment.add(paymentFilter);
            objConsultarCampanhasAtivadasReshop.setPagamentos(tempPayment);
            //Seta dados de campanha se houver
            List<Object> campanhas = new ArrayList<>();
            if (Aplicacao.campanhasReshopAtivas != null && Aplicacao.campanhasReshopAtivas.size() > 0) {
                for (CampanhasReshopAtivas tempCamp : Aplicacao.campanhasReshopAtivas) {
                    campanhas.add(tempCamp);
                }
                objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campanhas);
            }
        } else {
            //Necessário para envio dos itens ReShop
            List<Object> pagamentos = new ArrayList<>();
            List<CampanhaOpcionaisSendReshop> campanhasOpcionais = new ArrayList<>();
            List<Object> campanhas = new ArrayList<>();
            if (Aplicacao.campanhasReshopAtivas != null) {
                if (Aplicacao.campanhasReshopAtivas.size() > 0) {
                    for (CampanhasReshopAtivas tempCamp : Aplicacao.campanhasReshopAtivas) {
                        // With no special payment the shared campaigns are reset to finalizer type
                        // 0, undoing a type set by an earlier QRLinx call.
                        tempCamp.setTipoFinalizador(0);
                        campanhas.add(tempCamp);
                    }
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campanhas);
                } else {
                    // An empty campaign list is sent as an empty list; when the global list is
                    // null, no campaign list is set at all.
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(pagamentos);
                }
            }
            objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentos);
            objConsultarCampanhasAtivadasReshop.setCampanhasOpcionais(campanhasOpcionais);
        }
        objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");
        // The add button is enabled again before the asynchronous query is started.
        _btnAdicionar.setEnabled(true);

        new ServicosDMVerificaCampanhasAtivasReshop().execute();

    }

    private void verificaCampanhasPapaFilaReshop() {
        try {
            dismissAlertaEspera();

            if (conectadoReshop) {
                _alertaEspera = Util.alertaEspera(this.getActivity(), "Verificando Reshop...", "Aguarde...");
            }

            objConsultarCampanhasAtivadasReshop = new PostConsultaCampanhasAtivadasReshop();
            objConsultarCampanhasAtivadasReshop.setDocumentoFidelidade(cpfReshop);//documento usado na inicialização do reshop - pesquisa do cliente
            objConsultarCampanhasAtivadasReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());//codigo da loja atual
            objConsultarCampanhasAtivadasReshop.setCodigoTerminal(String.valueOf(getConfiguracaoSistema().getPdvCode().getIdTerminal()));
            Date date = new Date();
            Locale ptBr = new Locale("pt", "BR");
            String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ptBr).format(date);
            objConsultarCampanhasAtivadasReshop.setDataHora(dateString); //verificar se é esse formato mesmo

            objConsultarCampanhasAtivadasReshop.setQtdeTotal(_itensPapaFilaReshop.size());
            objConsultarCampanhasAtivadasReshop.setValorDescontos(0.00);
            objConsultarCampanhasAtivadasReshop.setValorDescontosUnico(0.00);
            objConsultarCampanhasAtivadasReshop.setValorAcrescimos(0.00);
            objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");
            ArrayList<String> lst = new ArrayList<>();
            objConsultarCampanhasAtivadasReshop.setPromocode(lst);
            objConsultarCampanhasAtivadasReshop.setCategoriaVenda("1"); //verificar no manual
            objConsultarCampanhasAtivadasReshop.setPontosResgate("");
            List<ItemReshop> itens = new ArrayList<>();

            for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                ItemReshop item = new ItemReshop();
                item.setItem(_itensPapaFilaReshop.get(i).Lancamento);
                item.setCodigoVendedor("0");//pegar o código vendedor - vendedor é por item de papa fila ou por transação?
                item.setCodigoProduto(_itensPapaFilaReshop.get(i).Codigo);
                item.setQtde(Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade));
                //CALCULAR TOTAL DO DESCONTO PARA VER SE FOI APLICADO DESCONTO NO ITEM.
                double valorDesconto = 0;

                // Discount is spread per unit: a line with VlrDesctoReshop 6.0 and Quantidade "3"
                // sends 2.0 per unit. Quantidade must parse as an integer; "0" here would divide
                // by zero and give Infinity rather than an exception, since the division is
                // double.
                if (_itensPapaFilaReshop.get(i).VlrDesctoReshop > 0 )
                    valorDesconto = _itensPapaFilaReshop.get(i).VlrDesctoReshop / Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade);

                //ADICIONA SE O PEDE PRONTO ENVIOU ITEM COM DESCONTO
                if (valorDesconto == 0) {
                    // Only consulted when the item carries no discount of its own, so a discount
                    // already set on the item is never replaced by the PedePronto one. Codigo must
                    // be numeric or parseInt throws and the whole check falls into the catch
                    // below.
                    double desconto = pegarDescontoPedePronto(Integer.parseInt(_itensPapaFilaReshop.get(i).Codigo));

                    if (desconto > 0) {
                        valorDesconto = (desconto / Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade));
                    }
                }
                //FIM ADICIONA SE O PEDE PRONTO ENVIOU ITEM COM DESCONTO

                item.setDesconto((valorDesconto));

                //SOMA OS MODIFICADORES SE O RESHOP ENVIOU, NESSE CASO, ZERAR O VALOR DO MODIFICADOR NA LISTA!
                if (!_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal.equals("")) {
                    // Folds a modifier into its main line: the modifier's SubTotal is added to the
                    // line whose Lancamento matches VirNumLanctoPrincipal, and the modifier is
                    // then zeroed. This changes _itensPapaFilaReshop itself, so running the method
                    // twice on the same list does not add the amounts again, because the modifier
                    // is already 0.
                    for (int i2 = 0; i2 < _itensPapaFilaReshop.size(); i2++) {
                        if (_itensPapaFilaReshop.get(i2).Lancamento.equals(_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal)) {
                            _itensPapaFilaReshop.get(i2).SubTotal += _itensPapaFilaReshop.get(i).SubTotal;

                            if (itens.size() > 0) {
                                // Assumes the main line was added before the modifier, so itens
                                // and _itensPapaFilaReshop share the same index i2. If a modifier
                                // comes before its main line, or itens is shorter than i2, get(i2)
                                // throws. If the main line's quantity is 0, the unit price becomes
                                // Infinity or NaN.
                                itens.get(i2).setValorLiquido(_itensPapaFilaReshop.get(i2).SubTotal);
                                itens.get(i2).setPrecoUnitario(_itensPapaFilaReshop.get(i2).SubTotal / itens.get(i2).getQtde());
                            }

                            _itensPapaFilaReshop.get(i).SubTotal = 0.0;
                            // Written in the comma form because the line below parses VlrUnit
                            // after swapping "," for ".". A zeroed modifier is therefore sent with
                            // unit price 0.0.
                            _itensPapaFilaReshop.get(i).VlrUnit = "0,0";
                        }
                    }
                }
                //FIM SOMA OS MODIFICADORES SE O RESHOP ENVIOU, SENDO QUE O VALOR É ZERO E O CAMPOS COLOCADOS EM MEMORIA
                item.setPrecoUnitario(Double.parseDouble(_itensPapaFilaReshop.get(i).VlrUnit.replace(",", ".")));
                // The net value adds the Reshop discount back onto SubTotal. For a modifier this
                // is 0 plus its own VlrDesctoReshop.
                item.setValorLiquido(_itensPapaFilaReshop.get(i).SubTotal + _itensPapaFilaReshop.get(i).VlrDesctoReshop);
                //SOMA DO VALOR DOS MODIFICADORES PAPA FILA MAIS VALOR DO PRODUTO INCLUINDO ACRESCIMOS RESHOP
                item.setValorDescontoUnico(0.0);
                item.setIdCampanhaBrinde("");
                item.setProdutoResgate(_itensPapaFilaReshop.get(i).ProdResgReshop.equals("S") ? true : false);
                item.setPontosResgate(_itensPapaFilaReshop.get(i).VlrPontoResgReshop);

                itens.add(item);
            }

            Double valorDescontos = 0.0;
            Double valorBruto = _subtotal;
            Double valorLiquido = _aPagar;

            objConsultarCampanhasAtivadasReshop.setValorBruto(valorBruto);
            objConsultarCampanhasAtivadasReshop.setValorLiquido(valorLiquido);
            objConsultarCampanhasAtivadasReshop.setItens(itens);

            isQRLinx = false;

            // Only the last chosen payment decides the QR or PedePronto branch. Both flags are
            // reset first, so an empty list always takes the plain branch.
            if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0)
                isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));

            isPedePronto = false;

            if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0)
                isPedePronto = _aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));

            // QR and PedePronto are exclusive here; if both are true, QR wins. Each branch sends a
            // single payment entry with its own type code and stored amount.
            if (isQRLinx) {
                List<Object> pagamentos = new ArrayList<>();
                PagamentoPOReshop pagamento = new PagamentoPOReshop();
                pagamento.setTipo("19");//TIPO DO PAGAMENTO é O ID TAXAO
                pagamento.setBinCartao("");//VERIFICAR SE PRECISA PREENCHER
                pagamento.setValor(Double.toString(valorQrLinx));
                pagamentos.add(pagamento);

                objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentos);

                List<Object> campanhasQR = new ArrayList<>();

                if (_aplicacao.campanhasReshopAtivas != null && _aplicacao.campanhasReshopAtivas.size() > 0) {
                    for(CampanhasReshopAtivas c : _aplicacao.campanhasReshopAtivas){
                        // This sets the finalizer type on the shared campaign objects in
                        // _aplicacao, not on copies. The value stays set until some other branch
                        // overwrites it. The PedePronto branch does not touch it and sends
                        // whatever value was last stored.
                        c.setTipoFinalizador(19);
                        campanhasQR.add(c);
                    }
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campanhasQR);
                }
            } else if (isPedePronto) {
                List<Object> pagamentos = new ArrayList<>();
                PagamentoPOReshop pagamento = new PagamentoPOReshop();
                pagamento.setTipo(Integer.toString(20));
                pagamento.setBinCartao("");//VERIFICAR SE PRECISA PREENCHER
                pagamento.setValor(Double.toString(valorPagoPedePronto));
                pagamentos.add(pagamento);

                objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentos);
                List<Object> campanhasQR = new ArrayList<>();

                if (_aplicacao.campanhasReshopAtivas != null && _aplicacao.campanhasReshopAtivas.size() > 0) {
                    for(CampanhasReshopAtivas c : _aplicacao.campanhasReshopAtivas){
                        campanhasQR.add(c);
                    }
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campanhasQR);

                }
            } else {
                ArrayList<Object> pagamentos = new ArrayList<>();
                ArrayList<CampanhaOpcionaisSendReshop> opcionais = new ArrayList<>();
                List<Object> campanhasAtivadas = new ArrayList<>();

                if (_aplicacao.campanhasReshopAtivas != null) {
                    if (_aplicacao.campanhasReshopAtivas.size() > 0) {
                        for(CampanhasReshopAtivas c : _aplicacao.campanhasReshopAtivas){
                            c.setTipoFinalizador(0);
                            campanhasAtivadas.add(c);
                        }
                        objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campanhasAtivadas);
                    }
                    else
                    {
                        // When the campaign list exists but is empty, an empty list is sent
                        // instead of leaving the field unset. If the list is null, the field is
                        // not set at all.
                        objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(pagamentos);
                    }
                }
                objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentos);
                objConsultarCampanhasAtivadasReshop.setCampanhasOpcionais(opcionais);//verificar como implementar o campanhas opcionais
            }

            // Overrides the empty promocode list set earlier, so the final request carries
            // promocodeReshop, which may be null.
            objConsultarCampanhasAtivadasReshop.setPromocode(promocodeReshop);
            objConsultarCampanhasAtivadasReshop.setVerificaAtivacoes(true);//SEMPRE QUE FOR PAGAMENTO DA VENDA ENVIAR TRUE
            objConsultarCampanhasAtivadasReshop.setTransacaoAssociada(nsuReshop);//numero da transação, verificar se é o mesmo número do reference local do pedido...

            // Runs asynchronously. The wait dialog opened above is expected to be dismissed by
            // that task, not here.
            new ServicosDMVerificaCampanhasAtivasReshop().execute();


        } catch (Exception e) {
            // Any failure while building the request, such as a bad number or a null field, ends
            // in a single alert and no request is sent.
            dismissAlertaEspera();
            Util.alerta(this.getActivity(), "Problemas para conectar com o reshop - " + e.getMessage());
        }
    }

    private void showDialogCampanhasAtivas(List<CampanhasAtivadasReshop> campanhas) {
        List<CampanhasAtivadasReshop> campanhasBilhete = new ArrayList<>();
        List<CampanhasAtivadasReshop> campanhasProduto = new ArrayList<>();
        Double valorDescontoTotal = 0.00;

        //COLOCAR REGRA PARA ZERAR PAGAMENTO PARA CAMPANHA DE TAXA
        for (int i = 0; i < campanhas.size(); i++) {
            // Campaigns that have items are treated as product campaigns, and only these add to
            // the discount. Campaigns with no items are shown as ticket campaigns without changing
            // any value.
            if (campanhas.get(i).getItens().size() > 0) {
                campanhasProduto.add(campanhas.get(i));
                valorDescontoTotal += campanhas.get(i).getValorDescontoCompleto();
            } else {
                campanhasBilhete.add(campanhas.get(i));
            }
        }

        new ViewDialogReshop().showDialog(ACTPagamentoHabibs.this, "Campanhas Reshop", campanhasProduto, campanhasBilhete);
        // Accumulates rather than assigns, so calling this again with the same campaigns adds
        // their discount a second time. The displayed value also adds the table discount, but
        // _desconto itself does not include it.
        _desconto += valorDescontoTotal;
        _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
        atualizarValores();
    }

    private void recuraTokenReshopRetorno(String erro[]) {
        // The table sale has priority over PapaFila or pre-sale when more than one flag is set.
        // Only the second path closes the wait dialog before reloading the items.
        if (_aplicacao.funcaoVendaMesa) {
            new ServicosDMConsItensMesa().execute();
        } else if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
            dismissAlertaEspera();
            new ServicosDMConsItensPreVenda().execute();
        }
    }

    private void onCreateEventos() {
        _txtDesconto.setClickable(true);
        _txtTaxa.setClickable(true);

        //EVENTOS DE CLICK
        _txtDesconto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _btnDesconto.performClick();
            }
        });

        _txtTaxa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _btnTaxa.performClick();
            }
        });

        _txtValor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a real ENTER key event confirms. IME actions arrive with a null event and
                // are ignored. Returning false lets the default editor handling go on.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    _rodape.btnConfirmar.performClick();

                return false;
            }
        });

        _txtValor.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Arms a one-shot replacement: the first edit after the value is filled in
                // programmatically will discard the pre-filled text.
                if (!_comecouEditarValor && _inicializaValor)
                {
                    _comecouEditarValor = true;
                    _inicializaValor = false;
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

                if (_comecouEditarValor) {

                    _comecouEditarValor = false;
                    // The listener is removed while the text is rewritten, so this setText/append
                    // does not re-enter afterTextChanged. Append leaves the cursor after the
                    // digit.
                    _txtValor.removeTextChangedListener(this);

                    try {
                        // Keeps only the first character of the new text. If the field is empty,
                        // substring throws, the exception is only printed, and the listener is
                        // still re-added below.
                        String digito = _txtValor.getText().toString().substring(0, 1);
                        _txtValor.setText("");
                        _txtValor.append(digito);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    _txtValor.addTextChangedListener(this);
                }

                // Turns a typed dot into the decimal comma. The setText causes one re-entry that
                // finds no dot and stops. Clearing and then appending puts the cursor at the end.
                if (_txtValor.getText().toString().indexOf(".") > -1) {
                    _txtValor.setText(_txtValor.getText().toString().replace(".", ","));
                    String texto = _txtValor.getText().toString();
                    _txtValor.setText("");
                    _txtValor.append(texto);
                }
            }


        });

        _txtDescontoValor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    _rodape.btnConfirmar.performClick();

                return false;
            }
        });

        _txtDescontoValor.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {

                if (_txtDescontoValor.getText().toString().indexOf(".") > -1) {
                    _txtDescontoValor.setText(_txtDescontoValor.getText().toString().replace(".", ","));
                    String texto = _txtDescontoValor.getText().toString();
                    _txtDescontoValor.setText("");
                    _txtDescontoValor.append(texto);
                }
            }

        });


        _btnAdicionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verificaInternet()) {
                    trocaTela(TELA_PAGAMENTOS, false);
                } else {
                    Util.alerta(ACTPagamentoHabibs.this.getActivity(), "Sem conexão com servidor, verifique sua conexão com a internet.");
                }
            }
        });

        _btnDesconto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDescontoOnClick();
            }
        });

        _btnTaxa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iniciaTaxa(true);
            }
        });


        _btnLimpar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPedePronto)
                {
                    desfazerPagamentoPedeProntoTotal = true;
                    limpaPagamentosPedeProntoSelecionados();
                }
                else
                {
                    limpaPagamentosSelecionados();
                }

            }
        });

        _rodape.setRodapeClick(new OnRodapeButtonClick() {
            @Override
            public void onClick(View view, int button) {

                // Ignores any footer tap within 4 seconds of the previous one, across all buttons,
                // to avoid confirming twice. The time is recorded only for taps that get through.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 4000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Screens 2 and 3 are the value and discount inputs, so the keyboard is hidden
                // before acting on them.
                if (_tela == TELA_VALOR || _tela == TELA_DESCONTO) {
                    View view2 = _aplicacao.actPagamentoFlavor.getCurrentFocus();
                    if (view2 != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                    }
                }

                if (button == 1) {
                    Util.alertaConfirmacao(getActivity(), "Deseja cancelar o pedido?", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelarPedido();
                        }
                    }, null);
                } else if (button == 3) {
                    if (_tela == TELA_VALOR) {
                        confirmaValor(false, false, null, null);
                    } else if (_tela == TELA_DESCONTO) {
                        confirmaDesconto();
                    } else if (_tela == TELA_PAGAMENTOS_SELECIONADOS) {
                        finalizarVenda();
                    } else if (_tela == TELA_SUCESSO) {
                        // The flag is set before disconnecting so the printer disconnect callback
                        // can tell that this close was intentional.
                        if (Impressora.bixolon != null) {
                            _desconectando = true;
                            Impressora.bixolon.disconnect();
                            Impressora.bixolon = null;
                        }

                        finalizarTela();
                    }
                } else if (button == 10) {
                    if (_tela == TELA_PAGAMENTOS) {
                        trocaTela(TELA_PAGAMENTOS_SELECIONADOS, false);
                    } else if (_tela == TELA_VALOR) {
                        // Going back from value entry drops the payment that was just picked. This
                        // assumes the list is not empty; remove(-1) would throw.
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
    }  //END CREATE EVENTOS CLICK

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The item table is cleared on entry and again in onDestroy, so each payment screen starts
        // with no leftover items.
        new ItemTableDAO(getBaseContext()).deleteAllItemTable();
        onCreateLayout(bundle);
        onCreateEventos();
        ajustaLayout();
        // The shared QR discount accumulator is reset before any payment is loaded, because the
        // cancel path adds it back to the items.
        _aplicacao.descontoTotalReshopQrlinx = 0;
       descontoPedePronto = 0;
        _aplicacao.actPagamentoFlavor = this;
        _pagamentosSelecionados       = new ArrayList<Finalizador>();
        // This timestamp down to the second serves as the QR order id for this screen instance.
        _qrLinxIdPedido = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
        carregaPagamentosSelecionados();
        carregaPagamentos();
        carregaPagamentosApenasEletronicos();
        carregaFinalizadoresCielo(0);
        // Card sales take the card discount and other sales none, as atualizarValores takes the
        // table discount apart. The values are applied before atualizarValores uses them.
        if (_aplicacao.funcaoVendaCartao)
            _desconto = _aplicacao.cartaoDesconto;
        else
            _desconto = 0;
        atualizarValores();
        trocaTela(TELA_PAGAMENTOS_SELECIONADOS, false);

        if (_aplicacao.funcaoVendaCartao)
        {
            // The flag is set before iniciaTaxa is called, so the fee prompt is shown at most once
            // per instance.
            if (!_confirmouTaxa)
            {
                if (getConfiguracaoDegust().getCartaoCobrarTaxaServico())
                {
                    _confirmouTaxa = true;
                    iniciaTaxa(false);
                }

            }
        }
        getWindow().

                addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }








    @Override
    protected void onStart()
    {
        super.onStart();
        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
        // The alert is shown only when every production setting is on and semImpressao is a
        // non-empty value.
        if ((this._aplicacao                                        != null) &&
            (configuracaoDegust.getCartaoTrabalharComInfoAdicionalNoInicio()) &&
            (configuracaoDegust.getCartaoInfoAdicionalNaoNula())            &&
            (configuracaoDegust.getCartaoInfoAdicionalLote())               &&
            (configuracaoDegust.getCartaoEnviarLotesProducao())             &&
            (_aplicacao.semImpressao                                    != null)  &&
            (!_aplicacao.semImpressao.equals("")))
        {
            // onStart runs again on every return to the screen, so this guard keeps the
            // confirmation from stacking. Once set, it is never cleared in this class.
            if (!_alertRunning)
            {
                _alertRunning = true;
                Util.alertaConfirmacao(this, "Existem itens que ainda não foram enviados para produção, deseja enviar esses itens agora?",false,producaoSim_Click,producaoNao_Click);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The Reshop and item tables are cleared here and the connection is closed, so no state
        // carries over to the next sale.
        new VendaItemReshopDAO(getBaseContext()).deleteAllItemReshopTable();
        new ItemTableDAO(getBaseContext()).deleteAllItemTable();
        desconecta();
    }


    @Override
    public void onConfigurationChanged(Configuration config)
    {
        super.onConfigurationChanged(config);
        // The resolution is measured again before the layout is adjusted, because it changes with
        // the orientation.
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    // Chamado quando E se qrlinx retorna para a activity
    private void onActivityResultQRLinx(int requestCode, int resultCode, Intent data)
    {

        try
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (requestCode == QRLinxAPIActivityRequestCode.CRIACAO.getCode())
                {
                    // A successful creation leads on to the value confirmation, with the returned
                    // intent passed in.
                    confirmaValor(false, true, data, null);
                }
                else if (requestCode == QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode())
                {
                    // The order is marked as handled before the sale is finalized, and the token
                    // is passed as a single empty string.
                    _qrLinxTratados  = true;
                    String[] tokenID = new String[1];
                    tokenID[0]       = "";
                    servicosDMFinalizaVendaRetorno(true, tokenID);
                } else if(requestCode == QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode()) {
                    Util.alerta(this, getString(R.string.qrlinx_pagamento_cancelado), qrLinxCancelamentoOk_Click);
                }
            }
            else
            {
                _aplicacao._efetuouVendaReshopQRLinx = false;
                double total_sem_alt = 0D;
                if (_pagamentosSelecionados.size() > 1)
                {
                    _aPagar = 0D;
                    // Every selected payment except the last is summed, since the last entry is
                    // the QR payment being abandoned and its value must not count as paid.
                    for (int x = 0; x < _pagamentosSelecionados.size() - 1; x++)
                        total_sem_alt += _pagamentosSelecionados.get(x).getValor();
                }
                else
                    _aPagar = _subtotal + _taxa;

                // The QR discount is taken back out before the amount due is recomputed below, so
                // the total no longer includes it.
                _desconto -= descontoQRLinx;

                // remove os descontos dos itens
                VendaItemReshopDAO reshopDAO = new VendaItemReshopDAO(getBaseContext());
                // The table is read fully and then emptied, and only the QR items are written
                // back. Items with any other QrLinx value are therefore dropped from the table by
                // this loop.
                List<FinalizarVendaItemReshop> itensReshop = reshopDAO.listarItemReshopTable();
                reshopDAO.deleteAllItemReshopTable();
                if(itensReshop != null)
                    for(int i = 0; i < itensReshop.size(); i++){
                        FinalizarVendaItemReshop item = itensReshop.get(i);
                        if(item.getQrLinx() == 1) {
                            // The item's subtotal is raised by the global QR discount total, which
                            // reverses the discount that was spread onto it.
                            item.setValorSubTotal(item.getValorSubTotal() + _aplicacao.descontoTotalReshopQrlinx);
                            item.setVitVlrDesctoReshop(0D);
                            item.setCampanhasReshop(null);
                            reshopDAO.salvarItemReshopTable(item);
                        }
                    }
                copiaDescontoQrLinx = 0D;

                // The QR amount is recomputed from scratch as subtotal plus fee, minus the other
                // payments, the remaining discount and the Reshop discount. For example, subtotal
                // 50, fee 5, a previous payment of 20, discount 3 and Reshop discount 2 give 30.
                valorQrLinx = (_subtotal + _taxa) - total_sem_alt - _desconto - _aplicacao.descontoTotalReshop;
                _aPagar = valorQrLinx;
                _txtValor.setText         (Util.formataValorSemMoeda( _aPagar ));
                _txtAPagar.setText        (Util.formataValorSemMoeda(_aPagar));
                _txtValorPagamentoAPagar.setText("A Pagar : "+Util.formataValorSemMoeda(_aPagar));
                if (_aplicacao.funcaoVendaMesa)
                    _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
                else
                    _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.descontoTotalReshop));
                if (_aplicacao.campanhasReshopAtivas != null)
                {
                    int posCampanhas = _aplicacao.campanhasReshopAtivas.size() - 1;
                    // The last active campaign is removed only when the last Reshop payment method
                    // was QR and that campaign has payment type 19. An empty list gives -1 and is
                    // skipped.
                    if (( posCampanhas >= 0) && (ultimoReshopFinalizadorQRLinx))
                    {
                        if (_aplicacao.campanhasReshopAtivas.get(posCampanhas).getTipoFinalizador() == 19)
                            _aplicacao.campanhasReshopAtivas.remove(posCampanhas);
                    }
                }
                // The data intent is read here without a null check, so a non-OK result with no
                // intent throws. That exception is then shown by the catch below.
                Util.alerta(this, data.getStringExtra("exception"));
            }
        }
        catch (Exception e)
        {
            Util.alerta(this, e.getMessage());
        }


    }

    // Chamado quando E se pedepronto retorna para a activity
    private void onActivityResultPedePronto(int requestCode, int resultCode, Intent data)
    {
        // This flag is reset on every return. Only the cancel branch sets it again from the
        // intent.
        isCpfUtilizadoPedePronto = false;

        try {
            // A result code of 2020 means the payment went through. The extras default to empty
            // strings when no intent comes back.
            if (resultCode == 2020)
            {
                tidPagamentoPedePronto = "";
                paymentIdPagamentoPedePronto = "";
                if(data != null) {
                    idPagamentoPedePronto = data.getStringExtra("pagamentoaprovado");
                    tokenPagamentoPedePronto = data.getStringExtra("tokenpedepronto");
                    tidPagamentoPedePronto = data.getStringExtra("tid");
                    paymentIdPagamentoPedePronto = data.getStringExtra("paymentId");
                }
                if (_pagamentosSelecionados != null)
                {
                    if (_pagamentosSelecionados.size() > 0)
                    {
                        // Atualiza o ultimo pagamento selecionado com os dados da carteira
                        Finalizador carteira = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);
                        // The value is rounded through formatting to two decimals before it is
                        // parsed back, so the stored value matches what is displayed.
                        carteira.setValor(Double.parseDouble(Util.formataCampo(valorPagoPedePronto, 2, 1)));
                        carteira.setToken(tokenPagamentoPedePronto);
                        carteira.setIdPagamento(idPagamentoPedePronto);
                        carteira.setTid(tidPagamentoPedePronto);
                        carteira.setPaymentId(paymentIdPagamentoPedePronto);
                        // The edited payment replaces the last entry, and the adapter is then
                        // reloaded so the list shows the wallet data.
                        _pagamentosSelecionados.set(_pagamentosSelecionados.size() - 1, carteira);
                        carregaPagamentosSelecionados();
                        atualizaValorPedePronto();
                        trocaTela(TELA_PAGAMENTOS_SELECIONADOS, true);
                    }
                }

            }
            else if (resultCode == 1000)
            {
                if (data != null)
                {
                    if (_aplicacao.funcaoVendaMesa)
                        dadosMesa.CpfCnpjReshop = data.getStringExtra("cpfpedepronto");
                    else
                        cpfReshop = data.getStringExtra("cpfpedepronto");
                    ExecutandoConexaoReshop ecrvtask = new ExecutandoConexaoReshop();
                    ecrvtask.execute();
                }
            }
            else
            {
                if (data != null)
                    isCpfUtilizadoPedePronto = data.getBooleanExtra("cpfutilizado",false);
                // Any other result code clears the discount that was applied for this flow before
                // telling the user.
                zerarDescontoPedePronto();
                Toast.makeText(this, getString(R.string.pede_pronto_cancelado), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Util.alerta(this, e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // QRLinx request codes are checked first, then the Pede Pronto codes 2020 and 1000. Only
        // what is left reaches the DTEF branches, so a DTEF code equal to one of these would never
        // be handled as DTEF.
        if (requestCode == QRLinxAPIActivityRequestCode.CRIACAO.getCode()
                || requestCode == QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode()
                || requestCode == QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode()) {
            onActivityResultQRLinx(requestCode, resultCode, intent);
        } else if (requestCode == 2020 || requestCode == CPF_PEDE_PRONTO) {
            onActivityResultPedePronto(requestCode, resultCode, intent);
        } else {
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : Recebeu retorno da APP de pagamento");
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : requestCode=" + requestCode);
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : resultCode=" + resultCode);
            if (requestCode == DTEFTipoRequest.IMPRESSAO.getCodigo()) {
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [IMPRESSAO]");

                // confirmação de impressão
                if (printDocs) {
                    if (!wishPrintViaClient) {
                        wishPrintViaClient = true;
                        Util.alertaConfirmacao(
                                ACTPagamentoHabibs.this,
                                "Deseja imprimir a via do cliente?",
                                false,
                                (dialog, which) -> printViaClient(),
                                (dialog, which) -> printDocFiscal()
                        );
                    } else {
                        if (_imprimirComprovantes) {
                            _imprimirComprovantes = false;
                            Util.alertaConfirmacao(
                                    ACTPagamentoHabibs.this,
                                    "Deseja imprimir o doc. fiscal?",
                                    false,
                                    (dialog, which) -> imprimirDocumentoFiscal(),
                                    null
                            );
                        }
                    }
                }
            } else if (requestCode == DTEFTipoRequest.PAGAMENTO.getCodigo()) {
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [PAGAMENTO]");

                try {
                    // -1 is Activity.RESULT_OK. A null intent counts as a failure even when the
                    // result is OK, because every value below is read from its extras.
                    if (resultCode == -1 && intent != null) {
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou ok");
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : CupomFiscal=" + intent.getStringExtra("CupomFiscal"));

                        Log.d("dtef_retorno", "NSURede=" + intent.getStringExtra("NSURede"));
                        Log.d("dtef_retorno", "CodigoRede=" + intent.getStringExtra("CodigoRede"));
                        Log.d("dtef_retorno", "NomeRede=" + intent.getStringExtra("NomeRede"));
                        Log.d("dtef_retorno", "CodigoResposta=" + intent.getStringExtra("CodigoResposta"));
                        Log.d("dtef_retorno", "CodigoAutorizacao=" + intent.getStringExtra("CodigoAutorizacao"));
                        Log.d("dtef_retorno", "NumeroParcelas=" + intent.getStringExtra("NumeroParcelas"));
                        Log.d("dtef_retorno", "NomeBandeira=" + intent.getStringExtra("NomeBandeira"));
                        Log.d("dtef_retorno", "TipoFinanciamento=" + intent.getStringExtra("TipoFinanciamento"));
                        Log.d("dtef_retorno", "DataFiscal=" + intent.getStringExtra("DataFiscal"));
                        Log.d("dtef_retorno", "HoraFiscal=" + intent.getStringExtra("HoraFiscal"));
                        Log.d("dtef_retorno", "TipoOperacao=" + intent.getStringExtra("TipoOperacao"));
                        Log.d("dtef_retorno", "IndiceCodigoRede=" + intent.getStringExtra("IndiceCodigoRede"));
                        Log.d("dtef_retorno", "IndiceCodigoBandeira=" + intent.getStringExtra("IndiceCodigoBandeira"));
                        Log.d("dtef_retorno", "CodigoBarras=" + intent.getStringExtra("CodigoBarras"));
                        Log.d("dtef_retorno", "CodigoBandeira=" + intent.getStringExtra("CodigoBandeira"));
                        Log.d("dtef_retorno", "CodigoProdutoCielo=" + intent.getStringExtra("CodigoProdutoCielo"));
                        Log.d("dtef_retorno", "CNPJRede=" + intent.getStringExtra("CNPJRede"));
                        Log.d("dtef_retorno", "ValorDesconto=" + intent.getStringExtra("ValorDesconto"));
                        Log.d("dtef_retorno", "ValorPago=" + intent.getStringExtra("ValorPago"));
                        Log.d("dtef_retorno", "CodigoBandeiraSefaz=" + intent.getStringExtra("CodigoBandeiraSefaz"));
                        Log.d("dtef_retorno", "CupomFiscal=" + intent.getStringExtra("CupomFiscal"));

                        String comprovanteReduzido = intent.getStringExtra("ComprovanteReduzido");
                        String comprovanteCliente = intent.getStringExtra("ComprovanteCliente");
                        String comprovanteEstabelecimento = intent.getStringExtra("ComprovanteEstabelecimento");

                        List<String> linhas;
                        String[] linhasBuffer;

                        // The slip text is split on CRLF only. A slip that uses bare LF stays as
                        // one long line.
                        if (comprovanteEstabelecimento != null && !comprovanteEstabelecimento.trim().isEmpty()) {
                            linhas = new ArrayList<String>();
                            linhasBuffer = comprovanteEstabelecimento.split("\\r\\n");
                            for (String linha : linhasBuffer) {
                                linhas.add(linha);
                            }
                            // Four blank lines are added after each slip, presumably so the paper
                            // can feed clear of the printer before it is torn.
                            linhas.add("");
                            linhas.add("");
                            linhas.add("");
                            linhas.add("");
                            _comprovantesEstabelecimento.put(intent.getStringExtra("nsu"), linhas);
                        }

                        // The full customer slip is stored only when no reduced slip came back.
                        // When a reduced slip exists, nothing is kept for the customer copy.
                        if ((comprovanteReduzido == null || comprovanteReduzido.trim().isEmpty()) && (comprovanteCliente != null && !comprovanteCliente.trim().isEmpty())) {
                            linhas = new ArrayList<String>();
                            linhasBuffer = comprovanteCliente.split("\\r\\n");
                            for (String linha : linhasBuffer) {
                                linhas.add(linha);
                            }
                            linhas.add("");
                            linhas.add("");
                            linhas.add("");
                            linhas.add("");
                            _comprovantesCliente.put(intent.getStringExtra("nsu"), linhas);
                        }

                        // Salva temporariamente o NSU na aplicação
                        Aplicacao.nsusSalva(ACTPagamentoHabibs.this, "D", intent.getStringExtra("nsu"), intent.getStringExtra("valorFormatado"));
                        // The NSU is saved under "D" before confirmaValor runs. A crash from here
                        // on still leaves a record of the pending transaction.
                        _dtefData = intent;
                        confirmaValor(true, false, intent, null);
                    } else {
                        String mensagemErro = "";
                        if (intent != null) {
                            if (intent.getStringExtra("mensagemErro") != null) {
                                if (!intent.getStringExtra("mensagemErro").equals("")) {
                                    mensagemErro = intent.getStringExtra("mensagemErro");
                                }
                            }
                        }
                        // An empty message means the user cancelled in the payment app, and the
                        // alert then shows only the cancel text, with nothing appended. Any
                        // non-empty message is treated as an error.
                        if (mensagemErro.equals("")) {
                            Util.alerta(ACTPagamentoHabibs.this, "Pagamento TEF cancelado. " + mensagemErro);
                        } else {
                            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou erro=" + mensagemErro);
                            Util.alerta(ACTPagamentoHabibs.this, "Erro ao tentar realizar o pagamento TEF. (2) " + mensagemErro);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions here usually mean missing or unexpected extras. The alert is
                    // suppressed when _blnDTEFErroNoIntent is set, so the same failure is not
                    // reported twice.
                    if (!_blnDTEFErroNoIntent) {
                        Util.alerta(ACTPagamentoHabibs.this, "Erro ao tentar realizar o pagamento TEF. (3) " + e.getMessage());
                    }
                }
            } else if (requestCode == DTEFTipoRequest.CONFIRMACAO.getCodigo()) {
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [CONFIRMACAO]");

                try {
                    if (resultCode == -1 && intent != null) {
                        // This is set before parsing "nsus". If that extra is null, split throws,
                        // the catch runs, and servicosDMFinalizaVendaRetorno is never called even
                        // though the flag is already true.
                        _tefsTratadas = true;
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou ok");
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + intent.getStringExtra("nsus"));

                        // The confirmed NSUs are removed under the "C" key, while the cancellation
                        // branch removes them under "D". The list is split again on every pass of
                        // the loop.
                        for (int i = 0; i < intent.getStringExtra("nsus").split(";").length; i++) {
                            // Remove NSU
                            Aplicacao.nsusRemove(ACTPagamentoHabibs.this, "C", intent.getStringExtra("nsus").split(";")[i]);
                        }

                        servicosDMFinalizaVendaRetorno(true, new String[]{""});
                    } else {
                        if (intent != null) {
                            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou erro=" + intent.getStringExtra("mensagemErro"));
                        }
                        // Finalization continues even when confirmation fails or is refused. The
                        // sale is never held back by a failed DTEF confirmation.
                        servicosDMFinalizaVendaRetorno(true, new String[]{""});
                    }
                } catch (Exception e) {
                    if (!_blnDTEFErroNoIntent) {
                        Util.alerta(ACTPagamentoHabibs.this, "Erro ao tentar confirmar o pagamento TEF. " + e.getMessage());
                    }
                }
            } else if (requestCode == DTEFTipoRequest.CANCELAMENTO.getCodigo()) {
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [CANCELAMENTO]");

                try {
                    if (resultCode == -1 && intent != null) {
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou ok");
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + intent.getStringExtra("nsus"));

                        // Each entry in "nsus" has the form nsu:valor, with entries separated by
                        // ';'. For example, "123:10,00;456:5,00" gives two entries. Only the part
                        // before ':' keys the slip maps.
                        String[] nsus = intent.getStringExtra("nsus").split(";");
                        if (nsus.length > 0) {
                            String nsu = "";
                            for (String linhaNsu : nsus) {
                                nsu = linhaNsu.split(":")[0];
                                // Remove NSU
                                Aplicacao.nsusRemove(ACTPagamentoHabibs.this, "D", linhaNsu);
                                if (_comprovantesEstabelecimento.containsKey(nsu)) {
                                    _comprovantesEstabelecimento.remove(nsu);
                                }
                                if (_comprovantesCliente.containsKey(nsu)) {
                                    _comprovantesCliente.remove(nsu);
                                }
                            }
                        }

                        String mensagem = "Cancelamento do pagamento TEF realizado com sucesso.\n\n";
                        for (int i = 0; i < intent.getStringExtra("nsus").split(";").length; i++) {
                            // This line indexes [1] after splitting on ':'. An entry without a ':'
                            // throws ArrayIndexOutOfBoundsException, which the catch turns into
                            // the cancel-error alert.
                            mensagem += "nsu = " + intent.getStringExtra("nsus").split(";")[i].split(":")[0] + "  valor = " + intent.getStringExtra("nsus").split(";")[i].split(":")[1] + "\n\n";
                        }
                        Util.alerta(ACTPagamentoHabibs.this, mensagem, dtefCancelamentoOk_Click);
                    } else {
                        // In this branch the intent is used without a null check. A null intent
                        // throws, and the catch then shows its generic message instead.
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou erro=" + intent.getStringExtra("mensagemErro"));
                        Util.alerta(ACTPagamentoHabibs.this, "Erro ao tentar cancelar o pagamento TEF. " + intent.getStringExtra("mensagemErro"));
                    }
                } catch (Exception e) {
                    if (!_blnDTEFErroNoIntent) {
                        Util.alerta(ACTPagamentoHabibs.this, "Erro ao tentar cancelar o pagamento TEF. " + e.getMessage());
                    }
                }
            } else {
                Util.alerta(ACTPagamentoHabibs.this, "Tipo de requisição inválida.");
            }
        }
    }

    /**
     * This undoes the discount of the most recently selected finalizer. When more than one Pede
     * Pronto finalizer is selected, descontoPedePronto is cleared only if the last one of them had
     * a discount. Otherwise it is always cleared.
     */
    private void zerarDescontoPedePronto() {
        int pedeProntoAtivo = 0;
        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
            for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                if (_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i))) {
                    pedeProntoAtivo = pedeProntoAtivo + 1;
                }
            }
        }

        if (pedeProntoAtivo > 1) {
            if (_pagamentosSelecionados.size() > 0) {
                for (int i = _pagamentosSelecionados.size() - 1; i >= 0; i--) {
                    if (_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i))) {
                        if (_pagamentosSelecionados.get(i).getDesconto() > 0) {
                            descontoPedePronto = 0;
                        }
                        break;
                    }
                }
            } else {
                descontoPedePronto = 0;
            }
        } else {
            descontoPedePronto = 0;
        }

        if (_pagamentosSelecionados.size() > 0) {
            // Only the last selected payment is reset. Its discount is taken back out of the
            // local, table (mesa) and Reshop totals before its value and discount are set to zero,
            // so the order of these steps matters.
            Finalizador pagamentoSelecionado = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);
            if (pagamentoSelecionado.getDesconto() > 0) {
                limparPagamentoPedeProntoVendaMesa();
            }

            _desconto -= pagamentoSelecionado.getDesconto();
            if (_vendaMesaPeloPDV) {
                _aplicacao.mesaDesconto = _aplicacao.mesaDesconto - pagamentoSelecionado.getDesconto();
            }
            _aplicacao.descontoTotalReshop -= pagamentoSelecionado.getDesconto();
            totalCampanhaReshop -= pagamentoSelecionado.getDesconto();

            pagamentoSelecionado.setDesconto(0D);
            pagamentoSelecionado.setValor(0D);
            _pagamentosSelecionados.set(_pagamentosSelecionados.size() - 1, pagamentoSelecionado);
        }

        // This runs outside the size check above. With an empty selection list, get(-1) throws.
        removerCampanhasAtivasPagamento(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));

        if (itensCampanhasJaAtivadasReshop != null && itensCampanhasJaAtivadasReshop.size() > 0) {
            for (int i = itensCampanhasJaAtivadasReshop.size() - 1; i >= 0; i--) {
                String nomeCampanha = itensCampanhasJaAtivadasReshop.get(i).getNomeCampanha();
                // Campaign names are compared in uppercase with spaces removed, so "Pede Pronto"
                // and "PEDEPRONTO" match alike. Only the most recent matching entry is removed.
                nomeCampanha = nomeCampanha.toUpperCase().replace(" ", "");
                if (nomeCampanha.equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                    itensCampanhasJaAtivadasReshop.remove(i);
                    break;
                }
            }
        }

        // The last active Reshop campaign is dropped only when its finalizer type is 20, it was
        // applied by the last Pede Pronto finalizer, and no CPF was used.
        if (!isCpfUtilizadoPedePronto && _aplicacao.campanhasReshopAtivas != null && _aplicacao.campanhasReshopAtivas.size() - 1 >= 0 && ultimoReshopFinalizadorPedePronto && _aplicacao.campanhasReshopAtivas.get(_aplicacao.campanhasReshopAtivas.size() - 1).getTipoFinalizador() == 20) {
            _aplicacao.campanhasReshopAtivas.remove(_aplicacao.campanhasReshopAtivas.size() - 1);
        }
    }

    private void atualizaValorPedePronto() {
        // Calcula valor atual dos selecionados para atualização do campo
        if (_pagamentosSelecionados.size() > 0) {
            _aPagar = 0.0;
            double result = 0.0;
            for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                result += _pagamentosSelecionados.get(i).getValor();
            }
            // The sum of the selected values is rounded to two decimals before use. This stops
            // floating-point leftovers, such as 0.30000000000000004, from showing up as change.
            _pago = Double.parseDouble(Util.formataCampo(result, 2, 1));
        } else {
            _pago = 0D;
        }

        if (!_vendaMesaPeloPDV) {
            // For a table sale made through the PDV, _desconto is left out because the discount is
            // already included in mesaDesconto. Subtracting both would count it twice.
            _aPagar = (totalSubTotalCopia + _taxa) - _desconto - _aplicacao.mesaDesconto;
        } else {
            _aPagar = (totalSubTotalCopia + _taxa) - _aplicacao.mesaDesconto;
        }
        // Se for pré-venda , deve considerar o subtotal
        if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
            _aPagar = (_aplicacao.subtotal - _desconto);
        }
        _aPagar = Double.parseDouble(Util.formataCampo(_aPagar, 2, 1)) - _pago;

        // valorPedePronto keeps the signed value before clamping. It can be negative, while
        // _aPagar is clamped at zero. For example, a total of 50 with 60 paid gives
        // valorPedePronto = -10, _troco = 10 and _aPagar = 0.
        valorPedePronto = _aPagar;
        if (_aPagar < 0) {
            _troco = (_aPagar * -1);
            _aPagar = 0;
        } else {
            _troco = 0;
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
        // Se o modo é landscape, então rotaciona para landscape.
        if (landScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Se a altura é inferior a 500px, então muda para portrait.
        if (landScape()) {
            // 500 is compared against _dispositivoAltura. Short landscape screens are forced back
            // to portrait after the first orientation request.
            if (_dispositivoAltura < 500) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void enviarProducao() {
        _alertaEspera = Util.alertaEspera(getActivity(), "Enviando para produção...", "Aguarde...");
        EnviarProducao eprod = new EnviarProducao();
        // The send runs in EnviarProducao. Its result comes back through enviarProducaoRetorno,
        // and the wait dialog is kept in _alertaEspera.
        eprod.execute(new Context[]{this});
    }

    private void enviarProducaoRetorno(String[] result) {
        // A null _VendaCartaoRetorno means no response was received, so a retry is offered. A
        // response that exists but failed shows only its message, with no retry.
        if (_VendaCartaoRetorno == null) {
            String msg = "";
            if (!result[0].equals("")) {
                msg = "Não foi possível enviar para produção. (" + result[0] + ")";
            } else {
                msg = "Não foi possível enviar para produção.";
            }
            Util.alertaConfirmacao(ACTPagamentoHabibs.this, msg + " Deseja tentar novamente?", false,
                    tentaNovamenteSim_EnviarProducao_Click, null);
        } else {
            if (_VendaCartaoRetorno.Retorno) {
                Util.alerta(ACTPagamentoHabibs.this, "Lote enviado para produção com sucesso");
            } else {
                String msg = _VendaCartaoRetorno.MensagemErro;
                if (msg.trim().equals("")) {
                    msg = "Não foi possível enviar para produção";
                }
                Util.alerta(ACTPagamentoHabibs.this, msg);
            }
        }
    }

    private void confirmarValorTaxa() {
        if (!_txtTaxa.getText().toString().trim().equals("")) {
            // A comma decimal separator is accepted by replacing it with a dot. A value with
            // thousands separators, such as "1.234,50", becomes "1.234.50", and parseDouble throws
            // NumberFormatException.
            _taxa = Double.parseDouble(_txtTaxa.getText().toString().replace(",", "."));
        } else {
            _taxa = 0;
        }
    }

    private void logErroGenerico(String erroLog) {

        String horaErro, dataErro;
        horaErro = Util.pegarHoraAtual(0);
        dataErro = Util.pegarDataAtual(1);
        erroParaLog = erroLog + " - " + horaErro + " " + dataErro;
        new ACTPagamentoHabibs.GravarLogAsyncRetrofit().execute(getActivity());
    }

    private double calculaValorTotalComDescontos() {
        double vlrTotal = 0d;
        double desconto = 0d;

        // An empty field counts as no discount. The displayed text uses a comma as the decimal
        // separator, so it is switched to a dot before parsing.
        if (!_txtDesconto.getText().toString().equals("")) {
            desconto = Double.parseDouble(_txtDesconto.getText().toString().replace(",", "."));
        }

        List<ItemMesa> itens = new ItemTableDAO(this.getBaseContext()).listarItemTable();
        // Discounts already applied to redeemed items (ProdResgReshop "S") are subtracted from the
        // displayed discount, so the total below does not count them twice.
        for (ItemMesa i : itens) {
            if (i.ProdResgReshop.equals("S")) {
                desconto -= i.VlrDesctoReshop;
            }
        }

        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();

        // For a partial payment the order total is used instead of the application subtotal. Taxa,
        // couvert and parking are added on top; couvert and parking are quantity times the unit
        // value set in ConfiguracaoDegust.
        vlrTotal = (pagamentoParcialFP ? valorTotalPedidoFP : _aplicacao.subtotal)
                - desconto
                + (_taxa)
                + (_aplicacao.mesaCouvertQuantidade * configuracaoDegust.getValorCouvert())
                + (_aplicacao.mesaEstacionamentoQuantidade * configuracaoDegust.getValorEstacionamento());
        return vlrTotal;
    }

    private double retornaValorDescontoReshopPapaFila(ArrayList<FinalizarVendaItemReshop> listaFinalizarVendaItemReshops,
                                                      double totalDesconto) {
        double valorDesconto = 0d;
        int qtItemsParaDesconto = 0;
        // The test share divides by the size of the whole list, including items whose subtotal is
        // zero, so the threshold can be lower than the share finally returned.
        for (int i = 0; i < listaFinalizarVendaItemReshops.size(); i++) {

            FinalizarVendaItemReshop vendaItemReshop = listaFinalizarVendaItemReshops.get(i);
            if (vendaItemReshop.getValorSubTotal() > 0) {
                if ((vendaItemReshop.getValorSubTotal() - (totalDesconto / listaFinalizarVendaItemReshops.size())) > 0) {
                    qtItemsParaDesconto++;
                }
            }
        }

        // Each counted item has a positive subtotal that stays above zero after an even share of
        // totalDesconto across the whole list. The full discount is then split over only those
        // items. For example, 30 off over 3 items gives 10 each; if only 2 items pass, each gets
        // 15. If none pass, qtItemsParaDesconto is 0 and the double division returns Infinity or
        // NaN rather than throwing.
        valorDesconto = (totalDesconto / qtItemsParaDesconto);
        return valorDesconto;
    }

    private double retornaValorDescontoReshopCombo(int codigoPai,
                                                   ArrayList<FinalizarVendaItemReshop> listaFinalizarVendaItemReshops,
                                                   double totalDesconto) {
        double valorDesconto = 0d;
        int qtItemsParaDesconto = 0;

        for (int i = 0; i < listaFinalizarVendaItemReshops.size(); i++) {
            if (listaFinalizarVendaItemReshops.get(i).getCodigoComboPai() == codigoPai) {
                qtItemsParaDesconto++;
            }
        }
        // desconto por item considerando todos os itens do combo
        double descontoPorItem = totalDesconto / qtItemsParaDesconto;
        qtItemsParaDesconto = 0;

        for (int i = 0; i < listaFinalizarVendaItemReshops.size(); i++) {
            FinalizarVendaItemReshop vendaItemReshop = listaFinalizarVendaItemReshops.get(i);

            if (vendaItemReshop.getCodigoComboPai() == codigoPai) {
                if ((vendaItemReshop.getValorSubTotal() - descontoPorItem) > 0) {
                    qtItemsParaDesconto++;
                }
            }
        }
        // The discount is divided again over the children that survived, so each survivor can get
        // more than descontoPorItem. For example, 20 over 4 children gives 5; if only 2 have
        // subtotals above 5, each gets 10. If codigoPai has no children, or none survive, the
        // divisor is 0 and the result is Infinity or NaN.
        valorDesconto = (totalDesconto / qtItemsParaDesconto);
        return valorDesconto;
    }

    /* Método para zerar o valor do desconto reshop */
    private void zerarDescontosReshopOffline() {
        List<FinalizarVendaItemReshop> listaFinalizarVendaItemReshop;

        if (_aplicacao.funcaoVendaMesa) {
            _aplicacao.subtotal += _aplicacao.mesaDesconto;
        } else {
            _aplicacao.subtotal += _aplicacao.descontoTotalReshop;
        }


        _aplicacao.mesaDesconto = 0;
        _aplicacao.descontoTotalReshop = 0;
        descontoReshopSubTotal = 0;

        VendaItemReshopDAO vendaItemReshopDAO = new VendaItemReshopDAO(getBaseContext());
        listaFinalizarVendaItemReshop = vendaItemReshopDAO.listarItemReshopTable();
        // The stored rows are read into memory, the table is cleared, and each row is saved again
        // with its discount folded back into its subtotal and its campaigns removed.
        vendaItemReshopDAO.deleteAllItemReshopTable();

        if (listaFinalizarVendaItemReshop != null) {
            for (int i = 0; i < listaFinalizarVendaItemReshop.size(); i++) {
                listaFinalizarVendaItemReshop.get(i).setCampanhasReshop(null);
                listaFinalizarVendaItemReshop.get(i).setValorSubTotal(listaFinalizarVendaItemReshop.get(i).getValorSubTotal() + listaFinalizarVendaItemReshop.get(i).getVitVlrDesctoReshop());
                listaFinalizarVendaItemReshop.get(i).setVitVlrDesctoReshop(0d);
                vendaItemReshopDAO.salvarItemReshopTable(listaFinalizarVendaItemReshop.get(i));
            }
        }
        atualizarValores();
    }

    private void retornoCampanhaReshop() {
        //se a função for de papa fila, recebimento de pré venda ou venda mesa
        if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda || _aplicacao.funcaoVendaMesa) {
            valorProdutoReshopFinalizador();
            //verifica se o pagamento já foi feito atraves do QrLinx
            if (_aplicacao._efetuouVendaReshopQRLinx == false || isPedePronto == true) {
                if (_pagamentosSelecionados != null) {
                    if (_pagamentosSelecionados.size() > 0) {
                        Finalizador finalizadorFiltrado = null;
                        //pega o ultimo finalizador
                        if (isQRLinx) {
                            // The list is searched from the end so the most recently added QRLinx
                            // payment is the one picked. If none matches, isQRLinx ends up false
                            // and aplicaDescontoQrlinx receives null.
                            for (int i = _pagamentosSelecionados.size() - 1; i >= 0; i--) {
                                isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(i));
                                if (isQRLinx) {
                                    finalizadorFiltrado = _pagamentosSelecionados.get(i);
                                    break;
                                }
                            }
                            aplicaDescontoQrlinx(finalizadorFiltrado);
                        } else if (isPedePronto) {
                            // Same reverse search for the most recent Pede Pronto payment; when
                            // none matches, isPedePronto becomes false.
                            for (int i = _pagamentosSelecionados.size() - 1; i >= 0; i--) {
                                isPedePronto = _aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i));
                                if (isPedePronto) {
                                    finalizadorFiltrado = _pagamentosSelecionados.get(i);
                                    break;
                                }
                            }
                            aplicaDescontoPedePronto(finalizadorFiltrado);
                        }
                    }
                }
            }

        }
        // The Pede Pronto path updates the totals through pagamentoPedePronto, so atualizarValores
        // is skipped here when Pede Pronto is still active.
        if (!isPedePronto) {
            atualizarValores();
        }
    }

    /**
     * Returns false when the campaign id is already in campanhasReshopAtivas, which keeps each
     * campaign from being registered twice. A null or empty list allows the campaign.
     */
    private boolean podeAdicionarCampanhasAtivas(int idCampanha) {
        if (_aplicacao.campanhasReshopAtivas != null) {
            if (_aplicacao.campanhasReshopAtivas.size() > 0) {
                for (CampanhasReshopAtivas campanhasReshopAtivas : _aplicacao.campanhasReshopAtivas) {
                    if (campanhasReshopAtivas.getIdCampanha() == idCampanha) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void aplicaDescontoQrlinx(Finalizador finalizador) {
        double desconto = 0;
        ultimoReshopFinalizadorQRLinx = false;
        if (retornoCampanhasAtivadasReshop != null) {
            // Each activated campaign overwrites desconto, so only the last campaign's subtotal
            // discount is applied. The payment is always written into the last slot of
            // _pagamentosSelecionados.
            for (CampanhasAtivadasReshop campanhasAtivadasReshop : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {
                desconto = campanhasAtivadasReshop.getValorDescontoSubtotal();
                ultimoReshopFinalizadorQRLinx = true;
                finalizador.setDesconto(desconto);
                _pagamentosSelecionados.set(_pagamentosSelecionados.size() - 1, finalizador);
            }
        }
        _desconto += (desconto);
        descontoQRLinx = desconto;
        if ((_aplicacao.funcaoPapaFila) && descontoQRLinx >0) {
            aplicaDescontoReshop();
        }
        // copiaDescontoQrLinx keeps the first non-zero QRLinx discount. Later calls do not
        // overwrite it.
        if (copiaDescontoQrLinx == 0){
            copiaDescontoQrLinx = descontoQRLinx;
        }
        // The amount to pay is the authorized QRLinx value minus the discount, rounded through
        // formataCampo to two decimals before parsing.
        _aPagar = Double.parseDouble(formataCampo(_valorQRLinxReshop - desconto, 2, 1));
        _aplicacao._efetuouVendaReshopQRLinx = true;
        _txtValor.setText(Util.formataValorSemMoeda(_aPagar));

        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        _txtValorPagamentoAPagar.setText("A Pagar : " + _aPagar);
        if (_aplicacao.funcaoVendaMesa) {
            _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
        } else {
            _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.descontoTotalReshopQrlinx));
        }
        confirmaValorQRLinx(finalizador, _qrLinxAutorizadoReshop, _aPagar, _dataQRLinxReshop);
    }

    private void aplicaDescontoPedePronto(Finalizador finalizador) {
        double desconto = 0;
        if (_aplicacao.funcaoPapaFila) {
            if (retornoCampanhasAtivadasReshop != null && retornoCampanhasAtivadasReshop.getCampanhasAtivadas() != null && retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size() > 0) {
                for (CampanhasAtivadasReshop campanhasAtivadasReshop : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {
                    final CampanhasReshopAtivas campanhasReshopAtivas = new CampanhasReshopAtivas();
                    if (podeAdicionarCampanhasAtivas(campanhasAtivadasReshop.getId())) {
                        campanhasReshopAtivas.setIdCampanha(campanhasAtivadasReshop.getId());
                        // A campaign whose category, uppercased and with spaces removed, equals
                        // CATEGORIA_PEDE_PRONTO is given finalizer type 20. Every other campaign
                        // gets type 0.
                        if (campanhasAtivadasReshop.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                            campanhasReshopAtivas.setTipoFinalizador(20);
                        } else {
                            campanhasReshopAtivas.setTipoFinalizador(0);
                        }
                        _aplicacao.campanhasReshopAtivas.add(campanhasReshopAtivas);
                    }
                }
            }
            aplicaDescontoReshop();
        }
        ultimoReshopFinalizadorPedePronto = false;
        if (retornoCampanhasAtivadasReshop != null) {
            // Unlike the QRLinx path, discounts here are summed across all activated campaigns,
            // and the running total is stored on the finalizer each time.
            for (CampanhasAtivadasReshop campanhasAtivadasReshop : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {
                desconto += campanhasAtivadasReshop.getValorDescontoSubtotal();
                ultimoReshopFinalizadorPedePronto = true;
                finalizador.setDesconto(desconto);
                _pagamentosSelecionados.set(_pagamentosSelecionados.size() - 1, finalizador);
            }
        }
        _desconto += (desconto);
        pagamentoPedePronto(valorPagoPedePronto);
    }

    private ArrayList<FinalizarVendaItemReshop> aplicaDescontoReshop() {
        ArrayList<FinalizarVendaItemReshop> listaFinalizaItensEnvio = new ArrayList<>();
        List<ItemMesa> listaItemMesa = null;
        List<FinalizarVendaItemReshop> listaFinalizarVendaItemReshop = null;
        if (retornoCampanhasAtivadasReshop != null) {
            double descontoRateado = retornoCampanhasAtivadasReshop.getTotalDesconto();
            // For a table sale from the PDV, mesaDesconto is rebuilt from the new Reshop total
            // plus the other promotions. In the last branch the additions cancel out, so
            // mesaDesconto keeps its current value.
            if (_vendaMesaPeloPDV) {
                if (isPedePronto) {
                    _aplicacao.mesaDesconto = _aplicacao.mesaDesconto + retornoCampanhasAtivadasReshop.getTotalDesconto();
                } else {
                    if (pdvVeioSemDescontoReshop) {
                        _aplicacao.mesaDesconto = retornoCampanhasAtivadasReshop.getTotalDesconto() + totalDescontoTodasPromocoes;
                    } else {
                        _aplicacao.mesaDesconto = retornoCampanhasAtivadasReshop.getTotalDesconto() + totalDescontoTodasPromocoes + (_aplicacao.mesaDesconto - totalDescontoTodasPromocoes - retornoCampanhasAtivadasReshop.getTotalDesconto());
                    }
                }
            }
            final ItemTableDAO itemMesaDAO = new ItemTableDAO(getBaseContext());
            listaItemMesa = itemMesaDAO.listarItemTable();

            if (!isQRLinx) {
                if (descontoRateado > 0) {
                    // Outside papa fila, the new distributed discount is added to what redeemed
                    // items already discount. In papa fila, the discounts from earlier activated
                    // campaigns are added instead.
                    double descontoDeItensJaReduzidos = 0;
                    if (listaItemMesa != null) {
                        for (ItemMesa item : listaItemMesa) {
                            if (item.ProdResgReshop.equals("S")) {
                                descontoDeItensJaReduzidos += item.VlrDesctoReshop;
                            }
                        }
                    }

                    if (_aplicacao.funcaoPapaFila) {
                        double valorCampanhadosAnterioresAplicadoReshop = calcularCampanhasAnteriorReshop(_aplicacao.retornosCampanhasAtividasReshop);
                        _aplicacao.descontoTotalReshop = descontoRateado + valorCampanhadosAnterioresAplicadoReshop;
                    } else {
                        _aplicacao.descontoTotalReshop = descontoRateado + descontoDeItensJaReduzidos;
                    }
                }
            } else {
                _aplicacao.descontoTotalReshopQrlinx = descontoRateado;
            }
            final VendaItemReshopDAO vendaItemReshopDAO = new VendaItemReshopDAO(this.getBaseContext());
            listaFinalizarVendaItemReshop = vendaItemReshopDAO.listarItemReshopTable();

            /*Aplica desconto nos itens por campanha esta dentro das regras*/
            if (retornoCampanhasAtivadasReshop.getCampanhasAtivadas().isEmpty()) {
                listaFinalizaItensEnvio.addAll(listaFinalizarVendaItemReshop);
            }
            for (int i = 0; i < retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size(); i++) {
                List<ItemCampanhaAtivadaReshop> itensCampanhaAtivadas = retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getItens();
                for (int j = 0; j < itensCampanhaAtivadas.size(); j++) {

                    for (int k = 0; k < listaFinalizarVendaItemReshop.size(); k++) {
                        // Campaign items refer to a sale line by its launch number, held as a
                        // string. Integer.parseInt throws on text that is not numeric.
                        if (listaFinalizarVendaItemReshop.get(k).getNumlancto() == Integer.parseInt(itensCampanhaAtivadas.get(j).getItem())) {
                            FinalizarVendaItemReshop vendaItemReshop = listaFinalizarVendaItemReshop.get(k);
                            double valorReducao = itensCampanhaAtivadas.get(j).getValorTotalDescontoItem();
                            double atualizarValorSubtotal = listaFinalizarVendaItemReshop.get(k).getValorSubTotal();
                            boolean pertenceAOPRODUTOPAI = false;
                            boolean filhoPossuiSubtotal = false;
                            List<Integer> codigoProdutos = new ArrayList<>();
                            // Finds the children of this line, meaning rows whose
                            // NumLanctoPrincipal points to it, and notes whether any child has a
                            // positive subtotal.
                            for (int x = 0; x < listaFinalizarVendaItemReshop.size(); x++) {
                                if (vendaItemReshop.getNumlancto() == listaFinalizarVendaItemReshop.get(x).getNumLanctoPrincipal()) {
                                    codigoProdutos.add(listaFinalizarVendaItemReshop.get(x).getNumlancto());
                                    double subTotalFilhos = listaFinalizarVendaItemReshop.get(x).getValorSubTotal();
                                    pertenceAOPRODUTOPAI = true;
                                    if (subTotalFilhos > 0) {
                                        filhoPossuiSubtotal = true;
                                    }
                                }
                            }
                            /*Item pai sem subtotal: aplica o desconto nos itens filhos*/
                            if (pertenceAOPRODUTOPAI != false && atualizarValorSubtotal <= 0 && (filhoPossuiSubtotal)) {
                                listaFinalizaItensEnvio.addAll(aplicaDescontoNosFilhosVO(vendaItemReshop, codigoProdutos, itensCampanhaAtivadas, i, j));
                            } else {
                                // New campaigns are appended to any the item already carries, so
                                // applying campaigns one after another builds up the list.
                                ArrayList<CampanhasReshop> campanhasReshopList = new ArrayList<>();
                                if (listaFinalizarVendaItemReshop.get(k).getCampanhasReshop() != null) {
                                    if (listaFinalizarVendaItemReshop.get(k).getCampanhasReshop().size() > 0) {
                                        campanhasReshopList = listaFinalizarVendaItemReshop.get(k).getCampanhasReshop();
                                    }
                                }
                                CampanhasReshop campanhasReshop = new CampanhasReshop();
                                campanhasReshop.setCategoria(1);
                                campanhasReshop.setCodigo(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getId());
                                campanhasReshop.setDescricao(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getDescricaoCampanha());
                                campanhasReshop.setNome(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getNomeCampanha());
                                // marca a campanha como pedePronto conforme a categoria da promoção
                                campanhasReshop.setCategoriaCampanha("");
                                if (retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getCategoriaCampanha() != null) {
                                    if (!retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getCategoriaCampanha().equals("")) {
                                        campanhasReshop.setCategoriaCampanha(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getCategoriaCampanha());
                                        if (campanhasReshop.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                                            campanhasReshop.setPedePronto(true);
                                        }
                                    } else {
                                        campanhasReshop.setPedePronto(false);
                                    }
                                } else {
                                    campanhasReshop.setPedePronto(false);
                                }
                                campanhasReshop.setDesconto(valorReducao);
                                if (isQRLinx == false) {
                                    campanhasReshop.setQrlinx(false);
                                } else {
                                    campanhasReshop.setQrlinx(true);
                                }
                                campanhasReshopList.add(campanhasReshop);
                                double salvarValorAnterior = vendaItemReshop.getVitVlrDesctoReshop();
                                // The subtotal is lowered and the accumulated Reshop discount
                                // raised by the same amount, so subtotal plus discount stays equal
                                // to the original value. zerarDescontosReshopOffline relies on
                                // this to restore the subtotal.
                                vendaItemReshop.setValorSubTotal(vendaItemReshop.getValorSubTotal() - valorReducao);
                                vendaItemReshop.setVitVlrDesctoReshop(vendaItemReshop.getVitVlrDesctoReshop() + valorReducao);
                                vendaItemReshop.setCampanhasReshop(campanhasReshopList);
                                if (isQRLinx  == false) {
                                    vendaItemReshop.setQrLinx(0);
                                } else {
                                    vendaItemReshop.setQrLinx(1);
                                }
                                // This assignment gives the same result as the line above; the
                                // discount is still added only once.
                                if (_vendaMesaPeloPDV && isQRLinx) {
                                    vendaItemReshop.setVitVlrDesctoReshop(salvarValorAnterior + valorReducao);
                                }

                                vendaItemReshopDAO.salvarItemReshopTable(vendaItemReshop);
                                listaFinalizaItensEnvio.add(vendaItemReshop);
                            }
                        }
                    }
                }
            }
        }
        return listaFinalizaItensEnvio;
    }

    @Override
    public void onBackPressed() {
        // Botão voltar desabilitado nesta tela
    }

    private List<FinalizarVendaItemReshop> aplicaDescontoNosFilhosVO(FinalizarVendaItemReshop vo, List<Integer> listaCodigosNoReshop, List<ItemCampanhaAtivadaReshop> listaCampanhasAtivadas, int indiceTela, int posicao) {

        VendaItemReshopDAO itemDao = new VendaItemReshopDAO(getBaseContext());
        List<FinalizarVendaItemReshop> listaFilha = itemDao.listarItemReshopTable();

        int posicaoDescontoPai = 0;
        double valorTotalDivisao = 0;
        // The gross base is subtotal plus earlier discount, so campaigns applied earlier do not
        // shrink a child's weight. Example: children with 6.00+0 and 4.00+0 give a base of 10.00.
        for (int i = 0; i < listaFilha.size(); i++) {
            if (vo.getNumlancto() == listaFilha.get(i).getNumLanctoPrincipal()) {
                valorTotalDivisao += listaFilha.get(i).getValorSubTotal() + listaFilha.get(i).getVitVlrDesctoReshop();
            }
        }

        for (int i = 0; i < listaFilha.size(); i++) {
            if (vo.getNumlancto() == listaFilha.get(i).getNumLanctoPrincipal()) {

                // With a base of 10.00 and a campaign discount of 3.00, the child worth 6.00 gets
                // 1.80 and the child worth 4.00 gets 1.20. If no child matches, the base stays 0
                // and this line is never reached.
                Double p = retornaValorDescontoItemVO(valorTotalDivisao, listaFilha.get(i).getValorSubTotal() + listaFilha.get(i).getVitVlrDesctoReshop(), listaCampanhasAtivadas.get(posicao).getValorTotalDescontoItem());
                ArrayList<CampanhasReshop> campanhas = new ArrayList<>();
                CampanhasReshop campanha = new CampanhasReshop();
                campanha.setCategoria(1);
                campanha.setCodigo(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indiceTela).getId());
                campanha.setDescricao(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indiceTela).getDescricaoCampanha());
                campanha.setNome(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indiceTela).getNomeCampanha());
                campanha.setCategoriaCampanha("");
                if (retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indiceTela).getCategoriaCampanha() != null) {
                    if (!retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indiceTela).getCategoriaCampanha().equals(""))  {
                        campanha.setCategoriaCampanha(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indiceTela).getCategoriaCampanha());
                        if (campanha.getCategoriaCampanha().toUpperCase().replace(" ","").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                            campanha.setPedePronto(true);
                        }
                    } else {
                        campanha.setPedePronto(false);
                    }
                } else {
                    campanha.setPedePronto(false);
                }
                // Each share is rounded to cents on its own, so the shares can add up to a few
                // cents more or less than the campaign total. The adjustment further below takes
                // that leftover up.
                campanha.setDesconto(Math.round((p) * 100.0) / 100.0);
                double totalCampanhasAtivadas = campanha.getDesconto();
                if (!isQRLinx) {
                    campanha.setQrlinx(false);
                } else {
                    campanha.setQrlinx(true);
                }
                campanhas.add(campanha);
                // The share moves from the subtotal into the discount field, so subtotal plus
                // discount stays the same for each child.
                listaFilha.get(i).setValorSubTotal(listaFilha.get(i).getValorSubTotal() - (totalCampanhasAtivadas));
                listaFilha.get(i).setVitVlrDesctoReshop(listaFilha.get(i).getVitVlrDesctoReshop() + (totalCampanhasAtivadas));
                if (!isQRLinx) {
                    listaFilha.get(i).setQrLinx(0);
                } else {
                    listaFilha.get(i).setQrLinx(1);
                }

                // An empty list is replaced rather than appended to. A list that already has
                // entries keeps them and gets this campaign added at the end.
                if (listaFilha.get(i).getCampanhasReshop() != null) {
                    if (listaFilha.get(i).getCampanhasReshop().size() > 0) {
                        listaFilha.get(i).getCampanhasReshop().add(campanha);
                    } else {
                        listaFilha.get(i).setCampanhasReshop(campanhas);
                    }
                } else {
                    listaFilha.get(i).setCampanhasReshop(campanhas);
                }
            }
        }

        ArrayList<Integer> todasCampanhas = new ArrayList<Integer>();
        double todosValoresDescontoTela = 0;
        int posicaoFilha = 0;
        // Adds up every campaign discount on the children of this parent, including earlier
        // campaigns, and records which child was last seen with campaigns. If no child matches,
        // posicaoFilha stays 0 and points at the first row of the table.
        for (int i = 0; i < listaFilha.size(); i++) {
            if (vo.getNumlancto() == listaFilha.get(i).getNumLanctoPrincipal()) {
                // This has no null check. It relies on the loop above having given every matching
                // child a non-null campaign list.
                for (int j = 0; j < listaFilha.get(i).getCampanhasReshop().size(); j++) {
                    todosValoresDescontoTela += Math.round(listaFilha.get(i).getCampanhasReshop().get(j).getDesconto() * 100.0) / 100.0;
                    todasCampanhas.add(listaFilha.get(i).getCampanhasReshop().get(j).getCodigo());
                    posicaoFilha = i;
                }

            }
        }

        // Última campanha do último item filho com campanhas
        if (listaFilha.get(posicaoFilha).getCampanhasReshop() != null) {
            for (int i = 0; i < listaFilha.get(posicaoFilha).getCampanhasReshop().size(); i++) {

                posicaoDescontoPai = i;
            }
        }

        double valorDescontoAplicado = 0;
        if (todosValoresDescontoTela > 0) {
            // This total is only needed when there is some discount on screen. It adds the
            // already-activated item discounts for this product and launch number whose campaign
            // appears on the children. getCodigoProduto and getItem must hold integer text, or
            // parseInt throws.
            for (ItemCampanhaAtivadaReshop itemCampanhaAtivadaReshop : itensCampanhasJaAtivadasReshop) {
                if (vo.getProduto() == Integer.parseInt(itemCampanhaAtivadaReshop.getCodigoProduto()) && vo.getNumlancto() == Integer.parseInt(itemCampanhaAtivadaReshop.getItem())) {
                    if (todasCampanhas.contains(itemCampanhaAtivadaReshop.getIdCampanha())) {
                        valorDescontoAplicado +=  itemCampanhaAtivadaReshop.getValorTotalDescontoItem();
                    }
                }
            }
        }

        // Ajusta a diferença de arredondamento entre o desconto rateado e o desconto da campanha
        double descontoAtualCampanha =  (Math.round((Math.round(todosValoresDescontoTela * 100.0) / 100.0 - valorDescontoAplicado)* 100.0) / 100.0);
        // The leftover is the rounded on-screen total minus what was already applied. For example,
        // shares of 1.67, 1.67 and 1.67 against a 5.00 campaign give 5.01 - 5.00 = 0.01. That 0.01
        // is taken off the last campaign of the last child.
        double diferenca;
        if (descontoAtualCampanha > 0) {
            diferenca = Math.round((listaFilha.get(posicaoFilha).getCampanhasReshop().get(posicaoDescontoPai).getDesconto() - descontoAtualCampanha) * 100.0) / 100.0;
            listaFilha.get(posicaoFilha).getCampanhasReshop().get(posicaoDescontoPai).setDesconto(diferenca);
            // This overwrites the child's whole discount field with the adjusted campaign value
            // instead of adding to it.
            listaFilha.get(posicaoFilha).setVitVlrDesctoReshop(diferenca);
        } else if (descontoAtualCampanha < 0) {
            // This guards against an empty list, but posicaoDescontoPai is 0 when the list is
            // empty, so only this branch checks for it.
            if (listaFilha.get(posicaoFilha).getCampanhasReshop().size() > 0) {
                diferenca = Math.round((listaFilha.get(posicaoFilha).getCampanhasReshop().get(posicaoDescontoPai).getDesconto() + descontoAtualCampanha * -1) * 100.0) / 100.0;
                listaFilha.get(posicaoFilha).getCampanhasReshop().get(posicaoDescontoPai).setDesconto(diferenca);
                listaFilha.get(posicaoFilha).setVitVlrDesctoReshop(diferenca);
            }
        }

        for (FinalizarVendaItemReshop finalizarVendaItemReshop : listaFilha) {
            itemDao.salvarItemReshopTable(finalizarVendaItemReshop);
        }

        return listaFilha;
    }

    /**
     * Returns this item's proportional share of the discount: desconto * valor / valorTotal. For
     * example, 3.00 * 6.00 / 10.00 = 1.80. If valorTotal is 0, double division gives NaN or
     * Infinity and nothing throws.
     */
    private double retornaValorDescontoItemVO( double valorTotal, double valor, double desconto) {
        double valorPercentual = valor * 100 / valorTotal;
        return (desconto * valorPercentual) / 100.0;
    }

    /**
     * The background step never checks the network. It always sets both flags to true, so
     * onPostExecute always takes the connected branch.
     */
    private class ExecutandoConexaoReshop extends AsyncTask<Context, Void, String[]> {
        boolean conectado = false;

        protected void onPreExecute() {
            showAlertaEsperaVerificaConexao();
        }

        protected String[] doInBackground(Context... contexto) {

            String[] resultado = {""};
            conectado = true;
            conectadoReshop = true;

            return resultado;
        }

        protected void onPostExecute(String[] resultado) {
            dismissAlertaEspera();
            if (!conectado) {
                Util.alerta(getActivity(), "Você está sem conexão com internet, algumas funcionalidades como Reshop pode não funcionar corretamente. Verifique sua internet.", efetuarPagamentoQrlinx_Click);
            } else {
                // The order of the mode flags matters: table sale comes before queue-busting,
                // which comes before pre-sale receipt. With a partial payment in table sale,
                // campaigns are checked only when a Reshop store code is set. Otherwise only the
                // values are refreshed.
                if (_aplicacao.funcaoVendaMesa) {
                    if (pagamentoParcialFP) {
                        // equals is called on the store code, so it must not be null.
                        if (!_configuracao.get_codigoLojaReshop().equals("")) {
                            verificaCampanhasReshop();
                        } else {
                           atualizarValores();
                        }
                    } else {
                        verificaCampanhasReshop();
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
     * Formats valor rounded half-up to Numerodecasas decimal places. When formato is not 0, commas
     * are swapped for dots. For example, 2.345 with 2 places becomes "2.35", or "2,35" under a
     * comma locale, and formato 1 forces the dot. new BigDecimal(double) keeps the exact binary
     * value, so a value stored just below ...5 rounds down.
     */
    public String formataCampo(double valor, int Numerodecasas, int formato) {
        BigDecimal valor_formatar = new BigDecimal(valor);
        valor_formatar = valor_formatar.setScale(Numerodecasas, BigDecimal.ROUND_HALF_UP);
        String zeros = "";
        // This builds the run of zeros for the pattern. With 0 places the pattern is "##0.", and
        // DecimalFormat shows no fraction.
        for (int x = 0; x < Numerodecasas; x++) {
            if (zeros.equals("")) {
                zeros = "0";
            } else {
                zeros += "0";
            }
        }

        DecimalFormat formatar = new DecimalFormat("##0." + zeros);
        if (formato == 0)
            return formatar.format(valor_formatar);
        else
            return formatar.format(valor_formatar).replace(",", ".");
    }

    /**
     * The wait dialog is set before the task starts, so the task can close it when it finishes.
     */
    private void consultaItensRetorno() {

        _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");

        new ACTPagamentoHabibs.ServicosDMFinalizaVenda().execute(getActivity());

    }

    /**
     * Attaches every activated campaign to the most recently added payment. The size check inside
     * the loop does not stop the final get. An empty payment list throws IndexOutOfBoundsException
     * there when campaigns is non-null.
     */
    public  void relacionarCampanhasComFinalizador(RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop) {
        if (retornoCampanhasAtivadasReshop.getCampanhasAtivadas() != null) {
            ArrayList<CampanhasAtivadasReshop> campanhasAtivadasReshops = new ArrayList<>();
            for (CampanhasAtivadasReshop campanhasAtivadasReshop : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {
                if (_pagamentosSelecionados.size() > 0) {
                    campanhasAtivadasReshops.add(campanhasAtivadasReshop);
                }
            }
            _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).setCampanhasAtivadas(campanhasAtivadasReshops);
        }
    }

    /**
     * Undoes the campaigns linked to one payment. It subtracts their full discount from the
     * running total, takes them out of the active list, and removes their already-activated items.
     * The active list is walked backwards while matches are collected, and removal happens only at
     * the end.
     */
    public void removerCampanhasAtivasPagamento(Finalizador finalizador) {
        if (_aplicacao.campanhasReshopAtivas != null) {

            List<CampanhasReshopAtivas> campanhasReshopAtivas = new ArrayList<>();
            List<ItemCampanhaAtivadaReshop> itemCampanhaAtivadaReshops = new ArrayList<>();
            for (int i = _aplicacao.campanhasReshopAtivas.size() - 1; i >= 0; i--) {
                if (finalizador.getCampanhasAtivadas() != null) {
                    for (int k = itensCampanhasJaAtivadasReshop.size() - 1; k >= 0; k--) {
                        if (itensCampanhasJaAtivadasReshop.get(k).getIdCampanha() != null) {
                            // The IDs are compared with ==. If getIdCampanha returns a boxed
                            // Integer on both sides, this compares references, not values.
                            if (itensCampanhasJaAtivadasReshop.get(k).getIdCampanha() == _aplicacao.campanhasReshopAtivas.get(i).getIdCampanha()) {
                                itemCampanhaAtivadaReshops.add(itensCampanhasJaAtivadasReshop.get(k));
                            }
                        }
                    }
                    for (CampanhasAtivadasReshop campanhasAtivadasReshop : finalizador.getCampanhasAtivadas()) {

                        if (campanhasAtivadasReshop.getId() == _aplicacao.campanhasReshopAtivas.get(i).getIdCampanha()) {
                            // Finalizer type 20 campaigns are skipped when the CPF was used for
                            // PedePronto, so their discount stays in the total.
                            if (_aplicacao.campanhasReshopAtivas.get(i).getTipoFinalizador() == 20) {
                                if (!isCpfUtilizadoPedePronto) {
                                    totalCampanhaReshop -= campanhasAtivadasReshop.getValorDescontoCompleto();
                                    campanhasReshopAtivas.add(_aplicacao.campanhasReshopAtivas.get(i));
                                }
                            } else {
                                totalCampanhaReshop -= campanhasAtivadasReshop.getValorDescontoCompleto();
                                campanhasReshopAtivas.add(_aplicacao.campanhasReshopAtivas.get(i));
                            }
                        }

                        // The whole item table is cleared and rewritten each time through. For
                        // every item that carries this campaign, the discount goes back into the
                        // subtotal and the item's campaign list is dropped.
                        VendaItemReshopDAO reshopDAO = new VendaItemReshopDAO(getBaseContext());
                        List<FinalizarVendaItemReshop> listaFilhas = reshopDAO.listarItemReshopTable();
                        reshopDAO.deleteAllItemReshopTable();
                        for (FinalizarVendaItemReshop finalizarVendaItemReshop : listaFilhas) {
                            if (finalizarVendaItemReshop.getCampanhasReshop() != null) {
                                for (CampanhasReshop itemCampanhaAtivadaReshop : finalizarVendaItemReshop.getCampanhasReshop()) {
                                    if (campanhasAtivadasReshop.getId() == itemCampanhaAtivadaReshop.getCodigo()) {
                                        finalizarVendaItemReshop.setVitVlrDesctoReshop(finalizarVendaItemReshop.getVitVlrDesctoReshop() - itemCampanhaAtivadaReshop.getDesconto());
                                        finalizarVendaItemReshop.setValorSubTotal(finalizarVendaItemReshop.getValorSubTotal() + itemCampanhaAtivadaReshop.getDesconto());
                                        finalizarVendaItemReshop.setCampanhasReshop(null);
                                    }
                                }
                            }
                            reshopDAO.salvarItemReshopTable(finalizarVendaItemReshop);
                        }
                    }
                }
            }

            _aplicacao.campanhasReshopAtivas.removeAll(campanhasReshopAtivas);
            itensCampanhasJaAtivadasReshop.removeAll(itemCampanhaAtivadaReshops);
        }
    }

    /**
     * Undoes every payment's campaigns and every item discount in the local table.
     */
    public void removerCampanhasAtivasTodosPagamento() {
        if (_aplicacao.campanhasReshopAtivas != null) {

            for (int i = _aplicacao.campanhasReshopAtivas.size() - 1; i >= 0; i--) {
                for (Finalizador finalizador : _pagamentosSelecionados) {
                    if (finalizador.getCampanhasAtivadas() != null) {
                        for (CampanhasAtivadasReshop campanhasAtivadasReshop : finalizador.getCampanhasAtivadas()) {

                            totalCampanhaReshop -= campanhasAtivadasReshop.getValorDescontoCompleto();
                            // This removes index i once for each activated campaign of each
                            // payment, not once per outer step. If there is more than one, the
                            // next remove(i) can run past the end of the list and throw.
                            _aplicacao.campanhasReshopAtivas.remove(i);
                        }
                    }
                }

                // This rewrites the item table once for each active campaign index. After the
                // first pass the lists are null, so later passes only save the same rows again.
                VendaItemReshopDAO reshopDAO = new VendaItemReshopDAO(getBaseContext());
                List<FinalizarVendaItemReshop> listaFilhas = reshopDAO.listarItemReshopTable();
                reshopDAO.deleteAllItemReshopTable();
                for (FinalizarVendaItemReshop finalizarVendaItemReshop : listaFilhas) {
                    if (finalizarVendaItemReshop.getCampanhasReshop() != null) {
                        for (CampanhasReshop itemCampanhaAtivadaReshop : finalizarVendaItemReshop.getCampanhasReshop()) {

                            finalizarVendaItemReshop.setVitVlrDesctoReshop(finalizarVendaItemReshop.getVitVlrDesctoReshop() - itemCampanhaAtivadaReshop.getDesconto());
                            finalizarVendaItemReshop.setValorSubTotal(finalizarVendaItemReshop.getValorSubTotal() + itemCampanhaAtivadaReshop.getDesconto());


                            finalizarVendaItemReshop.setCampanhasReshop(null);
                        }
                    }
                    reshopDAO.salvarItemReshopTable(finalizarVendaItemReshop);
                }
            }
        }
    }

    /**
     * Adds each activated item to the list of already-activated items unless an identical one is
     * already there. Identical means the same discount, product, original value, SKU, result, item
     * and message. Each new item is tagged with its campaign id and with the campaign category as
     * its name. Any of the compared getters returning null throws NullPointerException.
     */
    public void guardarCampanhasJaAtivadas(RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop) {
        for (CampanhasAtivadasReshop campanhasAtivadasReshop : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {
            for (ItemCampanhaAtivadaReshop itemCampanhaAtivada : campanhasAtivadasReshop.getItens()) {
                if (itensCampanhasJaAtivadasReshop.size() > 0) {
                    boolean existeCampanha = false;
                    for (ItemCampanhaAtivadaReshop itemCampanhaAtivadaReshop : itensCampanhasJaAtivadasReshop) {
                        if (itemCampanhaAtivada.getValorDescontoItem().equals(itemCampanhaAtivadaReshop.getValorDescontoItem()) && itemCampanhaAtivada.getCodigoProduto().equals(itemCampanhaAtivadaReshop.getCodigoProduto()) && itemCampanhaAtivada.getValorOriginal().equals(itemCampanhaAtivadaReshop.getValorOriginal())
                                && itemCampanhaAtivada.getCodigoSku().equals(itemCampanhaAtivadaReshop.getCodigoSku()) && itemCampanhaAtivada.getResult().equals(itemCampanhaAtivadaReshop.getResult()) && itemCampanhaAtivada.getItem().equals(itemCampanhaAtivadaReshop.getItem()) && itemCampanhaAtivada.getMessage().equals(itemCampanhaAtivadaReshop.getMessage())) {
                            existeCampanha = true;
                        }
                    }
                    if (!existeCampanha) {
                        itemCampanhaAtivada.setIdCampanha(campanhasAtivadasReshop.getId());
                        itemCampanhaAtivada.setNomeCampanha(campanhasAtivadasReshop.getCategoriaCampanha());
                        itensCampanhasJaAtivadasReshop.add(itemCampanhaAtivada);
                    }
                } else {
                    itemCampanhaAtivada.setIdCampanha(campanhasAtivadasReshop.getId());
                    itemCampanhaAtivada.setNomeCampanha(campanhasAtivadasReshop.getCategoriaCampanha());
                    itensCampanhasJaAtivadasReshop.add(itemCampanhaAtivada);
                }
            }
        }
    }

    /**
     * Only the total discount reported in the return is used.
     */
    public double calcularCampanhasAnteriorReshop(RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop) {
        return retornoCampanhasAtivadasReshop.getTotalDesconto();
    }

	/**
	 * Loads the pre-sale items in the background. Exceptions are only printed, and onPostExecute
	 * always moves on to consultaItensRetorno without reading the returned message.
	 */
	private class ServicosDMConsultaItensPapaFilaReshop extends AsyncTask<Context, Void, String[]> {

		@Override
		protected String[] doInBackground(Context... params) {
			// A one-element array acts as an out parameter: the service writes its error text into
			// index 0, and an empty string there means success.
			final String[] mensagemErro = { "" };

			// No papa-fila a pré-venda é identificada pelo número de controle; nos demais casos, pela mesa
			final String identificacaoPreVenda = _aplicacao.funcaoPapaFila
					? String.valueOf(_aplicacao.numeroControle)
					: String.valueOf(_aplicacao.mesa);

			try {
				ConfiguracaoSistema configSistema = getConfiguracaoSistema();

				retornoConsItensPreVendaModel = _aplicacao.servicosDM.consultaItensPreVenda(
						configSistema.getUrlWebService(),
						String.valueOf(configSistema.getIdentificacaoDispositivo()),
						identificacaoPreVenda,
						mensagemErro);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return mensagemErro;
		}

		@Override
		protected void onPostExecute(final String[] mensagemErro) {
			if (_alertaEspera != null) {
				_alertaEspera.dismiss();
			}
			consultaItensRetorno();
		}

	}

	/**
	 * Records the finished Reshop sale on the web service. The footer confirm button is re-enabled
	 * whether or not the call reported an error.
	 */
	private class ServicosDMPGravarFinalizarVendaReshop extends AsyncTask<Context, Void, String[]> {

		@Override
		protected String[] doInBackground(Context... params) {
			final String[] mensagemErro = { "" };

			ConfiguracaoSistema configSistema = getConfiguracaoSistema();

			final String urlWebService = configSistema.getUrlWebService();
			final String dataSistema = _aplicacao.diaAberto.getData();
			final String identificacaoDispositivo = String.valueOf(configSistema.getIdentificacaoDispositivo());
			// The control number comes from _controle, not from _aplicacao.numeroControle.
			final String numeroControle = String.valueOf(_controle);
			// The payment text carries the NSU obtained from processaOperacaoReshop, for example
			// "NSU: 123".
			final String formaPagamentoAceita = "NSU: " + nsuReshop;
			String flOperacaoOffline;
			// The sale is flagged offline ("S") whenever the confirmation returned nothing or a
			// false result, so a failed confirmation still gets recorded.
			if (resultConfirmaOperacao == null || !resultConfirmaOperacao.getResult()) {
				flOperacaoOffline = "S";
			} else {
				flOperacaoOffline = "N";
			}

			try	{
				_aplicacao.servicosDM.gravarFinalizarVendaReshop(
						urlWebService,
						identificacaoDispositivo,
						dataSistema,
						numeroControle,
						flOperacaoOffline,
						formaPagamentoAceita,
						postPOReshop,
						mensagemErro);

				if (!mensagemErro[0].equals("")) {
					return mensagemErro;
				}
			} catch (Exception ex) {
				mensagemErro[0] = ex.getMessage();
				ex.printStackTrace();
			}
			return mensagemErro;
		}

		@Override
		protected void onPostExecute(final String[] mensagemErro) {
			if (_alertaEspera != null) {
				_alertaEspera.dismiss();
			}
			_rodape.btnConfirmar.setEnabled(true);
		}

	}



	/**
	 * Confirms the processed operation with Reshop. It always chains into
	 * ServicosDMPGravarFinalizarVendaReshop, even after an error, so the sale is saved either way.
	 */
	private class ServicosDMPConfirmaOperacaoReshop extends AsyncTask<Context, Void, String[]> {

		@Override
		protected String[] doInBackground(Context... params) {

			final String[] mensagemErro = {""};
			String loja = _configuracao.get_codigoLojaReshop();


			try {

				// If this throws, resultConfirmaOperacao keeps its previous value, and that value
				// decides the offline flag in the next step.
				resultConfirmaOperacao = _aplicacao.servicosDM.confirmaOperacaoReshop(
						_configuracao.get_urlReshop(),
						"Bearer " + tokenReshop,
						loja,
						nsuReshop,
						"True",
						String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
						Util.getVersionName(),
						mensagemErro);

				if (!mensagemErro[0].equals("")) {
					return mensagemErro;
				}
			} catch (Exception ex) {
				mensagemErro[0] = ex.getMessage();
				ex.printStackTrace();
			}
			return mensagemErro;
		}

		@Override
		protected void onPostExecute(final String[] mensagemErro) {
			if (_alertaEspera != null) {
				_alertaEspera.dismiss();
			}
			_rodape.btnConfirmar.setEnabled(true);

			new ServicosDMPGravarFinalizarVendaReshop().execute(new Context[0]);
		}

	}




	/**
	 * First step of the Reshop chain: process, then confirm, then save the sale.
	 */
	private class ServicosDMProcessaOperacaoReshop extends AsyncTask<Context, Void, String[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Any waiting dialog still open is dismissed before a new one is shown, so only one is
			// visible at a time.
			dismissAlertaEspera();
			_alertaEspera = Util.alertaEspera(getActivity(), "Confirmando operação Reshop", "Aguarde...");
		}

		@Override
		protected String[] doInBackground(Context... params) {
			final String[] mensagemErro = {""};


			try {


				RetornoPOReshop retornoDadosFinalizadorReshop = _aplicacao.servicosDM.processaOperacaoReshop(
						_configuracao.get_urlReshop(),
						"Bearer " + tokenReshop,
						postPOReshop,
						String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
						Util.getVersionName(),
						mensagemErro);



				// nsuReshop is updated only on success. After an error it keeps whatever value it
				// held before.
				if (mensagemErro[0].equals("")) {
					nsuReshop = retornoDadosFinalizadorReshop.getNsu();
				}
			} catch (Exception ex) {
				mensagemErro[0] = ex.getMessage();
				ex.printStackTrace();
			}
			return mensagemErro;
		}

		@Override
        protected void onPostExecute(final String[] mensagemErro) {
            dismissAlertaEspera();
            _alertaEspera = Util.alertaEspera(getActivity(), "Confirmando operação Reshop", "Aguarde...");
            // The confirmation runs regardless of the message returned from processing.
            new ServicosDMPConfirmaOperacaoReshop().execute(new Context[0]);
        }

	}

	/**
	 * Fetches the active Reshop campaigns, records them and, in table sales, applies the discount.
	 * The result left in the outer field drives the offline prompt in onPostExecute.
	 */
	private class ServicosDMVerificaCampanhasAtivasReshop extends AsyncTask<Context, Void, String[]> {

		@Override
		protected String[] doInBackground(final Context... params) {
			final String[] mensagemErro = { "" };


			try {


				RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop = _aplicacao.servicosDM.consultarCampanhasAtivasReshop(
						_configuracao.get_urlReshop(),
						"Bearer " + tokenReshop,
						objConsultarCampanhasAtivadasReshop,
						String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
						Util.getVersionName(),
						mensagemErro
					);


				List<CampanhasAtivadasReshop> aux = new ArrayList<>();
                aux = retornoCampanhasAtivadasReshop.getCampanhasAtivadas();
				// The field is set before the null check, so a null reply is visible to
				// onPostExecute. If the call throws, the field keeps its earlier value.
				ACTPagamentoHabibs.this.retornoCampanhasAtivadasReshop = retornoCampanhasAtivadasReshop;

                if(ACTPagamentoHabibs.this.retornoCampanhasAtivadasReshop != null) {

                    // On the first pass in papa-fila mode, campaigns already stored at application
                    // level are merged in once. The passouPrimeiraVezPapaFila flag keeps later
                    // calls from repeating this.
                    if (!passouPrimeiraVezPapaFila && _aplicacao.funcaoPapaFila && Aplicacao.retornosCampanhasAtividasReshop != null) {
                        guardarCampanhasJaAtivadas(Aplicacao.retornosCampanhasAtividasReshop);
                        passouPrimeiraVezPapaFila = true;
                    }

					guardarCampanhasJaAtivadas(retornoCampanhasAtivadasReshop);

                    if (isPedePronto) {
                        relacionarCampanhasComFinalizador(retornoCampanhasAtivadasReshop);
                    }

                    // totalCampanhaReshop accumulates across calls, while
                    // descTotalReshopVindoDaCampanha holds only the latest discount. For example,
                    // replies of 5.0 and then 3.0 leave a total of 8.0 and a latest discount of
                    // 3.0.
                    totalCampanhaReshop += retornoCampanhasAtivadasReshop.getTotalDesconto();
                    descTotalReshopVindoDaCampanha = retornoCampanhasAtivadasReshop.getTotalDesconto();
                }

                if (_aplicacao.funcaoVendaMesa) {


					if (retornoCampanhasAtivadasReshop != null) {
						if (retornoCampanhasAtivadasReshop.getCampanhasAtivadas() != null ) {
							if (retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size() > 0) {

								for (CampanhasAtivadasReshop campanhasAtivadasReshop : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {

									CampanhasReshopAtivas retornoCampanhasReshopAtivas = new CampanhasReshopAtivas();

									// Only campaigns accepted by podeAdicionarCampanhasAtivas are
									// added to the application-wide list.
									if (podeAdicionarCampanhasAtivas(campanhasAtivadasReshop.getId())) {
                                        retornoCampanhasReshopAtivas.setIdCampanha(campanhasAtivadasReshop.getId());

                                        if (isQRLinx) {
                                            retornoCampanhasReshopAtivas.setTipoFinalizador(19); //qrlinx
                                        } else if (isPedePronto) {
                                            // The category is compared in upper case with spaces
                                            // removed, so "Pede Pronto" and "PEDEPRONTO" are
                                            // treated alike.
                                            if (campanhasAtivadasReshop.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                                                retornoCampanhasReshopAtivas.setTipoFinalizador(20);//pedepronto
                                            } else {
                                                retornoCampanhasReshopAtivas.setTipoFinalizador(0);
                                            }
                                        } else {
                                            retornoCampanhasReshopAtivas.setTipoFinalizador(0);
                                        }

										Aplicacao.campanhasReshopAtivas.add(retornoCampanhasReshopAtivas);
                                    }
								}

							}
						}
					}

					// The discount is applied only in table sales, after the active list has been
					// filled.
					aplicaDescontoReshop();
				}

				dismissAlertaEspera();
			} catch (Exception ex) {
				mensagemErro[0] = ex.getMessage();
				ex.printStackTrace();
			}
			return mensagemErro;
		}

		@Override
		protected void onPostExecute(final String[] mensagemErro) {
			dismissAlertaEspera();
			String cpfCnpj = "";
			// With no campaign reply, the retry prompt appears only when a CPF/CNPJ is known. A
			// blank value or the literal text "null" counts as absent, and in that case the flow
			// simply continues without campaigns.
			if (retornoCampanhasAtivadasReshop == null) {
                if (_aplicacao.funcaoVendaMesa) {
                    // In table sales the CPF/CNPJ comes from the table data; otherwise it comes
                    // from cpfReshop.
                    if (dadosMesa.CpfCnpjReshop != null) {
                        if (!dadosMesa.CpfCnpjReshop.trim().isEmpty() && !dadosMesa.CpfCnpjReshop.equals("null")){
                            cpfCnpj = dadosMesa.CpfCnpjReshop;
                        }
                    }
                } else {
                    if (cpfReshop != null) {
                        if (!cpfReshop.trim().isEmpty() && !cpfReshop.equals("null")) {
                            cpfCnpj = cpfReshop;
                        }
                    }

                }
                if (!cpfCnpj.equals("")) {
                    Util.alertaConfirmacao(getActivity(), "RESHOP está OFFLINE. Se prosseguir, brindes e descontos não podem ser ativados!" +
                            " " + "Deseja tentar novamente?", false, tentaNovamenteReshopSim_Click, tentaNovamenteReshopNao_Click);
                } else {
                    iniciouTelaPagamentoReshop = false;
                    retornoCampanhaReshop();
                }
            } else {
                iniciouTelaPagamentoReshop = false;
                retornoCampanhaReshop();
            }
		}
	}

    /**
     * Background task that builds the finalizer XML, sends the sale to the server
     * (by API or web service) and stores the answer.
     */
    private class ServicosDMFinalizaVenda extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... params) {
            // rets[0] holds the error text. An empty string means success. Every early return
            // leaves a message here.
            String[] rets = new String[1];
            rets[0] = "";

            final ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
            final ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();

            try {
                String versaoApk;
                String tipoVenda;
                int venda;
                int quantidadeCliente;
                int impressora;
                String semQRCode;
                String formaPagamento = "";
                String formaPagamentoXML = "<?xml version='1.0' standalone='yes' ?>\n" +
                    "<FINALIZADORES>\n";

                try {
                    for (int i=0;i < _pagamentosSelecionados.size(); i++){
                        Finalizador finalizador = _pagamentosSelecionados.get(i);
                        String _formapagamento = "<ITEM>\n" +
                            "<FIN_CODIGO>" + finalizador.getCodigo() + "</FIN_CODIGO>\n" +
                            "<VFI_VALOR>" + Util.formataValorSemMoeda(finalizador.getValor()) + "</VFI_VALOR>\n" +
                            "[DTEF][QRLINX][PEDEPRONTO]" +
                            "</ITEM>\n";

                        String DTEF = "";
                        String QRLINX = "";
                        String PEDEPRONTO = "";

                        // Each finalizer fills at most one of DTEF, QRLinx or Pede Pronto, in that
                        // order of priority. The other placeholders in the template are replaced
                        // with empty text.
                        if (finalizador.getDtef()) {
                            DTEF = "<VFT_DATAVENDA>" + finalizador.getDtefDataFiscal() + "</VFT_DATAVENDA>" +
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

                            // Only DTEF payments add their short receipt text, which is sent as
                            // the TEF slip text.
                            formaPagamento += finalizador.getDtefComprovanteReduzido();
                        } else if (_aplicacao.isFinalizadorQRLinx(finalizador)) {
                            String NOME_PARCEIRO = finalizador.getQRLinxWallet_trading_name() + " - " + finalizador.getQRLinxPayment_method();
                            String VFT_NSU_ONLINE = finalizador.getQRLinxPayment_id();
                            String VFT_AUTORIZACAO = finalizador.getQRLinxTransaction_id();
                            String VFT_TRANWALLETLINX = finalizador.getQRLinxTransaction_id();
                            // Takes a text that starts "yyyy-MM-dd", like "2024-03-15T...", and
                            // turns it into "15/03/2024". If the text is shorter than 10
                            // characters, substring throws and the outer catch turns it into the
                            // "Erro ao gerar XML" result.
                            String VFT_DATAVENDA = finalizador.getQRLinxDate_time().substring(8, 10) + "/" + finalizador.getQRLinxDate_time().substring(5, 7) + "/" + finalizador.getQRLinxDate_time().substring(0, 4);
                            String VFT_CODPAGAWALLETLINX = finalizador.getQRLinxPayment_id();

                            QRLINX = String.format("<NOME_PARCEIRO>%s</NOME_PARCEIRO>" +
                                    "<VFT_NSU_ONLINE>%s</VFT_NSU_ONLINE>" +
                                    "<VFT_AUTORIZACAO>%s</VFT_AUTORIZACAO>" +
                                    "<VFT_TRANWALLETLINX>%s</VFT_TRANWALLETLINX>" +
                                    "<VFT_DATAVENDA>%s</VFT_DATAVENDA>" +
                                    "<VFT_CODPAGAWALLETLINX>%s</VFT_CODPAGAWALLETLINX>" +
                                    "<VFT_ID_END_TO_END>%s</VFT_ID_END_TO_END>",

                                NOME_PARCEIRO,
                                VFT_NSU_ONLINE,
                                VFT_AUTORIZACAO,
                                VFT_TRANWALLETLINX,
                                VFT_DATAVENDA,
                                VFT_CODPAGAWALLETLINX,
                                _aplicacao.id_end_to_end
                            );
                        } else if (_aplicacao.isFinalizadorPedePronto(finalizador) && !finalizador.getTid().equals("")) {
                            PEDEPRONTO = "<VFT_NSU>000000</VFT_NSU>" +
                                    "<VFT_DATAVENDA>" + Util.pegarDataAtual(1) + "</VFT_DATAVENDA>" +
                                    "<VFT_PEDEPRONTOCPFCNPJ>" + (_aplicacao.funcaoVendaMesa ? dadosMesa.CpfCnpjReshop : cpfReshop) + "</VFT_PEDEPRONTOCPFCNPJ>" +
                                    "<VFT_NSU_ONLINE>" + finalizador.getIdPagamento() + "</VFT_NSU_ONLINE>" +
                                    "<VFT_NSU_REDE>" + finalizador.getPaymentId() + "</VFT_NSU_REDE>" +
                                    "<VFT_AUTORIZACAO>" + finalizador.getTid() + "</VFT_AUTORIZACAO>";
                        }

                        formaPagamentoXML += _formapagamento
                                .replace("[DTEF]", DTEF)
                                .replace("[QRLINX]", QRLINX)
                                .replace("[PEDEPRONTO]", PEDEPRONTO);
                    }

                } catch (Exception e) {
                    rets[0] = ("Erro ao gerar XML dos pagamentos realizados. " + e.getMessage());
                    logErroGenerico(rets[0]);
                    e.printStackTrace();
                    return rets;
                }

                formaPagamentoXML += "</FINALIZADORES>";

                try {
                    tipoVenda = "M";
                    venda = _aplicacao.mesa;

                    // The sale is a table sale "M" unless it is a queue or pre-sale "P", which
                    // uses the control number, or a card sale "C", which uses the card number.
                    // Queue and pre-sale are checked first.
                    if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
                        tipoVenda = "P";
                        venda = _aplicacao.numeroControle;
                    } else if (_aplicacao.funcaoVendaCartao) {
                        tipoVenda = "C";
                        venda = _aplicacao.cartao;
                    }

                    quantidadeCliente = _aplicacao.funcaoVendaCartao ? _aplicacao.cartaoQuantidadeClientes : 1;
                    impressora = getConfiguracaoSistema().getImpressora();
                    semQRCode = (impressora == 5 || impressora == 4 || impressora == 6 ? "1" : "0");

                    versaoApk = Util.getVersionName();
                } catch (Exception e) {
                    // A failure while reading the configuration or the version is reported as a
                    // timeout, without the log that the other steps write.
                    timeoutGravarFinalizarVenda = true;
                    rets[0] = e.getMessage();
                    e.printStackTrace();
                    return rets;
                }

                String reshopJson;
                try {
                    VendaItemReshopDAO vendaItemReshopDAO = new VendaItemReshopDAO(getBaseContext());
                    List<FinalizarVendaItemReshop> itens = vendaItemReshopDAO.listarItemReshopTable();
                    if (itens != null && itens.size() > 0) {
                        int tamanho = itens.size();
                        double sobraDesconto = 0.0;
                        for (int i = 0; i < tamanho; i++) {
                            double vitVlrTotalProdutoFinal = itens.get(i).getValorSubTotal();
                            if (itens.get(i).getNumLanctoPrincipal() > 0) {
                                // An item whose subtotal is exactly 0.01 counts as one whose total
                                // was changed. Its Reshop discount is taken off here and added to
                                // a nearby item, so the exact double compare against 0.01 decides
                                // which items give up their discount.
                                final boolean totalAlterado = vitVlrTotalProdutoFinal == 0.01;
                                final boolean recebeuDesconto = itens.get(i).getCampanhasReshop() != null;
                                if (totalAlterado & recebeuDesconto) {
                                    for (CampanhasReshop campanha : itens.get(i).getCampanhasReshop()) {
                                        sobraDesconto += campanha.getDesconto();
                                    }
                                    itens.get(i).setVitVlrDesctoReshop(0.0);
                                    itens.get(i).setCampanhasReshop(null);
                                }
                                if (sobraDesconto > 0) {
                                    // The discount carried over goes to the item before this one,
                                    // or to the first item when i is 0. sobraDesconto is never
                                    // reset, so once it is positive, each later principal item
                                    // adds the full running total again to its neighbour.
                                    final int indiceAlterado = i == 0 ? 0 : i - 1;
                                    // This needs the target item to still have campaigns. If the
                                    // target is the 0.01 item itself (i == 0), its campaigns were
                                    // just set to null, and looping over them throws. The catch
                                    // then returns "Erro ao gerar objeto das campanhas reshop".
                                    for (CampanhasReshop campanha : itens.get(indiceAlterado).getCampanhasReshop()) {
                                        double desconto = campanha.getDesconto();
                                        campanha.setDesconto(desconto + sobraDesconto);
                                    }
                                    itens.get(indiceAlterado).setVitVlrDesctoReshop(itens.get(indiceAlterado).getVitVlrDesctoReshop() + sobraDesconto);
                                }
                            }
                        }
                        // The table is deleted and then written again from the changed list, so
                        // the stored Reshop items match what gets sent. If a save fails partway,
                        // the catch returns early and the table is left with only the items saved
                        // so far.
                        vendaItemReshopDAO.deleteAllItemReshopTable();
                        for (FinalizarVendaItemReshop itemFinalizar : itens) {
                            vendaItemReshopDAO.salvarItemReshopTable(itemFinalizar);
                        }
                        Gson gson = new Gson();
                        reshopJson = gson.toJson(itens);
                    } else {
                        reshopJson = "";
                    }
                } catch (Exception e) {
                    rets[0] = ("Erro ao gerar objeto das campanhas reshop. " + e.getMessage());
                    logErroGenerico(rets[0]);
                    e.printStackTrace();
                    return rets;
                }

                // The discount sent in WS mode is the total discount minus the parts already
                // covered by QR Linx and Pede Pronto. For example, 10.00 - 3.00 - 2.00 = 5.00. API
                // mode sends 0 as the discount instead.
                double descontoFim = _desconto - copiaDescontoQrLinx - descontoPedePronto;
                tipoMensagem = "";
                if (usarApi.equals("S")) {
                    tipoMensagem = "[API] ";
                    String dataDoCaixa;
                    if (_aplicacao.diaAberto != null) {
                        // The cash date is expected as "yyyy-MM-dd HH:mm:ss" and sent as
                        // "dd/MM/yyyy". A missing open day or an invalid date falls back to today.
                        if (_aplicacao.diaAberto.getData() == null ||
                            _aplicacao.diaAberto.getData().equals("") ||
                            !Util.isValidDateFormat(_aplicacao.diaAberto.getData())) {
                            dataDoCaixa = Util.pegarDataAtual(1); // using current date when caixa date is invalid.
                        } else {
                            SimpleDateFormat simpleDateFormatStringToDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = simpleDateFormatStringToDate.parse(_aplicacao.diaAberto.getData());

                            SimpleDateFormat simpleDateFormatOutput = new SimpleDateFormat("dd/MM/yyyy");
                            dataDoCaixa = simpleDateFormatOutput.format(date);
                        }
                    } else {
                        dataDoCaixa = Util.pegarDataAtual(1); // using current date when there is no open day.
                    }

                    // A negative attempt count is sent as 0.
                    int tentativa = numeroDaTentativaConexaoServidor > 0 ? numeroDaTentativaConexaoServidor : 0;

                    payload = new GravarFinalizarVendaRequest();
                    payload.setTerminalId(configuracaoSistema.getIdentificacaoDispositivo());
                    payload.setCodigoPDV(configuracaoSistema.getPdvCode().getIdTerminal());
                    payload.setDocumentoCliente(_aplicacao.identificacaoCliente);
                    payload.setCodigoVendaDegust(venda);
                    payload.setDataCaixa(dataDoCaixa);
                    payload.setTipoVenda(tipoVenda);
                    payload.setValorTaxaDeSevico(_taxa);
                    payload.setGorjeta(_gorjeta);
                    payload.setTextoViasTef(formaPagamento);
                    // The finalizer XML is sent as a JSON field, so its markup characters are
                    // escaped as entities. The ampersand is not escaped, so any '&' inside a value
                    // goes through unchanged.
                    payload.setXmlFinalizadores(formaPagamentoXML.replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;"));
                    payload.setQuantidadeCliente(quantidadeCliente);
                    payload.setPreVendaComPagamento(configuracaoSistema.getTrabalhaComPagamento() ? "S" : "N");
                    payload.setVersaoApk(versaoApk);
                    payload.setLocalConsumo("");
                    payload.setAutoAtendimento("N");
                    payload.setAutoAtendimentoTablet("N");
                    payload.setInformacaoAdicional("N");
                    payload.setNomeCliente("");
                    payload.setValidarUltimoLancamento(validarUltimoLancamento);
                    final ArrayList<FinalizarVendaItemReshop> itensReshop = aplicaDescontoReshop();
                    payload.setXmlVendaItemReshop(itensReshop);
                    payload.setLimparDescontosReshop(true);
                    // An empty waiter code becomes 0. A code that is not a number makes
                    // Integer.valueOf throw, and the outer catch handles it like a timeout.
                    int codigoGarcom = !_aplicacao.usuario.Codigo.equals("") ? Integer.valueOf(_aplicacao.usuario.Codigo) : 0;
                    payload.setCodigoGarcom(codigoGarcom);
                    payload.setQtdCouvert(_aplicacao.mesaCouvertQuantidade);
                    payload.setTotalCouvert(_aplicacao.mesaCouvertQuantidade * configuracaoDegust.getValorCouvert());
                    payload.setQtdVeiculo(_aplicacao.mesaEstacionamentoQuantidade);
                    payload.setTotalEstacionamento(_aplicacao.mesaEstacionamentoQuantidade * configuracaoDegust.getValorEstacionamento());
                    // The total is rounded to 2 decimal places through a formatted string before
                    // it is parsed back into a double.
                    double totalSemTaxa = calculaValorTotalComDescontos();
                    payload.setVlrTotal(Double.parseDouble(Util.formataCampo(totalSemTaxa, 2, 1)));
                    payload.setTaxaServCanc(_aplicacao.taxaServicoCancelada);
                    payload.setUsuarioTaxaServCanc(_aplicacao.taxaServicoCanceladaOperador);
                    payload.setGerenteTaxaServCanc(_aplicacao.taxaServicoAlteradaGerente);
                    payload.setVlrTaxaServCanc(Double.parseDouble(Util.formataCampo(_aplicacao.taxaServicoCanceladaValor, 2, 1)));
                    payload.setTentativas(tentativa);
                    ItemTableDAO dbItemTable = new ItemTableDAO(getBaseContext());
                    List<ItemMesa> listaItens = dbItemTable.listarItemTable();
                    payload.setValorDesconto(0.0);
                    Double valorDescontoReshop = 0.0;
                    // Only items marked "S" as Reshop redemptions add to the Reshop discount total
                    // sent.
                    for(ItemMesa item : listaItens) {
                        if (item.ProdResgReshop.equals("S")) {
                            valorDescontoReshop += item.VlrDesctoReshop;
                        }
                    }
                    payload.setVlrDescontoReshop(valorDescontoReshop);
                    // For a partial payment the gross total is the full order value kept by the
                    // caller, not the app subtotal.
                    if(pagamentoParcialFP){
                        payload.setVlrtotalBruto(valorTotalPedidoFP);
                    }else {
                        payload.setVlrtotalBruto(_aplicacao.subtotal);
                    }
                    try {
                        if (_aplicacao.funcaoVendaMesa){
                            Iterator<ItemMesa> iteratorItens = listaItens.iterator();
                            while (iteratorItens.hasNext()){
                                // For table sales, rows with an empty Codigo are removed before
                                // the list goes into the transfer payload. This also changes
                                // listaItens, which was already used above for the Reshop discount
                                // sum.
                                if (iteratorItens.next().Codigo.equals("")){
                                    iteratorItens.remove();
                                }
                            }
                            payload.setItensTransfMesa(listaItens);
                        }
                    } catch (Exception e) {
                        rets[0] = ("Erro ao tentar remover itens da lista do total da mesa. " + e.getMessage());
                        logErroGenerico(rets[0]);
                        e.printStackTrace();
                        return rets;
                    }

                    payload.setVenControleTransf(_controle);

                    // Closing type "I" is sent only while redirecting a partial payment that an
                    // earlier server reply flagged. Every other case sends an empty type.
                    if(pagamentoParcialFP){
                        if(redirecionamento){
                            payload.setTipoFechamento("I");
                        }
                        else{
                            payload.setTipoFechamento("");
                        }
                    }else{
                        payload.setTipoFechamento("");
                    }

                    Gson gson = new Gson();
                    String json = gson.toJson(payload);
                    GravarFinalizarVendaResponse response;

                    // A full payment goes straight to gravarFinalizarVendaPorAPI. A partial
                    // payment goes to the partial-table call, unless the previous reply asked for
                    // a redirect. In that case the sale is finished here, first closing the table
                    // partially when the server did not report it already closed.
                    if(!pagamentoParcialFP){
                        response = _aplicacao.servicosDM.gravarFinalizarVendaPorAPI(configuracaoSistema.getUrlWebService(), porta, payload);
                    }
                    else{
                        if(redirecionamento){
                            // The redirect flag is cleared before the calls, so one redirect is
                            // tried only once. It can be set again only by a later failed reply.
                            redirecionamento = false;
                            if(_fechamentoParcial){
                                response = _aplicacao.servicosDM.gravarFinalizarVendaPorAPI(configuracaoSistema.getUrlWebService(), porta, payload);
                            }else{
                                response = _aplicacao.servicosDM.fechamentoParcialMesa(configuracaoSistema.getUrlWebService(), porta, payload);
                                if(response != null && response.getResult()){
                                    response = _aplicacao.servicosDM.gravarFinalizarVendaPorAPI(configuracaoSistema.getUrlWebService(), porta, payload);
                                }
                            }
                        }else{
                            response = _aplicacao.servicosDM.gravarFinalizarVendaMesaParcialPorAPI(configuracaoSistema.getUrlWebService(), porta, payload);
                        }
                    }

                    if (response != null){
                        // On failure, _controle is taken from the reply. A positive control number
                        // during a partial payment makes the next run go the redirect way and
                        // remember whether a partial close already happened.
                        if (!response.getResult()) {
                            _resultPagamento = response.getResult();
                            _controle = response.getVenControle();
                            if (!_resultPagamento) {
                                if (pagamentoParcialFP) {
                                    if (_controle > 0) {
                                        redirecionamento = true;
                                        _fechamentoParcial = response.isFechamentoParcial();
                                    }
                                }
                            }

                            rets[0] = response.getMsgErro();
                            return rets;
                        }

                        // The timeout flag is set only when no reply arrived or an exception was
                        // thrown. A reply the server refused leaves the flag as it was.
                        timeoutGravarFinalizarVenda = false;

                        _controle = response.getVenControle();
                        _caminhoDocFiscal = response.getCaminhoDocFiscal() != null ? response.getCaminhoDocFiscal() : "";
                        _caminhoDocFiscalContingencia = "";
                        _msg = response.getMsgErro() != null ? response.getMsgErro() : "";
                        _msgErro = response.getMsgErro() != null ? response.getMsgErro() : "";
                        _qtdeDanfe = response.getQtdeDanfe();
                        _NFJSON = response.getNfjson();
                        _resultPagamento = response.getResult();
                        // An empty error message means the sale went through. The receipt path is
                        // relative, so the base API URL is put in front before the image is
                        // downloaded.
                        if (_msgErro.equals("")) {
                            //se estiver vazio msg de erro retorno okay
                            //gerar url do caminho da imagem para baixar
                            _caminhoDocFiscal = configuracaoSistema.getUrlWebServiceCompletaAPI() + _caminhoDocFiscal;

                            // Printers 4, 5 and 6 are the same codes that set semQRCode to "1"
                            // above. For them no receipt image is downloaded.
                            if (impressora == 5 || impressora == 4 || impressora == 6) {
                                _bmp = null;
                            } else {
                                _bmp = Util.urlParaBitmap(_caminhoDocFiscal);
                            }
                        } else {
                            rets[0] = _msgErro;
                        }
                    }else{
                        timeoutGravarFinalizarVenda = true;
                        rets[0] = "Não foi possível obter uma resposta do servidor.";
                    }
                }else{
                    tipoMensagem = "[WS] ";
                    //modo ws
                    String str = _aplicacao.servicosDM.gravarFinalizarVenda(
                            String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),
                            _aplicacao.identificacaoCliente,
                            tipoVenda,
                            _aplicacao.diaAberto.getData(),
                            venda,
                            _taxa,
                            Double.parseDouble(Util.formataValorSemMoedaBRDot(descontoFim)),
                            _gorjeta,
                            _aplicacao.semImpressao == null ? "" : _aplicacao.semImpressao,
                            quantidadeCliente,
                            formaPagamento,
                            formaPagamentoXML,
                            semQRCode,
                            configuracaoSistema.getPdvCode().getIdTerminal(),
                            impressora,
                            versaoApk,
                            configuracaoSistema.getTrabalhaComPagamento(),
                            validarUltimoLancamento,
                            reshopJson,
                            true,
                            "",
                            rets
                    );
                    // The WS call writes its error into rets[0]. Any text there is treated as a
                    // communication failure and returned before the reply is read.
                    if (!rets[0].equals("")) {
                        timeoutGravarFinalizarVenda = true;
                        return rets;
                    }

                    if(str == null || str.equals("")) {
                        timeoutGravarFinalizarVenda = true;
                        rets[0] = "Não foi possível obter uma resposta do servidor.";
                        return rets;
                    }

                    timeoutGravarFinalizarVenda = false;
                    // The keys are read with getInt/getString, so a missing key throws
                    // JSONException. The outer catch then marks it as a timeout with that
                    // exception's message.
                    JSONObject jsonObject = new JSONObject(str);

                    _controle = jsonObject.getInt("Controle");
                    _caminhoDocFiscal = jsonObject.getString("CaminhoDocFiscal");
                    _caminhoDocFiscalContingencia = jsonObject.getString("CaminhoDocFiscalContingencia");
                    _msg = jsonObject.getString("Msg");
                    _msgErro = jsonObject.getString("MsgErro");
                    _qtdeDanfe = jsonObject.getInt("QtdeDanfe");
                    _NFJSON = jsonObject.getString("NFJSON");

                    if (_msgErro.equals("")) {
                        //se estiver vazio msg de erro retorno okay
                        //gerar url do caminho da imagem para baixar
                        _caminhoDocFiscal = configuracaoSistema.getUrlWebServiceCompleta() + _caminhoDocFiscal;

                        if (impressora == 5 || impressora == 4 || impressora == 6) {
                            _bmp = null;
                        } else {
                            _bmp = Util.urlParaBitmap(_caminhoDocFiscal);
                        }
                    } else {
                        rets[0] = _msgErro.toString();
                    }
                }

            } catch (Exception e) {
                // Any exception not caught by an inner block, for example a bad date parse, a JSON
                // error or a failing service call, is marked as a timeout. Its message becomes the
                // result.
                timeoutGravarFinalizarVenda = true;
                rets[0] = e.getMessage();
                e.printStackTrace();
            }
            return rets;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            dismissAlertaEspera();
            // For a partial payment with redirection set, finalization runs again instead of
            // handing the result over. The result is processed only once redirection is false.
            if (!pagamentoParcialFP) {
                servicosDMFinalizaVendaRetorno(false, retorno);
            } else {
                if (redirecionamento) {
                    new ServicosDMFinalizaVenda().execute(getActivity());
                } else {
                    servicosDMFinalizaVendaRetorno(false, retorno);
                }
            }
        }
    }

    private class EnviarProducao extends AsyncTask<Context, Void, String[]>  {
        @Override
        protected String[] doInBackground(Context... arg0) {
            String retorno[] = {""};
            // Cleared before the call, so a failed request leaves it null and the stale card
            // result from an earlier send is not used.
            _VendaCartaoRetorno = null;

            try {
                android.util.Log.d("INFO ADICIONAL", "enviarProducao_Pagamento");
                _VendaCartaoRetorno = _aplicacao.servicosDM.enviarProducao(getConfiguracaoSistema().getIdentificacaoDispositivo(), "C", _aplicacao.cartaoInfoAdic, getConfiguracaoDegust().getCartaoInfoAdicionalNoInicioRotulo(), retorno);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return retorno;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            dismissAlertaEspera();
            enviarProducaoRetorno(retorno);
        }
    }

    private class ConsSituacaoMesa extends AsyncTask<Context, Void, String[]>  {
        @Override
        protected String[] doInBackground(Context... arg0) {
            String retorno[] = {""};

            try {
                dadosMesa = _aplicacao.servicosDM.consSituacaoMesa(getConfiguracaoSistema().getUrlWebService(), _aplicacao.mesa, String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), retorno);

                // For a partial payment, the table data must carry the customer's CPF for Reshop.
                // If the service returned nothing, an empty record is created just to hold it.
                if(pagamentoParcialFP) {
                    if(dadosMesa != null) {
                        dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;
                    } else {
                        dadosMesa = new VendaMesaRetorno();
                        dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            return retorno;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            dismissAlertaEspera();
            // Always moves on to the Reshop connection, even when the table query failed.
            new ExecutandoConexaoReshop().execute();
        }
    }

    /**
     * Loads the pre-sale items, recomputes the subtotal net of Reshop discounts and rebuilds the
     * local Reshop item table.
     */
    private class ServicosDMConsItensPreVenda extends AsyncTask<Context, Void, String[]> {

        boolean subTotalModificado = false;
        int codigoComboPaiAtual = 0;
        double valorTotalVoPaiAtual = 0;

        @Override
        protected String[] doInBackground(Context... params) {

            String retorno[] = {""};

            try {
                _itensPapaFilaReshop = null;
                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();

                _itensPapaFilaReshop = _aplicacao.servicosDM.consItensPapaFilaRetrofit(configuracaoSistema.getUrlWebService(),String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),String.valueOf(_aplicacao.numeroControle), retorno);

                subTotalModificado = false;
                // Reset per run, together with the flag above, so onPostExecute only reacts to
                // this query.
                totalCampanhaReshop = 0;

                if (_itensPapaFilaReshop != null) {
                    double diferenca = 0;
                    double totalVenda = 0;
                    Double subTotal;
                    Double valor;
                    for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {

                        // Valor comes with a comma decimal separator, so "12,50" is parsed as
                        // 12.5. A malformed value throws and ends the whole pass.
                        valor = Double.parseDouble(_itensPapaFilaReshop.get(i).Valor.replace(",","."));
                        subTotal = _itensPapaFilaReshop.get(i).SubTotal;
                        // Non-Reshop discount per item: Valor 12.50 with SubTotal 10.00 gives
                        // 2.00, rounded to two places.
                        diferenca = valor - subTotal;

                        // Net sale total: SubTotal 10.00 minus Reshop discount 1.00 adds 9.00.
                        totalVenda = totalVenda + subTotal - _itensPapaFilaReshop.get(i).VlrDesctoReshop;
                        _itensPapaFilaReshop.get(i).valorTotalDescontoSemReshop = Double.parseDouble(Util.formataCampo(diferenca, 2, 1));

                        if (_itensPapaFilaReshop.get(i).VlrDesctoReshop > 0) {
                            // Only ever set to true here. An earlier true value stays set.
                            isPossuiDescontoReshop = true;
                        }

                        if (_aplicacao.funcaoRecebimentoPreVenda) {
                            // Added to the running application total, which is not reset in this
                            // method.
                            _aplicacao.descontoTotalReshop = _aplicacao.descontoTotalReshop + _itensPapaFilaReshop.get(i).VlrDesctoReshop;
                        }

                    }

                    // The application subtotal is replaced only by a positive total that differs
                    // from it. An empty list or zero total keeps the old value.
                    if (totalVenda > 0 && totalVenda != _aplicacao.subtotal) {
                        subTotalModificado = true;
                        _aplicacao.subtotal = totalVenda;
                    }

                    VendaItemReshopDAO vendaItemReshopDAO = new VendaItemReshopDAO(getBaseContext());
                    // Cleared before saving, so the table mirrors only this query's items. An
                    // exception partway through leaves it partly filled.
                    vendaItemReshopDAO.deleteAllItemReshopTable();

                    if (_itensPapaFilaReshop != null) {
                        for (ItensPapaFila itemPapaFila : _itensPapaFilaReshop) {

                                // A positive Valor marks a regular item. A zero or negative one is
                                // handled as a main item whose code becomes the parent for the
                                // following combo entries.
                                if (Double.parseDouble(itemPapaFila.Valor.replace(",", ".")) > 0) {
                                    FinalizarVendaItemReshop itemPapaFila1 = new FinalizarVendaItemReshop();
                                    // Item normal
                                    itemPapaFila1.setProduto(Integer.parseInt(itemPapaFila.Codigo));
                                    itemPapaFila1.setNumlancto(Integer.parseInt(itemPapaFila.Lancamento));
                                    itemPapaFila1.setVitVlrDesctoReshop(itemPapaFila.VlrDesctoReshop);
                                    itemPapaFila1.setValorSubTotal(itemPapaFila.SubTotal);

                                    // An empty principal launch number means a top-level item,
                                    // stored with parent 0. Otherwise the item is tied to the most
                                    // recent main item's code, which stays 0 until one is seen.
                                    if (!itemPapaFila.VirNumLanctoPrincipal.equals("")) {
                                        itemPapaFila1.setCodigoComboPai(codigoComboPaiAtual);
                                        itemPapaFila1.setNumLanctoPrincipal(Integer.parseInt(itemPapaFila.VirNumLanctoPrincipal));
                                    }else {
                                        itemPapaFila1.setCodigoComboPai(0);
                                        itemPapaFila1.setNumLanctoPrincipal(0);
                                    }

                                    itemPapaFila1.setCampanhasReshop(null);

                                    vendaItemReshopDAO.salvarItemReshopTable(itemPapaFila1);
                                }else {
                                    FinalizarVendaItemReshop itemPapaFila1 = new FinalizarVendaItemReshop();
                                    // Item principal (combo ou produto simples)
                                    itemPapaFila1.setProduto(Integer.parseInt(itemPapaFila.Codigo));
                                    itemPapaFila1.setNumlancto(Integer.parseInt(itemPapaFila.Lancamento));
                                    itemPapaFila1.setVitVlrDesctoReshop(itemPapaFila.VlrDesctoReshop);
                                    itemPapaFila1.setValorSubTotal(itemPapaFila.SubTotal);

                                    if (!itemPapaFila.VirNumLanctoPrincipal.equals("")) {
                                        itemPapaFila1.setCodigoComboPai(codigoComboPaiAtual);
                                        itemPapaFila1.setNumLanctoPrincipal(Integer.parseInt(itemPapaFila.VirNumLanctoPrincipal));
                                    }else {
                                        itemPapaFila1.setCodigoComboPai(0);
                                        itemPapaFila1.setNumLanctoPrincipal(0);
                                    }
                                    itemPapaFila1.setCampanhasReshop(null);

                                    vendaItemReshopDAO.salvarItemReshopTable(itemPapaFila1);

                                    // Os itens seguintes do combo referenciam este produto
                                    codigoComboPaiAtual = Integer.parseInt(itemPapaFila.Codigo);
                                }
                            }
                    }
                }

            } catch (Exception e) {
                // The raw message is stored here without the "0|" prefix used in finalization.
                retorno[0] = e.getMessage();
                e.printStackTrace();
            }

            return retorno;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            // A null list means the query failed or threw. The subtotal and table changes above
            // only happen with a list.
            if (_itensPapaFilaReshop != null) {
                dismissAlertaEspera();

                if(subTotalModificado) {
                    // Screen totals are refreshed only when the subtotal actually changed.
                    atualizarValores();
                }
                new ExecutandoConexaoReshop().execute();

            } else {
                String mensagem = "Não foi possível se comunicar com o Rede Local corretamente. Por gentileza, verifique a conexão com o servidor. ";
                mensagem += "Deseja tentar novamente?";
                // On failure the user can retry or cancel. Cancelling asks for a second
                // confirmation because it discards the items already entered, and declining that
                // retries the query.
                Util.alertaConfirmacao(getActivity(), mensagem, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new ServicosDMConsItensPreVenda().execute();

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Util.alertaConfirmacao(getActivity(), "Essa ação irá cancelar os itens já lançado. Tem certeza que deseja continuar?", false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finalizarTela();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new ServicosDMConsItensPreVenda().execute();
                            }

                        });

                    }
                });
            }
        }

    }

    // BUSCA OS ITENS DOS PEDIDOS DA MESA
    private class ServicosDMConsItensMesa extends AsyncTask<Context, Void, String[]> {
        String origem = "";
        int codigoComboPaiAtual = 0;
        double valorTotalVoPaiAtual = 0;

        @Override
        protected String[] doInBackground(Context... contextList) {
            String[] retorno = {""};
            try {
                // Both flags are cleared before the scan so a flag left over from a previous run
                // cannot survive; only the scan below can set them again.
                _aplicacao.isAtivaPromocode = false;
                _aplicacao.isAtivaResgateReshop = false;

                ItemTableDAO itemTableDAO = new ItemTableDAO(getBaseContext());
                VendaItemReshopDAO vendaItemReshopDAO = new VendaItemReshopDAO(getBaseContext());
                List<ItemMesa> itemMesa = null;
                // Items are saved to the local table only on a full payment. A partial payment
                // relies on whatever rows the table already holds, which onPostExecute then reads
                // back.
                if (!pagamentoParcialFP) {
                    itemMesa = _aplicacao.servicosDM.consItensMesa(String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), String.valueOf(_aplicacao.mesa), retorno);
                    for (ItemMesa item : itemMesa) {
                        itemTableDAO.salvarItemTable(item);
                    }
                } else {
                    _aplicacao.subtotal = valorTotalPedidoFP;
                }

                // These accumulators are zeroed on every run because the task is re-executed on
                // retry; without the reset, totals would add up again across attempts.
                _aplicacao.descontoTotalReshop = 0;
                descontoReshopSubTotal = 0;
                _aplicacao.descontoTotalDescAuto = 0;
                descontoTotalReshopResgate = 0;
                totalCampanhaReshop = 0;
                totalDescontoTodasPromocoes = 0;
                pdvVeioSemDescontoReshop = false;

                // itemMesa stays null in a partial payment, so none of the per-item work below
                // runs in that case.
                if (null != itemMesa) {
                    // VERIFICA SE É CLUBE PROMOCODE
                    for (int i = 0; i < (itemMesa.size() - 1); i++) {
                        // The first item that carries an NSU fills the value. Later items never
                        // overwrite it.
                        if (nsuReshop.equals("")) {
                            nsuReshop = itemMesa.get(i).NsuReshop;
                        }
                        if (itemMesa.get(i).VitVrlDesctAuto > 0) {
                            totalDescontoTodasPromocoes += itemMesa.get(i).VitVrlDesctAuto;
                        }
                        Double vlrItem = 0.0;
                        Double vlrItemReshop = 0.0;

                        // An empty Valor is replaced by "0.00" so the parse below does not throw.
                        // The same string is parsed again when the reshop rows are built.
                        if (itemMesa.get(i).Valor.equals(""))
                            itemMesa.get(i).Valor = "0.00";

                        Double total = vlrItem + vlrItemReshop;

                        // On a full payment the comparison total is the item's subtotal plus its
                        // reshop discount. On a partial payment the subtotal is scaled to the
                        // quantity being closed, e.g. SubTotal 30.00, Quantidade "3",
                        // qtFchtoParcial 1 gives 10.00, and the discount is added unscaled.
                        if (!pagamentoParcialFP) {
                            vlrItem = Double.parseDouble(itemMesa.get(i).Valor.replace(",", "."));
                            total = itemMesa.get(i).SubTotal + itemMesa.get(i).VlrDesctoReshop;
                        } else {
                            vlrItem = Double.parseDouble(Util.formataCampo(itemMesa.get(i).vlrItemParcial, 2, 1));
                            total = Double.parseDouble(Util.formataCampo(itemMesa.get(i).SubTotal / (Integer.parseInt(itemMesa.get(i).Quantidade)) * itemMesa.get(i).qtFchtoParcial + itemMesa.get(i).VlrDesctoReshop, 2, 1));
                        }

                        // The difference between the listed value and the total is stored rounded
                        // to two decimals as the item's discount without reshop.
                        Double valorDescontoSemReshop = vlrItem - total;
                        itemMesa.get(i).valorTotalDescontoSemReshop = Double.parseDouble(Util.formataCampo(valorDescontoSemReshop, 2, 1));
                        _aplicacao.descontoTotalReshop = _aplicacao.descontoTotalReshop + itemMesa.get(i).VlrDesctoReshop;
                        // A discount carried in from the caller (descontoReshopFP) also marks the
                        // sale as having a reshop discount, even when no item has one.
                        if (itemMesa.get(i).VlrDesctoReshop > 0 || descontoReshopFP > 0)
                            isPossuiDescontoReshop = true;
                        // The first redeem or single-gift item turns on both promocode and reshop
                        // redemption; later items do not change them.
                        if (!_aplicacao.isAtivaPromocode && (itemMesa.get(i).UnicoBrinde.equals("S") || itemMesa.get(i).ProdResgReshop.equals("S"))) {
                            _aplicacao.isAtivaPromocode = true;
                            _aplicacao.isAtivaResgateReshop = true;
                        }
                    }
                    // VERIFICA SE PEDIDO VEIO DO PDV
                    // OBS.: IMPORTANTE VERIFICAR NA INSTALAÇÃO DOS CLIENTES O PARAMETRO ORIGEM DO ITEM, POIS É RESPONSÁVEL POR ESSE RECURSO
                    _vendaMesaPeloPDV = false;
                    // The sale counts as coming from the PDV as soon as one item has origin "P", a
                    // code, and no reshop discount. The "passed once" flag is never cleared here,
                    // so it remembers this across runs.
                    for (int i = 0; i < itemMesa.size(); i++) {
                        origem = itemMesa.get(i).Origem;
                        if (origem.equals("P") && itemMesa.get(i).VlrDesctoReshop.doubleValue() == 0.0 && !itemMesa.get(i).Codigo.equals("")) {
                            _vendaMesaPeloPDV = true;
                            _passouVendaMesaPeloPDVUmaVez = true;
                            break;
                        }
                    }
                    // VERIFICA SE PDV INFORMOU DESCONTO DE RESHOP
                    if (_vendaMesaPeloPDV) {
                        double desconto = 0;
                        for (int i = 0; i < itemMesa.size(); i++) {
                            desconto += itemMesa.get(i).VlrDesctoReshop;
                            if (desconto > 0) {
                                break;
                            }
                        }
                        if (desconto == 0)
                            pdvVeioSemDescontoReshop = true;
                    }
                    // Snapshot of the summed reshop discount before atualizarValores may change
                    // the shared total.
                    descontoReshopSubTotal = _aplicacao.descontoTotalReshop;
                    // The reshop table is cleared and rebuilt completely each run, so it never
                    // holds rows from an earlier read of the table.
                    vendaItemReshopDAO.deleteAllItemReshopTable();
                    // Item order matters. An item with a non-positive value becomes the current
                    // combo parent, and the items after it that name a main entry are linked to
                    // that parent's code.
                    for (ItemMesa item : itemMesa) {
                        if (Double.parseDouble(item.Valor.replace(",", ".")) > 0) {
                            FinalizarVendaItemReshop vendaItemReshop = new FinalizarVendaItemReshop();
                            vendaItemReshop.setProduto(Integer.parseInt(item.Codigo));
                            vendaItemReshop.setNumlancto(Integer.parseInt(item.Lancamento));

                            // Only redeemed items keep their reshop discount in the row. For other
                            // items the discount is added back into the subtotal and the row's
                            // discount is 0.
                            if (item.ProdResgReshop.equals("S")) {
                                descontoTotalReshopResgate = descontoTotalReshopResgate + item.VlrDesctoReshop;
                                // In a partial payment the discount and subtotal are scaled per
                                // unit, e.g. discount 6.00 over quantity 3 with 2 being closed
                                // gives 4.00.
                                if (pagamentoParcialFP) {
                                    vendaItemReshop.setVitVlrDesctoReshop((item.VlrDesctoReshop / Integer.parseInt(item.Quantidade)) * item.qtFchtoParcial);
                                    vendaItemReshop.setValorSubTotal((item.SubTotal / Integer.parseInt(item.Quantidade)) * item.qtFchtoParcial);
                                } else {
                                    vendaItemReshop.setVitVlrDesctoReshop(item.VlrDesctoReshop);
                                    vendaItemReshop.setValorSubTotal(item.SubTotal);
                                }
                            } else {
                                vendaItemReshop.setVitVlrDesctoReshop(0.0);
                                vendaItemReshop.setValorSubTotal(item.SubTotal + item.VlrDesctoReshop);
                            }
                            if (!item.VirNumLanctoPrincipal.equals("")) {
                                vendaItemReshop.setCodigoComboPai(codigoComboPaiAtual);
                                vendaItemReshop.setNumLanctoPrincipal(Integer.parseInt(item.VirNumLanctoPrincipal));
                            } else {
                                vendaItemReshop.setCodigoComboPai(0);
                                vendaItemReshop.setNumLanctoPrincipal(0);
                            }
                            // A redeemed item gets one synthetic campaign, code -1 and category 1,
                            // whose discount matches the row's discount.
                            if (item.ProdResgReshop.equals("S")) {
                                ArrayList<CampanhasReshop> arrCampanhas = new ArrayList<>();
                                CampanhasReshop campanhasReshop = new CampanhasReshop();
                                campanhasReshop.setCategoria(1);
                                campanhasReshop.setCodigo(-1);
                                campanhasReshop.setDescricao("Resgate itens");
                                campanhasReshop.setNome("Resgate itens");
                                if (pagamentoParcialFP)
                                    campanhasReshop.setDesconto((item.VlrDesctoReshop / Integer.parseInt(item.Quantidade)) * item.qtFchtoParcial);
                                else
                                    campanhasReshop.setDesconto(item.VlrDesctoReshop);
                                arrCampanhas.add(campanhasReshop);
                                vendaItemReshop.setCampanhasReshop(arrCampanhas);
                            } else {
                                vendaItemReshop.setCampanhasReshop(null);
                            }
                            vendaItemReshopDAO.salvarItemReshopTable(vendaItemReshop);
                        } else {
                            FinalizarVendaItemReshop vendaItemReshop = new FinalizarVendaItemReshop();
                            vendaItemReshop.setProduto(Integer.parseInt(item.Codigo));
                            vendaItemReshop.setNumlancto(Integer.parseInt(item.Lancamento));
                            vendaItemReshop.setVitVlrDesctoReshop(item.VlrDesctoReshop);
                            vendaItemReshop.setValorSubTotal(item.SubTotal);
                            if (!item.VirNumLanctoPrincipal.equals("")) {
                                vendaItemReshop.setCodigoComboPai(codigoComboPaiAtual);
                                vendaItemReshop.setNumLanctoPrincipal(Integer.parseInt(item.VirNumLanctoPrincipal));
                            } else {
                                vendaItemReshop.setCodigoComboPai(0);
                                vendaItemReshop.setNumLanctoPrincipal(0);
                            }
                            vendaItemReshop.setCampanhasReshop(null);
                            vendaItemReshopDAO.salvarItemReshopTable(vendaItemReshop);
                            codigoComboPaiAtual = Integer.parseInt(item.Codigo);
                            valorTotalVoPaiAtual = item.SubTotal;
                        }
                    }
                }
            } catch (Exception e) {
                retorno[0] = e.getMessage();
                e.printStackTrace();
            }
            return retorno;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            // RECUPERA ITENS DA MESA
            List<ItemMesa> itemMesa = new ItemTableDAO(getBaseContext()).listarItemTable();
            if (itemMesa != null) {
                // VERIFICA SE MESA TEVE RESGATE
                if (_aplicacao.descontoTotalReshop > 0) {
                    atualizarValores();
                }
                // Next step of the chain: the table's situation is checked after the items are in
                // place.
                new ConsSituacaoMesa().execute();
            } else {
                Util.alertaConfirmacao(getActivity(), "Não foi possível se comunicar com o Rede Local corretamente. Por gentileza, verifique a conexão com o servidor. " +
                                "Deseja tentar novamente?", false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry runs the whole item load again; the resets at the top make
                                // repeating it harmless for the totals.
                                new ServicosDMConsItensMesa().execute();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finalizarTela();
                            }
                        });
            }
        }
    }

    /**
     * First step of the reshop flow: reads the table's situation, then requests the reshop token.
     */
    private class ConsSituacaoMesaReshop extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... contextList) {
            String[] retorno = {""};
            try {
                dadosMesa = _aplicacao.servicosDM.consSituacaoMesa(getConfiguracaoSistema().getUrlWebService(), _aplicacao.mesa, String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), retorno);
                // In a partial payment the customer document passed in always replaces the one
                // returned, and an empty result object is created if the service gave none, so
                // later steps always find dadosMesa.
                if (pagamentoParcialFP) {
                    if (dadosMesa != null)
                        dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;
                    else {
                        dadosMesa = new VendaMesaRetorno();
                        dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return retorno;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            // VALIDA TOKEN RESHOP GENERICO
            new RecuraTokenReshop().execute();
        }
    }

    /**
     * Requests a reshop token with the password grant, using the credentials from the reshop
     * configuration. The outcome is handled by recuraTokenReshopRetorno, including when the call
     * throws and the token stays null.
     */
    private class RecuraTokenReshop extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... contextList) {
            String[] retorno = {""};
            try {
                String url = _configuracao.get_urlReshop();
                String usuario = _configuracao.get_usuarioReshop();
                String senha = _configuracao.get_senhaReshop();
                _configuracao.get_codigoLojaReshop();

                tokenReshop = _aplicacao.servicosDM.recuperarTokenReshop(ACTPagamentoHabibs.this, url, usuario, senha, "password", String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), Util.getVersionName(), retorno);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return retorno;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            recuraTokenReshopRetorno(retorno);
        }
    }

    /**
     * Same situation lookup as the reshop flow, but it goes straight on to loading the items with
     * no token.
     */
    private class ConsSituacaoMesaSemReshop extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... contextList) {
            String[] retorno = {""};
            try {
                dadosMesa = _aplicacao.servicosDM.consSituacaoMesa(getConfiguracaoSistema().getUrlWebService(), _aplicacao.mesa, String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), retorno);
                if (pagamentoParcialFP) {
                    if (dadosMesa != null)
                        dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;
                    else {
                        dadosMesa = new VendaMesaRetorno();
                        dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return retorno;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            // BUSCA OS ITENS DA MESA
            new ServicosDMConsItensMesa().execute();
        }
    }

    /**
     * Sends a "CANCELLED" status for every Pede Pronto payment. Only the response to the last one
     * is kept in orderPedePronto.
     */
    private class CancelarOrderPedePronto extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... contextList) {
            String[] retorno = {""};
            try {
                CancelarPedePronto cancelarPedePronto = new CancelarPedePronto();
                cancelarPedePronto.setStatus("CANCELLED");
                String urlPedePronto = ConfiguracaoPedePronto.URL_API;
                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
                // A failure on one order stops the loop, so the orders after it are not cancelled.
                // retorno is returned empty either way.
                for (InfoPedeProntoPagamento info : infoPedeProntoPagamentos) {
                    String token = info.getToken();
                    String idPedido = info.getIdPedePronto();
                    orderPedePronto = _aplicacao.servicosDM.cancelarPedePronto(urlPedePronto, token, idPedido, cancelarPedePronto, String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()), Util.getVersionName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return retorno;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            recuperaCancelarPedePronto(retorno);
        }
    }

}
