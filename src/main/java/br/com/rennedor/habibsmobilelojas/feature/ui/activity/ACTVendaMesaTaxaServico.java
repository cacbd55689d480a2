/*
 * Shows the service fee for closing a table, lets the operator keep it, drop it or change its
 * value, and then moves the sale flow on to the next screen. onCreate reads the caller's extras
 * and, for a partial payment, rebuilds the discount totals and the fee base on the shared
 * _aplicacao object. getValorTotalDeTaxaPorTipo and populaValorTotalTaxaServico then compute the
 * fee there, and tratarTaxa decides whether to show the choice at all or to leave at once. The
 * three buttons, footer keys 1 and 3 and the Enter key lead to confirmar, confirmarAlteracao,
 * tratarTaxa or, when authorization is configured, the login screen. Each of these writes the fee
 * and its cancellation fields on _aplicacao before routing by flags such as mesaEmFinalizacao and
 * activityAnterior.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostConsultaCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Most fee state is kept on _aplicacao rather than in the fields below, so the fee and
 * cancellation values written here sit on that shared object, not on this activity.
 */
public class ACTVendaMesaTaxaServico extends _ActivityBase {
    private TextView _lblTitulo;
    private TextView _lblTaxaNova;
    private EditText _txtTotalProduto;
    private EditText _txtTaxa;
    private EditText _txtTaxaNova;
    private Button _btnNao;
    private Button _btnAlterarValor;
    private Button _btnSim;
    private Rodape _rodape;
    KeyboardNumber _keyboardNumber;

    /**
     * True when the caller passed VEIO_DO_BOTAO as true. It retitles the screen, hides the footer
     * keys and Não, sends fechaView to the payment screen instead of client identification, and is
     * forwarded to login.
     */
    private boolean _veioDoBotao = false;

    /**
     * Read from the 'fechamento_parcial' extra. When true, the fields below are filled from the
     * intent and forwarded to the next screen, and iniciaVendaMesaNumeroMesa leaves the table
     * flags alone.
     */
    private boolean pagamentoParcial;
    private double valorTotalPedido;

    private boolean resgate;
    private String cpfReshopCliente;
    private double descontoReshop;
    private String numeroMesa;
    /**
     * Starts empty, so outside a partial payment iniciaLogin forwards an empty list; a partial
     * payment replaces it with the caller's list.
     */
    private List<ItemMesa> _itensMesaReshop = new ArrayList<>();
    private PostConsultaCampanhasAtivadasReshop objConsultarCampanhasAtivadasReshop = null;

    /**
     * Ends this screen. In a partial payment it first starts the next step, with the same extras
     * it received. Outside a partial payment it only finishes, so the screen below it comes back.
     */
    private void fechaView() {

        if(pagamentoParcial){
            Intent intent;
            if(_veioDoBotao){
                intent = FlavorName.buildPagamentoIntentFlavor(getActivity());
            }else{
                intent = new Intent(ACTVendaMesaTaxaServico.this, ACTIdentificacaoCliente.class);
            }

            // These keys match the ones iniciaLogin and iniciaVendaMesaCouvert write and onCreate
            // reads, so a key must stay identical in every place.
            intent.putExtra("fechamento_parcial", pagamentoParcial);
            intent.putExtra("valor_total", valorTotalPedido);
            intent.putExtra("regaste", resgate);
            intent.putExtra("desconto_reshop", descontoReshop);
            intent.putExtra("mesa", numeroMesa);
            intent.putExtra("itens", (Serializable) _itensMesaReshop);
            intent.putExtra("cpf", cpfReshopCliente);

            Util.iniciaActivity(this, this, intent, null, false);
        }

        Util.finalizaActivity(this);
    }

    /**
     * Opens the table-number screen without finishing this one. Outside a partial payment it flips
     * the table mode: a set mesaEmFechamentoNaAbertura is cleared and the table goes back to
     * selling; otherwise the table is marked as closing.
     */
    private void iniciaVendaMesaNumeroMesa() {
        _aplicacao.activityAnterior = this.getClass();

            if (!pagamentoParcial) {
                if (_aplicacao.mesaEmFechamentoNaAbertura) {
                    _aplicacao.mesaEmFechamentoNaAbertura = false;
                    _aplicacao.mesaEmFechamento = false;
                    _aplicacao.mesaEmVenda = true;
                } else {
                    _aplicacao.mesaEmFechamentoNaAbertura = false;
                    _aplicacao.mesaEmFechamento = true;
                    _aplicacao.mesaEmVenda = false;
                }
            }

        Intent intent = new Intent(this, ACTVendaMesaNumeroMesa.class);
        Util.iniciaActivity(this, this, intent, null, false);
    }

