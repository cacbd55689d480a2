package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone;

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
import br.com.rennedor.degust.stone.StoneIntegration;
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

public class ACTPagamentoSmarthphone extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    KeyboardNumber _keyboardNumber;
    private RelativeLayout _lay1;
    private RecyclerView _lstPagamentosSelecionados;
    private Button _btnAdicionar;
    private Button _btnDesconto;
    private Button _btnTaxa;
    private Button _btnLimpar;
    private RelativeLayout _lay2_finalizadores_cielo;
    private RelativeLayout _lay2;
    private ListView _lstPagamentos;
    private TextView _txtSubtotal;
    private Rodape _rodape;
    private TextView _txtTaxa;
    private TextView _txtDesconto;
    private TextView _txtAPagar;
    private TextView _txtPago;
    private TextView _txtTroco;
    private CheckBox _chkViagem;
    private RelativeLayout _lay22;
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
    private String usarApi = "N";
    private String porta = "";


    private String cpfReshopViaIntent = "";
    private ArrayList<ProdutoPedido> listaProdutosPedidos;

    private ListView _lstPagamentos2_finalizadores_cielo;
    private Button btn_Voltar_ACTPagamento;

    private boolean passouPrimeiraVezPapaFila = false;
    private LinearLayout _layViagem;
    private String psLocalConsumo = "L";
    private boolean _vendaMesaPeloPDV = false;
    private boolean _passouVendaMesaPeloPDVUmaVez = false;

    private boolean iniciouTelaPagamentoReshop = false;

    private boolean isPedePronto = false;

    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();

    private List<ItemMesa> _itensMesaReshop = null;

    private String cpfReshop = "";
    private ArrayList<String> promocodeReshop = new ArrayList<>();
    private String nsuReshop = "";
    private ArrayList<ItemCampanhaAtivadaReshop> itensCampanhasJaAtivadasReshop;
    private boolean isPossuiDescontoReshop;
    private boolean ativadoReconfiguracaoTaxaServico;
    private boolean pagamentoParcialFP;
    private double valorTotalPedidoFP;
    private double descontoReshopFP;
    private String numeroMesaFP;
    private boolean resgateFP;
    private String cpfReshopClienteFP;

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
                    CampanhasReshopAtivas obj = new CampanhasReshopAtivas();
                    obj.setIdCampanha(campanhaIds.get(c));
                    Aplicacao.campanhasReshopAtivas.add(obj);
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


}
