/*
 * Runs a sale's payment step: the operator picks payment forms and enters amounts or a discount,
 * then the sale is recorded on the back-office web service and receipts and the fiscal document
 * are printed. The sale can be in table, queue, pre-sale or card mode. trocaTela swaps the panels
 * of one layout, and atualizarValores recomputes subtotal, fee, discount, paid, due and change
 * from fields here and in _aplicacao. Card payments use the Cielo order SDK, while QRLinx, Pede
 * Pronto and TEF run in child activities whose answers arrive in onActivityResult. Reshop loyalty
 * calls run as chained AsyncTasks that update shared fields from worker threads.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.cielo;
import android.app.Activity;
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

/**
 * Registers itself as the PagamentosSelecionadosAdapter listener (see
 * carregaPagamentosSelecionados), so tapping delete on a listed payment lands in
 * onClickDeleteItem. Much of the state below is read and written both by UI callbacks and by
 * AsyncTask bodies running on worker threads, and several totals live in the _aplicacao object
 * rather than here.
 */
public class ACTPagamentoCielo extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {
    private Rodape _rodape;
    /**
     * Created by conecta for printers outside 4 to 6; its datecs fields are used by the DPP250
     * printing methods and closed by desconecta.
     */
    private Impressora _impressora;

    /**
     * _lstPagamentos lists every payment form except the Reshop redemption finalizer;
     * _lstPagamentos2 and _lstPagamentos2_finalizadores_cielo list electronic-only forms, the
     * latter filtered by the electronic type of the payment being entered.
     */
    private ListView _lstPagamentos;
    private ListView _lstPagamentos2;
    private ListView _lstPagamentos2_finalizadores_cielo;
    private RecyclerView _lstPagamentosSelecionados;
    /**
     * _lay1 to _lay5, _lay22 and _lay2_finalizadores_cielo are the panels of this one activity:
     * each branch of trocaTela makes exactly one of the seven visible and hides the rest.
     */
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
    /**
     * Amount entry field: trocaTela(TELA_VALOR) prefills and selects the remaining due, the
     * TextWatcher in onCreateEventos turns '.' into ',', and confirmaValor parses it back with ','
     * replaced by '.'.
     */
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

    /**
     * One custom numeric keyboard, registered in onCreateLayout for both the amount and the
     * discount fields.
     */
    KeyboardNumber _keyboardNumber;

    /**
     * Payments chosen so far, in order. Many methods treat the last element as the payment being
     * entered (value screen, Cielo choice, QRLinx and Pede Pronto results), so a payment is
     * appended on selection and removed again when the operator goes back. onCreate replaces this
     * list after onCreateLayout has run.
     */
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    /**
     * Receives each payment clone when it is picked from the list, alongside
     * _pagamentosSelecionados, but nothing in this class removes from it, so
     * desfazerPagamentosGetPaymentIdList also sees QRLinx payments later deleted or cleared from
     * the main list.
     */
    private final List<Finalizador> _pagamentosSelecionadosAux = new ArrayList<>();

    /**
     * Sale totals that atualizarValores recomputes and shows: _subtotal is the gross value, _pago
     * the sum of payment values, _aPagar is rounded to cents and clamped at zero with any excess
     * moved into _troco. cancelarPagamentoQRLinx, onActivityResultQRLinx, atualizaValorPedePronto
     * and aplicaDescontoQrlinx also write _aPagar directly.
     */
    private double _subtotal = 0;
    private double _taxa = 0;
    private double _desconto = 0;
    private double _aPagar = 0;
    private double _pago = 0;
    private double _troco = 0;
    /**
     * Amount handed to the QRLinx creation intent; reset to the due amount by
     * trocaTela(TELA_VALOR) and by the QRLinx cancel and rejection paths, and set to the typed
     * value by confirmaValor and confirmaValorQRLinx.
     */
    private double valorQrLinx = 0;
    /**
     * Reshop discount granted with the latest QRLinx payment; onActivityResultQRLinx subtracts it
     * from _desconto again when QRLinx does not return RESULT_OK.
     */
    private double descontoQRLinx = 0;
    /**
     * First non-zero QRLinx discount of the sale. ServicosDMFinalizaVenda subtracts it, with
     * descontoPedePronto, from _desconto before sending; the delete, Limpar and QRLinx rejection
     * paths set it back to 0.
     */
    private double copiaDescontoQrLinx = 0;
    private double descontoTotalReshopResgate = 0;
    /**
     * Running sum of the campaign totals from each Reshop check, reduced when campaigns are
     * released; outside queue mode cancelaPagamentoPedePronto restores descontoTotalReshop from
     * it.
     */
    private double totalCampanhaReshop = 0;
    /**
     * Makes the campaign check merge the earlier campaigns in
     * Aplicacao.retornosCampanhasAtividasReshop only on its first queue pass in this screen.
     */
    private boolean passouPrimeiraVezPapaFila = false;
    /**
     * Sum of the automatic discounts (VitVrlDesctAuto) of the table items; aplicaDescontoReshop
     * adds it to mesaDesconto for PDV table sales that are not paid by Pede Pronto.
     */
    private double totalDescontoTodasPromocoes = 0.0;
    /**
     * Total discount of the latest campaign check; atualizarValores raises the table discount to
     * it when that discount is 0 or lower.
     */
    private double descTotalReshopVindoDaCampanha;

    /**
     * Sale control number returned by the server; while it is 0, processaOperacao and
     * processaOperacaoReshop send the table number as the operation number.
     */
    private int _controle = 0;

    /**
     * Relative fiscal document path from the server, prefixed with the web service base URL once
     * the sale records without error; LoadAsync downloads the image from it.
     */
    private String _caminhoDocFiscal = "";
    /**
     * Contingency document path; imprimirDocumentoFiscal prints it as a second image when it is
     * not empty.
     */
    private String _caminhoDocFiscalContingencia = "";
    /**
     * _msg is an informative server message shown before moving on, _msgErro an error that keeps
     * servicosDMFinalizaVendaRetorno off its success path.
     */
    private String _msg = "";
    private String _msgErro = "";
    /**
     * Number of copies printViaDocFiscalDPP250 prints of the fiscal image, as returned by the
     * server.
     */
    private int _qtdeDanfe = 1;
    /**
     * Fiscal document bitmap downloaded by ServicosDMFinalizaVenda for printers other than 4, 5
     * and 6; null for those printers, before the sale is recorded, or when no image came back.
     */
    private Bitmap _bmp = null;
    private String _NFJSON = "";
    /**
     * Tip flag sent with the sale; finalizarVenda resets it and the change dialog sets it before
     * calling servicosDMFinalizarVenda.
     */
    private boolean _gorjeta = false;
    /**
     * True when ServicosDMConsItensMesa finds a table item with origin "P", a non-empty code and
     * no Reshop discount; it changes how aplicaDescontoReshop builds mesaDesconto and how
     * atualizaValorPedePronto and zerarDescontoPedePronto treat the discounts.
     */
    private boolean _vendaMesaPeloPDV = false;
    private boolean _passouVendaMesaPeloPDVUmaVez = false;
    /**
     * Sent to the server as the flag to clear Reshop discounts; set once aplicaDescontoReshop
     * touches a ledger row or zerarDescontosReshopOffline drops all Reshop discounts.
     */
    private boolean limparReshopPDV = false;
    private boolean iniciouTelaPagamentoReshop = false;
    //indica que esta desconectando a impressora
    private boolean _desconectando = false;
    /**
     * Set true by ExecutandoConexaoReshop; the campaign checks only open their "Verificando
     * Reshop" dialog when it is true.
     */
    boolean conectadoReshop = false;

    /**
     * Intent of the last approved TEF payment, kept so dtefPagamentoOk_Click can replay
     * confirmaValor with it.
     */
    private Intent _dtefData = null;
    /**
     * TEF receipt lines keyed by NSU, filled from the payment result and pruned on cancellation; a
     * non-empty merchant map makes conecta and printViaStoreDPP250 print receipts before the
     * fiscal document.
     */
    private HashMap<String, List<String>> _comprovantesEstabelecimento = new HashMap<>();
    private HashMap<String, List<String>> _comprovantesCliente = new HashMap<>();

    /**
     * Marks that launching ACTInicial failed, so the catch blocks in onActivityResult do not raise
     * a second alert.
     */
    private boolean _blnDTEFErroNoIntent = false;

    /**
     * Confirmation-done flags: servicosDMFinalizaVendaRetorno calls confirmarPagamentos while both
     * are false and moves on to the success screen once either is true.
     */
    private boolean _tefsTratadas = false;
    private boolean _qrLinxTratados = false;

    /**
     * Makes onCreate open the card service-fee screen only once.
     */
    private boolean _confirmouTaxa = false;

    public static final String PREFS_PORT_API = "PreferenciaPortaApi";
    public static final String PREFS_USAR_API = "PreferenciaUsarApi";

    /**
     * Set by printViaClient so the next IMPRESSAO result offers the fiscal document;
     * printDocFiscal clears it.
     */
    private boolean _imprimirComprovantes = false;
    private boolean _cancelarPedido = false;
    /**
     * Result of EnviarProducao, reset to null before each call; null means the call threw or
     * returned nothing.
     */
    private VendaCartaoRetorno _VendaCartaoRetorno = null;
    /**
     * printDocs is set by printViaStore; wishPrintViaClient makes the first IMPRESSAO result ask
     * about the client copy and later results ask about the fiscal document.
     */
    private boolean wishPrintViaClient = false;
    private boolean printDocs = false;

    /**
     * Keeps onStart from stacking the send-to-production question each time the activity restarts
     * while it is showing; both answers clear it.
     */
    private boolean _alertRunning = false;

    //  Controla se começou a editar valor
    private boolean _comecouEditarValor = false;
    /**
     * Armed by trocaTela(TELA_VALOR) after prefilling the amount; the next beforeTextChanged turns
     * it into _comecouEditarValor, so only the first edit is rewritten.
     */
    private boolean _inicializaValor = false;

    //  QRLinx
    private String _qrLinxIdPedido = "";
    /**
     * _valorQRLinxReshop, _dataQRLinxReshop and _qrLinxAutorizadoReshop park confirmaValor's
     * QRLinx arguments while the Reshop check runs asynchronously, so pagamentoQRLinx and
     * aplicaDescontoQrlinx can resume with them.
     */
    private double _valorQRLinxReshop = 0;
    private Intent _dataQRLinxReshop = null;
    private boolean _qrLinxAutorizadoReshop = false;
    /**
     * Whether the latest checked payment is QRLinx, rewritten by the campaign checks,
     * processaOperacao, processaOperacaoReshop and retornoCampanhaReshop; it selects payment type
     * "19", campaign finalizer type 19 and the QRLinx branches of aplicaDescontoReshop.
     */
    private boolean isQRLinx = false;

    /**
     * Set when the last QRLinx payment received campaign discounts, so a rejected QRLinx charge
     * can drop the trailing type 19 campaign from Aplicacao.campanhasReshopAtivas.
     */
    private boolean ultimoReshopFinalizadorQRLinx = false;
    /**
     * When true, cancelarPagamentoQRLinx recomputes the due for undoing every QRLinx payment; when
     * false it only adds back the payment in finalizadorQRLinxCancelamento.
     */
    private boolean desfazerPagamentoQRLinxTotal = false;

    //Cielo

    public int installments;
    /**
     * Set by the Cielo service-bound callbacks in configSDK.
     */
    public boolean orderManagerServiceBinded = false;
    /**
     * Order manager handed over in onServiceBound; it stays null until the service binds, so a
     * card payment tried before that fails inside confirmaValor's generic catch.
     */
    private CieloOrderWrapper orderManager;
    final long itemValue = 100;
    public String sku = "0000";
    public String productName = "";
    public final String TAG_CIELO = "PAYMENT_LISTENER";

    private Finalizador finalizadorPedeProntoCancelamento;
    /**
     * Payment being removed, read by the partial branch of cancelarPagamentoQRLinx for its value
     * and discount.
     */
    private Finalizador finalizadorQRLinxCancelamento;
    /**
     * Code of the electronic finalizer tapped on the Cielo choice screen; confirmaValor writes it
     * into the payment after Cielo approves it.
     */
    private int finalizadorEscolhidoVoucher;
    /**
     * Reset to true by carregaFinalizadoresCielo and set false when the tapped type has no
     * matching finalizer, in which case the value screen is not opened.
     */
    boolean pagamentoSelecionadoEletronico;

    /**
     * Bearer token from RecuraTokenReshop, used by the campaign check, operation and confirmation
     * calls.
     */
    private String tokenReshop = "";
    private String tokenPedePronto = "";
    /**
     * Whether the latest checked payment is Pede Pronto; besides selecting type "20", it stops
     * valorProdutoReshopFinalizador and retornoCampanhaReshop from calling atualizarValores, and
     * makes Limpar cancel Pede Pronto orders.
     */
    private boolean isPedePronto = false;
    /**
     * Set when Reshop campaigns were tied to the last Pede Pronto payment, so undoing it can
     * remove the trailing active campaign of finalizer type 20.
     */
    private boolean ultimoReshopFinalizadorPedePronto = false;
    /**
     * Amount charged through Pede Pronto: the typed value when Reshop is on, then the top-up
     * computed by pagamentoPedePronto, which the approved result writes into the payment.
     */
    private double valorPagoPedePronto = 0;
    private double valorPedePronto = 0;
    /**
     * _subtotal as last computed by atualizarValores, reused by atualizaValorPedePronto instead of
     * recomputing it.
     */
    private double totalSubTotalCopia = 0;
    /**
     * Pede Pronto campaign discount accumulated by pagamentoPedePronto; atualizarValores takes it
     * off _subtotal and ServicosDMFinalizaVenda off the discount sent.
     */
    private double descontoPedePronto = 0;
    /**
     * Reshop discount added back into the table _subtotal so the screen shows a gross value;
     * ServicosDMConsItensMesa sets it from the items and atualizarValores fills it from the
     * campaign total while it is 0.
     */
    private double descontoReshopSubTotal = 0;
    /**
     * Identifiers returned by the Pede Pronto activity for the approved payment, copied into the
     * last selected payment and later into the sale XML.
     */
    private String idPagamentoPedePronto;
    private String tidPagamentoPedePronto;
    private String paymentIdPagamentoPedePronto;
    private String tokenPagamentoPedePronto;
    private OrderPedePronto orderPedePronto;
    private double descontoFinalizadorPedePronto = 0.0;
    /**
     * Payments to cancel, filled by cancelaPagamentoPedePronto or pagamentosSelecionadosPedePronto
     * just before CancelarOrderPedePronto runs.
     */
    private ArrayList<InfoPedeProntoPagamento> infoPedeProntoPagamentos;
    /**
     * True for a full Pede Pronto undo from Limpar; recuperaCancelarPedePronto then clears all
     * payments instead of refreshing after one.
     */
    private boolean desfazerPagamentoPedeProntoTotal = false;
    /**
     * Latest campaign check result; ServicosDMVerificaCampanhasAtivasReshop.onPostExecute treats a
     * null value as Reshop being offline.
     */
    private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;
    /**
     * Request built by verificaCampanhasReshop or verificaCampanhasPapaFilaReshop and sent by
     * ServicosDMVerificaCampanhasAtivasReshop.
     */
    private PostConsultaCampanhasAtivadasReshop objConsultarCampanhasAtivadasReshop = null;
    /**
     * Operation request built on the success screen by processaOperacao or processaOperacaoReshop,
     * sent by ServicosDMProcessaOperacaoReshop and recorded by
     * ServicosDMPGravarFinalizarVendaReshop.
     */
    private PostPOReshop postPOReshop = null;
    /**
     * Confirmation result; a true getResult() records the operation with "N" in the not-confirmed
     * flag, anything else with "S".
     */
    private RetornoConfirmaOperacaoReshop resultConfirmaOperacao;
    private boolean isPossuiDescontoReshop;
    //configuração do Reshop
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();
    private List<ItemPreReshopModel> itemPreReshopModel = new ArrayList<>();
    private List<RetornoConsItensPreVendaModel> retornoConsItensPreVendaModel = new ArrayList<>();
    private List<CampanhasAtivadasReshop> campanhasAtivadasReshops;
    private String jsonItensReshop;
    /**
     * Table situation from consSituacaoMesa; its CpfCnpjReshop is the loyalty document for table
     * sales.
     */
    private VendaMesaRetorno dadosMesa = new VendaMesaRetorno();
    /**
     * Table items with Reshop fields, loaded by ServicosDMConsItensMesa. Most table loops stop at
     * size() - 1, so the last row is left out of the item lists sent to Reshop and Pede Pronto,
     * and processaOperacao and verificaCampanhasReshop fold child prices into parents in place.
     */
    private List<ItemMesa> _itensMesaReshop = null;
    private String cpfReshop = "";
    private List<ItensPapaFila> _itensPapaFilaReshop = null;
    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;
    private ArrayList<String> promocodeReshop = new ArrayList<>();
    private String nsuReshop = "";
    private Boolean validarUltimoLancamento = false;
    private ArrayList<Integer> campanhasJaAtivadasLocal = new ArrayList<>();
    private ArrayList<ItemCampanhaAtivadaReshop> itensCampanhasJaAtivadasReshop;
    private long mLastClickTime = 0;
    // Tentativa atual e total de tentativas exibidas ao finalizar a venda
    private int numeroDaTentativaConexaoServidor = 0;
    private int TENTATIVAS = 3;
    private boolean isCpfUtilizadoPedePronto;
    //Porta para usar Web Service API
    private String porta = "";
    private boolean timeoutGravarFinalizarVenda = false;
    private String erroParaLog = "";
    private String tipoMensagem = "";
    private int _tela = TELA_PAGAMENTOS_SELECIONADOS;

    private static final String TAG = "LOG_DEGUSTMOBILE";
    private static final int TELA_PAGAMENTOS_SELECIONADOS = 0;
    private static final int TELA_PAGAMENTOS = 1;
    private static final int TELA_VALOR = 2;
    private static final int TELA_DESCONTO = 3;
    private static final int TELA_SUCESSO = 4;
    private static final int TELA_FINALIZADORES_CIELO_ESCOLHA = 6;
    private static final int TELA_PAGAMENTOS_APENAS_ELETRONICOS = 12;

    private String usarApi = "N";


