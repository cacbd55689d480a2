/*
 * Shows the service fee for a card sale and lets the operator accept it, drop it, or change its
 * value before the sale moves on. onCreate computes the fee into the shared _aplicacao state, and
 * then tratarTaxa decides whether the screen stays open or closes at once. The Não and Alterar
 * Valor buttons either open ACTAutenticacao or set one-shot flags that tratarTaxa acts on.
 * confirmar writes the final fee and records any reduction, and fechaView tells the payment or
 * junção screen to refresh before finishing.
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
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.cielo.ACTPagamentoCielo;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet.ACTPagamentoGetnet;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs.ACTPagamentoHabibs;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone.ACTPagamentoSmarthphone;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.stone.ACTPagamentoStone;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;

public class ACTVendaCartaoTaxaServico extends _ActivityBase {

    private TextView    _lblTaxaNova;
    private EditText    _txtTaxa, _txtTaxaNova;
    private Button      _btnNao, _btnAlterarValor, _btnSim;
    private Rodape      _rodape;
    KeyboardNumber      _keyboardNumber;

    /**
     * Set from the VEIO_DO_BOTAO extra. When true, Não is hidden, Sim reads "Fechar", and the flag
     * is passed on to ACTAutenticacao.
     */
    private boolean _veioDoBotao = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inicializa(savedInstanceState, R.layout.venda_cartao_taxa_servico, R.id.venda_cartao_taxa_servico_topo, "Taxa de Serviço", 0);
        ajustaLayout();

        if (getIntent().hasExtra("VEIO_DO_BOTAO")) {
            _veioDoBotao = getIntent().getBooleanExtra("VEIO_DO_BOTAO", false);
        }

        ConfiguracaoDegust config = getConfiguracaoDegust();

        // The fee is only computed when it is still 0, so a value already set in _aplicacao
        // survives reopening the screen. Example: a total of 80.00 with a rate of 10 gives 80 *
        // (10 / 100.0) = 8.00.
        if (config.getCartaoCobrarTaxaServico()) {
            if (_aplicacao.cartaoTaxaServico == 0) {
                _aplicacao.cartaoTaxaServico = _aplicacao.cartaoTotalProdutosVendidos * (config.getMesaTaxaServico() / 100.0);
            }
        } else {
            // When the fee is not charged, the fee and every cancellation record are cleared, so
            // no earlier cancellation carries into this sale.
            _aplicacao.cartaoTaxaServico = 0;
            _aplicacao.taxaServicoCancelada = "";
            _aplicacao.taxaServicoCanceladaOperador = "";
            _aplicacao.taxaServicoAlteradaGerente = "";
            _aplicacao.taxaServicoCanceladaValor = 0.00;
        }

        TextView lblSubtitulo = findViewById(R.id.venda_cartao_taxa_servico_lblSubtitulo);
        EditText txtTotalRodizio = findViewById(R.id.venda_cartao_taxa_servico_txtTotalProduto);
        _lblTaxaNova = findViewById(R.id.venda_cartao_taxa_servico_lblTaxaNova);
        _txtTaxa = findViewById(R.id.venda_cartao_taxa_servico_txtTaxa);
        _txtTaxaNova = findViewById(R.id.venda_cartao_taxa_servico_txtTaxaNova);
        _btnNao = findViewById(R.id.venda_cartao_taxa_servico_btnNao);
        _btnAlterarValor = findViewById(R.id.venda_cartao_taxa_servico_btnAlterarValor);
        _btnSim = findViewById(R.id.venda_cartao_taxa_servico_btnSim);

        // This mode keeps only the alter and close choices.
        if (_veioDoBotao) {
            lblSubtitulo.setText("Alteração de Taxa de Serviço");
            _btnNao.setVisibility(View.GONE);
            _btnSim.setText("Fechar");
        }

        // All three fields take input from the on-screen numeric keyboard.
        _keyboardNumber = new KeyboardNumber(this, R.id.venda_cartao_taxa_servico_keyboardnumberview, R.xml.keyboard_number);
        _keyboardNumber.registerEditText(R.id.venda_cartao_taxa_servico_txtTotalProduto);
        _keyboardNumber.registerEditText(R.id.venda_cartao_taxa_servico_txtTaxa);
        _keyboardNumber.registerEditText(R.id.venda_cartao_taxa_servico_txtTaxaNova);

        //region ::EVENTOS.VIEWS
        _btnNao.setOnClickListener(btnNao_OnClick);
        _btnAlterarValor.setOnClickListener(btnAlterarValor_OnClick);
        _btnSim.setOnClickListener(btnSim_OnClick);
        //endregion ::EVENTOS.VIEWS

        txtTotalRodizio.setText(Util.formataValorSemMoeda(_aplicacao.cartaoTotalProdutosVendidos));
        _txtTaxa.setText(Util.formataValorSemMoeda(_aplicacao.cartaoTaxaServico));
        _txtTaxaNova.setText(Util.formataValorSemMoeda(_aplicacao.cartaoTaxaServico));

        _rodape = findViewById(R.id.venda_cartao_taxa_servico_rodape);
        // The footer starts with an empty set of button tags. tratarTaxa and confirmarAlteracao
        // pass {1, 3} while the new-value field is open.
        _rodape.exibeApenas(new int[0]);
        _rodape.setRodapeClick(new OnRodapeButtonClick() {
            @Override
            public void onClick(View v, int buttonTag) {
                // Tag 10 closes the screen. Tag 3 applies the typed value. Tag 1 discards it,
                // because confirmarAlteracao(true) skips parsing.
                if (buttonTag == 10) {
                    fechaView();
                } else if (buttonTag == 3) {
                    confirmarAlteracao(false);
                } else if (buttonTag == 1) {
                    confirmarAlteracao(true);
                }
            }
        });

        _txtTaxaNova.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only key events with ENTER react. A null event, sent by some editor actions, is
                // ignored. If footer button 10 is visible, Enter acts as Sim; otherwise it applies
                // the new value. Returning false leaves the default handling in place.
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
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Turns a typed dot into the decimal comma, for example "12.5" to "12,5". Clearing
                // the field and appending the text puts the cursor at the end. The setText calls
                // fire this watcher again, but that pass finds no dot, so it stops.
                if (_txtTaxaNova.getText().toString().indexOf(".") > -1) {
                    _txtTaxaNova.setText(_txtTaxaNova.getText().toString().replace(".", ","));

                    String novo = _txtTaxaNova.getText().toString();
                    _txtTaxaNova.setText("");
                    _txtTaxaNova.append(novo);
                }
            }
        });

        // If fee confirmation does not apply, this closes the screen before the user sees it.
        tratarTaxa();
    }

    //region ::EVENTOS.VIEWS

    private View.OnClickListener btnNao_OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Validar se tem autorização na CF
            if (getConfiguracaoDegust().getCartaoSolicitarAutorizacaoAlterarValorTaxaServico()) {
                _aplicacao.cartaoTaxaEmAlteracao = true;
                _aplicacao.cartaoTaxaEmAlteracaoSemTaxa = true;

                iniciaLogin();
            } else {
                _aplicacao.cartaoSemTaxaAutorizada = true;
                tratarTaxa();
            }
        }
    };

    private View.OnClickListener btnAlterarValor_OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Validar se tem autorização na CF
            if (getConfiguracaoDegust().getCartaoSolicitarAutorizacaoAlterarValorTaxaServico()) {
                _aplicacao.cartaoTaxaEmAlteracao = true;
                _aplicacao.cartaoTaxaEmAlteracaoSemTaxa = false;

                iniciaLogin();
            } else {
                _aplicacao.cartaoAlteracaoTaxaAutorizada = true;
                tratarTaxa();
            }
        }
    };

    private View.OnClickListener btnSim_OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the fee from _txtTaxa. confirmarAlteracao has already copied any edited value
            // there.
            confirmar();
        }
    };

    //endregion ::EVENTOS.VIEWS

    private void fechaView() {
        // During finalization, the stored payment screen is cast to the class of the current build
        // flavor and asked to refresh its values. A flavor without a case refreshes nothing. In
        // junção, the card is added instead. The screen finishes in every case.
        if (_aplicacao.cartaoEmFinalizacao) {
            if (_aplicacao.actPagamentoFlavor != null) {
                switch (FlavorName.fromBuild()) {
                    case CIELO:
                        ((ACTPagamentoCielo)_aplicacao.actPagamentoFlavor).atualizarValores();
                        break;
                    case STONE:
                        ((ACTPagamentoStone)_aplicacao.actPagamentoFlavor).atualizarValores();
                        break;
                    case GETNET:
                        ((ACTPagamentoGetnet)_aplicacao.actPagamentoFlavor).atualizarValores();
                        break;
                    case HABIBS:
                        ((ACTPagamentoHabibs)_aplicacao.actPagamentoFlavor).atualizarValores();
                        break;
                    case SMARTPHONE:
                        ((ACTPagamentoSmarthphone)_aplicacao.actPagamentoFlavor).atualizarValores();
                        break;
                }
            }
        } else if (_aplicacao.cartaoEmJuncao) {
            _aplicacao.actVendaCartaoJuncao.adicionarCartao();
        }

        Util.finalizaActivity(this);
    }

    private void iniciaLogin() {

        // Records this class in activityAnterior before starting ACTAutenticacao.
        _aplicacao.activityAnterior = this.getClass();

        Intent intent = new Intent(this, ACTAutenticacao.class);

        intent.putExtra("VEIO_DO_BOTAO", _veioDoBotao);

        Util.iniciaActivity(this, this, intent, null, false);
    }

    private void tratarTaxa() {

        ConfiguracaoDegust config = getConfiguracaoDegust();

        // The screen stays open only when there are products sold and the configuration both
        // charges and confirms the fee. Every other case goes to the else branch and closes.
        if ((_aplicacao.cartaoTotalProdutosVendidos > 0) && (config.getCartaoCobrarTaxaServico()) && (config.getCartaoConfirmarTaxaServico())) {
            if (config.getCartaoConfirmarTaxaServico()) {
                if (!config.getCartaoPermitirAlteracaoValorTaxaServico()) {
                    _btnAlterarValor.setVisibility(View.GONE);
                }

                // Each flag is cleared before acting, so a later call to tratarTaxa does not
                // repeat the action. This branch hides the choice buttons, shows the new-value
                // field and enables footer buttons 1 and 3.
                if (_aplicacao.cartaoAlteracaoTaxaAutorizada) {
                    _aplicacao.cartaoAlteracaoTaxaAutorizada = false;
                    _btnNao.setVisibility(View.GONE);
                    _btnAlterarValor.setVisibility(View.GONE);
                    _btnSim.setVisibility(View.GONE);
                    _lblTaxaNova.setVisibility(View.VISIBLE);
                    _txtTaxaNova.setVisibility(View.VISIBLE);
                    _rodape.exibeApenas(new int[]{1, 3});
                }

                // The whole fee is recorded as cancelled under the current user's name, then
                // zeroed. Example: a fee of 8.00 gives a cancelled value of 8.00 and a fee of 0.
                if (_aplicacao.cartaoSemTaxaAutorizada) {
                    _aplicacao.cartaoSemTaxaAutorizada = false;
                    _aplicacao.taxaServicoCancelada = "S";
                    _aplicacao.taxaServicoCanceladaOperador = _aplicacao.usuario.Nome;
                    _aplicacao.taxaServicoCanceladaValor = _aplicacao.cartaoTaxaServico;
                    _aplicacao.cartaoTaxaServico = 0;

                    Log.d("ACTVendaCartao", "tratarTaxa().fechaView() 01");

                    fechaView();
                }
            }

        } else {

            // With no products sold, the fee is left as it is and the screen still closes.
            if ((_aplicacao.cartaoTotalProdutosVendidos > 0) && (!config.getCartaoCobrarTaxaServico())) {
                _aplicacao.cartaoTaxaServico = 0.00;

                Log.d("ACTVendaCartao", "tratarTaxa().fechaView() 02");
            }

            Log.d("ACTVendaCartao", "tratarTaxa().fechaView() 03");

            fechaView();
        }
    }

    private void confirmar() {

        // The -1 start value means empty or unparsable text falls into the alert. Commas become
        // dots because Double.valueOf expects a dot.
        double dblTaxa = -1;

        try {
            dblTaxa = Double.valueOf(_txtTaxa.getText().toString().replace(",", "."));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (dblTaxa < 0) {
            Util.alerta(this, "Taxa de serviço inválida.");
        } else {
            Log.d("ACTVendaCartao", "cartaoTaxaServico=" + _aplicacao.cartaoTaxaServico);
            Log.d("ACTVendaCartao", "dblTaxa=" + dblTaxa);

            // Only a decrease is recorded, as the difference. Example: a fee of 8.00 with 5.00
            // typed records 3.00 cancelled. An increase leaves the cancellation fields unchanged.
            if (dblTaxa < _aplicacao.cartaoTaxaServico) {
                _aplicacao.taxaServicoCancelada = "S";
                _aplicacao.taxaServicoCanceladaOperador = _aplicacao.usuario.Nome;
                _aplicacao.taxaServicoCanceladaValor = _aplicacao.cartaoTaxaServico - dblTaxa;
            }

            _aplicacao.cartaoTaxaServico = dblTaxa;

            Log.d("ACTVendaCartao", "tratarTaxa().confirmar()");

            fechaView();
        }
    }

    /**
     * With cancelarAlteracao true, the edit is dropped and the buttons return. With false, the new
     * value is parsed and shown in _txtTaxa. The fee in _aplicacao changes only when Sim runs
     * confirmar.
     */
    private void confirmarAlteracao(boolean cancelarAlteracao) {

        // Esconde botões
        _rodape.escondeTodosBotoes();

        // A cancel counts as valid, so it restores the button layout without parsing.
        boolean validou = cancelarAlteracao;

        if (!cancelarAlteracao) {
            double dblTaxa = -1;

            try {
                dblTaxa = Double.valueOf(_txtTaxaNova.getText().toString().replace(",", "."));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (dblTaxa < 0) {
                Util.alerta(this, "Taxa de serviço inválida.");
                // escondeTodosBotoes hid the footer, so it is shown again to let the user retry or
                // cancel.
                _rodape.exibeApenas(new int[]{1, 3});
            } else {
                _txtTaxa.setText(Util.formataValorSemMoeda(dblTaxa));
                validou = true;
            }

        }

        if (validou) {
            _lblTaxaNova.setVisibility(View.GONE);
            _txtTaxaNova.setVisibility(View.GONE);
            _btnNao.setVisibility(View.VISIBLE);
            _btnAlterarValor.setVisibility(View.VISIBLE);
            _btnSim.setVisibility(View.VISIBLE);

            // Keeps the Não button hidden in the VEIO_DO_BOTAO mode that onCreate set up.
            if (_veioDoBotao) _btnNao.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The resolution is read again so ajustaLayout uses the new dimensions.
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    private void ajustaLayout() {
        if (landScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Even in landscape, a device height below 500 forces portrait.
        if (landScape() && _dispositivoAltura < 500) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

}
