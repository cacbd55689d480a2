package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs;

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
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import br.com.rennedor.degust.cielo.ordermanager.CieloOrderWrapper;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Impressora;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItensPapaFila;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaCartaoRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.gravarFinalizarVenda.GravarFinalizarVendaRequest;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.InfoPedeProntoPagamento;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.OrderPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemCampanhaAtivadaReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemPreReshopModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostConsultaCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConfirmaOperacaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConsItensPreVendaModel;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Payment screen for a sale. Only one layout panel is shown at a time, chosen by the TELA_*
 * constants through trocaTela, and the chosen payments are kept in _pagamentosSelecionados until
 * the sale is finalized.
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
    private int _tela = 0;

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

    private double descTotalReshopVindoDaCampanha;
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
    private String _NFJSON = "";


    public boolean orderManagerServiceBinded = false;
    // Dados do componente
    private RelativeLayout _lay1;
    private TextView _txtControle;
    private TextView _txtSubtotal;
    private TextView _txtTaxa;
    private TextView _txtDesconto;
    private TextView _txtAPagar;
    private ImageView _imgComprovante;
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
    private String mensageConfigSDK = "";

    //Dados do Layout 2
    private RelativeLayout _lay2;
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
    private RelativeLayout _lay22;
    private RelativeLayout _lay2_finalizadores_cielo;

    KeyboardNumber _keyboardNumber;

    boolean pagamentoSelecionadoEletronico;

    private boolean ativadoReconfiguracaoTaxaServico;
    private String cpfReshopClienteFP;
    private int finalizadorEscolhidoVoucher;
    private Finalizador finalizadorPedeProntoCancelamento;
    private Finalizador finalizadorQRLinxCancelamento;
    private String idPagamentoPedePronto;
    private ArrayList<InfoPedeProntoPagamento> infoPedeProntoPagamentos;
    public int installments;
    private boolean isPossuiDescontoReshop;
    private ArrayList<ItemCampanhaAtivadaReshop> itensCampanhasJaAtivadasReshop;
    private String jsonItensReshop;
    private String numeroMesaFP;
    private CieloOrderWrapper orderManager;
    private OrderPedePronto orderPedePronto;
    private boolean pagamentoParcialFP;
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

}