    protected DialogInterface.OnClickListener nfNaoGeradaVendaFianlizada = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            trocaTela(TELA_SUCESSO, false);
        }
    };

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
            servicosDMFinalizarVenda(false);
        }
    };

    protected DialogInterface.OnClickListener gorjetaSim_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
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
            servicosDMFinalizaVendaRetorno(true, new String[]{""});
        }
    };

    protected DialogInterface.OnClickListener impressaoOk_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            if (_comprovantesEstabelecimento.size() > 0) {
                conecta();
            }
        }
    };

    protected DialogInterface.OnClickListener tentaNovamenteSim_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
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
            zerarDescontosReshopOffline();
        }
    };

    public DialogInterface.OnClickListener efetuarPagamentoQrlinx_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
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
        _aplicacao.mesaTotalProdutosVendidos = _aplicacao.subtotal;  // Total atual da venda
        _aplicacao.mesaTotalProdutosVendidosParaTaxaServico = _aplicacao.subtotal;

        Class acaoATrocar = null;
        if (veioDoBotao) {
            if (_aplicacao.funcaoVendaMesa) {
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
            retornoCampanhasAtivadasReshop = null;
            new ServicosDMVerificaCampanhasAtivasReshop().execute(new Context[0]);
        }
    };

    private void limparPagamentoQRlinxVendaMesa() {

        for(FinalizarVendaItemReshop finalizarVendaItemReshop : arFinalizarVendaItemReshop) {

            if (finalizarVendaItemReshop.getCampanhasReshop() != null) {

                for (int x = finalizarVendaItemReshop.getCampanhasReshop().size() - 1; x >= 0; x--) {

                    if (finalizarVendaItemReshop.getCampanhasReshop().get(x).isQrlinx()) {
                        finalizarVendaItemReshop.getCampanhasReshop().remove(x);

                    }
                }
            }

        }

    }

    private void limparPagamentoPedeProntoVendaMesa() {

        for(FinalizarVendaItemReshop finalizarVendaItemReshop : arFinalizarVendaItemReshop) {

            if (finalizarVendaItemReshop.getCampanhasReshop() != null) {

                for (int x = finalizarVendaItemReshop.getCampanhasReshop().size() - 1; x >= 0; x--) {

                    if (finalizarVendaItemReshop.getCampanhasReshop().get(x).isPedePronto()) {
                        finalizarVendaItemReshop.setVitVlrDesctoReshop(finalizarVendaItemReshop.getVitVlrDesctoReshop() - finalizarVendaItemReshop.getCampanhasReshop().get(x).getDesconto());
                        finalizarVendaItemReshop.setValorSubTotal(finalizarVendaItemReshop.getValorSubTotal() + finalizarVendaItemReshop.getCampanhasReshop().get(x).getDesconto());
                        finalizarVendaItemReshop.getCampanhasReshop().remove(x);
                    }

                }
            }

        }

    }

    private void finaliza() {
        if (this.getConfiguracaoSistema().getConfiguracaoCMS().getFranquiaGeraNumeroControle()) {
            Util.iniciaActivity(this, this, new Intent(this, ACTAtendimento.class), _aplicacao, true);
        } else {
            _aplicacao.vendaEmFinalizacao = false;
            if(_aplicacao.actAtendimento != null) {
                _aplicacao.actAtendimento.finish();
            }

            Util.iniciaActivity(this, this, new Intent(this, ACTNumeroControle.class), null, false);
        }
    }

    private void voltarTelaRecebimentoPreVenda() {
        _aplicacao.vendaEmFinalizacao = false;
        Util.iniciaActivity(this, this, new Intent(this, ACTRecebimentoPreVenda.class), null, false);
    }

    /* Método para remover pagamentos com dialog de confirmação. */
    @Override
    public void onClickDeleteItem(final Finalizador finalizador) {
        Util.alertaConfirmacao(this, "Deseja remover o pagamento?", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removerCampanhasAtivasPagamento(finalizador);

                // Pagamentos de resgate não podem ser removidos
                boolean removerBlock = finalizador.getCodigo() == getConfiguracaoDegust().getTotemOneFinalizadorReshop();

                if (!removerBlock) {

                    if(_aplicacao.isFinalizadorPedePronto(finalizador)) {
                        finalizadorPedeProntoCancelamento = finalizador;
                        desfazerPagamentoPedeProntoTotal = false;
                        cancelaPagamentoPedePronto(finalizador);
                    }


                    _pagamentosSelecionados.remove(finalizador);
                    carregaPagamentosSelecionados();

                    if (finalizador.getDtefNSU() != null && !finalizador.getDtefNSU().isEmpty()) {
                        String linha = finalizador.getDtefNSU() + ":" + Util.formataValorSemMoeda(finalizador.getValor());
                        cancelarPagamento(linha);
                    }

                    if(_aplicacao.isFinalizadorQRLinx(finalizador)) {
                        finalizadorQRLinxCancelamento = finalizador;
                        desfazerPagamentoQRLinxTotal = false;
                        cancelarPagamentoQRLinx(finalizador.getQRLinxPayment_id());



                        if(_pagamentosSelecionados.size() > 0) {
                            boolean removeDescontoQrLinx = true;
                            for(int x = 0; x < _pagamentosSelecionados.size(); x++) {
                                Finalizador finalizadorValidacao = _pagamentosSelecionados.get(x);

                                if (_aplicacao.isFinalizadorQRLinx(finalizadorValidacao)) {
                                    removeDescontoQrLinx = false;
                                    break;
                                }
                            }

                            if (removeDescontoQrLinx) {
                                copiaDescontoQrLinx = 0;
                                if (arFinalizarVendaItemReshop != null) {

                                    if (_aplicacao.funcaoPapaFila) {
                                        arFinalizarVendaItemReshop.clear();
                                    } else {
                                        limparPagamentoQRlinxVendaMesa();
                                    }
                                }
                            }
                        }  else {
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

                    atualizarValores();
                } else {
                    Util.alerta(getActivity(), "Não foi possível remover pagamento de resgate.");
                }
            }
        }, null);
    }

    private void btnDescontoOnClick() {
        if (_lstPagamentosSelecionados.getAdapter().getItemCount() > 0) {
            Util.alerta(this, "Não é possível aplicar desconto quando pelo menos 1 forma de pagamento foi selecionada");
        } else {
            _aplicacao.descontoAutorizado = false;
            trocaTela(TELA_DESCONTO, false);
        }
    }

    private void processaOperacao() {
        try {

            _alertaEspera = Util.alertaEspera(this, "Processando operação do Reshop", "Aguarde...");

            PagamentoPOReshop pagamento;
            ItemPOReshop item;
            List<ItemPOReshop> itens;
            List<PagamentoPOReshop> pagamentos;

            Date agora = new Date();
            Locale localeBR = new Locale("pt", "BR");
            SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", localeBR);
            String dataAgoraString = simple.format(agora);


            postPOReshop = new PostPOReshop();
            postPOReshop.setDocumentoFidelidade(dadosMesa.CpfCnpjReshop);
            postPOReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());
            postPOReshop.setDataHora(dataAgoraString);
            postPOReshop.setTipoVenda(1);
            ConfiguracaoSistema sistema = this.getConfiguracaoSistema();
            postPOReshop.setCodigoTerminal(String.valueOf(sistema.getPdvCode().getIdTerminal()));
            postPOReshop.setCategoriaVenda(String.valueOf(sistema.getPdvCode().getIdTerminal()));
            postPOReshop.setValorDescontos(_desconto);
            postPOReshop.setValorDescontosUnico(0.0);
            postPOReshop.setValorAcrescimos(0);

            if (retornoCampanhasAtivadasReshop != null) {
                postPOReshop.setTransacaoAssociada(retornoCampanhasAtivadasReshop.getNsu());
            }
            postPOReshop.setPromocode(new ArrayList<>());
            if(_controle!=0) {
                postPOReshop.setNumeroOperacao(String.valueOf(_controle));
            }else{
                postPOReshop.setNumeroOperacao(String.valueOf(_aplicacao.mesa));
            }

            Double totalPontosResgate = 0.0;
            for (int i = 0; i < _itensMesaReshop.size(); i++) {
                if (_itensMesaReshop.get(i).VlrPontoResgReshop != 0) {
                    totalPontosResgate += _itensMesaReshop.get(i).VlrPontoResgReshop;
                }
            }

            postPOReshop.setPontosResgateFidelidade(String.valueOf(totalPontosResgate));

            itens = new ArrayList<>();
            for(int i = 0; i < _itensMesaReshop.size() -1; i++) {
                item = new ItemPOReshop();

                item.setItem(String.valueOf(i));
                item.setCodigoVendedor("0");
                item.setCodigoProduto(String.valueOf(_itensMesaReshop.get(i).Codigo));
                item.setCodigoSku(String.valueOf(_itensMesaReshop.get(i).Codigo)); /*SE codSku nao for equivalente ao Produto mudar para item._produto.Codigo_Reshop*/
                item.setQtde(Integer.parseInt(_itensMesaReshop.get(i).Quantidade));

                boolean isCombo = isComboVendaMesa(_itensMesaReshop, _itensMesaReshop.get(i).Lancamento);

                if (_itensMesaReshop.get(i).VlrDesctoReshop != null) {
                    if (!isCombo) {
                        item.setDesconto(_itensMesaReshop.get(i).VlrDesctoReshop);
                    } else {
                        item.setDesconto(totalDescontoVendaMesaReshop(_itensMesaReshop, _itensMesaReshop.get(i).Lancamento));
                    }
                } else {
                    item.setDesconto(0.00);
                }



                if (!_itensMesaReshop.get(i).VirNumLanctoPrincipal.equals("")) {
                    for (int x = 0; x < _itensMesaReshop.size() -1; x++) {

                        if (_itensMesaReshop.get(x).Lancamento.equals(_itensMesaReshop.get(i).VirNumLanctoPrincipal)) {
                            _itensMesaReshop.get(x).SubTotal = _itensMesaReshop.get(x).SubTotal + _itensMesaReshop.get(i).SubTotal;
                            _itensMesaReshop.get(x).VlrDesctoReshop = _itensMesaReshop.get(x).VlrDesctoReshop + _itensMesaReshop.get(i).VlrDesctoReshop;

                            _itensMesaReshop.get(i).VlrDesctoReshop = 0.0;

                        }
                    }
                    item.setValorDescontoUnico(0.00);
                    item.setDesconto(0.00);
                    _itensMesaReshop.get(i).SubTotal = 0.00;
                    _itensMesaReshop.get(i).VlrUnit = "0,0";
                }

                // Total de desconto dos itens do combo
                Double valorTotalDescontoItensCombo = 0.0D;

                if (isCombo) {
                    for (int x = 0; x < _itensMesaReshop.size(); x++) {
                        if (_itensMesaReshop.get(x).VirNumLanctoPrincipal.equals(_itensMesaReshop.get(i).Lancamento)) {
                            valorTotalDescontoItensCombo += _itensMesaReshop.get(x).VlrDesctoReshop; //somando montante de desconto dos itens de nível pertencentes ao Principal
                        }
                    }
                }

                // Valor líquido do item
                Double valorLiquidoItemCalculo = 0.0;


                if (isCombo) {
                    valorLiquidoItemCalculo = _itensMesaReshop.get(i).SubTotal - _itensMesaReshop.get(i).VlrDesctoReshop - valorTotalDescontoItensCombo;
                } else {
                    valorLiquidoItemCalculo = _itensMesaReshop.get(i).SubTotal - valorTotalDescontoItensCombo;
                }

                item.setValorLiquido(Double.parseDouble(Util.formataCampo(valorLiquidoItemCalculo, 2, 1)));

                if (item.getValorLiquido() < 0) {
                    item.setValorLiquido(0.0);
                }


                Double precoUnitario = valorLiquidoItemCalculo / Integer.parseInt(_itensMesaReshop.get(i).Quantidade); // preço unitário é o valor líquido do item dividido pela quantidade
                item.setPrecoUnitario(Double.parseDouble(Util.formataCampo(precoUnitario, 2, 1)));


                item.setValorDescontoUnico(item.getDesconto());

                item.setProdutoResgate(_itensMesaReshop.get(i).ProdResgReshop.equals("S"));
                item.setPontosResgate(_itensMesaReshop.get(i).VlrPontoResgReshop);

                itens.add(item);

            }


            /**Gerar Valor Bruto**/
            Double valorBruto = 0.0D;
            for (int i = 0; i < _itensMesaReshop.size() -1; i++) {
                if (this.isComboVendaMesa(_itensMesaReshop, _itensMesaReshop.get(i).Lancamento)) {
                    valorBruto += _itensMesaReshop.get(i).SubTotal;
                } else {
                    double subTotal = Double.parseDouble(_itensMesaReshop.get(i).VlrUnit.replace(",", ".")) * Integer.parseInt(_itensMesaReshop.get(i).Quantidade);
                    if (subTotal > 0) {
                        valorBruto += subTotal;
                    }
                }
            }

            this.postPOReshop.setValorBruto(valorBruto);
            /**Gerar Valor Bruto**/

            /**Gerar Valores de Descontos**/
            Double valorTotalDesconto = 0.0D;
            Double descontoCombo = 0.0D;
            Double valorDescontoUnico = 0.0D;
            for (int i = 0; i < _itensMesaReshop.size() -1; i++) {
                //verificar se é combo
                if (this.isComboVendaMesa(_itensMesaReshop, _itensMesaReshop.get(i).Lancamento)) {
                    descontoCombo = _itensMesaReshop.get(i).valorTotalDescontoSemReshop;

                }
                valorTotalDesconto += _itensMesaReshop.get(i).VlrDesctoReshop + descontoCombo;
                valorDescontoUnico += _itensMesaReshop.get(i).VlrDesctoReshop;
            }
            /**Gerar Valores de Descontos**/

            /** Seta Pago Total**/
            Double valorLiquido = (valorBruto - _desconto) - valorTotalDesconto;
            valorLiquido = Math.round(valorLiquido * 100.0D) / 100.0D;
            this.postPOReshop.setValorLiquido(valorLiquido);
            /** Seta Pago Total**/

            /** Seta Credito Fidelidade**/
            this.postPOReshop.setValorCreditoFidelidade(valorLiquido);
            /** Seta Credito Fidelidade**/
            /** Seta Valor de Desconto Unico**/
            valorDescontoUnico = Math.round(valorDescontoUnico * 100.0D) / 100.0D;
            this.postPOReshop.setValorDescontosUnico(valorDescontoUnico);
            /** Seta Valor de Desconto Unico**/
            this.postPOReshop.setValorDescontos(_desconto + valorTotalDesconto);

            int qtdeTotal = 0;
            for (int i = 0; i < itens.size(); i++) {
                qtdeTotal += itens.get(i).getQtde();
            }
            this.postPOReshop.setQtdeTotal(qtdeTotal);

            pagamentos = new ArrayList<>();
            if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
                for (int i = 0; i < _pagamentosSelecionados.size(); i++) {

                    isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(i));
                    pagamento = new PagamentoPOReshop();
                    pagamento.setNumeroPagamento(Integer.toString(i));
                    if (isQRLinx) {
                        pagamento.setTipo("19");
                    } else
                        pagamento.setTipo("1");
                    pagamento.setBinCartao("");
                    pagamento.setValor(Util.formataValorSemMoedaBRDot(_pagamentosSelecionados.get(i).getValor()));
                    pagamentos.add(pagamento);
                }
            }
            this.postPOReshop.setItens(itens);
            this.postPOReshop.setPagamentos(pagamentos);


            verificarConexao(2);


        } catch (Exception e) {
            if (_alertaEspera != null) {
                _alertaEspera.dismiss();
            }
            _rodape.btnConfirmar.setEnabled(true);
            Util.alerta(this, "Erro ao fazer conexao com reshop ao processar operação!");
        }
    }

	private void processaOperacaoReshop() {
		_alertaEspera = Util.alertaEspera(this, "Processando operação do Reshop", "Aguarde...");
		Date data = new Date();
		Locale localeBR = new Locale("pt", "BR");
		SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", localeBR);
		String dataString = formatador.format(data);

		postPOReshop = new PostPOReshop();

		postPOReshop.setDocumentoFidelidade(cpfReshop);
		postPOReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());
		postPOReshop.setDataHora(dataString);
		postPOReshop.setTipoVenda(1);

		ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
		postPOReshop.setCodigoTerminal(String.valueOf(configuracaoSistema.getPdvCode().getIdTerminal()));
		postPOReshop.setCategoriaVenda(String.valueOf(configuracaoSistema.getPdvCode().getIdTerminal()));
		postPOReshop.setValorAcrescimos(0);

		if (retornoCampanhasAtivadasReshop != null)
			postPOReshop.setTransacaoAssociada(retornoCampanhasAtivadasReshop.getNsu());

		postPOReshop.setPromocode(new ArrayList<>());

		if (_controle != 0)
			postPOReshop.setNumeroOperacao(String.valueOf(_controle));
		else {
			postPOReshop.setNumeroOperacao(String.valueOf(_aplicacao.mesa));
		}

		Double valorPontoResgateReshop = 0.0;
		for (int j = 0; j < _itensPapaFilaReshop.size(); j++) {
			if (_itensPapaFilaReshop.get(j).VlrPontoResgReshop != 0) {
				valorPontoResgateReshop = valorPontoResgateReshop + _itensPapaFilaReshop.get(j).VlrPontoResgReshop;
			}
		}
		postPOReshop.setPontosResgateFidelidade(String.valueOf(valorPontoResgateReshop));

		List<ItemPOReshop> itemPOReshopList = new ArrayList<>();
		boolean isCombo = false;
		for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
			ItemPOReshop itemPOReshop = new ItemPOReshop();
			itemPOReshop.setItem(String.valueOf(i));
			itemPOReshop.setCodigoVendedor("0");
			itemPOReshop.setCodigoProduto(_itensPapaFilaReshop.get(i).Codigo);
			itemPOReshop.setCodigoSku(_itensPapaFilaReshop.get(i).Codigo);
			itemPOReshop.setQtde(Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade));

			isCombo = isComboPapaFila(_itensPapaFilaReshop, _itensPapaFilaReshop.get(i).Lancamento);

			if (_itensPapaFilaReshop.get(i).VlrDesctoReshop != null) {
				if (!isCombo) {
					itemPOReshop.setDesconto(_itensPapaFilaReshop.get(i).VlrDesctoReshop);
				} else {
					itemPOReshop.setDesconto(totalDescontoPapaFilaReshop(_itensPapaFilaReshop, _itensPapaFilaReshop.get(i).Lancamento));
				}
			} else
				itemPOReshop.setDesconto(0D);

			if (!_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal.equals("")) {

				for (int c = 0; c < _itensPapaFilaReshop.size(); c++) {
					if (_itensPapaFilaReshop.get(c).Lancamento.equals(_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal)) {
						_itensPapaFilaReshop.get(c).SubTotal = _itensPapaFilaReshop.get(c).SubTotal + _itensPapaFilaReshop.get(i).SubTotal;
						_itensPapaFilaReshop.get(i).SubTotal = 0D;
						_itensPapaFilaReshop.get(i).VlrUnit = "0,0";
						itemPOReshop.setValorDescontoUnico(0D);
						itemPOReshop.setDesconto(0D);
					}
				}
			}

			Double valorLiquido = _itensPapaFilaReshop.get(i).SubTotal - itemPOReshop.getDesconto();
			itemPOReshop.setValorLiquido(Double.parseDouble(Util.formataCampo(valorLiquido, 2, 1)));

			if (itemPOReshop.getValorLiquido() < 0)
				itemPOReshop.setValorLiquido(0D);

			if (!isCombo) {
				itemPOReshop.setPrecoUnitario(Double.parseDouble(_itensPapaFilaReshop.get(i).VlrUnit.replace(",", ".")));
			} else {
				itemPOReshop.setPrecoUnitario(Double.parseDouble(Util.formataCampo((valorLiquido / Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade)), 2, 1)));
			}

			if (_itensPapaFilaReshop.get(i).VlrDesctoReshop != null)
				itemPOReshop.setValorDescontoUnico(itemPOReshop.getDesconto());
			else
				itemPOReshop.setValorDescontoUnico(0D);

			itemPOReshop.setProdutoResgate(_itensPapaFilaReshop.get(i).ProdResgReshop.equals("S"));
			itemPOReshop.setPontosResgate(_itensPapaFilaReshop.get(i).VlrPontoResgReshop);

			itemPOReshopList.add(itemPOReshop);
		}

		Double valorBruto = 0.0;
		for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
			valorBruto = valorBruto + _itensPapaFilaReshop.get(i).SubTotal;
		}
		postPOReshop.setValorBruto(valorBruto + _taxa);

		Double valorLiquido = 0.0;
		for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
			valorLiquido = valorLiquido + _itensPapaFilaReshop.get(i).SubTotal - _itensPapaFilaReshop.get(i).VlrDesctoReshop;
		}
		valorLiquido = Math.round((valorLiquido - _desconto) * 100.0) / 100.0;
		postPOReshop.setValorLiquido(valorLiquido);
		postPOReshop.setValorCreditoFidelidade(valorLiquido);

		int totalQuantidade = 0;
		for (int i = 0; i < itemPOReshopList.size(); i++) {
			totalQuantidade += itemPOReshopList.get(i).getQtde();
		}

		postPOReshop.setQtdeTotal(totalQuantidade);

		Double valorTotalDescontosUnitarios = 0.0;
		Double totalDesconto = 0.0;
		for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
			if (isCombo)
				totalDesconto = _itensPapaFilaReshop.get(i).valorTotalDescontoSemReshop;

			valorTotalDescontosUnitarios = valorTotalDescontosUnitarios + _itensPapaFilaReshop.get(i).VlrDesctoReshop + totalDesconto;
		}

		postPOReshop.setValorDescontosUnico(valorTotalDescontosUnitarios);

		Double valorTotalDescontos = _desconto + valorTotalDescontosUnitarios;
		postPOReshop.setValorDescontos(valorTotalDescontos);

		PagamentoPOReshop pagamentoPOReshop;
		List<PagamentoPOReshop> pagamentoPOReshopList = new ArrayList<>();

		if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0)
		{
			for (int i = 0; i < _pagamentosSelecionados.size(); i++) {

				isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(i));

				pagamentoPOReshop = new PagamentoPOReshop();
				pagamentoPOReshop.setNumeroPagamento(Integer.toString(i));

				if (isQRLinx) {
					pagamentoPOReshop.setTipo("19");
				} else {
					pagamentoPOReshop.setTipo("1");
				}

				pagamentoPOReshop.setBinCartao("");
				pagamentoPOReshop.setValor(Util.formataValorSemMoedaBRDot(_pagamentosSelecionados.get(i).getValor()));

				pagamentoPOReshopList.add(pagamentoPOReshop);
			}
		}

		postPOReshop.setItens(itemPOReshopList);
		postPOReshop.setPagamentos(pagamentoPOReshopList);

		verificarConexao(2);
	}

	private boolean isComboPapaFila(List<ItensPapaFila> lista, String lancamento) {

		boolean retorno = false;
		// Verifica se o item é combo (algum item aponta para ele como lançamento principal)

		for (int x = 0; x < lista.size(); x++) {
			if (lista.get(x).VirNumLanctoPrincipal.equals(lancamento)) {
				retorno = true;
				break;
			}
		}

		return retorno;
	}

	private Double totalDescontoPapaFilaReshop(List<ItensPapaFila> lista, String lancamento) {

		Double totalDescontoReshop = 0D;

		for (int i = 0; i < lista.size(); i++) {

			if (lista.get(i).VirNumLanctoPrincipal.equals("") && lista.get(i).Lancamento.equals(lancamento)) {
				totalDescontoReshop = lista.get(i).VlrDesctoReshop;
			}
			if (lista.get(i).VirNumLanctoPrincipal.equals(lancamento)) {
				totalDescontoReshop = totalDescontoReshop + lista.get(i).VlrDesctoReshop;
			}
		}

		return totalDescontoReshop;
	}

	private boolean isComboVendaMesa(List<ItemMesa> lista, String lancamento) {

		boolean retorno = false;
		// Verifica se o item é combo (algum item aponta para ele como lançamento principal)

		for (int x = 0; x < lista.size(); x++) {
			if (lista.get(x).VirNumLanctoPrincipal.equals(lancamento)) {
				retorno = true;
				break;
			}
		}

		return retorno;
	}

	private Double totalDescontoVendaMesaReshop(List<ItemMesa> lista, String lancamento) {

		Double totalDescontoReshop = 0D;

		for (int i = 0; i < lista.size(); i++) {

			if (lista.get(i).VirNumLanctoPrincipal.equals("") && lista.get(i).Lancamento.equals(lancamento)) {
				totalDescontoReshop = lista.get(i).VlrDesctoReshop;
			}
			if (lista.get(i).VirNumLanctoPrincipal.equals(lancamento)) {
				totalDescontoReshop = totalDescontoReshop + lista.get(i).VlrDesctoReshop;
			}
		}

		return totalDescontoReshop;
	}

	private void carregaPagamentosSelecionados()
	{
		PagamentosSelecionadosAdapter adapter = new PagamentosSelecionadosAdapter(this, _pagamentosSelecionados, this);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
		
	    _lstPagamentosSelecionados.setLayoutManager(layoutManager);
	    _lstPagamentosSelecionados.setHasFixedSize(true);
	    _lstPagamentosSelecionados.setAdapter(adapter);

	  }

	private void valorProdutoReshopFinalizador() {

		Double descontoReshop = 0D;

		if (_aplicacao.funcaoPapaFila) {

			for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {

				if (_itensPapaFilaReshop.get(i).ProdResgReshop.equals("S")) {

					Finalizador finalizador = new Finalizador();

					for (int b = 0; b < _aplicacao.pagamentos.size(); b++) {
						if (_aplicacao.pagamentos.get(b).getCodigo() == 13)
							finalizador = _aplicacao.pagamentos.get(b);
					}
				}
			}

			for (int x = 0; x < _itensPapaFilaReshop.size(); x++) {
				if (_itensPapaFilaReshop.get(x).VlrDesctoReshop != null) {
					if (_aplicacao.isAtivaResgateReshop) {
						if (_itensPapaFilaReshop.get(x).ProdResgReshop.equals("S"))
							descontoReshop = descontoReshop + (Integer.parseInt(_itensPapaFilaReshop.get(x).Quantidade) * 0.01);
					} else {
						if (_itensPapaFilaReshop.get(x).VlrDesctoReshop > 0 && _itensPapaFilaReshop.get(x).UnicoBrinde.equals("S")) {
							descontoReshop = descontoReshop + ((Double.parseDouble(_itensPapaFilaReshop.get(x).VlrUnit.replace(",", ".")) * Integer.parseInt(_itensPapaFilaReshop.get(x).Quantidade)) - _itensPapaFilaReshop.get(x).VlrDesctoReshop);
						}
					}
				}
			}
		} else if (_aplicacao.funcaoVendaMesa) {

			for (int i = 0; i < _itensMesaReshop.size(); i++) {
				if (_itensMesaReshop.get(i).ProdResgReshop.equals("S")) {

					Finalizador finalizador = new Finalizador();

					for (int b = 0; b < _aplicacao.pagamentos.size(); b++) {
						if (_aplicacao.pagamentos.get(b).getCodigo() == 13)
							finalizador = _aplicacao.pagamentos.get(b);
					}
				}
				if (_itensMesaReshop.get(i).VlrDesctoReshop != null) {
					if (_aplicacao.isAtivaResgateReshop) {
						if (_itensMesaReshop.get(i).ProdResgReshop.equals("S"))
							descontoReshop = descontoReshop + (Integer.parseInt(_itensMesaReshop.get(i).Quantidade) * 0.01);
					} else {
						if (_itensMesaReshop.get(i).VlrDesctoReshop > 0 && _itensMesaReshop.get(i).UnicoBrinde.equals("S")) {
							descontoReshop = descontoReshop + ((Double.parseDouble(_itensMesaReshop.get(i).VlrUnit.replace(",", ".")) * Integer.parseInt(_itensMesaReshop.get(i).Quantidade)) - _itensMesaReshop.get(i).VlrDesctoReshop);
						}
					}
				}
			}
		}

		if (_aplicacao.isAtivaPromocode) {

			boolean isPromocode = true;

			ConfiguracaoDegust configDegust = getConfiguracaoDegust();

			if (descontoReshop > 0) {
				Finalizador finalizador;
				boolean encontrou = false;

				for (int b = 0; b < _aplicacao.pagamentos.size(); b++) {

					if (_aplicacao.pagamentos.get(b).getCodigo() == configDegust.getTotemOneFinalizadorReshop()) {

						encontrou = true;
						Finalizador finalizadorPagamento = _aplicacao.pagamentos.get(b);
						finalizador = finalizadorPagamento.clonar();

						if (_pagamentosSelecionados.size() > 0) {
							for (Finalizador f : _pagamentosSelecionados) {
								if (f.getCodigo() == configDegust.getTotemOneFinalizadorReshop()) {
									isPromocode = false;
									break;
								}
							}
							// Inclui o finalizador do Reshop apenas se ainda não estiver selecionado
							if (isPromocode)
								_pagamentosSelecionados.add(finalizador);
						} else {
							_pagamentosSelecionados.add(finalizador);
						}

						if (isPromocode) {
							Finalizador fin = new Finalizador();
							if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
								fin = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);
							}
							fin.setValor(descontoReshop);
						}

						carregaPagamentosSelecionados();
						if (!isPedePronto)
							atualizarValores();
					}
				}

				if (!encontrou) {
					Util.alerta(this, "Não foi encontrado o finalizador configurado. É necessário desativar o CRT desse finalizador.");
				}

			}
		}
	}

	// Exibe o layout da tela informada e ajusta os botões do rodapé
	private void trocaTela(int tela, boolean finalizaVenda)
	{
		_tela = tela;

		if (tela == TELA_PAGAMENTOS_SELECIONADOS)
		{
			_rodape.exibeApenas(new int[] {1, 3});
			_rodape.btnConfirmar.setText("Finalizar");
			_rodape.btnConfirmar.setEnabled(false);
			
			_lay1.setVisibility(View.VISIBLE);
			_lay2.setVisibility(View.GONE);
			_lay22.setVisibility(View.GONE);
			_lay3.setVisibility(View.GONE);
			_lay4.setVisibility(View.GONE);
			_lay5.setVisibility(View.GONE);
			_lay2_finalizadores_cielo.setVisibility(View.GONE);

			if ((finalizaVenda) && (_aPagar == 0.00f))
				finalizarVenda();
			else
				_rodape.btnConfirmar.setEnabled(true);
		}
		else if (tela == TELA_PAGAMENTOS)
		{
			_rodape.exibeApenas(new int[] {10});

			_lay1.setVisibility(View.GONE);
			_lay2.setVisibility(View.VISIBLE);
			_lay22.setVisibility(View.GONE);
			_lay3.setVisibility(View.GONE);
			_lay4.setVisibility(View.GONE);
			_lay5.setVisibility(View.GONE);
			_lay2_finalizadores_cielo.setVisibility(View.GONE);
		}
		else if (tela == TELA_PAGAMENTOS_APENAS_ELETRONICOS)
		{
			_rodape.exibeApenas(new int[] {});

			_lay1.setVisibility(View.GONE);
			_lay2.setVisibility(View.GONE);
			_lay22.setVisibility(View.VISIBLE);
			_lay3.setVisibility(View.GONE);
			_lay4.setVisibility(View.GONE);
			_lay5.setVisibility(View.GONE);
			_lay2_finalizadores_cielo.setVisibility(View.GONE);
		}
		else if (tela == TELA_VALOR)
		{
			_rodape.exibeApenas(new int[] {10, 3});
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
			valorQrLinx =  _aPagar;

			_txtValor.setSelection(_txtValor.getText().length());
			_txtValor.setSelection(0, _txtValor.getText().length());

			_inicializaValor = true;
			_rodape.btnConfirmar.setEnabled(true);
		}
		else if (tela == TELA_DESCONTO)
		{
			_rodape.exibeApenas(new int[] {10, 3});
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
		}
		else if (tela == TELA_SUCESSO)
		{
			_rodape.exibeApenas(new int[] {3});
			_rodape.btnConfirmar.setText("Ok");
			_rodape.btnConfirmar.setEnabled(false);

			_lay1.setVisibility(View.GONE);
			_lay2.setVisibility(View.GONE);
			_lay22.setVisibility(View.GONE);
			_lay3.setVisibility(View.GONE);
			_lay4.setVisibility(View.GONE);
			_lay5.setVisibility(View.VISIBLE);
			_lay2_finalizadores_cielo.setVisibility(View.GONE);

			if (_aplicacao.funcaoVendaMesa) {

				if (!_configuracao.get_codigoLojaReshop().equals("")) {
					if (!dadosMesa.CpfCnpjReshop.equals("") || isQRLinx) {
						processaOperacao();
					} else {
						_rodape.btnConfirmar.setEnabled(true);
					}
				} else {
					_rodape.btnConfirmar.setEnabled(true);
				}
			} else if (_aplicacao.funcaoPapaFila) {
				if (!_configuracao.get_codigoLojaReshop().equals("")) {
					processaOperacaoReshop();
				} else {
					_rodape.btnConfirmar.setEnabled(true);
				}
			} else if (_aplicacao.funcaoRecebimentoPreVenda) {
				if (_aplicacao.recebimentoPreVendaModel.isExistReshop()) {
					if (!_configuracao.get_codigoLojaReshop().equals("")) {
						processaOperacaoReshop();
					} else {
						_rodape.btnConfirmar.setEnabled(true);
					}
				} else {
					_rodape.btnConfirmar.setEnabled(true);
				}
			} else if (_aplicacao.funcaoVendaCartao)
				_rodape.btnConfirmar.setEnabled(true);
		} else if (tela == TELA_FINALIZADORES_CIELO_ESCOLHA)
        {
            _rodape.exibeApenas(new int[] {10});

            _lay1.setVisibility(View.GONE);
            _lay2.setVisibility(View.GONE);
			_lay22.setVisibility(View.GONE);
            _lay3.setVisibility(View.GONE);
            _lay4.setVisibility(View.GONE);
            _lay5.setVisibility(View.GONE);
			_lay2_finalizadores_cielo.setVisibility(View.VISIBLE);
        }
	}

    private void recuperarItensVenda(){

        if (_aplicacao.funcaoPapaFila) {

            ServicosDMFinalizaVenda finalizaVendaPapaFila = new ServicosDMFinalizaVenda();
            finalizaVendaPapaFila.execute(getActivity());

        } else if (_aplicacao.funcaoVendaMesa) {

            ServicosDMFinalizaVenda finalizaVendaMesa = new ServicosDMFinalizaVenda();
            finalizaVendaMesa.execute(getActivity());
        }

    }

    private void carregaPagamentos() {

        List<Finalizador> pagamentosSemPromoDrive = new ArrayList<>();

        for (int i = 0; i < _aplicacao.pagamentos.size(); i++)
            pagamentosSemPromoDrive.add(_aplicacao.pagamentos.get(i).clone());

        // remove da lista o finalizador Reshop do TotemOne
        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
        for (int i = 0; i < pagamentosSemPromoDrive.size(); i++) {
            if (pagamentosSemPromoDrive.get(i).getCodigo() == configuracaoDegust.getTotemOneFinalizadorReshop()) {
                pagamentosSemPromoDrive.remove(i);
            }
        }


        PagamentosAdapter _adtPagamentos = new PagamentosAdapter(this, _aplicacao, R.layout.ni_list_adapter_pagamentos, pagamentosSemPromoDrive);
        _lstPagamentos.setAdapter(_adtPagamentos);
        _lstPagamentos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Finalizador element = pagamentosSemPromoDrive.get(position).clonar();
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : selecionou pagamento..." + element.getCodigo() + "-" + element.getNome());
                _pagamentosSelecionados.add(element);
                _pagamentosSelecionadosAux.add(element);

                _txtValorPagamento.setText(element.getNome());
                _txtValor.setText("");


                if (_pagamentosSelecionados.get(_pagamentosSelecionados.size()-1).getTipoEletronico() == null ) {

                    trocaTela(TELA_VALOR,false);

                } else if (_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getCodigo() == 1 ||
                        _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getTipoEletronico().equals("N") || _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getNome().equals("QR LINX")) {

                    trocaTela(TELA_VALOR,false);

                } else {

                    carregaFinalizadoresCielo(_pagamentosSelecionados.size()-1);
                    trocaTela(TELA_FINALIZADORES_CIELO_ESCOLHA,false);

                }

            }
        });
    }

    private void carregaFinalizadoresCielo(final int position) {

        pagamentoSelecionadoEletronico = true;
        final List<Finalizador> pagamentosFinaisSelecionados = new ArrayList<Finalizador>();


        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {


            for (int i = 0; i < _aplicacao.pagamentosApenasEletronicos.size(); i++) {

                if (_aplicacao.pagamentosApenasEletronicos.get(i).getTipoEletronico().equals(_pagamentosSelecionados.get(position).getTipoEletronico())) {

                    pagamentosFinaisSelecionados.add(_aplicacao.pagamentosApenasEletronicos.get(i));
                }
            }
        }


        PagamentosAdapter _adtPagamentosAdapterCielo = new PagamentosAdapter(this, _aplicacao, R.layout.ni_list_adapter_pagamentos, _aplicacao.pagamentosApenasEletronicos);
        PagamentosAdapter _adtPagamentosAdapterCieloEscolhidosProCliente;

        if (pagamentosFinaisSelecionados.size() > 0) {

            _adtPagamentosAdapterCieloEscolhidosProCliente = new PagamentosAdapter(this, _aplicacao, R.layout.ni_list_adapter_pagamentos, pagamentosFinaisSelecionados);
        } else {

            _adtPagamentosAdapterCieloEscolhidosProCliente = _adtPagamentosAdapterCielo;
        }

        _lstPagamentos2_finalizadores_cielo.setAdapter(_adtPagamentosAdapterCieloEscolhidosProCliente);
        _lstPagamentos2_finalizadores_cielo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {


                    if (pagamentosFinaisSelecionados.size() > 0) {


                        finalizadorEscolhidoVoucher = pagamentosFinaisSelecionados.get(position).getCodigo();

                    } else {

                        pagamentoSelecionadoEletronico = false;


                        String msg = " [1000] [" + Util.pegarDataAtual(Integer.valueOf(1)) + " " + Util.pegarHoraAtual(Integer.valueOf(1)) + "]";

                        Util.alerta(getActivity(), "A forma de pagamento eletrônico não é válida com a categoria selecionada. Verifique se a forma de pagamento está cadastrada corretamente." + "\n" + msg);


                    }


                }

                if (pagamentoSelecionadoEletronico) trocaTela(TELA_VALOR,false);

            }
        });
    }

    private void retornoExecutandoQRLinx() {

        Intent intent = FlavorName.buildQRLinxIntentFlavor(getActivity());
        intent.setFlags(0);
        intent.putExtra("idPedido", _qrLinxIdPedido);
        intent.putExtra("valor", valorQrLinx);

        List<Integer> list = new java.util.ArrayList<Integer>();
        if (retornoCampanhasAtivadasReshop != null && retornoCampanhasAtivadasReshop.getResult() != null &&
                retornoCampanhasAtivadasReshop.getCampanhasAtivadas() != null && retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size() > 0) {
            for (int i = 0; i < retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size(); i++) {
                list.add(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getId());
            }
        }


        intent.putExtra("campanhaParaInserirVariavelGlobal", (Serializable) list);

        _txtValor.setText(formataCampo(valorQrLinx, 2, 1));
        intent.putExtra("requestCode", QRLinxAPIActivityRequestCode.CRIACAO.getCode());
        startActivityForResult(intent, QRLinxAPIActivityRequestCode.CRIACAO.getCode());
    }

    @Override
    public void pingSuccess(Integer result) {
        super.pingSuccess(result);

        switch (result) {
            case 1:
                retornoExecutandoQRLinx();
                ServicosDMProcessaOperacaoReshop processaOperacaoReshop = new ServicosDMProcessaOperacaoReshop();
                processaOperacaoReshop.execute();
                break;
            case 2:
                ServicosDMProcessaOperacaoReshop processaOperacaoReshop1 = new ServicosDMProcessaOperacaoReshop();
                processaOperacaoReshop1.execute();
                break;
            default:
                break;
        }

    }

    private void carregaPagamentosApenasEletronicos() {
        PagamentosAdapter _pagamentosAdapterAppEletronico = new PagamentosAdapter(this, _aplicacao, R.layout.ni_list_adapter_pagamentos, _aplicacao.pagamentosApenasEletronicos);
        _lstPagamentos2.setAdapter(_pagamentosAdapterAppEletronico);
        _lstPagamentos2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).setCodigo(_aplicacao.pagamentosApenasEletronicos.get(position).getCodigo());
                trocaTela(TELA_PAGAMENTOS_SELECIONADOS, true);
            }
        });
    }

    private void confirmaValorQRLinx(Finalizador element, boolean autorizado, double valor, Intent data) {
        valorQrLinx = valor;

        if (valor < 0.5) {
            Util.alerta(this, "O QR Linx tem um pagamento mínimo de R$ 0,50");
            return;
        }
        if (autorizado) {

            Aplicacao._efetuouVendaReshopQRLinx = false;
            element.setValor(valor);
            element.setQRLinxPayment_id(data.getStringExtra("payment_id"));
            element.setQRLinxWallet_trading_name(data.getStringExtra("wallet_trading_name"));
            element.setQRLinxPayment_method(data.getStringExtra("payment_method"));
            element.setQRLinxTransaction_id(data.getStringExtra("transaction_id"));
            element.setQRLinxDate_time(data.getStringExtra("date_time"));

            carregaPagamentosSelecionados();
            atualizarValores();
            trocaTela(TELA_PAGAMENTOS_SELECIONADOS, true);
        } else {
            verificarConexao(1);
        }
    }

    private void informarCpfPagamentoPedePronto() {

        Intent intent = new Intent(this, ACTCPFPedePronto.class);

        startActivityForResult(intent, 1000);

    }

    private void pagamentoQRLinx( Finalizador element) {

        _configuracao = Configuracao.selecionaReshop(this);
        if (!Aplicacao._efetuouVendaReshopQRLinx) {

            if (_configuracao.get_codigoLojaReshop().equals("")) {
                confirmaValorQRLinx(element, _qrLinxAutorizadoReshop, _valorQRLinxReshop, _dataQRLinxReshop);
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
                        confirmaValorQRLinx(element, _qrLinxAutorizadoReshop, _valorQRLinxReshop, _dataQRLinxReshop);
                    }
                }


            }
        } else {
            confirmaValorQRLinx(element, _qrLinxAutorizadoReshop, _valorQRLinxReshop, _dataQRLinxReshop);
        }

    }

    private void pagamentoPedePronto(Finalizador element, double valor) {

        _configuracao = Configuracao.selecionaReshop(this);

        Intent intent = new Intent(this, ACTPagamentoPedePronto.class);

        intent.setFlags(0);
        intent.putExtra("cpfcliente", _aplicacao.funcaoVendaMesa ? dadosMesa.CpfCnpjReshop : cpfReshop);

        ArrayList<CarrinhoItensPedePronto> arrayList = new ArrayList<>();
        int idPedido = 0;

        double totalVenda = 0, totalDesconto = 0;

        if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {

            idPedido = _aplicacao.numeroControle;

            for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                ItensPapaFila it = _itensPapaFilaReshop.get(i);

                int lancamento = Integer.parseInt(it.Lancamento);
                double vl = Double.parseDouble(Util.formataCampo(Double.parseDouble(it.Valor.replace(",", ".")) * Integer.parseInt(it.Quantidade), 2, 1));

                if (vl > 0 && !it.ProdResgReshop.equals("S")) {

                    CarrinhoItensPedePronto c = new CarrinhoItensPedePronto();

                    c.setId(Integer.parseInt(it.Codigo));
                    c.setImageUrl("");
                    c.setName(it.Descricao);
                    c.setUnitPrice(Double.parseDouble(it.Valor.replace(",", ".")));
                    c.setQuantity(Integer.parseInt(it.Quantidade));
                    c.setTotalPrice(vl);
                    double discount = calculaDescontoPedePronto(Integer.parseInt(it.Codigo), lancamento);
                    c.setDiscount(discount);
                    c.setSubsidized(discount > 0);

                    totalVenda += vl;
                    totalDesconto += discount;

                    arrayList.add(c);
                }
            }
        } else {
            idPedido = _aplicacao.mesa;

            for (int i = 0; i < _itensMesaReshop.size() - 1; i++) {
                ItemMesa it = _itensMesaReshop.get(i);

                int lancamento = Integer.parseInt(it.Lancamento);
                double vl = Double.parseDouble(it.Total.replace(",", "."));

                if (vl > 0 && !it.ProdResgReshop.equals("S")) {

                    CarrinhoItensPedePronto c = new CarrinhoItensPedePronto();

                    c.setId(Integer.parseInt(it.Codigo));
                    c.setImageUrl("");
                    c.setName(it.Descricao);
                    c.setUnitPrice(Double.parseDouble(it.Valor.replace(",", ".")));
                    c.setQuantity(Integer.parseInt(it.Quantidade));
                    c.setTotalPrice(vl);
                    double discount = calculaDescontoPedePronto(Integer.parseInt(it.Codigo), lancamento);
                    c.setDiscount(discount);
                    c.setSubsidized(discount > 0);

                    totalVenda += vl;
                    totalDesconto += discount;

                    arrayList.add(c);
                }
            }
        }

        CarrinhoPedePronto carrinho = new CarrinhoPedePronto();
        carrinho.setCpf(_aplicacao.funcaoVendaMesa ? dadosMesa.CpfCnpjReshop : cpfReshop);
        carrinho.setTableId(Integer.toString(idPedido));
        carrinho.setSaleId(Integer.toString(idPedido));
        String dataFormatada = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(Calendar.getInstance().getTime());
        carrinho.setCreatedAt(dataFormatada.trim() + "Z");
        carrinho.setTotal(Double.parseDouble(Util.formataCampo(totalVenda - _desconto + _taxa, 2, 1)));
        carrinho.setTotalDiscount(Double.parseDouble(Util.formataCampo(_desconto, 2, 1)));

        double topupPagamento = 0;
        if (_desconto >= valor) { // desconto igual ou maior que o pagamento: usa o desconto das campanhas Pede Pronto
            topupPagamento = valor - totalDesconto;
        } else { // senão, subtrai o desconto da venda do valor do pagamento
            topupPagamento = valor - _desconto;

        }

        carrinho.setTotalCustomerPrice(Double.parseDouble(Util.formataCampo(topupPagamento, 2, 1)));
        carrinho.setTotalSubsidized(Double.parseDouble(Util.formataCampo(totalDesconto, 2, 1)));
        carrinho.setTotalServices(_taxa);
        carrinho.setItems(arrayList);

        intent.putExtra("carrinho", carrinho);
        intent.putExtra("idpedido", idPedido);
        valorPagoPedePronto = topupPagamento;
        descontoPedePronto += totalDesconto;
        intent.putExtra("valor", topupPagamento);
        intent.putExtra("requestcode", 2020);

        startActivityForResult(intent, 2020);
    }

    private double calculaDescontoPedePronto(int produto, int lancamento) {

        double desconto = 0;

        if (podeCalcularDescontoPedePronto()) {

            if (arFinalizarVendaItemReshop != null && arFinalizarVendaItemReshop.size() > 0) {

                for (int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {
                    FinalizarVendaItemReshop c = arFinalizarVendaItemReshop.get(i);

                    if (produto == c.getProduto() && lancamento == c.getNumlancto()) {

                        if (c.getCampanhasReshop() != null && c.getCampanhasReshop().size() > 0) {

                            for (CampanhasReshop campanha : c.getCampanhasReshop()) {

                                if (campanha.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO))
                                    desconto += campanha.getDesconto();
                            }
                        }
                    }
                }
            }
        }

        return desconto;
    }

    /**
     * Soma os descontos das campanhas da categoria Pede Pronto do produto informado, a partir de
     * {@link #arFinalizarVendaItemReshop}.
     */
    private double pegarDescontoPedePronto(int numeroProduto) {
        double _descontoPedePronto = 0;

        if (arFinalizarVendaItemReshop != null && arFinalizarVendaItemReshop.size() > 0) {
            for (int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {
                FinalizarVendaItemReshop arrayFinalizarVendaItemReshop = arFinalizarVendaItemReshop.get(i);
                if (numeroProduto == arrayFinalizarVendaItemReshop.getProduto() && arrayFinalizarVendaItemReshop.getCampanhasReshop() != null &&
                        arrayFinalizarVendaItemReshop.getCampanhasReshop()
                                .size() > 0) {
                    List<CampanhasReshop> arCamp = arrayFinalizarVendaItemReshop.getCampanhasReshop();

                    for (CampanhasReshop grid : arCamp) {
                        if (grid.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                            _descontoPedePronto += grid.getDesconto();
                        }
                    }
                }
            }
        }

        return _descontoPedePronto;
    }

    /**
     * Verifica, pelos pagamentos Pede Pronto em {@link #_pagamentosSelecionados}, se o desconto Pede Pronto
     * pode ser calculado.
     */
    private boolean podeCalcularDescontoPedePronto() {
        int contaPedePronto = 0;
        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
            for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                if (_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i))) {
                    contaPedePronto += 1;
                }
            }
        }

        if (contaPedePronto != 1) {
            for (int i = _pagamentosSelecionados.size() - 1; i >= 0; i--) {
                if (_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i))) {
                    if (_pagamentosSelecionados.get(i).getDesconto() > 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } else {
            return true;
        }

        return false;
    }

    @Override
    public void pingFailure(Integer tag) {
        super.pingFailure(tag);
        switch (tag) {
            case 1:
                Util.alerta(getActivity(), getString(R.string.qrlinx_sem_conexao));
            case 2:
                _rodape.btnConfirmar.setEnabled(true);
                Util.alerta(getActivity(), "Você está sem conexão com internet, algumas funcionalidades como Reshop pode não funcionar corretamente. Verifique sua internet.");
        }
    }

    public void atualizarValores() {
        if (_aplicacao.funcaoVendaMesa) {
            // tratamento do reshop

            if (_aplicacao.mesaDesconto == 0 || _aplicacao.mesaDesconto < descTotalReshopVindoDaCampanha) {
                _aplicacao.mesaDesconto = descTotalReshopVindoDaCampanha;
                if (descontoReshopSubTotal == 0) {
                    descontoReshopSubTotal = descTotalReshopVindoDaCampanha;
                }
            }
            _aplicacao.mesaTotalProdutosVendidos = _aplicacao.subtotal;
            _subtotal = _aplicacao.subtotal + _aplicacao.mesaAcrescimo + descontoReshopSubTotal - descontoPedePronto;
            _taxa = _aplicacao.mesaTaxaServico;
        } else {
            _aplicacao.cartaoTotalProdutosVendidos = _aplicacao.subtotal;
            _subtotal = _aplicacao.subtotal + _aplicacao.cartaoAcrescimo + _aplicacao.descontoTotalReshop - descontoPedePronto;
            _taxa = _aplicacao.cartaoTaxaServico;
        }


        // realiza a cópia do subtotal
        totalSubTotalCopia = _subtotal;

        _pago = 0;
        Finalizador f;
        for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
            f = _pagamentosSelecionados.get(i);

            _pago += f.getValor();
        }

        _aPagar = (Math.round((_subtotal + _taxa - (_desconto + _pago + _aplicacao.mesaDesconto)) * 100) / 100d);

        if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
            _aPagar = Math.round((_subtotal - (
                    _desconto + _aplicacao.descontoTotalReshop - descontoPedePronto + _pago)) * 100)
                    / 100d;
        }

        _txtSubtotal.setText(Util.formataValorSemMoeda(_subtotal));

        if (_aPagar < 0) {
            _troco = _aPagar * -1;
            _aPagar = 0;
        } else {
            _troco = 0;
        }

        _txtTaxa.setText(Util.formataValorSemMoeda(_taxa));

        if (_aplicacao.funcaoVendaMesa) {
            _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
        } else {
            _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.descontoTotalReshop - descontoPedePronto));
        }
        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        _txtValorPagamentoAPagar.setText("A Pagar : " + Util.formataValorSemMoeda(_aPagar));
        _txtPago.setText(Util.formataValorSemMoeda(_pago));
        _txtTroco.setText(Util.formataValorSemMoeda(_troco));
    }

    private void limpaPagamentosSelecionados() {
        // Se houver pagamento do Reshop, mantém somente ele; senão remove todos
        boolean reshop = false;
        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
        for (Finalizador finalizador : _pagamentosSelecionados) {
            if (finalizador.getCodigo() == configuracaoDegust.getTotemOneFinalizadorReshop()) {
                reshop = true;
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

        if (!reshop) {
            _pagamentosSelecionados.clear();
        } else {
            for (int i = _pagamentosSelecionados.size() - 1; i >= 0; i--) {
                Finalizador finalizador = _pagamentosSelecionados.get(i);
                if ((finalizador.getCodigo() != configuracaoDegust.getTotemOneFinalizadorReshop())) {
                    _pagamentosSelecionados.remove(finalizador);
                }
            }
        }

        carregaPagamentosSelecionados();
        atualizarValores();

        desfazerPagamentos(false);
    }

    private void pagamentosSelecionadosPedePronto() {
        infoPedeProntoPagamentos = new ArrayList<>();

        if (_pagamentosSelecionados.size() > 0) {
            for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                if (_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i))) {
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
        _alertaEspera = Util.alertaEspera(this, "Cancelando pagamento Pede Pronto...",
                "Aguarde...");
        new CancelarOrderPedePronto().execute();
    }

    private void recuperaCancelarPedePronto(String[] result) {
        if (_alertaEspera != null)
            _alertaEspera.dismiss();

        if (desfazerPagamentoPedeProntoTotal) {
            desfazerPagamentosPedePronto();
        } else {
            carregaPagamentosSelecionados();
            atualizaValorPedePronto();
        }
    }

    private void finalizarVenda() {
        _gorjeta = false;
        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();

        if (_aPagar > 0) {
            _rodape.btnConfirmar.setEnabled(true);
            Util.alerta(this,
                    "Ainda restam '{1}' a pagar.".replace("{1}", Util.formataValorSemMoeda(_aPagar)));
        } else if (_troco > 0 && _troco > configuracaoDegust.getTrocoMax()) {
            _rodape.btnConfirmar.setEnabled(true);
            Util.alerta(this,
                    "Valor de troco máximo permitido é de '{1}'."
                            .replace("{1}", Util.formataValorSemMoeda(
                                    configuracaoDegust.getTrocoMax())));
        } else {
            if (_troco > 0) {
                if (_aplicacao.gorjeta) {
                    _rodape.btnConfirmar.setEnabled(true);
                    Util.alertaConfirmacao(this,
                            "O valor do troco de '{1}' reais será considerado gorjeta?"
                                    .replace("{1}", Util.formataValorSemMoeda(_troco)), false,
                            gorjetaSim_Click, gorjetaNao_Click);
                } else {
                    Util.alerta(this, "O valor do troco é igual a '{1}' reais."
                            .replace("{1}", Util.formataValorSemMoeda(_troco)), trocoOk_Click);
                }
            } else {
                servicosDMFinalizarVenda(false);
            }
        }
    }

    private void servicosDMFinalizarVenda(boolean reenvio) {
        _controle = 0;
        _caminhoDocFiscal = "";
        _msg = "";
        _msgErro = "";
        _qtdeDanfe = 1;
        _bmp = null;
        _NFJSON = "";

        confirmarValorTaxa();

        if (_aplicacao.funcaoPapaFila) {
            if (!_configuracao.get_codigoLojaReshop().equals("")) {
                if (cpfReshop != null) {
                    if (cpfReshop.equals("")) {
                        if (numeroDaTentativaConexaoServidor > 0) {
                            _alertaEspera = Util.alertaEspera(this,
                                    "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS,
                                    "Aguarde...");
                        } else {
                            _alertaEspera = Util.alertaEspera(this, "Finalizando venda...",
                                    "Aguarde...");
                        }

                        new ServicosDMFinalizaVenda().execute(this);
                    } else {
                        _alertaEspera = Util.alertaEspera(this, "Finalizando venda...",
                                "Aguarde...");

                        recuperarItensVenda();

                    }
                } else {
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda...",
                            "Aguarde...");

                    recuperarItensVenda();
                }
            } else {
                if (numeroDaTentativaConexaoServidor > 0) {
                    _alertaEspera = Util.alertaEspera(this,
                            "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS,
                            "Aguarde...");
                } else {
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda...",
                            "Aguarde...");
                }
                new ServicosDMFinalizaVenda().execute(this);
            }
        } else if (_aplicacao.funcaoVendaMesa) {
            // tratamento para o reshop
            if (!_configuracao.get_codigoLojaReshop().equals("")) {// se tiver reshop
                if (dadosMesa.CpfCnpjReshop.equals("")) {
                    if (numeroDaTentativaConexaoServidor > 0) {
                        _alertaEspera = Util.alertaEspera(this,
                                "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS,
                                "Aguarde...");
                    } else {
                        _alertaEspera = Util.alertaEspera(this, "Finalizando venda...",
                                "Aguarde...");
                    }
                    new ServicosDMFinalizaVenda().execute(this);
                } else {
                    if (numeroDaTentativaConexaoServidor > 0) {
                        _alertaEspera = Util.alertaEspera(this,
                                "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS,
                                "Aguarde...");
                    } else {
                        _alertaEspera = Util.alertaEspera(this, "Finalizando venda...",
                                "Aguarde...");
                    }
                    recuperarItensVenda();
                }
            } else {// se não tiver reshop
                if (numeroDaTentativaConexaoServidor > 0) {
                    _alertaEspera = Util.alertaEspera(this,
                            "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS,
                            "Aguarde...");
                } else {
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda...",
                            "Aguarde...");
                }
                new ServicosDMFinalizaVenda().execute(this);
            }
        } else if (_aplicacao.funcaoRecebimentoPreVenda) {
            _alertaEspera = Util.alertaEspera(this, "Finalizando venda...",
                    "Aguarde...");

            new ServicosDMFinalizaVenda().execute(this);
        } else if (_aplicacao.funcaoVendaCartao) {
            _alertaEspera = Util.alertaEspera(this, "Finalizando venda...",
                    "Aguarde...");

            new ServicosDMFinalizaVenda().execute(this);
        }
    }

    private void confirmaValor(boolean pagoPeloCielo, boolean qrLinxAutorizado, Intent dadosQRLinx, CieloPaidOrder cieloTransaction) {
        double valor;
        try {
            valor = new BigDecimal(_txtValor.getText().toString().trim().replace(",", ".")).doubleValue();
        } catch (Exception ex) {
            ex.printStackTrace();
            valor = 0.0d;
        }
        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : confirmou valor do pagamento..." + _txtValor.getText());
        Finalizador finalizador = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);
        if (_aplicacao.isFinalizadorQRLinx(finalizador)) {
            valorQrLinx = valor;
            if (valor == _aPagar) {
                _txtValor.setText(formataCampo(_aPagar, 2, 1));
                valor = _aPagar;
            }
        }
        if (valor <= 0.0d) {
            Util.alerta(this, "Valor inválido.");
        } else if (finalizador.getCodigo() != 1 && valor > Double.parseDouble(formataCampo(_aPagar, 2, 1))) {
            Util.alerta(this, "O valor não pode ser maior que o valor restante a pagar." + "(" + valor + " > " + _aPagar + ")");
        } else if (_aplicacao.isFinalizadorQRLinx(finalizador)) {
            _valorQRLinxReshop = valor;
            _dataQRLinxReshop = dadosQRLinx;
            _qrLinxAutorizadoReshop = qrLinxAutorizado;
            pagamentoQRLinx(finalizador);
        } else if (_aplicacao.isFinalizadorPedePronto(finalizador)) {
            if (_configuracao.get_codigoLojaReshop().equals("")) {
                pagamentoPedePronto(finalizador, valor);
                return;
            }
            this.valorPagoPedePronto = valor;
            if (_aplicacao.funcaoVendaMesa) {
                if (this.dadosMesa.CpfCnpjReshop == null || this.dadosMesa.CpfCnpjReshop.equals("") || this.dadosMesa.CpfCnpjReshop.equals("null")) {
                    informarCpfPagamentoPedePronto();
                } else {
                    new ExecutandoConexaoReshop().execute(new Context[0]);
                }
            } else if (this.cpfReshop == null || this.cpfReshop.equals("") || this.cpfReshop.equals("null")) {
                informarCpfPagamentoPedePronto();
            } else {
                new ExecutandoConexaoReshop().execute(new Context[0]);
            }
        } else if (finalizador.getCodigo() == 1 || finalizador.getTipoEletronico() == null || finalizador.getTipoEletronico().equals("N")) {
            finalizador.setValor(valor);
            carregaPagamentosSelecionados();
            atualizarValores();
            trocaTela(TELA_PAGAMENTOS_SELECIONADOS, true);
        } else if (pagoPeloCielo) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(Aplicacao.getContext().getString(R.string.mascara_data_dd_MM_yyyy), Locale.getDefault());
            Date date = new Date();
            finalizador.setValor(cieloTransaction.getPaidAmount() / 100.0d);
            finalizador.setDtefDataFiscal(dateFormat.format(date));
            finalizador.setDtefNSU(cieloTransaction.getCieloCode());
            finalizador.setDtefCodigoAutorizacao(cieloTransaction.getAuthCode());
            finalizador.setDtefNumeroParcelas(cieloTransaction.getNumberOfQuotas());
            finalizador.setDtefNSURede("");
            finalizador.setDtefCNPJRede(cieloTransaction.getMerchantCode());
            finalizador.setDtefNumeroCartao("");
            finalizador.setDtefCodigoBandeira(cieloTransaction.getBrand());
            finalizador.setDtefTipoOperacao(cieloTransaction.getV40Code());
            finalizador.setDtefNomeRede("");
            finalizador.setDtefCodigoBandeiraSefaz("");
            finalizador.setDtefNomePortadorCartao(cieloTransaction.getClientName());
            finalizador.setDtefValidadeCartao("");
            finalizador.setDtefComprovanteReduzido("");
            finalizador.setCodigo(this.finalizadorEscolhidoVoucher);
            carregaPagamentosSelecionados();
            atualizarValores();
            trocaTela(TELA_PAGAMENTOS_SELECIONADOS, true);
        } else {
            try {
                String paymentinfo = "Pagamento";
                this.orderManager.createDraftOrder(paymentinfo);
                int valorCielo = (int) Math.round(valor * 100.0d);
                String sku = "00001";
                this.orderManager.addItem(sku, paymentinfo + " Produto", valorCielo, 1, "UNIDADE");
                this.orderManager.placeOrder();
                CieloOrderInterface callback = new CieloOrderInterface() {
                    public void onStart() {
                        Log.d("TAG", "ON START");
                    }

                    public void onPayment(CieloPaidOrder cieloTransaction) {
                        Log.d("TAG", "ON PAYMENT");
                        Toast.makeText(ACTPagamentoCielo.this.getActivity(), "Pagamento efetuado com sucesso.", Toast.LENGTH_LONG).show();
                        ACTPagamentoCielo.this.confirmaValor(true, false, null, cieloTransaction);
                    }

                    public void onCancel() {
                        Log.d("TAG", "ON CANCEL");
                        Util.alerta(ACTPagamentoCielo.this.getActivity(), "[CAN] Ocorreu um erro no pagamento. Tente novamente com outra forma de pagamento.");
                    }

                    public void onError(String message) {
                        Log.d("TAG", "ON ERROR");
                        ConfiguracaoSistema configuracaoSistema = ACTPagamentoCielo.this.getConfiguracaoSistema();
                        configuracaoSistema.setLogCIELO(configuracaoSistema.getLogCIELO() + "\n" + message);
                        ACTPagamentoCielo.this.setConfiguracaoSistema(configuracaoSistema);
                        Util.alerta(ACTPagamentoCielo.this.getActivity(), "[PAY] Ocorreu um erro no pagamento. Tente novamente com outra forma de pagamento.");
                    }
                };
                CieloPaymentCode cieloPaymentCode;
                String tipo = finalizador.getTipoEletronico();
                int indiceTipo = -1;
                switch (tipo.hashCode()) {
                    case 67:
                        if (tipo.equals("C")) {
                            indiceTipo = 0;
                            break;
                        }
                        break;
                    case 78:
                        if (tipo.equals("N")) {
                            indiceTipo = 2;
                            break;
                        }
                        break;
                    case 86:
                        if (tipo.equals("V")) {
                            indiceTipo = 1;
                            break;
                        }
                        break;
                }
                switch (indiceTipo) {
                    case 0:
                        cieloPaymentCode = CieloPaymentCode.CREDITO_AVISTA;
                        break;
                    case 1:
                        cieloPaymentCode = CieloPaymentCode.VOUCHER_REFEICAO;
                        break;
                    case 2:
                        if (finalizador.getBNDCodigo() != 1) {
                            if (finalizador.getFNFCodigo() != 10) {
                                cieloPaymentCode = CieloPaymentCode.VOUCHER_REFEICAO;
                                break;
                            }
                            cieloPaymentCode = CieloPaymentCode.VOUCHER_ALIMENTACAO;
                            break;
                        }
                        if (finalizador.getFNFCodigo() != 10) {
                            cieloPaymentCode = CieloPaymentCode.VOUCHER_REFEICAO;
                            break;
                        }
                        cieloPaymentCode = CieloPaymentCode.VOUCHER_ALIMENTACAO;
                        break;
                    default:
                        cieloPaymentCode = CieloPaymentCode.DEBITO_AVISTA;
                        break;
                }
                this.orderManager.checkoutOrder(valorCielo, cieloPaymentCode, this.installments, callback);
            } catch (ActivityNotFoundException e) {
                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
                configuracaoSistema.setLogCIELO(configuracaoSistema.getLogCIELO() + "\n" + e.getMessage());
                setConfiguracaoSistema(configuracaoSistema);
                Util.alerta(getActivity(), "[ACT] Ocorreu um erro no pagamento. Tente novamente com outra forma de pagamento.");
                Log.e("Pagamentos", "Application Pagamentos not found");
            } catch (Exception e2) {
                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
                configuracaoSistema.setLogCIELO(configuracaoSistema.getLogCIELO() + "\n" + e2.getMessage());
                setConfiguracaoSistema(configuracaoSistema);
                Util.alerta(getActivity(), "Erro ao conectar com o POS da Cielo. Verifique a sua internet. \n " + e2.getMessage());
            }
        }
    }

    private void confirmarPagamentosDETef(String nsus) {
        try {
            ConfiguracaoDTEF cfgDTEF = Configuracao.selecionaDTEF(this);

            Intent intent = new Intent(this, ACTInicial.class);
            intent.setFlags(0);

            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : preparou requisição para confirmação de NSU");
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : tipoRequest=" + DTEFTipoRequest.CONFIRMACAO.getCodigo());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : ip=" + cfgDTEF.getIP());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : porta=" + cfgDTEF.getPorta());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : cnpj=" + cfgDTEF.getCNPJ());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : empresa=" + cfgDTEF.getEmpresa());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : loja=" + cfgDTEF.getLoja());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : pdv=" + cfgDTEF.getPDV());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + nsus);

            intent.putExtra("landscape", landScape() ? "1" : "0");
            intent.putExtra("tipoRequest", DTEFTipoRequest.CONFIRMACAO.getCodigo());
            intent.putExtra("conexaoSegura", cfgDTEF.getConexaoSegura());
            intent.putExtra("endereco", cfgDTEF.getEndereco());
            intent.putExtra("senha", cfgDTEF.getSenha());
            intent.putExtra("ip", cfgDTEF.getIP());
            intent.putExtra("porta", cfgDTEF.getPorta());
            intent.putExtra("cnpj", cfgDTEF.getCNPJ());
            intent.putExtra("logar", getConfiguracaoSistema().getLogar());
            intent.putExtra("empresa", cfgDTEF.getEmpresa());
            intent.putExtra("loja", cfgDTEF.getLoja());
            intent.putExtra("pdv", cfgDTEF.getPDV());

            Log.d("LOG_DEGUSTMOBILE", "confirmarPagamentos nsus=" + nsus);
            intent.putExtra("nsus", nsus);

            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : requisitou APP de pagamento para confirmação de NSU");
            startActivityForResult(intent, DTEFTipoRequest.CONFIRMACAO.getCodigo());
        } catch (android.content.ActivityNotFoundException e) {
            _blnDTEFErroNoIntent = true;
            Util.alerta(this, "Erro ao tentar confirmar o pagamento TEF. App de pagamento 'Degust Mobile Pagamento' não se encontra instalada.");
        } catch (Exception ex) {
            _blnDTEFErroNoIntent = true;
            Util.alerta(this, "Erro ao tentar confirmar o pagamento TEF. " + ex.getMessage());
        }
    }

    private void confirmarPagamentosQRLinx(String paymentIdList, String valueList) {
        Intent intent = FlavorName.buildQRLinxIntentFlavor(getActivity());
        intent.setFlags(0);
        intent.putExtra("payment_id_list", paymentIdList);
        intent.putExtra("value_list", valueList);
        intent.putExtra("requestCode", QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode());

        startActivityForResult(intent, QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode());
    }

    private void confirmarPagamentos() {
        QRLinxDAO qrlinxDAO;
        List<QRLinxAPIResponsePayment> paymentList;
        StringBuilder paymentIdList = new StringBuilder();
        StringBuilder valueList = new StringBuilder();
        for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
            Finalizador f = _pagamentosSelecionados.get(i);
            if (_aplicacao.isFinalizadorQRLinx(f)) {
                qrlinxDAO = new QRLinxDAO(getApplicationContext());
                paymentList = qrlinxDAO.getPaymentList();
                for (int j = 0; j < paymentList.size(); j++) {
                    if (paymentList.get(j).data.payment_id.equals(f.getQRLinxPayment_id())) {
                        if (!paymentIdList.toString().equals("")) {
                            paymentIdList.append(":");
                        }
                        if (!valueList.toString().equals("")) {
                            valueList.append(":");
                        }
                        paymentIdList.append(f.getQRLinxPayment_id());
                        valueList.append(f.getValor());
                        break;
                    }
                }
            }
        }

        if (paymentIdList.toString().equals("")) {
            this._tefsTratadas = true;
            this._qrLinxTratados = true;
            servicosDMFinalizaVendaRetorno(true, new String[]{""});
            return;
        }
        confirmarPagamentosQRLinx(paymentIdList.toString(), valueList.toString());
    }

    private void cancelarPagamento(String nsus) {
        try {
            ConfiguracaoDTEF cfgDTEF = Configuracao.selecionaDTEF(this);
            Intent intent = new Intent(this, ACTInicial.class);
            intent.setFlags(0);
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : preparou requisição para cancelamento de NSU");
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : tipoRequest=" + DTEFTipoRequest.CANCELAMENTO.getCodigo());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : ip=" + cfgDTEF.getIP());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : porta=" + cfgDTEF.getPorta());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : cnpj=" + cfgDTEF.getCNPJ());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : empresa=" + cfgDTEF.getEmpresa());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : loja=" + cfgDTEF.getLoja());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : pdv=" + cfgDTEF.getPDV());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + nsus);
            intent.putExtra("landscape", landScape() ? "1" : "0");

            intent.putExtra("tipoRequest", DTEFTipoRequest.CANCELAMENTO.getCodigo());
            intent.putExtra("conexaoSegura", cfgDTEF.getConexaoSegura());
            intent.putExtra("endereco", cfgDTEF.getEndereco());
            intent.putExtra("senha", cfgDTEF.getSenha());
            intent.putExtra("ip", cfgDTEF.getIP());
            intent.putExtra("porta", cfgDTEF.getPorta());
            intent.putExtra("cnpj", cfgDTEF.getCNPJ());
            intent.putExtra("logar", getConfiguracaoSistema().getLogar());
            intent.putExtra("empresa", cfgDTEF.getEmpresa());
            intent.putExtra("loja", cfgDTEF.getLoja());
            intent.putExtra("pdv", cfgDTEF.getPDV());

            Log.d("LOG_DEGUSTMOBILE", "cancelarPagamentos nsus=" + nsus);
            intent.putExtra("nsus", nsus);

            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : requisitou APP de pagamento para cancelar NSU");
            startActivityForResult(intent, DTEFTipoRequest.CANCELAMENTO.getCodigo());
        } catch (android.content.ActivityNotFoundException e) {
            _blnDTEFErroNoIntent = true;
            Util.alerta(this, "Erro ao tentar cancelar o pagamento TEF. App de pagamento 'Degust Mobile Pagamento' não se encontra instalada.");
        } catch (Exception ex) {
            _blnDTEFErroNoIntent = true;
            Util.alerta(this, "Erro ao tentar cancelar o pagamento TEF. " + ex.getMessage());
        }
    }

    private void cancelarPagamentoQRLinx(String nsus) {
        Aplicacao._efetuouVendaReshopQRLinx = false;
        if (this.desfazerPagamentoQRLinxTotal) {
            if (_aplicacao.funcaoVendaMesa) {
                this._aPagar = ((this._subtotal + this._taxa) - this._desconto) - _aplicacao.descontoTotalReshop;
            } else {
                this._aPagar = (this._subtotal - this._aplicacao.descontoTotalReshop);
            }
            this._desconto = 0.0d;
        } else {
            this._aPagar += this.finalizadorQRLinxCancelamento.getValor() + this.finalizadorQRLinxCancelamento.getDesconto();
            this._desconto -= this.finalizadorQRLinxCancelamento.getDesconto();
        }
        this.valorQrLinx = this._aPagar;
        this._txtValor.setText(Util.formataValorSemMoeda(this.valorQrLinx));
        this._txtAPagar.setText(Util.formataValorSemMoeda(this._aPagar));
        this._txtValorPagamentoAPagar.setText("A Pagar : " + Util.formataValorSemMoeda(this._aPagar));
        this._txtDesconto.setText(Util.formataValorSemMoeda(this._desconto + this._aplicacao.descontoTotalReshop));

        Intent intent = FlavorName.buildQRLinxIntentFlavor(getActivity());
        intent.setFlags(0);
        intent.putExtra("payment_id_list", nsus);
        intent.putExtra("requestCode", QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode());

        startActivityForResult(intent, QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode());
    }

	public class GravarLogAsyncRetrofit extends AsyncTask<Context, Void, String[]> {
		@Override
		protected String[] doInBackground(Context... arg0) {
			String[] retorno = new String[]{""};

			try {
				ConfiguracaoSistema confSistema = getConfiguracaoSistema();
				_aplicacao.servicosDM.getGravarLogMobileRetrofit(
						confSistema.getUrlWebService(),
						"GRAVAR_LOG_MOBILE",
						String.valueOf(confSistema.getIdentificacaoDispositivo()),
						"NumeroControle",
                        FlavorName.fromBuild().name,
						Util.getVersionName(),
						erroParaLog.replace(" ", "%20")
				);
			} catch (Exception e) {}

			return retorno;
		}
	}

    private void cancelaPagamentoPedePronto(Finalizador finalizadorSelecionadoAux) {
        infoPedeProntoPagamentos = new ArrayList<>();

        InfoPedeProntoPagamento infoPedeProntoPagamento = new InfoPedeProntoPagamento();
        infoPedeProntoPagamento.setIdPedePronto(finalizadorSelecionadoAux.getIdPagamento());
        infoPedeProntoPagamento.setToken(finalizadorSelecionadoAux.getToken());
        infoPedeProntoPagamentos.add(infoPedeProntoPagamento);

        if (finalizadorSelecionadoAux.getDesconto() > 0) {
            descontoFinalizadorPedePronto = finalizadorSelecionadoAux.getDesconto();
            _desconto -= finalizadorSelecionadoAux.getDesconto();
            if (_aplicacao.funcaoPapaFila) {
                _aplicacao.descontoTotalReshop = calcularCampanhasAnteriorReshop(Aplicacao.retornosCampanhasAtividasReshop);
            } else {
                _aplicacao.descontoTotalReshop = totalCampanhaReshop;
            }
            descontoPedePronto = 0;
        }

        _alertaEspera = Util.alertaEspera(ACTPagamentoCielo.this,"Cancelando pagamento Pede Pronto...", "Aguarde...");
        new CancelarOrderPedePronto().execute();
    }

	public void confirmaDesconto() {
		double valor = 0;
		try {
			valor = Double.valueOf(_txtDescontoValor.getText().toString().replace(",", "."));
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}

		if (_radPorPercentual.isChecked() && valor >= 100) {
			Util.alerta(this, "O percentual do desconto não pode ser maior ou igual a 100%.");
			return;
		}

		ConfiguracaoDegust conf = getConfiguracaoDegust();

		if (_radPorPercentual.isChecked()) {
			valor = (valor / 100) * _subtotal;
		}

		double taxaDesconto = conf.getFormaDescontoFechamentoVenda().equals("G") ? _taxa : 0;

		if (valor > _subtotal + taxaDesconto) {
			Util.alerta(this, "Desconto não pode ser maior que o total da venda.");

			// se o percentual atingir o percentual de validação do desconto e
			// o desconto não estiver autorizado mostra tela de login
		} else if (valor * 100 / (_subtotal + taxaDesconto) >= conf.getValidarDesconto()
				&& !_aplicacao.descontoAutorizado) {
			_aplicacao.descontoEmAlteracao = true;
			iniciaLogin();
		} else {
			this._desconto = valor;
			atualizarValores();
			trocaTela(TELA_PAGAMENTOS_SELECIONADOS, false);
		}
	}

	private void cancelarPedido() {
		desfazerPagamentos(true);
	}

	private String desfazerPagamentosGetPaymentIdList() {
		// payment_id's dos pagamentos QRLinx, usados no cancelamento
		QRLinxDAO db = new QRLinxDAO(getApplicationContext());
		List<QRLinxAPIResponsePayment> pagamentos = db.getPaymentList();
		StringBuilder payment_ids = new StringBuilder();

		// percorre a lista de pagamentos da API salva no banco de dados
		// e cria uma sequência de payment_id's, separados por ':', para comunicar para a API
		for (int i = 0; i < pagamentos.size(); i++) {
			QRLinxAPIResponsePayment pagamento = pagamentos.get(i);

			for (int j = 0; j < _pagamentosSelecionadosAux.size(); j++) {
				Finalizador finalizador = _pagamentosSelecionadosAux.get(j);

				if (pagamento.data.payment_id.equals(finalizador.getQRLinxPayment_id())) {
					if (!payment_ids.toString().equals(""))
						payment_ids.append(":");
					payment_ids.append(pagamentos.get(i).data.payment_id);
				}
			}
		}

		return payment_ids.toString();
	}

	private void desfazerPagamentos(boolean cancelarPedido) {
		this._cancelarPedido = cancelarPedido;

		String nsusTEFDebito = Aplicacao.nsusSeleciona(this, "D");

		// obtendo payment_id's dos pagamentos realizados via QRLinx
		String payment_ids = desfazerPagamentosGetPaymentIdList();

		if (nsusTEFDebito != null && !nsusTEFDebito.isEmpty()) {
			cancelarPagamento(nsusTEFDebito);

		} else if (!payment_ids.isEmpty()) {
			desfazerPagamentoQRLinxTotal = true;

			cancelarPagamentoQRLinx(payment_ids);

		} else if (cancelarPedido) {
			finalizarTela();
		}
	}

    private void desfazerPagamentosPedePronto() {
        _desconto = 0;
        removerCampanhasAtivasTodosPagamento();
        descontoPedePronto = 0;
        if (arFinalizarVendaItemReshop != null) {
            limparPagamentoPedeProntoVendaMesa();
            if (!isCpfUtilizadoPedePronto && Aplicacao.campanhasReshopAtivas != null) {
                int pos = Aplicacao.campanhasReshopAtivas.size() - 1;
                if (pos >= 0 && ultimoReshopFinalizadorPedePronto && Aplicacao.campanhasReshopAtivas.get(pos).getTipoFinalizador() == 20) {
                    Aplicacao.campanhasReshopAtivas.remove(pos);
                }
            }
        }
        _pagamentosSelecionados.clear();
        carregaPagamentosSelecionados();
        atualizaValorPedePronto();
    }

	private void imprimeTexto(String texto) {
		Impressora.bixolon.printText(Util.removeAcentuacoes(texto), 0, 0, 0, false);
		Util.CheckGC();
	}

	public void imprimirComprovante() {
		ConfiguracaoSistema conf = getConfiguracaoSistema();

		// Printer 1 prints every receipt, the merchant copies first and then the customer copies,
		// each group in HashMap order.
		if (conf.getImpressora() == 1) {
			List<List<String>> comprovantes = new ArrayList<>();
			comprovantes.addAll(_comprovantesEstabelecimento.values());
			comprovantes.addAll(_comprovantesCliente.values());

			for (List<String> comprovante : comprovantes) {

				for (int j = 0; j < comprovante.size(); j++)
					imprimeTexto(comprovante.get(j) + "\n");

				Impressora.bixolon.lineFeed(2, false);
				Util.CheckGC();
			}

		} else if (conf.getImpressora() == 7) {
			printViaStoreDPP250();

		} else if (conf.getImpressora() == 2
				|| conf.getImpressora() == 3) {
			printViaStoreDPP250();

			// impressão enviada à tela de pagamento (ACTInicial)
		} else if (conf.getImpressora() == 4
				|| conf.getImpressora() == 5
				|| conf.getImpressora() == 6) {
			printViaStore();

		}
	}

	private void servicosDMFinalizaVendaRetorno(boolean success, String[] errorMsg) {
		Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : finalizou a venda");
		if ((_msgErro != null && !_msgErro.equals(""))
				|| (errorMsg != null && errorMsg[0] != null && !errorMsg[0].equals(""))) {

			_rodape.btnConfirmar.setEnabled(true);

			String msgErro = tipoMensagem + "Ocorreu algum erro ao tentar finalizar a venda. Falha de conexão com o servidor.";

			//GRAVANDO LOGS
			if (timeoutGravarFinalizarVenda) {
				if (numeroDaTentativaConexaoServidor  < TENTATIVAS) {
					validarUltimoLancamento = true;
					numeroDaTentativaConexaoServidor++;
					erroParaLog = msgErro;
                    new GravarLogAsyncRetrofit().
                            execute(this);
					servicosDMFinalizarVenda(false);
					return;
				}
				numeroDaTentativaConexaoServidor = 0;
				DialogInterface.OnClickListener tentaNOvamenteConexaoSim = tentaNovamenteSim_Click;
				DialogInterface.OnClickListener tentaNOvamenteConexaoNao = null;
				msgErro += " Deseja tentar novamente?";
				Util.alertaConfirmacao(this, msgErro, false, tentaNOvamenteConexaoSim, tentaNOvamenteConexaoNao);
			} else {

				msgErro = tipoMensagem + errorMsg[0];
				String dataId = " [1001] [" + Util.pegarDataAtual(1) + " " + Util.pegarHoraAtual(1) + "]";
				if (_msgErro.equals(""))
					// Apenas mostra mensagem informativa e fecha a tela atual.
					Util.alerta(this, "Ocorreu algum erro ao obter retorno do Servidor. Verifique essa venda no PDV.", nfNaoGeradaVendaFianlizada);
				else
					Util.alerta(this, msgErro + "\n\n" + dataId, OkConfirmarFinalizar_Click);
			}

		} else if (success) {

			_rodape.btnConfirmar.setEnabled(true);
			if (!_tefsTratadas && !_qrLinxTratados) {
				confirmarPagamentos();

			} else {

				// atualiza o comprovante no pedido
				_txtControle.setText(String.valueOf(_controle));
				if (_bmp != null)
					_imgComprovante.setImageBitmap(_bmp);

				trocaTela(TELA_SUCESSO, false);

				// sem documento fiscal para imprimir
				if (_bmp == null && (_NFJSON == null || _NFJSON.equals(""))) {
					Util.alerta(this,
							"Arquivo NF não encontrado para impressão (" + _caminhoDocFiscal + ")", impressaoOk_Click);
					return;
				}

				// imprime o doc. fiscal
				imprimirDocumentoFiscal();
			}

		} else {
			_rodape.btnConfirmar.setEnabled(true);

			if (_msg.equals(""))
				servicosDMFinalizaVendaRetorno(true, errorMsg);
			else
				Util.alerta(this, _msg, finalizaVendaOk_Click);
		}
	}

	private void finalizarTela() {
		if (_aplicacao.funcaoPapaFila) {
			finaliza();
		} else if (_aplicacao.funcaoVendaMesa) {
			iniciaNumeroMesa();
		} else if (_aplicacao.funcaoRecebimentoPreVenda) {
			if (_tela == TELA_SUCESSO) {
				_aplicacao.vendaEmFinalizacao = false;
				Intent i = new Intent(ACTPagamentoCielo.this, ACTRecebimentoPreVenda.class);
				Util.iniciaActivity(ACTPagamentoCielo.this, ACTPagamentoCielo.this, i, null, false);
			} else {
				voltarTelaRecebimentoPreVenda();
			}
		} else {
			iniciaNumeroCartao();
		}
	}

	private void printViaStoreDPP250() {
		if (_comprovantesEstabelecimento.size() > 0) {
			StringBuilder text = new StringBuilder();

			HashMap<String, List<String>> comprovantes = new HashMap<>();

			comprovantes.putAll(_comprovantesEstabelecimento);

			for (Map.Entry<String, List<String>> entry : comprovantes.entrySet()) {
				List<String> comprovante = entry.getValue();

				for (int j = 0; j < comprovante.size(); j++) {
					text.append("{reset}{s}").append(comprovante.get(j)).append("{br}");
				}
			}

			text.append("{reset} {br}").append("{reset} {br}");

			try {
				_impressora.datecs.reset();
				_impressora.datecs.printTaggedText(text.toString());
				_impressora.datecs.feedPaper(110);
				_impressora.datecs.flush();
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "FAILED to print: " + e.getMessage(), Toast.LENGTH_LONG).show();
			}

			Util.alertaConfirmacao(this, "Deseja imprimir a via do cliente?", false, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					printViaClientDPP250();
				}
			}, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					showQuestionPrintDocFiscalDPP250();
				}
			});

		} else {
			printViaDocFiscalDPP250();
		}
	}

	private void printViaDocFiscalDPP250() {
		Log.d("IMPRESSORA", "ACTPagamento.conecta");
		Bitmap bitmap = _bmp;

		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];

		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		bitmap.recycle();

		try {
			_impressora.datecs.reset();

			// impressora 7 imprime a imagem sem compressão
			if (getConfiguracaoSistema().getImpressora() == 7) {
				for (int i = 1; i <= _qtdeDanfe; i++)
					_impressora.datecs.printImage(pixels, w, h, 0, true);

				_impressora.datecs.flush();
			} else {
				for (int i = 1; i <= _qtdeDanfe; i++)
					_impressora.datecs.printCompressedImage(pixels, w, h, 0, true);

				_impressora.datecs.flush();
			}

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "FAILED to print: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	private void printViaStore() {
		printDocs = true;

		Intent i = new Intent(this, ACTInicial.class);
		i.setFlags(0);

		StringBuilder text = new StringBuilder();

		ArrayList<String> keyList = new ArrayList<>(_comprovantesEstabelecimento.keySet());
		Collections.sort(keyList);

		for (String key : keyList) {
			List<String> comprovante = _comprovantesEstabelecimento.get(key);

			for (int j = 0; j < comprovante.size(); j++) {
				text.append(comprovante.get(j)).append("\n");
			}
		}

		byte[] dados = text.toString().getBytes();

		Object[] impressao = new Object[1];
		impressao[0] = new Object[]{2, dados};

		ConfiguracaoDTEF conf = Configuracao.selecionaDTEF(this);

		i.putExtra("tipoRequest", DTEFTipoRequest.IMPRESSAO.getCodigo());
		i.putExtra("impressao", impressao);
		i.putExtra("landscape", landScape() ? "1" : "0");

		i.putExtra("conexaoSegura", conf.getConexaoSegura());
		i.putExtra("endereco", conf.getEndereco());
		i.putExtra("senha", conf.getSenha());
		i.putExtra("ip", conf.getIP());
		i.putExtra("porta", conf.getPorta());
		i.putExtra("cnpj", conf.getCNPJ());
		i.putExtra("logar", getConfiguracaoSistema().getLogar());
		i.putExtra("empresa", conf.getEmpresa());
		i.putExtra("loja", conf.getLoja());
		i.putExtra("pdv", conf.getPDV());

		i.putExtra("isDocFiscal", false);

		startActivityForResult(i, DTEFTipoRequest.IMPRESSAO.getCodigo());
	}

	private void printViaClient() {
		_imprimirComprovantes = true;

		Intent i = new Intent(this, ACTInicial.class);
		i.setFlags(0);

		StringBuilder text = new StringBuilder();

		ArrayList<String> keyList = new ArrayList<>(_comprovantesCliente.keySet());
		Collections.sort(keyList);

		for (String key : keyList) {
			List<String> comprovante = _comprovantesCliente.get(key);

			for (int j = 0; j < comprovante.size(); j++) {
				text.append(comprovante.get(j)).append("\n");
			}
		}

		byte[] dados = text.toString().getBytes();

		Object[] impressao = new Object[1];
		impressao[0] = new Object[]{2, dados};

		ConfiguracaoDTEF conf = Configuracao.selecionaDTEF(this);

		i.putExtra("tipoRequest", DTEFTipoRequest.IMPRESSAO.getCodigo());
		i.putExtra("impressao", impressao);
		i.putExtra("landscape", landScape() ? "1" : "0");

		i.putExtra("conexaoSegura", conf.getConexaoSegura());
		i.putExtra("endereco", conf.getEndereco());
		i.putExtra("senha", conf.getSenha());
		i.putExtra("ip", conf.getIP());
		i.putExtra("porta", conf.getPorta());
		i.putExtra("cnpj", conf.getCNPJ());
		i.putExtra("logar", getConfiguracaoSistema().getLogar());
		i.putExtra("empresa", conf.getEmpresa());
		i.putExtra("loja", conf.getLoja());
		i.putExtra("pdv", conf.getPDV());

		i.putExtra("isDocFiscal", false);

		startActivityForResult(i, DTEFTipoRequest.IMPRESSAO.getCodigo());
	}

	private void printViaClientDPP250() {
		StringBuilder text = new StringBuilder();

		HashMap<String, List<String>> comprovantes = new HashMap<>();

		comprovantes.putAll(_comprovantesCliente);

		for (Map.Entry<String, List<String>> entry : comprovantes.entrySet()) {
			List<String> comprovante = entry.getValue();

			for (int j = 0; j < comprovante.size(); j++) {
				text.append("{reset}{s}").append(comprovante.get(j)).append("{br}");
			}
		}

		text.append("{reset} {br}").append("{reset} {br}");

		try {
			_impressora.datecs.reset();
			_impressora.datecs.printTaggedText(text.toString());
			_impressora.datecs.feedPaper(110);
			_impressora.datecs.flush();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "FAILED to print: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		Util.alertaConfirmacao(this, "Deseja imprimir o doc. fiscal?", false, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				printViaDocFiscalDPP250();
			}
		}, null);
	}

    private class ConsSituacaoMesaReshop extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... contexts) {
            String[] erro = {""};
            try {
                ACTPagamentoCielo.this.dadosMesa = _aplicacao.servicosDM.consSituacaoMesa(getConfiguracaoSistema().getUrlWebService(),
                        _aplicacao.mesa,
                        String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), erro);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return erro;
        }

        @Override
        protected void onPostExecute(String[] s) {
            new RecuraTokenReshop().execute();
        }

    }

    private class LoadAsync extends AsyncTask<String, Bitmap, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmapImage = getBitmapFromURL(params[0]);
            return bitmapImage;
        }

        @Override
        protected void onPostExecute(final Bitmap bitmap) {
            super.onPostExecute(bitmap);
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
                public void onError(String s) {
                    Toast.makeText(getActivity(), "Erro: " + s, Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    public void imprimirDocumentoFiscal(){
        if (_caminhoDocFiscal != null) {
            CieloPrinterIntegration.init();
            LoadAsync loadAsync = new LoadAsync();
            loadAsync.execute(_caminhoDocFiscal);
        }

        // a contingencia usa o mesmo endereco base do documento fiscal, ate "/nfe"
        if (_caminhoDocFiscalContingencia != null && !_caminhoDocFiscalContingencia.equals("")) {
            CieloPrinterIntegration.init();
            LoadAsync loadAsync = new LoadAsync();
            loadAsync.execute( _caminhoDocFiscal.substring(0, _caminhoDocFiscal.indexOf("/nfe")) + _caminhoDocFiscalContingencia);
        }



    }

    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void conexaoErro(String sErro) {
        if (!this._desconectando) {
            Impressora.bixolon = null;
            if (sErro.equals("")) {
                Util.alertaConfirmacao(this, "Erro na conexão com a impressora. Deseja tentar novamente?", false, this.tentaNovamenteConectaSim_Click, null);
            } else {
                Util.alerta(this, sErro);
            }
        } else {
            this._desconectando = false;
        }
    }

    private void conecta() {
        ConfiguracaoSistema cfg = getConfiguracaoSistema();
        if (cfg.getImpressora() == 4 || cfg.getImpressora() == 5 || cfg.getImpressora() == 6) {
            if (_comprovantesEstabelecimento.size() > 0)
                imprimirComprovante();
            else
                imprimirDocumentoFiscal();
        } else {
            Log.d("IMPRESSORA", "ACTPagamento.conecta");
            this._impressora = new Impressora(this._aplicacao, getApplicationContext(), null, null, this, false);
            this._impressora.conecta(cfg.getImpressoraDesc(), cfg);
        }
    }

    private void desconecta() {
        ConfiguracaoSistema cfg = getConfiguracaoSistema();
        if (cfg.getImpressora() != 4 && cfg.getImpressora() != 5 && cfg.getImpressora() != 6) {
            Log.d("IMPRESSORA", "ACTPagamento.desconecta");
            try {
                if (this._impressora != null) {
                    if (cfg.getImpressora() == 1) {
                        if (Impressora.bixolon != null) {
                            this._desconectando = true;
                            Impressora.bixolon.disconnect();
                            Impressora.bixolon = null;
                        }
                    } else if (cfg.getImpressora() == 7) {
                        if (this._impressora.datecs != null) {
                            this._impressora.datecs.close();
                        }
                        if (this._impressora.datecsProtocol != null) {
                            this._impressora.datecsProtocol.close();
                        }
                        BluetoothSocket socket = this._impressora.datecsSocket;
                        this._impressora.datecsSocket = null;
                        if (socket != null) {
                            try {
                                socket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (cfg.getImpressora() == 2 || cfg.getImpressora() == 3) {
                        if (this._impressora.datecs != null) {
                            this._impressora.datecs.close();
                        }
                        if (this._impressora.datecsProtocol != null) {
                            this._impressora.datecsProtocol.close();
                        }
                        BluetoothSocket socket = this._impressora.datecsSocket;
                        this._impressora.datecsSocket = null;
                        if (socket != null) {
                            try {
                                socket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                Log.d("IMPRESSORA", "ACTPagamento.desconecta.ERRO." + e2.getMessage());
            }
        }
    }

    private void onCreateLayout(Bundle bundle) {
        inicializa(bundle, R.layout.pagamento, R.id.pagamento_topo, "Finalizar Venda", 0);
        ConfiguracaoDegust cfgDegust = getConfiguracaoDegust();
        porta = cfgDegust.getPortaApiDegust();
        usarApi = cfgDegust.getTrabalhaApiDegust();
        Aplicacao._efetuouVendaReshopQRLinx = false;
        isPedePronto = false;
        _vendaMesaPeloPDV = false;
        _passouVendaMesaPeloPDVUmaVez = false;
        passouPrimeiraVezPapaFila = false;
        iniciouTelaPagamentoReshop = true;
        isPossuiDescontoReshop = false;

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

        _keyboardNumber = new KeyboardNumber(this, R.id.pagamento_keyboardnumberview, R.xml.keyboard_number);
        _keyboardNumber.registerEditText(R.id.pagamento_txtValor);
        _keyboardNumber.registerEditText(R.id.pagamento_txtDescontoValor);

        _btnTaxa.setVisibility(View.GONE);
        _topo.btnSair.setVisibility(View.GONE);

        _chkViagem = (CheckBox) findViewById(R.id.viagem_chkImagens);
        _layViagem = (LinearLayout) findViewById(R.id.lay_Viagem);

        itensCampanhasJaAtivadasReshop = new ArrayList<>();

        boolean aceitaDesconto = _aplicacao.funcaoPapaFila && cfgDegust.getAceitarDescontoPapaFila()
                || _aplicacao.funcaoRecebimentoPreVenda && cfgDegust.getAceitarDescontoPapaFila()
                || _aplicacao.funcaoVendaMesa && cfgDegust.getAceitarDesconto()
                || _aplicacao.funcaoVendaCartao && cfgDegust.getAceitarDescontoCartao();
        if (!aceitaDesconto) {
            _btnDesconto.setEnabled(false);
            _btnDesconto.setBackgroundColor(getResources().getColor(R.color.cinzaescuro));
            _btnDesconto.setTextColor(getResources().getColor(R.color.cinzaclaro));
            _txtDesconto.setEnabled(false);
            _txtDesconto.setBackgroundColor(getResources().getColor(R.color.cinzaescuro));
            _txtDesconto.setTextColor(getResources().getColor(R.color.cinzaclaro));
        } else if (_aplicacao.funcaoRecebimentoPreVenda) {
            _aplicacao.vendaEmFinalizacao = true;
        }

        if (_aplicacao.funcaoVendaMesa || _aplicacao.funcaoVendaCartao) {
            _btnTaxa.setVisibility(View.VISIBLE);
            boolean cobraTaxa = _aplicacao.funcaoVendaMesa && cfgDegust.getCobrarTaxaServico()
                    || _aplicacao.funcaoVendaCartao && cfgDegust.getCartaoCobrarTaxaServico();
            boolean permiteAlterarTaxa = _aplicacao.funcaoVendaMesa && cfgDegust.getPermitirAlteracaoValorTaxaServicoFechamento()
                    || _aplicacao.funcaoVendaCartao && cfgDegust.getCartaoPermitirAlteracaoValorTaxaServicoFechamento();
            if (!cobraTaxa || !permiteAlterarTaxa) {
                _btnTaxa.setEnabled(false);
                _btnTaxa.setBackgroundColor(getResources().getColor(R.color.cinzaescuro));
                _btnTaxa.setTextColor(getResources().getColor(R.color.cinzaclaro));
            }
        }

        // numero do pedido: dispositivo + data/hora + dados do DTEF
        ConfiguracaoSistema cfg = getConfiguracaoSistema();
        _aplicacao.numeroPedido = String.valueOf(cfg.getIdentificacaoDispositivo())
                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        ConfiguracaoDTEF dtef = Configuracao.selecionaDTEF(this);
        if (dtef != null) {
            if (dtef.getEmpresa() != null) {
                _aplicacao.numeroPedido = _aplicacao.numeroPedido + dtef.getEmpresa();
            }
            if (dtef.getLoja() != null) {
                _aplicacao.numeroPedido = _aplicacao.numeroPedido + dtef.getLoja();
            }
            if (dtef.getPDV() != null) {
                _aplicacao.numeroPedido = _aplicacao.numeroPedido + dtef.getEmpresa();
            }
            if (dtef.getEmpresa() != null) {
                _aplicacao.numeroPedido = _aplicacao.numeroPedido + dtef.getEmpresa();
            }
        }
        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : iniciou pagamento");
        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : numeroPedido = " + _aplicacao.numeroPedido);

        _topo.btnMenu.setVisibility(View.GONE);
        configSDK();

        if (_aplicacao.pedeProntoConfig != null && _aplicacao.pedeProntoConfig.getCategoriaCampanhaReshop() != null
                && !_aplicacao.pedeProntoConfig.getCategoriaCampanhaReshop().equals("NULL")) {
            ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO = _aplicacao.pedeProntoConfig.getCategoriaCampanhaReshop()
                    .toUpperCase().replace(" ", "");
        }

        if (_aplicacao.funcaoVendaMesa) {
            _configuracao = Configuracao.selecionaReshop(this);
            if (!_configuracao.get_codigoLojaReshop().equals("")) {
                if (_alertaEspera != null) {
                    _alertaEspera.dismiss();
                }
                _alertaEspera = Util.alertaEspera(this, "Consultando Mesa...", "Aguarde...");
                new ConsSituacaoMesaReshop().execute();
            }
        } else if (_aplicacao.funcaoPapaFila) {
            _configuracao = Configuracao.selecionaReshop(this);
            Intent intent = getIntent();
            cpfReshop = intent.getStringExtra("cpfReshop");
            promocodeReshop = intent.getStringArrayListExtra("promocodeReshop");
            nsuReshop = intent.getStringExtra("nsuReshop");
            ArrayList<Integer> idsCampanhas = intent.getIntegerArrayListExtra("campanhasReshopAtivas");
            Aplicacao.campanhasReshopAtivas.clear();
            if (idsCampanhas != null && idsCampanhas.size() > 0) {
                for (int idx = 0; idx < idsCampanhas.size(); idx++) {
                    CampanhasReshopAtivas campanha = new CampanhasReshopAtivas();
                    campanha.setIdCampanha(idsCampanhas.get(idx));
                    Aplicacao.campanhasReshopAtivas.add(campanha);
                }
            }
            if (!_configuracao.get_codigoLojaReshop().equals("")) {
                if (_alertaEspera != null) {
                    _alertaEspera.dismiss();
                }
                _alertaEspera = Util.alertaEspera(this, "Consultando Papa Fila...", "Aguarde...");
                new RecuraTokenReshop().execute();
            }
        } else if (_aplicacao.funcaoRecebimentoPreVenda && _aplicacao.recebimentoPreVendaModel.isExistReshop()) {
            _configuracao = Configuracao.selecionaReshop(this);
            cpfReshop = _aplicacao.recebimentoPreVendaModel.getRecebimentoAARetorno().CpfCnpjReshop;
            ArrayList<String> promocodes = new ArrayList<>();
            promocodes.add(_aplicacao.recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoPromoCode);
            promocodeReshop = promocodes;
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

    protected void configSDK() {
        CieloOrderIntegration.init(this, new CieloOrderIntegrationInterface() {
            @Override
            public void onServiceBound(CieloOrderWrapper orderWrapper) {
                orderManagerServiceBinded = true;
                orderManager = orderWrapper;
                orderManager.createDraftOrder("REFERENCIA DA ORDEM");
            }

            @Override
            public void onServiceUnbound() {
                orderManagerServiceBinded = false;
            }

            @Override
            public void onServiceBoundError(Throwable throwable) {
                Toast.makeText(getActivity(),
                        String.format("Erro fazendo bind do servi\u00e7o de ordem -> %s", throwable.getMessage()),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    private void verificaCampanhasReshop(){

        if(conectadoReshop){
            _alertaEspera = Util.alertaEspera(this, "Verificando Reshop...", "Aguarde...");
        }


        objConsultarCampanhasAtivadasReshop = new PostConsultaCampanhasAtivadasReshop();
        objConsultarCampanhasAtivadasReshop.setDocumentoFidelidade(dadosMesa.CpfCnpjReshop);
        objConsultarCampanhasAtivadasReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());
        objConsultarCampanhasAtivadasReshop.setCodigoTerminal(String.valueOf(getConfiguracaoSistema().getPdvCode().getIdTerminal()));
        Date date = new Date();
        Locale locale = new Locale("pt","BR");
        String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale).format(date);
        objConsultarCampanhasAtivadasReshop.setDataHora(dateStr);
        objConsultarCampanhasAtivadasReshop.setQtdeTotal(_itensMesaReshop.size()-1);
        objConsultarCampanhasAtivadasReshop.setValorDescontos(0d);
        objConsultarCampanhasAtivadasReshop.setValorDescontosUnico(0d);
        objConsultarCampanhasAtivadasReshop.setValorAcrescimos(0d);
        objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");
        objConsultarCampanhasAtivadasReshop.setPromocode(new ArrayList<>());
        objConsultarCampanhasAtivadasReshop.setCategoriaVenda("1");
        objConsultarCampanhasAtivadasReshop.setPontosResgate("");

        List<ItemReshop> prodList = new ArrayList<ItemReshop>();

        for(int i=0; i<_itensMesaReshop.size()-1; i++){
            ItemReshop item = new ItemReshop();

            item.setItem(_itensMesaReshop.get(i).Lancamento);
            item.setCodigoVendedor("0");
            item.setCodigoProduto(String.valueOf(_itensMesaReshop.get(i).Codigo));
            item.setQtde(Integer.parseInt(_itensMesaReshop.get(i).Quantidade));
            double descontoUnitario;
            if(_itensMesaReshop.get(i).VlrDesctoReshop>0)
                descontoUnitario = _itensMesaReshop.get(i).VlrDesctoReshop/Integer.parseInt(_itensMesaReshop.get(i).Quantidade);
            else
                descontoUnitario =0;
            if(descontoUnitario==0){
                double desc = pegarDescontoPedePronto(Integer.parseInt(_itensMesaReshop.get(i).Codigo));
                if(desc>0)
                    descontoUnitario = desc/Integer.parseInt(_itensMesaReshop.get(i).Quantidade);
            }
            item.setDesconto(descontoUnitario);
            // Item vinculado a um lançamento principal: o valor passa para o principal
            if(!_itensMesaReshop.get(i).VirNumLanctoPrincipal.equals("")){
                for(int j=0; j<_itensMesaReshop.size()-1; j++){
                    if(_itensMesaReshop.get(j).Lancamento.equals(_itensMesaReshop.get(i).VirNumLanctoPrincipal)) {

                        _itensMesaReshop.get(j).SubTotal = _itensMesaReshop.get(j).SubTotal + (_itensMesaReshop.get(i).SubTotal + _itensMesaReshop.get(i).VlrDesctoReshop);

                         if(j<prodList.size()) {
                            prodList.get(j).setValorLiquido(_itensMesaReshop.get(j).SubTotal);
                            prodList.get(j).setPrecoUnitario(_itensMesaReshop.get(j).SubTotal/prodList.get(j).getQtde());
                        }

                    }

                }
                _itensMesaReshop.get(i).SubTotal = 0.0;
                _itensMesaReshop.get(i).VlrUnit = "0,0";

            }
            item.setPrecoUnitario(Double.parseDouble(_itensMesaReshop.get(i).VlrUnit.replace(",",".")));
            item.setValorLiquido(_itensMesaReshop.get(i).SubTotal+_itensMesaReshop.get(i).VlrDesctoReshop);
            item.setValorDescontoUnico(0d);
            item.setIdCampanhaBrinde("");
            item.setProdutoResgate((_itensMesaReshop.get(i).ProdResgReshop.equals("S")?true:false));
            item.setPontosResgate(_itensMesaReshop.get(i).VlrPontoResgReshop);
            prodList.add(item);

        }
        double valorTotalLiquido=0;
        for (int pos=0;pos<prodList.size();pos++){
            valorTotalLiquido+=prodList.get(pos).getValorLiquido();
        }
        // The gross value is the sum of the item ValorLiquido
        // values, not the _subtotal field.
        Double valorBruto = valorTotalLiquido;
        Double valorLiquido = valorBruto - _desconto;

        objConsultarCampanhasAtivadasReshop.setValorBruto(valorBruto);
        objConsultarCampanhasAtivadasReshop.setValorLiquido(valorLiquido);
        objConsultarCampanhasAtivadasReshop.setItens(prodList);

        //Verificando se o pag atual é QRLinx para acrescentar tipo 19 e somente QRLinx ao parametro PagamentosPO
        isQRLinx = false;
        if(_pagamentosSelecionados!=null && _pagamentosSelecionados.size()>0)
            isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(_pagamentosSelecionados.size()-1));
        isPedePronto = false;
        if(_pagamentosSelecionados!=null && _pagamentosSelecionados.size()>0)
            isPedePronto = _aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(_pagamentosSelecionados.size()-1));

        if(isQRLinx){
            List<Object> pagamentosPO = new ArrayList<Object>();
            PagamentoPOReshop pagamentoPOReshop = new PagamentoPOReshop();
            pagamentoPOReshop.setTipo("19");//somente QRLinx
            pagamentoPOReshop.setBinCartao("");
            pagamentoPOReshop.setValor(Double.toString(valorQrLinx));
            pagamentosPO.add(pagamentoPOReshop);
            objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentosPO);

            List<Object> objCamAtivas = new ArrayList<Object>();
            if ((Aplicacao.campanhasReshopAtivas != null) && (Aplicacao.campanhasReshopAtivas.size()>0) ) {
                for ( CampanhasReshopAtivas c : Aplicacao.campanhasReshopAtivas ) {
                    c.setTipoFinalizador(19);
                    objCamAtivas.add(c);
                }
                objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(objCamAtivas);
            }
        }else if(isPedePronto){
            List<Object> pagamentosPO = new ArrayList<Object>();
            PagamentoPOReshop pagamentoPOReshop = new PagamentoPOReshop();
            pagamentoPOReshop.setTipo(Integer.toString(20));
            pagamentoPOReshop.setBinCartao("");
            pagamentoPOReshop.setValor(Double.toString(valorPagoPedePronto));
            pagamentosPO.add(pagamentoPOReshop);
            objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentosPO);

            List<Object> objCamAtivas = new ArrayList<Object>();
            if ((Aplicacao.campanhasReshopAtivas != null) && (Aplicacao.campanhasReshopAtivas.size()>0) ) {
                for ( CampanhasReshopAtivas c : Aplicacao.campanhasReshopAtivas ) {
                    objCamAtivas.add(c);
                }
                objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(objCamAtivas);
            }
        }else{
            ArrayList<Object> pagamentosPO = new ArrayList<Object>();
            ArrayList<CampanhaOpcionaisSendReshop> campanhasOpcionais = new ArrayList<CampanhaOpcionaisSendReshop>();

            List<Object> objCamAtivas = new ArrayList<Object>();
            if (Aplicacao.campanhasReshopAtivas != null) {
                if (Aplicacao.campanhasReshopAtivas.size()>0) {
                    for ( CampanhasReshopAtivas c : Aplicacao.campanhasReshopAtivas ) {
                        c.setTipoFinalizador(0);
                        objCamAtivas.add(c);
                    }
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(objCamAtivas);
                } else {
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(pagamentosPO);
                }
            }
            objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentosPO);
            objConsultarCampanhasAtivadasReshop.setCampanhasOpcionais(campanhasOpcionais);
        }


        objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");

        _btnAdicionar.setEnabled(true);
        new ServicosDMVerificaCampanhasAtivasReshop().execute();

    }

    private void verificaCampanhasPapaFilaReshop(){
        try{

            if(_alertaEspera!=null)
                _alertaEspera.dismiss();
            if(conectadoReshop){
                _alertaEspera = Util.alertaEspera(this, "Verificando Reshop...", "Aguarde...");
            }

            objConsultarCampanhasAtivadasReshop = new PostConsultaCampanhasAtivadasReshop();
            objConsultarCampanhasAtivadasReshop.setDocumentoFidelidade(cpfReshop);
            objConsultarCampanhasAtivadasReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());
            objConsultarCampanhasAtivadasReshop.setCodigoTerminal(String.valueOf(getConfiguracaoSistema().getPdvCode().getIdTerminal()));
            Date date = new Date();
            Locale locale = new Locale("pt","BR");
            String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale).format(date);
            objConsultarCampanhasAtivadasReshop.setDataHora(dateStr);
            objConsultarCampanhasAtivadasReshop.setQtdeTotal(_itensPapaFilaReshop.size());
            objConsultarCampanhasAtivadasReshop.setValorDescontos(0d);
            objConsultarCampanhasAtivadasReshop.setValorDescontosUnico(0d);
            objConsultarCampanhasAtivadasReshop.setValorAcrescimos(0d);
            objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");
            objConsultarCampanhasAtivadasReshop.setPromocode(new ArrayList<>());
            objConsultarCampanhasAtivadasReshop.setCategoriaVenda("1");
            objConsultarCampanhasAtivadasReshop.setPontosResgate("");

            List<ItemReshop> prodList = new ArrayList<ItemReshop>();

            for(int i=0; i<_itensPapaFilaReshop.size(); i++){
                ItemReshop item = new ItemReshop();

                item.setItem(_itensPapaFilaReshop.get(i).Lancamento);
                item.setCodigoVendedor("0");
                item.setCodigoProduto(_itensPapaFilaReshop.get(i).Codigo);
                item.setQtde(Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade));
                double descontoUnitario;
                if(_itensPapaFilaReshop.get(i).VlrDesctoReshop>0)
                    descontoUnitario = _itensPapaFilaReshop.get(i).VlrDesctoReshop/Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade);
                else
                    descontoUnitario =0;
                if(descontoUnitario==0){
                    double desc = pegarDescontoPedePronto(Integer.parseInt(_itensPapaFilaReshop.get(i).Codigo));
                    if(desc>0)
                        descontoUnitario = desc/Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade);
                }
                item.setDesconto(descontoUnitario);
                // Item vinculado a um lançamento principal: o valor passa para o principal
                if(!_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal.equals("")){
                    for(int j=0; j<_itensPapaFilaReshop.size(); j++){
                        if(_itensPapaFilaReshop.get(j).Lancamento.equals(_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal)) {

                            _itensPapaFilaReshop.get(j).SubTotal = _itensPapaFilaReshop.get(j).SubTotal + _itensPapaFilaReshop.get(i).SubTotal;

                            if(j<prodList.size()) {
                                prodList.get(j).setValorLiquido(_itensPapaFilaReshop.get(j).SubTotal);
                                prodList.get(j).setPrecoUnitario(_itensPapaFilaReshop.get(j).SubTotal/prodList.get(j).getQtde());
                            }
                            _itensPapaFilaReshop.get(i).SubTotal = 0.0;
                            _itensPapaFilaReshop.get(i).VlrUnit = "0,0";
                        }

                    }

                }
                item.setPrecoUnitario(Double.parseDouble(_itensPapaFilaReshop.get(i).VlrUnit.replace(",",".")));
                item.setValorLiquido(_itensPapaFilaReshop.get(i).SubTotal+_itensPapaFilaReshop.get(i).VlrDesctoReshop);
                item.setValorDescontoUnico(0d);
                item.setIdCampanhaBrinde("");
                item.setProdutoResgate((_itensPapaFilaReshop.get(i).ProdResgReshop.equals("S")?true:false));
                item.setPontosResgate(_itensPapaFilaReshop.get(i).VlrPontoResgReshop);
                prodList.add(item);

            }

            Double valorBruto = Double.valueOf(this._subtotal);
            Double valorLiquido = Double.valueOf(this._aPagar);

            objConsultarCampanhasAtivadasReshop.setValorBruto(valorBruto);
            objConsultarCampanhasAtivadasReshop.setValorLiquido(valorLiquido);
            objConsultarCampanhasAtivadasReshop.setItens(prodList);

            //Verificando se o pag atual é QRLinx para acrescentar tipo 19 e somente QRLinx ao parametro PagamentosPO
            isQRLinx = false;
            if(_pagamentosSelecionados!=null && _pagamentosSelecionados.size()>0)
                isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(_pagamentosSelecionados.size()-1));
            isPedePronto = false;
            if(_pagamentosSelecionados!=null && _pagamentosSelecionados.size()>0)
                isPedePronto = _aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(_pagamentosSelecionados.size()-1));

            if(isQRLinx){
                List<Object> pagamentosPO = new ArrayList<Object>();
                PagamentoPOReshop pagamentoPOReshop = new PagamentoPOReshop();
                pagamentoPOReshop.setTipo("19");//somente QRLinx
                pagamentoPOReshop.setBinCartao("");
                pagamentoPOReshop.setValor(Double.toString(valorQrLinx));
                pagamentosPO.add(pagamentoPOReshop);
                objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentosPO);

                List<Object> objCamAtivas = new ArrayList<Object>();
                if ((Aplicacao.campanhasReshopAtivas != null) && (Aplicacao.campanhasReshopAtivas.size()>0) ) {
                    for ( CampanhasReshopAtivas c : Aplicacao.campanhasReshopAtivas ) {
                        c.setTipoFinalizador(19);
                        objCamAtivas.add(c);
                    }
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(objCamAtivas);
                }
            }else if(isPedePronto){
                List<Object> pagamentosPO = new ArrayList<Object>();
                PagamentoPOReshop pagamentoPOReshop = new PagamentoPOReshop();
                pagamentoPOReshop.setTipo(Integer.toString(20));
                pagamentoPOReshop.setBinCartao("");
                pagamentoPOReshop.setValor(Double.toString(valorPagoPedePronto));
                pagamentosPO.add(pagamentoPOReshop);
                objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentosPO);

                List<Object> objCamAtivas = new ArrayList<Object>();
                if ((Aplicacao.campanhasReshopAtivas != null) && (Aplicacao.campanhasReshopAtivas.size()>0) ) {
                    for ( CampanhasReshopAtivas c : Aplicacao.campanhasReshopAtivas ) {
                        objCamAtivas.add(c);
                    }
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(objCamAtivas);
                }
            }else{
                ArrayList<Object> pagamentosPO = new ArrayList<Object>();
                ArrayList<CampanhaOpcionaisSendReshop> campanhasOpcionais = new ArrayList<CampanhaOpcionaisSendReshop>();

                List<Object> objCamAtivas = new ArrayList<Object>();
                if (Aplicacao.campanhasReshopAtivas != null) {
                    if (Aplicacao.campanhasReshopAtivas.size()>0) {
                        for ( CampanhasReshopAtivas c : Aplicacao.campanhasReshopAtivas ) {
                            c.setTipoFinalizador(0);
                            objCamAtivas.add(c);
                        }
                        objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(objCamAtivas);
                    } else {
                        objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(pagamentosPO);
                    }
                }
                objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentosPO);
                objConsultarCampanhasAtivadasReshop.setCampanhasOpcionais(campanhasOpcionais);
            }
            objConsultarCampanhasAtivadasReshop.setPromocode(promocodeReshop);
            objConsultarCampanhasAtivadasReshop.setVerificaAtivacoes(true);
            objConsultarCampanhasAtivadasReshop.setTransacaoAssociada(nsuReshop);

            new ServicosDMVerificaCampanhasAtivasReshop().execute();
        }catch (Exception e){
            if(_alertaEspera!=null)
                _alertaEspera.dismiss();
            Util.alerta(this, "Problemas para conectar com o reshop - " + e.getMessage());
        }
    }

    private void showDialogCampanhasAtivas (List<CampanhasAtivadasReshop> campanhasAtivadasReshop){
        List<CampanhasAtivadasReshop> arCampanhasNaoAtivas = new ArrayList<>();
        List<CampanhasAtivadasReshop> arCampanhasAtivas = new ArrayList<>();
        Double descontoAplicadoCampanhasReshop = 0.00;
        for (int x = 0 ;x < campanhasAtivadasReshop.size();x++){
            if (campanhasAtivadasReshop.get(x).getItens().size() > 0){
                arCampanhasAtivas.add(campanhasAtivadasReshop.get(x));
                descontoAplicadoCampanhasReshop+=campanhasAtivadasReshop.get(x).getValorDescontoCompleto();
            }else{
                arCampanhasNaoAtivas.add(campanhasAtivadasReshop.get(x));
            }
        }
        ViewDialogReshop dialogReshop = new ViewDialogReshop();
        dialogReshop.showDialog(this,"Campanhas Reshop",arCampanhasAtivas,arCampanhasNaoAtivas);

        _desconto+=descontoAplicadoCampanhasReshop;
        _txtDesconto.setText(Util.formataValorSemMoeda(_aplicacao.mesaDesconto + _desconto));

        atualizarValores();
    }

    private void recuraTokenReshopRetorno(String [] erro){

        if (_aplicacao.funcaoVendaMesa){
            new ServicosDMConsItensMesa().execute(new Context[0]);
        }else if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda){
            if( _alertaEspera != null)
                _alertaEspera.dismiss();

            new ServicosDMConsItensPreVenda().execute(new Context[0]);
        }
    }

    private void showQuestionPrintDocFiscalDPP250() {
        Util.alertaConfirmacao(ACTPagamentoCielo.this, "Deseja imprimir o doc. fiscal?", false, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                printViaDocFiscalDPP250();
            }
        }, null);
    }

    private void printDocFiscal() {
        _imprimirComprovantes = false;
        Util.alertaConfirmacao(ACTPagamentoCielo.this, "Deseja imprimir o doc. fiscal?", false, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                imprimirDocumentoFiscal();
            }
        }, null);
    }

    private void onCreateEventos(){
        _txtDesconto.setClickable(true);
        _txtTaxa.setClickable(true);

        _txtDesconto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                _btnDesconto.performClick();
            }
        });
        _txtTaxa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                _btnTaxa.performClick();
            }
        });

        _txtValor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView vv, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    _rodape.btnConfirmar.performClick();
                }
                return false;
            }
        });

        _txtValor.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
                if(!_comecouEditarValor && _inicializaValor){
                    _comecouEditarValor = true;
                    _inicializaValor = false;
                }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){

            }
            @Override
            public void afterTextChanged(Editable s){
                if(_comecouEditarValor){
                    _comecouEditarValor = false;
                    _txtValor.removeTextChangedListener(this);
                    try{
                        String c = _txtValor.getText().toString().substring(0,1);
                        _txtValor.setText("");
                        _txtValor.append(c);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    _txtValor.addTextChangedListener(this);
                }
                if(_txtValor.getText().toString().indexOf(".") > -1){
                    _txtValor.setText(_txtValor.getText().toString().replace(".",","));
                    String s2 = _txtValor.getText().toString();
                    _txtValor.setText("");
                    _txtValor.append(s2);
                }
            }
        });

        _txtDescontoValor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView vv, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    _rodape.btnConfirmar.performClick();
                }
                return false;
        }
        });

        _txtDescontoValor.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){ }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){ }
            @Override
            public void afterTextChanged(Editable s){
                if(_txtDescontoValor.getText().toString().indexOf(".") > -1){
                    _txtDescontoValor.setText(_txtDescontoValor.getText().toString().replace(".",","));
                    String s2 = _txtDescontoValor.getText().toString();
                    _txtDescontoValor.setText("");
                    _txtDescontoValor.append(s2);
                }
            }
        });

        _btnAdicionar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                trocaTela(TELA_PAGAMENTOS, false);
            }
        });

        _btnDesconto.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                btnDescontoOnClick();
            }
        });

        _btnTaxa.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                iniciaTaxa(true);
            }
        });

        _btnLimpar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(isPedePronto){
                    desfazerPagamentoPedeProntoTotal = true;
                    limpaPagamentosPedeProntoSelecionados();
                }else{
                    limpaPagamentosSelecionados();
                }
            }
        });

        _rodape.setRodapeClick(new OnRodapeButtonClick() {
            @Override
            public void onClick(View view, int buttonRodape) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 4000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                if(_tela == TELA_VALOR || _tela == TELA_DESCONTO) {
                    View view1 = _aplicacao.actPagamentoFlavor.getCurrentFocus();
                    if (view1!=null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    }
                }
                // 1 = cancelar, 3 = confirmar, 10 = anterior
                if(buttonRodape == 1){
                    Util.alertaConfirmacao(getActivity(), "Deseja cancelar o pedido?", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelarPedido();
                        }
                    }, null);
                }else if(buttonRodape == 3){
                    if(_tela == TELA_VALOR){
                        confirmaValor(false, false, null,null);
                    }else if(_tela == TELA_DESCONTO){
                        confirmaDesconto();
                    }else if(_tela == TELA_PAGAMENTOS_SELECIONADOS){
                        finalizarVenda();
                    }else if(_tela == TELA_SUCESSO){
                        if(Impressora.bixolon != null){
                            _desconectando = true;
                            Impressora.bixolon.disconnect();
                            Impressora.bixolon = null;
                        }
                        finalizarTela();
                    }
                }else if(buttonRodape == 10){
                    if(_tela == TELA_PAGAMENTOS){
                        trocaTela(TELA_PAGAMENTOS_SELECIONADOS, false);
                    }else if(_tela == TELA_VALOR){
                        _pagamentosSelecionados.remove(_pagamentosSelecionados.size() - 1);
                        trocaTela(TELA_PAGAMENTOS, false);
                    }else if(_tela == TELA_DESCONTO){
                        trocaTela(TELA_PAGAMENTOS_SELECIONADOS, false);
                    }else if(_tela == TELA_FINALIZADORES_CIELO_ESCOLHA){
                        _pagamentosSelecionados.remove(_pagamentosSelecionados.size() - 1);
                        trocaTela(TELA_PAGAMENTOS, false);
                    }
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

        _aplicacao.descontoTotalReshopQrlinx = 0.00;
        descontoPedePronto = 0;

        _aplicacao.actPagamentoFlavor = this;
        _pagamentosSelecionados = new ArrayList<Finalizador>();
        _qrLinxIdPedido = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
        carregaPagamentosSelecionados();
        carregaPagamentos();
        carregaPagamentosApenasEletronicos();
        carregaFinalizadoresCielo(0);
        // Card sales start from the card discount; all other sales start from none, as
        // atualizarValores takes the table discount apart. This must run before atualizarValores.
        if(_aplicacao.funcaoVendaCartao){
            _desconto = _aplicacao.cartaoDesconto;
        }else{
            _desconto = 0;
        }
        atualizarValores();
        trocaTela(TELA_PAGAMENTOS_SELECIONADOS, false);
        if(_aplicacao.funcaoVendaCartao && !_confirmouTaxa && this.getConfiguracaoDegust().getCartaoCobrarTaxaServico()){
            _confirmouTaxa = true;
            iniciaTaxa(false);
        }

        // Seta a Tela para não travar
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ConfiguracaoDegust configs = this.getConfiguracaoDegust();
        if(configs.getCartaoTrabalharComInfoAdicionalNoInicio() && configs.getCartaoInfoAdicionalNaoNula() && configs.getCartaoInfoAdicionalLote()
                && configs.getCartaoEnviarLotesProducao() && _aplicacao.semImpressao != null && !_aplicacao.semImpressao.equals("") && !_alertRunning){
            _alertRunning = true;
            Util.alertaConfirmacao(this, "Existem itens que ainda não foram enviados para produção, deseja enviar esses itens agora?", false, producaoSim_Click, producaoNao_Click);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        desconecta();
    }

    private void onActivityResultPedePronto(int requestCode, int resultCode, Intent data){
        isCpfUtilizadoPedePronto = false;
        try{
            if(resultCode == 2020){
                tidPagamentoPedePronto = "";
                paymentIdPagamentoPedePronto = "";
                if(data != null){
                    idPagamentoPedePronto = data.getStringExtra("pagamentoaprovado");
                    tokenPagamentoPedePronto = data.getStringExtra("tokenpedepronto");
                    tidPagamentoPedePronto = data.getStringExtra("tid");
                    paymentIdPagamentoPedePronto = data.getStringExtra("paymentId");
                }
                if(_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0){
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
                if(data != null){
                    if (_aplicacao.funcaoVendaMesa)
                        dadosMesa.CpfCnpjReshop = (data.getStringExtra("cpfpedepronto"));
                    else
                        cpfReshop = (data.getStringExtra("cpfpedepronto"));
                    new ExecutandoConexaoReshop().execute(new Context[0]);
                }
            }else{
                if(data != null){
                    isCpfUtilizadoPedePronto = data.getBooleanExtra("cpfutilizado", false);
                }
                zerarDescontoPedePronto();
                Toast.makeText(this, getString(R.string.pede_pronto_cancelado), Toast.LENGTH_LONG).show();
            }
        }catch(Exception e){
            Util.alerta(this, e.getMessage());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        obtemResolucaoDispositivo();
        ajustaLayout();

    }

    private void onActivityResultQRLinx(int requestCode, int resultCode, Intent data){
        try{
            if(resultCode == Activity.RESULT_OK){
                if (requestCode == QRLinxAPIActivityRequestCode.CRIACAO.getCode()){
                    confirmaValor(false, true, data,null);
                }else if(requestCode == QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode()) {
                    _qrLinxTratados = true;
                    servicosDMFinalizaVendaRetorno(true, new String[]{""});
                }else if(requestCode == QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode()){
                    Util.alerta(ACTPagamentoCielo.this, getString(R.string.qrlinx_pagamento_cancelado), qrLinxCancelamentoOk_Click);
                }
            }else{
                double valorPago = 0.0;
                FinalizarVendaItemReshop itemReshop;
                Aplicacao._efetuouVendaReshopQRLinx = false;

                if (_pagamentosSelecionados.size()>1){
                    _aPagar = 0.0;
                    for (int x = 0; x< _pagamentosSelecionados.size()-1;x++){
                        valorPago += _pagamentosSelecionados.get(x).getValor();
                    }
                }else{
                    _aPagar = _subtotal + _taxa;
                }

                _desconto -= descontoQRLinx;
                if (arFinalizarVendaItemReshop != null){
                    for (int x = 0; x<arFinalizarVendaItemReshop.size();x++){
                        itemReshop = arFinalizarVendaItemReshop.get(x);

                        if (itemReshop.getQrLinx()==1){
                            itemReshop.setValorSubTotal(itemReshop.getValorSubTotal()+_aplicacao.descontoTotalReshopQrlinx);
                            itemReshop.setVitVlrDesctoReshop(0.0);
                            itemReshop.setCampanhasReshop(null);
                            arFinalizarVendaItemReshop.set(x,itemReshop);
                        }
                    }
                }
                copiaDescontoQrLinx = 0;
                _aPagar = (_subtotal + _taxa) - valorPago - _desconto - _aplicacao.descontoTotalReshop;
                valorQrLinx = _aPagar;
                _txtValor.setText(Util.formataValorSemMoeda(_aPagar));
                _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
                _txtValorPagamentoAPagar.setText("A Pagar : " + Util.formataValorSemMoeda(_aPagar));
                if (_aplicacao.funcaoVendaMesa){
                    _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
                }else{
                    _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.descontoTotalReshop));
                }

                if (Aplicacao.campanhasReshopAtivas != null){
                    int ultimoReshopFinalizador = Aplicacao.campanhasReshopAtivas.size()-1;
                    if (ultimoReshopFinalizador >= 0){
                        if (ultimoReshopFinalizadorQRLinx){
                            if (Aplicacao.campanhasReshopAtivas.get(ultimoReshopFinalizador).getTipoFinalizador() == 19){
                                Aplicacao.campanhasReshopAtivas.remove(ultimoReshopFinalizador);
                            }
                        }
                    }
                }
                Util.alerta(this, data.getStringExtra("exception"));
            }
        }catch(Exception e){
            Util.alerta(this, e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == QRLinxAPIActivityRequestCode.CRIACAO.getCode() ||
                requestCode == QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode() ||
                requestCode == QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode()) {
            onActivityResultQRLinx(requestCode, resultCode, data);
        } else if (requestCode == 2020 || requestCode == 1000) {
            onActivityResultPedePronto(requestCode, resultCode, data);
        } else {
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : Recebeu retorno da APP de pagamento");
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : requestCode=" + requestCode);
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : resultCode=" + resultCode);
            if (resultCode == -1 && data.hasExtra("nsu")) {
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsu=" + data.getStringExtra("nsu"));
            }
            if (requestCode == DTEFTipoRequest.IMPRESSAO.getCodigo()) {
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [IMPRESSAO]");
                if (printDocs) {
                    if (!wishPrintViaClient) {
                        wishPrintViaClient = true;
                        Util.alertaConfirmacao(this, "Deseja imprimir a via do cliente?", false,
                                new DialogInterface.OnClickListener() {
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
                    } else {
                        if (_imprimirComprovantes) {
                            _imprimirComprovantes = false;
                            Util.alertaConfirmacao(this, "Deseja imprimir o doc. fiscal?", false,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            imprimirDocumentoFiscal();
                                        }
                                    }, null);
                        }
                    }
                }
            } else if (requestCode == DTEFTipoRequest.PAGAMENTO.getCodigo()) {
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [PAGAMENTO]");
                try {
                    if (resultCode == -1) {

                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou ok");
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : CupomFiscal=" + data.getStringExtra("CupomFiscal"));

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

                        String via_reduzido = data.getStringExtra("ComprovanteReduzido");
                        String via_cliente = data.getStringExtra("ComprovanteCliente");
                        String via_estabelecimento = data.getStringExtra("ComprovanteEstabelecimento");

                        List<String> linhas_estabelecimento = new ArrayList<String>();

                        if (via_estabelecimento != null && !via_estabelecimento.equals("")) {
                            String[] linhas_tmp = via_estabelecimento.split("\\r\\n");
                            for (int i = 0; i < linhas_tmp.length; i++) {
                                linhas_estabelecimento.add(linhas_tmp[i]);
                            }
                            linhas_estabelecimento.add("");
                            linhas_estabelecimento.add("");
                            linhas_estabelecimento.add("");
                            linhas_estabelecimento.add("");
                            _comprovantesEstabelecimento.put(data.getStringExtra("nsu"), linhas_estabelecimento);
                        }

                        List<String> linhas_cliente = new ArrayList<String>();
                        if (via_reduzido == null || via_reduzido.equals("")) {
                            if (via_cliente != null && !via_cliente.equals("")) {
                                String[] linhas_tmp = via_cliente.split("\\r\\n");
                                for (int i = 0; i < linhas_tmp.length; i++) {
                                    linhas_cliente.add(linhas_tmp[i]);
                                }
                                linhas_cliente.add("");
                                linhas_cliente.add("");
                                linhas_cliente.add("");
                                linhas_cliente.add("");
                                _comprovantesCliente.put(data.getStringExtra("nsu"), linhas_cliente);
                            }
                        }
                        Aplicacao.nsusSalva(this, "D", data.getStringExtra("nsu"), data.getStringExtra("valorFormatado"));
                        _dtefData = data;
                        confirmaValor(true, false, data, null);
                    } else {
                        String msg_erro = "";
                        if (data != null && data.getStringExtra("mensagemErro") != null && !data.getStringExtra("mensagemErro").equals("")) {
                            msg_erro = data.getStringExtra("mensagemErro");
                        }
                        if (msg_erro.equals("")) {
                            Util.alerta(this, "Pagamento TEF cancelado. " + msg_erro);
                        } else {
                            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou erro=" + msg_erro);
                            Util.alerta(this, "Erro ao tentar realizar o pagamento TEF. (2) " + msg_erro);
                        }
                    }
                } catch (Exception ex2) {
                    if (!_blnDTEFErroNoIntent) {
                        _blnDTEFErroNoIntent = false;
                        Util.alerta(this, "Erro ao tentar realizar o pagamento TEF. (3) " + ex2.getMessage());
                    }
                }
            } else if (requestCode == DTEFTipoRequest.CONFIRMACAO.getCodigo()) {
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [CONFIRMACAO]");
                try {
                    if (resultCode == -1) {
                        //Confirmadas
                        _tefsTratadas = true;
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou ok");
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + data.getStringExtra("nsus"));
                        for (int i = 0; i < data.getStringExtra("nsus").split(";").length; i++) {
                            //excluir a transacao tef associada ao NSU da nossa lista de NSUS
                            Aplicacao.nsusRemove(this, "C", data.getStringExtra("nsus").split(";")[i]);
                        }
                        servicosDMFinalizaVendaRetorno(true, new String[]{""});
                    } else {
                        //Canceladas
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou erro=" + data.getStringExtra("mensagemErro"));
                        data.getStringExtra("mensagemErro");
                        servicosDMFinalizaVendaRetorno(true, new String[]{""});
                    }
                } catch (Exception ex2) {
                    if (!_blnDTEFErroNoIntent) {
                        _blnDTEFErroNoIntent = false;
                        Util.alerta(this, "Erro ao tentar confirmar o pagamento TEF. " + ex2.getMessage());
                    }
                }
            } else if (requestCode == DTEFTipoRequest.CANCELAMENTO.getCodigo()) {
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [CANCELAMENTO]");
                try {
                    if (resultCode == -1) {
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou ok");
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + data.getStringExtra("nsus"));
                        String txt_nsu = "";
                        for (String nsu_valorFormatado : data.getStringExtra("nsus").split(";")) {
                            txt_nsu = nsu_valorFormatado.split(":")[0];
                            //excluir a transacao tef associada ao NSU da nossa lista de NSUS
                            Aplicacao.nsusRemove(this, "D", nsu_valorFormatado);
                            if (_comprovantesEstabelecimento.containsKey(txt_nsu)) {
                                _comprovantesEstabelecimento.remove(txt_nsu);
                            }
                            if (_comprovantesCliente.containsKey(txt_nsu)) {
                                _comprovantesCliente.remove(txt_nsu);
                            }
                        }
                        String msg = "Cancelamento do pagamento TEF realizado com sucesso.\n\n";
                        for (int i = 0; i < data.getStringExtra("nsus").split(";").length; i++) {
                            msg += "nsu = " + data.getStringExtra("nsus").split(";")[i].split(":")[0] + "  valor = " + data.getStringExtra("nsus").split(";")[i].split(":")[1] + "\n\n";
                        }
                        Util.alerta(this, msg, dtefCancelamentoOk_Click);
                    } else {
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou erro=" + data.getStringExtra("mensagemErro"));
                        Util.alerta(this, "Erro ao tentar cancelar o pagamento TEF. " + data.getStringExtra("mensagemErro"));
                    }
                } catch (Exception ex2) {
                    if (!_blnDTEFErroNoIntent) {
                        _blnDTEFErroNoIntent = false;
                        Util.alerta(this, "Erro ao tentar cancelar o pagamento TEF. " + ex2.getMessage());
                    }
                }
            } else {
                Util.alerta(this, "Tipo de requisi\u00e7\u00e3o inv\u00e1lida.");
            }
        }
    }

    private void consultaItensRetorno() {
        _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
        new ServicosDMFinalizaVenda().execute(getActivity());
    }

    private void zerarDescontoPedePronto() {
        int qtdFinalizadoresPedePronto = 0;

        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
            for (int index = 0; index < _pagamentosSelecionados.size(); index++) {
                if (_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(index))) {
                    qtdFinalizadoresPedePronto++;
                }
            }
        }

        if (qtdFinalizadoresPedePronto > 1) {
            if (_pagamentosSelecionados.size() > 0) {
                for (int index = _pagamentosSelecionados.size() - 1; index >= 0; index--) {
                    if (_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(index))) {
                        if (_pagamentosSelecionados.get(index).getDesconto() > 0) {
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
            Finalizador pgtoTroca = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);
            if (pgtoTroca.getDesconto() > 0) {
                limparPagamentoPedeProntoVendaMesa();
            }
            _desconto -= pgtoTroca.getDesconto();
            if (_vendaMesaPeloPDV) {
                _aplicacao.mesaDesconto -= pgtoTroca.getDesconto();
            }
            _aplicacao.descontoTotalReshop -= pgtoTroca.getDesconto();
            totalCampanhaReshop -= pgtoTroca.getDesconto();
            pgtoTroca.setDesconto(0.0d);
            pgtoTroca.setValor(0.0d);
            _pagamentosSelecionados.set(_pagamentosSelecionados.size() - 1, pgtoTroca);
        }
        removerCampanhasAtivasPagamento(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));

        if (itensCampanhasJaAtivadasReshop != null && itensCampanhasJaAtivadasReshop.size() > 0) {
            for (int index = itensCampanhasJaAtivadasReshop.size() - 1; index >= 0; index--) {
                if (itensCampanhasJaAtivadasReshop.get(index).getNomeCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                    itensCampanhasJaAtivadasReshop.remove(index);
                    break;
                }
            }
        }

        if (!isCpfUtilizadoPedePronto) {
            if (Aplicacao.campanhasReshopAtivas != null && Aplicacao.campanhasReshopAtivas.size() - 1 >= 0 && ultimoReshopFinalizadorPedePronto && Aplicacao.campanhasReshopAtivas.get(Aplicacao.campanhasReshopAtivas.size() - 1).getTipoFinalizador() == 20) {
                Aplicacao.campanhasReshopAtivas.remove(Aplicacao.campanhasReshopAtivas.size() - 1);
            }
        }
    }

    private void atualizaValorPedePronto() {
        if (_pagamentosSelecionados.size() > 0) {
            _aPagar = 0;
            double subTotalAtualizado = 0;
            for (int index = 0; index < _pagamentosSelecionados.size(); index++) {
                subTotalAtualizado += _pagamentosSelecionados.get(index).getValor();
            }
            _pago = Double.parseDouble(Util.formataCampo(subTotalAtualizado, 2, 1));
        } else {
            _pago = 0.0d;
        }
        if (!_vendaMesaPeloPDV) {
            _aPagar = totalSubTotalCopia + _taxa - _desconto - _aplicacao.mesaDesconto;
        } else {
            _aPagar = totalSubTotalCopia + _taxa - _aplicacao.mesaDesconto;
        }

        if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
            _aPagar = _aplicacao.subtotal - _desconto;
        }

        _aPagar = Double.parseDouble(Util.formataCampo(_aPagar, 2, 1)) - _pago;
        valorPedePronto = _aPagar;
        if (_aPagar < 0) {
            _troco = _aPagar * -1;
            _aPagar = 0;
        } else {
            _troco = 0;
        }
        _txtValor.setText(Util.formataValorSemMoeda(_aPagar));
        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        _txtValorPagamentoAPagar.setText(("A Pagar : " + Util.formataValorSemMoeda(_aPagar)));
        if (_aplicacao.funcaoVendaMesa) {
            if (!_vendaMesaPeloPDV) {
                _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
            } else {
                _txtDesconto.setText(Util.formataValorSemMoeda(_aplicacao.mesaDesconto));
            }
        } else if (_aplicacao.funcaoPapaFila) {
            _txtDesconto.setText(Util.formataValorSemMoeda(_aplicacao.descontoTotalReshop));
        } else {
            _txtDesconto.setText(Util.formataValorSemMoeda(_aplicacao.descontoTotalReshop + _desconto));
        }
        _txtPago.setText(Util.formataValorSemMoeda(_pago));
        _txtTroco.setText(Util.formataValorSemMoeda(_troco));
        _txtSubtotal.setText(Util.formataValorSemMoeda(totalSubTotalCopia));
    }

    private void ajustaLayout() {
        /*
        iniciar rotacionado
         */
        if (landScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        /*
        telas baixas não comportam o layout rotacionado...nesse caso voltar para portrait
         */
        if (landScape() && _dispositivoAltura < 500) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void enviarProducao() {
        _alertaEspera = Util.alertaEspera(this, "Enviando para produção...", "Aguarde...");
        new EnviarProducao().execute(this);
    }

    private void enviarProducaoRetorno(String[] arMensagens) {
                if (_VendaCartaoRetorno == null) {
                    String msg = "";

                    if (!arMensagens[0].equals(""))
                        msg = "Não foi possível enviar para produção. (" + arMensagens[0] + ")";
                    else
                        msg = "Não foi possível enviar para produção.";

                    Util.alertaConfirmacao(this, msg + " Deseja tentar novamente?", false, tentaNovamenteSim_EnviarProducao_Click, null);
                } else {
                    if (!_VendaCartaoRetorno.Retorno) {
                        String MensagemErro = _VendaCartaoRetorno.MensagemErro;

                        if (MensagemErro.trim().equals("")) MensagemErro = "Não foi possível enviar para produção";

                        Util.alerta(this, MensagemErro);
                    } else {
                        Util.alerta(this, "Lote enviado para produção com sucesso");
                    }
                }
    }

    private void confirmarValorTaxa() {
        if (!_txtTaxa.getText().toString().trim().equals("")) {
            _taxa = Double.parseDouble(_txtTaxa.getText().toString().replace(",", "."));
        } else {
            _taxa = 0;
        }
    }

    //Divide o desconto entre os itens que continuam com subtotal positivo apos o rateio
    private double retornaValorDescontoReshopPapaFila(ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop, double valorDesconto) {
        double result = valorDesconto / arFinalizarVendaItemReshop.size();
        int contadorTotalDecimoPrimeiro = 0;
        for (int i = 0; i < arFinalizarVendaItemReshop.size() ; i++) {
            FinalizarVendaItemReshop item = arFinalizarVendaItemReshop.get(i);
            if( item.getValorSubTotal() > 0 && (item.getValorSubTotal() - result) > 0) {
                contadorTotalDecimoPrimeiro++;
            }
        }

        return valorDesconto / contadorTotalDecimoPrimeiro;
    }

    //Divide o desconto entre os itens do combo que continuam com subtotal positivo apos o rateio
    private double retornaValorDescontoReshopCombo(int CodigoComboPai, ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop, double valorDesconto) {

        int contadorCombo = 0;

        for (int i = 0; i < arFinalizarVendaItemReshop.size() ; i++) {
            FinalizarVendaItemReshop item = arFinalizarVendaItemReshop.get(i);
            if (item.getCodigoComboPai() == CodigoComboPai) {
                contadorCombo = contadorCombo + 1;
            }
        }

        double result = valorDesconto / contadorCombo;

        int contadorTotalDecimoPrimeiro = 0;

        for (int i = 0; i < arFinalizarVendaItemReshop.size() ; i++) {
            FinalizarVendaItemReshop item = arFinalizarVendaItemReshop.get(i);
            if( item.getCodigoComboPai() == CodigoComboPai) {
                if ((item.getValorSubTotal() - result) > 0) {
                    contadorTotalDecimoPrimeiro = contadorTotalDecimoPrimeiro + 1;
                }
            }
        }

        return valorDesconto / contadorTotalDecimoPrimeiro;
    }

    private void zerarDescontosReshopOffline() {
        limparReshopPDV = true;
        if (_aplicacao.funcaoVendaMesa) {
            _aplicacao.subtotal = _aplicacao.subtotal + _aplicacao.mesaDesconto;
        } else {
            _aplicacao.subtotal = _aplicacao.subtotal + _aplicacao.descontoTotalReshop;
        }

        _aplicacao.mesaDesconto = 0;
        _aplicacao.descontoTotalReshop = 0;
        descontoReshopSubTotal = 0;

        if (arFinalizarVendaItemReshop != null) {
            for (int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {
                arFinalizarVendaItemReshop.get(i).setCampanhasReshop(null);
                arFinalizarVendaItemReshop.get(i).setValorSubTotal(arFinalizarVendaItemReshop.get(i).getValorSubTotal() + arFinalizarVendaItemReshop.get(i).getVitVlrDesctoReshop());
                arFinalizarVendaItemReshop.get(i).setVitVlrDesctoReshop(0.0);
            }
        }

        this.atualizarValores();
    }

    private void retornoCampanhaReshop() {

        if ((_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda || _aplicacao.funcaoVendaMesa)) {

            valorProdutoReshopFinalizador();

            if (!_aplicacao._efetuouVendaReshopQRLinx || isPedePronto) {
                if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {

                    Finalizador finalizador = null;

                    if (isQRLinx) {

                        // Percorre da ultima para a primeira forma de pagamento ate achar a QRLinx
                        for (int i = _pagamentosSelecionados.size() - 1; i >= 0; i--) {
                            isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(i));

                            if (isQRLinx) {
                                finalizador = _pagamentosSelecionados.get(i);
                                break;
                            }
                        }

                        aplicaDescontoQrlinx(finalizador);
                    } else if (isPedePronto) {

                        // Percorre da ultima para a primeira forma de pagamento ate achar a PedePronto
                        for (int i = _pagamentosSelecionados.size() - 1; i >= 0; i--) {
                            isPedePronto = _aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i));

                            if (isPedePronto) {
                                finalizador = _pagamentosSelecionados.get(i);
                                break;
                            }
                        }

                        aplicaDescontoPedePronto(finalizador);
                    }
                }
            }
        }

        if (!isPedePronto) {
            this.atualizarValores();
        }
    }

    private boolean podeAdicionarCampanhasAtivas(int idCampanha) {
        if (_aplicacao.campanhasReshopAtivas != null && _aplicacao.campanhasReshopAtivas.size() > 0) {

            for (CampanhasReshopAtivas crs : _aplicacao.campanhasReshopAtivas) {
                if (crs.getIdCampanha() == idCampanha) {
                    return false;
                }
            }

            return true;
        }

        return true;
    }

    private void aplicaDescontoQrlinx(Finalizador finalizador){
        ultimoReshopFinalizadorQRLinx = false;
        double descontoReshop = 0;

        if (retornoCampanhasAtivadasReshop != null) {

            for (CampanhasAtivadasReshop camp : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {
                descontoReshop = camp.getValorDescontoSubtotal();
                // Validação para ser atualizado apenas no último pagamento
                ultimoReshopFinalizadorQRLinx = true;
                finalizador.setDesconto(descontoReshop);
                _pagamentosSelecionados.set(_pagamentosSelecionados.size()-1, finalizador);

            }
        }

        _desconto = _desconto + descontoReshop;

        descontoQRLinx = descontoReshop;

        if (_aplicacao.funcaoPapaFila && descontoReshop > 0) {
            aplicaDescontoReshop();
        }

        if (copiaDescontoQrLinx == 0.0) {
            copiaDescontoQrLinx = descontoQRLinx;
        }

        _aPagar = Double.parseDouble(formataCampo((_valorQRLinxReshop - descontoReshop), 2, 1));
        _aplicacao._efetuouVendaReshopQRLinx = true;

        _txtValor.setText(Util.formataValorSemMoeda(_aPagar));
        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        // Label com o valor que ainda falta pagar
        _txtValorPagamentoAPagar.setText("A Pagar : " + _aPagar);

        if (_aplicacao.funcaoVendaMesa) {
            _txtDesconto.setText(Util.formataValorSemMoeda((_desconto + _aplicacao.mesaDesconto)));
        }else {
            _txtDesconto.setText(Util.formataValorSemMoeda((_desconto + _aplicacao.descontoTotalReshopQrlinx)));
        }

        confirmaValorQRLinx(finalizador, _qrLinxAutorizadoReshop, _aPagar, _dataQRLinxReshop);

    }

    private void aplicaDescontoPedePronto(Finalizador finalizador) {

        if (_aplicacao.funcaoPapaFila) {

            if (retornoCampanhasAtivadasReshop != null && retornoCampanhasAtivadasReshop.getCampanhasAtivadas() != null && retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size() > 0) {

                for (CampanhasAtivadasReshop camp : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {
                    CampanhasReshopAtivas campAtivas = new CampanhasReshopAtivas();
                    if (podeAdicionarCampanhasAtivas(camp.getId())) {
                        campAtivas.setIdCampanha(camp.getId());
                        if (camp.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                            campAtivas.setTipoFinalizador(20);
                        } else {
                            campAtivas.setTipoFinalizador(0);
                        }
                        _aplicacao.campanhasReshopAtivas.add(campAtivas);
                    }
                }
            }

            aplicaDescontoReshop();
        }

        ultimoReshopFinalizadorPedePronto = false;
        double descontoReshop = 0;

        if (retornoCampanhasAtivadasReshop != null) {

            for (CampanhasAtivadasReshop camp : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {
                descontoReshop = descontoReshop + camp.getValorDescontoSubtotal();

                // Validação para ser atualizado apenas no último pagamento
                ultimoReshopFinalizadorPedePronto = true;
                finalizador.setDesconto(descontoReshop);
                _pagamentosSelecionados.set(_pagamentosSelecionados.size()-1, finalizador);

            }
        }

        _desconto = _desconto + descontoReshop;

        pagamentoPedePronto(finalizador, valorPagoPedePronto);

    }

    private void aplicaDescontoReshop(){
        if (retornoCampanhasAtivadasReshop != null) {
            double totalReshop = retornoCampanhasAtivadasReshop.getTotalDesconto();
            double descontoMesa = 0.0;

            if (_vendaMesaPeloPDV) {
                if(!isPedePronto) {
                    descontoMesa = retornoCampanhasAtivadasReshop.getTotalDesconto() + totalDescontoTodasPromocoes;
                    _aplicacao.mesaDesconto = descontoMesa;
                } else {
                    descontoMesa = retornoCampanhasAtivadasReshop.getTotalDesconto();
                    _aplicacao.mesaDesconto = _aplicacao.mesaDesconto + descontoMesa;
                }
            }

            double descontoMesaSemReshop = 0.0;

            if (!isQRLinx) {
                if (totalReshop > 0) {
                    if (_itensMesaReshop != null) {
                        for (ItemMesa item : _itensMesaReshop) {
                            if (item.ProdResgReshop.equals("S")) {
                                descontoMesaSemReshop = descontoMesaSemReshop + item.VlrDesctoReshop;
                            }
                        }
                    }

                    if (_aplicacao.funcaoPapaFila) {
                        double descontoCampanhasAnterior = calcularCampanhasAnteriorReshop(_aplicacao.retornosCampanhasAtividasReshop);
                        _aplicacao.descontoTotalReshop = totalReshop + descontoCampanhasAnterior;
                    } else {
                        _aplicacao.descontoTotalReshop = totalReshop + descontoMesaSemReshop;
                    }
                }
            } else {
                _aplicacao.descontoTotalReshopQrlinx = totalReshop;
            }

            // Adiciona desconto nos itens
            for (int indexCampanhasAtivadas = 0; indexCampanhasAtivadas < retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size(); indexCampanhasAtivadas++) {

                List<ItemCampanhaAtivadaReshop> itensAtivadas = retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indexCampanhasAtivadas).getItens();

                for (int i = 0; i < itensAtivadas.size(); i++) {
                    for (int j = 0; j < arFinalizarVendaItemReshop.size(); j++) {
                        if (arFinalizarVendaItemReshop.get(j).getNumlancto() == Integer.parseInt(itensAtivadas.get(i).getItem())) {
                            FinalizarVendaItemReshop arCarrinhoVenda = arFinalizarVendaItemReshop.get(j);
                            limparReshopPDV = true;
                            double valorDescontoSubTotalReal = itensAtivadas.get(i).getValorTotalDescontoItem();
                            double subTotalParaCalcular = arFinalizarVendaItemReshop.get(j).getValorSubTotal();
                            List<Integer> numlanctosFilhos = new ArrayList<>();
                            boolean achouItemFilho = false;
                            boolean itemFilhoComVlr = false;
                            for (int h = 0; h < arFinalizarVendaItemReshop.size(); h++) {
                                if (arCarrinhoVenda.getNumlancto() == arFinalizarVendaItemReshop.get(h).getNumLanctoPrincipal()) {
                                    numlanctosFilhos.add(arFinalizarVendaItemReshop.get(h).getNumlancto());
                                    if (arFinalizarVendaItemReshop.get(h).getValorSubTotal() > 0) {
                                        itemFilhoComVlr = true;
                                    }
                                    achouItemFilho = true;
                                }
                            }

                            // Item pai sem valor: o desconto vai para os itens filhos
                            if (achouItemFilho && subTotalParaCalcular <= 0 && itemFilhoComVlr) {
                                aplicaDescontoNosFilhosVO(arCarrinhoVenda, numlanctosFilhos, itensAtivadas, indexCampanhasAtivadas, i);
                            } else {
                                ArrayList<CampanhasReshop> arCampReshop = new ArrayList<>();

                                if (arFinalizarVendaItemReshop.get(j).getCampanhasReshop() != null && arFinalizarVendaItemReshop.get(j).getCampanhasReshop().size() > 0) {
                                    arCampReshop = arFinalizarVendaItemReshop.get(j).getCampanhasReshop();
                                }

                                CampanhasReshop campReshop = new CampanhasReshop();
                                campReshop.setCategoria(1);
                                campReshop.setCodigo(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indexCampanhasAtivadas).getId());
                                campReshop.setDescricao(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indexCampanhasAtivadas).getDescricaoCampanha());
                                campReshop.setNome(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indexCampanhasAtivadas).getNomeCampanha());

                                campReshop.setCategoriaCampanha("");

                                if (retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indexCampanhasAtivadas).getCategoriaCampanha() != null) {
                                    if (!retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indexCampanhasAtivadas).getCategoriaCampanha().equals("")) {
                                        campReshop.setCategoriaCampanha(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indexCampanhasAtivadas).getCategoriaCampanha());
                                        if (campReshop.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                                            campReshop.setPedePronto(true);
                                        }
                                    } else {
                                        campReshop.setPedePronto(false);
                                    }
                                } else {
                                    campReshop.setPedePronto(false);
                                }

                                campReshop.setDesconto(valorDescontoSubTotalReal);

                                if (!isQRLinx) {
                                    campReshop.setQrlinx(false);
                                } else {
                                    campReshop.setQrlinx(true);
                                }

                                arCampReshop.add(campReshop);

                                double vlrSubTotalAnterior = arCarrinhoVenda.getVitVlrDesctoReshop();
                                arCarrinhoVenda.setValorSubTotal(arCarrinhoVenda.getValorSubTotal() - itensAtivadas.get(i).getValorTotalDescontoItem());
                                arCarrinhoVenda.setVitVlrDesctoReshop(arCarrinhoVenda.getVitVlrDesctoReshop() + itensAtivadas.get(i).getValorTotalDescontoItem());
                                arCarrinhoVenda.setCampanhasReshop(arCampReshop);
                                if(!isQRLinx) {
                                    arCarrinhoVenda.setQrLinx(0);
                                } else {
                                    arCarrinhoVenda.setQrLinx(1);
                                }

                                if(_vendaMesaPeloPDV && isQRLinx) {
                                    arCarrinhoVenda.setVitVlrDesctoReshop(vlrSubTotalAnterior + itensAtivadas.get(i).getValorTotalDescontoItem());
                                }

                                arFinalizarVendaItemReshop.set(j, arCarrinhoVenda);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reorganiza as campanhas feitas no item pai para seus respectivos filhos
     * @param obDadosFilhoReshop {@link FinalizarVendaItemReshop} Dados do item
     * @param arItensLancParaEstorno {@link List<Integer>} Lista dos lancamentos
     * @param campanhasAtivadasReshop {@link List<ItemCampanhaAtivadaReshop>} Dados de
     *                                                                        campanhas original
     * @param xPosPai int posição do item pai
     * @param x int Posição em campanhasAtivadasReshop
     */
    private void aplicaDescontoNosFilhosVO(FinalizarVendaItemReshop obDadosFilhoReshop,
                                           List<Integer> arItensLancParaEstorno,
                                           List<ItemCampanhaAtivadaReshop> campanhasAtivadasReshop,
                                           int xPosPai,
                                           int x) {
        int z;
        double valorTotal = 0;
        double valorDesconto;
        CampanhasReshop obCampanhasReshop;
        ArrayList<CampanhasReshop> arCampanhasReshop;
        int indexAtualizarCampanhas = 0;
        int ultimoIndexCampanhas = 0;

        for (z = 0; z < arFinalizarVendaItemReshop.size(); z++) {
            if (obDadosFilhoReshop.getNumlancto() == arFinalizarVendaItemReshop.get(z).getNumLanctoPrincipal()) { //item filho
                valorTotal += arFinalizarVendaItemReshop.get(z).getValorSubTotal() + arFinalizarVendaItemReshop.get(z).getVitVlrDesctoReshop();
            }
        }

        //Aplica o desconto nos filhos
        for (z = 0; z < arFinalizarVendaItemReshop.size(); z++) {
            if (obDadosFilhoReshop.getNumlancto() == arFinalizarVendaItemReshop.get(z).getNumLanctoPrincipal()) { //item filho
                valorDesconto = retornaValorDescontoItemVO(valorTotal, arFinalizarVendaItemReshop.get(z).getValorSubTotal() + arFinalizarVendaItemReshop.get(z).getVitVlrDesctoReshop(), campanhasAtivadasReshop.get(x).getValorTotalDescontoItem());
                arCampanhasReshop = new ArrayList<>();
                obCampanhasReshop = new CampanhasReshop();
                obCampanhasReshop.setCategoria(1);
                obCampanhasReshop.setCodigo(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(xPosPai).getId());
                obCampanhasReshop.setDescricao(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(xPosPai).getDescricaoCampanha());
                obCampanhasReshop.setNome(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(xPosPai).getNomeCampanha());
                obCampanhasReshop.setCategoriaCampanha("");

                if (retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(xPosPai).getCategoriaCampanha() != null) {
                    if (!retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(xPosPai).getCategoriaCampanha().equals("")) {
                        obCampanhasReshop.setCategoriaCampanha(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(xPosPai).getCategoriaCampanha());

                        if (obCampanhasReshop.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                            obCampanhasReshop.setPedePronto(true);
                        }
                    }
                    else {
                        obCampanhasReshop.setPedePronto(false);
                    }
                }
                else {
                    obCampanhasReshop.setPedePronto(false);
                }

                valorDesconto = Math.round(valorDesconto * 100.0) / 100.0;
                obCampanhasReshop.setDesconto(valorDesconto);
                valorDesconto = obCampanhasReshop.getDesconto();

                if (!isQRLinx) {
                    obCampanhasReshop.setQrlinx(false);
                } else {
                    obCampanhasReshop.setQrlinx(true);
                }
                arCampanhasReshop.add(obCampanhasReshop);
                arFinalizarVendaItemReshop.get(z).setValorSubTotal(arFinalizarVendaItemReshop.get(z).getValorSubTotal() - valorDesconto);
                arFinalizarVendaItemReshop.get(z).setVitVlrDesctoReshop(arFinalizarVendaItemReshop.get(z).getVitVlrDesctoReshop() + valorDesconto);

                if (!isQRLinx) {
                    arFinalizarVendaItemReshop.get(z).setQrLinx(0);
                } else {
                    arFinalizarVendaItemReshop.get(z).setQrLinx(1);
                }

                if (arFinalizarVendaItemReshop.get(z).getCampanhasReshop() != null) {
                    if (arFinalizarVendaItemReshop.get(z).getCampanhasReshop().size() > 0) {
                        arFinalizarVendaItemReshop.get(z).getCampanhasReshop().add(obCampanhasReshop);
                    }
                    else {
                        arFinalizarVendaItemReshop.get(z).setCampanhasReshop(arCampanhasReshop);
                    }
                }
                else {
                    arFinalizarVendaItemReshop.get(z).setCampanhasReshop(arCampanhasReshop);
                }
            }
        }

        //Soma os descontos das campanhas aplicadas nos filhos e guarda os codigos dessas campanhas
        ArrayList<Integer> arListCampanhasPossiveis = new ArrayList<>();
        double valorTotalDescontoCampanhas = 0d;
        for (z = 0; z < arFinalizarVendaItemReshop.size(); z++) {
            if (obDadosFilhoReshop.getNumlancto() == arFinalizarVendaItemReshop.get(z).getNumLanctoPrincipal()) { //item filho
                for (int i = 0; i < arFinalizarVendaItemReshop.get(z).getCampanhasReshop().size(); i++) {
                    valorTotalDescontoCampanhas += Math.round(arFinalizarVendaItemReshop.get(z).getCampanhasReshop().get(i).getDesconto() * 100.0) / 100.0;
                    arListCampanhasPossiveis.add(arFinalizarVendaItemReshop.get(z).getCampanhasReshop().get(i).getCodigo());
                    indexAtualizarCampanhas = z;
                }
            }
        }

        if (arFinalizarVendaItemReshop.get(indexAtualizarCampanhas).getCampanhasReshop() != null && arFinalizarVendaItemReshop.get(indexAtualizarCampanhas).getCampanhasReshop().size() > 0) {
            ultimoIndexCampanhas = arFinalizarVendaItemReshop.get(indexAtualizarCampanhas).getCampanhasReshop().size() - 1;
        }

        //Desconto que as campanhas ja ativadas concedem ao item
        double desc = 0d;
        if (valorTotalDescontoCampanhas > 0d) {
            for (ItemCampanhaAtivadaReshop obItemCampanha : itensCampanhasJaAtivadasReshop) {
                if (obDadosFilhoReshop.getProduto() == Integer.parseInt(obItemCampanha.getCodigoProduto()) &&
                        obDadosFilhoReshop.getNumlancto() == Integer.parseInt(obItemCampanha.getItem()) &&
                        arListCampanhasPossiveis.contains(obItemCampanha.getIdCampanha())) {
                    desc += obItemCampanha.getValorTotalDescontoItem();
                }
            }
        }

        //Diferenca de arredondamento entre o desconto distribuido e o desconto da campanha
        valorDesconto = Math.round((Math.round(valorTotalDescontoCampanhas * 100.0) / 100.0 - desc) * 100.0) / 100.0;

        if (valorDesconto > 0d) {
            valorDesconto = Math.round((arFinalizarVendaItemReshop.get(indexAtualizarCampanhas).getCampanhasReshop().get(ultimoIndexCampanhas).getDesconto() - valorDesconto) * 100.0) / 100.0;
            arFinalizarVendaItemReshop.get(indexAtualizarCampanhas).getCampanhasReshop().get(ultimoIndexCampanhas).setDesconto(valorDesconto);
            arFinalizarVendaItemReshop.get(indexAtualizarCampanhas).setVitVlrDesctoReshop(valorDesconto);
        }
        else if (valorDesconto < 0d && arFinalizarVendaItemReshop.get(indexAtualizarCampanhas).getCampanhasReshop().size() > 0) {
            valorDesconto = Math.round((arFinalizarVendaItemReshop.get(indexAtualizarCampanhas).getCampanhasReshop().get(ultimoIndexCampanhas).getDesconto() + (valorDesconto * (-1d))) * 100.0) / 100.0;
            arFinalizarVendaItemReshop.get(indexAtualizarCampanhas).getCampanhasReshop().get(ultimoIndexCampanhas).setDesconto(valorDesconto);
            arFinalizarVendaItemReshop.get(indexAtualizarCampanhas).setVitVlrDesctoReshop(valorDesconto);
        }
    }

    /**
     * Reajusta o array de itens do reshop para poder enviar corretamente o DescontoReshop
     */
    private void reajustarItensReshop() {
        ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshopAux = new ArrayList<>();

        for (int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {
            if (arFinalizarVendaItemReshop.get(i).getVitVlrDesctoReshop() > 0) {
                arFinalizarVendaItemReshopAux.add(arFinalizarVendaItemReshop.get(i));
            }
        }

        arFinalizarVendaItemReshop.clear();

        arFinalizarVendaItemReshop = arFinalizarVendaItemReshopAux;
    }

    //Método para formatar números com casas e pontuação
    public String formataCampo(double valor, int casas, int comPonto) {
        BigDecimal valorPontoFlutuanteBigDecimal = new BigDecimal(valor);
        valorPontoFlutuanteBigDecimal = valorPontoFlutuanteBigDecimal.setScale(casas, BigDecimal.ROUND_HALF_UP);

        String mask = "";
        for (int i = 0; i < casas; i++) {
            if (mask.equals("")) {
                mask = "0";
            }
            else {
                mask+= "0";
            }
        }

        DecimalFormat format = new DecimalFormat("##0." + mask);
        if (comPonto == 0) {
            return format.format(valorPontoFlutuanteBigDecimal);
        }
        else {
            return format.format(valorPontoFlutuanteBigDecimal).replace(",", ".");
        }
    }

    /**
     * Associa as campanhas ativadas ao ultimo pagamento selecionado
     */
    public void relacionarCampanhasComFinalizador(RetornoCampanhasAtivadasReshop retornoCampanhas) {
        if (retornoCampanhas.getCampanhasAtivadas() != null) {
            ArrayList<CampanhasAtivadasReshop> arCampanhasAtivadas = new ArrayList<>();
            for (CampanhasAtivadasReshop obCampanhaAtivada : retornoCampanhas.getCampanhasAtivadas()) {
                if (_pagamentosSelecionados.size() > 0) {
                    arCampanhasAtivadas.add(obCampanhaAtivada);
                }
            }
            _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).setCampanhasAtivadas(arCampanhasAtivadas);
        }
    }

    /**
     * Remove as campanhas ativas vinculadas ao pagamento e devolve os descontos aos itens
     */
    public void removerCampanhasAtivasPagamento(Finalizador finalizador) {
        if (Aplicacao.campanhasReshopAtivas != null) {
            List<CampanhasReshopAtivas> arCampanhasRemover = new ArrayList<>();
            List<ItemCampanhaAtivadaReshop> arItensRemover = new ArrayList<>();

            for (int i = Aplicacao.campanhasReshopAtivas.size() - 1; i >= 0; i--) {
                if (finalizador.getCampanhasAtivadas() != null) {
                    for (int j = itensCampanhasJaAtivadasReshop.size() - 1; j >= 0; j--) {
                        if (itensCampanhasJaAtivadasReshop.get(j).getIdCampanha() != null) {
                            Integer idCampanha = itensCampanhasJaAtivadasReshop.get(j).getIdCampanha();
                            if (idCampanha == Aplicacao.campanhasReshopAtivas.get(i).getIdCampanha()) {
                                arItensRemover.add(itensCampanhasJaAtivadasReshop.get(j));
                            }
                        }
                    }

                    for (CampanhasAtivadasReshop obCampanhaAtivada : finalizador.getCampanhasAtivadas()) {
                        Integer id = obCampanhaAtivada.getId();
                        if (id == Aplicacao.campanhasReshopAtivas.get(i).getIdCampanha()) {
                            if (Aplicacao.campanhasReshopAtivas.get(i).getTipoFinalizador() == 20) {
                                if (!isCpfUtilizadoPedePronto) {
                                    totalCampanhaReshop -= obCampanhaAtivada.getValorDescontoCompleto();
                                    arCampanhasRemover.add(Aplicacao.campanhasReshopAtivas.get(i));
                                }
                            }
                            else {
                                totalCampanhaReshop -= obCampanhaAtivada.getValorDescontoCompleto();
                                arCampanhasRemover.add(Aplicacao.campanhasReshopAtivas.get(i));
                            }
                        }

                        for (FinalizarVendaItemReshop obItemReshop : arFinalizarVendaItemReshop) {
                            if (obItemReshop.getCampanhasReshop() != null) {
                                for (CampanhasReshop obCampanhaReshop : obItemReshop.getCampanhasReshop()) {
                                    if (obCampanhaAtivada.getId() == obCampanhaReshop.getCodigo()) {
                                        obItemReshop.setVitVlrDesctoReshop(obItemReshop.getVitVlrDesctoReshop() - obCampanhaReshop.getDesconto());
                                        obItemReshop.setValorSubTotal(obItemReshop.getValorSubTotal() + obCampanhaReshop.getDesconto());
                                        obItemReshop.setCampanhasReshop(null);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            Aplicacao.campanhasReshopAtivas.removeAll(arCampanhasRemover);
            itensCampanhasJaAtivadasReshop.removeAll(arItensRemover);
        }
    }

    /**
     * Remove as campanhas ativas de todos os pagamentos selecionados
     */
    public void removerCampanhasAtivasTodosPagamento() {
        if (Aplicacao.campanhasReshopAtivas != null) {
            for (int i = Aplicacao.campanhasReshopAtivas.size() - 1; i >= 0; i--) {
                for (Finalizador finalizador : _pagamentosSelecionados) {
                    if (finalizador.getCampanhasAtivadas() != null) {
                        for (CampanhasAtivadasReshop obCampanhaAtivada : finalizador.getCampanhasAtivadas()) {
                            totalCampanhaReshop -= obCampanhaAtivada.getValorDescontoCompleto();
                            Aplicacao.campanhasReshopAtivas.remove(i);
                        }
                    }
                }

                for (FinalizarVendaItemReshop obItemReshop : arFinalizarVendaItemReshop) {
                    if (obItemReshop.getCampanhasReshop() != null) {
                        for (CampanhasReshop obCampanhaReshop : obItemReshop.getCampanhasReshop()) {
                            obItemReshop.setVitVlrDesctoReshop(obItemReshop.getVitVlrDesctoReshop() - obCampanhaReshop.getDesconto());
                            obItemReshop.setValorSubTotal(obItemReshop.getValorSubTotal() + obCampanhaReshop.getDesconto());
                            obItemReshop.setCampanhasReshop(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Guarda os itens das campanhas ativadas que ainda nao estao na lista
     */
    public void guardarCampanhasJaAtivadas(RetornoCampanhasAtivadasReshop retornoCampanhas) {
        for (CampanhasAtivadasReshop obCampanhaAtivada : retornoCampanhas.getCampanhasAtivadas()) {
            for (ItemCampanhaAtivadaReshop obItemNovo : obCampanhaAtivada.getItens()) {
                if (itensCampanhasJaAtivadasReshop.size() > 0) {
                    boolean jaExiste = false;
                    for (ItemCampanhaAtivadaReshop obItemExistente : itensCampanhasJaAtivadasReshop) {
                        if (obItemNovo.getValorDescontoItem().equals(obItemExistente.getValorDescontoItem())
                                && obItemNovo.getCodigoProduto().equals(obItemExistente.getCodigoProduto())
                                && obItemNovo.getValorOriginal().equals(obItemExistente.getValorOriginal())
                                && obItemNovo.getCodigoSku().equals(obItemExistente.getCodigoSku())
                                && obItemNovo.getResult().equals(obItemExistente.getResult())
                                && obItemNovo.getItem().equals(obItemExistente.getItem())
                                && obItemNovo.getMessage().equals(obItemExistente.getMessage())) {
                            jaExiste = true;
                        }
                    }
                    if (!jaExiste) {
                        obItemNovo.setIdCampanha(obCampanhaAtivada.getId());
                        obItemNovo.setNomeCampanha(obCampanhaAtivada.getCategoriaCampanha());
                        itensCampanhasJaAtivadasReshop.add(obItemNovo);
                    }
                    continue;
                }
                obItemNovo.setIdCampanha(obCampanhaAtivada.getId());
                obItemNovo.setNomeCampanha(obCampanhaAtivada.getCategoriaCampanha());
                itensCampanhasJaAtivadasReshop.add(obItemNovo);
            }
        }
    }

    public double calcularCampanhasAnteriorReshop(RetornoCampanhasAtivadasReshop retornoCampanhas) {
        return retornoCampanhas.getTotalDesconto();
    }

    //Desconto proporcional do item em relacao ao valor total
    private double retornaValorDescontoItemVO(double valorTotal, double valorItem, double valorDescontoTotal) {
        return valorDescontoTotal * (valorItem * 100.0 / valorTotal) / 100.0;
    }

    //Botao voltar desabilitado nesta tela
    @Override
    public void onBackPressed() {
    }

    /**
     * Indica se foi possivel conectar ao reshop.
     */
    private class ExecutandoConexaoReshop extends AsyncTask<Context, Void, String[]> {

        boolean conectado = false;

        @Override
        protected void onPreExecute() {
            _alertaEspera = ProgressDialog.show(getActivity(), "Verificando conexão reshop!", "Aguarde...", false, false);
        }

        @Override
        protected String[] doInBackground(Context... params) {

            String[] aRetorno = new String[]{""};

            conectado = true;
            conectadoReshop = conectado;
            return aRetorno;
        }

        @Override
        protected void onPostExecute(String[] aRetorno) {

            if (_alertaEspera != null)
                _alertaEspera.dismiss();

            if (!conectado) {
                Util.alerta(getActivity(), "Você está sem conexão com internet, algumas funcionalidades como Reshop pode não funcionar corretamente. Verifique sua internet.", efetuarPagamentoQrlinx_Click);
            }
            //Executa as verificações do reshop
            else if (_aplicacao.funcaoVendaMesa) {
                verificaCampanhasReshop();
            } else if (_aplicacao.funcaoPapaFila) {
                verificaCampanhasPapaFilaReshop();
            } else if (_aplicacao.funcaoRecebimentoPreVenda) {
                verificaCampanhasPapaFilaReshop();
            }
        }
    }

    /**
     * Efetua processamento da operacao
     */
    private class ServicosDMProcessaOperacaoReshop extends AsyncTask<Context, Void, String[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dismissAlertaEspera();
            _alertaEspera = Util.alertaEspera(getActivity(), "Confirmando operação Reshop", "Aguarde...");
        }

        @Override
        protected String[] doInBackground(Context... params) {

            String[] aRetorno = new String[]{""};
            RetornoPOReshop obRetornoPOReshop;

            try {
                obRetornoPOReshop = _aplicacao.servicosDM.processaOperacaoReshop(_configuracao.get_urlReshop(), "Bearer " + tokenReshop, postPOReshop, String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), Util.getVersionName(), aRetorno);

                if (aRetorno[0].equals("")) {
                    nsuReshop = obRetornoPOReshop.getNsu();
                }
            }
            catch (Exception e) {
                aRetorno[0] = e.getMessage();
                e.printStackTrace();
            }

            return aRetorno;
        }

        @Override
        protected void onPostExecute(String[] aRetorno) {
            dismissAlertaEspera();
            _alertaEspera = Util.alertaEspera(getActivity(), "Confirmando operação Reshop", "Aguarde...");

            //Confirma a operacao no reshop
            new ServicosDMPConfirmaOperacaoReshop().execute();
        }
    }

    /*
     * Cielo payment activity. The code below covers the Reshop integration:
     * campaign lookup, discount application, operation confirmation
     * and the background tasks that run those calls.
     */
	private class ServicosDMVerificaCampanhasAtivasReshop extends AsyncTask<Context, Void, String[]> {

		@Override
		protected String[] doInBackground(Context... params) {
			String msgRetorno[] = new String[]{""};

			try {

				RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop = _aplicacao.servicosDM.consultarCampanhasAtivasReshop(_configuracao.get_urlReshop(), "Bearer " +
								tokenReshop, objConsultarCampanhasAtivadasReshop,
						String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), Util.getVersionName(), msgRetorno);

				campanhasAtivadasReshops = new ArrayList<>();
				campanhasAtivadasReshops = retornoCampanhasAtivadasReshop.getCampanhasAtivadas();
				ACTPagamentoCielo.this.retornoCampanhasAtivadasReshop = retornoCampanhasAtivadasReshop;

				if (ACTPagamentoCielo.this.retornoCampanhasAtivadasReshop != null) {


					if (!passouPrimeiraVezPapaFila) {
						if (_aplicacao.funcaoPapaFila && Aplicacao.retornosCampanhasAtividasReshop != null) {
							guardarCampanhasJaAtivadas(Aplicacao.retornosCampanhasAtividasReshop);
							passouPrimeiraVezPapaFila = true;

						}
					}

					guardarCampanhasJaAtivadas(retornoCampanhasAtivadasReshop);

					if (isPedePronto) {
						relacionarCampanhasComFinalizador(retornoCampanhasAtivadasReshop);
					}

					totalCampanhaReshop = totalCampanhaReshop + ACTPagamentoCielo.this.retornoCampanhasAtivadasReshop.getTotalDesconto();
					descTotalReshopVindoDaCampanha = retornoCampanhasAtivadasReshop.getTotalDesconto();

				}

				if (_aplicacao.funcaoVendaMesa) {

					if (ACTPagamentoCielo.this.retornoCampanhasAtivadasReshop != null && ACTPagamentoCielo.this.retornoCampanhasAtivadasReshop.getCampanhasAtivadas() != null && ACTPagamentoCielo.this.retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size() > 0) {

						for (CampanhasAtivadasReshop campanhasAtivadasReshop : ACTPagamentoCielo.this.retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {

							CampanhasReshopAtivas campanhasReshopAtivas = new CampanhasReshopAtivas();

							if (podeAdicionarCampanhasAtivas(campanhasAtivadasReshop.getId())) {
								campanhasReshopAtivas.setIdCampanha(campanhasAtivadasReshop.getId());

								if (isQRLinx) {
									campanhasReshopAtivas.setTipoFinalizador(19);
								} else {

									if (isPedePronto) {

										if (campanhasAtivadasReshop.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
											campanhasReshopAtivas.setTipoFinalizador(20);

										} else {
											campanhasReshopAtivas.setTipoFinalizador(0);
										}

									} else {
										campanhasReshopAtivas.setTipoFinalizador(0);
									}
								}

								Aplicacao.campanhasReshopAtivas.add(campanhasReshopAtivas);

							}

						}


					}

					aplicaDescontoReshop();
				}

				if (_alertaEspera != null) {
					_alertaEspera.dismiss();
				}


				if (!msgRetorno[0].equals("")) {

				}


			} catch (Exception ex) {
				msgRetorno[0] = ex.getMessage();
				ex.printStackTrace();
			}

			return msgRetorno;
		}

		@Override
		protected void onPostExecute(String[] result) {
			String cpfReshop;
			if (_alertaEspera != null) {
				_alertaEspera.dismiss();
			}


			if (retornoCampanhasAtivadasReshop == null) {

				if (_aplicacao.funcaoVendaMesa) {
					cpfReshop = dadosMesa.CpfCnpjReshop != null && (!dadosMesa.CpfCnpjReshop.trim().isEmpty() || !dadosMesa.CpfCnpjReshop.equals("null")) ? dadosMesa.CpfCnpjReshop : "";
				} else {
					cpfReshop = ACTPagamentoCielo.this.cpfReshop != null && (!ACTPagamentoCielo.this.cpfReshop.trim().isEmpty() || !ACTPagamentoCielo.this.cpfReshop.equals("null")) ? ACTPagamentoCielo.this.cpfReshop : "";
				}


				if (!cpfReshop.equals("")) {
					Util.alertaConfirmacao(getActivity(), "RESHOP está OFFLINE. Se prosseguir, brindes e descontos não podem ser ativados!" +
									" " + "Deseja tentar novamente?",
							false, tentaNovamenteReshopSim_Click, tentaNovamenteReshopNao_Click);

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

	private class ServicosDMConsultaItensPapaFilaReshop extends AsyncTask<Context, Void, String[]> {

		@SuppressWarnings("ConstantConditions")
		@Override
		protected String[] doInBackground(Context... params) {
			String msgRetorno[] = new String[]{""};

			String mesa = _aplicacao.funcaoPapaFila ? String.valueOf(_aplicacao.numeroControle) : String.valueOf(_aplicacao.mesa);
			ConfiguracaoSistema configuracaoSistema;

			try {
				configuracaoSistema = getConfiguracaoSistema();

				retornoConsItensPreVendaModel = _aplicacao.servicosDM.consultaItensPreVenda(configuracaoSistema.getUrlWebService(), String.valueOf(
						configuracaoSistema.getIdentificacaoDispositivo()), mesa, msgRetorno);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return msgRetorno;
		}

		@Override
		protected void onPostExecute(String[] result) {

			if (_alertaEspera != null) {
				_alertaEspera.dismiss();
			}


			consultaItensRetorno();

		}


	}

	private class ServicosDMConsItensPreVenda extends AsyncTask<Context, Void, String[]> {

		boolean subTotalModificado = false;
		int codigoComboPaiAtual = 0;

		@SuppressWarnings("ConstantConditions")
		@Override
		protected String[] doInBackground(Context... params) {
			String msgRetorno[] = new String[]{""};

			try {
				_itensPapaFilaReshop = null;

				ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
				_itensPapaFilaReshop = _aplicacao.servicosDM
						.consItensPapaFilaRetrofit(configuracaoSistema.getUrlWebService(),
								String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),
								String.valueOf(_aplicacao.numeroControle), msgRetorno);

				subTotalModificado = false;
				totalCampanhaReshop = 0;

				if (_itensPapaFilaReshop != null) {
					double subtotalNovo = 0;
					for (int index = 0; index < _itensPapaFilaReshop.size(); index++) {

						Double vlrDescontoTotalSemDescontoReshop;
						Double valor = Double.parseDouble(_itensPapaFilaReshop.get(index).Valor.replace(",", "."));
						Double subtotal = _itensPapaFilaReshop.get(index).SubTotal;

						vlrDescontoTotalSemDescontoReshop = valor - subtotal;
						subtotalNovo += (subtotal - _itensPapaFilaReshop.get(index).VlrDesctoReshop);
						_itensPapaFilaReshop.get(index).valorTotalDescontoSemReshop = Double.parseDouble(Util.formataCampo(vlrDescontoTotalSemDescontoReshop, 2, 1));

						if (_itensPapaFilaReshop.get(index).VlrDesctoReshop > 0) {
							isPossuiDescontoReshop = true;
						}

						if (_aplicacao.funcaoRecebimentoPreVenda) {
							_aplicacao.descontoTotalReshop = _aplicacao.descontoTotalReshop + _itensPapaFilaReshop.get(index).VlrDesctoReshop;
						}
					}
					if (subtotalNovo > 0 && subtotalNovo != _aplicacao.subtotal) {
						subTotalModificado = true;
						_aplicacao.subtotal = subtotalNovo;
					}
					arFinalizarVendaItemReshop = new ArrayList<>();

					if (_itensPapaFilaReshop != null) {

						for (ItensPapaFila itensPapaFila : _itensPapaFilaReshop) {

							if (Double.parseDouble(itensPapaFila.Valor.replace(",", ".")) > 0) {
								FinalizarVendaItemReshop finalizarVendaItemReshop = new FinalizarVendaItemReshop();
								finalizarVendaItemReshop.setProduto(Integer.parseInt(itensPapaFila.Codigo));
								finalizarVendaItemReshop.setNumlancto(Integer.parseInt(itensPapaFila.Lancamento));
								finalizarVendaItemReshop.setVitVlrDesctoReshop(itensPapaFila.VlrDesctoReshop);
								finalizarVendaItemReshop.setValorSubTotal(itensPapaFila.SubTotal);

								if (!itensPapaFila.VirNumLanctoPrincipal.equals("")) {

									finalizarVendaItemReshop.setCodigoComboPai(codigoComboPaiAtual);
									finalizarVendaItemReshop.setNumLanctoPrincipal(Integer.parseInt(itensPapaFila.VirNumLanctoPrincipal));
								} else {
									finalizarVendaItemReshop.setCodigoComboPai(0);
									finalizarVendaItemReshop.setNumLanctoPrincipal(0);
								}

								finalizarVendaItemReshop.setCampanhasReshop(null);

								arFinalizarVendaItemReshop.add(finalizarVendaItemReshop);
							} else {

								FinalizarVendaItemReshop finalizarVendaItemReshop = new FinalizarVendaItemReshop();
								finalizarVendaItemReshop.setProduto(Integer.parseInt(itensPapaFila.Codigo));
								finalizarVendaItemReshop.setNumlancto(Integer.parseInt(itensPapaFila.Lancamento));
								finalizarVendaItemReshop.setVitVlrDesctoReshop(itensPapaFila.VlrDesctoReshop);
								finalizarVendaItemReshop.setValorSubTotal(itensPapaFila.SubTotal);

								if (!itensPapaFila.VirNumLanctoPrincipal.equals("")) {

									finalizarVendaItemReshop.setCodigoComboPai(codigoComboPaiAtual);
									finalizarVendaItemReshop.setNumLanctoPrincipal(Integer.parseInt(itensPapaFila.VirNumLanctoPrincipal));
								} else {
									finalizarVendaItemReshop.setCodigoComboPai(0);
									finalizarVendaItemReshop.setNumLanctoPrincipal(0);
								}

								finalizarVendaItemReshop.setCampanhasReshop(null);

								arFinalizarVendaItemReshop.add(finalizarVendaItemReshop);

								// Zero-priced item: becomes the combo parent of the items that follow
								codigoComboPaiAtual = Integer.parseInt(itensPapaFila.Codigo);
							}
						}
					}

				}

			} catch (Exception ex) {
				msgRetorno[0] = ex.getMessage();
				ex.printStackTrace();
			}

			return msgRetorno;
		}

		@Override
		protected void onPostExecute(String[] result) {

			if (_itensPapaFilaReshop != null) {
				// esconder alerta de espera
				if (_alertaEspera != null) {
					_alertaEspera.dismiss();
				}

				if (subTotalModificado) {
					atualizarValores();
				}

				new ExecutandoConexaoReshop().execute();

			} else {
				Util.alertaConfirmacao(getActivity(), "Não foi possível se comunicar com o Rede Local corretamente. Por gentileza, verifique a conexão com o servidor. " + "" +
								"Deseja tentar novamente?", false, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								new ServicosDMConsItensPreVenda().execute();

							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Util.alertaConfirmacao(getActivity(), "Essa ação irá cancelar os itens já lançado. Tem certeza que deseja continuar?",
										false, new DialogInterface.OnClickListener() {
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

	private class ServicosDMPGravarFinalizarVendaReshop extends AsyncTask<Context, Void, String[]> {

		@SuppressWarnings("ConstantConditions")
		@Override
		protected String[] doInBackground(Context... params) {
			String msgRetorno[] = new String[]{""};

			ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
			String urlWebService = configuracaoSistema.getUrlWebService();
			String data = _aplicacao.diaAberto.getData();
			String dispositivo = String.valueOf(configuracaoSistema.getIdentificacaoDispositivo());
			String controle = String.valueOf(_controle);
			String nsu = "NSU: " + nsuReshop;
			String naoConfirmado = resultConfirmaOperacao != null && resultConfirmaOperacao.getResult() ? "N" : "S";

			try {

				_aplicacao.servicosDM.gravarFinalizarVendaReshop(urlWebService, dispositivo, data, controle, naoConfirmado, nsu, postPOReshop, msgRetorno);

				if (!msgRetorno[0].equals("")) {

				}


			} catch (Exception ex) {
				msgRetorno[0] = ex.getMessage();
				ex.printStackTrace();
			}

			return msgRetorno;
		}

		@Override
		protected void onPostExecute(String[] result) {

			if (_alertaEspera != null) {
				_alertaEspera.dismiss();


			}

			_rodape.btnConfirmar.setEnabled(true);

		}
	}

	private class ServicosDMPConfirmaOperacaoReshop extends AsyncTask<Context, Void, String[]> {

		@SuppressWarnings("ConstantConditions")
		@Override
		protected String[] doInBackground(Context... params) {
			String msgRetorno[] = new String[]{""};

			String codigoUnicoReshop = _configuracao.get_codigoLojaReshop();

			try {
				resultConfirmaOperacao = _aplicacao.servicosDM.confirmaOperacaoReshop(_configuracao.get_urlReshop(), "Bearer " +
						tokenReshop, codigoUnicoReshop, nsuReshop, "True", String.valueOf(
						getConfiguracaoSistema().getIdentificacaoDispositivo()), Util.getVersionName(), msgRetorno);

				if (!msgRetorno[0].equals("")) {

				}


			} catch (Exception ex) {
				msgRetorno[0] = ex.getMessage();
				ex.printStackTrace();
			}

			return msgRetorno;
		}

		@Override
		protected void onPostExecute(String[] result) {

			if (_alertaEspera != null) {
				_alertaEspera.dismiss();
			}
			_rodape.btnConfirmar.setEnabled(true);
			new ServicosDMPGravarFinalizarVendaReshop().execute();

		}
	}

 //region [SERVIÇOS] DM - consItensMesa
    private class ServicosDMConsItensMesa extends AsyncTask<Context, Void, String[]> {
        String origem = "";
        int codigoComboPaiAtual = 0;
        double valorTotalVoPaiAtual = 0;

        @Override
        protected String[] doInBackground(Context... arContext) {
            String[] arRetorno = new String[]{""};
            try {
                // Zera as promoções
                _aplicacao.isAtivaPromocode = false;
                _aplicacao.isAtivaResgateReshop = false;

                _itensMesaReshop = _aplicacao.servicosDM.consItensMesa(String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), String.valueOf(_aplicacao.mesa), arRetorno);
                _aplicacao.descontoTotalReshop = 0.0;
                descontoReshopSubTotal = 0.0;
                _aplicacao.descontoTotalDescAuto = 0.0;
                descontoTotalReshopResgate=0.0;
                totalCampanhaReshop=0.0;
                totalDescontoTodasPromocoes=0.0;
                if (_itensMesaReshop != null) {
                    // Reshop
                    for (int i = 0; i < _itensMesaReshop.size(); i++) {

                        // Guarda o NSU do Reshop
                        if(nsuReshop.equals("")){
                            nsuReshop=_itensMesaReshop.get(i).NsuReshop;
                        }

                        // Total do desconto automático
                        if(_itensMesaReshop.get(i).VitVrlDesctAuto > 0.0)
                            totalDescontoTodasPromocoes=totalDescontoTodasPromocoes+_itensMesaReshop.get(i).VitVrlDesctAuto;

                        // Valor vazio passa a ser zero
                        if (_itensMesaReshop.get(i).Valor.equals("")) {
                            _itensMesaReshop.get(i).Valor = "0.00";
                        }

                        // Pega o valor dos itens
                        Double vit_valor = Double.parseDouble(_itensMesaReshop.get(i).Valor.replace(",", "."));
                        Double subtotalMaisDesconto = _itensMesaReshop.get(i).SubTotal + _itensMesaReshop.get(i).VlrDesctoReshop;

                        double vit_valorTotalDescontoSemReshop = vit_valor - subtotalMaisDesconto;
                        _itensMesaReshop.get(i).valorTotalDescontoSemReshop = Double.parseDouble(Util.formataCampo(vit_valorTotalDescontoSemReshop, 2, 1));
                        _aplicacao.descontoTotalReshop += _itensMesaReshop.get(i).VlrDesctoReshop;

                        if (_itensMesaReshop.get(i).VlrDesctoReshop > 0.0) {
                            isPossuiDescontoReshop = true;
                        }
                        // Brinde único ou produto de resgate ativam promocode e resgate
                        if (!_aplicacao.isAtivaPromocode && (_itensMesaReshop.get(i).UnicoBrinde.equals("S") || _itensMesaReshop.get(i).ProdResgReshop.equals("S"))) {
                            _aplicacao.isAtivaPromocode = true;
                            // Resgate
                            _aplicacao.isAtivaResgateReshop = true;
                        }
                    }

                    // Verifica se tem itens que vieram pelo PDV
                    _vendaMesaPeloPDV = false;
                    for (int i = 0; i < _itensMesaReshop.size(); i++) {
                        origem = _itensMesaReshop.get(i).Origem;
                        if (origem.equals("P") && _itensMesaReshop.get(i).VlrDesctoReshop.doubleValue() == 0 && !_itensMesaReshop.get(i).Codigo.equals("")) {
                            _vendaMesaPeloPDV = true;
                            _passouVendaMesaPeloPDVUmaVez = true;
                            break;
                        }
                    }

                    //Subtotal de desconto de Reshop
                    descontoReshopSubTotal = _aplicacao.descontoTotalReshop;

                    // Recria a lista de itens do Reshop
                    arFinalizarVendaItemReshop = new ArrayList<FinalizarVendaItemReshop>();

                    for (ItemMesa im : _itensMesaReshop) {
                        Double valor = Double.parseDouble(im.Valor.replace(",","."));
                        if (valor > 0.0) {
                            FinalizarVendaItemReshop finalizarVendaItemReshop = new FinalizarVendaItemReshop();
                            finalizarVendaItemReshop.setProduto(Integer.parseInt(im.Codigo));
                            finalizarVendaItemReshop.setNumlancto(Integer.parseInt(im.Lancamento));
                            // Verifica se é resgate ou nao
                            if (im.ProdResgReshop.equals("S")) {
                                descontoTotalReshopResgate = descontoTotalReshopResgate + im.VlrDesctoReshop;
                                finalizarVendaItemReshop.setVitVlrDesctoReshop(im.VlrDesctoReshop);
                                finalizarVendaItemReshop.setValorSubTotal(im.SubTotal);
                            } else {
                                finalizarVendaItemReshop.setVitVlrDesctoReshop(0.0);
                                finalizarVendaItemReshop.setValorSubTotal(im.SubTotal + im.VlrDesctoReshop);
                            }
                            if (!im.VirNumLanctoPrincipal.equals("")) {
                                finalizarVendaItemReshop.setCodigoComboPai(codigoComboPaiAtual);
                                finalizarVendaItemReshop.setNumLanctoPrincipal(Integer.parseInt(im.VirNumLanctoPrincipal));
                            } else {
                                finalizarVendaItemReshop.setCodigoComboPai(0);
                                finalizarVendaItemReshop.setNumLanctoPrincipal(0);
                            }

                            // Adiciona resgate na campanha reshop
                            if (im.ProdResgReshop.equals("S")) {
                                ArrayList<CampanhasReshop> campanhasReshops = new ArrayList<>();
                                CampanhasReshop campanhasReshop = new CampanhasReshop();
                                campanhasReshop.setCategoria(1);
                                campanhasReshop.setCodigo(-1);
                                campanhasReshop.setDescricao("Resgate itens");
                                campanhasReshop.setNome("Resgate itens");
                                campanhasReshop.setDesconto(im.VlrDesctoReshop);
                                campanhasReshops.add(campanhasReshop);
                                finalizarVendaItemReshop.setCampanhasReshop(campanhasReshops);
                            }else{
                                finalizarVendaItemReshop.setCampanhasReshop(null);
                            }


                            arFinalizarVendaItemReshop.add(finalizarVendaItemReshop);
                        }else{
                            // RESGATE GRATUITO
                            FinalizarVendaItemReshop finalizarVendaItemReshop = new FinalizarVendaItemReshop();
                            finalizarVendaItemReshop.setProduto(Integer.parseInt(im.Codigo));
                            finalizarVendaItemReshop.setNumlancto(Integer.parseInt(im.Lancamento));

                            finalizarVendaItemReshop.setVitVlrDesctoReshop(im.VlrDesctoReshop);
                            finalizarVendaItemReshop.setValorSubTotal(im.SubTotal);

                            if (!im.VirNumLanctoPrincipal.equals("")) {
                                finalizarVendaItemReshop.setCodigoComboPai(codigoComboPaiAtual);
                                finalizarVendaItemReshop.setNumLanctoPrincipal(Integer.parseInt(im.VirNumLanctoPrincipal));
                            } else {
                                finalizarVendaItemReshop.setCodigoComboPai(0);
                                finalizarVendaItemReshop.setNumLanctoPrincipal(0);
                            }

                            // Sem campanhas
                            finalizarVendaItemReshop.setCampanhasReshop(null);

                            // Adiciona o item
                            arFinalizarVendaItemReshop.add(finalizarVendaItemReshop);

                            codigoComboPaiAtual = Integer.parseInt(im.Codigo);
                            valorTotalVoPaiAtual = im.SubTotal;
                        }

                    }

                }
            } catch (Exception e) {
                arRetorno[0] = e.getMessage();
                e.printStackTrace();
            }
            return arRetorno;
        }

        @Override
        protected void onPostExecute(String[] arRetorno) {

            // itens da mesa
            if (_itensMesaReshop != null) {

                // Atualiza os valores se houver desconto do Reshop
                if (_aplicacao.descontoTotalReshop > 0.0) {
                    atualizarValores();
                }
                // Consulta a situação da mesa
                new ConsSituacaoMesa().execute();

            } else {

                String mensagem = "Não foi possível se comunicar com o Rede Local corretamente. " +
                        "Por gentileza, verifique a conexão com o servidor. ";
                mensagem += "Deseja tentar novamente?";
                Util.alertaConfirmacao(getActivity(), mensagem, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new ACTPagamentoCielo.ServicosDMConsItensMesa().execute();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finalizarTela();
                    }
                });
            }
        }
    }
    //endregion

    private class ServicosDMFinalizaVenda extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            String finalizadores;
            int numMesa;
            String[] ret = {""};

            try {
                finalizadores = "<?xml version='1.0' standalone='yes' ?>\n"
                        + "<FINALIZADORES>\n";

                String textoTEF = "";

                for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                    Finalizador finalizador = _pagamentosSelecionados.get(i);
                    finalizadores += "<ITEM>\n"
                            + "<FIN_CODIGO>" + finalizador.getCodigo() + "</FIN_CODIGO>\n"
                            + "<VFI_VALOR>" + Util.formataValorSemMoeda(finalizador.getValor()) + "</VFI_VALOR>\n"
                            + "[DTEF][QRLINX][PEDEPRONTO]</ITEM>\n";

                    String dtef = "";
                    String qrLinx = "";
                    String pedePronto = "";

                    if (finalizador.getDtef()) {
                        dtef = "<VFT_DATAVENDA>" + finalizador.getDtefDataFiscal() + "</VFT_DATAVENDA>" +
                                "<VFT_NSU>" + finalizador.getDtefNSU() + "</VFT_NSU>" +
                                "<VFT_AUTORIZACAO>" + finalizador.getDtefCodigoAutorizacao() + "</VFT_AUTORIZACAO>" +
                                "<VFT_QTDEPARCELA>" + "1" + "</VFT_QTDEPARCELA>" +
                                "<VFT_CODIGOTRANSACAO>" + finalizador.getDtefTipoOperacao() + "</VFT_CODIGOTRANSACAO>" +
                                "<CnpjAdministradora></CnpjAdministradora>" +
                                "<NomeAdministradora>" + finalizador.getDtefNomeRede() + "</NomeAdministradora>" +
                                "<VFT_BIN></VFT_BIN>" +
                                "<VFT_DONOCARTAO>" + finalizador.getDtefNomePortadorCartao() + "</VFT_DONOCARTAO>" +
                                "<VFT_DATAEXPIRACAO>" + finalizador.getDtefValidadeCartao() + "</VFT_DATAEXPIRACAO>" +
                                "<VFT_ULTIMOSQUATRODIGITOS></VFT_ULTIMOSQUATRODIGITOS>" +
                                "<VFT_IDPAGAMENTO></VFT_IDPAGAMENTO>" +
                                "<VFT_RESPFISCAL></VFT_RESPFISCAL>";
                        textoTEF += finalizador.getDtefComprovanteReduzido();
                    } else if (_aplicacao.isFinalizadorQRLinx(finalizador)) {
                        qrLinx = String.format("" +
                                        "<NOME_PARCEIRO>%s - %s</NOME_PARCEIRO>" +
                                        "<VFT_NSU_ONLINE>%s</VFT_NSU_ONLINE>" +
                                        "<VFT_AUTORIZACAO>%s</VFT_AUTORIZACAO>" +
                                        "<VFT_TRANWALLETLINX>%s</VFT_TRANWALLETLINX>" +
                                        "<VFT_DATAVENDA>%s/%s/%s</VFT_DATAVENDA>" +
                                        "<VFT_CODPAGAWALLETLINX>%s</VFT_CODPAGAWALLETLINX>",
                                finalizador.getQRLinxWallet_trading_name(),
                                finalizador.getQRLinxPayment_method(),
                                finalizador.getQRLinxPayment_id(),
                                finalizador.getQRLinxTransaction_id(),
                                finalizador.getQRLinxTransaction_id(),
                                finalizador.getQRLinxDate_time().substring(8, 10),
                                finalizador.getQRLinxDate_time().substring(5, 7),
                                finalizador.getQRLinxDate_time().substring(0, 4),
                                finalizador.getQRLinxPayment_id());
                    } else if (_aplicacao.isFinalizadorPedePronto(finalizador)) {
                        if (!finalizador.getTid().equals("")) {
                            pedePronto = "<VFT_NSU>000000</VFT_NSU>" +
                                    "<VFT_DATAVENDA>" + Util.pegarDataAtual(1) + "</VFT_DATAVENDA>" +
                                    "<VFT_PEDEPRONTOCPFCNPJ>" + (_aplicacao.funcaoVendaMesa ? dadosMesa.CpfCnpjReshop : cpfReshop) + "</VFT_PEDEPRONTOCPFCNPJ>" +
                                    "<VFT_NSU_ONLINE>" + finalizador.getIdPagamento() + "</VFT_NSU_ONLINE>" +
                                    "<VFT_NSU_REDE>" + finalizador.getPaymentId() + "</VFT_NSU_REDE>" +
                                    "<VFT_AUTORIZACAO>" + finalizador.getTid() + "</VFT_AUTORIZACAO>";
                        }
                    }

                    finalizadores = finalizadores.replace("[DTEF]", dtef).replace("[QRLINX]", qrLinx).replace("[PEDEPRONTO]", pedePronto);
                }

                finalizadores += "</FINALIZADORES>";

                String tipoVenda = "M";

                numMesa = _aplicacao.mesa;

                if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
                    tipoVenda = "P";
                    numMesa = _aplicacao.numeroControle;
                } else if (_aplicacao.funcaoVendaCartao) {
                    tipoVenda = "C";
                    numMesa = _aplicacao.cartao;
                }

                int cartao_quantidade_clientes = 1;

                if (_aplicacao.funcaoVendaCartao) {
                    cartao_quantidade_clientes = _aplicacao.cartaoQuantidadeClientes;
                }

                int int_flag_danfe = getConfiguracaoSistema().getImpressora();
                String impressora_termica = (int_flag_danfe == 5 || int_flag_danfe == 4 || int_flag_danfe == 6) ? "1" : "0";
                String versaoApp = Util.getVersionName();
                versaoApp = versaoApp.substring(0, 13);

                String json = "";
                if (arFinalizarVendaItemReshop != null) {
                    if (arFinalizarVendaItemReshop.size() > 0) {

                        // Itens com subtotal de 0.01 repassam seus descontos Reshop ao item anterior
                        double copiaDesconto = 0.0;
                        for (int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {
                            double valorSubtotal = arFinalizarVendaItemReshop.get(i).getValorSubTotal();
                            if (arFinalizarVendaItemReshop.get(i).getNumLanctoPrincipal() > 0) {
                                if (valorSubtotal == 0.01) {
                                    if (arFinalizarVendaItemReshop.get(i).getCampanhasReshop() != null) {
                                        for (CampanhasReshop c : arFinalizarVendaItemReshop.get(i).getCampanhasReshop()) {
                                            copiaDesconto += c.getDesconto();
                                        }
                                        arFinalizarVendaItemReshop.get(i).setVitVlrDesctoReshop(0.0);
                                        arFinalizarVendaItemReshop.get(i).setCampanhasReshop(null);
                                    }
                                }
                                if (copiaDesconto > 0.0) {
                                    if (copiaDesconto > 0.0) {
                                        for (CampanhasReshop c : arFinalizarVendaItemReshop.get(i - 1).getCampanhasReshop()) {
                                            c.setDesconto(c.getDesconto() + copiaDesconto);
                                        }
                                    }
                                    arFinalizarVendaItemReshop.get(i - 1).setVitVlrDesctoReshop(arFinalizarVendaItemReshop.get(i - 1).getVitVlrDesctoReshop() + copiaDesconto);
                                }
                            }
                        }

                        Gson gson = new Gson();
                        json = gson.toJson(arFinalizarVendaItemReshop);
                    }
                }

                double desconto = _desconto - copiaDescontoQrLinx - descontoPedePronto;

                tipoMensagem = "";

                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();

                if (usarApi.equals("S")) {
                    tipoMensagem = "[API] ";
                    String dataAplicacao = _aplicacao.diaAberto.getData();
                    DateFormat formatoDataSQL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date data = formatoDataSQL.parse(dataAplicacao);
                    DateFormat formatoDataNovo = new SimpleDateFormat("dd/MM/yyyy");
                    String dataApi = formatoDataNovo.format(data);

                    GravarFinalizarVendaRequest gravarFinalizarVendaRequest = new GravarFinalizarVendaRequest();
                    gravarFinalizarVendaRequest.setTerminalId(configuracaoSistema.getIdentificacaoDispositivo());
                    gravarFinalizarVendaRequest.setCodigoPDV(configuracaoSistema.getPdvCode().getIdTerminal());
                    gravarFinalizarVendaRequest.setDocumentoCliente(_aplicacao.identificacaoCliente);
                    gravarFinalizarVendaRequest.setCodigoVendaDegust(numMesa);
                    gravarFinalizarVendaRequest.setDataCaixa(dataApi);
                    gravarFinalizarVendaRequest.setTipoVenda(tipoVenda);
                    gravarFinalizarVendaRequest.setValorTaxaDeSevico(_taxa);
                    gravarFinalizarVendaRequest.setValorDesconto(Double.parseDouble(Util.formataValorSemMoedaBRDot(desconto)));
                    gravarFinalizarVendaRequest.setGorjeta(_gorjeta);
                    gravarFinalizarVendaRequest.setTextoViasTef(textoTEF);
                    gravarFinalizarVendaRequest.setXmlFinalizadores(finalizadores.replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;"));
                    gravarFinalizarVendaRequest.setQuantidadeCliente(cartao_quantidade_clientes);
                    gravarFinalizarVendaRequest.setPreVendaComPagamento(!configuracaoSistema.getTrabalhaComPagamento() ? "N" : "S");
                    gravarFinalizarVendaRequest.setVersaoApk(versaoApp);
                    gravarFinalizarVendaRequest.setLocalConsumo("");
                    gravarFinalizarVendaRequest.setAutoAtendimento("N");
                    gravarFinalizarVendaRequest.setAutoAtendimentoTablet("N");
                    gravarFinalizarVendaRequest.setInformacaoAdicional("N");
                    gravarFinalizarVendaRequest.setNomeCliente("");
                    gravarFinalizarVendaRequest.setValidarUltimoLancamento(validarUltimoLancamento);
                    gravarFinalizarVendaRequest.setXmlVendaItemReshop(arFinalizarVendaItemReshop);
                    gravarFinalizarVendaRequest.setLimparDescontosReshop(limparReshopPDV);
                    GravarFinalizarVendaResponse retornoReq = _aplicacao.servicosDM.gravarFinalizarVendaPorAPI(configuracaoSistema.getUrlWebService(),
                            porta, gravarFinalizarVendaRequest);
                    if (retornoReq != null) {
                        tipoMensagem = "[WS] ";
                        if (retornoReq.getResult()) {
                            timeoutGravarFinalizarVenda = false;
                            _controle = retornoReq.getVenControle();
                            _caminhoDocFiscal = (retornoReq.getCaminhoDocFiscal() != null) ? retornoReq.getCaminhoDocFiscal() : "";
                            _caminhoDocFiscalContingencia = "";
                            _msg = (retornoReq.getMsgErro() != null) ? retornoReq.getMsgErro() : "";
                            _msgErro = (retornoReq.getMsgErro() != null) ? retornoReq.getMsgErro() : "";
                            _qtdeDanfe = retornoReq.getQtdeDanfe();
                            _NFJSON = retornoReq.getNfjson();
                            if (_msgErro.equals("")) {
                                _caminhoDocFiscal = configuracaoSistema.getUrlWebServiceCompletaAPI() + _caminhoDocFiscal;
                                if (int_flag_danfe == 5 || int_flag_danfe == 4 || int_flag_danfe == 6) {
                                    _bmp = null;
                                } else {
                                    _bmp = Util.urlParaBitmap(_caminhoDocFiscal);
                                }
                            } else {
                                ret[0] = _msgErro;
                            }
                        } else {
                            timeoutGravarFinalizarVenda = true;
                            ret[0] = "Não foi possível obter uma resposta do servidor.";
                        }
                    } else {
                        timeoutGravarFinalizarVenda = true;
                        ret[0] = "Não foi possível obter uma resposta do servidor.";
                    }
                } else {
                    String json_gravaVenda_retorno = _aplicacao.servicosDM.gravarFinalizarVenda(String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()), _aplicacao.identificacaoCliente, tipoVenda, _aplicacao.diaAberto.getData(), numMesa, _taxa, Double.parseDouble(Util.formataValorSemMoedaBRDot(desconto)), _gorjeta,
                            _aplicacao.semImpressao == null ? "" : _aplicacao.semImpressao, cartao_quantidade_clientes, textoTEF, finalizadores, impressora_termica, configuracaoSistema.getPdvCode().getIdTerminal(), int_flag_danfe, versaoApp, configuracaoSistema.getTrabalhaComPagamento(), validarUltimoLancamento, json, limparReshopPDV, "", ret);
                    if (ret[0].equals("")) {
                        try {
                            timeoutGravarFinalizarVenda = false;
                            JSONObject json_gravaVenda_retorno_objeto = new JSONObject(json_gravaVenda_retorno);
                            _controle = json_gravaVenda_retorno_objeto.getInt("Controle");
                            _caminhoDocFiscal = json_gravaVenda_retorno_objeto.getString("CaminhoDocFiscal");
                            _caminhoDocFiscalContingencia = json_gravaVenda_retorno_objeto.getString("CaminhoDocFiscalContingencia");
                            _msg = json_gravaVenda_retorno_objeto.getString("Msg");
                            _msgErro = json_gravaVenda_retorno_objeto.getString("MsgErro");
                            _qtdeDanfe = json_gravaVenda_retorno_objeto.getInt("QtdeDanfe");
                            _NFJSON = json_gravaVenda_retorno_objeto.getString("NFJSON");
                            if (_msgErro.equals("")) {
                                _caminhoDocFiscal = configuracaoSistema.getUrlWebServiceCompleta() + _caminhoDocFiscal;
                                if (int_flag_danfe == 5 || int_flag_danfe == 4 || int_flag_danfe == 6) {
                                    _bmp = null;
                                } else {
                                    _bmp = Util.urlParaBitmap(_caminhoDocFiscal);
                                }
                            } else {
                                timeoutGravarFinalizarVenda = true;
                            }
                        } catch (Exception e) {
                            timeoutGravarFinalizarVenda = true;
                            ret[0] = e.getMessage();
                            e.printStackTrace();
                        }
                    } else {
                        timeoutGravarFinalizarVenda = true;
                    }
                }
            } catch (Exception e) {
                timeoutGravarFinalizarVenda = true;
                ret[0] = e.getMessage();
                e.printStackTrace();
            }

            return ret;
        }

        @Override
        protected void onPostExecute(String[] dados_retorno) {
            _alertaEspera.dismiss();
            servicosDMFinalizaVendaRetorno(false, dados_retorno);
        }
    }

    private class EnviarProducao extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            String[] ret = {""};
            _VendaCartaoRetorno = null;
            try {
                Log.d("INFO ADICIONAL", "enviarProducao_Pagamento");
                _VendaCartaoRetorno = _aplicacao.servicosDM.enviarProducao(getConfiguracaoSistema().getIdentificacaoDispositivo(), "C", _aplicacao.cartaoInfoAdic, getConfiguracaoDegust().getCartaoInfoAdicionalNoInicioRotulo(), ret);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

        @Override
        protected void onPostExecute(String[] dados_retorno) {
            _alertaEspera.dismiss();
            enviarProducaoRetorno(dados_retorno);
        }
    }

    private class ConsSituacaoMesa extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            String[] dados_retorno = {""};
            try {
                dadosMesa = _aplicacao.servicosDM.consSituacaoMesa(getConfiguracaoSistema().getUrlWebService(), _aplicacao.mesa, String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), dados_retorno);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return dados_retorno;
        }

        @Override
        protected void onPostExecute(String[] dados_retorno) {
            if (_alertaEspera != null) {
                _alertaEspera.dismiss();
            }
            new ExecutandoConexaoReshop().execute();
        }
    }

    /*
     * Background tasks that fetch the Reshop token, query the table situation,
     * cancel Pede Pronto orders and print a bitmap through the Cielo printer.
     */
    private class RecuraTokenReshop extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... voids) {
            String[] erros = {""};
            try {
                String url    = _configuracao.get_urlReshop();
                String user   = _configuracao.get_usuarioReshop();
                String senha  = _configuracao.get_senhaReshop();
                String idDevi = String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo());

                tokenReshop = _aplicacao.servicosDM.recuperarTokenReshop(ACTPagamentoCielo.this, url, user, senha,"password", idDevi, Util.getVersionName(), erros);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return erros;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            recuraTokenReshopRetorno(retorno);
        }
    }

    private class CancelarOrderPedePronto extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... voids) {
            String[] erros = {""};
            try {

                CancelarPedePronto cancelarPedePronto = new CancelarPedePronto();
                cancelarPedePronto.setStatus("CANCELLED");

                ConfiguracaoSistema config = getConfiguracaoSistema();
                for (InfoPedeProntoPagamento infoPedido : infoPedeProntoPagamentos) {
                    orderPedePronto = _aplicacao.servicosDM.cancelarPedePronto(ConfiguracaoPedePronto.URL_API, infoPedido.getToken(), infoPedido.getIdPedePronto(), cancelarPedePronto, String.valueOf(config.getIdentificacaoDispositivo()), Util.getVersionName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return erros;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            recuperaCancelarPedePronto(retorno);
        }
    }
}
