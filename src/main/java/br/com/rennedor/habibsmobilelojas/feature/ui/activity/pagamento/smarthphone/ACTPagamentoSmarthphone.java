package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothSocket;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import br.com.rennedor.degust.stone.StoneDeeplink;
import br.com.rennedor.degust.stone.StoneDeeplinkCallback;
import br.com.rennedor.degust.stone.StoneDeeplinkResponse;
import br.com.rennedor.degust.stone.StoneIntegration;
import br.com.rennedor.degust.stone.StonePrinter;
import br.com.rennedor.degust.stone.StonePrinterCallback;
import br.com.rennedor.degust.stone.StonePrinterObject;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.pagamento.activity.ACTInicial;
import br.com.rennedor.habibsmobilelojas.core.pagamento.modelo.TipoTransacao;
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
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONObject;

public class ACTPagamentoSmarthphone extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private static final String TAG = "LOG_DEGUSTMOBILE";
    // rodape da tela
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
    // tratamento para as listas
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

    // pagamentos selecionados para fazer a venda
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<Finalizador>();
    /**
     * Final, so the reference never changes; only its contents can be replaced.
     */
    private final List<Finalizador> _pagamentosSelecionadosAux = new ArrayList<Finalizador>();

    private double _subtotal = 0.0;
    private double _taxa = 0.0;
    // utilizado para guardar o valor do desconto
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
    // Desconto dado pela campanha do Reshop
    private double totalCampanhaReshop = 0.0;
    private boolean passouPrimeiraVezPapaFila = false;
    private double totalDescontoTodasPromocoes = 0.0;
    private String psLocalConsumo = "L";
    // numero do controle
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
    /**
     * _tefsTratadas and _qrLinxTratados stay false until the confirmation round is done;
     * finalizarVendaComRegra reads them to choose between confirming again and showing the finish
     * screen.
     */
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
    // utilizado para informar se o pagamento é QR LINX ou cartao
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
    private double valorTotalPedidoFP = 0;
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
    // arrayList de pagamentos utilizado para enviar ao Reshop
    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;
    // configuracao do reshop
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();
    private List<ItemPreReshopModel> itemPreReshopModel = new ArrayList<>();
    private List<RetornoConsItensPreVendaModel> retornoConsItensPreVendaModel = new ArrayList<>();
    // dados da mesa
    private VendaMesaRetorno dadosMesa = new VendaMesaRetorno();
    // CONTROLE DE BOTAO
    private Button btn_Voltar_ACTPagamento;
    // lista de itens da mesa para lançamento no Reshop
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

    private void iniciaLogin() {
        Intent it = new Intent(this, ACTAutenticacao.class);
        Util.iniciaActivity(this, it, null, false);
    }

    private void limparPagamentoQRlinxVendaMesa() {
        for (FinalizarVendaItemReshop itemRes : arFinalizarVendaItemReshop) {
            if (itemRes.getCampanhasReshop() != null) {
                // The loop walks backwards so that removing an entry does not shift the indexes
                // still to be visited.
                for (int index = itemRes.getCampanhasReshop().size() - 1; index >= 0; index--) {
                    if (itemRes.getCampanhasReshop().get(index).isQrlinx()) {
                        itemRes.getCampanhasReshop().remove(index);
                    }
                }
            }
        }
    }

    private void limparPagamentoPedeProntoVendaMesa() {
        for (FinalizarVendaItemReshop itemRes : arFinalizarVendaItemReshop) {
            if (itemRes.getCampanhasReshop() != null) {
                // The loop walks backwards because entries are removed while iterating.
                for (int index = itemRes.getCampanhasReshop().size() - 1; index >= 0; index--) {
                    if (itemRes.getCampanhasReshop().get(index).isPedePronto()) {
                        // Giving back a Pede Pronto campaign reverses its discount: it is taken
                        // off the item's Reshop discount and added back to the subtotal. For
                        // example, discount 5.00 and subtotal 20.00 with a 2.00 campaign become
                        // 3.00 and 22.00.
                        itemRes.setVitVlrDesctoReshop(itemRes.getVitVlrDesctoReshop() - itemRes.getCampanhasReshop().get(index).getDesconto());
                        itemRes.setValorSubTotal(itemRes.getValorSubTotal() + itemRes.getCampanhasReshop().get(index).getDesconto());
                        itemRes.getCampanhasReshop().remove(index);
                    }
                }
            }
        }
    }

    private void finaliza() {
        // verifica se tem que ter numero do controle
        if (getConfiguracaoSistema().getConfiguracaoCMS().getFranquiaGeraNumeroControle()) {
            Intent it = new Intent(this, ACTAtendimento.class);
            Util.iniciaActivity(this, this, it, _aplicacao, true);
        } else {
            _aplicacao.vendaEmFinalizacao = false;
            if (_aplicacao.actAtendimento != null)
                _aplicacao.actAtendimento.finish();
            Intent it = new Intent(this, ACTNumeroControle.class);
            Util.iniciaActivity(this, this, it, null, false);
        }
    }

    private void voltarTelaRecebimentoPreVenda() {
        // The finalizing flag is cleared before leaving, so the pre-sale screen starts without a
        // sale in progress.
        _aplicacao.vendaEmFinalizacao = false;
        Intent it = new Intent(this, ACTRecebimentoPreVenda.class);
        Util.iniciaActivity(this, this, it, null, false);
    }

    @Override
    public void onClickDeleteItem(final Finalizador selectedPayment) {
        Util.alertaConfirmacao(this, "Deseja remover o pagamento?", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // remove as campanhas ativas vinculadas ao pagamento
                removerCampanhasAtivasPagamento(selectedPayment);

                // The Reshop redemption finalizer cannot be removed, and the user is only warned.
                if (selectedPayment.getCodigo() != getConfiguracaoDegust().getTotemOneFinalizadorReshop()) {
                    if (_aplicacao.isFinalizadorPedePronto(selectedPayment)) {
                        // These fields keep the payment being undone so that later cancellation
                        // handling can refer to it. The false flag marks a partial undo, not a
                        // total one.
                        finalizadorPedeProntoCancelamento = selectedPayment;
                        desfazerPagamentoPedeProntoTotal = false;
                        cancelaPagamentoPedePronto(selectedPayment);
                    }

                    _pagamentosSelecionados.remove(selectedPayment);
                    carregaPagamentosSelecionados();

                    if (selectedPayment.getDtefNSU() != null && !selectedPayment.getDtefNSU().isEmpty()) {
                        // The cancellation key is the NSU and the value without currency, joined
                        // by ":".
                        String cancelamento = selectedPayment.getDtefNSU() + ":" + Util.formataValorSemMoeda(selectedPayment.getValor());
                        cancelarPagamento(cancelamento);
                    }
                    if (_aplicacao.isFinalizadorQRLinx(selectedPayment)) {
                        finalizadorQRLinxCancelamento = selectedPayment;
                        desfazerPagamentoQRLinxTotal = false;
                        cancelarPagamentoQRLinx(selectedPayment.getQRLinxPayment_id());

                        // verificar se tem mais QRLinx selecionado
                        boolean existeQRlinx = true;
                        // Despite its name, existeQRlinx stays true only when none of the
                        // remaining payments is QR Linx. Only in that case are the QR Linx
                        // discounts cleared.
                        if (_pagamentosSelecionados.size() > 0) {
                            for (int index = 0; index < _pagamentosSelecionados.size(); index++) {
                                Finalizador fin = _pagamentosSelecionados.get(index);
                                if (_aplicacao.isFinalizadorQRLinx(fin)) {
                                    existeQRlinx = false;
                                    break;
                                }
                            }
                            if (existeQRlinx) {
                                copiaDescontoQrLinx = 0;
                                if (arFinalizarVendaItemReshop != null) {
                                    // remover todos os clicks do finalizador QRLinx
                                    if (_aplicacao.funcaoPapaFila) {
                                        // In papa fila mode the whole Reshop payment list is
                                        // dropped. For a table sale, only the QR Linx campaigns
                                        // are stripped from each item.
                                        arFinalizarVendaItemReshop.clear();
                                    } else {
                                        limparPagamentoQRlinxVendaMesa();
                                    }
                                }
                            }
                        } else {
                            // With no payments left, nothing can still be QR Linx, so the QR Linx
                            // state is reset without checking.
                            copiaDescontoQrLinx = 0;
                            if (arFinalizarVendaItemReshop != null) {
                                // remover todos os clicks do finalizador QRLinx
                                if (_aplicacao.funcaoPapaFila) {
                                    arFinalizarVendaItemReshop.clear();
                                } else {
                                    limparPagamentoQRlinxVendaMesa();
                                }
                            }
                        }
                    }
                    atualizarValores();
                } else
                    Util.alerta(getActivity(), "Não foi possível remover pagamento de resgate.");
                // In papa fila mode the back button is shown again only once no payment remains
                // selected.
                if (_aplicacao.funcaoPapaFila) {
                    if (_lstPagamentosSelecionados.getAdapter().getItemCount() <= 0) {
                        btn_Voltar_ACTPagamento.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, null);
    }

    /**
     * evento de click para o botão desconto.
     */
    private void btnDescontoOnClick() {
        // se tiver quantidade selecionada não realiza a ação
        if (_lstPagamentosSelecionados.getAdapter().getItemCount() > 0)
            Util.alerta(this, "Não é possível aplicar desconto quando pelo menos 1 forma de pagamento foi selecionada");
        else {
            // Authorization is reset so that the discount screen asks for it again.
            _aplicacao.descontoAutorizado = false;
            trocaTela(TELA_DESCONTO, false);
        }
    }

    /**
     * Monta a venda do Reshop a partir dos itens da mesa e dos pagamentos selecionados.
     */
    private void processaOperacao() {
        try {
            _alertaEspera = Util.alertaEspera(this, "Processando operação do Reshop", "Aguarde...");

            // obtem a hora atual.
            final Date data = new Date();

            final Locale _ptBr = new Locale("pt", "BR");
            // Reshop receives the date and time as "yyyy-MM-dd HH:mm:ss".
            String _data_hora = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", _ptBr).format(data);

            postPOReshop = new PostPOReshop();

            // preenche o numnero do cpf
            postPOReshop.setDocumentoFidelidade(dadosMesa.CpfCnpjReshop);

            // preenche o codigo da loja
            postPOReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());

            // preenche a data e hora atual
            postPOReshop.setDataHora(_data_hora);

            // tipo venda
            postPOReshop.setTipoVenda(1);

            ConfiguracaoSistema sistemaConfig = getConfiguracaoSistema();
            // o id do terminal é usado como codigo do terminal e como categoria da venda
            postPOReshop.setCodigoTerminal(String.valueOf(sistemaConfig.getPdvCode().getIdTerminal()));
            postPOReshop.setCategoriaVenda(String.valueOf(sistemaConfig.getPdvCode().getIdTerminal()));

            // This holds only the manual discount for now, and it is overwritten once the item
            // discounts are known.
            postPOReshop.setValorDescontos(_desconto);

            // inicia com zero; recalculado apos somar os descontos dos itens
            postPOReshop.setValorDescontosUnico(0.0);

            // preenche com zero
            postPOReshop.setValorAcrescimos(0);

            // transacao associada (NSU das campanhas ativadas)
            postPOReshop.setTransacaoAssociada(retornoCampanhasAtivadasReshop.getNsu());

            // sem promocode
            postPOReshop.setPromocode(new ArrayList<>());

            // numero da operacao: controle ou, na falta dele, a mesa
            if (_controle != 0) {
                postPOReshop.setNumeroOperacao(String.valueOf(_controle));
            } else {
                postPOReshop.setNumeroOperacao(String.valueOf(_aplicacao.mesa));
            }

            // The redemption points of all items are summed and sent as text.
            Double totalPontos = 0.0;
            for (int index = 0; index < _itensMesaReshop.size(); index++) {
                if (_itensMesaReshop.get(index).VlrPontoResgReshop != 0) {
                    totalPontos += _itensMesaReshop.get(index).VlrPontoResgReshop;
                }
            }

            postPOReshop.setPontosResgateFidelidade(String.valueOf(totalPontos));

            List<ItemPOReshop> itens = new ArrayList<>();

            for (int intLoop = 0; intLoop < _itensMesaReshop.size() - 1; intLoop++) {
                ItemPOReshop item = new ItemPOReshop();
                item.setItem(String.valueOf(intLoop));

                item.setCodigoVendedor("0");
                item.setCodigoProduto(String.valueOf(_itensMesaReshop.get(intLoop).Codigo));
                item.setCodigoSku(String.valueOf(_itensMesaReshop.get(intLoop).Codigo));
                // Quantidade is text. A non-numeric value throws here and ends up in the catch
                // block below, which shows the error alert.
                item.setQtde(Integer.parseInt(_itensMesaReshop.get(intLoop).Quantidade));

                boolean combo = isComboVendaMesa(_itensMesaReshop, _itensMesaReshop.get(intLoop).Lancamento);

                if (_itensMesaReshop.get(intLoop).VlrDesctoReshop != null) {
                    if (!combo)
                        item.setDesconto(_itensMesaReshop.get(intLoop).VlrDesctoReshop);
                    else
                        // Soma todos os descontos dos itens do combo com o item principal
                        item.setDesconto(totalDescontoVendaMesaReshop(_itensMesaReshop, _itensMesaReshop.get(intLoop).Lancamento));
                } else {
                    item.setDesconto(0.0);
                }

                // A child line (one with a principal launch number) moves its subtotal and Reshop
                // discount onto its principal line and then zeroes its own values. For example,
                // child 4.00 with discount 1.00 and principal 10.00 with discount 0 become
                // principal 14.00 with discount 1.00, and the child becomes 0.
                if (!_itensMesaReshop.get(intLoop).VirNumLanctoPrincipal.equals("")) {
                    // procura dados do prinicpal para dar o desconto
                    for (int intPrincipal = 0; intPrincipal < _itensMesaReshop.size() - 1; intPrincipal++) {
                        if (_itensMesaReshop.get(intPrincipal).Lancamento.equals(_itensMesaReshop.get(intLoop).VirNumLanctoPrincipal)) {
                            _itensMesaReshop.get(intPrincipal).SubTotal += _itensMesaReshop.get(intLoop).SubTotal;
                            _itensMesaReshop.get(intPrincipal).VlrDesctoReshop += _itensMesaReshop.get(intLoop).VlrDesctoReshop;
                            _itensMesaReshop.get(intLoop).VlrDesctoReshop = 0.0;
                        }
                    }

                    // aplicados como zero pois são filhos e os valores estão na linha pai
                    item.setValorDescontoUnico(0.0);
                    item.setDesconto(0.0);
                    // Setting VlrUnit to "0,0" here makes the gross-value loop below count this
                    // child as 0, so its value is not counted twice.
                    _itensMesaReshop.get(intLoop).SubTotal = 0.0;
                    _itensMesaReshop.get(intLoop).VlrUnit = "0,0";
                }

                Double valorTotalDescontosCombo = 0.0;

                if (combo) {
                    for (int intPrincipal = 0; intPrincipal < _itensMesaReshop.size(); intPrincipal++) {
                        if (_itensMesaReshop.get(intPrincipal).VirNumLanctoPrincipal.equals(_itensMesaReshop.get(intLoop).Lancamento)) {
                            valorTotalDescontosCombo += _itensMesaReshop.get(intPrincipal).VlrDesctoReshop;
                        }
                    }
                }

                Double valorLiquido = 0.0;

                if (combo) {
                    // For a combo, both the item's own Reshop discount and the discounts of its
                    // child lines are taken from the subtotal.
                    valorLiquido = _itensMesaReshop.get(intLoop).SubTotal - _itensMesaReshop.get(intLoop).VlrDesctoReshop - valorTotalDescontosCombo;
                } else {
                    valorLiquido = _itensMesaReshop.get(intLoop).SubTotal - valorTotalDescontosCombo;
                }

                item.setValorLiquido(Double.parseDouble(Util.formataCampo(valorLiquido, 2, 1)));
                // A net value below zero is sent as 0.
                if (item.getValorLiquido() < 0) {
                    item.setValorLiquido(0.0);
                }

                // The unit price is derived from the net value, for example 9.00 over quantity 3
                // gives 3.00.
                item.setPrecoUnitario(Double.parseDouble(Util.formataCampo((valorLiquido / Integer.parseInt(_itensMesaReshop.get(intLoop).Quantidade)), 2, 1)));

                item.setValorDescontoUnico(item.getDesconto());

                item.setProdutoResgate(_itensMesaReshop.get(intLoop).ProdResgReshop.equals("S") ? true : false);
                item.setPontosResgate(_itensMesaReshop.get(intLoop).VlrPontoResgReshop);

                itens.add(item);
            }

            Double totalItems = 0.0;
            for (int intLoop = 0; intLoop < _itensMesaReshop.size() - 1; intLoop++) {

                boolean combo = isComboVendaMesa(_itensMesaReshop, _itensMesaReshop.get(intLoop).Lancamento);

                // For a combo, the accumulated SubTotal is used instead of unit price times
                // quantity.
                if (combo) {
                    totalItems += _itensMesaReshop.get(intLoop).SubTotal;
                } else {
                    double doubVlrUnit = 0, dbMultiplicador = 0;
                    dbMultiplicador = Integer.parseInt(_itensMesaReshop.get(intLoop).Quantidade);
                    // VlrUnit uses a comma as the decimal separator, so it is converted before
                    // parsing, for example "2,50" becomes 2.50.
                    doubVlrUnit = Double.parseDouble(_itensMesaReshop.get(intLoop).VlrUnit.replace(",", "."));

                    double doubleTotal = (doubVlrUnit * dbMultiplicador);

                    // Only positive line totals add to the gross value.
                    if (doubleTotal > 0) {
                        totalItems += doubleTotal;
                    }
                }
            }

            postPOReshop.setValorBruto(totalItems);

            Double itensDesconto = (double) 0;
            Double totalItensLiquidos = (double) 0;
            Double valorTotalDescontosCombo = 0.0;
            Double valorTotalDescontos = 0.0;
            // valorTotalDescontosCombo is only reassigned when a combo is found. The value from
            // the last combo is added again for every later non-combo item until the next combo.
            for (int intLoop = 0; intLoop < _itensMesaReshop.size() - 1; intLoop++) {
                // guarda o desconto sem Reshop do ultimo combo encontrado
                if (isComboVendaMesa(_itensMesaReshop, _itensMesaReshop.get(intLoop).Lancamento)) {
                    valorTotalDescontosCombo = _itensMesaReshop.get(intLoop).valorTotalDescontoSemReshop;
                }
                itensDesconto = itensDesconto + _itensMesaReshop.get(intLoop).VlrDesctoReshop + valorTotalDescontosCombo;
                valorTotalDescontos = valorTotalDescontos + _itensMesaReshop.get(intLoop).VlrDesctoReshop;
            }
            totalItensLiquidos = (totalItems - _desconto - itensDesconto);
            // This rounds to cents, for example 12.345 * 100 = 1234.5, which rounds to 1235 and
            // gives 12.35.
            totalItensLiquidos = (double) Math.round(totalItensLiquidos * 100) / 100;

            postPOReshop.setValorLiquido(totalItensLiquidos);

            postPOReshop.setValorCreditoFidelidade(totalItensLiquidos);

            // seta todos os descontos para definir que valor vai ser preenchido
            postPOReshop.setValorDescontosUnico(Math.round(valorTotalDescontos * 100) / 100.0);
            // The total discount is the manual discount plus the item discounts summed above, and
            // it replaces the value set at the start of the method.
            postPOReshop.setValorDescontos(_desconto + itensDesconto);

            int quantidadeProdutos = 0;
            for (int intLoop = 0; intLoop < itens.size(); intLoop++) {
                quantidadeProdutos += itens.get(intLoop).getQtde();
            }
            // This is the sum of quantities, so 2 x A plus 3 x B gives 5.
            postPOReshop.setQtdeTotal(quantidadeProdutos); // soma das quantidades, não a quantidade de itens

            // lista com todos finalizadores
            List<PagamentoPOReshop> pagamentos = new ArrayList<>();

            if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
                for (int intLoop = 0; intLoop < _pagamentosSelecionados.size(); intLoop++) {
                    // indica tipo de pagamento
                    isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(intLoop));

                    PagamentoPOReshop _pagamento = new PagamentoPOReshop();

                    // numero do pagamento
                    _pagamento.setNumeroPagamento(Integer.toString(intLoop));

                    // tipo 19 para QR Linx, 1 para os demais
                    if (isQRLinx) {
                        // Reshop payment type 19 marks QR Linx and 1 marks any other finalizer.
                        _pagamento.setTipo("19");
                    } else {
                        _pagamento.setTipo("1");
                    }
                    _pagamento.setBinCartao("");

                    // valor do pagamento
                    _pagamento.setValor(Util.formataValorSemMoedaBRDot(_pagamentosSelecionados.get(intLoop).getValor()));

                    pagamentos.add(_pagamento);
                }
            }

            postPOReshop.setItens(itens);
            postPOReshop.setPagamentos(pagamentos);

            // postPOReshop is fully filled in before this call.
            verificarConexao(2);

        } catch (Exception e) {
            // On any failure the wait dialog is closed and Confirm is re-enabled so the user can
            // retry.
            if (_alertaEspera != null)
                _alertaEspera.dismiss();
            _rodape.btnConfirmar.setEnabled(true);
            Util.alerta(this, "Erro ao fazer conexao com reshop - " + e.getMessage());
        }
    }

    private void processaOperacaoReshop() {
        _alertaEspera = Util.alertaEspera(ACTPagamentoSmarthphone.this, "Processando operação do Reshop", "Aguarde...");

        //Data atual
        Date data = new Date();
        //Pegar data
        Locale locale = new Locale("pt", "BR");
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, locale);
        String dataFormatada = formatter.format(data);

        postPOReshop = new PostPOReshop();
        postPOReshop.setDocumentoFidelidade(this.cpfReshop);
        postPOReshop.setCodigoLoja(this._configuracao.get_codigoLojaReshop());
        postPOReshop.setDataHora(dataFormatada);
        postPOReshop.setTipoVenda(1);
        ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
        postPOReshop.setCodigoTerminal(String.valueOf(configuracaoSistema.getPdvCode().getIdTerminal()));
        postPOReshop.setCategoriaVenda(String.valueOf(configuracaoSistema.getPdvCode().getIdTerminal()));
        postPOReshop.setValorAcrescimos(0);
        // The associated transaction is sent only when campaigns were activated earlier and their
        // NSU is available.
        if (this.retornoCampanhasAtivadasReshop != null) {
            postPOReshop.setTransacaoAssociada(retornoCampanhasAtivadasReshop.getNsu());
        }
        postPOReshop.setPromocode(new ArrayList<>());
        // A nonzero _controle is used as the operation number; otherwise the table number
        // identifies the operation.
        if (_controle != 0) {
            postPOReshop.setNumeroOperacao(String.valueOf(_controle));
        } else {
            postPOReshop.setNumeroOperacao(String.valueOf(_aplicacao.mesa));
        }
        Double pontosResgate = 0.0;
        // Sums the redemption points over all rows. String.valueOf of a Double always yields a
        // decimal text such as "150.0".
        for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
            if (_itensPapaFilaReshop.get(i).VlrPontoResgReshop != 0) {
                pontosResgate += _itensPapaFilaReshop.get(i).VlrPontoResgReshop;
            }
        }
        postPOReshop.setPontosResgateFidelidade(String.valueOf(pontosResgate));

        List<ItemPOReshop> itensReshop = new ArrayList<>();
        boolean isCombo = false;
        for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
            ItemPOReshop item = new ItemPOReshop();
            item.setItem(String.valueOf(i));
            item.setCodigoVendedor("0");
            item.setCodigoProduto(_itensPapaFilaReshop.get(i).Codigo);
            item.setCodigoSku(_itensPapaFilaReshop.get(i).Codigo);
            item.setQtde(Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade));
            // A row counts as a combo when some row in the list names its Lancamento as
            // VirNumLanctoPrincipal. isCombo keeps the value of the last row after the loop, and
            // the discount total below relies on that.
            isCombo = isComboPapaFila(_itensPapaFilaReshop, _itensPapaFilaReshop.get(i).Lancamento);
            if (_itensPapaFilaReshop.get(i).VlrDesctoReshop != null) {
                // Se for produto simples, envia o valor de desconto
                // SE for combo, o desconto deve ser enviado quando os itens são iterados (dentro da Virasolo)
                if (!isCombo) {
                    item.setDesconto(_itensPapaFilaReshop.get(i).VlrDesctoReshop);
                } else {
                    item.setDesconto(totalDescontoPapaFilaReshop(_itensPapaFilaReshop, _itensPapaFilaReshop.get(i).Lancamento));
                }
            } else {
                item.setDesconto(0.0);
            }
            // Juntar o valor dos itens na Virasolo
            if (!_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal.equals("")) {
                for (int j = 0; j < _itensPapaFilaReshop.size(); j++) {
                    if (_itensPapaFilaReshop.get(j).Lancamento.equals(_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal)) {
                        // The child's subtotal moves onto the principal row, and this is written
                        // back into the shared list, so the later valorBruto and valorLiquido
                        // totals see the merged amounts. For example, a principal row at 20.00
                        // with a child at 5.00 ends as 25.00 and 0.00.
                        _itensPapaFilaReshop.get(j).SubTotal += _itensPapaFilaReshop.get(i).SubTotal;
                        _itensPapaFilaReshop.get(i).SubTotal = 0.0;
                        _itensPapaFilaReshop.get(i).VlrUnit = "0,0";

                        // The child line carries no discount of its own, since the combo discount
                        // is sent on the principal line through totalDescontoPapaFilaReshop.
                        item.setValorDescontoUnico(0.0);
                        item.setDesconto(0.0);
                    }
                }
            }
            // Combo child rows were already folded into their principal row and zeroed above, so a
            // child's net value here is 0 less its discount, and the clamp below keeps it from
            // going negative.
            Double valorLiquidoItem = _itensPapaFilaReshop.get(i).SubTotal - item.getDesconto();
            item.setValorLiquido(Double.parseDouble(Util.formataCampo(valorLiquidoItem, 2, 1)));
            if (item.getValorLiquido() < 0) {
                item.setValorLiquido(0.0);
            }

            if (!isCombo) {
                item.setPrecoUnitario(Double.parseDouble(_itensPapaFilaReshop.get(i).VlrUnit.replace(",", ".")));
            } else {
                // For a combo, the unit price is derived from the net value, not from VlrUnit. For
                // example, a net 25.00 with Quantidade "2" gives 12.50. Quantidade must parse as a
                // nonzero integer.
                item.setPrecoUnitario(Double.parseDouble(Util.formataCampo(Double.valueOf(valorLiquidoItem.doubleValue() / Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade)), 2, 1)));
            }
            if (_itensPapaFilaReshop.get(i).VlrDesctoReshop != null) {
                // Mesmo valor enviado como desconto do item
                item.setValorDescontoUnico(item.getDesconto());
            } else {
                item.setValorDescontoUnico(0.0);
            }
            item.setProdutoResgate(_itensPapaFilaReshop.get(i).ProdResgReshop.equals("S"));
            item.setPontosResgate(_itensPapaFilaReshop.get(i).VlrPontoResgReshop);

            itensReshop.add(item);
        }
        Double valorBruto = 0.0;
        for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
            valorBruto += _itensPapaFilaReshop.get(i).SubTotal;
        }
        // The fee is part of the gross value, but it is not subtracted anywhere in the net value
        // calculation.
        postPOReshop.setValorBruto(valorBruto + _taxa);
        Double valorLiquido = 0.0;
        for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
            // VlrDesctoReshop is unboxed here without a null check, unlike the per-item loop
            // above, so every row must carry a value by this point.
            valorLiquido += _itensPapaFilaReshop.get(i).SubTotal - _itensPapaFilaReshop.get(i).VlrDesctoReshop;
        }
        valorLiquido = valorLiquido - _desconto;
        // Rounds half up to cents. For example, 12.345 becomes 12.35. The same value is sent as
        // both the net value and the loyalty credit.
        valorLiquido = Math.round(valorLiquido * 100.0) / 100.0;
        postPOReshop.setValorLiquido(valorLiquido);
        postPOReshop.setValorCreditoFidelidade(valorLiquido);
        int qtdeTotal = 0;
        for (int i = 0; i < itensReshop.size(); i++) {
            qtdeTotal += itensReshop.get(i).getQtde();
        }
        postPOReshop.setQtdeTotal(qtdeTotal);
        Double valorDescontoUnico = 0.0;
        Double valorDescontoCRT = 0.0;
        for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
            // isCombo here is whatever the last item of the loop above produced, so it applies the
            // same way to every row. Once set, valorDescontoCRT also carries over to later rows
            // until it is reassigned.
            if (isCombo) {
                valorDescontoCRT = _itensPapaFilaReshop.get(i).valorTotalDescontoSemReshop;
            }
            valorDescontoUnico += _itensPapaFilaReshop.get(i).VlrDesctoReshop + (valorDescontoCRT);
        }
        postPOReshop.setValorDescontosUnico(valorDescontoUnico);
        // The total discount is the order-level discount plus the sum of the per-item discounts.
        postPOReshop.setValorDescontos(_desconto + valorDescontoUnico);

        List<PagamentoPOReshop> pagamentosReshop = new ArrayList<>();
        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
            for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                // Assigned for each payment, so after the loop isQRLinx reflects only the last
                // selected payment.
                isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(i));
                PagamentoPOReshop pagamentoReshop = new PagamentoPOReshop();
                pagamentoReshop.setNumeroPagamento(Integer.toString(i));
                // QR Linx payments are sent with type "19", and every other payment with type "1".
                if (isQRLinx) {
                    pagamentoReshop.setTipo("19");
                } else {
                    pagamentoReshop.setTipo("1");
                }
                pagamentoReshop.setBinCartao("");
                pagamentoReshop.setValor(Util.formataValorSemMoedaBRDot(_pagamentosSelecionados.get(i).getValor()));
                pagamentosReshop.add(pagamentoReshop);
            }
        }

        postPOReshop.setItens(itensReshop);
        postPOReshop.setPagamentos(pagamentosReshop);
        // The request is assembled in postPOReshop; sending it is left to verificarConexao.
        verificarConexao(2);
    }

    /**
     * Returns true when any row is a child of lancamentoPrincipal, that is, when its
     * VirNumLanctoPrincipal matches.
     */
    private boolean isComboPapaFila(List<ItensPapaFila> lista, String lancamentoPrincipal) {
        boolean isCombo = false;
        for (int i = 0; i < lista.size(); i++) {
            if (lista.get(i).VirNumLanctoPrincipal.equals(lancamentoPrincipal)) {
                isCombo = true;
                break;
            }
        }
        return isCombo;
    }

    /**
     * Adds the discount of the standalone principal row to the discounts of all its child rows. If
     * the principal appears after a child in the list, the assignment resets the total and drops
     * the child discounts already summed.
     */
    private Double totalDescontoPapaFilaReshop(List<ItensPapaFila> lista, String lancamentoPrincipal) {
        Double desconto = 0.0;
        for (int i = 0; i < lista.size(); i++) {
            if (lista.get(i).VirNumLanctoPrincipal.equals("") && lista.get(i).Lancamento.equals(lancamentoPrincipal)) {
                desconto = lista.get(i).VlrDesctoReshop;
            }
            if (lista.get(i).VirNumLanctoPrincipal.equals(lancamentoPrincipal)) {
                desconto += lista.get(i).VlrDesctoReshop;
            }
        }
        return desconto;
    }

    private boolean isComboVendaMesa(List<ItemMesa> lista, String lancamentoPrincipal) {
        boolean isCombo = false;
        for (int i = 0; i < lista.size(); i++) {
            if (lista.get(i).VirNumLanctoPrincipal.equals(lancamentoPrincipal)) {
                isCombo = true;
                break;
            }
        }
        return isCombo;
    }

    /**
     * Same rule as totalDescontoPapaFilaReshop, applied to table-sale items.
     */
    private Double totalDescontoVendaMesaReshop(List<ItemMesa> lista, String lancamentoPrincipal) {
        Double desconto = 0.0;
        for (int i = 0; i < lista.size(); i++) {
            if (lista.get(i).VirNumLanctoPrincipal.equals("") && lista.get(i).Lancamento.equals(lancamentoPrincipal)) {
                desconto = lista.get(i).VlrDesctoReshop;
            }
            if (lista.get(i).VirNumLanctoPrincipal.equals(lancamentoPrincipal)) {
                desconto += lista.get(i).VlrDesctoReshop;
            }
        }
        return desconto;
    }

    private void carregaPagamentosSelecionados() {
        PagamentosSelecionadosAdapter adapter = new PagamentosSelecionadosAdapter(this, _pagamentosSelecionados, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        _lstPagamentosSelecionados.setLayoutManager(linearLayoutManager);
        // setHasFixedSize only means adapter changes do not resize the RecyclerView itself.
        _lstPagamentosSelecionados.setHasFixedSize(true);
        _lstPagamentosSelecionados.setAdapter(adapter);
    }

    /**
     * Works out the value to be paid through the Reshop finalizer, either from queue items or from
     * table items, and adds or updates that finalizer among the selected payments.
     */
    private void valorProdutoReshopFinalizador() {
        Double valorTotalProdutoReshop = 0.0;

        if (_aplicacao.funcaoPapaFila) {
            for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                if (_itensPapaFilaReshop.get(i).ProdResgReshop.equals("S")) {
                    Finalizador f = new Finalizador();
                    for (int j = 0; j < _aplicacao.pagamentos.size(); j++) {
                        if (_aplicacao.pagamentos.get(j).getCodigo() == 13) {
                            f = _aplicacao.pagamentos.get(j);
                        }
                    }
                }
            }
            for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                if (_itensPapaFilaReshop.get(i).VlrDesctoReshop != null) {
                    if (_aplicacao.isAtivaResgateReshop) {
                        // Produtos de resgate valor é sempre 0,01
                        if (_itensPapaFilaReshop.get(i).ProdResgReshop.equals("S")) {
                            // When redemption is active, each redeemed unit counts 0.01. For
                            // example, Quantidade "3" gives 0.03.
                            valorTotalProdutoReshop += 1 * 0.01 * Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade);
                        }
                    } else {
                        // Se tiver desconto, esse item é um produto de resgate, somar o valor dele ao total do pagamento
                        if (_itensPapaFilaReshop.get(i).VlrDesctoReshop > 0 && _itensPapaFilaReshop.get(i).UnicoBrinde.equals("S")) {
                            // Adds the item's full price less its Reshop discount. For example,
                            // VlrUnit "10,00" times 2, less 15.00, gives 5.00.
                            valorTotalProdutoReshop += (Double.parseDouble(_itensPapaFilaReshop.get(i).VlrUnit.replace(",", ".")) * Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade)) - _itensPapaFilaReshop.get(i).VlrDesctoReshop;
                        }
                    }
                }
            }
        } else if (_aplicacao.funcaoVendaMesa) {
            int qtdVendaMesa;
            for (int i = 0; i < _itensMesaReshop.size(); i++) {
                if (_itensMesaReshop.get(i).ProdResgReshop.equals("S")) {
                    Finalizador f = new Finalizador();
                    for (int j = 0; j < _aplicacao.pagamentos.size(); j++) {
                        if (_aplicacao.pagamentos.get(j).getCodigo() == 13) {
                            f = _aplicacao.pagamentos.get(j);
                        }
                    }
                }
                if (_itensMesaReshop.get(i).VlrDesctoReshop != null) {
                    // Tem que calcular a quantidade se for pagamento parcial
                    if (!_itensMesaReshop.get(i).Quantidade.equals("")) {
                        // In a partial payment, only the quantity closed in this partial
                        // (qtFchtoParcial) is counted, not the full item quantity.
                        if (pagamentoParcialFP) {
                            qtdVendaMesa = _itensMesaReshop.get(i).qtFchtoParcial;
                        } else {
                            // The comma is replaced by a dot, but Integer.parseInt still throws on
                            // any decimal quantity such as "1.5".
                            qtdVendaMesa = Integer.parseInt(_itensMesaReshop.get(i).Quantidade.replace(",", "."));
                        }
                    } else {
                        qtdVendaMesa = 0;
                    }
                    if (_aplicacao.isAtivaResgateReshop) {
                        // Produtos de resgate valor é sempre 0,01
                        if (_itensMesaReshop.get(i).ProdResgReshop.equals("S")) {
                            valorTotalProdutoReshop += 1 * 0.01 * qtdVendaMesa;
                        }
                    } else {
                        // Se tiver desconto, esse item é um produto de CRT, somar o valor dele ao total do pagamento
                        if (_itensMesaReshop.get(i).VlrDesctoReshop > 0 && _itensMesaReshop.get(i).UnicoBrinde.equals("S")) {
                            valorTotalProdutoReshop += (Double.parseDouble(_itensMesaReshop.get(i).VlrUnit.replace(",", ".")) * qtdVendaMesa) - _itensMesaReshop.get(i).VlrDesctoReshop;
                        }
                    }
                }
            }
        }

        if (_aplicacao.isAtivaPromocode) {
            boolean achouFinalizador = false, adicionarFinalizador = true;
            ConfiguracaoDegust cd = getConfiguracaoDegust();
            if (valorTotalProdutoReshop > 0) {
                for (int i = 0; i < _aplicacao.pagamentos.size(); i++) {
                    // Looks for the finalizer configured as Reshop in the Degust settings. It is
                    // cloned so the instance in the application's payment list stays untouched.
                    if (_aplicacao.pagamentos.get(i).getCodigo() == cd.getTotemOneFinalizadorReshop()) {
                        achouFinalizador = true;
                        Finalizador f = _aplicacao.pagamentos.get(i).clonar();
                        // Verificar se já ta na lista, senão não adiciona de novo
                        if (_pagamentosSelecionados.size() > 0) {
                            for (Finalizador finalizador : _pagamentosSelecionados) {
                                if (finalizador.getCodigo() == cd.getTotemOneFinalizadorReshop()) {
                                    adicionarFinalizador = false;
                                    break;
                                }
                            }
                            // Only added when no selected payment has the same code, so the Reshop
                            // finalizer appears at most once.
                            if (adicionarFinalizador) {
                                _pagamentosSelecionados.add(f);
                            }
                        } else {
                            _pagamentosSelecionados.add(f);
                        }

                        // Sets the value on the last selected payment, which is the one just
                        // added. When the finalizer was already present, its value stays as it
                        // was.
                        if (adicionarFinalizador) {
                            Finalizador finalizador = new Finalizador();
                            if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
                                finalizador = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);
                            }
                            finalizador.setValor(valorTotalProdutoReshop);
                        }
                        carregaPagamentosSelecionados();
                        // Totals are recalculated here unless the order is a PedePronto order.
                        if (!isPedePronto) {
                            atualizarValores();
                        }
                    }
                }
                // Shows an alert when there is a Reshop value but no payment matches the
                // configured finalizer code.
                if (!achouFinalizador) {
                    Util.alerta(ACTPagamentoSmarthphone.this, "Não foi encontrado o finalizador configurado. É necessário desativar o CRT desse finalizador.");
                }
            }
        }
    }

    /**
     * Switches the payment flow between its screens and shows only the layout for screen tela. 0 is
     * the payment list, 1 the electronic list, 12 the _lay22 layout, 2 the value entry, 3 the
     * discount, 4 the finalization result and 6 the card finalizers. Any other value of tela only
     * updates _tela.
     */
    private void trocaTela(int tela, boolean finalizaVenda) {
        this._tela = tela;
        if (tela == TELA_PAGAMENTOS_SELECIONADOS) {
            this._rodape.exibeApenas(new int[]{
                    1,
                    3
            });
            this._rodape.btnConfirmar.setText("Finalizar");
            this._rodape.btnConfirmar.setEnabled(false);
            this._lay1.setVisibility(View.VISIBLE);
            this._lay2.setVisibility(View.GONE);
            this._lay22.setVisibility(View.GONE);
            this._lay3.setVisibility(View.GONE);
            this._lay4.setVisibility(View.GONE);
            this._lay5.setVisibility(View.GONE);
            this._lay2_finalizadores_cielo.setVisibility(View.GONE);
            if (_aplicacao.funcaoPapaFila && this._lstPagamentosSelecionados.getAdapter().getItemCount() <= 0) {
                btn_Voltar_ACTPagamento.setVisibility(View.VISIBLE);
            }

            // When finalizaVenda is true and nothing is left to pay, the sale ends at once.
            // Otherwise the user must press Finalizar.
            if (finalizaVenda) {
                if (this._aPagar == 0.00) {
                    finalizarVenda();
                } else {
                    this._rodape.btnConfirmar.setEnabled(true);
                }
            } else {
                this._rodape.btnConfirmar.setEnabled(true);
            }
        } else if (tela == TELA_PAGAMENTOS) {
            this._rodape.exibeApenas(new int[]{
                    10
            });
            this._lay1.setVisibility(View.GONE);
            this._lay2.setVisibility(View.VISIBLE);
            this._lay22.setVisibility(View.GONE);
            this._lay3.setVisibility(View.GONE);
            this._lay4.setVisibility(View.GONE);
            this._lay5.setVisibility(View.GONE);
            this._lay2_finalizadores_cielo.setVisibility(View.GONE);
            btn_Voltar_ACTPagamento.setVisibility(View.GONE);
        } else if (tela == TELA_PAGAMENTOS_APENAS_ELETRONICOS) {
            this._rodape.exibeApenas(new int[]{
            });
            this._lay1.setVisibility(View.GONE);
            this._lay2.setVisibility(View.GONE);
            this._lay22.setVisibility(View.VISIBLE);
            this._lay3.setVisibility(View.GONE);
            this._lay4.setVisibility(View.GONE);
            this._lay5.setVisibility(View.GONE);
            this._lay2_finalizadores_cielo.setVisibility(View.GONE);
        } else if (tela == TELA_VALOR) {// qtd dinheiro
            this._rodape.exibeApenas(new int[]{
                    10, 3
            });
            this._rodape.btnConfirmar.setText("Confirmar");
            this._rodape.btnConfirmar.setEnabled(false);
            this._lay1.setVisibility(View.GONE);
            this._lay2.setVisibility(View.GONE);
            this._lay22.setVisibility(View.GONE);
            this._lay3.setVisibility(View.VISIBLE);
            this._lay4.setVisibility(View.GONE);
            this._lay5.setVisibility(View.GONE);
            this._lay2_finalizadores_cielo.setVisibility(View.GONE);
            this._txtValor.setEnabled(true);
            this._txtValor.requestFocus();
            this._txtValor.setText(Util.formataValorSemMoeda(_aPagar));
            // The QR Linx value starts at the full remaining balance, so a QR Linx payment
            // defaults to paying everything still due.
            this.valorQrLinx = _aPagar;
            // Moving the cursor to the end and then selecting all of the text lets the first
            // keystroke replace the prefilled amount.
            this._txtValor.setSelection(this._txtValor.getText().length());
            this._txtValor.setSelection(0, this._txtValor.getText().length());
            this._inicializaValor = true;

            this._rodape.btnConfirmar.setEnabled(true);
        } else if (tela == TELA_DESCONTO) {
            this._rodape.exibeApenas(new int[]{
                    10, 3
            });
            this._rodape.btnConfirmar.setText("Confirmar");
            this._rodape.btnConfirmar.setEnabled(false);
            this._lay1.setVisibility(View.GONE);
            this._lay2.setVisibility(View.GONE);
            this._lay22.setVisibility(View.GONE);
            this._lay3.setVisibility(View.GONE);
            this._lay4.setVisibility(View.VISIBLE);
            this._lay5.setVisibility(View.GONE);
            this._lay2_finalizadores_cielo.setVisibility(View.GONE);
            this._rodape.btnConfirmar.setEnabled(true);
            this._txtDescontoValor.requestFocus();

        } else if (tela == TELA_SUCESSO) {
            btn_Voltar_ACTPagamento.setVisibility(View.GONE);
            this._rodape.exibeApenas(new int[]{
                    3
            });
            this._rodape.btnConfirmar.setText("Ok");
            this._rodape.btnConfirmar.setEnabled(false);
            this._lay1.setVisibility(View.GONE);
            this._lay2.setVisibility(View.GONE);
            this._lay22.setVisibility(View.GONE);
            this._lay3.setVisibility(View.GONE);
            this._lay4.setVisibility(View.GONE);
            this._lay5.setVisibility(View.VISIBLE);
            this._lay2_finalizadores_cielo.setVisibility(View.GONE);

            // The Reshop operation starts on its own only when a Reshop store code is set and, for
            // table sales, a CPF/CNPJ is known or the payment is QR Linx. In every other case the
            // Ok button is enabled instead.
            if (_aplicacao.funcaoVendaMesa) {
                if (!_configuracao.get_codigoLojaReshop().equals("")) {
                    if (!dadosMesa.CpfCnpjReshop.equals("") || isQRLinx) {
                        processaOperacao();
                        return;
                    }
                }
                _rodape.btnConfirmar.setEnabled(true);
            } else if (_aplicacao.funcaoPapaFila) {
                if (!_configuracao.get_codigoLojaReshop().equals("")) {
                    processaOperacaoReshop();
                    return;
                } else {
                    _rodape.btnConfirmar.setEnabled(true);
                }
            } else if (_aplicacao.funcaoRecebimentoPreVenda) {
                if (_aplicacao.recebimentoPreVendaModel.isExistReshop()) {
                    if (!_configuracao.get_codigoLojaReshop().equals("")) {
                        processaOperacaoReshop();
                        return;
                    } else {
                        _rodape.btnConfirmar.setEnabled(true);
                    }
                } else {
                    _rodape.btnConfirmar.setEnabled(true);
                }
            } else if (_aplicacao.funcaoVendaCartao) {
                _rodape.btnConfirmar.setEnabled(true);
            }
        } else if (tela == TELA_FINALIZADORES_CIELO_ESCOLHA) {
            this._rodape.exibeApenas(new int[]{
                    10
            });
            this._lay1.setVisibility(View.GONE);
            this._lay2.setVisibility(View.GONE);
            this._lay22.setVisibility(View.GONE);
            this._lay3.setVisibility(View.GONE);
            this._lay4.setVisibility(View.GONE);
            this._lay5.setVisibility(View.GONE);
            this._lay2_finalizadores_cielo.setVisibility(View.VISIBLE);
            btn_Voltar_ACTPagamento.setVisibility(View.GONE);
        }
    }

    /**
     * Only the papa-fila and table-sale modes fetch the sale items before finishing. Other modes
     * do nothing here.
     */
    private void recuperarItensVenda() {
        if (_aplicacao.funcaoPapaFila) {
            new ServicosDMFinalizaVenda().execute(getActivity());
        } else if (_aplicacao.funcaoVendaMesa) {
            new ServicosDMFinalizaVenda().execute(getActivity());
        }
    }

    private void carregaPagamentos() {
        // Catalog entries are cloned so that removing the Reshop finalizer does not change the
        // shared list in _aplicacao.
        List<Finalizador> pagamentosSemPromoDrive = new ArrayList<>();

        for (int i = 0; i < _aplicacao.pagamentos.size(); i++) {
            pagamentosSemPromoDrive.add(_aplicacao.pagamentos.get(i).clone());
        }

        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();

        // Drops the finalizer whose code matches the Reshop totem finalizer set in the Degust
        // configuration.
        for (int i = 0; i < pagamentosSemPromoDrive.size(); i++) {
            if (pagamentosSemPromoDrive.get(i).getCodigo() == configuracaoDegust.getTotemOneFinalizadorReshop()) {
                pagamentosSemPromoDrive.remove(i);
            }
        }

        PagamentosAdapter pagamentosAdapter = new PagamentosAdapter(ACTPagamentoSmarthphone.this, _aplicacao, R.layout.ni_list_adapter_pagamentos, pagamentosSemPromoDrive);
        _lstPagamentos.setAdapter(pagamentosAdapter);
        _lstPagamentos.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int position, long id) {
                // Each selection is cloned again so that the same payment method can be added more
                // than once with its own value.
                Finalizador item = pagamentosSemPromoDrive.get(position).clonar();
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : selecionou pagamento..." + item.getCodigo() + "-" + item.getNome());

                // The same instance goes into both selected lists, so a change made through one
                // list shows in the other.
                _pagamentosSelecionados.add(item);
                _pagamentosSelecionadosAux.add(item);
                _txtValorPagamento.setText(item.getNome());
                _txtValor.setText("");

                // An electronic payment whose code is not 1, whose type is not "N" and whose name
                // is not "QR LINX" first asks for the card finalizer on screen 6. Every other
                // payment goes straight to value entry.
                if (_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getTipoEletronico() != null) {
                    if ((_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getCodigo() != 1)
                            && (!_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getTipoEletronico().equals("N")) && !_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getNome().equals("QR LINX")) {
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
     * Lists only the electronic finalizers whose electronic type matches the selection at posicao.
     * When none match, the full electronic list is shown instead.
     */
    private void carregaFinalizadoresCielo(int posicao) {

        List<Finalizador> pagamentosFinaisSelecionados = new ArrayList<Finalizador>();

        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {

            for (int i = 0; i < _aplicacao.pagamentosApenasEletronicos.size(); i++) {

                if (_aplicacao.pagamentosApenasEletronicos.get(i).getTipoEletronico().equals(_pagamentosSelecionados.get(posicao).getTipoEletronico())) {
                    pagamentosFinaisSelecionados.add(_aplicacao.pagamentosApenasEletronicos.get(i));
                }
            }
        }

        PagamentosAdapter pagamentosAdapterFinalizadoresCielo = new PagamentosAdapter(ACTPagamentoSmarthphone.this, _aplicacao, R.layout.ni_list_adapter_pagamentos, _aplicacao.pagamentosApenasEletronicos);

        if (pagamentosFinaisSelecionados.size() > 0) {
            pagamentosAdapterFinalizadoresCielo = new PagamentosAdapter(ACTPagamentoSmarthphone.this, _aplicacao, R.layout.ni_list_adapter_pagamentos, pagamentosFinaisSelecionados);
        }
        _lstPagamentos2_finalizadores_cielo.setAdapter(pagamentosAdapterFinalizadoresCielo);
        _lstPagamentos2_finalizadores_cielo.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int position, long id) {

                if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
                    // The chosen code is stored separately in finalizadorEscolhidoVoucher, and the
                    // selected Finalizador keeps its own code.
                    finalizadorEscolhidoVoucher = pagamentosFinaisSelecionados.get(position).getCodigo();
                }
                trocaTela(TELA_VALOR, false);
            }
        });
    }

    /**
     * Starts the QR Linx creation screen for the current order and value. The result comes back
     * through the CRIACAO request code.
     */
    private void retornoExecutandoQRLinx() {

        Intent it = FlavorName.buildQRLinxIntentFlavor(getActivity());
        it.setFlags(0);
        it.putExtra("idPedido", _qrLinxIdPedido);
        it.putExtra("valor", valorQrLinx);

        List<Integer> campanhasParaGuardar = new ArrayList<Integer>();
        campanhasParaGuardar.clear();

        // Only the ids of the activated Reshop campaigns are passed on. The list stays empty when
        // there is no return, no result or no campaign.
        if (retornoCampanhasAtivadasReshop != null && retornoCampanhasAtivadasReshop.getResult() != null && retornoCampanhasAtivadasReshop.getCampanhasAtivadas() != null && retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size() > 0) {
            for (int i = 0; i < retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size(); i++) {
                campanhasParaGuardar.add(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getId());
            }
        }

        it.putExtra("campanhaParaInserirVariavelGlobal", (Serializable) campanhasParaGuardar);
        // The value field is reformatted with two decimals to show the amount sent to QR Linx.
        _txtValor.setText(formataCampo(valorQrLinx, 2, 0));

        it.putExtra("requestCode", QRLinxAPIActivityRequestCode.CRIACAO.getCode());
        startActivityForResult(it, QRLinxAPIActivityRequestCode.CRIACAO.getCode());
    }

    @Override
    public void pingSuccess(Integer error) {
        super.pingSuccess(error);

        // Status 1 opens the QR Linx creation screen and then falls through into case 2, so the
        // Reshop operation is sent in both cases. Adding a break under case 1 would stop the
        // Reshop operation for that status, and any other status does nothing here.
        switch (error) {
            case 1://conectado
                retornoExecutandoQRLinx();
                // segue tambem para o envio da operacao Reshop
            case 2://conectado
                new ServicosDMProcessaOperacaoReshop().execute();
                break;
        }

    }

    private void carregaPagamentosApenasEletronicos() {
        PagamentosAdapter pagamentosAdapter = new PagamentosAdapter(ACTPagamentoSmarthphone.this, _aplicacao, R.layout.ni_list_adapter_pagamentos, _aplicacao.pagamentosApenasEletronicos);
        _lstPagamentos2.setAdapter(pagamentosAdapter);
        _lstPagamentos2.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int position, long id) {

                // Picking an electronic finalizer replaces the code of the most recently selected
                // payment, so at least one payment must already be selected.
                _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).setCodigo(_aplicacao.pagamentosApenasEletronicos.get(position).getCodigo());
                trocaTela(TELA_PAGAMENTOS_SELECIONADOS, true);
            }
        });
    }

    /**
     * Stores the value and, once it is authorized, copies the QR Linx transaction data onto the
     * item. The item and totals are then refreshed and the flow returns to the list, finishing the
     * sale when nothing is left to pay.
     */
    private void confirmaValorQRLinx(Finalizador item, boolean isAutorizado, double valor, Intent data) {
        this.valorQrLinx = valor;
        // The minimum is checked before authorization, so a value under 0.50 only shows the alert
        // and leaves the screen unchanged. Example: 0.49 gives the alert, and 0.50 goes on.
        if (valorQrLinx < 0.5) {
            Util.alerta(this, "O QR Linx tem um pagamento mínimo de R$ 0,50");
        } else if (isAutorizado) {
            Aplicacao._efetuouVendaReshopQRLinx = false;
            item.setValor(valor);
            // The QR Linx return fields are read from the Intent the external screen sent back.
            // This branch therefore needs a non-null data whenever isAutorizado is true.
            item.setQRLinxPayment_id(data.getStringExtra("payment_id"));
            item.setQRLinxWallet_trading_name(data.getStringExtra("wallet_trading_name"));
            item.setQRLinxPayment_method(data.getStringExtra("payment_method"));
            item.setQRLinxTransaction_id(data.getStringExtra("transaction_id"));
            item.setQRLinxDate_time(data.getStringExtra("date_time"));
            carregaPagamentosSelecionados();
            atualizarValores();
            trocaTela(TELA_PAGAMENTOS_SELECIONADOS, true);
        } else {
            // When the payment is not yet authorized, the connection check runs with status 1.
            // pingSuccess then opens the QR Linx creation screen and sends the Reshop operation.
            verificarConexao(1);
        }
    }

    private void informarCpfPagamentoPedePronto() {
        Intent intent = new Intent(this, ACTCPFPedePronto.class);
        // The CPF screen result comes back under request code 1000.
        startActivityForResult(intent, 1000);
    }

    /**
     * Reloads the Reshop configuration before deciding, so a store code changed elsewhere takes
     * effect here.
     */
    private void pagamentoQRLinx(Finalizador item) {

        _configuracao = Configuracao.selecionaReshop(this);
        // While the flag is false and a Reshop store code is set, the Reshop connection runs
        // before the QR Linx value is confirmed. It is set back to false just before the
        // connection starts, and confirmaValorQRLinx clears it again once a payment is authorized.
        if (!Aplicacao._efetuouVendaReshopQRLinx) {
            if (_configuracao.get_codigoLojaReshop().equals("")) {
                confirmaValorQRLinx(item, _qrLinxAutorizadoReshop, _valorQRLinxReshop, _dataQRLinxReshop);
            } else {
                Aplicacao._efetuouVendaReshopQRLinx = false;
                if (_aplicacao.funcaoVendaMesa) {
                    new ExecutandoConexaoReshop().execute();
                } else if (_aplicacao.funcaoPapaFila) {
                    new ExecutandoConexaoReshop().execute();
                } else if (_aplicacao.funcaoRecebimentoPreVenda) {
                    if (_aplicacao.recebimentoPreVendaModel.isExistReshop()) {
                        new ExecutandoConexaoReshop().execute();
                    } else {
                        confirmaValorQRLinx(item, _qrLinxAutorizadoReshop, _valorQRLinxReshop, _dataQRLinxReshop);
                    }
                }
            }
        } else {
            confirmaValorQRLinx(item, _qrLinxAutorizadoReshop, _valorQRLinxReshop, _dataQRLinxReshop);
        }
    }

    private void pagamentoPedePronto(Finalizador finalizador, double valor) {

        _configuracao = Configuracao.selecionaReshop(this);

        Intent intent = new Intent(this, ACTPagamentoPedePronto.class);
        intent.setFlags(0);
        intent.putExtra("cpfcliente",
                (_aplicacao.funcaoVendaMesa ? dadosMesa.CpfCnpjReshop : cpfReshop));


        double descontoPedePronto = 0;
        double total = 0;
        int numControle = 0;

        ArrayList<CarrinhoItensPedePronto> carrinhoItensPedePronto = new ArrayList<>();
        if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
            numControle = _aplicacao.numeroControle;
            for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                ItensPapaFila item = _itensPapaFilaReshop.get(i);

                // Item fields arrive as strings with a comma decimal separator; each is parsed
                // here, so a malformed value throws NumberFormatException and aborts the whole
                // payment.
                int numLancamento = Integer.parseInt(item.Lancamento);
                // The line total is unit price times quantity, rounded to two places; for example
                // "3,50" times "3" gives 10.50.
                double totalProduto = Double.parseDouble(item.Valor.replace(",", ".")) * Integer.parseInt(item.Quantidade);
                totalProduto = Double.parseDouble(Util.formataCampo(totalProduto, 2, 1));

                // Zero-value lines and lines marked "S" in ProdResgReshop are left out of the cart
                // and add nothing to total or discount.
                if (totalProduto > 0 && !item.ProdResgReshop.equals("S")) {
                    CarrinhoItensPedePronto itemPedePronto = new CarrinhoItensPedePronto();
                    itemPedePronto.setId(Integer.parseInt(item.Codigo));
                    itemPedePronto.setImageUrl("");
                    itemPedePronto.setName(item.Descricao);
                    itemPedePronto.setUnitPrice(Double.parseDouble(item.Valor.replace(",", ".")));
                    itemPedePronto.setQuantity(Integer.parseInt(item.Quantidade));
                    itemPedePronto.setTotalPrice(totalProduto);

                    // A discount above zero is what marks the item as subsidized; the discount is
                    // zero whenever podeCalcularDescontoPedePronto refuses.
                    double descontoItemPP = calculaDescontoPedePronto(Integer.parseInt(item.Codigo), numLancamento);
                    boolean isSubsidized = false;
                    if (descontoItemPP > 0) {
                        isSubsidized = true;
                    }

                    itemPedePronto.setDiscount(descontoItemPP);
                    itemPedePronto.setSubsidized(isSubsidized);

                    total += totalProduto;
                    descontoPedePronto += descontoItemPP;
                    carrinhoItensPedePronto.add(itemPedePronto);
                }
            }
        } else {
            numControle = _aplicacao.mesa;
            // The bound stops one short of the list size, so the last entry of _itensMesaReshop is
            // never sent to Pede Pronto.
            for (int i = 0; i < _itensMesaReshop.size() - 1; i++) {
                ItemMesa item = _itensMesaReshop.get(i);

                int numLancamento = Integer.parseInt(item.Lancamento);
                // Table items carry their own line total, so unlike the queue branch it is not
                // recomputed from price and quantity.
                double totalProduto = Double.parseDouble(item.Total.replace(",", "."));

                if (totalProduto > 0 && !item.ProdResgReshop.equals("S")) {
                    CarrinhoItensPedePronto itemPedePronto = new CarrinhoItensPedePronto();
                    itemPedePronto.setId(Integer.parseInt(item.Codigo));
                    itemPedePronto.setImageUrl("");
                    itemPedePronto.setName(item.Descricao);
                    itemPedePronto.setUnitPrice(Double.parseDouble(item.Valor.replace(",", ".")));
                    itemPedePronto.setQuantity(Integer.parseInt(item.Quantidade));
                    itemPedePronto.setTotalPrice(totalProduto);

                    double descontoItemPP = calculaDescontoPedePronto(Integer.parseInt(item.Codigo), numLancamento);
                    boolean isSubsidized = false;
                    if (descontoItemPP > 0) {
                        isSubsidized = true;
                    }

                    itemPedePronto.setDiscount(descontoItemPP);
                    itemPedePronto.setSubsidized(isSubsidized);

                    total += totalProduto;
                    descontoPedePronto += descontoItemPP;
                    carrinhoItensPedePronto.add(itemPedePronto);
                }
            }
        }

        CarrinhoPedePronto carrinhoPedePronto = new CarrinhoPedePronto();
        carrinhoPedePronto.setCpf((_aplicacao.funcaoVendaMesa ? dadosMesa.CpfCnpjReshop : cpfReshop));
        // The same control number is sent as both table id and sale id, and again as the order id
        // extra.
        carrinhoPedePronto.setTableId(Integer.toString(numControle));
        carrinhoPedePronto.setSaleId(Integer.toString(numControle));

        Date dateTime = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // The local time is formatted and then given a literal "Z" suffix, so the string claims
        // UTC without any time zone conversion.
        String strDateTimePedePronto = sdf.format(dateTime).trim() + "Z";

        carrinhoPedePronto.setCreatedAt(strDateTimePedePronto);
        // The cart total is the sum of item lines minus the screen discount plus the service fee;
        // for example 50.00 - 5.00 + 3.00 gives 48.00.
        total = total - _desconto + _taxa;
        total = Double.parseDouble(Util.formataCampo(total, 2, 1));
        carrinhoPedePronto.setTotal(total);
        carrinhoPedePronto.setTotalDiscount(Double.parseDouble(Util.formataCampo(_desconto, 2, 1)));

        double valorPredePronto = 0;
        // When the screen discount covers the whole amount being paid, the per-item Pede Pronto
        // discount is taken off instead; for example a 20.00 payment with a 5.00 discount sends
        // 15.00.
        if (_desconto >= valor)
            valorPredePronto = valor - descontoPedePronto;
        else
            valorPredePronto = valor - _desconto;

        carrinhoPedePronto.setTotalCustomerPrice(Double.parseDouble(Util.formataCampo(valorPredePronto, 2, 1)));
        carrinhoPedePronto.setTotalSubsidized(Double.parseDouble(Util.formataCampo(descontoPedePronto, 2, 1)));
        carrinhoPedePronto.setTotalServices(_taxa);
        carrinhoPedePronto.setItems(carrinhoItensPedePronto);

        intent.putExtra("carrinho",carrinhoPedePronto);
        intent.putExtra("idpedido", numControle);

        // The amount sent and the summed discount are kept in fields; the discount field
        // accumulates across calls, so atualizarValores subtracts every Pede Pronto discount
        // applied so far.
        valorPagoPedePronto = valorPredePronto;
        this.descontoPedePronto += descontoPedePronto;

        intent.putExtra("valor", valorPredePronto);
        intent.putExtra("requestcode", 2020);
        // Request code 2020 must match the code checked when the Pede Pronto result comes back.
        startActivityForResult(intent, 2020);
    }

    /**
     * Sums the Pede Pronto campaign discounts for one product and launch number, and returns zero
     * when there are no items, no matching item, or the gate refuses.
     */
    private double calculaDescontoPedePronto(int idProd, int numLancto) {
        double valor = 0;
        if (podeCalcularDescontoPedePronto()) {
            if (arFinalizarVendaItemReshop != null && arFinalizarVendaItemReshop.size() > 0) {
                for (int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {
                    FinalizarVendaItemReshop finalizarVendaItemReshop = arFinalizarVendaItemReshop.get(i);
                    if (idProd == finalizarVendaItemReshop.getProduto().intValue() && numLancto == finalizarVendaItemReshop.getNumlancto().intValue()) {
                        if (finalizarVendaItemReshop.getCampanhasReshop() != null && finalizarVendaItemReshop.getCampanhasReshop().size() > 0) {
                            for (CampanhasReshop campanhasReshop : finalizarVendaItemReshop.getCampanhasReshop()) {
                                // Category names are compared upper-cased with spaces removed, so
                                // casing and spacing differences still match.
                                if (campanhasReshop.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                                    valor += campanhasReshop.getDesconto();
                                }
                            }
                        }
                    }
                }
            }
        }
        return valor;
    }

    /**
     * Unlike calculaDescontoPedePronto, this matches on product only and skips the gate, so a
     * product launched several times collects the discounts of every launch.
     */
    private double pegarDescontoPedePronto(int idProduto) {
        double valor = 0;
        if (arFinalizarVendaItemReshop != null && arFinalizarVendaItemReshop.size() > 0) {
            for (int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {
                FinalizarVendaItemReshop finalizarVendaItemReshop = arFinalizarVendaItemReshop.get(i);
                if (idProduto == finalizarVendaItemReshop.getProduto().intValue()) {
                    if (finalizarVendaItemReshop.getCampanhasReshop() != null && finalizarVendaItemReshop.getCampanhasReshop().size() > 0) {
                        for (CampanhasReshop campanhasReshop : finalizarVendaItemReshop.getCampanhasReshop()) {
                            if (campanhasReshop.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                                valor += campanhasReshop.getDesconto();
                            }
                        }
                    }
                }
            }
        }
        return valor;
    }

    /**
     * Allows the discount when exactly one Pede Pronto payment is selected; otherwise only when
     * the most recent Pede Pronto payment already carries a discount. With none selected the
     * backward loop finds nothing and returns false.
     */
    private boolean podeCalcularDescontoPedePronto() {
        boolean podeCalcular = false;
        int contPP = 0;
        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
            for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                Finalizador f = _pagamentosSelecionados.get(i);
                if (_aplicacao.isFinalizadorPedePronto(f)) {
                    contPP++;
                }
            }
        }

        if (contPP == 1) {
            podeCalcular = true;
        } else {
            // The list is walked from the end and stops at the first Pede Pronto payment, so only
            // the newest one is examined.
            for (int i = _pagamentosSelecionados.size() - 1; i >= 0; i--) {
                Finalizador f = _pagamentosSelecionados.get(i);
                if (_aplicacao.isFinalizadorPedePronto(f)) {
                    if (_pagamentosSelecionados.get(i).getDesconto() > 0) {
                        podeCalcular = true;
                    }
                    break;
                }
            }
        }

        return podeCalcular;
    }

    /**
     * Runs a blocking ping and waits for it, so it must not be called on the main thread; any
     * failure to start or wait counts as offline and dismisses the waiting dialog.
     */
    private boolean conexaoComInternet() {
        boolean enabled = false;
        try {
            Runtime runtime = Runtime.getRuntime();
            Process p = runtime.exec("ping -c 1 google.com");
            int returnVal = p.waitFor();
            if (returnVal == 0) {
                enabled = true;
            } else {
                enabled = false;
            }
        } catch (InterruptedException e) {
            enabled = false;
            if (_alertaEspera != null) {
                _alertaEspera.dismiss();
            }
        } catch (IOException e) {
            if (_alertaEspera != null) {
                _alertaEspera.dismiss();
            }
            enabled = false;
        }
        return enabled;
    }

    @Override
    public void pingFailure(Integer tipo) {
        super.pingFailure(tipo);
        // Both failure types re-enable the confirm button so the user can retry; type 1 also shows
        // the QR Linx connection message first.
        if(tipo == 2 || tipo == 1){
            if(tipo == 1){
                Util.alerta(getActivity(), getString(R.string.qrlinx_sem_conexao));
            }
            _rodape.btnConfirmar.setEnabled(true);
            Util.alerta(getActivity(), "Você está sem conexão com internet, algumas funcionalidades como Reshop pode não funcionar corretamente. Verifique sua internet.");
        }
    }

    public void atualizarValores() {
        if (_aplicacao.funcaoVendaMesa) {
            // The table discount is only raised to the campaign discount, never lowered, unless it
            // is still zero.
            if (_aplicacao.mesaDesconto == 0 || _aplicacao.mesaDesconto < descTotalReshopVindoDaCampanha){
                _aplicacao.mesaDesconto = descTotalReshopVindoDaCampanha;
            }

            _aplicacao.mesaTotalProdutosVendidos = _aplicacao.subtotal;
            // A partial payment leaves out the table surcharge and the Reshop subtotal discount.
            if (!pagamentoParcialFP) {
                _subtotal = _aplicacao.subtotal + _aplicacao.mesaAcrescimo + descontoReshopSubTotal - descontoPedePronto;
            } else {
                _subtotal = _aplicacao.subtotal - descontoPedePronto;
            }

            _taxa = _aplicacao.mesaTaxaServico;
        } else {
            _aplicacao.cartaoTotalProdutosVendidos = _aplicacao.subtotal;
            _subtotal = _aplicacao.subtotal + _aplicacao.cartaoAcrescimo + _aplicacao.descontoTotalReshop - descontoPedePronto;
            _taxa = _aplicacao.cartaoTaxaServico;
        }

        totalSubTotalCopia = _subtotal;

        // The paid amount is rebuilt from the selected payments each time, so calling this
        // repeatedly does not double count.
        _pago = 0;

        Finalizador finalizador;
        for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
            finalizador = _pagamentosSelecionados.get(i);
            _pago += finalizador.getValor();
        }

        // Amounts are rounded to cents after subtracting, so floating point leftovers do not leave
        // a tiny amount due.
        _aPagar = (_subtotal + _taxa) - (_desconto + _pago + _aplicacao.mesaDesconto);
        _aPagar = Math.round(_aPagar * 100.0) / 100.0;

        // For queue and pre-sale receipts the due amount is recomputed without fee or table
        // discount, replacing the value above.
        if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
            _aPagar = (_subtotal - (_desconto + _aplicacao.descontoTotalReshop - descontoPedePronto + _pago));
            _aPagar = Math.round(_aPagar * 100.0) / 100.0;
        }

        _txtSubtotal.setText(Util.formataValorSemMoeda(_subtotal));

        // A negative amount due becomes change and the due amount is shown as zero.
        if (_aPagar < 0) {
            _troco = _aPagar * -1;
            _aPagar = 0;
        } else {
            _troco = 0;
        }

        _txtTaxa.setText(Util.formataValorSemMoeda(_taxa));

        if (_aplicacao.funcaoVendaMesa)
            _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
        else
            _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.descontoTotalReshop - descontoPedePronto));

        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        _txtValorPagamentoAPagar.setText("A Pagar : " + Util.formataValorSemMoeda(_aPagar));

        _txtPago.setText(Util.formataValorSemMoeda(_pago));
        _txtTroco.setText(Util.formataValorSemMoeda(_troco));
    }

    private void limpaPagamentosSelecionados() {
        ConfiguracaoDegust config = getConfiguracaoDegust();
        boolean contemQrLinx = false;
        // Detects whether a payment using the Reshop finalizer code is selected; only those
        // payments survive the clearing below.
        Iterator<Finalizador> iterator = _pagamentosSelecionados.iterator();
        while (iterator.hasNext()) {
            Finalizador fn = iterator.next();
            if (fn.getCodigo() == config.getTotemOneFinalizadorReshop()) {
                contemQrLinx = true;
                break;
            }
        }

        copiaDescontoQrLinx = 0;
        if (arFinalizarVendaItemReshop != null) {
            if (_aplicacao.funcaoPapaFila) {
                arFinalizarVendaItemReshop.clear();
            } else {
                limparPagamentoQRlinxVendaMesa();
            }
        }

        if (!contemQrLinx)
            _pagamentosSelecionados.clear();
        else {
            // Removal walks from the end so deleting entries does not skip the ones that follow.
            for (int i = _pagamentosSelecionados.size() - 1; i >= 0; i--) {
                Finalizador finalizador = _pagamentosSelecionados.get(i);
                if (finalizador.getCodigo() != config.getTotemOneFinalizadorReshop()) {
                    _pagamentosSelecionados.remove(finalizador);
                }
            }
        }

        // The list and totals are refreshed before any payments are undone, so the screen already
        // reflects the cleared state.
        carregaPagamentosSelecionados();
        atualizarValores();

        desfazerPagamentos(false);
    }

    /**
     * Collects id and token of every selected Pede Pronto payment for the cancellation request;
     * the list is rebuilt from scratch on each call.
     */
    private void pagamentosSelecionadosPedePronto() {
        infoPedeProntoPagamentos = new ArrayList<>();
        if (_pagamentosSelecionados.size() > 0) {
            for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                Finalizador f = _pagamentosSelecionados.get(i);
                if (_aplicacao.isFinalizadorPedePronto(f)) {
                    InfoPedeProntoPagamento info = new InfoPedeProntoPagamento();
                    info.setIdPedePronto(_pagamentosSelecionados.get(i).getIdPagamento());
                    info.setToken(_pagamentosSelecionados.get(i).getToken());
                    infoPedeProntoPagamentos.add(info);
                }
            }
        }
    }

    private void limpaPagamentosPedeProntoSelecionados() {
        pagamentosSelecionadosPedePronto();
        _alertaEspera = Util.alertaEspera(this, "Cancelando pagamento Pede Pronto...", "Aguarde...");
        new CancelarOrderPedePronto().execute();
    }

    private void recuperaCancelarPedePronto(String[] dados) {
        if (_alertaEspera != null) {
            _alertaEspera.dismiss();
        }

        // After cancelling, a full undo is done if requested; otherwise only the list and the Pede
        // Pronto value are refreshed.
        if (desfazerPagamentoPedeProntoTotal) {
            desfazerPagamentosPedePronto();
        } else {
            carregaPagamentosSelecionados();
            atualizaValorPedePronto();
        }
    }

    private void finalizarVenda() {
        _gorjeta = false;
        ConfiguracaoDegust config = getConfiguracaoDegust();

        // The checks run in order: an amount still due, then change above the configured maximum,
        // then change that may become a tip. The sale is finalized only when nothing is due and
        // there is no change.
        if (_aPagar > 0) {
            _rodape.btnConfirmar.setEnabled(true);
            Util.alerta(this, "Ainda restam '{1}' a pagar.".replace("{1}", Util.formataValorSemMoeda(_aPagar)));
        } else if (_troco > 0 && _troco > config.getTrocoMax()) {
            _rodape.btnConfirmar.setEnabled(true);
            Util.alerta(this, "Valor de troco máximo permitido é de '{1}'.".replace("{1}", Util.formataValorSemMoeda(config.getTrocoMax())));
        } else if (_troco > 0) {
            // The confirm button is re-enabled only on the tip question path; the plain change
            // notice continues through trocoOk_Click.
            if (_aplicacao.gorjeta) {
                _rodape.btnConfirmar.setEnabled(true);
                Util.alertaConfirmacao(this, "O valor do troco de '{1}' reais será considerado gorjeta?".replace("{1}", Util.formataValorSemMoeda(_troco)), false, gorjetaSim_Click, gorjetaNao_Click);
            } else
                Util.alerta(this, "O valor do troco é igual a '{1}' reais.".replace("{1}", Util.formataValorSemMoeda(_troco)), trocoOk_Click);
        } else
            servicosDMFinalizarVenda(false);
    }

    private void servicosDMFinalizarVenda(boolean gerarNF) {
        // Clears the results of any earlier attempt, so a retry never reuses a fiscal path,
        // message or image from the previous call.
        _controle = 0;
        _caminhoDocFiscal = "";
        _msg = "";
        _msgErro = "";
        _qtdeDanfe = 1;
        _bmp = null;

        _NFJSON = "";

        confirmarValorTaxa();
 
        // In every mode, a sale without a Reshop store code, or without a customer CPF, is
        // finalized directly. With both present, recuperarItensVenda runs instead. A null
        // cpfReshop takes that same path.
        if (_aplicacao.funcaoPapaFila) {
            if (_configuracao.get_codigoLojaReshop().equals("")) {
                if (numeroDaTentativaConexaoServidor > 0)
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                else
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                new ServicosDMFinalizaVenda().execute(this);
            } else {
                if (cpfReshop != null) {
                    if (cpfReshop.equals("")) {
                        if (numeroDaTentativaConexaoServidor > 0)
                            _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                        else
                            _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                        new ServicosDMFinalizaVenda().execute(this);
                    } else {
                        if (numeroDaTentativaConexaoServidor > 0)
                            _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                        else
                            _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                        recuperarItensVenda();
                    }
                } else {
                    if (numeroDaTentativaConexaoServidor > 0)
                        _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                    else
                        _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                    recuperarItensVenda();
                }
            }
        } else if (_aplicacao.funcaoVendaMesa) {
            // Normalizes null to "" so the equals checks below cannot throw.
            if (dadosMesa.CpfCnpjReshop == null)
                dadosMesa.CpfCnpjReshop = "";
            if (_configuracao.get_codigoLojaReshop().equals("")) {
                if (numeroDaTentativaConexaoServidor > 0)
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                else
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                new ServicosDMFinalizaVenda().execute(this);
            } else if (dadosMesa.CpfCnpjReshop.equals("")) {
                if (numeroDaTentativaConexaoServidor > 0)
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                else
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                new ServicosDMFinalizaVenda().execute(this);
            } else {
                if (numeroDaTentativaConexaoServidor > 0)
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                else
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                recuperarItensVenda();
            }
        } else if (_aplicacao.funcaoRecebimentoPreVenda) {
            if (numeroDaTentativaConexaoServidor > 0)
                _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
            else
                _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
            new ServicosDMFinalizaVenda().execute(this);
        } else if (_aplicacao.funcaoVendaCartao) {
            if (numeroDaTentativaConexaoServidor > 0)
                _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
            else
                _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
            new ServicosDMFinalizaVenda().execute(this);
        }
    }

    private void confirmaValor(boolean isDeepLink, boolean qrCodeCreditoLoja, Intent data, StoneDeeplinkResponse response) {

        double valor = 0;
        try {
            // Accepts a comma as the decimal separator, so "12,50" becomes 12.5. If parsing fails,
            // valor stays 0 and the check below rejects it as invalid.
            valor = Double.valueOf(_txtValor.getText().toString().replace(",", "."));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : confirmou valor do pagamento..." + _txtValor.getText());
        // The last selected payment method is the one being confirmed. The list must not be empty
        // here.
        Finalizador finalizador = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);

        if (_aplicacao.isFinalizadorQRLinx(finalizador)) {
            valorQrLinx = valor;
            // When the QR Linx amount equals the amount due exactly, the field is rewritten with
            // the formatted amount due.
            if (valor == _aPagar) {
                _txtValor.setText(formataCampo(_aPagar, 2, 1));
                valor = _aPagar;
            }
        }
        if (valor <= 0) {
            Util.alerta(this, "Valor inválido.");
        } else if (finalizador.getCodigo() != 1 && valor > Double.parseDouble(formataCampo(_aPagar, 2, 1))) {
            Util.alerta(this, "O valor não pode ser maior que o valor restante a pagar." + "(" + valor + " > " + _aPagar + ")");
        } else if (_aplicacao.isFinalizadorQRLinx(finalizador)) {
            // Keeps the amount, intent and authorization flag in fields so the QR Linx flow can
            // use them after this call returns.
            _valorQRLinxReshop = valor;
            _dataQRLinxReshop = data;
            _qrLinxAutorizadoReshop = qrCodeCreditoLoja;
            pagamentoQRLinx(finalizador);
        } else if (_aplicacao.isFinalizadorPedePronto(finalizador)) {
            if (_configuracao.get_codigoLojaReshop().equals("")) {
                pagamentoPedePronto(finalizador, valor);
            } else {
                // Keeps the amount for the Reshop flow, which either asks for a CPF first or
                // connects straight away.
                valorPagoPedePronto = valor;
                if (_aplicacao.funcaoVendaMesa) {
                    if (dadosMesa.CpfCnpjReshop != null) {
                        // The text "null" is treated the same as a missing CPF.
                        if (dadosMesa.CpfCnpjReshop.equals("") || dadosMesa.CpfCnpjReshop.equals("null"))
                            informarCpfPagamentoPedePronto();
                        else
                            new ExecutandoConexaoReshop().execute();
                    } else
                        informarCpfPagamentoPedePronto();
                } else {
                    if (cpfReshop != null) {
                        if (cpfReshop.equals("") || cpfReshop.equals("null"))
                            informarCpfPagamentoPedePronto();
                        else
                            new ExecutandoConexaoReshop().execute();
                    } else
                        informarCpfPagamentoPedePronto();
                }
            }
        } else if (finalizador.getCodigo() != 1 && !finalizador.getTipoEletronico().equals("N")) {

            // With isDeepLink set, this is the return from the payment app, and the payment is
            // recorded from its response. Otherwise the payment app is only launched here, and
            // nothing is recorded until it returns.
            if (isDeepLink && data != null) {
                // D-TEF's answer (ACTInicial): the amount typed, paid by the card it returns
                finalizador.setValor(valor);
                finalizador.setDtefDataFiscal(data.getStringExtra("DataFiscal"));
                finalizador.setDtefNSU(data.getStringExtra("nsu"));
                finalizador.setDtefCodigoAutorizacao(data.getStringExtra("CodigoAutorizacao"));
                finalizador.setDtefNumeroParcelas(data.getStringExtra("NumeroParcelas"));
                finalizador.setDtefNSURede(data.getStringExtra("NSURede"));
                finalizador.setDtefCNPJRede(data.getStringExtra("CNPJRede"));
                finalizador.setDtefNumeroCartao(data.getStringExtra("NumeroCartao"));
                finalizador.setDtefCodigoBandeira(data.getStringExtra("CodigoBandeira"));
                finalizador.setDtefTipoOperacao(data.getStringExtra("TipoOperacao"));
                finalizador.setDtefNomeRede(data.getStringExtra("NomeRede"));
                finalizador.setDtefCodigoBandeiraSefaz(data.getStringExtra("CodigoBandeiraSefaz"));
                finalizador.setDtefNomePortadorCartao(data.getStringExtra("NomePortadorCartao"));
                finalizador.setDtefValidadeCartao(data.getStringExtra("ValidadeCartao"));
                finalizador.setDtefComprovanteReduzido(data.getStringExtra("ComprovanteReduzido"));
                finalizador.setCodigo(finalizadorEscolhidoVoucher);

                carregaPagamentosSelecionados();
                atualizarValores();
                trocaTela(TELA_PAGAMENTOS_SELECIONADOS, true);
            } else if (isDeepLink) {

                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = new Date();

                // The deeplink response amount is in cents, so 1250 becomes 12.5.
                finalizador.setValor(Double.valueOf(response.getAmount()) / 100);
                finalizador.setDtefDataFiscal(dateFormat.format(date));
                finalizador.setDtefNSU("");
                finalizador.setDtefCodigoAutorizacao(response.getAuthorizationCode());
                finalizador.setDtefNumeroParcelas("1");
                finalizador.setDtefNSURede("");
                finalizador.setDtefCNPJRede("");
                finalizador.setDtefNumeroCartao(response.getPan());
                finalizador.setDtefCodigoBandeira("");
                finalizador.setDtefTipoOperacao("");
                finalizador.setDtefNomeRede("");
                finalizador.setDtefCodigoBandeiraSefaz("");
                finalizador.setDtefNomePortadorCartao("");
                finalizador.setDtefValidadeCartao("");
                finalizador.setDtefComprovanteReduzido("");
                // The code is replaced with finalizadorEscolhidoVoucher after the deeplink, so the
                // stored payment carries that code and not the one chosen from the list.
                finalizador.setCodigo(finalizadorEscolhidoVoucher);

                carregaPagamentosSelecionados();
                atualizarValores();
                trocaTela(TELA_PAGAMENTOS_SELECIONADOS, true);
            } else if (getConfiguracaoDegust().getTrabalharComDTEF()) {
                pagamentoDTEF(finalizador, valor);
            } else {
                try {
                    // Sends the amount in cents, so 12.5 becomes 1250. Math.round removes binary
                    // fractions left by new BigDecimal(double), so 12.34 gives 1234 and not 1233.
                    StoneDeeplink.sendDeeplink(Math.round(new BigDecimal(valor).multiply(new BigDecimal(100)).doubleValue()), finalizador.getTipoEletronico());
                } catch (ActivityNotFoundException e) {
                    Util.alerta(getActivity(), "Ocorreu um erro no pagamento. Tente novamente com outra forma de pagamento.");
                    Log.e("Pagamentos", "Application Pagamentos not found");
                }
            }

        } else {
            // Payments that are not electronic, or that use code 1, are recorded directly with the
            // typed amount.
            finalizador.setValor(valor);
            carregaPagamentosSelecionados();
            atualizarValores();
            trocaTela(TELA_PAGAMENTOS_SELECIONADOS, true);
        }
    }

    private void servicosDMFinalizaVendaRetorno(boolean copiarOk, String[] retorno) {
        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : finalizou a venda");

        if ((_msgErro != null && !_msgErro.equals("")) || (!(retorno == null || retorno.length <= 0 || retorno[0] == null) && !retorno[0].equals(""))) {
            // Re-enables confirmation so the operator can act after any error.
            _rodape.btnConfirmar.setEnabled(true);

            String msgErro = retorno[0];
            // only the last message is tied to the fiscal document image
            if (msgErro.equals("Venda j\u00e1 finalizada! Tentaremos a reimpress\u00e3o, caso n\u00e3o imprima, dirija-se at\u00e9 um caixa.") ||
                    msgErro.equals("A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario") ||
                    msgErro.equals("Venda j\u00e1 finalizada! Dirija-se ao caixa mais pr\u00f3ximo para reimpress\u00e3o do cupom fiscal.") ||
                    msgErro.equals("Erro ao Finalizar Venda: Venda j\u00e1 finalizada! Dirija-se ao caixa mais pr\u00f3ximo para reimpress\u00e3o do cupom fiscal...") ||
                    msgErro.equals("Erro ao Finalizar Venda: A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario") ||
                    msgErro.equals("Erro ao Finalizar Venda: Venda j\u00e1 finalizada! Dirija-se ao caixa mais pr\u00f3ximo para reimpress\u00e3o do cupom fiscal") ||
                    msgErro.equals("Erro ao Finalizar Venda: Venda j\u00e1 finalizada! Dirija-se ao caixa mais pr\u00f3ximo para reimpress\u00e3o do cupom fiscal.") && _bmp != null) {
                // Returns at once, so an already-finalized sale never enters the retry or
                // error-dialog paths.
                finalizarVendaComRegra();
                return;
            }

            if (timeoutGravarFinalizarVenda) {
                msgErro.equals("");

                // Retries up to TENTATIVAS times. The counter is raised before the call, so the
                // wait dialog shows "Tentativa 1 de 3" on the first retry. Each failed attempt's
                // message is also logged to the server.
                if (numeroDaTentativaConexaoServidor < TENTATIVAS) {
                    validarUltimoLancamento = true;
                    numeroDaTentativaConexaoServidor++;
                    erroParaLog = msgErro;
                    new GravarLogAsyncRetrofit().execute(this);
                    servicosDMFinalizarVenda(false);
                } else {
                    // Resets the counter after the last attempt so that a manual retry starts
                    // again from 1.
                    numeroDaTentativaConexaoServidor = 0;

                    if (retorno[0].equals("Venda j\u00e1 finalizada! Tentaremos a reimpress\u00e3o, caso n\u00e3o imprima, dirija-se at\u00e9 um caixa.") ||
                            retorno[0].equals("A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario") ||
                            retorno[0].equals("Venda j\u00e1 finalizada! Dirija-se ao caixa mais pr\u00f3ximo para reimpress\u00e3o do cupom fiscal.") ||
                            retorno[0].equals("Erro ao Finalizar Venda: Venda j\u00e1 finalizada! Dirija-se ao caixa mais pr\u00f3ximo para reimpress\u00e3o do cupom fiscal...") ||
                            retorno[0].equals("Erro ao Finalizar Venda: A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario") ||
                            retorno[0].equals("Erro ao Finalizar Venda: Venda j\u00e1 finalizada! Dirija-se ao caixa mais pr\u00f3ximo para reimpress\u00e3o do cupom fiscal") ||
                            retorno[0].equals("Erro ao Finalizar Venda: Venda j\u00e1 finalizada! Dirija-se ao caixa mais pr\u00f3ximo para reimpress\u00e3o do cupom fiscal.")) {
                        Util.alerta(this, msgErro, jaFinalizadaPDVFinalizarMobile);
                    } else {
                        Util.alertaConfirmacao(this, msgErro + " Deseja tentar novamente?", false, tentaNovamenteSim_Click, null);
                    }
                }
            } else {
                // The suffix tags the message with code 1001 and the current date and time.
                String msg = tipoMensagem + retorno[0];
                String msgConclusao = " [1001] [" + Util.pegarDataAtual(1) + " " + Util.pegarHoraAtual(1) + "]";

                // An empty reply here means only _msgErro was set, so the operator is sent to
                // check the sale at the PDV.
                if (retorno[0].equals("")) {
                    Util.alerta(this, "Ocorreu algum erro ao obter retorno do Servidor. Verifique essa venda no PDV.", nfNaoGeradaVendaFianlizada);
                } else {
                    // These server messages keep the operator on the sale so the payments can be
                    // corrected. Any other error goes through the confirm-finalize handler.
                    if (retorno[0].equals("O total dos finalizadores que permitem troco (dinheiro) excede o total da venda.") ||
                            retorno[0].equals("O valor de pagamento nao é maior ou igual ao total da venda.") ||
                            retorno[0].equals("Invalid class typecast") || retorno[0].equals("A solicitação foi anulada: O tempo mimite da operação foi atingido."))
                        Util.alerta(this, msg + "\n\n" + msgConclusao, trocoOk_Click_permanecerVenda);
                    else
                        Util.alerta(this, msg + "\n\n" + msgConclusao, OkConfirmarFinalizar_Click);
                }
            }
        } else {
            // With no error and no _msg, the method calls itself with copiarOk true, which ends in
            // finalizarVendaComRegra. If _msg is set, it is shown first and finalizaVendaOk_Click
            // takes over.
            if (copiarOk) {
                _rodape.btnConfirmar.setEnabled(true);
                finalizarVendaComRegra();
            } else {
                _rodape.btnConfirmar.setEnabled(true);

                if (_msg.equals("")) {
                    servicosDMFinalizaVendaRetorno(true, retorno);
                } else
                    Util.alerta(this, _msg, finalizaVendaOk_Click);
            }
        }
    }

    /**
     * <b>Description:</b> Dispara o intent para confirmar os pagamentos TEF.
     *
     * @param nsus Lista de NSUs.
     */
    private void confirmarPagamentosDETef(String nsus) {
        try {

            ConfiguracaoDTEF configuracaoDTEF = Configuracao.selecionaDTEF(ACTPagamentoSmarthphone.this);

            Intent intentDegustMobilePagamento = new Intent(this, ACTInicial.class);
            intentDegustMobilePagamento.setFlags(0);

            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : preparou requisição para confirmação de NSU");
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : tipoRequest=" + DTEFTipoRequest.CONFIRMACAO.getCodigo());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : ip=" + configuracaoDTEF.getIP());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : porta=" + configuracaoDTEF.getPorta());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : cnpj=" + configuracaoDTEF.getCNPJ());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : empresa=" + configuracaoDTEF.getEmpresa());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : loja=" + configuracaoDTEF.getLoja());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : pdv=" + configuracaoDTEF.getPDV());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + nsus);

            putExtrasDTEF(intentDegustMobilePagamento, DTEFTipoRequest.CONFIRMACAO, configuracaoDTEF);

            Log.d("LOG_DEGUSTMOBILE", "confirmarPagamentos nsus=" + nsus);
            intentDegustMobilePagamento.putExtra("nsus", nsus);

            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : requisitou APP de pagamento para confirmação de NSU");
            startActivityForResult(intentDegustMobilePagamento, DTEFTipoRequest.CONFIRMACAO.getCodigo());

        } catch (android.content.ActivityNotFoundException exErro) {
            _blnDTEFErroNoIntent = true;
            Util.alerta(ACTPagamentoSmarthphone.this, "Erro ao tentar confirmar o pagamento TEF. App de pagamento 'Degust Mobile Pagamento' não se encontra instalada.");
        } catch (Exception exErro) {
            _blnDTEFErroNoIntent = true;
            Util.alerta(ACTPagamentoSmarthphone.this, "Erro ao tentar confirmar o pagamento TEF. " + exErro.getMessage());
        }
    }

    /**
     * <b>Description:</b> Põe no intent do ACTInicial o tipo da requisição D-TEF e a configuração
     * D-TEF do terminal.
     */
    private void putExtrasDTEF(Intent intent, DTEFTipoRequest tipoRequest, ConfiguracaoDTEF configuracaoDTEF) {
        intent.putExtra("landscape", landScape() ? "1" : "0");
        intent.putExtra("tipoRequest", tipoRequest.getCodigo());
        intent.putExtra("conexaoSegura", configuracaoDTEF.getConexaoSegura());
        intent.putExtra("endereco", configuracaoDTEF.getEndereco());
        intent.putExtra("senha", configuracaoDTEF.getSenha());
        intent.putExtra("ip", configuracaoDTEF.getIP());
        intent.putExtra("porta", configuracaoDTEF.getPorta());
        intent.putExtra("cnpj", configuracaoDTEF.getCNPJ());
        intent.putExtra("logar", getConfiguracaoSistema().getLogar());
        intent.putExtra("empresa", configuracaoDTEF.getEmpresa());
        intent.putExtra("loja", configuracaoDTEF.getLoja());
        intent.putExtra("pdv", configuracaoDTEF.getPDV());
    }

    /**
     * <b>Description:</b> Dispara o intent do pagamento TEF (D-TEF) do cartão escolhido.
     *
     * @param finalizador Cartão (tipo eletrônico C crédito, D débito, V voucher).
     * @param valor       Valor a pagar.
     */
    private void pagamentoDTEF(Finalizador finalizador, double valor) {
        try {
            ConfiguracaoDTEF configuracaoDTEF = Configuracao.selecionaDTEF(ACTPagamentoSmarthphone.this);

            Intent intentDegustMobilePagamento = new Intent(this, ACTInicial.class);
            intentDegustMobilePagamento.setFlags(0);
            putExtrasDTEF(intentDegustMobilePagamento, DTEFTipoRequest.PAGAMENTO, configuracaoDTEF);

            // Crédito 1, débito 2, voucher 4 (TipoTransacao); o valor vai em centavos: 12,50 é "1250"
            intentDegustMobilePagamento.putExtra("tipoTransacao", finalizador.getTipoEletronico().equals("D") ? TipoTransacao.TRANSACAO_CARTAO_DEBITO.getCodigo()
                    : finalizador.getTipoEletronico().equals("V") ? TipoTransacao.TRANSACAO_VOUCHER.getCodigo() : TipoTransacao.TRANSACAO_CARTAO_CREDITO.getCodigo());
            intentDegustMobilePagamento.putExtra("valor", String.valueOf(Math.round(valor * 100)));
            intentDegustMobilePagamento.putExtra("valorFormatado", Util.formataValorSemMoeda(valor));
            intentDegustMobilePagamento.putExtra("tipoFinanciamento", "0");
            intentDegustMobilePagamento.putExtra("numeroPedido", String.valueOf(_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda ? _aplicacao.numeroControle
                    : _aplicacao.funcaoVendaCartao ? _aplicacao.cartao : _aplicacao.mesa));

            startActivityForResult(intentDegustMobilePagamento, DTEFTipoRequest.PAGAMENTO.getCodigo());

        } catch (android.content.ActivityNotFoundException exErro) {
            _blnDTEFErroNoIntent = true;
            Util.alerta(ACTPagamentoSmarthphone.this, "Erro ao tentar realizar o pagamento TEF. App de pagamento 'Degust Mobile Pagamento' não se encontra instalada.");
        } catch (Exception exErro) {
            _blnDTEFErroNoIntent = true;
            Util.alerta(ACTPagamentoSmarthphone.this, "Erro ao tentar realizar o pagamento TEF. " + exErro.getMessage());
        }
    }

    /**
     * <b>Description:</b> Dispara o intent para confirmar os pagamentos QRLinx.
     *
     * @param paymentId ID do pagamento.
     * @param value     Valor do QRCode.
     */
    private void confirmarPagamentosQRLinx(String paymentId, String value) {
        Intent intent = FlavorName.buildQRLinxIntentFlavor(this.getActivity());
        intent.setFlags(0);
        intent.putExtra("payment_id_list", paymentId);
        intent.putExtra("value_list", value);
        intent.putExtra("requestCode", QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode());
        startActivityForResult(intent, QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode());
    }

    /**
     * <b>Description:</b> Seleciona os pagamentos e confirma os pagamentos selecionados.
     */
    private void confirmarPagamentos() {
        // Both builders are joined with ':' so that the n-th id lines up with the n-th value, e.g.
        // ids "a:b" with values "10.0:5.5".
        StringBuilder _PaymentId = new StringBuilder(), value = new StringBuilder();

        for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
            Finalizador fin = _pagamentosSelecionados.get(i);
            // A QRLinx payment is confirmed only if the stored QRLinx response list holds its
            // payment_id; a payment that is not listed is left out with no error.
            if (_aplicacao.isFinalizadorQRLinx(fin)) {
                List<QRLinxAPIResponsePayment> responseList = new QRLinxDAO(getApplicationContext()).getPaymentList();
                for (int j = 0; j < responseList.size(); j++) {
                    // The break stops at the first match, so one payment adds one id even when the
                    // stored list holds that id more than once.
                    if (responseList.get(j).data.payment_id.equals(fin.getQRLinxPayment_id())) {
                        if (!_PaymentId.toString().equals(""))
                            _PaymentId.append(":");
                        if (!value.toString().equals(""))
                            value.append(":");

                        _PaymentId.append(fin.getQRLinxPayment_id());
                        value.append(fin.getValor());
                        break;
                    }
                }
            }
        }
        // With no QRLinx or D-TEF payment to confirm, both flags are set before the sale is finished
        // directly, so finalizarVendaComRegra does not start another confirmation round.
        String nsus = Aplicacao.nsusSeleciona(this, "D");
        if (_PaymentId.toString().equals("") && !nsus.equals("")) {
            // The D-TEF payments kept to undo ("D") are confirmed once the sale is recorded: kept
            // to confirm ("C") until D-TEF confirms them, as the menu confirms what is left.
            for (String nsu : nsus.split(";")) {
                Aplicacao.nsusSalva(this, "C", nsu.split(":")[0], nsu.split(":")[1]);
                Aplicacao.nsusRemove(this, "D", nsu);
            }
            confirmarPagamentosDETef(nsus);
        } else if (_PaymentId.toString().equals("")) {
            _tefsTratadas = true;
            _qrLinxTratados = true;
            servicosDMFinalizaVendaRetorno(true, new String[]{""});
        } else {
            confirmarPagamentosQRLinx(_PaymentId.toString(), value.toString());
        }
    }

    /**
     * <b>Description:</b> Dispara o intent para cancelar pagamento do NSU.
     *
     * @param nsus Lista de NSUs.
     */
    private void cancelarPagamento(String nsus) {
        try {
            ConfiguracaoDTEF configuracaoDTEF = Configuracao.selecionaDTEF(ACTPagamentoSmarthphone.this);

            Intent intentDegustMobilePagamento = new Intent(this, ACTInicial.class);
            intentDegustMobilePagamento.setFlags(0);

            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : preparou requisição para cancelamento de NSU");
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : tipoRequest=" + DTEFTipoRequest.CANCELAMENTO.getCodigo());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : ip=" + configuracaoDTEF.getIP());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : porta=" + configuracaoDTEF.getPorta());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : cnpj=" + configuracaoDTEF.getCNPJ());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : empresa=" + configuracaoDTEF.getEmpresa());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : loja=" + configuracaoDTEF.getLoja());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : pdv=" + configuracaoDTEF.getPDV());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + nsus);

            putExtrasDTEF(intentDegustMobilePagamento, DTEFTipoRequest.CANCELAMENTO, configuracaoDTEF);

            Log.d("LOG_DEGUSTMOBILE", "cancelarPagamentos nsus=" + nsus);
            intentDegustMobilePagamento.putExtra("nsus", nsus);

            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : requisitou APP de pagamento para cancelar NSU");
            startActivityForResult(intentDegustMobilePagamento, DTEFTipoRequest.CANCELAMENTO.getCodigo());

        } catch (android.content.ActivityNotFoundException exErro) {
            _blnDTEFErroNoIntent = true;
            Util.alerta(ACTPagamentoSmarthphone.this, "Erro ao tentar cancelar o pagamento TEF. App de pagamento 'Degust Mobile Pagamento' não se encontra instalada.");
        } catch (Exception exErro) {
            _blnDTEFErroNoIntent = true;
            Util.alerta(ACTPagamentoSmarthphone.this, "Erro ao tentar cancelar o pagamento TEF. " + exErro.getMessage());
        }
    }

    /**
     * <b>Description:</b> Dispara o intent para cancelar pagamento do QRLinx.
     *
     * @param paymentListId Lista de ID de pagamentos.
     */
    private void cancelarPagamentoQRLinx(String paymentListId) {
        // Cancelling any QRLinx payment clears the app-wide Reshop-with-QRLinx flag before the
        // amounts are recalculated.
        Aplicacao._efetuouVendaReshopQRLinx = false;

        // A full undo rebuilds the amount due from the subtotal and resets the manual discount. A
        // partial undo gives back only what the cancelled payment took, its value plus its own
        // discount. Example: due 20, payment 30 with discount 5 → due 55 and _desconto lowered by
        // 5.
        if (desfazerPagamentoQRLinxTotal) {
            // Table sales add the service fee and take off the manual discount. Other sales use
            // only the subtotal less the Reshop discount; the fee and the manual discount are left
            // out.
            if (_aplicacao.funcaoVendaMesa)
                _aPagar = _subtotal + _taxa - _desconto - _aplicacao.descontoTotalReshop;
            else
                _aPagar = _subtotal - _aplicacao.descontoTotalReshop;
            _desconto = 0f;
        } else {
            // finalizadorQRLinxCancelamento must be set before a partial undo, or this line throws
            // a NullPointerException.
            _aPagar = _aPagar + finalizadorQRLinxCancelamento.getValor() + finalizadorQRLinxCancelamento.getDesconto();
            _desconto = _desconto - finalizadorQRLinxCancelamento.getDesconto();
        }

        // The amount due is written to the screen before the cancellation intent is sent, so the
        // fields already show the restored amount while the QRLinx app runs.
        valorQrLinx = _aPagar;
        _txtValor.setText(Util.formataValorSemMoeda(valorQrLinx));
        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        _txtValorPagamentoAPagar.setText("A Pagar : " +Util.formataValorSemMoeda(_aPagar));
        // The discount shown on screen is the manual discount plus the Reshop discount, so both
        // must be updated together.
        _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.descontoTotalReshop));


        Intent intent = FlavorName.buildQRLinxIntentFlavor(this.getActivity());
        intent.setFlags(0);
        intent.putExtra("payment_id_list", paymentListId);
        intent.putExtra("requestCode", QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode());
        startActivityForResult(intent, QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode());
    }

    /**
     * <b>Description:</b> Efetua cancelamento do pagamento do Pede Pronto.
     *
     * @param f Finalizador.
     */
    private void cancelaPagamentoPedePronto(Finalizador f) {
        // The list is replaced each time, so the cancellation request carries only this one
        // payment.
        infoPedeProntoPagamentos = new ArrayList<>();
        InfoPedeProntoPagamento infoPedeProntoPagamento = new InfoPedeProntoPagamento();
        infoPedeProntoPagamento.setIdPedePronto(f.getIdPagamento());
        infoPedeProntoPagamento.setToken(f.getToken());
        infoPedeProntoPagamentos.add(infoPedeProntoPagamento);

        // Only a payment that carries a discount changes the discount: its share comes off
        // _desconto, and the Reshop discount is recomputed from the active campaigns in the
        // queue-busting flow or taken from the stored campaign total otherwise.
        if (f.getDesconto() > 0.0f) {
            descontoFinalizadorPedePronto = f.getDesconto();
            _desconto -= f.getDesconto();
            if (_aplicacao.funcaoPapaFila) {
                _aplicacao.descontoTotalReshop = calcularCampanhasAnteriorReshop(Aplicacao.retornosCampanhasAtividasReshop);
            } else {
                _aplicacao.descontoTotalReshop = totalCampanhaReshop;
            }
            descontoPedePronto = 0.0f;
        }

        _alertaEspera = Util.alertaEspera(ACTPagamentoSmarthphone.this, "Cancelando pagamento Pede Pronto...", "Aguarde...");
        new CancelarOrderPedePronto().execute();
    }

    /**
     * <b>Description:</b> Confirma o desconto e verifica se o percentual do desconto não é maior do que 100%, ou se o desconto não é maior do que o total da venda.
     */
    public void confirmaDesconto() {
        // If the text cannot be parsed, the discount stays 0 and goes through the checks below as
        // a zero discount.
        double desc = 0f;
        try {
            // A comma is changed to a dot so that a value typed with a decimal comma, e.g. "12,5",
            // parses as 12.5.
            desc = Double.valueOf(_txtDescontoValor.getText().toString().replace(",", "."));
        } catch (Exception erro) {
            erro.printStackTrace();
        }

        // A percentage of 100 or more is refused before it is turned into an amount.
        if (_radPorPercentual.isChecked() && (desc >= 100))
            Util.alerta(ACTPagamentoSmarthphone.this, "O percentual do desconto não pode ser maior ou igual a 100%.");
        else {
            ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
            if (_radPorPercentual.isChecked())
                desc = (desc / 100) * _subtotal;
            double taxa = 0f;
            // The service fee counts in the discount limit only when the closing discount mode is
            // "G".
            if ((configuracaoDegust.getFormaDescontoFechamentoVenda() != null) && configuracaoDegust.getFormaDescontoFechamentoVenda().equals("G"))
                taxa = _taxa;

            if (desc > _subtotal + taxa)
                Util.alerta(ACTPagamentoSmarthphone.this, "Desconto não pode ser maior que o total da venda.");
            else if (((100 * desc) / (_subtotal + taxa) >= configuracaoDegust.getValidarDesconto()) && !_aplicacao.descontoAutorizado) {
                _aplicacao.descontoEmAlteracao = true;
                iniciaLogin();
            } else {
                // The discount is stored and the screen returns to the payments view only after it
                // passes every check.
                _desconto = desc;
                atualizarValores();
                trocaTela(TELA_PAGAMENTOS_SELECIONADOS, false);
            }
        }
    }

    /**
     * <b>Description:</b> Desfaz os pagamentos e cancela o pedido.
     */
    private void cancelarPedido() {
        desfazerPagamentos(true);
    }

    /**
     * <b>Description:</b> Retorna o ID dos pagamentos para desfazê-los.
     *
     * @return Lista de IDs dos pagamentos para desfazer.
     */
    private String desfazerPagamentosGetPaymentIdList() {
        List<QRLinxAPIResponsePayment> responseList = new QRLinxDAO(getApplicationContext()).getPaymentList();
        StringBuilder _PaymentId = new StringBuilder();
        QRLinxAPIResponsePayment res = null;
        for (int i = 0; i < responseList.size(); i++) {
            res = responseList.get(i);
            for (int j = 0; j < _pagamentosSelecionadosAux.size(); j++) {
                Finalizador f = _pagamentosSelecionadosAux.get(j);
                if (res.data.payment_id.equals(f.getQRLinxPayment_id())) {
                    if (!_PaymentId.toString().equals(""))
                        _PaymentId.append(":");
                    _PaymentId.append(responseList.get(i).data.payment_id);
                }
            }
        }
        return _PaymentId.toString();
    }

    /**
     * <b>Description:</b> Faz o cancelamento dos pagamentos.
     *
     * @param cancelarPedido Cancelamento do pedido?
     */
    private void desfazerPagamentos(boolean cancelarPedido) {
        // The flag is kept so that the result of the cancellation can decide later whether the
        // whole order is closed.
        _cancelarPedido = cancelarPedido;

        //=== TEF ===
        String nsus = Aplicacao.nsusSeleciona(ACTPagamentoSmarthphone.this, "D");
        String paymentListId = desfazerPagamentosGetPaymentIdList();
        // TEF comes first: while NSUs are pending, QRLinx payments are not cancelled on this call.
        // The screen closes here only when there is nothing of either kind left to undo.
        if ((nsus != null) && (!nsus.isEmpty()))
            cancelarPagamento(nsus);
        else if (!paymentListId.isEmpty()) //=== QRLinx ===
        {
            // Set before the call so that cancelarPagamentoQRLinx rebuilds the full amount due and
            // does not use finalizadorQRLinxCancelamento.
            desfazerPagamentoQRLinxTotal = true;
            cancelarPagamentoQRLinx(paymentListId);
        } else if (cancelarPedido)
            finalizarTela();
    }

    /**
     * <b>Description:</b> Efetua o cancelamento dos pagamentos do Pede Pronto.
     */
    private void desfazerPagamentosPedePronto() {
        // Undoing Pede Pronto drops the whole manual discount and every active campaign, not only
        // the share of the cancelled payment.
        _desconto = 0f;
        removerCampanhasAtivasTodosPagamento();

        descontoPedePronto = 0.0f;

        if (arFinalizarVendaItemReshop != null) {
            limparPagamentoPedeProntoVendaMesa();

            if (!isCpfUtilizadoPedePronto) {
                if (Aplicacao.campanhasReshopAtivas != null) {
                    int ultimoFinalizador = Aplicacao.campanhasReshopAtivas.size() - 1;
                    // The last campaign is removed only when it came from a Pede Pronto Reshop
                    // payment, no CPF was used, and its finisher type is 20; the index check
                    // covers an empty list.
                    if ((ultimoFinalizador >= 0) && (ultimoReshopFinalizadorPedePronto) && (Aplicacao.campanhasReshopAtivas.get(ultimoFinalizador).getTipoFinalizador() == 20)) {
                        Aplicacao.campanhasReshopAtivas.remove(ultimoFinalizador);
                    }
                }
            }
        }

        // The list is cleared before it is reloaded, so the screen and the amount due show no
        // payments left.
        _pagamentosSelecionados.clear();
        carregaPagamentosSelecionados();
        atualizaValorPedePronto();
    }

    /**
     * <b>Description:</b> Efetua a impressão do texto.
     *
     * @param texto Texto para impressão.
     */
    private void imprimeTexto(String texto) {
        // Accents are removed before the text goes to the printer.
        Impressora.bixolon.printText(Util.removeAcentuacoes(texto), 0, 0, 0, false);
        Util.CheckGC();
    }

    /**
     * <b>Description:</b> Efetua a impressão dos comprovantes conforme a impressora configurada.
     */
    public void imprimirComprovante() {
        ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();

        // For printer type 1, the store copies are printed first and then the customer copies,
        // each group in map order. Types other than 1 to 7 print nothing.
        if (configuracaoSistema.getImpressora() == 1) {
            List<List<String>> comprovantes = new ArrayList<List<String>>();
            comprovantes.addAll(_comprovantesEstabelecimento.values());
            comprovantes.addAll(_comprovantesCliente.values());

            for (List<String> comprovante : comprovantes) {

                for (int i = 0; i < comprovante.size(); i++)
                    imprimeTexto(comprovante.get(i) + "\n");

                Impressora.bixolon.lineFeed(2, false);
                Util.CheckGC();
            }
        } else if (configuracaoSistema.getImpressora() == 7) {
            printViaStoreDPP250();
        } else if ((configuracaoSistema.getImpressora() == 2) || (configuracaoSistema.getImpressora() == 3)) {
            printViaStoreDPP250();
        } else if ((configuracaoSistema.getImpressora() == 4) || (configuracaoSistema.getImpressora() == 5) || (configuracaoSistema.getImpressora() == 6))
            printViaStore();
    }

    /**
     * <b>Description:</b> Finaliza a venda.
     */
    private void finalizarVendaComRegra() {
        // A sale is treated as confirmed when either flag is set; with both still false,
        // confirmation runs first and this method is expected to run again later.
        if ((!_tefsTratadas) && (!_qrLinxTratados))
            confirmarPagamentos();
        else {
            _txtControle.setText(String.valueOf(_controle));

            if (_bmp != null)
                _imgComprovante.setImageBitmap(_bmp);

            trocaTela(TELA_SUCESSO, false);

            // && binds tighter than ||, so printing happens when there is a bitmap or a non-empty
            // NF JSON; otherwise the missing-file path is shown.
            if ((_bmp != null) || (_NFJSON != null) && (!_NFJSON.equals("")))
                imprimirDocumentoFiscal();
            else
                Util.alerta(ACTPagamentoSmarthphone.this, "Arquivo NF não encontrado para impressão (" + _caminhoDocFiscal + ")", impressaoOk_Click);
        }
    }

    /**
     * <b>Description:</b> Verifica as configurações de função para finalizar a tela.
     */
    private void finalizarTela() {
        // The order of the checks sets priority when more than one function flag is on:
        // queue-busting, then table sale, then pre-sale receipt, then the card-number screen.
        if (_aplicacao.funcaoPapaFila)
            finaliza();
        else if (_aplicacao.funcaoVendaMesa)
            iniciaNumeroMesa();
        else if (_aplicacao.funcaoRecebimentoPreVenda) {
            // Only a finished sale (screen 4) clears vendaEmFinalizacao before opening the
            // pre-sale list again.
            if (_tela == TELA_SUCESSO) {
                _aplicacao.vendaEmFinalizacao = false;
                Util.iniciaActivity(ACTPagamentoSmarthphone.this, this, new Intent(ACTPagamentoSmarthphone.this, ACTRecebimentoPreVenda.class), null, false);
            } else
                voltarTelaRecebimentoPreVenda();
        } else
            iniciaNumeroCartao();
    }

    private void printViaStoreDPP250() {
        // With no store receipts, the fiscal document prints directly, without the confirmation
        // prompt.
        if (_comprovantesEstabelecimento.size() > 0) {
            StringBuilder str = new StringBuilder();

            // The receipts are iterated through a copy, so the field map is only read here.
            HashMap<String, List<String>> map = new HashMap<>();
            map.putAll(_comprovantesEstabelecimento);

            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                List<String> lista = entry.getValue();
                for (int i = 0; i < lista.size(); i++) {
                    str.append("{reset}{s}").append(lista.get(i)).append("{br}");
                }
            }

            // Two blank tagged lines add trailing space before the paper feed.
            str.append("{reset} {br}")
                    .append("{reset} {br}");

            try {
                _impressora.datecs.reset();
                _impressora.datecs.printTaggedText(str.toString());
                _impressora.datecs.feedPaper(110);
                _impressora.datecs.flush();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "FAILED to print: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            // Yes prints the client copy. No skips it and asks about the fiscal document instead.
            Util.alertaConfirmacao(this, "Deseja imprimir a via do cliente?", false, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    printViaClientDPP250();
                }
            }, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    showQuestionPrintDocFiscalDPP250();
                }
            });
        } else {
            printViaDocFiscalDPP250();
        }
    }

    private void printViaClientDPP250() {
        StringBuilder str = new StringBuilder();

        HashMap<String, List<String>> map = new HashMap<>();
        map.putAll(_comprovantesCliente);

        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            List<String> lista = entry.getValue();
            for (int i = 0; i < lista.size(); i++) {
                str.append("{reset}{s}").append(lista.get(i)).append("{br}");
            }
        }

        str.append("{reset} {br}")
                .append("{reset} {br}");

        try {
            _impressora.datecs.reset();
            _impressora.datecs.printTaggedText(str.toString());
            _impressora.datecs.feedPaper(110);
            _impressora.datecs.flush();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "FAILED to print: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        // Declining here ends the flow without printing the fiscal document.
        Util.alertaConfirmacao(this, "Deseja imprimir o doc. fiscal?", false, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                printViaDocFiscalDPP250();
            }
        }, null);
    }

    private void printViaStore() {
        printDocs = true;
        Intent intent = new Intent(this, ACTInicial.class);
        intent.setFlags(0);
        StringBuilder str = new StringBuilder();

        // Keys are sorted so receipts print in a stable key order. The DPP250 path iterates
        // HashMap order instead.
        List<String> keys = new ArrayList<String>(_comprovantesEstabelecimento.keySet());
        Collections.sort(keys);

        for (String key : keys) {
            List<String> lista = _comprovantesEstabelecimento.get(key);
            for (int i = 0; i < lista.size(); i++) {
                str.append(lista.get(i)).append("\n");
            }
        }

        // One entry wrapping the code 2 and the receipt text as bytes in the platform default
        // charset.
        Object[] impressao = {new Object[]{2, str.toString().getBytes()}};
        ConfiguracaoDTEF configuracaoDTEF = Configuracao.selecionaDTEF(this);
        putExtrasDTEF(intent, DTEFTipoRequest.IMPRESSAO, configuracaoDTEF);
        intent.putExtra("impressao", impressao);
        intent.putExtra("isDocFiscal", false);
        // The request code equals the tipoRequest extra, so store and client print requests return
        // with the same code.
        startActivityForResult(intent, DTEFTipoRequest.IMPRESSAO.getCodigo());
    }

    private void printViaClient() {
        _imprimirComprovantes = true;

        Intent intent = new Intent(this, ACTInicial.class);
        intent.setFlags(0);
        StringBuilder str = new StringBuilder();

        List<String> keys = new ArrayList<String>(_comprovantesCliente.keySet());
        Collections.sort(keys);

        for (String key : keys) {
            List<String> lista = _comprovantesCliente.get(key);
            for (int i = 0; i < lista.size(); i++) {
                str.append(lista.get(i)).append("\n");
            }
        }

        Object[] impressao = {new Object[]{2, str.toString().getBytes()}};
        ConfiguracaoDTEF configuracaoDTEF = Configuracao.selecionaDTEF(this);
        putExtrasDTEF(intent, DTEFTipoRequest.IMPRESSAO, configuracaoDTEF);
        intent.putExtra("impressao", impressao);
        intent.putExtra("isDocFiscal", false);
        startActivityForResult(intent, DTEFTipoRequest.IMPRESSAO.getCodigo());
    }

    private void showQuestionPrintDocFiscalDPP250() {
        Util.alertaConfirmacao(this, "Deseja imprimir o doc. fiscal?", false, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                printViaDocFiscalDPP250();
            }
        }, null);
    }

    public void imprimirDocumentoFiscal() {
        List<StonePrinterObject> listaObjetoParaImpressao = new ArrayList<>();
        Bitmap bitmap = getBitmapFromURL(_caminhoDocFiscal);
        Bitmap bitmap2;

        // The survey QR code is generated only for non-empty text.
        if (!_base64PesquisaQwst.isEmpty() && _base64PesquisaQwst != null) {
            // gerarQrCode returns null on a WriterException, and then the whole survey block below
            // is skipped.
            bitmap2 = gerarQrCode(_base64PesquisaQwst);
        } else {
            bitmap2 = null;
        }

        // The contingency image is only fetched when the main document image loaded; its own
        // failure just leaves it out of the print list.
        if (bitmap != null) {
            listaObjetoParaImpressao.add(new StonePrinterObject(bitmap));

            if (!_caminhoDocFiscalContingencia.equals("") && !_caminhoDocFiscal.isEmpty() && _caminhoDocFiscal.indexOf("/nfe") > 0 && _caminhoDocFiscalContingencia.indexOf("/NFCE") > 0) {
                Bitmap bitmapContingencia = getBitmapFromURL(_caminhoDocFiscal.substring(0, _caminhoDocFiscal.indexOf("/nfe")) + _caminhoDocFiscalContingencia);
                if (bitmapContingencia != null) {
                    listaObjetoParaImpressao.add(new StonePrinterObject(bitmapContingencia));
                }
            }
        }

        // Order on paper: the invitation text, then the QR code, then the same text in readable
        // form.
        if (bitmap2 != null) {
            listaObjetoParaImpressao.add(new StonePrinterObject("Por gentileza, complete nossa pesquisa de satisfação utilizando o QR Code abaixo."));
            listaObjetoParaImpressao.add(new StonePrinterObject(bitmap2));
            listaObjetoParaImpressao.add(new StonePrinterObject(_base64PesquisaQwst));
        }

        // Both callbacks are empty, so neither success nor failure of the print is reported back
        // to this screen.
        StonePrinter.setUp(
                this,
                listaObjetoParaImpressao,
                new StonePrinterCallback() {
                    @Override
                    public void onSuccess() {}

                    @Override
                    public void onError() {}
                }
        );

        StonePrinter.execute();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        StoneDeeplink.handleDeeplink(intent, new StoneDeeplinkCallback() {

            @Override
            public void onSuccess(StoneDeeplinkResponse stoneDeeplinkResponse) {
                // Only a non-null deeplink response confirms the payment; errors and null
                // responses leave the screen as it is.
                if (stoneDeeplinkResponse != null) {
                    confirmaValor(true, false, null, stoneDeeplinkResponse);
                }
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    public static Bitmap getBitmapFromURL(String src) {
        try {
            // Permitting everything on the calling thread lets this synchronous HTTP download run
            // even on the main thread. The call blocks until the image arrives.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // Returns null on IOException, and also when the response body cannot be decoded as an
            // image.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Bitmap gerarQrCode(String data) {
        // Renders a 400x400 pixel QR image. Returns null if encoding fails.
        int width = 400;
        int height = 400;

        MultiFormatWriter mutiFormatWriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = mutiFormatWriter.encode(data, BarcodeFormat.QR_CODE, width, height);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    //<editor-fold desc="métodos da impressora bixolon">

    public void conexaoErro(String msg) {
        // While _desconectando is set, the error comes from a disconnect we asked for. It is
        // swallowed once and the flag is cleared.
        if (!_desconectando) {
            // Clearing the shared Bixolon instance forces the next connect to build a new one.
            Impressora.bixolon = null;
            // An empty message offers a retry; any other message is only shown.
            if (msg.equals("")) {
                Util.alertaConfirmacao(this, "Erro na conexão com a impressora. Deseja tentar novamente?", false, tentaNovamenteConectaSim_Click, null);
            } else
                Util.alerta(this, msg);
        } else
            _desconectando = false;
    }

    private void printViaDocFiscalDPP250() {
        Log.d("IMPRESSORA", "conecta");

        // The pixels are copied out before the bitmap is recycled. After this call _bmp holds no
        // usable pixels, so each bitmap can be printed only once through here.
        int width = _bmp.getWidth();
        int height = _bmp.getHeight();
        int[] pixels = new int[width * height];
        _bmp.getPixels(pixels, 0, width, 0, 0, width, height);

        _bmp.recycle();

        try {
            _impressora.datecs.reset();

            // Printer type 7 gets the uncompressed image command. Every other type gets the
            // compressed one.
            if (getConfiguracaoSistema().getImpressora() == 7) {
                // Prints _qtdeDanfe copies. A value of 0 or less prints nothing but still resets
                // and flushes the printer.
                for (int i = 1; i <= _qtdeDanfe; i++)
                    _impressora.datecs.printImage(pixels, width, height, 0, true);

                _impressora.datecs.flush();
            } else {
                for (int i = 1; i <= _qtdeDanfe; i++)
                    _impressora.datecs.printCompressedImage(pixels, width, height, 0, true);

                _impressora.datecs.flush();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "FAILED to print: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void printDocFiscal() {
        _imprimirComprovantes = false;
        // Declining leaves _imprimirComprovantes false and prints nothing.
        Util.alertaConfirmacao(this, "Deseja imprimir o doc. fiscal?", false, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                imprimirDocumentoFiscal();
            }
        }, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is consumed on the first resume after it is set, so values are refreshed once
        // per reconfiguration.
        if (ativadoReconfiguracaoTaxaServico) {
            ativadoReconfiguracaoTaxaServico = false;
            atualizarValores();
        }
    }

    private void conecta() {
        ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();

        // Impressoras 4, 5 e 6 imprimem direto, sem conexão
        if (configuracaoSistema.getImpressora() == 4 ||
                configuracaoSistema.getImpressora() == 5 ||
                configuracaoSistema.getImpressora() == 6) {
            // With store receipts pending, those print first; otherwise it goes straight to the
            // fiscal document.
            if (_comprovantesEstabelecimento.size() > 0)
                imprimirComprovante();
            else
                imprimirDocumentoFiscal();
        } else {
            Log.d("IMPRESSORA", "conecta");
            // Other printer types must connect first; printing continues from the connection
            // callbacks.
            _impressora = new Impressora(_aplicacao, getApplicationContext(), null, null, this, false);
            _impressora.conecta(configuracaoSistema.getImpressoraDesc(), configuracaoSistema);
        }
    }

    //</editor-fold>

    /*
    Consulta as campanhas ativas do Reshop
     */

    private void verificaCampanhasReshop() {
        if (conectadoReshop) {
            dismissAlertaEspera();
            _alertaEspera = Util.alertaEspera(this.getActivity(), "Verificando Reshop...", "Aguarde...");
        }

        objConsultarCampanhasAtivadasReshop = new PostConsultaCampanhasAtivadasReshop();
        objConsultarCampanhasAtivadasReshop.setDocumentoFidelidade(dadosMesa.CpfCnpjReshop);
        objConsultarCampanhasAtivadasReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());
        objConsultarCampanhasAtivadasReshop.setCodigoTerminal(String.valueOf(getConfiguracaoSistema().getPdvCode().getIdTerminal()));
        Date date = new Date();
        Locale brasil = new Locale("pt", "BR");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", brasil);
        String dataAtual = dateFormat.format(date);
        objConsultarCampanhasAtivadasReshop.setDataHora(dataAtual);
        objConsultarCampanhasAtivadasReshop.setQtdeTotal(_itensMesaReshop.size() - 1);
        objConsultarCampanhasAtivadasReshop.setValorDescontos(0d); // Valor de descontos do app
        objConsultarCampanhasAtivadasReshop.setValorDescontosUnico(0d);
        objConsultarCampanhasAtivadasReshop.setValorAcrescimos(0d);
        objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");
        objConsultarCampanhasAtivadasReshop.setPromocode(new ArrayList<String>());
        objConsultarCampanhasAtivadasReshop.setCategoriaVenda("1");
        objConsultarCampanhasAtivadasReshop.setPontosResgate("");


        //Pega os itens da mesa
        List<ItemReshop> itensReshopConsulta = new ArrayList<ItemReshop>();
        double doubleValue = 0.0;
        // Garante que o ajuste do item principal seja aplicado uma unica vez
        boolean isPagamentoRealizado =false;


            // The last entry of _itensMesaReshop is always skipped here and in the inner loop, and
            // setQtdeTotal also counts size() - 1. A change to one of these bounds must be made to
            // all of them. An empty list makes size() - 1 equal -1, so nothing is processed and
            // the total quantity sent is -1.
            for (int i = 0; i < _itensMesaReshop.size() - 1; i++) {
            ItemReshop item = new ItemReshop();
            item.setItem(_itensMesaReshop.get(i).Lancamento);
            item.setCodigoVendedor("0");
            item.setCodigoProduto(String.valueOf(_itensMesaReshop.get(i).Codigo));
            if (pagamentoParcialFP) {
                item.setQtde(_itensMesaReshop.get(i).qtFchtoParcial);
            } else {
                item.setQtde(Integer.parseInt(_itensMesaReshop.get(i).Quantidade));
            }
            // Desconto unitario de acordo com o produto
            double _descontoUnitario=_itensMesaReshop.get(i).VlrDesctoReshop > 0 ? _itensMesaReshop.get(i).VlrDesctoReshop / Integer.parseInt(_itensMesaReshop.get(i).Quantidade)  : 0;

            // The PedePronto discount is used only when no Reshop discount exists. In partial
            // payment it is split over qtFchtoParcial, otherwise over Quantidade.
            if(_descontoUnitario==0){

                double vlrDescontoPedePronto = pegarDescontoPedePronto(Integer.parseInt(_itensMesaReshop.get(i).Codigo));
                if(vlrDescontoPedePronto>0){
                    _descontoUnitario = vlrDescontoPedePronto / ((!pagamentoParcialFP) ? Integer.parseInt(_itensMesaReshop.get(i).Quantidade) : _itensMesaReshop.get(i).qtFchtoParcial);
                }
            }


            item.setDesconto(_descontoUnitario);




            item.setVirNumLanctoPrincipal(_itensMesaReshop.get(i).VirNumLanctoPrincipal);

            // A non-empty VirNumLanctoPrincipal marks this line as an add-on of another line,
            // whose Lancamento equals that value. The add-on's value is folded into that main
            // line. The add-on is then zeroed below, so it is not counted twice.
            if (!_itensMesaReshop.get(i).VirNumLanctoPrincipal.equals("")) {
                //busca o item principal
                double somaDescontos = 0;
                double valorAcrescimo = 0;
                for (int j = 0; j < _itensMesaReshop.size() - 1; j++) {
                    // itensReshopConsulta.get(j) below relies on list index j matching the item
                    // already added at position j. That holds only while the main line comes
                    // before its add-on in _itensMesaReshop.
                    if (_itensMesaReshop.get(j).Lancamento.equals(_itensMesaReshop.get(i).VirNumLanctoPrincipal)) {
                        // Ajusta o item principal de acordo com o desconto e a quantidade do produto
                        if (pagamentoParcialFP) {

                            if(_vendaMesaPeloPDV){
                                // For example, a VlrDesctoReshop of 6.00 over a Quantidade of 3,
                                // with 2 units in this partial closing, gives 4.00.
                                valorAcrescimo = _itensMesaReshop.get(j).VlrDesctoReshop / Integer.parseInt(_itensMesaReshop.get(j).Quantidade) * _itensMesaReshop.get(j).qtFchtoParcial;

                                // VitVrlDesctAuto is summed over the main line and all of its
                                // add-ons, including the last list entry that the outer loops
                                // skip.
                                for (ItemMesa mesa:_itensMesaReshop){

                                    if((_itensMesaReshop.get(i).VirNumLanctoPrincipal.equals(mesa.VirNumLanctoPrincipal))||(_itensMesaReshop.get(i).VirNumLanctoPrincipal.equals(mesa.Lancamento))){

                                        somaDescontos = somaDescontos + mesa.VitVrlDesctAuto;

                                    }
                                }

                                _itensMesaReshop.get(j).SubTotal = _itensMesaReshop.get(j).vlrItemParcial + valorAcrescimo - (somaDescontos / Integer.parseInt(_itensMesaReshop.get(j).Quantidade));

                            }else{

                                valorAcrescimo = _itensMesaReshop.get(j).VlrDesctoReshop / Integer.parseInt(_itensMesaReshop.get(j).Quantidade) * _itensMesaReshop.get(j).qtFchtoParcial;

                                if(!(_itensMesaReshop.get(j).VlrDesctoReshop > 0)){

                                    for (ItemMesa mesa:_itensMesaReshop){

                                        if((_itensMesaReshop.get(i).VirNumLanctoPrincipal.equals(mesa.VirNumLanctoPrincipal))||(_itensMesaReshop.get(i).VirNumLanctoPrincipal.equals(mesa.Lancamento))){

                                            if(mesa.VlrDesctoReshop>0){
                                                doubleValue = mesa.VlrDesctoReshop;
                                            }

                                            somaDescontos = somaDescontos + mesa.VitVrlDesctAuto;

                                        }
                                    }

                                    // isPagamentoRealizado is declared outside the loop. Once any
                                    // add-on sets it, later add-ons in this query no longer
                                    // rewrite a main line's SubTotal through this branch.
                                    if(!isPagamentoRealizado){
                                        if (valorAcrescimo > 0) {
                                            _itensMesaReshop.get(j).SubTotal = _itensMesaReshop.get(j).vlrItemParcial + valorAcrescimo - (somaDescontos / Integer.parseInt(_itensMesaReshop.get(j).Quantidade));
                                        }else{
                                            _itensMesaReshop.get(j).SubTotal = (_itensMesaReshop.get(j).vlrItemParcial - (somaDescontos / Integer.parseInt(_itensMesaReshop.get(j).Quantidade)));
                                        }
                                        isPagamentoRealizado = true;
                                    }
                                }else{
                                    _itensMesaReshop.get(j).SubTotal = _itensMesaReshop.get(j).vlrItemParcial - valorAcrescimo;
                                }

                            }


                            if (itensReshopConsulta.size() > 0) {

                                // This is the partial unit price of the main line, reduced by the
                                // shared discount per full quantity, then multiplied back by the
                                // partial quantity. qtFchtoParcial must not be zero here.
                                double itemPrincipal = _itensMesaReshop.get(j).vlrItemParcial / _itensMesaReshop.get(j).qtFchtoParcial ;
                                double sub = (itemPrincipal - (somaDescontos / Integer.parseInt(_itensMesaReshop.get(j).Quantidade)  ));
                                double subTotal = sub * _itensMesaReshop.get(j).qtFchtoParcial;

                                itensReshopConsulta.get(j).setValorLiquido(subTotal);
                                itensReshopConsulta.get(j).setPrecoUnitario(sub);

                            }

                        } else {

                            if(_vendaMesaPeloPDV){

                                doubleValue = _itensMesaReshop.get(j).VlrDesctoReshop;

                                if (_itensMesaReshop.get(j).VlrDesctoReshop > 0) {
                                    if(!isPagamentoRealizado){
                                        // When the main line already has a Reshop discount, it is
                                        // added back to SubTotal only once per query.
                                        _itensMesaReshop.get(j).SubTotal = _itensMesaReshop.get(j).SubTotal + doubleValue;
                                        isPagamentoRealizado = true;
                                    }
                                } else {
                                    // Otherwise the add-on's gross value (SubTotal plus its Reshop
                                    // discount) is added to the main line.
                                    _itensMesaReshop.get(j).SubTotal = _itensMesaReshop.get(j).SubTotal + (_itensMesaReshop.get(i).SubTotal + _itensMesaReshop.get(i).VlrDesctoReshop);
                                }

                            }else{

                                _itensMesaReshop.get(j).SubTotal = _itensMesaReshop.get(j).SubTotal + (_itensMesaReshop.get(i).SubTotal + _itensMesaReshop.get(i).VlrDesctoReshop);

                            }

                            if (itensReshopConsulta.size() > 0) {
                                itensReshopConsulta.get(j).setValorLiquido(_itensMesaReshop.get(j).SubTotal);
                                // getQtde is the quantity set on the already-built item. If that
                                // quantity is zero, the division gives Infinity or NaN instead of
                                // throwing.
                                itensReshopConsulta.get(j).setPrecoUnitario(_itensMesaReshop.get(j).SubTotal / itensReshopConsulta.get(j).getQtde());
                            }
                        }
                    }
                }
                // The add-on is zeroed after its value moves to the main line. The price parsed
                // just below then becomes 0.
                _itensMesaReshop.get(i).SubTotal = 0d;
                _itensMesaReshop.get(i).VlrUnit = "0,0";
            }

            // VlrUnit uses a comma as the decimal separator, which is replaced so
            // Double.parseDouble accepts it.
            item.setPrecoUnitario(Double.parseDouble(_itensMesaReshop.get(i).VlrUnit.replace(",", ".")));


            if (pagamentoParcialFP){
                item.setValorLiquido(Double.parseDouble(Util.formataCampo(_itensMesaReshop.get(i).vlrItemParcial, 2, 1)));
            }
            else
            {
                // The net value sent is the gross value: SubTotal plus the Reshop discount given
                // on the line.
                item.setValorLiquido(_itensMesaReshop.get(i).SubTotal + _itensMesaReshop.get(i).VlrDesctoReshop);
            }
            item.setValorDescontoUnico(0d);
            item.setIdCampanhaBrinde("");
            item.setProdutoResgate((_itensMesaReshop.get(i).ProdResgReshop.equals("S")));
            item.setPontosResgate(_itensMesaReshop.get(i).VlrPontoResgReshop);
            itensReshopConsulta.add(item);
        }
        double valorTotal = 0;
        // Only main lines are summed, because add-on values were already folded into them.
        for (int i = 0; i < itensReshopConsulta.size(); i++) {

            if(itensReshopConsulta.get(i).getVirNumLanctoPrincipal().equals("")){
                valorTotal += itensReshopConsulta.get(i).getValorLiquido();
            }
        }
        Double valorFinal = 0.0;
        valorFinal = valorTotal;

        // O valor liquido desconta _desconto do valor bruto
        Double valorFinalLiquido = valorFinal - _desconto;
        /*
        Realiza a propriedade de informações da venda
         */
        objConsultarCampanhasAtivadasReshop.setValorBruto(valorFinal);
        objConsultarCampanhasAtivadasReshop.setValorLiquido(valorFinalLiquido);
        objConsultarCampanhasAtivadasReshop.setItens(itensReshopConsulta);
        /*
        Realiza propriedades para consultar as campanhas ativas
         */
        isQRLinx = false;
        // Only the most recently selected payment decides whether the QRLinx or PedePronto branch
        // is used.
        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0)
            isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));

        isPedePronto = false;
        if(_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0)
            isPedePronto =_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));

        // QRLinx payments are reported as type 19, and each active campaign is tagged with that
        // finalizer type. setTipoFinalizador changes the shared Aplicacao.campanhasReshopAtivas
        // objects in place.
        if (isQRLinx) {
            List<Object> pagamentosRecebidos = new ArrayList<Object>();

            PagamentoPOReshop pagamento = new PagamentoPOReshop();
            pagamento.setTipo("19");
            pagamento.setBinCartao("");
            pagamento.setValor(Double.toString(valorQrLinx));
            pagamentosRecebidos.add(pagamento);
            objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentosRecebidos);

            List<Object> campanhasEnviadas = new ArrayList<Object>();
            if (Aplicacao.campanhasReshopAtivas != null) {
                if (Aplicacao.campanhasReshopAtivas.size() > 0) {
                    for (CampanhasReshopAtivas item : Aplicacao.campanhasReshopAtivas) {
                        item.setTipoFinalizador(19);
                        campanhasEnviadas.add(item);
                    }
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campanhasEnviadas);
                }
            }

        } else
        if (isPedePronto) {
            List<Object> pagamentosRecebidos = new ArrayList<Object>();

            PagamentoPOReshop pagamento = new PagamentoPOReshop();
            pagamento.setTipo(Integer.toString(20));
            pagamento.setBinCartao("");
            pagamento.setValor(Double.toString(valorPagoPedePronto));
            pagamentosRecebidos.add(pagamento);
            objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentosRecebidos);


            List<Object> campanhasEnviadas = new ArrayList<Object>();
            if (Aplicacao.campanhasReshopAtivas != null) {
                if (Aplicacao.campanhasReshopAtivas.size() > 0) {
                    for (CampanhasReshopAtivas item : Aplicacao.campanhasReshopAtivas) {
                        campanhasEnviadas.add(item);
                    }
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campanhasEnviadas);
                }
            }

        } else {
            // Without a special finalizer, no payments are sent and the campaigns are tagged with
            // finalizer type 0. When the campaign list is empty, the same empty list object is
            // sent as both campaigns and payments. When the campaign list is null, campaigns are
            // not set at all.
            ArrayList<Object> pagamentosRecebidos = new ArrayList<Object>();
            ArrayList<CampanhaOpcionaisSendReshop> campanhasRecercidasReshop = new ArrayList<CampanhaOpcionaisSendReshop>();
            List<Object> campanhasEnviadas = new ArrayList<Object>();
            if (Aplicacao.campanhasReshopAtivas != null) {
                if (Aplicacao.campanhasReshopAtivas.size() > 0) {
                    for (CampanhasReshopAtivas item : Aplicacao.campanhasReshopAtivas) {
                        item.setTipoFinalizador(0);
                        campanhasEnviadas.add(item);
                    }
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campanhasEnviadas);
                } else {
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(pagamentosRecebidos);
                }
            }
            objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentosRecebidos);
            objConsultarCampanhasAtivadasReshop.setCampanhasOpcionais(campanhasRecercidasReshop);
        }
        objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");
        /*
        Realiza a consulta ao servidor
         */
        _btnAdicionar.setEnabled(true);

        // The query built above is sent asynchronously. Whatever happens with the result is
        // handled by that task, not by this method.
        new ServicosDMVerificaCampanhasAtivasReshop().execute();
    }

    /**
     * Builds the Reshop campaign query and starts it in the background. Any exception here,
     * including a null _itensPapaFilaReshop or a non-numeric Quantidade, dismisses the wait dialog
     * and shows an alert instead of sending.
     */
    private void verificaCampanhasPapaFilaReshop() {
        try {
            // Dismissed first so a dialog left from an earlier step is not stacked under the new
            // one.
            if (_alertaEspera != null)
                _alertaEspera.dismiss();

            if (conectadoReshop)
                _alertaEspera = Util.alertaEspera(this, "Verificando Reshop...", "Aguarde...");

            objConsultarCampanhasAtivadasReshop = new PostConsultaCampanhasAtivadasReshop();
            objConsultarCampanhasAtivadasReshop.setDocumentoFidelidade(cpfReshop);
                objConsultarCampanhasAtivadasReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());
                objConsultarCampanhasAtivadasReshop.setCodigoTerminal(String.valueOf(getConfiguracaoSistema().getPdvCode().getIdTerminal()));



            Date currentTime = new Date();
            Locale ptBr = new Locale("pt", "BR");
            String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ptBr).format(currentTime);
            objConsultarCampanhasAtivadasReshop.setDataHora(dateString);
            // QtdeTotal is the number of item lines, not the sum of their quantities.
            objConsultarCampanhasAtivadasReshop.setQtdeTotal(_itensPapaFilaReshop.size());
            objConsultarCampanhasAtivadasReshop.setValorDescontos(0.00);
            objConsultarCampanhasAtivadasReshop.setValorDescontosUnico(0.00);
            objConsultarCampanhasAtivadasReshop.setValorAcrescimos(0.00);
            objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");
            objConsultarCampanhasAtivadasReshop.setPromocode(new ArrayList<String>());
            objConsultarCampanhasAtivadasReshop.setCategoriaVenda("1");
            objConsultarCampanhasAtivadasReshop.setPontosResgate("");

        /*desconto	        double		Desconto unitário calculado já considerando a quantidade.*/

            List<ItemReshop> listItensReshop = new ArrayList<>();
            // Per-unit discount sent to Reshop. A line with VlrDesctoReshop 6.00 and Quantidade
            // "3" sends 2.00 per unit.
            double valorDesconto = 0.00;
            for (int x = 0; x < _itensPapaFilaReshop.size(); x++) {
                ItemReshop objItem = new ItemReshop();
                objItem.setItem(_itensPapaFilaReshop.get(x).Lancamento);
                objItem.setCodigoVendedor("0");
                objItem.setCodigoProduto(_itensPapaFilaReshop.get(x).Codigo);
                objItem.setQtde(Integer.parseInt(_itensPapaFilaReshop.get(x).Quantidade));
                valorDesconto = 0;

                if (_itensPapaFilaReshop.get(x).VlrDesctoReshop > 0) {
                    // Quantidade "0" makes this a double division by zero, so the value becomes
                    // Infinity, not an exception.
                    valorDesconto = _itensPapaFilaReshop.get(x).VlrDesctoReshop / Integer.parseInt(_itensPapaFilaReshop.get(x).Quantidade);
                }

                // The pedePronto discount is used only when the line has no Reshop discount. The
                // lookup is keyed by the product code parsed as an integer.
                if(valorDesconto == 0) {
                    double valorPoints = pegarDescontoPedePronto(Integer.parseInt(_itensPapaFilaReshop.get(x).Codigo));
                    if(valorPoints > 0.0) {
                        valorDesconto = valorPoints / Integer.parseInt(_itensPapaFilaReshop.get(x).Quantidade);
                    }
                }

                objItem.setDesconto(valorDesconto);

                // A line pointing to a main launch is folded into that line. Its SubTotal moves to
                // the main line, and its own SubTotal and VlrUnit are zeroed before it is sent.
                // For example, a main of 10.00 plus a dependent of 4.00 becomes 14.00 and 0.00.
                if (!_itensPapaFilaReshop.get(x).VirNumLanctoPrincipal.equals("")) {
                    for (int y = 0; y < _itensPapaFilaReshop.size(); y++) {
                        if (_itensPapaFilaReshop.get(y).Lancamento.equals(_itensPapaFilaReshop.get(x).VirNumLanctoPrincipal)) {
                            _itensPapaFilaReshop.get(y).SubTotal += _itensPapaFilaReshop.get(x).SubTotal;
                            // The index y into listItensReshop matches _itensPapaFilaReshop only
                            // while the main line was already added, meaning it came before x.
                            // When the main line comes later, its SubTotal still grows here and is
                            // picked up when its own entry is built.
                            if(listItensReshop.size() > 0) {
                                listItensReshop.get(y).setValorLiquido(_itensPapaFilaReshop.get(y).SubTotal);
                                listItensReshop.get(y).setPrecoUnitario(_itensPapaFilaReshop.get(y).SubTotal / listItensReshop.get(y).getQtde());
                            }
                            _itensPapaFilaReshop.get(x).SubTotal = 0.00;
                            _itensPapaFilaReshop.get(x).VlrUnit = "0,0";
                        }
                    }
                }

                // VlrUnit uses a comma decimal separator, so it is converted to a dot before
                // parsing. The folded lines above set it to "0,0" so they parse as 0.
                objItem.setPrecoUnitario(Double.parseDouble(_itensPapaFilaReshop.get(x).VlrUnit.replace(",", ".")));
                // The liquid value adds the Reshop discount back onto SubTotal, so the item is
                // sent at its value before that discount.
                objItem.setValorLiquido(_itensPapaFilaReshop.get(x).SubTotal + _itensPapaFilaReshop.get(x).VlrDesctoReshop);
                objItem.setValorDescontoUnico(0.00);
                objItem.setIdCampanhaBrinde("");
                boolean isSim = _itensPapaFilaReshop.get(x).ProdResgReshop.equals("S");
                objItem.setProdutoResgate(isSim);
                objItem.setPontosResgate(_itensPapaFilaReshop.get(x).VlrPontoResgReshop);
                listItensReshop.add(objItem);
            }

            Double valueValorBruto = Double.valueOf(0.00);
            Double valueSubTotal = _subtotal;
            Double valueAPagar = _aPagar;
            // The header carries _subtotal as the gross value and _aPagar as the net value.
            objConsultarCampanhasAtivadasReshop.setValorBruto(valueSubTotal);
            objConsultarCampanhasAtivadasReshop.setValorLiquido(valueAPagar);
            objConsultarCampanhasAtivadasReshop.setItens(listItensReshop);

            // Only the last selected payment decides the branch. Both flags are reset first so
            // they do not carry over from an earlier call.
            isQRLinx = false;
            if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
                isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));
            }

            isPedePronto = false;
            if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
                isPedePronto = _aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));
            }

            // A QR Linx payment is sent as type 19 with valorQrLinx. Every active campaign is
            // tagged with the same finalizer type.
            if (isQRLinx) {
                List<Object> listPagamentosReshop = new ArrayList<>();
                PagamentoPOReshop objPagamentoPOReshop = new PagamentoPOReshop();
                objPagamentoPOReshop.setTipo("19");
                objPagamentoPOReshop.setBinCartao("");
                objPagamentoPOReshop.setValor(Double.toString(valorQrLinx));
                listPagamentosReshop.add(objPagamentoPOReshop);
                objConsultarCampanhasAtivadasReshop.setPagamentos(listPagamentosReshop);

                List<Object> listCampanhasAtivadasReshop = new ArrayList<>();
                if (_aplicacao.campanhasReshopAtivas != null) {
                    if (_aplicacao.campanhasReshopAtivas.size() > 0) {
                        for (CampanhasReshopAtivas objCampanhas : _aplicacao.campanhasReshopAtivas) {
                            // This mutates the shared campaign objects held by _aplicacao, so the
                            // tag persists after this call.
                            objCampanhas.setTipoFinalizador(19);
                            listCampanhasAtivadasReshop.add(objCampanhas);
                        }
                        objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(listCampanhasAtivadasReshop);
                    }
                }

            } else if (isPedePronto) {
                List<Object> listPagamentosReshop = new ArrayList<>();
                PagamentoPOReshop objPagamentoPOReshop = new PagamentoPOReshop();
                objPagamentoPOReshop.setTipo(Integer.toString(20));
                objPagamentoPOReshop.setBinCartao("");
                objPagamentoPOReshop.setValor(Double.toString(valorPagoPedePronto));
                listPagamentosReshop.add(objPagamentoPOReshop);
                objConsultarCampanhasAtivadasReshop.setPagamentos(listPagamentosReshop);

                List<Object> listCampanhasAtivadasReshop = new ArrayList<>();
                if (_aplicacao.campanhasReshopAtivas != null) {
                    if (_aplicacao.campanhasReshopAtivas.size() > 0) {
                        for (CampanhasReshopAtivas objCampanhas : _aplicacao.campanhasReshopAtivas) {
                            objCampanhas.setTipoFinalizador(20);
                            listCampanhasAtivadasReshop.add(objCampanhas);
                        }
                        objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(listCampanhasAtivadasReshop);
                    }
                }
            } else {
                ArrayList<Object> listPagamentosReshop = new ArrayList<>();
                ArrayList<CampanhaOpcionaisSendReshop> listaCampanhasOpcionais = new ArrayList<>();
                List<Object> listCampanhasAtivadasReshop = new ArrayList<>();

                if (_aplicacao.campanhasReshopAtivas != null) {
                    if (_aplicacao.campanhasReshopAtivas.size() > 0) {
                        for (CampanhasReshopAtivas objCampanhas : _aplicacao.campanhasReshopAtivas) {
                            int tipo = 0;
                            objCampanhas.setTipoFinalizador(tipo);
                            listCampanhasAtivadasReshop.add(objCampanhas);
                        }
                        objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(listCampanhasAtivadasReshop);

                    } else {
                        // With no active campaigns, the still-empty payment list is reused as the
                        // empty campaign list. The same instance is also set as the payments list
                        // below.
                        objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(listPagamentosReshop);
                    }

                }

                objConsultarCampanhasAtivadasReshop.setPagamentos(listPagamentosReshop);
                objConsultarCampanhasAtivadasReshop.setCampanhasOpcionais(listaCampanhasOpcionais);
            }
            // These are set after the branch. The earlier empty promocode list and blank
            // transacaoAssociada are replaced by the collected promocodes and NSU.
            objConsultarCampanhasAtivadasReshop.setPromocode(promocodeReshop);
            objConsultarCampanhasAtivadasReshop.setVerificaAtivacoes(true);
            objConsultarCampanhasAtivadasReshop.setTransacaoAssociada(nsuReshop);
            new ServicosDMVerificaCampanhasAtivasReshop().execute();
        } catch (Exception e) {
            if (_alertaEspera != null)
                _alertaEspera.dismiss();
            Util.alerta(this, "Problemas para conectar com o reshop - " + e.getMessage());
        }
    }

    // Mostra popup com as campanhas ativadas e soma ao desconto as que atendem itens
    private void showDialogCampanhasAtivas(List<CampanhasAtivadasReshop> LisCampanhasAtivadas) {
        List<CampanhasAtivadasReshop> lisProdutosAtendidos = new ArrayList<>();
        List<CampanhasAtivadasReshop> lisProdutosNaoCadastrados = new ArrayList<>();
        Double descontoCupons = 0.00;

        for (int x = 0; x < LisCampanhasAtivadas.size(); x++) {
            if (LisCampanhasAtivadas.get(x).getItens().size() > 0) {
                lisProdutosAtendidos.add(LisCampanhasAtivadas.get(x));
                descontoCupons = descontoCupons + LisCampanhasAtivadas.get(x).getValorDescontoCompleto();
            } else {
                lisProdutosNaoCadastrados.add(LisCampanhasAtivadas.get(x));
            }
        }

        new ViewDialogReshop().showDialog(this, "Campanhas Reshop", lisProdutosAtendidos, lisProdutosNaoCadastrados);
        // The discount accumulates, so showing this dialog twice for the same result counts the
        // coupons twice. The displayed value also includes the table discount.
        _desconto = _desconto + descontoCupons;
        _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));

        atualizarValores();
    }

    /**
     * Chooses the item reload for the current sale mode. The token parameters are not read. Table
     * sales take precedence over queue or pre-sale receipt.
     */
    private void recuraTokenReshopRetorno(String[] parametrosAritorioToken) {
        if (_aplicacao.funcaoVendaMesa) {
            new ServicosDMConsItensMesa().execute();
        } else if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
            if (_alertaEspera != null)
                _alertaEspera.dismiss();

            new ServicosDMConsItensPreVenda().execute();
        }
    }

    /**
     * Printer types 4, 5 and 6 hold no connection that is closed here. Type 1 releases the shared
     * static bixolon instance. Types 2, 3 and 7 close the datecs stream, the protocol and the
     * Bluetooth socket.
     */
    private void desconecta() {
        ConfiguracaoSistema config = getConfiguracaoSistema();

        if (
                config.getImpressora() == 4 ||
                        config.getImpressora() == 5 ||
                        config.getImpressora() == 6) {
            return;
        }

        Log.d("IMPRESSORA", "desconecta");
        try {
            if (_impressora != null) {
                if (config.getImpressora() == 1) {
                    if (Impressora.bixolon != null) {
                        // Flag is set before disconnecting, presumably so the disconnect event it
                        // triggers can be told apart from an unexpected drop.
                        _desconectando = true;

                        Impressora.bixolon.disconnect();
                        Impressora.bixolon = null;
                    }
                }
                else if (config.getImpressora() == 7) {
                    if (_impressora.datecs != null)
                        _impressora.datecs.close();

                    if (_impressora.datecsProtocol != null)
                        _impressora.datecsProtocol.close();

                    // The field is cleared before the socket is closed, so a close failure still
                    // leaves no stale socket. That failure is only logged.
                    BluetoothSocket socket = _impressora.datecsSocket;
                    _impressora.datecsSocket = null;
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                    /* finaliza impressora */
                else if (
                        config.getImpressora() == 2 ||
                                config.getImpressora() == 3) {
                    if (_impressora.datecs != null)
                        _impressora.datecs.close();

                    if (_impressora.datecsProtocol != null)
                        _impressora.datecsProtocol.close();

                    BluetoothSocket socket = _impressora.datecsSocket;
                    _impressora.datecsSocket = null;
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("IMPRESSORA", "desconecta.ERRO." + ex.getMessage());
        }
    }

    private void onCreateLayout(Bundle savedInstanceState) {
        inicializa(savedInstanceState, R.layout.pagamento, R.id.pagamento_topo, "Finalizar Venda", 0);
        final ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
        this.porta = configuracaoDegust.getPortaApiDegust();
        this.usarApi = configuracaoDegust.getTrabalhaApiDegust();



        // In papa-fila the order items and CPF are kept so the back button can send them back to
        // ACTAtendimento unchanged.
        if (_aplicacao.funcaoPapaFila) {
            final Intent intent = getIntent();
            this.listaProdutosPedidos = (ArrayList<ProdutoPedido>) intent.getSerializableExtra("keyListaProdutosPedido");
            this.cpfReshopViaIntent = intent.getStringExtra("cpfReshop");
        }
        // The static flag is reset on every entry so an earlier Reshop QR sale does not carry over
        // into this payment.
        Aplicacao._efetuouVendaReshopQRLinx = false;



        // These per-screen flags are reset explicitly because they can hold values from an earlier
        // use of the instance.
        isPedePronto = false;

        this._vendaMesaPeloPDV = false;
        this._passouVendaMesaPeloPDVUmaVez = false;

        this.passouPrimeiraVezPapaFila = false;

        this.iniciouTelaPagamentoReshop = true;

        isPossuiDescontoReshop = false;

        ativadoReconfiguracaoTaxaServico = false;

        final Intent intentFechamento = this.getIntent();
        pagamentoParcialFP = intentFechamento.getBooleanExtra("fechamento_parcial", false);
        // Partial-closing data is read only when the "fechamento_parcial" extra is true; otherwise
        // these fields keep their defaults, with the numeric ones at zero and the strings and item
        // list null.
        if(pagamentoParcialFP) {
            resgateFP = intentFechamento.getBooleanExtra("regaste", false);
            valorTotalPedidoFP = intentFechamento.getDoubleExtra("valor_total", 0);
            numeroMesaFP = intentFechamento.getStringExtra("mesa");
            descontoReshopFP = intentFechamento.getDoubleExtra("desconto_reshop", 0);
            _itensMesaReshop = (List<ItemMesa>) intentFechamento.getSerializableExtra("itens");
            cpfReshopClienteFP = intentFechamento.getStringExtra("cpf");
            // In partial closing the title shows the table number, for example "MESA : 12  |
            // Finalizar Venda".
            String titulo = "MESA : " + numeroMesaFP + "  | Finalizar Venda";
            this._topo.setTitulo(titulo);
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
        this.btn_Voltar_ACTPagamento = (Button) findViewById(R.id.button_Voltar_Rodape_actPagamento);
        if (_aplicacao.funcaoPapaFila) {
            this.btn_Voltar_ACTPagamento.setVisibility(View.VISIBLE);
            this.btn_Voltar_ACTPagamento.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Going back starts ACTAtendimento with the same items and CPF and finishes
                    // this screen, so it does not stay on the back stack.
                    final Intent _intentPagamento = new Intent(ACTPagamentoSmarthphone.this.getActivity(), ACTAtendimento.class);
                    _intentPagamento.putExtra("keyListaProdutosPedido", ACTPagamentoSmarthphone.this.listaProdutosPedidos);
                    _intentPagamento.putExtra("cpfReshop", ACTPagamentoSmarthphone.this.cpfReshopViaIntent);


                    ACTPagamentoSmarthphone.this.startActivity(_intentPagamento);
                    ACTPagamentoSmarthphone.this.finish();
                }
            });
        }
        _chkViagem = (CheckBox) findViewById(R.id.viagem_chkImagens);
        _layViagem = (LinearLayout) findViewById(R.id.lay_Viagem);
        // Consumption starts as "L" each time the layout is built; the take-away option is shown
        // only in papa-fila.
        psLocalConsumo = "L";

        if (!_aplicacao.funcaoPapaFila) {
            this._layViagem.setVisibility(View.GONE);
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

        // The numeric keyboard is attached to the payment value and discount value fields only.
        _keyboardNumber = new KeyboardNumber(this, R.id.pagamento_keyboardnumberview, R.xml.keyboard_number);
        _keyboardNumber.registerEditText(R.id.pagamento_txtValor);
        _keyboardNumber.registerEditText(R.id.pagamento_txtDescontoValor);

        _btnTaxa.setVisibility(View.GONE);

        // Exit and menu buttons are hidden on this screen, so it is left only through finishing
        // the sale or the papa-fila back button.
        this._topo.btnSair.setVisibility(View.GONE);

        this.itensCampanhasJaAtivadasReshop = new ArrayList<ItemCampanhaAtivadaReshop>();

        // Discount is allowed only when the active mode's own flag is set: papa-fila and pre-sale
        // receipt both use the papa-fila discount setting, table sale uses the general one and
        // card sale uses the card one.
        final boolean usuarioPermiteDescontosMobileEDevePermitirDesconto = (_aplicacao.funcaoPapaFila && configuracaoDegust.getAceitarDescontoPapaFila() ||
                _aplicacao.funcaoRecebimentoPreVenda && configuracaoDegust.getAceitarDescontoPapaFila() ||
                _aplicacao.funcaoVendaMesa && configuracaoDegust.getAceitarDesconto() ||
                _aplicacao.funcaoVendaCartao && configuracaoDegust.getAceitarDescontoCartao());


        if (!usuarioPermiteDescontosMobileEDevePermitirDesconto) {
            //usuario sem permissoes de desconto
            _btnDesconto.setEnabled(false);
            _btnDesconto.setBackgroundColor(getResources().getColor(R.color.cinzaescuro));
            _btnDesconto.setTextColor(getResources().getColor(R.color.cinzaclaro));
            _txtDesconto.setEnabled(false);
            _txtDesconto.setBackgroundColor(getResources().getColor(R.color.cinzaescuro));
            _txtDesconto.setTextColor(getResources().getColor(R.color.cinzaclaro));
        } else {
            // Marks the sale as being finalized only for pre-sale receipt with discount allowed;
            // in every other branch this flag is left as it was.
            if (_aplicacao.funcaoRecebimentoPreVenda) {
                _aplicacao.vendaEmFinalizacao = true;
            }
        }

        // The service-fee button stays hidden outside table and card sale, since it was set GONE
        // above.
        if (_aplicacao.funcaoVendaMesa || _aplicacao.funcaoVendaCartao) {
            _btnTaxa.setVisibility(View.VISIBLE);

            final boolean devoCobrarTaxaDeServicoNoPDV_Para_MENU_CARTAO_EMBVP = (_aplicacao.funcaoVendaMesa && configuracaoDegust.getCobrarTaxaServico()
                    || _aplicacao.funcaoVendaCartao && configuracaoDegust.getCartaoCobrarTaxaServico());
            final boolean usuarioPodeAlterarOValorDaTaxaNo_MENU_CARTAO_EBVP = (_aplicacao.funcaoVendaMesa && configuracaoDegust
                    .getPermitirAlteracaoValorTaxaServicoFechamento()
                    || _aplicacao.funcaoVendaCartao && configuracaoDegust
                    .getCartaoPermitirAlteracaoValorTaxaServicoFechamento());

            // The service-fee button ends up enabled only when the fee must be charged and the
            // user may also change its value; the two branches differ only in which condition
            // failed.
            if (!(devoCobrarTaxaDeServicoNoPDV_Para_MENU_CARTAO_EMBVP)) {
                _btnTaxa.setEnabled(false);
                _btnTaxa.setBackgroundColor(getResources().getColor(R.color.cinzaescuro));
                _btnTaxa.setTextColor(getResources().getColor(R.color.cinzaclaro));
            } else if (!(usuarioPodeAlterarOValorDaTaxaNo_MENU_CARTAO_EBVP && devoCobrarTaxaDeServicoNoPDV_Para_MENU_CARTAO_EMBVP)) {
                _btnTaxa.setEnabled(false);
                _btnTaxa.setBackgroundColor(getResources().getColor(R.color.cinzaescuro));
                _btnTaxa.setTextColor(getResources().getColor(R.color.cinzaclaro));
            }

        }

        // The order number is the device identification followed by the current time as
        // yyyyMMddHHmmss, for example a device "07" at 14:05:09 on a given day yields "07" plus
        // fourteen digits; the DTEF values are then appended after it, so the time part always
        // keeps the same position.
        this._aplicacao.numeroPedido = getConfiguracaoSistema().getIdentificacaoDispositivo() + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        ConfiguracaoDTEF cDTEF = Configuracao.selecionaDTEF(this);
        // The DTEF configuration is optional; when it is null the order number stays as device
        // identification plus timestamp only, and each appended value is also skipped when null.
        if (cDTEF != null) {
            if (cDTEF.getEmpresa() != null) {
                this._aplicacao.numeroPedido += cDTEF.getEmpresa();
            }
            if (cDTEF.getLoja() != null) {
                this._aplicacao.numeroPedido += cDTEF.getLoja();
            }
            if (cDTEF.getPDV() != null) {
                this._aplicacao.numeroPedido += cDTEF.getEmpresa();
            }
            if (cDTEF.getEmpresa() != null) {
                this._aplicacao.numeroPedido += cDTEF.getEmpresa();
            }
        }

        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : iniciou pagamento");
        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : numeroPedido = " + this._aplicacao.numeroPedido);

        this._topo.btnMenu.setVisibility(View.GONE);
        // The Pede Pronto category is stored globally in upper case with spaces removed, for
        // example "Pede Pronto" becomes "PEDEPRONTO"; a null or literal "NULL" value leaves the
        // previous category in place.
        if (this._aplicacao.pedeProntoConfig != null) {
            if (this._aplicacao.pedeProntoConfig.getCategoriaCampanhaReshop() != null) {
                if (!this._aplicacao.pedeProntoConfig.getCategoriaCampanhaReshop().equals("NULL")) {
                    ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO = this._aplicacao.pedeProntoConfig.getCategoriaCampanhaReshop().toUpperCase().replace(" ", "");
                }
            }
        }


        //-- Reshop --//
        if (this._aplicacao.funcaoVendaMesa) {


            _configuracao = Configuracao.selecionaReshop(this);
            // The table is checked through Reshop only when a Reshop store code is configured;
            // without one, the check runs without Reshop and only in partial closing, and
            // otherwise no check is started.
            if (!_configuracao.get_codigoLojaReshop().equals("")) {
                // Any waiting dialog already open is closed before a new one is shown, so only one
                // is visible while the background task runs.
                this.dismissAlertaEspera();
                this._alertaEspera = Util.alertaEspera(this.getActivity(), "Consultando Mesa...", "Aguarde...");
                new ConsSituacaoMesaReshop().execute();
            } else if (pagamentoParcialFP) {
                this.dismissAlertaEspera();
                this._alertaEspera = Util.alertaEspera(this, "Consultando Mesa...", "Aguarde...");
                new ConsSituacaoMesaSemReshop().execute();
            }
        } else if (this._aplicacao.funcaoPapaFila) {
            //RECEBE TOKEN RESHOP SE HOUVER
            _configuracao = Configuracao.selecionaReshop(this);
            final Intent intentPapaFila = this.getIntent();
            this.cpfReshop = intentPapaFila.getStringExtra("cpfReshop");
            this.promocodeReshop = intentPapaFila.getStringArrayListExtra("promocodeReshop");
            this.nsuReshop = intentPapaFila.getStringExtra("nsuReshop");

            ArrayList<Integer> campanhaIds = intentPapaFila.getIntegerArrayListExtra("campanhasReshopAtivas");
            // The global list of active campaigns is cleared even when the intent brings none, so
            // campaigns from an earlier sale never remain.
            Aplicacao.campanhasReshopAtivas.clear();

            // A null or empty id list leaves the campaign list empty.
            if (campanhaIds != null && campanhaIds.size() > 0) {
                for (int c = 0; c < campanhaIds.size(); c++) {
                    CampanhasReshopAtivas campanha = new CampanhasReshopAtivas();
                    campanha.setIdCampanha(campanhaIds.get(c));
                    Aplicacao.campanhasReshopAtivas.add(campanha);
                }
            }

            // The Reshop token is requested only when a store code is configured; the CPF, promo
            // codes and NSU from the intent are kept either way.
            if (!_configuracao.get_codigoLojaReshop().equals("")) {
                if (_alertaEspera != null) {
                    _alertaEspera.dismiss();
                }

                _alertaEspera = Util.alertaEspera(this, "Consultando Papa Fila...", "Aguarde...");
                new RecuraTokenReshop().execute();
            }
        } else if (this._aplicacao.funcaoRecebimentoPreVenda && this._aplicacao.recebimentoPreVendaModel.isExistReshop()) {
            _configuracao = Configuracao.selecionaReshop(this);
            this.cpfReshop = this._aplicacao.recebimentoPreVendaModel.getRecebimentoAARetorno().CpfCnpjReshop;

            ArrayList<String> promoCodeReshop = new ArrayList<>();
            promoCodeReshop.add(this._aplicacao.recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoPromoCode);
            this.promocodeReshop = promoCodeReshop;
            this.nsuReshop = this._aplicacao.recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoTransacao;
            if (!_configuracao.get_codigoLojaReshop().equals("")) {
                if (_alertaEspera != null) {
                    _alertaEspera.dismiss();
                }

                _alertaEspera = Util.alertaEspera(this, "Consultando Pré-Venda...", "Aguarde...");
                new RecuraTokenReshop().execute();
            }
        }
        // Stone integration is started last, after the screen and any background query have been
        // set up.
        StoneIntegration.init(this);
    }

    private void onCreateEventos() {

        _txtDesconto.setClickable(true);
        _txtTaxa.setClickable(true);

        _txtDesconto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _btnDesconto.performClick();
            }
        });

        _txtTaxa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _btnTaxa.performClick();
            }
        });

        _txtValor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Key code 66 is the Enter key, so pressing Enter on the keyboard acts as a click
                // on the footer confirm button. Returning false lets the default editor action
                // still run.
                if (keyEvent != null && keyEvent.getKeyCode() == 66) {
                    _rodape.btnConfirmar.performClick();
                }
                return false;
            }
        });
        _txtValor.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                if (_comecouEditarValor) {
                    _comecouEditarValor = false;
                    _txtValor.removeTextChangedListener(this);
                    try {
                        // When the field was just pre-filled, the first keystroke replaces the
                        // whole value: only the first character is kept and the cursor ends after
                        // it. The watcher is detached around this so the setText and append calls
                        // do not re-enter afterTextChanged.
                        String primeiroCaracter = _txtValor.getText().toString().substring(0, 1);
                        _txtValor.setText("");
                        _txtValor.append(primeiroCaracter);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    _txtValor.addTextChangedListener(this);
                }
                // Any typed dot becomes a comma, so the value always uses a comma as the decimal
                // separator. Clearing and appending puts the cursor back at the end, which a plain
                // setText would not do.
                if (_txtValor.getText().toString().indexOf(".") > -1) {
                    _txtValor.setText(_txtValor.getText().toString().replace(".", ","));
                    String val = _txtValor.getText().toString();
                    _txtValor.setText("");
                    _txtValor.append(val);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // _inicializaValor is set when the field is filled by code; the next edit arms
                // _comecouEditarValor so afterTextChanged can discard the pre-filled text.
                if (!_comecouEditarValor) {
                    if (_inicializaValor) {
                        _comecouEditarValor = true;
                        _inicializaValor = false;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

        });

        _txtDescontoValor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (keyEvent != null && keyEvent.getKeyCode() == 66) {
                    _rodape.btnConfirmar.performClick();
                }
                return false;
            }
        });
        _txtDescontoValor.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                // Same dot-to-comma swap as the value field, with the cursor moved to the end.
                if (_txtDescontoValor.getText().toString().indexOf(".") > -1) {
                    _txtDescontoValor.setText(_txtDescontoValor.getText().toString().replace(".", ","));
                    String val = _txtDescontoValor.getText().toString();
                    _txtDescontoValor.setText("");
                    _txtDescontoValor.append(val);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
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
            public void onClick(View v) {
                iniciaTaxa(true);
            }
        });

        _btnLimpar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the PedePronto flow, clearing also flags that the whole PedePronto payment is
                // to be undone before the selected payments are cleared.
                if (isPedePronto){
                    desfazerPagamentoPedeProntoTotal = true;
                    limpaPagamentosPedeProntoSelecionados();
                }else {
                    limpaPagamentosSelecionados();
                }
            }
        });

        _rodape.setRodapeClick(new OnRodapeButtonClick() {
            @Override
            public void onClick(View view, int button) {

                // ignora cliques repetidos em menos de 4 segundos
                if (SystemClock.elapsedRealtime() - mLastClickTime < 4000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Screens 2 and 3 hold the value and discount fields, so the soft keyboard is
                // hidden before the footer action changes the screen.
                if (_tela == TELA_VALOR || _tela == TELA_DESCONTO) {

                    View vie = _aplicacao.actPagamentoFlavor.getCurrentFocus();
                    if (vie != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(vie.getWindowToken(), 0);
                    }
                }
                // Button 1 cancels, 3 confirms and 10 goes back. What each does depends on the
                // current screen in _tela.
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

                        // The printer is marked as disconnecting before disconnect, and the static
                        // reference is cleared, so a later disconnect or reconnect does not reuse
                        // the old object.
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

                        // On screens 2 and 6 the last finalizer in the list is the one being
                        // entered, so going back drops it before returning to the list on screen
                        // 1. This assumes the list is not empty.
                        _pagamentosSelecionados.remove(_pagamentosSelecionados.size() - 1);
                        trocaTela(TELA_PAGAMENTOS, false);


                    } else if (_tela == TELA_DESCONTO) {

                        trocaTela(TELA_PAGAMENTOS_SELECIONADOS, false);
                    }else if (_tela == TELA_FINALIZADORES_CIELO_ESCOLHA) {

                        _pagamentosSelecionados.remove(_pagamentosSelecionados.size() - 1);
                        trocaTela(TELA_PAGAMENTOS, false);
                    }
                }
            }
        });

        _chkViagem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_chkViagem.isChecked()) {
                    // "V" and "L" are the two local-consumption codes, switched by the travel
                    // checkbox, with "L" as the default.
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

        // The Reshop/QrLinx discount is held on the application object and the PedePronto discount
        // on this screen; both restart at zero for each payment screen.
        _aplicacao.descontoTotalReshopQrlinx = 0;
        descontoPedePronto = 0;
        // Other code reaches this screen through the application object, for example the focused
        // view read in the footer handler.
        _aplicacao.actPagamentoFlavor = this;

        // This replaces the list made at field initialisation, so each onCreate starts with no
        // selected payments.
        _pagamentosSelecionados = new ArrayList<Finalizador>();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date dataAtual = new Date();
        // The order id is the creation time to the second, in the form yyyyMMddHHmmss. For
        // example, 2:05:09 PM on 3 March of year 2024 gives 20240303140509.
        _qrLinxIdPedido = sdf.format(dataAtual);

        carregaPagamentosSelecionados();
        carregaPagamentos();
        carregaPagamentosApenasEletronicos();

        carregaFinalizadoresCielo(0);

        // In card sales the discount comes from cartaoDesconto, otherwise it starts from none, as
        // atualizarValores takes mesaDesconto apart. The totals are recalculated right after, so it
        // must be set before atualizarValores.
        if (_aplicacao.funcaoVendaCartao) {
            _desconto = _aplicacao.cartaoDesconto;
        } else {
            _desconto = 0;
        }

        atualizarValores();

        trocaTela(TELA_PAGAMENTOS_SELECIONADOS, false);

        // The service-fee prompt opens once, and only for card sales when the configuration asks
        // for the fee. _confirmouTaxa keeps it from opening again.
        if (_aplicacao.funcaoVendaCartao && !_confirmouTaxa && getConfiguracaoDegust().getCartaoCobrarTaxaServico()) {
            _confirmouTaxa = true;
            iniciaTaxa(false);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStart() {
        super.onStart();

        ConfiguracaoDegust config = getConfiguracaoDegust();
        // The "send to production" question is asked only when every batch-related card setting is
        // on and semImpressao is non-empty. _alertRunning stops a repeat each time onStart runs.
        if (config.getCartaoTrabalharComInfoAdicionalNoInicio() && config.getCartaoInfoAdicionalNaoNula() && config.getCartaoInfoAdicionalLote() && config.getCartaoEnviarLotesProducao() && _aplicacao.semImpressao != null && !_aplicacao.semImpressao.equals("") && !_alertRunning) {
            _alertRunning = true;

            Util.alertaConfirmacao(this, "Existem itens que ainda não foram enviados para produção, deseja enviar esses itens agora?", false, producaoSim_Click, producaoNao_Click);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        desconecta();

    }

    /**
     * This handles the PedePronto result. 2020 means approved, 1000 means a CPF was returned for a
     * Reshop lookup, and any other code means cancelled.
     */
    private void onActivityResultPedePronto(int requestCode, int resultCode, Intent data) {

        // Reset on every result so an earlier CPF flag does not carry over. The cancel branch sets
        // it again from the extra.
        isCpfUtilizadoPedePronto = false;

        try {

                if (resultCode == 2020){

                // The tid and paymentId are blanked first so an approval with no extras never
                // keeps ids from an earlier payment.
                tidPagamentoPedePronto = "";
                paymentIdPagamentoPedePronto = "";

                if (data != null) {
                    idPagamentoPedePronto = data.getStringExtra("pagamentoaprovado");
                    tokenPagamentoPedePronto = data.getStringExtra("tokenpedepronto");
                    tidPagamentoPedePronto = data.getStringExtra("tid");
                    paymentIdPagamentoPedePronto = data.getStringExtra("paymentId");
                }

                if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
                    // The approved PedePronto payment is always the last finalizer added, and it
                    // is updated in place with the amount rounded to two decimals and the payment
                    // ids.
                    Finalizador finalizador = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);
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

            }else if (resultCode == 1000){

                    if (data != null) {

                        // The CPF goes to the table data in table sales and to cpfReshop
                        // otherwise, before the Reshop connection task starts.
                        if (_aplicacao.funcaoVendaMesa) {
                            dadosMesa.CpfCnpjReshop = data.getStringExtra("cpfpedepronto");
                        } else {
                            cpfReshop = data.getStringExtra("cpfpedepronto");
                        }

                        new ExecutandoConexaoReshop().execute();
                    }



                }else {

                    if (data != null) {
                        isCpfUtilizadoPedePronto = data.getBooleanExtra("cpfutilizado", false);
                    }

                    // On cancel, the PedePronto discount is cleared so it is not applied to a
                    // payment that did not go through.
                    zerarDescontoPedePronto();

                    Toast.makeText(this, getString(R.string.pede_pronto_cancelado), Toast.LENGTH_LONG).show();

                }

        } catch (Exception ex) {
            Util.alerta(this, ex.getMessage());
        }

    }

    /**
     * Routes each returning activity by request code: QRLinx codes first, then 2020 and 1000 for
     * Pede Pronto, and everything else is treated as a return from the TEF payment app and split
     * by DTEFTipoRequest.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == QRLinxAPIActivityRequestCode.CRIACAO.getCode() ||
                requestCode == QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode() ||
                requestCode == QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode()) {
            onActivityResultQRLinx(requestCode, resultCode, data);
        } else if (requestCode == 2020 || requestCode == 1000) {
            // retornos do Pede Pronto
            onActivityResultPedePronto(requestCode, resultCode, data);
        } else {

            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : Recebeu retorno da APP de pagamento");
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : requestCode=" + requestCode);
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : resultCode=" + resultCode);

            // On RESULT_OK the intent is assumed to be non-null; only the extra is checked before
            // logging the nsu.
            if (resultCode == android.app.Activity.RESULT_OK && data.hasExtra("nsu")) {
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsu=" + data.getStringExtra("nsu"));
            }

            // Print returns run as a chain. The first return asks about the client copy and sets
            // wishPrintViaClient so it is asked only once. Later returns offer the fiscal document
            // only while _imprimirComprovantes is set, and they clear it so the question is not
            // repeated.
            if (requestCode == DTEFTipoRequest.IMPRESSAO.getCodigo()) {

                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [IMPRESSAO]");

                // When printDocs is false, print returns are ignored and no follow-up dialog
                // opens.
                if (printDocs) {
                    if (!wishPrintViaClient) {

                        wishPrintViaClient = true;
                        Util.alertaConfirmacao(this, "Deseja imprimir a via do cliente?", false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                printViaClient();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                printDocFiscal();
                            }
                        });
                    } else {

                        if (_imprimirComprovantes) {
                            _imprimirComprovantes = false;
                            Util.alertaConfirmacao(this, "Deseja imprimir o doc. fiscal?", false,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            imprimirDocumentoFiscal();
                                        }
                                    }, null);
                        }
                    }
                }
            } else if (requestCode == DTEFTipoRequest.PAGAMENTO.getCodigo()) {

                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [PAGAMENTO]");

                try {

                    if (resultCode == android.app.Activity.RESULT_OK) {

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

                        // A reduced receipt, when present, takes the place of the client receipt,
                        // so the client copy is stored only when ComprovanteReduzido is null or
                        // empty.
                        String ComprovanteReduzido = data.getStringExtra("ComprovanteReduzido");
                        String ComprovanteCliente = data.getStringExtra("ComprovanteCliente");
                        String ComprovanteEstabelecimento = data.getStringExtra("ComprovanteEstabelecimento");
                        List<String> list2;
                        // Receipts are split on CRLF into one list entry per line. Null or empty
                        // text stores nothing for this nsu.
                        if (ComprovanteEstabelecimento != null && !ComprovanteEstabelecimento.equals("")) {

                            List<String> linhas = new ArrayList<>();
                            list2 = new ArrayList<>();
                            linhas = Arrays.asList(ComprovanteEstabelecimento.split("\\r\\n"));
                            for (int x = 0; x < linhas.size(); x++) {

                                Log.d("LOG_DEGUSTMOBILE", linhas.get(x));
                                list2.add(linhas.get(x));
                            }
                            // Four empty lines are appended after the last receipt line, so each
                            // stored receipt is four entries longer than its text.
                            list2.add("");
                            list2.add("");
                            list2.add("");
                            list2.add("");
                            // Receipts are keyed by nsu, so a later payment returning the same nsu
                            // replaces the earlier entry.
                            _comprovantesEstabelecimento.put(data.getStringExtra("nsu"), list2);
                        }

                        if (ComprovanteReduzido == null || ComprovanteReduzido.equals("")) {
                            if (ComprovanteCliente != null && !ComprovanteCliente.equals("")) {
                                List<String> linhas = new ArrayList<>();
                                list2 = new ArrayList<>();
                                linhas = Arrays.asList(ComprovanteCliente.split("\\r\\n"));
                                for (int x = 0; x < linhas.size(); x++) {
                                    Log.d("LOG_DEGUSTMOBILE", linhas.get(x));
                                    list2.add(linhas.get(x));
                                }
                                list2.add("");
                                list2.add("");
                                list2.add("");
                                list2.add("");
                                _comprovantesCliente.put(data.getStringExtra("nsu"), list2);
                            }
                        }

                        // The nsu and its formatted value are recorded under "D" before the value
                        // is confirmed. The cancel branch removes entries under the same "D" key.
                        Aplicacao.nsusSalva(this, "D", data.getStringExtra("nsu"), data.getStringExtra("valorFormatado"));

                        // Keeps the last approved intent. confirmaValor also receives it directly.
                        _dtefData = data;

                        confirmaValor(true, false, data, null);

                    } else {

                        // An empty message means the user cancelled rather than hit an error. This
                        // decides which alert text is shown.
                        String msgErro = "";
                        if (data != null && data.getStringExtra("mensagemErro") != null && !data.getStringExtra("mensagemErro").equals("")) {
                            msgErro = data.getStringExtra("mensagemErro");
                        }

                        if (msgErro.equals("")) {
                            Util.alerta(this, "Pagamento TEF cancelado. " + msgErro);
                        } else {
                            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou erro=" + msgErro);
                            Util.alerta(this, "Erro ao tentar realizar o pagamento TEF. (2) " + msgErro);
                        }
                    }
                } catch (Exception ex) {
                    // The flag is only ever reset to false here, so it never suppresses the alert
                    // on its own.
                    if (!_blnDTEFErroNoIntent) {
                        _blnDTEFErroNoIntent = false;
                        Util.alerta(this, "Erro ao tentar realizar o pagamento TEF. (3) " + ex.getMessage());
                    }
                }
            } else if (requestCode == DTEFTipoRequest.CONFIRMACAO.getCodigo()) {

                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [CONFIRMACAO]");

                try {

                    if (resultCode == android.app.Activity.RESULT_OK) {

                        // Marks the TEF payments as handled before the nsus are removed and the
                        // sale is finalised.
                        _tefsTratadas = true;

                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou ok");
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + data.getStringExtra("nsus"));

                        // APAGANDO NSUS DA LISTA
                        for (int x = 0; x < data.getStringExtra("nsus").split(";").length; x++) {
                            Aplicacao.nsusRemove(this, "C", data.getStringExtra("nsus").split(";")[x]);
                        }

                        servicosDMFinalizaVendaRetorno(true, new String[]{""});
                    } else {

                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou erro=" + data.getStringExtra("mensagemErro"));
                        String msgErro = data.getStringExtra("mensagemErro");
                        // An error on confirmation still finalises the sale with the same
                        // arguments as success. The error message is only logged.
                        servicosDMFinalizaVendaRetorno(true, new String[]{""});
                    }
                } catch (Exception ex) {
                    if (!_blnDTEFErroNoIntent) {
                        _blnDTEFErroNoIntent = false;
                        Util.alerta(this, "Erro ao tentar confirmar o pagamento TEF. " + ex.getMessage());
                    }
                }
            } else if (requestCode == DTEFTipoRequest.CANCELAMENTO.getCodigo()) {
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [CANCELAMENTO]");

                try {
                    if (resultCode == android.app.Activity.RESULT_OK) {
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou ok");
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + data.getStringExtra("nsus"));

                        // APAGANDO NSUS DA LISTA
                        for (String str : data.getStringExtra("nsus").split(";")) {

                            // Each cancelled entry has the form "nsu:valor". The nsu before the
                            // colon keys the receipt maps, while the whole entry is removed from
                            // the saved list. For example, "123:10,00" removes receipts stored
                            // under "123".
                            String _nsu = str.split(":")[0];

                            Aplicacao.nsusRemove(this, "D", str);

                            if (_comprovantesEstabelecimento.containsKey(_nsu)) {
                                _comprovantesEstabelecimento.remove(_nsu);
                            }

                            if (_comprovantesCliente.containsKey(_nsu)) {
                                _comprovantesCliente.remove(_nsu);
                            }
                        }

                        String strCan = "Cancelamento do pagamento TEF realizado com sucesso.\n\n";
                        for (int x = 0; x < data.getStringExtra("nsus").split(";").length; x++) {
                            // Reads index 1 after the colon. An entry without a colon throws here,
                            // and the catch shows the cancel error, even though the nsus have
                            // already been removed above.
                            strCan += "nsu = " + data.getStringExtra("nsus").split(";")[x].split(":")[0] +
                                    "  valor = " + data.getStringExtra("nsus").split(";")[x].split(":")[1] +
                                    "\n\n";
                        }

                        // The success alert passes dtefCancelamentoOk_Click, so what happens after
                        // a cancellation is decided by that listener.
                        Util.alerta(this, strCan, dtefCancelamentoOk_Click);

                    } else {
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou erro=" + data.getStringExtra("mensagemErro"));
                        Util.alerta(this, "Erro ao tentar cancelar o pagamento TEF. " + data.getStringExtra("mensagemErro"));
                    }
                } catch (Exception ex) {
                    if (!_blnDTEFErroNoIntent) {
                        _blnDTEFErroNoIntent = false;
                        Util.alerta(this, "Erro ao tentar cancelar o pagamento TEF. " + ex.getMessage());
                    }
                }
            } else {
                Util.alerta(this, "Tipo de requisição inválida.");
            }
        }
    }

    /**
     * Recomputes the device resolution before relaying out, because ajustaLayout depends on the
     * current size after rotation.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    private void onActivityResultQRLinx(int requestCode, int resultCode, Intent data) {

        try {
            if (resultCode == RESULT_OK) {

                // Creation moves on to value confirmation with the QRLinx flag set. Confirmation
                // finalises the sale, and cancellation only alerts through
                // qrLinxCancelamentoOk_Click.
                if (requestCode == QRLinxAPIActivityRequestCode.CRIACAO.getCode()) {
                    confirmaValor(false, true, data, null);
                } else if (requestCode == QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode()) {

                    _qrLinxTratados = true;
                    servicosDMFinalizaVendaRetorno(true, new String[]{""});

                } else if (requestCode == QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode()) {
                    Util.alerta(ACTPagamentoSmarthphone.this, getString(R.string.qrlinx_pagamento_cancelado), this.qrLinxCancelamentoOk_Click);
                }

            } else {
                // Any result other than RESULT_OK rolls back the pending QRLinx payment, which is
                // taken to be the last entry in _pagamentosSelecionados.
                Aplicacao._efetuouVendaReshopQRLinx = false;
                double totalPagamentosRemovidos = 0;
                // Sums every payment except the last one. For example, payments of 30, 20 and a
                // QRLinx 50 give totalPagamentosRemovidos = 50. With a single payment, nothing is
                // summed.
                if (_pagamentosSelecionados.size() > 1) {
                    _aPagar = 0;
                    for (int x = 0; x < _pagamentosSelecionados.size() - 1; x++) {
                        totalPagamentosRemovidos += _pagamentosSelecionados.get(x).getValor();
                    }
                } else {
                    // This _aPagar value is overwritten at line 353 in every case.
                    _aPagar = _subtotal + _taxa;
                }
                // Takes the QRLinx discount back out of the running discount before the new amount
                // due is computed.
                _desconto = _desconto - descontoQRLinx;

                if (arFinalizarVendaItemReshop != null) {
                    // devolve o desconto Reshop dos itens marcados como QRLinx
                    for (int y = 0; y < arFinalizarVendaItemReshop.size(); y++) {
                        FinalizarVendaItemReshop itemReshop = arFinalizarVendaItemReshop.get(y);
                        //item está marcado como QRLinx
                        if (itemReshop.getQrLinx() == 1) {
                            itemReshop.setValorSubTotal(itemReshop.getValorSubTotal() + _aplicacao.descontoTotalReshopQrlinx);
                            itemReshop.setVitVlrDesctoReshop(0.0);
                            itemReshop.setCampanhasReshop(null);
                            arFinalizarVendaItemReshop.set(y, itemReshop);
                        }
                    }
                }

                copiaDescontoQrLinx = 0;

                // New amount due = subtotal + fee − earlier payments − discount − Reshop total.
                // For example, 100 + 10 − 50 − 5 − 0 = 55, which becomes both the amount due and
                // the suggested QRLinx value.
                double valor = _subtotal + _taxa - totalPagamentosRemovidos - _desconto - _aplicacao.descontoTotalReshop;
                _aPagar = valor;
                valorQrLinx = valor;
                _txtValor.setText(Util.formataValorSemMoeda(valor));
                _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
                _txtValorPagamentoAPagar.setText("A Pagar : " + Util.formataValorSemMoeda(_aPagar));
                // In table sales, the shown discount adds the table discount; otherwise it adds
                // the Reshop total.
                if (_aplicacao.funcaoVendaMesa == true) {
                    _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
                } else {
                    _txtDesconto.setText(Util.formataValorSemMoeda(_desconto +  _aplicacao.descontoTotalReshop));
                }



                if (Aplicacao.campanhasReshopAtivas != null) {

                    //Remover a ultima campanha ativa se for do finalizador QRLinx (19)
                    int ultimoIndex = Aplicacao.campanhasReshopAtivas.size() - 1;
                    // The last active campaign is removed only when the last Reshop finaliser was
                    // QRLinx and that campaign's finaliser type is 19. Earlier campaigns are never
                    // touched.
                    if (ultimoIndex >= 0 && ultimoReshopFinalizadorQRLinx) {
                        if (Aplicacao.campanhasReshopAtivas.get(ultimoIndex).getTipoFinalizador() == 19) {
                            Aplicacao.campanhasReshopAtivas.remove(ultimoIndex);
                        }
                    }

                }

                // Shows the "exception" extra from the QRLinx app, which assumes a non-null intent
                // on failure.
                Util.alerta(ACTPagamentoSmarthphone.this, data.getStringExtra("exception"));
            }
        } catch (Exception e) {
            Util.alerta(ACTPagamentoSmarthphone.this, e.getMessage());
        }
    }

    /**
     * The waiting dialog is stored in _alertaEspera before the task starts.
     */
    private void consultaItensRetorno() {
        _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
        new ServicosDMFinalizaVenda().execute(getActivity());
    }

    /**
     * Undoes the Pede Pronto discount carried by the last selected payment and removes its Reshop
     * traces.
     */
    private void zerarDescontoPedePronto() {

        // Counts the selected payments that are Pede Pronto finalisers.
        int cont = 0;

        //descobrir quantos finalizadores de pede pronto existe
        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
            for (int x = 0; x < _pagamentosSelecionados.size(); x++) {
                if (_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(x))) {
                    cont++;
                }
            }
        }

        // zera o desconto do pede pronto, exceto quando ha mais de 1 finalizador de pede pronto e o ultimo deles nao tem desconto
        if (cont > 1) {
            if (_pagamentosSelecionados.size() > 0) {
                for (int z = _pagamentosSelecionados.size() - 1; z >= 0; z--) {
                    if (_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(z))) {
                        if (_pagamentosSelecionados.get(z).getDesconto() > 0) {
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


        // Works only on the last selected payment.
        if (_pagamentosSelecionados.size() > 0) {
            Finalizador finalizador = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);

            // A payment that carries a discount also triggers the table-sale Pede Pronto cleanup.
            if (finalizador.getDesconto() > 0) {
                limparPagamentoPedeProntoVendaMesa();
            }

            // Each running total is lowered by the payment's discount before the discount is
            // zeroed below. Changing this order would subtract zero.
            _desconto -= finalizador.getDesconto();


            //verifica se é venda mesa pelo PDV para alterar o valor da aplicacao.mesaDesconto
            if (_vendaMesaPeloPDV) {
                _aplicacao.mesaDesconto = _aplicacao.mesaDesconto - finalizador.getDesconto();
            }

            _aplicacao.descontoTotalReshop = _aplicacao.descontoTotalReshop - finalizador.getDesconto();
            totalCampanhaReshop -= finalizador.getDesconto();

            //limpar desconto
            finalizador.setDesconto(0);

            //limpar valor
            finalizador.setValor(0);

            // Writes the zeroed payment back at the last index, so the list size is unchanged.
            _pagamentosSelecionados.set(_pagamentosSelecionados.size() - 1, finalizador);

        }

        // REMOVER CAMPANHAS RESHOP ASSOCIADAS AO FINALIZADOR
        removerCampanhasAtivasPagamento(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));

        // REMOVENDO O EXTRATO REFERENTE AO PEDE PRONTO
        if (itensCampanhasJaAtivadasReshop != null && itensCampanhasJaAtivadasReshop.size() > 0) {
            // Campaign names are uppercased and stripped of spaces before being compared with
            // CATEGORIA_PEDE_PRONTO. Only the newest matching extract entry is removed, because
            // the loop breaks after one.
            for (int y = itensCampanhasJaAtivadasReshop.size() - 1; y >= 0; y--) {
                //verificar se o item do reshop possui o nome da categoria Pede Pronto
                if (itensCampanhasJaAtivadasReshop.get(y).getNomeCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                    itensCampanhasJaAtivadasReshop.remove(y);
                    break;
                }
            }
        }

        // REMOVER CAMPANHA PEDE PRONTO DA LISTA DE CAMPANHAS ATIVAS
        if (!isCpfUtilizadoPedePronto) {
            if (Aplicacao.campanhasReshopAtivas != null) {

                //Remover a ultima campanha ativa se for do finalizador Pede Pronto (20)
                int ultimoIndex = Aplicacao.campanhasReshopAtivas.size() - 1;
                // The last active campaign is removed only when the last Reshop finaliser was Pede
                // Pronto and its type is 20.
                if (ultimoIndex >= 0 && ultimoReshopFinalizadorPedePronto) {
                    if (Aplicacao.campanhasReshopAtivas.get(ultimoIndex).getTipoFinalizador() == 20) {
                        Aplicacao.campanhasReshopAtivas.remove(ultimoIndex);
                    }
                }

            }
        }


    }

    /**
     * Sends the message held in erroParaLog to the web service in the background. The field is
     * read when the task runs, not when it is created.
     */
    public class GravarLogAsyncRetrofit extends AsyncTask<Context, Void, String[]> {


        @Override
        protected String[] doInBackground(Context... params) {

            String[] retorno = {""};

            try {

                ConfiguracaoSistema cfs = getConfiguracaoSistema();

                String flavor = FlavorName.fromBuild().name;
                String versao = Util.getVersionName();

                // Spaces are replaced by %20 before the text is sent. Any exception is ignored,
                // and the task always returns a single empty string.
                _aplicacao.servicosDM.getGravarLogMobileRetrofit(
                        cfs.getUrlWebService(),
                        "GRAVAR_LOG_MOBILE",
                        String.valueOf(cfs.getIdentificacaoDispositivo()),
                        "NumeroControle",
                        flavor,
                        versao,
                        erroParaLog.replace(" ", "%20")
                );

            } catch (Exception e) {

            }

            return retorno;
        }
    }

    private void atualizaValorPedePronto() {

        // Sums every selected payment and rounds the result to 2 decimals. With no payments, the
        // amount paid is zero.
        if (_pagamentosSelecionados.size() > 0) {
            _aPagar = 0;
            double pago = 0.00;
            for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                pago = pago + _pagamentosSelecionados.get(i).getValor();
            }
            _pago = Double.parseDouble(Util.formataCampo(pago, 2, 1));
        } else {
            _pago = 0.00;
        }

        // For a table sale coming from the PDV, _desconto is left out. In that path the Reshop
        // discount has already been folded into mesaDesconto by aplicaDescontoReshop.
        if (!_vendaMesaPeloPDV) {
            _aPagar = totalSubTotalCopia + _taxa - _desconto - _aplicacao.mesaDesconto;

        } else {
            _aPagar = totalSubTotalCopia + _taxa - _aplicacao.mesaDesconto;
        }

        // PapaFila and pre-sale receipt override the value above. Taxa and mesaDesconto are
        // ignored, and the base is the application subtotal.
        if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {

            _aPagar = _aplicacao.subtotal - _desconto;

        }

        // The total is rounded to 2 decimals before the amount paid is subtracted, so both sides
        // use the same precision.
        _aPagar = Double.parseDouble(Util.formataCampo(_aPagar, 2, 1)) - _pago;

        // This keeps the signed value before the change is split off. A negative value means the
        // payments exceed the total.
        valorPedePronto = _aPagar;

        // Overpayment becomes change (troco), and the amount to pay is clamped to zero. Example:
        // total 30.00 and paid 50.00 give aPagar -20, so troco is 20 and aPagar is 0.
        if (_aPagar < 0) {
            _troco = _aPagar * -1.0;
            _aPagar = 0.00;

        } else {
            _troco = 0;
        }

        _txtValor.setText(Util.formataValorSemMoeda(_aPagar));
        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        _txtValorPagamentoAPagar.setText("A Pagar : " + Util.formataValorSemMoeda(_aPagar));


        // The discount shown must match the components used for aPagar in each mode.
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

        // Orientation follows the current layout. The check below can still override it.
        if (this.landScape()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

        // Telas baixas em paisagem passam para retrato
        if (this.landScape() && _dispositivoAltura < 500) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

    }

    private void enviarProducao() {

        _alertaEspera = Util.alertaEspera(this, "Enviando para produção...", "Aguarde...");
        new EnviarProducao().execute(this);

    }

    private void enviarProducaoRetorno(String[] resultado) {

        // A null return means the call gave no answer, so the user is offered a retry.
        if (_VendaCartaoRetorno == null) {

            String msg = "Não foi possível enviar para produção.";
            // An error text, when present, is appended in parentheses.
            if (!resultado[0].equals("")) {
                msg = "Não foi possível enviar para produção. (" + resultado[0] + ")";
            }
            msg += " Deseja tentar novamente?";

            Util.alertaConfirmacao(this, msg, false, tentaNovamenteSim_EnviarProducao_Click, null);


        } else if (!_VendaCartaoRetorno.Retorno) {

            String msg = _VendaCartaoRetorno.MensagemErro;
            // A blank error message falls back to a generic one.
            if (msg.trim().equals("")) {
                msg = "Não foi possível enviar para produção";
            }

            Util.alerta(this, msg);

        } else {

            Util.alerta(this, "Lote enviado para produção com sucesso");

        }
    }

    private void confirmarValorTaxa() {

        if (!_txtTaxa.getText().toString().trim().equals("")) {
            // Accepts a decimal comma by converting it to a dot before parsing. Blank input means
            // zero.
            _taxa = Double.parseDouble(_txtTaxa.getText().toString().replace(",", "."));
        } else {
            _taxa = 0.00;
        }

    }

    private double calculaValorTotalComDescontos() {
        ConfiguracaoDegust cfgd = getConfiguracaoDegust();
        // The discount is read from the displayed text, so it includes whatever was last shown
        // there.
        double desconto = (!_txtDesconto.getText().toString().equals("")) ? Double.parseDouble(_txtDesconto.getText().toString().replace(",", ".")) : 0.00;
        // Couvert and parking are added as quantity times the unit value configured in Degust.
        return valorTotalPedidoFP - desconto + _taxa + (_aplicacao.mesaCouvertQuantidade * cfgd.getValorCouvert()) + (_aplicacao.mesaEstacionamentoQuantidade * cfgd.getValorEstacionamento());
    }

    private double retornaValorDescontoReshopPapaFila(ArrayList<FinalizarVendaItemReshop> mFinalizarVendaItenReshop, double valorDesconto) {

        // The first even share is used only to decide which items would stay above zero. It is not
        // the value returned.
        double valorDescontoPorItem = valorDesconto / mFinalizarVendaItenReshop.size();

        int tamanho = 0;

        for (int i = 0; i < mFinalizarVendaItenReshop.size(); i++) {

            FinalizarVendaItemReshop itemVenda = mFinalizarVendaItenReshop.get(i);

            // Items with no positive subtotal are never counted, whatever the share.
            if (itemVenda.getValorSubTotal() > 0) {

                double valorSubTotal = itemVenda.getValorSubTotal();
                valorSubTotal = valorSubTotal - valorDescontoPorItem;

                if (valorSubTotal > 0) {
                    tamanho += 1;
                }
            }
        }
        // Returns the discount split over only the items that keep a positive subtotal after an
        // even split across all items. Example: a discount of 10 over subtotals 5, 2, 0 and 8
        // gives a share of 2.5; only 5 and 8 stay positive, so the result is 10 / 2 = 5.
        return valorDesconto / tamanho;
    }

    /**
     * Same rule as the PapaFila split, limited to items whose combo parent code equals pai.
     */
    private double retornaValorDescontoReshopCombo(int pai, ArrayList<FinalizarVendaItemReshop> mFinalizarVendaItenReshop, double valorDesconto) {

        int tamanho = 0;

        for (int i = 0; i < mFinalizarVendaItenReshop.size(); i++) {

            if (mFinalizarVendaItenReshop.get(i).getCodigoComboPai() == pai) {

                tamanho += 1;

            }
        }
        // Example: 3 children of pai with subtotals 4, 1 and 6 and a discount of 6 give a share of
        // 2. Only 4 and 6 stay positive, so the method returns 6 / 2 = 3.
        double valorDescontoPorItem = valorDesconto / tamanho;
        // The counter is reused for the second pass, so it must be reset here.
        tamanho = 0;

        for (int i = 0; i < mFinalizarVendaItenReshop.size(); i++) {

            FinalizarVendaItemReshop itemVenda = mFinalizarVendaItenReshop.get(i);

            if (itemVenda.getCodigoComboPai() == pai) {

                double valorSubTotal = itemVenda.getValorSubTotal();

                valorSubTotal = valorSubTotal - valorDescontoPorItem;

                if (valorSubTotal > 0) {

                    tamanho += 1;

                }
            }

        }
        return valorDesconto / tamanho;
    }

    private void logErroGenerico(String erroGenerico) {

        String hora = Util.pegarHoraAtual(0);
        String data = Util.pegarDataAtual(1);

        // The message is stored as text followed by the time and date.
        this.erroParaLog = erroGenerico + " - " + hora + " " + data;

        new GravarLogAsyncRetrofit().execute(this.getActivity());

    }

    private boolean podeAdicionarCampanhasAtivas(int campanhaBuscada) {


        if (_aplicacao.campanhasReshopAtivas != null && _aplicacao.campanhasReshopAtivas.size() > 0) {

            for (CampanhasReshopAtivas campanhas : _aplicacao.campanhasReshopAtivas) {
                if (campanhas.getIdCampanha().intValue() == campanhaBuscada) {

                    return false;

                }
            }
        }

        return true;

    }

    private void aplicaDescontoQrlinx(Finalizador finalizador) {

        ultimoReshopFinalizadorQRLinx = false;
        double valorDesconto = 0;


        if (retornoCampanhasAtivadasReshop != null) {

            for (CampanhasAtivadasReshop campanha : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {

                // Each campaign overwrites the value, so only the last campaign's subtotal
                // discount is applied here.
                valorDesconto = campanha.getValorDescontoSubtotal();

                ultimoReshopFinalizadorQRLinx = true;
                finalizador.setDesconto(valorDesconto);
                // Replaces the last selected payment. The finalizador being discounted is expected
                // to be the most recently added entry, so the list must not be empty.
                _pagamentosSelecionados.set(_pagamentosSelecionados.size() - 1, finalizador);

            }

        }

        _desconto = _desconto + valorDesconto;
        descontoQRLinx = valorDesconto;

        // In PapaFila the campaign discount is also spread over the sale items.
        if (_aplicacao.funcaoPapaFila && valorDesconto > 0) {

            aplicaDescontoReshop();
        }
        // The copy holds the first discount recorded while it was still zero. Later calls leave it
        // unchanged.
        if (copiaDescontoQrLinx == 0) {
            copiaDescontoQrLinx = descontoQRLinx;
        }

        // Starts from the QRLinx amount, not from the running aPagar.
        _aPagar = _valorQRLinxReshop - valorDesconto;
        _aPagar = Double.parseDouble(formataCampo(_aPagar, 2, 1));

        // This flag is set even when no campaign returned a discount.
        _aplicacao._efetuouVendaReshopQRLinx = true;
        _txtValor.setText(Util.formataValorSemMoeda(_aPagar));
        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        _txtValorPagamentoAPagar.setText("A Pagar : " + _aPagar);

        if (_aplicacao.funcaoVendaMesa) {

            _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));

        } else {
            _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.descontoTotalReshopQrlinx));

        }

        // Confirmation runs with the discounted amount, after the labels are updated.
        confirmaValorQRLinx(finalizador, _qrLinxAutorizadoReshop, _aPagar, _dataQRLinxReshop);

    }

    /**
     * Unlike QRLinx, the discounts of all campaigns are summed here.
     */
    private void aplicaDescontoPedePronto(Finalizador Finzalizador) {

        double valorDesconto = 0;

        if (_aplicacao.funcaoPapaFila) {

            if (retornoCampanhasAtivadasReshop != null && retornoCampanhasAtivadasReshop.getCampanhasAtivadas() != null && retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size() > 0) {

                for (CampanhasAtivadasReshop campanha : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {

                    CampanhasReshopAtivas campanhasReshopAtivas = new CampanhasReshopAtivas();

                    // Campaigns already listed as active are skipped, so repeated calls do not add
                    // duplicates.
                    if (podeAdicionarCampanhasAtivas(campanha.getId())) {


                        campanhasReshopAtivas.setIdCampanha(campanha.getId());

                        // The category is compared in upper case with spaces removed. PedePronto
                        // campaigns get finalizer type 20, and all others get 0.
                        if (campanha.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                            campanhasReshopAtivas.setTipoFinalizador(20);
                        } else {
                            campanhasReshopAtivas.setTipoFinalizador(0);
                        }

                        _aplicacao.campanhasReshopAtivas.add(campanhasReshopAtivas);

                    }

                }
            }
            // This runs after the campaigns are registered, and only in PapaFila.
            aplicaDescontoReshop();
        }

        ultimoReshopFinalizadorPedePronto = false;

        if (retornoCampanhasAtivadasReshop != null) {

            for (CampanhasAtivadasReshop campanha : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {


                valorDesconto = valorDesconto + campanha.getValorDescontoSubtotal();


                ultimoReshopFinalizadorPedePronto = true;
                // Each loop pass stores the running sum, so the finalizador ends up with the total
                // of all campaigns.
                Finzalizador.setDesconto(valorDesconto);
                _pagamentosSelecionados.set(_pagamentosSelecionados.size() - 1, Finzalizador);

            }
        }

        _desconto = _desconto + valorDesconto;

        // The payment is processed with the amount previously stored in valorPagoPedePronto.
        pagamentoPedePronto(Finzalizador, valorPagoPedePronto);
    }

    /**
     * Spreads the activated campaign discounts over the sale items. It also updates the discount
     * totals kept by the application.
     */
    private void aplicaDescontoReshop() {

        if (retornoCampanhasAtivadasReshop != null) {

            double valorDesconto = retornoCampanhasAtivadasReshop.getTotalDesconto();

            //desconto que venho do PDV + as promoçoes do reshop
            if (_vendaMesaPeloPDV) {

                if (isPedePronto) {
                    _aplicacao.mesaDesconto = _aplicacao.mesaDesconto + retornoCampanhasAtivadasReshop.getTotalDesconto();
                } else if (pdvVeioSemDescontoReshop) {
                    _aplicacao.mesaDesconto = retornoCampanhasAtivadasReshop.getTotalDesconto() + totalDescontoTodasPromocoes;
                } else {
                    _aplicacao.mesaDesconto = retornoCampanhasAtivadasReshop.getTotalDesconto() + totalDescontoTodasPromocoes + (_aplicacao.mesaDesconto - totalDescontoTodasPromocoes - retornoCampanhasAtivadasReshop.getTotalDesconto());
                }
            }

            // QRLinx discounts are kept in a separate total from the other Reshop discounts.
            if (!isQRLinx) {

                if (valorDesconto > 0) {

                    double valorTotalDescontoReshop = 0;

                    if (_itensMesaReshop != null) {

                        for (ItemMesa itemLocal : _itensMesaReshop) {

                            // Only items flagged "S" as Reshop redemptions add their existing
                            // discount.
                            if (itemLocal.ProdResgReshop.equals("S")) {

                                valorTotalDescontoReshop += itemLocal.VlrDesctoReshop;

                            }
                        }
                    }

                    if (_aplicacao.funcaoPapaFila) {

                        // PapaFila adds the discounts of earlier campaign returns instead of the
                        // table items.
                        double descontoCampanhaAnteriores = calcularCampanhasAnteriorReshop(_aplicacao.retornosCampanhasAtividasReshop);


                        _aplicacao.descontoTotalReshop = valorDesconto + descontoCampanhaAnteriores;
                    } else {

                        _aplicacao.descontoTotalReshop = valorDesconto + valorTotalDescontoReshop;
                    }

                }


            } else {

                _aplicacao.descontoTotalReshopQrlinx = valorDesconto;

            }

            //circula nas campanhas do reshop ID DAS CAMPANHAS
            for (int l = 0; l < retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size(); l++) {

                //circula nos itens das campanhas
                List<ItemCampanhaAtivadaReshop> listaItens = retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(l).getItens();
                for (int j = 0; j < listaItens.size(); j++) {

                    //circula na lista do finalizador
                    for (int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {

                        //comparando os numero de lancamentos dos produtos para ver se achou algo deles
                        if (arFinalizarVendaItemReshop.get(i).getNumlancto() == Integer.parseInt(listaItens.get(j).getItem())) {

                            FinalizarVendaItemReshop itemVendaReshop = arFinalizarVendaItemReshop.get(i);

                            limparReshopPDV = true;
                            double valorDescontoTotalItem = listaItens.get(j).getValorTotalDescontoItem();

                            double valorSubItem = arFinalizarVendaItemReshop.get(i).getValorSubTotal();

                            boolean filhoZerado = false;
                            boolean temFilho = false;
                            List<Integer> lancamentos = new ArrayList<Integer>();

                            for (int k = 0; k < arFinalizarVendaItemReshop.size(); k++) {
                                // Child items point to their parent through NumLanctoPrincipal.
                                if (itemVendaReshop.getNumlancto() == arFinalizarVendaItemReshop.get(k).getNumLanctoPrincipal()) {

                                    lancamentos.add(arFinalizarVendaItemReshop.get(k).getNumlancto());

                                    double valorFilho = arFinalizarVendaItemReshop.get(k).getValorSubTotal();

                                    temFilho = true;

                                    if (valorFilho > 0) {
                                        // This flag becomes true when any child has a positive
                                        // subtotal.
                                        filhoZerado = true;
                                    }
                                }

                            }

                            // A parent with no value of its own but with priced children has the
                            // discount applied to those children instead.
                            if (temFilho && valorSubItem <= 0 && filhoZerado) {

                                aplicaDescontoNosFilhosVO(itemVendaReshop, lancamentos, listaItens, l, j);

                            } else {

                                ArrayList<CampanhasReshop> listaCampanhasItem = new ArrayList<CampanhasReshop>();

                                // Existing campaigns on the item are kept and the new one is
                                // appended.
                                if (arFinalizarVendaItemReshop.get(i).getCampanhasReshop() != null && arFinalizarVendaItemReshop.get(i).getCampanhasReshop().size() > 0) {
                                    listaCampanhasItem = arFinalizarVendaItemReshop.get(i).getCampanhasReshop();
                                }

                                CampanhasReshop campanhasReshop = new CampanhasReshop();
                                campanhasReshop.setCategoria(1);
                                campanhasReshop.setCodigo(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(l).getId());
                                campanhasReshop.setDescricao(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(l).getDescricaoCampanha());
                                campanhasReshop.setNome(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(l).getNomeCampanha());

                                // Starts empty, so a null or blank category leaves it empty.
                                campanhasReshop.setCategoriaCampanha("");

                                if (retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(l).getCategoriaCampanha() == null) {
                                    campanhasReshop.setPedePronto(false);
                                } else if (!retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(l).getCategoriaCampanha().equals("")) {
                                    campanhasReshop.setCategoriaCampanha(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(l).getCategoriaCampanha());

                                    if (campanhasReshop.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {

                                        campanhasReshop.setPedePronto(true);
                                    }

                                } else {
                                    campanhasReshop.setPedePronto(false);
                                }

                                campanhasReshop.setDesconto(valorDescontoTotalItem);
                                if (!isQRLinx) {
                                    campanhasReshop.setQrlinx(false);
                                } else {
                                    campanhasReshop.setQrlinx(true);
                                }
                                listaCampanhasItem.add(campanhasReshop);
                                // The previous item discount is read before it is increased below.
                                double valorDesconto2 = itemVendaReshop.getVitVlrDesctoReshop();

                                // The subtotal is reduced by the item discount, and the
                                // accumulated Reshop discount grows by the same amount.
                                itemVendaReshop.setValorSubTotal(itemVendaReshop.getValorSubTotal() - valorDescontoTotalItem);
                                itemVendaReshop.setVitVlrDesctoReshop(itemVendaReshop.getVitVlrDesctoReshop() + valorDescontoTotalItem);

                                itemVendaReshop.setCampanhasReshop(listaCampanhasItem);

                                if (!isQRLinx) {
                                    itemVendaReshop.setQrLinx(0);
                                } else {
                                    itemVendaReshop.setQrLinx(1);
                                }
                                if (_vendaMesaPeloPDV && isQRLinx) {
                                    itemVendaReshop.setVitVlrDesctoReshop(valorDesconto2 + valorDescontoTotalItem);
                                }
                                // Writes the updated item back at the same index.
                                arFinalizarVendaItemReshop.set(i, itemVendaReshop);


                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The back button is disabled on this screen.
     */
    @Override
    public void onBackPressed() {
        // não faz nada
    }

    /**
     * Spreads one activated campaign's discount over the child items of a principal item. Children
     * are the items whose getNumLanctoPrincipal() equals the principal's getNumlancto(). Each
     * child gets a share that matches its part of the combined value. After that, the last
     * campaign of the last child that has campaigns takes the rounding difference.
     */
    private void aplicaDescontoNosFilhosVO(FinalizarVendaItemReshop itemVOPrincipal, List<Integer> listaCodigosAplicados, List<ItemCampanhaAtivadaReshop> itensAtivadosCampanha, int indicePrincipalCampanhaVO, int incritemCampancha) {
        double static_vitvlrvenda_principal = 0;
        double descontoPrincipal = 0;
        double _totalDescontoAplicado = 0;
        double _totalDescontoAplicadoPPF = 0;
        double _totalDescontoAplicadoP = 0;
        double _totalDiferencaDescontoReshop = 0;

        //total do subTotal principal
        for (int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {
            if (itemVOPrincipal.getNumlancto() == arFinalizarVendaItemReshop.get(i).getNumLanctoPrincipal()) {
                //vou somar o subtotal filhos para achar o total
                static_vitvlrvenda_principal += (arFinalizarVendaItemReshop.get(i).getValorSubTotal() + arFinalizarVendaItemReshop.get(i).getVitVlrDesctoReshop());
            }
        }

        //acha todos os filhos do principal para poder fazer o calculo do desconto no filho
        for (int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {
            if (itemVOPrincipal.getNumlancto() == arFinalizarVendaItemReshop.get(i).getNumLanctoPrincipal()) {

                //retorna o valor de acordo como o total do subnota principal e o subtotal do filho
                Double valorDesconto = retornaValorDescontoItemVO(
                        static_vitvlrvenda_principal,
                        (arFinalizarVendaItemReshop.get(i).getValorSubTotal() + arFinalizarVendaItemReshop.get(i).getVitVlrDesctoReshop()),
                        itensAtivadosCampanha.get(incritemCampancha).getValorTotalDescontoItem());

                ArrayList<CampanhasReshop> arItemCampanhaReshopF = new ArrayList<>();

                CampanhasReshop itemCampanhaReshop = new CampanhasReshop();
                itemCampanhaReshop.setCategoria(1);

                itemCampanhaReshop.setCodigo(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indicePrincipalCampanhaVO).getId());
                itemCampanhaReshop.setDescricao(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indicePrincipalCampanhaVO).getDescricaoCampanha());
                itemCampanhaReshop.setNome(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indicePrincipalCampanhaVO).getNomeCampanha());
                itemCampanhaReshop.setCategoriaCampanha("");
                if (retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indicePrincipalCampanhaVO).getCategoriaCampanha() != null) {
                    if (!retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indicePrincipalCampanhaVO).getCategoriaCampanha().equals("")) {
                        itemCampanhaReshop.setCategoriaCampanha(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indicePrincipalCampanhaVO).getCategoriaCampanha());
                        if (itemCampanhaReshop.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                            itemCampanhaReshop.setPedePronto(true);
                        }
                    } else {
                        itemCampanhaReshop.setPedePronto(false);
                    }
                } else {
                    itemCampanhaReshop.setPedePronto(false);
                }

                // Each share is rounded to cents here, so the shares can add up to a few cents
                // more or less than the campaign discount. The adjustment block below corrects
                // that.
                itemCampanhaReshop.setDesconto(Math.round(valorDesconto * 100.0) / 100.0);
                descontoPrincipal = itemCampanhaReshop.getDesconto();

                if (isQRLinx == false) {
                    itemCampanhaReshop.setQrlinx(false);
                } else {
                    itemCampanhaReshop.setQrlinx(true);
                }

                arItemCampanhaReshopF.add(itemCampanhaReshop);

                //aplica os descontos para esse caso
                arFinalizarVendaItemReshop.get(i).setValorSubTotal(arFinalizarVendaItemReshop.get(i).getValorSubTotal() - descontoPrincipal);
                arFinalizarVendaItemReshop.get(i).setVitVlrDesctoReshop(arFinalizarVendaItemReshop.get(i).getVitVlrDesctoReshop() + descontoPrincipal);

                if (isQRLinx == false) {
                    arFinalizarVendaItemReshop.get(i).setQrLinx(0);
                } else {
                    arFinalizarVendaItemReshop.get(i).setQrLinx(1);
                }
                //se tiver campanhas anexado no item adiciona
                if (arFinalizarVendaItemReshop.get(i).getCampanhasReshop() != null) {
                    if (arFinalizarVendaItemReshop.get(i).getCampanhasReshop().size() > 0) {
                        //recupera o que tem lista e adiciona o novo
                        arFinalizarVendaItemReshop.get(i).getCampanhasReshop().add(itemCampanhaReshop);
                    } else {
                        arFinalizarVendaItemReshop.get(i).setCampanhasReshop(arItemCampanhaReshopF);
                    }
                } else {
                    arFinalizarVendaItemReshop.get(i).setCampanhasReshop(arItemCampanhaReshopF);
                }
            }
        }

        // This stays 0 when no child has campaigns, so the adjustment below then acts on the item
        // at index 0.
        int indiceChildsComCampanhasF = 0;
        List<Integer> listaCodigosAplicadosNoSubnota = new ArrayList<>();

        //somatorio todos as campanhas aplicado nos filhos
        for (int idxF = 0; idxF < arFinalizarVendaItemReshop.size(); idxF++) {
            if (itemVOPrincipal.getNumlancto() == arFinalizarVendaItemReshop.get(idxF).getNumLanctoPrincipal()) {
                //soma os descontos das campanhas do filho
                for (int idxCampanha = 0; idxCampanha < arFinalizarVendaItemReshop.get(idxF).getCampanhasReshop().size(); idxCampanha++) {
                    _totalDescontoAplicado += (Math.round(arFinalizarVendaItemReshop.get(idxF).getCampanhasReshop().get(idxCampanha).getDesconto() * 100.0) / 100.0);

                    //returna o codigo para buscar o total
                    listaCodigosAplicadosNoSubnota.add(arFinalizarVendaItemReshop.get(idxF).getCampanhasReshop().get(idxCampanha).getCodigo());
                    indiceChildsComCampanhasF = idxF;
                }
            }
        }

        // Ends up as the index of the last campaign in that child's list.
        int indiceUltimoChildAdicionado = 0;

        if (arFinalizarVendaItemReshop.get(indiceChildsComCampanhasF).getCampanhasReshop() != null) {
            if (arFinalizarVendaItemReshop.get(indiceChildsComCampanhasF).getCampanhasReshop().size() > 0) {
                for (int idxCampanha = 0; idxCampanha < arFinalizarVendaItemReshop.get(indiceChildsComCampanhasF).getCampanhasReshop().size(); idxCampanha++) {
                    indiceUltimoChildAdicionado = idxCampanha;
                }
            }
        }

        if (_totalDescontoAplicado > 0) {
            //soma do desconto ja ativado no principal
            for (ItemCampanhaAtivadaReshop itemAtivadaP : itensCampanhasJaAtivadasReshop) {
                // Integer.parseInt throws NumberFormatException if the stored product code or item
                // is not numeric.
                if (itemVOPrincipal.getProduto() == Integer.parseInt(itemAtivadaP.getCodigoProduto()) && itemVOPrincipal.getNumlancto() == Integer.parseInt(itemAtivadaP.getItem()) &&
                        listaCodigosAplicadosNoSubnota.contains(itemAtivadaP.getIdCampanha())) {
                    _totalDescontoAplicadoP += itemAtivadaP.getValorTotalDescontoItem();
                }
            }
        }

        //area de reajuste, feito na ultima campanha do ultimo filho com campanhas

        //desconto principal
        _totalDescontoAplicadoPPF = Math.round(_totalDescontoAplicado * 100.0) / 100.0;

        // The difference between the rounded sum of the children's shares and the discount already
        // recorded for this principal. Example: shares 1.34 + 1.33 + 1.34 = 4.01 against 4.00
        // gives 0.01, which is taken off the last campaign.
        _totalDiferencaDescontoReshop = Math.round((_totalDescontoAplicadoPPF - _totalDescontoAplicadoP) * 100.0) / 100.0;

        // The corrected value is written both to the campaign and to the child's Reshop discount
        // field.
        if (_totalDiferencaDescontoReshop > 0) {
            double descontoAtual = Math.round((arFinalizarVendaItemReshop.get(indiceChildsComCampanhasF).getCampanhasReshop().get(indiceUltimoChildAdicionado).getDesconto() - _totalDiferencaDescontoReshop) * 100.0) / 100.0;
            arFinalizarVendaItemReshop.get(indiceChildsComCampanhasF).getCampanhasReshop().get(indiceUltimoChildAdicionado).setDesconto(descontoAtual);
            arFinalizarVendaItemReshop.get(indiceChildsComCampanhasF).setVitVlrDesctoReshop(descontoAtual);
        } else if (_totalDiferencaDescontoReshop < 0) {//significa desfazer o desconto
            if (arFinalizarVendaItemReshop.get(indiceChildsComCampanhasF).getCampanhasReshop().size() > 0) {
                double descontoAtual = Math.round((arFinalizarVendaItemReshop.get(indiceChildsComCampanhasF).getCampanhasReshop().get(indiceUltimoChildAdicionado).getDesconto() + (_totalDiferencaDescontoReshop * -1)) * 100.0) / 100.0;
                arFinalizarVendaItemReshop.get(indiceChildsComCampanhasF).getCampanhasReshop().get(indiceUltimoChildAdicionado).setDesconto(descontoAtual);
                arFinalizarVendaItemReshop.get(indiceChildsComCampanhasF).setVitVlrDesctoReshop(descontoAtual);
            }
        }
        //fim reajuste
    }

    /**
     * Gives this child's proportional share: desconto * subtotalFilho / total. In double
     * arithmetic a total of 0 gives Infinity or NaN, so callers must pass a positive total.
     */
    private double retornaValorDescontoItemVO(double total, double subtotalFilho, double desconto) {
        return (desconto * ((subtotalFilho * 100) / total)) / 100;
    }

    /**
     * marca a conexao com reshop como ativa e segue com a verificacao das campanhas
     */
    private class ExecutandoConexaoReshop extends AsyncTask<Context, Void, String[]> {
        boolean conectado = false;

        @Override
        protected void onPreExecute() {
            // The progress dialog cannot be cancelled; it stays until onPostExecute dismisses it.
            _alertaEspera = ProgressDialog.show(getActivity(), "Verificando conex\u00e3o reshop!", "Aguarde...", false, false);
        }

        @Override
        protected String[] doInBackground(Context... arg0) {
            String[] resultado = {""};
            // Both the task flag and the activity-wide conectadoReshop are set, so onPostExecute
            // takes the connected branch.
            conectado = true;
            conectadoReshop = true;
            return resultado;
        }

        @Override
        protected void onPostExecute(String[] resultado) {
            if (_alertaEspera != null) {
                _alertaEspera.dismiss();
            }

            if (conectado == false) {
                Util.alerta(getActivity(), "Voc\u00ea est\u00e1 sem conex\u00e3o com internet, algumas funcionalidades como Reshop pode n\u00e3o funcionar corretamente. Verifique sua internet.", efetuarPagamentoQrlinx_Click);
            } else {
                // Table sales always check campaigns unless this is a partial payment, in which
                // case a Reshop store code must be configured. Queue-busting and pre-sale receipt
                // share the same check.
                if (_aplicacao.funcaoVendaMesa) {
                    if (pagamentoParcialFP == false) {
                        verificaCampanhasReshop();
                    } else {
                        if (!_configuracao.get_codigoLojaReshop().equals("")) {
                            verificaCampanhasReshop();
                        } else {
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
     * Keeps only items with a positive Reshop discount and replaces the field with that new list.
     * References to the old list now see it empty.
     */
    private void reajustarItensReshop() {
        List<FinalizarVendaItemReshop> toReturn = new ArrayList<FinalizarVendaItemReshop>();

        for (int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {
            if (arFinalizarVendaItemReshop.get(i).getVitVlrDesctoReshop() > 0) {
                toReturn.add(arFinalizarVendaItemReshop.get(i));
            }
        }

        arFinalizarVendaItemReshop.clear();
        arFinalizarVendaItemReshop = (ArrayList<FinalizarVendaItemReshop>) toReturn;
    }

    /**
     * Undoes the Reshop campaigns tied to one payment. Matching entries are first gathered into
     * separate lists and removed afterwards, so no list is changed while it is being traversed.
     */
    public void removerCampanhasAtivasPagamento(Finalizador pagamento) {

        if (_aplicacao.campanhasReshopAtivas != null) {
            List<CampanhasReshopAtivas> campanhasParaRemover = new ArrayList<>();
            List<ItemCampanhaAtivadaReshop> itensParaRemover = new ArrayList<>();

            // Traverses active campaigns from the end; removal happens only after the loop.
            for (int idx = _aplicacao.campanhasReshopAtivas.size() - 1; idx >= 0; idx--) {
                if (pagamento.getCampanhasAtivadas() != null) {

                    for (int idxItem = itensCampanhasJaAtivadasReshop.size() - 1; idxItem >= 0; idxItem--) {
                        if (itensCampanhasJaAtivadasReshop.get(idxItem).getIdCampanha() != null) {
                            if (itensCampanhasJaAtivadasReshop.get(idxItem).getIdCampanha().equals(_aplicacao.campanhasReshopAtivas.get(idx).getIdCampanha())) {
                                itensParaRemover.add(itensCampanhasJaAtivadasReshop.get(idxItem));
                            }
                        }
                    }

                    for (CampanhasAtivadasReshop campanhaAtivada : pagamento.getCampanhasAtivadas()) {

                        if (campanhaAtivada.getId() == (_aplicacao.campanhasReshopAtivas.get(idx).getIdCampanha())) {

                            // For finalizer type 20, the campaign is removed and its total
                            // subtracted only when the CPF was not used for Pede Pronto.
                            if (_aplicacao.campanhasReshopAtivas.get(idx).getTipoFinalizador() == 20) {
                                if (isCpfUtilizadoPedePronto == false) {
                                    totalCampanhaReshop -= campanhaAtivada.getValorDescontoCompleto();
                                    campanhasParaRemover.add(_aplicacao.campanhasReshopAtivas.get(idx));
                                }
                            } else {
                                totalCampanhaReshop -= campanhaAtivada.getValorDescontoCompleto();
                                campanhasParaRemover.add(_aplicacao.campanhasReshopAtivas.get(idx));
                            }
                        }

                        for (FinalizarVendaItemReshop itemVO : arFinalizarVendaItemReshop) {
                            if (itemVO.getCampanhasReshop() != null) {
                                for (CampanhasReshop campanha : itemVO.getCampanhasReshop()) {
                                    // Restores the item's subtotal and Reshop discount by the
                                    // campaign's discount and drops the item's whole campaign
                                    // list.
                                    if (campanhaAtivada.getId() == campanha.getCodigo()) {
                                        itemVO.setVitVlrDesctoReshop(itemVO.getVitVlrDesctoReshop() - campanha.getDesconto());
                                        itemVO.setValorSubTotal(itemVO.getValorSubTotal() + campanha.getDesconto());
                                        itemVO.setCampanhasReshop(null);
                                    }

                                }
                            }
                        }

                    }
                }
            }

            _aplicacao.campanhasReshopAtivas.removeAll(campanhasParaRemover);
            itensCampanhasJaAtivadasReshop.removeAll(itensParaRemover);
        }
    }

    /**
     * Undoes every campaign of every selected payment, subtracting each one's full discount from
     * totalCampanhaReshop and giving every discounted item back its subtotal.
     */
    public void removerCampanhasAtivasTodosPagamento() {
        if (_aplicacao.campanhasReshopAtivas != null) {
            for (int idx = _aplicacao.campanhasReshopAtivas.size() - 1; idx >= 0; idx--) {
                for (Finalizador pag : _pagamentosSelecionados) {
                    if (pag.getCampanhasAtivadas() != null) {
                        for (CampanhasAtivadasReshop campanhaAtivada : pag.getCampanhasAtivadas()) {

                            totalCampanhaReshop -= campanhaAtivada.getValorDescontoCompleto();
                            _aplicacao.campanhasReshopAtivas.remove(idx);
                        }
                    }
                }

                for (FinalizarVendaItemReshop itemVO : arFinalizarVendaItemReshop) {
                    if (itemVO.getCampanhasReshop() != null) {
                        for (CampanhasReshop campanha : itemVO.getCampanhasReshop()) {
                            itemVO.setVitVlrDesctoReshop(itemVO.getVitVlrDesctoReshop() - campanha.getDesconto());
                            itemVO.setValorSubTotal(itemVO.getValorSubTotal() + campanha.getDesconto());
                            itemVO.setCampanhasReshop(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a pattern with the requested number of decimal places, e.g. 2 gives "##0.00", and
     * rounds half-up first. DecimalFormat uses the default locale's separator. A non-zero
     * mudaVirgula00 turns commas into dots: 1234.5 becomes "1234,50" and then "1234.50".
     */
    public String formataCampo(double valor, int numeroCasasDecimais, int mudaVirgula00) {
        BigDecimal numberBigDecimal = new BigDecimal(valor).setScale(numeroCasasDecimais, BigDecimal.ROUND_HALF_UP);
        String resultado = "";
        for (int i = 0; i < numeroCasasDecimais; i++) {
            if (resultado.equals("")) {
                resultado = "0";
            } else {
                resultado += "0";
            }
        }
        DecimalFormat df = new DecimalFormat("##0." + resultado);

        if (mudaVirgula00 == 0) {
            resultado = df.format(numberBigDecimal);
        } else {
            resultado = df.format(numberBigDecimal).replace(",", ".");
        }

        return resultado;
    }

    //relaciona as campanhas ativadas ao ultimo pagamento selecionado
    public void relacionarCampanhasComFinalizador(RetornoCampanhasAtivadasReshop retornu) {
        if (retornu.getCampanhasAtivadas() != null) {
            ArrayList<CampanhasAtivadasReshop> campanhasAtivadasReshop = new ArrayList<>();
            for (CampanhasAtivadasReshop campanha : retornu.getCampanhasAtivadas()) {
                if (_pagamentosSelecionados.size() > 0) {
                    campanhasAtivadasReshop.add(campanha);
                }
            }

            _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).setCampanhasAtivadas(campanhasAtivadasReshop);
        }
    }

    //guarda as campanhas ja aplicadas em outros pagamentos
    public void guardarCampanhasJaAtivadas(RetornoCampanhasAtivadasReshop retorno) {

        for (CampanhasAtivadasReshop item : retorno.getCampanhasAtivadas()) {
            for (ItemCampanhaAtivadaReshop itemCampanhaAtivada : item.getItens()) {
                if (itensCampanhasJaAtivadasReshop.size() > 0) {
                    boolean ativado = false;

                    for (ItemCampanhaAtivadaReshop campAntiga : itensCampanhasJaAtivadasReshop) {
                        // These equals calls require the compared fields of the new item to be
                        // non-null.
                        if (itemCampanhaAtivada.getValorDescontoItem().equals(campAntiga.getValorDescontoItem()) &&
                                itemCampanhaAtivada.getCodigoProduto().equals(campAntiga.getCodigoProduto())) {

                            if (itemCampanhaAtivada.getValorOriginal().equals(campAntiga.getValorOriginal()) &&
                                    itemCampanhaAtivada.getCodigoSku().equals(campAntiga.getCodigoSku())) {

                                if (itemCampanhaAtivada.getResult().equals(campAntiga.getResult()) &&
                                        itemCampanhaAtivada.getItem().equals(campAntiga.getItem()) &&
                                        itemCampanhaAtivada.getMessage().equals(campAntiga.getMessage())) {
                                    ativado = true;
                                }
                            }
                        }
                    }

                    if (ativado == false) {
                        itemCampanhaAtivada.setIdCampanha(item.getId());
                        itemCampanhaAtivada.setNomeCampanha(item.getCategoriaCampanha());
                        itensCampanhasJaAtivadasReshop.add(itemCampanhaAtivada);
                    }
                } else {
                    itemCampanhaAtivada.setIdCampanha(item.getId());
                    itemCampanhaAtivada.setNomeCampanha(item.getCategoriaCampanha());
                    itensCampanhasJaAtivadasReshop.add(itemCampanhaAtivada);
                }
            }
        }
    }

    //retorna o total de desconto informado no retorno da reshop
    public double calcularCampanhasAnteriorReshop(RetornoCampanhasAtivadasReshop retorno) {
        return retorno.getTotalDesconto();
    }

    /**
     * Compares two amounts with a relative tolerance of 0.1%. For example, 100.05 against 100
     * gives a ratio of 1.0005, so the result is true. When v2 is 0 the ratio is Infinity or NaN
     * and the result is false.
     */
    boolean compareteValueMoney(double v1, double v2) {
        double threshold = 0.001d;

        return Math.abs(v1 / v2 - 1.0) < threshold;
    }

    private class ServicosDMProcessaOperacaoReshop extends AsyncTask<Context, Void, String[]> {

        protected void onPreExecute() {
            super.onPreExecute();
            // Any earlier wait dialog is dismissed first so only one stays on screen.
            dismissAlertaEspera();
            _alertaEspera = Util.alertaEspera(getActivity(), "Confirmando operação Reshop", "Aguarde...");
        }

        protected String[] doInBackground(final Context... params) {

            // Single-slot array used as an out-parameter: the service writes an error message into
            // slot 0, and an empty string means success.
            String[] resultado = new String[]{""};

            try {
                RetornoPOReshop _retornoGeral = _aplicacao.servicosDM.processaOperacaoReshop(_configuracao.get_urlReshop(),
                        "Bearer " + tokenReshop,
                        postPOReshop,
                        String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
                        Util.getVersionName(),
                        resultado);
                if(resultado[0].equals("")) {
                   // The NSU is taken only when the service left no error text in resultado[0]; it
                   // is what the confirmation and the saved sale reference.
                   nsuReshop = _retornoGeral.getNsu();
                }

            } catch (Exception e) {
                // An exception message may be null, which would make later equals checks on
                // resultado[0] throw.
                resultado[0] = e.getMessage();
                e.printStackTrace();
            }
            return resultado;
        }

        protected void onPostExecute(final String[] retorno) {
            dismissAlertaEspera();
            _alertaEspera = Util.alertaEspera(getActivity(), "Confirmando operação Reshop", "Aguarde...");
            // The chain always proceeds to confirmation, even when processing failed; the returned
            // error text is not inspected, so confirmation then runs with whatever nsuReshop held
            // before.
            new ServicosDMPConfirmaOperacaoReshop().execute();
        }
    }

    private class ServicosDMPConfirmaOperacaoReshop extends AsyncTask<Context, Void, String[]> {
        protected String[] doInBackground(final Context... params) {

            String[] resultado = new String[]{""};
            String _codigoLoja = _configuracao.get_codigoLojaReshop();
            try {
                // Stored in a field so the save task that runs next can read whether the operation
                // was confirmed; it stays null if the call throws.
                resultConfirmaOperacao = _aplicacao.servicosDM.confirmaOperacaoReshop(
                        _configuracao.get_urlReshop(),
                        "Bearer " + tokenReshop,
                        _codigoLoja,
                        nsuReshop,
                        "True",
                        String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
                        Util.getVersionName(),
                        resultado);
                if(resultado[0].equals("")) {

                }
            } catch (Exception e) {
                resultado[0] = e.getMessage();
                e.printStackTrace();
            }
            return resultado;
        }

        protected void onPostExecute(final String[] retorno) {
            if(_alertaEspera != null)
                _alertaEspera.dismiss();
            // The confirm button is re-enabled here and again after the save finishes.
            _rodape.btnConfirmar.setEnabled(true);
            // Saving the sale runs regardless of the confirmation outcome; the outcome is carried
            // by resultConfirmaOperacao and turned into the error flag there.
            new ServicosDMPGravarFinalizarVendaReshop().execute();
        }
    }

    private class ServicosDMConsultaItensPapaFilaReshop extends AsyncTask<Context, Void, String[]> {

        protected String[] doInBackground(final Context... params) {

            String[] resultado = new String[]{""};

            // Pre-sale items are looked up by control number in queue mode, otherwise by table
            // number.
            String value = _aplicacao.funcaoPapaFila ? String.valueOf(_aplicacao.numeroControle) : String.valueOf(_aplicacao.mesa);

            try {

                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
                retornoConsItensPreVendaModel = _aplicacao.servicosDM.consultaItensPreVenda(configuracaoSistema.getUrlWebService(),
                        String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),
                        value,
                        resultado);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultado;
        }

        protected void onPostExecute(final String[] retorno) {
            if(_alertaEspera != null)
                _alertaEspera.dismiss();
            consultaItensRetorno();
        }
    }

    private class ServicosDMPGravarFinalizarVendaReshop extends AsyncTask<Context, Void, String[]> {

        protected String[] doInBackground(final Context... params) {
            String[] resultado = new String[]{""};
            ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
            String _urlWebService = configuracaoSistema.getUrlWebService();
            String _dia = _aplicacao.diaAberto.getData();
            String _idDispositivo = String.valueOf(configuracaoSistema.getIdentificacaoDispositivo());
            // The order id sent is the _controle counter, which starts at 0.
            String _idPedido = String.valueOf(_controle);
            // Sent as a labelled string, for example "NSU: 123"; with no NSU obtained it is just
            // "NSU: ".
            String _NSUReshop = "NSU: " + nsuReshop;
            // "S" unless the Reshop operation was confirmed
            String _flagError = "S";
            // A null result (call threw) or a false result both leave the flag at "S", so the sale
            // is saved either way, marked with the outcome.
            if(resultConfirmaOperacao != null)
               if(resultConfirmaOperacao.getResult())
                  _flagError = "N";
            try {
                _aplicacao.servicosDM.gravarFinalizarVendaReshop(_urlWebService,
                        _idDispositivo,
                        _dia,
                        _idPedido,
                        _flagError,
                        _NSUReshop,
                        postPOReshop,
                        resultado);
                if(resultado[0].equals("")){

                }
            } catch (Exception e) {
                resultado[0] = e.getMessage();
                e.printStackTrace();
            }
            return resultado;
        }

        protected void onPostExecute(final String[] retorno) {
            if(_alertaEspera != null)
               _alertaEspera.dismiss();
            _rodape.btnConfirmar.setEnabled(true);
        }
    }

	// Grava e finaliza a venda no servidor (API ou web service) em segundo plano
	@SuppressLint("StaticFieldLeak")
	private class ServicosDMFinalizaVenda extends AsyncTask<Context, Void, String[]> {
		@Override
		protected String[] doInBackground(Context... params) {
			String[] retornoTask = {""};
			ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
			ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
			try {
				// Monta o XML dos finalizadores de pagamento selecionados
				String lsFinalizadores = "<?xml version='1.0' standalone='yes' ?>\n";
				lsFinalizadores += "<FINALIZADORES>\n";
				Finalizador finalizador;
				String lsDtef = "", lsQrlinx = "", lsPedePronto = "", lsComprovantes = "";
				for (int x = 0; x < _pagamentosSelecionados.size(); x++) {
					lsDtef = "";
					lsQrlinx = "";
					lsPedePronto = "";
					finalizador = _pagamentosSelecionados.get(x);
					lsFinalizadores += "<ITEM>\n";
					lsFinalizadores += "<FIN_CODIGO>" + finalizador.getCodigo() + "</FIN_CODIGO>\n";
					lsFinalizadores += "<VFI_VALOR>" + Util.formataValorSemMoeda(finalizador.getValor()) + "</VFI_VALOR>\n";
					lsFinalizadores = lsFinalizadores + "[DTEF][QRLINX][PEDEPRONTO]</ITEM>\n";

					if (finalizador.getDtef()) {
						lsDtef = "<VFT_DATAVENDA>"+finalizador.getDtefDataFiscal()+"</VFT_DATAVENDA>";
						lsDtef += "<VFT_NSU>"+finalizador.getDtefNSU()+"</VFT_NSU>";
						lsDtef += "<VFT_AUTORIZACAO>"+finalizador.getDtefCodigoAutorizacao()+"</VFT_AUTORIZACAO>";
						lsDtef += "<VFT_QTDEPARCELA>1</VFT_QTDEPARCELA>";
						lsDtef += "<VFT_CODIGOTRANSACAO>"+finalizador.getDtefTipoOperacao()+"</VFT_CODIGOTRANSACAO>";
						lsDtef += "<CnpjAdministradora></CnpjAdministradora>";
						lsDtef += "<NomeAdministradora>"+finalizador.getDtefNomeRede()+"</NomeAdministradora>";
						lsDtef += "<VFT_BIN></VFT_BIN>";
						lsDtef += "<VFT_DONOCARTAO>"+finalizador.getDtefNomePortadorCartao()+"</VFT_DONOCARTAO>";
						lsDtef += "<VFT_DATAEXPIRACAO>"+finalizador.getDtefValidadeCartao()+"</VFT_DATAEXPIRACAO>";
						lsDtef += "<VFT_ULTIMOSQUATRODIGITOS></VFT_ULTIMOSQUATRODIGITOS>";
						lsDtef += "<VFT_IDPAGAMENTO></VFT_IDPAGAMENTO>";
						lsDtef += "<VFT_RESPFISCAL></VFT_RESPFISCAL>";

						// Receipts from every TEF payment are concatenated with nothing between
						// them, and the result is sent as a single text. Unlike the per-item
						// strings, this one is never reset inside the loop.
						lsComprovantes += finalizador.getDtefComprovanteReduzido();

					} else if(_aplicacao.isFinalizadorQRLinx(finalizador)) {
						// The sale date is rebuilt as dd/MM/yyyy from fixed offsets of the
						// date-time string, which assumes it starts with yyyy-MM-dd. For example,
						// "2023-04-15T10:00" yields 15/04/2023. A shorter string throws, and the
						// whole task ends in the general catch.
						lsQrlinx = String.format("<NOME_PARCEIRO>%s - %s</NOME_PARCEIRO><VFT_NSU_ONLINE>%s</VFT_NSU_ONLINE><VFT_AUTORIZACAO>%s</VFT_AUTORIZACAO><VFT_TRANWALLETLINX>%s</VFT_TRANWALLETLINX><VFT_DATAVENDA>%s/%s/%s</VFT_DATAVENDA><VFT_CODPAGAWALLETLINX>%s</VFT_CODPAGAWALLETLINX><VFT_ID_END_TO_END>%s</VFT_ID_END_TO_END>",
								finalizador.getQRLinxWallet_trading_name(), finalizador.getQRLinxPayment_method(), finalizador.getQRLinxPayment_id(), finalizador.getQRLinxTransaction_id(), finalizador.getQRLinxTransaction_id(), finalizador.getQRLinxDate_time().substring(8, 10), finalizador.getQRLinxDate_time().substring(5, 7), finalizador.getQRLinxDate_time().substring(0, 4), finalizador.getQRLinxPayment_id(), _aplicacao.id_end_to_end);
					} else if (_aplicacao.isFinalizadorPedePronto(finalizador) && !finalizador.getTid().equals("")) {
						lsPedePronto = "<VFT_NSU>000000</VFT_NSU>";
						lsPedePronto += "<VFT_DATAVENDA>" + Util.pegarDataAtual(1) + "</VFT_DATAVENDA>";
						// For table sales the CPF/CNPJ comes from the table data, and otherwise
						// from the value captured in cpfReshop.
						lsPedePronto += "<VFT_PEDEPRONTOCPFCNPJ>" + (_aplicacao.funcaoVendaMesa ? dadosMesa.CpfCnpjReshop : cpfReshop) + "</VFT_PEDEPRONTOCPFCNPJ>";
						lsPedePronto += "<VFT_NSU_ONLINE>" + finalizador.getIdPagamento() + "</VFT_NSU_ONLINE>";
						lsPedePronto += "<VFT_NSU_REDE>" + finalizador.getPaymentId() + "</VFT_NSU_REDE>";
						lsPedePronto += "<VFT_AUTORIZACAO>" + finalizador.getTid() + "</VFT_AUTORIZACAO>";
					}
					// Each item is appended with the literal markers [DTEF][QRLINX][PEDEPRONTO],
					// and this replace fills them in. Because it runs on the whole accumulated
					// string, it only works if every earlier item's markers were already replaced.
					// The three locals are reset at the top of each pass, so a marker with no
					// matching payment type becomes empty.
					lsFinalizadores = lsFinalizadores.replace("[DTEF]", lsDtef).replace("[QRLINX]", lsQrlinx).replace("[PEDEPRONTO]", lsPedePronto);
				}
				lsFinalizadores += "</FINALIZADORES>";
				String lsTipoVenda = "M";
				int numMesa = _aplicacao.mesa;
				// The sale type and the number sent as the sale code must match. P uses the
				// control number, C uses the card number, and M (the default) uses the table
				// number.
				if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
					lsTipoVenda = "P";
					numMesa = _aplicacao.numeroControle;
				}
				else if (_aplicacao.funcaoVendaCartao) {
					lsTipoVenda = "C";
					numMesa = _aplicacao.cartao;
				}

				int qtdeClientes = 1;
				if (_aplicacao.funcaoVendaCartao)
					qtdeClientes = _aplicacao.cartaoQuantidadeClientes;

				String documento = _aplicacao.identificacaoCliente;
				String terminalId = String.valueOf(configuracaoSistema.getIdentificacaoDispositivo());
				int CodigoPDV = configuracaoSistema.getPdvCode().getIdTerminal();
				int impressora = configuracaoSistema.getImpressora();
				// This assumes the version name has at least 13 characters; a shorter one throws
				// StringIndexOutOfBoundsException.
				String versaoApk = Util.getVersionName().substring(0, 13);

				String xmlVendaItemReshop = "";
				if(arFinalizarVendaItemReshop != null && arFinalizarVendaItemReshop.size() > 0) {
					double cupomZero = 0.00;
					for(int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {
						double valorSubTotal = arFinalizarVendaItemReshop.get(i).getValorSubTotal();
						// When an item with a main-entry link has a subtotal of 0.01, its Reshop
						// campaign discounts are moved onto the item before it in the list, and
						// its own discount is cleared. This relies on index i - 1 existing and
						// having campaigns.
						if (arFinalizarVendaItemReshop.get(i).getNumLanctoPrincipal() > 0) {
							// The & here is the non-short-circuit boolean AND, so both sides are
							// always evaluated. The check compares the double exactly against
							// 0.01.
							if (valorSubTotal == 0.01 & arFinalizarVendaItemReshop.get(i).getCampanhasReshop() != null) {
								for(CampanhasReshop campanhasReshop : arFinalizarVendaItemReshop.get(i).getCampanhasReshop()) {
									cupomZero += campanhasReshop.getDesconto();
								}
								arFinalizarVendaItemReshop.get(i).setVitVlrDesctoReshop(0.00);
								arFinalizarVendaItemReshop.get(i).setCampanhasReshop(null);
							}
							// cupomZero is never reset between items. Once it is set, every later
							// linked item adds the whole accumulated amount to its predecessor
							// again.
							if(cupomZero > 0.00) {
								if (cupomZero > 0.00) {
									for(CampanhasReshop campanhasReshop : arFinalizarVendaItemReshop.get(i - 1).getCampanhasReshop()) {
										campanhasReshop.setDesconto(campanhasReshop.getDesconto() + cupomZero);
									}
								}
								arFinalizarVendaItemReshop.get(i - 1).setVitVlrDesctoReshop(arFinalizarVendaItemReshop.get(i - 1).getVitVlrDesctoReshop() + cupomZero);
							}
						}
					}
					Gson gson = new Gson();
					xmlVendaItemReshop = gson.toJson(arFinalizarVendaItemReshop);
				}

				// The QR Linx and Pede Pronto discounts are taken out of the overall discount
				// before it is sent. For example, with _desconto 10.00, QR Linx 2.00 and Pede
				// Pronto 3.00, the value sent is 5.00.
				double valorTotalDescontos = _desconto - copiaDescontoQrLinx;
				valorTotalDescontos = valorTotalDescontos - descontoPedePronto;

				tipoMensagem = "";
				if (usarApi.equals("S") ) {
					tipoMensagem = "[API] ";
					String dataFiscal;
					if (_aplicacao.diaAberto != null) {
						// A missing, empty or badly formatted open-day date falls back to today's
						// date. A valid date is parsed as yyyy-MM-dd HH:mm:ss and reformatted as
						// dd/MM/yyyy.
						if (_aplicacao.diaAberto.getData() == null || _aplicacao.diaAberto.getData().equals("") || !Util.isValidDateFormat(_aplicacao.diaAberto.getData())) {
							dataFiscal = Util.pegarDataAtual(1);
						} else {
							Date dataDiaAberto = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(_aplicacao.diaAberto.getData());
							dataFiscal = new SimpleDateFormat("dd/MM/yyyy").format(dataDiaAberto);
						}
					} else {
						dataFiscal = Util.pegarDataAtual(1);
					}

					int nTentativas = 0;
					if(numeroDaTentativaConexaoServidor > 0) {
						nTentativas = numeroDaTentativaConexaoServidor;
					}
					payload = new GravarFinalizarVendaRequest();
					payload.setTerminalId(configuracaoSistema.getIdentificacaoDispositivo());
					payload.setCodigoPDV(configuracaoSistema.getPdvCode().getIdTerminal());
					payload.setDocumentoCliente(documento);
					payload.setCodigoVendaDegust(numMesa);
					payload.setDataCaixa(dataFiscal);
					payload.setTipoVenda(lsTipoVenda);
					payload.setValorTaxaDeSevico(_taxa);
					payload.setValorDesconto(Double.parseDouble(Util.formataValorSemMoedaBRDot(valorTotalDescontos)));
					payload.setGorjeta(_gorjeta);
					payload.setTextoViasTef(lsComprovantes);
					// The finalizer XML is entity-escaped so it can be embedded as a string value
					// in the API request.
					payload.setXmlFinalizadores(lsFinalizadores.replace("<","&lt;").replace(">","&gt;").replace("'", "&apos;").replace("\"", "&quot;"));
					payload.setQuantidadeCliente(qtdeClientes);
					payload.setPreVendaComPagamento(configuracaoSistema.getTrabalhaComPagamento() ? "S" : "N");
					payload.setVersaoApk(versaoApk);
					payload.setLocalConsumo(psLocalConsumo);
					payload.setAutoAtendimento("N");
					payload.setAutoAtendimentoTablet("N");
					payload.setInformacaoAdicional("N");
					payload.setNomeCliente("");
					payload.setValidarUltimoLancamento(validarUltimoLancamento);
					payload.setXmlVendaItemReshop(arFinalizarVendaItemReshop);
					payload.setLimparDescontosReshop(limparReshopPDV);
					// An empty user code sends 0. A non-numeric code throws NumberFormatException,
					// which the general catch turns into the returned message.
					int codigoGarcom = 00;
					if(!_aplicacao.usuario.Codigo.equals("")) {
						codigoGarcom = Integer.valueOf(_aplicacao.usuario.Codigo) ;
					}
					payload.setCodigoGarcom(codigoGarcom);

					payload.setQtdCouvert(_aplicacao.mesaCouvertQuantidade);
					// Couvert and parking totals are quantity times the configured unit value. For
					// example, 3 covers at 5.00 gives 15.00.
					payload.setTotalCouvert(_aplicacao.mesaCouvertQuantidade * configuracaoDegust.getValorCouvert());
					payload.setQtdVeiculo(_aplicacao.mesaEstacionamentoQuantidade);
					payload.setTotalEstacionamento(_aplicacao.mesaEstacionamentoQuantidade * configuracaoDegust.getValorEstacionamento());
					payload.setVlrDescontoReshop(0.00);
					payload.setVlrtotalBruto(valorTotalPedidoFP);
					double vTotal = calculaValorTotalComDescontos();
					payload.setVlrTotal(Double.parseDouble(Util.formataCampo(vTotal, 2, 1)));

					payload.setTaxaServCanc(_aplicacao.taxaServicoCancelada);
					payload.setUsuarioTaxaServCanc(_aplicacao.taxaServicoCanceladaOperador);
					payload.setGerenteTaxaServCanc(_aplicacao.taxaServicoAlteradaGerente);
					double vTaxaServicoCancelada = Double.parseDouble(Util.formataCampo(_aplicacao.taxaServicoCanceladaValor, 2, 1));
					payload.setVlrTaxaServCanc(vTaxaServicoCancelada);
					payload.setTentativas(nTentativas);
					try {
						if(_aplicacao.funcaoVendaMesa) {
							// Table items with an empty Codigo (the total row) are left out of a
							// copy, so the Reshop operation built later still finds that row.
							List<ItemMesa> itensTransfMesa = null;
							if (_itensMesaReshop != null) {
								itensTransfMesa = new ArrayList<>(_itensMesaReshop);
								Iterator<ItemMesa> itensMesa = itensTransfMesa.iterator();
								while (itensMesa.hasNext()) {
									if(itensMesa.next().Codigo.equals("")) {
										itensMesa.remove();
									}
								}
							}
							payload.setItensTransfMesa(itensTransfMesa);
						}
					} catch(Exception ex) {
						retornoTask[0] = "Erro ao tentar remover itens da lista do total da mesa. " + ex.getMessage();
						logErroGenerico(retornoTask[0]);
						ex.printStackTrace();
						return retornoTask;
					}
					payload.setVenControleTransf(_controle);
					// Tipo de fechamento "I" is sent only on a partial payment that is being
					// redirected after an earlier refused attempt.
					if (pagamentoParcialFP) {
						if(redirecionamento) {
							payload.setTipoFechamento("I");
						}else{
							payload.setTipoFechamento("");
						}
					} else {
						payload.setTipoFechamento("");
					}

					new Gson().toJson(payload);
					final boolean jaRedirecionado = redirecionamento;
					GravarFinalizarVendaResponse response;
					// Routing: a full payment goes straight to gravarFinalizarVendaPorAPI, and a
					// first partial attempt uses the partial-table endpoint. A redirected retry
					// clears the flag and calls gravarFinalizarVenda directly if the server
					// reported a partial close. Otherwise it first calls fechamentoParcialMesa and
					// finalizes only if that succeeds.
					if (!pagamentoParcialFP) {
						response = _aplicacao.servicosDM.gravarFinalizarVendaPorAPI(configuracaoSistema.getUrlWebService(), porta, payload);
					} else {
						if(redirecionamento) {
							redirecionamento = false;
							if(_fechamentoParcial){
								response = _aplicacao.servicosDM.gravarFinalizarVendaPorAPI(configuracaoSistema.getUrlWebService(), porta, payload);
							} else {
								response = _aplicacao.servicosDM.fechamentoParcialMesa(configuracaoSistema.getUrlWebService(), porta, payload);
								if(response != null && response.getResult()){
									response = _aplicacao.servicosDM.gravarFinalizarVendaPorAPI(configuracaoSistema.getUrlWebService(), porta, payload);
								}
							}
						} else {
							response = _aplicacao.servicosDM.gravarFinalizarVendaMesaParcialPorAPI(configuracaoSistema.getUrlWebService(), porta, payload);
						}
					}

					if(response != null) {
						if(response.getResult()){
							timeoutGravarFinalizarVenda = false;
							// The returned control number is stored so that retries refer to the
							// same sale.
							_controle = response.getVenControle();
							_caminhoDocFiscal = response.getCaminhoDocFiscal() != null ? response.getCaminhoDocFiscal() : "";
							if(response.getConteudoQWST() != null && !response.getConteudoQWST().isEmpty()){
								JSONObject jsonObj = new JSONObject(response.getConteudoQWST());
								_base64PesquisaQwst = jsonObj.getString("url");
							}
							_caminhoDocFiscalContingencia = "";
							// _msg and _msgErro are both taken from MsgErro. A non-empty message
							// aborts the success path even though result is true.
							_msg = response.getMsgErro() != null ? response.getMsgErro() : "";
							_msgErro = response.getMsgErro() != null ? response.getMsgErro() : "";
							_qtdeDanfe = response.getQtdeDanfe();
							_NFJSON = response.getNfjson();
							_resultPagamento = response.getResult();
							if (!_msgErro.equals("")) {
								retornoTask[0] = _msgErro;
								return retornoTask;
							} else {
								// Double slashes are collapsed before the path is appended to the
								// API base URL to download the fiscal document image.
								_caminhoDocFiscal = _caminhoDocFiscal.replace("//", "/");
								_caminhoDocFiscal = configuracaoSistema.getUrlWebServiceCompletaAPI() + _caminhoDocFiscal;
								_caminhoDocFiscalContingencia = configuracaoSistema.getUrlWebServiceCompletaAPI() + _caminhoDocFiscalContingencia;
								_bmp = Util.urlParaBitmap(_caminhoDocFiscal);
							}
						} else {
							_resultPagamento = response.getResult();
							_controle = response.getVenControle();
							// A refused partial payment that still has a control number arms
							// redirection, so the next run goes through the redirect branch,
							// unless this run was already a redirected one.
							if (!_resultPagamento && pagamentoParcialFP && _controle > 0 && !jaRedirecionado){
								redirecionamento = true;
								_fechamentoParcial = response.isFechamentoParcial();
							}
							retornoTask[0] = response.getMsgErro();
							return retornoTask;
						}
					} else {
						// A null response is treated as a timeout so the caller can tell it apart
						// from a refusal by the server.
						timeoutGravarFinalizarVenda = true;
						retornoTask[0] = "Não foi possível obter uma resposta do servidor.";
						return retornoTask;
					}
				}
				else {
					tipoMensagem = "[WS] ";
					// CONSUMINDO GRAVAR FINALIZAR VENDA VIA JSON
					String jsonResposta = _aplicacao.servicosDM.gravarFinalizarVenda(terminalId, documento, lsTipoVenda, _aplicacao.diaAberto.getData(), numMesa, _taxa, Double.parseDouble(Util.formataValorSemMoedaBRDot(valorTotalDescontos)),
							_gorjeta, _aplicacao.semImpressao == null ? "" : _aplicacao.semImpressao, qtdeClientes, lsComprovantes, lsFinalizadores, "0", CodigoPDV, impressora, versaoApk, configuracaoSistema.getTrabalhaComPagamento(), validarUltimoLancamento, xmlVendaItemReshop, limparReshopPDV, psLocalConsumo, retornoTask);

					if (retornoTask[0].equals("")) {
						timeoutGravarFinalizarVenda = false;
						JSONObject json = new JSONObject(jsonResposta);
						_controle = json.getInt("Controle");
						_caminhoDocFiscal = json.getString("CaminhoDocFiscal");
						_caminhoDocFiscalContingencia = json.getString("CaminhoDocFiscalContingencia");
						_msg = json.getString("Msg");
						_msgErro = json.getString("MsgErro");
						_qtdeDanfe = json.getInt("QtdeDanfe");
						_NFJSON = json.getString("NFJSON");
						if (json.getString("ls_CaminhoQwst") != null && !json.getString("ls_CaminhoQwst").isEmpty()) {
							JSONObject jsonObj = new JSONObject(json.getString("ls_CaminhoQwst"));
							_base64PesquisaQwst = jsonObj.getString("url");
						}
						if (!_msgErro.equals("")) {
							// A business error from the web service also sets the timeout flag
							// here, unlike the API path.
							timeoutGravarFinalizarVenda = true;
							return retornoTask;
						} else {
							_caminhoDocFiscal = configuracaoSistema.getUrlWebServiceCompleta() + _caminhoDocFiscal;
							_bmp = Util.urlParaBitmap(_caminhoDocFiscal);
						}
					} else {
						timeoutGravarFinalizarVenda = true;
						return retornoTask;
					}
				}
			} catch (Exception erroGeral) {
				// Any exception is reported as a timeout, with its message as the task result,
				// which may be null.
				timeoutGravarFinalizarVenda = true;
				retornoTask[0] = erroGeral.getMessage();
				erroGeral.printStackTrace();
			}
			return retornoTask;
		}

        @Override
        protected void onPostExecute(String[] retorno) {
            _alertaEspera.dismiss();
            if (!pagamentoParcialFP) {
                servicosDMFinalizaVendaRetorno(false, retorno);
            } else {
                // With a partial payment and redirecionamento set, the task starts itself again.
                // A redirected run does not arm redirection again, so this happens once per attempt.
                if (redirecionamento) {
                    new ServicosDMFinalizaVenda().execute(getActivity());
                } else {
                    servicosDMFinalizaVendaRetorno(false, retorno);
                }
            }
        }
	}

    private class ServicosDMVerificaCampanhasAtivasReshop extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... arg0) {
            String[] retorno = {""};
            try {
                // The retorno array is passed to the service so it can write an error message into
                // slot 0. The activity reads that slot after the task finishes.
                RetornoCampanhasAtivadasReshop objRetConsultarCampanhasAtivadasReshop = _aplicacao.servicosDM.consultarCampanhasAtivasReshop
                        (_configuracao.get_urlReshop(), "Bearer " + tokenReshop, objConsultarCampanhasAtivadasReshop,
                                String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), Util.getVersionName(), retorno);

                campanhasAtivadasReshops = new ArrayList<>();
                campanhasAtivadasReshops = objRetConsultarCampanhasAtivadasReshop.getCampanhasAtivadas();
                retornoCampanhasAtivadasReshop = new RetornoCampanhasAtivadasReshop();
                retornoCampanhasAtivadasReshop = objRetConsultarCampanhasAtivadasReshop;

                if (retornoCampanhasAtivadasReshop != null) {
                    // In papa-fila mode, campaigns already stored in Aplicacao are merged once,
                    // before the current response. passouPrimeiraVezPapaFila stops them being
                    // merged again when this task runs more than once. The flag is set only when
                    // the stored returns exist.
                    if (!passouPrimeiraVezPapaFila && _aplicacao.funcaoPapaFila) {
                        if (Aplicacao.retornosCampanhasAtividasReshop != null) {
                            guardarCampanhasJaAtivadas(Aplicacao.retornosCampanhasAtividasReshop);
                            passouPrimeiraVezPapaFila = true;
                        }
                    }
                    guardarCampanhasJaAtivadas(retornoCampanhasAtivadasReshop);
                    if (isPedePronto) {
                        relacionarCampanhasComFinalizador(retornoCampanhasAtivadasReshop);
                    }

                    // totalCampanhaReshop adds up across runs of this task and is reset to 0 only
                    // in ServicosDMConsItensPreVenda. descTotalReshopVindoDaCampanha keeps only
                    // the latest response's discount. For example, discounts of 3.00 and then 2.00
                    // leave the total at 5.00 and this field at 2.00.
                    totalCampanhaReshop = totalCampanhaReshop + retornoCampanhasAtivadasReshop.getTotalDesconto();
                    descTotalReshopVindoDaCampanha = retornoCampanhasAtivadasReshop.getTotalDesconto();
                }

                if (_aplicacao.funcaoVendaMesa) {
                    // Campaign ids are collected only in table-sale mode, and only when the
                    // response has at least one activated campaign.
                    if ((retornoCampanhasAtivadasReshop != null) && (retornoCampanhasAtivadasReshop.getCampanhasAtivadas() != null && retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size() > 0)) {
                        for (CampanhasAtivadasReshop camp : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {
                            CampanhasReshopAtivas objCampanhaAtiva = new CampanhasReshopAtivas();
                            //pegará todas campanhas, porem estará verificando se o finalizador será QRLinx ou pedePronto, é setado o idCampanha para todos
                            if (podeAdicionarCampanhasAtivas(camp.getId())) {
                                objCampanhaAtiva.setIdCampanha(camp.getId());

                                if (isQRLinx) {
                                    // QRLinx takes priority. Every accepted campaign gets type 19
                                    // whatever its category.
                                    objCampanhaAtiva.setTipoFinalizador(19);
                                } else {
                                    if (isPedePronto) {
                                        // The category is upper-cased and stripped of spaces
                                        // before the comparison, so "pede pronto" and "PEDE
                                        // PRONTO" are treated the same way.
                                        if(camp.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)){
                                            objCampanhaAtiva.setTipoFinalizador(20);
                                        }
                                        else{
                                            objCampanhaAtiva.setTipoFinalizador(0);
                                        }
                                    } else {
                                        objCampanhaAtiva.setTipoFinalizador(0);
                                    }
                                }

                                // Aplicacao.campanhasReshopAtivas is static, so entries added here
                                // stay after this activity closes.
                                Aplicacao.campanhasReshopAtivas.add(objCampanhaAtiva);
                            }
                        }
                    }
                    aplicaDescontoReshop();
                }
                if (_alertaEspera != null)
                    _alertaEspera.dismiss();

                if (retorno[0].equals("")) {

                }
            } catch (Exception e) {
                // Any exception, including a null response from the service, ends the background
                // work early. Its message is stored in retorno[0].
                retorno[0] = e.getMessage();
                e.printStackTrace();
            }
            return retorno;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            if (_alertaEspera != null)
                _alertaEspera.dismiss();

            if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda || _aplicacao.funcaoVendaMesa) {
                valorProdutoReshopFinalizador();
                // Once a QRLinx Reshop sale has been made, discounts are applied again only in the
                // PedePronto path.
                if ((Aplicacao._efetuouVendaReshopQRLinx == false) || (isPedePronto)) {
                    if (_pagamentosSelecionados != null) {
                        if (_pagamentosSelecionados.size() > 0) {

                            if (isQRLinx) {
                                Finalizador objFinalizador = null;
                                //verificar se finalizador é QRLinx
                                for (int i = (_pagamentosSelecionados.size() - 1); i >= 0; i--) {
                                    isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(i));
                                    if (isQRLinx) {
                                        objFinalizador = _pagamentosSelecionados.get(i);
                                        break;
                                    }
                                }
                                aplicaDescontoQrlinx(objFinalizador);
                            } else if (isPedePronto) {
                                Finalizador objFinalizador = null;
                                //verificar se finalizador é PedePronto
                                for (int i = (_pagamentosSelecionados.size() - 1); i >= 0; i--) {
                                    isPedePronto = _aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i));
                                    if (isPedePronto) {
                                        objFinalizador = _pagamentosSelecionados.get(i);
                                        break;
                                    }
                                }
                                aplicaDescontoPedePronto(objFinalizador);
                            }
                        }
                    }
                }
            }

            // On the PedePronto path, the totals are not refreshed here.
            if (!isPedePronto)
                atualizarValores();
        }
    }

    private class EnviarProducao extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... arg0) {
            String retorno[] = {""};

            // The field is cleared first, so a failed call leaves it null rather than holding an
            // earlier sale's result.
            _VendaCartaoRetorno = null;

            try {
                Log.d("INFO ADICIONAL", "enviarProducao_Pagamento");
                _VendaCartaoRetorno = _aplicacao.servicosDM.enviarProducao(getConfiguracaoSistema().getIdentificacaoDispositivo(), "C", _aplicacao.cartaoInfoAdic, getConfiguracaoDegust().getCartaoInfoAdicionalNoInicioRotulo(), retorno);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return retorno;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            _alertaEspera.dismiss();
            enviarProducaoRetorno(retorno);
        }
    }

    private class ServicosDMConsItensPreVenda extends AsyncTask<Context, Void, String[]> {
        /**
         * These fields live on the task instance. codigoComboPaiAtual carries the last combo
         * parent code from one item to the next during a single run.
         */
        boolean subTotalModificado = false;
        int codigoComboPaiAtual = 0;
        double valorTotalVoPaiAtual = 0;

        @Override
        protected String[] doInBackground(Context... param) {
            String retorno[] = {""};
            try {
                _itensPapaFilaReshop = null;

                ConfiguracaoSistema config = getConfiguracaoSistema();
                _itensPapaFilaReshop = _aplicacao.servicosDM.consItensPapaFilaRetrofit(config.getUrlWebService(), String.valueOf(config.getIdentificacaoDispositivo()), String.valueOf(_aplicacao.numeroControle), retorno);

                subTotalModificado = false;
                // The accumulated Reshop campaign total is reset here, before the campaign lookup
                // started in onPostExecute adds to it again.
                totalCampanhaReshop = 0;

                if (_itensPapaFilaReshop != null) {
                    double subtotal = 0;

                    for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                        // Valor comes as text with a comma as the decimal separator. For example,
                        // "12,50" becomes 12.5. A value that cannot be parsed throws and ends the
                        // loop.
                        Double valorProduto = Double.parseDouble(_itensPapaFilaReshop.get(i).Valor.replace(",", "."));
                        Double subtotalProduto = _itensPapaFilaReshop.get(i).SubTotal;
                        double valorTotaProdutoSemReshop = valorProduto - subtotalProduto;

                        // The subtotal is net of each item's Reshop discount. For example, an item
                        // with SubTotal 20.00 and VlrDesctoReshop 3.00 adds 17.00.
                        subtotal = subtotal + subtotalProduto - _itensPapaFilaReshop.get(i).VlrDesctoReshop;
                        // The difference is formatted to two decimals and parsed back, so the
                        // stored value is rounded. For example, 12.5 minus 10.0 gives 2.5, stored
                        // as 2.50.
                        _itensPapaFilaReshop.get(i).valorTotalDescontoSemReshop = Double.parseDouble(Util.formataCampo(valorTotaProdutoSemReshop, 2, 1));

                        if (_itensPapaFilaReshop.get(i).VlrDesctoReshop > 0) {
                            isPossuiDescontoReshop = true;
                        }

                        // The global discount total only grows here and is never reset in this
                        // task. A second run adds the same discounts again.
                        if (_aplicacao.funcaoRecebimentoPreVenda) {
                            _aplicacao.descontoTotalReshop = _aplicacao.descontoTotalReshop + _itensPapaFilaReshop.get(i).VlrDesctoReshop;
                        }
                    }

                    // A zero or negative subtotal never replaces the stored one. The flag is
                    // raised only when the value really changes, which triggers atualizarValores.
                    if ((subtotal > 0)
                            && (subtotal != _aplicacao.subtotal)) {
                        subTotalModificado = true;
                        _aplicacao.subtotal = subtotal;
                    }

                    arFinalizarVendaItemReshop = new ArrayList<>();

                    if (_itensPapaFilaReshop != null) {
                        for (ItensPapaFila itemLancamento : _itensPapaFilaReshop) {
                            // Items with a positive value are ordinary items. Any with a value of
                            // zero or less is treated as a combo parent, and its code becomes
                            // codigoComboPaiAtual.
                            if (Double.parseDouble(itemLancamento.Valor.replace(",", ".")) > 0) {
                                FinalizarVendaItemReshop item = new FinalizarVendaItemReshop();
                                item.setProduto(Integer.parseInt(itemLancamento.Codigo));
                                item.setNumlancto(Integer.parseInt(itemLancamento.Lancamento));
                                item.setVitVlrDesctoReshop(itemLancamento.VlrDesctoReshop);
                                item.setValorSubTotal(itemLancamento.SubTotal);

                                // An item that names a main entry is a combo child. It takes the
                                // code of the most recent zero-value parent seen before it, or 0
                                // if none has appeared yet.
                                if (!itemLancamento.VirNumLanctoPrincipal.equals("")) {
                                    item.setCodigoComboPai(codigoComboPaiAtual);
                                    item.setNumLanctoPrincipal(Integer.parseInt(itemLancamento.VirNumLanctoPrincipal));
                                } else {
                                    item.setCodigoComboPai(0);
                                    item.setNumLanctoPrincipal(0);
                                }
                                item.setCampanhasReshop(null);
                                arFinalizarVendaItemReshop.add(item);
                            } else {
                                FinalizarVendaItemReshop item = new FinalizarVendaItemReshop();
                                item.setProduto(Integer.parseInt(itemLancamento.Codigo));
                                item.setNumlancto(Integer.parseInt(itemLancamento.Lancamento));
                                item.setVitVlrDesctoReshop(itemLancamento.VlrDesctoReshop);
                                item.setValorSubTotal(itemLancamento.SubTotal);

                                if (!itemLancamento.VirNumLanctoPrincipal.equals("")) {
                                    item.setCodigoComboPai(codigoComboPaiAtual);
                                    item.setNumLanctoPrincipal(Integer.parseInt(itemLancamento.VirNumLanctoPrincipal));
                                } else {
                                    item.setCodigoComboPai(0);
                                    item.setNumLanctoPrincipal(0);
                                }

                                item.setCampanhasReshop(null);
                                arFinalizarVendaItemReshop.add(item);
                                // The parent code is updated only after the parent itself is
                                // added, so the parent row carries the previous parent's code, or
                                // 0.
                                codigoComboPaiAtual = Integer.parseInt(itemLancamento.Codigo);
                            }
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
            // A null list means the lookup failed, or threw before it returned. The Reshop
            // campaign lookup runs only after a successful read.
            if (_itensPapaFilaReshop != null) {

                dismissAlertaEspera();

                if (subTotalModificado) {
                    atualizarValores();
                }

                new ExecutandoConexaoReshop().execute();
            } else {
                // The user can retry, or confirm leaving the screen, which discards the items
                // already entered. Declining that confirmation also retries.
                Util.alertaConfirmacao(getActivity(), "Não foi possível se comunicar com o Rede Local corretamente. Por gentileza, verifique a conexão com o servidor. Deseja tentar novamente?", false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        new ServicosDMConsItensPreVenda().execute();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Util.alertaConfirmacao(getActivity(), "Essa ação irá cancelar os itens já lançado. Tem certeza que deseja continuar?", false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                finalizarTela();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                new ServicosDMConsItensPreVenda().execute();
                            }
                        });
                    }
                });
            }
        }
    }

	private class RecuraTokenReshop
		extends
			AsyncTask<Context, Void, String[]>
	{

		@Override
		protected String[] doInBackground(final Context... params)
		{
			String[] retorno = {""};

			try
			{
				String _urlReshop = _configuracao.get_urlReshop();
				String _userReshop = _configuracao.get_usuarioReshop();
				String _passwordReshop = _configuracao.get_senhaReshop();
				_configuracao.get_codigoLojaReshop();
				
				// The token is stored in the field, while retorno is passed along to the service
				// and then handed on to recuraTokenReshopRetorno.
				tokenReshop = _aplicacao.servicosDM.recuperarTokenReshop(ACTPagamentoSmarthphone.this, _urlReshop, _userReshop, _passwordReshop,
						"password", getConfiguracaoSistema().getIdentificacaoDispositivo() + "",Util.getVersionName(),
						retorno);
			
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			
			return retorno;
		}

		@Override
		protected void onPostExecute(final String[] resultado)
		{			
			recuraTokenReshopRetorno(resultado);
		}
	}

	private class ServicosDMConsItensMesa
		extends
			AsyncTask<Context, Void, String[]>
		{
			
			String origem = "";
			int codigoComboPaiAtual = 0;
			double valorTotalVoPaiAtual = 0.00;
			
			@Override
			protected String[] doInBackground(final Context... params)
			{
				String[] retorno = { "" };			
				try
				{	
					_aplicacao.isAtivaPromocode = false;
					_aplicacao.isAtivaResgateReshop = false;
					
					// On a partial payment the table items are not fetched again, so
					// _itensMesaReshop keeps whatever list an earlier run left, and it may still
					// be null.
					if (pagamentoParcialFP){
						_aplicacao.subtotal = valorTotalPedidoFP;
					}else{
						_itensMesaReshop = _aplicacao.servicosDM.consItensMesa(String.valueOf(getConfiguracaoSistema()
							.getIdentificacaoDispositivo()), String.valueOf(_aplicacao.mesa), retorno);						
					}
										
					// Totals are zeroed on every run because the retry dialog can run this task
					// again; without the reset, the discounts from an earlier pass would be added
					// twice.
					_aplicacao.descontoTotalReshop = 0.00;
					descontoReshopSubTotal = 0.00;
					_aplicacao.descontoTotalDescAuto = 0.00;
					descontoTotalReshopResgate = 0.00;
					totalCampanhaReshop = 0.00;
					totalDescontoTodasPromocoes = 0.00;
					pdvVeioSemDescontoReshop = false;
					
					if(_itensMesaReshop != null){
						// The loop stops at size() - 1, so the last item adds nothing to the
						// discount totals, the NSU, the promocode flags or
						// valorTotalDescontoSemReshop; the PDV-origin loop below covers every
						// item, the payload loop every item but the total row.
						for (int i = 0; i < _itensMesaReshop.size() - 1; i++) {
							Double valorTotal = 0.00;

							if (nsuReshop.equals("")) {
								nsuReshop = _itensMesaReshop.get(i).NsuReshop;
							}
							
							if (_itensMesaReshop.get(i).VitVrlDesctAuto > 0) {
								totalDescontoTodasPromocoes += _itensMesaReshop.get(i).VitVrlDesctAuto;
							}
							
							valorTotal = 0.00;
							
							// An empty Valor becomes "0.00" so that parseDouble does not throw.
							// The payload loop below parses Valor again and relies on this.
							if (_itensMesaReshop.get(i).Valor.equals(""))_itensMesaReshop.get(i).Valor = "0.00";
							
							double valorCalculado2 = 0,total2 = 0;
							
							valorTotal = 0.00;
							valorCalculado2 = 0; 
							total2 = 0;
							
							if (pagamentoParcialFP == false) {
								valorCalculado2 = Double.parseDouble(_itensMesaReshop.get(i).Valor.replace(",", "."));
								total2 = _itensMesaReshop.get(i).SubTotal + _itensMesaReshop.get(i).VlrDesctoReshop;
							}else{
								valorCalculado2 = Double.parseDouble(Util.formataCampo(_itensMesaReshop.get(i).vlrItemParcial, 2, 1));
								// Partial payment scales the subtotal to the quantity being
								// closed. Example: SubTotal 30.00, Quantidade 3, qtFchtoParcial 1
								// and VlrDesctoReshop 2.00 give 30 / 3 * 1 + 2 = 12.00.
								double quantidadeItem = Integer.parseInt(_itensMesaReshop.get(i).Quantidade);
								total2 = Double.parseDouble(Util.formataCampo(_itensMesaReshop.get(i).SubTotal / quantidadeItem * _itensMesaReshop.get(i).qtFchtoParcial
										+ _itensMesaReshop.get(i).VlrDesctoReshop, 2, 1));
							}
							
								
							// The value without the Reshop discount is the item value minus
							// (subtotal + Reshop discount), rounded to two decimals through
							// formataCampo. Example: Valor 15.00 and total2 12.00 give 3.00.
							valorTotal =Double.parseDouble(Util.formataCampo((valorCalculado2 - total2), 2, 1));	
							_itensMesaReshop.get(i).valorTotalDescontoSemReshop = valorTotal;
							
							_aplicacao.descontoTotalReshop += _itensMesaReshop.get(i).VlrDesctoReshop;
							
							if (_itensMesaReshop.get(i).VlrDesctoReshop > 0 || descontoReshopFP > 0) {								
								isPossuiDescontoReshop = true;								
							}
							
							// The flags are set once, on the first item that is a gift or a Reshop
							// redemption, and they stay true for the rest of the loop.
							if (!_aplicacao.isAtivaPromocode 
									&& (_itensMesaReshop.get(i).UnicoBrinde.equals("S") 
										|| _itensMesaReshop.get(i).ProdResgReshop.equals("S")))
							{								
								_aplicacao.isAtivaPromocode = true;
								_aplicacao.isAtivaResgateReshop = true;
							}
													
						}

						_vendaMesaPeloPDV = false;
						// The sale counts as coming from the PDV when some item has origin "P", no
						// Reshop discount and a non-empty code. _passouVendaMesaPeloPDVUmaVez is
						// never cleared here, so it records that this happened at least once.
						for (int i = 0; i < _itensMesaReshop.size(); i++) {
							origem = _itensMesaReshop.get(i).Origem;
							if (origem.equals("P") && _itensMesaReshop.get(i).VlrDesctoReshop == 0.00 && !_itensMesaReshop.get(i).Codigo.equals("")) {
								_vendaMesaPeloPDV = true;
								_passouVendaMesaPeloPDVUmaVez = true;
								break;
							}
						}
						
						if (_vendaMesaPeloPDV) {
							double descontoAplicadoPDV = 0.00;
							// The loop stops at the first item that brings the running sum above
							// zero, so the sum is only tested against zero and is not a real
							// total.
							for (int i = 0; i < _itensMesaReshop.size(); i++) {
								descontoAplicadoPDV += _itensMesaReshop.get(i).VlrDesctoReshop;
								if (descontoAplicadoPDV > 0) {
									break;
								}
							}
							
							if (descontoAplicadoPDV == 0.00) {
								pdvVeioSemDescontoReshop = true;
							}
						}
						
						descontoReshopSubTotal = _aplicacao.descontoTotalReshop;
						
						arFinalizarVendaItemReshop = new ArrayList<FinalizarVendaItemReshop>();
						
						// One payload entry is built for every item; the table's total row (no
						// Codigo) is none. Items with a value above zero are sold items; items with
						// a zero or negative value are treated as combo parents.
						for (ItemMesa itemMesa : _itensMesaReshop) {
							if (itemMesa.Codigo.equals("")) continue;
													
							if(Double.parseDouble(itemMesa.Valor.replace(",", "."))>0){
								FinalizarVendaItemReshop finalizarVendaItemReshop = new FinalizarVendaItemReshop();
								finalizarVendaItemReshop.setProduto(Integer.parseInt(itemMesa.Codigo));
								finalizarVendaItemReshop.setNumlancto(Integer.parseInt(itemMesa.Lancamento));
								if (itemMesa.ProdResgReshop.equals("S")) {
									descontoTotalReshopResgate += itemMesa.VlrDesctoReshop;
									
									if (pagamentoParcialFP){
										// On a partial payment the redeemed discount and the
										// subtotal are prorated by qtFchtoParcial / Quantidade.
										// Quantidade must parse as a non-zero integer.
										finalizarVendaItemReshop.setVitVlrDesctoReshop(itemMesa.VlrDesctoReshop / Integer.parseInt(itemMesa.Quantidade) * itemMesa.qtFchtoParcial);
										finalizarVendaItemReshop.setValorSubTotal(itemMesa.SubTotal / Integer.parseInt(itemMesa.Quantidade) * itemMesa.qtFchtoParcial);
									}else{
										finalizarVendaItemReshop.setVitVlrDesctoReshop(itemMesa.VlrDesctoReshop);
										finalizarVendaItemReshop.setValorSubTotal(itemMesa.SubTotal);
									}
								}else{			
									
									// For an item that is not redeemed, the Reshop discount is
									// added back into the subtotal and sent as zero.
									finalizarVendaItemReshop.setVitVlrDesctoReshop(0.00);									
									finalizarVendaItemReshop.setValorSubTotal(itemMesa.SubTotal + itemMesa.VlrDesctoReshop);								
								}
								
								if(itemMesa.VirNumLanctoPrincipal != "" && itemMesa.VirNumLanctoPrincipal.equals("") == false)
								{
									finalizarVendaItemReshop.setCodigoComboPai(codigoComboPaiAtual);
									finalizarVendaItemReshop.setNumLanctoPrincipal(Integer.parseInt(itemMesa.VirNumLanctoPrincipal));
								}
								else
								{
									finalizarVendaItemReshop.setCodigoComboPai(0);
									finalizarVendaItemReshop.setNumLanctoPrincipal(0);
								}
									
								if (itemMesa.ProdResgReshop.equals("S")) {
									ArrayList<CampanhasReshop> listaCampanhasReshop = new ArrayList<CampanhasReshop>();
									
									CampanhasReshop campanhasReshop = new CampanhasReshop();								
									// A redemption is sent as a single campaign with category 1
									// and code -1, carrying the item's discount, prorated on a
									// partial payment.
									campanhasReshop.setCategoria(1);
									campanhasReshop.setCodigo(-1);
									campanhasReshop.setDescricao("Resgate itens");
									campanhasReshop.setNome("Resgate itens");
									if (pagamentoParcialFP){
										campanhasReshop.setDesconto(itemMesa.VlrDesctoReshop / Integer.parseInt(itemMesa.Quantidade) * itemMesa.qtFchtoParcial);	
									}else{
										campanhasReshop.setDesconto(itemMesa.VlrDesctoReshop);	
									}
									
									listaCampanhasReshop.add(campanhasReshop);
									finalizarVendaItemReshop.setCampanhasReshop(listaCampanhasReshop);	
								}else{
									finalizarVendaItemReshop.setCampanhasReshop(null);
								}
								arFinalizarVendaItemReshop.add(finalizarVendaItemReshop);
								
								
							}else{
								FinalizarVendaItemReshop finalizarVendaItemReshop = new FinalizarVendaItemReshop();
								finalizarVendaItemReshop.setProduto(Integer.parseInt(itemMesa.Codigo));
								finalizarVendaItemReshop.setNumlancto(Integer.parseInt(itemMesa.Lancamento));
								finalizarVendaItemReshop.setVitVlrDesctoReshop(itemMesa.VlrDesctoReshop);
								finalizarVendaItemReshop.setValorSubTotal(itemMesa.SubTotal);
								
								if(itemMesa.VirNumLanctoPrincipal != "" && itemMesa.VirNumLanctoPrincipal.equals("") == false){
									finalizarVendaItemReshop.setCodigoComboPai(codigoComboPaiAtual);
									finalizarVendaItemReshop.setNumLanctoPrincipal(Integer.parseInt(itemMesa.VirNumLanctoPrincipal));
								}else{
									finalizarVendaItemReshop.setCodigoComboPai(0);
									finalizarVendaItemReshop.setNumLanctoPrincipal(0);
								}								
								
								finalizarVendaItemReshop.setCampanhasReshop(null);
								arFinalizarVendaItemReshop.add(finalizarVendaItemReshop);	
								
								// A combo parent sets codigoComboPaiAtual, and the child items
								// after it are linked to that code. The order of items in the list
								// therefore decides which parent each child gets.
								codigoComboPaiAtual = Integer.parseInt(itemMesa.Codigo);
								valorTotalVoPaiAtual = itemMesa.SubTotal;
								
							}
							
						}
									
					}
					
					
				}
				catch (Exception ex)
				{
					// Any parse or service error puts its message in the result, but onPostExecute
					// only checks _itensMesaReshop for null, so a failure midway can still move on
					// with totals that are only partly built.
					retorno[0] = ex.getMessage();
					ex.printStackTrace();
				}

				return retorno;
			}

			@Override
			protected void onPostExecute(final String[] resultado)
			{
				// A null item list means the local server could not be reached, and the user is
				// asked whether to try again or close the screen.
				if(_itensMesaReshop != null){
					if (_aplicacao.descontoTotalReshop > 0) {
						atualizarValores(); 
					}
					// The chain continues: table status first, then the Reshop connection.
					new ConsSituacaoMesa().execute();
				}else{
					Util.alertaConfirmacao(getActivity(), "Não foi possível se comunicar com o Rede Local corretamente. Por gentileza, verifique a conexão com o servidor. " +
							"Deseja tentar novamente?", false,
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{							
									new ServicosDMConsItensMesa().execute();
								}
							}, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{				
									finalizarTela();
								}
							});
				}
			}
	}

	private class ConsSituacaoMesa
		extends
			AsyncTask<Context, Void, String[]>
	{

		@Override
		protected String[] doInBackground(final Context... params)
		{
			String[] retorno = { "" };

			try
			{				

				dadosMesa = _aplicacao.servicosDM.consSituacaoMesa(getConfiguracaoSistema().getUrlWebService(),
						_aplicacao.mesa, String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), retorno);
				
				// On a partial payment the customer's CPF entered for this payment is kept, and an
				// empty result is created when the service returns null.
				if (pagamentoParcialFP){
					if (dadosMesa != null){
						dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;
					}else{
						dadosMesa = new VendaMesaRetorno();
						dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;	
					}
				}		
			
			}
			catch (Exception erro)
			{
				erro.printStackTrace();
			}

			return retorno;
		}

		@Override
		protected void onPostExecute(final String[] resultado)
		{			
			if(_alertaEspera != null)
				_alertaEspera.dismiss();	
			
			new ExecutandoConexaoReshop().execute();

		}
	}

	/**
	 * Same query as ConsSituacaoMesa, but it goes on to fetch the Reshop token instead of opening
	 * the connection task.
	 */
	private class ConsSituacaoMesaReshop
	extends
		AsyncTask<Context, Void, String[]>
	{

	@Override
	protected String[] doInBackground(final Context... params)
	{
		String[] retorno = { "" };

		try
		{				

			dadosMesa = _aplicacao.servicosDM.consSituacaoMesa(getConfiguracaoSistema().getUrlWebService(),
					_aplicacao.mesa, String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), retorno);
			
			if (pagamentoParcialFP){
				if (dadosMesa != null){
					dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;
				}else{
					dadosMesa = new VendaMesaRetorno();
					dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;	
				}
			}		
		
		}
		catch (Exception erro)
		{
			erro.printStackTrace();
		}

		return retorno;
	}

	@Override
	protected void onPostExecute(final String[] resultado)
	{			
		new RecuraTokenReshop().execute();

	}
}

	/**
	 * Same query, followed by the item load, which in turn runs ConsSituacaoMesa.
	 */
	private class ConsSituacaoMesaSemReshop
	extends
		AsyncTask<Context, Void, String[]>
	{

	@Override
	protected String[] doInBackground(final Context... params)
	{
		String[] retorno = { "" };

		try
		{				

			dadosMesa = _aplicacao.servicosDM.consSituacaoMesa(getConfiguracaoSistema().getUrlWebService(),
					_aplicacao.mesa, String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), retorno);
			
			
			
			if (pagamentoParcialFP){
				if (dadosMesa != null){
					dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;
				}else{
					dadosMesa = new VendaMesaRetorno();
					dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;	
				}
			}		
		
		}
		catch (Exception erro)
		{
			erro.printStackTrace();
		}

		return retorno;
	}

	@Override
	protected void onPostExecute(final String[] resultado)
	{			
	
		new ServicosDMConsItensMesa().execute();

	}
}

	private class CancelarOrderPedePronto
	extends
		AsyncTask<Context, Void, String[]>
	{

	@Override
	protected String[] doInBackground(final Context... params)
	{
		String[] retorno = { "" };
		
		try
		{				
			
			CancelarPedePronto cancelarPedePronto = new CancelarPedePronto();
			cancelarPedePronto.setStatus("CANCELLED");
			
			ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
			
			// Every PedePronto payment is cancelled in turn, and orderPedePronto keeps only the
			// last answer. An exception stops the remaining cancellations, and the result array
			// never carries the error.
			for (InfoPedeProntoPagamento infoPedeProntoPagamento : infoPedeProntoPagamentos) {
				orderPedePronto = _aplicacao.servicosDM.cancelarPedePronto(ConfiguracaoPedePronto.URL_API, infoPedeProntoPagamento.getToken(),
						infoPedeProntoPagamento.getIdPedePronto(), cancelarPedePronto, String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),
						Util.getVersionName());
			}
		}
		catch (Exception erro)
		{				
			erro.printStackTrace();
		}

		return retorno;
	}

	@Override
	protected void onPostExecute(final String[] resultado)
	{			

		recuperaCancelarPedePronto(resultado);
		
	}
}
}