    /**
     * Reached when the configuration asks for the customer count with moment 'F'.
     */
    private void iniciaVendaMesaQuantidadeClientes() {
        _aplicacao.activityAnterior = this.getClass();
        Intent intent = new Intent(this, ACTVendaMesaQuantidadeClientes.class);
        Util.iniciaActivity(this, this, intent, null, false);
    }

    /**
     * Opens authentication with all partial-payment extras plus VEIO_DO_BOTAO. The caller sets the
     * pending-change flags first: Não sets mesaTaxaEmAlteracaoSemTaxa true and the change button
     * sets it false.
     */
    private void iniciaLogin() {
        _aplicacao.activityAnterior = this.getClass();

        Intent intent = new Intent(this, ACTAutenticacao.class);
        intent.putExtra("fechamento_parcial", pagamentoParcial);
        intent.putExtra("valor_total", valorTotalPedido);
        intent.putExtra("regaste", resgate);
        intent.putExtra("desconto_reshop", descontoReshop);
        intent.putExtra("mesa", numeroMesa);
        intent.putExtra("itens", (Serializable) _itensMesaReshop);
        intent.putExtra("cpf", cpfReshopCliente);
        intent.putExtra("VEIO_DO_BOTAO", _veioDoBotao);
        Util.iniciaActivity(this, this, intent, null, false);
    }

    /**
     * In a partial payment it skips couvert and goes to client identification, using startActivity
     * and finish directly instead of Util. Otherwise it opens the couvert screen.
     */
    private void iniciaVendaMesaCouvert() {
        _aplicacao.activityAnterior = this.getClass();
        Intent intent = null;
        if(pagamentoParcial) {
            intent = new Intent(ACTVendaMesaTaxaServico.this, ACTIdentificacaoCliente.class);

            intent.putExtra("fechamento_parcial", pagamentoParcial);
            intent.putExtra("valor_total", valorTotalPedido);
            intent.putExtra("regaste", resgate);
            intent.putExtra("desconto_reshop", descontoReshop);
            intent.putExtra("mesa", numeroMesa);
            intent.putExtra("itens", (Serializable) _itensMesaReshop);
            intent.putExtra("cpf", cpfReshopCliente);

            startActivity(intent);
            finish();

        }else {
            intent = new Intent(ACTVendaMesaTaxaServico.this, ACTVendaMesaCouvert.class);

            Util.iniciaActivity(this, this, intent, null, false);
        }


    }

