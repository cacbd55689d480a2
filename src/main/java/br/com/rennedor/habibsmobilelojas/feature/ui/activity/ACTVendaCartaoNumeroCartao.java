/*
 * Android screen where the operator types a card number, and sometimes extra information, and then
 * runs a chain of background service calls that decide where the sale goes next. Pressing confirm
 * or Done runs confirmar, which starts ConsTravaCartao; its handler starts ConsSituacaoCartao;
 * that handler may open ACTAtendimento, the quantity, identification or payment screen, start
 * AbrirCartao, or call DestravaCartao through an alert. Each AsyncTask writes the shared
 * _VendaCartaoRetorno field on its worker thread, and the matching *Retorno method reads it on the
 * UI thread after the wait dialog is dismissed. Card number, extra info, totals and sale flags
 * live in the shared _aplicacao object, and iniciaNumeroCartao resets them once an unlock
 * finishes.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ValorTotalItensVenda;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaCartaoRetorno;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;

/**
 * Relies on members inherited from _ActivityBase: _aplicacao, _alertaEspera, _resumir,
 * _dispositivoAltura, landScape, inicializa and the configuration getters.
 */
public class ACTVendaCartaoNumeroCartao extends _ActivityBase {

    /**
     * Same object as this; passed as the first argument to Util.iniciaActivity when ACTAtendimento
     * is opened.
     */
    private Activity _activity;
    private EditText _txtNumeroCartao;
    private EditText _txtInfoAdicNumerico;
    private EditText _txtInfoAdicTexto;
    KeyboardNumber _keyboardNumber;
    /**
     * Each AsyncTask sets this to null before its service call, so null in a *Retorno method means
     * the call threw or returned nothing; every handler checks for null first and then offers a
     * retry.
     */
    private VendaCartaoRetorno _VendaCartaoRetorno = null;
    /**
     * Filled only by ConsSituacaoCartao when the card is open during finalization; a non-empty
     * value stops the flow at an alert instead of moving on to quantity or payment.
     */
    private String _subtotalErro = "";
    /**
     * Set to false just before an alert whose OK unlocks the card, so iniciaNumeroCartao keeps the
     * typed text for correction; iniciaNumeroCartao sets it back to true after a single use.
     */
    private boolean _limparCampos = true;
    /// Eventos do usuário (botões) <
    // caso o usuário pressione OK ou DONE (o mesmo que apertar no botão "Confirmar")
    TextView.OnEditorActionListener keyboardOkDone = (v, actionId, event) -> {
        // Fires on an Enter key event or the IME Done action; any other editor action is ignored.
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                || actionId == EditorInfo.IME_ACTION_DONE) {
            confirmar();
        }
        return false; // Let system handle the event
    };
    /**
     * Opens the list screen of open cards (ACTVendaCartaoConsulta).
     */
    private View.OnClickListener btnCartoesAbertos_OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            iniciaCartoesAbertos();
        }
    };
    /**
     * The tentaNovamenteSim_* listeners are the "yes" buttons of the retry prompts; each simply
     * runs the failed step again with the same input.
     */
    protected DialogInterface.OnClickListener tentaNovamenteSim_ConsTravaCartao_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            consTravaCartao();
        }
    };
    protected DialogInterface.OnClickListener tentaNovamenteSim_DestravaCartao_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            destravaCartao();
        }
    };
    protected DialogInterface.OnClickListener tentaNovamenteSim_ConsSituacaoCartao_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            consSituacaoCartao();
        }
    };
    protected DialogInterface.OnClickListener tentaNovamenteSim_AbrirCartao_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            abrirCartao();
        }
    };
    /**
     * Used as the OK action of alerts shown after a lock succeeded but the flow cannot go on, so
     * the unlock service runs and the screen is then reset.
     */
    protected DialogInterface.OnClickListener ok_DestravaCartao_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            destravaCartao();
        }
    };
    /**
     * Buttons of the "Confirma abertura" prompt: yes goes on to the quantity step or straight to
     * opening, no unlocks the card.
     */
    protected DialogInterface.OnClickListener positive_ConfirmaAbertura_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            iniciaVendaCartaoQuantidadeClientes();
        }
    };
    protected DialogInterface.OnClickListener negative_ConfirmaAbertura_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            destravaCartao();
        }
    };
    /**
     * Used after an unlock attempt, either when it failed or when the operator declines to retry,
     * so state is reset either way.
     */
    protected DialogInterface.OnClickListener iniciaNumeroCartao_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            iniciaNumeroCartao();
        }
    };
    /// Eventos do usuário (botões) >

    /// Funções da classe <
    private void iniciaMenuVendaCartao() {
        // Records this class as the previous activity in shared state before each navigation.
        _aplicacao.activityAnterior = this.getClass();
        Intent act = new Intent(this, ACTMenuVendaCartao.class);
        Util.iniciaActivity(this, this, act, null, false);
    }

    private void iniciaCartoesAbertos() {
        _aplicacao.activityAnterior = this.getClass();
        Intent act = new Intent(this, ACTVendaCartaoConsulta.class);
        Util.iniciaActivity(this, this, act, null, false);
    }

    private void iniciaNumeroCartaoTela() {
        Intent act = new Intent(this, ACTVendaCartaoNumeroCartao.class);
        Util.iniciaActivity(this, this, act, null, false);
    }

    /**
     * Picks the next step from the finalization flag and configuration. Example: not finalizing,
     * quantity enabled with moment "I" opens the quantity screen; with moment "F" or quantity
     * disabled it sets quantity to 1 and opens the card. When finalizing, moment "F" opens the
     * quantity screen; otherwise identification is shown if it is set to "S", and payment is shown
     * if not.
     */
    private void iniciaVendaCartaoQuantidadeClientes() {
        _aplicacao.activityAnterior = this.getClass();
        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
        if (!_aplicacao.cartaoEmFinalizacao) {
            if (configuracaoDegust.getCartaoReceberInformacaoQuantidade() && configuracaoDegust.getCartaoMomentoReceberInformacaoQuantidade().equals("I")) {
                Intent act = new Intent(this, ACTVendaCartaoQuantidadeClientes.class);
                Util.iniciaActivity(this, this, act, null, false);
            } else {
                // AbrirCartao sends this value, so when no quantity screen is shown the card opens
                // for one client.
                _aplicacao.cartaoQuantidadeClientes = 1;
                abrirCartao();
            }
        } else {
            if ((configuracaoDegust.getCartaoReceberInformacaoQuantidade() && configuracaoDegust.getCartaoMomentoReceberInformacaoQuantidade().equals("F"))) {
                Intent act = new Intent(this, ACTVendaCartaoQuantidadeClientes.class);
                Util.iniciaActivity(this, this, act, null, false);
            } else {
                // Return value discarded; the next line calls the same getter and compares it.
                configuracaoDegust.getCartaoSolicitarIdentificacaoCliente();
                if (configuracaoDegust.getCartaoSolicitarIdentificacaoCliente().equals("S")) {
                    iniciaIdentificacaoCliente();
                } else {
                    iniciaPagamento();
                }
            }
        }
    }

    private void iniciaIdentificacaoCliente() {
        _aplicacao.activityAnterior = this.getClass();
        Intent act = new Intent(this, ACTIdentificacaoCliente.class);
        Util.iniciaActivity(this, this, act, null, false);
    }

    private void iniciaPagamento() {
        _aplicacao.activityAnterior = this.getClass();
        Intent act = FlavorName.buildPagamentoIntentFlavor(getActivity());
        Util.iniciaActivity(this, this, act, null, false);
    }

    /**
     * Validates the input and starts the lock check. Surcharge, discount, service fee and its
     * cancellation fields are cleared first, so values from an earlier card never reach this one.
     */
    private void confirmar() {
        try {
            String infoAdic = "";

            _aplicacao.cartaoAcrescimo = 0;
            _aplicacao.cartaoDesconto = 0;
            _aplicacao.cartaoTaxaServico = 0;
            _aplicacao.taxaServicoCancelada = "";
            _aplicacao.taxaServicoCanceladaOperador = "";
            _aplicacao.taxaServicoAlteradaGerente = "";
            _aplicacao.taxaServicoCanceladaValor = 0;
            // Stays 0 when parsing fails, so empty text, non-digits such as "abc", or a number
            // beyond int range (NumberFormatException) all end as "invalid"; negatives such as
            // "-5" parse but fail the <= 0 test.
            int numeroCartao = 0; // 0 identifica inválido
            ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
            // "X" reads the free-text field and "N" the numeric field; any other type leaves the
            // info empty.
            if (configuracaoDegust.getCartaoInfoAdicionalNoInicioTipo().equals("X")) {
                infoAdic = _txtInfoAdicTexto.getText().toString();
            } else if (configuracaoDegust.getCartaoInfoAdicionalNoInicioTipo().equals("N")) {
                infoAdic = _txtInfoAdicNumerico.getText().toString();
            }
            try {
                numeroCartao = Integer.parseInt(_txtNumeroCartao.getText().toString().trim());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (numeroCartao <= 0) {
                Util.alerta(this, "Número de cartão inválido.");
            } else if ((configuracaoDegust.getCartaoInfoAdicionalNoInicioTipo().equals("N") && infoAdic.contains(","))) {
                Util.alerta(this, "O valor do campo '" + configuracaoDegust.getCartaoInfoAdicionalNoInicioRotulo() + "' está inválido");
            } else {
                // AbrirCartao reads _aplicacao.cartao, but the lock, situation and unlock tasks
                // parse the text field again, so the field must still hold the same number while
                // the chain runs.
                _aplicacao.cartao = numeroCartao;
                _aplicacao.cartaoInfoAdic = infoAdic;
                consTravaCartao();
            }
        } catch (Exception ex) {
            Util.alerta(this, ex.getMessage());
        }
    }

    // Processamentos <
    private void consTravaCartao() {
        // The wait dialog is stored in _alertaEspera so the task's onPostExecute can dismiss it;
        // the context passed to execute is not read by doInBackground.
        _alertaEspera = Util.alertaEspera(this, "Processando...", "Aguarde...");
        new ACTVendaCartaoNumeroCartao.ConsTravaCartao().execute(this);
    }

    private void consSituacaoCartao() {
        _alertaEspera = Util.alertaEspera(this, "Consultando situação do cartão", "Aguarde...");
        new ACTVendaCartaoNumeroCartao.ConsSituacaoCartao().execute(this);
    }

    private void abrirCartao() {
        _alertaEspera = Util.alertaEspera(this, "Abrindo o cartão.", "Aguarde...");
        new ACTVendaCartaoNumeroCartao.AbrirCartao().execute(this);
    }

    private void destravaCartao() {
        _alertaEspera = Util.alertaEspera(this, "Processando...", "Aguarde...");
        new ACTVendaCartaoNumeroCartao.DestravaCartao().execute(this);
    }

    /**
     * Null result: retry prompt, with the service message in parentheses when erros[0] holds one.
     * Refusal: server message, then unlock. Success: marks the card open and in card-sale mode and
     * opens ACTAtendimento.
     */
    private void abrirCartaoRetorno(String[] erros) {
        if (_VendaCartaoRetorno == null) {
            String mens = "";
            if (!erros[0].equals(""))
                mens = "Não foi possível abrir o cartão." + " (" + erros[0] + ")";
            else
                mens = "Não foi possível abrir o cartão.";
            Util.alertaConfirmacao(this, mens + " Deseja tentar novamente?", false, tentaNovamenteSim_AbrirCartao_Click, null);
        } else {
            if (!_VendaCartaoRetorno.Retorno) {
                Util.alerta(this, _VendaCartaoRetorno.MensagemErro, ok_DestravaCartao_Click);
            } else {
                _aplicacao.cartaoAberto = true;
                _aplicacao.funcaoVendaCartao = true;
                _aplicacao.activityAnterior = this.getClass();
                Intent act = new Intent(this, ACTAtendimento.class);
                Util.iniciaActivity(_activity, this, act, _aplicacao, true);
            }
        }
    }

    /**
     * Failure reasons are checked in order: card not registered, manager not loaded, otherwise in
     * use. Only in the in-use case the card is cleared to -1, so returning to this screen does not
     * unlock a card that another device holds (onCreate_Resume unlocks when cartao > -1). On
     * success the situation query follows.
     */
    private void consTravaCartaoRetorno(String[] erros) {
        if (_VendaCartaoRetorno == null) {
            String mens = "";
            if (!erros[0].equals(""))
                mens = "Não foi possível verificar / travar o cartão." + " (" + erros[0] + ")";
            else
                mens = "Não foi possível verificar / travar o cartão.";
            Util.alertaConfirmacao(this, mens + " Deseja tentar novamente?", false, tentaNovamenteSim_ConsTravaCartao_Click, null);
        } else {
            if (!_VendaCartaoRetorno.Retorno) {
                if (!_VendaCartaoRetorno.CartaoExiste)
                    Util.alerta(this, "Cartão não cadastrado.");
                else if (!_VendaCartaoRetorno.GerenciadorAtivo)
                    Util.alerta(this, "O Gerenciador do DegustMobile não está carregado.");
                else {
                    _aplicacao.cartao = -1;
                    _aplicacao.cartaoInfoAdic = "";
                    Util.alerta(this, "Cartão em uso.");
                }
            } else
                consSituacaoCartao();
        }
    }

    /**
     * Decides the flow from the situation result: a closed day unlocks, a joined card restarts
     * with its principal, and an inactive card unlocks. Status "A" (open) continues the sale or
     * the finalization. Status "F" either asks whether to open the card or explains why it cannot
     * be opened.
     */
    private void consSituacaoCartaoRetorno(String[] erros) {
        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
        if (_VendaCartaoRetorno == null) {
            String mens = "";
            if (!erros[0].equals(""))
                mens = "Não foi possível consultar a situação do cartão." + " (" + erros[0] + ")";
            else
                mens = "Não foi possível consultar a situação do cartão.";
            Util.alertaConfirmacao(this, mens + " Deseja tentar novamente?", false, tentaNovamenteSim_ConsSituacaoCartao_Click, null);
        } else {
            if (!_VendaCartaoRetorno.Retorno) {
                Util.alerta(this, "O dia está encerrado.", ok_DestravaCartao_Click);
            } else {
                // Cartao is a String and is compared with the text of CartaoPrincipal. Example:
                // typed 12, joined into principal 5, so the field becomes "5" and confirmar runs
                // the whole chain again for card 5. When Cartao already equals the principal, the
                // code falls through to the normal checks.
                if (_VendaCartaoRetorno.JuntouCartao.equals("S") && !_VendaCartaoRetorno.Cartao.equals(String.valueOf(_VendaCartaoRetorno.CartaoPrincipal))) {
                    _txtNumeroCartao.setText(String.valueOf(_VendaCartaoRetorno.CartaoPrincipal));
                    confirmar();
                } else {
                    if (_VendaCartaoRetorno.Inativo) {
                        Util.alerta(this, "Esse cartão está inativo", ok_DestravaCartao_Click);
                    } else {
                        if (_VendaCartaoRetorno.SituacaoCartao.equals("A")) {
                            _aplicacao.cartaoAberto = true;
                            if (_aplicacao.cartaoEmVenda) {
                                _aplicacao.funcaoVendaCartao = true;
                                _aplicacao.activityAnterior = this.getClass();
                                // A non-blank value typed into a visible info field overrides the
                                // InfoAdic returned by the server. Otherwise the server value is
                                // kept and copied back into whichever info field is visible.
                                if (_txtInfoAdicNumerico.getVisibility() == View.VISIBLE && !_txtInfoAdicNumerico.getText().toString().trim().equals(""))
                                    _VendaCartaoRetorno.InfoAdic = _txtInfoAdicNumerico.getText().toString();
                                else if (_txtInfoAdicTexto.getVisibility() == View.VISIBLE && !_txtInfoAdicTexto.getText().toString().trim().equals(""))
                                    _VendaCartaoRetorno.InfoAdic = _txtInfoAdicTexto.getText().toString();
                                if (_VendaCartaoRetorno.InfoAdic != null && !_VendaCartaoRetorno.InfoAdic.trim().equals("")) {
                                    _aplicacao.cartaoInfoAdic = _VendaCartaoRetorno.InfoAdic;
                                    if (_txtInfoAdicNumerico.getVisibility() == View.VISIBLE)
                                        _txtInfoAdicNumerico.setText(_aplicacao.cartaoInfoAdic);
                                    else if (_txtInfoAdicTexto.getVisibility() == View.VISIBLE)
                                        _txtInfoAdicTexto.setText(_aplicacao.cartaoInfoAdic);
                                }
                                // When extra info is configured as required and none came from the
                                // field or the server, the operator is told to fill it;
                                // _limparCampos=false keeps the typed number after the unlock.
                                if (configuracaoDegust.getCartaoTrabalharComInfoAdicionalNoInicio() && configuracaoDegust.getCartaoInfoAdicionalNaoNula() && _aplicacao.cartaoInfoAdic.trim().equals("")) {
                                    _limparCampos = false;
                                    Util.alerta(this, "O campo '" + configuracaoDegust.getCartaoInfoAdicionalNoInicioRotulo() + "' deve ser preenchido", ok_DestravaCartao_Click);
                                } else {
                                    Intent act = new Intent(this, ACTAtendimento.class);
                                    Util.iniciaActivity(_activity, this, act, _aplicacao, true);
                                }
                            } else if (_aplicacao.cartaoEmFinalizacao) {
                                if (!_subtotalErro.equals(""))
                                    Util.alerta(this, _subtotalErro, ok_DestravaCartao_Click);
                                else
                                    iniciaVendaCartaoQuantidadeClientes();
                            } else {
                                Util.alerta(this, "Ação não esperada.");
                            }
                        } else if (_VendaCartaoRetorno.SituacaoCartao.equals("F")) {
                            // The required-info check for a closed card applies only when not
                            // finalizing and early opening is off, since only then can this screen
                            // open the card.
                            if (!_aplicacao.cartaoEmFinalizacao && !configuracaoDegust.getCartaoTrabalharComAberturaAntecipada() && configuracaoDegust.getCartaoTrabalharComInfoAdicionalNoInicio() && configuracaoDegust.getCartaoInfoAdicionalNaoNula() && _aplicacao.cartaoInfoAdic.trim().equals("")) {
                                _limparCampos = false;
                                Util.alerta(this, "O campo '" + configuracaoDegust.getCartaoInfoAdicionalNoInicioRotulo() + "' deve ser preenchido", ok_DestravaCartao_Click);
                            } else {
                                // With early opening configured, a closed card cannot be opened
                                // from this screen, so the operator is told and the card is
                                // unlocked.
                                if (configuracaoDegust.getCartaoTrabalharComAberturaAntecipada()) {
                                    Util.alerta(this, "Esse cartão não está aberto, é necessário realizar a abertura antecipada", ok_DestravaCartao_Click);
                                } else {
                                    if (_aplicacao.cartaoEmVenda) {
                                        Util.alertaConfirmacao(this, String.format("Confirma abertura do cartão %s?", _txtNumeroCartao.getText().toString()), false, positive_ConfirmaAbertura_Click, negative_ConfirmaAbertura_Click);
                                    } else if (_aplicacao.cartaoEmFinalizacao) {
                                        Util.alerta(this, String.format("O cartão %s está fechado", _txtNumeroCartao.getText().toString()), ok_DestravaCartao_Click);
                                    } else {
                                        Util.alerta(this, "Ação não esperada.");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Every outcome ends in iniciaNumeroCartao, either directly, through the OK of the failure
     * alert, or through the "no" of the retry prompt; only "yes" repeats the unlock.
     */
    private void destravaCartaoRetorno(String[] erros) {
        if (_VendaCartaoRetorno == null) {
            String mens = "";
            if (!erros[0].equals(""))
                mens = "Não foi possível destravar o cartão." + " (" + erros[0] + ")";
            else
                mens = "Não foi possível destravar o cartão.";
            Util.alertaConfirmacao(this, mens + " Deseja tentar novamente?", false, tentaNovamenteSim_DestravaCartao_Click, iniciaNumeroCartao_Click);
        } else {
            if (!_VendaCartaoRetorno.Retorno) {
                Util.alerta(this, "Não foi possível destravar o cartão.", iniciaNumeroCartao_Click);
            } else {
                iniciaNumeroCartao();
            }
        }
    }

    /**
     * After the base class finishes its licence check, the view setup runs again when _resumir is
     * set.
     */
    @Override
    public void validaLicenciamentoRetorno(String[] erros) {
        super.validaLicenciamentoRetorno(erros);
        if (_resumir)
            onCreate_Resume();
    }
    /// Processamentos >

    /// Eventos <
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Layout adjustment runs before onCreate_Resume, which binds the views of the layout set
        // by inicializa.
        super.onCreate(savedInstanceState);

        _activity = this;

        inicializa(savedInstanceState,
                R.layout.venda_cartao_numero_cartao,
                R.id.venda_cartao_numero_cartao_topo,
                "Venda Cartão - Número do Cartão",
                0);
        ajustaLayout();
        onCreate_Resume();
    }

    /**
     * Binds the views, configures the extra-info fields and keyboard, and wires the footer and
     * editor listeners. When returning with a card it unlocks it, and when a card code is preset
     * it confirms at once.
     */
    private void onCreate_Resume() {
        Button btnCartoesAbertos = (Button) findViewById(R.id.venda_cartao_numero_cartao_btnCartoesAbertos);
        TextView lblSetorVenda = (TextView) findViewById(R.id.venda_cartao_numero_cartao_lblSetorVenda);
        TextView lblInfoAdic = (TextView) findViewById(R.id.venda_cartao_numero_cartao_lblInfoAdic);
        _txtNumeroCartao = (EditText) findViewById(R.id.venda_cartao_numero_cartao_txtNumeroCartao);
        _txtInfoAdicNumerico = (EditText) findViewById(R.id.venda_cartao_numero_cartao_txtInfoAdicNumerico);
        _txtInfoAdicTexto = (EditText) findViewById(R.id.venda_cartao_numero_cartao_txtInfoAdicTexto);

        // All extra-info views start hidden; they are shown only when not finalizing and the
        // configuration asks for info at the start, with the field chosen by type "N" or "X".
        lblInfoAdic.setVisibility(View.GONE);
        _txtInfoAdicNumerico.setVisibility(View.GONE);
        _txtInfoAdicTexto.setVisibility(View.GONE);

        /// Info adic
        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
        if (!_aplicacao.cartaoEmFinalizacao) {
            if (configuracaoDegust.getCartaoTrabalharComInfoAdicionalNoInicio()) {
                lblInfoAdic.setVisibility(View.VISIBLE);
                lblInfoAdic.setText(configuracaoDegust.getCartaoInfoAdicionalNoInicioRotulo());
                if (configuracaoDegust.getCartaoInfoAdicionalNoInicioTipo().equals("N")) {
                    _txtInfoAdicNumerico.setVisibility(View.VISIBLE);
                } else if (configuracaoDegust.getCartaoInfoAdicionalNoInicioTipo().equals("X")) {
                    _txtInfoAdicTexto.setVisibility(View.VISIBLE);
                }
            }
        }
        btnCartoesAbertos.setVisibility(View.VISIBLE);

        // The custom numeric keyboard is registered for the card number and numeric info fields
        // only; the text info field keeps the system keyboard.
        _keyboardNumber = new KeyboardNumber(this, R.id.venda_cartao_numero_cartao_keyboardnumberview, R.xml.keyboard_number_3);
        // Register the EditText boxes which are supposed to actually use the custom keyboard.
        _keyboardNumber.registerEditText(R.id.venda_cartao_numero_cartao_txtNumeroCartao);
        _keyboardNumber.registerEditText(R.id.venda_cartao_numero_cartao_txtInfoAdicNumerico);

        /// Eventos <

        btnCartoesAbertos.setOnClickListener(btnCartoesAbertos_OnClick);

        Rodape rodape = (Rodape) findViewById(R.id.venda_cartao_numero_cartao_rodape);
        //// Exiba apenas o que quiser
        rodape.exibeApenas(new int[]{10, 3});
        rodape.setRodapeClick(new OnRodapeButtonClick() {
            @Override
            public void onClick(View v, int idOnClick) {
                if (idOnClick == 10) {
                    iniciaMenuVendaCartao();
                } else if (idOnClick == 3) {
                    confirmar();
                }
            }
        });

        // Em caso de retorno à tela, exibe o cartão anterior e o destrava
        if (_aplicacao.cartao > -1) {
            String numeroCartao = String.valueOf(_aplicacao.cartao);
            _txtNumeroCartao.setText(numeroCartao);
            _txtNumeroCartao.setSelection(numeroCartao.length(), numeroCartao.length());
            destravaCartao();
        }

        /// Mostra setor de venda <
        ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
        _txtNumeroCartao.requestFocusFromTouch();
        // An empty sector description hides the label; otherwise it is rendered with a bold "Setor
        // de Venda" prefix through Html.fromHtml.
        if (configuracaoSistema.getSetorVendaCartaoDesc().equals("")) {
            lblSetorVenda.setVisibility(View.GONE);
        } else {
            lblSetorVenda.setVisibility(View.VISIBLE);
            lblSetorVenda.setText(Html.fromHtml("<b>Setor de Venda</b> : " + configuracaoSistema.getSetorVendaCartaoDesc()));
        }
        /// Mostra setor de venda >

        /// Eventos <
        // caso o usuário pressione OK ou DONE (o mesmo que apertar no botão "Confirmar")
        _txtNumeroCartao.setOnEditorActionListener(keyboardOkDone);
        _txtInfoAdicNumerico.setOnEditorActionListener(keyboardOkDone);
        _txtInfoAdicTexto.setOnEditorActionListener(keyboardOkDone);
        /// Eventos >

        if (!_aplicacao.cartaoCodigo.equals("")) {
            _txtNumeroCartao.setText(_aplicacao.cartaoCodigo);
            _txtNumeroCartao.setSelection(_aplicacao.cartaoCodigo.length(), _aplicacao.cartaoCodigo.length());
            _txtInfoAdicNumerico.setText("");
            _txtInfoAdicTexto.setText("");
            if (!_aplicacao.cartaoInfoAdic.trim().equals("")) {
                if (_txtInfoAdicNumerico.getVisibility() == View.VISIBLE)
                    _txtInfoAdicNumerico.setText(_aplicacao.cartaoInfoAdic);
                if (_txtInfoAdicTexto.getVisibility() == View.VISIBLE)
                    _txtInfoAdicTexto.setText(_aplicacao.cartaoInfoAdic);
            }
            _aplicacao.cartaoCodigo = "";
            confirmar();
        }

    }

    /**
     * Clears every per-card value in shared state, including service fee and cancellation fields.
     * Setting cartao to -1 stops onCreate_Resume from unlocking again.
     */
    private void iniciaNumeroCartao() {
        _aplicacao.cartaoAberto = false;
        _aplicacao.menuVendaCartao = true;

        _aplicacao.cartao = -1;
        _aplicacao.cartaoInfoAdic = "";
        _aplicacao.cartaoQuantidadeClientes = -1;
        _aplicacao.cartaoTotalProdutosVendidos = 0;
        _aplicacao.cartaoTotalCredito = 0;
        _aplicacao.cartaoQuantidadeItensLancados = 0;
        _aplicacao.cartaoAcrescimo = 0;
        _aplicacao.cartaoDesconto = 0;
        _aplicacao.cartaoTaxaServico = 0;
        _aplicacao.semImpressao = "";
        _aplicacao.taxaServicoCancelada = "";
        _aplicacao.taxaServicoCanceladaOperador = "";
        _aplicacao.taxaServicoAlteradaGerente = "";
        _aplicacao.taxaServicoCanceladaValor = 0;
        if (_limparCampos) {
            _txtNumeroCartao.setText("");
            _txtInfoAdicNumerico.setText("");
            _txtInfoAdicTexto.setText("");
        }
        _limparCampos = true;
        // During finalization the screen is launched again as a new instance instead of reusing
        // the current fields.
        if (_aplicacao.cartaoEmFinalizacao) {
            iniciaNumeroCartaoTela();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    /**
     * Follows the current orientation, but a landscape device with _dispositivoAltura under 500 is
     * forced to portrait.
     */
    private void ajustaLayout() {
        if (landScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (landScape() && _dispositivoAltura < 500)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Back is ignored; footer button 10 is the only way back to the menu.
     */
    @Override
    public void onBackPressed() {
        // desativado
    }
    /// Eventos >
    /// Funções da classe >

    // AsyncTask's (Processos em segundo plano / Processos Assíncronos) <

    private class DestravaCartao extends AsyncTask<Context, Void, String[]> {
        /**
         * Reads the card number from the text field on the worker thread. A parse error or service
         * exception leaves _VendaCartaoRetorno null, which the handler shows as a failure with a
         * retry prompt.
         */
        @Override
        protected String[] doInBackground(Context... params) {
            // A single-slot array the service may fill with an error message; it is handed to
            // onPostExecute and shown in parentheses when not empty.
            String[] erros = {""};
            _VendaCartaoRetorno = null;
            try {
                Log.d("INFO_ADICIONAL", "destravaCartao_Numero1");
                _VendaCartaoRetorno = _aplicacao.servicosDM.destravaCartao(String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), Integer.parseInt(_txtNumeroCartao.getText().toString().trim()), "1", getConfiguracaoDegust().getCartaoInfoAdicionalNoInicioRotulo(), erros);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return erros;
        }

        @Override
        protected void onPostExecute(String[] erros) {
            // Runs on the UI thread, so the handler may show alerts and start activities.
            _alertaEspera.dismiss();
            destravaCartaoRetorno(erros);
        }
    }

    private class AbrirCartao extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            String[] erros = {""};
            _VendaCartaoRetorno = null;
            try {
                Log.d("INFO_ADICIONAL", "abrirCartao_Numero_1");
                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
                // Uses _aplicacao.cartao and cartaoQuantidadeClientes set earlier, not the text
                // field, along with the sector, the extra info and the terminal id of the PDV
                // code.
                _VendaCartaoRetorno = _aplicacao.servicosDM.abrirCartao(String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()), _aplicacao.cartao, _aplicacao.cartaoQuantidadeClientes, configuracaoSistema.getSetorVendaCartao(), _aplicacao.cartaoInfoAdic, getConfiguracaoDegust().getCartaoInfoAdicionalNoInicioRotulo(), 0, "0", "0", "", "", String.valueOf(configuracaoSistema.getPdvCode().getIdTerminal()), erros);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return erros;
        }

        @Override
        protected void onPostExecute(String[] erros) {
            _alertaEspera.dismiss();
            abrirCartaoRetorno(erros);
        }
    }

    private class ConsSituacaoCartao extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            String[] erros = {""};
            _VendaCartaoRetorno = null;
            try {
                Log.d("INFO_ADICIONAL", "consSituacaoCartao_Numero_1");
                _VendaCartaoRetorno = _aplicacao.servicosDM.consSituacaoCartao(String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), Integer.parseInt(_txtNumeroCartao.getText().toString().trim()), getConfiguracaoDegust().getCartaoInfoAdicionalNoInicioRotulo(), erros);
                // Totals are fetched only when there was no service error, the card is open ("A")
                // and the flow is finalizing; in other cases the amount fields keep the values
                // they already had.
                if (erros[0].equals("") && _VendaCartaoRetorno.SituacaoCartao.equals("A") && _aplicacao.cartaoEmFinalizacao) {
                    _aplicacao.subtotal = 0;
                    _aplicacao.cartaoAcrescimo = 0;
                    _aplicacao.cartaoDesconto = 0;
                    _aplicacao.cartaoTaxaServico = 0;
                    _aplicacao.semImpressao = "";
                    // The client count stored on the server is used as the default for the
                    // quantity step of the finalization.
                    _aplicacao.cartaoQuantidadeClientes = _VendaCartaoRetorno.QuantidadeClientesCartao;
                    _subtotalErro = "";
                    ValorTotalItensVenda valorTotalItensVenda = _aplicacao.servicosDM.retornarValorTotalItensVendaCartao(getConfiguracaoSistema().getIdentificacaoDispositivo(), _aplicacao.diaAberto.getData(), _aplicacao.cartao, erros);
                    _aplicacao.subtotal = valorTotalItensVenda.getValorProduto();
                    _aplicacao.cartaoAcrescimo = valorTotalItensVenda.getValorAcrescimo();
                    _aplicacao.cartaoDesconto = valorTotalItensVenda.getValorDesconto();
                    _aplicacao.cartaoTaxaServico = valorTotalItensVenda.getValorTaxa();
                    _aplicacao.semImpressao = valorTotalItensVenda.getSemImpressao();
                    _subtotalErro = valorTotalItensVenda.getMsgErro();
                    // A total of 0 or less replaces any server message, so a card with no items,
                    // for example subtotal 0, cannot go on to payment.
                    if (_aplicacao.subtotal <= 0)
                        _subtotalErro = "Total de itens retornado igual a 0";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return erros;
        }

        @Override
        protected void onPostExecute(String[] erros) {
            _alertaEspera.dismiss();
            consSituacaoCartaoRetorno(erros);
        }
    }

    private class ConsTravaCartao extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            String[] erros = {""};
            _VendaCartaoRetorno = null;
            try {
                Log.d("INFO_ADICIONAL", "consTravaCartao_Numero_1");
                _VendaCartaoRetorno = _aplicacao.servicosDM.consTravaCartao(String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), Integer.parseInt(_txtNumeroCartao.getText().toString().trim()), getConfiguracaoDegust().getCartaoInfoAdicionalNoInicioRotulo(), erros);
                // Copies the data versions and open-day status from the result into shared fields.
                // A null result throws here, is caught, and leaves _VendaCartaoRetorno null, so
                // the handler offers a retry.
                _aplicacao._WSVersaoDados = _VendaCartaoRetorno.VersaoDados;
                _aplicacao._WSVersaoDadosProdutoIndisponivel = _VendaCartaoRetorno.VersaoDadosProdutoIndisponivel;
                _aplicacao._WSDiaAbertoStatus = _VendaCartaoRetorno.DiaAbertoStatus;
                _aplicacao._WSDiaAbertoData = _VendaCartaoRetorno.DiaAbertoData;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return erros;
        }

        @Override
        protected void onPostExecute(String[] erros) {
            // The lock handler decides whether the situation query follows or an alert is shown.
            _alertaEspera.dismiss();
            consTravaCartaoRetorno(erros);
        }
    }
    // AsyncTask's (Processos em segundo plano / Processos Assíncronos) >
}