    /**
     * The screen stays only when products were sold and the fee is both charged and confirmable,
     * and it then reacts to either pending flag. Otherwise it leaves at once: to fechaView when
     * finalizing, to customer count or table number when the previous screen was couvert, or else
     * to couvert after the fee is recomputed.
     */
    private void tratarTaxa() {
        ConfiguracaoDegust rc = getConfiguracaoDegust();

        if ((_aplicacao.mesaTotalProdutosVendidos > 0) && (rc.getCobrarTaxaServico()) && rc.getConfirmarTaxaServico()) {
            if (rc.getConfirmarTaxaServico()) {
                if (!rc.getPermitirAlteracaoValorTaxaServico()) _btnAlterarValor.setVisibility(View.GONE);

                // The flag is set by the change button when no authorization is needed. Clearing
                // it keeps a later call from reopening the edit panel. The three buttons give way
                // to the new-fee field, and footer keys 1 and 3 cancel or confirm the edit.
                if (_aplicacao.mesaAlteracaoTaxaAutorizada) {
                    _aplicacao.mesaAlteracaoTaxaAutorizada = false;
                    _btnNao.setVisibility(View.GONE);
                    _btnAlterarValor.setVisibility(View.GONE);
                    _btnSim.setVisibility(View.GONE);
                    _lblTaxaNova.setVisibility(View.VISIBLE);
                    _txtTaxaNova.setVisibility(View.VISIBLE);
                    _rodape.exibeApenas(new int[]{1, 3});
                }

                // The whole current fee is recorded as cancelled before mesaTaxaServico is zeroed,
                // so the assignment order matters. Example: a fee of 18.50 records 18.50 and
                // leaves 0.
                if (_aplicacao.mesaSemTaxaAutorizada) {
                    _aplicacao.mesaSemTaxaAutorizada = false;
                    _aplicacao.taxaServicoCancelada = "S";
                    _aplicacao.taxaServicoCanceladaOperador = _aplicacao.usuario.Nome;
                    _aplicacao.taxaServicoCanceladaValor = _aplicacao.mesaTaxaServico;
                    _aplicacao.mesaTaxaServico = 0;

                    if (_aplicacao.mesaEmFinalizacao) {
                        fechaView();
                    } else {
                        iniciaVendaMesaCouvert();
                    }
                }
            }
        } else {
            // Verifica se é fechamento
            if (_aplicacao.mesaEmFinalizacao) {
                fechaView();
            } else {
                // Verifica se deve vir da tela do couvert
                if(_aplicacao.activityAnterior == ACTVendaMesaCouvert.class) {
                    if ((rc.getReceberInformacaoQuantidade()) && (rc.getMomentoReceberInformacaoQuantidade().equals("F"))) {
                        iniciaVendaMesaQuantidadeClientes();
                    } else {
                        iniciaVendaMesaNumeroMesa();
                    }
                }
                else{
                    // Fills the fee only if it is still 0, then continues to couvert.
                    getValorTotalDeTaxaPorTipo();
                    iniciaVendaMesaCouvert();
                }
            }
        }
    }

    /**
     * With authorization configured, it marks a pending fee removal and goes to login. Otherwise
     * it approves the removal at once and lets tratarTaxa record it and leave.
     */
    private View.OnClickListener btnNao_OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getConfiguracaoDegust().getSolicitarAutorizacaoAlterarValorTaxaServico()) {
                _aplicacao.mesaTaxaEmAlteracao = true;
                _aplicacao.mesaTaxaEmAlteracaoSemTaxa = true;
                iniciaLogin();
            } else {
                _aplicacao.mesaSemTaxaAutorizada = true;
                tratarTaxa();
            }
        }
    };

    /**
     * Same shape as Não, but the pending change is a new value: without authorization, tratarTaxa
     * opens the edit panel instead of dropping the fee.
     */
    private View.OnClickListener btnAlterarValor_OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getConfiguracaoDegust().getSolicitarAutorizacaoAlterarValorTaxaServico()) {
                _aplicacao.mesaTaxaEmAlteracao = true;
                _aplicacao.mesaTaxaEmAlteracaoSemTaxa = false;
                iniciaLogin();
            } else {
                _aplicacao.mesaAlteracaoTaxaAutorizada = true;
                tratarTaxa();
            }
        }
    };

    private View.OnClickListener btnSim_OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            confirmar();
        }
    };

    /**
     * Takes the text of _txtTaxa as the final fee. The comma is the decimal mark, so '12,50'
     * becomes 12.5. Text that does not parse maps to -1 and, like any negative value, only shows
     * an alert and keeps the screen. A valid value leaves through fechaView when finalizing, or
     * goes to couvert otherwise.
     */
    private void confirmar() {
        double dblTaxa;
        try {
            dblTaxa = Double.valueOf(_txtTaxa.getText().toString().replace(",", "."));
        } catch (Exception ex) {
            ex.printStackTrace();
            dblTaxa = -1;
        }

        if (dblTaxa < 0) {
            Util.alerta(this, "Taxa de serviço inválida.");
        } else {
            Log.d("ACTVendaMesaTaxaServico", "mesaTaxaServico=" + _aplicacao.mesaTaxaServico);
            Log.d("ACTVendaMesaTaxaServico", "dblTaxa=" + dblTaxa);

            // Only a reduction is recorded as a cancellation, with the difference as its value.
            // Example: fee 20.00 confirmed as 15.00 records 5.00. An increase leaves no record.
            // The fee is compared in cents, as it is shown and typed.
            if (dblTaxa < Math.round(_aplicacao.mesaTaxaServico * 100) / 100.0) {
                _aplicacao.taxaServicoCancelada = "S";
                _aplicacao.taxaServicoCanceladaOperador = _aplicacao.usuario.Nome;
                // The stored difference uses the unrounded fee. Example: a fee of 19.996 rounds to
                // 20.00 for the test, and confirming 15 records 4.996.
                _aplicacao.taxaServicoCanceladaValor = (_aplicacao.mesaTaxaServico - dblTaxa);
            }

            // Assigned only after the comparison above, which needs the old fee.
            _aplicacao.mesaTaxaServico = dblTaxa;

            if (_aplicacao.mesaEmFinalizacao) {
                fechaView();
            } else {
                iniciaVendaMesaCouvert();
            }
        }
    }

    /**
     * Closes the new-fee panel. With pblnCancelar false, the typed value is parsed as in
     * confirmar. A valid value only replaces the text of _txtTaxa, leaving
     * _aplicacao.mesaTaxaServico untouched until Sim calls confirmar, and then takes the cancel
     * path to restore the buttons. An invalid value alerts and shows footer keys 1 and 3 again so
     * the operator can retry.
     */
    private void confirmarAlteracao(boolean pblnCancelar) {
        if(_veioDoBotao){
            // In button mode every footer key is hidden first; only an invalid entry brings keys 1
            // and 3 back.
            _rodape.escondeTodosBotoes();
        }

        if (!pblnCancelar) {
            double dblTaxa;
            try {
                dblTaxa = Double.valueOf(_txtTaxaNova.getText().toString().replace(",", "."));
            } catch (Exception ex) {
                ex.printStackTrace();
                dblTaxa = -1;
            }

            if (dblTaxa < 0) {
                Util.alerta(this, "Taxa de serviço inválida.");
                _rodape.exibeApenas(new int[]{1, 3});
            } else {
                _txtTaxa.setText(Util.formataValorSemMoeda(dblTaxa));
                // Reuses the cancel path to close the panel.
                pblnCancelar = true;
            }
        }

        if (pblnCancelar) {
            _lblTaxaNova.setVisibility(View.GONE);
            _txtTaxaNova.setVisibility(View.GONE);
            _btnNao.setVisibility(View.VISIBLE);
            _btnAlterarValor.setVisibility(View.VISIBLE);
            _btnSim.setVisibility(View.VISIBLE);
            _rodape.btnConfirmar.setVisibility(View.GONE);

            if(_veioDoBotao){
                // In button mode Não stays hidden, leaving only keep or change.
                _btnNao.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Order matters: the extras and fee base must be on _aplicacao before the fee is computed, and
     * views must be bound before populaValorTotalTaxaServico writes them. tratarTaxa runs last
     * because it may hide buttons or leave the screen right away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inicializa(savedInstanceState, R.layout.venda_mesa_taxa_servico, R.id.venda_mesa_taxa_servico_topo, "Fechamento - Taxa de Serviço", 0);

        ajustaLayout();

        if(getIntent().hasExtra("VEIO_DO_BOTAO")){
            _veioDoBotao = getIntent().getBooleanExtra("VEIO_DO_BOTAO",false);
        }

        Intent callerIntent = getIntent();

        pagamentoParcial = callerIntent.getBooleanExtra("fechamento_parcial", false);

        // descontoTotalDescAuto is reset so the sum below starts from 0.
        if(pagamentoParcial){
            _aplicacao.descontoTotalDescAuto = 0;
            resgate = callerIntent.getBooleanExtra("regaste", false);
            valorTotalPedido = callerIntent.getDoubleExtra("valor_total", 0);
            numeroMesa = callerIntent.getStringExtra("mesa");
            descontoReshop = callerIntent.getDoubleExtra("desconto_reshop", 0);
            _itensMesaReshop = (List<ItemMesa>) callerIntent.getSerializableExtra("itens");
            cpfReshopCliente = callerIntent.getStringExtra("cpf");
            double descontoVlResgate = 0.00;
            // The last entry is the table-total row that ACTFechamentoParcial appends after the
            // items, so only the items before it add to the automatic or cashback-redemption
            // discount totals.
            for (int i = 0; i < _itensMesaReshop.size() - 1; i++) {
                ItemMesa itemMesa = _itensMesaReshop.get(i);
                if (itemMesa.VitVrlDesctAuto > 0) {
                    // Prorates the item's automatic discount by the share being paid: 6.00 over
                    // Quantidade '3' with qtFchtoParcial 2 gives 6.00 / 3 * 2 = 4.00. Quantidade
                    // must parse as an integer.
                    double vlDescontoProd = itemMesa.VitVrlDesctAuto / Integer.parseInt(itemMesa.Quantidade) * itemMesa.qtFchtoParcial;
                    _aplicacao.descontoTotalDescAuto = _aplicacao.descontoTotalDescAuto + vlDescontoProd;
                }

                if (itemMesa.ProdResgReshop.equals("S")) {
                    // Same proration for the redemption discount of items marked 'S'.
                    descontoVlResgate = descontoVlResgate + ((itemMesa.VlrDesctoReshop / Integer.parseInt(itemMesa.Quantidade)) * itemMesa.qtFchtoParcial);
                }
            }
            ConfiguracaoDegust rc = getConfiguracaoDegust();
            _aplicacao.mesaTotalProdutosVendidos = valorTotalPedido;
            // The total Reshop discount is the caller's amount plus the redemption share from the
            // items. mesaDesconto then adds the automatic discount on top.
            _aplicacao.descontoTotalReshop = (descontoReshop + descontoVlResgate);

            _aplicacao.mesaDesconto = (_aplicacao.descontoTotalReshop + _aplicacao.descontoTotalDescAuto);

            // Sets the fee base. With the per-product setting 'S' it excludes mesaDesconto, e.g.
            // 200.00 - 20.00 = 180.00; an empty or other value keeps the full total.
            if (!rc.getMesaTaxaServicoPorProduto().isEmpty()) {
                if (rc.getMesaTaxaServicoPorProduto().equals("S")) {
                    _aplicacao.mesaTotalProdutosVendidosParaTaxaServico = (valorTotalPedido - _aplicacao.mesaDesconto);
                } else {
                    _aplicacao.mesaTotalProdutosVendidosParaTaxaServico = valorTotalPedido;
                }
            } else {
                _aplicacao.mesaTotalProdutosVendidosParaTaxaServico = valorTotalPedido;
            }
        }else{
            // Opened from the button outside a partial payment, the base is the caller's total
            // minus its Reshop discount. Otherwise the base already on _aplicacao is used.
            if(_veioDoBotao){
                valorTotalPedido = callerIntent.getDoubleExtra("valor_total", 0);
                descontoReshop = callerIntent.getDoubleExtra("desconto_reshop", 0);
                _aplicacao.mesaTotalProdutosVendidosParaTaxaServico = (valorTotalPedido - descontoReshop);
            }
        }

        // Fills mesaTaxaServico only when it is still 0, using the base set above.
        getValorTotalDeTaxaPorTipo();

        _lblTitulo = (TextView) findViewById(R.id.venda_mesa_taxa_servico_lblSubtitulo);
        _lblTaxaNova = (TextView) findViewById(R.id.venda_mesa_taxa_servico_lblTaxaNova);
        _txtTotalProduto = (EditText) findViewById(R.id.venda_mesa_taxa_servico_txtTotalProduto);
        _txtTaxa = (EditText) findViewById(R.id.venda_mesa_taxa_servico_txtTaxa);
        _txtTaxaNova = (EditText) findViewById(R.id.venda_mesa_taxa_servico_txtTaxaNova);
        _btnNao = (Button) findViewById(R.id.venda_mesa_taxa_servico_btnNao);
        _btnAlterarValor = (Button) findViewById(R.id.venda_mesa_taxa_servico_btnAlterarValor);
        _btnSim = (Button) findViewById(R.id.venda_mesa_taxa_servico_btnSim);

        if(_veioDoBotao){
            _lblTitulo.setText("Manter a Taxa de Serviço?");
        }

        _keyboardNumber = new KeyboardNumber(this, R.id.venda_mesa_taxa_servico_keyboardnumberview, R.xml.keyboard_number);
        _keyboardNumber.registerEditText(R.id.venda_mesa_taxa_servico_txtTotalProduto);
        _keyboardNumber.registerEditText(R.id.venda_mesa_taxa_servico_txtTaxa);
        _keyboardNumber.registerEditText(R.id.venda_mesa_taxa_servico_txtTaxaNova);

        _btnNao.setOnClickListener(btnNao_OnClick);
        _btnAlterarValor.setOnClickListener(btnAlterarValor_OnClick);
        _btnSim.setOnClickListener(btnSim_OnClick);

        // May overwrite the fee just computed, depending on the gross-value and per-product
        // settings.
        populaValorTotalTaxaServico();

        // Both fields start from the same final fee, so the edit panel opens on the current value.
        _txtTaxa.setText(Util.formataValorSemMoeda(_aplicacao.mesaTaxaServico));
        _txtTaxaNova.setText(Util.formataValorSemMoeda(_aplicacao.mesaTaxaServico));

        _rodape = (Rodape) findViewById(R.id.venda_mesa_taxa_servico_rodape);
        // Only key 10 is shown at first; keys 1 and 3 appear while editing.
        _rodape.exibeApenas(new int[] {10});

        if(_veioDoBotao){
            _rodape.escondeTodosBotoes();
        }

        // Key 10 leaves without confirming. While finalizing, a partial payment goes to table
        // number and a full one just finishes. While selling, it goes to customer count when
        // configured with moment 'F', and to table number otherwise. Keys 3 and 1 confirm or
        // cancel the new value.
        _rodape.setRodapeClick((v, pintTipo) -> {
            if (pintTipo == 10) {
                if (_aplicacao.mesaEmFinalizacao) {
                    if(pagamentoParcial){
                        iniciaVendaMesaNumeroMesa();
                    }else{
                        Util.finalizaActivity(ACTVendaMesaTaxaServico.this);
                    }

                } else {
                    ConfiguracaoDegust rc = getConfiguracaoDegust();
                    if ((rc.getReceberInformacaoQuantidade()) && (rc.getMomentoReceberInformacaoQuantidade().equals("F"))) {
                        iniciaVendaMesaQuantidadeClientes();
                    } else {
                        iniciaVendaMesaNumeroMesa();
                    }
                }
            } else if (pintTipo == 3) {
                confirmarAlteracao(false);
            } else if (pintTipo == 1) {
                confirmarAlteracao(true);
            }
        });

        _txtTaxaNova.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an Enter key event counts; an action with a null KeyEvent is ignored. A
                // visible key 10 means the edit panel is closed, so Enter acts as Sim; otherwise
                // it confirms the new value. Returning false keeps the default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (_rodape.isBotaoVisivel(10)) {
                        btnSim_OnClick.onClick(_btnSim);
                    } else {
                        confirmarAlteracao(false);
                    }
                }
                return false;
            }
        });

        _txtTaxaNova.addTextChangedListener(new TextWatcher() {
            @Override public void afterTextChanged(Editable edt) {
                // Keeps the comma as decimal mark. setText calls this watcher again, but by then
                // the text has no dot, so it stops. Clearing and appending moves the cursor to the
                // end.
                if (_txtTaxaNova.getText().toString().contains(".")) {
                    _txtTaxaNova.setText(_txtTaxaNova.getText().toString().replace(".", ","));

                    String s = _txtTaxaNova.getText().toString();
                    _txtTaxaNova.setText("");
                    _txtTaxaNova.append(s);
                }
            }
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {	}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {	}
        });
        // May hide buttons, open the edit panel or leave straight away.
        tratarTaxa();
    }

    @Override
    public void onConfigurationChanged(Configuration objConfig) {
        super.onConfigurationChanged(objConfig);

        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    /**
     * Locks the orientation to the current one, except that landscape with _dispositivoAltura
     * under 500 is forced to portrait; the later request replaces the earlier one. Example:
     * landscape at 480 ends portrait, while at 720 it stays landscape.
     */
    private void ajustaLayout() {
        if (landScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (landScape() && (_dispositivoAltura < 500)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * super is not called, so Back never finishes the activity; it leaves through footer key 10 or
     * the fee actions.
     */
    @Override
    public void onBackPressed() {
        // Back is disabled on this screen
    }

    /**
     * Shows the product total the fee is based on and, in two of three cases, recomputes the fee.
     * With gross-value 'S' it uses mesaTotalProdutosVendidos, and with per-product 'S' it uses
     * mesaTotalProdutosVendidosParaTaxaServico. Otherwise it only shows the total minus
     * descontoTotalReshop and keeps the fee from getValorTotalDeTaxaPorTipo.
     */
    private void populaValorTotalTaxaServico() {
        ConfiguracaoDegust rc = getConfiguracaoDegust();

        String mesaTaxaServicoPorProduto = rc.getMesaTaxaServicoPorProduto();

            if (rc.getTaxaDeServicoPeloValorBruto().equals("S")) {
                _txtTotalProduto.setText(Util.formataValorSemMoeda(_aplicacao.mesaTotalProdutosVendidos));
                // When the fee is charged, overwrites whatever getValorTotalDeTaxaPorTipo computed,
                // always from the gross total. Example: 200.00 / 100 * 10 = 20.00.
                _aplicacao.mesaTaxaServico = rc.getCobrarTaxaServico() ? ((_aplicacao.mesaTotalProdutosVendidos / 100) * rc.getMesaTaxaServico()) : 0;
                _txtTaxa.setText(Util.formataValorSemMoeda(_aplicacao.mesaTaxaServico));

            } else {
                if (mesaTaxaServicoPorProduto.equals("S")) {
                    _txtTotalProduto.setText(Util.formataValorSemMoeda(_aplicacao.mesaTotalProdutosVendidosParaTaxaServico));
                    double vlrPorcentagem = _aplicacao.mesaTotalProdutosVendidosParaTaxaServico / 100;

                    // Example: a base of 180.00 gives 1.80 per percent, so 10 percent makes 18.00;
                    // a fee that is not charged is 0.
                    _aplicacao.mesaTaxaServico = rc.getCobrarTaxaServico() ? (vlrPorcentagem * rc.getMesaTaxaServico()) : 0;
                    _txtTaxa.setText(Util.formataValorSemMoeda(_aplicacao.mesaTaxaServico));

                } else {
                    _txtTotalProduto.setText(Util.formataValorSemMoeda(_aplicacao.mesaTotalProdutosVendidos - _aplicacao.descontoTotalReshop));
                }
            }

    }

    /**
     * Computes the fee only when it is charged and mesaTaxaServico is still 0, so a value already
     * set is kept. Gross 'S' applies the percentage without subtracting discounts; otherwise
     * descontoTotalReshop and descontoTotalDescAuto are subtracted. Per-product 'S' picks
     * mesaTotalProdutosVendidosParaTaxaServico as the total, and mesaTotalProdutosVendidos
     * otherwise.
     */
    private void getValorTotalDeTaxaPorTipo() {
        ConfiguracaoDegust rc = getConfiguracaoDegust();

        String mesaTaxaServicoPorProduto = rc.getMesaTaxaServicoPorProduto();

        if (rc.getCobrarTaxaServico()) {
            if (_aplicacao.mesaTaxaServico == 0) {
                if (rc.getTaxaDeServicoPeloValorBruto().equals("S")) {
                    if (mesaTaxaServicoPorProduto.equals("S")) {
                        _aplicacao.mesaTaxaServico = (_aplicacao.mesaTotalProdutosVendidosParaTaxaServico * (rc.getMesaTaxaServico() / 100.0));
                    } else {
                        _aplicacao.mesaTaxaServico = (_aplicacao.mesaTotalProdutosVendidos * (rc.getMesaTaxaServico() / 100.0));
                    }

                } else {
                    if (mesaTaxaServicoPorProduto.equals("S")) {
                        _aplicacao.mesaTaxaServico = ((_aplicacao.mesaTotalProdutosVendidosParaTaxaServico - _aplicacao.descontoTotalReshop - _aplicacao.descontoTotalDescAuto) * (rc.getMesaTaxaServico() / 100.0));

                    } else {
                        // Example: 200.00 sold with 15.00 Reshop and 5.00 automatic discount at 10
                        // percent gives 180.00 * 0.10 = 18.00.
                        _aplicacao.mesaTaxaServico = ((_aplicacao.mesaTotalProdutosVendidos - _aplicacao.descontoTotalReshop - _aplicacao.descontoTotalDescAuto) * (rc.getMesaTaxaServico() / 100.0));
                    }
                }

            }
        } else {
            // Not charging clears the fee together with the cancellation and manager fields, so no
            // earlier cancellation stays recorded.
            _aplicacao.mesaTaxaServico = 0;
            _aplicacao.taxaServicoCancelada = "";
            _aplicacao.taxaServicoCanceladaOperador = "";
            _aplicacao.taxaServicoAlteradaGerente = "";
            _aplicacao.taxaServicoCanceladaValor = 0;
        }
    }
}
